/*
 * Plots, for each sliding window along the alignment, the percentage of sites in five categories
 * as coloured polylines over a percentage Y axis and a base-pair X axis. paintSiteInfo fills the
 * background, then drawAxis sets the stepX and stepY scale fields from the panel size and the
 * window parameters. getSiteInfos turns each per-window fraction list from the site statistics
 * into screen points, and drawResults sorts and joins them. The axis must be drawn before the
 * points are built, because the points reuse those scale fields and the cached dimension.
 */
package at.TelnoLix.visual;

import at.TelnoLix.manager.GUIManager;
import at.TelnoLix.objects.RecPoint;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;

public class SiteInfoGraphicPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	// variables
	private GUIManager manager = null;
	/**
	 * Panel size captured at the start of each paint; addPoints reads its height, so it is valid
	 * only after paintSiteInfo has run.
	 */
	private Dimension dimension = null; 
	
	/**
	 * Pixels between two consecutive windows on the X axis; set by calculateStepX on every paint.
	 */
	private Double stepX = 0.0; // x direction step size (in accordance to seq. length)
	/**
	 * Pixels per 10 percent on the Y axis, so ten steps span 0 to 100 percent.
	 */
	private Double stepY = 0.0; // y direction step size (in accordance to percentage 
	//of site combinations)
	
	private SiteInfoFrame parentFrame = null;
	
	/**
	 * One point list per site category; addPoints only appends, so each list is rebuilt on every
	 * paint.
	 */
	private ArrayList<RecPoint> informative = null;
	private ArrayList<RecPoint> partlyInformative = null;
	private ArrayList<RecPoint> nonInformative = null;
	private ArrayList<RecPoint> completeConstant = null;
	private ArrayList<RecPoint> constant = null;
					
	// constructor
	public SiteInfoGraphicPanel(GUIManager managerGUI,SiteInfoFrame frame)
	{
		this.manager = managerGUI;
		this.parentFrame = frame;
		
		this.informative = new ArrayList<RecPoint>();
		this.partlyInformative = new ArrayList<RecPoint>();
		this.nonInformative = new ArrayList<RecPoint>();
		this.completeConstant = new ArrayList<RecPoint>();
		this.constant = new ArrayList<RecPoint>();
	}
	
	/**
	* Updates graphic on new parameter settings
	*/	
	public void Update()
	{
		// Drops any child components, then requests a repaint and a new layout so the plot is
		// redrawn with the current parameters and menu toggles.
		this.removeAll();
		this.repaint();
		this.revalidate();
	}
	
	/**
	* Draws paint surface
	*/
	@Override
	public void paintComponent(Graphics graphic)
	{
		// --------------------------------------------------------------------
		// Draw the site information into dynamic window
		// --------------------------------------------------------------------
		this.paintSiteInfo(graphic);
		
		// clear
		informative.clear();	
		// Clearing after painting stops the next paint, which appends again through addPoints,
		// from doubling every line.
		partlyInformative.clear();	
		nonInformative.clear();
		completeConstant.clear();	
		constant.clear();				
	}
	
	/**
	* EPS PaintComponent
	*/
	public void paintEPS(Graphics graphic)
	{
		// Reuses the on-screen drawing for another Graphics target; the target must be a
		// Graphics2D because paintSiteInfo casts it, and the layout still follows this panel's
		// size.
		this.paintSiteInfo(graphic);
	}
	
	/**
	* Paint
	*/
	private void paintSiteInfo(Graphics graphic)
	{
		Graphics2D graphic2D = (Graphics2D) graphic;
		// Re-read on every paint so that resizing the window rescales axes and points.
		this.dimension = this.getSize();
		 
		graphic2D.setColor(Color.WHITE);
		graphic2D.fillRect(0, 0, this.dimension.width, this.dimension.height);
		
		// draw axis
		this.drawAxis(graphic2D);
		
		// get results
		this.getSiteInfos();
		
		// draw results
		this.drawResults(graphic2D);		
	}
	
	/**
	* Draw X-Y axis
	*/
	private void drawAxis(Graphics2D graphic2D)
	{		
		// values
		int seqLength = this.manager.getData().getSequences().getSequences().firstEntry().getValue().getSequence().length();
		// The sequence length used for X scaling comes from the first entry of the sequence map
		// only.
		int StepSize = this.manager.getParameters().getStepSize();
		int WindowSize = this.manager.getParameters().getWindowSize();
		
		int height = this.dimension.height;
		int width = this.dimension.width; 

		// --------------------------------------------------------------------
		// Y-axis
		// --------------------------------------------------------------------
		graphic2D.setColor(Color.BLACK);
		
		// Y axis
		graphic2D.drawLine(40, 30, 40, (height-35));
		
		// Y axis name
		graphic2D.drawString("Percentage (%)", 10, 20);
		
		// calculate step size for Y axis
		stepY = (double)((height - 75) / 10);

		// Y axis descriptions in equal steps
		for (int i = 0; i < 11; i=i+2)
		{
			// stepY is (height - 75) / 10 in integer arithmetic, so height 475 gives 40 and the
			// 100 percent tick lands at 475 - 40 - 400 = 35, just under the axis top at 30.
			graphic2D.drawLine(35, (int)(height-40-(i*stepY)), 45, (int)(height-40-(i*stepY)));
			
			// Label x offsets move the text right as the label gets shorter: 16 for "0", 12 for
			// two digits, 6 for "100", so all labels end near the axis at x = 40.
			int start = 12;
			if (i == 10)
				start = 6;
			else if (i == 0)
				start = 16;
			
			graphic2D.drawString(Integer.toString(i * 10), start, (int)(height-40-(i*stepY)));
		}
		
		// --------------------------------------------------------------------
		// X-axis
		// --------------------------------------------------------------------
		// calculate X axis step size
		this.calculateStepX(width, seqLength, WindowSize, StepSize);
		
		// X-axis
		if (parentFrame.getItemLegend().isSelected()) // with legend
		{
			// With the legend shown, the axis stops 150 px from the right edge to leave room for
			// the legend text at width - 140.
			graphic2D.drawLine(40, (height-40), (width-150), (height-40));
			graphic2D.drawString("Position (bp)", (width-150)/2-10, height-5);
		}
		else // without legend
		{
			graphic2D.drawLine(40, (height-40), (width-40), (height-40));
			graphic2D.drawString("Position (bp)", (width-40)/2-10, height-5);
		}

		// X axis descriptions
		double drawWidth = (this.manager.getParameters().getWindowStartPos().size()-1)*stepX;
		
		int[] values = new int[5]; 
		// The first label is half the window size, rounded up for odd sizes; for example,
		// WindowSize 100 gives 50.
		values[0] = (WindowSize + 1)/2;
				
		// plottedLength is the last window start position, and the five labels split it into
		// quarters. With a last start of 900 and values[0] of 50, the labels read 50, 275, 500,
		// 725 and 950.
		int plottedLength = this.manager.getParameters().getWindowStartPos().get(this.manager.getParameters().getWindowStartPos().size()-1);
		// drawWidth is (window count - 1) * stepX, the x span from the first point to the last, so
		// the five ticks align with the first and last plotted points.
		double step = drawWidth / 4;
		
        for (int i = 1; i < 5; i++) 
        {
			values[i] = ((i)*plottedLength)/4 + values[0]; 
        }
        

        for (int i = 0; i < 5; i++) 
        {
			//Draw Grid
        	if (parentFrame.getItemLines().isSelected())
        	{
				graphic2D.setColor(Color.LIGHT_GRAY);
				// Vertical grid lines run from the 100 percent level, ten stepY above the axis,
				// down to the axis.
				graphic2D.drawLine((int)(40 + (step * i)), (int)((height-40)-(10 * stepY)), (int)(40 + (step * i)), height-40);
				graphic2D.setColor(Color.BLACK);
        	}
			
			//Draw X Grid descriptions
			graphic2D.drawLine((int)(40 + (step * i)), (height-45), (int)(40 + (step * i)), (height-35)); // small X axis
			// Labels start 15 px left of their tick, roughly centring short numbers under it.
			graphic2D.drawString(String.valueOf(values[i]), (int)(25 + (step * i)), height-20);
        }		
        
		// draw grid
		this.drawGridX(graphic2D, height, width);
		
		// draw legend
		if (parentFrame.getItemLegend().isSelected())
			this.drawInvolvedGroups(graphic2D, width);
	}
	
	/**
	* Draw grid (horizontal)
	*/
	private void drawGridX(Graphics2D graphic2D, int height, int width)
	{
		// Grid Lines
		if (parentFrame.getItemLines().isSelected())
		{
			// Horizontal grid lines at every 10 percent level, from 10 to 100; the 0 level is the
			// axis itself.
			for (int i = 1; i < 11; i++)
			{
				   graphic2D.setColor(Color.LIGHT_GRAY);
				   
				   if (parentFrame.getItemLegend().isSelected()) // with legend
					   graphic2D.drawLine(35, (int)(height-40-(i*stepY)), (width-180), (int)(height-40-(i*stepY)));
				   else
					   graphic2D.drawLine(35, (int)(height-40-(i*stepY)), (width-70), (int)(height-40-(i*stepY)));
			}
		}
	}
	
	/**
	* Calculates the x axis step size
	*/
	private void calculateStepX(int width, int seqLength,int WindowSize, int StepSize)
	{
		double w;
		// Plot width is the panel width minus the margins, 220 px with the legend and 80 px
		// without.
		if (parentFrame.getItemLegend().isSelected())
			w = width-220;
		else
			w = width-80;
			
		// WindowSize / 2 is integer division before the subtraction. For width 1000 without the
		// legend, seqLength 1000, WindowSize 100 and StepSize 10: w = 920, length = 950, stepX =
		// 920 / 950 * 10 ≈ 9.68 px per window.
		double length = seqLength-WindowSize/2;
		
		stepX = (w/length)*StepSize;
	}
	
	/**
	* Draws the legend of the site groups to paint area
	*/
	private void drawInvolvedGroups(Graphics2D graphic2D, int width)
	{
		// Legend entries are spaced 15 px apart, and each text colour matches the line colour used
		// in drawResults.
		int xValue = width-140;
		int yValue =  40;
		
		// site groups
		graphic2D.setColor(Color.GREEN);
		graphic2D.drawString("informative sites", xValue, yValue);
		
		graphic2D.setColor(Color.BLUE);
		graphic2D.drawString("partly informative", xValue, yValue+15);
		
		graphic2D.setColor(Color.RED);
		graphic2D.drawString("non-informative sites", xValue, yValue+30);
		
		graphic2D.setColor(Color.BLACK);
		graphic2D.drawString("completely constant", xValue, yValue+45);
		
		graphic2D.setColor(Color.ORANGE);
		graphic2D.drawString("constant (plus -,N)", xValue, yValue+60);		
	}

	/**
	 * Gets site information
	 */
	private void getSiteInfos()
	{
		// --------------------------------------------------------------------
		// Get informative sites
		// --------------------------------------------------------------------
		this.getInformativeSites();
		
		// --------------------------------------------------------------------
		// Get partly informative sites
		// --------------------------------------------------------------------
		this.getPartlyInformativeSites();
		
		// --------------------------------------------------------------------
		// non-informative
		// --------------------------------------------------------------------
		this.getNonInformativeSites();
		
		// --------------------------------------------------------------------
		// complete constants
		// --------------------------------------------------------------------
		this.getCompleteConstants();

		// --------------------------------------------------------------------
		// constants
		// --------------------------------------------------------------------
		this.getConstantSites();
	}
	
	/**
	 * Gets informative sites
	 */
	private void getInformativeSites() 
	     {
	        // Each category reads its own list from the site statistics, and the five calls share
	        // addPoints for scaling.
	        addPoints(this.manager.getData().getSiteStats().getInformative(), this.informative);
	     }

	/**
	 * Gets partly informative sites
	 */
	private void getPartlyInformativeSites() 
	     {
	        addPoints(this.manager.getData().getSiteStats().getPartly(), this.partlyInformative);
	     }
	
	/**
	 * Gets non informative sites
	 */
	private void getNonInformativeSites() 
	     {
	        addPoints(this.manager.getData().getSiteStats().getNon(), this.nonInformative);
	     }

	/**
	 * Gets complete constant 
	 */
	private void getCompleteConstants() 
	     {
	        addPoints(this.manager.getData().getSiteStats().getCompleteConstant(), this.completeConstant);
	     }
	
	/**
	 * Gets constant sites
	 */
	private void getConstantSites() 
	     {
	        addPoints(this.manager.getData().getSiteStats().getConstant(), this.constant);
	     }

	/**
	 * One point per window: x from the window number, y from the fraction of sites
	 */
	private void addPoints(ArrayList<Float> values, ArrayList<RecPoint> points)
	{
		int height = this.dimension.height;
		for (int i = 0; i < values.size(); i++)
		{
			RecPoint point = new RecPoint();
			// The i-th value belongs to window i. A value of 1 reaches the 100 percent level,
			// since ten stepY make the full axis. For example, with height 475, stepY 40 and value
			// 0.25, y = 475 - 40 - 100 = 335.
			point.setLocation(40 + i * stepX, height - 40 - values.get(i) * 10 * stepY);
			points.add(point);
		}
	}

	/**
	 * Draw results
	 */
	private void drawResults(Graphics2D graphic2D)
	{
		// --------------------------------------------------------------------
		// partly informative sites (drawing)
		// --------------------------------------------------------------------
		Collections.sort(partlyInformative);

		// Points are first sorted by RecPoint's own ordering, and then each adjacent pair is
		// joined. A list with zero or one point draws nothing, because size() - 1 is then at most
		// 0.
		for (int i= 0; i < partlyInformative.size()-1; i++)
		{
			graphic2D.setStroke(new BasicStroke(2));
			graphic2D.setColor(Color.BLUE);
			graphic2D.drawLine((int)partlyInformative.get(i).getX(), (int)partlyInformative.get(i).getY(), (int)partlyInformative.get(i+1).getX(), (int)partlyInformative.get(i+1).getY());
		}

		// --------------------------------------------------------------------
		// non-informative sites (drawing)
		// --------------------------------------------------------------------
		Collections.sort(nonInformative);

		for (int i= 0; i < nonInformative.size()-1; i++)
		{
			graphic2D.setStroke(new BasicStroke(2));
			graphic2D.setColor(Color.RED);
			graphic2D.drawLine((int)nonInformative.get(i).getX(), (int)nonInformative.get(i).getY(), (int)nonInformative.get(i+1).getX(), (int)nonInformative.get(i+1).getY());
		}

		// --------------------------------------------------------------------
		// complete constant (drawing)
		// --------------------------------------------------------------------
		Collections.sort(completeConstant);

		for (int i= 0; i < completeConstant.size()-1; i++)
		{
			graphic2D.setStroke(new BasicStroke(2));
			graphic2D.setColor(Color.BLACK);
			graphic2D.drawLine((int)completeConstant.get(i).getX(), (int)completeConstant.get(i).getY(), (int)completeConstant.get(i+1).getX(), (int)completeConstant.get(i+1).getY());
		}

		// --------------------------------------------------------------------
		// constant (drawing)
		// --------------------------------------------------------------------
		Collections.sort(constant);

		for (int i= 0; i < constant.size()-1; i++)
		{
			graphic2D.setStroke(new BasicStroke(2));
			graphic2D.setColor(Color.ORANGE);
			graphic2D.drawLine((int)constant.get(i).getX(), (int)constant.get(i).getY(), (int)constant.get(i+1).getX(), (int)constant.get(i+1).getY());
		}

		// --------------------------------------------------------------------
		// informative sites (drawing)
		// --------------------------------------------------------------------
		Collections.sort(informative);

		// Informative sites are drawn last so their green line sits on top of the other four where
		// the lines overlap.
		for (int i= 0; i < informative.size()-1; i++)
		{
			graphic2D.setStroke(new BasicStroke(2));
			graphic2D.setColor(Color.GREEN);
			graphic2D.drawLine((int)informative.get(i).getX(), (int)informative.get(i).getY(), (int)informative.get(i+1).getX(), (int)informative.get(i+1).getY());
		}	

	}
	
}

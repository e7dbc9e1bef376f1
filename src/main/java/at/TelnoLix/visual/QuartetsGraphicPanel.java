package at.TelnoLix.visual;

import at.TelnoLix.manager.GUIManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Map.Entry;
import java.util.TreeMap;

import javax.swing.JPanel;

/**
 * Plots the likelihood mapping of a QP scan: the percentages of fully resolved, partly resolved
 * and unresolved quartets per window. The y axis runs from 0 to 100 percent, and the x axis
 * follows the window start positions.
 */
public class QuartetsGraphicPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private GUIManager manager = null;
	private QuartetsFrame parentFrame = null;
	/**
	 * Set at the start of every paint.
	 */
	private Dimension dimension = null;

	private Double stepX = 0.0; // x direction step size (pixels per window step)
	private Double stepY = 0.0; // y direction step size (pixels per 10 percent)

	public QuartetsGraphicPanel(GUIManager managerGUI, QuartetsFrame frame)
	{
		this.manager = managerGUI;
		this.parentFrame = frame;
	}

	/**
	* Updates graphic on new option settings
	*/
	public void Update()
	{
		this.removeAll();
		this.repaint();
		this.revalidate();
	}

	@Override
	public void paintComponent(Graphics graphic)
	{
		this.paintQuartets(graphic);
	}

	/**
	* EPS PaintComponent
	*/
	public void paintEPS(Graphics graphic)
	{
		this.paintQuartets(graphic);
	}

	private void paintQuartets(Graphics graphic)
	{
		Graphics2D graphic2D = (Graphics2D) graphic;
		this.dimension = this.getSize();

		graphic2D.setColor(Color.WHITE);
		graphic2D.fillRect(0, 0, this.dimension.width, this.dimension.height);

		// The axes set stepX and stepY, which drawResults reads.
		this.drawAxis(graphic2D);

		// Drawn last, so the fully resolved line lies on top.
		this.drawResults(graphic2D, this.manager.getData().getQuartets().getUnresolved(), Color.RED);
		this.drawResults(graphic2D, this.manager.getData().getQuartets().getPartly(), Color.BLUE);
		this.drawResults(graphic2D, this.manager.getData().getQuartets().getResolved(), Color.GREEN);
	}

	/**
	* Draw X-Y axis, grid and legend
	*/
	private void drawAxis(Graphics2D graphic2D)
	{
		int seqLength = this.manager.getData().getSequences().getSequences().firstEntry().getValue().getSequence().length();
		int stepSize = this.manager.getParameters().getStepSize();
		int windowSize = this.manager.getParameters().getWindowSize();
		ArrayList<Integer> windowStarts = this.manager.getParameters().getWindowStartPos();

		int height = this.dimension.height;
		int width = this.dimension.width;
		// With the legend shown, 150 px on the right are left free for it.
		int right = parentFrame.getItemLegend().isSelected() ? 150 : 40;

		// --------------------------------------------------------------------
		// Y-axis
		// --------------------------------------------------------------------
		graphic2D.setColor(Color.BLACK);
		graphic2D.drawLine(40, 30, 40, (height-35));
		graphic2D.drawString("Percentage (%)", 10, 20);
		stepY = (double)((height - 75) / 10);

		// Ticks and labels every 20 percent.
		for (int i = 0; i < 11; i=i+2)
		{
			graphic2D.drawLine(35, (int)(height-40-(i*stepY)), 45, (int)(height-40-(i*stepY)));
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
		// Pixels per window step; the first window is plotted at its centre.
		stepX = (double)(width - right - 40) / (seqLength - windowSize / 2) * stepSize;

		graphic2D.drawLine(40, (height-40), (width-right), (height-40));
		graphic2D.drawString("Position (bp)", (width-right)/2-10, height-5);

		double drawWidth = (windowStarts.size()-1)*stepX;
		int[] values = new int[5];
		values[0] = (windowSize + 1)/2;
		int plottedLength = windowStarts.get(windowStarts.size()-1);
		double step = drawWidth / 4;
		for (int i = 1; i < 5; i++)
			values[i] = ((i)*plottedLength)/4 + values[0];

		for (int i = 0; i < 5; i++)
		{
			if (parentFrame.getItemLines().isSelected())
			{
				graphic2D.setColor(Color.LIGHT_GRAY);
				graphic2D.drawLine((int)(40 + (step * i)), (int)((height-40)-(10 * stepY)), (int)(40 + (step * i)), height-40);
				graphic2D.setColor(Color.BLACK);
			}
			graphic2D.drawLine((int)(40 + (step * i)), (height-45), (int)(40 + (step * i)), (height-35));
			graphic2D.drawString(String.valueOf(values[i]), (int)(25 + (step * i)), height-20);
		}

		// horizontal grid, one line per 10 percent
		if (parentFrame.getItemLines().isSelected())
		{
			graphic2D.setColor(Color.LIGHT_GRAY);
			for (int i = 1; i < 11; i++)
				graphic2D.drawLine(35, (int)(height-40-(i*stepY)), (width-right), (int)(height-40-(i*stepY)));
		}

		// --------------------------------------------------------------------
		// Legend, in the colours of drawResults
		// --------------------------------------------------------------------
		if (parentFrame.getItemLegend().isSelected())
		{
			int xValue = width-140;
			graphic2D.setColor(Color.GREEN);
			graphic2D.drawString("fully resolved", xValue, 40);
			graphic2D.setColor(Color.BLUE);
			graphic2D.drawString("partly resolved", xValue, 55);
			graphic2D.setColor(Color.RED);
			graphic2D.drawString("unresolved", xValue, 70);
		}
	}

	/**
	 * Draws one quartet class: a point per window, joined by lines when "Show Lines" is selected.
	 * The map keys are window starts and the values percentages (0 - 100).
	 */
	private void drawResults(Graphics2D graphic2D, TreeMap<Integer, Float> percentages, Color color)
	{
		graphic2D.setStroke(new BasicStroke(2));
		graphic2D.setColor(color);
		int stepSize = this.manager.getParameters().getStepSize();
		int lastX = 0, lastY = 0;
		boolean first = true;
		for (Entry<Integer, Float> entry : percentages.entrySet())
		{
			int x = (int)(40 + entry.getKey() * stepX / stepSize);
			int y = (int)(this.dimension.height - 40 - entry.getValue() / 10 * stepY);
			if (parentFrame.getItemLines().isSelected() && !first)
				graphic2D.drawLine(lastX, lastY, x, y);
			graphic2D.fillOval(x - 2, y - 2, 5, 5);
			lastX = x;
			lastY = y;
			first = false;
		}
	}
}

package at.TelnoLix.visual;

import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.gui.TelnoLixError;
import at.TelnoLix.manager.GUIManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Panel that draws one support curve per dataset over sliding windows, with optional header,
 * legend and grid lines. The fixed margins below are in pixels. The scale factors stepX and stepY
 * are recomputed on every paint from the current panel size.
 */
public class TelnoLixPlotPanel extends JPanel {
	private static final long serialVersionUID = -326083057294607262L;

	//PlotData contains all data for the plot
	private PlotData plotData = null;
	private TelnoLixPlotFrame parent = null;

	private GUIManager manager = null;
	private Dimension dimension = null;
	//In pixels: horizontal distance between the data points of two consecutive windows.
	private Double stepX = 0.0;
	//In pixels: vertical distance corresponding to 10 % support on the y axis.
	private Double stepY = 0.0;
	//the mouse listener must only be registered once, although the plot is painted repeatedly
	private boolean mouseListenerAdded = false;


	private static final int Y_AXIS_DISTANCE_FROM_LEFT = 40;
	//for optional header
	private static final int Y_MAX_DISTANCE_FROM_TOP_DEFAULT = 70;
	private static final int Y_MAX_DISTANCE_FROM_TOP_NOSETTINGS = 30;

	private static final int X_AXIS_DISTANCE_FROM_BOTTOM = 40;
	//for optional legend
	private static final int X_MAX_DISTANCE_FROM_RIGHT_DEFAULT = 150;
	//if no legend, X_MAX_DistanceFromRight is:
	private static final int X_MAX_DISTANCE_FROM_RIGHT_NOLEGEND = 40;


	public TelnoLixPlotPanel(GUIManager manager, PlotData plotData, TelnoLixPlotFrame parent){
		this.manager = manager;
		this.plotData = plotData;
		this.parent = parent;
	}


	/**
	 * Draws the whole plot on every repaint, so the panel can be resized freely.
	 */
	private void paintPlot(Graphics graphic){
		Graphics2D graphic2D = (Graphics2D) graphic;
		dimension = getSize();

		//Everything is painted into image. White image with the size of the window:
		graphic2D.setColor(Color.WHITE);
		graphic2D.fillRect(0, 0, dimension.width, dimension.height);

		drawHeader(graphic2D);
		drawLegend(graphic2D);
		// Order matters: drawYAxis sets stepY, and drawXAxis sets stepX through calculateStepX.
		// Both are read by the grid lines and by drawDataPoints, so the axes must be drawn before
		// the data.
		drawYAxis(graphic2D);
		drawXAxis(graphic2D);
		drawDataPoints(graphic2D);
		// Registration happens during painting, where dimension is already set, and the flag keeps
		// it to a single listener.
		addMouseListenerToPanel();
	}



	public void paintComponent(Graphics graphic){
		paintPlot(graphic);
	}



	private void drawDataPoints(Graphics2D graphic2D){
		for (PlotDataset dataset : plotData.getDatasets()) {
			//set line width
			graphic2D.setStroke(new BasicStroke(2));
			//set color for this plot
			graphic2D.setColor(dataset.getColor());
			//connect the values of consecutive windows:
			for(int i = 0; i < dataset.getValues().size() - 1; i++){
				//Coordinates for dot:
				int x1 = (int)(Y_AXIS_DISTANCE_FROM_LEFT + i * stepX);
				// Values are fractions of 1: value * 10 counts the 10 % steps. Example: stepY =
				// 49, value 0.5 → 5 * 49 = 245 px above the x axis.
				int y1 = (int)(dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM - (dataset.getValues().get(i)) * stepY * 10);
				//Next Coordinates for next dot:
				int x2 = (int)(Y_AXIS_DISTANCE_FROM_LEFT + (i + 1) * stepX);
				int y2 = (int)(dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM - (dataset.getValues().get(i + 1)) * stepY * 10);
				//Draw line between the two Points:
				graphic2D.drawLine(x1, y1, x2, y2);
			}
		}
	}



	private void drawHeader(Graphics2D graphic2D){
		graphic2D.setColor(Color.BLACK);
		//String with currently used parameters:
		String settings = new StringBuilder("  Query Group: ").append(plotData.getQueryGroupName()).append("      Window Size: ").append(plotData.getWindowsize()).append("      Step Size: ").append(plotData.getStepsize()).append("      Model: ").append(plotData.getModel()).toString();
		// The header is drawn only when "settings" is selected; its separator at y = 30 lies on
		// the top margin used when it is hidden.
		if(parent.getItemSettings().isSelected()){
			//draw the string to the top of the window, 10 px above Y_MAX_DISTANCE_FROM_TOP_NOSETTINGS:
			graphic2D.drawString(settings, 0, 20);
			//draw line under the string (10 pixels below string, across the whole width):
			graphic2D.drawLine(0, 30, dimension.width, 30);
		}
	}



	private void drawLegend(Graphics2D graphic2D){
		if (parent.getItemLegend().isSelected()) {
			//starts at right frame border minus 140, at top + 60:
			int xValue = dimension.width - 140;
			// Titles start 60 px from the top, 20 px apart. The "excluded" block follows after a
			// further 10 px gap and appears only when there are excluded names.
			int yValue = 60;
			for (PlotDataset dataset : plotData.getDatasets()) {
				//color and draw the dataset title:
				graphic2D.setColor(dataset.getColor());
				graphic2D.drawString(dataset.getTitle(), xValue, yValue);
				yValue += 20;
			}
			if (parent.getItemExcluded().isSelected() && plotData.getExcludedNames().size() > 0){
				yValue += 10;
				//draw words excluded:
				graphic2D.setColor(Color.BLACK);
				graphic2D.drawString("excluded:", xValue, yValue);
				yValue += 20;
				//color, and draw strings under excluded:
				graphic2D.setColor(Color.GRAY);
				for (String currentName : plotData.getExcludedNames()){
					graphic2D.drawString(currentName, xValue, yValue);
					yValue += 20;
				}
			}
		}
	}



	private void drawXAxis(Graphics2D graphic2D){
		graphic2D.setColor(Color.BLACK);
		calculateStepX();
		if(parent.getItemLegend().isSelected()){
			//Line: Begin_x, Begin_y, End_x, End_y
			graphic2D.drawLine(Y_AXIS_DISTANCE_FROM_LEFT, dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM, dimension.width - X_MAX_DISTANCE_FROM_RIGHT_DEFAULT, dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM);
			//axis label, centered below the axis
			graphic2D.drawString("Position (bp)", (dimension.width - X_MAX_DISTANCE_FROM_RIGHT_DEFAULT) / 2 - 10, dimension.height - 5);
		}
		else {
			graphic2D.drawLine(Y_AXIS_DISTANCE_FROM_LEFT, dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM, dimension.width - X_MAX_DISTANCE_FROM_RIGHT_NOLEGEND, dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM);
			graphic2D.drawString("Position (bp)", (dimension.width - X_MAX_DISTANCE_FROM_RIGHT_NOLEGEND) / 2 - 10, dimension.height - 5);
		}
		//Determine first data point
		int numberOfWindows = 0;
		// With no dataset at index 0, a warning is shown and numberOfWindows stays 0.
		try {
			numberOfWindows = plotData.getDatasets().get(0).getValues().size();
		}
		catch (Exception e){
			manager.createWarning("TelnoLixPlotPanel.drawXAxis: Dataset at index 0 is undefined. Please contact the developers.");
		}

		//plot width in pixels: distance from the first to the last window
		double drawWidth = (numberOfWindows - 1) * stepX;

		//Steps on the X-Axis to the next measure: the number fits the width of the plot.
		//Will be set so that 5 values are on the X-Axis: 1, 1/4 *plotwidth, 1/2 *plotwidth, 3/4 *plotwidth, max
		int[] values = new int[5];
		//value 0 is the position of the first window. As all windows only contain values starting from
		//window size / 2 position on, the window marked above as 0 actually starts at position:
			values[0] = (plotData.getWindowsize() + 1) / 2;
		//reduce length drawn on x axis to the displayed numbers: From the first to the last:
		int plottedLength = plotData.getStepsize() * (numberOfWindows - 1);
		//The distance between the markers on the x-axis will be adjusted to the drawn plot:
		double step = drawWidth / 4;
		// Example: windowsize 500, stepsize 100, 41 windows → values[0] = 501 / 2 = 250 and
		// plottedLength = 4000, so the labels are 250, 1250, 2250, 3250, 4250.
		for (int i = 1; i < 5; i++){
			//value at distance * i from start value:
			values[i] = (i * plottedLength) / 4  + values[0];
		}

		//draw line marks and numbers
		for (int i = 0; i < 5; i++){
			//draw grid lines (if wanted by user):
			if(parent.getItemLines().isSelected()){
				graphic2D.setColor(Color.LIGHT_GRAY);
				// The vertical grid line reaches 10 * stepY above the axis, which is the 100 %
				// mark.
				graphic2D.drawLine((int) (Y_AXIS_DISTANCE_FROM_LEFT + step * i), (int) (dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM - 10 * stepY), (int) (Y_AXIS_DISTANCE_FROM_LEFT + step * i), dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM);
				graphic2D.setColor(Color.BLACK);
			}
			//draw axis line marks:
			graphic2D.drawLine((int) (Y_AXIS_DISTANCE_FROM_LEFT + step * i), dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM - 5, (int) (Y_AXIS_DISTANCE_FROM_LEFT + step * i), dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM + 5);
			//draw the numbers:
			graphic2D.drawString(String.valueOf(values[i]), (int) (Y_AXIS_DISTANCE_FROM_LEFT - 15 + step * i), dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM + 20);
		}

		//draw further grid lines (if wanted by user)
		drawGridX(graphic2D);
	}



	private void drawGridX(Graphics2D graphic2D){
		if(parent.getItemLines().isSelected()){
			int spaceFromTheRight = X_MAX_DISTANCE_FROM_RIGHT_NOLEGEND;
			if(parent.getItemLegend().isSelected()){
				spaceFromTheRight = X_MAX_DISTANCE_FROM_RIGHT_DEFAULT;
			}
			graphic2D.setColor(Color.LIGHT_GRAY);
			// Ten horizontal grid lines, one per 10 % step. They start 5 px left of the y axis,
			// level with the tick marks.
			for(int i = 1; i < 11; i ++){
				graphic2D.drawLine(Y_AXIS_DISTANCE_FROM_LEFT - 5, (int) (dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM - i * stepY), dimension.width - spaceFromTheRight, (int) (dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM - i * stepY));
			}
		}
	}



	private void drawYAxis(Graphics2D graphic2D){
		graphic2D.setColor(Color.BLACK);
		if(parent.getItemSettings().isSelected()){
			// The axis runs 5 px below the x axis so that it meets the "0" tick.
			graphic2D.drawLine(Y_AXIS_DISTANCE_FROM_LEFT, Y_MAX_DISTANCE_FROM_TOP_DEFAULT, Y_AXIS_DISTANCE_FROM_LEFT, dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM + 5);
			graphic2D.drawString("Support (%)", 10, 60);
			//MAX - MIN length divided by number of "parts" (10)
			stepY = (double) ((dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM - Y_MAX_DISTANCE_FROM_TOP_DEFAULT) / 10);
		}
		else{
			graphic2D.drawLine(Y_AXIS_DISTANCE_FROM_LEFT, Y_MAX_DISTANCE_FROM_TOP_NOSETTINGS, Y_AXIS_DISTANCE_FROM_LEFT, dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM + 5);
			graphic2D.drawString("Support (%)", 10, 20);
			stepY = (double) ((dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM - Y_MAX_DISTANCE_FROM_TOP_NOSETTINGS) / 10);
		}

		//mark every second axis value
		for(int i = 0; i < 11; i += 2){
			graphic2D.drawLine(Y_AXIS_DISTANCE_FROM_LEFT - 5, (int) (dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM - i * stepY), Y_AXIS_DISTANCE_FROM_LEFT + 5, (int) (dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM - i * stepY));
			// The label x offsets shift the three-digit "100" further left and the single-digit
			// "0" further right, lining up the labels' right edges.
			int position = 12;
			if (i == 10){
				position = 6;
			}
			else if (i == 0){
				position = 16;
			}
			graphic2D.drawString(Integer.toString(i * 10), position, (int) (dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM - i * stepY));
		}
	}




	/**
	 * Sets stepX, the pixel distance between consecutive windows. Example: width 900 with legend →
	 * 900 - 150 - 40 = 710 px. With seqLength 10000 and windowsize 500, length = 9750, so 710 /
	 * 9750 ≈ 0.0728 px per base; stepsize 100 gives stepX ≈ 7.28.
	 */
	private void calculateStepX(){
		//dimension.width: "width of the component in pixels". Now reduced for y-axis and potential legend
		double availableWidth = 0.0;
		if (parent.getItemLegend().isSelected()){
			availableWidth = dimension.width - X_MAX_DISTANCE_FROM_RIGHT_DEFAULT - Y_AXIS_DISTANCE_FROM_LEFT;
		}
		else {
			availableWidth = dimension.width - X_MAX_DISTANCE_FROM_RIGHT_NOLEGEND - Y_AXIS_DISTANCE_FROM_LEFT;
		}
		//window size / 2  is the position the first window starts.
		//==> minus everything until first window
		//sequence length minus first possible position for a window:
		double length = plotData.getSeqLength() - (plotData.getWindowsize() / 2);
		//stepSize in positions from one windows start to the next window
		int step = plotData.getStepsize();
		//size scale  - how many pixels does one base have in the window?
		double pixelsPerBase = availableWidth / length;
		//for example: pixels per base 1 -> pixels per 200 = 200. stepX = 200.
		stepX = pixelsPerBase * step;
	}



	public void Update(){
		// Called by the option menu items, so that a toggled legend, header or grid takes effect
		// at once.
		removeAll();
		repaint();
		revalidate();
	}


	/*
	 * Adds a MouseListener to the plot. A click inside the plot area shows a popup menu with
	 * the position and support at the clicked point and entries to show the ML and QP trees.
	 */
	private void addMouseListenerToPanel(){
		if (mouseListenerAdded){
			return;
		}
		mouseListenerAdded = true;
		this.addMouseListener(new MouseListener(){

			public void mouseClicked(MouseEvent e) {

			}
			public void mouseEntered(MouseEvent e) {

			}
			public void mouseExited(MouseEvent e) {

			}
			public void mousePressed(MouseEvent e) {

				/*
				 * popup shown when mouse click inside the graph plot;
				 * the frame borders enclose the plot area with a tolerance of 2 pixels
				 */
				int leftFrame = Y_AXIS_DISTANCE_FROM_LEFT - 2;
				// The clickable area follows the same margins as the drawn axes: 2 px of tolerance
				// on each side, and the right and top edges shift with the legend and header
				// options.
				int rightFrame = dimension.width - X_MAX_DISTANCE_FROM_RIGHT_NOLEGEND + 2;
				if(parent.getItemLegend().isSelected()){
					rightFrame = dimension.width - X_MAX_DISTANCE_FROM_RIGHT_DEFAULT + 2;
				}
				int upperFrame = Y_MAX_DISTANCE_FROM_TOP_NOSETTINGS - 2;
				if(parent.getItemSettings().isSelected()){
					upperFrame = Y_MAX_DISTANCE_FROM_TOP_DEFAULT - 2;
				}
				int lowerFrame = dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM + 2;
				if(e.getX() > leftFrame && e.getX() < rightFrame && e.getY() > upperFrame && e.getY() < lowerFrame){
					 final JPopupMenu popmen = new JPopupMenu();

					 JMenuItem menuInfo = new JMenuItem(getDetails(e));
					 //Position is the x value of the clicked point:
					 int x = (int) ((e.getX() - Y_AXIS_DISTANCE_FROM_LEFT)  / (stepX / manager.getParameters().getStepSize()) + 1);
					 x += (manager.getParameters().getWindowSize() / 2) ;
					 JMenuItem menuShowTreeML = new JMenuItem("Show and Save Tree (ML)");
					 addShowTreeListener(menuShowTreeML, x, "MLscan");
					 JMenuItem menuShowTreeQP = new JMenuItem("Show and Save Tree (QP)");
					 addShowTreeListener(menuShowTreeQP, x, "QPscan");

					 // Green text marks that trees are available and gray that they are not. The
					 // items stay enabled, and the action checks again before use.
					 if (manager.getData().getTreesBs() != null && manager.getData().getTreesBs().getTrees().size() != 0){
						 menuShowTreeML.setForeground(Color.GREEN.darker().darker());
					 }
					 else {
						 menuShowTreeML.setForeground(Color.LIGHT_GRAY);
					 }

					 if (manager.getData().getTreesPuzzle() != null && manager.getData().getTreesPuzzle().getTrees().size() != 0){
						 menuShowTreeQP.setForeground(Color.GREEN.darker().darker());
					 }
					 else {
						 menuShowTreeQP.setForeground(Color.LIGHT_GRAY);
					 }

					 popmen.add(menuInfo);
					 popmen.add(menuShowTreeML);
					 popmen.add(menuShowTreeQP);

					 popmen.show(e.getComponent(), e.getX(), e.getY());
				}
			}
			public void mouseReleased(MouseEvent e) {

			}

		});
	}



	/*
	 * open the tree of the window closest to the clicked position in FigTree
	 */
	private void addShowTreeListener(JMenuItem item, final int position, final String analysisType){
		item.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {

				//test if trees exist
				try{
					if (analysisType.equals("MLscan")){
						if (manager.getData().getTreesBs() == null || manager.getData().getTreesBs().getTrees().size() == 0 ){
							manager.createWarning("MLscan tree data not available, please run reconstructions.");
							return;
						}
					}
					else if (analysisType.equals("QPscan")){
						if (manager.getData().getTreesPuzzle() == null || manager.getData().getTreesPuzzle().getTrees().size() == 0){
							manager.createWarning("QPscan tree data not available, please run reconstructions.");
							return;
						}
					}
					else {
						System.err.println("TelnoLixPlotPanel.addShowTreeListener(): analysisType is neither 'MLscan' nor 'QPscan', please contact the developers!\n");
						throw new TelnoLixException("TelnoLixPlotPanel.addShowTreeListener(): "
								+ "analysisType is neither 'MLscan' nor 'QPscan', please contact the developers!");
					}
				}
				catch(TelnoLixException ex){
					ex.printStackTrace();
					 new TelnoLixError(manager.getMainWindow(), ex.getMyMessage());
				}

				//Here the parameters are taken from the manager.
				//for example if the stepSize value gets changed, but no reconstruction with the new stepsize has been performed,
				//the values of manager will be used and therefore can be wrong as the data on the
				//graphical user interface
				int windowsize = manager.getParameters().getWindowSize();
				//numbers of windows - - This is the end position of the binary search
				int minIndex = 0;
				int maxIndex = manager.getParameters().getWindowStartPos().size() - 1;
				int midWindowIndex = minIndex + (maxIndex - minIndex) / 2;

				//BINARY SEARCH ==> find window number that contains the position in the middle
				while((maxIndex > minIndex)){
					midWindowIndex = minIndex + (maxIndex - minIndex) / 2;
					if(manager.getParameters().getWindowStartPos().get(midWindowIndex) + (windowsize / 2) < position){
						minIndex = midWindowIndex + 1;
					}
					else if(manager.getParameters().getWindowStartPos().get(midWindowIndex) + (windowsize / 2) > position){
						maxIndex = midWindowIndex - 1;
					}
					else {
						//exact match found
						break;
					}
				}


				/* midWindowIndex is the index of a window whose middle is close to the current position.
				 * If there is a smaller distance for a neighbouring window, take the corresponding window instead.
				 */
				int indexOfClosestWindow = midWindowIndex;
				//distance of middle of "close" window to the current position
				int minDistance = Math.abs(position - (manager.getParameters().getWindowStartPos().get(midWindowIndex) + windowsize / 2));
				//check "successor" and "predecessor"
				for(int i = minIndex - 1; i <= minIndex + 1; i++){
					//is there such a window?
					if(i >= 0 && i < manager.getParameters().getWindowStartPos().size()){
						int currentDistance = Math.abs(position - (manager.getParameters().getWindowStartPos().get(i) + (windowsize / 2)) );
						if(currentDistance < minDistance){
							minDistance = currentDistance;
							indexOfClosestWindow = i;
						}
					}
				}

				//open FigTree
				try {
					// The tree is fetched with the window's start position as the argument, not
					// with the window index.
					int windowStartingPosition = manager.getParameters().getWindowStartPos().get(indexOfClosestWindow);

					if (analysisType.equals("MLscan")){
						new FigTreeOpener(manager.getData().getTreesBs().getTrees().get(windowStartingPosition), manager, parent);
					}
					else if (analysisType.equals("QPscan")){
						new FigTreeOpener(manager.getData().getTreesPuzzle().getTrees().get(windowStartingPosition), manager, parent);
					}
					else {
						System.err.println("TelnoLixPlotPanel.addShowTreeListener(): analysisType is neither 'MLscan' nor 'QPscan', please contact the developers!\n");
						throw new TelnoLixException("TelnoLixPlotPanel.addShowTreeListener(): "
								+ "analysisType is neither 'MLscan' nor 'QPscan', please contact the developers!");
					}
				}
				 catch(TelnoLixException ex) {
					 ex.printStackTrace();
					 new TelnoLixError(manager.getMainWindow(), ex.getMyMessage());
				 }
			}
		});
	}


	/*
	 * Show additional information about point which will be clicked - function is used
	 * by the PopMenu on the Plot window
	 */
	private String getDetails(MouseEvent event){
		// An empty string is returned for clicks outside the area, and the popup then shows an
		// empty info entry.
		String info = "";
		//coordinates of the mouse click within the panel
		Point p = event.getPoint();
		//only inside the plot area, whose right and top edges follow the legend and header options
		int right = parent.getItemLegend().isSelected() ? X_MAX_DISTANCE_FROM_RIGHT_DEFAULT : X_MAX_DISTANCE_FROM_RIGHT_NOLEGEND;
		int top = parent.getItemSettings().isSelected() ? Y_MAX_DISTANCE_FROM_TOP_DEFAULT : Y_MAX_DISTANCE_FROM_TOP_NOSETTINGS;
		if (p.getX() > Y_AXIS_DISTANCE_FROM_LEFT - 2 && p.getX() < dimension.width - (right - 2) &&  p.getY() > top -12 && p.getY() < dimension.height - (X_AXIS_DISTANCE_FROM_BOTTOM - 2)){
			//x-axis: position
			int x = (int) ((p.getX() - Y_AXIS_DISTANCE_FROM_LEFT)  / (stepX / (manager.getParameters().getStepSize())) + 1);
			//shift by half a window, as the first window is plotted at its center
			x += manager.getParameters().getWindowSize() / 2;

			//y-axis: support
			double pixelsAboveBase = - p.getY() + (dimension.height - X_AXIS_DISTANCE_FROM_BOTTOM);
			// pixelsAboveBase / stepY counts the 10 % steps, and * 10 turns them into percent.
			// Example: 245 px at stepY 49 → 50, shown as 50.01 after the + 0.01.
			double y = pixelsAboveBase / stepY;
			y *= 10;
			y += 0.01;

			// Support is clamped to 0..100 and the position to 0..seqLength, because the tolerance
			// border lets clicks fall slightly outside the axes.
			if (y < 0){
				y = 0;
			}
			else if (y > 100){
				y = 100;
			}

			if(x < 0){
				x = 0;
			}
			else if (x > plotData.getSeqLength()){
				x = plotData.getSeqLength();
			}

			// Rounds to two decimals, e.g. 50.0123 → 50.01.
			y *= 100;
			y = Math.round(y);
			y /= 100;

			//String to print out
			info = new StringBuilder("Position: ").append(x).append("   ").append("~Support: ").append(y).append(" %").toString();
		}
		return info;
	}


	public PlotData getPlotData(){
		return plotData;
	}

}

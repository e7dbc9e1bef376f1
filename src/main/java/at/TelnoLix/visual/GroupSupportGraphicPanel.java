package at.TelnoLix.visual;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.Split;
import at.TelnoLix.manager.GUIManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * the panel that paints the group support
 *
 */

public class GroupSupportGraphicPanel extends GraphicPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * the coordinates of the group support for each group
	 */
	private ArrayList<ArrayList<Point>> groupSupportPointsForGroups = null;
	
	private ArrayList<Group> queryGroups = null;

	/**
	 * Initialize the parameters and use the given group as the only query group
	 * @param managerGUI
	 * @param frame
	 * @param currentGroup
	 * @param ignoredSequencesPositions
	 * @param analysisType
	 */
	public GroupSupportGraphicPanel(GUIManager managerGUI,
			GroupSupportFrame frame, Group currentGroup,
			ArrayList<Integer> ignoredSequencesPositions, String analysisType) {
		super(managerGUI, frame, currentGroup, ignoredSequencesPositions,
				analysisType);

		// One list of points per query group is added by findGroupSplits, at the same index as the
		// group in queryGroups.
		this.groupSupportPointsForGroups = new ArrayList<ArrayList<Point>>();
		
		this.queryGroups = new ArrayList<Group>();
		// With this constructor queryGroups holds exactly one group, which the single-group header
		// and legend read as get(0).
		this.queryGroups.add(currentGroup);
	}

	/**
	 * 
	 * @param mangerGUI
	 * @param frame
	 * @param analysisType
	 * @param queryGroups
	 */
	public GroupSupportGraphicPanel(GUIManager mangerGUI, GroupSupportFrame frame,
			String analysisType, ArrayList<Group> queryGroups) {
		super(mangerGUI, frame, analysisType);

		this.groupSupportPointsForGroups = new ArrayList<ArrayList<Point>>();
		
		// The caller's list is stored as is, so later changes to it show up in this panel.
		this.queryGroups = queryGroups;
	}

	/**
	 * Draws the connections between the points.
	 * 
	 * @param graphic2D
	 */
	private void drawGroupSupport(Graphics2D graphic2D) {
		
		// Each group is drawn as its own polyline in the group's color, joining consecutive window
		// points.
		for (int k=0;k<this.queryGroups.size();k++){
			ArrayList<Point> sortedCoordinates = sortCoordinates(k);
		
			/* Note: sortedCoordinates.size() is the same for every group, because
			 * one point is generated for every window.
			 */
			for (int i = 0; i < sortedCoordinates.size() - 1; i++) {
	
				graphic2D.setStroke(new BasicStroke(2.0f));
				graphic2D.setColor(this.queryGroups.get(k).getColor());
				graphic2D.drawLine((int) sortedCoordinates.get(i).getX(),
									(int) sortedCoordinates.get(i).getY(),
									(int) sortedCoordinates.get(i + 1).getX(),
									(int) sortedCoordinates.get(i + 1).getY());
			}
		}
	}

	/** 
	 * Writes in the upper right corner of the panel the sequences that have
	 * been analyzed and which color belongs to them. 
	 * 
	 * If all groups are shown, the names of all query groups are written instead.
	 * 
	 * @param graphic2D
	 * @param width
	 */
	@Override
	public void drawInvolvedGroups(Graphics2D graphic2D, int width) {
		System.out.println("drawInvolvedGroups called!!!");
		// The legend column starts 100 pixels left of the right edge, one line every 20 pixels;
		// with width 900 the names go at x=800, y=60, 80, 100.
		int xValue = width - 100;
		int yValue = 60;
		int count = 0;
		
		if (((GroupSupportFrame) this.parent).isAllGroups()){
			for (int i = 0; i < this.queryGroups.size(); i++) {
				
				count++;
				graphic2D.setColor(this.queryGroups.get(i).getColor());
				graphic2D.drawString(this.queryGroups.get(i).getName(), xValue, yValue);
				yValue += 20;
				System.out.println("xxxx "+count+" "+this.queryGroups.get(i).getName());
			}
		} else {
			// In single-group mode the legend lists the sequences of the first query group, all in
			// that group's color.
			for (int i = 0; i < this.queryGroups.get(0).getSequences().size(); i++) {
				count++;
				graphic2D.setColor(this.queryGroups.get(0).getColor());
				graphic2D.drawString(this.queryGroups.get(0).getSequences().get(i).getName(), xValue, yValue);
				yValue += 20;
			}
		}
	}

	/**
	 * Method to find the splits inside each of the query groups.
	 */
	private void findGroupSplits() {
		Set<Map.Entry<String, ArrayList<Split>>> set = null;
		String pattern = null;
		int splitLength = 0;
		
		// find out if bootscan or puzzlescan was done
		if (this.analysisType.equals("Bootscan")) {
			// get the length of the sequence
			splitLength = this.manager.getData().getSplitsBs()
					.getSplits().firstKey().length();
			// Set of all splits for each window
			set = this.manager.getData().getSplitsBs().getSplits().entrySet();
		} else if (this.analysisType.equals("Puzzlescan")) {
			// firstKey needs at least one split; its key length is used as the pattern length for
			// every split of the chosen analysis.
			splitLength = this.manager.getData().getSplitsPuzzle()
					.getSplits().firstKey().length();
			set = this.manager.getData().getSplitsPuzzle().getSplits()
					.entrySet();
		} else {
			manager
					.createWarning("GroupSupportGraphicPanel: analysis type set neither 'Bootscan' nor 'Puzzlescan'. Please contact the developers.");
		}

		// Iterator for all splits
		Iterator<Map.Entry<String, ArrayList<Split>>> iterSplits = null;
		/*
		 * supportValueList will store all the supportValues. For each window, only 
		 * the highest one will be taken. This means a plot which looks like the sequence
		 * plot.
		 */
		ArrayList<Float> supportValueList = null;
		ArrayList<Integer> queryPos = null;
		// for every currently selected Group:
		for (int l=0;l<this.queryGroups.size();l++){
			// Each group scans all splits, so a fresh iterator is taken per group.
			iterSplits = set.iterator();
			queryPos = getGroupPos(this.queryGroups.get(l));
			// The pattern marks this group's positions and the ignored sequences; the empty list
			// means no second set of positions.
			pattern = getPattern(splitLength, queryPos, new ArrayList<Integer>(), this.ignoredSequencesPositions);
			Pattern p = Pattern.compile(pattern);
			// supportValueList is indexed like windowNos, so its position is the window's x index.
			supportValueList = new ArrayList<Float>(this.windowNos.size());
			// fill with 0, so every window starts without support
			for (int i=0;i<this.windowNos.size();i++){
				supportValueList.add((float) 0);
			}
			while (iterSplits.hasNext()) {
				Matcher m;
				Map.Entry<String, ArrayList<Split>> mapEntrySplits = iterSplits
						.next();
				m = p.matcher(mapEntrySplits.getKey().toString());
				// Only splits whose key matches the group's pattern contribute support.
				if (m.matches()) {
					// iterates through all windows
					for (int k = 0; k < mapEntrySplits.getValue().size(); k++) {
						// to find the biggest support value within a window:
						float currentSupportValue = mapEntrySplits.getValue().get(k).getSupportValue();
						// The window number is turned into its position in windowNos, which is
						// also the slot in supportValueList.
						int currentWindowIndex = this.windowNos.indexOf(mapEntrySplits.getValue().get(k).getWindowNo());
						//the old maximum support value for this window
						float currentMaxSupportValue = supportValueList.get(currentWindowIndex);
						
						// Only the highest support per window is kept; a window with no matching
						// split, or only values of 0 or less, stays at 0 on the baseline.
						if (currentSupportValue > currentMaxSupportValue){
							supportValueList.set(currentWindowIndex, currentSupportValue);
						}
					}
				}
			}
			// one list of points per group
			this.groupSupportPointsForGroups.add(new ArrayList<Point>(this.windowNos.size()));
			
			for (int i=0;i<this.windowNos.size();i++){
				// get the next Float value
				Float value =  supportValueList.get(i);
				// x starts 40 pixels from the left edge; with stepX 10 the fourth window (i=3)
				// lands at x=70.
				int x = (int) (40 + (i * stepX));

				// the value y is adjusted by the panel height and the vertical step size
				int y = (int) (dimension.height - 40 - (value * stepY * 10));
				// y counts up from 40 pixels above the bottom, scaled by stepY*10; height 500,
				// value 0.8 and stepY 50 give 500-40-400=60.
				Point point = new Point(x, y);
				this.groupSupportPointsForGroups.get(l).add(point);
				
			}	
		}
	}

	/**
	 * Method to paint and update the graphic panel.
	 * 
	 * @param g
	 */
	@Override
	public void paintComponent(Graphics g) {
		// Points are computed anew on every paint.
		this.paintGroupSupport(g);

		// The point lists are emptied after painting so the next findGroupSplits call fills index
		// 0 onward again, keeping list index equal to group index.
		for (int i = 0; i < this.groupSupportPointsForGroups.size(); i++) {
			this.groupSupportPointsForGroups.get(i).clear();
		}
		this.groupSupportPointsForGroups.clear();
	}

	/**
	 * Used to draw EPS images.
	 */
	@Override
	public void paintEPS(Graphics g) {
		this.paintGroupSupport(g);
		this.groupSupportPointsForGroups.clear();
	}
	/**
	 * Paint the group support and adapted axis of this current group
	 * @param g the Graphics to draw to
	 */
	private void paintGroupSupport(Graphics g) {
		Graphics2D graphic2D = (Graphics2D) g;
		// dimension is refreshed first because findGroupSplits uses its height for the y
		// coordinates.
		dimension = this.getSize();

		graphic2D.setColor(Color.WHITE);
		graphic2D.fillRect(0, 0, dimension.width, dimension.height);

		graphic2D.setColor(Color.BLACK);
		
		String header = "";
		
		// parent must be a GroupSupportFrame for this cast.
		boolean allGroups = ((GroupSupportFrame) parent).isAllGroups();
		if (allGroups)
			header = "  Group Support for Group: all groups";
		else
			header = "  Group Support for Group: " + this.queryGroups.get(0).getName()
				+ "        Number of Sequences: "
				+ this.queryGroups.get(0).getSequences().size();
		
		
		if (this.parent.getItemSettings().isSelected()) {
			graphic2D.drawString(header, 0, 20);
			graphic2D.drawLine(0, 30, dimension.width, 30);
		}

		// The axis is drawn first, then the points are computed and the support lines drawn on
		// top.
		this.drawAxis(graphic2D);

		this.findGroupSplits();

		this.drawGroupSupport(graphic2D);
	}

	/**
	 * Gets the unsorted coordinates from the list of points and sorts them.
	 * 
	 * @return the sorted points
	 */
	private ArrayList<Point> sortCoordinates(int index) {
		// The result keeps the stored order, which rises in x as built, and drops any point equal
		// by x and y to one already added.
		ArrayList<Point> sorted = new ArrayList<Point>();

		for (int i = 0; i < this.groupSupportPointsForGroups.get(index).size(); i++) {
			double min = 0;
			for (int k = 0; k < this.groupSupportPointsForGroups.get(index).size(); k++) {
				// choose the point with the smallest x-coordinate and don't
				// duplicate
				if (this.groupSupportPointsForGroups.get(index).get(k).getX() < min
						&& !sorted.contains(this.groupSupportPointsForGroups.get(index).get(k))) { 
					min = this.groupSupportPointsForGroups.get(index).get(i).getX();
				}
			}
			// add the new point only if it is not already there
			if (!sorted.contains(this.groupSupportPointsForGroups.get(index).get(i))) {
				sorted.add(this.groupSupportPointsForGroups.get(index).get(i));
			}
		}
		return sorted;
	}

	/**
	 * @return the queryGroups
	 */
	public ArrayList<Group> getQueryGroups() {
		return queryGroups;
	}

	/**
	 * @param queryGroups the queryGroups to set
	 */
	public void setQueryGroups(ArrayList<Group> queryGroups) {
		this.queryGroups = queryGroups;
	}

}

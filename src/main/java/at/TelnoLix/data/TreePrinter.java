/*
 * Walks a split tree and sorts each leaf into a level, using where its '.' and '*' symbols fall
 * relative to the x positions, then collects per-level split info keyed by the remaining y
 * positions. printTree fills levelMap and leafCount and passes each accepted leaf to the CSV
 * writer. getLevelMapAsGraph then draws that state as a grid of JGraph cells, one row per level,
 * with a click listener that prints a cell's sequence names. clearLevelMap resets the collected
 * state so another tree can be processed.
 */
package at.TelnoLix.data;

import at.TelnoLix.files.MyGraphCSVWriter;
import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.ToolTipManager;

import org.jgraph.graph.DefaultCellViewFactory;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphLayoutCache;
import org.jgraph.graph.GraphModel;

public class TreePrinter {

	/**
	 * Path of symbols from the root down to the node being visited; printTree appends on entry and
	 * trims one character after each child subtree returns.
	 */
	private String currentSplitString = "";
	private ArrayList<Integer> xPos = null;
	/**
	 * Level, then y-position key such as "1.3.", then the merged split info for that level and
	 * key.
	 */
	private TreeMap<Integer, TreeMap<String, MySplitInfo>> levelMap = null;
	private TreeMap<Integer, String> positionNameMap = null;
	/**
	 * Counts leaves that passed both the level check and the count check; used to size the graph
	 * cell array.
	 */
	private int leafCount = 0;
	private int countThresholdForStretch = 0;
	private double suppValThreshold = 0.0;
	private int countThresholdForDisplay = 0;
	private int stretchThresholdForDisplayColor = 0;

	private MyGraphCSVWriter csvwriter = null;

	public TreePrinter(ArrayList<Integer> xPos, GUIManager manager,
			double suppValThreshold, int countThresholdForStretch,
			int stretchThresholdForDisplayColor, int countThresholdForDisplay) {

		this.xPos = xPos;
		levelMap = new TreeMap<Integer, TreeMap<String, MySplitInfo>>();
		this.suppValThreshold = suppValThreshold;
		this.countThresholdForStretch = countThresholdForStretch;
		this.stretchThresholdForDisplayColor = stretchThresholdForDisplayColor;
		this.countThresholdForDisplay = countThresholdForDisplay;

		csvwriter = new MyGraphCSVWriter(manager);

		// Maps each index in the configured split order to its sequence name, so a position in a
		// split string can be turned back into a name.
		positionNameMap = new TreeMap<Integer, String>();
		int i = 0;
		for (String seqName : manager.getParameters().getSplitOrder()) {
			positionNameMap.put(i, seqName);
			i++;
		}

	}

	/**
	 * Depth-first: the star child is visited before the dot child. Trimming after each child lets
	 * the next sibling see only the parent's prefix, e.g. after the star subtree under "." the
	 * string is "." again before the dot child is entered.
	 */
	public void printTree(MyNode root) {

		currentSplitString = currentSplitString + root.getSymbol();

		if (root.getStar() != null) {
			printTree(root.getStar());
			currentSplitString = currentSplitString.substring(0, currentSplitString.length() - 1);
		}

		if (root.getDot() != null) {
			printTree(root.getDot());
			currentSplitString = currentSplitString.substring(0, currentSplitString.length() - 1);
		}

		if (root instanceof MyLeaf) {

			// Leaves whose path mixes symbols on x positions, or has none there, give null and are
			// dropped without being counted.
			LevelInfo li = getLevel(currentSplitString, xPos);
			if (li == null) {
				return;
			}
			// Leaves below the display count are dropped before any level entry is created, so
			// they add nothing to levelMap, the CSV or leafCount.
			if (((MyLeaf) root).getSc().getCount() < countThresholdForDisplay) {
				return;
			}

			int level = li.getLevel();

			if (! levelMap.containsKey(level)) levelMap.put(level, new TreeMap<String, MySplitInfo>());

			// generate name of leaf!
			String yPos = "";
			// The key joins the y positions, each followed by a dot, e.g. [1, 3] becomes "1.3.".
			ArrayList<Integer> yList = li.getSequenceList();
			for (Integer y : yList) {
				yPos = yPos + y + ".";
			}

			// A repeated key is only reported on stderr; the split count is still added to the
			// existing entry below.
			if (! levelMap.get(level).containsKey(yPos)) levelMap.get(level).put(yPos, new MySplitInfo(yList));
			else {
				System.err.println(yPos + " already a key at level " + level + "!!!");
				System.err.println("This should NEVER happen! Error in the graph creation in TreePrinter.java");
			}
			MyLeaf leaf = (MyLeaf) root;
			levelMap.get(level).get(yPos).addSplitCount(leaf.getSc());

			csvwriter.writeSplit(leaf.getSc(), level);

			leafCount++;

		}

	}

	public void printLevelMap() {

		for (Integer lvl : levelMap.keySet()) {
			String line = lvl + ": \t";
			for (MySplitInfo msi : levelMap.get(lvl).values()) {
				line = line + "Y: ";
				line = line + getYNames(msi);
				line = line + " Count: " + msi.getCount() + " SuppVal: " + msi.getSuppValSum() + " || ";
			}
			System.out.println(line);
		}

	}

	/**
	 * Mean count of the level's entries, e.g. counts 2, 3 and 7 give 4.0; every level in levelMap
	 * holds at least one entry, so the divisor is not zero here.
	 */
	private float getAverageCountPerLevel(Collection<MySplitInfo> values) {
		int sum = 0;
		for (MySplitInfo msi : values) sum += msi.getCount();
		return (float) sum / values.size();
	}

	public MyGraph getLevelMapAsGraph() {

		GraphModel model = new DefaultGraphModel();
		GraphLayoutCache view = new GraphLayoutCache(model, new DefaultCellViewFactory(), true);
		MyGraph graph = new MyGraph(model, view);

		// One label cell per level plus at most one cell per accepted leaf, since leaves sharing a
		// key merge into one entry.
		int cellCount = levelMap.size() + leafCount;

		DefaultGraphCell[] cells = new DefaultGraphCell[cellCount];

		// Rows start at y 10 and move down 50 per level; within a row, cells start at x 40 and
		// step 265 apart.
		int y = 10;
		int index = 0;
		for (int lvl : levelMap.keySet()) {

			cells[index] = new DefaultGraphCell(new String(lvl + ":"));
			GraphConstants.setBounds(cells[index].getAttributes(), new Rectangle2D.Double(10, y, 30, 20));
			GraphConstants.setAutoSize(cells[index].getAttributes(), true);
			index++;

			float avgCount = getAverageCountPerLevel(levelMap.get(lvl).values());

			int levelXPos = 40;

			Comparator<MySplitInfo> comparatorSuppVal = new SuppValSumComparator();
			Comparator<MySplitInfo> comparatorCount = new CountComparator();
			MySplitInfo[] currentLevelSplitInfos = levelMap.get(lvl).values().toArray(new MySplitInfo[0]);
			// Cells in a row are laid out in CountComparator order.
			Arrays.sort(currentLevelSplitInfos, comparatorCount);
			for (MySplitInfo msi : currentLevelSplitInfos) {
				cells[index] = new DefaultGraphCell(msi);
				// Background is brighter orange when the count is at least the level average and
				// darker otherwise; a longest stretch above stretchThresholdForDisplayColor
				// overrides both with plain orange.
				GraphConstants.setBounds(cells[index].getAttributes(), new Rectangle2D.Double(levelXPos, y, 85, 25));

				// draw cell color depending on count per level
				if (msi.getCount() >= avgCount) GraphConstants.setBackground(cells[index].getAttributes(),
						Color.ORANGE.brighter());
				else GraphConstants.setBackground(cells[index].getAttributes(), Color.ORANGE.darker());

				// paint big stretches
				if (msi.getLongestStretch() > stretchThresholdForDisplayColor) GraphConstants.setBackground(
						cells[index].getAttributes(), Color.ORANGE);

				GraphConstants.setOpaque(cells[index].getAttributes(), true);
				GraphConstants.setBorderColor(cells[index].getAttributes(), Color.BLACK);
				GraphConstants.setAutoSize(cells[index].getAttributes(), true);

				index++;
				levelXPos = levelXPos + 265;
			}

			y += 50;

		}
		System.out.println("LeafCount: " + leafCount);

		graph.getGraphLayoutCache().insert(cells);

		// The listener finds the cell under a press and, for split cells, prints their sequence
		// names to stdout; level label cells hold a String and are ignored.
		addMouseListenerToGraph(graph);

		// Use ToolTipManager to enable tooltips
		ToolTipManager.sharedInstance().registerComponent(graph);

		return graph;
	}

	private void addMouseListenerToGraph(final MyGraph graph) {

		// Add a MouseListener to graph
		graph.addMouseListener(
				new MouseAdapter() {

					private JLabel currentLabel = null;

					public void mousePressed(MouseEvent e) {

						// Find Cell in model coordinates
						int x = e.getX();
						int y = e.getY();
						DefaultGraphCell cell = (DefaultGraphCell) graph.getFirstCellForLocation(x, y);

						// print the sequence names of a clicked split cell
						if (cell != null && cell.getUserObject() instanceof MySplitInfo) {

							MySplitInfo msi = (MySplitInfo) cell.getUserObject();
							String yNames = getYNames(msi);

							System.out.println(yNames);

						}
					}
				});

	}

	private String getSeqName(int pos) {
		return positionNameMap.get(pos);
	}

	/**
	 * Names follow msi's y positions, each followed by a comma, e.g. positions 0 and 2 give the
	 * first and third names plus trailing commas; a position missing from the split order is
	 * concatenated as "null".
	 */
	private String getYNames(MySplitInfo msi) {
		String line = "";
		for (Integer y : msi.getyPos()) {
			line = line + getSeqName(y) + ",";
		}
		return line;
	}

	/**
	 * Resets the collected levels and the leaf count; currentSplitString is left as it is.
	 */
	public void clearLevelMap() {
		levelMap.clear();
		leafCount = 0;
	}

	/**
	 * determines level of split string
	 */
	private LevelInfo getLevel(String splitString, ArrayList<Integer> xPos) {

		// Counts '.' and '*' separately on x and y positions, recording the y positions for each
		// symbol; other characters are skipped but still advance pos. Example: "..*." with xPos
		// [0, 1] gives two x dots, a y star at 2 and a y dot at 3, so the result is level 1 with
		// list [3].
		int xDot = 0;
		int xStar = 0;
		int yDot = 0;
		int yStar = 0;
		ArrayList<Integer> yStarList = new ArrayList<Integer>();
		ArrayList<Integer> yDotList = new ArrayList<Integer>();

		char[] splitChar = splitString.toCharArray();
		int pos = 0;

		for (char c : splitChar) {
			if (c == '.') {
				if (xPos.contains(pos)) xDot++;
				else {
					yDot++;
					yDotList.add(pos);
				}
			}
			else if (c == '*') {
				if (xPos.contains(pos)) xStar++;
				else {
					yStar++;
					yStarList.add(pos);
				}
			}
			pos++;
		}

		// Mixed symbols on x positions fit no level; otherwise the level is the number of y
		// positions that carry the same symbol as the x positions.
		if (xDot > 0 && xStar > 0) {
			return null;
		}

		else if (xDot > 0) {
			return new LevelInfo(yDot, yDotList);
		}
		else if (xStar > 0) {
			return new LevelInfo(yStar, yStarList);
		}

		else {
			// No '.' or '*' on any x position: reported on stderr and dropped.
			System.err.println("Level could not be detected for split!!");
			// TODO: write to file!
			return null;
		}

	}

	public TreeMap<Integer, TreeMap<String, MySplitInfo>> getLevelMap() {
		return levelMap;
	}

	/**
	 * @return the csvwriter
	 */
	public MyGraphCSVWriter getCsvwriter() {
		return csvwriter;
	}

}

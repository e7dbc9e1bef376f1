package at.TelnoLix.visual;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JPanel;

public abstract class GraphicPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	protected GUIManager manager = null;
	protected Dimension dimension = null;
	protected Double stepX = 0.0, stepY = 0.0;
	protected Group queryGroup = null;
	protected GraphicFrame parent = null;
	protected ArrayList<Integer> ignoredSequencesPositions = null, windowNos = null;
	protected String analysisType = null;
	
	public GraphicPanel(GUIManager managerGUI, GraphicFrame frame,
			Group queryGroup, ArrayList<Integer> ignoredSequencesPositions, String analysisType)
	{
		super();
		this.queryGroup = queryGroup;
		this.manager = managerGUI;
		this.parent = frame;
		this.ignoredSequencesPositions = ignoredSequencesPositions;
		this.windowNos = manager.getParameters().getWindowStartPos();
		this.analysisType = analysisType;
	}
	
	// special constructor for the ALL groups version
	public GraphicPanel(GUIManager managerGUI, GraphicFrame frame, String analysisType)
	{
		super();
		this.manager = managerGUI;
		this.parent = frame;
		this.windowNos = manager.getParameters().getWindowStartPos();
		this.analysisType = analysisType;
		// stays empty
		this.ignoredSequencesPositions = new ArrayList<Integer>();
	}
	
	protected void drawAxis(Graphics2D graphic2D)
	{
		// Needs at least one sequence, because firstEntry() of an empty map is null. The first
		// sequence's length is used for all sequences.
		int seqLength = manager.getData().getSequences().getSequences().firstEntry().getValue().getSequence().length();
		int stepSize = manager.getParameters().getStepSize(), windowSize = manager.getParameters().getWindowSize();

		int height = dimension.height;
		int width = dimension.width;
		// The Y axis must be drawn first: it sets stepY, which the X grid lines and horizontal
		// lines use.
		drawYAxis(graphic2D, height);
		drawXAxis(graphic2D, height, width, seqLength, stepSize, windowSize);
		if (parent.getItemLegend().isSelected())
		{
			System.out.println("calling it in drawAxis()");
			drawInvolvedGroups(graphic2D, width);
		}
	}
	
	protected void drawXAxis(Graphics2D graphic2D, int height, int width,
			int seqLength, int stepSize, int windowSize)
	{
		stepX = calculateStepX(width, seqLength, windowSize, stepSize);

		if (parent.getItemLegend().isSelected())
		{
			// With the legend shown, 150 px on the right are kept free for it; otherwise the
			// margin is 40 px.
			graphic2D.drawLine(40, height - 40, width - 150, height - 40);
			graphic2D.drawString("Position (bp)", (width - 150) / 2 - 10, height - 5);
		} 
		else
		{
			graphic2D.drawLine(40, height - 40, width - 40, height - 40);
			graphic2D.drawString("Position (bp)", (width - 40) / 2 - 10, height - 5);
		}
		
		// drawWidth - width covered by the plotted windows
		double drawWidth = (windowNos.size() - 1) * stepX;
		int[] values = new int[5];
		
		// This is the center of the first window. Integer division gives (200 + 1) / 2 = 100.
		values[0] = (windowSize + 1) / 2;
		// Needs a non-empty window list. For last start 1000 and window size 200, the labels are
		// 100, 350, 600, 850, 1100.
		int plottedLength = manager.getParameters().getWindowStartPos().get(manager.getParameters().getWindowStartPos().size() - 1);
		
		double step = drawWidth / 4.0;
		for (int i = 1; i < 5; i++) {
			values[i] = (i * plottedLength / 4) + values[0];
		}
		
		for (int i = 0; i < 5; i++)
		{
			if (parent.getItemLines().isSelected())
			{
				graphic2D.setColor(Color.LIGHT_GRAY);
				// The vertical grid line reaches 10 * stepY above the axis, which is the 100%
				// mark.
				graphic2D.drawLine((int) (40 + (step * i)), (int) (height - 40 - (10 * stepY)), (int) (40 + (step * i)), height - 40);
				graphic2D.setColor(Color.BLACK);
			}
			graphic2D.drawLine((int) (40 + (step * i)), height - 45, (int) (40 + (step * i)), height - 35);
			graphic2D.drawString(String.valueOf(values[i]), (int) (25 + (step * i)), height - 20);
		}
		drawGridX(graphic2D, height, width);
	}
	
	protected void drawGridX(Graphics2D graphic2D, int height, int width)
	{
		if (parent.getItemLines().isSelected())
		{
			// draws the horizontal lines
			for (int i = 1; i < 11; i++)
			{
				graphic2D.setColor(Color.LIGHT_GRAY);
				if (parent.getItemLegend().isSelected())
					graphic2D.drawLine(35, (int) (height - 40 - i * stepY),
							width - 150, (int) (height - 40 - i * stepY));
				else
					graphic2D.drawLine(35, (int) (height - 40 - i * stepY),
							width - 40, (int) (height - 40 - i * stepY));
			}
		}
	}
	
	protected void drawYAxis(Graphics2D graphic2D, int height)
	{
		if (parent.getItemSettings().isSelected())
		{
			graphic2D.drawLine(40, 70, 40, height - 35);
			// supports go from 0 to 100, not from 0 to 1
			// 11 numbers and 10 intervals
			stepY = (double) ((height - 115) / 10);
			graphic2D.drawString("Support (%)", 10, 60);
		} 
		else
		{
			graphic2D.drawLine(40, 30, 40, height - 35);
			graphic2D.drawString("Support (%)", 10, 20);
			stepY = (double) ((height - 75) / 10);
		}

		// Ticks and labels appear every 20%: 0, 20, 40, 60, 80, 100.
		for (int i = 0; i < 11; i += 2)
		{
			graphic2D.drawLine(35, (int) (height - 40 - i * stepY), 45,
					(int) (height - 40 - i * stepY));
			int position = 12;
			// The X offset depends on label width: three digits at 6, one digit at 16, two digits
			// at 12.
			if (i == 10)
				position = 6;
			else if (i == 0)
				position = 16;
			graphic2D.drawString(Integer.toString(i * 10), position,(int) (height - 40 - i * stepY.doubleValue()));
		}
	}
	
	/*
	 * calculates the step size of the X axis
	 */
	protected double calculateStepX(int width, int seqLength, int windowSize, int stepSize)
	{
		double w;
		// The margins are 40 px on the left plus 150 px for the legend or 40 px on the right.
		if (parent.getItemLegend().isSelected())
			w = width - 190;
		else
			w = width - 80;

		// -windowSize/2 to come to the center of the windows
		double length = (seqLength - (windowSize / 2));
		return w / length * stepSize;
	}
	
	protected ArrayList<Integer> getQueryPos()
	{
		ArrayList<Integer> queryPos = new ArrayList<Integer>();
		for (int i = 0; i < queryGroup.getSequences().size(); i++)
		{
			// Adds for every SequenceID in the Query array the position in splitorder to the array queryPos
			queryPos.add(getSeqPosition(queryGroup.getSequences().get(i)));
		}
		return queryPos;
	}
	
	// --------------------------------------------------------
	
	protected ArrayList<Integer> getGroupPos(Group group)
	{
		ArrayList<Integer> queryPos = new ArrayList<Integer>();
		for (int i = 0; i < group.getSequences().size(); i++)
		{
			// Adds for every SequenceID in the group the position in splitorder to the array queryPos
			queryPos.add(getSeqPosition(group.getSequences().get(i)));
		}
		return queryPos;
	}
	
	protected int getSeqPosition(Sequence currentSequence)
	{
		int position = 0;
		
		// gets the position in SplitOrder from the current sequence
		for (int i = 0; i < manager.getParameters().getSplitOrder().size(); i++)
		{
			// Keeps the last matching index. A name missing from the split order yields 0, the
			// same as the first position.
			if (manager.getParameters().getSplitOrder().get(i).equals(currentSequence.getName()))
				position = i;
		}
		return position;
	}
	
	/*
	 * two different chains through the sequences by returning a pattern - used
	 * to fill the boxes with a specific pattern which depends on the included
	 * sequences
	 */
	protected String getPattern(int splitLength, ArrayList<Integer> queryPos,
			ArrayList<Integer> seqs, ArrayList<Integer> excludedSeqs)
	{
		// For length 4, query {0}, seqs {2}, excluded {3}, the result is \*\.\*.|\.\*\.. — the
		// split and its complement. The backslashes make * and . literal in a regular expression,
		// while a bare . accepts any character at excluded positions.
		String pattern = "", star = "*", dot = ".";

		// fills up the pattern with dots or *
		for (int k = 0; k < splitLength; k++)
		{
			// if the current position k (position in splitOrder) is an excluded Sequence:
			// pattern.=".", else if it is a member of seqs
			if (excludedSeqs.contains(k))
				pattern += ".";
			else if (queryPos.contains(k) || seqs.contains(k))
				pattern += "\\" + star;
			else
				pattern += "\\" + dot;
		}

		pattern += "|";

		for (int k = 0; k < splitLength; k++)
		{
			if (excludedSeqs.contains(k))
				pattern += ".";
			else if (queryPos.contains(k) || seqs.contains(k))
				pattern += "\\" + dot;
			else
				pattern += "\\" + star;
		}

		return pattern;
	}
	
	protected abstract void drawInvolvedGroups(Graphics2D graphic2d, int width);
	
	public abstract void paintEPS(Graphics g);
	
	public void Update()
	{
		// The menu check boxes call this so the panel is redrawn with their new states.
		removeAll();
		repaint();
		revalidate();
	}
}

package at.TelnoLix.methods;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.MyGraph;
import at.TelnoLix.data.MyNode;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.data.Split;
import at.TelnoLix.data.TreePrinter;
import at.TelnoLix.gui.TelnoLixError;
import at.TelnoLix.manager.GUIManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * The class handling the splits
 *
 */
public class SplitCounter
{
    private GUIManager manager = null;
    private ArrayList<Integer> xPos = null;
    private String analysisType = null;
    private double suppValThresholdForStretch = 0;
    private int countThresholdForStretch = 0;
    private int countThresholdForDisplay = 0;
    private int longestStretchThresholdForColor = 0;
    private int numberOfWindows = 0;

    /**
     * constructor of this class
     *
     * @param manager
     *            - the parameter manager
     * @param x
     *            - the group containing the x koordinates
     * @param analysisType
     *            - the type of the analysis (Bootscan or Puzzlescan)
     * @param suppValThreshold
     *            - Support Thhreshold for coloring
     * @param countThresholdForStretch
     *            - Stretch Count Threshold for coloring
     * @param countThresholdForDisplay
     *            - Stretch Threshold for displaying
     * @param percentageOfAlignmentForStretchColor
     *            - Percentage of the alignment for streching
     */
    public SplitCounter(final GUIManager manager, final Group x,
            final String analysisType, final double suppValThreshold,
            final int countThresholdForStretch,
            final int countThresholdForDisplay,
            final int percentageOfAlignmentForStretchColor)
    {
        this.manager = manager;
        this.analysisType = analysisType;
        this.suppValThresholdForStretch = suppValThreshold;
        this.countThresholdForStretch = countThresholdForStretch;
        this.countThresholdForDisplay = countThresholdForDisplay;
        this.numberOfWindows = this.manager.getParameters().getWindowStartPos()
                .size();
        // The stretch length needed for coloring, in windows. For example, 40 windows at 25
        // percent gives (int)(40 * 25 / 100.0) = 10.
        this.longestStretchThresholdForColor = (int) (this.numberOfWindows
                * percentageOfAlignmentForStretchColor / 100.0);

        // add the split position of every strain of the group to xPos
        this.xPos = new ArrayList<Integer>();
        for (final Sequence s : x.getSequences())
        {
            // xPos holds each group member's column index in the split strings.
            this.xPos.add(this.getSeqPosition(s));
        }
    }

    /**
     * This function gets the position of a sequence in the splits file to build
     * query pattern positions.
     *
     * @param currentSequence
     *            - the current sequence
     */
    private int getSeqPosition(final Sequence currentSequence)
    {
        // A name missing from the split order yields 0, the same as the first column.
        int position = 0;
        for (int i = 0; i < this.manager.getParameters().getSplitOrder().size(); i++)
        {
            if (this.manager.getParameters().getSplitOrder().get(i)
                    .equals(currentSequence.getName()))
            {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * This function generates the patterns used in the grep searches later. It
     * generates all combinations for given Query and now query positions (in
     * the split). combination for now query positions ("." for all str except
     * those given). e.g.: 'ab' --> "a*b": ("*+...+" or "*....*")
     *
     * @param splitLength
     *            - the length of the splits
     * @param queryPosX
     *            - the x positions of the split
     * @param queryPosY
     *            - the y positions of this split
     * @return the pattern found
     */
    protected String getPattern(final int splitLength,
            final ArrayList<Integer> queryPosX,
            final ArrayList<Integer> queryPosY)
    {
        // For each (y, x) pair, two alternatives are built: '*' at y and x with '.' at all
        // unrelated columns, and the mirror image with '.' and '*' swapped. Other X columns get
        // the regex "." and match either sign. For length 4, X = [1] and Y = [3] the result is
        // "\.\*\.\*|\*\.\*\.".
        String pattern = "";
        final String star = "*";
        final String dot = ".";
        for (int i = 0; i < queryPosY.size(); i++)
        {
            for (int j = 0; j < queryPosX.size(); j++)
            {
                for (int k = 0; k < splitLength; k++)
                {
                    if (k == queryPosY.get(i))
                    {
                        pattern += "\\" + star;
                    }
                    else if (k == queryPosX.get(j))
                    {
                        pattern += "\\" + star;
                    }
                    else
                        if ((k != queryPosX.get(j)) && queryPosX.contains(k))
                    {
                        pattern += ".";
                    }
                    else
                    {
                        pattern += "\\" + dot;
                    }
                }
                pattern += "|";
                for (int k = 0; k < splitLength; k++)
                {
                    if (k == queryPosY.get(i))
                    {
                        pattern += "\\" + dot;
                    }
                    else if (k == queryPosX.get(j))
                    {
                        pattern += "\\" + dot;
                    }
                    else
                        if ((k != queryPosX.get(j)) && queryPosX.contains(k))
                    {
                        pattern += ".";
                    }
                    else
                    {
                        pattern += "\\" + star;
                    }
                }
                pattern += "|";
            }
        }
        // This drops the trailing "|". X and Y must both be non-empty, otherwise the pattern is
        // empty and substring(0, -1) throws.
        pattern = pattern.substring(0, pattern.length() - 1);

        return pattern;
    }

    /**
     * reads the stored splits, generates the in-memory tree and shows it as a
     * graph
     */
    public void readSplits()
    {
        Set<Map.Entry<String, ArrayList<Split>>> setSplits = null;
        if (this.analysisType.equals("Bootscan"))
        {
            setSplits = this.manager.getData().getSplitsBs().getSplits()
                    .entrySet();
        }
        else if (this.analysisType.equals("Puzzlescan"))
        {
            setSplits = this.manager.getData().getSplitsPuzzle().getSplits()
                    .entrySet();
        }
        else
        {
            new TelnoLixError(this.manager.getMainWindow(),
                    "unknown analysis Type!");

        }
        MyNode root = new MyNode(null, "");

        // iterate the splits and add to tree
        for (final Map.Entry<String, ArrayList<Split>> entry : setSplits)
        {
            for (final Split s : entry.getValue())
            {
                // Every stored occurrence of a split is added separately under its '*'/'.' string.
                root.addSplitWithWindow(s, entry.getKey(), 0,
                        this.manager.getParameters().getStepSize(),
                        this.suppValThresholdForStretch,
                        this.countThresholdForStretch);
            }
        }
        TreePrinter tp = new TreePrinter(this.xPos, this.manager,
                this.suppValThresholdForStretch,
                this.countThresholdForStretch,
                this.longestStretchThresholdForColor,
                this.countThresholdForDisplay);
        System.out.println("Number of windows : "+this.numberOfWindows +" (should be "+manager.getParameters().getMaxWindow()+")");

        // print to file
        tp.getCsvwriter().init();
        tp.printTree(root);

        tp.getCsvwriter().close();

        MyGraph simpleGraph = tp.getLevelMapAsGraph();
        JScrollPane pane = new JScrollPane(simpleGraph);
        simpleGraph.setContainerThisGraphIsIn(pane);

        JFrame f = new JFrame();
        f.getContentPane().add(pane);

        // pack sizes the frame to the scroll pane before it is shown.
        f.pack();
        f.setVisible(true);
    }
}

package at.TelnoLix.methods;

import at.TelnoLix.data.Sequence;
import at.TelnoLix.data.WindowSeqList;
import at.TelnoLix.manager.AbstractManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This class creates windows from the complete sequences.
 *
 */
public class WindowsCreater
{
    private AbstractManager manager = null;
    private WindowSeqList windows = null;

    /**
     * constructor
     *
     * @param manager
     *            - the Parameter manager
     */
    public WindowsCreater(final AbstractManager manager)
    {
        this.manager = manager;
        this.windows = new WindowSeqList();
        // The start positions are reset first, so positions from an earlier run are not kept.
        this.manager.getParameters()
                .setWindowStartPos(new ArrayList<Integer>());
        this.generateWindows();
        this.manager.getData().setWindows(this.windows);
    }

    /**
     * Creates the in memory windows from the sequences
     */
    private void generateWindows()
    {
        final int windowSize = this.manager.getParameters().getWindowSize();
        final int stepSize = this.manager.getParameters().getStepSize();

        final Set<Map.Entry<String, Sequence>> set = this.manager
                .getData().getSequences().getSequences().entrySet();
        final Iterator<Map.Entry<String, Sequence>> iter = set
                .iterator();

        // while exist sequences
        while (iter.hasNext())
        {
            final Map.Entry<String, Sequence> mapEntry = iter.next();
            // Only selected sequences contribute windows.
            if (mapEntry.getValue().getSelected())
            {
                final int l = mapEntry.getValue().getSequence().length();

                // a window starts every stepSize bases
                for (int i = 0; i < l; i += stepSize)
                {
                    // The check is strict, so a window ending exactly at the sequence end goes to
                    // the tail branch, which yields the same characters.
                    if ((i + windowSize) < l)
                    {
                        // creates subsequence depending on the base position
                        // (i) and windowsize
                        final String subString = mapEntry.getValue()
                                .getSequence().substring(i, i + windowSize);
                        final Sequence currentSeq = new Sequence(
                                mapEntry.getKey(), subString);

                        // register the window start position once
                        if (!this.manager.getParameters().getWindowStartPos()
                                .contains(i))
                        {
                            this.manager.getParameters().getWindowStartPos()
                                    .add(i);
                        }

                        // there existing any subsequences within the window
                        // number
                        if (this.windows.getWindows().containsKey(i))
                        {
                            // add subsequence to subsequence list
                            this.windows.getWindows().get(i).add(currentSeq);
                        }
                        else
                        {
                            final ArrayList<Sequence> list = new ArrayList<Sequence>();
                            // add current sequence and add this subsequence
                            // list to
                            // the window
                            list.add(currentSeq);
                            this.windows.getWindows().put(i, list);
                        }
                    }
                    // last window - create as many characters as possible
                    else if (i + (windowSize / 2) < l)
                    {
                        final String subString = mapEntry.getValue()
                                .getSequence().substring(i);
                        final Sequence currentSeq = new Sequence(
                                mapEntry.getKey(), subString);

                        // register the window start position once
                        if (!this.manager.getParameters().getWindowStartPos()
                                .contains(i))
                        {
                            this.manager.getParameters().getWindowStartPos()
                                    .add(i);
                        }

                        // there existing any subsequences within the window
                        // number
                        if (this.windows.getWindows().containsKey(i))
                        {
                            this.windows.getWindows().get(i).add(currentSeq);
                        }
                        else
                        {
                            final ArrayList<Sequence> list = new ArrayList<Sequence>();
                            list.add(currentSeq);
                            this.windows.getWindows().put(i, list);
                        }
                    }
                }
            }
        }

        // sort the window numbers
        this.sortWindowNumbers();
    }

    /**
     * sort the window numbers
     */
    private void sortWindowNumbers()
    {
        // Sequences are visited in map order and can differ in length, so positions may be
        // appended out of order. Later code indexes windows by list order.
        Collections.sort(this.manager.getParameters().getWindowStartPos());

    }
}

package at.TelnoLix.methods;

import at.TelnoLix.data.Quartets;
import at.TelnoLix.data.Split;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.manager.AbstractManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class reads the results and stores it to the data manager.
 *
 */
public class ResultReader
{
    private AbstractManager manager = null;
    private File prefix = null;

    /**
     * Constructor with Call of methods - this class stores the results from
     * files to the data manager
     */
    @SuppressWarnings("boxing")
    public ResultReader(final AbstractManager manager, final int win,
            final File prefix, final String analysisType)
            throws TelnoLixException
    {
        this.manager = manager;
        this.prefix = prefix;
        // Splits and tree are read for every analysis type. The .puzzle file is read only for
        // Puzzlescan.
        this.getResults(win, analysisType);

        // get quartets
        if (analysisType.equals("Puzzlescan"))
        {
            this.getQuartets(win);
        }
    }

    /**
     * This function reads the number of fully resolved, partly resolved and
     * unresolved quartets from the puzzle file.
     *
     * @param win
     *            - the current window
     */
    @SuppressWarnings("boxing")
    private void getQuartets(final int win) throws TelnoLixException
    {
        // open puzzle file
        BufferedReader bufferedReader = null;
        File puzzleFile = null;
        String line = null;
        // All result files share this prefix: .puzzle, .tree, .dist and .splits.
        puzzleFile = new File(this.prefix + ".puzzle");
        try
        {
            bufferedReader = new BufferedReader(new FileReader(
                    puzzleFile.getAbsolutePath()));

            // read file line by line
            while ((line = bufferedReader.readLine()) != null)
            {
                // regex to get number of fully resolved quartets for current
                // window
                Pattern resolvedPattern = Pattern
                        .compile("[\\s]*Fully resolved quartets:[\\s]*[0-9]+ \\(\\= ([0-9.]+)\\%\\)");
                // The pattern must match the whole line. Group 1 is the percentage in parentheses,
                // so "Fully resolved quartets: 120 (= 85.7%)" stores 85.7 for this window and
                // discards the count.
                Matcher matcher = resolvedPattern.matcher(line);
                if (matcher.matches())
                {
                    // The Quartets container is created on the first matching line, so it stays
                    // null if the file has none of the three lines.
                    if (this.manager.getData().getQuartets() == null)
                    {
                        this.manager.getData().setQuartets(new Quartets());
                    }
                    // store data to data manager
                    if (!this.manager.getData().getQuartets().getResolved()
                            .containsKey(win))
                    {
                        // The first value found for a window is kept, and later matching lines for
                        // the same window are ignored.
                        this.manager.getData().getQuartets().getResolved()
                                .put(win, Float.parseFloat(matcher.group(1)
                                        .toString()));
                    }
                    // A line matches at most one of the three patterns, so the remaining checks
                    // are skipped.
                    continue;
                }

                // regex to get number of partly resolved quartets for current
                // window
                Pattern partlyPattern = Pattern
                        .compile("[\\s]*Partly resolved quartets:[\\s]*[0-9]+ \\(\\= ([0-9.]+)\\%\\)");
                matcher = partlyPattern.matcher(line);
                if (matcher.matches())
                {
                    if (this.manager.getData().getQuartets() == null)
                    {
                        this.manager.getData().setQuartets(new Quartets());
                    }

                    // store data to data manager
                    if (!this.manager.getData().getQuartets().getPartly()
                            .containsKey(win))
                    {
                        this.manager.getData().getQuartets().getPartly()
                                .put(win, Float.parseFloat(matcher.group(1)
                                        .toString()));
                    }
                    continue;
                }

                // regex to get number of unresolved quartets for current window
                Pattern unresolvedPattern = Pattern
                        .compile("[\\s]*Unresolved quartets:[\\s]*[0-9]+ \\(\\= ([0-9.]+)\\%\\)");
                matcher = unresolvedPattern.matcher(line);
                if (matcher.matches())
                {
                    if (this.manager.getData().getQuartets() == null)
                    {
                        this.manager.getData().setQuartets(new Quartets());
                    }

                    // store data to data manager
                    if (!this.manager.getData().getQuartets().getUnresolved()
                            .containsKey(win))
                    {
                        this.manager.getData().getQuartets().getUnresolved()
                                .put(win, Float.parseFloat(matcher.group(1)
                                        .toString()));
                    }
                    continue;
                }
            }
            bufferedReader.close();
        }
        catch (final FileNotFoundException e)
        {
            throw new TelnoLixException("Couldn't find puzzle file: "
                    + puzzleFile.getName(), e);
        }
        catch (final IOException e)
        {
            throw new TelnoLixException("Couldn't read puzzle file: "
                    + puzzleFile.getName(), e);
        }
    }

    /**
     * This function opens the puzzle result file and gets all the results
     * needed from the file.
     *
     * @param win
     *            - the current window
     * @param analysisType
     *            - the type of the analysis
     * @throws TelnoLixException
     */
    private void getResults(final int win, final String analysisType)
            throws TelnoLixException
    {
        // Splits are read before the tree, and reading the splits also replaces the split order
        // from the .dist file.
        this.getSplits(win, analysisType);
        this.getTree(win, analysisType);
    }

    /**
     * This function reads the tree from the treefile generated in a
     * puzzlescan.
     *
     * @param win
     *            - the current window
     * @param analysisType
     *            - the analysis type
     */
    @SuppressWarnings("boxing")
    private void getTree(final int win, final String analysisType)
            throws TelnoLixException
    {
        // open treefile
        BufferedReader bufferedReader = null;
        final File file;
        String line = null;
        file = new File(this.prefix + ".tree");
        try
        {
            bufferedReader = new BufferedReader(new FileReader(
                    file.getAbsolutePath()));
            String tree = "";

            // read line by line
            while ((line = bufferedReader.readLine()) != null)
            {
                line.replaceAll("\n", "");
                // Lines are joined without separators, so a tree spread over several lines is
                // stored as one string.
                tree += line;
            }

            // store data to data manager
            if (analysisType.equals("Bootscan"))
            {
                // first tree in whole alignment does not necessarily be the
                // first tree in window 0
                if (!this.manager.getData().getTreesBs().getTrees()
                        .containsKey(win))
                {
                    this.manager.getData().getTreesBs().getTrees()
                            .put(win, tree);
                }
            }
            else if (analysisType.equals("Puzzlescan"))
            {
                // As for Bootscan, the first tree stored for a window is kept.
                if (!this.manager.getData().getTreesPuzzle().getTrees()
                        .containsKey(win))
                {
                    this.manager.getData().getTreesPuzzle().getTrees()
                            .put(win, tree);
                }
            }
            bufferedReader.close();
        }
        catch (final FileNotFoundException e)
        {
            throw new TelnoLixException(
                    "Couldn't find TREE-PUZZLE treefile: " + file.getName(), e);
        }
        catch (final IOException e)
        {
            throw new TelnoLixException(
                    "Couldn't read TREE-PUZZLE treefile: " + file.getName(), e);
        }
    }

    /**
     * This function reads the splits order from the distance file generated in
     * a puzzlescan.
     */
    private void getSplitOrder() throws TelnoLixException
    {
        // open dist file
        BufferedReader bufferedReader = null;
        File distFile;
        String line;
        // A fresh list replaces the split order on every call, so it always reflects the .dist
        // file of the latest window read.
        this.manager.getParameters().setSplitOrder(new ArrayList<String>());
        distFile = new File(this.prefix + ".dist");
        try
        {
            bufferedReader = new BufferedReader(new FileReader(distFile));

            // First line gives number of strains in alignment
            bufferedReader.readLine();

            // read line by line
            while ((line = bufferedReader.readLine()) != null)
            {
                // get strain name
                final Pattern pattern = Pattern.compile("([^\\s]+)[^\\n]*");
                // Group 1 is the line's first token. For "seqA 0.00 0.12" it adds "seqA". Blank
                // lines and lines starting with whitespace don't match, so wrapped distance rows
                // add no names.
                final Matcher matcher = pattern.matcher(line);
                if (matcher.matches())
                {
                    this.manager.getParameters().getSplitOrder()
                            .add(matcher.group(1));
                }
            }

            bufferedReader.close();
        }
        catch (final FileNotFoundException e)
        {
            throw new TelnoLixException("Couldn't find dist file: "
                    + distFile.getName(), e);
        }
        catch (final IOException e)
        {
            throw new TelnoLixException("Couldn't read dist file: "
                    + distFile.getName(), e);
        }
    }

    /**
     * This function reads the splits from the splits file generated in a
     * bootscan or puzzlescan.
     *
     * @param win
     *            - the current window
     * @param analysisType
     *            - the type of the analysis
     * @throws TelnoLixException
     *             on error
     */
    @SuppressWarnings("boxing")
    private void getSplits(final int win, final String analysisType)
            throws TelnoLixException
    {
        // open splits file
        File splitFile;
        String line;
        splitFile = new File(this.prefix + ".splits");
        // The split order is read first, so the strain names line up with the columns of this
        // window's split strings.
        this.getSplitOrder();
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(
                splitFile.getAbsolutePath())))
        {

            // read line by line
            while ((line = bufferedReader.readLine()) != null)
            {
                // regex to get the needed parts fo the file (sequencestring and
                // branch supportvalue)
                final Pattern pattern = Pattern
                        .compile("([\\*\\.]*)\\t([0-9.]*)");
                // A matching line is a run of '*' and '.', one tab, then the support value.
                // "**..*\t87.5" gives split "**..*" with support 87.5 for this window.
                final Matcher matcher = pattern.matcher(line);
                if (matcher.matches())
                {
                    // generate Split object
                    final Split currentSplit = new Split(win, Float
                            .parseFloat(matcher.group(2).toString()));

                    // store data to data manager
                    if (analysisType.equals("Bootscan"))
                    {
                        // Splits are grouped under their '*'/'.' string. For an analysis type
                        // other than these two, lines are parsed but nothing is stored.
                        this.manager.getData().getSplitsBs()
                                .addSplit(currentSplit,
                                matcher.group(1).toString());
                    }
                    else if (analysisType.equals("Puzzlescan"))
                    {
                        this.manager.getData().getSplitsPuzzle()
                                .addSplit(currentSplit,
                                matcher.group(1).toString());
                    }
                }
            }
        }
        catch (final FileNotFoundException e)
        {
            e.printStackTrace();
            throw new TelnoLixException("Couldn't find split file: "
                    + splitFile.getName(), e);
        }
        catch (final IOException e)
        {
            throw new TelnoLixException("Couldn't read split file: "
                    + splitFile.getName(), e);
        }

    }
}

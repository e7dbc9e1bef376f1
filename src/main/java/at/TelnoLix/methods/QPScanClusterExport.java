package at.TelnoLix.methods;

import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.files.FileCreater;
import at.TelnoLix.manager.AbstractManager;
import at.TelnoLix.manager.ClusterManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class exports the puzzlescan data to files usable by a queueing system.
 *
 */
public class QPScanClusterExport
{
    private ClusterManager manager = null;
    private File parFile = null;
    private File clusterFile;
    private FileWriter writer;

    /**
     * Constructor - creates everything needed for clustering (except for split
     * files)
     */
    public QPScanClusterExport(final ClusterManager manager) throws TelnoLixException
    {
        this.manager = manager;
        // The script goes to the manager's temp folder, next to puzzle.param and the per-window
        // input files that run() creates.
        this.clusterFile = new File(this.manager.getTempFolder()
                + File.separator + ClusterManager.SCRIPT_NAME);
        try (FileWriter scriptWriter = new FileWriter(this.clusterFile))
        {
            this.writer = scriptWriter;
            // The manager's header is written before any tree-puzzle call lines, so every call in
            // the script comes after it.
            this.writer.write(this.manager.getHeader());
            // run() must come after the writer is opened, because runQPScan writes its call lines
            // through this.writer.
            this.run();
        }
        catch (IOException e)
        {
            throw new TelnoLixException("Couldn't generate cluster file ...", e);
        }
    }

    /**
     * This function creates the input files, the parameter file and the
     * tree-puzzle calls of the cluster file.
     */
    public void run() throws TelnoLixException
    {
        this.generateInputFilesForPuzzle();
        // The parameter file must exist before runQPScan, because callTreePuzzle reads parFile's
        // name and parFile is null until createParamFiles sets it.
        this.createParamFiles();
        this.runQPScan();
    }

    /**
     * The actual method that produces the cluster file.
     *
     * @throws TelnoLixException
     */
    @SuppressWarnings("boxing")
    private void runQPScan() throws TelnoLixException
    {
        // update counter and status information
        final double percentage = 100.0 / this.manager.getParameters()
                .getWindowStartPos().size();
        // Each window adds 100/n percent, truncated. With 8 windows, after the 3rd call the
        // counter shows (int)(3 * 12.5) = 37. The final call after the loop sets exactly 100,
        // because truncation can leave the counter below it.
        int count = 0;

        // add one tree-puzzle call for every window
        for (int i = 0; i < this.manager.getParameters().getWindowStartPos()
                .size(); i++)
        {
            this.callTreePuzzle(this.manager.getParameters()
                    .getWindowStartPos().get(i));

            count++;
            this.manager.setCounter((int) (count * percentage), i + 1, -1);
        }
        // completed window -> set counter to 100%
        this.manager.setCounter(100, this.manager.getParameters()
                .getWindowStartPos().size(), -1);
    }

    /**
     * Adds one tree-puzzle call for clustering.
     *
     * @param win
     *            - the current window
     * @throws TelnoLixException
     */
    private void callTreePuzzle(final int win) throws TelnoLixException
    {
        // The input file number is the window start position plus one, so the window starting at 0
        // reads input1.phy and the one starting at 200 reads input201.phy.
        final int buffer = win + 1;
        // ${BINARY} and ${CURRDIR} stay unexpanded here and are resolved by the shell when the
        // script runs.
        final String commandString = "./${BINARY} -wsnex -wsf -param=${CURRDIR}/"
                + this.parFile.getName() + " ${CURRDIR}/input" + buffer + ".phy";
        try
        {
            this.writer.write(commandString + "\n");
        }
        catch (final IOException e)
        {
            throw new TelnoLixException("Couldn't write cluster file.");
        }
    }

    /**
     * Creates phylip files and the alignment file for puzzlescan.
     */
    private void generateInputFilesForPuzzle() throws TelnoLixException
    {
        final FileCreater fileCreater = new FileCreater(this.manager);
        fileCreater.generatePhylipForEachWindow("Puzzlescan");
        fileCreater.updateInputAlignmentFile("Puzzlescan");
    }

    /**
     * Creates the parameter file needed for tree-puzzle.
     */
    private void createParamFiles() throws TelnoLixException
    {
        this.parFile = createParamFile(this.manager);
    }

    /**
     * Writes puzzle.param into the manager's temp folder (also for QPScan).
     */
    static File createParamFile(final AbstractManager manager) throws TelnoLixException
    {
        final String model = manager.getParameters().getModel();
        final File parFile = new File(manager.getTempFolder() + File.separator
                + "puzzle.param");
        try (FileWriter writer = new FileWriter(parFile))
        {
            // The file is a sequence of answers read in order: "n" followed by the replicate
            // count, then the model options, then the frequency options, and finally "y".
            writer.write("n\n" + manager.getParameters()
                    .getNumberReplicatesPuzzle().toString() + "\n");
            // option m for TN
            if (model.equals("TN"))
            {
                writer.write("m\n");
            }
            // option m twice for GTR
            else if (model.equals("GTR") || model.equals("manual"))
            {
                writer.write("m\nm\n");
                if (model.equals("manual"))
                {
                    if (manager.getParameters().getManualModel()
                            .isEmpty())
                    {
                        throw new TelnoLixException(
                                "Invalid manual GTR model");
                    }
                    for (int i = 0; i < manager.getParameters()
                            .getManualModel().size(); i++)
                    {
                        writer.write((i + 1) + "\n"
                                + manager.getParameters().getManualModel()
                                .get(i) + "\n");
                    }
                }
            }

            // option f (and if necessary the character frequencies)
            if (manager.getParameters().getCharacterFrequency()
                    .equals("Uniform"))
            {
                // Only three frequencies of 25 % are written, because the fourth follows from all
                // four summing to 100 %.
                writer.write("f\n");
                writer.write("25\n");
                writer.write("25\n");
                writer.write("25\n");
            }
            else if (manager.getParameters().getCharacterFrequency()
                    .equals("Manually"))
            {
                // An empty list is rejected before "f" is written, so the option is never written
                // without values.
                if (manager.getParameters().getCharacters().isEmpty())
                {
                    throw new TelnoLixException(
                            "Invalid Manual Character Frequencies");
                }
                writer.write("f\n");
                // TREE-PUZZLE takes the first three in percent
                for (int i = 0; i < 3; i++)
                {
                    writer.write(100 * manager.getParameters().getCharacters()
                            .get(i) + "\n");
                }
            }

            // "y" is written last, after all options have been set.
            writer.write("y\n");

            return parFile;
        }
        catch (final IOException e)
        {
            throw new TelnoLixException(
                    "Exception occured while generating parameter file.", e);
        }
    }
}

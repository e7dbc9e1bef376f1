package at.TelnoLix.manager;

import at.TelnoLix.data.DataObject;
import at.TelnoLix.data.Parameters;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.files.FileCreater;
import at.TelnoLix.files.InputFileReader;
import at.TelnoLix.main.Main;
import at.TelnoLix.methods.MLBootscan;
import at.TelnoLix.methods.QPScanClusterExport;
import at.TelnoLix.methods.WindowsCreater;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Command-line run with -cluster: instead of computing, the constructor exports everything a
 * cluster (or a plain "sh cluster.sh") needs to run the scan, into one new folder beside the
 * input alignment, /data/aln.phy giving /data/telnolix_cluster_<current date>/ with
 * <ul>
 * <li>cluster.sh: a header (see {@link #getHeader()}) and one program call per line: per window
 * one TREE-PUZZLE call (QP scan), or per window and replicate one IQPNNI call (ML bootscan);</li>
 * <li>input&lt;start+1&gt;.phy per window, newInputAlignment.phy and puzzle.param or
 * iqpnni.param, which the calls read;</li>
 * <li>a copy of the alignment and telnolix.info, which "telnolix -cluster_import" reads
 * (see CLClusterManager) to collect the results into a project file.</li>
 * </ul>
 */
public class ClusterManager extends AbstractManager {

    /** Name of the script written into the cluster folder. */
    public static final String SCRIPT_NAME = "cluster.sh";

    /** Name of the info file written into the cluster folder. */
    public static final String INFO_NAME = "telnolix.info";

    private File scriptFile = null;
    private File infoFile = null;

    /** Last window printed by setCounter, so a repeated report is not printed twice. */
    private int lastWindow = -1;

    /**
     * Does the whole export. Errors are printed as a warning, like CLManager does.
     */
    public ClusterManager(Parameters parameters) {
        this.parameters = parameters;
        this.data = new DataObject();
        this.reconstructionCanceled = false;

        try {
            startReconstructions();
            System.out.println("\nCluster folder : " + path(getTempFolder()));
            System.out.println("Cluster script : " + path(scriptFile));
            System.out.println("Info file      : " + path(infoFile));
            System.out.println("\nRun the script (e.g. \"sh " + path(scriptFile)
                    + "\"), then import the results with \"telnolix -cluster_import "
                    + path(infoFile) + "\".");
        }
        catch (TelnoLixException e) {
            createWarning(e.getMyMessage());
        }
    }

    @Override
    public void createWarning(String message) {
        Main.createWarning(message);
    }

    /**
     * Loads the alignment, makes the windows, checks the parameters and writes the cluster
     * folder. The info file is written last, so it exists only for a complete export.
     */
    @Override
    public void startReconstructions() throws TelnoLixException {
        new InputFileReader(parameters.getInputFile().getAbsoluteFile(), this);
        new WindowsCreater(this);
        checkParameters();

        // <input folder>/telnolix_cluster_<current date>/
        createTempFolderInInputFileDirectory("cluster");
        String alignmentName = copyAlignment();

        if (parameters.getMethod().equals("ML bootscan")) {
            exportMLBootscan();
        }
        else {
            new QPScanClusterExport(this);
        }
        scriptFile = new File(getTempFolder(), SCRIPT_NAME);
        scriptFile.setExecutable(true);

        writeInfoFile(alignmentName);
    }

    /**
     * The lines cluster.sh starts with. They set CURRDIR to the folder holding the script
     * (where all input and result files are) and BINARY to the program's file name, and change
     * into the folder holding the program, so that the calls "./${BINARY} ... ${CURRDIR}/..."
     * work whatever folder the script is started from. The program is TREE-PUZZLE for QP scan
     * and IQPNNI for ML bootscan.
     */
    public String getHeader() {
        boolean bootscan = parameters.getMethod().equals("ML bootscan");
        String program = bootscan ? parameters.getPaths().getIqpnniPath() : parameters.getPaths().getPuzzlePath();
        File binary = new File(program).getAbsoluteFile();

        StringBuilder header = new StringBuilder();
        header.append("#!/bin/sh\n");
        header.append("# TelnoLix cluster script (").append(bootscan ? "ML bootscan" : "QP scan").append("). Each line after this\n");
        header.append("# header is an independent ").append(bootscan ? "IQPNNI" : "TREE-PUZZLE").append(" call; run them all with \"sh ").append(SCRIPT_NAME).append("\"\n");
        header.append("# from any folder (each needs the lines of this header), then import the results with\n");
        header.append("#   telnolix -cluster_import <this folder>/").append(INFO_NAME).append("\n");
        header.append("set -e\n");
        header.append("CURRDIR=$(cd \"$(dirname \"$0\")\" && pwd)\n");
        header.append("BINARY=").append(quote(binary.getName())).append("\n");
        header.append("cd ").append(quote(binary.getParent())).append("\n");
        return header.toString();
    }

    /**
     * Prints the progress of the export, one line per window.
     */
    @Override
    public void setCounter(Integer counter, Integer window, Integer bootscan) {
        this.counter = counter;
        if (window.intValue() == lastWindow) {
            return;
        }
        lastWindow = window.intValue();
        String prefix = parameters.getMethod().equals("ML bootscan") ? "BS" : "PS";
        System.out.println(prefix + ": Win:" + window + "/" + parameters.getWindowStartPos().size() + " (" + counter + "%)");
    }

    /**
     * Does nothing: a cluster export writes no project file.
     */
    @Override
    public void writeProjectFile(File file) {
    }

    /**
     * For ML bootscan: the per-window input files, the IQPNNI parameter file and a script with
     * one IQPNNI call per window and replicate, as MLBootscan makes them, writing
     * tree_<start+1>_<replicate>.iqpnni.treefile into the cluster folder.
     */
    private void exportMLBootscan() throws TelnoLixException {
        FileCreater fileCreater = new FileCreater(this);
        fileCreater.generatePhylipForEachWindow("Bootscan");
        fileCreater.updateInputAlignmentFile("Bootscan");
        File iqpnniParam = MLBootscan.createIqpnniParamFile(this);

        ArrayList<Integer> starts = parameters.getWindowStartPos();
        int replicates = parameters.getNumberReplicatesBs().intValue();
        File script = new File(getTempFolder(), SCRIPT_NAME);
        try {
            FileWriter writer = new FileWriter(script);
            writer.write(getHeader());
            for (int w = 0; w < starts.size(); w++) {
                int buffer = starts.get(w) + 1;
                for (int i = 0; i < replicates; i++) {
                    writer.write("./${BINARY} -bs -prefix \"${CURRDIR}/tree_" + buffer + "_" + i
                            + "\" \"${CURRDIR}/input" + buffer + ".phy\" -param \"${CURRDIR}/"
                            + iqpnniParam.getName() + "\"\n");
                }
                setCounter((int) (100.0 * (w + 1) / starts.size()), w + 1, replicates);
            }
            writer.close();
        }
        catch (IOException e) {
            throw new TelnoLixException("Couldn't generate cluster file " + script.getAbsolutePath(), e);
        }
    }

    /**
     * Copies the alignment into the cluster folder, where the info file's input= names it.
     * The copy keeps the file name (extension included, which InputFileReader needs), with
     * white space replaced, as input= takes no spaces.
     *
     * @return the name of the copy
     */
    private String copyAlignment() throws TelnoLixException {
        String name = parameters.getInputFile().getName().replaceAll("\\s", "_");
        File copy = new File(getTempFolder(), name);
        try {
            Files.copy(parameters.getInputFile().toPath(), copy.toPath());
        }
        catch (IOException e) {
            throw new TelnoLixException("Couldn't copy the alignment to " + copy.getAbsolutePath(), e);
        }
        return name;
    }

    /**
     * Writes telnolix.info in the form CLClusterManager.readClusterInfoFile reads, e.g.
     * <pre>
     * input=aln.phy
     * winsize=500
     * stepsize=25
     * REP_QPSCAN=1000
     * model=HKY
     * method=QPSCAN
     * windows=37
     * </pre>
     * with REP_MLBSCAN= and method=MLBSCAN for ML bootscan, and a last line
     * "gtrrates=AC AG AT CG CT GT" (single spaces) for the manual GTR model.
     */
    private void writeInfoFile(String alignmentName) throws TelnoLixException {
        boolean bootscan = parameters.getMethod().equals("ML bootscan");
        infoFile = new File(getTempFolder(), INFO_NAME);
        try {
            FileWriter writer = new FileWriter(infoFile);
            writer.write("input=" + alignmentName + "\n");
            writer.write("winsize=" + parameters.getWindowSize() + "\n");
            writer.write("stepsize=" + parameters.getStepSize() + "\n");
            if (bootscan) {
                writer.write("REP_MLBSCAN=" + parameters.getNumberReplicatesBs() + "\n");
            }
            else {
                writer.write("REP_QPSCAN=" + parameters.getNumberReplicatesPuzzle() + "\n");
            }
            writer.write("model=" + parameters.getModel() + "\n");
            writer.write("method=" + (bootscan ? "MLBSCAN" : "QPSCAN") + "\n");
            writer.write("windows=" + parameters.getWindowStartPos().size() + "\n");
            if (parameters.getModel().equals("manual")) {
                StringBuilder rates = new StringBuilder();
                for (Double rate : parameters.getManualModel()) {
                    rates.append(rates.length() == 0 ? "" : " ").append(rate);
                }
                writer.write("gtrrates=" + rates + "\n");
            }
            writer.close();
        }
        catch (IOException e) {
            throw new TelnoLixException("Couldn't write the cluster info file " + infoFile.getAbsolutePath(), e);
        }
    }

    private void checkParameters() throws TelnoLixException {
        int length = data.getSequences().getSequences().lastEntry().getValue().getSequence().length();
        if (parameters.getWindowSize() > length) {
            throw new TelnoLixException("Please specify a smaller window size. The current window size is bigger than the sequence length.");
        }
        if (parameters.getStepSize() > length) {
            throw new TelnoLixException("Please specify a smaller step size. The current step size is bigger than the sequence length.");
        }
        Integer replicates = parameters.getMethod().equals("ML bootscan")
                ? parameters.getNumberReplicatesBs() : parameters.getNumberReplicatesPuzzle();
        if (replicates < 1) {
            throw new TelnoLixException("Number of replicates needs to be bigger than 0.");
        }
    }

    /** The absolute path without "." and ".." parts. */
    private static String path(File file) {
        return file.toPath().toAbsolutePath().normalize().toString();
    }

    /** Quotes a string for sh: 'it'\''s'. */
    private static String quote(String s) {
        return "'" + s.replace("'", "'\\''") + "'";
    }
}

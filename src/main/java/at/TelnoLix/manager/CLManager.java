/*
 * Runs one local reconstruction from command-line parameters. The constructor calls
 * startReconstructions, which loads the alignment, builds windows, validates sizes and replicate
 * counts, makes a temp folder and runs ML bootscan or QP scan. The project file is then written
 * only if the cancel flag was cleared and stayed clear. The bsRun and puzzleRun flags, set when a
 * method finishes, are passed to ProjectFileWriter to mark which method ran. Workers report
 * progress through setCounter, which prints one status line with elapsed time.
 */
package at.TelnoLix.manager;

import at.TelnoLix.data.DataObject;
import at.TelnoLix.data.Parameters;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.files.InputFileReader;
import at.TelnoLix.files.ProjectFileWriter;
import at.TelnoLix.methods.MLBootscan;
import at.TelnoLix.methods.QPScan;
import at.TelnoLix.methods.WindowsCreater;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import pal.alignment.Alignment;
import pal.alignment.AlignmentBuilder;
import pal.alignment.AlignmentUtils;
import pal.datatype.DataType;
import pal.datatype.DataTypeTool;

/**
 * Command-line run. The constructor loads the alignment, checks parameters, runs one method and
 * writes <input>.telnolix next to the input, so /data/aln.fasta gives /data/aln.fasta.telnolix.
 */
public class CLManager extends AbstractManager {
    
    /**
     * Always this instance, passed to workers as an AbstractManager.
     */
    private AbstractManager manager = null;
    /**
     * Time the scan began, in milliseconds; setCounter measures elapsed time from it.
     */
    private long start;

    boolean bsRun;
    boolean puzzleRun;

    public CLManager(Parameters parameters) {
        
        bsRun = false;
        puzzleRun = false;

        manager = this;
        this.parameters = parameters;
        this.data = new DataObject();
        
        try {
            // A TelnoLixException from the run, or a run left canceled by its own error, skips
            // writing the project file.
            startReconstructions();
            if (reconstructionCanceled) return;
            
            File f = new File(parameters.getInputFile().getParentFile() + File.separator + parameters.getInputFile().getName() + ".telnolix");
            writeProjectFile(f);
            System.out.println("\n\nResult file is saved ... " + f.getAbsolutePath());
        }
        catch(TelnoLixException e) {
            createWarning(e.getMyMessage());
        }
            
    }
    
    @Override
    public void createWarning(String message) {
        System.err.println("\n\n ------------------------");
        System.err.println(" !!! ERROR !!!");
        System.err.println(" ------------------------");
        System.err.println(" " + message + "\n\n");
    }
    
    /**
     * Loads the input alignment in <i>fasta</i> or <i>phylip</i> format.
     * 
     * @param file
     * @return success or not
     */
    public boolean loadFile(File file) {
        // On success the input file is recorded; on failure the error is printed and false
        // returned, so the caller stops without raising.
        try
        {
            new InputFileReader(file, manager);
            parameters.setInputFile(file);
            return true;
        }
        catch(TelnoLixException ex) {
           createWarning(ex.getMyMessage());
        }
        return false;
    }



    @Override
    public void startReconstructions() throws TelnoLixException {
        // A failed load returns here with the cancel flag still true, so the constructor skips the
        // project file.
        if (!loadFile(parameters.getInputFile())) return;
        new WindowsCreater(manager);

        // Runs after the load and WindowsCreater, since the size checks read the loaded sequences.
        checkParameters();

        createTempFolderInInputFileDirectory("tmp");
        parameters.setResultFile(parameters.getInputFile().getParentFile());

        start = System.currentTimeMillis();
        // Cleared only once every check has passed; an exception before this point leaves the run
        // counted as canceled.
        reconstructionCanceled = false;

        if(parameters.getMethod().equals("ML bootscan")) {
                MLBootscan bootscan = new MLBootscan(manager);
                bootscan.run();
                bsRun = true;
        }
        else {
                QPScan puzzlescanning = new QPScan(manager);
                puzzlescanning.start();
                // QPScan runs on its own thread; this loop spins until it ends, so puzzleRun and
                // the project file follow the finished scan.
                while(puzzlescanning.isAlive()) { }
                puzzleRun = true;
        }
    }

    private void checkWindowSize() throws TelnoLixException {
         try {
            // Compares with the length of the last entry in the sequence map, not every sequence:
            // a window of 500 against a last sequence of 400 fails, while a window equal to the
            // length passes.
            if(parameters.getWindowSize() > manager.getData().getSequences().getSequences().lastEntry().getValue().getSequence().length()) {
                throw new TelnoLixException("Please specify a smaller window size. The current window size is bigger than the sequence length.");
            }
         } catch(NumberFormatException e){ throw new TelnoLixException("Invalid format for <window size> e.g. -win=500.", e); }
    }

    private void checkStepSize() throws TelnoLixException {
        try {
            // Same rule for the step size: a step of 50 on a last sequence 40 long fails.
            if(parameters.getStepSize() > manager.getData().getSequences().getSequences().lastEntry().getValue().getSequence().length()) {
                throw new TelnoLixException("Please specify a smaller step size. The current step size is bigger than the sequence length.");
            }
        }
        catch(NumberFormatException e) {
            throw new TelnoLixException("Invalid format for <step size> e.g. -step=50.", e);
        }
    }


    private void checkReplicates() throws TelnoLixException {
        try {
            // Only the selected method's count is checked, so the other method's replicate value
            // is never validated.
            if(parameters.getMethod().equals("ML bootscan")) {
                if(parameters.getNumberReplicatesBs() < 1) {
                    throw new TelnoLixException("Number of replicates needs to be bigger than 0.");
                }
            }
            else if(parameters.getMethod().equals("QP scan")) {
                if(parameters.getNumberReplicatesPuzzle() < 1) {
                    throw new TelnoLixException("Number of replicates needs to be bigger than 0.");
                }
            }
        }
        catch(NumberFormatException e) {
            throw new TelnoLixException("Invalid format for <number of replicates> e.g. replicates=500.", e);
        }
    }

    private void checkParameters() throws TelnoLixException {
        checkWindowSize();
        checkStepSize();
        checkReplicates();
    }

    /**
     * Makes the temp folder under the given directory, writes the loaded alignment there as
     * inputAlignment.phy and switches the input file to that copy; a write failure is printed and
     * the input file stays unchanged.
     */
    public void createTempFolder(String directory) {
        super.createTempFolder(directory, "tmp");

        try {
            writePhyFile();
            parameters.setInputFile(new File(this.manager.getTempFolder().getAbsolutePath() + File.separator + "inputAlignment.phy"));
        } catch(TelnoLixException e) { createWarning(e.getMyMessage()); }
    }

    /**
     * Converts each loaded sequence, in the map's iteration order, to nucleotide states with PAL,
     * builds one alignment and prints it with AlignmentUtils to inputAlignment.phy in the temp
     * folder, replacing any earlier content. I/O errors become TelnoLixException.
     */
    private void writePhyFile() throws TelnoLixException {
        ArrayList<Sequence> sequences = new ArrayList<Sequence>();
        Set<Map.Entry<String, Sequence>> set = this.manager.getData().getSequences().getSequences().entrySet();
        Iterator<Map.Entry<String, Sequence>> iter = set.iterator();
        while (iter.hasNext()) {
                Map.Entry<String, Sequence> mapEntry = iter.next();
                sequences.add(mapEntry.getValue());
        }

        AlignmentBuilder alignmentBuilder = new AlignmentBuilder(sequences.size());
        DataType dataType = DataTypeTool.getNucleotides();
        for (int i = 0; i < sequences.size(); i++) {
            char[] seqinchar = sequences.get(i).getSequence().toCharArray();
            int[] s = DataType.Utils.getStates(seqinchar,dataType);
            alignmentBuilder.addSequence(s, sequences.get(i).getName());
        }
        Alignment alignment = alignmentBuilder.generateAlignment(dataType);


        // getTempFolder creates the folder beside the input file if none exists yet.
        File inputFile = new File(this.manager.getTempFolder().getAbsolutePath() + File.separator +"inputAlignment.phy");
        try {
            inputFile.createNewFile();
            PrintWriter printWriter = new PrintWriter(inputFile);
            AlignmentUtils.print(alignment, printWriter);
            printWriter.close();
        }
        catch (IOException e1) {
            throw new TelnoLixException("Couldn't generate input.phy file. There could be problems to run TREE-PUZZLE or IQPNNI.", e1);
        }
    }

    /**
     * Errors are printed, not thrown, so the constructor still reports the result path afterwards.
     */
    @Override
    public void writeProjectFile(File file) {
        try {
            new ProjectFileWriter(manager, file, bsRun, puzzleRun);
        }
        catch(TelnoLixException e) {
            createWarning(e.getMyMessage());
        }
    }

    /**
     * Prints a progress line instead of storing the count. For ML bootscan it reads like 'BS:
     * Win:3/20 Boot: 15/100 (00:01:05)', where 20 is the number of window start positions; other
     * methods omit the replicate part.
     */
    @Override
    public void setCounter(Integer counter, Integer window, Integer bootscan) {
        String message = "";
            int all = this.manager.getParameters().getWindowStartPos().size();
            if(this.manager.getParameters().getMethod().equals("ML bootscan")) {
                Long current = System.currentTimeMillis();
                Long diff = current - start;
                message = "BS: Win:" + window + "/" + all + " Boot: " + bootscan + "/" + this.manager.getParameters().getNumberReplicatesBs() + " (" + getInfo(diff) + ")";
            }
            else {
                Long current = System.currentTimeMillis();
                Long diff = current - start;
                message = "PS: Win:" + window + "/" + all + " (" + getInfo(diff) + ")";
            }
            System.out.println(message);
    }

    /**
     * Formats milliseconds as hh:mm:ss: 3725000 ms gives 3725 s, 62 min and 1 h, leaving 2 min and
     * 5 s, so '01:02:05'. Hours above 99 print with more digits, and fractions of a second are
     * dropped.
     */
    private static String getInfo(Long diff) {
        String time = "";

        int sek = (int) (diff / 1000L);
        int min = sek / 60;
        int hours = min / 60;

        min -= hours*60;
        sek -= (hours*3600 + min*60);

        if(hours < 10) {
            time = time + "0" + hours + ":";
        }
        else {
            time = time + hours + ":";
        }
        if(min < 10) {
            time = time + "0" + min + ":";
        }
        else {
            time = time + min + ":";
        }
        if(sek < 10) {
            time = time + "0" + sek;
        }
        else {
            time = time + sek;
        }

        return time;
    }
}

/*
 * Runs the import side of a cluster job: it reads a key=value info file, loads the alignment that
 * file names, builds windows, then collects either ML bootscan or QP scan results produced
 * elsewhere and writes one project file. The constructor drives everything in a fixed order, since
 * the info file sets the input file, method and sizes that every later step reads. Collaborators
 * receive this manager and read or fill its shared parameters and data. Failures surface as
 * TelnoLixException and are printed as an error banner instead of being thrown out of the
 * constructor.
 */
package at.TelnoLix.manager;

import at.TelnoLix.data.DataObject;
import at.TelnoLix.data.Parameters;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.files.InputFileReader;
import at.TelnoLix.files.ProjectFileWriter;
import at.TelnoLix.main.Utils;
import at.TelnoLix.methods.MLBootscanClusterImport;
import at.TelnoLix.methods.ResultReader;
import at.TelnoLix.methods.WindowsCreater;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CLClusterManager extends AbstractManager {
        /**
         * Always this instance, handed to the workers as an AbstractManager.
         */
        private AbstractManager manager = null;

        public CLClusterManager(Parameters parameters) {

                manager = this;
                this.parameters = parameters;
                this.data = new DataObject();

                try {
                    // Must run first: the temp folder name, the alignment load and the method
                    // branch below all depend on values it sets.
                    readClusterInfoFile();
                    createTempFolder();
                    loadInputFile();
                    // Runs once the alignment and the window and step sizes are loaded, ahead of
                    // either result import.
                    new WindowsCreater(manager);

                    // Compares against the display names that readClusterInfoFile maps MLBSCAN and
                    // QPSCAN to, not the raw info-file values.
                    if(parameters.getMethod().equals("ML bootscan")) {
                        new MLBootscanClusterImport(manager);
                        writeResultFile(true, false);
                        System.out.println("\nProject file is created ... " + parameters.getResultFile().getAbsolutePath());
                    }
                    else if(parameters.getMethod().equals("QP scan")) {
                        getPuzzleResults();
                        writeResultFile(false, true);
                        System.out.println("\nProject file is created ... " + parameters.getResultFile().getAbsolutePath());
                    }
                    else {
                        throw new TelnoLixException("CLClusterManager(): method set neither 'ML bootscan' nor 'QP scan'. Please contact the developers.");
                    }

                }
                catch(TelnoLixException e) {
                        // Reported rather than rethrown, so construction completes even when an
                        // import step fails; the steps after the failing one are skipped.
                        createWarning(e.getMyMessage());
                }
        }

        private void writeResultFile(boolean bsRun, boolean puzzleRun) throws TelnoLixException {
            // Placed two levels above the info file. For example, /runs/job/telnolix.info with
            // input aln.fasta gives /runs/aln.fasta_<current date>.telnolix. This replaces the
            // result location set by createTempFolder.
            String buffer = parameters.getClusterFile().getAbsoluteFile().getParentFile().getParentFile() + File.separator + parameters.getInputFile().getName() + "_" + Utils.getCurrentDate() + ".telnolix";
            this.parameters.setResultFile(new File(buffer));
            new ProjectFileWriter(manager, parameters.getResultFile(), bsRun, puzzleRun);
        }

        private void getPuzzleResults() throws TelnoLixException {
            // Each window start position p is read from input<p+1>.phy in the info file's
            // directory, so p = 0 reads input1.phy and p = 50 reads input51.phy; the position
            // itself is passed along with the file.
            for(int i = 0; i < parameters.getWindowStartPos().size(); i++) {
                int buffer = parameters.getWindowStartPos().get(i)+1;
                new ResultReader(manager, parameters.getWindowStartPos().get(i), new File(parameters.getClusterFile().getParentFile() + File.separator + "input" + buffer + ".phy"), "Puzzlescan");
            }
        }

        private void loadInputFile() throws TelnoLixException {
            // Uses the absolute form of the path taken from the input= line.
            new InputFileReader(parameters.getInputFile().getAbsoluteFile(), manager);
        }

        /**
         * Parses the info file line by line into parameters, then prints a summary. Every line is
         * tried against all patterns and must match at least one; since matches() needs the whole
         * line to fit, trailing text after a value or an unknown key stops the read with an error
         * naming the line. Blank lines are allowed. Parse, read and missing-file errors are
         * converted to TelnoLixException.
         */
        private void readClusterInfoFile() throws TelnoLixException{
            File infoFile = parameters.getClusterFile();
            try (FileReader finput = new FileReader(infoFile)) {
                BufferedReader in = new BufferedReader(finput);
                // With matches(), 'input=aln.fasta' passes but 'input=aln.fasta ' with a trailing
                // space fails, and numeric keys take digits only, so winsize=5.0 is rejected as
                // malformed.
                Pattern p1 = Pattern.compile("^\\s*input=([\\S]+)");
                Pattern p2 = Pattern.compile("^\\s*winsize=([0-9]+)");
                Pattern p3 = Pattern.compile("^\\s*stepsize=([0-9]+)");
                Pattern p4 = Pattern.compile("^\\s*REP_MLBSCAN=([0-9]+)");
                Pattern p5 = Pattern.compile("^\\s*REP_QPSCAN=([0-9]+)");
                Pattern p6 = Pattern.compile("^\\s*model=([a-zA-Z0-9]+)");
                Pattern p7 = Pattern.compile("^\\s*method=([a-zA-Z0-9]+)");
                Pattern p8 = Pattern.compile("^\\s*windows=([0-9]+)");
                Pattern p9 = Pattern.compile("^\\s*$");
                Pattern p10 = Pattern.compile("^\\s*gtrrates=(.*)");
                String line = null;
                while ((line = in.readLine()) != null) {
                        boolean ok = false;
                        Matcher m1 = p1.matcher(line);
                        if (m1.matches()) {
                            ok = true;
                            System.out.println("Alignment filename read from cluster info file : " + m1.group(1));
                            // The alignment name is resolved against the info file's directory, so
                            // input=aln.fasta in /runs/job/telnolix.info must exist as
                            // /runs/job/aln.fasta.
                            if(!new File(parameters.getClusterFile().getAbsoluteFile().getParentFile() + File.separator  + m1.group(1)).exists()) {
                                throw new TelnoLixException("Unkown/missing alignment file: " + parameters.getClusterFile().getParentFile() +File.separator + m1.group(1));
                            }
                            String buffer = parameters.getClusterFile().getAbsoluteFile().getParentFile() + File.separator + m1.group(1);
                            parameters.setInputFile(new File(buffer));
                        }

                        Matcher m2 = p2.matcher(line);
                        if (m2.matches()) {
                            ok = true;
                            // parseInt can still overflow on a very long digit run; that
                            // NumberFormatException becomes the 'Number expected' error below.
                            parameters.setWindowSize(Integer.parseInt(m2.group(1)));
                        }
                        Matcher m3 = p3.matcher(line);
                        if (m3.matches()) {
                            ok = true;
                            parameters.setStepSize(Integer.parseInt(m3.group(1)));
                        }
                        Matcher m4 = p4.matcher(line);
                        if (m4.matches()) {
                            ok = true;
                            parameters.setNumberReplicatesBs(Integer.parseInt(m4.group(1)));
                        }
                        Matcher m5 = p5.matcher(line);
                        if (m5.matches()) {
                            ok = true;
                            parameters.setNumberReplicatesPuzzle(Integer.parseInt(m5.group(1)));
                        }
                        Matcher m6 = p6.matcher(line);
                        if (m6.matches()) {
                            ok = true;
                            parameters.setModel(m6.group(1));
                        }
                        Matcher m7 = p7.matcher(line);
                        if (m7.matches()) {
                            ok = true;
                            // Any other method value still counts as a valid line but leaves the
                            // method unchanged.
                            if(m7.group(1).equals("MLBSCAN")) {
                                parameters.setMethod("ML bootscan");
                            }
                            else if(m7.group(1).equals("QPSCAN")) {
                                parameters.setMethod("QP scan");
                            }
                        }
                        Matcher m8 = p8.matcher(line);
                        if (m8.matches()) {
                            ok = true;
                            parameters.setMaxWindow(Integer.parseInt(m8.group(1)));
                        }
                        Matcher m10 = p10.matcher(line);
                        if (m10.matches()) {
                            // Split on single spaces, so exactly six values are needed:
                            // 'gtrrates=1 2 1 1 2 1' adds six doubles. Five values, or a doubled
                            // space that yields an empty token, leaves the line unmatched or fails
                            // to parse, and the line is rejected.
                            String[] values = m10.group(1).split(" ");
                            if(values.length == 6) {
                                ok = true;
                                for(int i = 0; i < values.length; i++) {
                                    // Appends to the list getManualModel returns, so two gtrrates
                                    // lines give twelve rates.
                                    parameters.getManualModel().add(Double.parseDouble(values[i]));
                                }
                            }
                        }
                        Matcher m9 = p9.matcher(line);
                        if (m9.matches()) {
                            ok = true;
                        }

                        // Reached only when no pattern matched, or a gtrrates line had the wrong
                        // count.
                        if (!ok) {
                            throw new TelnoLixException("Unknown/malformated option: \"" + line + "\" in " + infoFile.getAbsolutePath());
                        }
                }
                System.out.println("Info :");
                // Shows the replicate count of the method read (the other one holds its default).
                if(parameters.getMethod().equals("ML bootscan")) {
                    System.out.println("Replicates  : " + parameters.getNumberReplicatesBs());
                }
                else {
                    System.out.println("Replicates  : " + parameters.getNumberReplicatesPuzzle());
                }
                System.out.println("Window Size : " + parameters.getWindowSize());
                System.out.println("Step Size   : " + parameters.getStepSize());
                System.out.println("# Windows   : " + parameters.getMaxWindow());
                System.out.println("Method      : " + parameters.getMethod());
                System.out.println("Model       : " + parameters.getModel());
            }
            catch (FileNotFoundException e) {  throw new TelnoLixException("telnolix.info not found.");  }
            catch (IOException e) { throw new TelnoLixException("Couldn't read telnolix-info file."); }
            catch (NumberFormatException e) { throw new TelnoLixException("Number expected! Check the telnolix-info file! (especially the gtrrates)"); }
        }

        /**
         * Prints the message framed by an error banner on standard error; nothing is thrown or
         * stopped.
         */
        @Override
        public void createWarning(String message) {
            System.err.println("\n\n ------------------------");
            System.err.println(" !!! ERROR !!!");
            System.err.println(" ------------------------");
            System.err.println(" " + message + "\n\n");
        }

        /**
         * Empty: the constructor carries out the whole import itself.
         */
        @Override
        public void startReconstructions() {
        }

        /**
         * Creates a working folder named <input file name>_cluster_<date> under the current
         * working directory, so it needs the input file from the info file. The result location
         * set at the end is provisional; writeResultFile replaces it before the project file is
         * written.
         */
        public void createTempFolder() {
            Calendar toDay = Calendar.getInstance();
            int year = toDay.get(Calendar.YEAR);
            int month = toDay.get(Calendar.MONTH) + 1;          // +1 because JAN=0
            int day = toDay.get(Calendar.DATE);
            int mhour = toDay.get(Calendar.HOUR);
            int minute = toDay.get(Calendar.MINUTE);

            String buffer = System.getProperty("user.dir");
            this.tempFolder = new File(buffer + "/" + parameters.getInputFile().getName() + "_cluster_" + Utils.getCurrentDate());

            boolean exists = this.tempFolder.exists();
            if (!exists) {
                this.tempFolder.mkdirs();
                System.out.println("Tree files will be written into " + this.tempFolder);
            }

            this.parameters.setResultFile(this.tempFolder);
        }

    /**
     * Empty; writeResultFile writes the project file instead.
     */
    @Override
    public void writeProjectFile(File file) {
    }


}

/*
 * Runs a maximum-likelihood bootscan: for every window, IQPNNI is called once per bootstrap
 * replicate, the replicate trees are gathered into one file, and TREE-PUZZLE evaluates that file
 * against the full alignment before ResultReader takes the window's result. run() drives the
 * stages in order (input files, parameter files, the per-window scan) and checks the manager's
 * cancel flag before each one; any TelnoLixException becomes a warning plus cancellation. Instance
 * fields carry state between the calls: the parameter files from createParamFiles, the tree list
 * and tree file of the current window, and the progress step and per-run share. The temporary
 * folder is deleted at the end unless debug mode is on.
 */
package at.TelnoLix.methods;

import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.files.FileCreater;
import at.TelnoLix.main.Utils;
import at.TelnoLix.manager.AbstractManager;
import at.TelnoLix.manager.GUIManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MLBootscan extends Thread {
	private AbstractManager manager = null;
	private File iqpnniParam = null;
	File puzzleParam = null;
	/**
	 * Trees of the current window's replicates; callIqpnni starts a new list for each window and
	 * readTree appends to it.
	 */
	ArrayList<String> trees = null;
	/**
	 * The all_<n>.trees file of the most recent window, used by callPuzzle and passed to
	 * ResultReader.
	 */
	File treeFile = null;
	/**
	 * Share of 100 that one replicate run adds to the progress counter; set by setPercentage.
	 */
	private Double percentage = null;
	/**
	 * Number of finished replicate runs over all windows; it is not reset per window, so progress
	 * keeps rising across the whole scan.
	 */
	private int step = 0;
	
	public MLBootscan(AbstractManager manager) {
		this.manager = manager;
	}
	
	@Override 
	public void run() {
		// Resets progress so a second run on the same object starts counting from zero.
		step = 0;
		
		try {
			if (!manager.getReconstructionCanceled()) {
				generateInputFilesForPuzzle();
				
				if (!manager.getReconstructionCanceled()) {
					try{
						createParamFiles(); 
					}
					catch(TelnoLixException e) {
						manager.setReconstructionCanceled(true);
						// Parameter file errors, such as an empty manual model list, are reported
						// here and stop the scan before any IQPNNI call.
						manager.createWarning(e.getMyMessage()); 
					}
					
					if (!manager.getReconstructionCanceled()) {	
						
						try {
							// Must be set before runMLBootscan, because setMonitor multiplies by
							// percentage.
							setPercentage(manager.getParameters().getWindowStartPos().size());
							runMLBootscan();
							// Only a GUI manager records the "bs" calculation as done; on success
							// the cancel flag is then set too.
							if (manager instanceof GUIManager && !manager.getReconstructionCanceled()) {
								((GUIManager)manager).setSpecialCalculationsDone("bs", true);
								manager.setReconstructionCanceled(true);
							}
						}
						catch(TelnoLixException e) {
							manager.setReconstructionCanceled(true);
							manager.createWarning(e.getMyMessage());
						}
					}
				}
			}
		}
		catch (TelnoLixException e) {
			manager.setReconstructionCanceled(true);
			manager.createWarning(e.getMyMessage()); 
		}
		
		// delete temp folder!!!
		if (!manager.getParameters().getDebug()) {
			// Deletion runs on both success and failure, and its result is ignored.
			Utils.deleteDir(manager.getTempFolder());
		}
		
	}
	
	private void runMLBootscan() throws TelnoLixException {
		// start scanning for each window
		
		for (int i = 0; i < manager.getParameters().getWindowStartPos().size() && !manager.getReconstructionCanceled(); i++) {
			callIqpnni(manager.getParameters().getWindowStartPos().get(i), i + 1);	
		}
	}
	
	private void setPercentage(int count) {
		// Example: 4 windows with 25 replicates give total 100 and percentage 1.0, so step 50
		// reports 50. With zero windows or replicates total is 0.0 and percentage becomes
		// Infinity, but then setMonitor is never reached.
		double total = count * manager.getParameters().getNumberReplicatesBs().intValue();
		percentage = 100 / total;
	}
	
	private void setMonitor(int count, int window, int bootscan) {
		// The GUI manager gets the fractional value; other managers get it truncated, e.g. 1 ×
		// 33.33 becomes 33.
		if (manager instanceof GUIManager)
			((GUIManager)manager).setCounter(count * percentage, window, bootscan);
		else
			manager.setCounter((int)(count * percentage), window, bootscan);
	}
	
	private void callIqpnni(int win, int curWindow) throws TelnoLixException {
		// win + 1 is the number used in this window's file names, while callPuzzle and
		// ResultReader receive win itself; for win 0 the files are input1.phy, tree_1_<i> and
		// all_1.trees.
		int buffer = win+1;
		trees = new ArrayList<String>();
		
		for(int i = 0; i < manager.getParameters().getNumberReplicatesBs().intValue() && !manager.getReconstructionCanceled(); i++) {
			String iqpnni = manager.getParameters().getPaths().getIqpnniPath();
		
			// Each replicate gets its own prefix tree_<n>_<i>, which readTree uses to find the
			// resulting treefile.
			ProcessBuilder pb = new ProcessBuilder(
					iqpnni,
					"-bs",
					"-prefix",
					manager.getTempFolder() + File.separator + "tree_" + buffer + "_" + i,
					manager.getTempFolder() + File.separator + "input"+ buffer + ".phy",
					"-param",
					iqpnniParam.getAbsolutePath());
			
			if(manager.getParameters().getDebug())
				System.out.println("\n" + pb.command() + "\n"); 

			Process process;
			try {
				process = pb.start();
				if (manager instanceof GUIManager) {
					((GUIManager)manager).setActiveProcess(process);
				}
	
				//error output stream
				BufferedReader bufferedReaderErrorStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));
	
				// consume and discard the process output
				BufferedReader bufferedReaderInputStream = new BufferedReader(new InputStreamReader(process.getInputStream()));
	
				// Standard output is drained so IQPNNI cannot block on a full pipe before exiting.
				while (bufferedReaderInputStream.readLine() != null) {
				}
				bufferedReaderInputStream.close();
				
				// waitFor must come before exitValue, which would otherwise throw while the
				// process is still running.
				process.waitFor();
				if (process.exitValue() != 0 && !manager.getReconstructionCanceled()) {	//could happen because IQPNNI was cancelled, so don't output errormessage
					System.err.println("--- iqpnni error output: ---");
					String line;
					while ((line = bufferedReaderErrorStream.readLine()) != null) {
						System.err.println(line);
					}
					System.err.println("--- end iqpnni error output ---");
					System.err.flush();
					// The error stream is only read and closed on a non-zero exit that happened
					// without cancellation.
					bufferedReaderErrorStream.close();
					process.destroy();
					throw new TelnoLixException("Exception occured while running IQPNNI (at window " + buffer +  ")");
				}
				else {
					process.destroy();
				}
			}
			catch (TelnoLixException e) {
				System.err.println(e.getMessage());
				throw e;
			}
			catch (Exception e) {
				System.err.println(e.getMessage());
				throw new TelnoLixException("Exception occured while running IQPNNI (at window " + buffer +  ")\n" + e.getMessage(), e);
			}
			
			// Stops before readTree, since a cancelled run may have left no treefile, and before
			// the progress counter is updated.
			if (manager.getReconstructionCanceled()) {	//to avoid unnecessary monitor messages/counter updates
				break;
			}
			
			readTree(manager.getTempFolder(), buffer, i);
			
			step++;
			setMonitor(step,curWindow,i+1);
		}

		// TREE-PUZZLE only runs when all replicates of this window finished without cancellation.
		if (!manager.getReconstructionCanceled()) {
			generateTreeFile(buffer);
			callPuzzle(win); // give window number
		}
		
		if (!manager.getReconstructionCanceled()) {
			new ResultReader(manager, win, treeFile, "Bootscan"); // give window number and treefilename as param
		}
		
	}
	
	void readTree(File folder, int window, int i) throws TelnoLixException {
		// The expected name is the IQPNNI prefix plus ".iqpnni.treefile".
		String file = folder + File.separator + "tree_" + window + "_" + i + ".iqpnni.treefile";
		File f = new File(file);
		try {
			FileReader reader = new FileReader(f);
			BufferedReader bufferedReader = new BufferedReader(reader);
			
			String currentTree = "";
			String line;

			
			while ((line = bufferedReader.readLine()) != null) {
				// Lines are joined without separators, so a tree split over several lines becomes
				// one string.
				currentTree =  currentTree + line;
			}
			
			trees.add(currentTree);
			
			bufferedReader.close();
			reader.close();
			

		}
		catch (FileNotFoundException e) {
			throw new TelnoLixException("IQPNNI treefile not found", e);
		}
		catch (IOException e) {
			throw new TelnoLixException("Exception occured while reading IQPNNI treefile", e);
		}
	}
	
	void generateTreeFile(int win) throws TelnoLixException {
		// Overwritten for each window number; each tree is followed by a blank line.
		treeFile = new File(manager.getTempFolder() + File.separator + "all_" + win + ".trees");
		try {
			FileWriter writer = new FileWriter(treeFile);
			for(int i = 0; i < trees.size(); i++) {
				writer.write(trees.get(i) + "\n\n");
			}
			writer.close();
		}
		catch (IOException e) {
			throw new TelnoLixException("Exception occured while writing IQPNNI all trees file", e);
		}
	}
	
	void callPuzzle(int window) throws TelnoLixException{
		// The window argument is not used in building the command; the files come from the shared
		// fields and the temporary folder.
		String puzzle = manager.getParameters().getPaths().getPuzzlePath();

		//./puzzle -wsf -consmrel -param=<parameter file>  input.phy all.trees
		
		ProcessBuilder pb = new ProcessBuilder(
		puzzle,
		"-wsf",
		"-consmrel",
		"-param=" + puzzleParam.getAbsolutePath(),
		manager.getTempFolder().getAbsolutePath() + File.separator +  "newInputAlignment.phy",  
		treeFile.getAbsolutePath());

		if(manager.getParameters().getDebug())
			System.out.println("\n" + pb.command() + "\n"); 

		Process process;
		try {
			process = pb.start();

			// consume and discard the process output
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

			// Drains standard output so TREE-PUZZLE can finish writing its results.
			while (bufferedReader.readLine() != null) {
			}
			bufferedReader.close();
			process.destroy();
		}
		catch (IOException e) {
			throw new TelnoLixException("Exception occured while running TREE-PUZZLE", e);
		}
	}
	
	// parameter files for IQPNNI and TREE-PUZZLE
	private void createParamFiles() throws TelnoLixException {
		iqpnniParam = createIqpnniParamFile(manager);
		puzzleParam = createPuzzleParamFile(manager);
	}
	
	/**
	 * Writes the answer lines for IQPNNI in a fixed order: model lines, then frequency lines, then
	 * "y". Model strings other than TN, GTR and manual, and frequency settings other than Uniform
	 * and Manually, add no lines for that section.
	 */
	public static File createIqpnniParamFile(AbstractManager manager) throws TelnoLixException {
		String model = manager.getParameters().getModel();
		File iqpnniParam = new File(manager.getTempFolder() + File.separator + "iqpnni.param");

		// try-with-resources closes the writer even when a TelnoLixException is thrown for an
		// empty list.
		try (FileWriter writer = new FileWriter(iqpnniParam)) {

			if(model.equals("TN")) {
				writer.write("m" + "\n");
			}
			else if(model.equals("GTR") || model.equals("manual")) {
				writer.write("m" + "\n");
				writer.write("m" + "\n");
				if(model.equals("manual")) {
					// An empty list raises TelnoLixException, which run() turns into a warning and
					// a cancellation.
					if(manager.getParameters().getManualModel().isEmpty()) throw new TelnoLixException("Invalid manual GTR model.");
					writer.write("g" + "\n");
					for (int i = 0; i < manager.getParameters().getManualModel().size(); i++) {
						writer.write(manager.getParameters().getManualModel().get(i) + "\n");
					}
				}
			}

			if(manager.getParameters().getCharacterFrequency().equals("Uniform")) {
				writer.write("f" + "\n");
			}
			else if(manager.getParameters().getCharacterFrequency().equals("Manually")) {
				if(manager.getParameters().getCharacters().isEmpty()) throw new TelnoLixException("Invalid Manual Character Frequencies");
				writer.write("f" + "\n");
				writer.write("f" + "\n");
				for (int i = 0; i < manager.getParameters().getCharacters().size(); i++) {
					writer.write(manager.getParameters().getCharacters().get(i) + "\n");
				}
			}

			writer.write("y" + "\n");
			return iqpnniParam;
		}
		catch(IOException e) {
			throw new TelnoLixException("Excpetion occured while generating parameter file.", e);
		}

	}
	
	/**
	 * Written for TREE-PUZZLE in the same order as the IQPNNI file, but starting with "k" and "x"
	 * lines; each manual model entry is written as its 1-based index followed by its value.
	 */
	static File createPuzzleParamFile(AbstractManager manager) throws TelnoLixException {
		String model = manager.getParameters().getModel();
		File puzzleParam = new File(manager.getTempFolder() + File.separator +  "puzzle.param");

		try (FileWriter writer = new FileWriter(puzzleParam)) {

			writer.write("k" + "\n");
			writer.write("x" + "\n");
			if(model.equals("TN")) {
				writer.write("m" + "\n");
			}
			else if(model.equals("GTR") || model.equals("manual")) {
				writer.write("m" + "\n");
				writer.write("m" + "\n");
				if(model.equals("manual")) {
					if(manager.getParameters().getManualModel().isEmpty()) throw new TelnoLixException("Invalid manual GTR model");
					for (int i = 0; i < manager.getParameters().getManualModel().size(); i++) {
						writer.write(i+1 + "\n");
						writer.write(manager.getParameters().getManualModel().get(i) + "\n");

					}
				}
			}

			if(manager.getParameters().getCharacterFrequency().equals("Uniform")) {
				writer.write("f" + "\n");
				// Only three frequencies (in percent) are written; with four characters the last
				// one follows from the sum, 100 - 75 = 25.
				writer.write("25" + "\n");
				writer.write("25"  + "\n");
				writer.write("25" + "\n");

			}
			else if(manager.getParameters().getCharacterFrequency().equals("Manually")) {
				if(manager.getParameters().getCharacters().isEmpty()) throw new TelnoLixException("Invalid Manual Character Frequencies");
				writer.write("f" + "\n");
				for (int i = 0; i < 3; i++) {
					// Only the first three values are written, each multiplied by 100 to match the
					// percent values of the Uniform branch.
					writer.write(100 * manager.getParameters().getCharacters().get(i) + "\n");
				}
			}

			writer.write("y" + "\n");
			return puzzleParam;
		}
		catch(IOException e) {
			throw new TelnoLixException("Excpetion occured while generating parameter file.", e);
		}
	}
	
	
	/**
	 * Builds the alignment inputs for the whole scan with the "Bootscan" variants of both
	 * FileCreater calls, before any IQPNNI or TREE-PUZZLE call.
	 */
	private void generateInputFilesForPuzzle() throws TelnoLixException {
		FileCreater fc = new FileCreater(manager);
		fc.generatePhylipForEachWindow("Bootscan");
		fc.updateInputAlignmentFile("Bootscan");
	}
	
}

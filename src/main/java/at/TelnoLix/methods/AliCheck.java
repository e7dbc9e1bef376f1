/*
 * Computes per-window site statistics for the input alignment by running TREE-PUZZLE with
 * -aliinfo, then loads the result into a fresh SiteStats on the manager's data. The work runs on
 * its own thread through run(), which turns any TelnoLixException into an error window.
 * calculateInformativeSites first calls generateAlignmentFile, which builds the windows and the
 * alignment file and, through createTempStatFolder, sets the statsTmpFolder that the parameter
 * file is written into. The manager's cancel flag decides whether the output is read, and the
 * temporary folder is removed afterwards unless debug mode is on.
 */
package at.TelnoLix.methods;

import at.TelnoLix.data.SiteStats;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.files.FileCreater;
import at.TelnoLix.gui.MainWindow;
import at.TelnoLix.gui.TelnoLixError;
import at.TelnoLix.main.Utils;
import at.TelnoLix.manager.GUIManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AliCheck extends Thread {
	private GUIManager manager; 
	private File statsTmpFolder;
	/**
	 * Holds the answer lines that are fed to TREE-PUZZLE through -param; it is rebuilt on every
	 * call.
	 */
	private File puzzleParam;
	
	public AliCheck(GUIManager manager) {
		this.manager = manager; 
	}
	
	@Override
	public void run() {
		try {
			calculateInformativeSites();
		}
		catch (TelnoLixException e) {
			e.printStackTrace();
			new TelnoLixError(new MainWindow(manager),e.getMessage());
		}
	}
	
	/**
	 * Returns true whenever it does not throw; a cancelled run also returns true, without reading
	 * any statistics.
	 */
	public boolean calculateInformativeSites() throws TelnoLixException {
		generateAlignmentFile();
		String puzzlePath = manager.getParameters().getPaths().getPuzzlePath();
		// statsTmpFolder is only assigned when createTempStatFolder creates a new folder, so
		// generateAlignmentFile must have run first.
		puzzleParam = new File(statsTmpFolder.getAbsolutePath() + File.separator + "puzzle.param");
		
		try {
			FileWriter writer = new FileWriter(puzzleParam);
			writer.write("m" + "\n");
			writer.write("m" + "\n");
			writer.write("k" + "\n");
			writer.write("k" + "\n");
			writer.write("k" + "\n");
			writer.write("y" + "\n");
			writer.close();
		}
		catch (IOException e1) {
			e1.printStackTrace();
			throw new TelnoLixException("Error writing puzzle parameter file!");
		}
		
		// TREE-PUZZLE writes its statistics next to this input, under the same path with
		// ".aliinfo" appended, which is what is read below.
		String newInputAlignmentFilePath = manager.getTempFolder().getAbsolutePath() + File.separator + "newInputAlignment.phy";
		
		// Window and step sizes come from the current parameters, so the -aliinfo windows line up
		// with the windows built in generateAlignmentFile.
		ProcessBuilder pb = new ProcessBuilder(
				puzzlePath,
				"-param=" + puzzleParam.getAbsolutePath() ,
				"-aliinfo",
				"-infows=" + manager.getParameters().getWindowSize(),
				"-infoss=" + manager.getParameters().getStepSize(),
				newInputAlignmentFilePath);
		
		if(manager.getParameters().getDebug())
			System.out.println("\n" + pb.command() + "\n"); 
		
		Process process;
		try {
			process = pb.start();
			manager.setActiveProcess(process);
		
			// consume and discard the process output
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

				// Reading standard output until EOF keeps the child from stalling on a full pipe
				// and makes this thread wait for it before the output file is opened.
				while (bufferedReader.readLine() != null) {
				}
				bufferedReader.close();
				process.destroy();
		}
		catch (IOException e) {
			throw new TelnoLixException("Exception occured while running TREE-PUZZLE", e);
		}
		
		if (!manager.getReconstructionCanceled()) {
		//read stats
		try (BufferedReader bufferedReader = new BufferedReader(new FileReader(newInputAlignmentFilePath + ".aliinfo"))) {
			// Replaces any earlier SiteStats, so the lists below start empty and receive one entry
			// per window row.
			manager.getData().setSiteStats(new SiteStats());
			ArrayList<Float> informative = manager.getData().getSiteStats().getInformative();
			ArrayList<Float> partly = manager.getData().getSiteStats().getPartly();
			ArrayList<Float> non = manager.getData().getSiteStats().getNon();
			ArrayList<Float> completelyConstant = manager.getData().getSiteStats().getCompleteConstant();
			ArrayList<Float> constant = manager.getData().getSiteStats().getConstant();
			
			// The first line is the column header and is skipped.
			String line = bufferedReader.readLine();
			
			
			// start position	length	variable	informative	partly 	noninformative	completely constant	constant	transition category
			while ((line = bufferedReader.readLine()) != null) {
				String[] values = line.split("\t");
				
				// Columns are 0-based, so index 3 is the informative column; each percent is
				// scaled to a fraction, e.g. "37.5" becomes 0.375.
				informative.add(Float.valueOf(values[3]).floatValue() / 100); //percent
				partly.add(Float.valueOf(values[4]).floatValue() / 100);
				non.add(Float.valueOf(values[5]).floatValue() / 100);
				completelyConstant.add(Float.valueOf(values[6]).floatValue() / 100);
				constant.add(Float.valueOf(values[7]).floatValue() / 100);
			}
			
		
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new TelnoLixException("Puzzle aliinfo file not found!");
		} 
		catch (NumberFormatException e) {
			e.printStackTrace();
			throw new TelnoLixException("Puzzle aliinfo file has bad number format!");
		} 
		catch (IOException e) {
			e.printStackTrace();
			throw new TelnoLixException("Error reading puzzle aliinfo file!");
		}
		
		manager.setSpecialCalculationsDone("Infosites", true);
		// After a successful read the cancel flag is set as well as the Infosites done flag.
		manager.setReconstructionCanceled(true);
		}
		
		// delete temp folder!!!
		if (!manager.getParameters().getDebug()) {
			if(!Utils.deleteDir(manager.getTempFolder()))
				System.out.println("Cannot delete temporary folder at" + manager.getTempFolder().getAbsolutePath());
		}
		return true;
	}
	
	private void generateAlignmentFile() throws TelnoLixException {
		// Parameters are refreshed before the windows and files are built from them.
		manager.setParameters();
		
		// the window start positions of the plot, the same windows as -aliinfo's
		new WindowsCreater(manager);
		
		File tmpFolderForStats = createTempStatFolder("telnolix_tmp_stats_");
		
		FileCreater fc = new FileCreater(manager, tmpFolderForStats);
		fc.updateInputAlignmentFile("Infosites"); // for PUZZLE
	}
	
	/**
	 * Same preparation as generateAlignmentFile, but writes one Phylip file per window tagged
	 * "Puzzlescan" instead of updating the single input alignment.
	 */
	public void generatePhylipWindows() throws TelnoLixException {
		manager.setParameters();
		
		new WindowsCreater(manager);
		
		File tmpFolderForStats = createTempStatFolder("telnolix_tmp_stats_");
		
		FileCreater fc = new FileCreater(manager, tmpFolderForStats);
		fc.generatePhylipForEachWindow("Puzzlescan"); // for PUZZLE
	}
	
	/**
	 * The folder name is the prefix followed by Utils.getCurrentDate(); an existing folder of that
	 * name is returned as is and does not update statsTmpFolder.
	 */
	public File createTempStatFolder(String prefix)  {
		File mainTmpFolder = manager.getTempFolder();
		
		File tmpFolder = new File(mainTmpFolder.getAbsolutePath() 
				+ File.separator
				+ prefix
				+ Utils.getCurrentDate());
		
		if(!tmpFolder.exists()) {
			tmpFolder.mkdir();
			statsTmpFolder = tmpFolder;
			if(manager.getParameters().getDebug()) {
				System.out.println("Temporary folder for statistic information was created : " + tmpFolder.getAbsolutePath());
			}
		}
		return tmpFolder;
	}
}

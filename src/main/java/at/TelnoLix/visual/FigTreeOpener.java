package at.TelnoLix.visual;

import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.gui.TelnoLixError;
import at.TelnoLix.manager.GUIManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Opens FigTree with a given tree as a Process.
 * Uses the path to FigTree from the parameters.
 */
public class FigTreeOpener extends Thread{

	private String tree = null;
	private GUIManager manager = null;
	private Process process = null;
	private BufferedReader bufferedReader = null;
	private File treeFile = null;
	private JFrame parent = null;
	
	
	/**
	 * Creates a new instance of type FigTreeOpener and starts it.
	 * @param tree the tree as a String
	 * @param managerGUI the GUIManager
	 * @param parent the parent JFrame
	 * @throws TelnoLixException
	 */
	public FigTreeOpener(String tree, GUIManager managerGUI, JFrame parent) throws TelnoLixException{
		// Fields are set before start(), so run() sees them. The constructor starts the thread
		// itself, so callers must not call start() again.
		this.manager = managerGUI;
		this.tree = tree;
		this.parent = parent;
		//Start FigTreeViewer
		start();
	}

	@Override
	public void run(){
		try{
			runFigTree();
		}catch(TelnoLixException e){
			e.printStackTrace();
			new TelnoLixError(manager.getMainWindow(), e.getMyMessage());
		}
	}
	
	private void runFigTree() throws TelnoLixException{
		try {
			if(writeTreeFile()){
					/*
					 * TreeWriting successful
					 */
					//FigTreeProcess
					String figTree = manager.getParameters().getPaths().getFigtreePath();
					ProcessBuilder pb = null;
					
					/*
					 * If we run a Windows version, the executable file is called
					 * differently
					 */
					String operatingSystem = System.getProperty("os.name");
					// Only Windows uses the configured path as an executable. Every other system
					// runs it as a jar, so the path is given without ".jar".
					if(operatingSystem.startsWith("Windows"))
						//Windows
						pb = new ProcessBuilder(figTree, treeFile.getAbsolutePath());
					else
						//Normal: Java-Module
						pb = new ProcessBuilder("java","-jar",figTree + ".jar", treeFile.getAbsolutePath());

					//execute "java -jar FigTree "result.tree"
					
					if(manager.getParameters().getDebug())
						System.out.println("\n" + pb.command() + "\n");
					
					// Standard error joins standard output, which is read until FigTree ends, so
					// that FigTree never blocks on a full pipe.
					pb.redirectErrorStream(true);
					process = pb.start();					
					
					//Reader on the output of the process
					bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					while (bufferedReader.readLine() != null) {
					}
					// Wait for the process to exit								
					try {
						// This blocks the worker thread, not the event thread, until FigTree is
						// closed.
						process.waitFor();
					} catch (InterruptedException e){
						throw new TelnoLixException("Exception occured while running FigTree." , e);
					}

					//Clean up if necessary
					bufferedReader.close();
					process.destroy();
			}else{
				throw new TelnoLixException("It is not possible to run FigTree without saving the tree.");
			}
		} catch (IOException e) {
			throw new TelnoLixException("Exception occured while running FigTree", e);
		}catch(TelnoLixException e){
			throw e;
		}
	}
	
	/**
	 * 
	 * @return true if the tree was successfully written; returns false if user asks to
	 * cancel the process
	 * @throws TelnoLixException if writing the tree file fails
	 */
	private boolean writeTreeFile() throws TelnoLixException{
		//Save treeFile
		treeFile = new File(manager.getParameters().getResultFile() +
				File.separator + "telnolix.tree");
		// The suggested file is telnolix.tree under the result path, and the user may choose
		// another.
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(treeFile);
		final int returnValue = fileChooser.showSaveDialog(parent);
		// Cancel or error returns false, and runFigTree then
		// reports that FigTree cannot run.
		if(returnValue == JFileChooser.APPROVE_OPTION){
			treeFile = fileChooser.getSelectedFile();
			// FileWriter replaces an existing file and uses the platform default charset.
			try (FileWriter writer = new FileWriter(treeFile)) {
				writer.write(tree);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				throw new TelnoLixException("Exception occured while writing TreeFile." , e);
			}
		}
		else{
			return false;
		}
	}
}

/*
 * Runs the QP scan on its own thread: it writes one PHYLIP input per window, the input alignment
 * file and one TREE-PUZZLE parameter file, then calls TREE-PUZZLE once for each window start and
 * passes that window's input file to ResultReader. The reconstruction-canceled flag is checked
 * before each window and again before its results are read, so a cancel stops the loop between
 * windows. Any TelnoLixException ends the scan with a warning. On every path the temp folder is
 * deleted afterwards unless debug is on.
 */
package at.TelnoLix.methods;

import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.files.FileCreater;
import at.TelnoLix.main.Utils;
import at.TelnoLix.manager.AbstractManager;
import at.TelnoLix.manager.GUIManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs the QP scan: one TREE-PUZZLE quartet puzzling call for each window.
 */
public class QPScan extends Thread {
	private AbstractManager manager = null;
	/**
	 * Set once in run before the window loop; callPuzzle passes its path to every TREE-PUZZLE
	 * call.
	 */
	private File puzzleParam = null;

	public QPScan(AbstractManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			if (!manager.getReconstructionCanceled()) {
				FileCreater fc = new FileCreater(manager);
				fc.generatePhylipForEachWindow("Puzzlescan");
				fc.updateInputAlignmentFile("Puzzlescan");
				// The parameter file is made once and shared by all windows, so it must exist
				// before the first callPuzzle.
				puzzleParam = QPScanClusterExport.createParamFile(manager);

				int windows = manager.getParameters().getWindowStartPos().size();
				for (int i = 0; i < windows && !manager.getReconstructionCanceled(); i++) {
					int win = manager.getParameters().getWindowStartPos().get(i);
					// The per-window file is named with the start plus one: a window starting at
					// 100 reads input101.phy.
					File inputFile = new File(manager.getTempFolder() + File.separator + "input" + (win + 1) + ".phy");
					callPuzzle(inputFile, win + 1);
					if (!manager.getReconstructionCanceled()) {
						// Skipped if the reconstruction was cancelled while TREE-PUZZLE ran.
						// Progress example: with 4 windows, after the second the monitor gets
						// 50.0.
						new ResultReader(manager, win, inputFile, "Puzzlescan");
						setMonitor(100.0 * (i + 1) / windows, i + 1);
					}
				}
				// In the GUI a finished scan marks the "puzzle" results done and then sets the
				// canceled flag; callers wait for both together to know the run is over.
				if (manager instanceof GUIManager && !manager.getReconstructionCanceled()) {
					((GUIManager)manager).setSpecialCalculationsDone("puzzle", true);
					manager.setReconstructionCanceled(true);
				}
			}
		}
		catch (TelnoLixException e) {
			// Any failure, in setup or in a window, stops the scan by setting the flag and shows
			// the exception's message.
			manager.setReconstructionCanceled(true);
			manager.createWarning(e.getMyMessage());
		}

		// delete temp folder!!!
		if (!manager.getParameters().getDebug()) {
			Utils.deleteDir(manager.getTempFolder());
		}
	}

	/**
	 * The GUI manager gets the exact percentage; other managers get it truncated to an int, so
	 * 66.6 becomes 66.
	 */
	private void setMonitor(double percent, int window) {
		if (manager instanceof GUIManager)
			((GUIManager)manager).setCounter(percent, window, -1);
		else
			manager.setCounter((int)percent, window, -1);
	}

	private void callPuzzle(File inputFile, int window) throws TelnoLixException {
		//./puzzle -wsnex -wsf -param=<parameter file> input.phy
		ProcessBuilder pb = new ProcessBuilder(
				manager.getParameters().getPaths().getPuzzlePath(),
				"-wsnex",
				"-wsf",
				"-param=" + puzzleParam.getAbsolutePath(),
				inputFile.getAbsolutePath());
		// Merging stderr into stdout lets the single read loop below drain all output of the
		// process.
		pb.redirectErrorStream(true);

		if(manager.getParameters().getDebug())
			System.out.println("\n" + pb.command() + "\n");

		try {
			Process process = pb.start();
			if (manager instanceof GUIManager) {
				((GUIManager)manager).setActiveProcess(process);
			}
			// consume and discard the process output
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// Output is read to the end before waitFor, so the process cannot stall on a full
			// output pipe.
			while (bufferedReader.readLine() != null) {
			}
			bufferedReader.close();
			// A nonzero exit counts as an error only when the reconstruction is not marked
			// cancelled.
			if (process.waitFor() != 0 && !manager.getReconstructionCanceled()) {
				throw new TelnoLixException("Exception occured while running TREE-PUZZLE (at window " + window + ")");
			}
		}
		catch (IOException | InterruptedException e) {
			// I/O and interrupt failures are wrapped with the window number, which is the start
			// plus one.
			throw new TelnoLixException("Exception occured while running TREE-PUZZLE (at window " + window + ")", e);
		}
	}
}

package at.TelnoLix.files;

import at.TelnoLix.data.MySplitCount;
import at.TelnoLix.manager.GUIManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * This class writes the values of the GraphPanel to a .csv file (tab separated).
 */
public class MyGraphCSVWriter {

	/** Instance of the GUIManager. */
	private GUIManager manager = null;

	/** The writer. */
	FileWriter writer = null;

	/** The file. */
	File file = null;

	/**
	 * Instantiates a new MyGraphCSVWriter.
	 * 
	 * @param managerGUI
	 *            the instance of the GUIManager
	 */
	public MyGraphCSVWriter(GUIManager managerGUI) {
		// Nothing is opened here, so init must run before writeSplit or close.
		this.manager = managerGUI;
	}

	/**
	 * Initiates this MyGraphCSVWriter object and writes the column names.
	 */
	public void init() {
		// Failures only raise a warning. When no file is chosen or opening fails, writer stays
		// null, and writeSplit and close then write nothing.
		file = getFile();
		if (file != null) {
			try {
				writer = new FileWriter(file);
				writer.write("NumberOfWindows\tSuppValSum\tMax.Suppval\tMin.Suppval\tLevel\tLongestStretch\n");
			} catch (IOException e) {
				manager.createWarning("Exception occured while generating .csv file.");
			}
		}
	}

	/**
	 * Closes the MyGraphCSVWriter and the writer (flushes the buffer).
	 */
	public void close() {
		if (writer == null) {
			return;
		}
		try {
			// Closing flushes buffered rows; rows written without a close may never reach the
			// file.
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the values of the MySplitCount-object msc to the writer.
	 * 
	 * @param msc
	 *            the msc
	 * @param level
	 *            the BreakPointCut level
	 */
	public void writeSplit(MySplitCount msc, int level) {
		if (writer == null) {
			return;
		}
		try {
			// The column order must match the header written in init.
			writer.write(msc.getCount() + "\t");
			writer.write(msc.getSuppValSum() + "\t");
			writer.write(msc.getHighestSuppVal() + "\t");
			writer.write(msc.getLowestSuppVal() + "\t");
			writer.write(level + "\t");
			writer.write(msc.getLongestStretch() + "\n");
		} catch (IOException e) {
			manager.createWarning("Exception occured while writing values into the .csv file.");
		}
	}

	/**
	 * Gets the File in which data will be written. A JFileChooser-Window is created containing a proposal for the filename.
	 * 
	 * @return the file
	 */
	private File getFile() {
		File file = setProposal();
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setSelectedFile(file);
		FileFilter cvsFilter = new MyFileFilter("CSV Filter", "CSV");
		fileChooser.setFileFilter(cvsFilter);
		int returnValue = fileChooser.showSaveDialog(manager.getMainWindow());
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			file = fileChooser.getSelectedFile();
			return file;
		}
		return null;
	}

	/**
	 * This method sets a proposal for the filename and the full path. The user can accept the proposal or give another
	 * filename.
	 * 
	 * @return the file proposal
	 */
	private File setProposal() {
		return new File(manager.getParameters().getResultFile().getAbsolutePath() + File.separator
				+ manager.getParameters().getInputFile().getName() + "_GRAPH.csv");
	}
}

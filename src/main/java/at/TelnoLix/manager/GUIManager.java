/*
 * Holds the data and options of a GUI session, opens the main window and runs what it asks for:
 * loading an alignment or project file, and running QP scan or ML bootscan. A run goes
 * startReconstructions, then setParameters and the window-size check, then the GTR dialog for the
 * manual model or checkCharactersAndRun. That opens the character dialog for manual frequencies or
 * calls run, which scans on a background thread while a ProgressDialog shows setCounter's
 * progress. specialCalculationsDone records which results exist. resetReconstructions saves those
 * flags and the options, and restoreResults brings them back.
 */
package at.TelnoLix.manager;

import at.TelnoLix.data.DataObject;
import at.TelnoLix.data.Group;
import at.TelnoLix.data.GroupList;
import at.TelnoLix.data.Parameters;
import at.TelnoLix.data.Quartets;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.data.SplitList;
import at.TelnoLix.data.TreeList;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.files.InputFileReader;
import at.TelnoLix.files.ProjectFileReader;
import at.TelnoLix.files.ProjectFileWriter;
import at.TelnoLix.gui.CharacterDialog;
import at.TelnoLix.gui.GTRParametersDialog;
import at.TelnoLix.gui.MainWindow;
import at.TelnoLix.gui.ProgressDialog;
import at.TelnoLix.gui.TelnoLixWarning;
import at.TelnoLix.methods.MLBootscan;
import at.TelnoLix.methods.QPScan;
import at.TelnoLix.methods.WindowsCreater;
import at.TelnoLix.visual.BootscanFrame;
import at.TelnoLix.visual.GroupSupportFrame;
import at.TelnoLix.visual.HSLColor;
import at.TelnoLix.visual.QuartetsFrame;
import at.TelnoLix.visual.SiteInfoFrame;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The manager of the GUI version: it holds the data and parameters, opens the main window and
 * runs everything the window asks for.
 */
public class GUIManager extends AbstractManager {

	private MainWindow mainWindow = null;
	private ProgressDialog progressDialog = null;

	/**
	 * The outside program that runs at the moment (stopped by Cancel).
	 */
	private Process activeProcess = null;

	/**
	 * The folder of the last chosen file.
	 */
	private File currentDirectory = null;

	/**
	 * Which results exist: "bs", "puzzle" and "Infosites".
	 */
	private HashMap<String, Boolean> specialCalculationsDone = new HashMap<String, Boolean>();

	/**
	 * The flags and parameters of the results that the last reset dropped, for restoreResults.
	 */
	private HashMap<String, Boolean> cachedCalculationsDone = null;
	/**
	 * Copy of the options kept by resetReconstructions. It holds only window size, step size, both
	 * replicate counts, model and method.
	 */
	private Parameters lastParameters = null;

	public GUIManager(Parameters parameters) {
		this.parameters = parameters;
		this.data = new DataObject();
		// The window must exist before loadFile, because createWarning uses it as the owner of any
		// warning.
		mainWindow = new MainWindow(this);
		mainWindow.setVisible(true);
		// an alignment given on the command line is loaded at once
		if (parameters.getInputFile() != null && loadFile(parameters.getInputFile().getAbsoluteFile())) {
			mainWindow.getFieldFile().setText(parameters.getInputFile().getAbsolutePath());
			// Any message makes a Group observer show its selection on its checkbox, so the empty
			// string is enough here.
			data.getGroups().NotifyObservers("");
		}
	}

	@Override
	public void createWarning(String message) {
		new TelnoLixWarning(mainWindow, message);
	}

	/**
	 * Loads an alignment; a file that cannot be read gives a warning and false.
	 */
	public boolean loadFile(File file) {
		// The earlier alignment's groups, sequences, results, windows and split order are dropped
		// before reading, so InputFileReader fills empty containers.
		currentDirectory = file.getParentFile();
		data.getGroups().getGroups().clear();
		data.getSequences().getSequences().clear();
		data.getSeqWithoutGroup().clear();
		resetReconstructions();
		clearResults(true, true);
		parameters.setWindowStartPos(new ArrayList<Integer>());
		parameters.setSplitOrder(new ArrayList<String>());
		try {
			new InputFileReader(file, this);
			parameters.setInputFile(file);
			// Drops the temporary folder of the earlier input.
			tempFolder = null;
			generateDistinctColorForGroups(data.getGroups());
			return true;
		}
		catch (TelnoLixException e) {
			createWarning(e.getMyMessage());
			return false;
		}
	}

	public boolean readProjectFile(File file) {
		// Unlike loadFile, this does not clear groups and sequences. The project file becomes the
		// input file, and its folder becomes the result folder.
		currentDirectory = file.getParentFile();
		resetReconstructions();
		clearResults(true, true);
		parameters.setWindowStartPos(new ArrayList<Integer>());
		parameters.setSplitOrder(new ArrayList<String>());
		try {
			new ProjectFileReader(this, file);
			parameters.setInputFile(file);
			parameters.setResultFile(file.getParentFile());
			tempFolder = null;
			return true;
		}
		catch (TelnoLixException e) {
			createWarning(e.getMyMessage());
			return false;
		}
	}

	@Override
	public void writeProjectFile(File file) {
		try {
			// The bs and puzzle flags tell the writer which results exist.
			new ProjectFileWriter(this, file, getSpecialCalculationsDone("bs"), getSpecialCalculationsDone("puzzle"));
		}
		catch (TelnoLixException e) {
			createWarning(e.getMyMessage());
		}
	}

	@Override
	public void startReconstructions() throws TelnoLixException {
		startReconstructions(parameters.getMethod());
	}

	/**
	 * Reads the options of the main window, asks for the manual GTR rates and character
	 * frequencies where they are chosen, and runs the method.
	 */
	public void startReconstructions(String method) {
		try {
			setParameters();
			// The method argument replaces the one setParameters took from the combo box.
			parameters.setMethod(method);
			// The check uses the first sequence's length. For example, a window size of 500 with
			// sequences of length 400 gives the warning, and nothing runs.
			if (parameters.getWindowSize() > data.getSequences().getSequences().firstEntry().getValue().getSequence().length()) {
				throw new TelnoLixException("Please specify a smaller window size. The current window size is bigger than the sequence length.");
			}
		}
		catch (TelnoLixException e) {
			reconstructionCanceled = true;
			createWarning(e.getMyMessage());
			return;
		}
		if (parameters.getModel().equals("manual")) {
			// nothing runs until the dialog's OK
			reconstructionCanceled = true;
			new GTRParametersDialog(this);
		}
		else {
			checkCharactersAndRun();
		}
	}

	public void checkCharactersAndRun() {
		if (parameters.getCharacterFrequency().equals("Manually")) {
			reconstructionCanceled = true;
			new CharacterDialog(this);
		}
		else {
			run();
		}
	}

	/**
	 * Runs the chosen method on its own thread, with a ProgressDialog.
	 */
	public void run() {
		reconstructionCanceled = false;
		// A new run ends any chance of restoreResults, so resultsCached becomes false.
		cachedCalculationsDone = null;
		final boolean qpScan = parameters.getMethod().equals("QP scan");
		// QP scan clears only the puzzle splits, trees and quartets, and ML bootscan clears only
		// the bs splits and trees, so the other method's results stay.
		clearResults(!qpScan, qpScan);
		new WindowsCreater(this);
		tempFolder = null;
		getTempFolder();

		progressDialog = new ProgressDialog(this);
		// The progress dialog runs on its own thread, so it can update while the scan works.
		new Thread(progressDialog).start();
		final Thread scan = qpScan ? new QPScan(this) : new MLBootscan(this);
		new Thread() {
			@Override
			public void run() {
				// Calling run, not start, executes the scan on this helper thread. The dialog is
				// disposed and the start button updated only after the scan returns.
				scan.run();
				progressDialog.dispose();
				mainWindow.updateStartButtonColor();
			}
		}.start();
	}

	public void setCounter(double percent, int window, int replicate) {
		// The bar gets the truncated percent, for example 37.8 becomes 37, while the timer gets
		// the exact value.
		counter = (int) percent;
		progressDialog.update(counter);
		progressDialog.updateString(window, replicate);
		progressDialog.updateTimer(percent);
	}

	/**
	 * Reads all options of the main window into the parameters.
	 */
	public void setParameters() throws TelnoLixException {
		// The fields are read in order. If one is invalid, the exception stops here, and the
		// fields before it are already stored.
		setWindowSize();
		setStepSize();
		setReplicates();
		parameters.setModel((String) mainWindow.getJComboBoxModel().getSelectedItem());
		parameters.setCharacterFrequency((String) mainWindow.getComboBoxCharacters().getSelectedItem());
		parameters.setMethod((String) mainWindow.getComboBoxMethod().getSelectedItem());
	}

	public void setWindowSize() throws TelnoLixException {
		parameters.setWindowSize(readPositive(mainWindow.getFieldWindowSize().getText(), "window size"));
	}

	public void setStepSize() throws TelnoLixException {
		parameters.setStepSize(readPositive(mainWindow.getFieldStepSize().getText(), "step size"));
	}

	public void setReplicates() throws TelnoLixException {
		int replicates = readPositive(mainWindow.getFieldReplicates().getText(), "number of replicates");
		// The replicate count goes to the method already in the parameters, not the one read from
		// the combo box afterwards.
		if (parameters.getMethod().equals("QP scan")) {
			parameters.setNumberReplicatesPuzzle(replicates);
		}
		else {
			parameters.setNumberReplicatesBs(replicates);
		}
	}

	private int readPositive(String text, String name) throws TelnoLixException {
		try {
			// For example, " 25 " gives 25, while "0", "-3", "" or "abc" all fall through to the
			// exception naming the field.
			int value = Integer.parseInt(text.trim());
			if (value > 0) {
				return value;
			}
		}
		catch (NumberFormatException e) {
		}
		throw new TelnoLixException("Invalid " + name + ": please enter a positive number.");
	}

	/**
	 * The options changed: all results are out of date.
	 */
	public void resetReconstructions() {
		// Flags and options are cached only when some result exists. A reset with no results keeps
		// the earlier cache.
		if (getSpecialCalculationsDone("bs") || getSpecialCalculationsDone("puzzle") || getSpecialCalculationsDone("Infosites")) {
			cachedCalculationsDone = new HashMap<String, Boolean>(specialCalculationsDone);
			lastParameters = new Parameters();
			lastParameters.setWindowSize(parameters.getWindowSize());
			lastParameters.setStepSize(parameters.getStepSize());
			lastParameters.setNumberReplicatesBs(parameters.getNumberReplicatesBs());
			lastParameters.setNumberReplicatesPuzzle(parameters.getNumberReplicatesPuzzle());
			lastParameters.setModel(parameters.getModel());
			lastParameters.setMethod(parameters.getMethod());
		}
		specialCalculationsDone.clear();
		updateButtons();
	}

	/**
	 * The options of one method changed: only its results are out of date.
	 */
	public void resetSpecialReconstructions(String method) {
		// "QP scan" marks the puzzle results out of date, and any other method marks the bootscan
		// results.
		setSpecialCalculationsDone(method.equals("QP scan") ? "puzzle" : "bs", false);
	}

	public boolean resultsCached() {
		return cachedCalculationsDone != null;
	}

	public Parameters getLastParameters() {
		return lastParameters;
	}

	/**
	 * Brings back the results and options that the last reset dropped.
	 */
	public void restoreResults() {
		// Call only when resultsCached() is true; the cached map itself becomes the current one.
		// The method is not copied back from lastParameters.
		specialCalculationsDone = cachedCalculationsDone;
		cachedCalculationsDone = null;
		parameters.setWindowSize(lastParameters.getWindowSize());
		parameters.setStepSize(lastParameters.getStepSize());
		parameters.setNumberReplicatesBs(lastParameters.getNumberReplicatesBs());
		parameters.setNumberReplicatesPuzzle(lastParameters.getNumberReplicatesPuzzle());
		parameters.setModel(lastParameters.getModel());
		mainWindow.getFieldWindowSize().setText(parameters.getWindowSize().toString());
		mainWindow.getFieldStepSize().setText(parameters.getStepSize().toString());
		mainWindow.updateReplicatesInputfield();
		updateButtons();
	}

	private void clearResults(boolean bs, boolean puzzle) {
		if (bs) {
			data.setSplitsBs(new SplitList());
			data.setTreesBs(new TreeList());
		}
		if (puzzle) {
			data.setSplitsPuzzle(new SplitList());
			data.setTreesPuzzle(new TreeList());
			data.setQuartets(new Quartets());
		}
	}

	private void updateButtons() {
		mainWindow.updateStartButtonColor();
		mainWindow.updateInfositesButtonColor(false);
	}

	public boolean getSpecialCalculationsDone(String type) {
		// A missing key counts as false, so no flag needs setting beforehand.
		return Boolean.TRUE.equals(specialCalculationsDone.get(type));
	}

	public void setSpecialCalculationsDone(String type, boolean done) {
		specialCalculationsDone.put(type, done);
		updateButtons();
	}

	/**
	 * Gives the groups colours of evenly spread hues.
	 */
	public void generateDistinctColorForGroups(GroupList groups) {
		int i = 0;
		for (Group group : groups.getGroups().values()) {
			// The hue is computed in integers before dividing. With three groups, i = 0, 1, 2
			// gives 0, 256/3 = 85 and 512/3 = 170.
			group.setColor(new HSLColor(i++ * 256 / groups.getGroups().size(), 230, 110).getAsRGBColor());
		}
	}

	public void showBootscan(Group queryGroup, ArrayList<Integer> ignoredSequences, String analysisType, List<Group> ignoredGroups) {
		new BootscanFrame(this, queryGroup, ignoredSequences, analysisType);
	}

	public void showGroupSupport(ArrayList<Group> queryGroups, ArrayList<Integer> ignoredSequences, String analysisType, List<Sequence> ignored) {
		// A single group gets a frame that also takes the ignored sequences. Several groups get a
		// frame without them.
		if (queryGroups.size() == 1) {
			new GroupSupportFrame(this, queryGroups.get(0), ignoredSequences, analysisType);
		}
		else {
			new GroupSupportFrame(this, analysisType, queryGroups);
		}
	}

	public void showInformativeSites() {
		new SiteInfoFrame(this);
	}

	public void showPhyloInfo() {
		new QuartetsFrame(this);
	}

	public MainWindow getMainWindow() {
		return mainWindow;
	}

	public File getCurrentDirectory() {
		return currentDirectory;
	}

	public Process getActiveProcess() {
		return activeProcess;
	}

	public void setActiveProcess(Process activeProcess) {
		// Holds the running outside program, which Cancel stops.
		this.activeProcess = activeProcess;
	}
}

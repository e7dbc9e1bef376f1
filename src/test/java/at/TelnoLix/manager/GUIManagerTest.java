/*
 * Drives the Swing main window inside the test JVM as a user would: it presses buttons, chooses
 * menu items and files, types keys and answers message dialogs through GuiSupport, then reads the
 * GUIManager's parameters, data and result flags. start keeps the manager and its main window in
 * fields, and GuiSupport.closeAll runs after every test. Runs are started with pressStart and
 * awaited with awaitRun, which find the run's ProgressDialog and wait until it has closed and the
 * canceled flag is true again. The exit test runs ExitMain in a child JVM, since File > Exit ends
 * the whole process.
 */
package at.TelnoLix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.data.Group;
import at.TelnoLix.gui.CharacterDialog;
import at.TelnoLix.gui.GTRParametersDialog;
import at.TelnoLix.gui.GroupLabel;
import at.TelnoLix.gui.MainWindow;
import at.TelnoLix.gui.ProgressDialog;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * The GUI jobs G2, G4, G5, G11, G12 and G13, run through the main window as a user runs them.
 */
public class GUIManagerTest {

	/**
	 * Set by start; every test calls start before using either field.
	 */
	private GUIManager manager;
	private MainWindow window;

	@After
	public void close() throws Exception {
		GuiSupport.closeAll();
	}

	private void start(String... args) {
		manager = GuiSupport.start(args);
		window = manager.getMainWindow();
	}

	/** Answers the next message dialog with this button and returns its message. */
	private static String reply(String button) throws Exception {
		// Polls every 50 ms, up to 600 times (about 30 s), for a visible dialog holding a
		// JOptionPane; other dialogs are passed over.
		for (int i = 0; i < 600; i++) {
			for (Window dialog : GuiSupport.visible(JDialog.class)) {
				JOptionPane pane = GuiSupport.find((JDialog) dialog, JOptionPane.class, null);
				if (pane != null) {
					GuiSupport.press((JDialog) dialog, button);
					// Waits up to 10 s for the dialog to close, so the next reply cannot find the
					// same dialog again.
					GuiSupport.waitFor(() -> !dialog.isShowing(), 10);
					// String.valueOf turns any message object into text for comparison.
					return String.valueOf(pane.getMessage());
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no message dialog");
	}

	/** Types one digit at the end of the field, with the events of a key stroke. */
	private static void type(JTextField field, char digit) throws Exception {
		GuiSupport.onEdt(() -> {
			// The caret goes to the end so the digit is appended, as in 20 becoming 200.
			field.setCaretPosition(field.getText().length());
			long when = System.currentTimeMillis();
			// VK_0 plus the digit's offset from '0' gives the key code, so '0' maps to VK_0;
			// pressed, typed and released are sent in the order of a real key stroke, so listeners
			// on any of the three see it.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, when, 0, KeyEvent.VK_0 + digit - '0', digit));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, digit));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, when, 0, KeyEvent.VK_0 + digit - '0', digit));
		});
	}

	private static File resource(File dir, String name) throws Exception {
		File file = new File(dir, name);
		// Files.copy throws if the target already exists, so each resource can be copied into a
		// folder only once.
		Files.copy(GUIManagerTest.class.getResourceAsStream("/" + name), file.toPath());
		return file;
	}

	private void setResults(boolean bs, boolean puzzle) throws Exception {
		// Both flags are set on the event thread before a step, so the step's reset of one or both
		// flags can be seen.
		GuiSupport.onEdt(() -> {
			manager.setSpecialCalculationsDone("bs", bs);
			manager.setSpecialCalculationsDone("puzzle", puzzle);
		});
	}

	/** Waits for the run to end: its ProgressDialog closed and the canceled flag back to true. */
	private void awaitRun(ProgressDialog progress) throws Exception {
		// Waits up to 120 s; the dialog closing is not enough on its own, the canceled flag must
		// also be true.
		GuiSupport.waitFor(() -> !progress.isShowing() && manager.getReconstructionCanceled(), 120);
	}

	/** Presses START and returns the run's new ProgressDialog, also when a short run has closed it already. */
	private ProgressDialog pressStart() throws Exception {
		// Window.getWindows also lists windows that are no longer showing, so a ProgressDialog
		// that a short run has already closed is still found; the snapshot taken before START
		// keeps dialogs of earlier runs out.
		List<Window> before = Arrays.asList(Window.getWindows());
		GuiSupport.press(window, "START");
		// A one-element array, since the lambda cannot assign a local variable.
		ProgressDialog[] progress = new ProgressDialog[1];
		GuiSupport.waitFor(() -> {
			for (Window shown : Window.getWindows()) {
				if (shown instanceof ProgressDialog && !before.contains(shown)) {
					progress[0] = (ProgressDialog) shown;
				}
			}
			return progress[0] != null;
		}, 30);
		return progress[0];
	}

	/** G2: .phy by "...", .aln and .fasta by File > Load Alignment File give one group per sequence; a bad file gives a warning. */
	@Test
	public void loadsAlignmentsFromButtonAndMenu() throws Exception {
		start("-gui");
		AbstractButton dots = GuiSupport.find(window, AbstractButton.class, "...");
		for (String name : new String[] { "small.phy", "small.aln", "small.fasta" }) {
			File file = GuiSupport.alignment(name);
			// .phy goes through the "..." button and the others through the menu, so both ways of
			// loading are used.
			GuiSupport.choose(name.endsWith(".phy") ? dots::doClick : GuiSupport.menuItem(window, "Load Alignment File")::doClick, file);
			assertEquals(file.getAbsolutePath(), window.getFieldFile().getText());
			assertEquals(file.getAbsoluteFile(), manager.getParameters().getInputFile());
			// Each sequence becomes one group, named after it, and gets one GroupLabel.
			assertEquals("[seqA, seqB, seqC, seqD, seqE]", manager.getData().getGroups().getGroups().keySet().toString());
			assertEquals(5, GuiSupport.findAll(window, GroupLabel.class).size());
			// seqC has all 400 columns in every format.
			assertEquals(400, manager.getData().getSequences().getSequences().get("seqC").getSequence().length());
		}
		File bad = new File(GuiSupport.alignment("small.phy").getParentFile(), "bad.phy");
		Files.write(bad.toPath(), "this is not\nan alignment\n".getBytes(StandardCharsets.UTF_8));
		GuiSupport.choose(GuiSupport.menuItem(window, "Load Alignment File")::doClick, bad);
		// The bad file is refused with a message, and the path field and sequences are then
		// emptied.
		assertEquals("File contains invalid alignment.", reply("OK"));
		// The field is polled because it may become empty only after the message is answered.
		GuiSupport.waitFor(() -> window.getFieldFile().getText().isEmpty(), 10);
		assertTrue(manager.getData().getSequences().getSequences().isEmpty());
	}

	/** G4: typing in the size and replicates fields or choosing a model or frequencies drops results and sets the typed value; the method list switches the replicates. */
	@Test
	public void changedOptionsResetResults() throws Exception {
		// Small sizes and replicates, so typing a single 0 turns them into 200, 100 and 20.
		start("-gui", "-replicates", "2", "-winsize", "20", "-stepsize", "10", GuiSupport.alignment("small.phy").getPath());
		setResults(true, true);
		// The START text is light gray while results exist and black after they are dropped.
		assertEquals(Color.LIGHT_GRAY, window.getbStart().getForeground());
		// Replicates belong to the ML bootscan, so only its flag is dropped; 2 with a typed 0
		// gives 20.
		type(window.getFieldReplicates(), '0');
		assertFalse(manager.getSpecialCalculationsDone("bs"));
		assertTrue(manager.getSpecialCalculationsDone("puzzle"));
		assertEquals(Color.BLACK, window.getbStart().getForeground());
		assertEquals(Integer.valueOf(20), manager.getParameters().getNumberReplicatesBs());
		for (JTextField field : Arrays.asList(window.getFieldWindowSize(), window.getFieldStepSize())) {
			setResults(true, true);
			// Window or step size affect both methods, so both flags go; 20 and 10 become 200 and
			// 100.
			type(field, '0');
			assertFalse(manager.getSpecialCalculationsDone("bs") || manager.getSpecialCalculationsDone("puzzle"));
		}
		assertEquals(Integer.valueOf(200), manager.getParameters().getWindowSize());
		assertEquals(Integer.valueOf(100), manager.getParameters().getStepSize());
		setResults(true, true);
		// Choosing a model or a frequency setting also drops both results.
		GuiSupport.onEdt(() -> window.getJComboBoxModel().setSelectedItem("TN"));
		assertFalse(manager.getSpecialCalculationsDone("bs") || manager.getSpecialCalculationsDone("puzzle"));
		setResults(true, true);
		GuiSupport.onEdt(() -> window.getComboBoxCharacters().setSelectedItem("Uniform"));
		assertFalse(manager.getSpecialCalculationsDone("bs") || manager.getSpecialCalculationsDone("puzzle"));
		assertEquals(Arrays.asList("HKY", "TN", "GTR", "manual"), Arrays.asList(window.getJComboBoxModel().getItemAt(0),
				window.getJComboBoxModel().getItemAt(1), window.getJComboBoxModel().getItemAt(2), window.getJComboBoxModel().getItemAt(3)));
		// Only QP scan results exist, so after switching to QP scan the field shows its replicates
		// value 1000, the puzzle flag stays and START is gray.
		setResults(false, true);
		GuiSupport.onEdt(() -> window.getComboBoxMethod().setSelectedItem("QP scan"));
		assertEquals("QP scan", manager.getParameters().getMethod());
		assertEquals("1000", window.getFieldReplicates().getText());
		assertTrue(manager.getSpecialCalculationsDone("puzzle"));
		assertEquals(Color.LIGHT_GRAY, window.getbStart().getForeground());
	}

	/** G5: START runs the ML bootscan with a ProgressDialog; "manual" and "Manually" ask their dialogs and the values reach iqpnni.param and puzzle.param. */
	@Test
	public void startRunsMlBootscanWithManualModelAndFrequencies() throws Exception {
		// The model and frequency choices are made before START, so START first asks for their
		// values.
		start("-gui", "-v", "-winsize", "200", "-stepsize", "100", "-replicates", "2", GuiSupport.alignment("small.phy").getPath());
		GuiSupport.onEdt(() -> {
			window.getJComboBoxModel().setSelectedItem("manual");
			window.getComboBoxCharacters().setSelectedItem("Manually");
		});
		// Dialogs already visible are passed as before, so await returns only a newly shown
		// dialog.
		List<Window> before = GuiSupport.visible(JDialog.class);
		GuiSupport.press(window, "START");
		// The GTR rates dialog comes first, and only its OK brings up the frequencies dialog.
		GTRParametersDialog rates = GuiSupport.await(GTRParametersDialog.class, before);
		List<JTextField> fields = GuiSupport.findAll(rates, JTextField.class);
		// Six rates, filled into the dialog's text fields in order.
		String[] values = { "1.1", "2.2", "3.3", "4.4", "5.5", "1.0" };
		GuiSupport.onEdt(() -> {
			for (int i = 0; i < values.length; i++) {
				fields.get(i).setText(values[i]);
			}
		});
		GuiSupport.press(rates, "OK");
		CharacterDialog frequencies = GuiSupport.await(CharacterDialog.class, before);
		List<JTextField> freqFields = GuiSupport.findAll(frequencies, JTextField.class);
		GuiSupport.onEdt(() -> {
			for (int i = 0; i < 4; i++) {
				// Frequencies 0.1, 0.2, 0.3 and 0.4 go into the first four fields.
				freqFields.get(i).setText("0." + (i + 1));
			}
		});
		// Snapshot of visible progress dialogs, so the one opened by OK is told apart.
		List<Window> noProgress = GuiSupport.visible(ProgressDialog.class);
		GuiSupport.press(frequencies, "OK");
		ProgressDialog progress = GuiSupport.await(ProgressDialog.class, noProgress);
		awaitRun(progress);
		assertTrue(manager.getSpecialCalculationsDone("bs"));
		assertEquals("[0, 100, 200]", manager.getData().getTreesBs().getTrees().keySet().toString());
		assertFalse(manager.getData().getSplitsBs().getSplits().isEmpty());
		// The bar ends at 100% after 3 windows of 2 replicates each.
		assertEquals("100% (win 3 rep 2)", GuiSupport.find(progress, JProgressBar.class, null).getString());
		assertTrue(GuiSupport.find(progress, JLabel.class, null).getText().matches("about .*m remaining"));
		assertEquals(Color.LIGHT_GRAY, window.getbStart().getForeground());
		File temp = manager.getTempFolder();
		// iqpnni.param takes the rates after g and all four frequencies after f, f, as typed.
		assertEquals("m\nm\ng\n1.1\n2.2\n3.3\n4.4\n5.5\n1.0\nf\nf\n0.1\n0.2\n0.3\n0.4\ny\n",
				new String(Files.readAllBytes(new File(temp, "iqpnni.param").toPath()), StandardCharsets.UTF_8));
		// puzzle.param puts each rate after its index and the first three frequencies times 100:
		// 0.1, 0.2 and 0.3 become 10.0, 20.0 and 30.0.
		assertEquals("k\nx\nm\nm\n1\n1.1\n2\n2.2\n3\n3.3\n4\n4.4\n5\n5.5\n6\n1.0\nf\n10.0\n20.0\n30.0\ny\n",
				new String(Files.readAllBytes(new File(temp, "puzzle.param").toPath()), StandardCharsets.UTF_8));
	}

	/** G5: START runs the QP scan with a ProgressDialog and gives its results and quartets. */
	@Test
	public void startRunsQpScan() throws Exception {
		start("-gui", "-method", "qps", "-winsize", "200", "-stepsize", "100", GuiSupport.alignment("small.phy").getPath());
		// pressStart finds the dialog even when this 3-window run ends before the search.
		ProgressDialog progress = pressStart();
		awaitRun(progress);
		assertTrue(manager.getSpecialCalculationsDone("puzzle"));
		assertFalse(manager.getSpecialCalculationsDone("bs"));
		assertEquals("[0, 100, 200]", manager.getData().getTreesPuzzle().getTrees().keySet().toString());
		assertEquals(3, manager.getData().getQuartets().getResolved().size());
		// QP scan has no replicates, so the bar text names only the window count.
		assertEquals("100% (win 3)", GuiSupport.find(progress, JProgressBar.class, null).getString());
		assertEquals(Color.LIGHT_GRAY, window.getbStart().getForeground());
	}

	/** G5: Cancel in the ProgressDialog stops the run and leaves no results, and START runs again. */
	@Test
	public void cancelLeavesNoResultsAndStartRunsAgain() throws Exception {
		// 40 replicates make the run long enough to cancel while it is still going.
		start("-gui", "-winsize", "200", "-stepsize", "100", "-replicates", "40", GuiSupport.alignment("small.phy").getPath());
		ProgressDialog progress = pressStart();
		JProgressBar bar = GuiSupport.find(progress, JProgressBar.class, null);
		// Cancel is pressed only after the bar has moved, so the run has really begun.
		GuiSupport.waitFor(() -> bar.getValue() > 0, 60);
		// The temp folder is taken before Cancel, since the wait below checks that it has been
		// deleted.
		File temp = manager.getTempFolder();
		GuiSupport.press(progress, "Cancel");
		GuiSupport.waitFor(() -> !progress.isShowing() && !temp.exists(), 30);
		assertTrue(manager.getReconstructionCanceled());
		assertFalse(manager.getSpecialCalculationsDone("bs"));
		// No results, so START is black again.
		assertEquals(Color.BLACK, window.getbStart().getForeground());
		// One replicate keeps the second run short; it still gives one tree per window, 3 in all.
		GuiSupport.onEdt(() -> window.getFieldReplicates().setText("1"));
		awaitRun(pressStart());
		assertTrue(manager.getSpecialCalculationsDone("bs"));
		assertEquals(3, manager.getData().getTreesBs().getTrees().size());
	}

	/** G5: START refuses invalid options with a warning (no number, zero, a window longer than the alignment) and runs once they are mended. */
	@Test
	public void startRefusesInvalidOptions() throws Exception {
		start("-gui", "-method", "qps", "-winsize", "200", "-stepsize", "100", GuiSupport.alignment("small.phy").getPath());
		// Each case: window text, step text, expected warning. abc is no number, 0 is no positive
		// step, and 401 exceeds the 400 columns.
		String[][] cases = { { "abc", "100", "Invalid window size: please enter a positive number." },
				{ "200", "0", "Invalid step size: please enter a positive number." },
				{ "401", "100", "Please specify a smaller window size. The current window size is bigger than the sequence length." } };
		for (String[] c : cases) {
			GuiSupport.onEdt(() -> {
				window.getFieldWindowSize().setText(c[0]);
				window.getFieldStepSize().setText(c[1]);
			});
			// answer clicks START, presses OK in the warning and returns its message.
			assertEquals(c[2], GuiSupport.answer(GuiSupport.find(window, AbstractButton.class, "START")::doClick, "OK"));
			// A refused start leaves the canceled flag true and produces no results.
			assertTrue(manager.getReconstructionCanceled());
			assertFalse(manager.getSpecialCalculationsDone("puzzle"));
		}
		// Window 400 with step 100 gives one window covering all 400 columns, so START runs.
		GuiSupport.onEdt(() -> window.getFieldWindowSize().setText("400"));
		awaitRun(pressStart());
		assertTrue(manager.getSpecialCalculationsDone("puzzle"));
		assertEquals(Integer.valueOf(400), manager.getParameters().getWindowSize());
	}

	/** G11: Save Project As and Open Project bring back the results, groups and parameters as saved. */
	@Test
	public void savedProjectOpensAsSaved() throws Exception {
		File alignment = GuiSupport.alignment("small.phy");
		start("-gui", "-method", "qps", "-winsize", "200", "-stepsize", "100", alignment.getPath());
		awaitRun(pressStart());
		// Group colours before saving, to compare with those read back.
		Map<String, Color> colours = new HashMap<String, Color>();
		for (Group group : manager.getData().getGroups().getGroups().values()) {
			colours.put(group.getName(), group.getColor());
		}
		File saved = new File(alignment.getParentFile(), "saved.telnolix");
		GuiSupport.choose(GuiSupport.menuItem(window, "Save Project As")::doClick, saved);
		// another project, with other windows and parameters, in between
		GuiSupport.choose(GuiSupport.menuItem(window, "Open Project")::doClick, resource(alignment.getParentFile(), "small-qp150.telnolix"));
		assertEquals("150", window.getFieldStepSize().getText());
		assertEquals("[0, 150]", manager.getParameters().getWindowStartPos().toString());
		GuiSupport.choose(GuiSupport.menuItem(window, "Open Project")::doClick, saved);
		// After opening, the path field shows the project file, not the alignment.
		assertEquals(saved.getAbsolutePath(), window.getFieldFile().getText());
		assertTrue(manager.getSpecialCalculationsDone("puzzle"));
		assertFalse(manager.getSpecialCalculationsDone("bs"));
		assertEquals("[0, 100, 200]", manager.getParameters().getWindowStartPos().toString());
		assertEquals("[0, 100, 200]", manager.getData().getTreesPuzzle().getTrees().keySet().toString());
		assertEquals("200", window.getFieldWindowSize().getText());
		assertEquals("100", window.getFieldStepSize().getText());
		assertEquals("QP scan", window.getComboBoxMethod().getSelectedItem());
		assertEquals("HKY", window.getJComboBoxModel().getSelectedItem());
		Map<String, Color> read = new HashMap<String, Color>();
		for (Group group : manager.getData().getGroups().getGroups().values()) {
			read.put(group.getName(), group.getColor());
		}
		assertEquals(colours, read);
		File again = new File(alignment.getParentFile(), "again.telnolix");
		GuiSupport.choose(GuiSupport.menuItem(window, "Save Project As")::doClick, again);
		// Saving the reopened project gives the same bytes as the first save, so nothing is lost
		// or altered on the round trip.
		assertEquals(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8),
				new String(Files.readAllBytes(again.toPath()), StandardCharsets.UTF_8));
	}

	/** G12: Merge Project File (ML) takes the results of a project of the same alignment and parameters, and asks before it overwrites them. */
	@Test
	public void mergeTakesResultsAndAsksBeforeOverwriting() throws Exception {
		File alignment = GuiSupport.alignment("small.phy");
		File project = resource(alignment.getParentFile(), "small-ml.telnolix");
		start("-gui", "-winsize", "200", "-stepsize", "100", alignment.getPath());
		// The session has no results yet, so the merge asks nothing and succeeds.
		GuiSupport.choose(GuiSupport.menuItem(window, "Merge Project File (ML)")::doClick, project);
		assertEquals("Merging successful!", reply("OK"));
		assertTrue(manager.getSpecialCalculationsDone("bs"));
		assertFalse(manager.getSpecialCalculationsDone("puzzle"));
		assertEquals("[0, 100, 200]", manager.getData().getTreesBs().getTrees().keySet().toString());
		// Split keys mark the sequences seqA to seqE in order with * on one side and . on the
		// other.
		assertEquals("[***.., **..., *.*..]", manager.getData().getSplitsBs().getSplits().keySet().toString());
		// The replicates field takes the merged project's value 3.
		assertEquals("3", window.getFieldReplicates().getText());
		String question = "The results of the analysis type you chose are already present in the current file, do you want to overwrite them?";
		GuiSupport.choose(GuiSupport.menuItem(window, "Merge Project File (ML)")::doClick, project);
		// ML results now exist, so the same merge asks first; No stops it.
		assertEquals(question, reply("No"));
		assertEquals("Merging not successful!", reply("OK"));
		GuiSupport.choose(GuiSupport.menuItem(window, "Merge Project File (ML)")::doClick, project);
		// Yes overwrites and leaves the same 3 windows.
		assertEquals(question, reply("Yes"));
		assertEquals("Merging successful!", reply("OK"));
		assertEquals(3, manager.getData().getTreesBs().getTrees().size());
		// Escape in the question is "No"
		GuiSupport.choose(GuiSupport.menuItem(window, "Merge Project File (ML)")::doClick, project);
		// An empty before list makes any visible JDialog count as new.
		JOptionPane pane = GuiSupport.find(GuiSupport.await(JDialog.class, Arrays.<Window>asList()), JOptionPane.class, null);
		assertEquals(question, pane.getMessage());
		// Escape is sent to the option pane as a key press.
		GuiSupport.onEdt(() -> pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
		assertEquals("Merging not successful!", reply("OK"));
	}

	/** G12: a merge refuses a project with other parameters, one without results of that method and one of another alignment. */
	@Test
	public void mergeRefusesOtherParametersMethodOrAlignment() throws Exception {
		File alignment = GuiSupport.alignment("small.phy");
		File dir = alignment.getParentFile();
		start("-gui", "-winsize", "200", "-stepsize", "100", alignment.getPath());
		// The QP project was made with step 150, so its parameters differ from window 200, step
		// 100.
		GuiSupport.choose(GuiSupport.menuItem(window, "Merge Project File (QP)")::doClick, resource(dir, "small-qp150.telnolix"));
		assertEquals("Parameters of the two projects are not the same! Please choose a different file!", reply("OK"));
		assertEquals("Merging not successful!", reply("OK"));
		File ml = resource(dir, "small-ml.telnolix");
		GuiSupport.choose(GuiSupport.menuItem(window, "Merge Project File (QP)")::doClick, ml);
		// The ML project holds no QP results.
		assertEquals("Requested analysis type is not present in the chosen file to merge! Please choose a different file!", reply("OK"));
		assertEquals("Merging not successful!", reply("OK"));
		// a project without its GROUPS block is refused, and none of its results are taken
		File noGroups = new File(dir, "nogroups.telnolix");
		// (?s) with the non-greedy .*? removes only the GROUPS block, up to its first END; line,
		// and keeps the rest of the file.
		Files.write(noGroups.toPath(), new String(Files.readAllBytes(ml.toPath()), StandardCharsets.UTF_8)
				.replaceAll("(?s)BEGIN GROUPS;.*?END;\n", "").getBytes(StandardCharsets.UTF_8));
		GuiSupport.choose(GuiSupport.menuItem(window, "Merge Project File (ML)")::doClick, noGroups);
		assertTrue(reply("OK").startsWith("Project file is not correctly formated."));
		assertEquals("Merging not successful!", reply("OK"));
		// The refused file leaves no ML results behind.
		assertFalse(manager.getSpecialCalculationsDone("bs"));
		File other = new File(dir, "other.phy");
		Files.write(other.toPath(), new String(Files.readAllBytes(alignment.toPath()), StandardCharsets.UTF_8)
				.replace("seqA", "seqX").getBytes(StandardCharsets.UTF_8));
		GuiSupport.choose(GuiSupport.menuItem(window, "Load Alignment File")::doClick, other);
		GuiSupport.choose(GuiSupport.menuItem(window, "Merge Project File (ML)")::doClick, ml);
		assertEquals("Input data (alignment) of the two projects is not the same! Please choose a different file!", reply("OK"));
		assertEquals("Merging not successful!", reply("OK"));
		// Loading the other alignment and the refused merge leave no results of either method.
		assertFalse(manager.getSpecialCalculationsDone("bs") || manager.getSpecialCalculationsDone("puzzle"));
		assertTrue(manager.getData().getTreesBs().getTrees().isEmpty());
	}

	/** G13: File > Exit ends the program with exit code 0. */
	@Test
	public void exitEndsTheProgram() throws Exception {
		// A separate JVM with the test class path, because Exit ends the process it runs in.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), ExitMain.class.getName()).redirectErrorStream(true).start();
		// ExitMain exits with 3 if the program is still running 30 s after Exit, well inside this
		// 60 s wait.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		// Output is read after the process has ended; it holds the line ExitMain prints when the
		// window showed.
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(output, output.contains("main window shown"));
		// Exit value 0 means Exit ended the program, not ExitMain's fallback 3.
		assertEquals(output, 0, process.exitValue());
	}
}

/*
 * Drives the telnolix start script of the working directory as a child process on fresh copies of
 * small.phy and small.fasta, and checks its stdout, stderr, project file and temp folder. runWith
 * builds each process: it clears inherited TELNOLIX_ and DISPLAY variables, sets the executable
 * folder unless told not to, feeds the given stdin text and captures both streams through files;
 * run uses empty input and the stubs folder. Tests run with -v read the kept temp folder through
 * tempFolder, which demands exactly one, and progressTimeIsPadded calls the private
 * CLManager.getInfo by reflection instead of starting a process.
 */
package at.TelnoLix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs ./telnolix of the checkout in a child process, as a user does, with the stubs as
 * TELNOLIX_EXE_DIR and no display, on copies of the test alignments.
 */
public class CommandLineTest {

	/**
	 * A new temporary folder for each test, removed afterwards, so project and temp files of one
	 * test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Root of that folder; it holds the copied alignments and is the working directory of every
	 * child run, so relative file names in the arguments resolve here.
	 */
	private File dir;

	/** What a run printed. */
	private static final class Run {
		/**
		 * Stdout and stderr are kept apart because the tests check which stream carries each
		 * message, such as usage on stdout and errors on stderr.
		 */
		String out;
		String err;
	}

	@Before
	public void copyAlignments() throws IOException {
		dir = folder.getRoot();
		for (String name : new String[] { "small.phy", "small.fasta" }) {
			// The alignments come from the test class path; REPLACE_EXISTING lets the copy go
			// ahead even when the name already exists.
			Files.copy(getClass().getResourceAsStream("/" + name), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Runs ./telnolix in the alignments' folder; exeDir null leaves TELNOLIX_EXE_DIR unset. */
	private Run runWith(String input, String exeDir, String... args) throws Exception {
		String[] command = new String[args.length + 1];
		// The script is resolved against the test JVM's working directory, not against dir, which
		// only becomes the child's working directory.
		command[0] = new File("telnolix").getAbsolutePath();
		System.arraycopy(args, 0, command, 1, args.length);
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir);
		// Inherited TELNOLIX_ variables and DISPLAY are removed so the child sees only what this
		// method sets; with no display and exeDir null the program asks for the folder on the
		// console.
		pb.environment().keySet().removeIf(key -> key.startsWith("TELNOLIX_") || key.equals("DISPLAY"));
		if (exeDir != null) {
			pb.environment().put("TELNOLIX_EXE_DIR", exeDir);
		}
		// Output goes to files rather than pipes, so nothing has to read the streams while the
		// child runs.
		File out = folder.newFile();
		File err = folder.newFile();
		pb.redirectOutput(out).redirectError(err);
		Process process = pb.start();
		// Closing stdin after the text marks the end of input; with empty input the child meets
		// end of input at its first read.
		try (OutputStream stdin = process.getOutputStream()) {
			stdin.write(input.getBytes(StandardCharsets.UTF_8));
		}
		// A child still running after 120 s is killed and the test fails, instead of hanging.
		if (!process.waitFor(120, TimeUnit.SECONDS)) {
			process.destroyForcibly();
			throw new AssertionError("telnolix did not end: " + String.join(" ", args));
		}
		Run run = new Run();
		run.out = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		run.err = new String(Files.readAllBytes(err.toPath()), StandardCharsets.UTF_8);
		return run;
	}

	private Run run(String... args) throws Exception {
		// Empty stdin, and the stubs folder under the working directory as TELNOLIX_EXE_DIR.
		return runWith("", new File("stubs").getAbsolutePath(), args);
	}

	private String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The temp folder that -v keeps next to the alignments. */
	private File tempFolder() {
		// Fails unless exactly one kept folder exists, so a test that runs -v twice must move the
		// first folder away before the second run.
		File[] kept = dir.listFiles((d, name) -> name.startsWith("telnolix_tmp_"));
		assertEquals(1, kept.length);
		return kept[0];
	}

	/** C1: -h prints the help with every option. */
	@Test
	public void helpIsPrinted() throws Exception {
		Run run = run("-h");
		assertTrue(run.out.startsWith("usage: telnolix [options] [inputFile]"));
		for (String option : new String[] { "-cluster", "-cluster_import", "-gui", "-method", "-model", "-replicates", "-stepsize", "-v", "-winsize" }) {
			// Each option is looked up with a space on both sides, so the longer -cluster_import
			// cannot satisfy the check for -cluster.
			assertTrue(option, run.out.contains(" " + option + " "));
		}
	}

	/** C2: ML bootscan of a .fasta and a .phy alignment writes the trees and splits of every window. */
	@Test
	public void mlBootscanWritesProject() throws Exception {
		for (String name : new String[] { "small.fasta", "small.phy" }) {
			Run run = run("-winsize", "200", "-stepsize", "100", "-replicates", "3", name);
			// The progress line counts windows and bootstrap replicates; passing err as the
			// failure message shows the child's stderr if it crashed.
			assertTrue(run.err, run.out.contains("BS: Win:1/3 Boot: 1/3 ("));
			assertTrue(run.out.contains("BS: Win:3/3 Boot: 3/3 ("));
			File project = new File(dir, name + ".telnolix");
			// The expected path is dir, then "/./", then the file name, exactly as printed.
			assertTrue(run.out.contains("Result file is saved ... " + dir.getPath() + "/./" + name + ".telnolix"));
			String text = read(project);
			// The blocks are cut out between their headers, which assumes TREES-BOOTSCAN,
			// SPLITS-BOOTSCAN and GROUPS come in that order; otherwise substring throws.
			String trees = text.substring(text.indexOf("BEGIN TREES-BOOTSCAN;"), text.indexOf("BEGIN SPLITS-BOOTSCAN;"));
			String splits = text.substring(text.indexOf("BEGIN SPLITS-BOOTSCAN;"), text.indexOf("BEGIN GROUPS;"));
			// The alignment has 400 columns, so window 200 and step 100 give starts 0, 100 and
			// 200; a start of 300 would end at 500, past the alignment, hence no tree300.
			for (String start : new String[] { "0", "100", "200" }) {
				assertTrue(trees.contains(" TREE tree" + start + "=("));
				assertTrue(splits.contains("\n  " + start + "  "));
			}
			assertFalse(trees.contains("tree300"));
			// seqA goes with seqB in the first window and with seqC in the last
			assertTrue(splits.matches("(?s).*SPLIT=\\*\\*\\.\\.\\.\n  0  .*"));
			// For SPLIT=*.*.. any number of earlier window rows may come before the row of window
			// 200.
			assertTrue(splits.matches("(?s).*SPLIT=\\*\\.\\*\\.\\.\n(  \\d+  [0-9.]+;\n)*  200  .*"));
			assertTrue(text.contains(" WIN=200;\n STEP=100;\n MODEL=HKY;\n REP_MLBSCAN=3;"));
			assertFalse(text.contains("QUARTETS"));
			// Without -v the temp folder is gone once the run ends.
			assertEquals(0, dir.listFiles((d, n) -> n.startsWith("telnolix_tmp_")).length);
		}
	}

	/** C3: QP scan writes the trees, splits and quartets of every window. */
	@Test
	public void qpScanWritesProject() throws Exception {
		Run run = run("-method", "qps", "-winsize", "200", "-stepsize", "100", "-replicates", "3", "small.fasta");
		// QP scan reports only windows, no replicates, in its progress line.
		assertTrue(run.err, run.out.contains("PS: Win:3/3 ("));
		String text = read(new File(dir, "small.fasta.telnolix"));
		assertTrue(text.contains("BEGIN TREES-PUZZLESCAN;\n TREE tree0=("));
		assertTrue(text.contains(" TREE tree200=("));
		assertTrue(text.contains("BEGIN SPLITS-PUZZLESCAN;"));
		assertFalse(text.contains("TREES-BOOTSCAN"));
		assertTrue(text.contains(" REP_QPSCAN=3;\n METHOD=QPSCAN;"));
		// Everything from the QUARTETS header to the end; each window start must appear in an R, a
		// U and a P row, tab separated.
		String quartets = text.substring(text.indexOf("BEGIN QUARTETS;"));
		for (String start : new String[] { "0", "100", "200" }) {
			assertTrue(quartets.contains("   R\t" + start + "\t"));
			assertTrue(quartets.contains("   U\t" + start + "\t"));
			assertTrue(quartets.contains("   P\t" + start + "\t"));
		}
	}

	/** C4: -model and -v reach the tools and keep the temp folder; the options' error paths. */
	@Test
	public void optionsAndTheirErrors() throws Exception {
		// -v keeps the temp folder and prints each tool call, so the files handed to the tools can
		// be read afterwards.
		Run run = run("-v", "-model", "GTR", "-winsize", "200", "-stepsize", "100", "-replicates", "2", "small.phy");
		assertTrue(run.out.contains("Model : GTR"));
		File temp = tempFolder();
		assertTrue(run.out.contains("Main temporary folder for TelnoLix was created : "));
		// Tool calls are printed as the tool path under linux/ of the executable folder, followed
		// by its arguments joined with commas.
		assertTrue(run.out.contains("/linux/iqpnni, -bs, -prefix, "));
		assertTrue(run.out.contains("/linux/puzzle, -wsf, -consmrel, "));
		// The parameter files are compared whole, so any extra or missing line fails; GTR needs no
		// rate lines here, unlike manual in manualModelRatesReachParameterFiles.
		assertEquals("m\nm\ny\n", read(new File(temp, "iqpnni.param")));
		assertEquals("k\nx\nm\nm\ny\n", read(new File(temp, "puzzle.param")));
		assertTrue(read(new File(temp, "all_1.trees.puzzle")).contains("Model of substitution: GTR"));
		assertTrue(read(new File(dir, "small.phy.telnolix")).contains(" WIN=200;\n STEP=100;\n MODEL=GTR;\n REP_MLBSCAN=2;"));

		// Each row holds the expected message first and then the arguments; copyOfRange drops the
		// message before the run.
		String[][] errors = {
				{ "Invalid window size !", "-winsize", "abc", "small.phy" },
				{ "Invalid window size !", "-winsize", "0", "small.phy" },
				{ "Invalid step size !", "-stepsize", "-5", "small.phy" },
				{ "Unknown Method", "-method", "foo", "small.phy" },
				{ "Unknown Model", "-model", "JC", "small.phy" },
				{ "Alignment file is missing !", "-winsize", "200" },
				{ "Can't find input file", "nothere.phy" } };
		for (String[] error : errors) {
			run = run(Arrays.copyOfRange(error, 1, error.length));
			// The message stands between blank lines on stderr, the usage text follows on stdout,
			// and no project is saved.
			assertTrue(error[0], run.err.contains("\n\n" + error[0] + "\n\n"));
			assertTrue(run.out.contains("usage: telnolix [options] [inputFile]"));
			assertFalse(run.out.contains("Result file is saved"));
		}
		// With no value after -winsize the parser itself fails, before any of the checks above.
		assertTrue(run("-winsize").err.contains("Parsing failed.  Reason: Missing argument for option: winsize"));
	}

	/** C5: -model manual reads the six GTR rates from stdin into the parameter files of ML bootscan and QP scan. */
	@Test
	public void manualModelRatesReachParameterFiles() throws Exception {
		// Y accepts the prompt, then six rates follow in the order AC, AG, AT, CG, CT, GT that the
		// program prints.
		Run run = runWith("Y\n1.5\n2.5\n0.5\n0.75\n3.0\n1.0\n", new File("stubs").getAbsolutePath(),
				"-v", "-model", "manual", "-winsize", "200", "-stepsize", "100", "-replicates", "2", "small.phy");
		assertTrue(run.out.contains("Do you want to specify the free parameters of the GTR model? (Y|N)"));
		assertTrue(run.out.contains("AC\nAG\nAT\nCG\nCT\nGT\n"));
		File temp = tempFolder();
		// iqpnni.param takes the six rates one per line in the order typed.
		assertEquals("m\nm\ng\n1.5\n2.5\n0.5\n0.75\n3.0\n1.0\ny\n", read(new File(temp, "iqpnni.param")));
		// puzzle.param puts each rate after its index 1 to 6, e.g. 3 then 0.5 for the third rate,
		// AT.
		assertEquals("k\nx\nm\nm\n1\n1.5\n2\n2.5\n3\n0.5\n4\n0.75\n5\n3.0\n6\n1.0\ny\n", read(new File(temp, "puzzle.param")));
		// CT is the fifth rate typed, 3.0, and appears in the tool output as C-T rate: 3.00000.
		assertTrue(read(new File(temp, "all_1.trees.puzzle")).contains("C-T rate: 3.00000"));
		assertTrue(new File(dir, "small.phy.telnolix").exists());

		// the QP scan's parameter file (the cluster export's too) takes the same rates
		assertTrue(temp.renameTo(new File(dir, "ml")));
		runWith("Y\n1.5\n2.5\n0.5\n0.75\n3.0\n1.0\n", new File("stubs").getAbsolutePath(),
				"-v", "-method", "qps", "-model", "manual", "-winsize", "400", "-stepsize", "400", "small.phy");
		assertTrue(read(new File(tempFolder(), "puzzle.param")).contains("m\nm\n1\n1.5\n2\n2.5\n3\n0.5\n4\n0.75\n5\n3.0\n6\n1.0\n"));
	}

	/** C8: with TELNOLIX_EXE_DIR unset and no display the folder is asked for on the console. */
	@Test
	public void exeDirIsAskedOnConsole() throws Exception {
		// An empty line answers the prompt, so the variable stays unset; the run stops before the
		// help and reports the error on stderr.
		Run run = runWith("\n", null, "-h");
		assertTrue(run.out.contains("TELNOLIX_EXE_DIR was not set. Please specify the path:"));
		assertFalse(run.out.contains("usage:"));
		assertTrue(run.err.contains("ERROR: TELNOLIX_EXE_DIR was not set!"));
		// A folder that does not exist is refused with its path named.
		assertTrue(runWith("/nothere\n", null, "-h").err.contains("ERROR: Folder /nothere does not exist!"));
		// A valid folder typed at the prompt lets -h go on and print the usage.
		run = runWith(new File("stubs").getAbsolutePath() + "\n", null, "-h");
		assertTrue(run.out.contains("usage: telnolix [options] [inputFile]"));
	}

	/** C2-C4: CLManager's checks of window, step and replicates stop the run before any file is written. */
	@Test
	public void parameterChecksStopTheRun() throws Exception {
		// Each row: expected message, then arguments. 401 is one more than the 400 columns of
		// small.phy, both as window and as step, and 0 replicates is refused for both methods.
		String[][] checks = {
				{ "Please specify a smaller window size.", "-winsize", "401", "small.phy" },
				{ "Please specify a smaller step size.", "-winsize", "200", "-stepsize", "401", "small.phy" },
				{ "Number of replicates needs to be bigger than 0.", "-winsize", "200", "-replicates", "0", "small.phy" },
				{ "Number of replicates needs to be bigger than 0.", "-method", "qps", "-winsize", "200", "-replicates", "0", "small.phy" } };
		for (String[] check : checks) {
			Run run = run(Arrays.copyOfRange(check, 1, check.length));
			// These checks write a framed error block to stderr, and no window is started.
			assertTrue(check[0], run.err.contains(" !!! ERROR !!!\n ------------------------\n " + check[0]));
			assertFalse(run.out.contains("Win:"));
		}
		// Window 400, step 400 and one replicate give exactly one window with one replicate, the
		// smallest accepted run, and it leaves no temp folder.
		Run run = run("-winsize", "400", "-stepsize", "400", "-replicates", "1", "small.phy");
		assertTrue(run.err, run.out.contains("BS: Win:1/1 Boot: 1/1 ("));
		assertEquals(0, dir.listFiles((d, n) -> n.startsWith("telnolix_tmp_")).length);
	}

	/** C2/C5: a run that fails (unreadable input, manual model without rates or with too few) leaves no project file. */
	@Test
	public void failedRunWritesNoProject() throws Exception {
		// A text file that is not an alignment.
		Files.write(new File(dir, "bad.txt").toPath(), "hello\n".getBytes(StandardCharsets.UTF_8));
		Run run = run("bad.txt");
		assertTrue(run.err.contains(" File contains invalid data! (Please use .fasta, .phy or .aln files!)"));
		// The failure must be reported as bad input, not by the generic error message.
		assertFalse(run.err.contains("Something is really wrong"));
		assertFalse(new File(dir, "bad.txt.telnolix").exists());

		// N declines entering rates, which leaves the manual model without rates.
		run = runWith("N\n", new File("stubs").getAbsolutePath(), "-model", "manual", "-winsize", "200", "-stepsize", "100", "-replicates", "1", "small.phy");
		// The answer is echoed after a tab as NO.
		assertTrue(run.out.contains("(Y|N) \tNO"));
		assertTrue(run.err.contains(" Invalid manual GTR model."));
		assertFalse(run.err.contains("Something is really wrong"));
		assertFalse(run.out.contains("Result file is saved"));
		assertFalse(new File(dir, "small.phy.telnolix").exists());
		assertEquals(0, dir.listFiles((d, n) -> n.startsWith("telnolix_tmp_")).length);

		// the input ends after two of the six rates
		run = runWith("Y\n1.5\n2.5\n", new File("stubs").getAbsolutePath(), "-model", "manual", "-winsize", "200", "-stepsize", "100", "-replicates", "1", "small.phy");
		assertTrue(run.err.contains("Invalid GTR parameters !"));
		assertFalse(run.out.contains("Win:"));
		assertFalse(new File(dir, "small.phy.telnolix").exists());
	}

	/** C2: the progress time is HH:MM:SS, each part padded to two digits. */
	@Test
	public void progressTimeIsPadded() throws Exception {
		// getInfo is private and static and takes a Long, so it is reached by reflection and
		// invoked with a null target.
		Method getInfo = CLManager.class.getDeclaredMethod("getInfo", Long.class);
		getInfo.setAccessible(true);
		// 3725000 ms is 1 h, 2 min and 5 s: 3600000 + 120000 + 5000.
		assertEquals("01:02:05", getInfo.invoke(null, 3725000L));
		// 45296999 ms is 12 h 34 min 56 s and 999 ms; the milliseconds are dropped, not rounded up
		// to 57.
		assertEquals("12:34:56", getInfo.invoke(null, 45296999L));
		// 360000000 ms is 100 h; the hours grow past two digits instead of wrapping.
		assertEquals("100:00:00", getInfo.invoke(null, 360000000L));
	}
}

package at.TelnoLix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.data.Split;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;

/**
 * Cluster export (-cluster) and import (-cluster_import), run as a user runs them: the start
 * script in a child process, then "sh cluster.sh", then the import.
 */
public class ClusterTest {

	private GUIManager manager;

	@After
	public void close() throws Exception {
		GuiSupport.closeAll();
	}

	/** C6, C7, G11: QP scan exported, run by cluster.sh, imported, and the project opens with a result per window. */
	@Test
	public void qpScanRoundTrip() throws Exception {
		File folder = roundTrip("small.phy", 3, "-method", "qps", "-replicates", "100");
		assertTrue(new File(folder, "puzzle.param").exists());
		Map<String, ArrayList<Split>> splits = open(folder.getParentFile(), "puzzle").getData().getSplitsPuzzle().getSplits();
		assertWindows(splits);
	}

	/** C6, C7, G11: ML bootscan (2 replicates) exported, run by cluster.sh, imported, and the project opens with a result per window. */
	@Test
	public void mlBootscanRoundTrip() throws Exception {
		File folder = roundTrip("small.fasta", 6, "-method", "mlbs", "-replicates", "2");
		assertTrue(new File(folder, "iqpnni.param").exists());
		Map<String, ArrayList<Split>> splits = open(folder.getParentFile(), "bs").getData().getSplitsBs().getSplits();
		assertWindows(splits);
	}

	/** C7: info-file lines the reader rejects: unknown key, missing alignment, gtrrates not six numbers. */
	@Test
	public void infoFileErrors() throws Exception {
		File folder = folder();
		assertTrue(importInfo(folder, "input=small.phy\nfoo=bar\n").contains("Unknown/malformated option: \"foo=bar\""));
		assertTrue(importInfo(folder, "input=other.phy\n").contains("Unkown/missing alignment file"));
		assertTrue(importInfo(folder, "input=small.phy\nmodel=manual\ngtrrates=1 2 3 4 5\n").contains("Unknown/malformated option: \"gtrrates=1 2 3 4 5\""));
		assertTrue(importInfo(folder, "input=small.phy\nmodel=manual\ngtrrates=1 2 3 x 5 6\n").contains("Number expected!"));
		assertEquals(0, projects(folder.getParentFile()).length);
	}

	/** C7: an unknown method= leaves the default method (ML bootscan), whose import then finds no trees. */
	@Test
	public void unknownMethodKeepsDefault() throws Exception {
		File folder = folder();
		String out = importInfo(folder, "input=small.phy\nwinsize=200\nstepsize=100\nREP_QPSCAN=10\nmethod=QPSCAN2\nwindows=3\n");
		assertTrue(out, out.contains("Method      : ML bootscan"));
		assertTrue(out, out.contains("IQPNNI treefile not found"));
		assertEquals(0, projects(folder.getParentFile()).length);
	}

	/** C7: gtrrates of a manual model reach the TREE-PUZZLE parameters of the ML bootscan import. */
	@Test
	public void manualModelRatesReachPuzzle() throws Exception {
		File folder = folder();
		Files.write(new File(folder, "tree_1_0.iqpnni.treefile").toPath(), "((seqA,seqB),seqC,(seqD,seqE));\n".getBytes(StandardCharsets.UTF_8));
		importInfo(folder, "input=small.phy\nwinsize=400\nstepsize=400\nREP_MLBSCAN=1\nmodel=manual\nmethod=MLBSCAN\nwindows=1\ngtrrates=1 2 0.5 1.5 3 4\n");
		File[] temp = folder.getParentFile().listFiles((dir, name) -> name.startsWith("small.phy_cluster_"));
		assertEquals(1, temp.length);
		String param = new String(Files.readAllBytes(new File(temp[0], "puzzle.param").toPath()), StandardCharsets.UTF_8);
		assertTrue(param, param.contains("m\nm\n1\n1.0\n2\n2.0\n3\n0.5\n4\n1.5\n5\n3.0\n6\n4.0\n"));
		String project = new String(Files.readAllBytes(projects(folder.getParentFile())[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(project, project.contains("SPLIT=**..."));
	}

	/**
	 * Exports the alignment with -cluster (-winsize 200 -stepsize 100), checks the script's
	 * calls, runs it and imports the results; returns the cluster folder.
	 */
	private File roundTrip(String alignment, int calls, String... options) throws Exception {
		File aln = GuiSupport.alignment(alignment);
		String[] args = new String[options.length + 6];
		args[0] = "-cluster";
		System.arraycopy(options, 0, args, 1, options.length);
		System.arraycopy(new String[] { "-winsize", "200", "-stepsize", "100", aln.getPath() }, 0, args, options.length + 1, 5);
		String out = run(aln.getParentFile(), args);
		Matcher m = Pattern.compile("Info file +: (.*)").matcher(out);
		assertTrue(out, m.find());
		File info = new File(m.group(1));
		File folder = info.getParentFile();
		assertEquals(aln.getParentFile(), folder.getParentFile());
		assertTrue(new File(folder, "input1.phy").exists() && new File(folder, "input101.phy").exists() && new File(folder, "input201.phy").exists());
		String script = new String(Files.readAllBytes(new File(folder, "cluster.sh").toPath()), StandardCharsets.UTF_8);
		assertEquals(calls, script.split("\\./\\$\\{BINARY\\}", -1).length - 1);

		Process sh = new ProcessBuilder("sh", new File(folder, "cluster.sh").getPath()).redirectErrorStream(true).start();
		sh.getInputStream().readAllBytes();
		assertEquals(0, sh.waitFor());

		out = run(aln.getParentFile(), "-cluster_import", info.getPath());
		assertTrue(out, out.contains("Project file is created"));
		return folder;
	}

	/** Opens the single project file of this folder in the GUI and checks the method's flag. */
	private GUIManager open(File dir, String method) throws Exception {
		File[] projects = projects(dir);
		assertEquals(1, projects.length);
		manager = GuiSupport.start("-gui");
		FutureTask<Boolean> read = new FutureTask<Boolean>(() -> manager.readProjectFile(projects[0]));
		new Thread(read).start();
		assertTrue(read.get(60, TimeUnit.SECONDS));
		assertTrue(manager.getSpecialCalculationsDone(method));
		assertEquals(Integer.valueOf(200), manager.getParameters().getWindowSize());
		return manager;
	}

	/** Every window has splits; seqA goes with seqB in the first window and with seqC in the last. */
	private static void assertWindows(Map<String, ArrayList<Split>> splits) {
		TreeSet<Integer> windows = new TreeSet<Integer>();
		for (ArrayList<Split> list : splits.values()) {
			windows.addAll(windows(list));
		}
		assertEquals("[0, 100, 200]", windows.toString());
		assertTrue(windows(splits.get("**...")).contains(0));
		assertTrue(windows(splits.get("*.*..")).contains(200));
	}

	private static TreeSet<Integer> windows(ArrayList<Split> list) {
		TreeSet<Integer> windows = new TreeSet<Integer>();
		for (Split split : list) {
			windows.add(split.getWindowNo());
		}
		return windows;
	}

	/** A folder job/ holding small.phy, in a new folder. */
	private static File folder() throws Exception {
		File folder = new File(GuiSupport.alignment("small.phy").getParentFile(), "job");
		folder.mkdir();
		Files.move(new File(folder.getParentFile(), "small.phy").toPath(), new File(folder, "small.phy").toPath());
		return folder;
	}

	/** Writes job/telnolix.info and runs -cluster_import on it in job's parent folder. */
	private static String importInfo(File folder, String info) throws Exception {
		File file = new File(folder, "telnolix.info");
		Files.write(file.toPath(), info.getBytes(StandardCharsets.UTF_8));
		return run(folder.getParentFile(), "-cluster_import", file.getPath());
	}

	private static File[] projects(File dir) {
		return dir.listFiles((d, name) -> name.endsWith(".telnolix"));
	}

	/** Runs the start script in this folder, with the stubs as TELNOLIX_EXE_DIR; returns its output. */
	private static String run(File dir, String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = new File("telnolix").getAbsolutePath();
		System.arraycopy(args, 0, command, 1, args.length);
		ProcessBuilder pb = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		pb.environment().put("TELNOLIX_EXE_DIR", GuiSupport.STUBS.getPath());
		pb.redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")));
		Process process = pb.start();
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(process.waitFor(120, TimeUnit.SECONDS));
		return out;
	}
}

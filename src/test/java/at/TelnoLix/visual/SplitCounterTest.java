package at.TelnoLix.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.data.MyGraph;
import at.TelnoLix.data.MySplitInfo;
import at.TelnoLix.data.Split;
import at.TelnoLix.data.SplitList;
import at.TelnoLix.gui.GraphDialog;
import at.TelnoLix.gui.SelectGroupDialog;
import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.junit.After;
import org.junit.Test;

/**
 * G8, Split Count: GraphDialog, SplitCounter, the split graph and its CSV.
 */
public class SplitCounterTest {

	private GUIManager manager;
	private List<String> csv;
	private int cells;

	@After
	public void close() throws Exception {
		ViewSupport.close();
	}

	/** Enters the thresholds (support, windows under it, windows to show, percent for orange), presses OK, saves the CSV and returns the graph's splits with their colours. */
	private Map<String, Color> count(GraphDialog dialog, String... thresholds) throws Exception {
		List<JTextField> fields = GuiSupport.findAll(dialog, JTextField.class);
		ViewSupport.onEdt(() -> {
			fields.get(0).setText(thresholds[0]);
			fields.get(1).setText(thresholds[1]);
			fields.get(2).setText(thresholds[2]);
			fields.get(3).setText(thresholds[3]);
		});
		List<Window> before = GuiSupport.visible(JFrame.class);
		csv = ViewSupport.save(GuiSupport.find(dialog, AbstractButton.class, "OK")::doClick, ViewSupport.file("graph.csv"));
		MyGraph graph = GuiSupport.find(GuiSupport.await(JFrame.class, before), MyGraph.class, null);
		Map<String, Color> splits = new LinkedHashMap<String, Color>();
		cells = graph.getRoots().length;
		for (Object root : graph.getRoots()) {
			Object cell = ((DefaultGraphCell) root).getUserObject();
			splits.put(cell.toString(), cell instanceof MySplitInfo ? GraphConstants.getBackground(((DefaultGraphCell) root).getAttributes()) : null);
		}
		return splits;
	}

	/** G8: Split Count of seqA after an ML bootscan: GraphDialog, the split graph by level and its CSV. */
	@Test
	public void splitCountShowsGraphAndWritesCsv() throws Exception {
		manager = ViewSupport.scan("ML bootscan");
		SelectGroupDialog select = ViewSupport.open(() -> GuiSupport.find(manager.getMainWindow(), AbstractButton.class, "Split Count").doClick(), SelectGroupDialog.class);
		ViewSupport.onEdt(() -> GuiSupport.find(select, JComboBox.class, null).setSelectedItem("seqA"));
		GraphDialog dialog = ViewSupport.open(GuiSupport.find(select, AbstractButton.class, "OK")::doClick, GraphDialog.class);
		Map<String, Color> splits = count(dialog, "0", "5", "2", "20");
		assertEquals("NumberOfWindows\tSuppValSum\tMax.Suppval\tMin.Suppval\tLevel\tLongestStretch", csv.get(0));
		// seqD and seqE alone on the other side of seqA, seqB, seqC in all three windows: level 2
		assertEquals("3\t3.0\t1.0\t1.0\t2\t3", csv.get(1));
		assertTrue(splits.keySet().containsAll(Arrays.asList("1:", "2:", "3 | 3 | 3.0 | max=1.0 | avg=1.0")));
		// a label per level and a cell per row of the CSV
		assertEquals(csv.size() - 1 + csv.stream().skip(1).map(row -> row.split("\t")[4]).distinct().count(), cells);

		// the CSV's save dialog cancelled: the graph is shown all the same
		GraphDialog again = ViewSupport.open(() -> new GraphDialog(manager, manager.getData().getGroups().getGroups().get("seqA"), "Bootscan"), GraphDialog.class);
		List<Window> before = GuiSupport.visible(JFrame.class);
		JDialog save = GuiSupport.open(GuiSupport.find(again, AbstractButton.class, "OK")::doClick, JDialog.class);
		ViewSupport.onEdt(GuiSupport.find(save, JFileChooser.class, null)::cancelSelection);
		assertNotNull(GuiSupport.find(GuiSupport.await(JFrame.class, before), MyGraph.class, null));
	}

	/** G8: the thresholds: windows to show a split, support and windows under it for the longest stretch, percent of windows for orange; letters are refused. */
	@Test
	public void thresholdsPickAndColourTheSplits() throws Exception {
		manager = ViewSupport.scan("ML bootscan");
		// instead of the scan's splits: seqA with seqB in six windows but 300, under 0.5 in window 200; all but seqD, seqE in window 0
		manager.getParameters().setStepSize(100);
		manager.getParameters().setWindowStartPos(new ArrayList<Integer>(Arrays.asList(0, 100, 200, 300, 400, 500)));
		manager.getParameters().setSplitOrder(new ArrayList<String>(Arrays.asList("seqA", "seqB", "seqC", "seqD", "seqE")));
		SplitList splits = new SplitList();
		float[] support = {0.75f, 0.75f, 0.25f, 0, 0.75f, 0.75f};
		for (int window = 0; window < 6; window++) {
			if (window != 3) {
				splits.addSplit(new Split(window * 100, support[window]), "**...");
			}
		}
		splits.addSplit(new Split(0, 1f), "***..");
		manager.getData().setSplitsBs(splits);

		GraphDialog dialog = ViewSupport.open(() -> new GraphDialog(manager, manager.getData().getGroups().getGroups().get("seqA"), "Bootscan"), GraphDialog.class);
		// windows 200 and 300 under 0.5 break the stretch when only one may
		Map<String, Color> shown = count(dialog, "0.5", "1", "2", "50");
		assertEquals(Arrays.asList("5\t3.25\t0.75\t0.25\t1\t2"), csv.subList(1, csv.size()));
		assertEquals(Color.ORANGE.brighter(), shown.get("5 | 2 | 3.25 | max=0.75 | avg=0.65"));

		dialog = ViewSupport.open(() -> new GraphDialog(manager, manager.getData().getGroups().getGroups().get("seqA"), "Bootscan"), GraphDialog.class);
		shown = count(dialog, "0.5", "2", "1", "50");
		assertEquals(Arrays.asList("1\t1.0\t1.0\t1.0\t2\t1", "5\t3.25\t0.75\t0.25\t1\t6"), csv.subList(1, csv.size()));
		// a stretch of 6 windows is more than half of the 6 windows
		assertEquals(Color.ORANGE, shown.get("5 | 6 | 3.25 | max=0.75 | avg=0.65"));
		assertEquals(4, cells);

		GraphDialog refusing = ViewSupport.open(() -> new GraphDialog(manager, manager.getData().getGroups().getGroups().get("seqA"), "Bootscan"), GraphDialog.class);
		ViewSupport.onEdt(() -> GuiSupport.findAll(refusing, JTextField.class).get(2).setText("two"));
		assertEquals("Please enter numbers for the thresholds!", GuiSupport.answer(GuiSupport.find(refusing, AbstractButton.class, "OK")::doClick, "OK"));
		assertTrue(refusing.isShowing());
	}
}

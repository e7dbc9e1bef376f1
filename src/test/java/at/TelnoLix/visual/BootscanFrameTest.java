package at.TelnoLix.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.gui.IgnoreGroupsDialog;
import at.TelnoLix.gui.SelectGroupDialog;
import at.TelnoLix.manager.GUIManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.After;
import org.junit.Test;

/**
 * G6, the ML bootscan and QP scan plots.
 */
public class BootscanFrameTest {

	private GUIManager manager;

	@After
	public void close() throws Exception {
		ViewSupport.close();
	}

	/** Opens the plot of query seqA through the main window's button and the two dialogs; ignores the groups at these rows. */
	private BootscanFrame plot(String button, int... ignored) throws Exception {
		SelectGroupDialog select = ViewSupport.open(() -> GuiSupport.find(manager.getMainWindow(), AbstractButton.class, button).doClick(), SelectGroupDialog.class);
		ViewSupport.onEdt(() -> GuiSupport.find(select, JComboBox.class, null).setSelectedItem("seqA"));
		IgnoreGroupsDialog ignore = ViewSupport.open(GuiSupport.find(select, AbstractButton.class, "OK")::doClick, IgnoreGroupsDialog.class);
		GuiSupport.move(ignore, ignored);
		return ViewSupport.open(GuiSupport.find(ignore, AbstractButton.class, "OK")::doClick, BootscanFrame.class);
	}

	/** Presses the mouse on the plot at the last window and saves its tree; returns the tree file's text. */
	private String treeOfLastWindow(BootscanFrame frame) throws Exception {
		BootscanGraphicPanel panel = GuiSupport.find(frame, BootscanGraphicPanel.class, null);
		// with the legend the x axis spans width - 190 pixels for 400 - 200 / 2 positions, 100 per window
		JPopupMenu popup = ViewSupport.popup(panel, 40 + 2 * (panel.getWidth() - 190) / 3, 200);
		assertEquals("Show and Save Tree", ((JMenuItem) popup.getComponent(1)).getText());
		return String.join("\n", ViewSupport.save(((JMenuItem) popup.getComponent(1))::doClick, ViewSupport.file("window.tree")));
	}

	/** G6: ML bootscan plot of seqA: EPS, CSV of one row per window, the Options menu, and a window's tree in FigTree. */
	@Test
	public void mlBootscanPlotExportsAndOpensTreeInFigTree() throws Exception {
		manager = ViewSupport.scan("ML bootscan");
		BootscanFrame frame = plot("ML bootscan");
		assertEquals("Bootscan: seqA", frame.getTitle());
		BootscanGraphicPanel panel = GuiSupport.find(frame, BootscanGraphicPanel.class, null);
		assertNotNull(panel);

		assertTrue(ViewSupport.save(GuiSupport.menuItem(frame, "Save as EPS")::doClick, ViewSupport.file("plot.eps")).get(0).startsWith("%!PS"));
		List<String> csv = ViewSupport.save(GuiSupport.menuItem(frame, "Export in CSV format")::doClick, ViewSupport.file("plot.csv"));
		assertEquals("center\tstart\tend\tseqB\tseqC\tseqD\tseqE", csv.get(0));
		assertEquals(4, csv.size());
		// seqA is identical to seqB in the first window and to seqC in the last one
		assertEquals(Arrays.asList("100", "1", "200", "100.0"), Arrays.asList(csv.get(1).split("\t")).subList(0, 4));
		assertEquals(Arrays.asList("300", "201", "400", "0.0", "100.0"), Arrays.asList(csv.get(3).split("\t")).subList(0, 5));

		String all = ViewSupport.eps(panel::paintEPS);
		assertTrue(all.contains("Query Group: seqA") && all.contains("(seqB) show") && all.contains("0.7529412 0.7529412 0.7529412 setrgbcolor"));
		ViewSupport.onEdt(GuiSupport.menuItem(frame, "Show Settings")::doClick);
		ViewSupport.onEdt(GuiSupport.menuItem(frame, "Show Legend")::doClick);
		ViewSupport.onEdt(GuiSupport.menuItem(frame, "Show Lines")::doClick);
		String none = ViewSupport.eps(panel::paintEPS);
		assertFalse(none.contains("Query Group: seqA") || none.contains("(seqB) show") || none.contains("0.7529412 0.7529412 0.7529412 setrgbcolor"));
		ViewSupport.onEdt(GuiSupport.menuItem(frame, "Show Legend")::doClick);

		assertEquals(manager.getData().getTreesBs().getTrees().get(200), treeOfLastWindow(frame));
		assertTrue(ViewSupport.figTree().info().commandLine().get().contains("window.tree"));
	}

	/** G6: the QP scan plot opens the tree of the QP scan's window. */
	@Test
	public void qpScanPlotOpensQpTree() throws Exception {
		manager = ViewSupport.scan("QP scan");
		BootscanFrame frame = plot("QP scan");
		assertEquals("Puzzlescan: seqA", frame.getTitle());
		assertEquals(manager.getData().getTreesPuzzle().getTrees().get(200), treeOfLastWindow(frame));
		assertNotNull(ViewSupport.figTree());
	}

	/** G6: an ignored group leaves plot and CSV, its sequence counts on neither side, and too few groups left are refused. */
	@Test
	public void ignoredGroupsLeaveThePlot() throws Exception {
		manager = ViewSupport.scan("ML bootscan");
		BootscanFrame frame = plot("ML bootscan", 0);
		List<String> csv = ViewSupport.save(GuiSupport.menuItem(frame, "Export in CSV format")::doClick, ViewSupport.file("ignored.csv"));
		assertEquals("center\tstart\tend\tseqC\tseqD\tseqE", csv.get(0));
		// without seqB, seqA and seqC are together against seqD and seqE in every window
		for (int i = 1; i < 4; i++) {
			assertEquals("100.0\t0.0\t0.0", csv.get(i).split("\t", 4)[3]);
		}
		assertFalse(ViewSupport.eps(GuiSupport.find(frame, BootscanGraphicPanel.class, null)::paintEPS).contains("(seqB) show"));

		SelectGroupDialog select = ViewSupport.open(() -> GuiSupport.find(manager.getMainWindow(), AbstractButton.class, "ML bootscan").doClick(), SelectGroupDialog.class);
		IgnoreGroupsDialog ignore = ViewSupport.open(GuiSupport.find(select, AbstractButton.class, "OK")::doClick, IgnoreGroupsDialog.class);
		GuiSupport.move(ignore, 0, 1, 2);
		assertEquals("Not enough groups left!", GuiSupport.answer(GuiSupport.find(ignore, AbstractButton.class, "OK")::doClick, "OK"));
		assertTrue(ignore.isShowing());
	}
}

package at.TelnoLix.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.After;
import org.junit.Test;

/**
 * L2, TelnoLixPlotPanel drawing PlotData in a TelnoLixPlotFrame.
 */
public class TelnoLixPlotFrameTest {

	@After
	public void close() throws Exception {
		ViewSupport.close();
	}

	/** L2: a plot of two datasets over the QP scan's windows: legend with the excluded names, x axis from the first to the last window centre, and a window's tree in FigTree. */
	@Test
	public void plotFrameDrawsDatasetsAndOpensNearestTree() throws Exception {
		GUIManager manager = ViewSupport.scan("QP scan");
		ArrayList<PlotDataset> datasets = new ArrayList<PlotDataset>();
		datasets.add(new PlotDataset("seqB", Color.RED, new ArrayList<Float>(Arrays.asList(1f, 1f, 0f))));
		datasets.add(new PlotDataset("seqC", Color.BLUE, new ArrayList<Float>(Arrays.asList(0f, 0f, 1f))));
		PlotData data = new PlotData("QP scan: seqA", "HKY", 200, 100, 400, "seqA", "Puzzlescan", false, new ArrayList<String>(Arrays.asList("seqE")), datasets);
		TelnoLixPlotFrame frame = ViewSupport.open(() -> new TelnoLixPlotFrame(manager, data), TelnoLixPlotFrame.class);
		assertEquals("QP scan: seqA", frame.getTitle());
		TelnoLixPlotPanel panel = GuiSupport.find(frame, TelnoLixPlotPanel.class, null);
		assertNotNull(panel);

		String eps = ViewSupport.eps(panel::paintComponent);
		assertTrue(eps.contains("(seqB) show") && eps.contains("(seqC) show") && eps.contains("(excluded:) show") && eps.contains("(seqE) show"));
		assertTrue(eps.contains("Query Group: seqA"));
		// window centres 100 to 300 in five labels
		for (String label : new String[] {"100", "150", "200", "250", "300"}) {
			assertTrue(label, eps.contains("(" + label + ") show"));
		}
		assertFalse(eps.contains("(400) show"));
		ViewSupport.onEdt(GuiSupport.menuItem(frame, "Show Excluded")::doClick);
		assertFalse(ViewSupport.eps(panel::paintComponent).contains("(excluded:) show"));

		// pressed at the first window's point: its tree, not the next window's
		JPopupMenu popup = ViewSupport.popup(panel, 42, 200);
		assertTrue(((JMenuItem) popup.getComponent(0)).getText().startsWith("Position: 10"));
		JMenuItem tree = (JMenuItem) popup.getComponent(2);
		assertEquals("Show and Save Tree (QP)", tree.getText());
		assertEquals(manager.getData().getTreesPuzzle().getTrees().get(0), String.join("\n", ViewSupport.save(tree::doClick, ViewSupport.file("first.tree"))));
		assertNotNull(ViewSupport.figTree());
	}
}

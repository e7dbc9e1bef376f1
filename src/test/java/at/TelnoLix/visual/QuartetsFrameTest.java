/*
 * Checks the Likelihood mapping view through the GUI: the button refuses before a QP scan has
 * finished, then the frame's CSV rows are compared with the quartet classes kept in the manager's
 * data, and the plot image is sampled for green points. After Open Project, the CSV save dialog
 * should propose a file next to the project. Each test starts its own manager, and
 * ViewSupport.close runs after each test.
 */
package at.TelnoLix.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.data.Quartets;
import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.After;
import org.junit.Test;

/**
 * G10, Likelihood mapping after a QP scan: QuartetsFrame and QuartetsGraphicPanel.
 */
public class QuartetsFrameTest {

	@After
	public void close() throws Exception {
		ViewSupport.close();
	}

	/** G10: Likelihood mapping: refused before a QP scan; after it the quartet classes per window in plot, EPS and CSV. */
	@Test
	public void likelihoodMappingAfterQpScan() throws Exception {
		GUIManager manager = ViewSupport.start("QP scan");
		AbstractButton button = GuiSupport.find(manager.getMainWindow(), AbstractButton.class, "Likelihood mapping");
		// This click comes before START, so the answer dialog gives the refusal; the same button
		// is used again once the scan is done.
		assertEquals("Please start puzzlescan reconstruction.", GuiSupport.answer(button::doClick, "OK"));

		GuiSupport.press(manager.getMainWindow(), "START");
		// Waits until the manager reports the puzzle calculation done, with 120 as the limit given
		// to waitFor.
		GuiSupport.waitFor(() -> manager.getSpecialCalculationsDone("puzzle"), 120);
		QuartetsFrame frame = ViewSupport.open(button::doClick, QuartetsFrame.class);
		assertEquals("Quartets", frame.getTitle());
		assertTrue(ViewSupport.save(GuiSupport.menuItem(frame, "Save as EPS")::doClick, ViewSupport.file("quartets.eps")).get(0).startsWith("%!PS"));
		List<String> csv = ViewSupport.save(GuiSupport.menuItem(frame, "Export in CSV format")::doClick, ViewSupport.file("quartets.csv"));
		assertEquals("center\tstart\tend\tresolved\tpartly\tunresolved", csv.get(0));
		assertEquals(4, csv.size());
		Quartets quartets = manager.getData().getQuartets();
		for (int window = 0; window < 3; window++) {
			String[] values = csv.get(window + 1).split("\t");
			// Windows are 200 positions wide and 100 apart, so window 1 gives center 200, start
			// 101 and end 300, and its values are taken from index 100 of each quartet list.
			assertEquals((window + 1) * 100 + "\t" + (window * 100 + 1) + "\t" + (window * 100 + 200), String.join("\t", values[0], values[1], values[2]));
			assertEquals(quartets.getResolved().get(window * 100).toString(), values[3]);
			assertEquals(quartets.getPartly().get(window * 100).toString(), values[4]);
			assertEquals(quartets.getUnresolved().get(window * 100).toString(), values[5]);
			// The three classes are percentages, so each row must add up to 100, within 0.2 for
			// rounding.
			assertEquals(100, Float.parseFloat(values[3]) + Float.parseFloat(values[4]) + Float.parseFloat(values[5]), 0.2);
		}

		// a point per window and class at its percentage, windows stepX apart from x = 40 (legend: 190 pixels off the width)
		QuartetsGraphicPanel panel = GuiSupport.find(frame, QuartetsGraphicPanel.class, null);
		BufferedImage image = ViewSupport.image(panel);
		// With a panel width of 790, stepX is 600 / 300 * 100 = 200 pixels per window; stepY uses
		// integer division, so it is the whole number of pixels per 10 percent.
		double stepX = (panel.getWidth() - 190) / 300.0 * 100, stepY = (panel.getHeight() - 75) / 10;
		for (int window = 0; window < 3; window++) {
			// The plot's zero line is 40 pixels above the bottom, so with stepY = 40, a value of
			// 50 percent resolved is drawn at height - 40 - 200.
			int y = panel.getHeight() - 40 - (int) (quartets.getResolved().get(window * 100) / 10 * stepY);
			assertTrue("resolved " + window, ViewSupport.near(image, Color.GREEN.getRGB(), 40 + window * stepX, y));
		}
	}

	/** G10, G11: after Open Project, Likelihood mapping proposes its CSV beside the project file and writes it there. */
	@Test
	public void likelihoodMappingExportsBesideOpenedProject() throws Exception {
		File project = GuiSupport.alignment("small-qp150.telnolix");
		GUIManager manager = GuiSupport.start("-gui");
		GuiSupport.choose(GuiSupport.menuItem(manager.getMainWindow(), "Open Project")::doClick, project);
		QuartetsFrame frame = ViewSupport.open(GuiSupport.find(manager.getMainWindow(), AbstractButton.class, "Likelihood mapping")::doClick, QuartetsFrame.class);
		JDialog save = ViewSupport.open(GuiSupport.menuItem(frame, "Export in CSV format")::doClick, JDialog.class);
		JFileChooser chooser = GuiSupport.find(save, JFileChooser.class, null);
		// The expected name is the project file's name with _PhyloInfo.csv appended, in the
		// project's directory.
		File csv = new File(project.getParentFile(), "small-qp150.telnolix_PhyloInfo.csv");
		assertEquals(csv, chooser.getSelectedFile());
		ViewSupport.onEdt(chooser::approveSelection);
		// The test passes once the chosen file is no longer empty, with 10 as the limit.
		GuiSupport.waitFor(() -> csv.length() > 0, 10);
	}
}

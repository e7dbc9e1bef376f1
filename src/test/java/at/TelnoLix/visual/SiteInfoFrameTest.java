package at.TelnoLix.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.gui.SimpleProgressDialog;
import at.TelnoLix.manager.GUIManager;
import at.TelnoLix.methods.AliCheck;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.After;
import org.junit.Test;

/**
 * G9, Informative Sites: AliCheck and SiteInfoFrame.
 */
public class SiteInfoFrameTest {

	@After
	public void close() throws Exception {
		ViewSupport.close();
	}

	/** G9: Informative Sites of the loaded alignment (no scan needed): the five site classes per window in plot, EPS and CSV; shown again without a new check. */
	@Test
	public void informativeSitesArePlottedAndExported() throws Exception {
		GUIManager manager = ViewSupport.start("ML bootscan");
		AbstractButton button = GuiSupport.find(manager.getMainWindow(), AbstractButton.class, "Informative Sites");
		SiteInfoFrame frame = ViewSupport.open(button::doClick, SiteInfoFrame.class);
		assertEquals("Informative sites", frame.getTitle());

		List<String> csv = ViewSupport.save(GuiSupport.menuItem(frame, "Export in CSV format")::doClick, ViewSupport.file("sites.csv"));
		assertEquals("center\tstart\tend\tinformative\tpartly informative\tnon-informative\tcompletely constant\tconstant", csv.get(0));
		assertEquals(4, csv.size());
		// window 1-200: 67 informative, 36 non-informative and 97 constant sites, no gaps
		assertEquals("100\t1\t200\t33.5\t0.0\t18.0\t48.5\t48.5", csv.get(1));
		for (String row : csv.subList(1, 4)) {
			String[] values = row.split("\t");
			assertEquals(100, Double.parseDouble(values[3]) + Double.parseDouble(values[4]) + Double.parseDouble(values[5]) + Double.parseDouble(values[6]), 0.01);
		}
		assertTrue(ViewSupport.save(GuiSupport.menuItem(frame, "Save as EPS")::doClick, ViewSupport.file("sites.eps")).get(0).startsWith("%!PS"));

		// each class at its share of the window's sites, windows stepX apart from x = 40 (legend: 220 pixels off the width)
		SiteInfoGraphicPanel panel = GuiSupport.find(frame, SiteInfoGraphicPanel.class, null);
		BufferedImage image = ViewSupport.image(panel);
		double stepX = (panel.getWidth() - 220) / 300.0 * 100, stepY = (panel.getHeight() - 75) / 10;
		int bottom = panel.getHeight() - 40;
		for (int window = 0; window < 3; window++) {
			String[] values = csv.get(window + 1).split("\t");
			double x = 40 + window * stepX;
			assertTrue("informative " + window, ViewSupport.near(image, Color.GREEN.getRGB(), x, bottom - Double.parseDouble(values[3]) / 10 * stepY));
			assertTrue("non-informative " + window, ViewSupport.near(image, Color.RED.getRGB(), x, bottom - Double.parseDouble(values[5]) / 10 * stepY));
			assertTrue("constant " + window, ViewSupport.near(image, Color.ORANGE.getRGB(), x, bottom - Double.parseDouble(values[7]) / 10 * stepY));
		}
		assertTrue("partly informative", ViewSupport.near(image, Color.BLUE.getRGB(), 40 + stepX / 2, bottom));

		ViewSupport.open(button::doClick, SiteInfoFrame.class);
		assertTrue(manager.getSpecialCalculationsDone("Infosites"));
	}

	/** G9: while the check runs, its dialog's Cancel is taken at once, and the check then shows no results. */
	@Test
	public void informativeSitesCanBeCancelled() throws Exception {
		// TREE-PUZZLE that takes two seconds
		File puzzle = ViewSupport.file("puzzle");
		Files.write(puzzle.toPath(), ("#!/bin/sh\nsleep 2\nexec " + new File(GuiSupport.STUBS, "linux/puzzle") + " \"$@\"\n").getBytes());
		puzzle.setExecutable(true);
		System.setProperty("TELNOLIX_PUZZLE_BIN", puzzle.getPath());
		GUIManager manager;
		try {
			manager = ViewSupport.start("ML bootscan");
		} finally {
			System.clearProperty("TELNOLIX_PUZZLE_BIN");
		}
		SimpleProgressDialog progress = GuiSupport.open(GuiSupport.find(manager.getMainWindow(), AbstractButton.class, "Informative Sites")::doClick, SimpleProgressDialog.class);
		ViewSupport.onEdt(GuiSupport.find(progress, AbstractButton.class, "Cancel")::doClick);
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof AliCheck) {
				thread.join();
			}
		}
		ViewSupport.onEdt(() -> {
		});
		assertFalse(manager.getSpecialCalculationsDone("Infosites"));
		assertTrue(GuiSupport.visible(SiteInfoFrame.class).isEmpty());
	}
}

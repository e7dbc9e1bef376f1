/*
 * Starts the program with -gui, window and step sizes, the qps method and the small.phy alignment,
 * then reads the main window's fields and the manager's data to see that each option and the
 * alignment arrived. The manager field keeps the started GUIManager, and GuiSupport.closeAll runs
 * after each test.
 */
package at.TelnoLix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.manager.GUIManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;

public class MainWindowTest {

	private GUIManager manager;

	@After
	public void close() throws Exception {
		GuiSupport.closeAll();
	}

	/** G1: the main window opens with the options of the command line, G2: and the alignment. */
	@Test
	public void opensWithCommandLineOptions() throws Exception {
		File alignment = GuiSupport.alignment("small.phy");
		manager = GuiSupport.start("-gui", "-winsize", "200", "-stepsize", "50", "-method", "qps", alignment.getPath());
		MainWindow window = manager.getMainWindow();
		assertTrue(window.isShowing());
		assertEquals("200", window.getFieldWindowSize().getText());
		assertEquals("50", window.getFieldStepSize().getText());
		assertEquals("QP scan", window.getComboBoxMethod().getSelectedItem());
		// No -replicates was given, so the field shows the QP scan value 1000.
		assertEquals("1000", window.getFieldReplicates().getText());
		assertEquals(5, manager.getData().getGroups().getGroups().size());
	}
}

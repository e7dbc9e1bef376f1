package at.TelnoLix.manager;

import at.TelnoLix.GuiSupport;

import javax.swing.SwingUtilities;

/**
 * For the G13 test, run in a child process: starts the program as a user does (no arguments) and
 * chooses File > Exit; exit code 3 if the program is still running 30 s later.
 */
public final class ExitMain {

	private ExitMain() {
	}

	public static void main(String[] args) throws Exception {
		GUIManager manager = GuiSupport.start();
		if (manager.getMainWindow().isShowing()) {
			System.out.println("main window shown");
		}
		SwingUtilities.invokeLater(GuiSupport.menuItem(manager.getMainWindow(), "Exit")::doClick);
		Thread.sleep(30000);
		System.exit(3);
	}
}

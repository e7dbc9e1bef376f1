package at.TelnoLix.visual;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.gui.MainWindow;
import at.TelnoLix.manager.GUIManager;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPopupMenu;

import org.sourceforge.jlibeps.epsgraphics.EpsGraphics2D;

/**
 * Runs a scan as a user does and drives the result views: their menus, file choosers and popups.
 */
final class ViewSupport {

	private ViewSupport() {
	}

	/** Starts the program with small.phy and sets this method, window 200, step 100 and 2 replicates in the main window. */
	static GUIManager start(String method) throws Exception {
		GUIManager manager = GuiSupport.start("-gui", GuiSupport.alignment("small.phy").getPath());
		MainWindow window = manager.getMainWindow();
		onEdt(() -> {
			// the method first, as choosing it shows its own replicates
			window.getComboBoxMethod().setSelectedItem(method);
			window.getFieldWindowSize().setText("200");
			window.getFieldStepSize().setText("100");
			window.getFieldReplicates().setText("2");
		});
		return manager;
	}

	/** start(method), then START, and waits for the results of the method ("ML bootscan" or "QP scan"). */
	static GUIManager scan(String method) throws Exception {
		GUIManager manager = start(method);
		GuiSupport.press(manager.getMainWindow(), "START");
		String results = method.equals("QP scan") ? "puzzle" : "bs";
		GuiSupport.waitFor(() -> manager.getSpecialCalculationsDone(results), 120);
		return manager;
	}

	/** Closes every window and the FigTree processes the test started. */
	static void close() throws Exception {
		GuiSupport.closeAll();
		ProcessHandle.current().descendants().filter(p -> p.info().commandLine().orElse("").contains("figtree")).forEach(ProcessHandle::destroy);
	}

	static void onEdt(Runnable action) throws Exception {
		GuiSupport.onEdt(action);
	}

	/** Runs the action on the event thread and returns the new window of this type it opens, once the action is done. */
	static <T extends Window> T open(Runnable action, Class<T> type) throws Exception {
		T window = GuiSupport.open(action, type);
		if (!(window instanceof JDialog && ((JDialog) window).isModal())) {
			onEdt(() -> {
			});
		}
		return window;
	}

	/** Runs the action, picks the file in the save dialog it opens and returns the written file's lines. */
	static List<String> save(Runnable action, File file) throws Exception {
		GuiSupport.choose(action, file);
		GuiSupport.waitFor(() -> file.length() > 0, 10);
		onEdt(() -> {
		});
		return Files.readAllLines(file.toPath());
	}

	/** Presses the mouse at (x, y) of the component and returns the popup menu it shows. */
	static JPopupMenu popup(Component component, int x, int y) throws Exception {
		onEdt(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
		for (Window window : Window.getWindows()) {
			for (JPopupMenu menu : GuiSupport.findAll(window, JPopupMenu.class)) {
				if (menu.isShowing()) {
					return menu;
				}
			}
		}
		throw new AssertionError("no popup menu");
	}

	/** The PostScript that painter draws, with its texts as "(text) show". */
	static String eps(java.util.function.Consumer<EpsGraphics2D> painter) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		EpsGraphics2D graphics = new EpsGraphics2D("test", out, 0, 0, 900, 600);
		graphics.setAccurateTextMode(false);
		onEdt(() -> painter.accept(graphics));
		graphics.close();
		return out.toString();
	}

	/** What the component paints on the screen. */
	static BufferedImage image(Component component) throws Exception {
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(() -> component.paint(image.getGraphics()));
		return image;
	}

	/** Whether a pixel of this RGB colour lies within 3 pixels of (x, y). */
	static boolean near(BufferedImage image, int rgb, double x, double y) {
		for (int i = (int) x - 3; i <= (int) x + 3; i++) {
			for (int k = (int) y - 3; k <= (int) y + 3; k++) {
				if ((image.getRGB(i, k) & 0xffffff) == (rgb & 0xffffff)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The FigTree process the program started, waited for. */
	static ProcessHandle figTree() throws Exception {
		ProcessHandle[] found = new ProcessHandle[1];
		GuiSupport.waitFor(() -> {
			found[0] = ProcessHandle.current().descendants().filter(p -> p.info().commandLine().orElse("").contains("figtree")).findFirst().orElse(null);
			return found[0] != null;
		}, 20);
		return found[0];
	}

	static File file(String name) throws Exception {
		return new File(Files.createTempDirectory("views").toFile(), name);
	}
}

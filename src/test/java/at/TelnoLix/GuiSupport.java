package at.TelnoLix;

import static org.junit.Assert.assertNotNull;

import at.TelnoLix.gui.MainWindow;
import at.TelnoLix.gui.NewGroupDialog;
import at.TelnoLix.manager.GUIManager;
import at.TelnoLix.manager.TelnoLixManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Starts the GUI as the program does (TelnoLixManager with the stubs as TELNOLIX_EXE_DIR) and
 * finds, presses and closes its windows. Needs a display (Xvfb).
 */
public final class GuiSupport {

	public static final File STUBS = new File("stubs").getAbsoluteFile();

	private GuiSupport() {
	}

	/** A copy of a test alignment in a new folder. */
	public static File alignment(String name) throws Exception {
		File dir = Files.createTempDirectory("telnolix").toFile();
		File file = new File(dir, name);
		Files.copy(GuiSupport.class.getResourceAsStream("/" + name), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	/** Starts the program with these arguments and returns the manager of its new main window. */
	public static GUIManager start(String... args) {
		System.setProperty("TELNOLIX_EXE_DIR", STUBS.getPath());
		List<Window> before = visible(MainWindow.class);
		new TelnoLixManager(args);
		for (Window window : visible(MainWindow.class)) {
			if (!before.contains(window)) {
				return ((MainWindow) window).getManager();
			}
		}
		throw new AssertionError("no main window");
	}

	public static List<Window> visible(Class<? extends Window> type) {
		List<Window> windows = new ArrayList<Window>();
		for (Window window : Window.getWindows()) {
			if (window.isShowing() && type.isInstance(window)) {
				windows.add(window);
			}
		}
		return windows;
	}

	/** Waits for a showing window of this type that was not showing before. */
	public static <T extends Window> T await(Class<T> type, List<Window> before) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			for (Window window : visible(type)) {
				if (!before.contains(window)) {
					return type.cast(window);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getSimpleName() + " appeared");
	}

	public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
		for (int i = 0; i < seconds * 20 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}

	/** The first component of this type (and text, for buttons) below root. */
	public static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && (text == null || (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** All components of this type below root, in order. */
	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> all = new ArrayList<T>();
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				all.add(type.cast(child));
			}
			if (child instanceof Container) {
				all.addAll(findAll((Container) child, type));
			}
		}
		return all;
	}

	/** Presses the button with this text on the event thread, without waiting for it. */
	public static void press(Container root, String text) {
		final AbstractButton button = find(root, AbstractButton.class, text);
		assertNotNull("no button " + text, button);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/**
	 * Runs the action on the event thread, waits for the modal dialog it opens, answers it with
	 * the button of this text and returns the dialog's message.
	 */
	public static String answer(final Runnable action, String button) throws Exception {
		List<Window> before = visible(JDialog.class);
		SwingUtilities.invokeLater(action);
		JDialog dialog = await(JDialog.class, before);
		JOptionPane pane = find(dialog, JOptionPane.class, null);
		String message = pane == null ? dialog.getTitle() : String.valueOf(pane.getMessage());
		press(dialog, button);
		waitFor(() -> !dialog.isShowing(), 10);
		return message;
	}

	/** The item with this text in the menus of the frame's menu bar. */
	public static javax.swing.JMenuItem menuItem(JFrame window, String text) {
		for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
			for (Component item : window.getJMenuBar().getMenu(i).getMenuComponents()) {
				if (item instanceof javax.swing.JMenuItem && text.equals(((javax.swing.JMenuItem) item).getText())) {
					return (javax.swing.JMenuItem) item;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Moves the entries at these rows of the dialog's first list across with its "->" button. */
	public static void move(Container dialog, int... rows) throws Exception {
		onEdt(() -> findAll(dialog, JList.class).get(0).setSelectedIndices(rows));
		onEdt(find(dialog, AbstractButton.class, "->")::doClick);
	}

	/** Makes a group of this name of the sequences at these rows of the New Group dialog. */
	public static void newGroup(MainWindow window, String name, int... rows) throws Exception {
		NewGroupDialog dialog = open(menuItem(window, "New Group")::doClick, NewGroupDialog.class);
		move(dialog, rows);
		onEdt(() -> find(dialog, JTextField.class, null).setText(name));
		onEdt(find(dialog, AbstractButton.class, "OK")::doClick);
	}

	/** Closes every window, at the end of a test. */
	public static void closeAll() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	public static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** Runs the action on the event thread and returns the new window of this type it opens. */
	public static <T extends Window> T open(Runnable action, Class<T> type) throws Exception {
		List<Window> before = visible(type);
		SwingUtilities.invokeLater(action);
		return await(type, before);
	}

	/** Runs the action, picks the file in the JFileChooser it opens and waits for the action. */
	public static void choose(Runnable action, File file) throws Exception {
		JDialog dialog = open(action, JDialog.class);
		JFileChooser chooser = find(dialog, JFileChooser.class, null);
		assertNotNull("no file chooser", chooser);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		onEdt(() -> {
		});
	}
}

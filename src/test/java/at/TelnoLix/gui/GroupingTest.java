/*
 * GUI tests of grouping on small.phy, whose five sequences are seqA to seqE. Each test starts the
 * program through GuiSupport and drives dialogs, menus and check boxes on the event thread. It
 * then checks the manager's group map, which is read once and keyed by group name in sorted order.
 * Tests that press START wait until the results are marked done and the reconstruction flag is
 * set.
 */
package at.TelnoLix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.data.Group;
import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * G3, grouping in the groups panel and the Grouping menu.
 */
public class GroupingTest {

	private GUIManager manager;
	private MainWindow window;
	private TreeMap<String, Group> groups;

	/**
	 * Disposing every window after each test means the next one starts with none showing.
	 */
	@After
	public void close() throws Exception {
		GuiSupport.closeAll();
	}

	private void start() throws Exception {
		// The alignment is copied into a new temp folder for each start.
		manager = GuiSupport.start("-gui", GuiSupport.alignment("small.phy").getPath());
		window = manager.getMainWindow();
		groups = manager.getData().getGroups().getGroups();
	}


	/** Moves the sequences at these rows of the left list to the group and names it. */
	private static void arrange(JDialog dialog, String name, int... rows) throws Exception {
		GuiSupport.move(dialog, rows);
		// The group name goes into the first text field of the dialog.
		GuiSupport.onEdt(() -> GuiSupport.find(dialog, JTextField.class, null).setText(name));
	}

	/**
	 * Matches the label text exactly and fails the test when no label has it.
	 */
	private GroupLabel label(String name) {
		for (GroupLabel label : GuiSupport.findAll(window, GroupLabel.class)) {
			if (label.getText().equals(name)) {
				return label;
			}
		}
		throw new AssertionError("no label " + name);
	}

	/** G3: New Group, Edit Group, "Resolve group" by right click, the group colour button and the group selection check box. */
	@Test
	public void groupsAreMadeEditedResolvedColouredAndDeselected() throws Exception {
		start();
		// Rows 3 and 4 hold seqD and seqE, so they leave their own groups for DE; seqA to seqC
		// stay single, counted as 3 sequences without a group.
		GuiSupport.newGroup(window, "DE", 3, 4);
		assertEquals("[DE, seqA, seqB, seqC]", groups.keySet().toString());
		assertEquals(2, groups.get("DE").getSequences().size());
		assertEquals(3, manager.getData().getSeqWithoutGroup().size());
		assertNotNull(label("DE"));

		SelectGroupDialog select = GuiSupport.open(GuiSupport.menuItem(window, "Edit Group")::doClick, SelectGroupDialog.class);
		GuiSupport.onEdt(() -> GuiSupport.find(select, JComboBox.class, null).setSelectedItem("DE"));
		EditGroupDialog edit = GuiSupport.open(GuiSupport.find(select, AbstractButton.class, "OK")::doClick, EditGroupDialog.class);
		// Row 2 of the edit dialog's left list is seqC here, so DE grows to three sequences and is
		// renamed CDE.
		arrange(edit, "CDE", 2);
		GuiSupport.onEdt(GuiSupport.find(edit, AbstractButton.class, "OK")::doClick);
		assertEquals("[CDE, seqA, seqB]", groups.keySet().toString());
		assertEquals(3, groups.get("CDE").getSequences().size());
		assertEquals(2, manager.getData().getSeqWithoutGroup().size());

		GroupLabel cde = label("CDE");
		// A right click, built as a BUTTON3 click at (2, 2) marked as popup trigger, opens the
		// label's menu holding "Resolve group".
		GuiSupport.onEdt(() -> cde.dispatchEvent(new MouseEvent(cde, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, 2, 2, 1, true, MouseEvent.BUTTON3)));
		GuiSupport.onEdt(GuiSupport.find(window, AbstractButton.class, "Resolve group")::doClick);
		// Resolving gives each sequence its own group again, so five labels are shown.
		assertEquals("[seqA, seqB, seqC, seqD, seqE]", groups.keySet().toString());
		assertEquals(5, manager.getData().getSeqWithoutGroup().size());
		assertEquals(5, GuiSupport.findAll(window, GroupLabel.class).size());

		// The first colour button belongs to seqA, the first group in the panel.
		JDialog chooser = GuiSupport.open(GuiSupport.find(window, ColorChangeButton.class, null)::doClick, JDialog.class);
		GuiSupport.onEdt(() -> GuiSupport.find(chooser, JColorChooser.class, null).setColor(Color.MAGENTA));
		GuiSupport.onEdt(GuiSupport.find(chooser, AbstractButton.class, "OK")::doClick);
		// An empty call on the event thread waits until events queued by the chooser's OK have
		// run.
		GuiSupport.onEdt(() -> {
		});
		assertEquals(Color.MAGENTA, groups.get("seqA").getColor());
		assertEquals(Color.MAGENTA, label("seqA").getForeground());

		// Results are marked done first, to show that clearing a box discards them.
		GuiSupport.onEdt(() -> manager.setSpecialCalculationsDone("bs", true));
		GuiSupport.onEdt(GuiSupport.find(window, SelectionCheckbox.class, null)::doClick);
		assertFalse(groups.get("seqA").getSelected());
		assertFalse(manager.getSpecialCalculationsDone("bs"));

		// every box cleared: the plot's Select Group dialog offers nothing, and its OK just closes it
		for (SelectionCheckbox box : GuiSupport.findAll(window, SelectionCheckbox.class).subList(1, 5)) {
			GuiSupport.onEdt(box::doClick);
		}
		GuiSupport.onEdt(() -> manager.setSpecialCalculationsDone("bs", true));
		SelectGroupDialog plot = GuiSupport.open(GuiSupport.find(window, AbstractButton.class, "ML bootscan")::doClick, SelectGroupDialog.class);
		assertEquals(0, GuiSupport.find(plot, JComboBox.class, null).getItemCount());
		GuiSupport.onEdt(GuiSupport.find(plot, AbstractButton.class, "OK")::doClick);
		assertFalse(plot.isShowing());
	}

	/** Presses START and returns the sequences and trees of the run's results ("bs" or "puzzle"). */
	private String run(String results) throws Exception {
		// The done flag is cleared first, so the wait cannot pass on results of an earlier run.
		GuiSupport.onEdt(() -> manager.setSpecialCalculationsDone(results, false));
		GuiSupport.press(window, "START");
		GuiSupport.waitFor(() -> manager.getSpecialCalculationsDone(results) && manager.getReconstructionCanceled(), 120);
		// Gives the split order and then the trees, e.g. "[seqB, seqC, seqD, seqE] {0=…" for a run
		// whose first window starts at 0.
		return manager.getParameters().getSplitOrder() + " " + (results.equals("bs") ? manager.getData().getTreesBs() : manager.getData().getTreesPuzzle()).getTrees();
	}

	/** G3: a group with its box cleared is left out of QP scan, ML bootscan and the saved project; ticked again, it is back in the next run. */
	@Test
	public void deselectedGroupIsLeftOutOfTheScan() throws Exception {
		manager = GuiSupport.start("-gui", "-method", "qps", "-winsize", "200", "-stepsize", "100", GuiSupport.alignment("small.phy").getPath());
		window = manager.getMainWindow();
		SelectionCheckbox seqA = GuiSupport.find(window, SelectionCheckbox.class, null);
		// The first selection box belongs to seqA.
		GuiSupport.onEdt(seqA::doClick);
		String qp = run("puzzle");
		assertTrue(qp, qp.startsWith("[seqB, seqC, seqD, seqE] {0=") && !qp.contains("seqA"));
		File project = new File(manager.getParameters().getResultFile(), "deselected.telnolix");
		GuiSupport.onEdt(() -> manager.writeProjectFile(project));
		String written = new String(Files.readAllBytes(project.toPath()));
		// NTAX is the NEXUS taxon count: four taxa, since seqA is left out.
		assertTrue(written.contains("NTAX=4") && !written.contains("seqA"));

		GuiSupport.onEdt(() -> {
			// One replicate keeps the ML bootscan run short.
			window.getComboBoxMethod().setSelectedItem("ML bootscan");
			window.getFieldReplicates().setText("1");
		});
		String ml = run("bs");
		assertTrue(ml, ml.startsWith("[seqB, seqC, seqD, seqE] {0=") && !ml.contains("seqA"));
		GuiSupport.onEdt(seqA::doClick);
		// Ticked again, seqA is back at the head of the split order.
		assertTrue(run("bs").startsWith("[seqA, seqB, seqC, seqD, seqE]"));
	}

	/** G3: resolving a group with its box cleared gives ticked groups whose sequences are back in the scan, the project and New Group. */
	@Test
	public void resolvedDeselectedGroupIsScannedAgain() throws Exception {
		manager = GuiSupport.start("-gui", "-method", "qps", "-winsize", "200", "-stepsize", "100", GuiSupport.alignment("small.phy").getPath());
		window = manager.getMainWindow();
		groups = manager.getData().getGroups().getGroups();
		GuiSupport.newGroup(window, "DE", 3, 4);
		// DE sorts first, so its box is the first; clearing it clears its sequences as well.
		GuiSupport.onEdt(GuiSupport.findAll(window, SelectionCheckbox.class).get(0)::doClick);
		assertFalse(groups.get("DE").getSelected() || groups.get("DE").getSequences().get(0).getSelected());
		GroupLabel de = label("DE");
		GuiSupport.onEdt(() -> de.dispatchEvent(new MouseEvent(de, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, 2, 2, 1, true, MouseEvent.BUTTON3)));
		GuiSupport.onEdt(GuiSupport.find(window, AbstractButton.class, "Resolve group")::doClick);
		// Sequences of a resolved group come out ticked, although the group's box was cleared.
		assertTrue(groups.get("seqD").getSelected() && groups.get("seqE").getSelected());

		assertTrue(run("puzzle").startsWith("[seqA, seqB, seqC, seqD, seqE]"));
		File project = new File(manager.getParameters().getResultFile(), "resolved.telnolix");
		GuiSupport.onEdt(() -> manager.writeProjectFile(project));
		assertTrue(new String(Files.readAllBytes(project.toPath())).contains("NTAX=5"));
		NewGroupDialog newGroup = GuiSupport.open(GuiSupport.menuItem(window, "New Group")::doClick, NewGroupDialog.class);
		// All five sequences are offered again as free for a new group.
		assertEquals(5, GuiSupport.findAll(newGroup, JList.class).get(0).getModel().getSize());
	}

	/** G3: a new group under a name already taken is refused and its sequences keep their own groups. */
	@Test
	public void newGroupRefusesTakenName() throws Exception {
		start();
		NewGroupDialog newGroup = GuiSupport.open(GuiSupport.menuItem(window, "New Group")::doClick, NewGroupDialog.class);
		arrange(newGroup, "seqA", 3, 4);
		// The name is taken by seqA's own group; the returned text is the message of the refusal
		// dialog.
		assertEquals("This name is not available.", GuiSupport.answer(GuiSupport.find(newGroup, AbstractButton.class, "OK")::doClick, "OK"));
		GuiSupport.waitFor(() -> !newGroup.isShowing(), 10);
		assertEquals("[seqA, seqB, seqC, seqD, seqE]", groups.keySet().toString());
		// seqD still sits alone in its own group.
		assertEquals(1, groups.get("seqD").getSequences().size());
		assertEquals(5, manager.getData().getSeqWithoutGroup().size());
	}
}

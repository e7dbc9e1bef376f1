package at.TelnoLix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.data.Group;
import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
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

	@After
	public void close() throws Exception {
		GuiSupport.closeAll();
	}

	private void start() throws Exception {
		manager = GuiSupport.start("-gui", GuiSupport.alignment("small.phy").getPath());
		window = manager.getMainWindow();
		groups = manager.getData().getGroups().getGroups();
	}


	/** Moves the sequences at these rows of the left list to the group, names it and presses OK. */
	private static void arrange(JDialog dialog, String name, int... rows) throws Exception {
		JList left = GuiSupport.findAll(dialog, JList.class).get(0);
		GuiSupport.onEdt(() -> left.setSelectedIndices(rows));
		GuiSupport.onEdt(GuiSupport.find(dialog, AbstractButton.class, "->")::doClick);
		GuiSupport.onEdt(() -> GuiSupport.find(dialog, JTextField.class, null).setText(name));
	}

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
		NewGroupDialog newGroup = GuiSupport.open(GuiSupport.menuItem(window, "New Group")::doClick, NewGroupDialog.class);
		arrange(newGroup, "DE", 3, 4);
		GuiSupport.onEdt(GuiSupport.find(newGroup, AbstractButton.class, "OK")::doClick);
		assertEquals("[DE, seqA, seqB, seqC]", groups.keySet().toString());
		assertEquals(2, groups.get("DE").getSequences().size());
		assertEquals(3, manager.getData().getSeqWithoutGroup().size());
		assertNotNull(label("DE"));

		SelectGroupDialog select = GuiSupport.open(GuiSupport.menuItem(window, "Edit Group")::doClick, SelectGroupDialog.class);
		GuiSupport.onEdt(() -> GuiSupport.find(select, JComboBox.class, null).setSelectedItem("DE"));
		EditGroupDialog edit = GuiSupport.open(GuiSupport.find(select, AbstractButton.class, "OK")::doClick, EditGroupDialog.class);
		arrange(edit, "CDE", 2);
		GuiSupport.onEdt(GuiSupport.find(edit, AbstractButton.class, "OK")::doClick);
		assertEquals("[CDE, seqA, seqB]", groups.keySet().toString());
		assertEquals(3, groups.get("CDE").getSequences().size());
		assertEquals(2, manager.getData().getSeqWithoutGroup().size());

		GroupLabel cde = label("CDE");
		GuiSupport.onEdt(() -> cde.dispatchEvent(new MouseEvent(cde, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, 2, 2, 1, true, MouseEvent.BUTTON3)));
		GuiSupport.onEdt(GuiSupport.find(window, AbstractButton.class, "Resolve group")::doClick);
		assertEquals("[seqA, seqB, seqC, seqD, seqE]", groups.keySet().toString());
		assertEquals(5, manager.getData().getSeqWithoutGroup().size());
		assertEquals(5, GuiSupport.findAll(window, GroupLabel.class).size());

		JDialog chooser = GuiSupport.open(GuiSupport.find(window, ColorChangeButton.class, null)::doClick, JDialog.class);
		GuiSupport.onEdt(() -> GuiSupport.find(chooser, JColorChooser.class, null).setColor(Color.MAGENTA));
		GuiSupport.onEdt(GuiSupport.find(chooser, AbstractButton.class, "OK")::doClick);
		GuiSupport.onEdt(() -> {
		});
		assertEquals(Color.MAGENTA, groups.get("seqA").getColor());
		assertEquals(Color.MAGENTA, label("seqA").getForeground());

		GuiSupport.onEdt(() -> manager.setSpecialCalculationsDone("bs", true));
		GuiSupport.onEdt(GuiSupport.find(window, SelectionCheckbox.class, null)::doClick);
		assertFalse(groups.get("seqA").getSelected());
		assertFalse(manager.getSpecialCalculationsDone("bs"));
	}

	/** G3: a new group under a name already taken is refused and its sequences keep their own groups. */
	@Test
	public void newGroupRefusesTakenName() throws Exception {
		start();
		NewGroupDialog newGroup = GuiSupport.open(GuiSupport.menuItem(window, "New Group")::doClick, NewGroupDialog.class);
		arrange(newGroup, "seqA", 3, 4);
		assertEquals("This name is not available.", GuiSupport.answer(GuiSupport.find(newGroup, AbstractButton.class, "OK")::doClick, "OK"));
		GuiSupport.waitFor(() -> !newGroup.isShowing(), 10);
		assertEquals("[seqA, seqB, seqC, seqD, seqE]", groups.keySet().toString());
		assertEquals(1, groups.get("seqD").getSequences().size());
		assertEquals(5, manager.getData().getSeqWithoutGroup().size());
	}
}

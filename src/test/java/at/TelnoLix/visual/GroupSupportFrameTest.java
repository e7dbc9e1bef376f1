package at.TelnoLix.visual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import at.TelnoLix.GuiSupport;
import at.TelnoLix.gui.IgnoreSequencesDialog;
import at.TelnoLix.gui.SelectGroupDialog;
import at.TelnoLix.manager.GUIManager;

import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

/**
 * G7, Group Support (ML) and (QP) for one group and for all groups.
 */
public class GroupSupportFrameTest {

	private GUIManager manager;

	@After
	public void close() throws Exception {
		ViewSupport.close();
	}

	/** Chooses this entry in the dialog of the main window's button. */
	private SelectGroupDialog select(String button, String entry) throws Exception {
		SelectGroupDialog select = ViewSupport.open(() -> GuiSupport.find(manager.getMainWindow(), AbstractButton.class, button).doClick(), SelectGroupDialog.class);
		ViewSupport.onEdt(() -> GuiSupport.find(select, JComboBox.class, null).setSelectedItem(entry));
		return select;
	}

	/** Opens the group support of one group, with the sequences at these rows of the dialog ignored. */
	private GroupSupportFrame oneGroup(String button, String group, int... ignored) throws Exception {
		SelectGroupDialog select = select(button, group);
		IgnoreSequencesDialog ignore = ViewSupport.open(GuiSupport.find(select, AbstractButton.class, "OK")::doClick, IgnoreSequencesDialog.class);
		GuiSupport.move(ignore, ignored);
		return ViewSupport.open(GuiSupport.find(ignore, AbstractButton.class, "OK")::doClick, GroupSupportFrame.class);
	}

	private GroupSupportFrame allGroups(String button) throws Exception {
		SelectGroupDialog select = select(button, "All groups   ");
		return ViewSupport.open(GuiSupport.find(select, AbstractButton.class, "OK")::doClick, GroupSupportFrame.class);
	}

	private static List<String> csv(GroupSupportFrame frame) throws Exception {
		return ViewSupport.save(GuiSupport.menuItem(frame, "Export in CSV format")::doClick, ViewSupport.file("support.csv"));
	}

	/** G7: Group Support (ML) of group DE and of all groups (BC, DE): frames, EPS and CSV of one row per window. */
	@Test
	public void mlGroupSupportOfOneAndAllGroups() throws Exception {
		manager = ViewSupport.scan("ML bootscan");
		GuiSupport.newGroup(manager.getMainWindow(), "BC", 1, 2);
		GuiSupport.newGroup(manager.getMainWindow(), "DE", 1, 2);
		GroupSupportFrame one = oneGroup("Group Support (ML)", "DE");
		assertEquals("Group Support (Bootscan): DE", one.getTitle());
		assertNotNull(GuiSupport.find(one, GroupSupportGraphicPanel.class, null));
		assertTrue(ViewSupport.save(GuiSupport.menuItem(one, "Save as EPS")::doClick, ViewSupport.file("one.eps")).get(0).startsWith("%!PS"));
		// seqD and seqE are split off in every window, seqB and seqC never
		assertEquals(Arrays.asList("center\tstart\tend\tDE", "100\t1\t200\t100.0", "200\t101\t300\t100.0", "300\t201\t400\t100.0"), csv(one));

		GroupSupportFrame all = allGroups("Group Support (ML)");
		assertEquals("Group Support (Bootscan): all groups", all.getTitle());
		assertTrue(ViewSupport.save(GuiSupport.menuItem(all, "Save as EPS")::doClick, ViewSupport.file("all.eps")).get(0).startsWith("%!PS"));
		assertEquals(Arrays.asList("center\tstart\tend\tBC\tDE", "100\t1\t200\t0.0\t100.0", "200\t101\t300\t0.0\t100.0", "300\t201\t400\t0.0\t100.0"), csv(all));
		String legend = ViewSupport.eps(GuiSupport.find(all, GroupSupportGraphicPanel.class, null)::paintEPS);
		assertTrue(legend.contains("(BC) show") && legend.contains("(DE) show"));
	}

	/** G7: Group Support (QP) of all groups. */
	@Test
	public void qpGroupSupportOfAllGroups() throws Exception {
		manager = ViewSupport.scan("QP scan");
		GuiSupport.newGroup(manager.getMainWindow(), "BC", 1, 2);
		GuiSupport.newGroup(manager.getMainWindow(), "DE", 1, 2);
		GroupSupportFrame all = allGroups("Group Support (QP)");
		assertEquals("Group Support (Puzzlescan): all groups", all.getTitle());
		assertEquals(Arrays.asList("center\tstart\tend\tBC\tDE", "100\t1\t200\t0.0\t100.0", "200\t101\t300\t0.0\t100.0", "300\t201\t400\t0.0\t100.0"), csv(all));
	}

	/** G7: an ignored sequence counts on either side of the group's splits; without a group of two sequences there is nothing to show. */
	@Test
	public void ignoredSequencesAndMissingGroups() throws Exception {
		manager = ViewSupport.scan("ML bootscan");
		assertEquals("No group with two sequences.", GuiSupport.answer(GuiSupport.find(manager.getMainWindow(), AbstractButton.class, "Group Support (ML)")::doClick, "OK"));
		assertTrue(GuiSupport.visible(SelectGroupDialog.class).isEmpty());

		GuiSupport.newGroup(manager.getMainWindow(), "BC", 1, 2);
		// the other sequences are seqA, seqD, seqE: without seqA, B and C stand against D and E
		GroupSupportFrame frame = oneGroup("Group Support (ML)", "BC", 0);
		assertEquals(Arrays.asList("center\tstart\tend\tBC", "100\t1\t200\t100.0", "200\t101\t300\t100.0", "300\t201\t400\t100.0"), csv(frame));
		String legend = ViewSupport.eps(GuiSupport.find(frame, GroupSupportGraphicPanel.class, null)::paintEPS);
		assertTrue(legend.contains("(seqB) show") && legend.contains("(seqC) show"));
	}
}

package at.TelnoLix.gui;

import at.TelnoLix.data.Group;

import javax.swing.JLabel;

/**
 * Label showing the name of a group. It keeps a reference to its group, so that a click on the
 * label can act on that group.
 */
public class GroupLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	/** The group this label stands for. */
	private Group group = null;

	/**
	 * Creates a label with the given text.
	 * 
	 * @param text the text of the label
	 */
	public GroupLabel(final String text) {
		super(text);
	}

	/**
	 * Sets the group of this label.
	 * 
	 * @param group the group this label stands for
	 */
	public void setGroup(final Group group) {
		this.group = group;
	}

	/**
	 * Returns the group of this label.
	 * 
	 * @return the group this label stands for
	 */
	public Group getGroup() {
		return group;
	}
}

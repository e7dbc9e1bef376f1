package at.TelnoLix.gui;

import at.TelnoLix.manager.GUIManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Base class of the dialogs which arrange sequences or groups between two lists: the left list
 * holds all available items, the right list the chosen ones. The buttons between the lists move
 * the selected items, OK and Cancel sit in the south panel.
 * 
 * A subclass fills jPanelCenter with the left list, getChangeButtons() and the right list, adds
 * getNorthPanel(), jPanelCenter and getSouthPanel() to the dialog and shows it itself.
 */
public abstract class ArrangeDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Width of the dialog. */
	private static final int WIDTH = 500;

	/** Height of the dialog. */
	private static final int HEIGHT = 400;

	/**
	 * The 'main' manager instance
	 * 
	 * @see at.TelnoLix.manager.GUIManager
	 */
	protected GUIManager manager = null;

	/** Panel holding the two lists and the change buttons, filled by the subclass. */
	protected JPanel jPanelCenter = null;

	/** Type of the analysis, passed on by the subclass when OK is pressed. */
	protected String analysisType = null;

	/**
	 * Creates the dialog, owned by the main window. It is not shown yet.
	 * 
	 * @param managerGUI the GUI manager class.
	 * @param analysisType the type of the analysis
	 */
	public ArrangeDialog(final GUIManager managerGUI, final String analysisType) {
		super(managerGUI.getMainWindow());
		this.manager = managerGUI;
		this.analysisType = analysisType;
		this.jPanelCenter = new JPanel();
	}

	/**
	 * Sets location, size, title and layout of the dialog. The dialog is centred on the screen.
	 * 
	 * @param title the title of the dialog
	 */
	protected void locateDialog(final String title) {

		int h = manager.getMainWindow().getScreenSize().height;
		int w = manager.getMainWindow().getScreenSize().width;

		setLocation(w / 2 - WIDTH / 2, h / 2 - HEIGHT / 2);

		Dimension d = new Dimension();
		d.height = HEIGHT;
		d.width = WIDTH;

		setPreferredSize(d);
		setTitle(title);
		setLayout(new BorderLayout());
	}

	/**
	 * Creates the panel with the OK and the Cancel button.
	 * 
	 * @return panel with the OK and the Cancel button
	 */
	protected JPanel getSouthPanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder(""));
		// OK goes in column 1 and Cancel in column 3 of the same row.
		addOkButtonListener(addButton(panel, "OK", 1, 0));
		addCancelButtonListener(addButton(panel, "Cancel", 3, 0));
		return panel;
	}

	/**
	 * Creates the panel with the buttons moving the selected items between the lists: "->" moves
	 * them from the left to the right list, "<-" back.
	 * 
	 * @return panel with the two change buttons
	 */
	protected JPanel getChangeButtons() {
		JPanel panel = new JPanel(new GridBagLayout());
		// The two buttons are stacked in one column.
		addItemToGroupListener(addButton(panel, "->", 0, 0));
		addRemoveItemFromGroupListener(addButton(panel, "<-", 0, 1));
		return panel;
	}

	/**
	 * Adds a button to a panel with a GridBagLayout, in the given column and row.
	 */
	private JButton addButton(JPanel panel, String text, int x, int y) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.gridx = x;
		gbc.gridy = y;
		JButton button = new JButton(text);
		panel.add(button, gbc);
		return button;
	}

	/**
	 * Closes the dialog without changes.
	 * 
	 * @param button the Cancel button
	 */
	private void addCancelButtonListener(final JButton button) {
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
	}

	/**
	 * Creates the panel above the lists.
	 * 
	 * @return the north panel
	 */
	public abstract JPanel getNorthPanel();

	/**
	 * Adds the listener moving the selected items from the left to the right list.
	 * 
	 * @param button the "->" button
	 */
	public abstract void addItemToGroupListener(JButton button);

	/**
	 * Adds the listener moving the selected items from the right back to the left list.
	 * 
	 * @param button the "<-" button
	 */
	public abstract void addRemoveItemFromGroupListener(JButton button);

	/**
	 * Adds the listener applying the arrangement.
	 * 
	 * @param button the OK button
	 */
	public abstract void addOkButtonListener(JButton button);
}

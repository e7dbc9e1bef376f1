package at.TelnoLix.gui;

import at.TelnoLix.data.Group;
import at.TelnoLix.manager.GUIManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * part of package at.TelnoLix.gui
 * 
 * This dialog provides a drop down list with available groups.
 * The selected group is used for the bootscan, split count, group support, or the edit group dialog
 * 
 * @see at.TelnoLix.gui
 */
public class SelectGroupDialog extends JDialog
{
	/**
	 * Group picker whose OK action depends on action. The list content depends on it too: all
	 * groups, groups with two or more sequences, or selected groups.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * The 'main' manager instance
	 * 
	 * @see at.TelnoLix.manager.GUIManager
	 */
	private GUIManager manager = null;
	
	/**
	 * drop down list to selct a group
	 */
	private JComboBox jComboBoxGroups = null;
	
	/**
	 * the current group as selected by the user from the jComboBoxGroups list
	 */
	private Group currentGroup = null;
	
	/**
	 * depending on this String the actual behaviour of the dialog changes
	 * 
	 * EditGroup, GroupSupport, Bootscan, SplitCount
	 * 
	 */
	private String action = "";
	
	/**
	 * list with group names
	 */
	private Vector<String> data = null;

	/**
	 * used to keep the dialog from showing if the list is empty
	 */
	private boolean stop = false;
	
	/**
	 * dependent of calling instance Bootscan, Splitcount, GroupSupport
	 * the information is passed to the calling instance for further use
	 */
	private String analysisType = null;
	
	/**
	 * 
	 * @param managerGUI parent instance
	 * @param type calling dialog
	 * @param analysisType used by the instances calling this dialog
	 */
	public SelectGroupDialog(GUIManager managerGUI, String type, String analysisType)
	{
		super(managerGUI.getMainWindow());
		action = type;
		this.analysisType = analysisType;
		manager = managerGUI;
		locateDialog();
		// Must exist before getNorthPanel(), which clears and fills it.
		data = new Vector<String>();
		setLayout(new BorderLayout());
		add(getNorthPanel(), BorderLayout.NORTH);
		add(getButtonPanel(), BorderLayout.CENTER);
		// stop is set only by getNorthPanel() for GroupSupport when no group qualifies, so it must
		// run before this check.
		if(!stop)
		{
			setVisible(true);
		}
		else
		{
			dispose();
		}
		pack();
	}
	
	/**
	 * creates a panel with fixed buttons for selecting group or stopping dialog
	 * 
	 * @return panel with 'choice' buttons
	 */
	private JPanel getButtonPanel()
	{
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5,5,5,5);
		// The same constraints object is changed and reused, so fill and insets carry over to both
		// buttons. OK goes in column 1, Cancel in column 3.
		gbc = setGridBagConstraints(gbc, 1, 0, 1);
		JButton ok = new JButton("OK");
		gbl.setConstraints(ok, gbc);
		addOkButtonListener(ok);
		panel.add(ok);
		gbc = setGridBagConstraints(gbc, 3, 0, 1);
		JButton cancel = new JButton("Cancel");
		gbl.setConstraints(cancel, gbc);
		addCancelButtonListener(cancel);
		panel.add(cancel);
		return panel;
	}
	
	/**
	 * get the complete list of available groups
	 */
	private void getData()
	{
		Set<Map.Entry<String, Group>> set = manager.getData().getGroups().getGroups().entrySet();
		Iterator<Map.Entry<String,Group>> i = set.iterator();
		while(i.hasNext())
		{    	
			Map.Entry<String, Group> mapEntry = i.next();
			data.add(mapEntry.getKey());
		}
	}
	
	/**
	 * get the groups with more than one sequence
	 */
	private void getDataGroupSupport()
	{
		Set<Map.Entry<String, Group>> set = manager.getData().getGroups().getGroups().entrySet();
		Iterator<Map.Entry<String,Group>> i = set.iterator();

		while(i.hasNext())
		{    	
			Map.Entry<String, Group> mapEntry = i.next();
			// More than one sequence, matching the "two sequences" warning.
			if(mapEntry.getValue().getSequences().size() > 1)
			{
				data.add(mapEntry.getKey());
			}
		}	
	}

	/**
	 * creates the panel containing the drop down list
	 * 
	 * @return panel containing the drop down list
	 */
	private JPanel getNorthPanel()
	{
		JPanel panel = new JPanel();
		data.clear();
		if(action.equals("EditGroup"))
		{
			getData();
		}
		else if(action.equals("GroupSupport"))
		{
			getDataGroupSupport();
			if(data.isEmpty())
			{
				new TelnoLixWarning(manager.getMainWindow(), "No group with two sequences.");
				stop = true;
			}
			else
			{
				// The map lookup in the OK listener gets null for this entry, which selects the
				// all-groups branch. A real group with exactly this name, trailing spaces
				// included, would be picked instead.
				data.add(0, "All groups   ");	// important for comparison in actionPerformed()
			}
		}
		else if(action.equals("Bootscan") || action.equals("SplitCount"))
		{
			getQueryData();
		}
		jComboBoxGroups = new JComboBox(data);
		Dimension dimension = new Dimension();
		dimension.height = 30;
		dimension.width = 150;
		jComboBoxGroups.setPreferredSize(dimension);
		panel.add(jComboBoxGroups);
		return panel;
	}
	
	/**
	 * collects all selected groups from the complete list of available groups
	 */
	private void getQueryData()
	{
		// Only groups whose selected flag is set are offered for Bootscan and SplitCount.
		Set<Map.Entry<String, Group>> set = manager.getData().getGroups().getGroups().entrySet();
		Iterator<Map.Entry<String,Group>> i = set.iterator();

		while(i.hasNext())
		{    	
			Map.Entry<String, Group> mapEntry = i.next();
			if(mapEntry.getValue().getSelected())
			{
				data.add(mapEntry.getKey());
			}
		}
	}
	
	/**
	 * positions the dialog in the center of the screen
	 */
	private void locateDialog()
	{
		int h = manager.getMainWindow().getScreenSize().height;
		int w = manager.getMainWindow().getScreenSize().width;
		// Offsets are half of the 400x150 preferred size, so the dialog is centered on the screen.
		setLocation(w / 2 - 200, h / 2 - 75);
		Dimension d = new Dimension();
		d.height = 150;
		d.width = 400;
		setPreferredSize(d);
		setTitle("Select Group");
	}

	/**
	 * 
	 * @param gbc GridBagConstraints to configure
	 * @param x x position
	 * @param y y position
	 * @param height extent in height
	 * @return configured GridBagConstraints
	 */
	private GridBagConstraints setGridBagConstraints(GridBagConstraints gbc, int x, int y, int height)
	{
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridheight = height;
		return gbc;
	}

	/**
	 * 
	 * @param button the cancel button
	 */
	private void addCancelButtonListener(JButton button)
	{
		button.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				SelectGroupDialog.this.dispose();
			}

		});
	}

	/**
	 * 
	 * @param button OK button
	 */
	private void addOkButtonListener(JButton button)
	{
		button.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				// The selection is resolved by name against the current group map, not kept from
				// when the list was filled. An empty list has nothing to go on with.
				if (jComboBoxGroups.getSelectedItem() == null) {
					SelectGroupDialog.this.dispose();
					return;
				}
				String name = jComboBoxGroups.getSelectedItem().toString();
				currentGroup = manager.getData().getGroups().getGroups().get(name);
				// This dialog closes before the follow-up dialog opens.
				SelectGroupDialog.this.dispose();
				
				// check calling instance
				if(action.equals("EditGroup"))
				{
					new EditGroupDialog(manager, currentGroup);
				}
				
				// two possibilities for groupSupport
				else if(action.equals("GroupSupport"))
				{
					// over whole matrix
					if(currentGroup == null)
					{
						// get all groups with more than 1 entry
						ArrayList<Group> queryGroups = new ArrayList<Group> ();
						// Applies the same more-than-one-sequence rule as the list, so
						// single-sequence groups never reach the analysis.
						Set<Map.Entry<String, Group>> set = manager.getData().getGroups().getGroups().entrySet();
						Iterator<Map.Entry<String,Group>> i = set.iterator();

						while(i.hasNext())
						{    	
							Map.Entry<String, Group> mapEntry = i.next();
							if(mapEntry.getValue().getSequences().size() > 1)
							{
								queryGroups.add(mapEntry.getValue());
							}
						}
						manager.showGroupSupport(queryGroups, new ArrayList<>(), analysisType, new ArrayList<>());
					}
					else
					{
						new IgnoreSequencesDialog(manager, currentGroup, analysisType);
					}
				}
				else if(action.equals("Bootscan"))
				{
					new IgnoreGroupsDialog(manager, currentGroup, analysisType);
				}
				else if(action.equals("SplitCount"))
				{
					new GraphDialog(manager, currentGroup, analysisType);
				}
			}
		});
	}
}

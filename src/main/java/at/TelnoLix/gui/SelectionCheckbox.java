package at.TelnoLix.gui;

import at.TelnoLix.data.Group;
import at.TelnoLix.manager.GUIManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;

/**
 * part of package at.TelnoLix.gui
 * 
 * checkboxes for selecting/deselecting groups during multiple groups analysis
 */
public class SelectionCheckbox extends JCheckBox
{
	/**
	 * Checkbox mirroring one group's selected flag. It starts checked.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * reference to itself
	 */
	private SelectionCheckbox groupObserver = null;
	
	/**
	 * the instance for communication between group model data and manager
	 */
	private Group currentGroup = null;
	
	/**
	 * the 'main' manager instance
	 * @see at.TelnoLix.manager.GUIManager
	 */
	private GUIManager manager = null;
	
	/**
	 * Creates a new, selected checkbox
	 */
	public SelectionCheckbox()
	{
		// Self reference, used in addListener to attach the listener.
		groupObserver = this;
		setSelected(true);
	}

	/**
	 * 
	 * The corresponding group is selected/deselected in the data storage area
	 * 
	 * @param group the observed group
	 * @param man the 'main' manager instance
	 * 
	 * @see at.TelnoLix.manager.GUIManager
	 */
	public void addListener(Group group, GUIManager man)
	{
		// Each call adds another listener and replaces the group and manager used by all
		// listeners.
		manager = man;
		currentGroup = group;
		groupObserver.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent event)
			{
				AbstractButton abstractButton = (AbstractButton)event.getSource();
				ButtonModel buttonModel = abstractButton.getModel();
				// change the model in memory
				if(buttonModel.isSelected())
				{
					// not already selected
					if(!manager.getData().getGroups().getGroups().get(currentGroup.getName()).getSelected())
					{
						// set this group as used for calculation
						manager.getData().getGroups().getGroups().get(currentGroup.getName()).setSelected(true);
						manager.resetReconstructions();
						manager.getData().getGroups().NotifyObservers("");
					}
				}
				else 
				{
					if(manager.getData().getGroups().getGroups().get(currentGroup.getName()).getSelected())
					{
						// set this group as not used for calculation
						manager.getData().getGroups().getGroups().get(currentGroup.getName()).setSelected(false);
						manager.resetReconstructions();
						manager.getData().getGroups().NotifyObservers("");
					}
				}
			}
			
		});

	}

}

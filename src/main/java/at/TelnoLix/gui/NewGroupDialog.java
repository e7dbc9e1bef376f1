package at.TelnoLix.gui;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.manager.GUIManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This class provides a Dialog to create a new Group.
 *
 */
public class NewGroupDialog extends ArrangeDialog {
	
	

	private static final long serialVersionUID = 1L;
	
	/** text field containing the name of the group. */
	private JTextField jTextFieldGroupName = null;
	
	/** selected sequences without group available for grouping. */
	private List<Sequence> allSequences = new ArrayList<Sequence>();
	
	/** sequences assigned to the new group.*/
	private List<Sequence> groupSequences = new ArrayList<Sequence>();
	
	/** list containing allSequences */
	private JList listAll = null;

	/** list containing groupSequences */
	private JList listGroup = null;
	
	/** false if no sequence without group exists */
	private boolean visible = true;
	
	
	/**
	 * Constructor getting the manager class.
	 * 
	 * @param managerGUI the GUI manager class.
	 */
	public NewGroupDialog (final GUIManager managerGUI){
		// An empty string is passed as the analysis type.
		super(managerGUI,"");
		
		locateDialog ("New Group");
		
		this.setLayout(new BorderLayout());
		
		// The name field is created here, before getSouthPanel() adds the OK button whose listener
		// reads it.
		this.add(getNorthPanel(), BorderLayout.NORTH);
		
		
		// Create sequences objects for all selected sequences without a group
		getAllSequences();

			
		//create panel
		Update();
		
		
		this.add(jPanelCenter, BorderLayout.CENTER);
		this.add(getSouthPanel(), BorderLayout.SOUTH);
		
		// When there are no ungrouped sequences, the dialog is still built but never shown, and
		// is disposed.
		if (visible) {
			setVisible(true);
		}
		pack();
		if (!visible) {
			dispose();
		}
		
	}
	
	
	/**
	 * Collects all selected sequences which have no group assigned.
	 */
	private void getAllSequences() {

		// Only sequences that have no group and are also selected are offered. The contains check
		// keeps a sequence from being listed twice. If the ungrouped list is non-empty but none of
		// its sequences is selected, the dialog opens with an empty list.
		if (!this.manager.getData().getSeqWithoutGroup().isEmpty()) {

			for (int i=0; i<this.manager.getData().getSeqWithoutGroup().size(); i++) {
				if (!this.allSequences.contains(this.manager.getData().getSeqWithoutGroup().get(i)) && 
						this.manager.getData().getSeqWithoutGroup().get(i).getSelected()) { 	
					this.allSequences.add(this.manager.getData().getSeqWithoutGroup().get(i));
				}
			}

		} else {
			new TelnoLixWarning (this.manager.getMainWindow(), "All sequences are member of a group.");
			this.visible=false;
		}
	}
	
	
 	
	@Override
	public JPanel getNorthPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(""));
		panel.setLayout(new GridLayout(1,2));
		panel.add(new JLabel ("Name of the new group"));
		jTextFieldGroupName = new JTextField();
		panel.add (jTextFieldGroupName);
		return panel;
	}
	
	

	/**
	 * Updates list and center panel.
	 */
	private void Update() {
		
		// Remove Components from center panel
		jPanelCenter.removeAll();
		
		// Select grid layout (rows, columns).
		jPanelCenter.setLayout(new GridLayout(1,3));
		
		/*
		 * Create lists with the names of the available and the group sequences.
		 */
		Vector<String> vectorAllSequences = new Vector<String>();
		for (int i=0; i<allSequences.size(); i++) {
			vectorAllSequences.add(allSequences.get(i).getName());
		}
		
		Vector<String> vectorGroupSequences = new Vector<String>();
		for (int i=0; i<groupSequences.size(); i++) {
			vectorGroupSequences.add(groupSequences.get(i).getName());
		}



		// Add list with all possible sequences to the center panel.
		listAll = new JList(vectorAllSequences);
		listAll.setBorder(new TitledBorder(""));
		JScrollPane scrollPaneListAll = new JScrollPane(listAll);
		scrollPaneListAll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPaneListAll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jPanelCenter.add(scrollPaneListAll);
		
		// Add two Buttons for Grouping and Remove items to the center panel.
		jPanelCenter.add(getChangeButtons());
		
		
		// Add list with all current sequences to the center panel.
		listGroup = new JList(vectorGroupSequences);
		JScrollPane scrollPaneListGroup = new JScrollPane(listGroup);
		scrollPaneListGroup.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPaneListGroup.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jPanelCenter.add(scrollPaneListGroup);
			
		
		// Update user interface.
		jPanelCenter.revalidate();
	}
	
	
	@Override
	public void addItemToGroupListener(JButton button) {
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Get indices of selected items within the All Sequences.
				int[] indices = listAll.getSelectedIndices();
				// Move selected items from the allSequences list to the
				// groupSequences list. The loop starts from the end to
				// begin because this way we prevent tricky index changes after removing elements.

				for (int i=indices.length-1; i>=0; i--) {
					// Indices are walked from highest to lowest, so the moved items land in
					// groupSequences in reverse order of selection.
					Sequence currentSeq = allSequences.get(indices[i]);
					groupSequences.add(currentSeq);
					allSequences.remove(currentSeq);
				}
				
				Update();
				
			}
		});
	}
	

	@Override
	public void addRemoveItemFromGroupListener(JButton button) {
		button.addActionListener(new ActionListener() {
			
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Get indices of selected items.
				int[] indices = listGroup.getSelectedIndices();
				// Move selected items from the groupSequences list back
				// to the allSequences list. The loop starts from the end to
				// begin because this way we prevent tricky index changes after removing elements.
				for (int i=indices.length-1; i>=0; i--) {
					// Sequences moved back are appended at the end of the available list, not at
					// their former place.
					Sequence currentSeq = groupSequences.get(indices[i]);
					allSequences.add(currentSeq);
					groupSequences.remove(currentSeq);
				}
				Update();
				
			}
		});
	}
		

	@Override
	public void addOkButtonListener(JButton button) {
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {

				if (groupSequences.size()>0) {
					
					// Only an exactly empty name is rejected. A name made of spaces passes.
					if (!jTextFieldGroupName.getText().equals("")) {
						
						// Insert Group
						Group g = new Group (jTextFieldGroupName.getText());
						
						Group current;
						
						for (int i=0; i<groupSequences.size(); i++) {
							
							g.addSequence(groupSequences.get(i));
							
							// The sequence leaves the ungrouped list as it joins the new group.
							manager.getData().getSeqWithoutGroup().remove(groupSequences.get(i));
						
							// Every ungrouped sequence must have a group stored under its own
							// name. That group is removed just below.
							current = manager.getData().getGroups().getGroups().get(groupSequences.get(i).getName());
							
							if (manager.getData().getGroups().getGroups().containsKey(current.getName())) {
								
								manager.getData().getGroups().getGroups().remove(current.getName());
									
							}
							
						}
						
						// This check runs only after the single-sequence groups are removed, so
						// the new group may reuse the name of one of its own sequences. Grouping
						// "A" and "B" under the name "A" succeeds.
						if (!manager.getData().getGroups().getGroups().containsKey(jTextFieldGroupName.getText())) { 
							manager.getData().getGroups().getGroups().put(jTextFieldGroupName.getText(), g);
							manager.getData().getGroups().NotifyObservers("");
						
						} else {
							// Name is taken: restore the single-sequence groups.
							for (int i=0; i<groupSequences.size(); i++) {
								manager.getData().getSeqWithoutGroup().add(groupSequences.get(i));
								Group buffer = new Group (groupSequences.get(i).getName());
								buffer.addSequence(groupSequences.get(i));
								try {
									manager.getData().getGroups().addGroup(buffer);
								} catch (TelnoLixException e1) {
									manager.createWarning(e1.getMyMessage());
								}
							}
							
							new TelnoLixWarning (manager.getMainWindow(), "This name is not available.");
							
						}
						
					} else {
						new TelnoLixWarning (manager.getMainWindow(), "Please insert group name.");
					}
					
					
				} else {
					new TelnoLixWarning (manager.getMainWindow(), "It is not possible to save a group without sequences.");
				}
				// The dialog closes on every outcome, including each warning. Observers are then
				// notified so that the group panel is rebuilt.
				dispose();
				manager.getData().getGroups().NotifyObservers("");
			}
		});
	}

}

package at.TelnoLix.gui;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.manager.GUIManager;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Helper class to select all sequences which should be ignored
 * in the calculation.
 */
public class IgnoreSequencesDialog extends ArrangeDialog {
	
	
	

	private static final long serialVersionUID = 1L;

	/** sequences of the other selected groups which are included. */
	private List<Sequence> allSequences = new ArrayList<Sequence>();
	

	/** sequences which are ignored.*/
	private List<Sequence> ignoredSequences = new ArrayList<Sequence>();
	
	/** list containing allSequences */
	private JList listAll = null;

	/** list containing ignoredSequences */
	private JList listIgnored = null;
	
	/** The selected group for which the sequences have be selected for taking into account. **/
	private Group selectedGroup = null;

	
	/**
	 * Constructor getting the manager class.
	 * 
	 * @param managerGUI the GUI manager class.
	 * @param selectedGroup the currently selected group
	 * @param analysisType the type of the analysis
	 */
	public IgnoreSequencesDialog(final GUIManager managerGUI, final Group selectedGroup, String analysisType){
		super(managerGUI, analysisType);
		
		locateDialog("Ignore Sequences?");
		
		// This must be set before getNorthPanel() runs below, because the north panel reads the
		// group's name for its label.
		this.selectedGroup = selectedGroup;
		
		
		this.setLayout(new BorderLayout());
		this.add(getNorthPanel(), BorderLayout.NORTH);	
		
		//fill sequence list with the sequences of the other selected groups
		getAllSequencesNotInSelected(selectedGroup);

		
		//create panel
		Update();
		
		
		this.add(jPanelCenter, BorderLayout.CENTER);
		this.add(getSouthPanel(), BorderLayout.SOUTH);
		
		setVisible(true);
		pack();
	}
	
	/**
	 * Fills allSequences with the sequences of every selected group except the query group. Groups
	 * are compared by name, so any group sharing the query's name is left out too. Sequences are
	 * appended in the map's iteration order.
	 */
	private void getAllSequencesNotInSelected(Group selectedGroup) {
		Set<Map.Entry<String,Group>> setGroup = this.manager.getData().getGroups().getGroups().entrySet();
		Iterator<Map.Entry<String,Group>> iterGroup = setGroup.iterator();
		while (iterGroup.hasNext()) {
			Map.Entry<String,Group> mapEntryGroup = iterGroup.next();
			/* add values of selected groups other than the selectedGroup,
			 * compared by name. */
			if (mapEntryGroup.getValue().getSelected() && !mapEntryGroup.getValue().getName().equals(selectedGroup.getName())) {
				for (int i=0;i<mapEntryGroup.getValue().getSequences().size();i++){
					this.allSequences.add(mapEntryGroup.getValue().getSequences().get(i));
				}
			}
		}
	}
	
	@Override
	public JPanel getNorthPanel() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(""));
		panel.setLayout(new GridLayout(3,1));
		panel.add(new JLabel ("Do you want to ignore sequences? (query: " + this.selectedGroup.getName() + ")"));
		panel.add(new JLabel (" "));
		JPanel panel2 = new JPanel();
		panel2.setLayout(new GridLayout(1,3));
		panel2.add(new JLabel ("Include"));
		panel2.add(new JLabel (" "));
		panel2.add(new JLabel ("Ignore"));
		panel.add(panel2);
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
		 * Create lists with the names of the included and ignored sequences.
		 */
		Vector<String> vectorAllSequences = new Vector<String>();
		for (int i=0; i<allSequences.size(); i++) {
			vectorAllSequences.add(allSequences.get(i).getName());
		}
		
		Vector<String> vectorIgnoredSequences = new Vector<String>();
		for (int i=0; i<ignoredSequences.size(); i++) {
			vectorIgnoredSequences.add(ignoredSequences.get(i).getName());
		}



		// Add list with all included sequences to the center panel.
		listAll = new JList(vectorAllSequences);
		listAll.setBorder(new TitledBorder(""));
		JScrollPane scrollPaneListAll = new JScrollPane(listAll);
		scrollPaneListAll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPaneListAll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jPanelCenter.add(scrollPaneListAll);
		
		// Add two Buttons for Grouping and Remove items to the center panel.
		jPanelCenter.add(getChangeButtons());
		
		
		// Add list with all ignored sequences to the center panel.
		listIgnored = new JList(vectorIgnoredSequences);
		JScrollPane scrollPaneListGroup = new JScrollPane(listIgnored);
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
				// ignoredSequences list. The loop starts from the end to
				// begin because this way we prevent tricky index changes after removing elements.

				for (int i=indices.length-1; i>=0; i--) {
					// Indices are walked from highest to lowest, so the moved items land in
					// ignoredSequences in reverse order. Selecting rows 1 and 3 appends row 3
					// first, then row 1.
					Sequence currentSeq = allSequences.get(indices[i]);
					ignoredSequences.add(currentSeq);
					// Removal is by object, which drops the first equal element in the list.
					allSequences.remove(currentSeq);
				}
				
				// Rebuilding recreates both JLists, so the selection is cleared after each move.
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
				int[] indices = listIgnored.getSelectedIndices();
				// Move selected items from the ignoredSequences list back to the
				// allSequences list. The loop starts from the end to
				// begin because this way we prevent tricky index changes after removing elements.
				for (int i=indices.length-1; i>=0; i--) {
					// This uses the same reverse walk. Returned sequences are appended at the end
					// of the included list, not at their former place.
					Sequence currentSeq = ignoredSequences.get(indices[i]);
					allSequences.add(currentSeq);
					ignoredSequences.remove(currentSeq);
				}
				Update();
				
			}
		});
	}
		

	/**
	 * Returns the index of the sequence's name in the split order. If the name occurs more than
	 * once, the last index wins. If it is absent, 0 is returned, the same value as a match at the
	 * first position.
	 */
	private int getSeqPosition(final Sequence currentSequence) {
		int position = 0;
		
    	for (int i=0; i<this.manager.getParameters().getSplitOrder().size(); i++) {
    		
    		if (this.manager.getParameters().getSplitOrder().get(i).equals(currentSequence.getName())) {
    			position = i;
    		}
    	}
		
		return position;
	}

	
	@Override
	public void addOkButtonListener(JButton button) {
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				
				// If fewer than two sequences are left, give error message
				if (allSequences.size()<2) {
					new TelnoLixWarning (manager.getMainWindow(), "Not enough sequences left!");
				
				// If two sequences remain or more, 
				// (a) create the list of positions of all ignored sequences
				// (b) initialize the calculation window
				} else {
					
					// (a) create the list of positions of all ignored sequences
				    ArrayList<Integer> ignoredSequencesPositionsList = new ArrayList<Integer>();

					if (ignoredSequences.size()> 0) {
						for (Sequence currentSequence: ignoredSequences) {
							// Positions are added in the order of ignoredSequences, so this list
							// lines up index by index with the ignoredSequences passed below.
							ignoredSequencesPositionsList.add(getSeqPosition(currentSequence));
						}
					}
					System.out.println (ignoredSequencesPositionsList);
					ArrayList<Group> queryGroups = new ArrayList<Group>();
					// Only the query group is passed as the group list.
					queryGroups.add(selectedGroup);
					manager.showGroupSupport (queryGroups, ignoredSequencesPositionsList, analysisType, ignoredSequences);
					// The dialog is closed only on this path.
					dispose();
				}
			}
		});
	}

}

/*
 * Lets the user move groups between an include list and an ignore list before starting a bootscan
 * for a chosen query group. The manager, analysis type and centre panel come from the inherited
 * ArrangeDialog. At construction, every selected group other than the query is gathered into
 * allGroups. Update then rebuilds both JLists from the two group lists, and the move buttons shift
 * groups between the lists and call Update again. On OK, which needs at least two included groups,
 * every sequence of each ignored group is mapped to its index in the split order. Those positions
 * are then passed to showBootscan.
 */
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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

public class IgnoreGroupsDialog extends ArrangeDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Groups shown in the left list. Row i of listAll always corresponds to allGroups.get(i),
	 * because Update copies names in list order.
	 */
	private List<Group> allGroups=new ArrayList<Group>();
	/**
	 * Groups shown in the right list; they are passed as-is to showBootscan on OK.
	 */
	private List<Group> ignoredGroups=new ArrayList<Group>();
	
	private JList listAll=null;
	private JList listIgnored=null;

	
	/**
	 * The query group; it is excluded from allGroups and named in the header.
	 */
	private Group selectedGroup = null;
	
	/**
	 * Opens a Dialog which contains two 
	 * list boxes and two buttons.
	 * 
	 * In the left list box are all available 
	 * groups except the selected query group.
	 * 
	 * In the right list box are all to be ignored groups.
	 * 
	 * With the buttons between the list boxes you can move the 
	 * groups form one to the other.
	 * 
	 * If you press ok, the sequences in the moved groups will be
	 * ignored for the bootscan.
	 * 
	 * @param managerGUI The used GUIManager Object
	 */
	public IgnoreGroupsDialog(GUIManager managerGUI, Group selectedGroup, String analysisType){
		super(managerGUI, analysisType);
		
		locateDialog("Ignore Groups?");
		
		// Must be set before getNorthPanel, which reads its name, and before getAllOtherGroups,
		// which filters on it.
		this.selectedGroup=selectedGroup;
		
		setLayout(new BorderLayout());
		add(getNorthPanel(), BorderLayout.NORTH);
		
		// The group list must be filled before Update builds the JLists from it.
		getAllOtherGroups(selectedGroup);
		
		Update();
		add(jPanelCenter, BorderLayout.CENTER);
		
		add(getSouthPanel(), BorderLayout.SOUTH);
		
		setVisible(true);
		pack();
	}
	
	private void getAllOtherGroups(Group selectedGroup)
	{
		Set<Map.Entry<String, Group>> setGroup = manager.getData().getGroups().getGroups().entrySet();
		Iterator<Map.Entry<String, Group>> iterGroup = setGroup.iterator();
		while ( iterGroup.hasNext() ) {
			Map.Entry<String, Group> mapEntryGroup = iterGroup.next();
			// Only groups with getSelected() true are offered. The query is excluded by name, so
			// any group sharing its name is left out too.
			if ( mapEntryGroup.getValue().getSelected() && !mapEntryGroup.getValue().getName().equals(selectedGroup.getName()) ) {
				allGroups.add(mapEntryGroup.getValue());
			}
		}
	}
	

	@Override
	public JPanel getNorthPanel(){
		
		JPanel panel=new JPanel();
		panel.setBorder( new TitledBorder("") );
		panel.setLayout( new GridLayout(3,1) );
		
		JLabel label=new JLabel("Do you want to ignore groups? (query: "+selectedGroup.getName()+")");
		panel.add( label );
		
		label=new JLabel(" ");
		panel.add( label );
		
		// This header is a 1 by 3 grid, matching the three columns of the centre panel: left list,
		// buttons, right list.
		JPanel panel2=new JPanel();
		panel2.setLayout( new GridLayout(1,3) );
		panel2.add( new JLabel("Include") );
		panel2.add( new JLabel(" ") );
		panel2.add( new JLabel("Ignore") );
		
		panel.add( panel2 );

		return panel;
	}
	
	private void Update(){
		// Each call rebuilds the centre panel from scratch with new JLists, so any earlier
		// selection in the lists is lost.
		jPanelCenter.removeAll();
		
		jPanelCenter.setLayout( new GridLayout(1,3) );
		
		Vector<String> vectorAllGroups=new Vector<String>();
		for(int i=0; i<allGroups.size(); i++){
			vectorAllGroups.add(  allGroups.get(i).getName() );
		}
		
		Vector<String> vectorIgnoredGroups=new Vector<String>();
		for(int i=0; i<ignoredGroups.size(); i++){
			vectorIgnoredGroups.add(  ignoredGroups.get(i).getName() );
		}

		listAll = new JList( vectorAllGroups );
		listAll.setBorder( new TitledBorder("") );
		JScrollPane scrollPaneListAll = new JScrollPane(listAll);
		scrollPaneListAll .setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollPaneListAll .setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
		jPanelCenter.add( scrollPaneListAll  );
		
		jPanelCenter.add( getChangeButtons() );
		
		listIgnored = new JList( vectorIgnoredGroups );
		JScrollPane scrollPaneListGroup = new JScrollPane(listIgnored);
		scrollPaneListGroup .setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		scrollPaneListGroup .setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
		jPanelCenter.add( scrollPaneListGroup );
		
		jPanelCenter.revalidate();
	}
	
	@Override
	public void addItemToGroupListener(JButton button){
		button.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
			
				int[] indices=listAll.getSelectedIndices();
				// Selected indices come in ascending order, and walking them backwards keeps the
				// earlier indices valid while groups are removed. For example, with [A,B,C,D] and
				// rows 1 and 3 selected, D moves first, then B, leaving [A,C] and appending [D,B]
				// to the ignored list.
				for(int i=indices.length-1; i>=0; i--){
					
					Group currentGroup=allGroups.get( indices[i] );
					
					ignoredGroups.add( currentGroup );
					allGroups.remove( currentGroup );
				}
				
				Update();
			}			
		});
	}
	
	@Override
	public void addRemoveItemFromGroupListener(JButton button){
		button.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
				
				int[] indices=listIgnored.getSelectedIndices();
				
				// This mirrors the move to the ignored list: walking backwards keeps the remaining
				// indices of ignoredGroups valid as groups leave it.
				for(int i=indices.length-1; i>=0; i--){
					
					Group currentGroup=ignoredGroups.get( indices[i] );
					
					allGroups.add( currentGroup );
					ignoredGroups.remove( currentGroup );
				}
				
				Update();
			}
		});
	}
	
	private int getSeqPosition(Sequence currentSequence)
	{
		int position = 0;
		// Returns the last index whose split-order name equals the sequence name. A name that is
		// not found also yields 0, the same as a match at the first position.
		for (int i = 0; i < manager.getParameters().getSplitOrder().size(); i++)
			if (manager.getParameters().getSplitOrder().get(i).equals(currentSequence.getName()))
				position = i;
		return position;
	}
	
	@Override
	public void addOkButtonListener(JButton button){
		button.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
				
				// At least two groups besides the query must stay included. Otherwise a warning is
				// shown, and the dialog stays open with both lists unchanged.
				if ( allGroups.size() < 2){
					
					new TelnoLixWarning(IgnoreGroupsDialog.this, "Not enough groups left!");
				}else{
					ArrayList<Integer> ignoredSequencesPositionsList = new ArrayList<Integer>();
					
					//Add the positions of all sequences of ignored groups to the list
					if (ignoredGroups.size()>0)
					{
						for (Group currentGroup : ignoredGroups)
						{
							for(Sequence s : currentGroup.getSequences())
							{
								// One position is added per sequence, so the list may hold
								// duplicates if names repeat or are not found.
								ignoredSequencesPositionsList.add(getSeqPosition(s));
							}
						}
					}
					
					// The bootscan is started before this dialog is disposed.
					manager.showBootscan(selectedGroup,ignoredSequencesPositionsList,analysisType,ignoredGroups);
					dispose();
				}
			}

		});
	}
}

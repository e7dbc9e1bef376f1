package at.TelnoLix.gui;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.interfaces.IObserver;
import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * 
 * JPanel containing functionality to displays all groups of the data.
 *
 */
public class JPanelGroups extends JPanel implements IObserver {

	private static final long serialVersionUID = 1L;
	
	/** Reference to this JPanel */
	private JPanel groupPanel = null;
	
	/** Reference to the GUIManager */
	private GUIManager manager = null;
	
	/** Determines whether to show the sequence names of the groups */
	private boolean showGroupDetailes = false;
	
	/** + or - sign */
	private String plusMinus = "+";
	
	/**
	 * Constructor
	 * 
	 * @param manager
	 * 			Reference to the main Manager.
	 */
	public JPanelGroups(final GUIManager manager) {
		this.manager = manager;
		// This reference is kept so that the listeners' update("") calls rebuild this very panel.
		groupPanel = this;
	}
	
	/**
	 * Creates the content of a group. This includes also a Label, a selection
	 * checkbox, and a color button.
	 * 
	 * @param name
	 * 			Name of the group.
	 * @param currentGroup
	 * 			Reference to the current group instance <code>Group</code>.
	 * @return JPanel
	 * 			Reference to a <code>JPanel</code> containing all the
	 * 			elements for the group.
	 */
	private JPanel createContent (String name, final Group currentGroup) {
		// String concatenation turns a null name into the text "null".
		String seqs = "" + name;
		JPanel panel = new JPanel ();
		panel.setBackground(Color.white);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		final GroupLabel labelGroupName = new GroupLabel (seqs);
	    labelGroupName.setFont (new Font("Arial", Font.BOLD, 14));
	    
	    labelGroupName.setForeground (currentGroup.getColor());
	    labelGroupName.setGroup(currentGroup);
		
		// Each rebuild creates a fresh checkbox and passes it to the group, seeded with the
		// group's current selection state.
		SelectionCheckbox selectionObserver = getSelectionObserver(currentGroup);
		ColorChangeButton colorChangeButton = new ColorChangeButton (currentGroup.getColor());
		// The group observes the button, so a color picked in the chooser reaches the group
		// through NotifyObservers.
		colorChangeButton.RegisterObserver(currentGroup);
		addColorChangeButtonListener (colorChangeButton);
		panel.add(selectionObserver);
		panel.add(new JLabel("   "));
		panel.add(colorChangeButton);
		panel.add(new JLabel("   "));
		panel.add(labelGroupName);
		addLabelMouseListener(labelGroupName);
		return panel;
	}
	
	/**
	 * Creates a content panel with groups, change color button and the open group label.
	 * 
	 * @return JPanel
	 * 			Reference to the <code>JPanel</code> instance containing the 
	 * 			content.
	 */
	private JPanel getContentPanel () {
		JPanel panel = new JPanel();
		panel.setBackground(Color.white);
		
		// With no groups, an empty panel without a border is returned.
		if(!this.manager.getData().getGroups().getGroups().isEmpty()){

			// The alignment length is read from the first sequence only, so all sequences are
			// taken to share that length. firstEntry() yields null on an empty map, so at least
			// one sequence must exist whenever groups exist.
			int aliLength = this.manager.getData().getSequences()
					.getSequences().firstEntry().getValue().getSequence().length();
			int numSequences = this.manager.getData().getSequences()
					.getSequences().size();
			
			// For example, 12 sequences of length 500 give the title "Groups          12 taxa, 500
			// sites".
			panel.setBorder (new TitledBorder("Groups          " + numSequences + " taxa, " + aliLength + " sites"));
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			panel.add(getChangeColorsButton());
			panel.add(getOpenLabel());
			
			
			Set<Map.Entry<String,Group>> set = this.manager.getData().getGroups().getGroups().entrySet();
			Iterator<Map.Entry<String,Group>> i = set.iterator();
			
			while (i.hasNext()) {
				Map.Entry<String,Group> mapEntry = i.next();
				
				// The row is labelled with the map key, not with the group's own name.
				panel.add(createContent (mapEntry.getKey(), mapEntry.getValue()));
				
			    // A group's details are added directly under its row, so the names stay next to
			    // their group.
			    if (showGroupDetailes) {
			    	showDetails(mapEntry.getValue(), panel);
				}
			}
			
		}

		return panel;
	}
	
	/**
	 * Creates a Label for show the group details.
	 * 
	 * @return JLabel
	 * 			Returns a <code>JLabel</code> instance containing the show groups
	 * 			buttons and adds the functionality to the button.
	 */
	private JLabel getOpenLabel () {

		// This shows "+" while details are hidden and "-" while they are shown. The click listener
		// flips both together.
		JLabel label = new JLabel (plusMinus);
		addOpenButtonListener (label);
		
		return label;
	}
	
	/**
	 * Creates the button for redistributing the group colors.
	 * 
	 * @return JButton
	 * 			Return a <code>JButton</code> instance for redistributing colors 
	 * 			and adds the functionality to the button.	 */
	private JButton getChangeColorsButton () {
		JButton changeColorsButton = new JButton("Redistribute colors");
		
		addChangeColorsButtonListener (changeColorsButton);
		
		return changeColorsButton;
	}
	
	/**
	 * Creates the checkbox showing whether the group is selected.
	 * 
	 * @param group
	 * 			Group
	 * @return SelectionCheckbox
	 * 			Return a <code>SelectionCheckbox</code> instance reflecting
	 * 			the selection state of the group.
	 */
	private SelectionCheckbox getSelectionObserver (Group group) {
		SelectionCheckbox selectionObserver = new SelectionCheckbox();
		selectionObserver.setBackground(Color.white);
		group.setCheckBox(selectionObserver);
		selectionObserver.addListener(group, manager);
		selectionObserver.setSelected(group.getSelected());
		return selectionObserver;
	}
	
	/**
	 * Shows the details of the group.
	 * 
	 * @param currentGroup
	 * 			The currently selected group.
	 * @param panel
	 * 			Panel on which the details will be shown.
	 */
	private void showDetails (final Group currentGroup, final JPanel panel) {
		String stringSeq = "";
		for (int k=0; k<currentGroup.getSequences().size();k++) {
			// Each sequence gets its own label, indented under the group.
			stringSeq = "                    > "+currentGroup.getSequences().get(k).getName();
			JLabel label = new JLabel(stringSeq);
	    	label.setFont (new Font("Arial", Font.ITALIC, 12));
	    	panel.add(label);
		}
	}

	/**
	 * Rebuilds the panel with the current groups.
	 */
	@Override
	public void update(String message) {
		// Rebuilds everything from the current data on every call. The message is not used.
		groupPanel.removeAll();
		groupPanel.setBorder (new TitledBorder(""));
		groupPanel.setLayout (new GridLayout(1, 2));
		JScrollPane scrollPane = new JScrollPane(getContentPanel());
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Scrolls 16 pixels per unit step.
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		groupPanel.add(scrollPane);
		groupPanel.validate();
		groupPanel.revalidate();
	}
	
	/**
	 * Not used by this panel.
	 */
	@Override
	public void update(int count) {
	}
	
	/**
	 * Adds a color change button listener for the user selection of
	 * new group colors.
	 * 
	 * @param colorChangeButton
	 * 			ColorChangeButton
	 */
	private void addColorChangeButtonListener (final ColorChangeButton colorChangeButton) {
		colorChangeButton.addActionListener(new ActionListener(){
	        public void actionPerformed(ActionEvent e) {
	            ColorChangeButton button = (ColorChangeButton)e.getSource();
	            // The chooser starts at the button's current background. It returns null when
	            // cancelled, and then nothing changes.
	            Color c = JColorChooser.showDialog(manager.getMainWindow(),"Choose Color",button.getBackground());
	            if (c != null) {
	            	button.setOpaque(true);
	            	button.setBackground(c);
	                // The observers are notified before the rebuild, since the rebuilt rows take
	                // their colors from the group.
	                button.NotifyObservers(c);
	                update("");
	            }
	        }	
	    });
	}
	
	/**
	 * Listener for selecting the group.
	 * 
	 * @param label
	 * 			GroupLabel
	 */
	private void addLabelMouseListener (final GroupLabel label) {
		label.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				// Check if right mouse button is pressed.
				if (e.getButton() == MouseEvent.BUTTON3) {
					
					JPopupMenu popmen = new JPopupMenu();
					JMenuItem menuResolveGroup = new JMenuItem("Resolve group");
					addResolveGroupListener (menuResolveGroup, e, label.getGroup());
					
					popmen.add(menuResolveGroup);
					popmen.show(e.getComponent(), e.getX(), e.getY());
				
				// Any other mouse button opens the edit dialog.
				} else {
					// Any other button, including the left one, opens the edit dialog for this
					// group.
					new EditGroupDialog (manager, label.getGroup());
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}
			
		});
	}

	/**
	 * Function for resolving a group. This means that a group will be removed and
	 * all group sequences will be inserted to the sequences without group list.
	 * 
	 * @param menuResolveGroup
	 * 			JMenuItem
	 * @param e
	 * 			MouseEvent
	 * @param group
	 * 			Group
	 */
	private void addResolveGroupListener (JMenuItem menuResolveGroup,
			final MouseEvent e, final Group group) {
		
		menuResolveGroup.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				
				 // Nothing to resolve if the group holds a single sequence that has no group.
				 if (!(group.getSequences().size() == 1 && manager.getData().getSeqWithoutGroup().contains(group.getSequences().get(0)))) {
					
					 // The group is removed by its name, so that name must be its key in the group
					 // map.
					 manager.getData().getGroups().getGroups().remove(group.getName());
					
					 // Insert all elements to seqWithoutGroup and create group with that element.
					 for (Sequence seq : group.getSequences()) {
						 // Each sequence goes back to the ungrouped list and gets a group of its
						 // own, named after the sequence. If adding that group fails, a warning is
						 // shown and the remaining sequences are still processed.
						 manager.getData().getSeqWithoutGroup().add(seq);
						 Group g = new Group(seq.getName());
						 g.addSequence(seq);
						 try {
							manager.getData().getGroups().addGroup(g);
						 } catch (TelnoLixException err) {
							 manager.createWarning(err.getMyMessage());
						 }
						 
					 }
					 
					// The panel is rebuilt only when a group was resolved.
					update("");
				}
			}
		});
	}
	
	/**
	 * Listens for pressing the + / - key to detail the group.
	 * 
	 * @param label
	 * 			JLabel
	 */
	private void addOpenButtonListener (JLabel label) {
		
		label.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {}
			
			@Override
			public void mousePressed(MouseEvent e) {}
			
			@Override
			public void mouseExited(MouseEvent e) {}
			
			@Override
			public void mouseEntered(MouseEvent e) {}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				
				if (showGroupDetailes) {
					showGroupDetailes = false;
					plusMinus = "+";
					update("");
				}
				else {
					showGroupDetailes = true;
					plusMinus = "-";
					update("");
				}
			}
		});
		
	}
	
	/**
	 * Listens for pressing the change colours button to redistribute the colours.
	 * 
	 * @param changeColorsButton
	 * 			JButton
	 */
	private void addChangeColorsButtonListener (JButton changeColorsButton) {
		
		// This is a mouse listener rather than an action listener, so only mouse clicks recolor.
		// Activating the button from the keyboard does not.
		changeColorsButton.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {}
			
			@Override
			public void mousePressed(MouseEvent e) {}
			
			@Override
			public void mouseExited(MouseEvent e) {}
			
			@Override
			public void mouseEntered(MouseEvent e) {}
			
			@Override
			public void mouseClicked(MouseEvent e) {
				// Recolors every group at once, then rebuilds the panel to show the new colors.
				manager.generateDistinctColorForGroups(manager.getData().getGroups());
				update("");
				
			}
		});
		
	}
}

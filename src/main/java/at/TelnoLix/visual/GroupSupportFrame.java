/*
 * Opens a group-support chart window for either one query group or a list of groups. It runs the
 * matching GraphicFrame constructor, sets the title, and adds a GroupSupportGraphicPanel. The
 * panel is assigned before pack and setVisible, so the frame is sized around it and the inherited
 * menu listeners can reach it.
 */
package at.TelnoLix.visual;

import at.TelnoLix.data.Group;
import at.TelnoLix.manager.GUIManager;

import java.util.ArrayList;

public class GroupSupportFrame extends GraphicFrame {

	private static final long serialVersionUID = 1L;
	private boolean allGroups = false;
	
	public GroupSupportFrame(GUIManager managerGUI, Group queryGroup, ArrayList<Integer> ignoredSequences, String analysisType) {
		super(managerGUI, queryGroup, ignoredSequences, analysisType);
		this.setTitle("Group Support (" + analysisType + "): "+queryGroup.getName());

		graphicPanel = new GroupSupportGraphicPanel(this.manager, this, queryGroup, this.ignoredSequences, analysisType);
		this.add(graphicPanel);
		this.pack();
		this.setVisible(true);
	}
	
	/*
	 * shows the group support graphic for all groups
	 */
	public GroupSupportFrame(GUIManager managerGUI, String analysisType, ArrayList<Group> queryGroups) {
		super(managerGUI, analysisType, queryGroups);
		// This is set only after the super constructor returns, so it is still false while
		// GraphicFrame builds the menu. It is true only for the list constructor.
		this.allGroups = true;
		this.setTitle("Group Support (" + analysisType + "): all groups");
		
		graphicPanel = new GroupSupportGraphicPanel(this.manager, this, analysisType, queryGroups);
		this.add(graphicPanel);
		this.pack();
		this.setVisible(true);
	}
	
	public boolean isAllGroups() {
		return allGroups;
	}
}

package at.TelnoLix.visual;

import at.TelnoLix.data.Group;
import at.TelnoLix.manager.GUIManager;

import java.awt.BorderLayout;
import java.util.ArrayList;

/**
 * This class represents the Bootscan Window.
 */
public class BootscanFrame extends GraphicFrame{

	/**
	 * Creates a new instance of BootscanFrame.
	 * Calls the super-constructor and adds a instance of {@link BootscanGraphicPanel} to it.
	 * @param managerGUI
	 * @param queryGroup
	 * @param ignoredSequences
	 * @param analysisType
	 */
	public BootscanFrame(GUIManager managerGUI, Group queryGroup, ArrayList<Integer> ignoredSequences, String analysisType){
		super(managerGUI, queryGroup, ignoredSequences, analysisType);
		this.setTitle(analysisType + ": " + queryGroup.getName());
		// Passes this.ignoredSequences, the value the superclass constructor stored, not the
		// parameter directly.
		graphicPanel = new BootscanGraphicPanel(manager, this, queryGroup, this.ignoredSequences, analysisType);
		add(graphicPanel, BorderLayout.CENTER);
		// The panel must be added before pack(), because pack() sizes the frame to the panel's
		// preferred size. The frame is then shown and raised.
		pack();
		setVisible(true);
		toFront();
	}
	
	private static final long serialVersionUID = 1L;
}

package at.TelnoLix.data;

import at.TelnoLix.gui.SelectionCheckbox;
import at.TelnoLix.interfaces.IObserver;

import java.awt.Color;
import java.util.ArrayList;

	/**
	 * defines class for group. consists of a name, a colour and the sequences of the group
	 * 
	 */
public class Group implements IObserver {
	
	private String name 					= null;
	private Color color 					= Color.black;
	private ArrayList<Sequence> sequences 	= new ArrayList<Sequence>();
	
	/**
	 * Only selected groups take part in an analysis: the selection is handed on to the group's
	 * sequences, and a sequence added to the group takes it. A new group is selected.
	 */
	private Boolean selected 				= true;
	
	/**
	 * The checkbox of the groups panel that shows the selection of this group.
	 */
	private SelectionCheckbox checkBox 		= null;
	
	public Group(String name) {
		super();
		this.name = name;
	}
	
	/**
	 * A message shows the group's selection on its checkbox.
	 */
	public void update(String message) {
		if (checkBox != null) {
			checkBox.setSelected(selected);
		}
	}
	
	public void update(int info) {
	}
	
	public void addSequence(Sequence seq) {
		sequences.add(seq);
		seq.setSelected(selected);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public ArrayList<Sequence> getSequences() {
		return sequences;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
		for (Sequence seq : sequences) {
			seq.setSelected(selected);
		}
	}

	public void setCheckBox(SelectionCheckbox checkBox) {
		this.checkBox = checkBox;
	}
}

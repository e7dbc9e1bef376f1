package at.TelnoLix.data;

	/**
	 * defines class for sequence. consists of a name and the aligned sequence
	 * 
	 */
public class Sequence {
	
	private String name 		= null;
	private String sequence 	= null;
	
	/**
	 * A sequence is offered for grouping and takes part in an analysis while it is selected, and
	 * it starts selected. Its group's selection sets it, also when it is added to the group.
	 */
	private Boolean selected 	= true;
	
	public Sequence(String name, String sequence) {
		super();
		this.name = name;
		this.sequence = sequence;
	}

	public String getName() {
		return name;
	}

	public String getSequence() {
		return sequence;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}

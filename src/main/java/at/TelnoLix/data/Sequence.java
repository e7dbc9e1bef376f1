package at.TelnoLix.data;

	/**
	 * defines class for sequence. consists of a name and the aligned sequence
	 * 
	 */
public class Sequence {
	
	private String name 		= null;
	private String sequence 	= null;
	
	/**
	 * A sequence is offered for grouping while it is selected, and it starts selected.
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
}

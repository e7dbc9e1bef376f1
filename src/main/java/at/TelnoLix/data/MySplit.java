/*
 * Pairs a '*'/'.' string with a float support value; MyNode routes it by the string and MyLeaf
 * adds up its value.
 */
package at.TelnoLix.data;

public class MySplit
{
	private String string = "";
	private float suppVal = 0;

	
	public MySplit(String string, float suppVal) {
		super();
		this.string = string;
		this.suppVal = suppVal;
	}

	public String getString() {
		return string;
	}

	public float getSuppVal() {
		return suppVal;
	}
	
	

}

/*
 * Holds an int level and a list of Integers, both fixed at construction; the list is kept and
 * returned as given, not copied.
 */
package at.TelnoLix.data;

import java.util.ArrayList;

public class LevelInfo {

	private int level;
	private ArrayList<Integer> sequenceList;

	public LevelInfo(int level, ArrayList<Integer> sequenceList) {
		this.level = level;
		this.sequenceList = sequenceList;
	}

	public int getLevel() {
		return level;
	}

	public ArrayList<Integer> getSequenceList() {
		return sequenceList;
	}
	
	
}

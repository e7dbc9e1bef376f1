/*
 * Groups Split objects into lists keyed by split name, kept sorted by name, alongside a separate
 * list of sequence position strings; both getters return the live collections.
 */
package at.TelnoLix.data;

import java.util.ArrayList;
import java.util.TreeMap;

public class SplitList {

	private TreeMap<String, ArrayList<Split>> splits = null;
	private ArrayList<String> sequencePositions = null;

	public SplitList() {
		splits = new TreeMap<String, ArrayList<Split>>();
		sequencePositions = new ArrayList<String>();
	}

	/**
	 * Appends to the name's existing list, creating it on first use; duplicate splits are kept.
	 */
	public void addSplit(Split split, String splitName){
		if (splits.containsKey(splitName)) {
			splits.get(splitName).add(split);
		}
		else {
			ArrayList<Split> list = new ArrayList<Split>();
			list.add(split);
			splits.put(splitName, list);
		}
	}

	public ArrayList<String> getSequencePositions() {
		return sequencePositions;
	}

	public TreeMap<String, ArrayList<Split>> getSplits() {
		return splits;
	}

}

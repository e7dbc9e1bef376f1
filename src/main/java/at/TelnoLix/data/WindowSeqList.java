/*
 * Groups Sequence objects by window number in a map sorted by window; getWindows returns the live
 * map, so callers see later additions.
 */
package at.TelnoLix.data;

import java.util.ArrayList;
import java.util.TreeMap;

public class WindowSeqList {

	private TreeMap<Integer, ArrayList<Sequence>> windowSeqList = null;

	public WindowSeqList() {
		windowSeqList = new TreeMap<Integer, ArrayList<Sequence>>();
	}

	/**
	 * Appends to the window's list, creating that list the first time the window appears.
	 */
	public void addWindowSeq(Sequence sequence, Integer window) {

		if (windowSeqList.containsKey(window)) windowSeqList.get(window).add(sequence);
		else {
			ArrayList<Sequence> list = new ArrayList<Sequence>();
			list.add(sequence);
			windowSeqList.put(window, list);
		}

	}

	public TreeMap<Integer, ArrayList<Sequence>> getWindows() {
		return windowSeqList;
	}

}

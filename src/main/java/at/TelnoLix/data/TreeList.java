package at.TelnoLix.data;

import java.util.TreeMap;

/**
 * This class stores all possible trees for each level.
 *
 */
public class TreeList {

	/**
	 * Keyed by level, so iteration runs in ascending level order.
	 */
	private TreeMap<Integer, String> trees = null;

	public TreeList () {
		trees = new TreeMap<Integer, String>();
	}

	public TreeMap<Integer, String> getTrees() {
		return trees;
	}

	public void setTrees(TreeMap<Integer, String> trees) {
		this.trees = trees;
	}

}

/*
 * Builds and searches a binary tree over strings of '*' and '.', one character per level: '*' goes
 * to starNode and '.' goes to dotNode. Children are created on first use, and the child for a
 * string's last character is a MyLeaf, which does the counting. The two add methods walk the same
 * path and differ only in the leaf's counting call; getInfoForSplitString follows a path without
 * creating nodes.
 */
package at.TelnoLix.data;

public class MyNode
{
	protected MyNode ancestor			= null;
	protected String symbol				= "";		// value of Node
	protected MyNode starNode			= null;		// child node for '*'
	protected MyNode dotNode			= null;		// child node for '.'
	
	public MyNode(MyNode ancestor, String symbol) {
		super();
		this.ancestor = ancestor;
		this.symbol = symbol;
	}

	public void addSplit(MySplit split, int position) {
		
		// Any character other than '*' or '.' matches neither branch, so the split is dropped
		// without error.
		char currentChar	= split.getString().charAt(position);
		int stringLength	= split.getString().length();
		
		if (currentChar == '*')
		{
			if (starNode == null)
			{
				// Example: adding "*." from the root makes a MyNode for '*' at position 0 and then
				// a MyLeaf for '.' at position 1. The call with position 2 lands in that leaf,
				// which counts the split. A node's type is fixed by the first string that reaches
				// it, so strings in one tree are expected to share one length.
				if (stringLength-1 == position)
				{
					starNode = new MyLeaf(this, "*");
				}
				else
				{
					starNode = new MyNode(this, "*");
				}
			}
			starNode.addSplit(split, position+1);
		}
		else if(currentChar == '.')
		{
			if (dotNode == null)
			{
				if (stringLength-1 == position)
				{
					dotNode = new MyLeaf(this, ".");
				}
				else
				{
					dotNode = new MyNode(this, ".");
				}
			}
			dotNode.addSplit(split, position+1);
		}		
	}

	public void addSplitWithWindow(Split split, String splitstring, int position, int stepsize, double suppValThresholdForStretch, int countThresholdForStretch ) {
		char currentChar	= splitstring.charAt(position);
		int stringLength	= splitstring.length();
		
		if (currentChar == '*')
		{
			if (starNode == null)
			{
				if (stringLength-1 == position)
				{
					starNode = new MyLeaf(this, "*");
				}
				else
				{
					starNode = new MyNode(this, "*");
				}
			}
			starNode.addSplitWithWindow(split, splitstring, position+1, stepsize, suppValThresholdForStretch, countThresholdForStretch );
		}
		else if(currentChar == '.')
		{
			if (dotNode == null)
			{
				if (stringLength-1 == position)
				{
					dotNode = new MyLeaf(this, ".");
				}
				else
				{
					dotNode = new MyNode(this, ".");
				}
			}
			dotNode.addSplitWithWindow(split, splitstring, position+1, stepsize, suppValThresholdForStretch, countThresholdForStretch );
		}	
		
	}

	/**
	 * Returns false on a missing branch or an unknown character; only reaching a leaf, which
	 * prints its counts, returns true.
	 */
	public boolean getInfoForSplitString(String string, int position) {
		char currentChar = string.charAt(position);
		if (currentChar == '*'){
			if (this.starNode == null) return false;
			else return this.starNode.getInfoForSplitString(string, position+1);
		}
		else if (currentChar == '.'){
			if (this.dotNode == null) return false;
			else return this.dotNode.getInfoForSplitString(string, position+1);
		}
		return false;
	}

	public MyNode getAncestor() {
		return ancestor;
	}

	public String getSymbol() {
		return symbol;
	}

	public MyNode getStar() {
		return starNode;
	}

	public MyNode getDot() {
		return dotNode;
	}
	
}

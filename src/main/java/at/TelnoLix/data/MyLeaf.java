/*
 * Terminal node of the '*'/'.' split tree that MyNode builds. It does not branch: every split
 * routed to it goes to its own MySplitCount, so all strings that end at this leaf are counted
 * together.
 */
package at.TelnoLix.data;

public class MyLeaf extends MyNode
{
	private MySplitCount splitCount = null;

	public MyLeaf(MyNode ancestor, String symbol) {
		super(ancestor, symbol);
		this.splitCount = new MySplitCount();
	}


	/**
	 * position is ignored because a leaf is only reached after the last character.
	 */
	@Override
	public void addSplit(MySplit split, int position) {
		this.splitCount.countSplit(split);
	}
	
	
	@Override
	public void addSplitWithWindow(Split split, String splitstring, int position, int stepsize, double suppValThresholdForStretch, int countThresholdForStretch ) {
		this.splitCount.countSplitWithWindow(split, stepsize, suppValThresholdForStretch, countThresholdForStretch );
	}
	
	@Override
	public boolean getInfoForSplitString(String string, int position) {
		System.out.println(this.toString());
		return true;
	}

	@Override
	public String toString(){
		return "Split-count = "+this.splitCount.getCount()+" \tSuppVal = "+this.splitCount.getSuppValSum();
	}

	public MySplitCount getSc() {
		return splitCount;
	}
	
	

}

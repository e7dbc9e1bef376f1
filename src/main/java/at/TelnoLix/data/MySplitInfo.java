/*
 * Merges several MySplitCount results into one total, together with a yPos list that it stores as
 * given.
 */
package at.TelnoLix.data;

import at.TelnoLix.main.Utils;

import java.util.ArrayList;

public class MySplitInfo extends MySplitCount
{
	private ArrayList<Integer> yPos = null;

	public MySplitInfo(ArrayList<Integer> yPos) {
		super();
		this.yPos = yPos;
	}

	/**
	 * @return the yPos
	 */
	public ArrayList<Integer> getyPos() {
		return yPos;
	}

	/**
	 * Sums count and suppValSum, keeps the larger highest value and longest stretch, and keeps the
	 * smaller lowest value; msc itself is not changed.
	 */
	public void addSplitCount(MySplitCount msc){
		this.count += msc.getCount();
		this.suppValSum += msc.getSuppValSum();
		if (msc.getHighestSuppVal() > this.highestSuppVal ) this.highestSuppVal = msc.getHighestSuppVal();
		if (msc.getLowestSuppVal() < this.lowestSuppVal ) this.lowestSuppVal = msc.getLowestSuppVal();
		if (msc.getLongestStretch() > this.longestStretch ) this.longestStretch = msc.getLongestStretch();
	}
	
	@Override
	public String toString(){
		// avg is suppValSum/count in float arithmetic, so with nothing added it is 0/0, which is
		// NaN.
		return ""+this.count+" | "+this.longestStretch+" | "+Utils.round2(suppValSum)+" | max="+Utils.round2(highestSuppVal)+" | avg="+Utils.round2(suppValSum/count);		
	}

		
}

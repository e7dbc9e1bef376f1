package at.TelnoLix.data;

public class MySplitCount {

	protected int count = 0;					// number of same strings added to list
	protected float suppValSum = 0;				// sum of support values of each added string
	protected float highestSuppVal = 0;			// highest suppVal of this split
	/**
	 * Starts at 1, so a support value above 1 never lowers it. highestSuppVal starts at 0, so
	 * negative values never raise it.
	 */
	protected float lowestSuppVal = 1;			// lowest suppVal of this split
	protected int longestStretch = 0;			// longest stretch		
	protected int currentStretch = 0;			// current stretch
	protected int lastWindow = 0;				// window number of the last counted split, to find skipped windows
	protected int numberOfWindowsUnderThreshold = 0;		// how many windows had a suppVal < suppValThresholdForStretch  between windows with suppVal > suppValThreshold
	
	public MySplitCount() {
		super();
	}
	
	
	public void countSplit(MySplit split) {
		this.count++;
		this.suppValSum += split.getSuppVal();
		if (split.getSuppVal() > this.highestSuppVal ) this.highestSuppVal = split.getSuppVal();
		if (split.getSuppVal() < this.lowestSuppVal ) this.lowestSuppVal = split.getSuppVal();
	}
	
	/**
	 * Precondition: stepsize is greater than 0 and the split has a non-null window and support
	 * value. Unboxing null throws, and a gap with stepsize 0 divides by zero.
	 */
	public void countSplitWithWindow(Split split, int stepsize, double suppValThresholdForStretch, int countThresholdForStretch ) {
		// 0. calculations
		this.count++;
		this.suppValSum += split.getSupportValue();
		float currentSupportValue = split.getSupportValue();
		
		// 1. highest & lowest suppVal
		if (currentSupportValue > this.highestSuppVal ) this.highestSuppVal = currentSupportValue;
		if (currentSupportValue < this.lowestSuppVal ) this.lowestSuppVal = currentSupportValue;
		
		int currentWindow = split.getWindowNo();
		// Window 0 always counts as consecutive, so a scan that starts at 0 adds no gap.
		boolean isNextWindow = (currentWindow == lastWindow+stepsize || currentWindow == 0);
		
		// 1b. how many windows under threshold, since last window over threshold
		if(!isNextWindow){
			// Example: lastWindow 10, currentWindow 40, stepsize 10 gives 30/10 - 1 = 2 skipped
			// windows, counted as under threshold. With lastWindow at 0, a first window of 20 adds
			// 1.
			int windowsSkipped = ((currentWindow-lastWindow)/stepsize)-1;
			this.numberOfWindowsUnderThreshold+= windowsSkipped;
		}		

		// 2. find stretch
		if (currentSupportValue > suppValThresholdForStretch){
			// A value equal to the threshold counts as under it. A gap longer than
			// countThresholdForStretch breaks the stretch, and counting restarts at 1.
			if (this.numberOfWindowsUnderThreshold > countThresholdForStretch){
				// 2a. set current stretch to 1
				this.numberOfWindowsUnderThreshold = 0;
				this.currentStretch = 1;
				// 2b. compare current and longest stretch
				if (this.currentStretch >  this.longestStretch)
					this.longestStretch = this.currentStretch;
			}
			else{
				// A short gap is bridged and counted into the stretch. Example: stretch 3, then 2
				// windows under the threshold, then a hit gives 3 + 2 + 1 = 6.
				this.currentStretch += this.numberOfWindowsUnderThreshold+1;
				this.numberOfWindowsUnderThreshold = 0;
				// 2b. compare current and longest stretch
				if (this.currentStretch >  this.longestStretch)
					this.longestStretch = this.currentStretch;		
			}
		}
		else{
			this.numberOfWindowsUnderThreshold++;
		}
		// Must run last, because the next call measures its gap from this window.
		this.lastWindow = currentWindow;
	}
	
	
	/**
	 * @return the count
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @return the highestSuppVal
	 */
	public float getHighestSuppVal() {
		return highestSuppVal;
	}

	/**
	 * @return the lowestSuppVal
	 */
	public float getLowestSuppVal() {
		return lowestSuppVal;
	}

	/**
	 * @return the suppValSum
	 */
	public float getSuppValSum() {
		return suppValSum;
	}

	public int getLongestStretch() {
		return this.longestStretch;
	}
		
}

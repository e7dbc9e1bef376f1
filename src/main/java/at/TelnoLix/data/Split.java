package at.TelnoLix.data;

	/**
	 * defines class for split. consists of a windowNo and a support value
	 * 
	 */
public class Split {

	/**
	 * window number of windows this split appears
	 */
	private Integer windowNo = null;
	
	/**
	 * support value of split
	 */
	private Float supportValue		= null;

	/**
	 * Both values may be null. Code that unboxes them, such as countSplitWithWindow, then throws
	 * NullPointerException.
	 */
	public Split(Integer windowNo, Float value) {
		super();
		this.windowNo = windowNo;
		this.supportValue = value;	
	}

	public Integer getWindowNo() {
		return windowNo;
	}

	public Float getSupportValue() {
		return supportValue;
	}
	
	/**
	 * Example: window 20 with support 0.85 prints "20 - 0.85".
	 */
	public String toString(){		
			return windowNo + " - " + supportValue;
	}

}

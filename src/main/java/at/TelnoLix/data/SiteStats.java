package at.TelnoLix.data;

import java.util.ArrayList;

/**
 * Five separate lists of float values. They start empty rather than null.
 */
public class SiteStats {

	private ArrayList<Float> informative = null;
	private ArrayList<Float> partly = null;
	private ArrayList<Float> non = null;
	private ArrayList<Float> completeConstant = null;
	private ArrayList<Float> constant = null;
	
	/**
	 * Nothing keeps the five lists the same length, and a setter may replace any of them with
	 * null.
	 */
	public SiteStats() {
		this.informative = new ArrayList<Float>();
		this.partly	=  new ArrayList<Float>();
		this.non = new ArrayList<Float>();
		this.completeConstant = new ArrayList<Float>();
		this.constant = new ArrayList<Float>();
	}

	/**
	 * @return the informative
	 */
	public ArrayList<Float> getInformative() {
		// Returns the stored list itself, so changes made through it change these statistics.
		return informative;
	}

	/**
	 * @param informative the informative to set
	 */
	public void setInformative(ArrayList<Float> informative) {
		this.informative = informative;
	}

	/**
	 * @return the partly
	 */
	public ArrayList<Float> getPartly() {
		return partly;
	}

	/**
	 * @param partly the partly to set
	 */
	public void setPartly(ArrayList<Float> partly) {
		this.partly = partly;
	}

	/**
	 * @return the non
	 */
	public ArrayList<Float> getNon() {
		return non;
	}

	/**
	 * @param non the non to set
	 */
	public void setNon(ArrayList<Float> non) {
		this.non = non;
	}

	/**
	 * @return the completeConstant
	 */
	public ArrayList<Float> getCompleteConstant() {
		return completeConstant;
	}

	/**
	 * @param completeConstant the completeConstant to set
	 */
	public void setCompleteConstant(ArrayList<Float> completeConstant) {
		this.completeConstant = completeConstant;
	}

	/**
	 * @return the constant
	 */
	public ArrayList<Float> getConstant() {
		return constant;
	}

	/**
	 * @param constant the constant to set
	 */
	public void setConstant(ArrayList<Float> constant) {
		this.constant = constant;
	}
	
	
}

/*
 * Keeps three maps from Integer to Float, created empty in the constructor. There are no setters,
 * so the map objects never change. Callers fill and read the maps through the getters, and TreeMap
 * returns their keys in ascending order.
 */
package at.TelnoLix.data;

import java.util.TreeMap;

	/**
	 * defines class for quartets. consists of 3 maps for resolved, partly and unresolved quartets.
	 * 
	 */
public class Quartets {

	private TreeMap<Integer, Float> resolved = null;
	private TreeMap<Integer,Float> partly = null;
	private TreeMap<Integer,Float> unresolved = null;
	
	public Quartets() {
		this.resolved = new TreeMap<Integer, Float>();
		this.partly = new TreeMap<Integer,Float>();
		this.unresolved = new TreeMap<Integer,Float>();
	}

	public TreeMap<Integer,Float> getResolved() {
		return resolved;
	}

	public TreeMap<Integer,Float> getPartly() {
		return partly;
	}

	public TreeMap<Integer,Float> getUnresolved() {
		return unresolved;
	}
	
}

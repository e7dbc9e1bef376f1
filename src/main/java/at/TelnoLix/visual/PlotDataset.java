package at.TelnoLix.visual;

import java.awt.Color;
import java.util.ArrayList;

/**
 * TelnoLix
 * 
 * PlotDataset, one curve of a plot: its title, colour and one value per window.
 * 
 */
public class PlotDataset {

	/**
	 * All values are set only in the constructor; this class has no setters.
	 */
	private String title = null;
	private Color color = null;
	/**
	 * One value per window in window order, as fractions of 1 (0.5 is drawn at 50 %).
	 */
	private ArrayList<Float> values = null;

	/**
	 * @param title shown in the legend
	 * @param color of the curve and of its legend entry
	 * @param values one value per window, kept by reference
	 */
	public PlotDataset(String title, Color color, ArrayList<Float> values) {
		this.title = title;
		this.color = color;
		this.values = values;
	}

	public String getTitle() {
		return title;
	}

	public Color getColor() {
		return color;
	}

	public ArrayList<Float> getValues() {
		return values;
	}
}

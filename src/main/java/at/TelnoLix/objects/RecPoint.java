package at.TelnoLix.objects;

import java.awt.Point;

/**
 * A Point which is sortable by its x-value.
 *
 */
public class RecPoint extends Point implements Comparable<Point>{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Compares the x values of this point and another point.
	 * 
	 * @param o the point to compare with
	 */
	public int compareTo(Point o) {
		// Only x is compared, so points with equal x and different y compare as 0.
		if (o.x < this.x)
			return 1;
		else if (o.x == this.x)
			return 0;
		else
			return -1;
	}
}

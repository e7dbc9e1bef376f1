/*
 * Orders MySplitInfo entries by descending support-value sum, so larger sums sort first and equal
 * sums compare as 0.
 */
package at.TelnoLix.data;

import java.util.Comparator;

public class SuppValSumComparator implements Comparator<MySplitInfo> {

	public int compare(MySplitInfo first, MySplitInfo second) {

		if (first.getSuppValSum() > second.getSuppValSum()) return -1;
		else if (first.getSuppValSum() < second.getSuppValSum()) return 1;
		else return 0;

	}

}

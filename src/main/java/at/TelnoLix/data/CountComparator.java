/*
 * Orders MySplitInfo objects by count, highest first; equal counts compare as equal.
 */
package at.TelnoLix.data;

import java.util.Comparator;

public class CountComparator implements Comparator<MySplitInfo>
{

	public int compare(MySplitInfo a, MySplitInfo b) {
		if (a.getCount() > b.getCount())
			return -1;
		if (a.getCount() < b.getCount())
			return 1;
		return 0;
	}

}

/*
 * Checks the ordering of ComparableArrayList: lists compare by their first differing element, and
 * a list that is a prefix of another sorts before it.
 */
package at.TelnoLix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ComparableArrayListTest {

	private static ComparableArrayList<Integer> list(Integer... values) {
		return new ComparableArrayList<Integer>(Arrays.asList(values));
	}

	/** L3: lists sort by their first differing element, a prefix before the longer list. */
	@Test
	public void ordersListsElementByElement() {
		List<ComparableArrayList<Integer>> lists = new ArrayList<ComparableArrayList<Integer>>(
				Arrays.asList(list(2, 1), list(1, 5, 0), list(1, 5), list(1, 3, 9)));
		Collections.sort(lists);
		assertEquals(Arrays.asList(list(1, 3, 9), list(1, 5), list(1, 5, 0), list(2, 1)), lists);
		assertEquals(0, list(4, 2).compareTo(list(4, 2)));
		// The first elements decide before length matters: 10 > 9, so [10] sorts after [9, 99].
		assertTrue(list(10).compareTo(list(9, 99)) > 0);
	}
}

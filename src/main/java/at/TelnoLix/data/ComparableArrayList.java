package at.TelnoLix.data;

import java.util.ArrayList;
import java.util.Collection;

/**
 * ArrayList that keeps all three ArrayList constructors and declares an ordering against other
 * lists with the same element type.
 */
public class ComparableArrayList<T> extends ArrayList<T> implements Comparable<ComparableArrayList<T>>
{
	private static final long serialVersionUID = 1L;

	public ComparableArrayList() {
		super();		
	}

	public ComparableArrayList(Collection<? extends T> c) {
		super(c);
	}

	public ComparableArrayList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Compares element by element; the first unequal pair decides, else the shorter list comes
	 * first. The elements must be Comparable.
	 */
	@SuppressWarnings("unchecked")
	public int compareTo(ComparableArrayList<T> list) {
		for (int i = 0; i < Math.min(size(), list.size()); i++) {
			int c = ((Comparable<T>) get(i)).compareTo(list.get(i));
			if (c != 0) {
				return c;
			}
		}
		return Integer.compare(size(), list.size());
	}
}

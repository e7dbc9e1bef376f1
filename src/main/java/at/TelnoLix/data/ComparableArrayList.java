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

	public int compareTo(ComparableArrayList<T> list) {
		throw new Error("Unresolved compilation problems: \n\tThe method compareTo(Integer) is undefined for the type Integer\n\tThe operator > is undefined for the argument type(s) Integer, Integer\n");
	}
}

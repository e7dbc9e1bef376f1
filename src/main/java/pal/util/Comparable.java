package pal.util;

/**
 * This is separate from java.lang.Comparable. compareTo takes any Object, and the sign of its
 * result gives the order.
 */
public abstract interface Comparable
{
    /** Test whether this comparable considers itself to be equal to the comparable passed */
    public abstract boolean equals(Object a);
    
    /** Test whether this comparable considers itself to be less (negative), equal (0), or greater (positive) than the comparable passed */
    public abstract int compareTo(Object a);
}

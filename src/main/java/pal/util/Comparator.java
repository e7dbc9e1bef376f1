package pal.util;

/**
 * An ordering that is passed separately. The sign of compare decides the order, and equals tests
 * the two arguments against each other.
 */
public abstract interface Comparator
{
    /** Returns true if the arguments are equal, and false otherwise. */
    public abstract boolean equals(Object a, Object b);

    /** Returns a negative number if the first argument is less than the second,  a positive number if the first is greater, and zero if they are equal. */
    public abstract int compare(Object a, Object b);
}

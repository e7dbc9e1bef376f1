package pal.misc;

/**
 * For objects that carry a name which can be read and replaced.
 */
public abstract interface Nameable
{
    /** Returns the name of this Nameable. */
    public abstract String getName();

    /** Sets the name of this Nameable to the string specified. */
    public abstract void setName(String name);
}

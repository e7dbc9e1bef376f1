package pal.datatype;

/**
 * Gives a penalty for each change from one state to another of a DataType.
 */
public abstract interface TransitionPenaltyTable
{
    /** Returns the penalty for a change between the states specified. */
    public abstract double penalty(int previous, int next);

    /** Returns the DataType for this table */
    public abstract DataType getDataType();
}

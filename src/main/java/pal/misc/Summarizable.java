package pal.misc;

import java.io.Serializable;

/**
 * Index i in getSummaryValue pairs with entry i of getSummaryTypes. Valid indices run from zero to
 * that array's length minus one.
 */
public interface Summarizable extends Serializable
{

    /**
     * Returns an array of strings, representing the different summary types.
     *
     * @return an array of strings, each string in which describes the category
     *         of summary statistics that will be returned by
     *         getSummaryValue(index)
     */
    String[] getSummaryTypes();

    /**
     * Returns a double value that summarizes the summary information stored
     * within this object.
     *
     * @param index the index of the summary value requested. This will be used
     *              analagously to the index of the array returned by
     *              getSummaryTypes().
     *
     * @return a double value corresponding to the value requested.
     */
    double getSummaryValue(int index);
}

package pal.util;

/**
 * This interface defines a generic logging facility for reporting indications of progress as well as error conditions.
 */
public interface Logger
{
    /** Logs the steps in the current calculation. */
    public abstract void log(Object obj);
    
    /** Logs the program's execution in the form of progress reports for debugging purposes. */
    public abstract void debug(Object obj);
}

package pal.misc;

import java.io.PrintWriter;

/**
 * Writes a report to the PrintWriter it is given.
 */
public abstract interface Report
{
    /** Generates a report and sends it to the PrintWriter specified. */
    public abstract void report(PrintWriter out);
}

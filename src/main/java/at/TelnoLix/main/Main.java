/*
 * Entry point that hands the command-line arguments to TelnoLixManager, whose constructor does the
 * whole run, and prints a boxed error banner to standard error if anything escapes it.
 */
package at.TelnoLix.main;

import at.TelnoLix.manager.TelnoLixManager;

/**
 * Main class: Simply starts TelnoLix.
 */


public class Main
{
	public static void main (String[] args)
	{
            // Any exception, checked or not, ends here with the banner and a stack trace.
            try {  new TelnoLixManager(args);  }
            catch (Exception e) {
                createWarning("Main.java: Could not start TelnoLix. Something is really wrong. Please contact the developers!");
            	e.printStackTrace();
            }
	}
        
        public static void createWarning(String message) {
            System.err.println("\n\n ------------------------");
            System.err.println(" !!! ERROR !!!");
            System.err.println(" ------------------------");
            System.err.println(" " + message + "\n\n");
        }
}

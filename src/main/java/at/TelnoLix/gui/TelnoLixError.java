package at.TelnoLix.gui;

import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * part of package gui
 * 
 * Reports an error on stderr and, if a display is available, in a message dialog.
 *
 */
public class TelnoLixError 
{
	/**
	 * Show an error message and write to stderr.
	 * 
	 * Application owned dialog
	 * 
	 * @param owner parent for modal dialog
	 * @param text displayed information
	 */
	public TelnoLixError(JFrame owner, String text)
	{
		// Always written to stderr, also when no dialog can be shown.
		System.err.println("ERROR: " + text);
		// if running in batch mode, do not display dialogs
		if(!GraphicsEnvironment.isHeadless())
		{
			// Modal: the constructor returns only after the user closes the message.
			JOptionPane.showMessageDialog(owner, text, "ERROR", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Show an error message and write to stderr.
	 * 
	 * Optional dialog
	 * 
	 * should be used with the gui dialogs
	 * 
	 * @param dialog parent for modal dialog
	 * @param text displayed information
	 */
	public TelnoLixError(JDialog dialog, String text)
	{
		System.err.println("ERROR: " + text);
		// if running in batch mode, do not display dialogs
		if(!GraphicsEnvironment.isHeadless())
		{
			JOptionPane.showMessageDialog(dialog, text, "ERROR", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Raise an error message and write to stderr
	 * 
	 * dialog without parent
	 * 
	 * @param text displayed information
	 */
	public TelnoLixError(String text)
	{
		System.err.println("ERROR: " + text);
		// if running in batch mode, do not display dialogs
		if(!GraphicsEnvironment.isHeadless())
		{
			JOptionPane.showMessageDialog(null, text, "ERROR", JOptionPane.ERROR_MESSAGE);
		}
	}

}

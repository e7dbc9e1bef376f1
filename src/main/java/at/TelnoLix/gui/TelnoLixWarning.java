package at.TelnoLix.gui;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * part of package gui
 * 
 * modal dialog containing a warning message
 *
 */
public class TelnoLixWarning 
{

	/**
	 * Show a warning message.
	 * 
	 * Application owned dialog
	 * 
	 * @param owner parent for modal dialog
	 * @param text displayed information
	 */
	public TelnoLixWarning(JFrame owner, String text)
	{
		// Unlike TelnoLixError there is no headless check, so this needs a display. It blocks
		// until the user closes the message.
		JOptionPane.showMessageDialog(owner, text, "WARNING", JOptionPane.WARNING_MESSAGE);
	}
	
	/**
	 * Show a warning message.
	 * 
	 * should be used with gui dialogs
	 * 
	 * @param dialog parent for modal dialog
	 * @param text displayed information
	 */
	public TelnoLixWarning(JDialog dialog, String text)
	{
		JOptionPane.showMessageDialog(dialog, text, "WARNING", JOptionPane.WARNING_MESSAGE);
	}
	
}

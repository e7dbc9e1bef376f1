/*
 * A dialog asking whether analysis results already in the current file should be overwritten.
 * createContent builds a two-by-two grid panel, Yes and No buttons, the question label and a
 * one-space spacer label, then returns the panel.
 */
package at.TelnoLix.gui;

import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OverwriteDialog extends JDialog
{

	private boolean overwrite;
	
	public OverwriteDialog(MainWindow window, String analysisType, boolean dialog)
	{
	}
	
	private JPanel createContent()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2,2));
		JButton yes = new JButton("Yes");
		JButton no = new JButton("No");
		JLabel questionLabel = new JLabel("The results of the analysis type you chose are already present in the current file, do you want to overwrite them?");
		JLabel empty = new JLabel(" ");

		return panel;
	}

}

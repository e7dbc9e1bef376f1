/*
 * A dialog that tells the user TREE-PUZZLE is running and offers a Cancel button. The constructor
 * greys the informative-sites and start buttons and disables start. The dispose override
 * re-enables start and recolours it, whether the dialog closes through Cancel or a direct call.
 * run shows the dialog and repaints it at once.
 */
package at.TelnoLix.gui;

import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * part of package at.TelnoLix.gui
 * 
 * This simple dialog informs the user of a long-lasting operation and provides a cancel possibility.
 * 
 * @see at.TelnoLix.gui
 */
public class SimpleProgressDialog extends JDialog implements Runnable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Reference to the 'main' manager
	 */
	private GUIManager manager = null;

	public SimpleProgressDialog(GUIManager managerGUI) 
	{
		super(managerGUI.getMainWindow());

		manager = managerGUI;
		manager.getMainWindow().getbInformativeSites().setForeground(Color.LIGHT_GRAY);
		manager.getMainWindow().getbStart().setForeground(Color.GRAY);
		// Start stays disabled until dispose re-enables it.
		manager.getMainWindow().getbStart().setEnabled(false);
		setTitle("Informative Sites calculation");
		setPreferredSize(new Dimension(300, 100));
		// Centres the 300 by 100 dialog by taking half its width (150) and half its height (50)
		// off the screen centre.
		setLocation((manager.getMainWindow().getScreenSize().width) / 2 - 150, 
				(manager.getMainWindow().getScreenSize().height) /  2 - 50);
		add(getContent());
		pack();
	}

	/**
	 * creates the swing content 
	 * 
	 * @return JPanel with label and cancel button
	 */
	private JPanel getContent()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2, 1));
		JLabel label = new JLabel("TREE-PUZZLE is running...");
		panel.add(label);
		JButton button = new JButton("Cancel");
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) 
			{
				// The cancel flag is set on the manager before the process is killed.
				manager.setReconstructionCanceled(true);
				try
				{
					// Any exception here, such as a null active process, is swallowed so the
					// dialog still closes.
					manager.getActiveProcess().destroy();
				}
				catch(Exception e1)
				{		
				}
				manager.getMainWindow().getbInformativeSites().setForeground(Color.BLACK);
				SimpleProgressDialog.this.dispose();
			}
			
		});
		panel.add(button);
		return panel;
	}

	/**
	 * Start is restored here, and super.dispose runs last.
	 */
	@Override
	public void dispose() 
	{
		manager.getMainWindow().getbStart().setEnabled(true);
		manager.getMainWindow().updateStartButtonColor();
		super.dispose();
	}

	
	public void run() 
	{
		setVisible(true);
		update();
	}
	
	/**
	 * Repaints the dialog immediately
	 * 
	 */
	public void update()
	{
		 // Paints through the dialog's current Graphics straight away instead of waiting for a
		 // queued repaint.
		 super.update(getGraphics());
	}

}

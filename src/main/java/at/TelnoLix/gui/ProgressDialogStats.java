package at.TelnoLix.gui;

import at.TelnoLix.interfaces.IObserver;
import at.TelnoLix.manager.GUIManager;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * part of package at.TelnoLix.gui
 * 
 * This dialog for statistical significance analysis gets the data from the corresponding classes in the at.TelnoLix.stats
 * package, so the main manager does not need to know of its data.
 * 
 * @see at.TelnoLix.gui
 * @see at.TelnoLix.stats
 */
public class ProgressDialogStats extends JDialog implements IObserver, Runnable
{
	/**
	 * Progress dialog for the permutation analysis. It only records cancellation; the running
	 * analysis has to poll isCancel().
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * reference to the 'main' manager instance
	 * @see at.TelnoLix.manager.GUIManager
	 */
	private GUIManager manager = null;
	
	/**
	 * JProgressBar to indicate the permutation progress
	 */
	private JProgressBar progressBar = null;
	
	/**
	 * flag is set, if the 'cancel' button is clicked
	 */
	private volatile boolean cancel = false;

	/**
	 * Constructor initializing a JDialog for displaying the analysis progress.
	 * 
	 * @param managerGUI the 'main' manager instance
	 */
	public ProgressDialogStats(GUIManager managerGUI) 
	{
		super(managerGUI.getMainWindow());

		manager = managerGUI;
		
		setPreferredSize(new Dimension(170, 90));
		// Offsets are fixed values, not derived from the 170x90 size.
		setLocation((manager.getMainWindow().getScreenSize().width) / 2 - 60,
				(manager.getMainWindow().getScreenSize().height) /  2 - 40);
		add(getContent());
		pack();
	}

	/**
	 * Provides the swing content for the progress dialog and sets the 'cancel' flag.
	 *  
	 * @return content panel
	 */
	private JPanel getContent()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2, 1));
		JButton button = new JButton("Cancel");
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent event) 
			{
				// Nothing is stopped here. The owner of the work must check isCancel() and end it.
				cancel = true;
				ProgressDialogStats.this.dispose();
			}
			
		});
		progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(true);
		progressBar.setValue(0);
		progressBar.setVisible(true);
		panel.add(progressBar);
		panel.add(button);
		return panel;
	}

	/**
	 * Method of the Observer design pattern.
	 * 
	 * Not used in this dialog.
	 * 
	 * @see at.TelnoLix.interfaces.IObserver
	 * 
	 * @param statusUpdate String information about changes in the observed instance
	 */
	public void update(String statusUpdate)
	{
		/*
		 * not used since there are no other status updates than the progress
		 */
	}

	/**
	 * Method of the Observer design pattern. is called from the controlling instance
	 * to indicate a progress change.
	 * 
	 * @see at.TelnoLix.interfaces.IObserver
	 * 
	 * @param percent
	 */
	public void update(int percent)
	{
		progressBar.setValue(percent);
		// Only exactly 100 closes the dialog. A larger value is clamped by the bar but leaves the
		// dialog open.
		if(percent == 100)
		{
			dispose();
		}
		
	}

	/**
	 * Shows the dialog by setting it visible
	 * 
	 * @see java.lang.Runnable
	 */
	public void run() 
	{
		setVisible(true);
	}
	
	/**
	 * 
	 * @return the cancel flag, true if the 'cancel' button was clicked
	 */
	public boolean isCancel()
	{
		// Once set, the flag is never cleared, so an instance serves a single run.
		return cancel;
	}

}

package at.TelnoLix.gui;

import at.TelnoLix.interfaces.IObserver;
import at.TelnoLix.manager.GUIManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * part of package at.TelnoLix.gui
 * 
 * This dialog is shown to the user during a scan of bootscan analysis.
 * 
 * @see at.TelnoLix.gui
 */

public class ProgressDialog extends JDialog implements IObserver, Runnable
{
	/**
	 * Dialog showing scan percent, window and replicate, and an estimated remaining time.
	 * Cancelling also stops the active process.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The 'main' manager instance
	 * @see at.TelnoLix.manager.GUIManager
	 */
	private GUIManager manager = null;

	/**
	 * bar displaying real-time progress scan progress
	 */
	private JProgressBar progressBar = null;

	/**
	 * the String to display the remaining time
	 */
	private String timeString = null;

	/**
	 * the start time of the scan
	 */
	private long startTime = 0;

	/**
	 * label below the progress bar showing the estimated remaining time
	 */
	private JLabel timeLabel = null;


	/**
	 * Constructor initializing a JDialog for scan progress.
	 * 
	 * @param managerGUI the 'main' manager instance
	 */
	public ProgressDialog(GUIManager managerGUI) 
	{
		super(managerGUI.getMainWindow());
		
		manager = managerGUI;
		// Baseline for the remaining-time estimate; refreshStartTime() moves it.
		startTime = System.currentTimeMillis();
		// Must be set before getContent() runs, because the label takes this as its first text.
		timeString = "Estimating remaining time...";
		manager.getMainWindow().getbStart().setForeground(Color.LIGHT_GRAY);
		setTitle("Scan progress");
		setPreferredSize(new Dimension(200, 100));
		setLocation((manager.getMainWindow().getScreenSize().width) / 2 - 75,
				(manager.getMainWindow().getScreenSize().height) /  2 - 50);
		add(getContent());
		pack();
	}

	/**
	 * Creates the removable content of this JDialog 
	 * and attaches a ActionListener to the cancel button. 
	 * 
	 * @return content panel
	 */
	private JPanel getContent()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(3, 1));
		JButton button = new JButton("Cancel");
		button.addActionListener(new ActionListener()
		{
			/*
			 * Gracefully stopping a running reconstruction:
			 * 
			 * the manager is informed (setReconstructionCanceled(true).
			 * The destruction of the running process is forced.
			 * The dialog indicating the current progress is disposed, start button turns color
			 * 
			 */
			public void actionPerformed(ActionEvent event)
			{
				// Any exception from getting or destroying the process is swallowed below, so the
				// dialog is still disposed and the start button color restored.
				JFrame infoFrame = new JFrame("Cleaning up");
				infoFrame.getContentPane().add(new JLabel("Removing temporary files, this may take some time."));
				
				// The cancel flag is set before the process is destroyed.
				manager.setReconstructionCanceled(true);
				try
				{
					manager.getActiveProcess().destroy();
				}
				catch(Exception e)
				{

				}
				ProgressDialog.this.dispose();
				infoFrame.dispose();
				manager.getMainWindow().updateStartButtonColor();
			}
		});
		progressBar = new JProgressBar(0, 100);
		progressBar.setStringPainted(true);
		progressBar.setValue(0);
		panel.add(progressBar);
		timeLabel = new AccessibleLabel();
		timeLabel.setText(timeString);	// initial text
		panel.add(timeLabel);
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
	 * Shows the dialog by setting it visible
	 * 
	 * @see java.lang.Runnable
	 */
	public void run()
	{
		setVisible(true);


	}

	/**
	 * Method of the Observer design pattern. is called from the controlling instance
	 * to indicate a progress change.
	 * 
	 * @see at.TelnoLix.interfaces.IObserver
	 * 
	 * @param percentValue
	 */
	public void update(int percentValue)
	{
		// get current progress
		int oldValue = progressBar.getValue();

		// if change: update
		if(percentValue != oldValue)
		{
			progressBar.setValue(percentValue);
		}
		// Values at or above 100 close the dialog. The bar itself clamps the shown value to its
		// 0..100 range.
		if(percentValue >= 100)
		{
			dispose();
			manager.getMainWindow().updateStartButtonColor();
		}
	}
	
	/**
	 * displays an estimated remaining time  
	 * 
	 * @param percentage the current progress in percent
	 */
	public void updateTimer(double percentage)
	{
		// current time as time base for the estimation
		long currentTime = System.currentTimeMillis();
		// Linear extrapolation: total = elapsed / fraction done. Example: 60000 ms at 25 % gives
		// 240000 ms total and 180000 ms remaining, shown as "about 3m remaining".
		long elapsedMillis = currentTime - startTime;
		
		// a little math for estimating the time
		double denominator = percentage / 100;	// percent change
		long totalMillis = (long) (elapsedMillis / denominator);
		long remainingMillis = totalMillis - elapsedMillis;
		
		// remove imprecise results at first call
		if(percentage < 2)
		{
			return;
		}

		// remove old String information
		timeString = null;

		// Whole hours, truncated by integer division. Minutes are rounded from the rest. Example:
		// 5430 s gives 1 h and round(1830 / 60.0) = 31, shown as "about 1h:31m remaining".
		int hours =  (int)((remainingMillis / 1000 / 60) / 60);
		int min = (int) Math.round(((remainingMillis / 1000) - hours * 60 * 60) / 60.0);

		timeString = "about ";
		if(hours != 0)
		{
			timeString += hours + "h:";
		}
		timeString += min + "m remaining";

		// and init label
		timeLabel.setText(timeString);

	}

	/**
	 * display a percentage and additional window and replicate information. 
	 * 
	 * @param window the current window
	 * @param rep the current replicate information, may be unused
	 */
	public void updateString(int window, int rep)
	{
		// the normal display of percentage by the jProgressBar
		String s = progressBar.getValue() + "% (win " + window;
		// A negative rep leaves out the replicate part. Example: bar at 40, window 12, rep 3 gives
		// "40% (win 12 rep 3)".
		if(rep > -1)
		{
			s+= " rep " + rep;
		}
		s += ")";
		progressBar.setString(s);
	}
	
	/**
	 * a little trick to display changes of the JLabel containing the approximate time
	 * to screen readers.
	 *
	 */
	class AccessibleLabel extends JLabel
	{
		/**
		 * Fires the accessible visible-data change only when the text really differs, comparing
		 * null-safely. Repeated estimates with the same text are not announced again.
		 */
		public void setText(String newText)
		{
			String oldText = getText();
			boolean changed = false;
			if(newText == null)
			{
				if(oldText != null)
				{
					changed = true;
				}
			}
			else
			{
				if(oldText == null || !newText.equals(oldText))
				{
					changed = true;
				}
			}
			if(changed)
			{
				super.setText(newText);
				firePropertyChange("AccessibleVisibleData", oldText, newText);
			}
		}
	}

	/**
	 * Resets the estimate baseline so elapsed time counts from this call.
	 */
	public void refreshStartTime()
	{
		startTime = System.currentTimeMillis();
	}

}

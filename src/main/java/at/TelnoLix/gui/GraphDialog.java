/*
 * Asks for four thresholds that control a split analysis graph, then starts that analysis. The
 * constructor keeps the manager, query group and analysis type, builds a vertical form of labelled
 * text fields above an OK/Cancel bar, and shows the dialog. On OK the four texts are parsed into
 * one Double and three Integers. A SplitCounter is then built from them together with the stored
 * context, and readSplits is called on it. If any text fails to parse, a warning is shown and the
 * dialog stays open.
 */
package at.TelnoLix.gui;

import at.TelnoLix.data.Group;
import at.TelnoLix.manager.GUIManager;
import at.TelnoLix.methods.SplitCounter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class GraphDialog extends JDialog {

	private static final long serialVersionUID = 2327191816975993239L;

	private JPanel jPanelCenter = new JPanel();
	
	/**
	 * The default texts are shown on opening; they are parsed only when OK is pressed. Each field
	 * is three columns wide.
	 */
	private JTextField countForStretchField = new JTextField("5",3);
	private JTextField suppValField = new JTextField("0",3);
	private JTextField countForDisplayField = new JTextField("2",3);
	private JTextField stretchPercentageField = new JTextField("20",3);
		
	/**
	 * These three are not used by the form itself; they are passed unchanged to the SplitCounter
	 * constructor on OK.
	 */
	private GUIManager manager = null;
	private Group queryGroup = null;
	private String analysisType = null;
	
	/**
	 * Opens a Dialog with four Input fields and buttons.
	 * The Input fields are used for the long stretch analysis
	 * and counter.
	 * With the buttons the Dialog can be canceled or confirmed.
	 * 
	 * @param manager The GUIManager object
	 * @param queryGroup The group which contains the query
	 * @param analysisType The analysis type
	 */
	public GraphDialog(GUIManager manager, Group queryGroup, String analysisType)
	{
		this.manager=manager;
		this.queryGroup=queryGroup;
		this.analysisType=analysisType;
		
		locateDialog("Graph options");
		// add on a JDialog goes to its content pane, so the BoxLayout must target getContentPane()
		// rather than the dialog itself.
		setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		createContent();
		add(jPanelCenter);
		add(getSouthPanel());
		setVisible(true);
		pack();
	}
	
	private void createContent()
	{
		jPanelCenter.setBorder(new TitledBorder(""));
		jPanelCenter.setLayout(new BoxLayout(jPanelCenter, BoxLayout.Y_AXIS));
		
		jPanelCenter.add(new JLabel("Support value threshold for the longest stretch"));
		jPanelCenter.add(new JLabel(""));
		
		// This row places the threshold field to the left of its range hint. input2 below does the
		// same for the window count.
		JPanel input1=new JPanel();
		input1.setLayout(new BoxLayout(input1, BoxLayout.X_AXIS));
		input1.add(suppValField);
		input1.add(new JLabel("(range from 0.0 to 1.0, 0 to count all)"));
		jPanelCenter.add(input1);
		
		jPanelCenter.add(new JLabel(" "));
		jPanelCenter.add(new JLabel("Number of consecutive windows where the"));
		jPanelCenter.add(new JLabel("threshold may not be reached."));
		JPanel input2=new JPanel();
		input2.setLayout(new BoxLayout(input2, BoxLayout.X_AXIS));
		input2.add(countForStretchField);
		input2.add(new JLabel("times. (0 to display all)"));
		jPanelCenter.add(input2);
		
		// The glue absorbs spare height between the stretch settings above and the display
		// settings below.
		jPanelCenter.add(Box.createVerticalGlue());

		jPanelCenter.add(new JLabel(" "));
		jPanelCenter.add(new JLabel("Minimum number of windows where"));
		jPanelCenter.add(new JLabel("the split appears so that it is"));
		jPanelCenter.add(new JLabel("displayed in the graph."));
		jPanelCenter.add(countForDisplayField);
		
		jPanelCenter.add(new JLabel(" "));
		jPanelCenter.add(new JLabel("Percentage of windows the stretch"));
		jPanelCenter.add(new JLabel("has to cover to be colored orange."));
		jPanelCenter.add(new JLabel("(0-100)"));
		jPanelCenter.add(stretchPercentageField);

	}

	private JPanel getSouthPanel() {

		JPanel panel = new JPanel();

		panel.setBorder(new TitledBorder(""));

		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);

		// The shared constraints object is safe to reuse because setConstraints stores a copy.
		// This puts OK in column 1 and Cancel in column 3 of the same row.
		gbc = setGridBagConstraints(gbc, 1, 0, 1);
		JButton ok = new JButton("OK");
		gbl.setConstraints(ok, gbc);
		addOkButtonListener(ok);
		panel.add(ok);

		gbc = setGridBagConstraints(gbc, 3, 0, 1);
		JButton cancel = new JButton("Cancel");
		gbl.setConstraints(cancel, gbc);
		addCancelButtonListener(cancel);
		panel.add(cancel);

		return panel;

	}
	
	/**
	 * Sets the size, the location and the title
	 * of the own dialog
	 * 
	 * @param title String	Title of the Window
	 */
	protected void locateDialog(String title) {
		int h = Toolkit.getDefaultToolkit().getScreenSize().height;
		int w = Toolkit.getDefaultToolkit().getScreenSize().width;

		// Centres the 420 by 400 window on screen. For example, a 1920 by 1080 screen gives (750,
		// 340).
		setLocation(w / 2 - 210, h / 2 - 200);

		Dimension d = new Dimension();
		d.height = 400;
		d.width = 420;

		setPreferredSize(d);
		setTitle(title);
	}
	
	/**
	 * Sets grid position and height of the GridBag constraints
	 */
	protected GridBagConstraints setGridBagConstraints(GridBagConstraints gbc, int x, int y, int height) {

		gbc.gridx = x;
		gbc.gridy = y;

		gbc.gridheight = height;

		return gbc;

	}
	
	/**
	 * adds ActionListener to OK Button. 
	 * Creates and runs new SplitCounter object
	 */
	public void addOkButtonListener(JButton button) {

		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				try{
					// Double.valueOf ignores surrounding whitespace and accepts decimals.
					// Integer.valueOf on the next lines does not, so texts such as " 5" or "5.0"
					// throw.
					Double suppValThreshold=Double.valueOf(suppValField.getText());
					Integer countForStretchThreshold=Integer.valueOf(countForStretchField.getText());
					Integer countForDisplayThreshold=Integer.valueOf(countForDisplayField.getText());
					Integer stretchPercentage=Integer.valueOf(stretchPercentageField.getText());
					
					// This is reached only after all four values parse. A NumberFormatException
					// from any field jumps to the catch first, keeping the dialog open. Only the
					// format is checked here; the ranges printed in the labels are passed on as
					// typed.
					dispose();
					SplitCounter sc=new SplitCounter(manager, queryGroup, analysisType, suppValThreshold, countForStretchThreshold, countForDisplayThreshold, stretchPercentage);
					// The counter is constructed with all seven values first, and only then asked
					// to read splits.
					sc.readSplits();
					
				} catch(NumberFormatException ex)
				{
					// GraphDialog.this names the dialog, because plain this inside the listener is
					// the ActionListener.
					new TelnoLixWarning(GraphDialog.this, "Please enter numbers for the thresholds!");
				}

			}
		});
	}
	
	/**
	 * Action Listener for the Cancel button
	 * The button closes the Dialog
	 * 
	 *  @param button JButton	the cancel button 
	 */
	private void addCancelButtonListener(JButton button) {

		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				dispose();

			}
		});
	}
}

/*
 * Collects six positive rates for the pairs AC, AG, AT, CG, CT and GT in a modal-style dialog
 * owned by the main window, then hands them to the manager's parameters with setManualModel and
 * starts the run with checkCharactersAndRun. The constructor builds a fixed header, a six-row grid
 * of labelled text fields and an OK/Cancel bar. On OK the fields are checked one by one with
 * checkJTextField, which appends each accepted value to the shared parameters list. The first bad
 * field stops the chain and shows a warning naming that pair, leaving the dialog open for
 * correction.
 */
package at.TelnoLix.gui;

import at.TelnoLix.manager.GUIManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class GTRParametersDialog extends JDialog{

	private static final long serialVersionUID = 1L;

	/**
	 * Supplies the owner window, the screen size for placement, the parameter store that receives
	 * the rates, and the run that follows OK.
	 */
	private GUIManager manager=null;

	private JTextField textFieldAC=null;
	private JTextField textFieldAG=null;
	private JTextField textFieldAT=null;
	private JTextField textFieldCG=null;
	private JTextField textFieldCT=null;
	private JTextField textFieldGT=null;
	
	/**
	 * Filled only by checkJTextField, in the order AC, AG, AT, CG, CT, GT. After a fully valid OK
	 * it holds exactly six values at indices 0 to 5.
	 */
	private ArrayList<Double> parameters=null;
	
	/**
	 * Holds this dialog for use inside the anonymous listeners, where plain this is the listener;
	 * it becomes the owner of each warning.
	 */
	private JDialog dialog=null;
	
	public GTRParametersDialog(GUIManager managerGUI) {
		
		super(managerGUI.getMainWindow() );
		
		dialog=this;
		
		parameters=new ArrayList<Double>();
		
		// Must be assigned before locateDialog, which reads the screen size through the manager.
		manager=managerGUI;
		
		locateDialog();
		
		add( getNorthPanel(), BorderLayout.NORTH );
		add( getCenterPanel(), BorderLayout.CENTER );
		add( getSouthPanel(), BorderLayout.SOUTH );
		
		setVisible(true);
		// Sizes the window from the 420 by 300 preferred size set in locateDialog.
		pack();
	}
	
	/**
	 * checks if text field content is a valid positive number
	 * and stores it in the parameter list
	 * 
	 * @return	true, if it is a valid positive number, else false
	 */
	private boolean checkJTextField(JTextField field){
		
		String string=field.getText();
		
		try{
			
			// parseDouble ignores leading and trailing whitespace and accepts forms such as "2" or
			// "1e-3". Empty text throws NumberFormatException, which yields false.
			Double buffer=Double.parseDouble( string );
			
			// Zero and negative rates are rejected without touching the list.
			if (buffer<=0.0){
				return false;
			}
			else{
				// This side effect means each true result grows the shared list. Callers must
				// check fields in a fixed order and clear the list before a new attempt.
				parameters.add(buffer);
				return true;
			}

		}catch(NumberFormatException e){
			return false;
		}
	}
	
	private JPanel getCenterPanel(){
		
		JPanel panel=new JPanel();
		// Labels and fields are added alternately, so each of the six rows holds one label and its
		// field.
		panel.setLayout( new GridLayout(6,2) );
		
		JLabel label=new JLabel("A-C Rate");
		panel.add( label );
		textFieldAC=new JTextField();
		panel.add( textFieldAC );
		
		label=new JLabel("A-G Rate");
		panel.add( label );
		textFieldAG=new JTextField();
		panel.add( textFieldAG );
		
		label=new JLabel("A-T Rate");
		panel.add( label );
		textFieldAT=new JTextField();
		panel.add( textFieldAT );
		
		label=new JLabel("C-G Rate");
		panel.add( label );
		textFieldCG=new JTextField();
		panel.add( textFieldCG );
		
		label=new JLabel("C-T Rate");
		panel.add( label );
		textFieldCT=new JTextField();
		panel.add( textFieldCT );

		label=new JLabel("G-T Rate");
		panel.add( label );
		textFieldGT=new JTextField();
		panel.add( textFieldGT );

		
		return panel;
	}
	
	private JPanel getNorthPanel(){
		
		JPanel panel=new JPanel();
		panel.setLayout( new BoxLayout(panel, BoxLayout.Y_AXIS) );
		panel.setBorder( new LineBorder(Color.BLACK) );
		
		JLabel text=new JLabel(" ");
		panel.add(text);
		
		text=new JLabel("      Please specify the 5 free parameters!");
		panel.add(text);
		
		text=new JLabel(" ");
		panel.add(text);
		
		return panel;
	}

	private JPanel getSouthPanel() {

		JPanel panel = new JPanel();

		panel.setBorder(new TitledBorder(""));

		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 5, 5, 5);

		// The same constraints object is reused for both buttons. setConstraints stores a copy, so
		// changing gridx afterwards does not move the OK button.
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
	 * Sets location, size, title and layout of the dialog
	 */
	private void locateDialog() {

		int h = manager.getMainWindow().getScreenSize().height;
		int w = manager.getMainWindow().getScreenSize().width;

		// Centres the 420 by 300 window on screen. For example, a 1920 by 1080 screen gives the
		// location (750, 390).
		setLocation(w / 2 - 210, h / 2 - 150);

		Dimension d = new Dimension();
		d.height = 300;
		d.width = 420;

		setPreferredSize(d);
		setTitle("GTR Parameters");
		setLayout(new BorderLayout());
	}
	
	/**
	 * Sets grid position and height of the GridBag constraints
	 */
	private GridBagConstraints setGridBagConstraints(GridBagConstraints gbc,
			int x, int y, int height) {
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridheight = height;
		return gbc;
	}
	
	/**
	 * Adds an ActionListener to the Cancel button in the Dialog
	 */
	private void addCancelButtonListener(JButton button) {

		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				dispose();

			}
		});
	}
	
	private void addOkButtonListener(JButton button){
		button.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e){
				
				// values of an earlier, failed attempt must not be kept
				parameters.clear();
				
				// The nested checks stop at the first invalid field, so later fields are not
				// parsed. When all six pass, the list holds them in this exact order.
				if ( checkJTextField(textFieldAC) == true){
					if ( checkJTextField(textFieldAG) == true){
						if ( checkJTextField(textFieldAT) == true){
							if ( checkJTextField(textFieldCG) == true){
								if ( checkJTextField(textFieldCT) == true){
									if ( checkJTextField(textFieldGT) == true){
										
										// The dialog is disposed after the rates are stored and
										// before checkCharactersAndRun starts the run.
										manager.getParameters().setManualModel( parameters );
										dispose();
										manager.checkCharactersAndRun();
										
									}else{
										
										// The warning is owned by this dialog and the dialog is
										// not disposed, so the user can fix the named field and
										// press OK again.
										new TelnoLixWarning(dialog,"Check parameter format (GT) - e.g. 1.0223 > 0.0");
									}
								}else{
									
									new TelnoLixWarning(dialog,"Check parameter format (CT) - e.g. 1.0223 > 0.0");
								}
							}else{
								
								new TelnoLixWarning(dialog,"Check parameter format (CG) - e.g. 1.0223 > 0.0");
							}
						}else{
							
							new TelnoLixWarning(dialog,"Check parameter format (AT) - e.g. 1.0223 > 0.0");
						}
					}else{
						
						new TelnoLixWarning(dialog,"Check parameter format (AG) - e.g. 1.0223 > 0.0");
					}
				}else{
					
					new TelnoLixWarning(dialog,"Check parameter format (AC) - e.g. 1.0223 > 0.0");
				}
				
			}

		});
	}
	
}

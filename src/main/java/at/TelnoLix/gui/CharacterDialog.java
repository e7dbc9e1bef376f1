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

/**
 * Dialog to enter the base frequencies of A, C, G and T.
 */
public class CharacterDialog extends JDialog
{
    /** Specific version ID */
    private static final long serialVersionUID = 1L;

    /** Manager */
    private GUIManager manager = null;

    /** Text field A */
    private JTextField textFieldA = null;

    /** Text field C */
    private JTextField textFieldC = null;

    /** Text field G */
    private JTextField textFieldG = null;

    /** Text field T */
    private JTextField textFieldT = null;

    /** Frequency parameter value */
    private ArrayList<Double> parameters = null;

    /** Change Character Dialog */
    private JDialog dialog = null;

    /**
     * Creates the default character dialog.
     * 
     * @param managerGUI the manager
     */
    public CharacterDialog(GUIManager managerGUI)
    {
        // The main window is the owner, so the dialog stays tied to it.
        super(managerGUI.getMainWindow());

        // Kept so the anonymous listeners can pass this dialog as the parent of their warnings.
        dialog = this;
        parameters = new ArrayList<Double>();

        manager = managerGUI;

        locateDialog();

        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanel(), BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);

        setVisible(true);
        pack();
    }

    /**
     * Checks the value and format of a JTextField.
     * 
     * @param field the JTextField to check
     * 
     * @return Returns true if value of JTextField is correct, else false
     */
    private boolean checkJTextField(JTextField field)
    {
        // On success the parsed value is also appended to parameters, so the order of calls fixes
        // the list order.
        String string = field.getText();
        Double buffer = null;
        try
        {
            buffer = Double.parseDouble(string);

            // The accepted range is (0, 1]: zero and negatives are rejected, and exactly 1 is
            // accepted.
            if (buffer <= 0 || buffer > 1)
            {
                return false;
            }

            // Only values that pass the range check reach the list.
            parameters.add(buffer);
        }
        catch (NumberFormatException e)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the center panel of the dialog.
     * 
     * @return the center panel
     */
    private JPanel getCenterPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(4, 2));

        panel.add(new JLabel(" A Frequency (%)"));
        textFieldA = new JTextField();
        panel.add(textFieldA);

        panel.add(new JLabel(" C Frequency (%)"));
        textFieldC = new JTextField();
        panel.add(textFieldC);

        panel.add(new JLabel(" G Frequency (%)"));
        textFieldG = new JTextField();
        panel.add(textFieldG);

        panel.add(new JLabel(" T Frequency (%)"));
        textFieldT = new JTextField();
        panel.add(textFieldT);

        return panel;
    }

    /**
     * Returns the north panel of the dialog.
     * 
     * @return the north panel
     */
    private JPanel getNorthPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(new LineBorder(Color.BLACK));

        panel.add(new JLabel(" "));
        panel.add(new JLabel("      Please specify the base frequencies!"));
        panel.add(new JLabel("      (values between 0 and 1)"));
        panel.add(new JLabel(" "));

        return panel;
    }

    /**
     * Returnes the south panel of the dialog.
     * 
     * @return the south panel
     */
    private JPanel getSouthPanel()
    {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(""));
        GridBagLayout gbl = new GridBagLayout();
        panel.setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);

        // OK goes in column 1 and Cancel in column 3 of row 0; gbc is reused for both.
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
     * Locates the dialog.
     */
    private void locateDialog()
    {
        int h  = manager.getMainWindow().getScreenSize().height;
        int w  = manager.getMainWindow().getScreenSize().width;
        // Centers the 420x220 dialog on the screen. For a 1920x1080 screen the position is (960 -
        // 210, 540 - 110) = (750, 430).
        setLocation(w / 2 - 210, h / 2 - 110);

        Dimension d = new Dimension();
        d.height = 220;
        d.width = 420;

        setPreferredSize(d);
        setTitle("Base Frequencies");

        setLayout(new BorderLayout());
    }

    /**
     * Sets the grid bag constraints.
     * 
     * @param gbc the grid bag constraints to set
     * @param x the grid bag constraints x argument
     * @param y the grid bag constraints y argument
     * @param height the girdbag constraints height argument
     * 
     * @return the modified constraints
     */
    private GridBagConstraints setGridBagConstraints
    (GridBagConstraints gbc, int x, int y, int height)
    {
        // Mutates and returns the same instance. This works because GridBagLayout.setConstraints
        // stores a clone, so later changes do not affect earlier buttons.
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridheight = height;

        return gbc;
    }

    /**
     * Adds a listener to the cancel button.
     * 
     * @param button the button to set a listener to
     */
    private void addCancelButtonListener(JButton button)
    {
        button.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // Cancel only closes the dialog: no frequencies are stored and manager.run is not
                // called.
                dispose();
            }

        });
    }

    /**
     * Adds a listener to the OK button.
     * 
     * @param button the button to set a listener to
     */
    private void addOkButtonListener(JButton button)
    {
        button.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // drop values collected by an earlier, failed attempt
                parameters.clear();

                // The fields are checked in the order A, C, G, T, so indices 0 to 3 of parameters
                // hold those bases. The first field that fails stops the chain, and its warning is
                // shown.
                if (checkJTextField(textFieldA))
                {
                    if (checkJTextField(textFieldC))
                    {
                        if (checkJTextField(textFieldG))
                        {
                            if (checkJTextField(textFieldT))
                            {
                                // Rescaling happens before the list is handed over, so the stored
                                // values always sum to about 1.
                                if (!checkAndReplaceSum())
                                {
                                    //rescaled to 1
                                    new TelnoLixWarning(
                                        dialog, "Frequencies do not add up to 1 ... rescaled!");
                                }
                                // Passes this dialog's list itself, not a copy.
                                manager.getParameters().setCharacters(parameters);

                                // The dialog is closed before the run starts.
                                dispose();
                                manager.run();
                            }
                            else
                            {
                                new TelnoLixWarning(dialog, "Check parameter format (T)");
                            }
                        }
                        else
                        {
                            new TelnoLixWarning(dialog, "Check parameter format (G)");
                        }
                    }
                    else
                    {
                        new TelnoLixWarning(dialog, "Check parameter format (C)");
                    }
                }
                else
                {
                    new TelnoLixWarning(dialog, "Check parameter format (A)");
                }
            }
        });
    }

    /**
     * Checks if the frequencies add up to 1.
     *
     * @return Returns true if frequencies add up to 1, else false and values are replaced. 
     */
    private boolean checkAndReplaceSum()
    {
        double sum = 0;

        for (double value : parameters)
        {
            sum += value;
        }

        // A tolerance of 0.01 either way counts as summing to 1. For example, 0.3 four times sums
        // to 1.2, so each value becomes 0.25. The sum can't be zero, because every value is
        // greater than 0.
        if (sum > 1.01 || sum < 0.99)
        {
            for (int i = 0; i < parameters.size(); i++)
            {
                parameters.set(i, parameters.get(i) / sum);
            }
            return false;
        }

        return true;
    }
}

/*
 * Shows a dialog that edits one group of sequences: its name, its color, and which sequences
 * belong to it. Membership edits are staged in two working lists, seqOfGroup for the right-hand
 * list and seqWithoutGroup for the left-hand list, which the move buttons shift sequences between
 * and Update redraws. Nothing in the shared data changes until OK; the OK listener validates the
 * name, may rename the group through changeGroupName, and then applyChanges writes the staged
 * lists back to the manager's data and notifies the groups' observers. The color button is the
 * exception and recolors the group at once, even if the dialog is later cancelled.
 */
package at.TelnoLix.gui;

import at.TelnoLix.data.Group;
import at.TelnoLix.data.Sequence;
import at.TelnoLix.exception.TelnoLixException;
import at.TelnoLix.manager.GUIManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

/**
 * This class is the dialog to edit the groups.
 */
public class EditGroupDialog extends ArrangeDialog
{
    /** Specific version ID */
    private static final long serialVersionUID = 1L;

    /** Group name */
    private JTextField jTextFieldGroupName = null;

    /** Sequnces w/o group */
    private List<Sequence> seqWithoutGroup = null;

    /** Group sequences */
    private List<Sequence> seqOfGroup = null;

    /** List for all the sequences */
    private JList listAll = null;

    /** List for the group sequences */
    private JList listGroup = null;

    /** Group */
    private Group group = null;

    /** Dialog instance */
    private JDialog dialog = null;

    /** Number of active instances */
    private static int nInstances = 0;

    /**
     * Creates the defaul edit group dialog.
     * @param managerGUI the manager
     * @param currentGroup the group to edit
     */
    public EditGroupDialog(GUIManager managerGUI, Group currentGroup)
    {
        // The inherited constructor is called with an empty title, and locateDialog sets the real
        // one.
        super(managerGUI, "");
        seqWithoutGroup = new ArrayList<Sequence>();
        seqOfGroup = new ArrayList<Sequence>();

        locateDialog("Edit Group");

        // Only one edit dialog is filled and shown at a time; a second instance gets no content
        // and is never made visible.
        if (nInstances != 0)
        {
            return;
        }

        nInstances++;

        // Frees the single-instance slot when the window goes away, so a later dialog can open.
        addWindowListener(new WindowAdapter()
        {
           @Override public void windowClosing(WindowEvent e)
           {
                nInstances--;
           }
            @Override public void windowClosed(WindowEvent e)
           {
               nInstances--;
          }
        });

        group = currentGroup;
        dialog = this;

        add(getNorthPanel(), BorderLayout.NORTH);

        // The staged lists must be filled before Update, which builds the center lists from them.
        getData();
        Update();

        // jPanelCenter is inherited and has already been filled by Update.
        add(jPanelCenter, BorderLayout.CENTER);

        add(getSouthPanel(), BorderLayout.SOUTH);

        setVisible(true);

        pack();
    }

    /**
     * Applies changes made to the group.
     */
    private void applyChanges()
    {
        // add new sequences to groups
        for (int k = 0; k < seqWithoutGroup.size(); k++)
        {
            // A staged ungrouped sequence that the manager does not list as ungrouped was moved
            // out of this group in the dialog, so it goes back to the ungrouped list and gets its
            // own group named after it.
            if (!manager.getData().getSeqWithoutGroup().contains(seqWithoutGroup.get(k)))
            {
                manager.getData().getSeqWithoutGroup().add(seqWithoutGroup.get(k));

                // add group for old sequence
                Group g = new Group(seqWithoutGroup.get(k).getName());
                g.addSequence(seqWithoutGroup.get(k));
                // A failed addGroup, such as one whose name is already taken, only raises a
                // warning, and the sequence stays in the ungrouped list.
                try
                {
                    manager.getData().getGroups().addGroup(g);
                }
                catch (TelnoLixException e)
                {
                    manager.createWarning(e.getMyMessage());
                }
            }
        }

        // remove sequences from group, which are not in it anymore
        if (seqOfGroup.size() > 0)
        {
            Sequence current_sequence = null;
            // The iterator's own remove is used so that entries can be dropped while the group's
            // list is being traversed.
            for (Iterator<Sequence> it = group.getSequences().iterator(); it.hasNext();)
            {
                current_sequence = it.next();
                if (!seqOfGroup.contains(current_sequence))
                {
                    it.remove();
                }
            }

            // create partition of groups again, add sequences which have ever been in this group
            for (int i = 0; i < seqOfGroup.size(); i++)
            {
                // A member of the group cannot also be listed as ungrouped.
                manager.getData().getSeqWithoutGroup().remove(seqOfGroup.get(i));
                if (!group.getSequences().contains(seqOfGroup.get(i)))
                {
                    group.addSequence(seqOfGroup.get(i));
                    // A newly added sequence may still have its own group, stored under the
                    // sequence's name; that group is deleted so the sequence is not in two groups.
                    Group current = manager
                                            .getData()
                                            .getGroups()
                                            .getGroups()
                                            .get(seqOfGroup.get(i).getName());

                    if (current != null)
                    {
                        if (manager.getData().getGroups().getGroups().containsKey(current.getName()))
                        {
                            manager.getData().getGroups().getGroups().remove(current.getName());
                        }
                        else
                        {
                            System.err.println("NOT IN THERE!!!!!!!!");
                        }
                    }
                    else
                    {
                        System.err.println("NULL!!!!!!!!");
                    }
                }
            }

            // special case if name of sequence is reused
            if (seqOfGroup.size() == 1
                    && jTextFieldGroupName.getText().equals(seqOfGroup.get(0).getName()))
            {
                // A group holding a single sequence and carrying that sequence's name is treated
                // like that sequence's own group, so the sequence is listed as ungrouped again.
                manager.getData().getSeqWithoutGroup().add(seqOfGroup.get(0));
            }
        }

        manager.getData().getGroups().NotifyObservers("");

        dispose();
    }

    /**
     * Changes the group name.
     */
    private void changeGroupName()
    {
        // The groups map is keyed by name, so the entry is taken out under the old name and put
        // back under the new one.
        manager.getData().getGroups().getGroups().remove(group.getName());

        group.setName(jTextFieldGroupName.getText());
        try
        {
            manager.getData().getGroups().addGroup(group);
            manager.getData().getGroups().NotifyObservers("");
        }
        catch (TelnoLixException e1)
        {
            manager.createWarning(e1.getMyMessage());
        }
    }

    /**
     * Checks if name is available.
     * @return returns true if the selected name is a name given to one of the removed sequences.
     */
    private boolean isNameTheOneOfARemovedSequence()
    {
        // Any staged ungrouped sequence that is not yet in the manager's ungrouped list will get a
        // group of its own name in applyChanges, so that name is reserved.
        for (int k = 0; k < seqWithoutGroup.size(); k++)
        {
            if (!manager.getData().getSeqWithoutGroup().contains(seqWithoutGroup.get(k)))
            {
                if (jTextFieldGroupName.getText().equals(seqWithoutGroup.get(k).getName()))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Gets all sequences.
     */
    private void getAllSequences()
    {
        // Candidates for the left list are the manager's ungrouped sequences that are selected and
        // not already in either staged list.
        for (int i = 0; i < manager.getData().getSeqWithoutGroup().size(); i++)
        {
            if (!seqWithoutGroup.contains(manager.getData().getSeqWithoutGroup().get(i)))
            {
                if (manager.getData().getSeqWithoutGroup().get(i).getSelected())
                {
                    if (!seqOfGroup.contains(manager.getData().getSeqWithoutGroup().get(i)))
                    {
                        seqWithoutGroup.add(manager.getData().getSeqWithoutGroup().get(i));
                    }
                }
            }
        }
    }

    /**
     * Gets the needed data dor the dialog.
     */
    private void getData()
    {
        getGroupSequences();
        getAllSequences();
    }

    /**
     * Gets the sequences of the group.
     */
    private void getGroupSequences()
    {
        // Copies the members so that staged edits leave the group itself untouched until OK.
        for (int i = 0; i < group.getSequences().size(); i++)
        {
            seqOfGroup.add(group.getSequences().get(i));
        }
    }

    @Override
    public JPanel getNorthPanel()
    {
        // A 3 by 2 grid holds the name row, the color row and a row of empty labels used as
        // spacing.
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(""));
        panel.setLayout(new GridLayout(3, 2));

        panel.add(new JLabel("Group name"));

        jTextFieldGroupName = new JTextField();
        jTextFieldGroupName.setText(group.getName());
        panel.add(jTextFieldGroupName);

        panel.add(new JLabel("Change color"));
        ColorChangeButton button = new ColorChangeButton(group.getColor());
        Dimension dim = new Dimension();
        dim.height = 10;
        dim.width = 10;
        button.setPreferredSize(dim);
        // Registering the group lets the button pass a newly chosen color to it.
        button.RegisterObserver(group);
        addButtonListener(button);

        panel.add(button);
        panel.add(new JLabel(" "));
        panel.add(new JLabel(" "));

        return panel;
    }

    /**
     * Updates the center panel.
     */
    private void Update()
    {
        // The center panel is rebuilt from scratch on every change, so the list components are
        // replaced each time.
        jPanelCenter.removeAll();
        jPanelCenter.setLayout(new GridLayout(1, 3));

        // copy sequence names
        Vector<String> vec = new Vector<String>();
        for (int i = 0; i < seqWithoutGroup.size(); i++)
        {
            vec.add(seqWithoutGroup.get(i).getName());
        }

        // copy sequence names
        Vector<String> vec1 = new Vector<String>();
        for (int i = 0; i < seqOfGroup.size(); i++)
        {
            vec1.add(seqOfGroup.get(i).getName());
        }

        // List positions follow the order of the staged lists, which the move listeners rely on
        // when they turn selected indices into sequences.
        listAll = new JList(vec);
        listAll.setBorder(new TitledBorder(""));
        JScrollPane sp = new JScrollPane(listAll);
        sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jPanelCenter.add(sp);

        jPanelCenter.add(getChangeButtons());

        listGroup = new JList(vec1);
        JScrollPane sp1 = new JScrollPane(listGroup);
        sp1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        sp1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jPanelCenter.add(sp1);

        jPanelCenter.revalidate();
    }

    /**
     * Adds the listener to a color change button.
     * @param button the color change button to define a listener to
     */
    private void addButtonListener(final ColorChangeButton button)
    {
        button.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                ColorChangeButton button = (ColorChangeButton) e.getSource();
                // showDialog returns null if the user cancels, and then the color is left as it
                // is.
                Color color = JColorChooser.showDialog(dialog,
                                                       "Please choose a color.",
                                                       button.getBackground());
                if (color != null)
                {
                    // Making the button opaque lets its background show the new color.
                    button.setOpaque(true);
                    button.setBackground(color); // set new color
                    // This recolors the group right away rather than waiting for OK.
                    button.NotifyObservers(color);
                }
            }
        });
    }

    @Override
    public void addOkButtonListener(JButton button)
    {
        button.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                // With no members left, the group is dissolved: its removed sequences go back to
                // the ungrouped list and get their own groups in applyChanges.
                if (seqOfGroup.size() == 0)
                {
                    //remove the group
                    if (!(group.getSequences().size() == 1
                                && manager.getData().getSeqWithoutGroup().contains(group.getSequences().get(0))))
                    {
                        // The group entry is kept when its single sequence is already listed as
                        // ungrouped, so the sequence keeps a group under its name.
                        manager.getData().getGroups().getGroups().remove(group.getName());
                    }

                    applyChanges();
                }
                else if (jTextFieldGroupName.getText().equals(""))
                {
                    new TelnoLixWarning(dialog, "Please insert group name.");
                }
                else if (isNameTheOneOfARemovedSequence())
                {
                    new TelnoLixWarning(dialog,
                                        "Group name is not available because it"
                                                + " is the name of a removed sequence"
                                                + " which defaults to a new group.\n"
                                                + "Please specify another name.");
                }
                else if (group.getName().equals(jTextFieldGroupName.getText()))
                {
                    // An unchanged name needs no rename, only the membership update.
                    applyChanges();
                }
                else if (manager.getData().getGroups().getGroups().containsKey(jTextFieldGroupName.getText()))
                {
                    new TelnoLixWarning(dialog, "Group name is not available.\n"
                                                        + "Please specify another name.");
                }
                else if (manager.getData().getSequences().getSequences().containsKey(jTextFieldGroupName.getText()))
                {
                    // A sequence's name may be taken only by a group that has that sequence among
                    // its staged members.
                    boolean ok = false;

                    for (int i = 0; i < seqOfGroup.size(); i++)
                    {
                        if (seqOfGroup.get(i).getName().equals(jTextFieldGroupName.getText()))
                        {
                            ok = true;
                        }
                    }
                    if (!ok)
                    {
                        new TelnoLixWarning(
                                            dialog,
                                            "Group name is a sequence name that is not in the group.\n"
                                                    + "Please specify another name.");
                    }
                    else
                    {
                        // Renaming comes before applyChanges so that its final notify and dispose
                        // follow the new name.
                        changeGroupName();
                        applyChanges();
                    }
                }
                else
                {
                    changeGroupName();
                    applyChanges();
                }
            }
        });
    }

    @Override
    public void addRemoveItemFromGroupListener(JButton button)
    {
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int[] indices = listGroup.getSelectedIndices();

                // Indices are read from last to first so that each one still matches the staged
                // list; with selected indices 1 and 3, the element at 3 is taken first and index 1
                // still means the same sequence.
                for (int i = indices.length - 1; i >= 0; i--)
                {
                    Sequence currentSeq = seqOfGroup.get(indices[i]);
                    // Moved sequences go to the end of the other list and show up there after
                    // Update.
                    seqWithoutGroup.add(currentSeq);
                    seqOfGroup.remove(currentSeq);
                }

                Update();
            }
        });
    }

    @Override
    public void addItemToGroupListener(JButton button)
    {
        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                int[] indices = listAll.getSelectedIndices();

                // Same reverse order as in the remove listener, applied to the left-hand list.
                for (int i = indices.length - 1; i >= 0; i--)
                {
                    Sequence currentSeq = seqWithoutGroup.get(indices[i]);
                    seqOfGroup.add(currentSeq);
                    seqWithoutGroup.remove(currentSeq);
                }
                Update();
            }
        });

    }
}

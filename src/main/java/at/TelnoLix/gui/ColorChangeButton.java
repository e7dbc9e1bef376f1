package at.TelnoLix.gui;

import at.TelnoLix.data.Group;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * This class is the JButton which color equals the color of the
 * sequneces group in heatmap. It has access to the group of which it displays
 * the color and can change it.
 */
public class ColorChangeButton extends JButton
{
    /** Specific version ID */
    private static final long serialVersionUID = 1L;

    /** List of observer groups */
    private List<Group> observers = null;

    /**
     * Creates the default color change button.
     * 
     * @param color the initial color of the button
     */
    public ColorChangeButton(Color color)
    {
        observers = new ArrayList<Group>();
        setBackground(color);
    }

    /**
     * Notifies all observers, that is all groups that have the same color,
     * when a change occures.
     * @param color the color the observing groups will be set to
     */
    public void NotifyObservers(Color color)
    {
        // Sets the color on every registered group. The button's own background is left to the
        // caller.
        for (int i = 0; i < observers.size(); i++)
        {
            observers.get(i).setColor(color);
        }
    }

    /**
     * Registers a group to the button, when it gets to be assigned this color.
     * @param observer the observing group
     */
    public void RegisterObserver(Group observer)
    {
        // Duplicates are ignored, so each group is set once per notification.
        if (!observers.contains(observer))
        {
            observers.add(observer);
        }
    }

    /**
     * Unregisters a registered group from the button. This is triggered if
     * a groups color is set to another color (it's no longer observed by this
     * button).
     * @param observer the observed group not to be observed anymore
     */
    public void UnregisterObserver(Group observer)
    {
        // Unregistering a group that was never registered does nothing.
        if (observers.contains(observer))
        {
            observers.remove(observer);
        }
    }
}

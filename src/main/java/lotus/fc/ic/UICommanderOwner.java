package lotus.fc.ic;

import java.awt.Component;

/**
 * What the owner of a UICommander is exposed to.
 *
 * @see UICommander
 *
 **/
public interface UICommanderOwner {
    /**
     * Notifies the UICommanderOwner that someone hit the button.
     *
     * @param source Extra information indicating the widget that triggered the
     *        notification.
     * @param id An indication of what is wants to be done.
     */
    void actionPerformed( Component source, int id );

    /**
     * Notifies the UICommanderOwner that someone hit the button.
     *
     * @param source Extra information indicating the widget that triggered the
     *        notification.
     * @param id An indication of what is wants to be done.
     * @param close If true, said that the UI on screen the event came from
     *        should be closed in a lazy kind of way.
     */
    void actionPerformed( Component source, int id, boolean close );

    /**
     * Causes the UI to be closed and removed.
     */
    void closeUI();

    /**
     * Causes a popup UI to be closed and removed.
     */
    void closePopup();

    /**
     * Returns an instance of ColorSettings containing the current color settings
     *
     * @return currently visible colors, or null if a "default" instance should be used
     */
    ColorSettings getColors();

    /**
     * Register the text of bubble help that will pop up if the mouse hovers over the given component
     *
     * @param c the hovered component on which a bubble must appear just below it
     * @param s the text contained in the bubble
     */
    void addBubbleHelp( Component c, String s );

    /**
     * Do not use bubble help anymore on the given component.
     */
    void removeBubbleHelp( Component c );

    /**
     * Get the ThreadGroup of the applet.
     */
    ThreadGroup getThreadGroup();
}

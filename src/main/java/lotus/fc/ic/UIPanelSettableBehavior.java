package lotus.fc.ic;

/**
 * Common methods for ( UI ) panels that indicate how they are used (e.g. mediatorpanel, commandpanel).
 *
 **/
public interface UIPanelSettableBehavior extends UIPanel {
    /** Constant used to indicate this panel behaves like a  property panel. */
    public static final int PROPERTY_PANEL = 0;

    /** Constant used to indicate this panel behaves like a command panel. */
    public static final int COMMAND_PANEL = 1;

    /** Constant used to indicate this panel behaves like a QuickPick panel. */
    public static final int QUICKPICK_PANEL = 2;

    /** Indicates the smallest Behavior setting constant. */
    public static final int FIRST_BEHAVIOR_SETTING = PROPERTY_PANEL;

    /** Indicates the largest Behavior setting constant. */
    public static final int LAST_BEHAVIOR_SETTING = QUICKPICK_PANEL;

    /**
     * Interfaces should implement this method to set the behavior of the panel.
     * @ param theBehavior  The desired behavior of the panel.  Must be in the
     * range [FIRST_BEHAVIOR_SETTING .. LAST_BEHAVIOR_SETTING]to work properly
     */
    void setPanelBehavior( int theBehavior );

    /**
     * Interfaces should implement this method to return their current behavior settings.
     * @ return An integer in the range [FIRST_BEHAVIOR_SETTING .. LAST_BEHAVIOR_SETTING]
     */
    int getPanelBehavior();
}

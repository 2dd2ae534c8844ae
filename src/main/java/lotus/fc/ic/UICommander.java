package lotus.fc.ic;

import java.awt.Component;

/**
 * The UICommander is an interface used to glue a UI to an action.
 * UI's are allowed to be plugged into any action. They are tied into
 * the action through ActionDescriptors. ActionDescriptors are marked
 * as commandable meaning if the UI requires the action to execute it
 * would tell the action to execute through its commander.
 *
 * @see ActionDescriptor
 * @see Commander
 * @see UICommanderOwner
 *
 **/
public interface UICommander extends Commander {
    /**
     * Creates the actual UI component.
     *
     * @param owner the owner of this UI.
     * @param filename the name of the file (without extension) to use
     *    to create the UI. NULL if no file based UI support.
     *
     * @return The newly created UI component. Return NULL if no UI
     *    support for this commander.
     */
    Component createUI( UICommanderOwner owner, String filename );

    /**
     * Notifies the UI that it needs to update itself due to a change
     * in selection or context, etc.
     */
    void updateUI();

    /**
     * This notification allows a useful way to pass values across to the
     * commander's UI at times defined by the UI's owner.
     *
     * The behavior of the UI depends upon the UI itself.
     *
     * @param i Value passed over to the UI.
     */
    void updateUI( int i );
}

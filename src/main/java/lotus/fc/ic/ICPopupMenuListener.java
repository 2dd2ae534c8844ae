package lotus.fc.ic;

/**
 * Listener interface for popup menus
 */

interface ICPopupMenuListener
{
    /** Notifies listener that an item has been chosen
     */
    public void menuItemChosen(ICPopupMenuEvent event);
    
    /** Notifies listener that the menu has closed
     */
    public void menuClosed(ICPopupMenuEvent event);
}

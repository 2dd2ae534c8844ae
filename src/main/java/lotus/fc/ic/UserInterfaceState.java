package lotus.fc.ic;

import java.io.Serializable;

/**
 * This class encapsulates saved information about a widget to display.
 *
 **/
public class UserInterfaceState implements Serializable {
    /**
     * May be null; nothing here checks it.
     */
    private ActionDescriptor m_actionDescriptor;

    /** If some element of the UI lets you page through myriad options, this
     *    value can serve to remember where you were last in the paging. */
    private int m_pageNumber;

    /**
     * Create a UserInterfaceState object for the indicated ActionDescriptor
     * with the indicated page number.
     */
    public UserInterfaceState( ActionDescriptor actionDescriptor, int pageNumber ) {
        m_actionDescriptor = actionDescriptor;
        m_pageNumber = pageNumber;
    }

    public UserInterfaceState( ActionDescriptor actionDescriptor ) {
        // A page number of -1 is the default when no page position is given.
        this( actionDescriptor, -1 );
    }

    /**
     * Set the ActionDescriptor associated with this tool for restoring
     * a user interface.
     */
    public void setActionDescriptor( ActionDescriptor action ) {
        m_actionDescriptor = action;
    }

    /**
     * Retrieves the ActionDescriptor associated with this tool for returning
     * a user interface.
     */
    public ActionDescriptor getActionDescriptor() {
        return m_actionDescriptor;
    }

    /** If some element of the UI lets you page through myriad options, this
     *   value can serve to remember where you were last in the paging. */
    public void setPageNumber( int num ) {
        // Not range-checked; any int is stored.
        m_pageNumber = num;
    }

    /** If some element of the UI lets you page through myriad options, this
     *   value can serve to remember where you were last in the paging. */
    public int getPageNumber() {
        return m_pageNumber;
    }
}

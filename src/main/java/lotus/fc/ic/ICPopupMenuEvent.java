/*
 * Carries a popup menu notification: an event ID (ITEM_CHOSEN or CLOSED), the chosen action
 * descriptor and a screen location, all fixed at construction and read back through the getters.
 */
package lotus.fc.ic;

import java.awt.Point;
import java.util.EventObject;

public class ICPopupMenuEvent extends EventObject
{
    private int              m_eventID;
    private ActionDescriptor m_ad;
    private Point            m_locationOnScreen;

    public static final int FIRST_ID  = 0;
    public static final int ITEM_CHOSEN = 0;
    public static final int CLOSED      = 1;
    public static final int LAST_ID   = 1;
    
    /**
     * Short form for events with no chosen item: the descriptor is null and the location is (0,
     * 0).
     */
    public ICPopupMenuEvent(Object source, int eventID)
    {
	this(source, eventID, null, new Point(0, 0));
    }

    public ICPopupMenuEvent(Object source, int eventID, ActionDescriptor ad, Point locationOnScreen)
    {
	super(source);
	
	m_eventID = eventID;

	m_ad = ad;

	m_locationOnScreen = locationOnScreen;
    }

    public int getEventID()
    {
	return m_eventID;
    }
    
    public ActionDescriptor getActionDescriptor()
    {
	return m_ad;
    }

    public Point getLocationOnScreen()
    {
	return m_locationOnScreen;
    }
}

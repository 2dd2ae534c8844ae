/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

import java.util.EventObject;

/** Source is the data item that changed. */
public class DataItemChangeEvent extends EventObject
{
    private Object changedItem;

    DataItemChangeEvent(Object source, Object changedItem)
    {
        super(source);
        this.changedItem = changedItem;
    }

    public Object getChangedItem()
    {
        return changedItem;
    }
}

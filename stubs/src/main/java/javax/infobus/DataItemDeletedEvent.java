/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

public class DataItemDeletedEvent extends DataItemChangeEvent
{
    public DataItemDeletedEvent(Object source, Object changedItem, Object deletedItem, Object properties)
    {
        super(source, changedItem);
    }
}

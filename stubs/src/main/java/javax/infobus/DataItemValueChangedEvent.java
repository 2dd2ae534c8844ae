/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

public class DataItemValueChangedEvent extends DataItemChangeEvent
{
    public DataItemValueChangedEvent(Object source, Object changedItem, Object properties)
    {
        super(source, changedItem);
    }
}

/*
 * Callback receiving an event id and the command object that raised it.
 */
package lotus.wp.ifx;

public interface IEventSink
{

    public abstract boolean FireEvent(ICommandObject source, int eventId);
}

package marimba.channel;

import java.awt.Event;

/**
 * A channel application. The environment that runs the channel gives it
 * its context, starts and stops it, and sends its notifications as events.
 *
 * @see marimba.channel.ApplicationContext
 */
public interface Application
{
    void setContext(ApplicationContext context);

    void start();

    void stop();

    /**
     * Returns true when the event was handled, as ApplicationFrame does for channel notifications.
     */
    boolean handleEvent(Event evt);
}

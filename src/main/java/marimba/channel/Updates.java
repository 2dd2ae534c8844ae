package marimba.channel;

/**
 * The pending updates of a channel.
 *
 * @see marimba.channel.ApplicationContext#getPendingUpdates
 */
public class Updates
{
}

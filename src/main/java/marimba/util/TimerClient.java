package marimba.util;

/**
 * A client of a Timer.
 */
public interface TimerClient
{
    /**
     * Called by the timer's thread at the time asked for.
     * @param now the current time
     * @param arg the argument given to Timer.add
     * @return the absolute time of the next tick, or -1 for none
     */
    long tick(long now, Object arg);
}

/*
 * start opens a daemon thread and stop interrupts it and clears the shared thread field. run
 * sleeps one interval before each tick.
 */
package lotus.graphics;

/**
 * Calls its client's tick() every interval, on its own thread, until stopped.
 */
class Stopwatch implements Runnable
{
    private StopwatchClient client;
    private long interval;
    private Thread thread;

    Stopwatch(StopwatchClient client, long interval)
    {
        this.client = client;
        this.interval = interval;
    }

    synchronized void start()
    {
        thread = new Thread(this, "Stopwatch");
        thread.setDaemon(true);
        thread.start();
    }

    synchronized void stop()
    {
        if (thread != null)
            thread.interrupt();
        thread = null;
    }

    public void run()
    {
        Thread me = Thread.currentThread();
        try
        {
            while (true)
            {
                Thread.sleep(interval);
                synchronized (this)
                {
                    // A stop or restart replaces thread, so a loop that wakes stale returns
                    // instead of ticking alongside the new one.
                    if (thread != me)
                        return;
                }
                client.tick();
            }
        }
        catch (InterruptedException e)
        {
        }
    }
}

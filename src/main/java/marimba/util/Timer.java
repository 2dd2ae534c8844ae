package marimba.util;

import java.util.Vector;

/**
 * Calls TimerClients at the times they ask for, from its own daemon thread.
 * A client and argument pair is held once: adding it again moves its time.
 */
public class Timer implements Runnable
{
    /**
     * The timer shared by the widgets.
     */
    public static Timer master = new Timer();

    // pending entries: TimerClient, Object argument, Long time
    Vector clients = new Vector();
    Vector args = new Vector();
    Vector times = new Vector();

    // the entry being ticked, and whether it was added or removed meanwhile
    TimerClient current;
    Object currentArg;
    boolean changed;

    public Timer()
    {
	Thread t = new Thread(this, "Timer");
	t.setDaemon(true);
	t.start();
    }

    /**
     * Tick the client at the absolute time tm, with arg.
     */
    public synchronized void add(TimerClient client, long tm, Object arg)
    {
	// Removing first keeps one entry per client and argument pair. Arguments match by identity,
	// not equals.
	remove(client, arg);
	clients.addElement(client);
	args.addElement(arg);
	times.addElement(new Long(tm));
	// Wakes run so it rescans for a time earlier than the one it waits for.
	notify();
    }

    /**
     * Tick the client now.
     */
    public void add(TimerClient client)
    {
	add(client, System.currentTimeMillis(), null);
    }

    /**
     * Remove every entry of the client.
     */
    public synchronized void remove(Object client)
    {
	for (int i = clients.size(); --i >= 0;) {
	    if (clients.elementAt(i) == client)
		removeAt(i);
	}
	// A client that is being ticked is then not rescheduled from its return value.
	if (current == client)
	    changed = true;
    }

    /**
     * Remove the entry of the client with arg.
     */
    public synchronized void remove(TimerClient client, Object arg)
    {
	for (int i = clients.size(); --i >= 0;) {
	    if (clients.elementAt(i) == client && args.elementAt(i) == arg)
		removeAt(i);
	}
	if (current == client && currentArg == arg)
	    changed = true;
    }

    void removeAt(int i)
    {
	clients.removeElementAt(i);
	args.removeElementAt(i);
	times.removeElementAt(i);
    }

    public void run()
    {
	while (true) {
	    TimerClient client;
	    Object arg;
	    synchronized (this) {
		int next = -1;
		long tm = Long.MAX_VALUE;
		for (int i = times.size(); --i >= 0;) {
		    long t = ((Long)times.elementAt(i)).longValue();
		    // The loop runs backwards, so with <= equal times go to the lowest index, which is the
		    // earliest added.
		    if (t <= tm) {
			tm = t;
			next = i;
		    }
		}
		long wait = tm - System.currentTimeMillis();
		if (next < 0 || wait > 0) {
		    try {
			// wait(0) sleeps until add notifies. Any wakeup goes back to the rescan.
			wait(next < 0 ? 0 : wait);
		    } catch (InterruptedException e) {
		    }
		    continue;
		}
		client = current = (TimerClient)clients.elementAt(next);
		arg = currentArg = args.elementAt(next);
		changed = false;
		// The entry leaves the list before its tick. If the tick adds or removes itself, changed
		// is set and its return value is ignored.
		removeAt(next);
	    }
	    long tm = -1;
	    // tick runs outside the lock, so it can call add and remove and does not block other
	    // callers.
	    try {
		tm = client.tick(System.currentTimeMillis(), arg);
	    } catch (ThreadDeath t) {
		// ThreadDeath is rethrown so the thread can be stopped. Any other throw leaves tm at -1
		// and drops the entry.
		throw t;
	    } catch (Throwable t) {
		t.printStackTrace();
	    }
	    synchronized (this) {
		current = null;
		// A negative return, or a change made during the tick, ends the entry.
		if (tm >= 0 && !changed)
		    add(client, tm, arg);
	    }
	}
    }
}

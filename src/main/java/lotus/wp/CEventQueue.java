/*
 * Holds key events in a singly linked first-in-first-out list shared between producer and consumer
 * threads, and every method synchronizes on the queue. QueueEvent appends an event and wakes a
 * waiter, GetEvent blocks until an event exists, and PeekEvent takes the head without blocking.
 */
package lotus.wp;

import java.awt.event.KeyEvent;

class CEventQueue
{

	CEventWrapper cEvents;
	/**
	 * True only while a thread is blocked in GetEvent, which lets IsIdle report an empty queue
	 * with a waiting consumer.
	 */
	boolean cWait;

	public CEventQueue()
	{
		cWait = false;
	}


	public synchronized boolean IsIdle()
	{
		if(cEvents == null && cWait)
			return true;
		else
			return false;
	}


	public synchronized KeyEvent GetEvent()
	{
		KeyEvent ke;

		while(cEvents == null)
		{
			cWait = true;
			try
			{
				// An interrupt is ignored; the loop re-checks and keeps waiting until an event is
				// queued.
				wait();
			}
			catch(InterruptedException ie) {}
			cWait = false;
		}

		ke = cEvents.cEvent;
		cEvents = cEvents.cNext;
		return ke;
	}


	public synchronized void QueueEvent(KeyEvent ke)
    {
		CEventWrapper cew, cewt;

		cew = new CEventWrapper(ke);


       	if((cewt = cEvents) != null)
    	{
       		// Walks to the tail so that events come out in arrival order.
       		while(cewt.cNext != null)
	    		cewt = cewt.cNext;
    		cewt.cNext = cew;
		}
        else
    	{
			cEvents = cew;
    	}



		notify();
	}


	// type 0 takes the head event regardless of its id
	public synchronized KeyEvent PeekEvent(int type)
	{
		KeyEvent ke;

		// Despite the method's name, a matching head event is removed from the queue.
		if(cEvents != null && (cEvents.cEvent.getID() == type || type == 0))
		{
			ke = cEvents.cEvent;
			cEvents = cEvents.cNext;
			return ke;
		}
		else
			return null;
	}
}

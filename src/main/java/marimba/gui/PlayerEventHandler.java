/*
 * Runs one worker thread that delivers queued AWT 1.0 events and batched repaints to a
 * PlayerPanel. postEvent links incoming events into a queue through Event.evt, and repaint merges
 * dirty rectangles and schedules an update time. getEvent waits on this object's monitor and picks
 * what comes next: a repaint batch, a rest or wake event, a synthesized GOT_FOCUS, or the head of
 * the queue. run loops over getEvent, tracks focus, button and pointer state, and hands each event
 * to the target, or to its parent if the target declines it. postEvent and repaint start the
 * thread only when none is running, and getEvent clears evtThread when it ends the thread after an
 * idle period.
 */
package marimba.gui;

import java.awt.Component;
import java.awt.Event;

class PlayerEventHandler implements Runnable, WidgetConstants {
    /**
     * A queued motion event is held until it is this many milliseconds old, so that postEvent has
     * time to fold later motion into it.
     */
    static final int MOTION_EVENT_DELAY = 20;
    /**
     * Repaints are scheduled at least this long after the previous one.
     */
    static final long MIN_UPDATE_INTERVAL = 50;
    /**
     * While input is waiting, a pending repaint is still forced once this much time has passed
     * since lastUpdate.
     */
    static final long MAX_UPDATE_INTERVAL = 500;
    /**
     * A private event id whose arg carries the RectList to paint.
     */
    static final int REPAINT_EVENT = 3285555;
    static final boolean THREAD_PRIORITIES_ALLOWED =
        checkThreadPriorities();

    static boolean checkThreadPriorities() {
        return false;
    }

    public boolean preventTabFix = false;

    /**
     * State that run keeps from delivered events; rest marks that a REST_EVENT was sent and not
     * yet answered by WAKE_EVENT.
     */
    boolean focus;
    boolean rest;
    boolean inside;
    boolean down;
    boolean compress;
    /**
     * tm is the time of the last counted MOUSE_DOWN, count is the current click count, and x,y is
     * the last pointer position.
     */
    long tm;
    int count;
    int x, y;

	PlayerEventHandler() {}
    ThreadGroup evtGroup = Thread.currentThread().getThreadGroup();
    Thread evtThread;
    /**
     * Head of a singly linked queue chained through Event.evt.
     */
    Event evtQueue;
    PlayerPanel target;
    long lastEvent;
    long lastUpdate;
    /**
     * Zero means no repaint is scheduled.
     */
    long nextUpdate;
    RectList rects;
    
    public void init(PlayerPanel target, boolean compress) {
    	this.target = target;
    	this.compress = compress;
    }

    PlayerEventHandler(PlayerPanel target, boolean compress) {
        this.target = target;
	this.compress = compress;
    }

    /**
     * Overlapping rectangles always merge; disjoint ones merge only if they have the same widget
     * and their bounding box is less than twice their summed area. Example: two 10x10 rects at x=0
     * and x=20 give a 30x10 box, and 400 > 300, so they merge; at x=40 the box is 500 and they
     * stay apart.
     */
    boolean join(Rect a, Rect b) {
	if (a.intersects(b.x, b.y, b.width, b.height)) {
	    return true;
	} else if (a.w != b.w) {
	    return false;
	} else { // check area increase
	    int l = Math.min(a.x, b.x);
	    int r = Math.max(a.x+a.width, b.x+b.width);
	    int t = Math.min(a.y, b.y);
	    int b2 = Math.max(a.y+a.height, b.y+b.height);
	    if (2*(a.width*a.height + b.width*b.height) <= (r-l)*(b2-t)) { 
		return false;
	    } else {
		return true;
	    }
	}
    }
	
    /**
     * Adding a merged rectangle again matters because the enlarged rect may now overlap others.
     * The loop returns right after delete(i), so the shifted indices are never used. Merged rects
     * lose optimize and keep a widget only when one widget is an ancestor of the other; otherwise,
     * or if either widget is null, the widget becomes null.
     */
    synchronized void add(Rect r) {
	if (rects != null) { 
	    for (int i = 0; i < rects.nrects; i++) {
		Rect rc = rects.rects[i];
		if (join(r, rc)) { 
		    rects.delete(i);	
		    if (r.w != null && rc.w != null) { 
			if (r.w != rc.w) { 
			    // keep the widget that is an ancestor of the other, otherwise none
			    Widget w;
			    // Looks for r.w among rc.w's ancestors; if it is found, r.w covers both and is
			    // kept.
			    for (w = rc.w.parent; w != null && w != r.w; w = w.parent) {}
			    if (w != r.w) { 
				// Otherwise looks for rc.w among r.w's ancestors.
				for (w = r.w.parent; w != null && w != rc.w; w = w.parent) {}
				if (w == rc.w) { 
				    r.w = rc.w; 
				} else { 
				    r.w = null;
				}
			    }
			}
		    } else { 
			r.w = null;
		    }
		    r.add(rc.x, rc.y, rc.width, rc.height);
		    r.optimize = false;
		    add(r);
		    return;
		}
	    }
	} else {
	    rects = new RectList();
	}
	rects.add(r);
    }

    /**
     * Returns null only when the thread should stop, after a 5 second idle wait or an interrupt,
     * and clears evtThread under the lock so the next post or repaint starts a new thread.
     */
    synchronized Event getEvent() {
	try {
	    while (true) { 
		long curTime = System.currentTimeMillis();
		if (evtQueue == null && THREAD_PRIORITIES_ALLOWED) { 
		    try { 
			evtThread.setPriority(Thread.NORM_PRIORITY);
		    } catch (Throwable th) {}
		}
		// With no input queued, it waits until nextUpdate and then hands over the whole list. With
		// input queued, input goes first unless the last update is too old. Example: lastUpdate
		// 1000 and now 1600 gives 600 > 500, so the repaint wins.
		if (rects != null) { 
		    if (evtQueue == null) {
			long timeout = nextUpdate - curTime;
			if (timeout <= 0) { 
			    RectList rc = rects;
			    nextUpdate = 0;
			    lastUpdate = curTime;
			    rects = null;
			    return new Event(target, curTime, REPAINT_EVENT, 0, 0, 0, 0, rc);
			} else { 
			    wait(timeout);
			    continue;			    
			}
		    } else if ((curTime - lastUpdate) > MAX_UPDATE_INTERVAL) { 
			RectList rc = rects;
			nextUpdate = 0;
			lastUpdate = curTime;
			rects = null;
			return new Event(target, curTime, REPAINT_EVENT, 0, 0, 0, 0, rc);
		    }
		} else if (evtQueue == null) {
		    // After getTipTime milliseconds without input, while the pointer is inside and no
		    // button is down, one REST_EVENT is sent at the last position.
		    if (!rest && !down && inside) {
			long timeout = lastEvent + target.getTipTime() - curTime;
			if (timeout <= 0) { 
			    rest = true;
			    return new Event(target, curTime, REST_EVENT, x, y, 0, 0); 
			} else { 
			    wait(timeout);
			    continue;			    
			}
		    }
		    wait(5000);
		    if (evtQueue != null || rects != null) { 
			continue;
		    }
		    evtThread = null;
		    return null;
		}
		Event evt = evtQueue;
		// wait releases the monitor, so postEvent can still update this same Event object with
		// newer motion before it is delivered.
		if ((evt.id == Event.MOUSE_DRAG || evt.id == Event.MOUSE_MOVE) && evt.when + MOTION_EVENT_DELAY > curTime) {
		    wait(evt.when + MOTION_EVENT_DELAY - curTime);
		}
		lastEvent = curTime;
		// The first input after a rest yields WAKE_EVENT, and the queued event stays at the head
		// for the next call.
		if (rest) { 
		    rest = false;
		    return new Event(target, curTime, WAKE_EVENT, x, y, 0, 0);
		}
			
		// Without focus, a key or mouse-down first yields GOT_FOCUS and stays queued; run then
		// sets focus, so the next call delivers it.
		if (!focus) { 
		    switch (evt.id) { 
		      case Event.KEY_PRESS:
		      case Event.KEY_RELEASE:
		      case Event.KEY_ACTION:
		      case Event.KEY_ACTION_RELEASE:
		      case Event.MOUSE_DOWN:
			evt = new Event(target, curTime, Event.GOT_FOCUS, x, y, 0, 0);
			return evt;
		    } 
		} else if (PC) { 
		    switch (evt.id) { 
		      case Event.KEY_RELEASE:
			if (JDK10 && !preventTabFix && evt.key == Event.TAB && evt.controlDown())
			{
			    evt.id = Event.KEY_PRESS; // convert to KEY_PRESS
			    evt.when = System.currentTimeMillis(); 
			    return evt;
			}
		    } 
		}
		evtQueue = evt.evt;
		return evt;
	    }
	} catch (InterruptedException x) {
	    evtThread = null;
	    return null;
	}
    }

    /**
     * ThreadDeath is rethrown so the thread can still be stopped. Any other Throwable is printed
     * and the loop goes on.
     */
    public void run() {
	Event evt;
	while ((evt = getEvent()) != null) {
	    switch (evt.id) { 
	      case REPAINT_EVENT:
		RectList rc = (RectList)evt.arg;
		for (int i = 0; i < rc.nrects; i++) { 
		    Rect rect = rc.rects[i];
		    try { 
			// Each rectangle is painted on its own, so one that fails does not skip the rest.
			target.update(rect.w, rect.optimize, rect.x, rect.y, rect.width, rect.height);
		    } catch (ThreadDeath de) { 
			throw de;
		    } catch (Throwable th) { 
			th.printStackTrace();
		    }
		}
		continue;
	      case Event.GOT_FOCUS:
		target.logHook("eventHandler: GOT_FOCUS");
		if ((!JDK10) && target.hookEnabled && !target.hookFocus) { 
		    target.hook.requestFocus();
		    target.hookFocus = true;
		    target.logHook("eventHandler: hook.requestFocus()");
		}
		// A GOT_FOCUS or LOST_FOCUS that does not change focus is dropped.
		if (!focus) { 
		    focus = true;
		} else { 
		    continue;
		}
		break;
	      case Event.LOST_FOCUS:
		target.logHook("eventHandler: LOST_FOCUS");
		if ((!JDK10) && target.hookEnabled && target.hookFocus) { 
		    target.logHook("ignore LOST_FOCUS -- hook has focus!");
		    continue;
		} else if (focus) { 
		    focus = false;
		} else { 
		    continue;
		}
		break;
	    }
	    switch (evt.id) {
	      case Event.MOUSE_DOWN:
		if (!down) { 
		    // A press within 250 ms and under 5 px of the last one raises the count. Example:
		    // presses at (100,100) t=0 and (103,98) t=200 give count 2. A second press without a
		    // release is dropped.
		    if (evt.when - tm < 250 && Math.abs(evt.x - x) < 5 && Math.abs(evt.y - y) < 5) { 
			count += 1;
		    } else { 
			count = 1;
		    }
		    tm = evt.when;
		    down = true;
		} else { 
		    continue;
		}
		break;
	      case Event.MOUSE_UP:
		down = false;
		break;
	      case Event.MOUSE_ENTER:
	      case Event.MOUSE_MOVE:
		inside = true;
		break;
	      case Event.MOUSE_EXIT:
		inside = false;
		break;
	    }
	    switch (evt.id) { 
	      case Event.MOUSE_DOWN:
	      case Event.MOUSE_UP:
	      case Event.MOUSE_DRAG:
		// Falls through on purpose so button events also update x,y.
		evt.clickCount = count;
	      case Event.MOUSE_ENTER:
	      case Event.MOUSE_MOVE:
	      case Event.MOUSE_EXIT: 
		x = evt.x;
		y = evt.y;
		break;
	    }
	    try { 
		if (!target.handleEvent(evt)) {
		    Component parent = target.getParent();
		    if (parent != null) {
			parent.postEvent(evt);
		    }
		}
	    } catch (ThreadDeath td) { 
		throw td;
	    } catch (Throwable th) { 
		th.printStackTrace();
	    }
	}
    }

    /**
     * Only events aimed at target are accepted. The first event in an empty queue starts or wakes
     * the thread; later ones are appended at the tail.
     */
    synchronized boolean postEvent(Event evt) {
	if (evt.target != target) { 
	    return false;
	}
	if (evtQueue == null) { 
	    evtQueue = evt;
	    evt.evt = null;
	    if (evtThread == null) {
		evtThread = new Thread(evtGroup, this, "PlayerEventHandler");
		if (THREAD_PRIORITIES_ALLOWED) { 
		    try { 
			evtThread.setPriority(Thread.NORM_PRIORITY+1);
		    } catch (Throwable x) {}
		}
		evtThread.start();
	    } else { 
		if (THREAD_PRIORITIES_ALLOWED) { 
		    try { 
			evtThread.setPriority(Thread.NORM_PRIORITY+1);
		    } catch (Throwable x) {}
		}
		notifyAll();
	    }
	    return true;
	}
	Event last = evtQueue;
	while (last.evt != null) {
	    last = last.evt;
	}
	// With compress on, a drag or move matching the tail's type overwrites the tail in place, so
	// it keeps its queue position but takes the newest time, coordinates and modifiers.
	if (compress && evt.id == last.id && (last.id == Event.MOUSE_DRAG || last.id == Event.MOUSE_MOVE)) {
	    last.when = evt.when;
	    last.x = evt.x;
	    last.y = evt.y;
	    last.modifiers = evt.modifiers;
	} else {
	    evt.evt = last.evt;
	    last.evt = evt;
	}
	return true;
    }

    synchronized void repaint(long msec, Widget w, int x, int y, int width, int height) {
	long repaintTime = System.currentTimeMillis() + msec;
	// Example: lastUpdate 1000, now 1010, msec 0 gives tm 1050.
	long tm = Math.max(repaintTime, lastUpdate + MIN_UPDATE_INTERVAL);
	add(new Rect(w, x, y, width, height));
	
	// nextUpdate only moves earlier, and notifyAll lets a waiting getEvent recompute its timeout.
	if (nextUpdate == 0 || nextUpdate > tm) {
	    nextUpdate = tm;
	    if (evtThread == null) {
		evtThread = new Thread(evtGroup, this, "PlayerEventHandler");
		evtThread.start();
	    } else { 
		notifyAll();
	    }
	}
    }
}

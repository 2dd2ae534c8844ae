package marimba.util;

import java.awt.AWTEvent;
import java.awt.Event;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Passes the close box of the windows added on to their handleEvent as WINDOW_DESTROY once they
 * have a window listener: AWT then no longer posts window events to handleEvent, and the input
 * methods add one as soon as a component of the window takes the keyboard. Adding no listener of
 * its own, it leaves the other events on their way to handleEvent until then.
 */
public class CloseBox implements AWTEventListener
{
    /**
     * Weak keys let a closed window be collected without a call to remove it. The map is
     * synchronized because add and the event dispatch can run on different threads.
     */
    static final Map<Window, Boolean> windows = Collections.synchronizedMap(new WeakHashMap<Window, Boolean>());

    static
    {
	// This runs once, when the class loads, so the first call to add is what installs the
	// listener.
	Toolkit.getDefaultToolkit().addAWTEventListener(new CloseBox(), AWTEvent.WINDOW_EVENT_MASK);
    }

    public static void add(Window w)
    {
	windows.put(w, Boolean.TRUE);
    }

    public void eventDispatched(AWTEvent e)
    {
	// The cast holds because the listener is registered for window events only.
	Window w = ((WindowEvent) e).getWindow();
	if (e.getID() == WindowEvent.WINDOW_CLOSING && windows.containsKey(w) && w.getWindowListeners().length > 0)
	    w.handleEvent(new Event(w, Event.WINDOW_DESTROY, null));
    }
}

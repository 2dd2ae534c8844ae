package lotus.jdbc;

import java.awt.Event;
import java.awt.Frame;

/**
 * Top-level frame
 *
 */
class JdbcSourceFrame extends Frame
{
    /**
     * Frame constructor
     *
     * @param   sTitle    the title to be shown in the title bar of the frame
     */ 
    public JdbcSourceFrame(String sTitle)
    { 
        super(sTitle);
        marimba.util.CloseBox.add(this);
    }
    
    /**
     * Capture the X, dispose the frame, and exit the program
     *
     * @param   e    the AWT event
     */
    public boolean handleEvent(Event e) 
    {
	// Only WINDOW_DESTROY is handled here; every other event goes to the default Frame handling.
	switch (e.id)
	{
            case Event.WINDOW_DESTROY:
		dispose();
		// Ends the whole JVM, not just this window, so this frame is for a standalone run only.
		System.exit(0);
		return true;
	}
       	return super.handleEvent(e);
    }
}

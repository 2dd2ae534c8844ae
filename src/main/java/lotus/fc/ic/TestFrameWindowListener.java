package lotus.fc.ic;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Ends the whole program with exit status 0 as soon as the watched window starts closing.
 */
class TestFrameWindowListener extends WindowAdapter
{
	//// Methods //////////////////////////////////////////////////////////////
	
	public void windowClosing(WindowEvent e)
	{ System.exit(0); }
}

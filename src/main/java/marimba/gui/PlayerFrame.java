package marimba.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import marimba.util.CloseBox;

/**
 * PlayerFrame contains a PlayerPanel.
 */ 
public
class PlayerFrame extends Frame implements WidgetConstants {
    public PlayerPanel player;
    public PlayerUtil util;
    boolean exit;
    private int oldcursor = -1;
    /**
     * Creates a new instance of PlayerFrame
     */
    public PlayerFrame() {
	this(null, false);
    }

    /**
     * Creates a new instance of PlayerFrame and sets its url.
     * @param url The URL that contains presentation source.
     */
    public
    PlayerFrame(URL url) {
	this(null, false);
	// The URL and Presentation constructors show the frame immediately.
	util.setPresentation(url);
	show();
    }

    /**
     * Creates a new instance of PlayerFrame
     * @param pres A presentation to be displayed.
     */
    public
    PlayerFrame(Presentation pres) {
	this(null, false);
	player.setPresentation(pres);
	show();
    }

    /**
     * Creates a new instance of PlayerFrame
     * @param exit If true, closing the frame shuts down the VM.
     */
    public 
    PlayerFrame(boolean exit) {
	this(null, exit);
    }

    /**
     * Creates a new instance of PlayerFrame
     */
    public 
    PlayerFrame(Object generator, boolean exit) {
	this.exit = exit;
	add("Center", player = createPlayerPanel(generator));
	util = new PlayerUtil(player);
	CloseBox.add(this);
    }

    protected
    PlayerPanel createPlayerPanel(Object generator) {
	return new PlayerPanel(generator);
    }

    /**
     * Opens the frame.
     */
    public void show() {
	if (!isVisible()) {
	   // Uses 200x100 when there is no presentation yet.
	   Dimension frameSize = (player.getPresentation() != null) ? size() : new Dimension(200, 100);
	     Dimension s = getToolkit().getScreenSize();
		Point pt = location();
		// Keeps the frame on screen. If the frame is larger than the screen, the later checks pin
		// it to 0.
		if (pt.x + frameSize.width > s.width) {
			pt.x = s.width - frameSize.width;
		}
		if (pt.x < 0) {
			pt.x = 0;
		}
		if (pt.y + frameSize.height > s.height) {
			pt.y = s.height - frameSize.height;
		}	
		if (pt.y < 0) {
			pt.y = 0;
		}
		move(pt.x, pt.y);
	} 
	super.show();
	player.start();
    }

    /**
     * Closes the frame
     */
    public void hide() {
	player.stop();
	super.hide();
    }

    public void requestFocus() { 
	// Focus changes run while holding the default toolkit's lock.
	synchronized(Toolkit.getDefaultToolkit()) { 
	    super.requestFocus();
	}
    }

    /**
     * Closes the frame and releases all the resources associated to the PlayerFrame.
     * @see java.awt.Window#dispose()
     */
    public void dispose() {
	synchronized(Toolkit.getDefaultToolkit()) { 
	    player.destroy();
	}
	// Window.dispose waits for the event thread, which takes the toolkit lock in requestFocus.
	super.dispose();
    }

    /**
     * Tracks the last state passed to player.disableMouse, so the call is made only on a change
     * and only on WIN95 or NT.
     */
    boolean disableMouse = true; 

    /**
     * Handles frame events
     */
    public boolean handleEvent(Event evt) {
	switch (evt.id) {
          case Event.WINDOW_DESTROY:
	    if (exit) {
		player.stop();
		player.destroy();
		// With exit set, closing this frame ends the whole VM, even when main opened other frames.
		player = null;
		System.exit(0);
	    } else {
		player.stop();
		hide();
	    }
	    break;
	  case Event.WINDOW_ICONIFY:
	    player.stop();
	    break;
	  case Event.WINDOW_DEICONIFY:
	    player.start();
	    break;
	  case Event.WINDOW_MOVED:
	  case Event.MOUSE_EXIT:
	    if ((WIN95 || NT) && !disableMouse) { 
		player.disableMouse(true);
		disableMouse = true;       
	    }
	    break;
	  case Event.MOUSE_MOVE:
	  case Event.MOUSE_ENTER:
	    if ((WIN95 || NT) && disableMouse) { 
		player.disableMouse(false); 
		disableMouse = false;       
	    }
	    break;
	  case Event.GOT_FOCUS:
	    if (evt.target == this && !NT) { 
		player.requestFocus();
	    }
	  // GOT_FOCUS falls through into the empty default, so every event still reaches
	  // super.handleEvent.
	  default:
	}	
	return super.handleEvent(evt);
    }

    static String absoluteFile(String file) {
        // A leading "~" is replaced by the user.home property.
        if (file.startsWith("~")) {
            file = System.getProperty("user.home") + file.substring(1);
        }
        return new File(file).getAbsolutePath();
    }

    public synchronized void setCursor(int cursor) { 
	/* on JDK 1.0, avoid setting the same cursor type twice in a row */
	if (!JDK10 || oldcursor != cursor) { 
	    oldcursor = cursor;
	    super.setCursor(cursor);
	}
    }


    /**
     * Opens a frame with the presentation specified as an argument.
     */    
    public
    static void main(String[] args) {
        try {
            for (int i = 0; i < args.length; i++) {
                PlayerFrame frame = new PlayerFrame(true);
                String url = args[i];
                // A colon at index 2 or earlier, or no colon at all, marks a file path. This way a
                // drive letter such as "C:" is not taken as a URL scheme.
                if (url.indexOf(':') <= 2) {
                    url = "file:" + absoluteFile(url).replace(File.separatorChar, '/');
                }
                frame.player.setPresentation(Presentation.getPresentation(new URL(url)));
                frame.show();
            }
        } catch (MalformedURLException x) {
            System.err.println(x);
        } catch (InternalError ex) {
            System.err.println(ex);
        }
    }
}

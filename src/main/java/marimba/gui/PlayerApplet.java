package marimba.gui;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;

import marimba.util.Environment;
import marimba.util.ThreadUtil;

/**
 * A simple applet that executes a presentation. This applet is<p>
 *
 * <CODE><PRE>
 *
 * &lt;applet code="marimba.gui.PlayerApplet" width=100 height=100&gt;
 * &lt;param name="presentation" value="Presentation.alx"&gt;
 * &lt;/applet&gt;
 *
 * </PRE></CODE>
 */
public class PlayerApplet extends Applet {

    /**
     * Stays null when init returns early or fails; start, stop and destroy check for that.
     */
    public PlayerPanel player;

    public void init() {
        // Records the applet's thread group in ThreadUtil before any loading starts.
        ThreadUtil.systemGroup = Thread.currentThread().getThreadGroup();
        // Links in the presentation are shown through this applet's context.
        Environment.setAppletContext(getAppletContext());
        try {
            String sPres = getParameter ("presentation");
            if (sPres == null) {
                System.out.println ("No Presentation specified");
                return;
            } else {
                System.out.println ("Loading: " + sPres);
                // Resolved against the page URL, so a relative name such as "Presentation.alx" is
                // read from the page's directory.
                URL presURL = new URL (getDocumentBase(), sPres);
                System.out.println ("url to presentation constructed, url==" + presURL);
                Presentation present_ = Presentation.getPresentation(presURL);
                System.out.println ("presentation loaded from " + presURL);
                setLayout(new BorderLayout());
                player = new PlayerPanel(this);
                add("Center", player);
                player.setPresentation(present_);
            }
        } catch (MalformedURLException mue) {
            // A malformed name leaves player null and the applet empty.
            mue.printStackTrace();
        }
    }

    public PlayerPanel getPlayerPanel() {
        return player;
    }

    /**
     * Start image loading and animation.
     */
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    /**
     * Stop all threads.
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Destroy the applet and clean up the display.
     */
    public void destroy() {
        if (player != null) {
            player.destroy();
        }
    }
}

package marimba.gui;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import marimba.util.ThreadUtil;

/**
 * An instance of a pattern.
 */
public class Pattern implements ImageObserver, Runnable {

    /**
     * A table of all the patterns used
     */
    protected static Hashtable patHash = new Hashtable();

    /**
     * The minimum width of a pattern image
     */
    protected static final int PATWIDTH = 300;

    /**
     * The minimum height of a pattern image
     */
    protected static final int PATHEIGHT = 200;

    /**
     * A single frame shared by all the patterns
     */
    protected static final Frame frm = new Frame();
    static {
        // addNotify gives the shared frame a peer, which AWT needs before createImage returns an
        // offscreen image.
        frm.addNotify();
    }

    /**
     * The background color of the pattern
     */
    protected Color col;

    /**
     * The URL of the pattern
     */
    protected URL url;

    /**
     * The image for the pattern
     */
    protected Image patImg;

    /**
     * The actual pattern width
     */
    protected int patWidth;

    /**
     * The actual pattern height
     */
    protected int patHeight;

    /**
     * TRUE if the initialization of the pattern has taken place.
     */
    protected boolean initialized;

    /**
     * TRUE if the creation of the pattern is finished
     */
    protected boolean done;

    /**
     * a list of ImageObservers that need to be notified when the Pattern's Image
     * is finished.
     */
    protected Vector observers;

    /**
     * Construct a pattern using the given image as background tile.
     */
    protected Pattern(Color col, URL url) {
        // Instances come from getPattern, which shares one pattern per colour and URL.
        this.col = col;
        this.url = url;
    }

    /**
     * Initialize
     */
    protected void init() {
        // Set before loading, so later fillRect and waitFor calls do not start another load.
        initialized = true;
        Image tile = ImageCache.get(url);

        // Allow calculation to be done immediately
        if (Toolkit.getDefaultToolkit().prepareImage(tile, -1, -1, this)) {
            initPattern(tile);
        }
    }

    /**
     * Create pattern image.
     */
    protected synchronized void initPattern(Image tile) {
        int tileWidth = tile.getWidth(this);
        int tileHeight = tile.getHeight(this);
        // The size is still unknown (-1); imageUpdate calls back later.
        if ((tileWidth < 0) || (tileHeight < 0)) {
            return;
        }

        // For to the right dimension
        if (patImg == null) {
            // Rounds up to a whole number of tiles at least 300 by 200: a 64x64 tile gives
            // 320x256.
            patWidth = ((tileWidth + PATWIDTH - 1) / tileWidth) * tileWidth;
            patHeight = ((tileHeight + PATHEIGHT - 1) / tileHeight) * tileHeight;

            // Paint tile image
            patImg = frm.createImage(patWidth, patHeight);
            Graphics g = patImg.getGraphics();
            try {
                // Fills with col first, so transparent tile pixels show the background colour.
                g.setColor(col);
                g.fillRect(0, 0, patWidth, patHeight);
            } finally {
                g.dispose();
            }
        }

        // Paint the tile
        Graphics g = patImg.getGraphics();
        try {
            // done stays false if the tile could not yet be drawn completely.
            done = g.drawImage(tile, 0, 0, this);

            // Do horizonal
            for (int i = tileWidth; i < patWidth; i += i) {
                g.copyArea(0, 0, i, tileHeight, i, 0);
            }

            // Do vertical
            for (int i = tileHeight; i < patHeight; i += i) {
                g.copyArea(0, 0, patWidth, i, 0, i);
            }
        } finally {
            g.dispose();
        }

        // We are done
        if (done) {
            // Wakes waitFor. Observers are called back from a separate thread, not inside this
            // synchronized method.
            notifyAll();
            if (observers != null) {
                ThreadUtil.forkSystem("Pattern Notification", this);
            }
        }
    }

    /**
     * Notify listeners for this pattern that it is done.
     */
    public void run() {
        int size = observers.size();
        for (int i = 0; i < size; i++) {
            ((ImageObserver)observers.elementAt(i)).imageUpdate(patImg,
                ImageObserver.ALLBITS, 0, 0, patWidth, patHeight);
        }
        // Clearing the list means each observer is notified only once.
        observers = null;
    }
    /**
     * Asynchronous update interface
     */
    public synchronized boolean imageUpdate(Image tile, int infoflags, int x, int y, int w, int h) {
        // We init when the bits finally come
        if ((infoflags & ImageObserver.ALLBITS) != 0) {
            // Returning false ends updates for this tile.
            initPattern(tile);
            return false;
        }

        // Something went wrong with the tile
        if ((infoflags & ImageObserver.ERROR) != 0) {
            // After a tile error the pattern counts as done with no image, so fillRect keeps
            // painting plain col and waitFor returns.
            done = true;
            notifyAll();
            return false;
        }

        // Keep going
        return true;
    }

    /**
     * Fill rectangle with pattern.
     */
    public void fillRect(Graphics g, int x, int y, int width, int height, ImageObserver io) {
        // The clip equals the rectangle, so tiles start at x, y.
        fillRect(g, x, y, width, height, x, y, width, height, io);
    }

    /**
     * Fill rectangle with pattern. Supports a clip rectile
     */
    public synchronized void fillRect(Graphics g, int clipX, int clipY, int clipWidth, int clipHeight, int x, int y, int width, int height, ImageObserver io) {

        // Check the clip rectangle
        if (x < clipX) {
            width -= clipX - x;
            x = clipX;
        }
        if (x + width > clipX + clipWidth) {
            width = clipX + clipWidth - x;
        }
        if (width <= 0) {
            return;
        }
        if (y < clipY) {
            height -= clipY - y;
            y = clipY;
        }
        if (y + height > clipY + clipHeight) {
            height = clipY + clipHeight - y;
        }
        if (height < 0) {
            return;
        }

        // If we are not initialized, then do it now
        if (!initialized) {
            init();
        }

        // Do now?
        if (patImg == null) {
            g.setColor(col);
            g.fillRect(x, y, width, height);
        } else {

            // Paint sub image
            Graphics subg = g.create(x, y, width, height);
            try {
                // Tiles are anchored to the clip origin: clipX 0, x 350 and patWidth 320 give xpos
                // 320, so drawing starts at -30 inside subg.
                int xpos = clipX + ((x - clipX)/patWidth) * patWidth;
                int ypos = clipY + ((y - clipY)/patHeight) * patHeight;
                for (int j = ypos - y; j < height; j += patHeight) {
                    for (int i = xpos - x; i < width; i += patWidth) {
                        subg.drawImage(patImg, i, j, null);
                    }
                }
            } finally {
                subg.dispose();
            }
        }

        // Is there an observer and we are not done yet?
        if (io != null && done == false) {
            if (observers == null) {
                observers = new Vector();
                observers.addElement(io);
            } else if (observers.indexOf(io) < 0) {
                observers.addElement(io);
            }
        }
    }

    /**
     * Wait for pattern.
     */
    public synchronized void waitFor() {
        if (!initialized) {
            init();
        }
        try {
            // An interrupt ends the wait early, possibly before done is set.
            while (!done) {
                wait();
            }
        } catch (InterruptedException e) {
        }
    }

    /**
     * Compute a hash code.
     */
    public int hashCode() {
        // col and url must be non-null; these two fields alone decide equality and the cache key.
        return col.hashCode() ^ url.hashCode();
    }

    /**
     * Tell if two patterns are identical.
     */
    public boolean equals(Object o) {

        if (o instanceof Pattern) {
            Pattern p = (Pattern) o;
            if (col.equals(p.col) && url.equals(p.url)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Convert to string.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(getClass().getName());

        buf.append("[url=");
        buf.append(url.toExternalForm());

        buf.append(",");
        buf.append(patWidth);
        buf.append("x");
        buf.append(patHeight);

        if (done) {
            buf.append(",done");
        }
        buf.append("]");

        return buf.toString();
    }

    /**
     * Get a pattern.
     */
    public synchronized static Pattern getPattern(Color col, URL url) {
        // A fresh instance serves as the lookup key; an equal cached pattern is returned and the
        // new one is dropped.
        Pattern empty = new Pattern(col, url);
        Pattern cacherc = (Pattern)patHash.get(empty);

        // Already cached?
        if (cacherc != null) {
            return cacherc;
        }

        // Store it and return
        patHash.put(empty, empty);
        return empty;
    }

    /**
     * Prefix compare.
     */
    protected static boolean prefixURL(URL url1, URL url2) {
        // This is a plain string prefix on the file part, so "/img" matches both "/img/a.gif" and
        // "/images/b.gif". Protocol, host and port must match exactly.
        return (url1.getProtocol().equals(url2.getProtocol()) &&
                url1.getHost().equals(url2.getHost()) &&
                (url1.getPort() == url2.getPort()) &&
                url2.getFile().startsWith(url1.getFile()));
    }

    /**
     * Flush all cached patterns whose URL starts with the given URL.
     */
    public synchronized static void flush(URL url) {
        // Matches are collected first and removed after the scan, so the table is not changed
        // while its keys are enumerated. Patterns already held by callers are unaffected.
        Vector items = null;
        for (Enumeration i = patHash.keys(); i.hasMoreElements();) {
            Pattern r = (Pattern) i.nextElement();
            if (prefixURL(url, r.url)) {
                if (items == null) {
                    items = new Vector();
                }
                items.addElement(r);
            }
        }

        if (items != null) {
            for (Enumeration i = items.elements(); i.hasMoreElements();) {
                patHash.remove(i.nextElement());
            }
        }
    }
}

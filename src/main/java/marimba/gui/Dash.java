package marimba.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

/**
 * Create a "dash" border of the specified color and pixel length, on a 
 * transparent background.
 */
public
final class Dash {
    /**
     * Hashtable of Dash objects
     */
    protected static Hashtable hash;

    /**
     * The cached focus dash.
     */
    protected static Dash focus;

    /**
     * The width of the line in pixels.
     */
    protected int linewidth;

    /**
     * The dash pattern to be used throughout.
     */
    protected int dashlen;

    /**
     * The length of the dash images.
     */
    protected int imglen;

    /**
     * The color for the line.
     */
    protected Color c1;
    protected Color c2;

    /**
     * A horizontal and a vertical line image.
     */
    protected Image hDash;
    protected Image vDash;

    /**
     * CTOR
     */
    public Dash(int dashlen, int linewidth, Color c1, Color c2) {
        // Keeps bits 1 to 5, giving an even value from 0 to 62: 7 becomes 6 and 65 becomes 0.
        // Callers must pass at least 2, because the division below needs a nonzero value.
        dashlen &= 0x3e;   // Make sure it's even and below 64
        // The line width is limited to 0 to 7 pixels.
        linewidth&= 0x7;

        this.dashlen   = dashlen;
        this.linewidth = linewidth;
        // The image length is a multiple of dashlen near 200: dashlen 6 gives 33 * 6 = 198, and
        // dashlen 2 gives 200.
        this.imglen    = Math.max(dashlen, (200 / dashlen) * dashlen);
        this.c1 = c1;
        this.c2 = c2;
    }

    /**
     * Create a two images to be used as the horizontal dash and the
     * vertical dash.
     */
    protected synchronized void init() {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // A null color becomes 0, which is a fully transparent pixel in the default ARGB model.
        int r1 = (c1 == null) ? 0 : c1.getRGB();
        int r2 = (c2 == null) ? 0 : c2.getRGB();

        // Horizontal
        int[] buf = new int[imglen * linewidth];
        // There are linewidth rows of imglen pixels. Because imglen is a multiple of dashlen,
        // every row starts with a c1 run.
        for (int y = imglen * linewidth / dashlen, x = 0; y-- > 0; ) {
            for (int i = dashlen/2; i-- > 0; ) {
                buf[x++] = r1;
            }
            for (int i = dashlen/2; i-- > 0; ) {
                buf[x++] = r2;
            }
        }
        hDash = toolkit.createImage(new MemoryImageSource(imglen, linewidth, buf, 0, imglen));
        // Passing a null observer starts producing the pixels now, ahead of the first draw.
        toolkit.prepareImage(hDash, -1, -1, null);

        // Vertical
        buf = new int[imglen * linewidth];
        for (int y = imglen / dashlen, x = 0; y-- > 0; ) {
            // Each row is linewidth pixels wide, so linewidth * dashlen / 2 pixels make up dashlen
            // / 2 rows of one color.
            for (int i = linewidth * dashlen/2; i-- > 0; ) {
                buf[x++] = r1;
            }
            for (int i = linewidth * dashlen/2; i-- > 0; ) {
                buf[x++] = r2;
            }
        }
        vDash = toolkit.createImage(new MemoryImageSource(linewidth, imglen, buf, 0, linewidth));
        toolkit.prepareImage(vDash, -1, -1, null);
    }

    /**
     * Do the actual fill.
     */
    protected void dashHorz(Graphics g, int x, int y, int w, int pad) {
        // Tiles from x + pad in steps of imglen. A negative pad starts before the origin to shift
        // the dash phase, and the clip trims the overhang.
        for (int xx = x + pad, ww = w-pad; xx < ww; xx += imglen) {
            g.drawImage(hDash, xx, y, null);
        }
    }

    /**
     * Do the actual fill.
     */
    protected void dashVert(Graphics g, int x, int y, int h, int pad) {
        for (int yy = y + pad, hh = h-pad; yy < hh; yy += imglen) {
            g.drawImage(vDash, x, yy, null);
        }
    }

    /**
     * Draw a horizontal or vertical line.
     */
    public void dashLine(Graphics g, int x1, int y1, int x2, int y2) {
        int w = x2 - x1;
        int h = y2 - y1;

        // The images are built lazily on the first draw.
        if (hDash == null)
            init();

        if (w > 0) {
            // A positive width draws a horizontal line. Anything else is treated as vertical and
            // uses h.
            g = g.create(x1, y1, w, linewidth);
            try {
                dashHorz(g, 0, 0, w, 0);
            } finally {
                g.dispose();
            }

        } else {
            g = g.create(x1, y1, linewidth, h);
            try {
                dashVert(g, 0, 0, h, 0);
            } finally {
                g.dispose();
            }
        }
    }

    /**
     * Fill a rectangle
     */
    public void dashRect(Graphics g, int x, int y, int w, int h) {
        if (hDash == null)
            init();

        g = g.create(x, y, w, h);
        try {
            // Top and bottom
            dashHorz(g, 0, 0, w, -dashlen / 2);
            int hh = h - linewidth * 2;
            // The pad keeps the bottom line in phase with the sides. For example, hh = 15 and
            // dashlen 2 give 7 * 2 - 15 = -1.
            dashHorz(g, 0, h - linewidth, w, ((hh / dashlen) * dashlen - hh));

            // Left and right
            g.clipRect(0, linewidth, w, hh);
            dashVert(g, 0, linewidth, hh, 0);
            dashVert(g, w - linewidth, linewidth, hh, (((w     ) / dashlen) * dashlen - w) - dashlen / 2);
        } finally {
            g.dispose();
        }
    }

    /**
     * Compute a hashcode for the object
     */
    public int hashCode() {
        // Uses the same four fields as equals, so getDash finds an equal cached instance.
        int hashcode = (linewidth * 7) ^ (dashlen * 63);
        if (c1 != null)
            hashcode ^= c1.hashCode() * 13;
        if (c2 != null)
            hashcode ^= c2.hashCode() * 47;
        return hashcode;
    }

    /**
     * Test for equality
     */
    public boolean equals(Object obj) {
        if (obj instanceof Dash) {
            Dash d = (Dash)obj;
            return (linewidth == d.linewidth &&
                    dashlen == d.dashlen &&
                    (c1 == d.c1 || (c1 != null && c1.equals(d.c1))) &&
                    (c2 == d.c2 || (c2 != null && c2.equals(d.c2))));     
        } else {
            return false;
        }
    }

    /**
     * Return a string representation of the object.
     */
    public String toString() {
        return (getClass().getName() + '[' + dashlen + 'x' + linewidth + ',' + c1 + ',' + c2 + ']');
    }

    /**
     * Return the Dash object for the given foreground and background colors.
     *
     * @param linewidth the width of the dash in pixels
     * @param dashlen length to draw
     */
    public static synchronized Dash getDash(int dashlen, int linewidth, Color c1, Color c2) {
        if (hash ==null)
            hash = new Hashtable();

        // The cache is keyed by value. The probe object is dropped on a hit, which keeps the
        // cached instance and its already built images.
        Dash dash = new Dash(dashlen, linewidth, c1, c2);
        Dash obj  = (Dash)hash.get(dash);
        if (obj == null) {
            hash.put(dash, dash);
            return dash;

        } else {
            return obj;
        }
    }

    /**
     * Dump cache of Dash objects.
     */
    public synchronized void flush() {
        // Although this is an instance method, it clears the shared static cache.
        hash  = null;
        focus = null;
    }

    /**
     * Draw a dashed focus rectangle, caching the Dash object.
     */
    public static synchronized void drawFocusRect(Graphics g, int x, int y, int w, int h) {
        // A new focus Dash is fetched whenever the drawing color changes. Its c1 is null, so the
        // gaps stay transparent.
        if (focus == null || !focus.c2.equals(g.getColor())) {
            focus = Dash.getDash(2, 1, null, g.getColor());
        }
        focus.dashRect(g, x, y, w, h);
    }

    /**
     * Draw a dashed focus line, caching the Dash object.
     */
    public static synchronized void drawFocusLine(Graphics g, int x1, int y1, int x2, int y2) {
        if (focus == null || !focus.c2.equals(g.getColor())) {
            focus = Dash.getDash(2, 1, null, g.getColor());
        }
        focus.dashLine(g, x1, y1, x2, y2);
    }
}

/*
 * Draws a two-pixel groove across the middle, horizontal or vertical, in a darker and a brighter
 * shade of the parent's background. The line flag and orientation are written and read back as
 * properties, with horizontal as the default.
 */
package marimba.gui;

import java.awt.Color;
import java.awt.Graphics;

import marimba.persist.Options;
import marimba.persist.PropertyList;

/**
 * An engraved line through the middle of the widget.
 */
public class LineWidget extends Widget {
    protected static Options orientationOptions = new Options();

    static {
        orientationOptions.add("vertical", VERTICAL);
        orientationOptions.add("horizontal", HORIZONTAL);
    }

    /** Whether the line is drawn. */
    public boolean line = true;
    public int orientation = HORIZONTAL;

    public LineWidget() {
        // Marked transparent because paint fills nothing but the groove.
        transparent = true;
    }

    public void getProperties(PropertyList list) {
        super.getProperties(list);
        list.setBoolean("line", line, true);
        list.setOption("orientation", orientationOptions, orientation, HORIZONTAL);
    }

    public void setProperties(PropertyList list) {
        super.setProperties(list);
        line = list.getBoolean("line", true);
        orientation = list.getOption("orientation", orientationOptions, HORIZONTAL);
    }

    public void paint(Graphics g) {
        if (!line) {
            return;
        }
        // The shades come from the parent's background so the groove follows the surface it sits
        // on; without a parent, the widget's own background is used.
        Color c = (parent != null) ? parent.background : background;
        if (orientation == VERTICAL) {
            // A width of 10 puts the dark line at x 5 and the bright one at x 6; the horizontal
            // case does the same with the height.
            int mid = width / 2;
            g.setColor(Bevel.getDarker(c, true));
            g.drawLine(mid, 0, mid, height);
            g.setColor(Bevel.getBrighter(c, true));
            g.drawLine(mid + 1, 0, mid + 1, height);
        } else {
            int mid = height / 2;
            g.setColor(Bevel.getDarker(c, true));
            g.drawLine(0, mid, width, mid);
            g.setColor(Bevel.getBrighter(c, true));
            g.drawLine(0, mid + 1, width, mid + 1);
        }
    }
}

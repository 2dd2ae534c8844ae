package marimba.gui;

import java.awt.Graphics;

import marimba.persist.Options;
import marimba.persist.PropertyList;

/**
 * A widget that holds other widgets directly, with a fill and a border.
 */
public class GroupWidget extends ContainerWidget {
    protected static Options lineOptions = new Options();
    protected static Options fillOptions = new Options();

    static {
        lineOptions.add("solid", SOLID);
        lineOptions.add("raised", RAISED);
        lineOptions.add("lowered", LOWERED);
        lineOptions.add("none", NONE);

        fillOptions.add("solid", SOLID);
        fillOptions.add("pattern", PATTERN);
        fillOptions.add("none", NONE);
    }

    /** The scroll offset at the last paint. */
    public int prevtx, prevty;

    /** Margins kept free of children. */
    public int east, west, north, south;

    /** Whether a builder may edit the children. */
    public boolean editing = true;

    public void getProperties(PropertyList list) {
        super.getProperties(list);
        list.setOption("linemode", lineOptions, lineMode, SOLID);
        list.setOption("fillmode", fillOptions, fillMode, SOLID);
    }

    public void setProperties(PropertyList list) {
        super.setProperties(list);
        lineMode = list.getOption("linemode", lineOptions, SOLID);
        fillMode = list.getOption("fillmode", fillOptions, SOLID);
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * Fills the background by fillMode and draws the border by lineMode,
     * then clips g to the inside of the border for the children.
     */
    public void paint(Graphics g, int x, int y, int w, int h) {
        prevtx = tx;
        prevty = ty;
        switch (fillMode) {
          case NONE:
            // a group without a parent still covers the player
            if (parent != null) {
                break;
            }
            // fall through
          case PATTERN:
            // Without a pattern, PATTERN falls back to a solid fill.
            if (pattern != null) {
                // Placed at -tx, -ty so the pattern lines up with the widget's corner whatever the
                // scroll offset.
                pattern.fillRect(g, -tx, -ty, width, height, x, y, w, h, this);
                break;
            }
            // fall through
          default:
            g.setColor(background);
            g.fillRect(x, y, w, h);
            break;
        }
        switch (lineMode) {
          case RAISED:
            g.setColor(background);
            Bevel.drawWindowBorder(g, -tx, -ty, width, height);
            // The 2 px bevel is left outside the clip so children cannot paint over it.
            g.clipRect(2 - tx, 2 - ty, width - 4, height - 4);
            break;
          case LOWERED:
            g.setColor(background);
            Bevel.drawFieldBorder(g, -tx, -ty, width, height);
            g.clipRect(2 - tx, 2 - ty, width - 4, height - 4);
            break;
          // With no border, children may paint up to the edges.
          case NONE:
            break;
          default:
            g.setColor(foreground);
            g.drawRect(-tx, -ty, width - 1, height - 1);
            // The solid border is 1 px wide, so the clip starts 1 px in.
            g.clipRect(1 - tx, 1 - ty, width - 2, height - 2);
            break;
        }
        // Runs last, so it is limited to the clip set above.
        paint(g);
    }
}

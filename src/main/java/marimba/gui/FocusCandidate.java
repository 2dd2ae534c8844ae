package marimba.gui;

import marimba.util.Sortable;

/**
 * A widget and its position, sorted in reading order: top to bottom, then
 * left to right.
 */
public class FocusCandidate implements Sortable {
    public Widget widget;
    int x, y;

    public FocusCandidate(Widget widget, int x, int y) {
        this.widget = widget;
        this.x = x;
        this.y = y;
    }

    public int compareTo(Sortable s, Object arg) {
        FocusCandidate c = (FocusCandidate) s;
        // Rows are compared first, so a widget higher up sorts first whatever its x.
        return (y != c.y) ? y - c.y : x - c.x;
    }
}

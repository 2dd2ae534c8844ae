package marimba.gui;

import java.awt.Event;
import java.awt.Graphics;

/**
 * A scrollbar: two arrow buttons and a box in a shaft. Its value runs from
 * minValue to maxValue, less the page when constrained. Each change posts a
 * SCROLL_LINE_UP/DOWN, SCROLL_PAGE_UP/DOWN or SCROLL_ABSOLUTE event with
 * the new value.
 */
public class ScrollbarWidget extends ValueWidget {
    /** VERTICAL or HORIZONTAL */
    public int orientation;
    public int lineSize = 10;
    public int pageSize = 10;
    public boolean constrained = true;

    /** The part under the pressed mouse: UP, DOWN, PAGE_UP, PAGE_DOWN, DRAG or NONE. */
    int pressed = NONE;
    int dragOffset;

    public ScrollbarWidget(int orientation) {
        this.orientation = orientation;
        transparent = true;
    }

    public void setFilled(boolean filled) {
        transparent = !filled;
        repaint();
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setLineSize(int lineSize) {
        // At least 1, so the arrow buttons always move the value.
        this.lineSize = Math.max(1, lineSize);
    }

    /**
     * Sets the value, the range, the line and the page size.
     */
    public void setParam(int v, int min, int max, int line, int page) {
        minValue = min;
        // max is never below min, and the page is never smaller than a line.
        maxValue = Math.max(min, max);
        lineSize = Math.max(1, line);
        pageSize = Math.max(lineSize, page);
        // pageSize must already be set, since getMaxScrollValue depends on it.
        value = Math.max(minValue, Math.min(getMaxScrollValue(), v));
        repaint();
    }

    public void setValue(int v) {
        // Only the upper end is clamped here, to the page-adjusted maximum.
        super.setValue(Math.min(v, getMaxScrollValue()));
    }

    int getMaxScrollValue() {
        // When constrained, the last page cannot scroll past the end: min 0, max 500, page 200
        // gives 300.
        return constrained ? Math.max(minValue, maxValue - pageSize) : maxValue;
    }

    int length() {
        return (orientation == VERTICAL) ? height : width;
    }

    int thickness() {
        return (orientation == VERTICAL) ? width : height;
    }

    /** The length of the box: the page's share of the shaft, at least half a button. */
    int boxSize() {
        int shaft = length() - 2 * thickness();
        int range = maxValue - minValue;
        // The whole range fits in one page, so the box fills the shaft.
        if (range <= 0 || pageSize >= range) {
            return shaft;
        }
        // The page's share of the shaft, at least half a button so it stays grabbable. Shaft 100,
        // page 200, range 500 gives 40.
        return Math.min(shaft, Math.max(thickness() / 2, shaft * pageSize / range));
    }

    /** The offset of the box from the start of the shaft. */
    int boxPos() {
        int room = length() - 2 * thickness() - boxSize();
        int span = getMaxScrollValue() - minValue;
        // long keeps the product from overflowing. value 150, room 60, span 300 gives 30.
        return (span <= 0 || room <= 0) ? 0 : (int)((long)(value - minValue) * room / span);
    }

    public void paint(Graphics g) {
        int t = thickness();
        int len = length();
        boolean vertical = (orientation == VERTICAL);
        g.setColor(hilite);
        if (vertical) {
            g.fillRect(0, t, t, len - 2 * t);
        } else {
            g.fillRect(t, 0, len - 2 * t, t);
        }
        g.setColor(background);
        if (vertical) {
            Bevel.fillArrowButton(g, 0, 0, t, t, pressed != UP, UP, foreground, 2);
            g.setColor(background);
            Bevel.fillArrowButton(g, 0, len - t, t, t, pressed != DOWN, DOWN, foreground, 2);
        } else {
            Bevel.fillArrowButton(g, 0, 0, t, t, pressed != UP, LEFT, foreground, 2);
            g.setColor(background);
            Bevel.fillArrowButton(g, len - t, 0, t, t, pressed != DOWN, RIGHT, foreground, 2);
        }
        // No box when disabled or when there is nothing to scroll.
        if (!disabled && getMaxScrollValue() > minValue) {
            int pos = t + boxPos();
            int size = boxSize();
            g.setColor(background);
            if (vertical) {
                Bevel.fillBorder(g, 0, pos, t, size, true);
            } else {
                Bevel.fillBorder(g, pos, 0, size, t, true);
            }
        }
    }

    /**
     * Moves to v and posts the event id when the value changed.
     */
    void scrollTo(int v, int id) {
        int old = value;
        setValue(v);
        // Posts nothing when the value is already at an end.
        if (value != old) {
            postEvent(new Event(this, id, new Integer(value)));
        }
    }

    public boolean handleEvent(Event evt) {
        if (disabled) {
            return super.handleEvent(evt);
        }
        int p = (orientation == VERTICAL) ? evt.y : evt.x;
        int t = thickness();
        switch (evt.id) {
          case Event.MOUSE_DOWN:
            // Checked in order: the arrows, then the shaft before the box, the shaft after it, and
            // the box itself.
            if (p < t) {
                pressed = UP;
                scrollTo(value - lineSize, Event.SCROLL_LINE_UP);
            } else if (p >= length() - t) {
                pressed = DOWN;
                scrollTo(value + lineSize, Event.SCROLL_LINE_DOWN);
            } else if (p < t + boxPos()) {
                pressed = PAGE_UP;
                scrollTo(value - pageSize, Event.SCROLL_PAGE_UP);
            } else if (p >= t + boxPos() + boxSize()) {
                pressed = PAGE_DOWN;
                scrollTo(value + pageSize, Event.SCROLL_PAGE_DOWN);
            } else {
                pressed = DRAG;
                // Keeps the grabbed point of the box under the mouse while dragging.
                dragOffset = p - t - boxPos();
            }
            repaint();
            return true;

          case Event.MOUSE_DRAG:
            if (pressed == DRAG) {
                int room = length() - 2 * t - boxSize();
                int span = getMaxScrollValue() - minValue;
                if (room > 0) {
                    // Inverse of boxPos: a box offset of 30 with room 60 and span 300 gives
                    // minValue + 150.
                    scrollTo(minValue + (p - t - dragOffset) * span / room, Event.SCROLL_ABSOLUTE);
                }
            }
            return true;

          case Event.MOUSE_UP:
            // Releasing redraws the arrow buttons raised.
            pressed = NONE;
            repaint();
            return true;
        }
        return super.handleEvent(evt);
    }
}

/*
 * An editable integer text box for a SpinBoxWidget parent (the owner), with up and down arrow
 * buttons drawn on its right edge. It turns clicks, drags and arrow keys into single steps of the
 * owner's value. insert only accepts characters that keep the text an int no longer than the wider
 * of the owner's min and max. Pressing a button sets target and down, and action() then hands the
 * typed text to the owner and posts SCROLL_LINE_UP or SCROLL_LINE_DOWN, which the owner steps and
 * uses to start its repeat timer. Releasing removes the owner from Timer.master and commits once
 * when the owner does not track every step. The transparent flag follows the style and fillButtons
 * together.
 */
package marimba.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

import marimba.persist.PropertyList;
import marimba.util.Timer;

public class SpinBoxTextWidget extends TextBoxWidget {
    /**
     * Which button (UP, DOWN or NONE) the current mouse press or arrow key started on; action()
     * uses it to choose between stepping and committing the text.
     */
    public int target;
    /**
     * True while the target button is held and, during a drag, while the pointer is still over it;
     * it decides the pressed look and whether a release ends a repeat.
     */
    public boolean down;
    public boolean fillButtons;
    /**
     * Owner value captured in action() just before a step, so a release whose value matches it
     * fires no action.
     */
    int startValue;


    public SpinBoxTextWidget() {
        target = NONE;
        down = false;
        style = BOXED;
    }

    public void getProperties(PropertyList p) {
        super.getProperties(p);
        p.setBoolean("fillButtons", fillButtons, false);
    }

    public void setProperties(PropertyList p) {
        super.setProperties(p);
        fillButtons = p.getBoolean("fillButtons", false);
        // Opaque only when the style is FILLED and the buttons are filled; for example FILLED with
        // unfilled buttons stays transparent.
        transparent = (style != FILLED) || !fillButtons;
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();

        // The width comes from the text box, but the height is always 22, which gives buttons of 8
        // by 16 pixels.
        d = new Dimension(d.width, 22);
        return d;
    }

    public boolean getFillButtons() {
        return fillButtons;
    }

    public void setFillButtons(boolean full) {
        if (fillButtons != full) {
            fillButtons = full;
            transparent = (!fillButtons) || (style != FILLED);
            repaint();
        }
    }

    public void setStyle(int style) {
        super.setStyle(style);
        transparent = (!fillButtons) || (style != FILLED);
    }

    public void insert(char c) {
        // The caret is the selection end; if it sits at the max digit count with nothing selected,
        // the character is refused. For min 0 and max 100 that count is 3, so a fourth digit at
        // the end is rejected.
        int pos = getSelEnd();
        String tmax = String.valueOf(((ValueWidget) getOwner()).maxValue);
        String tmin = String.valueOf(((ValueWidget) getOwner()).minValue);

        if ((pos == Math.max(tmax.length(), tmin.length())) &&
                (selStart == selEnd)) {
            return;
        }

        try {
            // Builds the candidate text by appending c at the end or overwriting the character at
            // pos; for example "42" with the caret at 1 and '7' gives "47". Text that is not an
            // int, such as a lone "-", is refused.
            char p[] = new char[(pos == len) ? (len + 1) : len];

            System.arraycopy(text, 0, p, 0, pos);
            p[pos] = c;
            if (pos != len) {
                System.arraycopy(text, pos + 1, p, pos + 1, len - pos - 1);
            }
            Integer.parseInt(new String(p));
        } catch (NumberFormatException e) {
            return;
        }

        // Deletes the character under the caret first, so the insert overwrites it to match the
        // candidate just checked.
        if ((pos < tmax.length()) && (selStart == selEnd)) {
            select(pos, pos + 1, 1);
            delete();
            focus(pos - 1);
        }
        super.insert(c);
        // The owner answers KEY_PRESS by repainting the text.
        getOwner().postEvent(new Event(this, Event.KEY_PRESS, null));
    }

    public int rightMargin() {
        // Keeps the text clear of the button column.
        return getButtonWidth();
    }

    public int getButtonWidth() {
        int w;

        // Buttons are twice as wide as tall, but beyond 25 only half the extra width is kept:
        // height 40 gives bh 17, w 34, then 34 - 9/2 = 30.
        w = getButtonHeight() * 2;
        if (w > 25) {
            w = w - (w - 25) / 2;
        }
        return w;
    }

    public int getButtonHeight() {
        // Six pixels of inset are removed and the rest is split between the two stacked buttons;
        // height 22 gives 8.
        return (height - 6) / 2;
    }

    public SpinBoxWidget getOwner() {
        return (SpinBoxWidget) parent;
    }

    /**
     * Returns UP for the upper button, DOWN for the lower, and NONE for anywhere else.
     */
    public int findButton(int x, int y) {
        int h = getButtonHeight();
        int w = getButtonWidth();

        // Both buttons share a column ending 2 pixels from the right edge. At height 22 the upper
        // one covers y 2..10 and the lower y 12..20, and the rows between them return NONE.
        if ((x >= width - 2 - w) && (x <= width - 2)) {
            if ((y >= 2) && (y <= 2 + h)) {
                return UP;
            }
            if ((y >= (height - 2) - h) && (y <= height - 2)) {
                return DOWN;
            }
        }
        return NONE;
    }

    protected void repaintText() {
        switch (style) {
        case BOXED:
        case FILLED:
            // Repaints only the text area left of the buttons; boxed and filled styles keep a 2 pixel
            // inset.
            repaint(2, 2, width - getButtonWidth() - 4, height - 4);
            break;
        case PLAIN:
        case UNDERLINE:
            // Plain and underline styles have no inset, so the repaint starts at the origin and
            // stops 2 pixels short of the buttons.
            repaint(0, 0, width - getButtonWidth() - 2, height);
            break;
        }
    }

    public void paintBackground(Graphics g, int x, int y, int w, int h) {
        // Each button is only redrawn when its rectangle meets this damaged area.
        Rectangle clipBox = new Rectangle(x, y, w, h);
        boolean upperDown;
        boolean lowerDown;
        int oddHeight;

        super.paintBackground(g, x, y, w, h);

        g.setColor(background);
        int bh = getButtonHeight();
        int bw = getButtonWidth();
        int bx = width - 2 - bw;
        int by = 2;

        upperDown = (target == UP) && down;
        lowerDown = (target == DOWN) && down;

        // Width and height get +1 so the rectangle includes the button's far edge.
        Rectangle b1 = new Rectangle(bx, by, bw + 1, bh + 1);

        if (clipBox.intersects(b1)) {
            if (fillButtons) {
                Bevel.fillArrowButton(g, b1.x, b1.y, b1.width, b1.height,
                        !upperDown, UP, foreground,
                        1);
            } else {
                // State 5 draws the pressed look in paintButton, and 4 draws it raised.
                paintButton(g, b1.x, b1.y, b1.width, b1.height, UP,
                        (upperDown ? 5 : 4));
            }
        }
        // an odd height leaves a one pixel gap between the two buttons
        oddHeight = height % 2;
        if (fillButtons && oddHeight == 1) {
            Rectangle b;
            b = new Rectangle(bx, by + bh + 1, width - 2, by + bh + 1);
            if (b.intersects(clipBox)) {
                g.drawLine(b.x, b.y, b.width, b.height);
            }
        }

        // The lower button moves down by oddHeight to sit below the gap; at height 23, bh is 8 and
        // it starts at 2 + 8 + 1 + 1 = 12.
        Rectangle b2 = new Rectangle(bx, by + bh + 1 + oddHeight,
                                     bw + 1, bh + 1);

        if (clipBox.intersects(b2)) {
            if (fillButtons) {
                Bevel.fillArrowButton(g, b2.x, b2.y, b2.width, b2.height,
                                      !lowerDown, DOWN, foreground,
                                      1);
            } else {
                paintButton(g, b2.x, b2.y, b2.width, b2.height, DOWN,
                            (lowerDown ? 5 : 4));
            }
        }
    }

    protected boolean eventInText(Event e) {
        if (super.eventInText(e)) {
            // Events over the button column or its 2 pixel margin are not handled as text events.
            if (e.x < width - getButtonWidth() - 2) {
                return true;
            }
        }
        return false;
    }

    public boolean handleEvent(Event e) {
        SpinBoxWidget o;

        // A disabled box consumes every event without acting.
        if (disabled) {
            return true;
        }

        o = getOwner();
        switch (e.id) {
        case Event.KEY_ACTION_RELEASE:
            switch (e.key) {
            case Event.UP:
            case Event.DOWN:
                if (down) {
                    target = NONE;
                    down = false;
                    repaint();
                    Timer.master.remove(o);
                    // With trackAll the owner already acted on each step, so here only a changed
                    // value since the press fires action, which with target NONE commits the text.
                    if (!o.trackAll && ((o.getIntegerValue() != startValue))) {
                        action();
                    }
                }
                return true;
            }
            break;
        case Event.MOUSE_DRAG:
            // Dragging off the held button pops it up and stops the repeat. Dragging back presses
            // it again, and action() steps once and restarts the timer.
            if (target != NONE) {
                int b;
                b = findButton(e.x, e.y);
                if (b == target) {
                    if ((b != NONE) && !down) {
                        down = true;
                        repaint();
                        action();
                    }
                } else if (down) {
                    down = false;
                    repaint();
                    Timer.master.remove(o);
                }
                return true;
            }
            break;
        case Event.MOUSE_UP:
            if (down) {
                down = false;
                target = NONE;
                repaint();
                Timer.master.remove(o);
                if (!o.trackAll && ((o.getIntegerValue() != startValue))) {
                    action();
                }
                return true;
            }
            break;
        case Event.MOUSE_DOWN:
            target = findButton(e.x, e.y);
            if (target != NONE) {
                down = true;
                repaint();
                action();
                // Returns false rather than handing the press to the text box handling.
                return false;
            }
            break;
        case Event.LOST_FOCUS:
            // The owner parses, clamps and commits the text on focus loss.
            parent.postEvent(e);
            break;
        case Event.KEY_PRESS:
            switch (e.key) {
            // Enter commits the typed text when it differs from the current value; a non numeric
            // text is ignored.
            case 10:
                int i = o.getIntegerValue();
                int typed;

                try {
                    typed = Integer.parseInt(getText());
                } catch (NumberFormatException ex) {
                    return true;
                }
                if (typed != i) {
                    action();
                }
                return true;
            }
            // other keys go on to the arrow key handling
        case Event.KEY_ACTION:
            switch (e.key) {
            case Event.UP:
                // Only the first key action steps; further ones while held are ignored, and the
                // owner's timer does the repeating.
                if (!down) {
                    target = UP;
                    down = true;
                    repaint();
                    action();
                }
                return true;
            case Event.DOWN:
                if (!down) {
                    target = DOWN;
                    down = true;
                    repaint();
                    action();
                }
                return true;
            }
        }
        return super.handleEvent(e);
    }

    public void action() {
        SpinBoxWidget o = getOwner();
        int id;

        // Without a target this is the commit path used by release and Enter: the text is parsed
        // straight into the owner, which then fires its own action.
        if (target == UP) {
            id = Event.SCROLL_LINE_UP;
        } else if (target == DOWN) {
            id = Event.SCROLL_LINE_DOWN;
        } else {
            getOwner().setValue(Integer.parseInt(getText()));
            getOwner().action();
            return;
        }

        // Typed text is pushed to the owner before the step, so the step starts from what the user
        // entered.
        startValue = o.getIntegerValue();
        try {
            o.setValue(Integer.parseInt(getText()));
        } catch (NumberFormatException ex) {
            // an empty or non numeric text leaves the value as it is
        }
        // The owner steps by one on SCROLL_LINE_UP or SCROLL_LINE_DOWN and schedules its repeat
        // tick.
        o.postEvent(new Event(this, id, null));
    }

    public void paintButton(Graphics g, int x, int y, int w, int h,
                            int target, int state) {
        // Only state 5 draws the arrow button pressed; any other state draws it raised.
        Bevel.drawArrowButton(g, x, y, w, h, (state != 5),
                              target, foreground, 1);
    }
}

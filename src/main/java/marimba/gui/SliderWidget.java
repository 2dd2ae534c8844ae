/*
 * Maps the value linearly onto the knob's left edge across width - KNOB pixels, and maps pixels
 * back to values, so the knob stays inside the widget. Mouse presses and drags turn the x position
 * into a value, and the arrow keys step the value by one. All of these go through slideTo, which
 * fires the action only when setValue actually changed the value. Focus changes just repaint the
 * widget to show or hide the focus rectangle.
 */
package marimba.gui;

import java.awt.Event;
import java.awt.Graphics;

/**
 * A horizontal slider: a knob on a groove. Dragging or clicking the knob,
 * or the arrow keys, change the value; each change fires the action.
 */
public class SliderWidget extends ValueWidget {
    static final int KNOB = 10;

    boolean dragging;

    public SliderWidget() {
        transparent = true;
    }

    /** The knob's left edge for a value. */
    int valueToPixel(int v) {
        int range = getRange();
        // The long product keeps large ranges from overflowing. For example, with min 0, range 100
        // and width 110, value 50 maps to pixel 50.
        return (range <= 0) ? 0 : (int)((long)(v - minValue) * (width - KNOB) / range);
    }

    int pixelToValue(int px) {
        int room = width - KNOB;
        // Subtracts half a knob so the pointer lands on the knob's centre. With min 0, range 100
        // and width 110, x = 55 gives (55 - 5) * 100 / 100 = 50.
        return (room <= 0) ? minValue : minValue + (int)((long)(px - KNOB / 2) * getRange() / room);
    }

    public void paint(Graphics g) {
        int mid = height / 2;
        g.setColor(background);
        Bevel.drawFieldBorder(g, KNOB / 2, mid - 2, width - KNOB, 4);
        int kx = valueToPixel(value);
        g.setColor(disabled ? background : hilite);
        Bevel.fillBorder(g, kx, 1, KNOB, height - 2, true);
        if (hasFocus()) {
            g.setColor(getFocusColor());
            Dash.drawFocusRect(g, 0, 0, width, height);
        }
    }

    /**
     * Sets the value and fires the action when it changed.
     */
    void slideTo(int v) {
        int old = value;
        setValue(v);
        if (value != old) {
            action();
        }
    }

    public boolean focusInterest() {
        return !disabled;
    }

    public boolean handleEvent(Event evt) {
        if (!disabled) {
            switch (evt.id) {
              case Event.MOUSE_DOWN:
                requestFocus();
                // dragging is set only by a press on this widget, so drags that did not start here
                // are ignored.
                dragging = true;
                slideTo(pixelToValue(evt.x));
                return true;
              case Event.MOUSE_DRAG:
                if (dragging) {
                    slideTo(pixelToValue(evt.x));
                }
                return true;
              case Event.MOUSE_UP:
                dragging = false;
                return true;
              case Event.KEY_ACTION:
                if (evt.key == Event.LEFT || evt.key == Event.DOWN) {
                    slideTo(value - 1);
                    return true;
                } else if (evt.key == Event.RIGHT || evt.key == Event.UP) {
                    slideTo(value + 1);
                    return true;
                }
                break;
              case Event.GOT_FOCUS:
              case Event.LOST_FOCUS:
                repaint();
                return true;
            }
        }
        return super.handleEvent(evt);
    }
}

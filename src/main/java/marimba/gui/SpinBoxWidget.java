/*
 * An integer value between minValue and maxValue, shown and edited through a child
 * SpinBoxTextWidget that fills its bounds. The child posts SCROLL_LINE_UP or SCROLL_LINE_DOWN, and
 * handleEvent steps the value by one, wrapping at either end. It records the direction and
 * registers with Timer.master. Its tick calls then keep stepping, first after 500 ms and then
 * every 50 ms, until the child removes it on release. With trackAll each changed step fires
 * action; otherwise the child commits once on release, Enter or focus loss. The fill mode sets the
 * child's text style, button filling and this widget's transparency.
 */
package marimba.gui;

import java.awt.Dimension;
import java.awt.Event;

import marimba.persist.Options;
import marimba.persist.PropertyList;
import marimba.util.Timer;
import marimba.util.TimerClient;

public class SpinBoxWidget extends ValueWidget implements TimerClient {
    /**
     * When true, action fires on every changed step; when false, only the child's release, Enter
     * or focus loss commits.
     */
    public boolean trackAll;
    /**
     * Created by newTextBox, which runs again on every setProperties.
     */
    public SpinBoxTextWidget spin;
    /**
     * Direction tick steps in, set by each scroll event.
     */
    public int pressedButton;

    // properties
    public int align;
    protected static Options alignOptions;
    public int fillMode;
    protected static Options fillOptions;

    static {
        alignOptions = new Options();
        alignOptions.add("left", LEFT);
        alignOptions.add("right", RIGHT);
        alignOptions.add("center", CENTER);

        fillOptions = new Options();
        fillOptions.add("none", NONE);
        fillOptions.add("content", CONTENT);
        // Fill mode picks the text style and whether buttons are filled: NONE plain, CONTENT filled
        // text, BUTTON filled buttons, FILLED both.
        fillOptions.add("buttons", BUTTON);
        fillOptions.add("both", FILLED);
    }

    public SpinBoxWidget() {
        align = LEFT;
        fillMode = CONTENT;
        pressedButton = NONE;
        // The child is created here, so spin is set once construction ends.
        newTextBox();
    }

    public void getProperties(PropertyList p) {
        super.getProperties(p);
        p.setBoolean("disabled", disabled, false);
        p.setOption("fillmode", fillOptions, fillMode,
                    CONTENT);
        p.setOption("align", alignOptions, align, LEFT);
        p.setBoolean("trackAll", trackAll, false);
    }

    /**
     * Writes nothing, so the child's own properties are not stored; newTextBox rebuilds it from
     * this widget's properties.
     */
    public void getChildProperties(PropertyList p) {
    }

    public void setProperties(PropertyList p) {
        super.setProperties(p);
        disabled = p.getBoolean("disabled", false);
        fillMode = p.getOption("fillmode", fillOptions,
                               CONTENT);
        // Only the fill mode FILLED is opaque.
        transparent = (fillMode != FILLED);
        align = p.getOption("align", alignOptions, LEFT);
        trackAll = p.getBoolean("trackAll", false);
        // Runs after all properties are read, so the new child takes the loaded fill mode,
        // alignment and value.
        newTextBox();
    }

    public Dimension getPreferredSize() {
        // The preferred height is the child's fixed 22.
        return spin.getPreferredSize();
    }

    public static Options getAlignOptions() {
        return alignOptions;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int n) {
        if (align != n) {
            align = n;
            if (spin != null) {
                spin.setAlign(n);
            }
        }
    }

    public static Options getFillOptions() {
        return fillOptions;
    }

    public int getFillMode() {
        return fillMode;
    }

    public void setFillMode(int br) {

        if (fillMode != br) {
            // Starts from FILLED text, unfilled buttons and transparent, then each case changes
            // what differs; only FILLED becomes opaque.
            int style = FILLED;
            boolean fillButtons = false;

            transparent = true;
            switch (br) {
            case FILLED:
                fillMode = br;
                fillButtons = true;
                transparent = false;
                break;
            case NONE:
                fillMode = br;
                style = BOXED;
                break;
            case CONTENT:
                fillMode = br;
                break;
            case BUTTON:
                fillMode = br;
                style = BOXED;
                fillButtons = true;
                break;
            }
            if (spin != null) {
                spin.setStyle(style);
                spin.setFillButtons(fillButtons);
                spin.repaint();
            }
        }
    }

    public boolean tracksAll() {
        return trackAll;
    }

    public void setTrackAll(boolean trackAll) {
        this.trackAll = trackAll;
    }

    public void setDisabled(boolean disable) {
        super.setDisabled(disable);
        // The disabled child then ignores all input.
        spin.setDisabled(disable);
    }

    /**
     * set value, clamped to the allowed range
     *
     * @param value Integer value
     */
    public void setValue(int value) {
        // Clamps to the range; with min 0 and max 10, setValue(15) stores 10.
        if (value < minValue)
            value = minValue;
        else if (value > maxValue)
            value = maxValue;
        if (value != this.value) {
            this.value = value;
            spin.repaintText();
        }
        // The text is rewritten even when the value did not change, so typed "15" becomes "10".
        if (spin != null) {
            if (this.value == value) {
                spin.setText(String.valueOf(value));
            }
        }
    }

    public SpinBoxTextWidget getSpinBoxTextWidget() {
        return spin;
    }

    protected void newTextBox() {
        spin = new SpinBoxTextWidget();

        spin.setBackground(background);
        spin.setAlign(align);
        spin.setEditable(true);
        // Uses the same fill mode mapping as setFillMode; for example BUTTON gives BOXED text with
        // filled buttons.
        if ((fillMode != CONTENT) && (fillMode != FILLED)) {
            spin.setStyle(BOXED);
        } else {
            spin.setStyle(FILLED);
        }
        if ((fillMode != BUTTON) &&
                (fillMode != FILLED)) {
            spin.setFillButtons(false);
        } else {
            spin.setFillButtons(true);
        }
        spin.setText(String.valueOf(value));
        spin.setDisabled(isDisabled());
        add(spin);
    }

    public void layout() {
        // The child covers the whole widget.
        spin.setBounds(0, 0, width, height);
    }

    public boolean handleEvent(Event e) {
        // Taken before any step so trackAll can tell whether the step changed anything.
        int oldValue = getIntegerValue();

        switch (e.id) {
        case Event.KEY_PRESS:
            // Sent by the child's insert; only the text is repainted, and the event is consumed.
            if (spin.getLength() > 0) {
                value = value;
                spin.repaintText();
            }
            return true;
        case Event.SCROLL_LINE_UP:
            // Wraps, so with range 0..10 a step up from 10 gives 0.
            if (value >= maxValue) {
                setValue(minValue);
            } else {
                setValue(value + 1);
            }
            pressedButton = UP;
            // The first repeat comes 500 ms after the press; tick then returns 50 ms spacing.
            Timer.master.add(this, System.currentTimeMillis() + 500, null);
            if (trackAll && (getIntegerValue() != oldValue))
                action();
            return true;
        case Event.SCROLL_LINE_DOWN:
            if (value <= minValue) {
                setValue(maxValue);
            } else {
                setValue(value - 1);
            }
            pressedButton = DOWN;
            Timer.master.add(this, System.currentTimeMillis() + 500, null);
            if (trackAll && (getIntegerValue() != oldValue))
                action();
            return true;
        case Event.LOST_FOCUS: {
                int v;

                if (spin.getLength() > 0) {
                    // Empty text counts as minValue; non numeric text keeps the
                    // current value.
                    try {
                        v = Integer.parseInt(spin.getText());
                    } catch (NumberFormatException ex) {
                        v = value;
                    }
                } else {
                    v = minValue;
                }
                // The value is clamped here before setValue; action fires only when the committed
                // value differs from the one before focus loss.
                if (v > maxValue) {
                    setValue(maxValue);
                } else if (v < minValue) {
                    setValue(minValue);
                } else {
                    setValue(v);
                }
                if (getIntegerValue() != oldValue)
                    action();
            }
            break;
        }
        return super.handleEvent(e);
    }

    /**
     * Steps the value again while a button is held down.
     *
     * @param now current time
     * @param o   timer argument
     * @return the time of the next tick
     */
    public long tick(long now, Object o) {
        // Repeats the same wrapping step as the scroll events in the held direction. A
        // pressedButton of NONE steps nothing.
        int oldValue = getIntegerValue();

        if (pressedButton == UP) {
            if (value >= maxValue) {
                setValue(minValue);
            } else {
                setValue(value + 1);
            }
        } else if (pressedButton == DOWN) {
            if (value <= minValue) {
                setValue(maxValue);
            } else {
                setValue(value - 1);
            }
        }
        if (trackAll && (getIntegerValue() != oldValue))
            action();
        // About twenty steps a second while a button is held, until the child calls
        // Timer.master.remove.
        return System.currentTimeMillis() + 50;
    }
}

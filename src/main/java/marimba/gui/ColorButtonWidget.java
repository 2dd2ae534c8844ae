/*
 * Shows a color swatch as a button that opens a ColorPaletteWidget when it is clicked. `mode`
 * picks the look. RAISED and FILLED both draw a bevel, a swatch and a down arrow, and FILLED first
 * paints its whole background. SQUARE draws only a bordered square. A null color means no color
 * and is drawn as diagonal hatching. The mouse handler keeps `down` in step with whether the
 * pointer is inside the button, and painting reads `down` to draw the pressed look.
 */
package marimba.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

import marimba.persist.Options;
import marimba.persist.PropertyList;

public class ColorButtonWidget extends Widget {
    /**
     * Values come from modeOptions: RAISED, FILLED or SQUARE.
     */
    public int mode = RAISED;
    protected static Options modeOptions;
    /**
     * A null value is shown as hatching rather than as a fill.
     */
    public Color color;
    protected boolean down;

    static {
        modeOptions = new Options();
        modeOptions.add("raised", RAISED);
        modeOptions.add("filled", FILLED);
        modeOptions.add("square", SQUARE);
    }

    public ColorButtonWidget() {
    }

    public ColorButtonWidget(Color color) {
        this.color = color;
    }

    @Override
    public void getProperties(PropertyList props) {
        super.getProperties(props);
        props.setBoolean("disabled", this.disabled, false);
        props.setOption("mode", modeOptions, this.mode, RAISED);
        props.setColor("color", this.color, (Color) null);
    }

    @Override
    public void setProperties(PropertyList props) {
        super.setProperties(props);
        this.disabled = props.getBoolean("disabled", false);
        this.mode = props.getOption("mode", modeOptions, RAISED);
        this.color = props.getColor("color", null);
        // Only FILLED paints its own background, so the other modes are marked transparent.
        this.transparent = this.mode != FILLED;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(42, 21);
    }

    public static Options getModeOptions() {
        return modeOptions;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int m) {
        if (this.mode != m) {
            this.mode = m;
            repaint();
        }
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof Color) {
            setValue((Color) value);
        } else if (value == null) {
            setValue((Color) null);
        }
    }

    public void setValue(Color value) {
        if (value != null) {
            // Skips the repaint when the color is unchanged, checking identity first and then
            // equals; clearing to null always repaints.
            if (value != this.color && !value.equals(this.color)) {
                this.color = value;
                repaint();
                return;
            }
            return;
        }
        this.color = null;
        repaint();
    }

    public Color getColorValue() {
        return this.color;
    }

    @Override
    public Object getValue() {
        return getColorValue();
    }

    @Override
    public void paint(Graphics g) {
        // When pressed, the contents are drawn 1 pixel down and to the right.
        int dx = this.down ? 1 : 0;
        switch (this.mode) {
            case RAISED:
                break;
            case SQUARE:
                // Draws a square with a side of min(width, height) at the top-left corner. At the
                // preferred 42x21 size, the outline spans 21 pixels and the fill is 19x19.
                int d = Math.min(this.width, this.height);
                g.setColor(this.foreground);
                g.drawRect(dx, dx, (d - 1) - (dx * 2), (d - 1) - (dx * 2));
                if (this.color != null) {
                    g.setColor(this.color);
                    g.fillRect(dx + 1, dx + 1, (d - 2) - (dx * 2), (d - 2) - (dx * 2));
                    return;
                } else {
                    paintNullColor(g, dx + 1, dx + 1, (d - 2) - (dx * 2), (d - 2) - (dx * 2));
                    return;
                }
            // After filling, control reaches the same bevel, arrow and swatch code as RAISED.
            case FILLED:
                g.setColor(this.background);
                g.fillRect(0, 0, this.width, this.height);
                break;
            default:
                return;
        }
        g.setColor(this.background);
        Bevel.drawBorder(g, 0, 0, this.width, this.height, !this.down);
        g.setColor(this.foreground);
        // small down arrow on the right side
        int y = dx + (this.height / 2) - 1;
        int x = (dx + this.width) - 9;
        for (int i = 0; i < 3; i++) {
            g.drawLine(x + i, y + i, x + i + (4 - (i * 2)), y + i);
        }
        // A dark line and a light line next to each other form a groove that separates the swatch
        // from the arrow.
        g.setColor(this.background.darker());
        g.drawLine(x - 3, dx + 3, x - 3, (dx + this.height) - 5);
        g.setColor(this.background.brighter());
        g.drawLine(x - 2, dx + 3, x - 2, (dx + this.height) - 5);
        g.setColor(this.foreground);
        // At 42x21 and not pressed, the swatch outline is at (4,3) with a width of 22, and the
        // fill is 21x12 at (5,4).
        g.drawRect(dx + 4, dx + 3, this.width - 20, this.height - 8);
        if (this.color != null) {
            g.setColor(this.color);
            g.fillRect(dx + 5, dx + 4, this.width - 21, this.height - 9);
        } else {
            paintNullColor(g, dx + 5, dx + 4, this.width - 21, this.height - 9);
        }
    }

    protected void paintNullColor(Graphics g, int x, int y, int w, int h) {
        Graphics cg = null;
        try {
            cg = g.create();
            cg.clipRect(x, y, w, h);
            int l = Math.max(w, h);
            cg.setColor(this.background);
            cg.fillRect(x, y, w, h);
            cg.setColor(this.foreground);
            for (int i = -l; i <= l * 2; i += 4) {
                cg.drawLine(x + i, y, x + i + l, y + l);
            }
        } finally {
            if (cg != null) {
                cg.dispose();
            }
        }
    }

    protected boolean eventInButton(Event event) {
        // In SQUARE mode the hit area is only height pixels wide; the bounds are inclusive at both
        // ends.
        int l = this.mode == SQUARE ? this.height : this.width;
        if (event.x >= 0 && event.x <= l && event.y >= 0 && event.y <= this.height) {
            return true;
        }
        return false;
    }

    @Override
    public boolean handleEvent(Event evt) {
        if (isDisabled()) {
            // While disabled, every event is consumed and nothing reaches the superclass.
            return true;
        }
        switch (evt.id) {
            // On mouse down and drag the pressed look follows whether the
            // pointer is inside.
            case Event.MOUSE_DOWN:
            case Event.MOUSE_DRAG:
                boolean ib = eventInButton(evt);
                // Flips `down` and repaints only when the inside state changes, not on every drag
                // event.
                if (this.down != ib) {
                    this.down = !this.down;
                    repaint();
                }
                // Mouse down and drag stop here and are not passed to the superclass.
                return false;
            case Event.MOUSE_UP:
                if (this.down) {
                    // The palette opens only if the pointer is released while the button looks
                    // pressed; dragging out first and then releasing does nothing.
                    new ColorPaletteWidget(this);
                    this.down = false;
                    repaint();
                    break;
                }
                break;
        }
        return super.handleEvent(evt);
    }
}

/*
 * A non-editable-capable text box with an arrow button drawn in a SIZ-wide strip on its left or
 * right edge. leftMargin and rightMargin reserve that strip, while repaintText and eventInText
 * exclude it from the text area. A mouse-down is tagged with a Boolean argument saying whether it
 * missed the text area, then returns false, and only text-area presses reach TextBoxWidget. down
 * drives the pressed look of the button; it is cleared on release from a DropDownMenu, on focus,
 * or when a drag leaves the button. transparent is recomputed on every fill or style change, so
 * the box is opaque only with style SOLID and fillButton set.
 */
package marimba.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

import marimba.persist.PropertyList;

public class DropDownTextBoxWidget extends TextBoxWidget {
    /**
     * Strip width in pixels; the button itself is 15 wide at x 2 (left) or at width - SIZ (right).
     */
    static final int SIZ = 17;

    public int align = RIGHT;
    public boolean down;
    public boolean fillButton;
    /**
     * Set on any key press; nothing in this class reads it.
     */
    public boolean editingText=false;

    public DropDownTextBoxWidget() {
        setBackground(null);
    }

    public void getProperties(PropertyList props) {
        super.getProperties(props);
        props.setBoolean("fillButton", fillButton, false);
    }

    public void setProperties(PropertyList props) {
        super.setProperties(props);
        fillButton = props.getBoolean("fillButton", false);
        // Same rule as the setters: the box is opaque only when the style is SOLID and the button
        // is filled.
        transparent = (style != SOLID || !fillButton);
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Width is fixed at 100 whatever the text; the height comes from the text box.
        return new Dimension(100, d.height);
    }

    public boolean isDown() { return down; }

    public void setDown(boolean d) {
        if (down != d) {
            down = d;
            repaint();
        }
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        if (this.align != align) {
            this.align = align;
            repaint();
        }
    }

    public boolean getFillButton() {
        return fillButton;
    }

    public void setFillButton(boolean fillButton) {
        if (this.fillButton != fillButton) {
            this.fillButton = fillButton;
            transparent = (!fillButton || style != SOLID);
            repaint();
        }
    }

    public void setStyle(int style) {
        super.setStyle(style);
        transparent = (!fillButton || style != SOLID);
    }

    public int leftMargin() {
        // 15 pixels (SIZ - 2) keep the text clear of the button on its side.
        return align == LEFT ? SIZ - 2 : 0;
    }

    public int rightMargin() {
        return align == RIGHT ? SIZ - 2 : 0;
    }

    /**
     * Repaints only the text part. Bordered styles are inset 2 pixels. For example, a SOLID,
     * right-aligned, 100-wide box repaints (2, 2, 81, height - 4).
     */
    protected void repaintText() {
        switch (style) {
          case BOXED:
          case SOLID:
            if (align == LEFT) {
                repaint(SIZ, 2, width - SIZ - 2, height - 4);
            } else {
                repaint(2, 2, width - SIZ - 2, height - 4);
            }
            break;

          default:
            if (align == LEFT) {
                repaint(SIZ, 0, width - SIZ, height);
            } else {
                repaint(0, 0, width - SIZ, height);
            }
            break;
        }
    }

    public void paint(Graphics g, int x, int y, int w, int h) {
        // A focused non-editable box draws its text in the selection foreground, then restores
        // foreground for later paints.
        if (hasFocus() && !editable) {
            textColor = getSelForeground();
            super.paint(g, x, y, w, h);
            textColor = foreground;
        } else {
            super.paint(g, x, y, w, h);
        }
    }

    public void paintBackground(Graphics g, int x, int y, int w, int h) {
        int	by, bx;
        Rectangle r = new Rectangle(x, y, w, h);

        super.paintBackground(g, x, y, w, h);
        // With width 100, a right-aligned button sits at x 83; BOXED and SOLID styles push it 2
        // pixels below the border.
        bx = (align == LEFT) ? 2 : width - SIZ;
        by = (style == SOLID || style == BOXED) ? 2 : 0;

        g.setColor(background);
        Rectangle r2 = new Rectangle(bx, by, 15, height - by * 2);
        // The button is drawn only when it overlaps the requested area; passing !down draws it
        // raised when not pressed.
        if (r2.intersects(r)) {
            if (fillButton) {
                Bevel.fillArrowButton(g, bx, by, 15, r2.height, !down, 18, foreground, 3);
            } else {
                Bevel.drawArrowButton(g, bx, by, 15, r2.height, !down, 18, foreground, 3);
            }
        }

        // The focus highlight and dashed rectangle cover the text area only, leaving out the
        // button strip and a few pixels of border.
        if (hasFocus() && !editable) {
            bx = (align == LEFT) ? SIZ + 1 : 3;
            by = (style != PLAIN) ? 3 : 0;
            g.setColor(getSelBackground());
            g.fillRect(bx, by, width - SIZ - 6, height - by * 2);
            g.setColor(getSelFocusColor());
            Dash.drawFocusRect(g, bx, by, width - SIZ - 6, height - by * 2);
        }
        g.setColor(foreground);
    }

    protected boolean eventInText(Event e) {
        boolean inText = super.eventInText(e);
        // 17 equals SIZ, so clicks on the button strip do not count as text clicks.
        return align == LEFT ? inText && e.x > 17 : inText && e.x < width - 17;
    }

    public boolean handleEvent(Event e) {
        switch (e.id) {
          case Event.KEY_PRESS:
            editingText = true;
            return super.handleEvent(e);

          case Event.MOUSE_DOWN:
            // tells the list box whether the arrow button was hit
            e.arg = new Boolean(!eventInText(e));
            if (!disabled) {
                // Presses on the button strip, on a disabled box, or with any other alignment
                // return false without reaching TextBoxWidget.
                switch (align) {
                  case LEFT:
                    if (e.x > 17) {
                        return super.handleEvent(e);
                    }
                    break;

                  case RIGHT:
                    if (e.x <= width - 17) {
                        return super.handleEvent(e);
                    }
                    break;
                }
            }
            return false;

          case Event.MOUSE_UP:
            // The menu reposts its mouse-up here, which releases the pressed button.
            if (e.target instanceof DropDownMenu) {
                setDown(false);
                return true;
            }
            break;

          case Event.MOUSE_DRAG:
            if (down) {
                // The pressed look is dropped once the drag point leaves the ranges checked here.
                // Horizontally, that is the SIZ-wide strip on the aligned side.
                if (e.y < -height - 1 || e.y > 1) {
                    setDown(false);
                } else if (align == LEFT) {
                    if (e.x < 1 || e.x > SIZ - 1) {
                        setDown(false);
                    }
                } else if (align == RIGHT) {
                    if (e.x < width - SIZ + 1 || e.x > width - 1) {
                        setDown(false);
                    }
                }
            }
            break;

          case Event.GOT_FOCUS:
            setDown(false);
            break;
        }
        // The superclass result is ignored, and false is always returned for these cases.
        super.handleEvent(e);
        return false;
    }

    public void action() {
        super.action();
        // Also fires the parent's action after this box's own.
        parent.action();
    }

    /**
     * Takes focus only while enabled.
     */
    public boolean focusInterest() {
        boolean retVal = true;
        if (disabled) {
            retVal = false;
        }
        return retVal;
    }

}

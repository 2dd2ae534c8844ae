package marimba.gui;

import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A check box button widget.
 * <pre><code>
 *
 * Syntax:
 *
 * option (
 *   ...
 *   [@group string]
 *   ...
 * )
 *
 * Attributes:
 *
 * <i>name</i>           Identifier name for this widget
 * <i>shortcut</i>       Keyboard shortcut character
 * <i>label</i>          Button label
 * <i>image</i>          Button image name
 * <i>focusimage</i>     Image to use when active
 * <i>downimage</i>      Image to use when down
 * <i>disabledimage</i>  Image to use when disabled
 * <i>selectedimage</i>  Image to use when selected
 * <i>hilite</i>         Edge color (NULL=inverse)
 * <i>shadow</i>         Edge color (NULL=inherit)
 * <i>align</i>          Alignment (left/center/right)
 * <i>valign</i>         Vertical alignment (top/center/bottom)
 * <i>font</i>           Label font
 * <i>color</i>          Label foreground color
 * <i>focuscolor</i>     Focus color (NULL=inverse)
 * <i>disabledcolor</i>  Label disabled color
 * <i>background</i>     Background color
 * <i>x</i>              Relative horizontal position
 * <i>y</i>              Relative vertical position
 * <i>tx</i>             Fixed horizontal position
 * <i>ty</i>             Fixed vertical position
 * <i>dx</i>             Horizontal position adjustment
 * <i>dy</i>             Vertical position adjustment
 * <i>width</i>          Fixed width
 * <i>height</i>         Fixed height
 * <i>command</i>        Command to invoke
 * <i>enabled</i>        True if widget is enabled
 * <i>selected</i>       True if widget is down
 * <i>group</i>          Parent button group name
 * <i>groupname</i>      Internal button group name
 * <i>next</i>           Next widget name
 * <i>previous</i>       Previous widget name
 * <i>parent</i>         Parent widget name
 *
 * </code></pre>
 *
 */
public class OptionWidget extends CheckBoxWidget {

    /**
     * Option
     */
    public OptionWidget() {
        label = "Option";
    }

    // --- PUBLIC METHODS ---

    /**
     * Paint button.
     */
    public void paintButton(Graphics g, int x, int y, int w, int h) {
        // This is the area asked to be painted; the box is drawn only if it overlaps this area.
        Rectangle r = new Rectangle(x, y, w, h);

        // Always draw a width-by-width box
        FontMetrics fm = g.getFontMetrics();
        // The box size follows the font ascent, clamped to 12..20 pixels: an ascent of 9 gives 12,
        // and 25 gives 20.
        int width = Math.max(12, Math.min(20, fm.getAscent()));
        // 12 is right alignment
        x = (align == RIGHT) ? this.width - (width + 5) : 5;
        // The box ends 2 pixels below the label baseline: height 20, font height 16, ascent 12 and
        // box 12 give y = 2 + 12 - 10 = 4.
        y = (this.height - fm.getHeight()) / 2 + fm.getAscent() - (width - 2);

        // I am in the right position?
        if (r.intersects(new Rectangle(x, y, width, width)) == false) {
            return;
        }

        // Clear the background
        g.setColor(parent.background);

        // Paint the disabled border
        if (disabled) {
            Bevel.drawOptionBorder(g, x, y, width + 1, width + 1);
        }
        // Paint the border
        else {
            Bevel.fillOptionBorder(g, x, y, width + 1, width + 1, (down ? background : hilite));
        }

        // Fill the circle
        if (value) {
            g.setColor(Color.black);
            // The dot is inset 4 pixels and is width - 7 pixels across.
            g.fillArc(x + 4, y + 4, width - 7, width - 7, 0, 360);
        }

        // Draw focus
        if (hasFocus() && (label.length() == 0)) {
            g.setColor(getFocusColor());
            Dash.drawFocusRect(g, x - 1, y - 1, width + 2, width + 2);
        }
    }

    /**
     * Goto next option.
     */
    public void gotoOption(OptionWidget next) {
        // Moves only to a different option of the same group; null or this option does nothing.
        // group must not be null. Neighbours from getPrevious and getNext must be OptionWidgets or
        // null, or the cast in handleEvent throws.
        if ((next != null) &&
                (next != this) &&
                (group.equals(next.group) == true)) {
            next.setValue(true);
            next.requestFocus();
            next.action();
        }
    }

    /**
     * Handle an event.
     */
    public boolean handleEvent(Event evt) {
        switch (evt.id) {
            case Event.KEY_ACTION : {
                switch (evt.key) {
                    case Event.UP :
                    case Event.LEFT : {
                        // Arrow keys are consumed even when no move happens.
                        gotoOption((OptionWidget) getPrevious());
                        return true;
                    }
                    case Event.DOWN :
                    case Event.RIGHT : {
                        gotoOption((OptionWidget) getNext());
                        return true;
                    }
                }

                // Ok
                return super.handleEvent(evt);
            }
        }

        // Ok
        return super.handleEvent(evt);
    }

    /**
     * Make sure check (radio) button is checked.
     */
    public boolean focusInterest() {
        if (disabled == false) {
            // An enabled option accepts focus only when it is checked or is alone in its group.
            if (value || (groupCount() == 1)) {
                return true;
            }
        }

        // Ok
        return false;
    }
}

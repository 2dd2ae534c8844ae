package marimba.gui;

import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import marimba.persist.PropertyList;

/**
 * A Menu button widget.
 * <pre><code>
 *
 * Syntax:
 *
 * menubtn (
 *   ...
 *   [@menu popupmenu]
 *   [@items string]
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
 * <i>menu</i>           Popup menu name
 * <i>items</i>          Comma delimited menu items
 * <i>next</i>           Next widget name
 * <i>previous</i>       Previous widget name
 * <i>parent</i>         Parent widget name
 *
 * </code></pre>
 *
 */
public class MenuButtonWidget extends CommandButtonWidget {

    /**
     * Menu button
     */
    public MenuButtonWidget() {
        // The default menu is sample content; "-" and a leading "*" follow the same item syntax
        // that getProperties writes and setProperties reads.
        menu.setOwner(this);
        menu.add("One");
        menu.add("Two");
        menu.add("-");
        menu.add("*Three");
        menu.add("Four");
    }

    /**
     * Menu button
     */
    public MenuButtonWidget(int n, String[] items) {
        menu.setOwner(this);
        // Only the first n entries are added, so items must hold at least n of them; an n of zero
        // or less leaves the menu empty.
        for (int i = 0; i < n; i++) {
            menu.add(items[i]);
        }
    }

    /**
     * Get properties.
     */
    public void getProperties(PropertyList list) {
        super.getProperties(list);
        StringBuffer sb = new StringBuffer();
        // Items are saved as one comma-joined string, with a disabled item prefixed by "*" unless
        // it is a "-" separator, e.g. "One,Two,-,*Three,Four". A label containing a comma is read
        // back as two items.
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            PopupMenuItemWidget item = menu.getItem(i);
            if (item.disabled && !item.label.equals("-")) {
                sb.append("*");
            }
            sb.append(item.label);
        }
        list.setString("items", sb.toString(), "");
    }

    /**
     * Set properties.
     */
    public void setProperties(PropertyList list) {
        super.setProperties(list);
        String items = list.getString("items", "");
        // Replaces any menu set by a constructor or setMenu. StringTokenizer skips empty tokens,
        // so "" gives an empty menu and "a,,b" gives two items.
        menu = new PopupMenu();
        menu.setOwner(this);

        // Parse the menu items
        StringTokenizer parser = new StringTokenizer(items, ",");
        while (parser.hasMoreTokens()) {
            menu.add(parser.nextToken());
        }
    }

    // --- PUBLIC STATE ---

    /** The popup menu */
    public PopupMenu menu = new PopupMenu();

    /**
     * Get the popup menu.
     */
    public PopupMenu getMenu() {
        return menu;
    }

    /**
     * Set the popup menu.
     */
    public void setMenu(PopupMenu menu) {
        // menu must not be null, since setOwner is called on it.
        this.menu = menu;
        menu.setOwner(this);
    }

    // --- PUBLIC METHODS ---

    /**
     * Get bounds.
     */
    protected Rectangle getLabelBounds() {
        Rectangle r = super.getLabelBounds();
        // Makes room for the arrow that paintLabel draws: a 3-pixel gap plus a 7-pixel-wide arrow
        // is the extra 10.
        r.x -= 6;
        r.width += 10;
        return r;
    }

    /**
     * Paint the label.
     */
    public void paintLabel(Graphics g, String label, int x, int y) {
        FontMetrics fm = g.getFontMetrics();
        g.drawString(label, x, y);
        x += fm.stringWidth(label) + 3;
        y -= 7;
        // Draws a downward triangle four rows high, starting 7 pixels above the baseline; the rows
        // are 7, 5, 3 and 1 pixels wide.
        for (int i = 0; i < 4; i++) {
            g.drawLine(x + i, y + i, x + 6 - i, y + i);
        }
    }

    /**
     * Popup the menu.
     */
    public void popupMenu() {
        // Press button
        down = true;
        repaint();

        // Show menu
        menu.setBackground(background);
        menu.setForeground(foreground);
        menu.setMouseUpPopDown(false);
        // The menu is first placed just below the button; the code after this may move it above.
        menu.popup(this, 0, height);

        // Figure out popup size
        int popup_height = menu.getPopupHeight();

        // Figure out absolute position
        int dy = y;
        // Adds the y offsets of each ancestor, up to and including the nearest PopupWidget, to get
        // the room above the button.
        Widget w = parent;
        while (w != null) {
            dy += w.y + w.ty;
            if (w instanceof PopupWidget) {
                break;
            }
            w = w.parent;
        }

        // Figure out space above/below
        int space_below = 0;
        // At each level up to the nearest PopupWidget, adds the gap between a widget's bottom edge
        // and its parent's bottom edge.
        w = this;
        while (w != null) {
            if (w.parent != null) {
                space_below += w.parent.height - (w.y + w.ty + w.height);
            }
            if (w instanceof PopupWidget) {
                break;
            }
            w = w.parent;
        }

        // Popup above
        if ((popup_height > space_below) && (dy > space_below)) {
            int popup_y = menu.y;
            int popup_dy = popup_height;
            int top_y = dy - popup_dy;
            // Clips at the top and shrinks the height: dy 50 with popup_height 80 gives top_y -30,
            // so the menu becomes 50 high at y 0.
            if (top_y < 0) {
                popup_dy += top_y;
                top_y = 0;
            }

            // Flip scroll bar
            if (popup_height <= popup_dy) {
                menu.setBounds(menu.x, top_y, menu.width - 15, popup_dy);
            } else {
                menu.setBounds(menu.x, top_y, menu.width, popup_dy);
            }
        }

        // Grab focus
        menu.requestFocus();
    }

    /**
     * Handle an event.
     */
    public boolean handleEvent(Event evt) {
        // A disabled button skips all of this and goes straight to the superclass.
        if (disabled == false) {
            switch (evt.id) {
                case Event.KEY_PRESS : {
                    switch (evt.key) {
                        case ' ' :
                        case '\n' : {
                            // Don't let the key through
                            if (evt.target == this) {
                                popupMenu();
                                menu.select(0);
                                return true;
                            }
                            break;
                        }
                    }
                    break;
                }
                case Event.KEY_RELEASE : {
                    switch (evt.key) {
                        // Consumes the space release so the superclass never sees it.
                        case ' ' : {
                            // We took this one
                            return true;
                        }
                    }
                    break;
                }
                case Event.MOUSE_DOWN : {
                    // Press the button
                    popupMenu();

                    // Pass the event on
                    return false;
                }
                case Event.MOUSE_UP : {
                    down = false;
                    repaint();
                    return true;
                }
                case Event.MOUSE_DRAG : {
                    // Grab focus now
                    requestFocus();
                    return true;
                }
                case Event.GOT_FOCUS : {
                    // Clears the pressed look when focus arrives, then still lets the superclass
                    // handle the event.
                    down = false;
                    break;
                }
            }
        }

        // Ok
        return super.handleEvent(evt);
    }

    /**
     * Command to popup menu.
     */
    public void action() {
        // Press the button
        down = true;
        repaint();

        // Show menu
        menu.popup(this, 0, height);
        menu.select(0);

        // Move focus
        menu.requestFocus();
    }
}

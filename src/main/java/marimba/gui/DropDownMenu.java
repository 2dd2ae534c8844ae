/*
 * A popup menu anchored to a user widget. The constructors that take a choice array add each
 * string and pop up at once; the others only set fields. popup() opens at the user's bottom-left
 * corner, either sized to its content or forced to the user's width. fit() flips the menu above
 * the user when it is taller than the space below and there is more space above. Choosing an item
 * sets the user's value to the item's index and calls the user's action. Mouse-up and drag events
 * are reposted to the owner.
 */
package marimba.gui;

import java.awt.Dimension;
import java.awt.Event;

public class DropDownMenu extends PopupMenu {
    /**
     * The widget the menu hangs from; it also receives the selected index.
     */
    public Widget user;
    /**
     * When false, popup passes the user's width, so the menu matches the widget.
     */
    public boolean autoSize;

    public DropDownMenu(Widget user, boolean autoSize) {
        this(user, autoSize, 0);
    }

    public DropDownMenu(Widget user, boolean autoSize, int maxVisible) {
        this.lineMode = SOLID;
        this.user = user;
        this.autoSize = autoSize;
        this.maxVisible = maxVisible;
    }

    public DropDownMenu(Widget user, String[] choices, boolean autoSize) {
        this(user, choices, autoSize, 0);
    }

    public DropDownMenu(Widget user, String[] choices, boolean autoSize, int maxVisible) {
        this.user = user;
        this.lineMode = SOLID;
        this.autoSize = autoSize;
        this.maxVisible = maxVisible;
        for (int i = 0; i < choices.length; i++) {
            add(choices[i]);
        }
        // The menu is displayed as part of construction.
        popup();
    }

    public void popup() {
        if (autoSize) {
            popup(user, 0, user.height);
        } else {
            popup(user, 0, user.height, user.width);
        }
        layout();
    }

    public void fit() {
        Dimension sz;
        int height;
        int x;
        int y;
        int maxH;
        int y2;

        height = getPopupHeight();

        // Sums the y offsets (plus ty) of each ancestor up to and including the first PopupWidget,
        // giving the user's top in that coordinate space.
        y = user.y;
        for (Widget w = user.parent; w != null; w = w.parent) {
            y += w.y + w.ty;
            if (w instanceof PopupWidget) {
                break;
            }
        }

        maxH = 0;
        // Adds up, for each level, the gap between a widget's bottom and its parent's bottom. For
        // example, a user at y 10 with height 20 inside a 100-high parent at ty 0 adds 70.
        for (Widget w = user; w != null; w = w.parent) {
            if (w.parent != null) {
                maxH += w.parent.height - (w.y + w.ty + w.height);
            }
            if (w instanceof PopupWidget) {
                break;
            }
        }

        // not enough room below the user widget: open upwards
        if ((height > maxH) && (y > maxH)) {
            x = this.x;
            y2 = this.y;
            sz = player.size();
            if (x + width > sz.width) {
                x = sz.width - width;
            }
            if (x < 0) {
                x = 0;
            }
            if ((y2 + this.height) > y) {
                y2 = y - this.height;
            }
            height = this.height;
            if (y2 < 0) {
                height += y2;
                y2 = 0;
            }
            setBounds(x, y2, width, height);
            return;
        }

        super.fit();
    }

    public void selectNextItem() {
        // Moves only when another item follows the current one.
        if (indexOf(current) < getItemCount() - 1) {
            super.selectNextItem();
        }
    }

    public void selectPreviousItem() {
        // Moves only when the current item is not the first.
        if (indexOf(current) > 0) {
            super.selectPreviousItem();
        }
    }

    public boolean handleEvent(Event e) {
        switch(e.id) {

          case Event.MOUSE_UP:
            // Forwarded to the owner (the text box, for a drop-down list) so it can release its
            // pressed button.
            owner.postEvent(e);
            break;

          case Event.ACTION_EVENT:
            if (e.target instanceof PopupMenuItemWidget) {
                // The item's position becomes the user's value. The event is consumed without
                // reaching the superclass.
                user.setValue(new Integer(indexOf((PopupMenuItemWidget)e.target)));
                user.action();
            }
            return true;

         case Event.MOUSE_DRAG:
            owner.postEvent(e);
            break;

       }
       return super.handleEvent(e);
   }
}

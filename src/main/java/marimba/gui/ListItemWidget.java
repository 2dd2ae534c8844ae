/*
 * A text item that selects itself on a mouse press and reports to the ListWidget two levels up.
 * select clears the other items in an exclusive list, repaints, and posts LIST_SELECT or
 * LIST_DESELECT to the list. The press also fires the list's action. A repeated click on a
 * selected item fires action again without changing the selection.
 */
package marimba.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

import marimba.persist.PropertyList;

/**
 * One line of text in a ListWidget. A click selects it.
 */
public class ListItemWidget extends Widget {
    public String label;
    public boolean selected;

    public ListItemWidget() {
        this("item");
    }

    public ListItemWidget(String label) {
        this.label = label;
        transparent = true;
    }

    public void getProperties(PropertyList list) {
        super.getProperties(list);
        list.setString("label", label, null);
    }

    public void setProperties(PropertyList list) {
        super.setProperties(list);
        label = list.getString("label", null);
    }

    /**
     * The list is the parent of the content that holds the items.
     */
    public ListWidget getListWidget() {
        // Returns null when the grandparent is not a ListWidget. The item can then still be
        // selected, but it posts nothing and passes presses to super.
        return (parent != null && parent.parent instanceof ListWidget) ? (ListWidget) parent.parent : null;
    }

    /** The sort key. */
    public String key() {
        return label;
    }

    public String getText() {
        return getKey(label);
    }

    public Object getValue() {
        return label;
    }

    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(font);
        // Text width plus 4 pixels on each side, and the font height plus 2.
        return new Dimension(fm.stringWidth(getText()) + 8, fm.getHeight() + 2);
    }

    /**
     * Selects or deselects the item; the list posts LIST_SELECT or
     * LIST_DESELECT with the item as argument.
     */
    public void select(boolean sel) {
        ListWidget list = getListWidget();
        // Asking for the state the item already has does nothing, so no event is posted twice.
        if (sel != selected) {
            // In an exclusive list the other items are cleared before this one is marked.
            if (sel && list != null && list.exclusive) {
                list.clearSelection();
            }
            selected = sel;
            repaint();
            if (list != null) {
                list.postEvent(new Event(list, sel ? Event.LIST_SELECT : Event.LIST_DESELECT, this));
            }
        }
    }

    public void paint(Graphics g) {
        if (selected) {
            g.setColor(getSelBackground());
            g.fillRect(0, 0, width, height);
            g.setColor(getSelForeground());
        } else {
            g.setColor(foreground);
        }
        FontMetrics fm = g.getFontMetrics();
        // Draws the text 4 pixels in from the left and centred vertically.
        g.drawString(getText(), 4, (height - fm.getHeight()) / 2 + fm.getAscent());
    }

    public boolean handleEvent(Event evt) {
        ListWidget list = getListWidget();
        if (evt.id == Event.MOUSE_DOWN && list != null && !list.disabled) {
            list.requestFocus();
            // A first press selects the item and fires action. On an item already selected, only a
            // double click (clickCount > 1) fires action, but a single press is still consumed.
            if (!selected) {
                select(true);
                list.action();
            } else if (evt.clickCount > 1) {
                list.action();
            }
            return true;
        }
        return super.handleEvent(evt);
    }
}

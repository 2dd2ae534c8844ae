package marimba.gui;

import java.awt.Event;

import marimba.persist.PropertyList;

/**
 * A scrolling list of ListItemWidgets stacked in its content. The value
 * is the index of the selected item, -1 for none.
 */
public class ListWidget extends ScrollingContainerWidget implements WidgetLayoutMgr {
    /** Whether selecting an item deselects the others. */
    public boolean exclusive = true;

    public ListWidget() {
        horzmode = NEVER;
        vertmode = OPTIONAL;
    }

    public void getProperties(PropertyList list) {
        super.getProperties(list);
        list.setBoolean("exclusive", exclusive, true);
    }

    public void setProperties(PropertyList list) {
        super.setProperties(list);
        exclusive = list.getBoolean("exclusive", true);
        // Set after super.setProperties so the content keeps stacking items by layout(Widget).
        content.layoutMgr = this;
    }

    protected Widget newContent() {
        Widget w = super.newContent();
        // The list lays out its own items through layout(Widget).
        w.layoutMgr = this;
        return w;
    }

    public void addItem(ListItemWidget w) {
        content.add(w);
    }

    /**
     * Inserts the item in ascending order of key().
     */
    public synchronized void addSorted(ListItemWidget w) {
        String key = w.key();
        int i = content.nwidgets;
        // Steps back only past larger keys, so a new item goes after equal keys and equal keys
        // keep their insertion order.
        while (i > 0 && key.compareTo(((ListItemWidget) content.widgets[i - 1]).key()) < 0) {
            i--;
        }
        content.add(i, w);
    }

    public void clear() {
        // Scrolls to the top first so a refilled list does not start at the old offset.
        scrollContent(0, 0);
        content.removeAll();
    }

    public ListItemWidget getItem(int i) {
        return (i >= 0 && i < content.nwidgets) ? (ListItemWidget) content.widgets[i] : null;
    }

    public void clearSelection() {
        for (int i = 0; i < content.nwidgets; i++) {
            ((ListItemWidget) content.widgets[i]).select(false);
        }
    }

    public int getIntegerValue() {
        for (int i = 0; i < content.nwidgets; i++) {
            // The first selected item counts. In a non-exclusive list later ones are ignored here.
            if (((ListItemWidget) content.widgets[i]).selected) {
                return i;
            }
        }
        return -1;
    }

    public Object getValue() {
        return new Integer(getIntegerValue());
    }

    public String getText() {
        ListItemWidget item = getItem(getIntegerValue());
        return (item != null) ? item.getText() : null;
    }

    /**
     * A number selects by index, a string the item with that key; null or
     * an index out of range clears the selection.
     */
    public void setValue(Object v) {
        ListItemWidget item = null;
        if (v instanceof Number) {
            item = getItem(((Number) v).intValue());
        } else if (v instanceof String) {
            for (int i = 0; i < content.nwidgets && item == null; i++) {
                // Compared with key(), the raw label, not the looked-up text.
                if (v.equals(getItem(i).key())) {
                    item = getItem(i);
                }
            }
        }
        if (item == null) {
            clearSelection();
        } else {
            // Only an exclusive list drops the other selections here.
            item.select(true);
            focusContent(item.x, item.y, item.width, item.height);
        }
    }

    public boolean focusInterest() {
        return !disabled && content.nwidgets > 0;
    }

    /**
     * Stacks the items, each as high as it likes and as wide as the content.
     */
    public void layout(Widget content) {
        // 2 px margin on every side. Three items 16 high give a content height of 2 + 48 + 2 = 52.
        int y = 2;
        int w = 0;
        for (int i = 0; i < content.nwidgets; i++) {
            Widget item = content.widgets[i];
            w = Math.max(w, item.getPreferredSize().width);
        }
        // Items are at least as wide as the content inside its margins, so a selection highlight
        // spans the list.
        w = Math.max(w, content.width - 4);
        for (int i = 0; i < content.nwidgets; i++) {
            Widget item = content.widgets[i];
            int h = item.getPreferredSize().height;
            item.setBounds(2, y, w, h);
            y += h;
        }
        setContentSize(w + 4, y + 2);
    }

    /**
     * The up and down keys move the selection.
     */
    public boolean handleEvent(Event evt) {
        if (evt.id == Event.KEY_ACTION && !disabled && content.nwidgets > 0) {
            int i = getIntegerValue();
            switch (evt.key) {
              case Event.UP:
                // With no selection i is -1, so both UP and DOWN select item 0.
                setValue(new Integer(Math.max(0, i - 1)));
                action();
                return true;
              case Event.DOWN:
                // At the last item the index stays the same, so the selection does not change but
                // action still fires.
                setValue(new Integer(Math.min(content.nwidgets - 1, i + 1)));
                action();
                return true;
            }
        }
        return super.handleEvent(evt);
    }
}

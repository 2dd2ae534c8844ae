/*
 * Base row widget for LotusListWidget: each item sits in the list's content group, so the list is
 * found two parents up. An item keeps its own selected flag; select updates it under the content
 * and list locks, clears the other rows for an exclusive list, and posts LIST_SELECT or
 * LIST_DESELECT to the list. Mouse clicks select the row and post ACTION_EVENT. Subclasses supply
 * key, the per-column paint and the per-column handleEvent, which paint and handleEvent call with
 * a column found by x2col.
 */
package lotus.fc.ui;

import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

import marimba.gui.Widget;

/**
 * Base class for one item in a list.
 */
public class LotusListItemWidget extends Widget {
    public boolean selected;

    /**
     * Returns null until the item is in a content group inside a list; the cast assumes that
     * grandparent is a LotusListWidget.
     */
    public LotusListWidget getListWidget() {
	Widget p = parent;
        if (p == null) return null;
        
	p = p.parent; // to ListWidget
        if (p == null) return null;
        
	return (LotusListWidget)p;
    }

    /**
     * col must be below the length of the list's cols array; a detached item returns 0.
     */
    public int getColumnX(int col) {
	LotusListWidget list = getListWidget();
        if (list != null) {
            return list.cols[col].x;
        }
	return 0;
    }

    public int getColumnWidth(int col) {
	LotusListWidget list = getListWidget();
        if (list != null) {
            return list.cols[col].width;
        }
	return 0;
    }

    public String key() { 
        return null; 
    }

    public boolean isSelected() { 
        return selected;
    }

    public void select() {
        select(true); 
    }

    /**
     * Does nothing when detached or when the state does not change. With an exclusive list,
     * clearSelection deselects the previously selected row first, and that row posts its own
     * LIST_DESELECT. The event is posted after both locks are released.
     */
    public void select(boolean sel) {
	LotusListWidget list = getListWidget();
	Widget content = parent;
        if (list != null && content != null && sel != selected) {
            // The content lock is taken before the list lock, the same order as clearing does.
            synchronized(content) {
                synchronized(list) {
                    if (sel && list.exclusive) {
                        list.clearSelection();
                    }
                    selected = sel;
                    repaint();
                }
            }
            list.postEvent(new Event(list, sel ? Event.LIST_SELECT : Event.LIST_DESELECT, this));
        }
    }

    /**
     * The row takes the list's font, the content's width and exactly one font height.
     */
    public void init() {
	Widget list = getListWidget();
        if (list != null) {
	    setFont(list.font);
	    FontMetrics fm = getFontMetrics(font);
	    setBounds(0, y, parent.width, fm.getHeight());
        }
    }

    /**
     * Tells the list that a selected row is going away.
     */
    public void destroy() {
	Widget list = getListWidget();
	if (selected && list != null) {
            list.postEvent(new Event(list, Event.LIST_DESELECT, this));
	}
    }

    public void paint(Graphics g, int col, int x, int y) {
    }

    public void paintSelection(Graphics g) {
        g.fillRect(0, 0, width, height);
    }

    /**
     * yb centres the text vertically: with height 20, font height 14 and ascent 11 it is
     * (20-14)/2+11 = 14. A list without columns gets one call for column 0 at x 0.
     */
    public void paint(Graphics g) {
	LotusListWidget list = getListWidget();
        if (list != null) {
            if (selected && !list.disabled) {
                g.setColor(LotusColorPalette.color4);
                paintSelection(g);
                g.setColor(LotusColorPalette.color12);
            } else {
                g.setColor(list.disabled ? LotusColorPalette.gray1 : LotusColorPalette.color0);
            }

            FontMetrics fm = g.getFontMetrics();
            int ys = fm.getAscent();
            int yb = (height - fm.getHeight())/2 + ys;

            if (list.ncols == 0) {
                paint(g, 0, 0, yb);
            } else {
                for (int i = 0; i < list.ncols; i++) {
                    paint(g, i, list.cols[i].x, yb);
                }
            }
        }
    }

    /**
     * Gives the last column whose x is at most mx. For example, with columns at x 0, 104 and 208,
     * mx 150 gives 1; mx below 0 gives 0, and a list with no columns gives -1.
     */
    int x2col(LotusListWidget list, int mx) {
        for (int i = 0; i < list.ncols; i++) {
            if (mx < list.cols[i].x) return Math.max(0, i - 1);
        }
        return list.ncols - 1;
    }

    public boolean handleEvent(Event evt, int col) {
        return false;
    }

    /**
     * The per-column hook gets a mouse-down first, and if it takes it the list gets a MOUSE_DOWN
     * from this row. Otherwise a click selects the row and fires action, and a double-click on a
     * selected row fires action again. Returning false lets the event go on.
     */
    public boolean handleEvent(Event e) {
	LotusListWidget list = getListWidget();
        if (list != null && !list.disabled) {
            switch (e.id) {
              case Event.MOUSE_DOWN:
                if (handleEvent(e, x2col(list, e.x))) {
		    list.postEvent(new Event(this, Event.MOUSE_DOWN, null));
	            return true;
                }
                if (!selected) {
                    select();
		    action();
                } else if (e.clickCount > 1) {
		    action();
                }
                return false;

              case Event.MOUSE_UP:
                return handleEvent(e, x2col(list, e.x));

              case Event.MOUSE_DRAG:
                return handleEvent(e, x2col(list, e.x));
            }
	}
        return false;
    }

    public void action() {
	Widget list = getListWidget();
        if (list != null) {
            list.postEvent(new Event(list, Event.ACTION_EVENT, this));
        }
    }

    public void paramString(StringBuffer buf) {
        super.paramString(buf);
        if (key() != null) {
	    buf.append(",key=");
	    buf.append(key());
        }
        if (selected) {
            buf.append(",selected");
        }
    }
}

/*
 * A scrolling list whose rows are LotusListItemWidget children of a LotusGroupWidget content, with
 * the list itself as that content's layout manager, which stacks the rows top to bottom. Selection
 * lives in the items, and getIntegerValue returns the index of the first selected row. Optional
 * column headers come from a "label/width,..." string, are laid out left to right with 4-pixel
 * gaps, and are painted in a header band sized from hdrFont; labels ending in ".gif" are drawn as
 * images loaded through the AWT image observer. Most item access locks the content group.
 */
package lotus.fc.ui;

import com.pelrara.export.FontCache;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import marimba.gui.CommandButtonWidget;
import marimba.gui.Widget;
import marimba.gui.WidgetLayoutMgr;
import marimba.persist.PropertyList;

public class LotusListWidget extends LotusScrollingContainerWidget implements WidgetLayoutMgr { 

    /**
     * When true, selecting a row first clears the others (see LotusListItemWidget.select).
     */
    public boolean exclusive = true;
    public Font hdrFont = defaultHdrFont;

    /**
     * Number of columns in use; cols can have more slots than this.
     */
    int ncols;
    ListColumn[] cols = new ListColumn[4];

    private static final Font defaultHdrFont = FontCache.getFont("Dialog", Font.PLAIN, 10);

    public LotusListWidget() {
	horzmode = NEVER;
    }

    /**
     * The columns string leaves out the width when it is 100; for example, Name at 100 and Size at
     * 60 give "Name,Size/60".
     */
    public void getProperties(PropertyList proplist) {
        super.getProperties(proplist);
        proplist.setBoolean("exclusive", exclusive, true);
        proplist.setFont("hdrfont", hdrFont, defaultHdrFont);
        StringBuffer colbuf = new StringBuffer();
        for (int i = 0; i < ncols; i++) {
            if (i > 0) colbuf.append(',');
            colbuf.append(cols[i].lbl);
            if (cols[i].width != 100) {
                colbuf.append('/');
                colbuf.append(cols[i].width);
            }
        }
        proplist.setString("columns", colbuf.toString(), "");
    }

    public void setProperties(PropertyList proplist) {
        super.setProperties(proplist);
	exclusive = proplist.getBoolean("exclusive", true);
	hdrFont = proplist.getFont("hdrfont", defaultHdrFont);
	setColumns(proplist.getString("columns", ""));
    }

    public boolean isExclusive() { 
        return exclusive; 
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive; 
    }

    public Font getHdrFont() { 
        return hdrFont; 
    }

    public void setHdrFont(Font hdrFont) {
        if (hdrFont != null && !hdrFont.equals(this.hdrFont)) {
            this.hdrFont = hdrFont;
	    layout();
	    repaint();
        }
    }

    /**
     * The list installs itself as layoutMgr, so layout(Widget) positions the rows.
     */
    public Widget newContent() {
        LotusGroupWidget content = new LotusGroupWidget();
        content.lineMode = LOWERED;
        if (disabled) content.setDisabled(true);
        content.layoutMgr = this;
        return content;
    }

    /**
     * Each comma-separated token is a label with an optional "/width", and 100 is the default
     * width. A non-numeric width makes Integer.parseInt throw. For example, "Name,Size/60" gives
     * Name at x 0 with width 100 and Size at x 104 with width 60.
     */
    public synchronized void setColumns(String desc) {
        ncols = 0;
        cols = new ListColumn[4];
        if (desc != null && desc.length() > 0) {
            StringTokenizer toks = new StringTokenizer(desc, ",");
            while (toks.hasMoreTokens()) {
                String col = toks.nextToken();
                int w = 100;
                int sp = col.indexOf('/');
                if (sp >= 0) {
                    w = Integer.parseInt(col.substring(sp + 1));
                    col = col.substring(0, sp);
                }
                addColumn(col, w);
            }
        }
        layout();
        repaint();
    }

    /**
     * Doubles the array when it is full; each column starts 4 pixels after the previous one ends.
     */
    public synchronized void addColumn(String lbl, int w) {
        if (ncols == cols.length) {
            ListColumn[] newcols = new ListColumn[Math.max(ncols * 2, 4)];
            System.arraycopy(cols, 0, newcols, 0, ncols);
            cols = newcols;
        }
        ListColumn col = new ListColumn();
        col.lbl = lbl;
        col.width = w;
        col.x = (ncols > 0) ? (cols[ncols-1].x + cols[ncols-1].width + 4) : 0;
        cols[ncols++] = col;
	repaint();
    }

    public void addItem(Widget w) {
	synchronized (content) {
	    content.add(content.nwidgets, w);
	}
    }

    public void addItem(int index, Widget w) {
        content.add(index, w);
    }

    /**
     * Scans from the end for the first row whose key is smaller and inserts the new row after it,
     * so a new row goes before any rows with an equal key. All keys compared must be non-null. For
     * example, keys b and d with new key c give b, c, d.
     */
    public void addSorted(LotusListItemWidget w) {
        synchronized(content) {
            String key = w.key();
            int i = content.nwidgets;
            while (i-- > 0) {
                if (key.compareTo(((LotusListItemWidget)content.widgets[i]).key()) > 0) {
                    content.add(i + 1, w);
                    return;
                }
            }
            content.add(0, w);
        }
    }

    public void deleteItem(Widget w) { 
        content.remove(w); 
    }

    /**
     * Indexes out of range are ignored.
     */
    public void deleteItem(int index) {
        synchronized (content) {
            if (index >= 0 && index < content.nwidgets) {
                content.remove(content.widgets[index]);
            }
        }
    }

    /**
     * Gives -1 when no row is selected.
     */
    public Object getValue() { 
        return new Integer(getIntegerValue()); 
    }

    /**
     * A Number is an index and a String a widget name; null and out-of-range indexes clear the
     * selection, and any other type is ignored.
     */
    public void setValue(Object val) { 
        if (val instanceof Number) {
            setValue(getItem(((Number)val).intValue()));
        } else if (val instanceof String) {
            setValue((LotusListItemWidget)getWidget((String)val));
        } else if (val == null) {
            setValue((LotusListItemWidget)null);
        }
    }

    public void setValue(LotusListItemWidget w) {
        if (w == null) {
            clearSelection();
        } else {
            w.select();
        }
    }

    /**
     * Scans from the end, so the last row with a matching key wins; key must be non-null.
     */
    public LotusListItemWidget getItem(String key) {
	synchronized (content) {
            int i = content.nwidgets;
            while (i-- > 0) {
        	LotusListItemWidget item = (LotusListItemWidget)content.widgets[i];
                String akey = item.key();
                if (key.equals(akey)) return item;
            }
	}
        return null;
    }

    public LotusListItemWidget getItem(int index) {
	synchronized (content) {
            return (index >= 0 && index < content.nwidgets)
        	? (LotusListItemWidget)content.widgets[index] : null;
	}
    }

    public int indexOf(LotusListItemWidget w) {
	synchronized (content) {
	    int i = content.nwidgets;
	    while (i-- > 0) {
		if (content.widgets[i] == w) {
		    return i;
		}
	    }
	}
        return -1;
    }

    /**
     * Gives the first selected row in order, or null.
     */
    public LotusListItemWidget selectedItem() {
	synchronized (content) {
            int n = content.nwidgets;
            for (int i = 0; i < n; i++) {
        	LotusListItemWidget item = (LotusListItemWidget)content.widgets[i];
                if (item.selected) {
                    return item;
                }
            }
	}
        return null;
    }

    public int getIntegerValue() { 
        return indexOf(selectedItem()); 
    }

    public int countItems() { 
        return content.nwidgets; 
    }

    /**
     * Each select(false) takes the content lock again, then the list lock; an exception from one
     * row is ignored so that the rest are still deselected.
     */
    public void clearSelection() {
        synchronized (content) {
            int n = content.nwidgets;
            for (int i = 0; i < n; i++) {
                try {
        	  ((LotusListItemWidget)content.widgets[i]).select(false);
                } catch (Exception ex) {
                  // skip items that cannot be deselected
                }
            }
	}
    }

    /**
     * Scrolls back to the top, then removes the rows from the end.
     */
    public void clear() {
	synchronized (content) {
            scrollContent(0, 0);
            int i = content.nwidgets;
            while (i-- > 0) {
        	content.remove(content.widgets[i]);
            }
	}
    }

    /**
     * The header height is the font height plus 4, rounded down to a multiple of 5; for example,
     * font height 13 gives 15. Without columns there is no header band.
     */
    public void layout() {
        hdrHeight = (ncols == 0) ? 0
        	: ((getFontMetrics(hdrFont).getHeight() + 4) / 5 * 5);
        super.layout();
    }

    /**
     * Rows are stacked from y 5, inset 7 pixels on each side, each keeping its own height, with a
     * 5-pixel bottom margin. For example, two rows 16 high sit at y 5 and 21, and the content
     * height is 42.
     */
    public void layout(Widget content) {
        if (content.nwidgets == 0) {
            setContentSize(0, 0);
            return;
        }
        int y = 5;
        for (int i = 0; i < content.nwidgets; i++) {
            Widget w = content.widgets[i];
            w.setBounds(7, y, content.width - 14, w.height);
            w.validate();
            y += w.height;
        }
        setContentSize(content.width, y + 5);
    }

    // hdrs //

    public void paint(Graphics g, int clipx, int clipy, int clipWidth, int clipHeight) {
        // Draws only when the clip reaches the header band. Image labels reuse the single
        // m_src/m_img pair, so each column overwrites what the previous one loaded.
        FontMetrics fm = g.getFontMetrics(hdrFont);
        if (clipy < hdrHeight) {
            int base = fm.getAscent();
            g.setColor(isDisabled() ? LotusColorPalette.color4 : LotusColorPalette.color0);
            g.setFont(hdrFont);
            for (int i = 0; i < ncols; i++) {
                ListColumn col = cols[i];
                m_src = getKey(col.lbl);
                if (m_src.endsWith(".gif")) {
                    loadImage();
                    if (m_img != null) paintItemImage(g, col.x, base);
                }
                else {
                    m_img = null;
                    g.setColor(disabled ? LotusColorPalette.color4 : LotusColorPalette.color0);
                    g.drawString(m_src, col.x + 5, base);
                }
            }
        }
    }

    /** 
     * Image shown in a column header.
     */

    private String m_src;
    /**
     * The source and image of the header column being painted, shared by every column.
     */
    private Image m_img;

    public Image getImage() { 
        return m_img; 
    }

    public void setImage(Image img) {
        m_img = img;
        if (img == null) m_src = null;
        repaint();
    }

    /**
     * Returns until the image's size is known. The image is centred on the widget width from clipx
     * and drawn on a copy of g that is always disposed.
     */
    public void paintItemImage(Graphics g, int clipx, int clipy) {
        int w = m_img.getWidth(this);
        int h = m_img.getHeight(this);
        if (w <= 0 || h <= 0) return;
        Graphics ig = g.create(); 
        try {
            ig.clipRect(clipx, clipy, width - 3, height - 3);
            Widget clipWidget = new CommandButtonWidget();
            clipWidget.setBounds(clipx, clipy, width - 3, height - 3);
            ig.drawImage(m_img, clipx + (width - w) / 2, clipy, clipWidget);
        } 
        finally {
            ig.dispose();
        }
    }

    /**
     * ALLBITS stores the image and repaints, and returning false stops further updates; ERROR also
     * stops them; any other flag asks for more updates.
     */
    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
        if ((flags & ALLBITS) != 0) {
            m_img = img;
            repaint();
            return false;
        }
        if ((flags & (ERROR)) != 0) {
            return false;
        }
        return true;
    }

    /**
     * prepareImage returns false while the image is still loading, so m_img stays null until
     * imageUpdate delivers it. Any exception also leaves it null.
     */
    public void loadImage() {
        m_img = null;
        if (m_src != null) {
            try {
                Image image;
                image = Toolkit.getDefaultToolkit().getImage(getPresentation().getURL(m_src));
                if (!Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, this)) {
                    return;
                }
                m_img = image;
                repaint();
            }
            catch (Exception _ex) {
            }
        }
    }
}

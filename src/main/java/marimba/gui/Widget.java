package marimba.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.PrintStream;
import java.util.Locale;
import java.util.Vector;

import marimba.persist.PropertyList;
import marimba.persist.PropertyObject;
import marimba.util.QuickSort;

/**
 * The base of all widgets. A widget is a lightweight rectangle inside a
 * tree of widgets that a PlayerPanel draws and feeds with events.
 * <p>
 * x and y are relative to the parent's content origin, which lies at the
 * parent's origin moved by its scroll offset tx, ty. Painting, events and
 * repaint areas all use this content frame, so a widget that scrolls its
 * children only changes tx and ty.
 * <p>
 * The colours and the font are inherited: wBackground, wForeground, wHilite
 * and wFont hold what was set on this widget (null to inherit), and
 * background, foreground, hilite and font the values in effect.
 */
public class Widget implements PropertyObject, ImageObserver, WidgetConstants {
    /**
     * Used by inheritStyle() when neither this widget nor any ancestor has set a value. The
     * foreground falls back to black.
     */
    public static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
    public static Color defaultBackground = Color.lightGray;
    public static Color defaultHilite = Color.white;

    // --- tree and geometry ---
    public String name;
    public Widget parent;
    /**
     * Children in paint order: index 0 is drawn first and the last entry is drawn on top and hit
     * first. Only the first nwidgets slots are used, and the slots after them are null once a
     * child has been removed.
     */
    public Widget widgets[] = new Widget[2];
    public int nwidgets;
    public int x, y, width, height;
    /**
     * Scroll offset added to every child's position, so scrolling never touches the children's x
     * and y.
     */
    public int tx, ty;

    // --- state ---
    public boolean visible = true;
    public boolean disabled;
    public boolean transparent;
    public boolean focus;
    /**
     * False means layout() must run before the next paint. paintAll() checks it, and invalidate()
     * only clears it.
     */
    public boolean valid;
    public boolean directGraphics;
    public int lineMode;
    public int fillMode;
    public WidgetLayoutMgr layoutMgr;
    public Pattern pattern;
    public Object editor;

    // --- style: own values and values in effect ---
    public Color wBackground, wForeground, wHilite;
    public Font wFont;
    public Color background, foreground, hilite;
    public Font font;

    /** The tooltip text of this widget (may be a resource key). */
    public String tip;
    /** The tooltip shown right now, or null. */
    public String wTip;

    // ======================================================================
    // Persistence

    public void getProperties(PropertyList list) {
        // Only the widget's own style values (the w fields) are stored, never the inherited ones,
        // so a reloaded widget goes on inheriting. The defaults here match those read back in
        // setProperties().
        list.setString("name", name, null);
        list.setInteger("x", x, 0);
        list.setInteger("y", y, 0);
        list.setInteger("width", width, 0);
        list.setInteger("height", height, 0);
        list.setBoolean("visible", visible, true);
        list.setBoolean("transparent", transparent, false);
        list.setColor("background", wBackground, null);
        list.setColor("foreground", wForeground, null);
        list.setColor("hilite", wHilite, null);
        list.setFont("font", wFont, null);
        list.setString("tip", tip, null);
        getChildProperties(list);
    }

    /**
     * Saves the children under "widgets".
     */
    public void getChildProperties(PropertyList list) {
        list.setObjectArray("widgets", nwidgets, widgets);
    }

    /**
     * Loads the properties. The children loaded replace the ones the
     * constructor made.
     */
    public void setProperties(PropertyList list) {
        name = list.getString("name", null);
        x = list.getInteger("x", 0);
        y = list.getInteger("y", 0);
        width = list.getInteger("width", 0);
        height = list.getInteger("height", 0);
        visible = list.getBoolean("visible", true);
        transparent = list.getBoolean("transparent", false);
        wBackground = list.getColor("background", null);
        wForeground = list.getColor("foreground", null);
        wHilite = list.getColor("hilite", null);
        wFont = list.getFont("font", null);
        tip = list.getString("tip", null);
        // The style in effect is worked out before the children are added, because add() makes
        // each child inherit from these values.
        inheritStyle();

        // Old children are stopped and destroyed by remove() when the tree is in a player.
        removeAll();
        Object children[] = list.getObjectArray("widgets", null);
        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                if (children[i] instanceof Widget) {
                    add((Widget)children[i]);
                }
            }
        }
        invalidate();
    }

    /**
     * Sets the properties and shows the result.
     */
    public void applyProperties(PropertyList list) {
        setProperties(list);
        repaint();
    }

    public void paramString(StringBuffer buf) {
        if (name != null) {
            buf.append("name=");
            buf.append(name);
            buf.append(',');
        }
        buf.append(x);
        buf.append(',');
        buf.append(y);
        buf.append(',');
        buf.append(width);
        buf.append('x');
        buf.append(height);
        if (!visible) {
            buf.append(",hidden");
        }
        if (disabled) {
            buf.append(",disabled");
        }
    }

    public String toString() {
        StringBuffer buf = new StringBuffer(getClass().getName());
        buf.append('[');
        paramString(buf);
        buf.append(']');
        return buf.toString();
    }

    public void list(PrintStream out, int indent) {
        for (int i = 0; i < indent; i++) {
            out.print("  ");
        }
        out.println(this);
        for (int i = 0; i < nwidgets; i++) {
            widgets[i].list(out, indent + 1);
        }
    }

    public Class getWidgetClass() {
        return getClass();
    }

    // ======================================================================
    // Tree

    public void add(Widget w) {
        add(nwidgets, w);
    }

    /**
     * Inserts a child at the given index. A widget added to a tree that is
     * in a player is initialised, and started when it is showing.
     */
    public void add(int index, Widget w) {
        // A widget has one parent, so it is detached first and never sits in two child arrays at
        // once.
        if (w.parent != null) {
            w.parent.remove(w);
        }
        synchronized (this) {
            if (nwidgets == widgets.length) {
                // The array doubles when full, but never to fewer than 4 slots: 2 grows to 4, then
                // 4 grows to 8.
                Widget newwidgets[] = new Widget[Math.max(4, 2 * nwidgets)];
                System.arraycopy(widgets, 0, newwidgets, 0, nwidgets);
                widgets = newwidgets;
            }
            // An out-of-range index is clamped to 0..nwidgets, so it inserts at the front or the
            // end.
            index = Math.max(0, Math.min(index, nwidgets));
            System.arraycopy(widgets, index, widgets, index + 1, nwidgets - index);
            widgets[index] = w;
            nwidgets++;
            w.parent = this;
        }
        // This runs after parent is set, because inheritStyle() reads the parent's values.
        w.inheritStyle();
        // init happens only once the tree reaches a player. Start also needs every ancestor to be
        // visible.
        if (getPlayerPanel() != null) {
            w.initAll();
            if (w.isShowing()) {
                w.startAll();
            }
        }
        invalidate();
        w.repaint();
    }

    /**
     * Removes a child. It is stopped when showing and destroyed when the
     * tree is in a player.
     */
    public void remove(Widget w) {
        // Children are matched by identity. A widget that is not a child is ignored.
        int i = 0;
        while (i < nwidgets && widgets[i] != w) {
            i++;
        }
        if (i == nwidgets) {
            return;
        }
        // Stop and destroy run while w is still linked, so its callbacks can still reach the
        // player through getPlayerPanel().
        if (w.isShowing()) {
            w.stopAll();
        }
        PlayerPanel player = getPlayerPanel();
        if (player != null) {
            w.destroyAll();
            // The player's focus is cleared when it is w or any widget below w.
            for (Widget f = player.focusWidget; f != null; f = f.parent) {
                if (f == w) {
                    player.focusWidget = null;
                    break;
                }
            }
        }
        synchronized (this) {
            // Example: with nwidgets 3 and i 0, two entries move down, nwidgets becomes 2 and slot
            // 2 is nulled.
            System.arraycopy(widgets, i + 1, widgets, i, --nwidgets - i);
            widgets[nwidgets] = null;
            w.parent = null;
        }
        invalidate();
        // w is detached now, so its old area (in this widget's content frame) is repainted through
        // this widget.
        repaint(w.x, w.y, w.width, w.height);
    }

    public void removeAll() {
        // Removing from the end means no entries have to shift.
        while (nwidgets > 0) {
            remove(widgets[nwidgets - 1]);
        }
    }

    /**
     * Puts another widget in the place of this one.
     */
    public void replace(Widget widget) {
        Widget p = parent;
        if (p != null) {
            // The new widget takes the same index. Nothing happens when this widget has no parent.
            for (int i = 0; i < p.nwidgets; i++) {
                if (p.widgets[i] == this) {
                    p.remove(this);
                    p.add(i, widget);
                    break;
                }
            }
        }
    }

    public Widget getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Finds the child with the given name.
     */
    public Widget findWidget(String name) {
        for (int i = 0; i < nwidgets; i++) {
            // name must not be null. Children whose name is null never match.
            if (name.equals(widgets[i].name)) {
                return widgets[i];
            }
        }
        return null;
    }

    /**
     * Finds the widget with the given name anywhere below this one.
     */
    public Widget getWidget(String name) {
        // Direct children are checked before any deeper search, and then each child's subtree is
        // searched in index order.
        Widget w = findWidget(name);
        for (int i = 0; w == null && i < nwidgets; i++) {
            w = widgets[i].getWidget(name);
        }
        return w;
    }

    /**
     * Returns the innermost visible widget at x, y (in the parent's content
     * frame), this widget when no child is hit, or null when outside.
     */
    public Widget getWidgetAt(int x, int y) {
        // The test is made in the parent's content frame. A hidden widget hides its whole subtree
        // from hit testing.
        if (!visible || x < this.x || y < this.y || x >= this.x + width || y >= this.y + height) {
            return null;
        }
        // The point is moved into this widget's content frame, which is the frame its children's x
        // and y use.
        x -= this.x + tx;
        y -= this.y + ty;
        // The last child is tried first because it is drawn on top.
        for (int i = nwidgets; i-- > 0;) {
            Widget w = widgets[i].getWidgetAt(x, y);
            if (w != null) {
                return w;
            }
        }
        return this;
    }

    public PlayerPanel getPlayerPanel() {
        // The base passes the request up to the root. A widget with no parent has no player here.
        return (parent != null) ? parent.getPlayerPanel() : null;
    }

    public Presentation getPresentation() {
        return (parent != null) ? parent.getPresentation() : null;
    }

    /**
     * Moves this widget in front of its siblings.
     */
    public void toFront() {
        Widget p = parent;
        // Nothing happens, and nothing is repainted, when this widget is already the last child.
        if (p != null && p.widgets[p.nwidgets - 1] != this) {
            synchronized (p) {
                int i = 0;
                while (p.widgets[i] != this) {
                    i++;
                }
                // The later siblings shift down one slot, and this widget takes the last slot.
                System.arraycopy(p.widgets, i + 1, p.widgets, i, p.nwidgets - 1 - i);
                p.widgets[p.nwidgets - 1] = this;
            }
            repaint();
        }
    }

    // ======================================================================
    // Geometry

    public void reshape(int x, int y, int width, int height) {
        if (x != this.x || y != this.y || width != this.width || height != this.height) {
            // The old area is repainted in the parent's frame before the fields change, and the
            // new area afterwards, so a move leaves no trail.
            repaintParent(0, this.x, this.y, this.width, this.height);
            // A pure move keeps the layout valid. Only a size change needs a new layout.
            if (width != this.width || height != this.height) {
                invalidate();
            }
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            repaint();
        }
    }

    public void setBounds(int x, int y, int width, int height) {
        reshape(x, y, width, height);
    }

    public void setLocation(int x, int y) {
        reshape(x, y, width, height);
    }

    public void setSize(int width, int height) {
        reshape(x, y, width, height);
    }

    public Dimension size() {
        return new Dimension(width, height);
    }

    public Dimension getPreferredSize() {
        return size();
    }

    /**
     * Scrolls the children: they are drawn moved by x, y.
     */
    public void scroll(int x, int y) {
        // Example: scroll(0, -20) draws every child 20 pixels higher.
        if (x != tx || y != ty) {
            tx = x;
            ty = y;
            repaint();
        }
    }

    /**
     * True if this widget overlaps the area (in the parent's content frame).
     */
    public boolean overlap(int x, int y, int w, int h) {
        // Edges are half-open. A widget at x 10 with width 20 covers 10..29, so an area that
        // starts at 30 does not overlap it.
        return x < this.x + width && y < this.y + height && x + w > this.x && y + h > this.y;
    }

    // ======================================================================
    // Style

    /**
     * Takes the colours and the font in effect from the parent, for this
     * widget and all below it.
     */
    void inheritStyle() {
        Widget p = parent;
        // Each value is resolved as own, then parent's in effect, then default. Every descendant
        // is recomputed because it may inherit the new value.
        background = (wBackground != null) ? wBackground : (p != null && p.background != null) ? p.background : defaultBackground;
        foreground = (wForeground != null) ? wForeground : (p != null && p.foreground != null) ? p.foreground : Color.black;
        hilite = (wHilite != null) ? wHilite : (p != null && p.hilite != null) ? p.hilite : defaultHilite;
        font = (wFont != null) ? wFont : (p != null && p.font != null) ? p.font : defaultFont;
        for (int i = 0; i < nwidgets; i++) {
            widgets[i].inheritStyle();
        }
    }

    public void setBackground(Color c) {
        wBackground = c;
        inheritStyle();
        repaint();
    }

    public void setForeground(Color c) {
        wForeground = c;
        inheritStyle();
        repaint();
    }

    public void setHilite(Color c) {
        wHilite = c;
        inheritStyle();
        repaint();
    }

    public void setFont(Font f) {
        wFont = f;
        inheritStyle();
        // A font change can change sizes, so the layout is redone. Colour changes only repaint.
        invalidate();
        repaint();
    }

    public Color getBackground() {
        return background;
    }

    public Color getForeground() {
        return foreground;
    }

    public Font getFont() {
        return font;
    }

    public FontMetrics getFontMetrics(Font f) {
        PlayerPanel player = getPlayerPanel();
        if (player != null) {
            return player.getFontMetrics(f);
        }
        // Outside a player the default toolkit's metrics are used, and these may differ from the
        // panel's.
        return Toolkit.getDefaultToolkit().getFontMetrics(f);
    }

    public void setFillMode(int mode) {
        fillMode = mode;
        repaint();
    }

    public void setLineMode(int mode) {
        lineMode = mode;
        repaint();
    }

    public Color getSelForeground() {
        Presentation p = getPresentation();
        return (p != null) ? p.getSelForeground() : Presentation.defaultSelForeground;
    }

    public Color getSelBackground() {
        Presentation p = getPresentation();
        return (p != null) ? p.getSelBackground() : Presentation.defaultSelBackground;
    }

    public Color getFocusColor() {
        return foreground;
    }

    public Color getSelFocusColor() {
        return getSelForeground();
    }

    public void setCursor(int cursor) {
        Presentation p = getPresentation();
        if (p != null) {
            p.setCursor(cursor);
        }
    }

    public void resetCursor() {
        Presentation p = getPresentation();
        if (p != null) {
            p.resetCursor();
        }
    }

    /**
     * Waits until the fill pattern (if any) is ready.
     */
    public void waitForPattern() {
        if (pattern != null) {
            pattern.waitFor();
        }
    }

    // ======================================================================
    // Resources

    /**
     * Returns the text for a resource key, or the string itself.
     */
    public String getKey(String s) {
        Presentation p = getPresentation();
        return (p != null) ? p.findResourceKey(s) : s;
    }

    public String getKey(String s, boolean editing) {
        Presentation p = getPresentation();
        return (p != null) ? p.findResourceKey(s, getLocale(), editing) : s;
    }

    public Locale getLocale() {
        PlayerPanel player = getPlayerPanel();
        try {
            if (player != null) {
                return player.getLocale();
            }
        } catch (RuntimeException e) {
            // not in a container yet
        }
        // This is also the fallback when the player cannot supply a locale.
        return Locale.getDefault();
    }

    /**
     * The encoding of the presentation's string resources, or null.
     */
    public String getEncoding() {
        Presentation p = getPresentation();
        // Returns null when there is no presentation or it has no key resource.
        if (p == null || p.getKeyResource() == null) {
            return null;
        }
        return StringResources.getResourceEncoding(p.getKeyResource(), getLocale());
    }

    public Image getImage(String src) {
        Presentation p = getPresentation();
        return (p != null && src != null) ? p.getImage(src) : null;
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
        // Redraws once the image is complete or a new animation frame has arrived.
        if ((flags & (ALLBITS | FRAMEBITS)) != 0) {
            repaint();
        }
        // Per ImageObserver, false ends further updates: the image is complete, aborted or failed.
        // Animation frames keep returning true.
        return (flags & (ALLBITS | ABORT | ERROR)) == 0;
    }

    // ======================================================================
    // Visibility and lifecycle

    public boolean isVisible() {
        return visible;
    }

    public boolean isShowing() {
        // Every ancestor up to the root must be visible. In the base a widget with no parent is
        // never showing.
        return visible && parent != null && parent.isShowing();
    }

    /**
     * Shows or hides the widget; it is started or stopped as it starts or
     * stops showing.
     */
    public void setVisible(boolean b) {
        if (b == visible) {
            return;
        }
        if (b) {
            // visible is set before the isShowing() check so that the check can pass. On hide,
            // stopAll() runs while the widget is still showing, and only then is the flag cleared.
            visible = true;
            if (isShowing()) {
                startAll();
            }
            repaint();
        } else {
            if (isShowing()) {
                stopAll();
            }
            visible = false;
            // A hidden widget drops its own repaint requests, so the parent redraws the area it
            // leaves.
            repaintParent(0, x, y, width, height);
        }
        if (parent != null) {
            // The set of visible children changed, so the parent must lay out again.
            parent.invalidate();
        }
    }

    public void show() {
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
    }

    public void invalidate() {
        valid = false;
    }

    /**
     * Lays out this widget if needed, then the children.
     */
    public void validate() {
        // valid is set before layout(), so an invalidate() made during layout keeps this widget
        // marked for the next pass.
        if (!valid) {
            valid = true;
            layout();
        }
        // Children are validated even when this widget is already valid.
        for (int i = 0; i < nwidgets; i++) {
            widgets[i].validate();
        }
    }

    public void layout() {
        if (layoutMgr != null) {
            layoutMgr.layout(this);
        }
    }

    /** Called when the widget enters a player. */
    public void init() {
    }

    /** Called when the widget starts showing. */
    public void start() {
    }

    /** Called when the widget stops showing. */
    public void stop() {
    }

    /** Called when the widget leaves a player. */
    public void destroy() {
    }

    public void initAll() {
        if (parent == null) {
            // a popup entering a player: its own style was set directly
            inheritStyle();
        }
        init();
        for (int i = 0; i < nwidgets; i++) {
            widgets[i].initAll();
        }
    }

    public void startAll() {
        // A parent starts before its children. Hidden children are skipped because they are not
        // showing.
        start();
        for (int i = 0; i < nwidgets; i++) {
            if (widgets[i].visible) {
                widgets[i].startAll();
            }
        }
    }

    public void stopAll() {
        // Stopping runs in the reverse of start order: children last-to-first, then this widget.
        for (int i = nwidgets; i-- > 0;) {
            if (widgets[i].visible) {
                widgets[i].stopAll();
            }
        }
        stop();
    }

    public void destroyAll() {
        // Every child is destroyed, hidden or not, because initAll() initialised them all.
        for (int i = nwidgets; i-- > 0;) {
            widgets[i].destroyAll();
        }
        destroy();
    }

    // ======================================================================
    // Painting

    /**
     * Paints the widget itself. g has its origin at the content origin, the
     * area x, y, w, h is in that frame. The base fills the background unless
     * the widget is transparent, then calls paint(g).
     */
    public void paint(Graphics g, int x, int y, int w, int h) {
        if (!transparent) {
            switch (fillMode) {
              case 9:
                break;
              case 1:
                if (pattern != null) {
                    // The pattern is anchored at the widget's own top-left (-tx, -ty), so it stays
                    // fixed to the widget while the content scrolls. Without a pattern, the plain
                    // background fill below is used.
                    pattern.fillRect(g, -tx, -ty, width, height, x, y, w, h, this);
                    break;
                }
                // fall through
              default:
                g.setColor(background);
                g.fillRect(x, y, w, h);
                break;
            }
        }
        // paint(g) runs for transparent widgets too. Only the background fill is skipped.
        paint(g);
    }

    public void paint(Graphics g) {
    }

    /**
     * Paints this widget and its children where they meet the area, which
     * is given in the parent's content frame.
     */
    public void paintAll(Graphics g, int x, int y, int w, int h) {
        // The area is in the parent's content frame. Nothing is drawn when it misses this widget.
        if (!visible || !overlap(x, y, w, h)) {
            return;
        }
        // Layout is done lazily, just before the first paint after an invalidate().
        if (!valid) {
            validate();
        }
        // A copy is used so the translate and clip never leak to siblings. It is disposed even if
        // painting throws.
        Graphics wg = g.create();
        try {
            // Example: with x 10 and tx -5 the content origin lies at 5 in the parent frame. The
            // clip at -tx, -ty then starts at parent x 10, the widget's own edge.
            wg.translate(this.x + tx, this.y + ty);
            wg.clipRect(-tx, -ty, width, height);
            paintContents(wg, x - this.x - tx, y - this.y - ty, w, h);
        } finally {
            wg.dispose();
        }
    }

    void paintContents(Graphics g, int x, int y, int w, int h) {
        g.setFont(font);
        // The widget's own paint is limited to where the area meets its box (-tx..width-tx).
        // Example: with tx -20, width 100 and an area at x 0 with w 200, this gives x1 20 and w
        // 100.
        int x1 = Math.max(x, -tx), y1 = Math.max(y, -ty);
        paint(g, x1, y1, Math.min(x + w, width - tx) - x1, Math.min(y + h, height - ty) - y1);
        for (int i = 0; i < nwidgets; i++) {
            // Each child gets the whole area and culls itself with overlap().
            widgets[i].paintAll(g, x, y, w, h);
        }
    }

    /**
     * Redraws this widget and its children in full. g is in the parent's
     * content frame and clipped to this widget.
     */
    public void updateAll(Graphics g) {
        if (!visible) {
            return;
        }
        Graphics wg = g.create();
        try {
            wg.translate(x + tx, y + ty);
            wg.clipRect(-tx, -ty, width, height);
            update(wg);
        } finally {
            wg.dispose();
        }
    }

    public void update(Graphics g) {
        // The area is the whole widget box expressed in the content frame.
        paintContents(g, -tx, -ty, width, height);
    }

    public void repaint() {
        // Content coordinates of the widget's own box: it starts at -tx, -ty.
        repaint(0, -tx, -ty, width, height);
    }

    public void repaint(int x, int y, int w, int h) {
        repaint(0, x, y, w, h);
    }

    /**
     * Schedules the area (in the content frame) for repaint after tm
     * milliseconds.
     */
    public void repaint(long tm, int x, int y, int w, int h) {
        repaint(tm, this, this, x, y, w, h);
    }

    /**
     * Passes a repaint up to the player. caller is the widget to redraw:
     * a transparent caller, or one that a later sibling covers, is replaced
     * by this widget. origin is the child the request came through.
     */
    protected void repaint(long tm, Widget caller, Widget origin, int x, int y, int w, int h) {
        // A hidden widget, or one with a hidden ancestor, drops the request.
        if (!visible) {
            return;
        }
        // A later sibling is drawn above the origin. If one overlaps the area, redrawing the
        // origin alone would paint over it, so this widget redraws instead. The loop leaves i just
        // past the origin.
        if (caller != this) {
            int i = 0;
            while (i < nwidgets && widgets[i++] != origin) {
            }
            for (; i < nwidgets; i++) {
                if (widgets[i].visible && widgets[i].overlap(x, y, w, h)) {
                    caller = this;
                    break;
                }
            }
        }
        // The area is moved into this widget's frame and clipped to its box. Example: x -5 with w
        // 20 and tx 0 becomes x 0 with w 15.
        if ((x += tx) < 0) {
            w += x;
            x = 0;
        }
        if (x + w > width) {
            w = width - x;
        }
        if ((y += ty) < 0) {
            h += y;
            y = 0;
        }
        if (y + h > height) {
            h = height - y;
        }
        // The request stops when the clipped area is empty or there is no parent to pass it to.
        if (w <= 0 || h <= 0 || parent == null) {
            return;
        }
        // A widget that paints no background cannot cover what lies beneath it, so the parent must
        // redraw the area.
        if (caller == this && (transparent || fillMode == NONE)) {
            parent.repaint(tm, parent, this, x + this.x, y + this.y, w, h);
        } else {
            parent.repaint(tm, caller, this, x + this.x, y + this.y, w, h);
        }
    }

    /**
     * Repaints an area of the parent (in the parent's content frame).
     */
    public void repaintParent(long tm, int x, int y, int w, int h) {
        if (parent != null) {
            // The parent is the caller, so the parent redraws the area itself and everything in
            // it.
            parent.repaint(tm, parent, this, x, y, w, h);
        }
    }

    // ======================================================================
    // Events

    /**
     * Handles an event and passes it to the parent, in the parent's frame,
     * when not handled.
     */
    public boolean postEvent(Event evt) {
        if (handleEvent(evt)) {
            return true;
        }
        if (parent != null) {
            // The event is changed in place: adding x + tx moves its point into the parent's
            // content frame.
            evt.translate(x + tx, y + ty);
            return parent.postEvent(evt);
        }
        return false;
    }

    /**
     * Shows the tooltip when the pointer rests and takes it down when it
     * moves again; Tab moves the focus; an action event goes to action.
     */
    public boolean handleEvent(Event evt) {
        switch (evt.id) {
          case Event.ACTION_EVENT:
            return action(evt, evt.arg);

          case 3285283:
            // Only one tip is made at a time, and only when the player has tips enabled and
            // getTip() returns text.
            if (wTip == null) {
                PlayerPanel player = getPlayerPanel();
                if (player != null && player.getTipsEnabled()) {
                    wTip = getTip(evt.x, evt.y);
                    if (wTip != null) {
                        new Tip(this, wTip, evt.x, evt.y, getTipFont());
                        return true;
                    }
                }
            }
            break;

          case 3285284:
            if (wTip != null) {
                wTip = null;
                clearPopups();
                return true;
            }
            break;

          case Event.KEY_PRESS:
            // Tab moves the focus forward, Shift+Tab backward. Ctrl+Tab is not consumed and is
            // passed on.
            if (evt.key == '\t' && !evt.controlDown()) {
                if (evt.shiftDown()) {
                    previousFocus();
                } else {
                    nextFocus();
                }
                return true;
            }
            break;
        }
        return false;
    }

    /**
     * Handles an action event of this widget or of a child; true stops it here.
     */
    public boolean action(Event evt, Object what) {
        return false;
    }

    /**
     * Posts an action event with the widget's value.
     */
    public void action() {
        // The event's target is this widget. It travels up through postEvent(), so an ancestor's
        // action() can handle it.
        postEvent(new Event(this, Event.ACTION_EVENT, getValue()));
    }

    public String getTip(int x, int y) {
        return tip;
    }

    public Font getTipFont() {
        return Tip.tipFont;
    }

    /**
     * Removes the popups this widget opened.
     */
    public void clearPopups() {
        PlayerPanel player = getPlayerPanel();
        if (player != null) {
            player.clearPopups(this);
        }
    }

    // ======================================================================
    // Focus

    public boolean focusInterest() {
        return false;
    }

    public boolean hasFocus() {
        return focus;
    }

    public void requestFocus() {
        PlayerPanel player = getPlayerPanel();
        if (player != null) {
            player.requestFocus(this);
        }
    }

    public Widget currentFocus() {
        PlayerPanel player = getPlayerPanel();
        return (player != null) ? player.currentFocus() : null;
    }

    public void clearFocus() {
        PlayerPanel player = getPlayerPanel();
        if (player != null) {
            player.requestFocus((Widget) null);
        }
    }

    /**
     * The widget whose children take part in focus traversal: the nearest
     * popup, or the top of the tree.
     */
    Widget focusRoot() {
        Widget w = this;
        // The search stops at the nearest PopupWidget, which may be this widget itself, or else at
        // the root.
        while (!(w instanceof PopupWidget) && w.parent != null) {
            w = w.parent;
        }
        return w;
    }

    public void firstFocus() {
        focusRoot().findFocus(null, false, true);
    }

    public void nextFocus() {
        focusRoot().findFocus(currentFocus(), true, true);
    }

    public void previousFocus() {
        focusRoot().findFocus(currentFocus(), true, false);
    }

    public CommandButtonWidget getDefaultButton() {
        PlayerPanel player = getPlayerPanel();
        return (player != null) ? player.getDefaultButton(focusRoot()) : null;
    }

    /**
     * Gives the focus to the widget after (or before) current among the
     * showing, enabled widgets below this one that want the focus, in
     * reading order by position. With wrap, the search goes round; current
     * null starts at the first (or last). Returns false if none was found.
     */
    public boolean findFocus(Widget current, boolean wrap, boolean next) {
        Vector v = new Vector();
        // Positions are gathered relative to this widget's content origin for the whole subtree.
        collectFocus(v, 0, 0);
        int n = v.size();
        if (n == 0) {
            return false;
        }
        FocusCandidate c[] = new FocusCandidate[n];
        v.copyInto(c);
        if (n > 1) {
            QuickSort.sort(c, 0, n, null);
        }
        int i = 0;
        while (i < n && c[i].widget != current) {
            i++;
        }
        // When current is not a candidate (null, or outside this root), the search starts at the
        // first or the last one.
        if (i == n) {
            i = next ? 0 : n - 1;
        } else if (next) {
            // Example: with 3 candidates and current at index 2, next reaches 3 and either wraps
            // to 0 or gives up.
            if (++i == n) {
                if (!wrap) {
                    return false;
                }
                i = 0;
            }
        } else {
            if (--i < 0) {
                if (!wrap) {
                    return false;
                }
                i = n - 1;
            }
        }
        c[i].widget.requestFocus();
        return true;
    }

    void collectFocus(Vector v, int ox, int oy) {
        // Hidden subtrees are skipped entirely. Children of a disabled widget, or of one without
        // focus interest, are still collected.
        ox += tx;
        oy += ty;
        for (int i = 0; i < nwidgets; i++) {
            Widget w = widgets[i];
            if (w.visible) {
                if (w.focusInterest() && !w.disabled) {
                    v.addElement(new FocusCandidate(w, ox + w.x, oy + w.y));
                }
                w.collectFocus(v, ox + w.x, oy + w.y);
            }
        }
    }

    // ======================================================================
    // Value and text

    public Object getValue() {
        return null;
    }

    public void setValue(Object value) {
    }

    public String getText() {
        Object value = getValue();
        // A null value gives null text, not "null".
        return (value != null) ? value.toString() : null;
    }

    public void setText(String s) {
        setValue(s);
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        if (this.disabled != disabled) {
            this.disabled = disabled;
            repaint();
        }
    }

    public void enable() {
        setDisabled(false);
    }

    public void disable() {
        setDisabled(true);
    }
}

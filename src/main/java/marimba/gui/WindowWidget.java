/*
 * Implements a draggable, resizable window widget with a title bar, an optional close box and an
 * optional corner size box, all painted inside its own bounds. The mouse-down handler records
 * which region was pressed in mwhere, plus an offset in mx/my. Later drag and mouse-up events act
 * on that stored region, so press, drag and release must arrive in that order. A modal window
 * registers itself with the PlayerPanel as its modal widget whenever it is brought to the front
 * while visible. It clears that registration when it is hidden, stopped or made non-modal.
 */
package marimba.gui;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;

import marimba.persist.PropertyList;

/**
 * WindowWidget is a base class for Marimba dialogs.
 */
public 
class WindowWidget
    extends ContainerWidget
{
    static final Font defaultTitleFont = new Font("Dialog", Font.BOLD, 10);

    static final Color defaultTitleColor = new Color(0x00007c);

   /**
     * The title of the window.
     */
    public String title = "Floating";

    /**
     * The title font.
     */
    public Font titleFont = defaultTitleFont;

    /**
     * The title color.
     */
    public Color titleColor = defaultTitleColor;

    // True if the window is moveable.
    public boolean moveable = true;

    // True if the window should be closeable.
    public boolean closeBox = true;

    // True if the window has a size box.
    public boolean sizeBox = true;

    // True if the window should be resizable.
    public boolean resizable = true;

    /* States */

    public static final int INDRAG   = 1;
    public static final int INCLOSE  = 2;
    public static final int INSIZE   = 3;

    /**
     * Offsets saved on mouse-down. After a title-bar press they hold the press point. After a
     * resize press they hold the distance from the press point to the right and bottom edges.
     */
    protected int mx, my;

    /**
     * Either 0 (no active gesture), INDRAG, INCLOSE, or whatever findResizeArea returned. It is
     * reset to 0 on every mouse-down and mouse-up.
     */
    protected int mwhere;       // The state when the mouse button was pressed

    /**
     * True while the pointer is held down over the close box. It drives the pressed look of the
     * close box in paint and whether mouse-up hides the window.
     */
    protected boolean closeDown;

    /**
     * Set after a resetCursor call and cleared by setCursor, so repeated moves over the interior
     * reset the cursor only once.
     */
    protected boolean resetCursorDone;

    protected boolean modal = false;

    /**
     * Create a window widget.
     */
    public WindowWidget()
    {
        this("Floating");
    }

    /**
     * Create a window widget.
     *
     * @param title     The title of the window.
     */
    public WindowWidget(String title)
    {
        this(title, false);
    }

    /**
     * Create a window widget.
     *
     * @param modal     True if this window is a modal dialog
     */
    public WindowWidget(boolean modal)
    {
        this("Floating", modal);
    }

    /**
     * Create a window widget.
     *
     * @param title     The title of the window.
     * @param modal     True if this window is a modal dialog
     */
    public WindowWidget(String title, boolean modal)
    {
        this.title = title;
        this.modal = modal;
    }

    /**
     * Get the properties of the widget.
     */
    @Override
    public void getProperties(PropertyList map) {
        // Each default here matches the default that setProperties reads, so writing and then
        // reading a PropertyList returns the same values.
        super.getProperties(map);
        map.setBoolean("disabled", disabled, false);
        map.setBoolean("moveable", moveable, true);
        map.setBoolean("resizable", resizable, true);
        map.setBoolean("closebox", closeBox, true);
        map.setBoolean("sizebox", sizeBox, true);
        map.setString("title", title, null);
        map.setFont("titlefont", titleFont, defaultTitleFont);
        map.setColor("titlecolor", titleColor, defaultTitleColor);
        map.setBoolean("modal", modal, false);
    }

    /**
     * Set the properties of the widget.
     */
    @Override
    public void setProperties(PropertyList map) {
        super.setProperties(map);
        disabled = map.getBoolean("disabled", false);
        moveable = map.getBoolean("moveable", true);
        resizable = map.getBoolean("resizable", true);
        closeBox = map.getBoolean("closebox", true);
        sizeBox = map.getBoolean("sizebox", true);
        // The fallback here is null, not "Floating", so a list without a title leaves the window
        // untitled.
        title = map.getString("title", null);
        titleFont = map.getFont("titlefont", defaultTitleFont);
        titleColor = map.getColor("titlecolor", defaultTitleColor);
        modal = map.getBoolean("modal", false);
        transparent = false;  // always non-transparent
    }

    public void start() {
        super.start();
        // A modal window that starts out visible claims the modal slot straight away through
        // toFront.
        if (isVisible() && isModal()) {
            toFront();
        }
    }

    public void stop() {
        // Releases the panel's modal slot only if this window holds it, so another window's modal
        // claim is left alone.
        PlayerPanel panel = getPlayerPanel();
        if (panel != null && panel.getModalWidget() == this) {
            panel.setModalWidget(null);
        }
    }

    public void toFront() {
        super.toFront();
        // Bringing a visible modal window forward also makes it the panel's modal widget. A hidden
        // or non-modal window only changes its stacking.
        if (isModal() && isVisible()) {
            PlayerPanel panel = getPlayerPanel();
            if (panel != null) {
                panel.setModalWidget(this);
            }
        }
    }

    public boolean isModal() { return modal; }

    public void setModal(boolean flag) {
        modal = flag;
        PlayerPanel panel = getPlayerPanel();
        // Turning modality off gives up the slot only when this window currently holds it. Turning
        // it on takes effect at the next toFront or setVisible(true).
        if (!flag && panel != null && panel.getModalWidget() == this) {
            getPlayerPanel().setModalWidget(null);
        }
    }

    @Override
    public void setVisible(boolean flag) {
        super.setVisible(flag);
        // Showing a modal window brings it forward and registers it as modal. Hiding any window
        // clears the modal slot if this window held it.
        if (isModal() && flag) {
            toFront();
        } else if (!flag) {
            PlayerPanel panel = getPlayerPanel();
            if (panel != null && panel.getModalWidget() == this) {
                panel.setModalWidget(null);
            }
        }
    }

    /**
     * Create the default content for this widget.
     */
    protected Widget newContent()
    {
        GroupWidget g = new GroupWidget();
        // The default content is a group with no line mode, so the window's own border and title
        // bar frame it.
        g.lineMode = NONE;
        return g;
    }

    /**
     * Get the title of the window.
     * @see Widget#getKey
     */
    public String getText()
    {
        return getKey(title);
    }

    /**
     * Set the text of the window.
     */
    public void setText(String newTitle) {
        // Changes are skipped only when the same reference is passed, or when both values are
        // null. Any other new value updates the title and triggers a relayout and repaint.
        if (newTitle != title || newTitle != null && !newTitle.equals(title)) {
            title = newTitle;
            invalidate();
            repaint();
        }
    }

    /**
     * Same as getText().
     */
    public String getTitle()
    {
        return getText();
    }

    /**
     * Same as setText().
     */
    public void setTitle(String newTitle)
    {
        setText(newTitle);
    }

    public Font getTitleFont() {
        return titleFont;
    }

    public void setTitleFont(Font font) {
        // A null font falls back to the default title font. This matters because the title height,
        // and so the content layout, depend on the font.
        if (font == null) {
            this.titleFont = defaultTitleFont;
            invalidate();
            repaint();
        } else if (!font.equals(titleFont)) {
            this.titleFont = font;
            invalidate();
            repaint();
        }
    }

    public Color getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(Color color) {
        // Only a repaint is needed here, because colour does not affect the title height or the
        // layout.
        if (color == null) {
            this.titleColor = defaultTitleColor;
            repaint();
        } else if (!color.equals(titleColor)) {
            this.titleColor = color;
            repaint();
        }
    }

    public boolean isMoveable() {
        return moveable;
    }

    public void setMoveable(boolean flag) {
        moveable = flag;
    }

    public boolean isResizable() {
        return resizable;
    }

    public void setResizable(boolean flag) {
        resizable = flag;
    }


    /**
     * Should the window have a close box?
     */
    public boolean hasCloseBox()
    {
        return closeBox;
    }

    /**
     * Set whether the window has a close box.
     */
    public void setCloseBox(boolean flag)
    {
        if (closeBox != flag) {
            closeBox = flag;
            repaint();
        }
    }

    /**
     * Should the window have a size box?
     */
    public boolean hasSizeBox()
    {
        return sizeBox;
    }

    public void setSizeBox(boolean flag)
    {
        if (flag != sizeBox) {
            sizeBox = flag;
            repaint();
        }
    }

    /**
     * Get the height of the window title.
     */
    public int getTitleHeight() {
        FontMetrics m = getFontMetrics(titleFont);
        // The title height is the font's line height plus 6 pixels of padding. For example, a font
        // height of 13 gives 19.
        return m.getHeight() + 6;
    }

    @Override
    public void layout()
    {
        int titleHeight = getTitleHeight();
        // The content gets a 2-pixel border on the left, right and bottom and starts below the
        // title bar. For example, with width 200, height 150 and title height 19, the bounds are
        // (2, 19, 196, 129).
        content.setBounds(2, titleHeight, width - 4, (height - (titleHeight+ 2)));
    }

    protected void repaintTitleBar()
    {
        repaint(0, 0, width, getTitleHeight());
    }

    @Override
    public void paint(Graphics g, int clipX, int clipY, int clipWidth, int clipHeight)
    {
        Rectangle r = new Rectangle(clipX, clipY, clipWidth, clipHeight);
        int titleHeight = getTitleHeight();
        g.setColor(background);
        Bevel.fillWindowBorder(g, 0, 0, width, height, background);

        // Draw the title bar
        if (clipY < titleHeight) {

            // If this window is not the last entry in its parent's widget array, the title bar is
            // filled in a brighter shade of the title colour. MOUSE_DOWN repaints the previous
            // last entry for this reason.
            if (parent != null && parent.widgets[parent.nwidgets - 1] != this) {
                g.setColor(Bevel.getBrighter(titleColor, true));
            } else {
                g.setColor(titleColor);
            }
            g.setFont(titleFont);
            g.fillRect(3, 3, width- 6, titleHeight - 4);
            if (title != null) {
                g.setColor(Color.white);
                Graphics g2 = null;
                // The title is drawn through a clipped copy of the graphics, so the text stops
                // short of the close box, or 5 pixels from the right edge without one. The finally
                // block disposes the copy even if drawing throws.
                try {
                    g2 = g.create();
                    if (closeBox) {
                        g2.clipRect(0, 0, width - titleHeight - 2, height);
                    } else {
                        g2.clipRect(0, 0, width - 5, height);
                    }
                    FontMetrics fm = getFontMetrics(titleFont);
                    g2.drawString(getKey(title), 8, fm.getAscent() + 4);

                } finally {
                    if(g2 != null) {
                        g2.dispose();
                    }
                }
            }

            if (closeBox) {
                // The close box's size follows the title height. For example, title height 19 and
                // width 200 give h = 12, x = 182 and y = 5, and the box is drawn at 13 by 11
                // pixels. It is redrawn only when that area meets the clip rectangle.
                int h = titleHeight - 7;
                int x = width - (h + 6);
                int y = 5;
                if (r.intersects(new Rectangle(x, y, h - 1 + 2, h - 1))) {
                    int off = 3;
                    // While the box is pressed, the cross is shifted one pixel and the bevel is
                    // drawn inverted, so the box looks pushed in.
                    if (closeDown) off++;
                    g.setColor(background);
                    Bevel.fillBorder(g, x, y, h + 1, h - 1, !closeDown);
                    g.setColor(Color.black);
                    g.drawLine(x + off, y + off, x + off + h - 1 - 7, y + off + h - 1 - 7);
                    g.drawLine(x + off + 1, y + off, x + off + h - 1 - 6, y + off + h - 1 - 7);
                    g.drawLine(x + off + h - 1 - 7, y + off, x + off, y + off + h - 1 - 7);
                    g.drawLine(x + off + h - 1 - 6, y + off, x + off + 1, y + off + h - 1 - 7);
                }
            }
        }

        // Draw the size box
        if (sizeBox && clipY + clipHeight > height - 20) {
            // The size box grip is a set of diagonal lines from the bottom-right corner, inset 5
            // pixels. Dark lines are drawn at i = 2, 6, 10 and 14, and white lines at 3, 7, 11 and
            // 15, giving an etched look.
            int cornerSize = 15;
            int x = width - 5;
            int y = height - 5;
            g.setColor(Bevel.getDarker(background, true));
            for(int i = cornerSize - 13; i <= cornerSize; i += 4) {
                g.drawLine(x - i, y, x, y - i);
            }
            g.setColor(Color.white);
            for(int i = cornerSize - 12; i <= cornerSize; i += 4) {
                g.drawLine(x - i, y, x, y - i);
            }
        }
    }

    /**
     * Sets the cursor image.
     * @param newCursor The cursor style.
     */
    @Override
    public void setCursor(int newCursor)
    {
        super.setCursor(newCursor);
        resetCursorDone = false;
    }

    /**
     * Reset cursor image to default.
     */
    @Override
    public void resetCursor()
    {
        if (!resetCursorDone) {
            super.resetCursor();
            resetCursorDone = true;
        }
    }

    /**
     * Find the border area under the mouse: INSIZE, LEFT (west), RIGHT (east),
     * TOP (north), BOTTOM (south) or NONE (inside).
     */
    protected int findResizeArea(Event evt)
    {
        int state;
        // The side border zones are 6 pixels deep, and the size box zone is the last 14 pixels in
        // both directions. For example, with width 200 and height 150, x = 3 gives LEFT, x = 195
        // gives RIGHT, and x = 190 with y = 140 gives INSIZE if sizeBox is set.
        int r = 6;
        int b = 6;
        // The outermost 1-pixel ring and any point outside the bounds count as inside (NONE), so no
        // resize cursor shows there.
        if (evt.x < 1 || evt.x > width - 2 || evt.y < 1 || evt.y > height - 2) {
            state = NONE;
        } else if (sizeBox && (evt.x > width - 15) && (evt.y > height - 15)) {
            state = INSIZE;
        } else if (evt.x < r) {
            state = LEFT;
        } else if (evt.x > width-r-1) {
            state = RIGHT;
        } else if (evt.y < b) {
            state = TOP;
        } else if (evt.y > height-b-1) {
            state = BOTTOM;
        } else {
            state = NONE;
        }
        return state;
    }

    @Override
    public boolean handleEvent(Event evt)
    {
        if(disabled)
            return super.handleEvent(evt);

        // The hit height for the title bar and close box is the font height plus 5, which is one
        // pixel less than getTitleHeight.
        int titleHeight = getFontMetrics(titleFont).getHeight() + 5;
        switch (evt.id) {
            case Event.MOUSE_DOWN:
                {
                    Widget w = parent.widgets[parent.nwidgets - 1];
                    if (w instanceof WindowWidget) {
                        // Repaint the previous front window's title bar so it is drawn inactive
                        ((WindowWidget)w).repaintTitleBar();
                    }
                    toFront();
                    mwhere = 0;
                    mx = evt.x;
                    my = evt.y;
                    // A resizable window checks its border zones first, and a border hit wins over
                    // the title bar. The offsets are then stored relative to the right and bottom
                    // edges, so a size-box drag keeps the grab point the same distance from the
                    // corner.
                    if (resizable && findResizeArea(evt) != 9) {
                        mwhere = findResizeArea(evt);
                        mx = width - evt.x;
                        my = height - evt.y;
                    } else if (evt.y <= titleHeight) {
                        // The close box hit area is a square of title height at the right end of
                        // the title bar. Pressing it marks closeDown and repaints so the box shows
                        // pressed.
                        if (closeBox && evt.x > width - titleHeight) {
                            mwhere = INCLOSE;
                            closeDown = true;
                            repaintTitleBar();
                        } else if (moveable) {
                            mwhere = INDRAG;
                        }
                    }
                    // Returning false lets the mouse-down also be handled by the caller.
                    return false;
                }
            case Event.MOUSE_UP:
                switch (mwhere) {
                case INCLOSE:
                    // The window hides only if the pointer is still over the close box on release.
                    // Releasing elsewhere cancels the close.
                    if (closeDown) {
                        closeDown = false;
                        repaintTitleBar();
                        hide();
                    }
                    break;
                case INDRAG:
                case INSIZE:
                    break;
                }
                mwhere = 0;
                return true;
            case Event.MOUSE_MOVE:
                if (resizable) {
                    // The cursor shape follows the border zone under the pointer. Over the
                    // interior it goes back to the default, and resetCursorDone keeps that reset
                    // from repeating.
                    switch (findResizeArea(evt)) {
                    case TOP: setCursor(Frame.N_RESIZE_CURSOR); break;
                    case BOTTOM: setCursor(Frame.S_RESIZE_CURSOR); break;
                    case RIGHT: setCursor(Frame.E_RESIZE_CURSOR); break;
                    case LEFT: setCursor(Frame.W_RESIZE_CURSOR); break;
                    case INSIZE: setCursor(Frame.SE_RESIZE_CURSOR); break;
                    case NONE: resetCursor(); break;
                    }
                    return true;
                }
                break;
            case Event.MOUSE_EXIT:
                if (findResizeArea(evt) == 9) {
                    resetCursor();
                }
                break;
            case Event.MOUSE_DRAG:

                // Handle window dragging
                switch (mwhere) {
                case INDRAG:
                    // The window position follows the pointer minus the grab offset, limited so
                    // some of it stays within the parent. For example, with width 200 and a parent
                    // 640 wide, x is limited to between -190 and 630, and y to between -5 and the
                    // parent height minus 10.
                    setLocation(Math.max(10-width, Math.min(parent.width - 10, x + evt.x - mx)),
                                Math.max(-5, Math.min(parent.height - 10, y + evt.y - my)));
                    break;
                case INCLOSE:
                    // Dragging off the close box releases its pressed look, and dragging back
                    // presses it again. Only a change in that state causes a repaint.
                    boolean ncDown = (evt.y > 0 && evt.y < titleHeight &&
                                  evt.x < width && evt.x > width - titleHeight);
                    if (closeDown != ncDown) {
                        closeDown = !closeDown;
                        repaintTitleBar();
                    }
                    break;
                case INSIZE:
                    // The new size is the pointer position plus the stored edge offset, with a
                    // minimum of 50 by 40. For example, width 200 pressed at x = 195 gives mx = 5,
                    // and dragging to x = 250 makes the width 255.
                    setBounds(x, y, Math.max(50, evt.x + mx), Math.max(40, evt.y + my));
                    break;
                case 11:
                    // Moves the left edge to the pointer and shrinks the width by the same amount,
                    // keeping the right edge in place until the width reaches the 50-pixel
                    // minimum.
                    setBounds(x + evt.x, y, Math.max(50, width - evt.x), height);
                    break;
                case 12:
                    // The new width is the pointer's x within the window, at least 50, so the
                    // right edge follows the pointer.
                    setBounds(x, y, Math.max(50, evt.x), height);
                    break;
                case 13:
                    // Moves the top edge to the pointer and keeps the bottom edge in place, down
                    // to a height of 40.
                    setBounds(x, y + evt.y, width, Math.max(40, height - evt.y));
                    break;
                case 14:
                    // The new height is the pointer's y within the window, at least 40, so the
                    // bottom edge follows the pointer.
                    setBounds(x, y, width, Math.max(40, evt.y));
                    break;
                }
                return true;
            }
        return super.handleEvent(evt);
    }

    @Override
    public void paramString(StringBuffer buf)
    {
        super.paramString(buf);
        // Adds the title after the superclass fields. A null title appears as "null".
        buf.append(",title=");
        buf.append(title);
    }

    public void setLabel(String text) {
        // Equivalent to setText, so it follows the same change test, relayout and repaint.
        setText(text);
    }
}

/*
 * Shows one child page at a time and draws a row of tabs above the pages. Tab rectangles are
 * worked out lazily into tabBounds, starting from firstTab. They are set to null whenever the
 * pages, fonts, layout or scroll position change, and getTabBounds rebuilds them on next use.
 * Mouse presses go through findTarget to pick a tab or a scroll arrow, and arrow keys step between
 * pages. Each page change the user makes fires action.
 */
package marimba.gui;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import marimba.persist.PropertyList;

/**
 * A folder of PageWidgets with a row of tabs on top; only the current page
 * shows. A page whose title is null has no tab. When the tabs do not fit
 * (extendMode SCROLLING) two arrows at the right scroll them.
 */
public class FolderWidget extends ContainerWidget {
    static final Font defaultTabFont = new Font("Dialog", Font.PLAIN, 12);
    static final Font defaultSelectFont = new Font("Dialog", Font.BOLD, 12);

    /** The index of the page showing. */
    public int current;
    /** TOP for a row of tabs on top, NONE for no tabs. */
    public int tabMode = TOP;
    /** SCROLLING: tabs that do not fit are scrolled with arrows. */
    public int extendMode = SCROLLING;
    /** The arrow pressed: LEFT, RIGHT or NONE. */
    public int pressed = NONE;
    /**
     * True while a scroll arrow is held down; MOUSE_UP clears it and pressed so the arrow paints
     * raised again.
     */
    public boolean down;
    public Font tabFont = defaultTabFont;
    public Font selectFont = defaultSelectFont;
    /** The tab of each page, null for a page without one. */
    public Rectangle tabBounds[];

    /** NONE when the tabs never take the focus. */
    int focusMode = TOP;
    /** The first page whose tab is shown. */
    int firstTab;

    public void getProperties(PropertyList list) {
        super.getProperties(list);
        list.setInteger("value", current, 0);
        list.setFont("tabfont", tabFont, defaultTabFont);
        list.setFont("selectfont", selectFont, defaultSelectFont);
    }

    public void setProperties(PropertyList list) {
        super.setProperties(list);
        tabFont = list.getFont("tabfont", defaultTabFont);
        selectFont = list.getFont("selectfont", defaultSelectFont);
        // Clamps the stored index into 0 to nwidgets - 1. With no pages, the min gives -1 and the
        // max turns that into 0. Only the page at that index is then left visible.
        current = Math.max(0, Math.min(list.getInteger("value", 0), nwidgets - 1));
        for (int i = 0; i < nwidgets; i++) {
            widgets[i].visible = (i == current);
        }
        // The fonts and pages just read decide the tab sizes, so the cached layout is dropped.
        tabBounds = null;
    }

    public void add(int index, Widget w) {
        // Adding or removing a page changes which tabs exist, so both this and remove drop the
        // cached tab layout.
        super.add(index, w);
        tabBounds = null;
    }

    public void remove(Widget w) {
        super.remove(w);
        tabBounds = null;
    }

    /**
     * Returns page i; an index out of range throws.
     */
    public PageWidget getPage(int i) {
        if (i < 0 || i >= nwidgets) {
            throw new ArrayIndexOutOfBoundsException(i);
        }
        return (PageWidget) widgets[i];
    }

    public int getPageCount() {
        return nwidgets;
    }

    public Widget currentPage() {
        return (current >= 0 && current < nwidgets) ? widgets[current] : null;
    }

    public void gotoPage(int i) {
        // Indexes out of range and the page already showing are ignored, with no repaint.
        if (i < 0 || i >= nwidgets || i == current) {
            return;
        }
        Widget old = currentPage();
        current = i;
        // old is null only when current was out of range, for example when the folder has no
        // pages.
        if (old != null) {
            old.setVisible(false);
        }
        widgets[i].setVisible(true);
        // Scrolls left so that a page left of the first shown tab becomes the first one; a page to
        // the right is not scrolled into view here.
        if (i < firstTab) {
            firstTab = i;
            tabBounds = null;
        }
        invalidate();
        repaint();
    }

    /**
     * Goes to the page with the given name.
     */
    public void gotoPage(String name) {
        // When the name finds nothing, the folder is unchanged. A widget that is found but is not
        // a direct page matches no index in gotoPage(Widget), so it is ignored too.
        Widget w = findWidget(name);
        if (w != null) {
            gotoPage(w);
        }
    }

    public void gotoPage(Widget page) {
        for (int i = 0; i < nwidgets; i++) {
            if (widgets[i] == page) {
                gotoPage(i);
            }
        }
    }

    public Object getValue() {
        return new Integer(current);
    }

    public void setValue(Object value) {
        // Numbers select by index and strings by page name; any other value is ignored.
        if (value instanceof Number) {
            gotoPage(((Number) value).intValue());
        } else if (value instanceof String) {
            gotoPage((String) value);
        }
    }

    public String getText() {
        Widget page = currentPage();
        return (page != null) ? page.getText() : null;
    }

    public void setTabFont(Font f) {
        tabFont = f;
        tabBounds = null;
        invalidate();
        repaint();
    }

    public void setSelectFont(Font f) {
        selectFont = f;
        tabBounds = null;
        invalidate();
        repaint();
    }

    public void setFocusMode(int mode) {
        focusMode = mode;
    }

    public boolean focusInterest() {
        // The tabs take the focus only when focusMode allows it, the folder is enabled and tabs
        // are shown.
        return focusMode != NONE && !disabled && tabMode != NONE;
    }

    // --- tabs ---

    public int getTabHeight() {
        // The height is the select font's height plus 6. It is 0 when tabMode is not TOP, so
        // layout then starts the pages at the top.
        return (tabMode == TOP) ? getFontMetrics(selectFont).getHeight() + 6 : 0;
    }

    /** The width of a tab's title. */
    protected int getTabWidth(int page) {
        String title = getKey(getPage(page).title);
        // Titles are measured in the select font, so a tab keeps its width when it becomes
        // selected; a null title measures 0.
        return (title == null) ? 0 : getFontMetrics(selectFont).stringWidth(title);
    }

    /** The number of pages without a tab that directly follow page i. */
    public int nullTitlesRightOf(int i) {
        int n = 0;
        // For pages titled A, null, null, B, nullTitlesRightOf(0) counts pages 1 and 2 and returns
        // 2. It stops at a titled page or at the last page.
        while (i + n + 1 < nwidgets && getPage(i + n + 1).title == null) {
            n++;
        }
        return n;
    }

    /** True when the tabs are wider than the folder. */
    boolean tabsOverflow() {
        // Adds 2 for the left margin plus title width + 12 for each titled page, counting from
        // page 0 whatever firstTab is. Titles 40 and 50 wide give 2 + 52 + 62 = 116, which
        // overflows a folder 100 wide, but only in SCROLLING mode.
        int w = 2;
        for (int i = 0; i < nwidgets; i++) {
            if (getPage(i).title != null) {
                w += getTabWidth(i) + 12;
            }
        }
        return extendMode == SCROLLING && w > width;
    }

    /**
     * Lays the tabs out left to right from firstTab.
     */
    protected synchronized void calculateTabBounds() {
        // One slot per page. A slot stays null for an untitled page, for a page before firstTab,
        // and for every page when tabMode is not TOP. A null slot gets no hit in findTarget and no
        // paint. Tabs run from x 2 at y 0, each its title width + 12 wide.
        Rectangle b[] = new Rectangle[nwidgets];
        if (tabMode == TOP) {
            int h = getTabHeight();
            int x = 2;
            for (int i = firstTab; i < nwidgets; i++) {
                if (getPage(i).title != null) {
                    int w = getTabWidth(i) + 12;
                    b[i] = new Rectangle(x, 0, w, h);
                    x += w;
                }
            }
        }
        tabBounds = b;
    }

    public Rectangle getTabBounds(int i) {
        Rectangle b[] = tabBounds;
        // The layout is rebuilt when it has been dropped or when the page count has changed. i is
        // not checked here, so it must be below nwidgets.
        if (b == null || b.length != nwidgets) {
            calculateTabBounds();
            b = tabBounds;
        }
        return b[i];
    }

    /**
     * Returns the page whose tab is at x, y, -11 or -12 for the left and
     * right scroll arrow, or -1.
     */
    public int findTarget(int x, int y) {
        int h = getTabHeight();
        if (y < 0 || y >= h) {
            return -1;
        }
        // With overflow, the rightmost 2 * h pixels are two square arrows. With width 200 and h
        // 20, x 160 to 179 gives -11 and x 180 to 199 gives -12. The arrows are tested before the
        // tabs, so they win over any tab drawn beneath them.
        if (tabsOverflow() && x >= width - 2 * h) {
            return (x < width - h) ? -11 : -12;
        }
        for (int i = 0; i < nwidgets; i++) {
            Rectangle b = getTabBounds(i);
            if (b != null && b.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public void scrollToLeft() {
        // Scrolls one page per press, untitled pages included, and stops at page 0.
        if (firstTab > 0) {
            firstTab--;
            tabBounds = null;
        }
    }

    public void scrollToRight() {
        // Stops when the last page is the first one shown.
        if (firstTab < nwidgets - 1) {
            firstTab++;
            tabBounds = null;
        }
    }

    /**
     * Places every page below the tabs.
     */
    public void layout() {
        int h = getTabHeight();
        for (int i = 0; i < nwidgets; i++) {
            // Every page gets the same bounds, inside a 2-pixel border below the tabs; only
            // visibility decides which one shows. The new width also drops the tab layout.
            widgets[i].setBounds(2, h + 2, width - 4, height - h - 4);
        }
        tabBounds = null;
    }

    public void paint(Graphics g, int x, int y, int w, int h) {
        int th = getTabHeight();
        // The strip behind the tabs takes the parent's colour, and only the part below the tabs
        // takes the folder's own background and border.
        g.setColor(parent != null ? parent.background : background);
        g.fillRect(0, 0, width, th);
        g.setColor(background);
        g.fillRect(0, th, width, height - th);
        Bevel.drawWindowBorder(g, 0, th, width, height - th);
        // Unselected tabs go first, 2 pixels lower and shorter. The current tab goes last, 2
        // pixels wider on each side and 1 taller, so it covers its neighbours' edges. Bounds (2,
        // 0, 52, 20) paint at (2, 2, 52, 18) unselected and at (0, 0, 56, 21) selected.
        for (int i = 0; i < nwidgets; i++) {
            Rectangle b = getTabBounds(i);
            if (b != null && i != current) {
                paintTab(g, i, b.x, b.y + 2, b.width, b.height - 2, false);
            }
        }
        // With no pages, current 0 is not below nwidgets, so no selected tab is drawn.
        Rectangle b = (current < nwidgets) ? getTabBounds(current) : null;
        if (b != null) {
            paintTab(g, current, b.x - 2, b.y, b.width + 4, b.height + 1, true);
        }
        if (tabsOverflow()) {
            g.setColor(background);
            // An arrow is drawn sunken only while that same arrow is held.
            Bevel.fillArrowButton(g, width - 2 * th, 0, th, th, !(down && pressed == LEFT), LEFT, foreground, 2);
            g.setColor(background);
            Bevel.fillArrowButton(g, width - th, 0, th, th, !(down && pressed == RIGHT), RIGHT, foreground, 2);
        }
    }

    void paintTab(Graphics g, int i, int x, int y, int w, int h, boolean selected) {
        g.setColor(background);
        g.fillRect(x, y, w, h);
        // A bright left and top edge with a cut corner, and black and dark lines on the right,
        // give the tab its raised look.
        g.setColor(Bevel.getBrighter(background, true));
        g.drawLine(x, y + 2, x, y + h - 1);
        g.drawLine(x + 2, y, x + w - 3, y);
        g.drawLine(x + 1, y + 1, x + 1, y + 1);
        g.setColor(Color.black);
        g.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 1);
        g.drawLine(x + w - 2, y + 1, x + w - 2, y + 1);
        g.setColor(Bevel.getDarker(background, true));
        g.drawLine(x + w - 2, y + 2, x + w - 2, y + h - 1);
        Font f = selected ? selectFont : tabFont;
        FontMetrics fm = getFontMetrics(f);
        String title = getKey(getPage(i).title);
        g.setFont(f);
        g.setColor(disabled ? Bevel.getDarker(background, true) : foreground);
        // Centres the title: a tab 52 wide with a title 40 wide starts the text at x + 6.
        int tx0 = x + (w - fm.stringWidth(title)) / 2;
        int ty0 = y + (h - fm.getHeight()) / 2 + fm.getAscent();
        g.drawString(title, tx0, ty0);
        // Only the selected tab shows the focus rectangle.
        if (selected && hasFocus()) {
            g.setColor(getFocusColor());
            Dash.drawFocusRect(g, x + 3, y + 2, w - 6, h - 4);
        }
    }

    public boolean handleEvent(Event evt) {
        // A disabled folder handles nothing itself; every event goes to super.
        if (!disabled) {
            switch (evt.id) {
              case Event.MOUSE_DOWN: {
                // A press on a tab takes the focus and fires action only when the page changes. A
                // press on an arrow scrolls one step and marks the arrow pressed until MOUSE_UP.
                // Anything else falls through to super.
                int i = findTarget(evt.x, evt.y);
                if (i >= 0) {
                    if (focusInterest()) {
                        requestFocus();
                    }
                    if (i != current) {
                        gotoPage(i);
                        action();
                    }
                    return true;
                } else if (i == -11 || i == -12) {
                    pressed = (i == -11) ? LEFT : RIGHT;
                    down = true;
                    if (i == -11) {
                        scrollToLeft();
                    } else {
                        scrollToRight();
                    }
                    repaint();
                    return true;
                }
                break;
              }
              case Event.MOUSE_UP:
                if (down) {
                    down = false;
                    pressed = NONE;
                    repaint();
                    return true;
                }
                break;
              case Event.KEY_ACTION:
                // Left and Right step one page, untitled pages included, and do nothing at either
                // end.
                if (evt.key == Event.LEFT && current > 0) {
                    gotoPage(current - 1);
                    action();
                    return true;
                } else if (evt.key == Event.RIGHT && current < nwidgets - 1) {
                    gotoPage(current + 1);
                    action();
                    return true;
                }
                break;
              case Event.GOT_FOCUS:
              // Repaints so the focus rectangle appears or goes away.
              case Event.LOST_FOCUS:
                repaint();
                return true;
            }
        }
        return super.handleEvent(evt);
    }
}

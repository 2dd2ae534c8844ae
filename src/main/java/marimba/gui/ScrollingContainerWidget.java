/*
 * Shows a window onto a larger content area and keeps it in step with optional scrollbars. layout
 * sizes the content widget to the visible room below the header, then creates or removes each
 * scrollbar according to its mode and feeds it the content size and visible length. Scroll events
 * from the bars come back through handleEvent and move the content with scrollContent. The content
 * offset tx, ty is zero or negative and each bar's value is its negation, so both sides are
 * updated together in scrollContent. Setters push their settings to existing bars, and
 * newScrollbar copies them into new ones.
 */
package marimba.gui;

import java.awt.Color;
import java.awt.Event;

import marimba.persist.Options;
import marimba.persist.PropertyList;

/**
 * A container that shows part of a larger content, contWidth by contHeight,
 * and scrolls it with scrollbars. A header of hdrHeight pixels above the
 * content is left to subclasses.
 */
public class ScrollingContainerWidget extends ContainerWidget {
    /**
     * Thickness of each scrollbar in pixels, taken from the content's room whenever a bar shows.
     */
    public static final int SCROLLSIZ = 15;

    /**
     * Map the property names to mode and fill constants for getProperties and setProperties.
     */
    protected static Options scrollOptions = new Options();
    protected static Options fillOptions = new Options();

    static {
        scrollOptions.add("never", NEVER);
        scrollOptions.add("optional", OPTIONAL);
        scrollOptions.add("always", ALWAYS);

        fillOptions.add("none", NONE);
        fillOptions.add("content", CONTENT);
        fillOptions.add("scrollbars", SCROLLBAR);
        fillOptions.add("both", FILLED);
    }

    public int contWidth = 500;
    public int contHeight = 500;
    public int hdrHeight;
    public int horzmode = ALWAYS;
    public int vertmode = ALWAYS;
    /**
     * Passed to each scrollbar; a constrained bar stops one page short of its maximum.
     */
    public boolean constrained = true;
    public ScrollbarWidget horz;
    public ScrollbarWidget vert;

    /** Scrollbar colours, or null to inherit. */
    Color barForeground, barHilite, barBackground;

    public ScrollingContainerWidget() {
        fillMode = NONE;
    }

    public void getProperties(PropertyList list) {
        super.getProperties(list);
        list.setOption("fillmode", fillOptions, fillMode, NONE);
        list.setInteger("contWidth", contWidth, 500);
        list.setInteger("contHeight", contHeight, 500);
        list.setOption("horizontal", scrollOptions, horzmode, ALWAYS);
        list.setOption("vertical", scrollOptions, vertmode, ALWAYS);
    }

    public void setProperties(PropertyList list) {
        super.setProperties(list);
        fillMode = list.getOption("fillmode", fillOptions, NONE);
        contWidth = list.getInteger("contWidth", 500);
        contHeight = list.getInteger("contHeight", 500);
        horzmode = list.getOption("horizontal", scrollOptions, ALWAYS);
        vertmode = list.getOption("vertical", scrollOptions, ALWAYS);
        // Drops the current bar references so that the next layout makes new bars through
        // newScrollbar with the new settings.
        horz = null;
        vert = null;
    }

    /**
     * Gives a lowered group as the content. ListWidget calls this and then sets its own layout
     * manager on the result.
     */
    protected Widget newContent() {
        GroupWidget g = new GroupWidget();
        g.lineMode = LOWERED;
        return g;
    }

    /**
     * Makes a scrollbar of the given orientation in the container's colours.
     */
    protected ScrollbarWidget newScrollbar(int orientation) {
        ScrollbarWidget bar = new ScrollbarWidget(orientation);
        bar.setConstrained(constrained);
        bar.setFilled(fillMode == SCROLLBAR || fillMode == FILLED);
        bar.wForeground = barForeground;
        bar.wHilite = barHilite;
        bar.wBackground = barBackground;
        bar.setDisabled(disabled);
        return bar;
    }

    public void setFillMode(int mode) {
        fillMode = mode;
        boolean filled = (mode == SCROLLBAR || mode == FILLED);
        if (horz != null) {
            horz.setFilled(filled);
        }
        if (vert != null) {
            vert.setFilled(filled);
        }
        repaint();
    }

    /**
     * The colours are remembered for bars made later and applied to the bars that exist now.
     */
    public void setScrollbarColors(Color fg, Color hilite, Color bg) {
        barForeground = fg;
        barHilite = hilite;
        barBackground = bg;
        if (horz != null) {
            horz.wForeground = fg;
            horz.wHilite = hilite;
            horz.setBackground(bg);
        }
        if (vert != null) {
            vert.wForeground = fg;
            vert.wHilite = hilite;
            vert.setBackground(bg);
        }
    }

    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
        if (horz != null) {
            horz.setConstrained(constrained);
        }
        if (vert != null) {
            vert.setConstrained(constrained);
        }
    }

    public void setHorzmode(int mode) {
        horzmode = mode;
        layout();
        repaint();
    }

    public void setVertmode(int mode) {
        vertmode = mode;
        layout();
        repaint();
    }

    public int getContWidth() {
        return contWidth;
    }

    public void setContWidth(int w) {
        if (w != contWidth) {
            contWidth = w;
            layout();
            repaint();
        }
    }

    public void setContHeight(int h) {
        if (h != contHeight) {
            contHeight = h;
            layout();
            repaint();
        }
    }

    public void setContentSize(int w, int h) {
        if (w != contWidth || h != contHeight) {
            contWidth = w;
            contHeight = h;
            // Re-clamps the current offset against the new size, so shrinking the content cannot
            // leave it scrolled past its end.
            scrollContent(content.tx, content.ty);
            invalidate();
            repaint();
        }
    }

    /**
     * Scrolls the content to the offset x, y (zero or negative), kept so
     * that the content does not move past its end.
     */
    public void scrollContent(int x, int y) {
        // Clamps x into [min(0, visible width - contWidth), 0]. For example, a view 200 wide on
        // content 500 wide allows x from -300 to 0, and content narrower than the view is pinned
        // at 0.
        int tx = Math.min(0, Math.max(x, Math.min(0, content.width - contWidth)));
        int ty = Math.min(0, Math.max(y, Math.min(0, content.height - contHeight)));
        content.scroll(tx, ty);
        // The bars take the negated offset, so an offset of -120 shows as 120 pixels scrolled.
        if (horz != null) {
            horz.setValue(-content.tx);
        }
        if (vert != null) {
            vert.setValue(-content.ty);
        }
    }

    /**
     * Scrolls so that the area of the content is in view.
     */
    public void focusContent(int x, int y, int width, int height) {
        int ctx = content.tx;
        int cty = content.ty;
        // The right edge is checked before the left edge, so an area wider than the view ends up
        // aligned to its left edge. The vertical checks below work the same way, aligning to the
        // top.
        if (x + width + ctx > content.width) {
            ctx = content.width - (x + width);
        }
        if (x + ctx < 0) {
            ctx = -x;
        }
        if (y + height + cty > content.height) {
            cty = content.height - (y + height);
        }
        if (y + cty < 0) {
            cty = -y;
        }
        scrollContent(ctx, cty);
    }

    /**
     * Places the content below the header and adds the scrollbars the
     * modes and the content size ask for.
     */
    public void layout() {
        // The horizontal bar is decided first, then the vertical one, allowing for the room the
        // horizontal bar takes.
        boolean showhorz = (horzmode == ALWAYS) || (horzmode == OPTIONAL && contWidth > width);
        boolean showvert = (vertmode == ALWAYS) || (vertmode == OPTIONAL && contHeight > height - hdrHeight - (showhorz ? SCROLLSIZ : 0));
        // A vertical bar narrows the view by SCROLLSIZ, so an optional horizontal bar is checked
        // again. For example, width 200 and contWidth 190 need no bar at first, but 190 > 185 once
        // a vertical bar shows.
        if (!showhorz && horzmode == OPTIONAL && showvert && contWidth > width - SCROLLSIZ) {
            showhorz = true;
        }
        // cw and ch are the visible content size; they also become the bars' lengths and page
        // sizes.
        int cw = showvert ? width - SCROLLSIZ : width;
        int ch = (showhorz ? height - SCROLLSIZ : height) - hdrHeight;
        content.setBounds(0, hdrHeight, cw, ch);
        content.validate();
        if (showhorz) {
            if (horz == null) {
                add(horz = newScrollbar(HORIZONTAL));
            }
            horz.setBounds(0, height - SCROLLSIZ, cw, SCROLLSIZ);
            // The value is the scrolled distance over the range 0..contWidth, with a 10-pixel line
            // and a page equal to the visible width. A constrained bar therefore stops at
            // contWidth - cw.
            horz.setParam(-content.tx, 0, contWidth, 10, cw);
        } else if (horz != null) {
            remove(horz);
            horz = null;
        }
        if (showvert) {
            if (vert == null) {
                add(vert = newScrollbar(VERTICAL));
            }
            vert.setBounds(cw, hdrHeight, SCROLLSIZ, ch);
            vert.setParam(-content.ty, 0, contHeight, 10, ch);
        } else if (vert != null) {
            remove(vert);
            vert = null;
        }
        // Re-clamps the offset, because the view or content size may have changed above.
        scrollContent(content.tx, content.ty);
    }

    public boolean handleEvent(Event evt) {
        switch (evt.id) {
          case Event.SCROLL_LINE_UP:
          case Event.SCROLL_LINE_DOWN:
          case Event.SCROLL_PAGE_UP:
          case Event.SCROLL_PAGE_DOWN:
          case Event.SCROLL_ABSOLUTE:
            // Only events from this container's own bars are handled here; scroll events from any
            // other widget go to the superclass.
            if (evt.target == horz) {
                scrollContent(-horz.value, content.ty);
                return true;
            } else if (evt.target == vert) {
                scrollContent(content.tx, -vert.value);
                return true;
            }
            break;
        }
        return super.handleEvent(evt);
    }
}

package marimba.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

import marimba.util.Timer;
import marimba.util.TimerClient;

/**
 * Popup Menu
 */
public 
class PopupMenu extends PopupWidget implements TimerClient {
    /**
     * The current selected item
     * @see #getCurrentItem
     */
    public PopupMenuItemWidget current;
    /**
     * The owner
     * @see #setOwner
     * @see #getOwner
     */
    public Widget owner;
    /**
     * True if the items can get the keyboard focus
     * @see #setItemFocus
     * @see #getItemFocus
     */
    public boolean itemFocus = false;
    /**
     * The maximum number of menu items visible at one time.
     * Use for scrolling multiple menu items. 0 means no maximum
     * is imposed.
     * @see #setMaxVisible
     * @see #getMaxVisible
     */
    public int maxVisible;
    /**
     * The container for the menu entries.
     */
    protected ScrollingContainerWidget container = new ScrollingContainerWidget();
    /**
     * Set to true while dragging
     */
    protected boolean dragged = false;
    /**
     * Set to true if the timer thread is active
     */
    protected boolean ticking = false;
    /**
     * Offset of autoscroll
     */
    protected int scrollJump;
    /**
     * Set to true if a mouse up is equivalent to a popdown() (default);
     * set to false if the popdown() needs to be control
     */
    protected boolean mouseUpPopDown = true;

    /**
     * get the Owner of this menu
     */
    public Widget getOwner() {
	return this.owner;
    }

    /**
     * Set the owner of this menu
     *
     * @param owner the owner of this menu
     */
    public void setOwner(Widget owner) {
	this.owner = owner;
    }

    /**
     * Get the itemFocus mode
     */
    public boolean getItemFocus() {
	return this.itemFocus;
    }

    /**
     * Set the itemFocus mode
     *
     * @param itemFocus The focus mode
     */
    public void setItemFocus(boolean itemFocus) {
	this.itemFocus = itemFocus;
    }

    /**
     * Get the maximum number of visible menu items.
     * Use for scrolling multiple menu items. 0 means no maximum
     * is imposed.
     */
    public int getMaxVisible() {
	return maxVisible;
    }

    /**
     * Set the maximum number of visible menu items.
     * Use for scrolling multiple menu items. 0 means no maximum
     * is imposed.
     */
    public void setMaxVisible(int maxVisible) {
	this.maxVisible = maxVisible;
    }

    /**
     * Get popup menu height, taking into account maxVisible
     */
    protected int getPopupHeight() {
	// With maxVisible set, height is the sum of the first maxVisible item heights plus 2 for the
	// 1-pixel border at top and bottom. For example, three items 17 high give 53. Otherwise the
	// full content height is used.
	int height = 0;
	if (maxVisible > 0) {
	    int f = 0;
	    while (f < getItemCount() && f < maxVisible) {
		PopupMenuItemWidget item = getItem(f);
		Dimension d = item.getPreferredSize();
		height += d.height;
		f++;
	    }
	    height += 2;
	} else {
	    height = getPreferredSize().height;
	}
	return height;
    }
    
    /**
     * Pops up the menu next to a parent (owner) Widget
     *
     * @param owner  the parent widget of the popup
     * @param x      the x position of the owner
     * @param y      the y position of the owner
     */
    public void popup(Widget owner, int x, int y) {
	/* Add the scrolling container */
	add(container);
	// The container is added on every popup and removed in popdown, so each popup starts with a
	// fresh layout.
	container.setScrollbarColors(getForeground(), new Color(232, 232, 232), getBackground());
	container.setConstrained(true);
	dragged = false;

	/* Put ourself on the map */
	invalidate();	// Flush any previous calculations

	/* Let super's variant do it's work */
	super.popup(owner, x, y);

	/* Adjust to actual size */
	setSize(getPreferredSize().width, getPopupHeight());
	// fit may shrink the height to keep the menu inside the player; see fit below.
	fit();

	/* Layout all the sub-widgets */
	layoutContainer();

	// When the content is taller than the final menu height, the vertical scrollbar will show, so
	// 15 pixels are added to the width for it.
	if (container.contHeight > height) {
	    /* Looks like we will need a vertical scrollbar, so expand
	     * to compensate for the width of the vertical scrollbar.
	     */
	    setSize(width + 15, height);
	}
    }

    /**
     * Pop up the menu with a given width
     *
     * @param owner    The parent widget of the popup
     * @param x        The x coordinate, relative to the parent                      
     * @param y        The y coordinate, relative to the parent                      
     * @param width    The width of the popup
     *
     */
    public void popup(Widget owner, int x, int y, int width) {
	/* Add the scrolling container */
	add(container);
	// Same setup as the other popup, but the caller's width is used as is, with no scrollbar
	// compensation.
	container.setScrollbarColors(getForeground(), new Color(232, 232, 232), getBackground());
	container.setConstrained(true);
	dragged = false;

	/* Put ourself on the map */
	invalidate();	// Flush any previous calculations

	/* Let super's variant do it's work */
	super.popup(owner, x, y);

	/* Use requested width, and adjust height to actual size */
	setSize(width, getPopupHeight());
	fit();
    }

    /**
     * Fit this PopupMenu within its parent Widget
     */
    public void fit() {
	/* If fitting moved the menu up, move it back and
	 * shrink it instead
	 */
	int y0 = y;
	// If fitting pushed the menu up, the height lost is dy. The original top is restored and the
	// menu shrinks by dy, so it scrolls rather than covering its owner. For example, y0 = 200
	// moved to 150 gives dy = 50.
	super.fit();
	if (y < y0) {
	    int dy  = y0 - y;
	    setSize(width, height - dy);
	    setLocation(x, y0); // Top edge of menu stays in place
	}
    }

    /**
     * Add an item that is just a separator.
     * Equivulent to <pre>add("-");</pre>
     * @see #add
     */
    public void addSeparator() {
	add("-");
    }

    /**
     * Add an item that is just a separator.
     * Equivulent to <pre>insert("-", index);</pre>
     * @see #addSeparator
     * @see #insert
     */
    public void addSeparator(int index) {
	insert("-", index);
    }

    /**
     * Add a plain item with the given string title.
     * @param title The title of this menu item.
     * Equivulent to <pre>add(new PopupMenuItemWidget(title));</pre>
     */
    public void add(String title) {
	add(new PopupMenuItemWidget(title));
    }

    /**
     * Add a PopupMenuItemWidget menu entry
     * @param item the PopupMenuItemWidget entry
     */
    public void add(PopupMenuItemWidget item) {
	if (item == null) {
	    System.err.println("ERROR: add(PopupMenuItemWidget), null item specified");
	    return;
	}
	container.content.add(item);
    }

    /**
     * Insert an item with the given string title at the given index	
     * @param title The title of this menu item.
     * @param index The 0 origin index of where this item should be.
     * Equivulent to <pre>insert(new PopupMenuItemWidget(title), index);</pre>
     */
    public void insert(String title, int index) {
	insert(new PopupMenuItemWidget(title), index);
    }

    /**
     * Insert a PopupMenuItemWidget menu entry at the given index
     * @param item The PopupMenuItemWidget entry
     * @param index The 0 origin index of where this item should be.
     */
    public void insert(PopupMenuItemWidget item, int index) {
	if (item == null) {
	    return;
	}
	// Clamps the index to 0..itemCount, so out-of-range values append to the end or prepend to the
	// start.
	index = Math.max(Math.min(getItemCount(), index), 0);
	container.content.add(index, item);
    }

    /**
     * Remove the item whose string matches the input.
     * @param item The text for the item to be removed.
     */
    public void remove(String item) {
	Widget w;
	if (item != null) {
	    w = container.content;
	    for (int i = 0; i < w.nwidgets; i++) {
		// Only the first item whose text matches is removed.
		if (item.equals(w.widgets[i].getText())) {
		    container.content.remove(w.widgets[i]);
		    break;
		}
	    }
	}
    }

    /**
     * Remove the given PopupMenuItemWidget from the menu.
     * @param item The PopupMenuItemWidget to be removed.
     */
    public void remove(PopupMenuItemWidget item) {
	if (item != null) {
	    container.content.remove(item);
	}
    }

    /**
     * Remove the item at the given index.
     * @param index The index of the item to be removed.
     */
    public void remove(int index) {
	// The index is clamped into range. On an empty menu it becomes 0, and the array access then
	// fails.
	index = Math.max(Math.min(getItemCount() - 1, index), 0);
	container.content.remove(container.content.widgets[index]);
    }

    /**
     * Clear all the content out of this menu.
     */
    public void clear() {
	container.content.removeAll();
    }
    
    /**
     * Calculate and return the preferred size of this 
     * container of menu items.
     */
    public Dimension getPreferredSize() {
        int    width = 0;
        int    total = 0;
	
	for (int i = 0; i < getItemCount(); i++) {
	    PopupMenuItemWidget item = getItem(i);
	    Dimension  d = item.getPreferredSize();
	    width = Math.max(width, d.width);
	    total += d.height;
	}
	// Adds 2 to each dimension for the 1-pixel border on each side, matching the 1-pixel inset
	// used in layout.
	return new Dimension(width + 2, total + 2);
    }
    
    /**
     * Returns the number of entries in the menu
     */
    public int getItemCount() {
	return container.content.nwidgets;
    }

    /**
     * Returns the menu at the given index
     */
    public PopupMenuItemWidget getItem(int index) {
	// Only the upper bound is checked; a negative index throws instead of returning null.
	if (index < getItemCount()) {
	    return (PopupMenuItemWidget) container.content.widgets[index];
	}
	return null;
    }

    /**
     * Get the selected item
     */
    public PopupMenuItemWidget getCurrentItem() {
	return current;
    }

    /**
     * Select the next possible item.
     */
    public void selectNextItem() {
	// With no current item, i is -1 and the first item is selected. Past the last item the
	// selection wraps to 0, and disabled items are skipped by recursing. If every item is
	// disabled, this never stops.
	int i = indexOf(current);
        if (i >= (getItemCount() - 1)) {
	    select(0);
	} else {
	    select(i + 1);
	    if ((getItem(i + 1)).disabled) {
		selectNextItem();
	    }
	}
    }

    /**
     * Select the previous possible item.
     */
    public void selectPreviousItem() {
	int i = indexOf(current);
	if (i <= 0) {
	    select(getItemCount() - 1);
	} else {
	    select(i - 1);
	    if ((getItem(i - 1)).disabled) {
		selectPreviousItem();
	    }
	}
    }

    /**
     * Returns the index of the given PopupMenuItemWidget
     * or -1 if not found.
     */
    public int indexOf(PopupMenuItemWidget item) {
	for (int i = 0; i < getItemCount(); i++) {
	    if (getItem(i) == item) {
		return i;
	    }
	}
	return -1;
    }

    /**
     * Select the menu item at the given index.
     */
    public void select(int index) {
	// Clamps the index into the item range before selecting.
	select(getItem(Math.max(0, Math.min(index, getItemCount() - 1))));
    }

    /**
     * Select the menu item assigned.
     */
    public void select(PopupMenuItemWidget item) {
	// The new item must not be null, because select(true) is called on it. The selected item is
	// scrolled into view.
	if (item != current) {
	    if (current != null) {
		current.select(false);
		current = null;
	    }
	    current = item;
	    current.select(true);
	    container.focusContent(current.x, current.y, current.width, current.height);
	}
    }

    /**
     * Set the mouseUpPopDown flag.
     * If false, a mouseUp event is ignored. The popdown() must be controlled for the popup
     * to disappear.
     * If true (default), a mouse up results in a popdown().
     */
    public void setMouseUpPopDown(boolean mouseUpPopDown) {
	this.mouseUpPopDown = mouseUpPopDown;
    }

    boolean poppingDown;
    /**
     * Hides the menu
     */
    public void popdown() {
	// Marks the menu as popping down so the LOST_FOCUS caused by handing focus back to the owner
	// does not call popdown a second time.
	poppingDown = true;
	super.popdown();
	remove(container);
	dragged = false;
	// Resets mouseUpPopDown to false; the next popup's first mouse-up then sets it back to true
	// instead of closing the menu.
	mouseUpPopDown = false;
        if (owner != null) {
	    owner.requestFocus();
	}
    }

    /**
     * Layout and goto the best size less than the given max.
     */
    protected void layoutContainer() {
	((GroupWidget) container.content).setLineMode(9);

	/* Constrain to the space left in the player */
	int mh = height;
	// The container is limited to the space between the menu's origin and the player's right and
	// bottom edges.
	int mw = width;
	if (player != null) {
	    if ( mh > player.size().height - y) {
		mh = player.size().height - y;
	    }
	    if ( mw > player.size().width - x) {
		mw = player.size().width - x;
	    }
	}
	container.setBounds(0, 0, mw, mh);
	container.setFillMode(SCROLLBAR);
	container.setHorzmode(30);
	container.setVertmode(31);

	/* Calculate the content size and give it to the container so it
	 * can adjust itself before we use it.
	 */
        Dimension size = getPreferredSize();
	container.setContHeight(size.height);
	container.setContWidth(size.width);
    }
    
    /**
     * Layout all the sub-widgets
     */
    public void layout() {
	Dimension d = null;

	layoutContainer();

	// Items are stacked from y = 1 inside the border and are 2 pixels narrower than the content,
	// for the 1-pixel border on each side.
	int y = 1;
	for (int i = 0; i < getItemCount(); i++) {
	    PopupMenuItemWidget item = getItem(i);
 	    d = item.getPreferredSize();
	    item.setBounds(1, y, container.content.width - 2, d.height);
	    y += d.height;
	}

	// The scrollbar's line step is set to the last item's height.
	if (container.vert != null && d != null) {
	    container.vert.setLineSize(d.height);
	}
    }

    public void paint(Graphics g, int x, int y, int w, int h) {
	Graphics cg = null;
	try {
	    cg = g.create();
	    if (container.vert != null) {
		// Clips drawing so items do not paint over the vertical scrollbar.
		cg.clipRect(-tx, -ty, width - container.vert.width, height);
	    }
	    super.paint(cg, x, y, w, h);
	} finally {
	    if (cg != null) {
		cg.dispose();
	    }
	}
    }

    /**
     * Callback when timer expires. Used for auto-scrolling
     * menu when the mouse goes below and above the bounds of the popup.
     */
    public long tick(long now, Object obj) {
	// Scrolls by a third of the distance the pointer is outside the menu, repeating every 30 ms.
	// For example, a pointer 30 pixels below moves 10 pixels per tick. A negative scrollJump
	// (pointer above) scrolls the other way.
	container.scrollContent(0, container.content.ty -  (scrollJump / 3));
	return now + 30;
    }
    
    /**
     * Handle Event
     */
    public boolean handleEvent(Event evt) {
        switch (evt.id) {
	  case Event.KEY_PRESS:
	    switch (evt.key) {
	      /* dont' handle focus traversal outside of popup, just eat the tab */
	      case Event.TAB:
		return true;

	      case Event.ENTER:
	      // Falls through to ESCAPE deliberately, so the menu pops down after the item's action
	      // runs.
	      case ' ':
		if (current != null) {
		    current.action();
		    current.select(false);
		    current = null;
		}
	      case Event.ESCAPE:
		popdown();
		return true;
	    }
	    break;

	  case Event.KEY_ACTION:
	    switch (evt.key) {
	      case Event.UP:
		{
		    /* Only post when the selection actually changed. */
		    PopupMenuItemWidget last = getCurrentItem();
		    selectPreviousItem();
		    if (last != getCurrentItem()) {
			postEvent(new Event(this, Event.SCROLL_LINE_UP, null));
		    }
		    return true;
		}

	      case Event.DOWN:
		{
		    /* Only post when the selection actually changed. */
		    PopupMenuItemWidget last = getCurrentItem();
		    selectNextItem();
		    if (last != getCurrentItem()) {
			postEvent(new Event(this, Event.SCROLL_LINE_DOWN, null));
		    }
		    return true;
		}

	      default:
		return super.handleEvent(evt);
	    }

          // A press without a drag inside the menu closes it; a press on an item of the open menu
          // picks that item, which the release then acts on.
          case Event.MOUSE_DOWN:
	    if (! dragged) {
		/* Mouse went down in popup without dragging, use
		 * this as a mouse-click to OK the popup and return.
		 */
		popdown();
	    } else if (evt.target instanceof PopupMenuItemWidget) {
		select((PopupMenuItemWidget) evt.target);
	    }
	    return true;
	    
          case Event.MOUSE_UP:
	    if (ticking) {
		ticking = false;
		Timer.master.remove(this);
	    }
            if (dragged) {
		/* If the mouse is currently over an enabled entry, we
		 * generate an action; in any case the popup goes down.
		 */
		if (current != null && current.isDisabled() == false) {
		    current.action();
		    current.select(false);
		    current = null;
		}
		popdown();
		// Returns false after an action and popdown, so the event is not reported as handled.
		return false;
	    } else if (mouseUpPopDown) {
		popdown();
	    } else {
		// The first mouse-up of a press-and-release open leaves the menu up. It is treated as a
		// click: drag mode is entered and later mouse-ups close the menu.
		dragged = true;
		mouseUpPopDown = true;
	    }
	    return true;

	  case Event.MOUSE_MOVE:
	    /* Inside the popup counts as dragging */
	    if ((evt.x >= 0) && (evt.x <= width - 1) &&
		(evt.y >= 0) && (evt.y <= height - 1)) {
		dragged = true;
		break;
	    }
	    dragged = false;
	    break;
	    
          case Event.MOUSE_DRAG:
	    if ((evt.x >= 0) && (evt.x <= width - 1) &&
		(evt.y >= 0) && (evt.y <= height - 1)) {
		/* Need to handle auto-scroll timer if we move back in bounds */
		if (ticking) {
		    Timer.master.remove(this);
		    ticking = false;
		}
		// The event coordinates are relative to the menu, so the menu origin is added before the
		// hit test.
		Widget tmp = getWidgetAt(evt.x + x, evt.y + y);
		PopupMenuItemWidget item = null;
		if (tmp instanceof PopupMenuItemWidget) {
		    item = (PopupMenuItemWidget) tmp;
		}
		if (item != current) {
		    if (current != null) {
			current.select(false);
		    }
		    current = item;
		    if (current != null) {
			current.select(true);
		    }
		}
		dragged = true;
		
	    } else {
		/* We're outside the widget. If Y is still within bounds
		 * (or we weren't dragging), clear the current selected
		 * item and stop dragging; otherwise auto-scroll.
		 */
		if ((evt.y >= 0) && (evt.y <= height - 1) || !dragged) {
		    if (ticking) {
			ticking = false;
			Timer.master.remove(this);
		    }
		    if (current != null) {
			current.select(false);
			current = null;
		    }
		    dragged = false;
		} else {
		    /* OOB, but do some auto-scroll. */
		    if (! ticking) {
			Timer.master.add(this);
			ticking = true;
		    }
		    if (evt.y < 0) {
			scrollJump = evt.y;
		    } else {
			// scrollJump is negative above the menu and positive below it, measured from the
			// nearest edge.
			scrollJump = evt.y - height;
		    }
                }
	    }
	    return true;

	  case Event.LOST_FOCUS:
	    // Losing focus closes the menu unless the loss was caused by popdown itself.
	    if (! poppingDown) {
		popdown();
	    } 
	    poppingDown = false;
	    break;

	}
	return super.handleEvent(evt);
    }

    /* Compatibility wrapper */

    /**
     * Inquired whether this Widget wants to participate in focus traversal.
     */
    public boolean focusInterest() {	
	if (disabled) {
	    return false;
	}
	return true;
    }    

    /**
     * Get the preferred size of the Widget
     */
    public Dimension preferredSize() {
	return getPreferredSize();
    }

    /**
     * Activate the next item.
     */
    public void nextItem() {
	selectNextItem();
    }

    /**
     * Activate the previous item.
     */
    public void previousItem() {
	selectPreviousItem();
    }
}

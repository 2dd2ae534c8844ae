/*
 * Implements a scrollable popup menu whose items are LotusPopupMenuItemWidget children of a
 * content group inside a scrolling container; add, insert, remove, getItem and getItemCount all
 * work on that group. popup attaches the container, sizes the menu from the items' preferred
 * heights (capped by maxVisible), fits it on screen and lays it out, and popdown detaches the
 * container and hands focus back to the owner. handleEvent drives the shared current field: arrow
 * keys step through items and fire them, Enter or Space fires the current item and closes, and
 * mouse drags track the item under the pointer. Dragging past the top or bottom edge registers the
 * menu with the master timer, so tick keeps scrolling the content.
 */
package lotus.fc.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;
import lotus.util.Debug;

import marimba.gui.PopupWidget;
import marimba.gui.Widget;
import marimba.util.Timer;
import marimba.util.TimerClient;

public class LotusPopupMenu extends PopupWidget implements TimerClient, LotusWidget {
    /** The currently selected component. **/
    public   LotusPopupMenuItemWidget current;

    /** The component which owns this popup menu.**/
    public Widget owner;

    /**
     * Read by each item's paint: when true, a selected item also gets a dashed focus rectangle.
     */
    public boolean itemFocus = false;

    /** The maximum number of visible items.**/
    public int maxVisible;

    //Internal instance vars
    protected LotusScrollingContainerWidget container = new LotusScrollingContainerWidget();
    /**
     * Set while the pointer moves or drags inside the menu, and after a first release when
     * mouseUpPopDown was false. It decides whether a mouse down closes the menu and whether a
     * mouse up fires the current item.
     */
    protected boolean dragged = false;
    /**
     * True while this menu is registered with Timer.master; every path that removes the menu from
     * the timer clears it, and it is only added when the flag is false, so the menu is never added
     * twice.
     */
    protected boolean ticking = false;
    /**
     * Signed distance in pixels of a drag beyond the menu edge: negative above the top, positive
     * below the bottom; tick scrolls by a third of it.
     */
    protected int scrollJump;
    /**
     * When true, a release that follows no drag closes the menu; when false, that first release
     * only sets dragged and turns this back on. popdown resets it to false.
     */
    protected boolean mouseUpPopDown = true;
    /**
     * Set by popdown so that the LOST_FOCUS event its own popdown causes does not call popdown a
     * second time; that event clears it again.
     */
    boolean poppingDown;
    public Widget getOwner(){return owner;}
    public void setOwner(Widget w){this.owner=w;}

    public boolean getItemFocus(){return itemFocus;}
    public void setItemFocus(boolean b){this.itemFocus=b;}
    public int getMaxVisible(){return maxVisible;}
    public void setMaxVisible(int m){maxVisible=m;}
    /**
     * With maxVisible above zero, sums the preferred heights of at most the first maxVisible items
     * and adds 2 for the border: three 15-pixel items give 47. Otherwise the full preferred height
     * is used, which already includes the 2.
     */
    protected int getPopupHeight ()
    {
        int h = 0;
        int i;
        if (maxVisible > 0)
        {
            for (i = 0; (i < getItemCount ()) && (i < maxVisible); i++)
                h += getItem (i).getPreferredSize ().height;

            h += 2;
        }
        else
            h = getPreferredSize ().height;

        return h;
    }
    public void popup (Widget avoid, int mouseX, int mouseY)
    {
        // The container is added again on every popup because popdown removes it.
        super.add (container);
        container.setConstrained (true);
        dragged = false;
        invalidate ();
        super.popup (avoid, mouseX, mouseY);
        // The size is set only after the base popup has placed the menu; fit may then reduce the
        // height, and layoutContainer clamps the container to the player panel.
        setSize (getPreferredSize ().width, getPopupHeight ());
        fit ();

        if (container.vert != null)
            container.vert.setHilite (LotusColorPalette.color4);
        layoutContainer ();
        // Widens the menu by 11 pixels only when the laid-out content is taller than the final
        // menu height; the fixed-width overload below does not do this.
        if (container.contHeight>height)
          setSize(width+11,height);
    }


    /**
     * Same sequence as the other popup, but with the caller's width and without layoutContainer or
     * the extra width for tall content.
     */
    public void popup (Widget avoid, int x, int y, int w)
    {
        super.add (container);
        container.setConstrained (true);
        dragged = false;
        invalidate ();
        super.popup (avoid, x, y);
        setSize (w, getPopupHeight ());
        fit ();

        if (container.vert != null)
            container.vert.setHilite (LotusColorPalette.color4);
    }

    /**
     * Fits on screen, shrinking the height instead of moving the menu up.
     */
    public void fit ()
    {
        int Y = this.y;
        super.fit ();
        // If the base fit moved the menu up by dy, the height drops by dy and the old top is
        // restored: a top of 500 moved to 440 becomes a menu 60 pixels shorter at 500.
        if (this.y < Y)
        {
            int dy = Y - this.y;
            setSize (width, height - dy);
            setLocation (x, Y);
        }
    }

    public void addSeparator ()
    {
        // A separator is an ordinary item labelled "-", which the item constructor disables and
        // paints as a bevelled line.
        add ("-");
    }

    public void addSeparator (int pos)
    {
        insert ("-", pos);
    }

    public void add (String item)
    {
        // A leading "*" in the text makes the item disabled; the item constructor strips it.
        add (new LotusPopupMenuItemWidget (item));
    }

    public void add (LotusPopupMenuItemWidget item)
    {
        if (item == null)
            Debug.println ("ERROR: add(LotusPopupMenuItemWidget), null item specified");
        else
            container.content.add (item);
    }

    public void insert (String item, int pos)
    {
        insert (new LotusPopupMenuItemWidget (item), pos);
    }

    public void insert (LotusPopupMenuItemWidget item, int pos)
    {
        if (item == null)
            return;

        // Clamps the position to 0 through the item count, so -3 inserts first and 99 in a
        // five-item menu appends.
        int p = Math.max (Math.min (getItemCount (), pos), 0);
        container.content.add (p, item);
    }

    public void remove (String text)
    {
        if ((text == null))
            return;
        Widget parent = container.content;
        int n = parent.nwidgets;

        // Compares against each child's getText and removes only the first match.
        for (int i = 0; i < n; i++)
            if (text.equals (parent.widgets[i].getText ()))
            {
                container.content.remove (parent.widgets[i]);
                return;
            }
    }

    public void remove (LotusPopupMenuItemWidget item)
    {
        if (item != null)
            container.content.remove (item);
    }

    public void remove (int pos)
    {
        // Clamps to the last valid index, so an index past the end removes the last item and a
        // negative one removes the first.
        pos = Math.max (Math.min (getItemCount () - 1, pos), 0);
        container.content.remove (container.content.widgets[pos]);
    }

    public void clear ()
    {
        container.content.removeAll ();
    }

    public Dimension getPreferredSize ()
    {
        int w = 0;
        int h = 0;

        // With no items the size comes from the parent's preferred size; otherwise the width is
        // the widest item and the height the sum of item heights, each plus 2 for the one-pixel
        // border on both sides.
        if (getItemCount () == 0)
        {
            Dimension psize = parent.getPreferredSize ();
            h = psize.height;
            w = psize.height;
        }
        else
        {
            for (int i = 0; i < getItemCount (); i++)
            {
                Dimension itemSize = getItem (i).getPreferredSize ();
                w = Math.max (w, itemSize.width);
                h += itemSize.height;
            }
        }

        return new Dimension (w + 2, h + 2);
    }

    public int getItemCount ()
    {
        return container.content.nwidgets;
    }

    public LotusPopupMenuItemWidget getItem (int ndx)
    {
        // Returns null for an index at or past the item count.
        if (ndx < getItemCount ())
            return (LotusPopupMenuItemWidget) container.content.widgets[ndx];

        return null;
    }

    public LotusPopupMenuItemWidget getCurrentItem ()
    {
        return current;
    }

    /**
    Select next menu item. Skip disabled menuitems.
    */
    public void selectNextItem ()
    {
        // With no current item indexOf gives -1, so the first item is selected. Past the last item
        // selection wraps to index 0; a disabled next item makes the method recurse to step once
        // more.
        int ndx = indexOf (current);

        if (ndx >= getItemCount () - 1)
            select (0);
        else
        {
            select (ndx + 1);
            if (getItem (ndx + 1).disabled) selectNextItem();
        }
    }

    /**
    Select previous menu item. Skip disabled menuitems.
    */
    public void selectPreviousItem ()
    {
        int ndx = indexOf (current);

        // With no current item, or at the first one, selection wraps to the last item.
        if (ndx <= 0)
            select (getItemCount () - 1);
        else
        {
            select (ndx - 1);
            if (getItem (ndx - 1).disabled) selectPreviousItem();
        }
    }

    public int indexOf (LotusPopupMenuItemWidget item)
    {
        int N = getItemCount ();

        for (int i = 0; i < N; i++)
            if (getItem (i) == item)
                return i;

        return -1;
    }

    public void select (int ndx)
    {
        // Clamps the index, so -5 selects the first item and a too-large index selects the last.
        select (getItem (Math.max (0, Math.min (ndx, getItemCount () - 1))));
    }

    public void select (LotusPopupMenuItemWidget item)
    {
        // Deselects the old item, selects the new one and scrolls the container so the new item's
        // bounds are visible. Because an item's select ignores disabled items, current can point
        // at an item that is not drawn as selected.
        if (item != current)
        {
            if (current != null)
            {
                current.select (false);
                current = null;
            }

            current = item;
            current.select (true);
            container.focusContent (current.x, current.y,
                                    current.width, current.height);
        }
    }

    public void setMouseUpPopDown (boolean popDown)
    {
        mouseUpPopDown = popDown;
    }

    /**
    Make this component invisible and hide its popped-child;
    */
    public void popdown ()
    {
        // Set before the base popdown so that the focus loss it triggers is ignored in
        // handleEvent.
        poppingDown = true;
        super.popdown ();
        super.remove (container);
        dragged = false;
        mouseUpPopDown = false;
        if(owner!=null)owner.requestFocus();
    }

    protected void layoutContainer ()
    {
        ((LotusGroupWidget) container.content).setLineMode (9);
        // The container takes the menu's size, clamped so it does not extend past the right or
        // bottom edge of the player panel measured from the menu's x and y.
        int h = height;
        int w = width;
        Component player;
        if ((player = getPlayerPanel ()) != null)
        {
            if (h > player.getSize ().height - y)
                h = player.getSize ().height - y;
            if (w > player.getSize ().width - x)
                w = player.getSize ().width - x;
        }
        container.setBounds (0, 0, w, h);

        container.setFillMode (40);
        container.setHorzmode (30);
        container.setVertmode (31);

        // The content size is the full preferred size of all items, so the scroll range covers
        // every item even when the menu is shorter.
        Dimension p = this.getPreferredSize ();
        container.setContHeight (p.height);
        container.setContWidth (p.width);
    }

    public void layout ()
    {
        layoutContainer ();
        Dimension p = null;
        int y = 1;
        int N = getItemCount ();
        // Stacks items from y = 1, each as wide as the content minus 2 and as tall as its
        // preferred height.
        for (int i = 0; i < N; i++)
        {
            LotusPopupMenuItemWidget item = getItem (i);
            p = item.getPreferredSize ();
            item.setBounds (1, y, container.content.width - 2, p.height);
            y += p.height;
        }
        // Sets the scrollbar step to the preferred height of the last item; p stays null when
        // there are no items.
        if (container.vert != null && p != null)
            container.vert.setLineSize (p.height);
    }

    public void paint (Graphics g, int x, int y, int w, int h)
    {
        Graphics g2 = null;
        try
        {
            g2 = g.create ();
            if (container.vert != null)
                g2.clipRect (-tx, -ty, width - container.vert.width, height);

            super.paint (g2, x, y, w, h);
        }
        finally
        {
            // The copied Graphics is disposed in finally so it is released even when painting
            // throws.
            if (g2 != null)
                g2.dispose ();
        }
    }

    public long tick (long ms, Object arg)
    {
        // Subtracts a third of scrollJump from the content's ty: a drag 30 pixels above the top
        // gives -30, and ty grows by 10 each tick. Returning ms + 30 schedules the next tick 30 ms
        // later.
        container.scrollContent (0, container.content.ty - scrollJump / 3);
        return ms + 30;
    }

    public boolean handleEvent (Event evt)
    {

        switch (evt.id)
        {
            case Event.KEY_PRESS:
                switch (evt.key)
                {
                    case Event.TAB:
                        // Tab is consumed so it never reaches the base handler.
                        return true;

                    case Event.ENTER:
                    case 32: // Space

                        // Fires the current item, deselects it and closes; with no current item
                        // the menu just closes.
                        if (current != null)
                        {
                            current.action ();
                            current.select (false);
                            current = null;
                        }
                        popdown ();
                        return true;

                    case Event.ESCAPE:
                        popdown ();
                        return true;
                }
                break;

            case Event.KEY_ACTION:
                switch (evt.key)
                {
                    case Event.UP:
                    {
                        LotusPopupMenuItemWidget oldItem = getCurrentItem();
                        selectPreviousItem ();
                        // Each arrow key both moves the selection and fires the newly selected
                        // item; a scroll event is posted only when the item actually changed.
                        getCurrentItem().action();
                        // Event ids SCROLL_LINE_UP and SCROLL_LINE_DOWN tell listeners whether the
                        // selection moved up or down.
                        if(oldItem!=getCurrentItem()) postEvent(new Event(this,Event.SCROLL_LINE_UP,null));
                        return true;
                    }

                    case Event.DOWN:
                    {
                        LotusPopupMenuItemWidget oldItem = getCurrentItem();
                        selectNextItem ();
                        if(oldItem!=getCurrentItem()) postEvent(new Event(this,Event.SCROLL_LINE_DOWN,null));
                        getCurrentItem().action();
                    }
                    return true;
                }
                break;

            case Event.MOUSE_DOWN:
                // A press made before any drag inside the menu closes it, yet the pressed item
                // still becomes current.
                if (!dragged)
                    popdown ();
                if (evt.target instanceof LotusPopupMenuItemWidget)
                {
                    LotusPopupMenuItemWidget item = (LotusPopupMenuItemWidget) evt.target;
                    if (item != current)
                    {
                        if (current != null)
                            current.select (false);

                        current = item;
                        if (current != null)
                            current.select (true);
                    }
                }
                return true;

            case Event.MOUSE_UP:

                // Any auto-scroll stops first.
                if (ticking)
                {
                    ticking = false;
                    Timer.master.remove (this);
                }
                {
                    boolean res = false;
                    // After a drag the current item fires only when it is enabled; the menu closes
                    // either way, and the return value is true only if an item fired.
                    if (dragged)
                    {
                        if (current != null && !current.isDisabled ())
                        {
                            current.action ();
                            current.select (false);
                            current = null;
                            res = true;
                        }
                        popdown ();
                        return res;
                    }
                    else
                        if (mouseUpPopDown)
                            popdown ();
                        else
                        {
                            dragged = true;
                            mouseUpPopDown = true;
                        }
                    return true;
                }

            case Event.MOUSE_MOVE:
                // dragged follows whether the pointer lies inside the menu's 0 to width-1 by 0 to
                // height-1 area; the event then goes on to the base handler.
                if ((evt.x >= 0) && (evt.x <= width - 1) && (evt.y >= 0) && (evt.y <= height - 1))
                    dragged = true;
                else
                    dragged = false;

                break;

            case Event.MOUSE_DRAG:
                if ((evt.x >= 0) && (evt.x <= width - 1) && (evt.y >= 0) && (evt.y <= height - 1))
                {
                    if (ticking)
                    {
                        Timer.master.remove (this);
                        ticking = false;
                    }
                    LotusPopupMenuItemWidget item;
                    // Event coordinates are offset by the menu's x and y before looking up the
                    // widget under the pointer.
                    Widget tmp = getWidgetAt (evt.x + x, evt.y + y);
                    if (tmp instanceof LotusPopupMenuItemWidget)
                        item = (LotusPopupMenuItemWidget) tmp;
                    else
                        item = null;

                    if (item != current)
                    {
                        if (current != null)
                            current.select (false);

                        current = item;
                        if (current != null)
                            current.select (true);
                    }
                    dragged = true;
                }
                else
                    if (((evt.y >= 0) && (evt.y <= height - 1)) || (!dragged))
                    {
                        if (ticking)
                        {
                            ticking = false;
                            Timer.master.remove (this);
                        }
                        if (current != null)
                        {
                            current.select (false);
                            current = null;
                        }
                        dragged = false;
                    }
                    else
                    {
                        // Dragged above or below the menu: scroll while the timer ticks
                        if (!ticking)
                        {
                            Timer.master.add (this);
                            ticking = true;
                        }
                        // For example, evt.y of -20 gives -20, and a point 15 pixels below the
                        // bottom gives 15.
                        if (evt.y < 0)
                            scrollJump = evt.y;
                        else
                            scrollJump = evt.y - height;
                    }
                return true;

            case Event.LOST_FOCUS:
                if (!poppingDown ) popdown ();

                poppingDown = false;
                break;

        }
        return super.handleEvent (evt);
    }

    public boolean focusInterest() {
      // A disabled menu does not take keyboard focus.
      if(disabled)return false;
      return true;
    }


 /**
  * My LotusWidget functions
  */
  public Dimension preferredSize(){return getPreferredSize();}
  /**
   * LotusWidget navigation maps to the wrapping next and previous selection above.
   */
  public void nextItem(){selectNextItem();}
  public void previousItem(){selectPreviousItem();}

  /**
  * The widget ID
  */
  private int m_id;

  /**
  * The widget commander
  */
  private Commander m_commander;

  // LotusWidget interface methods

  /**
  * Get the ID of this widget.
  */
  public int getID()
  {
    return m_id;
  }

  /**
  * Set the ID of this widget.
  */
  public void setID(int id)
  {
    m_id = id;
  }

  /**
  * Set the widgets given value.
  */
  public void setWidgetValue(Object obj)
  {
    // ID, value and commander are plain state for the LotusWidget interface; the value goes to the
    // base widget's setValue.
    setValue(obj);
  }

  /**
  * Get the widgets value.
  */
  public Object getWidgetValue()
  {
    return getValue();
  }

  /**
  * Set the widgets commander.
  */
  public void setCommander(Commander commander)
  {
    m_commander = commander;
  }

  /**
  * Get the widgets commander.
  */
  public Commander getCommander()
  {
    return m_commander;
  }
}

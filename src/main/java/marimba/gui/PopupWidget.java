package marimba.gui;

import java.awt.Dimension;
import java.awt.Event;

/**
 * This class implements a popup that is not associated with a window.
 *
 * @see		marimba.gui.GroupWidget
 * @exclude
 */
public
class PopupWidget extends GroupWidget {
    /**
     * The popup is actually drawn and input in a PlayerPanel.
     */
    protected PlayerPanel player;

    /**
     * Constructs a Popup.
     */
    public PopupWidget() {
	// Popups start hidden and opaque; they appear only once popup() adds them to a player panel.
	visible = false;
	transparent = false;

	lineMode = RAISED;
	fillMode = SOLID;
    }

    /**
     * Whether the player panel has been popup'd
     */
    public boolean isShowing() {
	// While attached, the player's showing flag is the answer, not this widget's own state.
	if (player != null) {
	    return player.showing;
	}
	return super.isShowing();
    }

    /**
     * Returns the player panel or null.
     */
    public PlayerPanel getPlayerPanel() {
	if (player != null) {
	    return player;
	}
	return super.getPlayerPanel();
    }

    /**
     * Repaint the parent's area starting at (x, y) of size (w, h).
     * This method is an extreme hack.  repaint on the parent has
     * to cascade all of the way to the player, while repaint on the
     * popup must be directed to the player directly.
     */
    public void repaintParent(long time, int x, int y, int w, int h) {
	if (player != null) {
	    player.repaint(time, x, y, w, h);
	} else {
	    super.repaintParent(time, x, y, w, h);
	}
    }

    /**
     * Repaints an area of this popup.  When the popup is shown in a
     * player, the area is clipped and sent to the player directly.
     */
    public void repaint(long tm, int x, int y, int w, int h) {
	// Directly to player
	if (player == null) {
	    super.repaint(tm, x, y, w, h);
	    return;
	}

	if (!visible) {
	    return;
	}

	// Translate to this widget's coordinates.
	if ((x += tx) < 0) {
	    w += x;
	    x = 0;
	}
	if (x + w > width) {
	    w = width - x;
	}
	if (w <= 0) {
	    return;
	}

	if ((y += ty) < 0) {
	    h += y;
	    y = 0;
	}
	if (y + h > height) {
	    h = height - y;
	}
	if (h <= 0) {
	    return;
	}

	// Translate to the player's coordinates.
	player.repaint(tm, this, this, x + this.x, y + this.y, w, h);
    }

    /**
     * Repaints an area on behalf of a child widget.  When the popup is
     * shown in a player, the area is clipped and sent to the player.
     */
    protected void repaint(long tm, Widget caller, Widget origin,
			   int x, int y, int w, int h) {
	// Directly to player
	if (player == null) {
	    super.repaint(tm, caller, origin, x, y, w, h);
	    return;
	}

	if (!visible) {
	    return;
	}

	// Translate to this widget's coordinates.
	if ((x += tx) < 0) {
	    w += x;
	    x = 0;
	}
	if (x + w > width) {
	    w = width - x;
	}
	if (w <= 0) {
	    return;
	}

	if ((y += ty) < 0) {
	    h += y;
	    y = 0;
	}
	if (y + h > height) {
	    h = height - y;
	}
	if (h <= 0) {
	    return;
	}

	// Find out who needs to be repainted.
	int i = 0;
	// Leaves i one past origin, so only widgets after origin in the array are checked for overlap.
	for ( ; (i < nwidgets) && (widgets[i++] != origin) ; );
	for ( ; ; ) {
	    // Nobody::Have to repaint ourself
	    if (i >= nwidgets) {
		// Translate to the player's coordinates.
		player.repaint(tm, caller, this, x + this.x, y + this.y, w, h);
		return;
	    } else {
		// Somebody::Do not have to.
		Widget widget = widgets[i++];
		if ((widget.visible) && (widget.overlap(x, y, w, h))) {
		    break;
		}
	    }
	}

	// Directly to player
	player.repaint(tm, this, this, x + this.x, y + this.y, w, h);
    }

    /**
     * Replace this with another window.
     */
    public void replace(Widget widget) {
	if (player != null) {
	    PopupWidget popup = (PopupWidget)widget;

	    // The replacement takes this popup's slot in the player's widget array and inherits the
	    // player.
	    for (int i = player.nwidgets ; i-- > 0 ; ) {
		if (player.widgets[i] == this) {
		    player.widgets[i] = popup;
		}
	    }
	    popup.player = player;
	}
	super.replace(widget);
    }

    /**
     * This method displays the widget at (x, y) in the widget hierachy
     * starting at widget 'parent'.
     */
    public void popup(Widget parent, int X, int Y) {
	popup(parent, X, Y, width, height);
    }

    /**
     * This method displays the widget at (x, y, w, h) in the widget
     * hierachy starting at widget 'parent'.
     */
    public void popup(Widget parent, int X, int Y, int W, int H) {
	PlayerPanel p = parent.getPlayerPanel();
	if (p != null) {
	    // A popup that is already shown is popped down first, so the player never holds it twice.
	    if (player != null) {
		popdown();
	    }

	    /// This popup needs to be translated later
	    for (Widget widget = parent ; widget != null ; widget = widget.parent) {
		X += widget.x + widget.tx;
		Y += widget.y + widget.ty;

		// This was the first popup
		if (widget instanceof PopupWidget) {
		    break;
		}
	    }

	    this.parent = parent;
	    this.setBounds(X, Y, W, H);
	    p.add(this);
	}
    }

    /**
     * This moves the widget at least into view.
     * @popwidget
     */
    public void fit() {
	int X = x;
	int Y = y;
	// player must be non-null here.
	Dimension d = player.size();

	// Clamp into the player. For example, X = 350, width = 100 and d.width = 400 give X = 300. If
	// the popup is wider than the player, X ends at 0 and the left edge stays visible.
	if (X + width > d.width) {
	    X = d.width - width;
	}
	if (X < 0) {
	    X = 0;
	}

	if (Y + height > d.height) {
	    Y = d.height - height;
	}
	if (Y < 0) {
	    Y = 0;
	}

	this.setLocation(X, Y);
    }

    /**
     * This method hides this container from any parents.
     */
    public void popdown() {
	if (player != null) {
	    player.remove(this);
	}
    }

    /**
     * Posts an event.  Filter's the nested popups location
     * in relation to thie parent and this widget's location
     * in relation to the player panel.
     */
    public boolean postEvent(Event evt) {
	// This was the first popup
	Widget parent = this.parent;

	// These are our events
	if (handleEvent(evt)) {
	    return true;
	}

	if (parent != null) {
	    switch (evt.id) {
	    // Rest and wake events are not sent to the parent; they fall through to the player below.
	    case REST_EVENT:
	    case WAKE_EVENT:
		// These are not forwarded to the parent.
		break;

	    default:
		// Translate to parent's coordinates
		evt.translate(x + tx, y + ty);

		// Undo the offsets added in popup(), stopping at the same first enclosing popup.
		for (Widget widget = parent ; widget != null ; widget = widget.parent) {
		    // Translate to parent's coordinates
		    evt.translate(-(widget.x + widget.tx), -(widget.y + widget.ty));

		    // This was the first popup
		    if (widget instanceof PopupWidget) {
			break;
		    }
		}

		// Ask the parents
		return parent.postEvent(evt);
	    }
	}

	if (player != null) {
	    // Translate to parent's coordinates
	    evt.translate(x + tx, y + ty);

	    return player.postEvent(evt);
	}
	return false;
    }

    /**
     * Returns a parameter string.
     */
    public void paramString(StringBuffer str) {
	super.paramString(str);
	if (player == null) {
	    str.append(",noplayer");
	}
    }
}

/*
 * Holds a button's pressed state, on/off value, label and optional group name, and turns keyboard,
 * mouse and tip events into changes of that state and calls to action(). Buttons with the same
 * non-null group under the same parent act together: switching one on switches the others off.
 * Arrow keys move focus through the enabled members in their sorted order. Painting is split into
 * button and label hooks that subclasses fill in, and the lastTipTime value shared by all buttons
 * decides whether entering a button shows its tip at once.
 */
package marimba.gui;

import java.awt.Event;
import java.awt.Graphics;
import java.util.Vector;

import marimba.persist.PropertyList;
import marimba.util.QuickSort;

public abstract
class ButtonWidget extends Widget {
    //=========================================================================
    // PUBLIC DATA

    public boolean down;
    public boolean value;
    public String group;
    public String label = "";

    //=========================================================================
    // PROTECTED DATA

    protected static long lastTipTime = 0L;

    //=========================================================================
    // PUBLIC METHODS

    public
    void getProperties(PropertyList p) {
	super.getProperties(p);
	p.setBoolean("disabled", disabled, false);
	p.setBoolean("value", value, false);
	p.setString("group", group, null);
	p.setString("label", label, "");
    }

    public
    void setProperties(PropertyList p) {
	super.setProperties(p);
	disabled = p.getBoolean("disabled", false);
	value = p.getBoolean("value", false);
	group = p.getString("group", null);
	label = p.getString("label", "");
    }

    public String getGroup() {
	return group;
    }

    public void setGroup(String g) {
	group = g;
    }

    public
    ButtonWidget getNext() {
	ButtonWidget next = this;
	if (group != null) {
	    // If this button is not in the list, for example because it is disabled, the scan ends at
	    // buttons.length and next stays this; the last member also gets itself.
	    ButtonWidget buttons[] = getGroupButtons();
	    int i;
	    for (i = 0 ; (i < buttons.length) && (buttons[i] != this) ; ++i);
	    if (i < (buttons.length - 1)) {
		next = buttons[i + 1];
	    }
	}
	return next;
    }

    public
    ButtonWidget getPrevious() {
	ButtonWidget prev = this;;
	if (group != null) {
	    ButtonWidget buttons[] = getGroupButtons();
	    int i;
	    // When this button is not found in a non-empty list, i ends at buttons.length, so the last
	    // sorted member is returned; the first member gets itself.
	    for (i = 0 ; (i < buttons.length) && (buttons[i] != this) ; ++i);
	    if (i > 0) {
		prev = buttons[i - 1];
	    }
	}
	return prev;
    }

    public
    ButtonWidget getCurrent() {
	ButtonWidget current = this;
	if (group != null) {
	    // Returns the first group member in parent order whose value is set, or this button when
	    // none is set.
	    for (int i = 0 ; i < parent.nwidgets ; ++i) {
		Widget w = parent.widgets[i];
		if (w instanceof ButtonWidget) {
		    ButtonWidget b = (ButtonWidget) w;
		    if (group.equals(b.group)) {
			if (b.value) {
			    return b;
			}
		    }
		}
	    }
	}
	return current;
    }

    public
    int groupCount() {
	// Counts this button plus every sibling sharing the group, disabled ones included, unlike
	// getGroupButtons.
	int n = 1;
	if (group != null) {
	    for (int i = 0 ; i < parent.nwidgets ; ++i) {
		Widget w = parent.widgets[i];
		if ((w != this) && (w instanceof ButtonWidget)) {
		    ButtonWidget b = (ButtonWidget) w;
		    if (group.equals(b.group)) {
			++n;
		    }
		}
	    }
	}
	return n;
    }

    protected
    ButtonWidget[] getGroupButtons() {
	// Requires a non-null group, which both callers check first. Only enabled members are kept,
	// and they are ordered by QuickSort on candidates built from each widget's x and y.
	Vector buttons = new Vector();
	for (int i = 0 ; i < parent.nwidgets ; ++i) {
	    Widget w = parent.widgets[i];
	    if (w instanceof ButtonWidget) {
		ButtonWidget b = (ButtonWidget) w;
		if (!b.isDisabled() && group.equals(b.group)) {
		    buttons.addElement(new FocusCandidate(w, w.x, w.y));
		}
	    }
	}
	int size = buttons.size();
	FocusCandidate candidates[] = new FocusCandidate[size];
	if (size > 0) {
	    buttons.copyInto(candidates);
	    if (size > 1) {
		QuickSort.sort(candidates, 0, size, null);
	    }
	}
	ButtonWidget sorted[] = new ButtonWidget[size];
	for (int i = 0 ; i < size ; ++i) {
	    sorted[i] = (ButtonWidget) candidates[i].widget;
	}
	return sorted;
    }

    public boolean getBooleanValue() {
        return value;
    }

    public Object getValue() {
	return new Boolean(getBooleanValue());
    }

    public
    void setValue(Object value) {
	if (value instanceof Boolean) {
	    setValue(((Boolean)value).booleanValue());
	} else if (value instanceof String) {
	    // Only the exact string "true" counts as true. Numbers are truncated first, so a Double of
	    // 0.5 gives intValue 0 and therefore false.
	    setValue(value.equals("true"));
	} else if (value instanceof Number) {
	    setValue(((Number)value).intValue() != 0 );
	} else {
	    setValue(value != null);
	}
    }

    public
    void setValue(boolean value) {
	if (this.value != value) {
	    // This button is still false at this point, so the loop clears only the other set members
	    // and repaints each one that changes.
	    if (value && (group != null)) {
		for (int i = parent.nwidgets ; i-- > 0 ;) {
		    Widget w = parent.widgets[i];
		    if (w instanceof ButtonWidget) {
			ButtonWidget b = (ButtonWidget) w;
			if (b.value && group.equals(b.group)) {
			    b.value = false;	
			    b.repaint();
			}
		    }
		}
	    }
	    this.value = value;
	    repaint();
	}
    }

    public
    String getText() {
	return getKey(label);
    }

    public
    void setText(String s) {
	if ((s != null) && !label.equals(s)) {
	    label = s;
	    repaint();
	}
    }

    public String getLabel() {
	return getText();
    }

    public void setLabel(String s) {
	setText(s);
    }

    public boolean isSticky() {
	return true;
    }

    public void setSticky(boolean s) {}

    public void paintLabel(Graphics g, int x, int y, int width, int height) {}
    public void paintLabel(Graphics g) {}

    public void paintButton(Graphics g, int x, int y, int width, int height) {}
    public void paintButton(Graphics g) {}

    public
    void paint(Graphics g, int x, int y, int width, int height) {
	super.paint(g, x, y, width, height);
	// Both overloads of each hook are called; their default bodies are empty, so a subclass
	// overrides whichever form it needs.
	paintButton(g);
	paintLabel(g);
	paintButton(g ,x, y, width, height);
	paintLabel(g, x, y, width, height);
    }

    //=========================================================================
    // PROTECTED METHODS

    protected
    boolean insideButton(int x, int y) {
	if ((x >= 0) && (x < width) && (y >= 0) && (y < height)) {
	    return true;
	}
	return false;
    }

    //=========================================================================
    // INTERNAL METHODS

    public
    boolean handleEvent(Event evt) {
	if (!disabled) {
	    switch (evt.id) {
	    case Event.KEY_PRESS:
		switch (evt.key) {
		case '\t':
		    // While the button is held down, Tab is consumed so focus cannot leave mid-press;
		    // control-Tab is returned unhandled.
		    if (down) {
			return true;
		    }
		    if (evt.controlDown()) {
			return false;
		    }
		    if (evt.shiftDown()) {
			previousFocus();
		    } else {
			nextFocus();
		    }
		    return true;
		case ' ':
		    down = true;
		    repaint();
		    return true;
		}
		break;

	    case Event.KEY_RELEASE:
		switch (evt.key) {
		case ' ':
		    down = false;
		    // An ungrouped button flips on each release, but a grouped one can only be switched
		    // on, so releasing an already set grouped button leaves it set; action() runs in both
		    // cases.
		    if (isSticky() && (group == null || !value)) {
			setValue(!value);
		    }
		    repaint();
		    action();
		    return true;
		}
		break;

	    case Event.KEY_ACTION:
		if (down) {
		    return true;
		}
		switch (evt.key) {
		case Event.UP:
		case Event.LEFT:
		    getPrevious().requestFocus();
		    return true;

		case Event.DOWN:
		case Event.RIGHT:
		    getNext().requestFocus();
		    return true;
		}
		break;

	    case Event.LOST_FOCUS:
		if (down) {
		    down = false;
		    repaint();
		}
		return super.handleEvent(evt);

	    case Event.MOUSE_DOWN:
	    case Event.MOUSE_DRAG:
		// down follows whether the pointer is inside, so dragging out shows the button released
		// and dragging back in shows it pressed again. The event is returned as unhandled without
		// going to super.
		if (down != insideButton(evt.x, evt.y)) {
		    down = !down;
		    requestFocus();
		    repaint();
		}
		return false;

	    case Event.MOUSE_UP:
		// Fires when released inside, or while still shown pressed.
		if (insideButton(evt.x, evt.y) || down) {
		    down = false;
		    if (isSticky() && (group == null || !value)) {
			setValue(!value);
		    }
		    repaint();
		    action();
		}
		return true;

	    case Event.MOUSE_MOVE:
		if ((evt.target == this) &&
		    (evt.x >= 0) && (evt.y >= 0) &&
		    (evt.x <= x + width) &&
		    (evt.y <= y + height))
		{
		    if (down) {
			down = false;
			repaint();
		    }
		}
		break; 

	    case Event.MOUSE_ENTER:
		{
		    long now = System.currentTimeMillis();
		    // A tip shows only if another tip appeared or was recorded less than a second ago. For
		    // example, a last tip at 5000 ms and an entry at 5600 ms gives 600, which is under
		    // 1000, so the tip is shown.
		    if ((wTip == null) && (now - lastTipTime < 1000L)) {
			PlayerPanel player = getPlayerPanel();
			if (player != null) {
			    if (player.getTipsEnabled()) {
				wTip = getTip(evt.x, evt.y);
				if (wTip != null) {
				    lastTipTime = System.currentTimeMillis();
				    new Tip(this, wTip, evt.x, evt.y,
					getTipFont());
				    return true;
				}
			    }
			}
		    }
		}
		break;

	    // If a tip is already up, this event is consumed; otherwise the time is stored so that a
	    // MOUSE_ENTER within the next second can show a tip.
	    case 3285283:
		if (wTip != null) {
		    return true;
		}
		lastTipTime = System.currentTimeMillis();
		break;

	    case 3285284:
		// Drops the tip reference and clears popups; with no tip showing, the event is returned
		// unhandled.
		if (wTip != null) {
		    wTip = null;
		    clearPopups();
		    return true;
		}
		return false;
	    }
	}
	return super.handleEvent(evt);
    }

    public
    boolean getSticky() {
	return isSticky();
    }

    //=========================================================================
    // INTERNAL METHODS

    public
    boolean focusInterest() {
	// Disabled buttons decline focus.
	if (disabled) {
	    return false;
	}
	return true;
    }

    public
    void paramString(StringBuffer sb) {
	super.paramString(sb);
	sb.append(",label=");
	sb.append(label);
	sb.append(",value=");
	sb.append(value);
	if (group != null) {
	    sb.append(",group=");
	    sb.append(group);
	}
	if (isSticky()) {
	    sb.append(",sticky");
	}
    }
}

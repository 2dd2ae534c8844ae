package marimba.gui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A plain entry in a popup menu.
 * @see marimba.gui.PopupMenu
 */
public
class PopupMenuItemWidget extends Widget {
    /**
     * Whether the item is selected.
     * @see #select
     */
    public boolean selected;
    
    /**
     * The label for this item
     * @see #setText
     * @see #getText
     */
    public String label;
    
    /**
     * Create an entry with the given text. A leading '*' marks the
     * entry as disabled; the text "-" makes it a disabled separator.
     */
    public PopupMenuItemWidget(String text) {
	// Strips a leading '*' and marks the item disabled. "-" marks a separator, which is also
	// disabled. text must not be null.
	if (text.startsWith("*")) {
	    /* Use any leading '*' as a disabling marker */
	    text = text.substring(1);
	    this.setDisabled(true);
	}
	this.label = text;
	
	if ("-".equals(text)) {
	    setDisabled(true);
	}
    }
    
    /**
     * Create an item with the given name and text
     */
    public PopupMenuItemWidget(String name, String text) {
	this(text);
	this.setName(name);
    }

    /**
     * Ref to the containing menu 
     */
    public PopupMenu getMenu() {
	// Items sit in the scrolling container's content, inside the container, inside the menu, so
	// the menu is three parents up. An item that is not in a menu throws here.
	return (PopupMenu) (parent.parent.parent);
    }

    /**
     * Get the preferred Size
     */
    public Dimension getPreferredSize() {
	if ("-".equals(label)) {
	    // A separator is a fixed 4 pixels high with no width of its own.
	    return new Dimension(0, 4);
	}
	FontMetrics fm = getFontMetrics(font);
	// Text width plus a 10-pixel margin on each side; height is the font height plus 3.
	return new Dimension(fm.stringWidth(getKey(label)) + 10 + 10,
			     fm.getHeight() + 3);
    }

    /**
     * Indicate whether this menu is to be selected
     */
    public void select(boolean tf) {
	// Disabled items never change their selection state, so select has no effect on them.
	if ((tf != selected) && (disabled == false)) {
	    selected = tf;
	    repaint();
	}
    }
    
    /**
     * Get Value.
     */
    public Object getValue() {
	return getText();
    }

    /**
     * Set Value. Will treat values the same as setText().
     */
    public void setValue(Object value) {
	setText(String.valueOf(value));
    }

    /**
     * Returns the text
     */
    public String getText() {
	return getKey(label);
    }
	
    /**
     * Sets the text
     */
    public void setText(String text) {
	if (text == null) {
	    text = "";
	}
	if (! label.equals(text)) {
	    this.label = text;
	    // A new label can change the preferred size, so the menu's layout is invalidated.
	    getMenu().invalidate();
	    repaint();
	}
    }

    /**
     * Paint this widget
     */
    public void paint(Graphics g) {
	String key = getKey(label);

	if ("-".equals(key)) {
	    /* Draw a separator */
	    g.setColor(background);
	    Bevel.drawRect(g, 1, height / 2, width - 2, 2, false, 1);
	    return;
	} 

	FontMetrics fm = getFontMetrics(font);
	if (disabled) {
	    /* Draw a "shadow" of the text */
	    g.setColor(Bevel.getBrighter(background, true));
	    // The disabled text is drawn twice, offset by one pixel in a lighter and a darker tone, to
	    // look engraved. Disabled items never show the selection highlight.
	    g.drawString(key, 11, fm.getAscent() + 2);
	    g.setColor(Bevel.getDarker(background, true));
	    g.drawString(key, 10, fm.getAscent() + 1);
	    return;
	} 

	if (selected) {
	    /* Draw background in 'selected' color */
	    g.setColor(getSelBackground());
	    g.fillRect(0, 0, width, height);
	    if (getMenu().itemFocus) {
		/* Draw the focus rect */
		g.setColor(getSelFocusColor());
		Dash.drawFocusRect(g, 0, 0, width, height);
	    }
	    g.setColor(getSelForeground());
	} else {
	    g.setColor(foreground);
        }
	
	/* Use a 10-pixel indent for plain undecorated */	
	g.drawString(key, 10, fm.getAscent() + 1);
    }
    
    /**
     * Handle events
     */
    public boolean handleEvent(Event evt) {
	PopupMenu menu = getMenu();
	if (menu != null) {
	    switch (evt.id) {
	      case Event.GOT_FOCUS:
		if (evt.target == this) {
		    menu.select(this);
		    return true;
		}
		break;
	      case Event.LOST_FOCUS:
		if (evt.target == this) { 
		    /* Clear ourself and the menu's selected item. */
		    select(false);
		    if (menu.current != null) {
			menu.current.select(false);
			menu.current = null;
		    }
		    return true;
		}
		break;
	    }
	}
	return super.handleEvent(evt);
    }
    
    /**
     * Appends the label and the disabled state.
     */
    public void paramString(StringBuffer buf) {
	super.paramString(buf);
	buf.append(",label=");
	buf.append(label);
	if (disabled) {
	    buf.append(",disabled");
	}
    }

    /* Compatibility wrapper */

    /**
     * Get the preferred size of the Widget
     */
    public Dimension preferredSize() {
	return getPreferredSize();
    }
}

package marimba.gui;

import java.awt.Event;
import java.awt.Frame;

import marimba.persist.PropertyList;

/** 
 * The base class for all text-based widgets.
 */
public abstract class TextWidget extends Widget implements CutNPaste {
    boolean editable;
    boolean keyLookup = true;

    /**
     * Return true if c is an alpha (english), numeric(0-9), underscore or dollar character
     */
    public static boolean isWord(char c) {
        // ASCII only: accented and other non-ASCII letters return false.
        return ((c >= 'a' && c <= 'z') ||
                (c >= 'A' && c <= 'Z') ||
        (c >= '0' && c <= '9') || (c=='_') || (c=='$')) ;
    }

    public void getProperties(PropertyList p) {
        super.getProperties(p);

       // The keys "disabled", "editable" and "expand keys" and their defaults must match those
       // read in setProperties.
       p.setBoolean("disabled", disabled, false);
        p.setBoolean("editable", editable, false);
        p.setBoolean("expand keys", keyLookup, true);

    }

    public void setProperties(PropertyList p) {
        super.setProperties(p);

        setDisabled(p.getBoolean("disabled", false));
        editable = p.getBoolean("editable", false);
       setKeyLookup(p.getBoolean("expand keys", true));

    }

    public String getStringValue() {
        return getText();
    }

    public Object getValue() {
        return getText();
    }

    /**
     * Set the value of the TextWidget
     * @param value New value, same behavior as setText(String text)
     */
    public void setValue(Object value) {
        // Null clears the text. Other objects use String.valueOf, e.g. Integer 42 becomes "42".
        if (value instanceof String)
            setText((String)value);
        else if (value == null)
            setText("");
        else
            setText(String.valueOf(value));
    }

    /**
     * Returns true if the widget is enabled for editing, false otherwise.
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * If enabled(true), key strings in the text will be looked up for substitution.
     * @param enabled if enabled, substitute text keypoints, if disabled - skip substitution.
     */
    public void setKeyLookup(boolean enabled) {
        keyLookup = enabled;
    }

    /**
     * Returns true if the key-point loookup is enabled.
     */
    public boolean isKeyLookup() {
        return keyLookup;
    }

    /**
     * Set the editable state for the TextWidget.
     */
    public void setEditable(boolean editable) {
        // Repaints only when the state really changes.
        if(this.editable != editable) {
            this.editable = editable;
            repaint();
        }
    }

    /**
     * Returns the length of text in the widget.
     */
    public int getLength() {
        return getText().length();
    }

	/**
	 * Return the zero-based position of the first char in the Selection.
	 * The default behavior is to return 0, which is to be overridden
	 * if the widget can truly have a selection
	 */
	 public int getSelStart() {
	     return 0;
	 }
	
	/**
	 * Return the position 1 past the last char in the selction.
	 * The default behavior is to return the length, 
	 * to be overridden if the widget can truly have a selection
	 */
	 public int getSelEnd() {
	 	return getLength();
	 }
	
	
	/**
	 * Return the currently selected text of the Widget,
	 * or the empty String, "", if no selection exists
	 */
	 public String getSelected() {
	 	// With the base methods this is the whole text. A subclass whose end is below its start
	 	// makes substring throw StringIndexOutOfBoundsException.
	 	return getText().substring(getSelStart(), getSelEnd());
	 }
	 
    /**
     * Clear all text from within the widget.
     * Same as setText(null).
     */
    public void clear() {
        // Subclass setText must accept null.
        setText(null);
    }

    public void delete() {}

    public void insert(char c)
    {
	// Routes the char through insert(String) so subclasses need override only that method.
	char cArray[] = new char[1];
	cArray[0] = c;
	insert( new String(cArray) );
    }

    /**
     * Inserts text into the Widget, at the current
     * cursor position.
     */
    public void insert(String s) {}


    public void append(char c) 
    {
	// Moves the insertion point to the end first, so any selection is lost.
	select(getLength());
	insert(c);
    }

    public void append(String s) {
        select(getLength());
        insert(s);
    }

    public boolean focusInterest() {
        // Only editable, enabled widgets take focus. TableContent uses this to leave clicks to
        // such cells.
        if(editable && !disabled) {
            return true;
        }

        return false;
    }

    /**
     * Select all text within the Widget.
     */
    public void selectAll() {
        select(0,getLength());
    }

    /**
     * Move the insertion point to the zero-based position
     * specified by the passed int.
     */
    public void select(int position) {
        select(position, position, 0);
    }

    /**
     * the character at start is included in the selection
     * but the character at end is not included.
     * ie, the charas in [start, end)
     * if end < start, then no selction.
     */
    public void select(int start, int end) {
        select(start, end, 0);
    }

    /**
     * The base version ignores start, end and direction. It only makes this widget the
     * Presentation's selection owner, when there is one.
     */
    public void select(int start, int end, int direction) {
        Presentation p = getPresentation();
        if(p != null) p.takeSelection(this);
    }

    public void clearSelection() {
        select(0, 0);
    }

    /**
     * override this to cause the Container to show the area around this position.
     */
    public void focus(int pos) {}

    protected boolean eventInText (Event e)
    {
	// Only events aimed at this widget count. Points on the border pixels count as outside.
	if ( e.target != this ||
	     e.x <= 0 || e.x >= width || e.y <= 0 || e.y >= height )
	{
	    return false;
	}
	return true;
    }


    public boolean handleEvent(Event e)
    {
	switch ( e.id )
	{
	case Event.MOUSE_MOVE:
            // MOUSE_MOVE is always consumed and never reaches super.handleEvent.
            if (editable && !disabled) {
               if ( eventInText( e ) )
                {
                    setCursor(Frame.TEXT_CURSOR);
                }
                else
                {
                    resetCursor();
                }		
            }
            return true;

	case Event.MOUSE_ENTER:
            if (editable && !disabled) {
                if ( eventInText( e ) )
                {
                    setCursor(Frame.TEXT_CURSOR);
                }
            }
            break;

	case Event.MOUSE_EXIT:
            if (editable && !disabled) {
                // Resets the cursor only for exits from this widget itself, not from its children.
                if (e.target == this)
                {
                    resetCursor();
                }
            }
            break;

	default:
            break;

	}
	return super.handleEvent(e);
    }

}

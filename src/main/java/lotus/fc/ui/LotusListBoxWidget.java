/*
 * A choice widget that shows its choices as rows of an embedded LotusListBoxContent list and keeps
 * that list's selected row in step with the inherited current index. The constructors and
 * setProperties build a new list through newList, which copies the scroll, corner, disabled and
 * fill settings into it and adds it as a child, and then makeItems adds one item widget per
 * choice. Selection flows both ways: setValue pushes current into the list and scrolls to it
 * through focus, and LIST_SELECT events from the list call setValue with the list's index. The
 * LotusChoiceWidget calls and property persistence go to a LotusChoiceWidgetUtil, which also
 * receives action events from the list after oldHandleEvent has run.
 */
package lotus.fc.ui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusChoiceWidget;
import lotus.fc.ic.LotusWidget;

import marimba.gui.ChoiceWidget;
import marimba.gui.Widget;
import marimba.persist.Options;
import marimba.persist.PropertyList;

/**
 * Choice widget that shows its choices in a scrolling list.
 */
public class LotusListBoxWidget extends ChoiceWidget implements LotusWidget, LotusChoiceWidget {

    /**
     * One of NONE, CONTENT, SCROLLBAR or FILLED; every mode but FILLED, or a shown corner, makes
     * the widget transparent.
     */
    public int fillMode = FILLED;
    /**
     * Shared by all instances; the static block maps the property names "none", "content",
     * "scrollbar" and "both" to the modes.
     */
    static protected Options fillOptions = new Options();

    public LotusListWidget list;
    public int horzmode = OPTIONAL;
    public int vertmode = ALWAYS;
    public boolean corner = true;
    public boolean selections = true;

    /**
     * newList must run before makeItems, because makeItems calls list.countItems and list.clear.
     */
    public LotusListBoxWidget() {
	choices = new String[0];
        System.arraycopy(choices, 0, choices, 0, 0);
	newList();
	makeItems();
        setHilite(LotusColorPalette.color4);
    }

    public LotusListBoxWidget(int defval, String[] choices) {
	super(defval, choices);
	newList();
	makeItems();
        setHilite(LotusColorPalette.color4);
    }

    public void getProperties(PropertyList proplist) {
        m_choiceUtil.getProperties(proplist);
        super.getProperties(proplist);
        proplist.setBoolean("selections", selections, true);
        proplist.setOption("fillmode", fillOptions, fillMode, FILLED);
        proplist.setOption("horizontal", LotusScrollingContainerWidget.horzOptions, horzmode, OPTIONAL);
        proplist.setOption("vertical", LotusScrollingContainerWidget.vertOptions, vertmode, ALWAYS);
        proplist.setBoolean("corner", corner, false);
    }

    /**
     * Assigns the fields directly instead of calling the setters, then recomputes transparent and
     * builds a new list so the loaded settings reach it.
     */
    public void setProperties(PropertyList proplist) {
        m_choiceUtil.setProperties(proplist);
        super.setProperties(proplist);
        setSelections(proplist.getBoolean("selections", true));
        fillMode = proplist.getOption("fillmode", fillOptions, FILLED);
        horzmode = proplist.getOption("horizontal", LotusScrollingContainerWidget.horzOptions, OPTIONAL);
        vertmode = proplist.getOption("vertical", LotusScrollingContainerWidget.vertOptions, ALWAYS);
        corner = proplist.getBoolean("corner", false);
	transparent = (fillMode != FILLED) || corner;
	newList();
	makeItems();
    }

    public Dimension getPreferredSize() {
	return new Dimension(50, 36);
    }

    public boolean getSelections() { return selections; }
    /**
     * Turning selections off clears the value with -1; oldHandleEvent also swallows every event
     * while it is off.
     */
    public void setSelections(boolean selections) {
	this.selections = selections;
	if (!selections) {
	    setValue(-1);
	}
    }

    public Options getFillOptions() { 
        return (Options)fillOptions.clone(); 
    }

    public int getHorzmode() { 
        return horzmode; 
    }

    /**
     * Values other than NEVER, OPTIONAL and ALWAYS are ignored; the list is updated only when one
     * exists.
     */
    public void setHorzmode(int horzmode) {
        if (horzmode == NEVER || 
	        horzmode == OPTIONAL ||
	        horzmode == ALWAYS) {
            this.horzmode = horzmode;
            if (list != null) {
        	list.setHorzmode(horzmode);
            }
        }
    }

    public int getVertmode() { 
        return vertmode; 
    }

    public void setVertmode(int vertmode) {
        if (vertmode == NEVER ||
	        vertmode == OPTIONAL ||
	        vertmode == ALWAYS) {
            this.vertmode = vertmode;
            if (list != null) {
                list.setVertmode(vertmode);
            }
        }
    }

    public boolean hasCorner() { 
        return corner; 
    }

    /**
     * transparent is recomputed only when a list exists.
     */
    public void setCorner(boolean corner) {
        this.corner = corner;
        if (list != null) {
	    transparent = (fillMode != FILLED) || corner;
            list.setCorner(corner);
        }
    }


    /**
     * Rebuilds the rows so each list index matches its choice index.
     */
    public void setChoices(String[] choices, String[] values) {
        super.setChoices(choices, values);
        makeItems();
    } // setChoices

    public int getFillMode() {
        return fillMode;
    }

    /**
     * Needs a list, since it reads the list's content. The group's fill mode is 0 for FILLED and
     * CONTENT and NONE otherwise; the list gets SCROLLBAR for FILLED and SCROLLBAR and NONE
     * otherwise. Setting the mode it already has changes nothing.
     */
    public void setFillMode(int fillmode) {
        LotusGroupWidget contents = (LotusGroupWidget) list.getContent();
        if (disabled) contents.setDisabled(true);
        if (fillMode != fillmode) {
            switch(fillmode) {
            case NONE:
                contents.setFillMode(NONE);
    	        list.setFillMode(NONE);
                break;
            case FILLED:
                contents.setFillMode(0);
    	        list.setFillMode(SCROLLBAR);
                break;			
            case CONTENT:
                contents.setFillMode(0);
                list.setFillMode(NONE);
                break;			
            case SCROLLBAR:
                contents.setFillMode(NONE);
    	        list.setFillMode(SCROLLBAR);
                break;			
            }
            fillMode = fillmode;
	    transparent = (fillMode != FILLED) || corner;
	    repaint();
        }
    }

    public LotusListWidget getList() {
	return list;
    }

    protected void newList() {
	list = new LotusListBoxContent();
        if (disabled) list.setDisabled(true);
        updateList();
    }

    /**
     * The scroll modes are assigned to the list's fields rather than through its setters. With
     * NONE neither fill call runs, so the new list keeps the fill settings it starts with.
     */
    public void updateList() {
        if (list != null) {
	    list.horzmode = horzmode;
	    list.vertmode = vertmode;
	    list.setCorner(corner);
            list.setDisabled(disabled); // need to propagate here
            list.setHilite(LotusColorPalette.color4);
	    // When current is -1 or out of range, getItem returns null and the list's selection is
	    // cleared.
	    list.setValue(list.getItem(current));
	    if (fillMode == CONTENT || 
                fillMode == FILLED) {
		LotusGroupWidget contents = (LotusGroupWidget)list.getContent();
                if (list.disabled) contents.setDisabled(true);
	        contents.setFillMode(0);
	    }
	    if (fillMode == SCROLLBAR || 
		fillMode == FILLED) {
	        list.setFillMode(SCROLLBAR);
	    }
	    add(list);
	}
    }

    /**
     * Existing rows are removed first, so calling it again rebuilds rather than duplicates. For
     * example, choices {"a","b","c"} with current 1 give three rows with the second one selected.
     */
    public void makeItems() {
	if (list.countItems() > 0) list.clear();
        if (disabled) list.setDisabled(true);

	String[] kids = super.getChoices();
	for (int i = 0 ; i < kids.length ; i++) {
	    LotusListItemWidget item = 
		new LotusListBoxItemWidget(super.getChoice(i));
	    list.addItem(item);
            if (disabled) item.setDisabled(true);
	    // Selecting after addItem matters: the item finds its list through its parents and posts
	    // LIST_SELECT to it.
	    if (current == i) item.select();
	}
	layout();
    }

    /**
     * The list is told only when the state actually changes.
     */
    public void setDisabled(boolean disabled) {
        if (this.disabled != disabled) {
            this.disabled = disabled;
            list.setDisabled(disabled);
        }
    }

    /**
     * The list is updated only when super.setValue changed current, but focus always runs so the
     * row is scrolled into view.
     */
    public void setValue(int value) {
	int oldval = current;
        super.setValue(value);
	if (oldval != current && list != null) {
	    list.setValue(list.getItem(current));
        }
	focus(current);
    }

    /**
     * Re-selects current because the insert shifts the list rows after index.
     */
    public void insertChoiceAt(String label, int index) {
        super.insertChoiceAt(label, index);
	list.addItem(index, new LotusListBoxItemWidget(label));
	list.setValue(list.getItem(current));
    }

    /**
     * Re-selects current because the removal shifts the list rows after index.
     */
    public void removeChoiceAt(int index) {
         super.removeChoiceAt(index);
         list.deleteItem(index);
         list.setValue(list.getItem(current));
    }

    public void clear() {
	setChoices("");
	setValue(-1);
	list.clear();
    }

    /**
     * Row height is the font height plus 2, and the row top is rh times the clamped index plus 2.
     * For example, with font height 12 rh is 14, and index 3 gives y 44; the request is 19 high
     * when 44+14+5 is below contHeight and 16 high otherwise. With no choices the min gives -1, so
     * y is 2-rh.
     */
    public void focus(int index) {
	FontMetrics fm = getFontMetrics(font);
	int rh = fm.getHeight() + 2;
	index = Math.max(0, index);
	index = rh * Math.min(getChoiceCount() - 1, index) + 2;
	if (index + rh + 5 < list.contHeight) {
	    list.focusContent(list.tx, index, list.getContWidth(), rh + 5);
	} else {
	    list.focusContent(list.tx, index, list.getContWidth(), rh + 2);
	}
    }

    /**
     * The list always fills the whole widget.
     */
    public void layout() {
	list.setBounds(0, 0, width, height);
    }

    /**
     * Returns true without handling anything while disabled or while selections are off.
     */
    public boolean oldHandleEvent(Event e) {
	if (disabled || !selections) return true;

	switch (e.id) {
	  case Event.MOUSE_DOWN:
	    requestFocus();
	    super.handleEvent(e);
	    return false;

	  case Event.GOT_FOCUS:
	    Widget item = list.selectedItem();
	    if (item != null) {
		item.repaint();
	        action();
	    }
	    return true;

	  // Arrow keys move from current and stop at 0 or at the last choice; END on an empty list
	  // selects index -1, which clears the list's selection. Each key scrolls to the row and fires
	  // action.
	  case Event.KEY_ACTION:
	    int index;
	    switch (e.key) {
	      case Event.LEFT:
	      case Event.UP:
		index = Math.max(0, current - 1);
		list.setValue(list.getItem(index));
		focus(index);
		action();
		return true;
	    
	      case Event.RIGHT:
	      case Event.DOWN:
		index = Math.min(getChoiceCount() - 1, current + 1);
		list.setValue(list.getItem(index));
		focus(index);
		action();
		return true;
	    
	      case Event.HOME:
		list.setValue(list.getItem(0));
		focus(0);
		action();
		return true;
	    
	      case Event.END:
		index = list.countItems() - 1;
		list.setValue(list.getItem(index));
		focus(index);
		action();
		return true;
	    }
	    break;
	}
	
	// LIST_SELECT copies the list's selected index into current through setValue, which keeps the
	// two in step after mouse selection.
	if (e.target == list) {
	    switch (e.id) {
	      case Event.LIST_SELECT:
		setValue(list.getIntegerValue());
		return false;

	      case Event.ACTION_EVENT:
		action();
		return true;
	    }
	}
	return super.handleEvent(e);
    }

    /**
     * Takes keyboard focus only when enabled, selectable and non-empty.
     */
    public boolean focusInterest() {
	return !disabled && selections && list.countItems() > 0;
    }

    static {
        fillOptions.add("none", NONE);
        fillOptions.add("content", CONTENT);
        fillOptions.add("scrollbar", SCROLLBAR);
        fillOptions.add("both", FILLED);
    }

    public int getID() {
        return m_id;
    }
    
    public void setID(int a_id) {
        m_id = a_id;
    }
    
    public void setWidgetValue(Object a_value) {
        this.setValue(a_value);
    }
    
    public Object getWidgetValue() {
        return this.getValue();
    }
    
    public void setCommander(Commander a_commander) {
        m_commander = a_commander;
    }
    
    public Commander getCommander() {
        return m_commander;
    }
 
    // LotusChoiceWidget interface, passed through to the choice utility.

    public String getWidgetFieldName(int itemIndex) {
        return m_choiceUtil.getWidgetFieldName(itemIndex);
    }
    
    public void setWidgetFieldName(String itemFieldName, int itemIndex) {
        m_choiceUtil.setWidgetFieldName(itemFieldName, itemIndex);
    }
    
    public int getWidgetTypeChanged(int itemIndex) {
        return m_choiceUtil.getWidgetTypeChanged(itemIndex);
    }
    
    public void setWidgetTypeChanged(int itemIndex, int itemType) {
        m_choiceUtil.setWidgetTypeChanged(itemIndex, itemType);
    }
    
    public int getWidgetChangeMode() {
        return m_choiceUtil.getWidgetChangeMode();
    }
    
    public void setWidgetChangeMode(int itemChangeMode) {
        m_choiceUtil.setWidgetChangeMode(itemChangeMode);
    }
    
    public Options getWidgetChangeOptions() {
        return m_choiceUtil.getWidgetChangeOptions();
    }
        
    /**
     * The old handler always runs first and its result is returned. Action events from a
     * LotusListWidget target then go to the choice util, except while disabled.
     */
    public boolean handleEvent(Event a_event) {
        boolean results = oldHandleEvent(a_event);
        
        if (a_event.target instanceof LotusListWidget) {
            if (a_event.id == Event.ACTION_EVENT) {        
                if (disabled) return true;
                // Let the property util handle processing of all selection events
        		m_choiceUtil.handleEvent(a_event);
            }
        }
        return results;
    }
    
    private int m_id;
    private Commander m_commander;
    /**
     * Built in the field initializer, so it already exists when the constructors and the property
     * methods use it.
     */
    private LotusChoiceWidgetUtil m_choiceUtil = new LotusChoiceWidgetUtil(this);
}

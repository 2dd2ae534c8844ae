package lotus.fc.ui;

import java.awt.Event;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;

import marimba.gui.GroupWidget;
import marimba.gui.Widget;

/**
* LotusButtonGroupWidget is a control widget which relies on actual radiobuttons for display
*/ 
public class LotusButtonGroupWidget extends GroupWidget implements LotusWidget
{ //class

//Members
private int m_id;
private Commander m_commander;

private String m_curValue;

public int getID() { return m_id; }
public void setID(int i_id) { m_id=i_id; } 

public void setWidgetValue(Object i_value)
{	
	// all we need to do, is to select the correct radiobutton widget
	if ( (i_value==null) || (!(i_value instanceof String)) )
			return; 
	
	String name = (String)i_value;

	// find top level content
	Widget content = getContent();


	// parse widgets, select correct 
	for (int i = 0; i < content.nwidgets; i++) {
		Widget current = content.widgets[i];
	
		String wname = current.getName();
		boolean matches = (wname!=null)&&(wname.equalsIgnoreCase(name));
	
		try
		{
			// Children whose value is not a Boolean throw and are skipped.
			Boolean b = (Boolean)current.getValue();
			// make sure not infinite recursion
			if (b.booleanValue() != matches)
					current.setValue(new Boolean(matches));
		}
		catch (Exception ex)
		{
			// keep trying
		}

	}
		
	// Stored even if no child matched the name.
	m_curValue=name;
}

/* impl of LotusWidget
 *  (non-Javadoc)
 * @see lotus.fc.ic.LotusWidget#getWidgetValue()
 */
public Object getWidgetValue()
{
	 return m_curValue;
}

public void setCommander(Commander i_commander) 
{
  m_commander= i_commander;
}

public Commander getCommander() { return m_commander; }

public boolean action(Event i_event, Object i_obj)
{
	boolean bValue = true;

	// Events this group posted itself return false, which stops the group from reposting them
	// forever.
	if (i_event.target==this)
		return false;
	
	try
	{
		Widget w = (Widget)(i_event.target);
		m_curValue = w.getName();
		// The child's name is sent on as the group's action argument.
		Event event = new Event(this, Event.ACTION_EVENT, w.getName());
		postEvent(event);
	}
	catch (ClassCastException ex)
	{
		// ignore and move on	
	}

	return bValue;
}

} //class

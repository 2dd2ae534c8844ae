/*
 * An event carrying its source plus a free-form name that says what happened.
 */
package lotus.sheet;

import java.util.EventObject;

public class SheetEvent extends java.util.EventObject
{
	protected String sEventName;

	public SheetEvent(Object source, String name)
	{
		super(source);
		sEventName = name;
	}
	public String getEventName()
	{
		return sEventName;
	}
}

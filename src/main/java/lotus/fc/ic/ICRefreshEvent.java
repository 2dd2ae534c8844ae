/*
 * Event carrying only its source, used to signal an info center refresh.
 */
package lotus.fc.ic;

import java.util.EventObject;

public class ICRefreshEvent extends EventObject
{
    public ICRefreshEvent(Object source)
    {
	super(source);
    }
}

/*
 * Walks the values of a Hashtable by enumerating its keys and looking each one up, so it returns
 * one raw value per key in key order; remove always throws.
 */
package lotus.ibutil;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.infobus.InfoBusEventListener;
import javax.infobus.MinimalIterator;

public class HashtableValueCursor implements MinimalIterator
{
    private Hashtable items;
    private Enumeration enum_;
    private SimpleDataItem di;
    private InfoBusEventListener m_ibParent;

    public HashtableValueCursor(Hashtable parent, InfoBusEventListener ibParent)
    {
	items = parent;
	enum_ = items.keys();
        m_ibParent = ibParent;
    }

    public boolean hasNext()
    {
	return enum_.hasMoreElements();
    }

    public Object next()
    {
	Object key = enum_.nextElement();
	// The lookup happens when next is called, so a value replaced in the table after the cursor
	// was built is returned in its new form.
	Object value = items.get(key);
        return value;
    }

    public void remove()
    {
	throw new javax.infobus.UnsupportedOperationException(
		"remove is not supported by HashtableValueCursor");
    }

}

/*
 * Walks the keys of a Hashtable for a key set view, returning each key unwrapped, in the order the
 * table's key enumeration gives; remove always throws.
 */
package lotus.ibutil;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.infobus.InfoBusEventListener;
import javax.infobus.MinimalIterator;

public class HashtableKeyCursor implements MinimalIterator
{
    private Hashtable items;
    private Enumeration enum_;
    private SimpleDataItem di;
    private InfoBusEventListener m_ibParent;

    public HashtableKeyCursor(Hashtable parent, InfoBusEventListener ibParent)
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
        return enum_.nextElement();
    }

    public void remove()
    {
	throw new javax.infobus.UnsupportedOperationException(
		"remove is not supported by HashtableKeyCursor");
    }

}

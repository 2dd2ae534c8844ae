/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

import java.util.Vector;

/** Keeps the change listeners of one data item and tells them of its changes. */
public class DataItemChangeSupport
{
    private Object source;
    private Vector listeners = new Vector();

    public DataItemChangeSupport(Object source)
    {
        this.source = source;
    }

    public void addDataItemChangeListener(DataItemChangeListener l)
    {
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    public void removeDataItemChangeListener(DataItemChangeListener l)
    {
        listeners.removeElement(l);
    }

    public void fireItemValueChanged(Object changedItem, Object properties)
    {
        DataItemChangeEvent e = new DataItemValueChangedEvent(source, changedItem, properties);
        Object[] ls = listeners.toArray();
        for (int i = 0; i < ls.length; i++)
            ((DataItemChangeListener)ls[i]).dataItemChange(e);
    }
}

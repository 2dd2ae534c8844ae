/*
 * Exposes a Hashtable as a read-only InfoBus map data item. get wraps each found value in a new
 * SimpleDataItem that carries this item's source. keySet and values hand the same table and source
 * to views whose cursors walk it. put, remove and clear always throw. Listeners hear of changes
 * only when sendDataItemChangeEvent is called.
 */
package lotus.ibutil;

import java.awt.datatransfer.Transferable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.infobus.DataItem;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemDeletedEvent;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.InfoBusEventListener;
import javax.infobus.MinimalCollection;
import javax.infobus.MinimalMap;

public class HashtableDataItem implements MinimalMap, DataItem, DataItemChangeManager {

    /**
     * With the Hashtable constructor this is the caller's own table, kept by reference, so later
     * changes the caller makes show through get and the views.
     */
    private Hashtable itemTable;
    private Vector listeners;
    private InfoBusEventListener m_ibParent;

    public static final int DATA_VALUE_CHANGE = 0;
    public static final int DATA_SIZE_CHANGE = 1;
    public static final int DATA_DELETED = 2;

    public HashtableDataItem(InfoBusEventListener parent) {
        itemTable = new Hashtable();
        listeners = new Vector();
        this.m_ibParent = parent;
    }

    public HashtableDataItem(Hashtable ht) {
        itemTable = ht;
        listeners = new Vector();
    }

    //MinimalMap methods
    public Object get(Object key) {
        Object result = itemTable.get(key);
        if (result != null) {
            // Each call builds a fresh wrapper, so setValue on the returned item changes only the
            // wrapper and not the table entry; a missing key gives null rather than an empty item.
            SimpleDataItem di = new SimpleDataItem(result, m_ibParent);
            return (Object)di;
        } else {
            return null;
        }
    }

    public Object put(Object key, Object value) {
        throw new javax.infobus.UnsupportedOperationException(
                "HashtableDataItem does not support put()");
    }
 
    public Object remove(Object key) {
        throw new javax.infobus.UnsupportedOperationException(
                "HashtableDataItem does not support remove()");
    }
    public void clear() {
        throw new javax.infobus.UnsupportedOperationException(
                "HashtableDataItem does not support clear()");
    }

    public MinimalCollection keySet() {
        return new HashtableKeySet(itemTable, m_ibParent);
    }

    public MinimalCollection values() {
        return new HashtableValueCollection(itemTable, m_ibParent);
    }

    //DataItem methods
    public Transferable getTransferable() {
        return null;
    }

    public InfoBusEventListener getSource() {
        return m_ibParent;
    }

    public Object getProperty(String name) {
        return null;
    }

    //DataItemChangeManager methods
    public void addDataItemChangeListener(DataItemChangeListener listener) {
        // There is no duplicate check: a listener added twice receives each event twice, and one
        // remove call drops only its first entry.
        listeners.addElement((Object) listener);
    }

    public void removeDataItemChangeListener(DataItemChangeListener listener) {
        if (listeners != null) {
            listeners.removeElement((Object) listener);
        }
    }

    //Support methods
    public synchronized void sendDataItemChangeEvent(int typeOfEvent) {
        DataItemChangeEvent dIChEv = null;
        // Only DATA_VALUE_CHANGE and DATA_DELETED build an event; DATA_SIZE_CHANGE or any other
        // code returns without notifying anyone.
        switch (typeOfEvent) {
        case DATA_VALUE_CHANGE:
            dIChEv = new DataItemValueChangedEvent(this, (DataItem) this, null);
            break;
        case DATA_DELETED:
            dIChEv = new DataItemDeletedEvent(this, (DataItem) this, (Object) this, null);
            break;
        default:
            return;
        }
        // Listeners run in the order they were added, on the calling thread, while this object's
        // lock is held.
        Enumeration listenerEnum = listeners.elements();
        while (listenerEnum.hasMoreElements()) {
            DataItemChangeListener target = 
		    (DataItemChangeListener)listenerEnum.nextElement();
            target.dataItemChange(dIChEv);
        }
    }

}

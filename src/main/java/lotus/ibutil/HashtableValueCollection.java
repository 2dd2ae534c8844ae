/*
 * Presents the values of a shared Hashtable as a read-only InfoBus collection. Each iterator call
 * starts a fresh HashtableValueCursor over the current table, so changes made to the table
 * directly are seen by cursors made later. add, remove and clear always throw, and the item offers
 * no transferable form or properties.
 */
package lotus.ibutil;

import java.awt.datatransfer.Transferable;
import java.util.Hashtable;

import javax.infobus.DataItem;
import javax.infobus.InfoBusEventListener;
import javax.infobus.MinimalCollection;
import javax.infobus.MinimalIterator;

public class HashtableValueCollection implements DataItem, MinimalCollection{

    Hashtable items;
    private InfoBusEventListener m_ibParent;

    public HashtableValueCollection(Hashtable items, InfoBusEventListener ibParent){
	this.items = items;
        m_ibParent = ibParent;
    }
   
    public Transferable getTransferable(){
	return null;
    }    

    public InfoBusEventListener getSource(){
	return m_ibParent;
    }

    public Object getProperty(String dip){
	return null;
    }

    public MinimalIterator iterator() {
      // Values come back raw, not wrapped in SimpleDataItem as the map's get does.
      return new HashtableValueCursor(items, m_ibParent);
    }

    public boolean add(Object o) {
        throw new javax.infobus.UnsupportedOperationException(
                "HashtableValueCollection does not support add()");
    }

    public boolean remove(Object o) {
        throw new javax.infobus.UnsupportedOperationException(
                "HashtableValueCollection does not support remove()");
    }

    public void clear() {
        throw new javax.infobus.UnsupportedOperationException(
                "HashtableValueCollection does not support clear()");
    }
}

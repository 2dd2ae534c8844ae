package lotus.util;

import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemDeletedEvent;
import javax.infobus.DataItemRevokedEvent;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusMember;

/**
 * Purpose of class is to offer a convenient object that receives 
 * events for changes to data items.
 * <p>
 * To use extend the class implementing the dataChanged method
 */
public abstract class ChangeListener implements DataItemChangeListener {

    private String                 m_dataitemName;
    private InfoBusMember          m_ibm;
    private InfoBusDataConsumer    m_consumer;
    private Object                 m_DataItem;

    /**
     * Name of data item will be used to search for the data item
     * on the infobus
     * @param name name of dataitem 
     */
    public ChangeListener(String name,InfoBusMember ibm,InfoBusDataConsumer consumer) {
        super();
        m_dataitemName=name;
        m_ibm=ibm;
        m_consumer=consumer;
    }
	
    /**
     * Returns the dataitem name used by listener 
     * @return dataitem name
    */
	public String getName() {
        return m_dataitemName;
    }

    /**
     * Debug output hook, does nothing
    */
    private final void debugRedBox(String msg)
    {
    }

    private final void debugRedBox(String msg,Throwable e)
    {
    }


    /**
     * Override to receive change data event
    */
	public abstract void dataChanged(Object data);

    /**
     * find on infobus dataitem identified by name
    */
    public void findExistingItem() {
        removeListener();
        // Any previous listener registration is dropped before the lookup, so re-running this
        // never leaves this listener registered with two items. A null result from the bus clears
        // the held item and nothing is reported.
        addListener(m_ibm.getInfoBus().findDataItem(getName(),m_consumer));
        handleItem();
    }


	/**
	* Calls datachanged with currently held data item
    * Use this method if you need to handle an item you know you already have
	**/
    public void handleItem() {
        // Items that are not ImmediateAccess are skipped without calling dataChanged, so
        // subclasses see a value only from items that can supply one.
        if (m_DataItem!=null) {
            try {
                dataChanged(((ImmediateAccess) m_DataItem).getValueAsObject());
            }
            catch (ClassCastException e) {
                // item does not offer immediate access, ignore it
            }
        }
    }

    public void removeListener() {
        if ((m_DataItem!=null) && (m_DataItem instanceof DataItemChangeManager)) {
            ((DataItemChangeManager) m_DataItem).removeDataItemChangeListener(this);
        }
    }
  
    public void addListener(Object item_) {
        m_DataItem=item_;
        // The item is stored even when it cannot send change events; handleItem can still read it,
        // but no later updates arrive.
        if ((m_DataItem!=null) && (m_DataItem instanceof DataItemChangeManager)) {
            ((DataItemChangeManager) m_DataItem).addDataItemChangeListener(this);
        }
    }
  
	public void dataItemChange(DataItemChangeEvent evt) {
		// Revoked and deleted events both report null; only revocation also unregisters and
		// forgets the item, so after a delete the listener stays attached.
		if (evt instanceof DataItemRevokedEvent) {
			itemRevoked(evt);
			return;
		}
		if (evt instanceof DataItemDeletedEvent) {
			itemDeleted(evt);
			return;
		}
		// Event types not matched here, such as size changes, are ignored.
		if (evt instanceof DataItemValueChangedEvent) {
			itemValueChanged(evt);
			return;
		}
	}

	/**
	 * The event source is cast to ImmediateAccess without a check, so a source without it throws
	 * ClassCastException to the caller.
	 */
	private void itemValueChanged(DataItemChangeEvent evt) {
		// Put current values from event
		dataChanged(((ImmediateAccess) evt.getSource()).getValueAsObject());
    }
	
	private void itemSizeChanged(DataItemChangeEvent evt) {
		// not used
	}
	
	private void itemDeleted(DataItemChangeEvent evt) {
		// If the item is deleted report no value
		dataChanged(null);
	}
	
	private void itemRevoked(DataItemChangeEvent evt) {
		// clean up everything
		dataChanged(null);
		if (m_DataItem!=null) {
		 	if (m_DataItem instanceof DataItemChangeManager) {
		 		((DataItemChangeManager) m_DataItem).removeDataItemChangeListener(this);
			}
			// Clearing the item makes later handleItem and removeListener calls do nothing until
			// findExistingItem or addListener runs again.
			m_DataItem=null;
		}
	}
}

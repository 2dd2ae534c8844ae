/*
 * Publishes named values on an InfoBus as a data producer. writeObject wraps a value in a
 * SimpleDataItem, stores it under its name and announces the name as available. A consumer that
 * then requests that name receives the stored item through dataItemRequested. Bus membership and
 * listeners are delegated to the InfoBusMemberSupport given to init.
 */
package lotus.gateway;

import java.applet.Applet;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Hashtable;

import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusEvent;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusMemberSupport;

import lotus.ibutil.SimpleDataItem;
import lotus.util.Debug;

public class GatewayOutput implements PropertyChangeListener, InfoBusDataProducer{
    private InfoBusMemberSupport m_IBHolder;
    private java.lang.Object m_AvailRevokeDataInterlocak		= new java.lang.Object();
    private java.lang.Object m_dataLock				= new java.lang.Object();

    private Applet ownerApplet;
    /**
     * Maps each item name to the latest SimpleDataItem written under it, so a name holds at most
     * one item.
     */
    private Hashtable itemTable;


    public GatewayOutput( java.applet.Applet ownerApplet) {
	this.ownerApplet = ownerApplet;
	itemTable = new Hashtable();
    }


    public void init(InfoBusMemberSupport ibh) {
        // Until this runs, writeObject returns without storing or announcing anything.
        m_IBHolder = ibh;
    }


    public void term() {
    }

    public void setInfoBus(InfoBus ib) throws PropertyVetoException {
        m_IBHolder.setInfoBus(ib);
    }

    public InfoBus getInfoBus() {
        return m_IBHolder.getInfoBus();
    }

    public void addInfoBusVetoableListener(VetoableChangeListener listener) {
        m_IBHolder.addInfoBusVetoableListener(listener);
    }

    public void removeInfoBusVetoableListener(VetoableChangeListener listener) {
        m_IBHolder.removeInfoBusVetoableListener(listener);
    }

    public void addInfoBusPropertyListener(PropertyChangeListener listener) {
        m_IBHolder.addInfoBusPropertyListener(listener);
    }

    public void removeInfoBusPropertyListener(PropertyChangeListener listener) {
        m_IBHolder.removeInfoBusPropertyListener(listener);
    }

    public void propertyChange(PropertyChangeEvent evt) {
    }

    public void dataItemRequested(InfoBusItemRequestedEvent infoBusItem) {
	if(infoBusItem == null) {
            return;
        }
        String  dataItemName;
        dataItemName = ((InfoBusEvent)infoBusItem).getDataItemName();

	// A name never written here yields null, and the request is left without data.
	SimpleDataItem dataItem = (SimpleDataItem) itemTable.get(dataItemName);

        if ( dataItem != null) {
            //
            // Serve the InfoBusDataConsumer the data she wants
	    //
            Debug.println("Gateway.GatewayOutput.requestDataItem: " + dataItemName + " " + dataItem);

            synchronized(m_dataLock) {
		infoBusItem.setDataItem(dataItem);
            }
        }
    }

    public void writeObject( String name, Object data ) {

   	if ( m_IBHolder == null ) {
	    return;
	}

        Debug.println("Gateway.GatewayOutput.writeObject: DATA_AVAILABLE("+name+","+data+")");


	// Either way a new item replaces any earlier one and availability is announced again; writing
	// "x" twice keeps only the second value.
	if ((SimpleDataItem)itemTable.get(name) != null) {
	    //the item already exists, adjust the item
	    SimpleDataItem newItem = new SimpleDataItem(data, this);
	    itemTable.put(name, newItem);

	    // The table is updated before the event fires, so a consumer requesting the name in
	    // response gets the new item.
	    m_IBHolder.getInfoBus().fireItemAvailable(name, this);
	}
	else {
	    SimpleDataItem newItem = new SimpleDataItem(data, this);
	    itemTable.put(name, newItem);

	    m_IBHolder.getInfoBus().fireItemAvailable(name, this);
	}
    }
}

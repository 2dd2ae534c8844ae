/*
 * Connects to an InfoBus and waits for the data item named EventTranslatorDataItem.DATAITEM_NAME,
 * whose value is the EventTranslator to use. The constructor joins the bus and registers as data
 * consumer. Available and revoked events are routed through callListener() to the inner
 * ETListener, whose dataChanged() stores the translator. translateEvent() and
 * setTranslationTableData() forward to that translator and do nothing while none is known.
 * propertyChange() moves the consumer registration when the bus object changes.
 */
package lotus.fc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.URL;
import java.util.EventObject;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusEvent;
import javax.infobus.InfoBusEventListener;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.util.ChangeListener;

public class EventTranslatorAdaptor implements InfoBusMember, InfoBusEventListener, InfoBusDataConsumer
{

    private class ETListener extends ChangeListener
    {
        ETListener(InfoBusMember m, InfoBusDataConsumer consumer)
        {
            super(EventTranslatorDataItem.DATAITEM_NAME, m, consumer);
        }

        /**
         * Receives the item value; a value that is not an EventTranslator is dropped by the caught
         * cast exception.
         */
        public void dataChanged(Object o)
        {
            // Revocation passes null, which leaves the previous translator in place.
            if(o != null)
                try
                {
                    setEventTranslator((EventTranslator)o);
                }
                catch(Exception e)
                {
                    return;
                }
        }
    }

    private EventTranslator m_eventTranslator;
    private String m_busName;

    public EventTranslatorAdaptor(String name)
    {
        super();
        m_busName = name;
		// Field initializers such as m_infobusSupport and m_ETListener run before this body even
		// though they are declared further down, so joinInfoBus() can use them.
		joinInfoBus();
    }

	public void release()
	{
		// Clearing the translator first makes translateEvent() return false even if leaving the
		// bus fails; membership errors are ignored.
		m_eventTranslator = null;
		try
		{
			m_infobusSupport.leaveInfoBus();
		}
		catch(InfoBusMembershipException e) {}
		catch(PropertyVetoException e) {}
	}

	// the applet's InfoCenter bus, or the page's when it names none
	private String getBusName()
	{
		return m_busName != null ? m_busName : "%LotusInfoCenterBus%";
	}

	private InfoBusMemberSupport m_infobusSupport = new InfoBusMemberSupport(this);
	private Vector m_vetoers;

	private void joinInfoBus()
	{
		try
		{
			m_infobusSupport.joinInfoBus(getBusName());
		}
		catch(InfoBusMembershipException e) {}
		catch(PropertyVetoException e) {}
		// Registered even when joining failed, so a bus set later still reaches propertyChange().
		m_infobusSupport.addInfoBusPropertyListener(this);

		if(getInfoBus() == null)
		{
			System.err.println("EventTranslatorAdaptor.joinInfoBus failed");
			return;
		}
		try
		{
			getInfoBus().addDataConsumer(this);
		}
		catch(InfoBusMembershipException e)
		{
			try
			{
				// If registration is refused, the member rejoins under the bus's own name and
				// retries once; a second failure returns before the existing-item check.
				m_infobusSupport.joinInfoBus(getInfoBus().getBusName());
				getInfoBus().addDataConsumer(this);
			}
			catch(Exception ex)
			{
				return;
			}
		}
		m_ETListener.findExistingItem();
	}


	public void setInfoBus(InfoBus infobus) throws PropertyVetoException
	{
		m_infobusSupport.setInfoBus(infobus);
	}

	public InfoBus getInfoBus()
	{
		return m_infobusSupport.getInfoBus();
	}

	public void addInfoBusVetoableListener(VetoableChangeListener l)
	{
		m_infobusSupport.addInfoBusVetoableListener(l);
	}

	public void removeInfoBusVetoableListener(VetoableChangeListener l)
	{
		m_infobusSupport.removeInfoBusVetoableListener(l);
	}

	public void addInfoBusPropertyListener(PropertyChangeListener l)
	{
		m_infobusSupport.addInfoBusPropertyListener(l);
	}

	public void removeInfoBusPropertyListener(PropertyChangeListener l)
	{
		m_infobusSupport.removeInfoBusPropertyListener(l);
	}

	public void dataItemAvailable(InfoBusItemAvailableEvent e)
	{
		callListener(e, m_ETListener);
	}

	public void dataItemRevoked(InfoBusItemRevokedEvent e)
	{
		callListener(e, m_ETListener);
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		if(!e.getPropertyName().equals("InfoBus"))
			return;
		Object oldVal = e.getOldValue(), newVal = e.getNewValue();
		if(oldVal == newVal) return; //no change
		// Moves the consumer registration from the old bus to the new one; a failure to add is
		// ignored.
		if(oldVal != null && oldVal instanceof InfoBus)
			((InfoBus)oldVal).removeDataConsumer(this);
		if(newVal != null && newVal instanceof InfoBus)
			try
			{
				((InfoBus)newVal).addDataConsumer(this);
			}
			catch(InfoBusMembershipException exception) {}
	}

	private ETListener m_ETListener = new ETListener(this, this);
	/**
	 * Guards the removeListener/addListener swap in callListener().
	 */
	private Object m_dataLock = new Object();

    private boolean callListener(InfoBusEvent e, ChangeListener listener)
    {
        boolean rc = false;
        String itemName = e.getDataItemName();
        // Only events for this listener's item name are handled; others return false.
        if(itemName != null && itemName.equals(listener.getName()))
        {
            try
            {
                if(e instanceof InfoBusItemAvailableEvent)
                {
                    Object dataItem = ((InfoBusItemAvailableEvent)e).requestDataItem(this);
                    synchronized(m_dataLock)
                    {
                        if(dataItem instanceof ImmediateAccess)
                        {
                            // The old item's listener is removed before the new one is attached,
                            // and only ImmediateAccess items are attached.
                            listener.removeListener();
                            listener.addListener(dataItem);
                        }
                    }
                    listener.handleItem();
                    rc = true;
                } else
                if(e instanceof InfoBusItemRevokedEvent)
                {
                    // A revoked item is detached and reported as null, which ETListener ignores.
                    listener.removeListener();
                    listener.dataChanged(null);
                    rc = true;
                }
            }
            catch(ClassCastException ee) {}
            catch(NullPointerException ee) {}
        }
        return rc;
    }


	protected void setEventTranslator(EventTranslator eventTranslator)
	{
        m_eventTranslator = eventTranslator;
	}

    /**
     * Sends the event to the translator to see if one should be translated
     * instead.  return true if the event was consumed.
     * @param e event to send
     */
    public boolean translateEvent(EventObject e)
    {
        boolean rc = false;
        if(m_eventTranslator != null)
            rc = m_eventTranslator.translateEvent(e);
        return rc;
    }

    /**
     * Sets the information the translator will use to perform event
     * translation.
     * @param actionMap translation table
     * @param codeBase URL passed along with the translation table
     */
    public void setTranslationTableData(ResourceBundle actionMap, URL codeBase)
    {
        // Silently dropped while no translator is known; it is not kept for a later one.
        if(m_eventTranslator != null)
            m_eventTranslator.setTranslationTableData(actionMap, codeBase);
    }
}

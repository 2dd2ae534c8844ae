package lotus.fc.ic;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusEventListener;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;
import javax.infobus.PropertyProvider;

public class ImmediateAccessInfoBusMember
  implements ImmediateAccess, InfoBusMember,
  InfoBusEventListener,  DataItemChangeManager,
  PropertyProvider
{

  /**
   * Registered as the data producer in place of this object, so start, stop and bus moves all add
   * and remove this one proxy.
   */
  private class ProducerProxy implements InfoBusDataProducer
  {
    private ImmediateAccessInfoBusMember m_parent;
    ProducerProxy(ImmediateAccessInfoBusMember parent)
    {
      m_parent = parent;
    }

    public void dataItemRequested (InfoBusItemRequestedEvent ev)
    {
      m_parent.dataItemRequested(ev);
    }

    public void propertyChange (PropertyChangeEvent ev)
    {
      m_parent.propertyChange(ev);
    }
  }


  // InfoBus membership support
  private String              m_name; 
  private InfoBusMemberSupport m_infobusSupport = new InfoBusMemberSupport(this);
  private Object              m_AvailRevokeInterlock = new Object();
  private Object              m_dataLock = new Object();
  private InfoBusDataProducer m_producerProxy;
  private Object              m_obj;


  public ImmediateAccessInfoBusMember(String busName, String dataItemName, 
				      Object obj)
  {
    super();
    m_name = dataItemName;
    m_obj = obj;
    m_producerProxy = new ProducerProxy(this);
    joinInfoBus(busName);
  }

  public ImmediateAccessInfoBusMember(String dataItemName, 
				      Object obj, Component infoBusComp)
  {
    super();
    m_name = dataItemName;
    m_obj = obj;
    m_producerProxy = new ProducerProxy(this);
    joinInfoBus(infoBusComp);
  }

  /*
      Joins the InfoBus given by name, or the one found from a Component.
    */
  private void joinInfoBus(Object busNameOrComp)
  {
    // Membership and veto failures are swallowed; the only sign of them is the null-bus message
    // below.
    try {
      if (busNameOrComp instanceof Component) {
	m_infobusSupport.joinInfoBus((Component)busNameOrComp);
      }
      else if (busNameOrComp instanceof String) {
	m_infobusSupport.joinInfoBus((String)busNameOrComp);
      }
      else {
	throw new IllegalArgumentException(
	  "ImmediateAccessInfoBusMember.joinInfoBus passed "+busNameOrComp
	  +", which is not a String or a Component");
      }
    }
    catch ( InfoBusMembershipException exBM ) {
    }
    catch ( PropertyVetoException exPV ) {
    }

    // Added even when joining failed, so a later InfoBus property change still reaches
    // propertyChange.
    m_infobusSupport.addInfoBusPropertyListener(this);

    if ( getInfoBus() == null )
      System.err.println( "ImmediateAccessInfoBusMember.joinInfoBus failed");
  }

    // convenience method for subclasses to use to dispatch changes
    public void broadcastValueChange()
    {
	broadcastChange();
    }

    // internal method to broadcast a change
    private void broadcastChange()
    {
	if ( m_changedListeners == null || m_changedListeners.isEmpty() )
	    return;

	DataItemValueChangedEvent dive = new DataItemValueChangedEvent(this, this, null);
    
	// Iterates over a copy so a listener may add or remove listeners during the callback.
	Vector v = (Vector)m_changedListeners.clone();
	Enumeration e = v.elements();
	while ( e.hasMoreElements() ) {
	    DataItemChangeListener cl = (DataItemChangeListener)e.nextElement();
	    cl.dataItemChange(dive);
	}
    }

    private void objectDeleted()
    {
	// Throws if the member is no longer on a bus.
	getInfoBus().fireItemRevoked(m_name, m_producerProxy);
    }

    // set value and tell our listeners they can re-call getValue
    // if the value is null, clear the value off the InfoBus
    public void setValueAsObject(Object v)
    {
	m_obj = v;
	if ( v == null ) {
	    // A null value revokes the item instead of notifying listeners; m_obj stays null, so
	    // getValueAsString will throw until a new value is set.
	    objectDeleted();
	}
	else {
	    broadcastChange();
	}
    }

    // adds the producer to the current InfoBus and announces the data item
    public void start()
    {
	// add ourselves as data producer & announce we are available
	InfoBus infoBus = getInfoBus();
	if ( infoBus != null ) {
	    try {
	      infoBus.addDataProducer(m_producerProxy);
	    }
	    catch ( InfoBusMembershipException iex ) { // rejoin the bus by name and retry
	      String busName = infoBus.getBusName();
	      try {
		  m_infobusSupport.joinInfoBus(busName);
		  getInfoBus().addDataProducer(m_producerProxy);
	      } 
	      catch ( Exception ex ) {
		  return;
	      }
	    }
	  
	    synchronized ( m_AvailRevokeInterlock ) {
		getInfoBus().fireItemAvailable(m_name, m_producerProxy);
	    }
	}
    }

    /*
	Clean up. Must re-init before start again.
    */
    public void stop()
    {
	// Order matters: the item is revoked while the proxy is still registered, and only then is the
	// proxy removed and the bus left. Afterwards the proxy and name are null, so start cannot be
	// called on this instance again.
	objectDeleted();
	getInfoBus().removeDataProducer(m_producerProxy);
	try {
	    m_infobusSupport.leaveInfoBus();
	} 
	catch ( InfoBusMembershipException ex1 )  { 
	} 
	catch ( PropertyVetoException ex1 )  { 
	}
	if ( m_changedListeners != null ) {
	  m_changedListeners.removeAllElements();
	  m_changedListeners = null;
	}

	m_producerProxy = null;
	m_name = null;
	m_obj = null;
    }

    // -- InfoBus interface helper methods --
    public void setInfoBus(InfoBus b) throws PropertyVetoException
    {
	m_infobusSupport.setInfoBus(b);
    }
    public InfoBus getInfoBus()
    {
	return m_infobusSupport.getInfoBus();
    }
    public void addInfoBusVetoableListener(VetoableChangeListener v)
    {
	m_infobusSupport.addInfoBusVetoableListener(v);
    }
    public void removeInfoBusVetoableListener(VetoableChangeListener v)
    {
	m_infobusSupport.removeInfoBusVetoableListener(v);
    }
    public void addInfoBusPropertyListener(PropertyChangeListener l)
    {
	m_infobusSupport.addInfoBusPropertyListener(l);
    }
    public void removeInfoBusPropertyListener(PropertyChangeListener l)
    {
	m_infobusSupport.removeInfoBusPropertyListener(l);
    }

    // -- ImmediateAccess interface	
    public String getValueAsString()
    {
	return m_obj.toString();
    }
    public Object getValueAsObject()
    {
	return m_obj;
    }
    public String getPresentationString(Locale loc)
    {
	return getValueAsString();
    }
    public void setValue(Object v)
    { } /* ignored */


    // -- Support for InfoBus property changes --	
    /**  Moves the producer proxy when the InfoBus property changes
     */ 
    public void propertyChange(PropertyChangeEvent evt) 
    {
	// Only respond to changes in InfoBus property
	String name = evt.getPropertyName();
	// Throws on an event with no property name.
	if (!name.equals("InfoBus"))
	  return;

	// Get old and new InfoBus objects
	Object old = evt.getOldValue();
	Object newO = evt.getNewValue();

	// If old and new bus the same, there is nothing to do
	if (old == newO)
	  return;

	// Remove producerProxy from old infoBus, if it exists
	if ((old != null) && (old instanceof InfoBus)) 
	{
	    InfoBus infoBus = (InfoBus)old;
	    infoBus.removeDataProducer(m_producerProxy);
	}

	// Add producerProxy to new infoBus, if it exists
	if (newO != null && newO instanceof InfoBus) 
	{
	    try {
	      InfoBus newB = (InfoBus)newO;
	      newB.addDataProducer(m_producerProxy);
	    } 
	    catch (InfoBusMembershipException e) {
	    }
	}
    }

    // -- PropertyProvider interface --
    public Object getProperty(String p)
    {
	// Only "Name", matched without regard to case, is answered.
	if ("Name".equalsIgnoreCase(p))
	  return m_name;
	else
	  return null;
    }

    public Transferable getTransferable()
    {
	return null;
    }

    // -- DataItemChangeManager interface implementation --
    protected Vector m_changedListeners; // listeners waiting for events

    // this will get called when someone wants to listen for our change events
    public void addDataItemChangeListener(DataItemChangeListener l)
    {
	// The list is created lazily and dropped again when it empties, so null means there are no
	// listeners.
	if (m_changedListeners == null)
	  m_changedListeners = new Vector(5,5);
	m_changedListeners.addElement(l);
    }

    // this will get called when someone wants to remove their listener
    public void removeDataItemChangeListener(DataItemChangeListener l)
    {
	if (m_changedListeners != null) {
	    m_changedListeners.removeElement(l);
	    if ( m_changedListeners.isEmpty() ) 
	      m_changedListeners = null;
	}
    }

    // -- EventListener interface implementation --

    // we merely wrap ourselves when asked for a DataItem
    public InfoBusEventListener getSource()
    {
	return this;
    }
    public void dataItemRequested(InfoBusItemRequestedEvent event)
    {
	if ( event == null ) 
	  return;
	String dataItemName = event.getDataItemName();
	// Answers only requests for this item's name; a null name never matches.
	if (dataItemName != null && dataItemName.equals(m_name)) {
	    synchronized (m_dataLock) {
		event.setDataItem(this);
	    }
	}
    }

}

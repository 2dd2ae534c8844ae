package lotus.fc;

import com.pelrara.export.DesktopAppletContext;
import com.pelrara.export.DesktopService;
import com.pelrara.export.DesktopServiceProvider;
import com.pelrara.export.DesktopServicesException;

import java.applet.Applet;
import java.applet.AppletContext;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.util.Debug;
import lotus.util.NameValuePair;

/**
 *  Provides the link between the applet and the DesktopService objects.
 */
public class ServicesAdaptor implements InfoBusMember, InfoBusDataConsumer
{
	/**
	 * The constructor only joins the bus long enough to look up the desktop service manager, then
	 * leaves; m_icBusName is set after that lookup and is read only when the event translator is
	 * first created.
	 */
	public ServicesAdaptor( Applet a, String icBusName)
	{
		setApplet( a);
		findDesktopServiceOnInfoBus();
		m_icBusName = icBusName;
	}

  /**
   * The support object holds the InfoBus membership; joining and leaving go through it, and this
   * adaptor forwards the InfoBusMember calls to it.
   */
  private InfoBusMemberSupport m_infobusSupport = new InfoBusMemberSupport(this);
  private static final String BUS_NAME = "Lotus InfoBus";

  // true for a missing or desktop context (also one wrapped in an LFCAppletContext), false otherwise
	private static final boolean shouldLookOnInfoBus(AppletContext ac) {
    boolean result = true;
    if ((ac != null) && !(ac instanceof DesktopAppletContext))
      if (ac instanceof LFCAppletContext)  // it's an LFCAppletContext hiding another applet context
        result = shouldLookOnInfoBus(((LFCAppletContext)ac).getContainer().getAppletContext());
      else result = false;
    return result;
  }

  private void findDesktopServiceOnInfoBus() {
      // Only a missing context or a desktop context (directly or behind an LFCAppletContext) is
      // searched for the desktop service; any other context leaves m_services null, so requests
      // fall back to proxies.
      if (shouldLookOnInfoBus(m_appletContext)) {
        try {
          m_infobusSupport.joinInfoBus(BUS_NAME);
        } catch (InfoBusMembershipException | PropertyVetoException e) {}
        m_infobusSupport.addInfoBusPropertyListener(this);

		if ( getInfoBus() != null) {
			boolean success = true;

			try	{
				getInfoBus().addDataConsumer( this);
			}
			catch( InfoBusMembershipException e) {
				try {
					m_infobusSupport.joinInfoBus(getInfoBus().getBusName());
	                getInfoBus().addDataConsumer( this);
				} catch(Exception ee) {
					success = false;
				}
			}

			if ( success) {
				Object o = null;
				try
				{
					o = getInfoBus().findDataItem( "Lotus Desktop Service Manager", this);
					// A null item is cast without error, so m_services may stay null here without
					// any message.
					m_services = (DesktopService)o;
				}
				catch( ClassCastException e)
				{
					System.out.println( "getInfoBus().findDataItem( DesktopService.LOTUS_DESKTOP_SERVICE_MANAGER, this ) got " + o + " but it isn't an instance of DesktopService");
				}
			}
         try {
           // Membership is dropped once the lookup is done, whether or not it worked; the service
           // reference is kept.
           m_infobusSupport.leaveInfoBus();
         } catch (InfoBusMembershipException | PropertyVetoException e) {}
		}
      }
      // configureDebug() already ran from setApplet(), and it runs at most once per JVM, so this
      // call normally does nothing.
      configureDebug();
	}


  public void dataItemAvailable( InfoBusItemAvailableEvent event) {}
  public void dataItemRevoked( InfoBusItemRevokedEvent event) {}


	/**
	* Implements InfoBusMember.propertyChange. When the InfoBus changes, this
	* data consumer is removed from the old bus and added to the new one.
	*
	* @param event property change event
	*/
	public void propertyChange( PropertyChangeEvent event) {
		if ( !event.getPropertyName().equals( "InfoBus" )) {
			return;
		}

		Object oldInfoBus = event.getOldValue();
		Object newInfoBus = event.getNewValue();

		// The same bus reported as both old and new needs no move, and removing then re-adding
		// would briefly drop the consumer.
		if ( oldInfoBus == newInfoBus ) {
			return;
		}

		if ( oldInfoBus != null && oldInfoBus instanceof InfoBus ) {
			InfoBus bus = (InfoBus) oldInfoBus;
			bus.removeDataConsumer( this );
		}

		if ( newInfoBus != null && newInfoBus instanceof InfoBus ) {
			InfoBus bus = (InfoBus) newInfoBus;
			try {
				bus.addDataConsumer( this );
			}
			catch( InfoBusMembershipException e ) {
			}
		}
	}


  /**
   * After release the adaptor has no applet or service; requestDesktopService() throws, and
   * proxies still cached keep the applet they were given.
   */
  public void release() {
    m_applet = null;
    m_appletContext = null;
    m_services = null;
    synchronized( m_etlock) {
      if ( m_eventTranslatorAdaptor != null) {
        m_eventTranslatorAdaptor.release();
        m_eventTranslatorAdaptor = null;
      }
    }
    synchronized( m_mtlock) {
      Enumeration e = m_threads.elements();
      while( e.hasMoreElements())
        killNoBlock( (Thread)e.nextElement());
      m_threads.removeAllElements();
    }
  }

	private static boolean sm_configDebug = true;
	private AppletContext m_appletContext;
	private Applet m_applet;
	private DesktopService m_services;

	/**
	 * sm_configDebug is static, so the debug parameters are read from the first applet that
	 * reaches here with the flag set; the method synchronizes on the instance, so the flag check
	 * is not guarded across instances.
	 */
	private synchronized void configureDebug() {
		if (sm_configDebug) {
			sm_configDebug = false;
			// Read the Debug properties for Lotus-Util
			String printlnEnabled = null;
			String enableFeatures = null;

			if( m_applet != null) {
				if (printlnEnabled == null) {
					printlnEnabled = m_applet.getParameter("LotusUtilDebugPrintlnEnabled");
				}
				if (enableFeatures == null) {
					enableFeatures = m_applet.getParameter("LotusUtilDebugEnableFeatures");
				}
			}

			// Boolean.valueOf(null) is false, so printing stays off when the parameter is absent
			// or anything but "true" in any case.
			boolean boolPrintlnEnabled = Boolean.valueOf(printlnEnabled).booleanValue();
			Debug.setPrintlnEnabled(boolPrintlnEnabled);

			if (enableFeatures != null) {
				Debug.enableFeatures(enableFeatures);
			}
		}
	}


	/** Set the Applet on this ServicesAdaptor */
	public void setApplet( Applet newapplet) {

	  m_applet = newapplet;
	  m_appletContext = null;

		// Any NullPointerException thrown while getting the context leaves m_appletContext null,
		// which later counts as a missing context.
		try { if( m_applet != null ) m_appletContext = m_applet.getAppletContext(); }
		catch( NullPointerException e) { }

		configureDebug();
	}

	  private static String MESSAGE_PROXY_CLASS = "lotus.fc.ProxyMessageService";
	  private static String TASKLAUNCH_PROXY_CLASS = "lotus.fc.ProxyTaskLaunchService";
	  private static String REGISTRY_PROXY_CLASS = "lotus.fc.ProxyRegistryService";
	  private static String FILE_BROWSER_PROXY_CLASS = "lotus.fc.FileBrowserServiceImplementation";
    // internal services for which we ALWAYS create a proxy
    private static String[] sm_alwaysProxy = { "Lotus Desktop Message Manager",  "Lotus File Browser Service" };

  // This array has the internal service names which have proxies: these need to be kept in lockstep
  // with m_cachedServices.
	private static NameValuePair[] sm_serviceProxyMap = {
	  new NameValuePair( "Lotus Desktop Message Manager", MESSAGE_PROXY_CLASS),
	  new NameValuePair( "Lotus Desktop Task Launch Manager", TASKLAUNCH_PROXY_CLASS),
	  new NameValuePair( "Lotus Desktop Registry Manager", REGISTRY_PROXY_CLASS),
	  new NameValuePair( "Lotus File Browser Service", FILE_BROWSER_PROXY_CLASS)
	};
    private DesktopServiceProvider[] m_cachedServices = { null, null, null, null };

	  /** Request an instance of the DesktopService interface by name. */
	  public DesktopServiceProvider requestService( String clientServiceName, String providerServiceName)
	    throws DesktopServicesException {

	  // find out if we should always go to a proxy service
	  int n = sm_alwaysProxy.length;
	  for( int i=0; i<n; i++) {
	    if( sm_alwaysProxy[i].equalsIgnoreCase( providerServiceName)) {
		    return getProxyService( clientServiceName, providerServiceName);
	    }
	  }

	  // failures of requestDesktopService() fall back to a proxy service
	  DesktopServiceProvider dsp = null;
	  try {
	    // Both an exception and a null return from the desktop service lead to the proxy lookup
	    // below.
	    dsp = requestDesktopService( clientServiceName, providerServiceName);
	  } catch( DesktopServicesException e) {}

	  // we can't find a service: is it one that we provide?
	  if( dsp == null) dsp = getProxyService( clientServiceName, providerServiceName);

	  return dsp;
  }

  // get a proxy service for this particular provider service name
  private DesktopServiceProvider getProxyService( String callerServiceName, String providerServiceName)
		  throws DesktopServicesException {
		  DesktopServiceProvider dsp = null;
	      int n = sm_serviceProxyMap.length;
	      // The loop stops at the first name match; if creation fails there, dsp stays null and
	      // the exception below is thrown.
	      for( int i=0; dsp == null && i<n; i++) {
		      if( providerServiceName.equalsIgnoreCase( sm_serviceProxyMap[i].name)) {
		          // we have a matching request: attempt to use it
		          synchronized( m_cachedServices) {
		              try {
		                  dsp = m_cachedServices[i];
		                  if( dsp == null) {
		                    // The class must have a public no-argument constructor and implement
		                    // ProxyServiceProvider; otherwise the exception is caught and the
		                    // request fails.
		                    dsp = (DesktopServiceProvider)Class.forName( sm_serviceProxyMap[i].value).newInstance();
		                    ((ProxyServiceProvider)dsp).setProxyInfo( m_applet, this);
	                            // cache the service: this will be a singleton
		                    m_cachedServices[i] = dsp;
	                        }
		              } catch( Exception e) {
		                  dsp = null; // some weird exception
	                        }
	                    }
		            }
	        }

	  // if it's still null, we have a bad service request.
	  if( dsp == null) throw new DesktopServicesException( 3,
			"lotus.fc.ServicesAdaptor: no proxy service found for " + callerServiceName
			+ " named " + providerServiceName);

	  return dsp;
  }

	  public DesktopServiceProvider requestDesktopService( String clientServiceName, String providerServiceName)
			throws DesktopServicesException {
			if( m_services != null)
			return m_services.requestService( clientServiceName, providerServiceName);
			else throw new DesktopServicesException( 3,
				"lotus.fc.ServicesAdaptor no desktop service found for " + clientServiceName
				+ " named " + providerServiceName);
		}

		// object used to uniquely identify/associate threads with tasks
		private Hashtable m_nonDesktopApplets;
		private Hashtable m_desktopApplets;

		// the following method and member are used to generate unique ID's
		private static long m_lastTime = 0;
		private Vector m_vetoers;
		private static final long getUniqueID() {
			long current;
			// The loop spins until the clock passes the last value, so IDs rise strictly: two
			// calls in the same millisecond 1000 give 1000, then 1001 once the clock reaches it.
			// The static field is not synchronized.
			do{ current = System.currentTimeMillis(); } while( current <= m_lastTime );
			m_lastTime = current;
			return current;
		}

		// find the applet specified by the corresponding taskID
		private Applet findAppletInHashtable( Hashtable ht, String taskID) {

			Applet retApplet = null;

			try {

				if( ht != null) {

					// Values are task IDs and keys are applets; the two enumerations are advanced
					// together, relying on them walking the table in the same order.
					Enumeration taskIDEnum = ht.elements();
					Enumeration appletEnum = ht.keys();

					while( taskIDEnum.hasMoreElements()) {
						String taskIDElem = (String)(taskIDEnum.nextElement());
						Object appletElem = appletEnum.nextElement();
						// There is no break, so with duplicate task IDs the last match found wins.
						// A null taskID throws a NullPointerException here.
						if( taskID.equals( taskIDElem)) {
							retApplet = (Applet)appletElem;
						}
					}
				}

			} catch( ClassCastException err) {
				// a taskID wasn't a String or an Applet wasn't an Applet (shouldn't happen)
			}
			return retApplet;
		}

		/** returns the taskID for a given Applet */
		public String getTaskID( Applet a) {
			String retval = null;

			if( a != null) {
				AppletContext ac = a.getAppletContext();

        if (ac instanceof DesktopAppletContext) { // it's a DesktopAppletContext
    			  retval = ((DesktopAppletContext)ac).getTaskID();
    			  if( m_desktopApplets == null)
    			    m_desktopApplets = new Hashtable();
    			  // The first task ID recorded for an applet is kept; later calls still return the
    			  // context's current ID.
    			  if( m_desktopApplets.get( a) == null)
    			    m_desktopApplets.put( a, retval);
        } else { // it's an LFCAppletContext?
				  if( m_nonDesktopApplets != null) {
					  Object o = m_nonDesktopApplets.get( a);
					  if( o != null)
						  retval = (String)o;
				  }
				  // A non-desktop applet gets its ID once and then always reuses it: either from
				  // its LFCAppletContext or a new time-based unique ID.
				  if( retval == null) {
            if (ac instanceof LFCAppletContext)
              retval = ((LFCAppletContext)ac).getTaskID();
            else retval = Long.toString( ServicesAdaptor.getUniqueID());
					  // record this pair in the Hashtable
					  if( m_nonDesktopApplets == null)
						  m_nonDesktopApplets = new Hashtable();
					  m_nonDesktopApplets.put( a, retval);
				  }
        }
			}
			return retval;
		}




		/** returns the reference to the Applet corresponding to a given taskID */
		public Applet findAppletFromTaskID( String taskID) {
			Applet retval = null;

			// Desktop applets are searched first, so the desktop entry wins if an ID appears in
			// both tables.
			retval = findAppletInHashtable( m_desktopApplets, taskID);
			if( retval == null) {
				retval = findAppletInHashtable( m_nonDesktopApplets, taskID);
			}

			return retval;
		}

	/* Sets the browser behavior for the specified applet */
	public void setBrowserBehavior( Applet a, boolean b) {
		if( a != null) {
		AppletContext ac = a.getAppletContext();
    // Contexts of any other kind are left unchanged.
    if (ac instanceof DesktopAppletContext)  // it's a DesktopAppletContext
  		((DesktopAppletContext)ac).setBrowserBehavior(b);
    else if (ac instanceof LFCAppletContext)  // it's an LFCAppletContext
      ((LFCAppletContext)ac).setBrowserBehavior(b);
		}
}

	public void setInfoBus( InfoBus infobus) throws PropertyVetoException {
		m_infobusSupport.setInfoBus( infobus);
	}

	public InfoBus getInfoBus() {
		return m_infobusSupport.getInfoBus();
	}

	public void addInfoBusVetoableListener( VetoableChangeListener vcl) {
		m_infobusSupport.addInfoBusVetoableListener( vcl);
	}

	public void removeInfoBusVetoableListener( VetoableChangeListener vcl) {
		m_infobusSupport.removeInfoBusVetoableListener( vcl);
	}

	public void addInfoBusPropertyListener( PropertyChangeListener pcl) {
		m_infobusSupport.addInfoBusPropertyListener( pcl);
	}

	public void removeInfoBusPropertyListener( PropertyChangeListener pcl) {
		m_infobusSupport.removeInfoBusPropertyListener( pcl);
	}

	/**
	 * Created lazily under m_etlock; release() drops it, and the next call builds a new one.
	 */
	private EventTranslatorAdaptor m_eventTranslatorAdaptor;  // not inited: call via getEventTranslatorAdaptor()!
	private Object m_etlock = new Object();
	private String m_icBusName;

	private EventTranslatorAdaptor getEventTranslatorAdaptor() {
		synchronized( m_etlock) {
			if( m_eventTranslatorAdaptor == null) {
				m_eventTranslatorAdaptor = new EventTranslatorAdaptor( m_icBusName);
			}
		}
		return m_eventTranslatorAdaptor;
	}
  public boolean translateEvent( EventObject event) {
		return getEventTranslatorAdaptor().translateEvent( event);
	}
	public void setTranslationTableData( ResourceBundle rb, URL appletURL) {
		getEventTranslatorAdaptor()
			.setTranslationTableData( rb, appletURL);
	}

	// Some support for managing threads of execution
	//
	private Object m_mtlock = new Object();
	private Vector m_threads = new Vector();
	void addManagedThread( Thread t) { synchronized( m_mtlock) { m_threads.addElement( t); } }
	void killManagedThread( Thread t)
	{
		synchronized( m_mtlock)
		{
			killNoBlock( t);
			m_threads.removeElement( t);
		}
	}
	private void killNoBlock( Thread t)
	{
		// Thread.stop() is deprecated and releases monitors abruptly; any exception is ignored.
		// No join: the caller may hold a lock the stopped thread waits for.
		try { t.stop(); }
		catch( Exception e) {}
	}
}

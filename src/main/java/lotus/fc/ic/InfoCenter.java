package lotus.fc.ic;

import com.pelrara.export.DesktopMessageService;
import com.pelrara.export.DesktopServicesException;
import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusEvent;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.fc.EventTranslator;
import lotus.fc.EventTranslatorDataItem;
import lotus.fc.Help;
import lotus.fc.LFCApplet;
import lotus.fc.LFCPanel;
import lotus.fc.ServicesAdaptor;
import lotus.fc.ui.LotusColorPalette;
import lotus.util.ChangeListener;
import lotus.util.Debug;
import lotus.util.RefreshThread;
import lotus.util.Util;

import netscape.security.PrivilegeManager;

/**
 * The InfoCenter is the main glue that makes the Info Center
 * work. It contains the ActionBar (visible UI) and supporting
 * access classes that handle the InfoBus, menus, and multiple
 * panel types, and properties. It also is able to show
 * help from a help controller service.
 */
public class InfoCenter extends LFCPanel
   implements
        InfoBusMember, InfoBusDataConsumer,
        ActionBarOwner, UICommanderOwner, CommanderOwner,
        Help, EventTranslator, Observer
{
   public static final String copyright = "Copyright (C) 1996-1997 Example Software Corporation. All Rights Reserved.";

// ============================================================
// Constants
// ============================================================

   private static final String AD_FILE = "SharedActionDescriptors.properties";

   // string constant for default infobus name
   private String m_busName = "%LotusInfoCenterBus%";

   // the most recently initialized infocenter
   private static InfoCenter sm_current;

   // allow bus name to be set from HTML applet parameter.
   public void setBusName(String busName)
   {
      this.m_busName = busName;
   } // setBusName()

   // get bus name associated with this infocenter
   public String getBusName()
   {
      return this.m_busName;
   } // getBusName()

   // default constructor
   public InfoCenter()
   {
      super();

      InfoCenter.id++;

      // Always send Debug messages to the Java Console.
      Debug.setWriteToJavaConsole(true);
   }

   // debugging hook, currently a no-op
   void debugRedBox( String msg )
   {
   }

   // debugging hook for exceptions, currently a no-op
   void debugRedBox( String msg, Throwable except )
   {}

   // debugging output hook, currently a no-op
   void debugmessage( String msg )
   {}

// ============================================================
// LIFE CYCLE METHODS
// ============================================================

   public static final Dimension ICON_IMAGE_SIZE = new Dimension(30, 25);

   /**
    * Mostly initializes member variables.
    */
   public void atInit()
   {
      setLayout(new BorderLayout());

      m_actionBar = new ActionBar(this, this);
      m_actionbarUI = m_actionBar.createUI();
      add("Center", m_actionbarUI);

      // Static lookups (codebase, locales) use the most recently initialized InfoCenter.
      sm_current = this;
      m_selectionEnabled = true;
      getServices();
   }

   /******************************************************************************
    * Get Service for the application/infocenter
    */
   private void getServices()
   {
      // Services are requested once. If the message service is unavailable, m_message stays null
      // and showStatus does nothing.
      if ( m_services == null )
      {
         m_services = new ServicesAdaptor(getICApplet(), getBusName());
         try {
            m_message = (DesktopMessageService) m_services.requestService( null, "Lotus Desktop Message Manager" );
         }
         catch ( DesktopServicesException e) {
         }
      }
   }

   /******************************************************************************
    * Release Service for the application/infocenter
    */
   private void releaseServices()
   {
      if ( m_message != null )
      {
         m_message = null;
      }
      if ( m_services != null )
      {
         m_services = null;
      }
   }

   /**
    * Releases all resources.
    */
   public void atDestroy()
   {
      // The refresh thread is released on destroy, not on stop, so it is reused across page
      // visits.
      if (m_refresher != null)
      {
         m_refresher.release();
         m_refresher = null;
      }

      releaseServices();
   }

   /**
    * Called when browser visits this page. This applet can expect
    * to be visited multiple times, and further uninitialization/initialization
    * should be done here, not in the init... methods.
    */
   public void atStart()
   {
      // Selections are accepted again before the bus is joined, so items found while joining are
      // processed.
      m_selectionEnabled = true;  // ready for activation

      // set up the event translator
      m_eventTranslatorDataItem = new EventTranslatorDataItem(getBusName(), this);
      m_eventTranslatorDataItem.start();

      joinInfoBus();
   }

   private InfoBusMemberSupport m_infobusSupport = new InfoBusMemberSupport(this);
   private URL m_codeBase;
   private SelectionContext m_toQ;
   private RefreshThread m_refresher;

   /**
    * Joins the infobus, registers as data consumer and picks up
    * data items that are already present.
    */
   private void joinInfoBus()
   {
      // find the bus and join it as a member
      try
      {
         m_infobusSupport.joinInfoBus(getBusName());
      }
      catch (InfoBusMembershipException e)
      {
      }
      catch (PropertyVetoException e)
      {
      }

      // listen for infobus property changes
      m_infobusSupport.addInfoBusPropertyListener(this);

      // Register our interest in the InfoCenter data items with the InfoBus.
      if (getInfoBus() == null)
      {
         System.err.println( "InfoCenter.joinInfoBus failed" );
         return;
      }
      try
      {
         getInfoBus().addDataConsumer(this);
      }
      catch (InfoBusMembershipException e)
      {
         // rejoin under the current bus's name and retry
         try
         {
            // If registering as consumer fails, the member rejoins under the bus's own name and
            // tries once more; a second failure leaves the consumer unregistered.
            m_infobusSupport.joinInfoBus(getInfoBus().getBusName());
            getInfoBus().addDataConsumer(this);
         }
         catch (Exception e1)
         {
            return;
         }
      }

      // Available events arrive only for items added after registration, so items already on the
      // bus are fetched explicitly here.
      int sz = NamedListeners.length;
      for(int i = 0; i < sz; ++i)
         NamedListeners[i].findExistingItem();
   }

   /**
    * Called when browser leaves this page.
    */
   public void atStop()
   {
      // remove from bus, we're outta here!
      try
      {
         if (getInfoBus() != null)
         {
            getInfoBus().removeDataConsumer(this);
            m_infobusSupport.leaveInfoBus();
         }
      }
      catch (InfoBusMembershipException e)
      {
      }
      catch (PropertyVetoException e)
      {
      }

      if( m_eventTranslatorDataItem != null ) {
         m_eventTranslatorDataItem.stop();
         m_eventTranslatorDataItem = null;
      }

      reset();
   }

   /**
    * set new selection context
    */
   private void setSelectionContext( SelectionContext c )
   {
      synchronized(SetCurrentLock)
      {
         m_context = c;
      }
   }

   /**
    * Clean up additional data structures.
    */
   void reset()
   {
      reset(true);
   }

   /**
    * Clean up additional data structures.
    * @param removeListeners also forget the current applet
    */
   void reset( boolean removeListeners )
   {
      // Clearing this makes the next selection after a reset apply immediately rather than wait
      // for the refresh timer.
      m_firstSelection = false;
      setSelectionContext(null);
      closeUI();
      closePopup();
      if ( m_refresher != null )
        m_refresher.suspendPost();  // clear any pending setCurrent() messages
      // Selections are turned off while the queue is drained so queueSelection cannot add a new
      // context mid-drain. Since dequeueSelection clears m_toQ, the loop below runs at most twice.
      m_selectionEnabled = false;

      // The following wipes out any queued-up selection messages.
      while (dequeueSelection() != null);

      m_selectionEnabled = true; // can start selecting again

      if (removeListeners)
         setICApplet(null);

      m_actionBar.clearCurrentState();
      m_translateTable.setActionDescriptorSet(null);
   }

   /**
    * Set the current applet we're under. Needed for
    * getImage. Many of the other InfoCenter objects query
    * this object for that method.
    */
   public void setICApplet(Applet app)
   {
      m_icApplet = app;
   }

   public Applet getICApplet()
   {
      return m_icApplet;
   }

   /**
    * Allow the codebase to be set explicitly.
    */
   public void setCodeBase(URL codeBase)
   {
      m_codeBase = codeBase;
   }

   /**
    * returns the codebase
    */
   public URL getCodeBase()
   {
      // The applet's codebase is read once and cached. A codebase set explicitly takes precedence,
      // and a later applet change does not replace it.
      if(m_codeBase == null && getICApplet() != null)
         m_codeBase = getICApplet().getCodeBase();

      return m_codeBase;
   }

   /**
    * Returns the codebase of the current infocenter, or null if none.
    */
   public static URL getICCodeBase ()
   {
      URL cb = null;
      if ( InfoCenter.sm_current != null )
         cb = sm_current.getCodeBase();
      return cb;
   }

   /**
    * Returns the UI locale of the current applet, or the default locale.
    */
   public static Locale getICUILocale()
   {
      // Falls back to the default locale when there is no current InfoCenter or its applet is not
      // an LFCApplet.
      if( InfoCenter.sm_current != null )
      {
         Applet app = InfoCenter.sm_current.getICApplet();
         if( app instanceof LFCApplet )
            return ((LFCApplet)app).getUILocale();

         return Locale.getDefault();
      }
      return Locale.getDefault();
   }

   /**
    * Returns the active locale of the current applet, or the default locale.
    */
   public static Locale getICActiveLocale()
   {
      if( InfoCenter.sm_current != null )
      {
         Applet app = InfoCenter.sm_current.getICApplet();
         if( app instanceof LFCApplet )
            return ((LFCApplet)app).getActiveLocale();

         return Locale.getDefault();
      }
      return Locale.getDefault();
   }

   /**
    * Called when we need to communicate with parent about resizing.
    */
   void adviseParent()
   {
      Component parent = getParent();
      if(parent != null) parent.validate();
   }

   // whether incoming selections are processed
   private boolean m_selectionEnabled = true;

   private static long id = 0;
   private static long msg = 0;

   /**
    * Field initializers run before the constructor body increments id, so the first instance is
    * tagged " InfoCenter[0]" while id becomes 1.
    */
   private String pfx = " InfoCenter["+id+"]";
   private boolean showLoc = true;

   // unique "id" string for this instance
   private final String debugString( String s )
   {
      // msg is shared by all instances, so message numbers are unique across every InfoCenter, not
      // per instance.
      final String ret = msg+pfx+s;
      msg++;
      return ret;
   }

   private Object SetCurrentLock = new Object(); // one can only decide what to do with a selection context at one time

   // whether the infocenter responds to selection changes
   private boolean m_infoCenterEnabled = false;

   /**
    * Enabled means the InfoCenter will respond to selection changes.
    */
   public void setInfoCenterEnabled(boolean en)
   {
      m_infoCenterEnabled = en;
   }

   /**
    * Returns whether or not the Info Center is enabled.
    */
   public boolean isInfoCenterEnabled()
   {
      return m_infoCenterEnabled;
   }

   private ThreadGroup m_icThreadGroup;

   public void setInfoCenterThreadGroup(ThreadGroup threadGroup)
   {
      if (threadGroup == null)
      {
         return;
      }

      m_icThreadGroup = threadGroup;
   }

   // defaults to the thread group of the calling thread
   public ThreadGroup getInfoCenterThreadGroup()
   {
      // The first caller's thread group is cached and kept unless set explicitly. A null argument
      // to setInfoCenterThreadGroup is ignored.
      if (m_icThreadGroup == null)
      {
         m_icThreadGroup = Thread.currentThread().getThreadGroup();
      }

      return m_icThreadGroup;
   }

   private boolean showLocation = true;

   // first selection context received causes instant selection (not queued)
   private boolean m_firstSelection = false;

   private static final int sm_refreshMS = 10;

   private Vector m_vetoers;

   /**
    * The first selection after a start or reset is applied at once. Later ones are coalesced: only
    * the newest pending context is kept in m_toQ, and the refresh thread applies it about
    * sm_refreshMS later by calling update(). A context equal to the one already waiting is
    * dropped, so repeats within the delay cost nothing. While m_selectionEnabled is false, every
    * incoming context is ignored.
    */
   private synchronized void queueSelection(SelectionContext nextSelection)
   {
      if(!m_selectionEnabled) return;
      try
      {
         // instant update for first selection
         if (!m_firstSelection)
         {
            setCurrent(nextSelection);
            m_firstSelection = true;
            return;
         }
         // only queue a new message if different than current queue contents
         if ((m_toQ == null) || !nextSelection.equals(this.m_toQ))
         {
            this.m_toQ=nextSelection;
            // 定时器没有被启动过
            if ((m_refresher == null) || !m_refresher.isAlive())
            {
               // A new RefreshThread is built only when none exists or the old one has died.
               // Otherwise the live one has its timer restarted and posting resumed, so rapid
               // selections keep pushing the update back instead of piling up threads.
               m_refresher = new RefreshThread(getInfoCenterThreadGroup(), sm_refreshMS, 0, 0, new EventObject(this), this);
            }
            // 定时器已经被启动过
            else
            {
               // 重新激活定时器
               m_refresher.kickTimer();
               // 继续定时器的触发
               m_refresher.resumePost();
            }
         }
      }
      catch(Exception e) {     }
   }

   /**
    * Takes the pending context and clears it in one synchronized step, so the refresh thread and
    * reset() never both get the same context. Suspending posts stops the timer from calling
    * update() again with nothing queued. m_refresher is never null here when m_toQ is set, because
    * queueSelection creates it before storing a context.
    */
   private synchronized SelectionContext dequeueSelection()
   {
      SelectionContext ret = m_toQ;
      if ( m_toQ != null )
      {
         m_toQ = null;
         m_refresher.suspendPost();
      }
      return ret;
   }

   // called by the refresh thread to process the queued selection
   public void update(Observable obs, Object arg)
   {
      // Only events whose source is this InfoCenter are handled. The refresh thread posts an
      // EventObject built on this, and any other argument type is ignored through the caught
      // ClassCastException. A context with no selection hides the panel but keeps the current
      // applet; only a null value from the bus (SCListener) drops it.
      if(!m_selectionEnabled) return;
      try
      {
         if (((EventObject)arg).getSource() != this) return;

         SelectionContext currentSelection = dequeueSelection();

         if(currentSelection==null) return;

         if (currentSelection.getSelection() != null)
         {
            setCurrent(currentSelection);
         }
         else
         {
            hideInfoCenter(false);
         }
      }
      catch (ClassCastException e) {}
   }

// ============================================================
// IMAGE MANAGEMENT
// ============================================================

   /**
    * Return an image without waiting for it to complete load.
    * NOTE: Components on which the resulting image is drawn must
    * be repainted when imageUpdate() processes an ImageEvent
    */
   public Image getImageNoWait(String im)
   {
      Image o;
      try
      {
         URL base = getCodeBase();
         o = getICApplet().getImage(base, im);
      }
      catch(Exception e)
      {
         // Without an applet, or when the applet call fails, the name is loaded through the
         // default Toolkit instead.
         o = Toolkit.getDefaultToolkit().getImage(im);
      }
      return o;
   }

   /**
    * Get an image, return after it has been loaded.  If this method is
    * called from the awt thread, the component's imageUpdate() method
    * must handle and appropriately repaint ImageEvents for this Component
    */
   public Image getImage(String im)
   {
      Image o = getImageNoWait(im);
      if(o != null)
      {
         waitForImage(o, this);
      }
      return o;
   }

   /**
    * Return an image scaled to specified width and height
    * waits for the image to load
    */
   public Image getImage(String im, int width, int height)
   {
      Image o = getImageNoWait(im);
      if(o != null)
      {
         waitForImage(o, this, width, height);
      }
      return o;
   }

   private static final String sm_wex = "ImageHelper.waitForImage: InterruptedException for ";
   /**
    * Ensures that an image is fully loaded (width, height, etc available)
    * before returning.  If this method is called from the awt thread, the
    * component's imageUpdate() method must handle and appropriately repaint
    * ImageEvents for this ImageObserver
    */
   public static boolean waitForImage(Image o, Component observer)
   {
      return waitForImage(o, observer, 0,0);
   }

   /**
    * Ensures that a scaled image is fully loaded (width, height, etc available)
    * before returning.  If this method is called from the awt thread, the
    * component's imageUpdate() method must handle and appropriately repaint
    * ImageEvents for this ImageObserver
    *
    */
   public static boolean waitForImage(Image o, Component observer, int width, int height)
   {
      // A known height means the image is already loaded, so no MediaTracker is needed.
      if(o.getHeight(observer) > -1) return true; // or getWidth()
      MediaTracker tracker = new MediaTracker(observer);
      try
      {
         // The image is tracked at the scaled size only when both width and height are non-zero. A
         // zero in either tracks the natural size.
         if (width != 0 && height != 0)
            tracker.addImage(o,0,width,height);
         else
            tracker.addImage(o,0);
         tracker.waitForID(0);
      }
      catch(InterruptedException iex)
      {
         Debug.println(sm_wex+o.toString());
         return false;
      }
      return true;
   }

   /**
    * Retrieve an image resource from the server. This might not be the code base...
    * see getCodeBase().
    * @return Image or null if none
    */
   public static Image loadImage(Component c, String name)
   {
      Image cimage = null;
      Toolkit t = Toolkit.getDefaultToolkit();
      // Both browser security APIs are asked for network and file access before the URL is opened.
      PolicyEngine.assertPermission(PermissionID.NETIO);
      PrivilegeManager.enablePrivilege("UniversalFileAccess");
      try
      {
         URL url = new URL(name);
         if (url != null)
         {
            // Reading one byte forces the connection open here, so an unreachable URL fails into
            // the catch and null is returned. Toolkit.getImage by itself would not fail at this
            // point.
            InputStream is = url.openConnection().getInputStream();
            is.read();
            is.close();
         }
         cimage = t.getImage( url );
      }
      catch (Exception e) {}
      if (cimage != null)
      {
         try
         {
            waitForImage(cimage, c);
         }
         catch (Exception e)
         {
            cimage = null;
         }
      }
      return cimage;
   }

// ============================================================
// InfoBusMember
// ============================================================

   public void setInfoBus(InfoBus infobus) throws PropertyVetoException
   {
      m_infobusSupport.setInfoBus(infobus);
   }

   public InfoBus getInfoBus()
   {
      return m_infobusSupport.getInfoBus();
   }

   public void addInfoBusVetoableListener(VetoableChangeListener lis)
   {
      m_infobusSupport.addInfoBusVetoableListener(lis);
   }

   public void removeInfoBusVetoableListener(VetoableChangeListener lis)
   {
      m_infobusSupport.removeInfoBusVetoableListener(lis);
   }

   public void addInfoBusPropertyListener(PropertyChangeListener lis)
   {
      m_infobusSupport.addInfoBusPropertyListener(lis);
   }

   public void removeInfoBusPropertyListener(PropertyChangeListener lis)
   {
      m_infobusSupport.removeInfoBusPropertyListener(lis);
   }

// ============================================================
// InfoBusDataConsumer
// ============================================================

   /**
    * This method is called after this object has been added to an
    * <code>InfoBus</code> and a <code>DataItem</code> providing
    * one of the data item names the <code>InfoBusDataConsumer</code>
    * has declared an interest in becomes available  on
    * the bus. If an object has been added to the bus that supports more
    * than one of the data item names a consumer has declared to be
    * interested in, then only one data item available notification
    * will be generated for that data item.
    * <P>
    * <b>The caller may have additional notifications of data
    * available pending to be delivered.</b>
    * When the InfoBus system adds a data item to the bus,
    * it attempts to deliver <code>InfoBusItemAvailableEvent</code>s
    * to all members that have registered an interest in the added
    * data item. It does this serially and synchronously in the thread of
    * the party that added the data item. If one consumer takes a long
    * time processing this notification, it will delay and prevent
    * announcements to other consumers.
    * For this reason, InfoBus consumers should do as little as possible in
    * response to this notification -- ideally, they should request
    * the preferred data interface of the data item in response to this
    * notification, and get on with their business.
    *
    * @param event indicates that a data item the data consumer has
    * registered interest in is available on the infobus
    */
   public void dataItemAvailable(InfoBusItemAvailableEvent event)
   {
      // Each data item name belongs to one listener, so the first listener that handles the event
      // ends the loop.
      int sz = NamedListeners.length;
      for (int i = 0; i < sz; ++i)
      {
         if (callListener(event, NamedListeners[i]))
         {
            return;
         }
      }
   }

   /**
    * This method is called after the Source InfoBusEventProducer removes the
    * the last dataitem that matches the dataitem name from the source InfoBus,
    * the caller may wish to release any resources associated with
    * this dataitem.
    *
    * @param event infobus item revoked event
    */
   public void dataItemRevoked(InfoBusItemRevokedEvent event)
   {
      int sz = NamedListeners.length;
      for (int i = 0; i < sz; ++i)
      {
         if (callListener(event, NamedListeners[i]))
         {
            return;
         }
      }
   }

   /**
    * Listen for InfoBus property changes, which we currently only
    * care about if the bus is being set. If it is being set, move
    * our data consumer registration to the new bus.
    */
   public void propertyChange(PropertyChangeEvent e)
   {
      // Look for changes to the infobus property.
      if (!e.getPropertyName().equals("InfoBus"))
      {
         return;
      }
      Object oldbus = e.getOldValue();
      Object newbus = e.getNewValue();
      // Registration moves only when the bus object actually changes.
      if (oldbus == newbus)
      {
         return;
      }
      if (oldbus != null && oldbus instanceof InfoBus)
      {
         // If there's an old InfoBus, stop listening to data items from it.
         ((InfoBus)oldbus).removeDataConsumer(this);
      }
      if (newbus != null && newbus instanceof InfoBus)
      {
         // If there's an new InfoBus, listen to data items from it.
         try
         {
            ((InfoBus)newbus).addDataConsumer(this);
         }
         catch (InfoBusMembershipException except)
         {
            // Something went very wrong when we added ourselves as
            // a data consumer to the Info Bus.
         }
      }
   }

   /**
    * listeners for the named data items the information center
    * follows on the information bus
    */
   private ChangeListener NamedListeners[] =
      {
         new SCListener( this, this ),
         new IPopCListener( this, this ),
         new HelpListener( this, this )
      };

   private class SCListener extends ChangeListener
   {
      SCListener( InfoBusMember member, InfoBusDataConsumer consumer )
      { super("%LotusSelection%", member, consumer); }
      public void dataChanged( Object newValue )
      {
         // A null selection from the bus hides the panel and also forgets the applet.
         if ( newValue != null )
            selectionChanged(newValue);
         else
            hideInfoCenter(true);
      }
   };

   private Object m_dataLock = new Object();
   private class IPopCListener extends ChangeListener
   {
      IPopCListener( InfoBusMember member, InfoBusDataConsumer consumer )
      { super(IPopupContainerDataItem.DATAITEM_NAME, member, consumer); }
      public void dataChanged( Object newValue )
      {
         if ( newValue != null ) {
            try {
               attachPopupContainer((IPopupContainer)newValue);
            } catch( ClassCastException c ) {}
         }
         else attachPopupContainer(null);
      }
   };

   private class HelpListener extends ChangeListener
   {
      HelpListener( InfoBusMember member, InfoBusDataConsumer consumer )
      { super("%LotusHelpHelper%", member, consumer); }
      public void dataChanged( Object newValue )
      {
         if ( newValue != null ) {
            try {
               // from an Info Bus data item,the object should implement Help
               attachHelp((Help)newValue);
            } catch( ClassCastException c ) {}
         } else attachHelp(null);
      }
   };

   /**
    * process an infobus event, and if the event contains
    * our data, do something about it.
    */
   private boolean callListener(InfoBusEvent evt, ChangeListener listener)
   {
      boolean handled = false;
      String itemName = evt.getDataItemName();

      if (itemName != null && itemName.equals(listener.getName()))
      {
         try
         {
            if (evt instanceof InfoBusItemAvailableEvent)
            {
               InfoBusItemAvailableEvent availEvt = (InfoBusItemAvailableEvent)evt;
               Object item = availEvt.requestDataItem(this);
               // The listener is attached under m_dataLock before handleItem(), so a change made
               // by the producer between the two calls is not lost. Only ImmediateAccess items get
               // a listener; others are still handled once.
               synchronized(m_dataLock)
               {
                  if (item instanceof ImmediateAccess)
                     listener.addListener(item); // add listener before data changed
               }
               listener.handleItem();
               handled = true;
            }
            else if (evt instanceof InfoBusItemRevokedEvent)
            {
               // Fail gracefully, selection may be being freed before a shutdown
               listener.removeListener();
               // On revoke, the listener is detached first so no late change arrives after
               // dataChanged(null) has cleared the state.
               listener.dataChanged(null);
               handled = true;
            }
         }
         catch(ClassCastException e) {}
         catch(NullPointerException e) {}
      }
      return handled;
   }

// ============================================================
// INSTANCE VARIABLES
// ============================================================

   // IPopupContainer used for popups in infocenter
   private IPopupContainer m_popupContainer;
   // attach popup container to infocenter
   void attachPopupContainer( IPopupContainer container )
   {
         m_popupContainer = container;
   }

   // Help implementation to help with customer help needs
   private Help m_help;
   // attach Help to infocenter
   void attachHelp( Help help )
   {
         m_help = help;
   }

   // using the Help we have, show a URL
   public void showHelp( java.net.URL url )
   {
      // Without a help item from the bus, the URL opens in a new browser window through the applet
      // context.
      if ( m_help != null )
         m_help.showHelp(url);
      else
         getICApplet().getAppletContext().
            showDocument(url, "_blank");
   }

   public void showContextHelp()
   {
      if ( m_help != null )
         m_help.showContextHelp();
   }

   public void showTOCHelp()
   {
      if ( m_help != null )
         m_help.showTOCHelp();
   }

   public void showIndexHelp()
   {
      if ( m_help != null )
         m_help.showIndexHelp();
   }

   // Api for information center to be driven by any means
   public void dispatch(ActionDescriptor ad)
   {
         MouseEvent e = simulateEvent(ad);
         m_actionBar.performAction(ad, e);
   }

   /*****************************************************************************
    * Simulate an event in order to perform an API driven dispatch
    ****************************************************************************/
   private MouseEvent simulateEvent(ActionDescriptor ad)
   {
      MouseEvent result = null;
      Component compToUse = m_actionBar.getActionDescriptorComponent(ad);
      if (compToUse != null)
      {
         Point where = compToUse.getLocationOnScreen();
         boolean rightClick = false;
         if (ad instanceof PopupMenuAD)
            rightClick = true;
         // The simulated press sits at the component's screen position and counts as a right click
         // for popup menus. The component must be showing, since getLocationOnScreen throws
         // otherwise. null is returned when the descriptor has no component on the bar.
         result = new MouseEvent(compToUse, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, where.x, where.y, 1, rightClick);
      }

      return result;
   }

   private boolean m_showCompactActionBar = false;

   // last panel action descriptor shown and its UI state
   private ActionDescriptor m_saveAD;
   private UserInterfaceState m_saveUIState;

   public boolean getShowCompactActionBar()
   {
      return m_showCompactActionBar;
   }

   public void setShowCompactActionBar(boolean compact)
   {
      m_showCompactActionBar = compact;
   }

   // implement ActionBarOwner
   public void directAction(DirectCommandAD ad)
   {
      // The commander acts on the current selection. Any failure, including having no context,
      // skips finished() and the focus return.
      try
      {
         adviseItemClicked(ad);
         // use commander to complete command
         Commander cmder = ad.getCommander();
         cmder.setSelection(m_context.getSelection());
         cmder.setCommanderOwner(this);
         int id = cmder.getIDFromString(ad.getCommandName());
         cmder.doCommand(id);
         m_actionBar.finished();
         sendFocusToSelectionComponent();
      }
      catch (Exception e){
      }
   }

   // implement ActionBarOwner
   public void panelAction(PanelItemAD ad, Event evt)
   {
      panelAction(ad, evt, null);
   }

   /**
    * Advances to the page indicated by the given UserInterfaceState
    * from the uic, but ONLY IF it is not already showing that page.
    * If no UIS, then use the HTML name.
    */
   private void turnPage(Component uic, PanelItemAD pitemAD, UserInterfaceState uis)
   {
      if ( uic instanceof BongoUIPanel )
      {
         if (!samePage(pitemAD, uis))
         {
            BongoUIPanel bui = (BongoUIPanel)uic;
            // A negative page number means "no page"; the descriptor's page name is then used, and
            // a blank name leaves the page unchanged. Components that are not BongoUIPanel are
            // never paged.
            if (uis != null && uis.getPageNumber() >= 0)
            {
               bui.setFolderPage(uis.getPageNumber());
            }
            else
            {
               String pn = pitemAD.getPageName().trim();
               if (pn.length() > 0)
               {
                  bui.setFolderPage(pn);
               }
            }
         }
      }
   }

   /*****************************************************************************
    *  Test for a page switch.
    *
    *  Compares the old UIS with the new one; if there is no uis,
    *  compares the page name with the one of the saved AD.
    *
    * @returns T if old and new denote same UI (e.g. page 1)
    ****************************************************************************/
   private boolean samePage(PanelItemAD ad, UserInterfaceState uis)
   {
      // With a UI state, pages are compared by number against the saved state. Without one, they
      // are compared by trimmed, case-insensitive page name against the saved descriptor. With
      // nothing saved, the page always counts as different.
      boolean samePage = false;

      // Do we deal with UIS or PMI info.
      if (uis != null)
      {
         // There was a previous ad = EUIS.
         if (m_saveUIState != null)
         {
            samePage = (m_saveUIState.getPageNumber() == uis.getPageNumber());
         }
      }
      else
      {
         // There  was a previous ad = PMITEM
         if (m_saveAD != null && m_saveAD instanceof PanelItemAD)
         {
            samePage = ad.getPageName().trim().equalsIgnoreCase(((PanelItemAD)m_saveAD).getPageName().trim());
         }
      }

      return samePage;
   }

   /**
    * Implement ActionBarOwner
    */
   public void panelAction(PanelItemAD ad, Event e, UserInterfaceState uis)
   {
      Component current = null;

      try
      {
         // Reopening the panel that uses the same UI file only turns its page and updates the
         // saved state. The open UI and its commander are reused, not rebuilt.
         if (samePanel(ad))
         {
            turnPage(m_uiPanel, ad, uis);
            saveUIState(ad, uis);
            return;
         }
         else
         {
            closeUI();
            closePopup();  // close the selected popup if it was already open

            /**
             * create the UI with the selection from Menu/AB, otherwise
             * you wouldn't be here, now would you?
             */
            int opaq = 1;
            // compatible with multiple popups, wants to know upper left corner
            Point theUpperLeftCorner = this.getLocationOnScreen();

            // The popup is anchored at this InfoCenter's upper-left screen corner, not at the
            // click position carried by the event. quickpickAction and menuAction pass the event
            // coordinates through unchanged.
            Event convertedEvent = new Event(
                  e.target, e.when, e.id,
                  theUpperLeftCorner.x, theUpperLeftCorner.y,
                  e.key, e.modifiers, e.arg);
            current = createPopupPanelUI(ad);
            if (current != null)
            {
               // set the panel background and use popup
               current.setBackground(this.panelBackground);
               turnPage(current, ad, uis);

               try
               {
                  m_popupContainer.popup(current, convertedEvent, opaq,
                     m_context.getSelection().getComponent());
                  adviseUIShown(ad, e);
                  // m_uiPanel is set only after the popup succeeds. If there is no popup container
                  // or no selection, the NullPointerException leaves m_uiPanel null, and the UI
                  // state is not saved.
                  m_uiPanel = current;
                  saveUIState(ad, uis);
               }
               catch (NullPointerException except){}
            }
         } // new UI
      } // try
      catch (Exception except) {}
      // trap focus within embedded PanelUIs for keyboard cmdRouting
      // PanelUIs must consume the events so they don't reach InfoCenter
      if (current != null && ad instanceof CommandPanelAD)
      {
         current.requestFocus();
      }
      else sendFocusToSelectionComponent();
   } // panelAction

   // implement ActionBarOwner
   public void booleanAction(BooleanPropertyAD ad)
   {
      try
      {
         adviseItemClicked(ad);
        Commander cmder = ad.getCommander();

        cmder.setSelection(m_context.getSelection());
        cmder.setCommanderOwner(this);
        int propid = cmder.getIDFromString(ad.getPropertyName());

        // The property must hold a Boolean; it is inverted and written back.
        Boolean oldvalue = (Boolean)cmder.getProperty(propid);
        cmder.setProperty(propid, new Boolean(!oldvalue.booleanValue()));
        m_actionBar.finished();
    sendFocusToSelectionComponent();
      }
      catch (Exception e){}

      } // boolean action


   // implement ActionBarOwner
   public void quickpickAction(QuickPickItemAD ad, Event e)
   {
       try
       {
           Component current = null;
           int opaq = 0;
           /**
            * create the UI with the selection from Menu/AB, otherwise
            * you wouldn't be here now.
            */
           Event convertedEvent = new Event(
                  e.target, e.when, e.id,
                  e.x, e.y,
                  e.key, e.modifiers, e.arg);
           current = createPopupPanelUI(ad);
           if (current != null)
           {
               // The quick pick panel is wrapped in its own window, and the wrapper, not the
               // panel, is tracked as m_uiComponent.
               QuickPickWindow qpwui = new QuickPickWindow(this, current);
               current.setBackground(this.panelBackground);
               // put the new popup in the list of popups, bring it forward
               try
               {
                  m_popupContainer.popup(qpwui, convertedEvent, opaq, m_context.getSelection().getComponent());
                  adviseUIShown(ad, e);
                  m_uiComponent = qpwui;
               }
               catch (NullPointerException except){} // we'll just let it drop, really

           } // bring up ui for properties
       }
       catch (Exception except){}
   }

   public void menuAction(PopupMenuAD ad, Event e)
   {
      try
      {
         Event convertedEvent = new Event(e.target, e.when, e.id,
            e.x, e.y, e.key, e.modifiers, e.arg);

         PopupMenuWindow popupmenu = new PopupMenuWindow(this, this, ad.getMenuContents());
         popupmenu.addICPopupMenuListener(m_actionBar);

         // The menu is tracked before it pops up, so closePopup() can remove it even if the popup
         // fails.
         m_uiComponent = popupmenu;
         m_uiComponent.setBackground(menuBackground);

         try
         {
            m_popupContainer.popup(m_uiComponent, convertedEvent, 0,
               m_context.getSelection().getComponent());
            adviseUIShown(ad, e);
         }
         catch (NullPointerException except) {}
      } // popup menu settings are good
      catch (Exception except){}

   } // popup menu

   // implement ActionBarOwner()
   public void specialAction(ActionDescriptor ad)
   {
      // handle special clicks
      adviseItemClicked(ad);
      m_actionBar.finished();
   }


   public void cancelAction()
   {
      closeUI();
   }

   // forget the saved panel state
   private void loseSavedState()
   {
      m_saveAD = null;
      m_saveUIState = null;
   }

   // remember the panel shown and its UI state
   private void saveUIState(ActionDescriptor ad, UserInterfaceState uis)
   {
      m_saveAD = ad;
      m_saveUIState = uis;
   }

   // true if the given panel uses the same UI file as the saved one
   private boolean samePanel(ActionDescriptor ad)
   {
      // Both the given and the saved descriptor are cast to PanelItemAD. UI file names match after
      // trimming and ignoring case, so " Font.ui" and "font.UI" count as the same panel.
      return m_saveAD != null && ((PanelItemAD)ad).getUIFilename().trim()
            .equalsIgnoreCase(((PanelItemAD)m_saveAD).getUIFilename().trim());
   }

// ============================================================
// Support for selection context management
// ============================================================

   // set this with setICApplet
   private Applet m_icApplet;

   // the m_context is what came from the APIs
   private SelectionContext m_context;

// ============================================================
// Support for UI info center information
// ============================================================

   // we track our UICommanders with this variable
   private UICommander m_uic;
   private UICommander m_quikPikUic;

   // PanelUI specific variables
   private Component m_uiPanel;
   // shared UI specific variable for prop/quikpick/menu
   private Component m_uiComponent;

   // actionbar specific variables
   private ActionBar m_actionBar;
   private Component m_actionbarUI;


   // for backward compatibility
   public void actionPerformed(Component src, int id) {
         actionPerformed( src, id, true );
   }

   public void actionPerformed(Component src, int id, boolean advance) {
      if( src == m_uiPanel ) {
         switch( id ) {
         // Codes -4 to -2 from the panel close it; other codes from the panel leave it open. Any
         // action from a popup, or from the panel inside a quick pick window, closes that popup.
         case -4:
         case -3:
         case -2:
            closeUI(); break;
         }
      } else if( (src == m_uiComponent) ||
         ((m_uiComponent instanceof QuickPickWindow) &&
         (src == ((QuickPickWindow)m_uiComponent).getQuickPickPanel())) ) {
         closePopup();
      }

        if( advance )
          sendFocusToSelectionComponent();
   }


   public void closeUI() {
      if ( m_uiPanel != null ) removePanel();
      m_uic = null;
   }

   public void closePopup() {
      if (m_uiComponent != null) {
         Component ui = m_uiComponent;
         if( m_uiComponent instanceof QuickPickWindow ) {
            QuickPickWindow qwui = (QuickPickWindow)m_uiComponent;
            Component ppui = qwui.getQuickPickPanel();
         }
         removePopup();
         m_uiComponent = null;
      }
   }

   public ColorSettings getColors() {
        return null;
    }

// ============================================================
// actionBarListener, uiCommanderOwner Implementors
// ============================================================


   /**
    * @return the current selection held by this Commander
    */
   public Selection getSelection()
   {
      if (m_context == null)
         return null;
      else
         return m_context.getSelection();
   }

   /**
    * discard the current ad and its user interface components
    */
   private void removePanel() {
      if (m_uiPanel != null) {
         try {
            m_popupContainer.teardown(m_uiPanel);
            adviseUIHide();
         }
         catch (NullPointerException except) {
         }
         catch (Exception except) {
         }

      } // panel existed
      // The saved descriptor and state are cleared whether or not teardown succeeded, so the next
      // panelAction never mistakes an old panel for the same one.
      loseSavedState();
      if ( m_uiPanel != null ) {
         try {
            // destroyUI is only reached for DefaultUICommander instances; other commanders are
            // just dropped.
            if ( m_uic != null )
               ((DefaultUICommander)m_uic).destroyUI(m_uiPanel);
         } catch ( ClassCastException c ) {}
         m_uiPanel = null;
      }
      m_uic = null;
      m_actionBar.finished();
   }

   private Point getADLocation(ActionDescriptor ad)
   {
      Point p = null;
      Component comp = m_actionBar.getActionDescriptorComponent(ad);
      if (comp != null) {
         p = comp.getLocationOnScreen();
      }
      return p;
   }

   private void adviseItemClicked(ActionDescriptor ad)
   {
      InfoCenterListener iel = getListener();
      if (iel != null) {
         // Listeners are told of a click only when the descriptor has a visible component on the
         // bar.
         Point p = getADLocation(ad);
         if (p != null)
            iel.infocenterItemClicked(ad, p);
      }
   }

   private void adviseItemClicked(ActionDescriptor ad, Event evt)
   {
      InfoCenterListener iel = getListener();
      if (iel != null) {
         Point p = new Point(evt.x, evt.y);
         iel.infocenterItemClicked(ad, p);
      }
   }

   /**
    * Notify the app that the UI has been shown.
    */
   private void adviseUIShown(ActionDescriptor ad, Event evt)
   {
      InfoCenterListener iel = getListener();
      if (iel != null) {
         adviseItemClicked(ad, evt); // Let the UI know where this has come from.
         m_adShown = ad; // Set this up for UIHide.
         iel.infocenterUIShown(ad);
      }
   }

   /**
    * Notify the app that the UI has been hidden.
    */
   void adviseUIHide()
   {
      InfoCenterListener iel = getListener();
      if (iel != null)
      {
         iel.infocenterUIHidden(m_adShown);  // Let the UI know what ActionDescriptor was sent in showUI().
         m_adShown = null;
      }
   }

   // Current ActionDescriptor that has UI shown for it.
   private ActionDescriptor m_adShown;

   private static final Color menuBackground = LotusColorPalette.color11;
   private static final Color panelBackground = LotusColorPalette.color9;

   private Component createPopupPanelUI(UICommanderAD ad) {
      Component c = m_context.getSelection().getComponent();

      // The wait cursor is shown on both this InfoCenter and the selection's component while the
      // UI is built. Every failure inside the build is caught, so the cursors below are always
      // restored. The cursor is restored to the default if there was none before.
      Cursor bsy = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
      Cursor curs = getCursor();
      setCursor(bsy);
      Cursor oldCursor = null;
      try {
         oldCursor = c.getCursor();
         c.setCursor(bsy);
      } catch (NullPointerException np) {}
      Component uic = null;
      try {
         UICommander uice = ad.getUICommander();
         uice.setSelection(m_context.getSelection());
         uice.setCommanderOwner(this);
         // The commander is kept in m_uic or m_quikPikUic so that closeUI() or removePopup() can
         // later destroy the UI it created.
         uic = uice.createUI(this, ad.getUIFilename());
         // set the panel behavior: 0 property, 1 command, 2 quick pick
         if (uic instanceof UIPanelSettableBehavior) {
            UIPanelSettableBehavior uibeh = (UIPanelSettableBehavior)uic;
            if (ad instanceof PropertyPanelAD) {
               uibeh.setPanelBehavior(0);
            } else if (ad instanceof CommandPanelAD) {
               uibeh.setPanelBehavior(1);
            } else if (ad instanceof QuickPickItemAD) {
               uibeh.setPanelBehavior(2);
            }
         }
         // save it for later
         if (ad instanceof PanelItemAD) m_uic = uice;
         else if (ad instanceof QuickPickItemAD) m_quikPikUic = uice;
      }
      catch (Exception except) {}
      if (curs != null)
         setCursor(curs);
      else setCursor(Cursor.getDefaultCursor());
      try {
         if (oldCursor != null)
            c.setCursor(oldCursor);
         else c.setCursor(Cursor.getDefaultCursor());
      } catch (NullPointerException np) {}
      return uic;
   }

   // simplest assumption, that we're in the thread group
   // we bear witness to here. This may fail for some uses.
   public ThreadGroup getThreadGroup()
   {
      return getInfoCenterThreadGroup();
   }

// ============================================================
// review
// ============================================================


private void removePopup() {
    if (m_uiComponent != null) {
        try {
            m_popupContainer.teardown(m_uiComponent);
            adviseUIHide();
        } catch (NullPointerException except) {
        } catch (Exception except) {
        }

    }
    try {
        // destroy the quick pick ui we allocated
        if (m_quikPikUic != null) {
            Component ui = m_uiComponent;
            // For a quick pick, the commander created the inner panel and QuickPickWindow only
            // wraps it, so the inner panel is what gets destroyed.
            if( m_uiComponent instanceof QuickPickWindow ) {
               QuickPickWindow qwui = (QuickPickWindow)m_uiComponent;
               Component ppui = qwui.getQuickPickPanel();
               ((DefaultUICommander)m_quikPikUic).destroyUI(ppui);
            } else {
               ((DefaultUICommander)m_quikPikUic).destroyUI(ui);
            }
        } // we allocated
    } catch ( ClassCastException c ){};
    m_quikPikUic = null;
    m_uiComponent = null;
    m_actionBar.finished();
}

   /**
    * Handle a new selection context from the infobus.
    * Type 1 asks for the current UI state, type 0 selects
    * (restoring a UI state if one is attached).
    */
   void selectionChanged(Object newValue)
   {
      if (!isInfoCenterEnabled()) return;
      if (newValue != null && newValue instanceof SelectionContext)
      {
         SelectionContext sc = (SelectionContext)newValue;
         // The applet is only looked up from the context when none is set yet. Once set, it stays
         // until a reset that removes listeners.
         if (getICApplet() == null)
         {
            Object app = DefaultCommander.findObjectWithInterface(sc.getContext(), "java.applet.Applet");
            if (app != null)
               setICApplet((Applet)app);
         }
         // Type 1 is a query, not a selection. The state of the open panel is written back into
         // the context: the saved action descriptor plus the folder page, or page 0 when the panel
         // has no pages. With no panel open, null is written. Nothing else changes.
         if (sc.getType() == SelectionContext.SC_SAVE_STATE)
         {
            // report the state of the panel currently shown
            UserInterfaceState uis = null;
            if (m_uiPanel != null)
            {
               int page = 0;
               try
               {
                  page = ((BongoUIPanel)m_uiPanel).getFolderPageNumber();
               }
               catch (ClassCastException e) {}
               catch (Exception e) {}
               uis = new UserInterfaceState(m_saveAD, page);
            }
            sc.setUserInterfaceState(uis);
            return;
         }
         if (sc.getType() == SelectionContext.SC_NEW_SELECTION)
         {
            UserInterfaceState uis = sc.getUserInterfaceState();
            if (uis == null)
            {
               // A plain selection without saved UI state goes through the coalescing queue.
               queueSelection(sc);
               return;
            }
            // restore the saved UI state right away
            setSelectionContext(sc);
            // A context carrying a UI state skips the queue. The context is set, the bar is shown
            // and the panel reopened at once. panelAction takes its popup position from this
            // InfoCenter's screen location, so the zeroed event fields here are not used for
            // placement.
            Event evt = new Event(null, 0L, Event.ACTION_EVENT, 0, 0, 0, 0);
            ActionDescriptor ad = uis.getActionDescriptor();
            showCurrentBar();
            becomeVisible();
            if (isVisible() && ad != null)
            {
               try
               {
                  panelAction((PanelItemAD)ad, evt, uis);
               }
               catch (ClassCastException e)
               {
                  Debug.println("InfoCenter.selectionChanged(): the UI state action descriptor was not a PanelItemAD");
               }
               catch (Exception e)
               {
                  Debug.println("InfoCenter.selectionChanged(): restore panelAction caught " + e);
               }
            }
            // The state is cleared after use, so delivering the same context again selects without
            // reopening the panel.
            sc.setUserInterfaceState(null);
         }
      }
   }

   // show ourselves when there is a selection context
   private void becomeVisible()
   {
      if (!isVisible())
      {
         // Becomes visible only while a selection context is set. The parent is asked to relayout
         // so the space is claimed.
         setVisible(m_context != null);
         adviseParent();
      }
   }

protected void hideInfoCenter( boolean removeListeners )
{
   // Hiding is a no-op when already hidden, so no reset happens then.
   if(!isVisible()) return;
   reset(removeListeners);
   setVisible(false);
   adviseParent(); // Make sure we don't waste space.
}

    private InfoCenterListener getListener()
    {
        InfoCenterListener iel = null;
      // A listener exists only when the current selection is a SelectionWithListener. Without one,
      // no shown, hidden or click notices are sent, and m_adShown stays null.
      if (getSelection() != null && getSelection() instanceof SelectionWithListener) {
          iel = ((SelectionWithListener)getSelection()).getInfoCenterListener();
      }
        return iel;
    }

   private void setCurrent( Object toggleItem )
   {
      // Holds SetCurrentLock so applying a context cannot interleave with setSelectionContext from
      // a reset or a restored UI state. A NullPointerException here means the selection left the
      // bus; it is swallowed and the InfoCenter keeps whatever state it reached.
      synchronized( SetCurrentLock){
         try {
            m_context = (SelectionContext)toggleItem;
            becomeVisible();    // ensure visible

            boolean clearCurrentState = true;
            // update UI
            if (m_uiPanel != null) {
               // An open panel survives a selection change only if the new action bar still
               // supports the saved descriptor. The action bar state is kept, and refreshed by
               // setState() below, when the panel survives or the bar did not need replacing.
               if (m_actionBar.isSupported(m_saveAD))
                  clearCurrentState = false;
               else
                  closeUI();
            }

            if (!m_actionBar.isCorrectBar())
               showCurrentBar();
            else
               clearCurrentState = false;
            // go to the UIC and tell what selection is current
            if (m_uic != null) {
               m_uic.setSelection(m_context.getSelection());
               m_uic.setCommanderOwner(this);
               if (m_uic != null)
                  m_uic.updateUI();
            }

            // Update the actionbar state when it was kept.
            if(!clearCurrentState)
               m_actionBar.setState();
         }
         catch (ClassCastException e){}
         catch (NullPointerException e){
            // selection was removed from infobus before gc could get it...
            // prevents a crash
         }
      }
   }

private void showCurrentBar()
{
   Selection selection = m_context.getSelection();
   if (selection != null)
   {
      ActionBarAD basicbarAD  = selection.getActionBarAD();
      m_actionBar.setTopLevelBar(basicbarAD);
      // Keyboard translation uses the action descriptor set of the LFCApplet found from the
      // selection. If none is found, the previous set stays.
      Object lfc = DefaultCommander.findObjectWithInterface(selection, "lotus.fc.LFCApplet");
      if(lfc != null)
      {
         ActionDescriptorSet result = ((LFCApplet)lfc).getActionDescriptorSet();
         m_translateTable.setActionDescriptorSet(result);
      }
      invalidate();               // invalidate parent window
      adviseParent();             // parent will relayout
   }
}


   private static Hashtable sm_cachedSharedAD = new Hashtable();

   public static synchronized ActionDescriptorSet getSharedActionDescriptorSet(Locale locale)
   {
      ActionDescriptorSet retVal = null;

      // Sets are cached per locale. A failed load is not cached, so the next call for that locale
      // retries. Missing resource bundles propagate as MissingResourceException.
      if(sm_cachedSharedAD.containsKey(locale))
      {
         retVal = (ActionDescriptorSet)sm_cachedSharedAD.get(locale);
      }
      else
      {
         ResourceBundle res = getICResourceBundle(locale);
         String resUrlPrefix = getICResourceBase(res);

         try
         {
            Class clazz = Class.forName("lotus.fc.ic.InfoCenter");
            InputStream is = clazz.getResourceAsStream("SharedActionDescriptors.properties");
            retVal = ActionDescriptorSet.loadActionDescriptorSet(is, res, resUrlPrefix, locale, null, true);
            sm_cachedSharedAD.put(locale, retVal);
         }
         catch(ClassNotFoundException eCNF)
         {
            retVal = null;
         }
         catch(IOException eIO)
         {
            retVal = null;
         }
      }
         return retVal;
      }

   static ResourceBundle getICResourceBundle(Locale locale) throws MissingResourceException
   {
      String baseName = "lotus.fc.ic.res.InfoCenterResources";
      ResourceBundle rb = null;

      try
      {
         // Falls back from the requested locale to the default locale, then to English. It throws
         // only if all three fail.
         rb = ResourceBundle.getBundle(baseName, locale);
      }
      catch(MissingResourceException eMRE1)
      {
         // couldn't load a resource bundle using the active locale - try the system's current locale
         try
         {
            rb = ResourceBundle.getBundle(baseName, Locale.getDefault());
         }
         catch (MissingResourceException eMRE2)
         {
            try
            {
               rb = ResourceBundle.getBundle(baseName, Locale.ENGLISH);
            }
            catch(MissingResourceException eMRE3)
            {
               // we've exhausted our options - we could not create any resource bundles
               throw new MissingResourceException("Could not load any resource bundles.", "lotus.fc.ic.InfoCenter", "");
            }
         }
      }
      return rb;
   }

   static String getICResourceBase(ResourceBundle rb)
   {
      String base = "res";
      String lang;

      try
      {
         lang = rb.getString("ui_language");
      }
      catch(MissingResourceException eMRE)
      {
         Debug.println("InfoCenter.getICResourceBase: ui_language key is missing in the bundle...");
         lang = "en";
      }

      // The base becomes "res/<lang>/", for example "res/fr/" for "fr", or "res/" when ui_language
      // is empty.
      if(lang.length() != 0)
         base+=("/"+lang);

      base+="/";  // tack on a trailing slash

      String retVal = null;

      Class clazz = null;
      try
      {
         clazz = Class.forName("lotus.fc.ic.InfoCenter");
      }
      catch(ClassNotFoundException eCNF)
      {
         Debug.println("InfoCenter.getICResourceBase: couldn't get our own class - something is really wrong!");
      }

      if(clazz != null)
      {
         String masterURL = null; // URL string for the master ".properties" file (for use with ActionDescriptorSet.loadActionDescriptorSet)
         int cutPoint = -1;

         // try the shared AD properties file first
         try
         {
            masterURL = clazz.getResource("SharedActionDescriptors.properties").toExternalForm();
            // The base is made relative to the folder holding the shared properties file, by
            // cutting the file name off its URL and appending the base. For example,
            // ".../lotus/fc/ic/SharedActionDescriptors.properties" becomes
            // ".../lotus/fc/ic/res/fr/".
            cutPoint = masterURL.lastIndexOf("SharedActionDescriptors.properties");
         }
         catch(Exception e)
         {
            // couldn't open the Action Descriptor properties..
         }

         if(masterURL == null)
         {
            // try the other resource bundle - one that should most likely exist in the InfoCenter
            try
            {
               String resourceName = "res/InfoCenterResources_en.properties";
               masterURL = clazz.getResource(resourceName).toExternalForm();
               cutPoint = masterURL.lastIndexOf(resourceName);
            }
            catch(Exception eNull)
            {
               // couldn't open either of the resources embedded with the InfoCenter,
               // so build the path from the codebase
                  String InfoCenterPackageName = Util.getPackageName("lotus.fc.ic.InfoCenter");
                // Last resort: the codebase of the current InfoCenter, plus the package name with
                // dots turned into slashes, plus the language base.
                InfoCenterPackageName = InfoCenterPackageName.replace('.', '/');
                  InfoCenterPackageName += "/"; // tack on a trailing slash

                URL codeBase = InfoCenter.getICCodeBase();
                return (codeBase.toExternalForm() + InfoCenterPackageName+base /* precalculated (lang code) */);
            }
         }

         if(masterURL != null)
         {
            retVal = masterURL.substring(0, cutPoint)+base;
         }
      }
      return retVal;
   }

    public Frame getFrame()
    {
        return Util.getFrame(this);
    }

    public void addBubbleHelp(Component c, String s)
    {
    }

    public void removeBubbleHelp(Component c)
    {
    }

    public void showStatus(String s)
    {
        if(m_message != null)
            m_message.showStatusMessage(s);
    }

    // implement EventTranslator

    public boolean translateEvent(EventObject obj)
    {
      boolean bHandled = false;
      // Only key events are translated; any other event is reported as not handled.
      if(obj instanceof KeyEvent)
      {
         KeyEvent evt = (KeyEvent)obj;
         if(m_translateTable.handleKeyEvent(evt))
         {
            bHandled = true;
         }
      }

      return bHandled;
    }

    public void setTranslationTableData(java.util.ResourceBundle props, java.net.URL docURL)
    {
        m_translateTable.setData(props, docURL);
    }

    private DesktopMessageService m_message;
    private ServicesAdaptor m_services;
    private EventTranslatorTable m_translateTable = new EventTranslatorTable(this);
    private EventTranslatorDataItem m_eventTranslatorDataItem;
    public static final String LABEL_FONT_PROPERTYNAME = "LabelFont";
    public static final String CATEGORY_FONT_PROPERTYNAME = "CategoryFont";
    public static final String MENUITEM_FONT_PROPERTYNAME = "MenuFont";
    public static final String STD_FONT_PROPERTYNAME = "StdFont";
    public static final String PANELTEXT_FONT_PROPERTYNAME = "PanelTextFont";
    public static final String PANELTAB_FONT_PROPERTYNAME = "PanelTabFont";
    public static final String PANELSELECT_FONT_PROPERTYNAME = "PanelSelectFont";


    void sendFocusToSelectionComponent() {
      try {
         // Focus moves only when context, selection and component are all present; otherwise
         // nothing happens.
         if (m_context == null) return;
         Selection sel = m_context.getSelection();
         if (sel == null) return;
         Component nxt = sel.getComponent();
         if (nxt == null) return;
         nxt.requestFocus();
      } catch (Exception e) {
      }
   }

   private static Hashtable sm_fontProperties = new Hashtable(7);

   static Font getFontSetting(String propertyname)
   {
      Font propertyFont = null;

      // Fonts are cached by property name only, with the UI locale in effect at first lookup.
      // Later locale changes do not affect cached fonts. A null result is not cached and is
      // retried.
      if(sm_fontProperties.containsKey(propertyname))
          propertyFont = (Font)sm_fontProperties.get(propertyname);
      else
      {
         String fontSetting = null;
         try
         {
            fontSetting = getICResourceBundle(getICUILocale()).getString(propertyname);
         }
         catch(Exception eGeneral)
         {
            // leave font setting as null at this point
         }

         propertyFont = FontProperties.parseFontProperties(fontSetting);

         if(propertyFont != null)
          sm_fontProperties.put(propertyname, propertyFont);
      }

      return propertyFont;
   }

} // class

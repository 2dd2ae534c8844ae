/*
 * Abstract applet that hosts child applets, each wrapped in a stub kept in one LFCAppletContext.
 * After doing its own start, stop or destroy, it passes the same step to every stub in index
 * order. Children are added or replaced through setAppletDescription. connectContainedApplet
 * registers the applet with the context, hands it to the subclass's AWT container hook, shares the
 * info bus object, runs init, starts it if this applet is already active, and then relays out the
 * container. A debug parameter turns on thread dumps after each of these steps.
 */
package lotus.fc;

import java.applet.Applet;

import lotus.util.Debug;

public abstract class AppletEmbedder extends LFCApplet {

  /**
   * The single context for all children; it is given this embedder, and every lookup goes through
   * getContainedAppletsContext.
   */
  private LFCAppletContext  m_appletContext = new LFCAppletContext( this );

  public void init() 
  {
      // The debug flag is read before the base init runs, so any dump triggered from there already
      // sees it.
      setDebugMode();
      super.init();
  }

  public void start()
  {
      super.start();
      // Children are started only after this applet's own start has finished.
      if (areThereContainedApplets()) {
         LFCAppletContext appletContext = getContainedAppletsContext();
         int czStubs = appletContext.numberOfLFCAppletStubs();
         for ( int x = 0 ; x < czStubs ; x++ ) {
             appletContext.getLFCAppletStub(x).startApplet();
         }
      }
      debugDumpThreads(START_TITLE);
  }

  public void stop()
  {
      super.stop();
      LFCAppletContext appletContext = getContainedAppletsContext();
      if (areThereContainedApplets()) {
         for ( int x = 0 ; x < appletContext.numberOfLFCAppletStubs() ; x++ ) {
             appletContext.getLFCAppletStub(x).stopApplet();
         }
      }
      debugDumpThreads(STOP_TITLE);
  }

  public void destroy()
  {
      super.destroy();
      LFCAppletContext appletContext = getContainedAppletsContext();
      if (areThereContainedApplets()) {
         int czStubs = appletContext.numberOfLFCAppletStubs();
         for ( int x = 0 ; x < czStubs ; x++ ) {
             appletContext.getLFCAppletStub(x).destroyApplet();
         }
      }
      debugDumpThreads(DESTROY_TITLE);
  }


   public void setAppletDescription(int stubIndex, AppletDescription desc)
                  throws IndexOutOfBoundsException,
                         InstantiationException,
                         IllegalAccessException,
                         ClassCastException
   {
       int lastStub = getContainedAppletsContext().numberOfLFCAppletStubs();

       // Indexes at or past the end may only append. With 3 stubs, index 3 connects a new child
       // and index 5 throws; a negative index is passed on to addApplet. An index inside the range
       // replaces the existing child.
       if (!areThereContainedApplets() || stubIndex >= lastStub) {
           if (stubIndex >= 0 && stubIndex != m_appletContext.numberOfLFCAppletStubs()) {
             throw new IndexOutOfBoundsException();
           }
           connectContainedApplet( stubIndex,
                                   desc.getApplet(),
                                   desc.getPropertyBag() );
       } else {
           replaceContainedApplet( stubIndex, 
                                   desc.getApplet(), 
                                   desc.getPropertyBag() );
       }
   }


   public AppletDescription getAppletDescription(int stubIndex)
   {
       AppletDescription desc = null;

       LFCAppletContext appletContext = getContainedAppletsContext();

       // Returns null when there are no children or the index is past the end.
       if (areThereContainedApplets() && stubIndex < appletContext.numberOfLFCAppletStubs()) {
           LFCAppletStub stub = appletContext.getLFCAppletStub(stubIndex);
           Applet applet = stub.getApplet();
           // The description wraps the live child applet itself, and setPropertyBag(PropertyBag)
           // stores the stub's bag object directly rather than copying it.
           desc = new AppletDescription(applet);
           desc.setPropertyBag(stub.getPropertyBag());
       }
       return desc;
   }


  public Applet getContainedApplet( int index ) {
    return m_appletContext.getLFCAppletStub( index ).getApplet();
  }

  public Applet getContainedAppletByName( String name ) {
    if( name == null )
      return null;

    // Only the search name is trimmed. Each child's "name" parameter is compared ignoring case,
    // and the first match in index order is returned.
    final String trimmedName = name.trim();
    final int     czStubs    = getNumberOfContainedApplets();
 
    for( int x = 0; x < czStubs; x++ ) {
      final Applet applet = getContainedApplet( x );
      if( trimmedName.equalsIgnoreCase( applet.getParameter( "name" ) ) )
	return applet;
    }
 
    return null;
  }

  public int getNumberOfContainedApplets() {
    return getContainedAppletsContext().numberOfLFCAppletStubs();
  }

  protected boolean isAppletContained(Applet otherApplet) {
    if (areThereContainedApplets()) {
      LFCAppletContext appletContext = getContainedAppletsContext();
      for (int x = 0; x < appletContext.numberOfLFCAppletStubs(); x++) {
        Applet a = appletContext.getLFCAppletStub( x ).getApplet();
        // Uses equals, so any match the applet's equals accepts counts, not just the same
        // instance.
        if (otherApplet.equals( a ))
          return true;
      }
      return false;
    }
    else {
      return false;
    }
  }


  protected void replaceContainedApplet(int stubIndex,
                                        Applet newApplet,
                                        PropertyBag propBag ) 
                 throws IndexOutOfBoundsException
  {
    LFCAppletContext appletContext = getContainedAppletsContext();
    LFCAppletStub    appletStub    = appletContext.getLFCAppletStub(stubIndex);
    // The old child is stopped, taken out of the AWT container and removed from the context before
    // its replacement is connected at the same index.
    appletStub.stopApplet();

    removeContainedAppletFromAWTContainer( stubIndex, appletStub.getApplet() );
    appletContext.removeLFCAppletStub( stubIndex );

    connectContainedApplet( stubIndex, newApplet, propBag );
  }


  protected void connectContainedApplet( int stubIndex, Applet newApplet, PropertyBag propBag ) 
                 throws IndexOutOfBoundsException
  {
    LFCAppletContext appletContext = getContainedAppletsContext();
    
    // addApplet may settle on a different index than the one asked for, and every later step uses
    // the index it returns.
    stubIndex = appletContext.addApplet( stubIndex, newApplet, propBag );

    addContainedAppletToAWTContainer( stubIndex, newApplet );
 
    if( newApplet instanceof LFCApplet ) {
      // Hands the embedder's info bus object to LFCApplet children under the same key, so nested
      // applets share one bus.
      final Object infoBus = getNamedObject( "%LotusInfoCenterBus%" );
      if( infoBus != null ) {
	( (LFCApplet)newApplet ).putNamedObject( "%LotusInfoCenterBus%", infoBus );
      }
    }

      // init always runs before any start, and the child is started only when the embedder is
      // already active; otherwise the next start() of the embedder starts it.
      newApplet.init();

      if (isActive())   // only calls start() if we are already running
      {
          // look the stub up again by the index addApplet returned
          LFCAppletStub stub = getContainedAppletsContext().getLFCAppletStub(stubIndex);
          stub.startApplet();

          // In debug mode the child is stopped and started once more before the thread dump.
          if (m_debugMode)
          {     // exercise for proof of correct operation
              stub.stopApplet();
              stub.startApplet();
              debugDumpThreads(CONNECT_TITLE);
          }
      }

    // lay out the container again with the new applet
    newApplet.invalidate();
    // Invalidating the new applet and then validating the container forces a fresh layout that
    // includes it.
    validateAWTContainer();
  }

  protected boolean areThereContainedApplets()
  {
    int czApplets = getNumberOfContainedApplets();
    if (czApplets <= 0) {
      return false;
    }
    return true;
  }


   protected LFCAppletContext getContainedAppletsContext() 
   { 
         return m_appletContext; 
   }

   abstract protected void addContainedAppletToAWTContainer(int index, Applet applet);
   abstract protected void removeContainedAppletFromAWTContainer(int index, Applet applet);
   abstract protected void validateAWTContainer();

   /**
    * Set only in setDebugMode, and true only when the debug parameter equals "true", ignoring
    * case.
    */
   private boolean        m_debugMode = false;
   private void setDebugMode()
   {
       String param = getParameter(sm_strings[DEBUGPARAM_NAME]);
       if (param != null)
           m_debugMode = param.equalsIgnoreCase(sm_strings[DEBUGPARAM_VALUE]);
   }


   /**
    * Entries 0 to 4 are thread dump titles selected by the *_TITLE constants; entries 5 and 6 are
    * the debug parameter's name and the value that turns it on.
    */
   private static final String sm_strings[] = {
       "AppletEmbedder (unknown)",       // 0
       "AppletEmbedder.destroy",         // 1
       "AppletEmbedder.connectContainedApplet",  // 2
       "AppletEmbedder.start",           // 3
       "AppletEmbedder.stop",            // 4
       "AppletEmbedderDebugMode",        // 5
       "true" };                         // 6
    
   private final static int UNKNOWN_TITLE          = 0;
   private final static int DESTROY_TITLE          = 1;
   private final static int CONNECT_TITLE          = 2;
   private final static int START_TITLE            = 3;
   private final static int STOP_TITLE             = 4;
   /**
    * Caps the title lookup so an out-of-range index falls back to the unknown title rather than
    * reaching the parameter strings.
    */
   private final static int LAST_TITLE             = STOP_TITLE;

   private final static int DEBUGPARAM_NAME        = 5;
   private final static int DEBUGPARAM_VALUE       = 6;

   private void debugDumpThreads(int dwTitle)
   {
       if (m_debugMode)
       {
           // Saves the global println flag, forces it on for the dump, then restores it, so output
           // elsewhere is unchanged.
           boolean fPrintEnabled = Debug.getPrintlnEnabled();
           Debug.setPrintlnEnabled(true);
           Debug.showAllThreads(dwTitle <= LAST_TITLE ? sm_strings[dwTitle] : sm_strings[UNKNOWN_TITLE]);
           Debug.setPrintlnEnabled(fPrintEnabled);
       }
   }

}

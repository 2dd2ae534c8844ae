package lotus.fc;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

/**
 * Implements an HTML applet stub as used by a web browser. AppletStub interface 
 * implements requests from the contained applet to the outside world. It provides 
 * the applet with access to applet specific parameters attached as PropertyBag 
 * attributes and more generic information such as code and document base 
 * locations and the appletContext.
 */ 
class LFCAppletStub implements AppletStub {
	
	/**
	 * Implementation of the appletResize method. NO-OP.
	 *@param width the new width Size requested by applet
	 *@param height the new height Size requested by applet
	 */
	public void appletResize(int width, int height)
	{
		// do nothing
	}						  
	
	/**
	 * Implementation of AppletStub.getAppletContext().
	 *
	 *@return AppletContext in which this contained applet is running
	 */	
	public AppletContext getAppletContext() {
		// Null until setApplet() has run.
		return(m_appletContext);
	}						  
	
	/**
	 * Returns the code base of this applet's container.
	 *
	 * @return code base of the applet
	 */
	public URL getCodeBase() 
	{
		return (getContainer().getCodeBase());						  
	}
  
	/**
	 * Returns the URL of the document containing this applet's container.
	 *
	 * @return URL of the document containing this applet
	 */
	public URL getDocumentBase() 
	{
		return (getContainer().getDocumentBase());						  
	}
  
	/**
	 * Returns the applet parameter associated with the given name.
     * 
	 * @param name the name of the parameter required
	 * @return value of the parameter with the given <code>name</code>
	 */
	public String getParameter(String name) 	{
		
		String temp = null;
		
		try{
			// A null name throws here and is caught below, so this method returns null rather than
			// throwing.
			String newName = name.trim();
			
			// First check to see if its property container has a value for it
			//
			if (m_appletPropertyBag != null)
				temp = m_appletPropertyBag.getProperty(newName);
			
			// A value that is empty or only whitespace counts as missing and falls through to the
			// container lookup.
			if ((temp != null) && (temp.trim().length() > 0))	{
				return temp;
			} 
			
			// Otherwise ask the container, using the applet's name as a prefix.
			//
			if (newName.equalsIgnoreCase("name")) {
				// The applet's own getParameter comes back to this stub, so no name is set.
				temp = null;
			} else {
				// do the getContainer() dynamically. We wont know the name of the page
				// until it is eventually stored/loaded.
				LFCApplet parentApplet = getContainer();
				String myAppletName = m_associatedApplet.getParameter("name");
				if (myAppletName != null)	{
					temp = parentApplet.getParameter(myAppletName + "." + newName);
				}
			}
			
		} catch (NullPointerException npe) {
		    // do nothing and return null 
		    temp = null;
		}
		return temp;
	}						  

	/**
	* State of the contained Applet, true between start and stop.
	*
	*@return boolean True if the contained applet is active.
	*/
	public boolean isActive()
	{
	return (m_isActive);
	}
	/**
	* Has this stub been marked as our own LFC applet.
	*
	* @return boolean True if the associated applet is an LFC applet.
	*/
	public boolean isLFCApplet()
	{
			return (m_associatedApplet instanceof LFCApplet);
	}

	/**
	 * Convert the contained applet to a local type for easier message handling
	 * @return LFCApplet The contained applet
	 */
	public LFCApplet getLFCApplet()
			throws java.lang.ClassCastException
	{
		if (!isLFCApplet()) {
			throw (new java.lang.ClassCastException());
		}

		return ((LFCApplet)m_associatedApplet);
	}

	/**
	 * Returns the contained applet.
	 * @return gets the contained applet, can be null.
	 */
	public Applet getApplet()
	{
		return (m_associatedApplet);
	}


	/**
	 * Because of the bootstrapping process need to make some changes in the
	 * applet container while the AppletStub itself exists, so provide a setter
	 * method. Note that m_appletPropertyBag can be null during the bootstrap
	 * process.
	 * 
	 * @param impl The appletContext
	 * @param applet The applet to associate with this stub
	 * @param appletPropertyBag The property bag of the applet.
	 */
	public void	setApplet(LFCAppletContext impl, Applet applet, PropertyBag appletPropertyBag)					
	{
		m_associatedApplet = applet;
		m_appletContext = impl;
		m_appletPropertyBag = appletPropertyBag;
		// The stub must point at this object before the container link below, because the applet
		// may query the stub during setContained.
		m_associatedApplet.setStub(this);

		// check to see if this is the type that expects the 
		// contained call as well.

		try {
			// getLFCApplet() throws ClassCastException for plain applets; that is the signal to
			// skip linking, not an error.
			LFCApplet exteriorApplet = this.getLFCApplet();
			exteriorApplet.setContained(this.getContainer());
		} catch (ClassCastException cce) {
			// not an LFC applet, nothing to link
		}
	}

			
	/**
	 * Returns the container of the applet context.
	 * @return AppletEmbedder The container
	 */
	public AppletEmbedder getContainer()
	{
		// get the applet container
		return (m_appletContext.getContainer());
	}

 
	public void 		setPropertyBag(PropertyBag p)
	{ m_appletPropertyBag = p; }    

				
	public PropertyBag	getPropertyBag()
	{ return (m_appletPropertyBag); }	
	
	
	/**
     * Calls the contained applet's init() method if defined
     */
	public void	initApplet()
	{
		Applet a = getApplet();
		if (a != null) {
			a.init();
			// init() does not make the applet active; only startApplet() sets the flag.
			m_isActive = false;
		}
	}
	
	/**
     * Calls the contained applet's start() method if defined
     */
	public void	startApplet()
	{
		Applet a = getApplet();
		if (a != null) {
			// Set before start() so the applet sees itself active while it is starting.
			m_isActive = true;
			a.start();
		}
	}
	
	/**
     * Calls the contained applet's stop() method if defined
     */
	public void	stopApplet()
	{
		Applet a = getApplet();
		if (a != null) {
			a.stop();
			m_isActive = false;
		}
	}
	
	/**
     * Calls the contained applet's destroy() method if defined
     */
	public void	destroyApplet()
	{
		Applet a = getApplet();
		if (a != null) {
			a.destroy();		
			m_isActive = false;
		}
	}
	
	/**
	 * Link to the next AppletStub in a chain of Stubs.
	 *
	 * @return LFCAppletStub The next AppletStub in the list
	 */
	public LFCAppletStub	getNext()
	{ return (m_next); }
			
	/**
	 * Set the stub link to to point to the next AppletStub in a chain of Stubs.
	 * 
	 * @param next The next AppletStub in the list
	 */
	public void	setNext(LFCAppletStub next)
	{ m_next = next; }			
	
	//
	//*** Private Class Variables ***
	//

	private Applet m_associatedApplet;
	
	private LFCAppletContext m_appletContext;

	private PropertyBag m_appletPropertyBag;

	private boolean m_isActive = false;
	
	private LFCAppletStub m_next;

} /* end class */

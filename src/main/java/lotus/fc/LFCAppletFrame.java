package lotus.fc;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/** 
 * A container frame for LFC applets.  This utility encasulates an applet within a frame so that it 
 * runs as a stand-alone program.
 * 
 * <p>
 * Basically this class inherits capabilities from a java.awt.Frame. It is enhanced to be an AppletStub so 
 * that the contained applet can load images and retrieve applet parameters. The frame also acts as an 
 * AppletContext for the applets it holds. 
 * <p>
 * The main entry point reads its settings from the command line, in this order: 
 * code base path, document base path, applet class name and an optional frame title.
 * 
 * <p>
 * Limitations.
 * <ul>
 * <li> Cannot track a contained applet's size change requests.
 * <li> Does not implement any 'wait' time, it is assumes that all contained
 *      applets complete their <code>init</code> method quickly
 *      and return.
 * </ul>
 */
class LFCAppletFrame extends Frame implements AppletStub, AppletContext
{
	private Applet appletContainer;
	private LFCApplet containedApplet;
	private Vector applets = new Vector();
	private LFCApplet sourceApplet;

	private URL codeBase;
	private URL documentBase;
	private String className;
	private Frame mainWindow;
	private HashMap streams = new HashMap();
	
    /**
     * The application entry point
     */
	public static void main(String[] args) 
	{
		LFCAppletFrame frame = null;
		// The security manager is installed before any applet class is loaded, so the contained
		// applet runs under it from its first line.
		System.setSecurityManager(new StubSecurityManager());
		String appletTitle = "LFCAppletFrame";
		// Only the title is optional; args[0] to args[2] are read unchecked, so fewer than three
		// arguments throws ArrayIndexOutOfBoundsException.
		if (args.length > 3) {
			appletTitle = args[3];
		}
		   
		URL codeBase = null;
		try {
			// A malformed path only prints a stack trace and leaves codeBase null; the applet is
			// still launched with that null base.
			codeBase = new URL("file", "", -1, args[0]);
		} catch (MalformedURLException e) {e.printStackTrace();}

		URL documentBase = null;
		try {
			documentBase = new URL("file", "", -1, args[1]);
		} catch (MalformedURLException e) {e.printStackTrace();}
	
		// A null return here, when the container class cannot be created, makes the next line
		// throw NullPointerException.
		frame = LFCAppletFrame.launchAppletInFrame(codeBase, documentBase, args[2], appletTitle);
		
		// Only the frame started from main is its own mainWindow, so only closing it exits the VM;
		// frames opened from a running applet just dispose.
		frame.mainWindow = frame;

    }

	/*
	 * Start up a copy of a running applet in a frame.
	 * 
	 * The new applet is loaded from the source applet's code base using
	 * the source applet's class name, and the source applet's persistent
	 * data is copied into it.
     * @param source The running applet
	 * 
	 */
	public static LFCAppletFrame launchAppletInFrame(LFCApplet source)
	{
		LFCAppletFrame frame = null;

		String className = source.getClass().getName();
		
		URL documentBase = null;
		try {
			 // The document base becomes a file named "dummy.html" resolved against the source's
			 // document base, so relative lookups resolve in the same directory.
			 documentBase = new URL(source.getDocumentBase(), "dummy.html");
		} catch (MalformedURLException e) {e.printStackTrace();}
		
		// If the container cannot be created this returns null and the frame.containedApplet
		// access below throws.
		frame = launchAppletInFrame(source.getCodeBase(), documentBase, className, "Lotus eSuite Applet");

		// load up the correct contained applet and set it state from the source applet.
		copyPersistentData(source, frame.containedApplet);

		// Keeping the source lets the window-close handler copy the edited state back into it.
		frame.sourceApplet = source;
		
 		return frame;
	}

	/**
	 * Create a new LFCAppletFrame and applet to contain it.
	 *
	 * @param codeBase The codeBase of the applet
	 * @param documentBase The documentBase of the applet
	 * @param className The class name within the codeBase
	 * @param appletTitle the titlte for the frame that loads this applet.
	 * @return the new frame, or null if the applet container could not be created
	 */
	public static LFCAppletFrame launchAppletInFrame(URL codeBase, URL documentBase, String className, String appletTitle)
	{
		LFCAppletFrame frame = null;
		AppletContainer container = null;
		// Fixed startup size of 640 by 300, applied after pack() so it overrides the packed size.
		Dimension sz = new Dimension(640, 300);
		
		try {
			// The container is loaded by name and built through its no-argument constructor; any
			// failure is printed and yields null rather than an exception.
			Class appletClass = Class.forName("lotus.fc.AppletContainer");
			container = (AppletContainer)appletClass.newInstance();
		} catch (ClassNotFoundException e) {
			System.out.println(e);
			return null;
		} catch (InstantiationException ie) {
			System.out.println(ie);
			return null;
		} catch (IllegalAccessException iae) {
			System.out.println(iae);
			return null;
		}
		
		// Create the frame that holds the applet
		frame = new LFCAppletFrame(appletTitle);
		frame.codeBase = codeBase;
		frame.documentBase = documentBase;
		frame.className = className;
		frame.appletContainer = container;
		// The container must be in the list before init() so that getApplets() can find it while
		// it initialises.
		frame.applets.addElement(container);
		// The stub is set before init() because the container reads its parameters and bases
		// through the stub during init.
		container.setStub(frame);
		
		// Add the container to the frame
		frame.add("Center", container);

		// force the container to init and start itself,
		// normally this would be handled by all container 
		// applets.
		container.init();
		container.start();
			
		// Read after init() and start(), since the container creates its contained applets only
		// then; the cast fails if applet 0 is not an LFCApplet.
		frame.containedApplet = (LFCApplet)container.getContainedApplet(0);
		frame.pack();
		frame.resize(sz);
		
		frame.show();
 		
 		return frame;
	}
	
	
	/**
	 * For the given source applet and destination applet
	 * write the persistent data from the source applet
	 * and read it into the destination applet.  Note no assumption can be
	 * made regarding the FileContentType that matches.
	 * 
	 * @param sourceApplet The running applet
	 * @param destApplet LFC Applet to get content from container
	 */
	static void copyPersistentData(java.applet.Applet sourceApplet, java.applet.Applet destApplet)
	{
		byte[] data = null;
		
		// Nothing is copied unless the source is Persistable, and only into a Persistable
		// destination; a null FileContentType selects the applet's private format on both sides.
		if (sourceApplet instanceof Persistable) {
			// initiate a store of the current state with the container
			ByteArrayOutputStream bostream = new ByteArrayOutputStream();
			DataOutputStream dostream = new DataOutputStream(bostream); 
			((Persistable)sourceApplet).writeDocument(dostream, null);
			
			data = bostream.toByteArray();
		}
		
		// now read it into the destination applet.
		
		if ((data != null) && (destApplet instanceof Persistable)) {
			ByteArrayInputStream bistream = new ByteArrayInputStream(data);
			DataInputStream distream = new DataInputStream(bistream); 
			((Persistable)destApplet).readDocument(distream, null);
		}
	}
	
	public LFCAppletFrame(String title)
	{
	    super(title);
	    marimba.util.CloseBox.add(this);
	}
	
	/**
	   * Handles events; specifically overriding WINDOW_DESTROY to allow the
	   * application to quit when the main window is closed.
	   */
	public boolean handleEvent(Event event)
	{
	    if (event.id == Event.WINDOW_DESTROY && event.target == this)
	    {
	    	// Copy the data back from this applet container into the original one
	    	if (sourceApplet != null) {
				// Copying runs in the reverse direction to the launch, so edits made in this frame
				// reach the original applet before the frame is disposed.
				copyPersistentData(containedApplet, sourceApplet);
				// should cause the source applet to update itself.
				sourceApplet.repaint();
	    	}
			
			// the applets leave the InfoBus before their frame goes
			appletContainer.stop();
			appletContainer.destroy();
	        this.dispose();
	
	        if (event.target == mainWindow) {
	        	// only Exit when this frame is exiting.
	            System.exit(0);
	        }
	        return true;
	    }
	    else
	    {
	        return super.handleEvent(event);
	    }
	}
	

	/**
	 * Dummy implementation.
	 * 
	 * @return boolean True;
	 */
	public boolean isActive() {
		return (true);
	}

	/**
	 * Returns the document base of the contained applet.
	 * 
	 * @return URL The document base
	 */
	public URL getDocumentBase() {
		return this.documentBase;
	}

	/**
	 * Returns the code base of the contained applet.
	 * 
	 * @return URL The code base
	 */
	public URL getCodeBase() {
		return this.codeBase;
	}

	/**
	 * Supplies the fixed parameters the applet container needs to load
	 * the single applet of this frame as "applet_0"; any other parameter
	 * is read from the system property of the same name.
	 * 
	 * @param name Name of the parameter to return
	 */
	public String	getParameter(String name)
	{
		// These fixed answers make the container lay out exactly one applet, applet_0, named
		// "applet1", with the given smartmaster.
		if (name.equals("ICLocation")) {
			return ("Bottom");
		} else if (name.equals("layout")) {
			return ("TopToBottom");
		} else if (name.equals("applet_0")) {
			return (this.className);
		} else if (name.equals("name_0")) {
			return ("applet1"); // matches primary
		} else if (name.equalsIgnoreCase("applet1.smartmaster")) {
			return ("buttons.mas"); // matches primary
		}
		
		// Any other parameter may be given as a system property, e.g. -Dapplet1.Series1=1,2,3
		return (System.getProperty(name));
	}
	
	/**
	 * Gets the applet context so that when this applet finds another 
	 * applet via getApplet().getAppletContext() it gets us.
	 *
	 * @return AppletContext The AppletContext for the applet
	 */
	public AppletContext getAppletContext() {
		return (this);
	}
	
	/**
	 * Called by applet to indicate its new preferred size.
	 * Dummy implementation.
	 *
	 * @param width The new width 
	 * @param height The new height
	 */
	public void appletResize(int width, int height)
	{
	}
	
	/**
	 * Creates an audio clip.
	 * Dummy implementation.
	 *
	 * @param url  The location of the audio clip.
	 * @return An audio clip.
	 */
	public AudioClip getAudioClip(URL url) {
		return (null);
	}	
	
	/**
	 * Returns an image.
	 *
	 * @param url  The location of the image.
	 * @return The image at the specified URL.
	 */
	public Image getImage(URL url)
	{
		return (Toolkit.getDefaultToolkit().getImage(url));
	}	
	
	/**
	 * Dummy implementation. In browser an applet can find other applets.
	 *
	 * @param name The name of the applet to search for within container
	 * @return The named applet or null if not found
	 */
	public Applet	getApplet(String name)
	{
		return (null);
	}
	
	/**
	 * Return an emumeration of all the applets within an context.
	 */
	public Enumeration	getApplets()
	{
		// return all the applets.
		return (applets.elements());
	}
	
	/**
	* Request that a specified URL be shown in a browser context.
	* Our standalone version does not do anything here. 
	*
	* @param url The URL to display
	*/
	public void showDocument(URL url)
	{
	}

	/**
	* Request that a specified URL be shown in a browser context.
	* Our standalone version does not do anything here. 
	*
	* @param url The URL to display
	* @param target Where to display it.
	*/
	public void showDocument(URL url, String target)
	{
	}
	
	/**
	* Shows the message string in the applet's status bar.
	* Dummy implemenetation.
	*
	* @param s The message to display
	*/
	public void showStatus(String s)
	{
	}

	/**
	 * Keeps a stream under a key for the applets of this context.
	 */
	public void setStream(String key, InputStream stream)
	{
		if (stream == null) {
			streams.remove(key);
		} else {
			streams.put(key, stream);
		}
	}

	public InputStream getStream(String key)
	{
		return ((InputStream)streams.get(key));
	}

	public Iterator getStreamKeys()
	{
		return (streams.keySet().iterator());
	}

}

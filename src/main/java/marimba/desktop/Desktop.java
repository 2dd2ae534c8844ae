package marimba.desktop;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;

/**
 * This class provides the base class for integrating an application into
 * the desktop environment.
 * <p>Applications use the Desktop class to integrate themselves into the user's
 * desktop. This is typically done through the addShortcut(), addTaskIcon() and
 * showURL() methods. The registerService() method allows outside applications
 * to communicate with your application using the DDE protocol.
 * <p>Determine support for the aforementioned methods using the supports()
 * method.
 *
 * @see marimba.desktop.WindowsDesktop
 */
public class Desktop {
	/* Status codes for getDialupStatus() and verifyServerConfig */
	public static final int DIALUP_OK = 0;
	public static final int DIALUP_NO_USERNAME = 1;
	public static final int DIALUP_NO_PASSWORD = 2;
	public static final int DIALUP_SERVER_UNKNOWN = 3;
	public static final int DIALUP_SERVER_ERROR = 4;

	/* Network status codes */
	public static final int NETWORK_DISCONNECTED = 0;
	public static final int NETWORK_CONNECTING = 1;
	public static final int NETWORK_AUTHENTICATING = 2;
	public static final int NETWORK_AUTHENTICATED = 3;
	public static final int NETWORK_WAITING = 4;
	public static final int NETWORK_CONNECTED = 5;
	public static final int NETWORK_CONNECT_ERROR = 6;
	public static final int NETWORK_AUTHENTICATION_ERROR = 7;


	/**
	 * Operating system does not support the getDriveType method
	 */
	public static final int DRIVE_INVALID = 0;
	/**
	 * Drive designates a remote (network) drive
	 */
	public static final int DRIVE_REMOTE = 1;
	/**
	 * Drive designates a CD-ROM drive
	 */
	public static final int DRIVE_CDROM = 2;
	/**
	 * Drive designates a removable (floppy) drive
	 */
	public static final int DRIVE_REMOVABLE = 3;
	/**
	 * Drive designates a fixed (hard-disk) drive
	 */
	public static final int DRIVE_FIXED = 4;


	/**
	 * Desktop Shortcuts feature.
	 */
	public static final int SHORTCUTS = 0;
	/**
	 * Desktop Menu Shortcut support. Supplies addMenuShortcut(), removeMenuShortcut, and clearMenuShortcuts() methods.
	 */
	public static final int MENUSHORTCUTS = 1;
	/**
	 * Desktop Task Icon feature.
	 */
	public static final int TASKICONS = 2;
	/**
	 * The indicator for Desktop showURL supports.
	 */
	public static final int SHOWURL = 3;
	/**
	 * The indicator for the Desktop Service feature, for example, registerService().
	 */
	public static final int SERVICES = 4;
	/**
	 * The indicator for the Desktop Clipboard feature, for example, setClipboard()
	 * and getClipboard().
	 */
	public static final int CLIPBOARD = 5;
	/**
	 * The indicator for the Desktop Dialup feature, for example, getDialupServers().
	 */
	public static final int DIALUPNET = 6;

	// an exception string for dialup events
	protected static String ex = null;

	// ID's for OS specific code
	public static final int OS_UNKNOWN		= -1;
	/**
	 * getOSString never assigns OS_WIN31 or OS_GENERIC_UNIX.
	 */
	public static final int OS_WIN95		= 0;
	public static final int OS_WINNT		= 1;
	public static final int OS_SOLARIS		= 2;
	public static final int OS_MACOS		= 3;
	public static final int OS_JAVAOS		= 4;
	public static final int OS_WIN31		= 5;
	public static final int OS_GENERIC_UNIX	= 6;

	/**
	 * Starts as OS_UNKNOWN and is set only by getOSString. getOSID calls that first when osString
	 * is still null.
	 */
	static int osID = -1;
	static String osString;
	/**
	 * Set to true only for "Windows NT" and "Windows 95".
	 */
	static boolean PC = false;
	static Desktop theDesktop = null;
	static String dialupServer = null;
	/**
	 * Clipboard contents are held per instance; the base class does not reach a native clipboard.
	 */
	Object clipObject;

	/**
	 * Subclasses override this to set up native support. Returning false makes getDesktop fall
	 * back to a plain Desktop.
	 */
	protected boolean init() {
		return true;
	}

	/**
	 * Ensures osID and osString are computed before any instance is used.
	 */
	protected Desktop() { getOSString(); }

	/**
	 * Brings the window specified by class and/or title to the top of the Z order and
	 * activates it.
	 *
	 * @param	wildCard        A pattern to match against window titles.  If the title to
	 * match against is unknown, wildCard also matches against class names.
	 *
	 * @return	true if the window was found, false if no window was found.
	 */
	public boolean showWindow(String wildCard) { return true; }

	/**
	 * Reports if the specified windows is currently shown, minimized or hidden.
	 *
	 * @param	wildCard        A pattern to match against window titles.  If the title to
	 * match against is unknown, wildCard also matches against class names.
	 *
	 * @return	true if the window was found, false if no window was found.
	 */
	public boolean isIconic(String wildCard) { return false; }

	/**
	 * Allows a specialized desktop to negotiate its features and support. Use this
	 * method to determine if you want to perform certain functions.
	 *
	 * @param	feature		one of the feature constants, such as SHORTCUTS, TASKICONS,
	 * SHOWURL or SERVICES.
	 * @return true if the feature is supported.
	 */
	public boolean supports(int feature) { return false; }

	/**
	 * Adds a menu item to the Programs menu of the user's desktop.
	 *
	 * @param	groupLabel	Name of the submenu off of the Programs menu.
	 * @param	label		menu Item: title of the new menu item.
	 * @param	cmd     invocation command for the new application; arguments are
	 *			0-based, and start with '$'.  That is, first argument is "$0".
	 * @param	keyword         description or special keyword(s) for use with
	 *			windows searching.
	 * @param	iconURL         URL of an icon for your application.
	 * @return	true if the menu item was successfully added.
	 */
	public boolean addMenuShortcut(String groupLabel,
					String label,
					String cmd,
					String keyword,
					String iconURL) {
		// The base desktop has no menu support, so every such call reports failure.
		return false;
	}

	/**
	 * Adds a shortcut to the user's desktop.
	 *
	 * @return	true if the shortcut was successfully added.
	 */
	public boolean addShortcut(String groupLabel,
				   String label,
				   String cmd,
				   String keyword) {
		return false;
	}


	/**
	 * Removes a menu item from the Programs menu of the user's desktop.
	 *
	 * @param   group			the menu group to delete from
	 * @param   menuLabel		the menu label to delete
	 * @return	true if the menu item was successfully removed.
	 */
	public boolean removeMenuShortcut(String group, String menuLabel) {
		return false;
	}

	/**
	 * Clears all menu items from a group off the Programs menu of the user's desktop.
	 *
	 * @param   group			the menu group to delete
	 * @return	true if the menu items were successfully deleted.
	 */
	public boolean clearMenuShortcuts(String group) {
		return false;
	}

	/**
	 * Creates a task bar icon on the user's desktop. User events on the task bar icon
	 * are delegated to an event handler.
	 *
	 * @param	id   A unique numerical ID for this task bar icon
	 * @param	name    A name for this task bar icon
	 * @param	description  A description for this task bar icon
	 * @param	cb   The handler that receives the events of this task bar icon
	 * @return	true if the icon was appropriately created.
	 */
	public boolean addTaskIcon(int id,
					String name,
					String description,
					TaskIconHandler cb) {
		// Same as the five-argument form with no icon URL.
		return addTaskIcon(id, name, description, null, cb);
	}

	public boolean addTaskIcon(int id,
					String name,
					String description,
					String iconURL,
					TaskIconHandler cb) {

		return false;
	}

	/** Changes a task bar icon on the user's desktop.
	 *
	 * @param	id        The numeric ID for this task icon.
	 * @param	toolTip   The string displayed as the tooltip
	 * @param	message   The message for this task icon
	 */
	public boolean changeTaskIcon(int id, String toolTip, String message) {
		return false;
	}

	/**
	 * Removes a task bar icon on the user's desktop.
	 *
	 * @param	logoID  the numeric ID used when creating an addTaskIcon.
	 * @return	true if the task icon was removed successfully.
	 */
	public boolean deleteTaskIcon(int logoID) {
		return false;
	}

	/**
	 * Launches a native web browser, with the specified URL.
	 *
	 * @param	url     the URL that the browser will open on startup.
	 * @return	true if the URL was loaded into the default web browser.
	 */
	boolean showNativeURL(String urlStr) {
		return false;
	}

	public boolean showURL(String urlStr) {
		if (urlStr != null) {
			if (urlStr.startsWith("tuner:")) {
				// tuner protocol also accepted
				urlStr = new StringBuffer("http:").append(urlStr.substring(6)).toString();
			}

			// With a security manager installed it must be a DesktopSecurity; any other manager
			// makes every call throw SecurityException. Without a manager no check is made.
			SecurityManager s = System.getSecurityManager();
			if (s != null) {
				try {
					((DesktopSecurity)s).checkURL(urlStr);
				} catch (ClassCastException cce) {
					// the security manager cannot check URLs
					throw new SecurityException("Invalid URL");
				}
			}
			// A null string returns false without any check.
			return showNativeURL(urlStr);
		}
		return false;
	}

	/**
	 * Launches a native web browser, with the specified URL.
	 *
	 * @param	url     the URL that the browser will open on startup.
	 * @return	true if the URL was loaded into the default web browser.
	 */
	public boolean showURL(URL url) {
		if (url != null && showURL(url.toExternalForm()))
			return true;
		else
			return false;
	}

	/**
	 * Registers a new DDE service. DDE requests are sent to the specified
	 * serviceName, with msgType as the DDE command name.
	 *
	 * @param	serviceName     name of the DDE service.
	 * @param	topic   name of the DDE conversation.
	 * @param	cb callback established by the registrar which receives all
	 * service requests.
	 */
	public boolean registerService(String serviceName,
					String topic,
					ServiceHandler cb) {
		return false;
	}

	/**
	 * Unregisters a DDE Service.
	 *
	 * @param	serviceName	the name of the DDE service.
	 * @return	true iff service was successfully removed.
	 */
	public boolean unRegisterService(String serviceName) {
		return false;
	}

	/**
	 * Send a DDE message to an external service.
	 *
	 * @param	serviceName	the DDE service name
	 * @param	msgType	the DDE message type
	 * @param	msg Comma delimited String containing args to DDE message
	 * @return	true iff service was found and DDE message was sent successfully.
	 */
	public boolean sendToService(String serviceName,
					String msgType,
					String msg) {
		return false;
	}

	/**
	 * Pastes text onto the desktop clipboard.
	 */
	public void setClipboard(Object o) {
		// No type check; any object is kept and returned as is by getClipboard.
		clipObject = o;
	}

	/**
	 * Retrieves text from desktop clipboard.
	 */
	public Object getClipboard() {
		return clipObject;
	}

	/**
	 * Retrieves the names of the configured dialup servers.
	 *
	 * @return	an array containing names of dialup servers.
	 */
	public String[] getDialupServers() {
		return null;
	}

	/**
	 * Checks the configuration of a dialup server.
	 *
	 * @param	server   the name of the dialup server to check.
	 * @return	one of the DIALUP_ status codes.
	 */
	public int verifyServerConfig(String server) {
		// The base class reports a server error for any name.
		return DIALUP_SERVER_ERROR;
	}


	/**
	 * Selects a dialup server to be used for dialing.
	 *
	 * @param	server		the name of the dialup server to use
	 * @return	true iff the server name can be set.
	 */
	public boolean setDialupServer(String server) {
		// Stored statically, so it is shared by all Desktop instances. The name is not validated.
		dialupServer = server;
		return true;
	}

	/**
	 * Retrieves the name of the dialup server used for dialing the LAN.
	 *
	 * @return	the name of the dialup server in use.
	 */
	public String getDialupServer() {
		return dialupServer;
	}

	/**
	 * Sets the idle timeout period for hang-up when there is no activity.
	 *
	 * @param	seconds		number of seconds before hang-up
	 * @return	true unless the interval failed to be set.
	 */
	public boolean setIdleTimeout(int seconds) {
		return false;
	}

 /** Configures a dialup server profile using the name given.
	* @param serverName	The name that will represent the new dialup server profile.
	* This name must be unique and will appear in the dialup server list.
	* @return		This returns true if the server was built successfully.
	*/

	public boolean configureServer(String serverName) {
		return false;
	}


	/**
	 * Sets the user name and password to be used for authorization to a dialup server.
	 *
	 * @param	server name of dialup server for this entry
	 * @param	user name used for connection to the server
	 * @param	password used for connection to the server
	 * @return	true if this entry is successfully added or updated
	 */
	public boolean configureUser(String server, String username, String password) {
		return false;
	}

	/**
	 * Get the dialup username.
	 *
	 * @param    server Name of the dialup server.
	 * @return   String username.
	 */
	public String getDialupUser(String server) { return null; }

	/**
	 * Get the dialup password.
	 *
	 * @param    server name of the dialup server.
	 * @return     String password.
	 */
	public String getDialupPassword(String server) { return null; }


	/** Sets a dialup Watcher.
	 *  This watcher is notified of important status changes and events.
	 */
	public void setDialupWatcher(DialupWatcher dw) {
	};





	/** Gets the current dialup status */

	public int getDialupStatus() {
		// The base class always reports DIALUP_OK.
		return DIALUP_OK;
	}


	/** Get the telephone number associated with the default server
	 *  Returns NULL if there is an error.
	 */
	public String getDialupPhoneNumber(String server) {
		return null;
	}

	/** Makes the abort command available to the user.
	 * This command knows how to abort the dialup.
	 */

	public void abortDialup() {
	};



	/**
	 * Enables network access by using dialup and/or LAN/WAN dialup in the absence of
	 * networking support.
	 *
	 * @return	true unless the network cannot be made to connect at this time.
	 */
	public boolean EnableNetwork(NetWatcher watcher) {
		// The base class assumes the network is already available and ignores the watcher.
		return true;
	}

	/**
	 * Disables network access. If the network was enabled by calling EnableNetwork(),
	 * this hangups the network immediately, regardless of use.
	 */
	public void DisableNetwork() {
		// by default do nothing
	}

	/**
	 * Returns an ID for the current OS.
	 */
	public static int getOSID() {
		if (osString == null)
			getOSString();
		return osID;
	}

	/**
	 * Returns a String representing the current OS.
	 */
	public static String getOSString() {
		if (osString != null) {
			return osString;
		} else {
			String newOSString = System.getProperty("os.name");

			// Names are matched exactly. Any other os.name prints a warning and gives OS_UNKNOWN.
			if (newOSString.equals("Solaris")) {
				osID = OS_SOLARIS;
			} else if (newOSString.equals ("Windows NT")) {
				osID = OS_WINNT;
				PC = true;
			} else if (newOSString.equals("Windows 95")) {
				osID = OS_WIN95;
				PC = true;
			} else if (newOSString.equalsIgnoreCase("macos") ||
				   newOSString.equalsIgnoreCase("Mac OS")) {
				// Both Mac spellings become "MacOS", so getDesktop looks for MacOSDesktop.
				newOSString = "MacOS";
				osID = OS_MACOS;
			} else if(newOSString.equalsIgnoreCase("JavaOS")) {
				newOSString = "JavaOS";
				osID = OS_JAVAOS;
			} else {
				System.out.println("WARNING: Your operating system is unfamiliar. OS = " + newOSString);
				osID = OS_UNKNOWN;
			}

			// Only the first word is kept. For example, "Windows NT" becomes "Windows", and
			// getDesktop then loads WindowsDesktop.
			int spind = newOSString.indexOf(' ');
			if (spind != -1)
				newOSString = newOSString.substring(0, spind);

			osString =  (newOSString);
			return osString;
		}
	}

	/**
	 * Returns a list of the logical drive names.
	 *
	 * @return	a String[] containing filenames of the logical drives.
	 */
	public String[] getLogicalDrives() {
		return null;
	}

	/**
	 * Return the type of the specified logical drive.
	 *
	 * @param	driveName the name of the drive.
	 * @return	one of the DRIVE_ constants
	 */
	public int getDriveType(String driveName) {
		return DRIVE_INVALID;
	}

	/**
	 * Adds a data array to the MD5 hash.
	 *
	 * @param	data  the data array.
	 * @param	offset  the index in data array at which to start hashing.
	 * @param	state  computing state.
	 *      state[0]:  0 to start MD5 computation,
	 * >0 to continue MD5 computation
	 *      state[1]:  digest output as a 4 element array of integers
	 *      (optional if state[0] = 0)
	 * @return	true if the data was successfully added.
	 */
	public boolean MD5Add(byte[] data, int offset, int state[]) {
		return (false);
	}


	public static Desktop getDesktop() {

		if (theDesktop != null) {
			return theDesktop;
		}

		try {
			// The class name comes from the OS string. For example, "Solaris" gives
			// marimba.desktop.SolarisDesktop.
			Class  theClass = Class.forName("marimba.desktop." + getOSString()+"Desktop");
			
			theDesktop = (Desktop) theClass.newInstance();
			// When init fails, the subclass instance is discarded and replaced by the base class.
			if (theDesktop.init()) {
				return theDesktop;
			} else {
				theDesktop = new Desktop();
				return theDesktop;
			}

		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | IllegalArgumentException e)	 {
				
			// When the class cannot be found or created, theDesktop is still null here and the
			// base class is used. An instance already assigned when the exception was thrown is
			// kept.
			if (theDesktop == null) {
				theDesktop = new Desktop();
			}

		}

		return theDesktop;
	}

	public void dispose(){}
	public void redirectOutput(PrintStream pS){}
	/*
	 * Hides a file. The base implementation just returns true.
	 */
	public boolean hide(File file) {
		// The base class reports success without changing the file.
		return true;
	}
}

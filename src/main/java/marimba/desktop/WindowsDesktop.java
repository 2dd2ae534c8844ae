/*
 * Wraps a native library to give Java code access to the Windows desktop: task bar icons, menu and
 * desktop shortcuts, DDE services, the clipboard, drives, window state and dialup networking. Most
 * public methods first call checkSecurity. They then either call a native method directly or queue
 * a request on the MenuServer. A background thread named Icon Notifier is started lazily. It runs
 * run(), which creates the native message window and then loops in processMessages. iconNotify,
 * ddeInvoke and handleClipboardChanged pass incoming events on to registered handlers or to the
 * clipboard counter. Dialup work goes to a WindowsDialupThread created by EnableNetwork, which
 * reports states back through networkStateChanged.
 */
package marimba.desktop;

import java.io.File;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.StringTokenizer;

import marimba.util.ThreadUtil;

/**
 * WindowsDesktop implements the Desktop API for Windows.
 *
 */
class WindowsDesktop extends Desktop implements Runnable, NetWatcher {

    /**
     * Capacity of the two parallel icon arrays; addHandler refuses new ids once nHandlers reaches
     * it.
     */
    int						maxHandlers = 10;
    /**
     * Count of slots ever used in the icon arrays; freed slots stay counted and are reused by
     * addHandler.
     */
    int						nHandlers;
    /**
     * -1 means unset, so a new WindowsDialupThread keeps its own default; otherwise passed to each
     * new dialup thread and forwarded by setIdleTimeout.
     */
    int						idleTimeout = -1;
    /**
     * iconHandlerIds[i] and iconHandlers[i] form one entry; a removed entry holds id 0 and a null
     * handler.
     */
    int[] 					iconHandlerIds = new int[maxHandlers];
    TaskIconHandler[] 		iconHandlers = new TaskIconHandler[maxHandlers];
    /**
     * Maps a DDE service name to the ServiceHandler that ddeInvoke calls.
     */
    Hashtable				serviceHandlers = new Hashtable();
    /**
     * Runs run(); started by whichever of addTaskIcon, setClipboard or getClipboard first finds it
     * null.
     */
    Thread					iconThread;
    MDDEServer 				mddeServer;
    WindowsDialupThread 	dialupThread;
    NetWatcher				watcher;
    int						notifyHandler;
    int						currentId = -1;
    /**
     * Counts clipboard changes reported to handleClipboardChanged plus each local setClipboard;
     * lastVersion is the version whose content is cached in clipObject.
     */
    int						clipVersion;
    int						lastVersion = -1;
    MenuServer				menuServer = new MenuServer(this);
    DialupWatcher 			dialupWatcher;
    /**
     * Set by createMessageWindow and waited on by waitForMessageWindow, both under this object's
     * monitor.
     */
    boolean					messageWindowCreated = false;

    /**
     * Saved when the class loads so redirectOutput(null) can restore the streams that were in
     * place before any redirection.
     */
    static PrintStream		stdOut = System.out;
    static PrintStream		stdErr = System.err;

    /**
     * Redirect standard output and error to the given stream, or
     * restore the original streams if it is null.
     */
    public void redirectOutput(PrintStream stream) {
		if (stream != null) {
			System.setOut(stream);
			System.setErr(stream);
			return;
		}
		System.setOut(stdOut);
		System.setErr(stdErr);
    }

    /**
     * Any Throwable from loading the marimba library, such as UnsatisfiedLinkError, is caught and
     * reported as false instead of propagating.
     */
    protected boolean init() {
        try {
            Runtime.getRuntime().loadLibrary("marimba");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    private native static boolean loadRas();

    private native boolean isExplorerShell();
    private native boolean addIcon(int id, String tip, String path, String hint);
    private native boolean changeIcon(int id, String tip, String path);
    private native boolean deleteIcon(int id);
    native void processMessages();
    private native int createNotifyHandler();
    private native void deleteNotifyHandler();
    synchronized native boolean addMenuShortcut_n(String menu, String item, String cmd, String args, String hint);
    synchronized native boolean addShortcut_n(String name, String path, String loc, String args);
    private native boolean removeMenuShortcut_n(String menu, String item);
    native boolean clearMenuShortcuts_n(String menu);
    private synchronized native boolean showURL_n(String url);
    native boolean registerDDEService(String service, String topic);
    native boolean unRegisterDDEService(String service);
    native boolean sendDDEMessage(String service, String topic, String item);
    private native void setClipboardText_n(String text);
    private native byte[] getClipboardText_n();
    native void runMDDE();
    native void initMDDE();
    private native int getNumberOfDrives();
    private native String getDriveAt(int driveIndex);
    private native int getDriveType_n(String drive);
    private native boolean showWindow_n(String title);
    private native boolean isIconic_n(String title);

    /**
     * Events for ids that were never registered or have been removed are dropped.
     */
    private void iconNotify(int id, String msg) {
		TaskIconHandler handler = getHandler(id);
		if (handler != null) {
	    	handler.iconNotify(id, msg);
		}
    }

    /**
     * Splits a DDE message on whitespace into a command and arguments. Example: "open a b" gives
     * command "open" and args {"a","b"}, while "open" with no space gives args null. Messages for
     * an unregistered service are ignored.
     */
    private void ddeInvoke(String service, String message) {
		ServiceHandler handler = (ServiceHandler)(serviceHandlers.get(service));
		if (handler != null) {
			int spaceIndex = message.indexOf(' ');
			if (spaceIndex == -1) {
				handler.invoke(message, null);
				return;
			}
			else {
				StringTokenizer st = new StringTokenizer (message);
				int tokenCount = st.countTokens();
				String command = st.nextToken();
				// One token is the command, so the array holds the rest; "open " with a trailing
				// space yields an empty array, not null.
				String[] args = new String[tokenCount-1];
				int i=0;
				while (st.hasMoreElements()) {
					args[i++] = st.nextToken();
				}
				handler.invoke (command, args);
			}
		}
    }

    /**
     * Refuses an id already present, reuses the first freed slot the scan reaches, and otherwise
     * appends; returns false once all maxHandlers slots are in use.
     */
    private boolean addHandler(int id, TaskIconHandler handler) {
		for (int i=0; i<nHandlers; i++) {
			if (iconHandlerIds[i] == id) {
				return false;
			}
			if (iconHandlers[i] == null) {
				iconHandlers[i] = handler;
			    iconHandlerIds[i] = id;
				return true;
			}
		}
		if (nHandlers == maxHandlers) {
			return false;
		}
		iconHandlerIds[nHandlers] = id;
		iconHandlers[nHandlers] = handler;
		nHandlers++;
		return true;
    }

    /**
     * Frees every slot holding id but leaves nHandlers unchanged so the slot can be reused; the
     * result is true whether or not id was found.
     */
    private boolean removeHandler(int id) {
		for (int i=0; i<nHandlers; i++) {
			if (iconHandlerIds[i] == id) {
				iconHandlers[i] = null;
			    iconHandlerIds[i] = 0;
			}
		}
		return true;
    }

    private TaskIconHandler getHandler(int id) {
		for (int i=0; i<nHandlers; i++) {
			if (iconHandlerIds[i] == id) {
				return iconHandlers[i];
			}
		}
		return null;
    }

    /**
     * Both loadRas and WindowsDialupThread.load must succeed; the second is not tried when the
     * first fails.
     */
    private boolean dialupAvailable() 
    {
       if (!loadRas() || !WindowsDialupThread.load())
       {
          return false;
       }

       return true;
    }

    /**
     * Check if a desktop feature is supported.
     */
    public boolean supports(int feature) {
		// Features 0 to 2 depend on isExplorerShell and 6 on the dialup libraries loading; 3 to 5
		// are reported as supported and any other value as not.
		switch (feature) {
		case 0:
		case 1:
		case 2:
			return isExplorerShell();
		case 3:
		case 4:
			return true;
		case 5:
			return true;
		case 6:
			return dialupAvailable();
		default:
			return false;
		}
    }

    public boolean showWindow(String title) {
       return showWindow_n(title);
    }

    public boolean isIconic(String title) {
       return isIconic_n(title);
    }

    /**
     * Blocks until the icon thread has created the message window; an interrupt ends the wait
     * early, possibly before the window exists.
     */
    private synchronized void waitForMessageWindow() {
		try {
		    while (!messageWindowCreated)
				wait();
		} catch (InterruptedException e) {
	    	// we don't care if we wake up early
		}
    }

    /**
     * Synchronized with waitForMessageWindow so setting the flag and notifying cannot fall between
     * that method's check and its wait.
     */
    private synchronized void createMessageWindow() {
		createNotifyHandler();
		messageWindowCreated = true;
		notify();
    }

    /**
     * The message window must exist before processMessages starts, and addTaskIcon waits on that
     * through waitForMessageWindow.
     */
    public void run() {
		createMessageWindow();

		processMessages();
    }

    /**
     * Releases the native notify handler and aborts any dialup connection in progress.
     */
    public void dispose() {
		if (notifyHandler > 0) {
		    deleteNotifyHandler();
		}
		if (dialupThread != null) {
	  		dialupThread.abortConnection();
		}
    }

    /**
     * A security manager can veto desktop calls; one that is not a DesktopSecurity causes a
     * SecurityException rather than being let through.
     */
    private void checkSecurity() {
		SecurityManager sm = System.getSecurityManager();
		if (sm != null) {
		    try {
				DesktopSecurity ds = (DesktopSecurity)sm;
				ds.checkDesktopMethod();
		    } catch (ClassCastException e) {
				throw new SecurityException("Invalid ClassLoader");
		    }
		}
    }

    /**
     * Add a menu shortcut item.
     */
    public synchronized boolean addMenuShortcut(String menu, String item, String cmd, String args, String desc) {
        checkSecurity();
		// Queued for the MenuServer instead of done here, so true means only that the request was
		// queued.
		menuServer.addRequest(new MenuRequest(menu, item, cmd, args, desc, true));
		return true;
    }

    /**
     * Add a shortcut item.
     */
    public synchronized boolean addShortcut(String label, String cmd, String args, String desc) {
        checkSecurity();
		// Same queue as addMenuShortcut; a null item and the false flag mark a plain shortcut
		// instead of a menu entry.
		menuServer.addRequest(new MenuRequest(label, null, cmd, args, desc, false));
		return true;
    }

    /**
     * Remove a menu shortcut item.
     */
    public boolean removeMenuShortcut(String menu, String item) {
        checkSecurity();
		// Unlike adding and clearing, removal calls native code directly and returns its result.
		return removeMenuShortcut_n(menu, item);
    }

    /**
     * Clear all shortcut items for a given menu.
     */
    public boolean clearMenuShortcuts(String menu) {
        checkSecurity();
		menuServer.addRequest(new ClearMenuRequest(menu));
		return true;
    }

    /**
     * Add a task bar icon.  An application can support up to 10
     * task bar icons.  When the icon is clicked, the icon handler
     * will be invoked.
     */
    public synchronized boolean addTaskIcon(int id, String icon, String tip, String hint, TaskIconHandler handler) {
        checkSecurity();
		// The handler is registered before the icon is created so that events arriving at once
		// find it, and it is unregistered if the native call fails.
		if (addHandler(id, handler)) {
			if (icon != null) {
				// Forward slashes in the icon path become the platform separator.
				icon = icon.replace('/', File.separatorChar);
			}
			if (iconThread == null) {
				iconThread = ThreadUtil.forkSystem("Icon Notifier", this);
			}
			// Native icons need the message window owned by the icon thread, so this waits for it,
			// including on the call that just started the thread.
			waitForMessageWindow();
			if (addIcon(id, tip, icon, hint) == false) {
				removeHandler(id);
			    return false;
			}
			return true;
		}
		return false;
    }

    /**
     * Change the task bar icon and tip associated with id.
     */
    public synchronized boolean changeTaskIcon(int id, String icon, String tip) {
        checkSecurity();
		if (icon != null) {
			icon = icon.replace('/', File.separatorChar);
		}
		return changeIcon(id, tip, icon);
    }

    /**
     * Delete a task bar icon.
     */
    public synchronized boolean deleteTaskIcon(int id) {
        checkSecurity();
		// removeHandler returns true, so the result depends only on the native deleteIcon.
		if (removeHandler(id)) {
	    	if (deleteIcon(id) == true) {
				return true;
			}
		}
		return false;
    }

    /**
     * Creates and starts the MDDE server on first use by URL display or any DDE call; later calls
     * reuse it.
     */
    private void startMDDE() {
		if (mddeServer == null) {
	    	mddeServer = new MDDEServer(this);
	    	mddeServer.start();
	   		mddeServer.init();
		}
    }

    synchronized boolean showNativeURL(String url) {
    	startMDDE();
    	return showURL_n(url);
    }

    /**
     * Register a DDE service.  Returns true if the service could be
     * registered.
     */
    public synchronized boolean registerService(String service, String topic, ServiceHandler handler) {
        checkSecurity();
		startMDDE();
		// The handler goes into the map before native registration and is removed again if
		// registration fails.
		serviceHandlers.put(service, handler);
		if (registerDDEService(service, topic) == false) {
	    	serviceHandlers.remove(service);
		    return false;
		}
		return true;
    }

    /**
     * UnRegister a DDE service.  Returns true if the service could be
     * unregistered.
     */
    public synchronized boolean unRegisterService(String service) {
        checkSecurity();
		startMDDE();
		return unRegisterDDEService(service);
    }

    /**
     * Send a DDE message.  Returns true if the message could be
     * sent.
     */
    public boolean sendToService(String service, String topic, String message) {
        checkSecurity();
		startMDDE();
		return sendDDEMessage(service, topic, message);
    }

    /**
     * The first change wakes incrementClipVersion, which blocks while clipVersion is still 0.
     */
    private synchronized void handleClipboardChanged() {
    	clipVersion++;
    	if (clipVersion == 1) {
			// wake up incrementClipVersion, which waits for the first change
			notify();
		}
    }

    /**
     * Waits until at least one change has been counted, then bumps the version. Example:
     * clipVersion 1 becomes 2, setClipboard records 2 as lastVersion, and the next getClipboard
     * returns the cached object without a native read.
     */
    private synchronized void incrementClipVersion() {
		while (clipVersion == 0) {
			try {
				wait();
	    	} catch (InterruptedException ex) {}
		}
		++clipVersion;
    }

    /**
     * Starts the icon thread so change events can arrive, stores the object through Desktop, and
     * marks the cache current; only String values are written to the system clipboard.
     */
    public void setClipboard(Object obj) {
		if (iconThread == null) {
			iconThread = ThreadUtil.forkSystem("Icon Notifier", this);
		}
		super.setClipboard(obj);
		incrementClipVersion();
		lastVersion = clipVersion;
		if (obj instanceof String) {
			String str = (String)obj;
			setClipboardText_n(str);
		}
    }

    public Object getClipboard() {
		if (iconThread == null) {
			iconThread = ThreadUtil.forkSystem("Icon Notifier", this);
		}
		// The system text is reread only when the version has moved since the last read or set; a
		// null native result leaves the previous clipObject in place.
		if (clipVersion != lastVersion) {
			lastVersion = clipVersion;
			byte[] data = getClipboardText_n();
			if (data != null) {
				// Decodes the bytes with the platform default charset.
				clipObject = new String(data, 0, data.length);
			}
		}
		return clipObject;
    }

    /**
     * Get an array of dialup servers
     */
    public String[] getDialupServers() {
	checkSecurity();
        // Returns null both when dialup is unavailable and when no servers exist, never an empty
        // array.
        if (dialupAvailable() == false) {
	    return null;
        }
	int nServers = WindowsDialupThread.getNumberOfServers();
	if (nServers == 0) {
	    return null;
	}
	String[] servers = new String[nServers];
	for (int i=0; i<servers.length; i++) {
	    servers[i] = WindowsDialupThread.getServerFromIndex(i);
	}
	return servers;
    }

    /**
     * Verify the configuration of the server.
     */
    public int verifyServerConfig(String server)
    {
	    checkSecurity();
        if (dialupAvailable() == false) {
	        // 3 is returned when the dialup libraries cannot be loaded; every other code comes
	        // from native code.
	        return 3;
        }
	    return WindowsDialupThread.verifyServerConfig_n(server);
    }

    /**
     * Set system dialup server.
     */
    public boolean setDialupServer(String server) {
		checkSecurity();
		return super.setDialupServer(server);
    }

    /**
     * Get system dialup server.
     */
    public String getDialupServer() {
		checkSecurity();
		// Reads the same static Desktop.dialupServer that EnableNetwork and configureUser use.
		return Desktop.dialupServer;
    }

    /**
     * Set an idle timeout.  The timeout is measured in milliseconds. If the timeout
     * expires without users, the dialup connection is closed.
     */
    public boolean setIdleTimeout(int timeout) {
		checkSecurity();
		// Stored even without a dialup thread so the next thread created by EnableNetwork receives
		// it.
		idleTimeout = timeout;
		if (dialupThread != null) {
		    dialupThread.setIdleTimeout(idleTimeout);
		}
		return false;
	}

    /**
     * Configure a dialup server.
     *
     * @returns true if the server could be configured
     */
    public boolean configureServer(String server) {
		checkSecurity();
		if (dialupAvailable() == true) {
		    return WindowsDialupThread.configureServer(server);
		}
		return false;
    }

    /**
     * Configure a dialup user.
     *
     * @returns true if the user could be configured
     */
    public boolean configureUser(String server, String user, String passwd) {
		checkSecurity();
		if (dialupAvailable() == true) {
		    if (server == null) {
				// server = null for the default server
                server = Desktop.dialupServer;
            }
            return WindowsDialupThread.configureUser(server, user, passwd);
        }
		return false;
    }

    /**
     * Fetch a dialup user name.
     *
     * @returns user name, or null if dialup is not available
     */
    public String getDialupUser(String server) {
	checkSecurity();
	if (dialupAvailable() == true) {
	    return WindowsDialupThread.getDialupUser(server);
	}
	return null;
    }

    /**
     * Fetch a dialup user password.
     *
     * @returns user password, or null if dialup is not available
     */
    public String getDialupPassword(String server) {
		checkSecurity();
		if (dialupAvailable() == true) {
	        return WindowsDialupThread.getDialupPassword(server);
		}
		return null;
    }

    void handleStateChange(int state) {
		if (dialupThread != null) {
		    dialupThread.handleStateChange(state);
		}
    }

    /**
     * Forwards the state to the watcher given to EnableNetwork, then wakes EnableNetwork, which
     * waits on this object for the dialup state to settle.
     */
    public synchronized void networkStateChanged(int state) {
		if (watcher != null) {
	    	watcher.networkStateChanged(state);
		}
		notifyAll();
	}

    public synchronized void setDialupWatcher(DialupWatcher watcher) {
		dialupWatcher = watcher;
    }

    public int getDialupStatus() {
		return WindowsDialupThread.getDialupStatus();
    }
    
    public String getDialupPhoneNumber(String server) {
		return WindowsDialupThread.getDialupPhoneNumber(server);
	}
    
    /**
     * Abort a pending dialup.
     */
    public void abortDialup() {
		if (dialupThread != null) {
			dialupThread.abortConnection();
		}
    }    
    
    /**
     * Blocks until dialing ends. With no dialup server set, it drops any old dialup thread and
     * returns true. Otherwise it asks the dialup thread to connect and rechecks after each wake
     * until the state is 5 (true) or 0 or 6 (false).
     */
    public synchronized boolean EnableNetwork(NetWatcher watcher) {
		// this watcher is told about network state changes
		this.watcher = watcher;
		if (Desktop.dialupServer == null) {
			if (dialupThread != null) {
		   		dialupThread = null;
			}
			return true;
		}
		
		if (dialupAvailable() == false) {
			return false;
		}

		if (dialupThread == null) {
			// Created once and reused. This desktop is both its owner and its NetWatcher, so state
			// changes reach networkStateChanged and wake the wait below.
			dialupThread = new WindowsDialupThread(this, Desktop.dialupServer, this, idleTimeout);
		}
		dialupThread.startConnection(Desktop.dialupServer);
		while (true) {
			int state = dialupThread.getState();
			switch (state) {
		    case 5:
			return true;
		    case 0:
		    case 6:
			return false;
		    default:
			try {
			    wait();
			} catch (InterruptedException e) {}
			break;
			}
		}
    }

    /**
     * Only drops the users; when the dialup thread is in its idle wait, it disconnects after the
     * idle timeout passes with no new user.
     */
    public synchronized void DisableNetwork() {
		if (dialupThread != null) {
			dialupThread.stopConnection();
		}
    }

    public String[] getLogicalDrives() {
		int nDrives = getNumberOfDrives();
		// Returns null rather than an empty array when there are no drives.
		if (nDrives == 0) {
			return null;
		}
		String[] drives = new String[nDrives];
		for (int i=0; i<drives.length; i++) {
			drives[i] = getDriveAt(i);
		}
		return drives;
    }

    public int getDriveType(String drive) {
		return getDriveType_n(drive);
	}

    public native boolean MD5Add(byte[] data, int len, int[] buffer);

	native boolean hide_n(String path);

	public boolean hide(File f)
	{
		// Relative Files are resolved against the current directory before being passed to native
		// code.
		return hide_n(f.getAbsolutePath());
	}    
}

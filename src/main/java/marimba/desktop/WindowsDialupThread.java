/*
 * Keeps a dialup connection that is shared by the callers counted in nUsers. startConnection adds
 * a user and wakes the worker thread. That thread's run loop dials with connectToServer and
 * reports each state through handleStateChange to the NetWatcher. It then holds the line in
 * doIdleWait until no users remain for idleTimeout milliseconds. While dialing, a shared Timer
 * calls tick to poll getDialupStatus and forward status changes to the desktop's DialupWatcher.
 * Shared state changes under this object's monitor, and waiters are woken with notifyAll.
 */
package marimba.desktop;

import marimba.util.ThreadUtil;
import marimba.util.Timer;
import marimba.util.TimerClient;

/**
 * WindowsDialupThread connects and maintains connections to dialup
 * networks.
 *
 */
class WindowsDialupThread implements Runnable, TimerClient {

	static final boolean debug = false;

    /**
     * 5 means connected, as checked against IsConnected(server); 0 is set after a disconnect,
     * abort or failed dial.
     */
    int                currentState = 0;
    /**
     * Number of outstanding startConnection calls; stopConnection resets it to 0, and so does
     * finding a connection to another server.
     */
    int                nUsers;
    boolean            disconnectWhenIdle = false;
    int                idleTimeout = 60*1000;
    String             server;
    Thread             thread;
    WindowsDesktop     dt;
    NetWatcher         watcher;
	/**
	 * One Timer shared by all instances, created on the first dial that has a DialupWatcher.
	 */
	static Timer	   timer = null;
	int		           lastStatus;
    /**
     * 0 means not tried, 1 loaded and -1 failed; load caches the outcome, so a failed library is
     * never retried.
     */
    static int         loaded = 0;

    static native int getNumberOfServers();
    static native String getServerFromIndex(int serverIndex);
    static native int verifyServerConfig_n(String server);

    static native boolean configureServer(String server);
    static native boolean configureUser(String server, String user, String passwd);
    static native String getDialupUser(String server);
    static native String getDialupPassword(String server);
    static native String getDialupPhoneNumber(String server);
    static native int getDialupStatus();

    private native boolean IsConnected(String server);
    private native boolean connectToServer(String server);
    native boolean disconnectFromServer();


    /**
     * A negative timeout, including -1 for unset, keeps the 60 second default; 0 becomes 2000 ms.
     */
    WindowsDialupThread(WindowsDesktop dt, String server, NetWatcher watcher, int idleTimeout) {
		this.dt = dt;
		this.server = server;
		this.watcher = watcher;
		if (idleTimeout != -1 && idleTimeout >= 0) {
	    	if (idleTimeout == 0) {
				// don't allow 0 timeout
				idleTimeout = 2000;
	    	}
	    	this.idleTimeout = idleTimeout;
		}
		setState(1);
    }

    static synchronized boolean load() {
		if (loaded == 1) {
	    	return true;
		} else if (loaded == -1) {
	    	return false;
		}

		try {
	    	Runtime.getRuntime().loadLibrary("mrmdial");
	    	loaded = 1;
		} catch (Throwable t) {
	    	loaded = -1;
		}
        if (loaded == 1) {
		    return true;
		}
		return false;
    }

    /**
     * Wakes doIdleWait, which measures the elapsed time against the new value on its next pass.
     */
    synchronized void setIdleTimeout(int idleTimeout) {
		// don't allow < 0 timeout
		if (idleTimeout < 0) {
		    return;
		}
		if (idleTimeout == 0) {
		    // don't allow 0 timeout
	    	idleTimeout = 2000;
		}
		this.idleTimeout = idleTimeout;
		notifyAll();
    }

    synchronized void handleStateChange(int state) {
		setState(state);
		if (watcher != null) {
			watcher.networkStateChanged(state);
		}
    }

    synchronized int getState() {
		return currentState;
    }

    synchronized void setState(int state) {
		currentState = state;
    }

    synchronized void startConnection(String server) {

      boolean changeTimerState = false;

		// connected, but not to this server: drop all users and the dialup thread
		if (!IsConnected(server) && IsConnected(null)) {
			nUsers = 0;
			if (thread != null) {
				try {
	    			thread.stop();
				} catch (IllegalThreadStateException e) {}
				thread = null;
			}
			return;
		}
		// A state of 5 without a real connection to server is reset to 0, so the default branch
		// restarts dialing even when other users exist.
		if (currentState == 5 &&
           !IsConnected(server))
        {
            setState(0);
            changeTimerState = true;
		}
		nUsers++;

		switch (currentState) {
	    case 2:
	    case 3:
	    case 4:
			break;
	    case 5:
			notifyAll();
			break;
	    default:
			// Only the first user or a lost connection sets state 1 and wakes or starts the
			// worker; users arriving in states 2 to 4 are only counted.
			if (nUsers == 1 || changeTimerState) {
		    	setState(1);
		    	notifyAll();
		    	if (thread == null) {
					thread = ThreadUtil.forkSystem("WindowsDialupThread", this);
		    	}
			}
			break;
		}
    }

    synchronized void abortConnection() {
		disconnectFromServer();
		setState(0);
    }

    synchronized void stopConnection() {
		nUsers = 0;
		notifyAll();
    }

    /**
     * The first user returns at once unless force is set, so a fresh request dials without
     * waiting; otherwise this blocks until a notify or an interrupt.
     */
    synchronized void waitForUsers(boolean force) {
		if (nUsers == 1 && force == false) {
	    	return;
		}
		try {
	    	wait();
		} catch (InterruptedException e) {
	    	// go back and check state
		}
    }

    /**
     * Waits while users exist. Once none remain, it waits up to idleTimeout, recomputing the
     * remaining time after each wake. Example: idleTimeout 60000 and a wake after 20000 ms leave
     * 40000 ms. If there are still no users, it disconnects. If a user returns while the line is
     * up, it keeps waiting; otherwise it returns so run can redial.
     */
    private synchronized void doIdleWait() {
		while (true) {
	    	if (nUsers <= 0) {
				long start = System.currentTimeMillis();
				long now = start;
				long timeout = idleTimeout;
				while (true) {
		    		try {
						wait(timeout);
		    		} catch (InterruptedException e) {
		    		}
		    		now = System.currentTimeMillis();
		    		timeout = idleTimeout - (now - start);
		    		if (nUsers != 0 || (now - start >= idleTimeout)) {
						break;
		    		}
				}
				if (nUsers == 0) {
		    		disconnectFromServer();
		    		setState(0);
		    		return;
				}
		    	if (currentState == 5 &&
		        	IsConnected(server)) {
					continue;
		    	}
		    	return;
	    	} else {
				waitForUsers(true);
	    	}
		}
    }
	
	long nextTick() {
		return System.currentTimeMillis() + 2000;
	}
	
	/**
	 * Forwards status changes to the DialupWatcher; at status 5 or 6 it returns -1 instead of a
	 * time 2 seconds ahead.
	 */
	public long tick(long now, Object arg) {
		int s;

		s = WindowsDialupThread.getDialupStatus();
		if (s != lastStatus) {
			dt.dialupWatcher.statusChange(s);
			lastStatus = s;
		}

		switch (lastStatus) {
	    case 6:
	    case 5:
			return -1;
	    default:
		}
		
		return nextTick();
	}

    public void run() {
		// Set after a failed dial so that waitForUsers blocks until a new request, rather than
		// redialing at once.
		boolean tryAgain = false;

		while (true) {
	    	waitForUsers(tryAgain);

	    	disconnectWhenIdle = false;

	    	if (nUsers > 0 && getState() != 5) {
				if (IsConnected(server)) {
					handleStateChange(5);
					continue;
				}
				boolean retry;
				// Repeats while the DialupWatcher's error() asks for a retry; with no watcher,
				// retry stays false.
				do {
		    		// setup dialup watcher
		    		if (dt.dialupWatcher != null) {
						dt.dialupWatcher.start(server);
						if (timer == null) {
							timer = new Timer();
						}
						timer.add(this, nextTick(), null);
		    		}
		
		    		retry = false;
					// Set before dialing so that a success goes on to doIdleWait; a failure clears
					// it again.
					disconnectWhenIdle = true;
	
		    		boolean success = connectToServer(server);
					if (success) {
			    		if (dt.dialupWatcher != null) {
							timer.remove(this);
							
			    			dt.dialupWatcher.done();
							lastStatus = 5;
			    		}
			    		handleStateChange(5);
					} else {
			    		if (dt.dialupWatcher != null) {
							timer.remove(this); 
			    			retry = dt.dialupWatcher.error();
			    		}
			    		if (retry == false) {
			    			handleStateChange(0);
						}
						// wait for a new request before the next attempt
						tryAgain = true;
						disconnectWhenIdle = false;
						lastStatus = 6;
		    		}
				} while (retry == true);
	    	}

	    	// disconnect once the connection has been idle long enough
	    	if (disconnectWhenIdle) {
		    	doIdleWait();
				tryAgain = false;
	    	}
		}
    }
}

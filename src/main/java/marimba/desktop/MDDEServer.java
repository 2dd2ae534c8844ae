/*
 * Thread that runs the Windows desktop's MDDE setup and then its run loop; init blocks callers
 * until setup has finished and initDone is set.
 */
package marimba.desktop;

class MDDEServer extends Thread {

	private final static boolean debug = false;

	WindowsDesktop dt;
	boolean initDone = false;

	public MDDEServer(WindowsDesktop dt) {
		super("MDDEServer");
		this.dt = dt;
	}

	public synchronized void init() {
		try {
			while (!initDone) {
				wait();
			}
		} catch (InterruptedException e) {};
	}

	public synchronized void initServer() {
		dt.initMDDE();
		initDone = true;
		notify();
	}
  
	public void run() {
		initServer();
		dt.runMDDE();
	}

}

/*
 * Starts itself on construction and polls the Mac desktop once a second for documents the system
 * asked to open. Each path is sent to the service registered as TUNER.
 */
package marimba.desktop;

class OpenDocumentThread extends Thread {
	
	MacOSDesktop dt;
	
	/**
	 * Start polling for documents to open.
	 */
	public OpenDocumentThread(MacOSDesktop dt) {
	    this.dt = dt;
	    this.start();
	}
	
	public void run() {
	    boolean attached = false;
	    for (;;) {
	        try {
	            // wait once before the first poll
	            if (!attached) {
	                Thread.sleep(1000);
	                attached = true;
	            }
	            for (;;) {
	                Thread.sleep(1000);
	                String fullPath;
	                fullPath = dt.getNextODOC();
	                if (fullPath != null) {
	                    MacOSDesktop.DebugStr("opening document: " + fullPath );
		                dt.sendToService("TUNER", "CMD", fullPath);
	                }
	            }
	        } catch (Throwable t) {
	            t.printStackTrace();
	        }
	    }
	}
}

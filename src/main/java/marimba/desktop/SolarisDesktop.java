package marimba.desktop;

import java.awt.Button;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;

import marimba.io.FastOutputStream;

/**
 * Solaris implementation of the 'Desktop' APIs.
 */

class SolarisDesktop extends Desktop
{
  /** Debug. */
  static final boolean debug = false;

  /** Constructor. */
  SolarisDesktop() {
  }

  /**
   * Redirect Output.
   */
  public void redirectOutput(PrintStream ps) {
    // null restores the streams that were captured when the class was initialized.
    if ( ps != null ) {
      System.setOut(ps);
      System.setErr(ps);
    } else {
      System.setOut(stdOut);
      System.setErr(stdErr);
    }
  }
  
  // store our stdOut & stdErr
  static PrintStream stdOut = System.out;
  static PrintStream stdErr = System.err;

  Hashtable serviceHandlers = new Hashtable();
  Toolkit awtToolkit;

  /*
   * Native property calls.
   */
  native boolean initProps_n();
  native void runProps();
  protected native String getProperty_n(String key);
  protected native boolean setProperty_n(String key, String val);
  protected native boolean deleteProperty_n(String key);

  /*
   * Preloading of prop library.
   */
  boolean initProps() {
    awtToolkit = (new Button("")).getToolkit();
    // The native initialization runs while holding the AWT toolkit's monitor.
    synchronized (awtToolkit) {
      return initProps_n();
    }
  }

  /*
   * Some Unix-specific properties.
   */
  protected String getProperty(String key) {
    String ret = getProperty_n(key);
    return ret;
  }

  protected boolean setProperty(String key, String val) {
    return setProperty_n(key, val);
  }

  protected boolean deleteProperty(String key) {
    return deleteProperty_n(key);
  }

  /*
   * Load the native library.
   */
  protected boolean init() {
    try {
      // Any Throwable, including UnsatisfiedLinkError, is reported as false.
      Runtime.getRuntime().loadLibrary("marimba");
      return true;
    } catch (Throwable t) {
      return false;
    }
  }

  /**
   * Check for unimplemented functionality.
   */
  public boolean supports(int what) {
    switch (what) {

      // Only codes 3 and 4 report support; every other code reports none.
      case 3:
        return true;

      case 4:
        return true;

      /** All others are unsupported. */
      default:
        return false;
    }
  }

  protected native boolean showURL_n( String pageURL );
  public synchronized boolean showURL(String pageURL) {
    // NetscapeLauncher is tried only when the inherited showURL fails.
    if (super.showURL(pageURL)) {
      return true;
    }

    // start up netscape
    NetscapeLauncher nl = new NetscapeLauncher(this, pageURL);
    nl.start();
    
    // wait for netscape to answer
    while (!nl.ready()) {    
      try {
        // wait releases this object's monitor, so synchronized methods such as showNativeURL can
        // run meanwhile. Timeouts and interrupts just recheck ready.
        wait(5000);
      } catch (InterruptedException e) {
      }
    }
    return nl.success();
  }

  /*
   * Native URL support.
   */
  synchronized boolean showNativeURL(String url) {
    return showURL_n(url);
  }

  /*
   * Build the property name under which a service is stored.
   */
  protected String makeServiceName(String subfolder) {
    // For example, subfolder "foo" gives the property name "MARIMBA_foo".
    return "MARIMBA_" + subfolder;
  }

  /*
   * Build the service address from host name and port number.
   */
  protected String makeServiceAddress(String host, int port) {
    return host + ":" + port;
  }

  public native boolean MD5Add( byte[] bytes, int len, int[] context );
  
  Hashtable serviceThreads = new Hashtable(13);

  /*
   * Register a service and attach a thread to that service.
   */
  Thread propThread;
  public boolean registerService(String subfolder,
                                 String shortcutName,
                                 ServiceHandler handler) {
    /*
     * Create the property server on first use.
     */
    boolean newPropThread = (propThread == null);
    if (propThread == null) {
      propThread = new PropServer(this);
    }

    /*
     * Make a socket on the loopback interface.
     */
    ServerSocket dataServer = null;
    try {
      // Port 0 lets the system choose a free port. getByName(null) gives the loopback address, so
      // only local clients can connect. The backlog is 5.
      dataServer = new ServerSocket(0, 5, InetAddress.getByName(null));
    } catch (IOException ee) {
      return false;
    }

    /*
     * Use the loopback address and local port.
     */
    String host = dataServer.getInetAddress().getHostAddress();
    int port = dataServer.getLocalPort();

    /*
     * Set the name and address of the local service.
     */
    String serviceName = makeServiceName(subfolder);
    String serviceAddr = makeServiceAddress(host, port);
    if (!setProperty(serviceName, serviceAddr)) {
      try {
        propThread = null;
        dataServer.close();
      } catch (IOException ee) {
      }
      return false;
    }

    /*
     * And finally create/start the service.
     */
    serviceThreads.put(serviceName, new ServiceThread(dataServer, this,
                                                      handler));
    if (newPropThread) {
      propThread.start();
    }
    return true;
  }

  /*
   * XXX Unregister a service.
   */
  public boolean unRegisterService(String shortcut) {
    String serv = makeServiceName(shortcut);
    deleteProperty(serv);
    ServiceThread t = ((ServiceThread) serviceThreads.get(serv));
    t.stopService();
    t.stop();
    serviceThreads.remove(serv);
    return true;
  }

  /*
   * Send a message to the service.
   */
  public boolean sendToService(String subfolder,
                               String shortcutName,
                               String data) {
    /*
     * Parse the service entry.
     */
    String serviceName = makeServiceName(subfolder);
    String serviceValue = getProperty(serviceName);
    if (serviceValue == null) {
      return false;
    }

    /*
     * Get host and port.
     */
    int colon = serviceValue.indexOf(':');
    if (colon == -1) {
      return false;
    }
    String host = serviceValue.substring(0,colon);
    int vid;
    try {
      vid = Integer.parseInt(serviceValue.substring(colon+1));
    } catch (NumberFormatException e) {
      return false;
    }

    /*
     * Send the data.
     */
    boolean success = false;
    Socket dataServer = null;
    FastOutputStream fos = null;
    try {
      dataServer = new Socket(host, vid);
      fos = new FastOutputStream(
        dataServer.getOutputStream());
      fos.writeUTF(data);
      success = true;
    } catch (IOException ee) {
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }
        if (dataServer != null) {
          dataServer.close();
        }
      } catch (IOException ee) {}
    }
    // success becomes true once the write returns. Errors while closing are ignored and do not
    // change it.
    return success;
  }
}

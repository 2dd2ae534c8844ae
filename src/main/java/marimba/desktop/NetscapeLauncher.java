/*
 * Runs the netscape command with a URL or file on its own thread. It reports through ready and
 * success flags and notifies a thread waiting on the desktop's monitor once exec returns.
 */
package marimba.desktop;

import java.io.IOException;

class NetscapeLauncher extends Thread
{
  String toOpen;
  boolean success = false;
  boolean ready = false;
  SolarisDesktop unixD;

  NetscapeLauncher(SolarisDesktop unixD, String toOpen) {
    this.toOpen = toOpen;
    this.unixD = unixD;
  }

  public synchronized void run() {
    // try to start netscape
    // XXX does this work for opening both the file and remote urls
    //
    String[] arg = {"netscape", toOpen};
    Process p;
    try {
      p = Runtime.getRuntime().exec(arg);
      ready = true;
      success = true;
      if (p == null) {
        success = false;
      }
      synchronized (unixD) {
        unixD.notify();
      }
    } catch (IOException e1) {
      // On an exec failure, the flags are set without a notify.
      ready = true;
      success = false;
    }
  }

  public boolean ready() {
    return ready;
  }

  public synchronized boolean success() {
    return success;
  }
}

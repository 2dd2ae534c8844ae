/*
 * Queues shortcut requests in a linked list and handles them in order on one low-priority worker
 * thread, which calls the Windows desktop's native shortcut methods. addRequest appends a request
 * and wakes the worker. getNext hands requests out in order and ends the worker after two idle
 * seconds, so a later addRequest forks a fresh one. Both methods share the first and thread fields
 * under this object's lock.
 */
package marimba.desktop;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import marimba.gui.ImageCache;
import marimba.io.FastOutputStream;
import marimba.util.ThreadUtil;

/**
 * Handles menu shortcut requests one at a time on a single thread.
 */
class MenuServer implements Runnable
{
  static final boolean debug = false;

  WindowsDesktop dt;
  Thread thread;
  MenuRequest first;

  public MenuServer(WindowsDesktop dt) {
    this.dt = dt;
  }

  /**
   * Add another menu item request.
   */
  synchronized void addRequest(MenuRequest req) {
    // A null thread means no worker is running, either because none has started or because the
    // last one quit in getNext.
    if (thread == null) {
      thread = ThreadUtil.forkSystem("MenuServer", this);
      thread.setPriority(Thread.MIN_PRIORITY);
    }
         
    // Walking to the tail keeps requests first in, first out.
    if (first != null) {
      MenuRequest mr = first;
      while (mr.next != null) {
        mr = mr.next;
      }
      mr.next = req;
    } else {
      first = req;
    }
    notifyAll();
  }
  
  /**
 * Get the next request off the list.
 */
synchronized MenuRequest getNext() {
    // The 2000 ms wait ends early on the notifyAll in addRequest. If the list is still empty,
    // thread is cleared under the same lock, so the next addRequest starts a new worker.
    if (first == null) {
      try {
        wait(2000);
      } catch (InterruptedException ie) {
      }
            
      if (first == null) {
        thread = null;
        return null;
      }
        
    }
        
    MenuRequest mr = first;
    first = first.next;
    // Detaches the request so it no longer holds the rest of the queue.
    mr.next = null;
    return mr;
  }

    /**
 * Translate an icon file into a BMP file.
 */
String translateIcon(String iconPath) {
  // Example: "a.gif" becomes "a.gif.bmp". If the source is gone, an existing BMP is reused;
  // otherwise null is returned.
  String newIcon = iconPath + ".bmp";
  if (!(new File(iconPath).exists())) {
    if ((new File(newIcon).exists())) {
      return newIcon;
    }
    return null;
  }

  try {
    URL url = new URL("file:///" + iconPath.replace('\\', '/'));
    Image img = ImageCache.get(url);
    FastOutputStream fos = new FastOutputStream(newIcon);
    boolean success = (new BMP(img)).write(fos);
    fos.close();
    // The source icon is deleted only after the BMP was written successfully.
    if (success) {
      (new File(iconPath)).delete();
      return newIcon;
    }
  } catch (MalformedURLException me) {
  } catch (IOException ie) {
  } catch (Throwable t) {
    t.printStackTrace();
  }

  return null;
}

  /**
   * The main event handler.
   */
  public void run() {
    MenuRequest mr;
    while ((mr = getNext()) != null) {
      if (mr instanceof ClearMenuRequest) {
        dt.clearMenuShortcuts_n(mr.group);
      } else {
        // Non-BMP icons are converted first. If conversion fails, iconPath becomes null.
        if ((mr.iconPath != null) && !mr.iconPath.endsWith(".bmp")) {
          mr.iconPath = translateIcon(mr.iconPath);
        }
        if (mr.menuShortcut) {
          dt.addMenuShortcut_n(mr.program, mr.group, mr.name, mr.args,
                               mr.iconPath);
        } else {
          dt.addShortcut_n(mr.program, mr.name, mr.args, mr.iconPath);
        }
      }
      Thread.yield();
    } 
  }
}

package marimba.desktop;

import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJMenuUtils;
import com.apple.mrj.MRJOSType;

import java.awt.MenuItem;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import marimba.io.FastOutputStream;

/**
 * MacOS specific desktop interface.  Communication with the system is
 * done via the MRJ libraries and a set of native methods.
 *
 * Shortcuts are written as channel files, which have one of these
 * formats:<BR>
 *     ERR\n<args>\n
 *     111brs\n<arg1>\n<arg2>\n<arg3>\n
 *
 * @exclude
 */
public
class MacOSDesktop extends Desktop {

  /** Debug flag. */
  public final static boolean debug = false;
 
  /**
   * Create the desktop and read the initial clipboard contents.
   */
  public MacOSDesktop() {
    // Only keys with one of the listed prefixes are passed to DebugStr, whose body is empty, so
    // this loop changes no state.
    DebugStr("Creating MacOS desktop");

    // Get a list of properties.
    //
    Properties props = System.getProperties();
    for (Enumeration e = props.propertyNames(); e.hasMoreElements(); ) {
      String key = (String) e.nextElement();

      // Pick the properties we care about.
      //
      if (key.startsWith("java.") || key.startsWith("os.") || 
          key.startsWith("mrj.") || key.startsWith("user.") ||
          key.startsWith("marimba.") || key.startsWith("tuner.")) {
        String val = (String) props.get(key);
        DebugStr(key + "=" + val);
      }
    }

    // Initialize the clipboard.
    //
    scrapVersion = getScrapVersion_n();
    // The version is read before the text. If the scrap changes between the two calls, the next
    // getClipboard sees a newer version and re-reads, so a stale text is never kept.
    clipObject = getClipboardText_n();
  }

  /** Calls DesktopSecurity.checkDesktopMethod.
   ** If the call succeeds the method can continue,
   ** if it fails an exception is thrown.
   **/
  private void checkSecurity() {
    DebugStr("checkSecurity called.");

    // Make sure the caller can run.
    //
    SecurityManager sm = System.getSecurityManager();
    // With no security manager installed, every caller passes.
    if (sm != null) {
      try {
        // A security manager that is not a DesktopSecurity is refused, and the caller sees a
        // SecurityException instead of a ClassCastException.
        DesktopSecurity ds = (DesktopSecurity) sm;
        ds.checkDesktopMethod();
      } catch (ClassCastException ce) {
        throw new SecurityException("Invalid ClassLoader");
      }
    }
  }

  /**
   * Show the named application.
   */
  public boolean showWindow(String name) {
    DebugStr("showWindow called.");
    return true;
  } 

  /**
   * Check if the application is iconic.
   */
  public boolean isIconic(String name) {
    DebugStr("isIconic called.");
    return false;
  }

  /**
   * Check for unimplemented functionality.
   */
  public boolean supports(int what) {
    DebugStr("supports called.");
    // Capability codes 2 and 6, and any code outside 0 to 6, report false.
    switch (what) {
      case 0:
        return true;

      case 1:
        return true;

      case 2:
        return false;

      case 3:
        return true;

      case 4:
        return true;

      case 5:
        return true;

      case 6:
        return false;

      /** unsupported. */
      default:
        return false;
    }
  }

  /*
   * Add a menu shortcut.
   */
  public boolean addMenuShortcut(String appPath, String folder, String name,
                                 String appArgs, String iconPath) {
    DebugStr("addMenuShortcut called.");
    String path = getAppleMenuDirectory();
    path += File.separator;
    path += folder;
    // createChannelFile catches its own exceptions, so this returns true even if the file was not
    // written.
    createChannelFile(path, name, appArgs, iconPath);
    return true;
  }

  /**
   * Add a shortcut.  Only creates the file - does not set the
   * icon.
   */
  public boolean addShortcut(String appPath, String name,
                             String appArgs, String iconPath) {
    DebugStr("addShortcut called.");
    // The shortcut goes straight onto the desktop folder, and iconPath only reaches the channel
    // file call.
    createChannelFile(getDesktopDirectory(), name, appArgs, iconPath);
    return true;
  }

  /**
   * Remove a menu shortcut.
   * XXX Requires annotation and synchronization.
   */
  public boolean removeMenuShortcut(String subfolder,
                                    String shortcutName) {
    DebugStr("removeMenuShortcut called.");
    // A refused caller gets a SecurityException here, before any file is touched.
    checkSecurity();
    String path = getAppleMenuDirectory();
    path += File.separator;
    path += subfolder;

    // First remove the file
    //
    File f = new File(path, shortcutName);
    // A missing shortcut is not an error; the result is true either way.
    if (f.exists()) {
      FileSystem.remove(f.toString());
    }

    return true;
  }

  /**
   * Clear out any menu shortcuts.
   * XXX Requires annotation and synchronization.
   */
  public boolean clearMenuShortcuts(String appName) {
    DebugStr("clearMenuShortcut called.");
    checkSecurity();
    String path = getAppleMenuDirectory();
    path += File.separator;
    path += appName;

    // The target is the whole appName folder under the Apple menu, not a single shortcut.
    File f = new File(path);
    if (f.exists()) {
       FileSystem.remove(f.toString());
    }

    return true;
  }

  /**
   * Native URL support.
   */
  boolean showNativeURL(String url) {
    DebugStr("showNativeURL called.");
    return showURL_n(url);
  }

  /**
   * Register a service/command handler.
   */
  public synchronized boolean registerService(String registeredName,
                                              String serviceType,
                                              ServiceHandler handler) {
    DebugStr("registerService called.");
    checkSecurity();
    if (serviceList == null) {
      serviceList = new Hashtable();
    }

    // Only the CMD service named TUNER gets an OpenDocumentThread. It starts itself and forwards
    // opened documents back through sendToService to "TUNER". Each such registration creates a new
    // thread and replaces the reference.
    if (serviceType.equals("CMD") && registeredName.equals("TUNER")) {
      odthread = new OpenDocumentThread(this);
    }

    // A second registration under the same name replaces the earlier handler.
    serviceList.put(registeredName, handler);
    return true;
  }

  /*
   * Unregister a service.
   */
  public synchronized boolean unRegisterService(String registeredName) {
    DebugStr("unRegisterService called.");
    checkSecurity();
    serviceList.remove(registeredName);
    return true;
  }

  /*
   * Send a message to an existing service.
   */
  public boolean sendToService(String regName, String appName, String data) {
    DebugStr("sendToService called.");
    checkSecurity();
    ServiceHandler handler;
    // An unknown name returns false. A known handler gets data as a one-element array.
    if ((handler = (ServiceHandler) serviceList.get(regName)) != null) {
      String[] args = new String[1];
      args[0] = data;
      handler.invoke(appName, args);
      return true;
    }
    return false;
  }
  
  /**
   * Set the clipboard contents.
   */
  public void setClipboard(Object obj) {
    DebugStr("setClipboard called.");
    super.setClipboard(obj);
    // super keeps every object, but only Strings reach the system scrap.
    if (obj instanceof String) {
      setClipboardText_n((String) obj);
      // The version is refreshed after the write, so getClipboard does not read back this text as
      // an outside change.
      scrapVersion = getScrapVersion_n();
    }
  }

  /*
   * Find out if the clipboard contents have changed.
   */
  public Object getClipboard() {
    DebugStr("getClipboard called.");
    int currentVersion = getScrapVersion_n();
    // The native text is re-read only when the scrap version moved; otherwise the cached object is
    // returned, which may be a non-String set through setClipboard.
    if (currentVersion != scrapVersion) {
      clipObject = getClipboardText_n();
      scrapVersion = currentVersion;
    }
    return clipObject;
  }

  /*
   * Get a list of drives.
   */
  public String[] getLogicalDrives() {
    DebugStr("getLogicalDrives called.");
    int num = getNumberOfDrives_n();
    // Zero drives yields null, not an empty array.
    if (num == 0)  return null;
    
    String[] driveList = new String[num];
    for (int i=0; i<num; i++) {
      driveList[i] = getDriveAt_n(i);
    }
    return driveList;
  }

  /*
   * Get drive type.
   */
  public int getDriveType(String driveName) {
    DebugStr("getDriveType called.");
    return getDriveType_n(driveName);
  }

  // store our stdOut & stdErr
  static PrintStream stdOut = System.out;
  /**
   * These are captured at class load, so redirectOutput(null) restores those streams rather than
   * any set later.
   */
  static PrintStream stdErr = System.err;

  /*
   * Redirect Output.
   */
  public void redirectOutput(PrintStream ps) {
    DebugStr("redirectOutput called.");
    if ( ps != null ) {
      System.setOut(ps);
      // Standard output and standard error both go to the same stream.
      System.setErr(ps);
    } else {
      System.setOut(stdOut);
      System.setErr(stdErr);
    }
  }

  /**
   * Hide a file.  Nothing is done here.
   */
  public boolean hide(File file) {
    DebugStr("hide called.");
    return true;
  }

  /*******************************************************************
   * The following methods are not part of the desktop interface and
   * should be considered private.
   ******************************************************************/

  // service list and open document thread
  Hashtable serviceList;
  OpenDocumentThread odthread;
  int scrapVersion;

  // Creator and file types for the Macintosh files.
  public static final int TUNER_CREATOR = 1951755944;
  /**
   * CHANNEL_TYPE and TUNER_CREATOR are the pair stamped on every channel file, each wrapped in an
   * MRJOSType.
   */
  public static final int CHANNEL_TYPE = 1130914158;
  public static final int BONGO_CREATOR = 1114599015;
  public static final int PRESENTATION_TYPE = 1349674355;

  private void startOpenDocThread() {
    DebugStr("startOpenDocThread called.");
    odthread.start();
  }

  /*
   * Make a channel shortcut file.
   */
  private void createChannelFile(String path,
                                 String chnFileName,
                                 String appArgs,
                                 String iconPath) {
    DebugStr("createChannelFile called.");
    File dir = new File(path);
    // Missing parent folders are created on demand, and the mkdirs result is not checked.
    if (dir.exists() == false) {
      dir.mkdirs();
    }

	FastOutputStream fos = null;
    File channelFile = new File(path,chnFileName);
    try {
      try {
        fos = new FastOutputStream(channelFile);

        StringTokenizer st = new StringTokenizer(appArgs, " ");
        // XXX handle the modification date
        if (st.countTokens() >= 3) {
          String modificationDate = (String) st.nextElement();
          String channelID = (String) st.nextElement();
          String channelURL = (String) st.nextElement();
          // Only one leading '-' is removed.
          if (modificationDate.startsWith("-")) {
            modificationDate = modificationDate.substring(1);
          }
          fos.writeBytes("111brs\n");
          fos.writeBytes(modificationDate + "\n");
          fos.writeBytes(channelID + "\n");
          fos.writeBytes(channelURL + "\n");
        } else {
          fos.writeBytes("ERR\n");
          fos.writeBytes(appArgs + "\n");
        }
      } finally {
        if (fos != null) {
          fos.close();
        }
        // This runs in finally, after close, so even a partly written file gets its type and
        // creator.
        MRJFileUtils.setFileTypeAndCreator(channelFile,
              new MRJOSType(CHANNEL_TYPE), new MRJOSType(TUNER_CREATOR));
      }
    } catch (Exception e) {
      // Failures are printed and not rethrown, so callers still report success.
      e.printStackTrace();
    }
  }

  /**
   * Sets an icon on a file from an image.
   */
  private void setFileIcon(String f, String iconPath) {
    DebugStr("setFileIcon called.");
    File fn = new File(f);
    File iconFile = new File(iconPath);
    // Nothing happens if either file is missing. The icon is applied on its own thread, so the
    // caller does not wait.
    if (fn.exists()==false || iconFile.exists()==false)  return;
    
    new SetFileIconThread(f,iconPath).start();
  }

  /*
   * Find the Marimba prefs directory on the Mac.
   */
  private String getMarimbaPrefsDirectory() {
    DebugStr("getMarimbaPrefsDirectory called.");
    checkSecurity();

    String path = getPrefsDirectory();
    path += File.separator;
    path += "Marimba Prefs";
	DebugStr("MarimbaPrefsDirectory=" + path);
    return path;
  }

  /*
   * Find the Apple menu directory on the Mac.
   */
  private String getAppleMenuDirectory() {
    DebugStr("getAppleMenuDirectory called.");
    checkSecurity();

    // s stays null if the folder cannot be found, and that null is returned.
    String s = null;
    try {
      File file = MRJFileUtils.findFolder(MRJFileUtils.kAppleMenuFolderType);
      s = file.getPath();
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    DebugStr("AppleMenuDirectory=" + s);
    return s;
  }

  /*
   * Find the desktop directory on the Mac.
   */
  private String getDesktopDirectory() {
    DebugStr("getDesktopDirectory called.");
    checkSecurity();

    String s = null;
    try {
      File file = MRJFileUtils.findFolder(MRJFileUtils.kDesktopFolderType);
      s = file.getPath();
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    DebugStr("DesktopDirectory=" + s);
    return s;
  }

  /*
   * Find the prefs directory on the Mac.
   */
  private String getPrefsDirectory() {
    DebugStr("getPrefsDirectory called.");
    checkSecurity();

    String s = null;
    try {
      File file = MRJFileUtils.findFolder(MRJFileUtils.kPreferencesFolderType);
      s = file.getPath();
    } catch (FileNotFoundException ex) {
      ex.printStackTrace();
    }
    DebugStr("PrefsDirectory=" + s);
    return s;
  }

  /*
   * Create an alias of a file.
   */
  private void createAlias(String src, String dst) {
    DebugStr("createAlias called.");
    checkSecurity();
    createAlias_n(src, dst);
  }

  /*
   * Get the next document that was asked to be opened.
   */
  public String getNextODOC() {
    DebugStr("getNextODOC called.");
    return getNextODOC_n();
  }

  /*************
   * JNI calls *
   *************/

  /*
   * Set a file icon from pixel data.
   */
   public native void setFileIcon_n(String fn, int[] data); 

  /**
   * Create an alias of a file.
   */
  private native void createAlias_n( String stp, String dst );

  /**
   * Show a URL.
   */
  private native boolean showURL_n( String pageURL );

  /**
   * Return the current scrap version.
   */
  private native int getScrapVersion_n();

  /**
   * Store text in clipboard/scrap.
   */
  private native void setClipboardText_n(String text);

  /**
   * Return text in clipboard/scrap.
   */
  private native String getClipboardText_n();

  /**
   * A null result means no document is waiting, and OpenDocumentThread skips it.
   */
  private native String getNextODOC_n();
  
  /*
   * Number of drives and the Vol name
   */
  private native int getNumberOfDrives_n();
  
  private native String getDriveAt_n(int i);
  
  private native int getDriveType_n(String drivename);

    /**
     * Debug output; does nothing.
     */
    public static void DebugStr(String foo)
    {
    }

	/**
	 * Set the command key shortcut of a menu item.
	 */
	public void setCmdKey(MenuItem item, char key)
	{
		DebugStr("setCmdKey called.");
		MRJMenuUtils.setMenuItemCmdKey(item, key);
	}

}

/*
 * Routes URL display and clipboard access to the native Desktop found at class load, or else to an
 * AppletContext given by setAppletContext for URLs and a static field for the clipboard. Once
 * APPLET is set, by a failed Desktop lookup or a system clipboard error, URLs go only to the
 * applet context and the system clipboard is no longer tried. Without a context, every showURL on
 * that path returns false.
 */
package marimba.util;

import java.applet.AppletContext;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import marimba.desktop.Desktop;

public abstract class Environment
{

    static Desktop desktop = null;
    static AppletContext context = null;
    static boolean nativeDesktop = true;
    static Object clipboard = null;

    static String JAVA_VERSION =  System.getProperty("java.version");
    /**
     * True when java.version starts with any of these three prefixes; the clipboard methods then
     * never try the system clipboard.
     */
    static boolean JDK10 = (JAVA_VERSION.startsWith("1.0") || // oak,jdk10
			    JAVA_VERSION.startsWith("10") ||  // jvm opd
			    JAVA_VERSION.startsWith("inter")) ;

    // set when no native desktop is available or the system clipboard fails
    static boolean APPLET;

    /**
     * Any Throwable from the lookup, including linkage errors, leaves desktop null and sets
     * APPLET, so the class still loads without a desktop.
     */
    static
    {
	try
	{
	    desktop = Desktop.getDesktop();
	}
	catch (Throwable T)
	{
	    APPLET = true;
	}
    }

    //---------------------------------------

    public static void setAppletContext(AppletContext context)
    {
	Environment.context = context;
    }

    //---------------------------------------

    public static boolean showURL(String url)
    {
	// The applet context shows it when there is no desktop, a desktop that cannot show URLs, or an
	// earlier clipboard failure set APPLET. Without an applet context nothing can be shown, so false
	// is returned.
	if (desktop == null || APPLET || !desktop.supports(Desktop.SHOWURL))
	{
	    if (context != null)
	    {
		// A string that does not parse as a URL yields false instead of an exception.
		try
		{
		    context.showDocument(new URL(url));
		    return true;
		}
		catch (MalformedURLException ex)
		{
		    return false;
		}
	    }
	    else return false;
	}
	else return desktop.showURL(url);
    }

    public static boolean showURL(URL url)
    {
	if (desktop == null || APPLET || !desktop.supports(Desktop.SHOWURL))
	{
	    if (context != null)
	    {
		context.showDocument(url);
		return true;
	    }
	    else return false;
	}
	else return desktop.showURL(url);
    }

    //---------------------------------------

    // showURL(URL url, String target)

    public static boolean showURL(URL url, String target)
    {
	// On the desktop path only the URL reaches desktop.showURL; the target is used only by the
	// applet context.
	if (desktop == null || APPLET || !desktop.supports(Desktop.SHOWURL))
	{
	    if (context != null)
	    {
		context.showDocument(url, target);
		return true;
	    }
	    else return false;
	}
	else return desktop.showURL(url);
    }

    public static boolean showURL(String url, String target)
    {
	if (desktop == null || APPLET || !desktop.supports(Desktop.SHOWURL))
	{
	    if (context != null)
	    {
		try
		{
		    context.showDocument(new URL(url), target);
		    return true;
		}
		catch (MalformedURLException ex)
		{
		    return false;
		}
	    }
	    else return false;
	}
	else return desktop.showURL(url);
    }

    //---------------------------------------

    // setClipboard(Object object)

    public static void setClipboard(Object object)
    {
	// Without a desktop the object is just kept in the static field and returned by getClipboard.
	if (desktop != null)
	{
	    // Only Strings go to the system clipboard, wrapped in a StringSelection that is also
	    // passed as its own owner; other objects use the desktop clipboard.
	    if (!JDK10 && object instanceof String && !APPLET)
	    {
		try
		{
		    Clipboard sys_clipboard =
			Toolkit.getDefaultToolkit().
			getSystemClipboard();
		    StringSelection transferable =
			new StringSelection((String) object);
		    sys_clipboard.setContents(transferable, transferable);
		}
		catch (Throwable T)
		{
		    // On failure the value still reaches the desktop clipboard, and APPLET is set so that
		    // later calls, including showURL, skip the system path.
		    desktop.setClipboard(object);
		    APPLET = true;
		}
	    }
	    else desktop.setClipboard(object);
	}
	else Environment.clipboard = object;
    }

    //---------------------------------------

    // getClipboard()

    public static Object getClipboard()
    {
	if (desktop != null)
	{
	    if (!JDK10 && !APPLET)
	    {
		try
		{
		    Toolkit toolkit = Toolkit.getDefaultToolkit();
		    Clipboard sys_clipboard = toolkit.getSystemClipboard();
		    // The desktop is passed as the requestor; a null result, or content with no string
		    // flavor, falls back to the desktop's own clipboard.
		    Transferable t = 
			sys_clipboard.getContents(desktop);
		    if (t == null)
			return desktop.getClipboard();
		    try
		    {
			return t.getTransferData(DataFlavor.stringFlavor);
		    }
		    catch (IOException ex)
		    {
			return desktop.getClipboard();
		    }
		    catch (UnsupportedFlavorException ex)
		    {
			return desktop.getClipboard();
		    }
		}
		catch (Throwable T)
		{
		    APPLET = true;
		    return desktop.getClipboard();
		}
	    }
	    else return desktop.getClipboard();
	}
	else return Environment.clipboard;
    }
}

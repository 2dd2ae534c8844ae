/*
 * Turns an HTML page into a running set of applets. The constructor scans the page with TAG and
 * reads each tag's attributes with ATTR. Between an applet tag and its closing tag it gathers one
 * parameter table, and at the closing tag it builds the applet, its Stub and a sized Panel. The
 * vectors applets and stubs grow together, so the same index in each refers to the same applet.
 * When the scan ends, the host calls init on every applet, then packs and shows the frame, and
 * only then marks each stub active and starts its applet.
 */
package examples;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The example host: stands in for a web browser's applet support. It reads the applet and param tags
 * of an HTML page and runs those applets in one Frame, each with its own AppletStub (its PARAMs and
 * tag attributes, the page as document base, the code base), all sharing this AppletContext; it calls
 * init, then start, as a browser does, and no more.
 *
 * <p>Usage: java examples.AppletHost page.html [codeBase]  (code base defaults to the page's folder)
 */
public class AppletHost implements AppletContext
{
   /**
    * Group 1 is the tag name and group 2 its attribute text; quoted values may hold '>', so in
    * <param name="a" value="x>y"> the whole value stays inside group 2.
    */
   private static final Pattern TAG = Pattern.compile("<(/?applet|param)\\b((?:[^>\"']|\"[^\"]*\"|'[^']*')*)>",
                                                      Pattern.CASE_INSENSITIVE);
   /**
    * The value comes from group 2 (double quotes), group 3 (single quotes) or group 4 (bare); an
    * attribute written without "=" is not matched.
    */
   private static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");

   public final Frame frame;
   private final Vector applets = new Vector();
   private final Vector stubs = new Vector();
   /**
    * Backs setStream and getStream; as a Hashtable it throws NullPointerException on a null key or
    * stream, and a repeated key replaces the earlier stream.
    */
   private final Hashtable streams = new Hashtable();

   public static void main(String[] args) throws Exception
   {
      // The close listener is attached only after the constructor returns, so after every applet
      // has started; a missing page argument throws ArrayIndexOutOfBoundsException.
      new AppletHost(args[0], args.length > 1 ? args[1] : null).frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) { System.exit(0); }
      });
   }

   public AppletHost(String page, String codeBase) throws Exception
   {
      URL doc = toURL(page);
      // Resolving "." against the page gives its folder, e.g. file:/site/page.html gives
      // file:/site/.
      URL code = codeBase != null ? toURL(codeBase) : new URL(doc, ".");
      String html;
      // The page is decoded as UTF-8 whatever charset it declares.
      try (InputStream in = doc.openStream()) { html = new String(in.readAllBytes(), "UTF-8"); }
      frame = new Frame(page);
      frame.setLayout(new FlowLayout(FlowLayout.LEFT));
      // Null outside an applet element, so a param found there is dropped.
      Hashtable params = null;
      for (Matcher m = TAG.matcher(html); m.find(); )
      {
         String tag = m.group(1).toLowerCase();
         Hashtable attrs = new Hashtable();
         for (Matcher a = ATTR.matcher(m.group(2)); a.find(); )
            attrs.put(a.group(1).toLowerCase(), (a.group(2) != null ? a.group(2) : a.group(3) != null ? a.group(3) : a.group(4))
               .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
         if (tag.equals("applet"))
            params = attrs;   // like a browser, the tag's attributes answer getParameter too
         else if (tag.equals("param") && params != null && attrs.get("name") != null)
            params.put(((String) attrs.get("name")).toLowerCase(), attrs.get("value") != null ? attrs.get("value") : "");
         else if (tag.equals("/applet") && params != null)
         {
            // A missing code attribute throws NullPointerException; "pkg/Foo.class" becomes
            // "pkg.Foo".
            String cls = ((String) params.get("code")).replaceAll("\\.class$", "").replace('/', '.');
            // Class.forName loads through this class's loader, not from the code base, and the
            // class needs a no-argument constructor.
            Applet applet = (Applet) Class.forName(cls).getDeclaredConstructor().newInstance();
            Stub stub = new Stub(applet, params, doc, code);
            applet.setStub(stub);
            stubs.addElement(stub);
            // A missing size gives 100; a value such as "50%" throws NumberFormatException.
            applet.setSize(Integer.parseInt((String) params.getOrDefault("width", "100")),
                           Integer.parseInt((String) params.getOrDefault("height", "100")));
            Panel box = new Panel(new BorderLayout());   // holds the applet at its tag's size
            // With FlowLayout and pack, the preferred size is what gives the box its tag's size.
            box.setPreferredSize(applet.getSize());
            box.add(applet);
            applets.addElement(applet);
            frame.add(box);
            params = null;
         }
      }
      // the page is laid out and shown once the applets are inited, before they start
      for (Enumeration e = applets.elements(); e.hasMoreElements(); )
         ((Applet) e.nextElement()).init();
      frame.pack();
      frame.setVisible(true);
      for (Enumeration e = stubs.elements(); e.hasMoreElements(); )
      {
         Stub stub = (Stub) e.nextElement();
         // Set before start, so isActive already returns true inside start.
         stub.active = true;
         stub.applet.start();
      }
   }

   static URL toURL(String s) throws MalformedURLException
   {
      // Text that is not a URL is taken as a file path against the working directory, so
      // "page.html" becomes file:/<cwd>/page.html.
      try { return new URL(s); }
      catch (MalformedURLException e) { return new File(s).getAbsoluteFile().toURI().toURL(); }
   }

   private class Stub implements AppletStub
   {
      private final Applet applet;
      private final Hashtable params;
      private final URL doc, code;
      private boolean active;

      Stub(Applet applet, Hashtable params, URL doc, URL code)
      {
         this.applet = applet; this.params = params; this.doc = doc; this.code = code;
      }
      public boolean isActive() { return active; }
      public URL getDocumentBase() { return doc; }
      public URL getCodeBase() { return code; }
      /**
       * Lowercasing matches the keys stored by the constructor, so lookups ignore case; an absent
       * name gives null.
       */
      public String getParameter(String name) { return (String) params.get(name.toLowerCase()); }
      public AppletContext getAppletContext() { return AppletHost.this; }
      public void appletResize(int w, int h) { applet.setSize(w, h); }
   }

   public Applet getApplet(String name)
   {
      for (Enumeration e = applets.elements(); e.hasMoreElements(); )
      {
         Applet applet = (Applet) e.nextElement();
         // Returns the first applet in page order whose "name" parameter matches ignoring case; an
         // applet without one never matches.
         if (name.equalsIgnoreCase(applet.getParameter("name")))
            return applet;
      }
      return null;
   }
   public Enumeration getApplets() { return applets.elements(); }
   public void showDocument(URL url) { showDocument(url, "_self"); }
   /**
    * The request is only printed; no page is opened.
    */
   public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " " + target); }
   public void showStatus(String status) { System.out.println("showStatus " + status); }
   public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
   public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
   public void setStream(String key, InputStream stream) { streams.put(key, stream); }
   public InputStream getStream(String key) { return (InputStream) streams.get(key); }
   public Iterator getStreamKeys() { return streams.keySet().iterator(); }
}

/*
 * Hosts a single applet inside an AppletContainer panel, with this panel acting as the container's
 * AppletStub and AppletContext. setupContainer works out the code base and document base, adds and
 * sizes the container, and runs its init and start. It then takes the first contained applet and,
 * if a file name was given, reads a document into it. Later requests to show documents, status
 * messages and keyed streams are all answered by this panel, and destroy stops the container and
 * clears the references.
 */
package lotus.fc;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import lotus.util.Debug;
import lotus.util.Util;

class ContentCreator extends Panel
    implements AppletStub, AppletContext
{
    private AppletContainer m_appletContainer;
    private LFCApplet m_sourceApplet;
    private LFCApplet m_containedApplet;
    private Vector
        m_applets = new Vector();
    private HashMap
        m_streams = new HashMap();
    private URL
        m_codeBase,
        m_documentBase;
    private String
        m_className,
        m_filename,
        m_ICCustomName,
        m_browser;


    /**
     * Caps the screen size at 800x600: a 1920x1080 screen gives 800x600, while a 640x480 screen
     * stays 640x480.
     */
    public Dimension getPreferredSize()
    {
        Dimension ds = Toolkit.getDefaultToolkit().getScreenSize();

        if ( ds.width > 800 )   ds.width = 800;
        if ( ds.height > 600 )  ds.height = 600;

        return ds;
    }


    public Dimension preferredSize()
    {
        return getPreferredSize();
    }


    /**
     * Passes null for the file, the custom name and the browser, so no document is read and
     * showDocument uses a null browser.
     */
    void setupContainer( LFCApplet srcApplet, URL codeBase, URL documentBase,
            String className )
    {
        setupContainer( srcApplet, codeBase, documentBase, className, null,
            null, null );
    }


    void setupContainer( LFCApplet srcApplet, URL codeBase, URL documentBase,
            String className, String filename, String ICCustomName,
            String browser )
    {
        // Status only appears once this panel sits inside a TemplateBuilder frame, so this early
        // message may be dropped.
        showStatus( "initializing " + className + "..." );
        m_browser = browser;
        m_sourceApplet = srcApplet;

        try
        {
            if ( codeBase == null && srcApplet != null )
                codeBase = srcApplet.getCodeBase();

            if ( documentBase == null && srcApplet != null )
                documentBase = srcApplet.getDocumentBase();

            Debug.assert__2( codeBase == null || documentBase != null ||
                srcApplet != null );

            // Without a code base, derive the code base and document base
            // from the location of the class file.
            if ( codeBase == null )
            {
                // For className "a.b.C", the resource is "a/b/C.class"; a URL ".../x/a/b/C.class"
                // then gives code base ".../x/" and document base ".../x/a/b/", the folder of the
                // class file.
                String fname = className.replace( '.', '/' ).concat( ".class" );
                URL url = null;
                ClassLoader cl = this.getClass().getClassLoader();

                // A null class loader means the bootstrap loader, so the system resource lookup is
                // used instead.
                if ( cl == null )
                    url = ClassLoader.getSystemResource( fname );
                else
                    url = cl.getResource( fname );

                if ( url != null )
                {
                    String cbStr = url.toExternalForm();
                    // If the resource is missing or its URL does not end with the path, both bases
                    // stay null.
                    if ( cbStr.endsWith( fname ) )
                    {
                        codeBase = new URL( cbStr.substring( 0,
                            cbStr.length() - fname.length() ) );
                        documentBase = codeBase;

                        int index = cbStr.lastIndexOf( '/' );
                        if ( index >= 0 )
                            documentBase = new URL( cbStr.substring( 0,
                                index + 1 ) );
                    }
                }
            }

            m_codeBase = codeBase;
            m_documentBase = documentBase;
            m_className = className;
            m_filename = filename;
            m_ICCustomName = ICCustomName;
            // The container is listed in m_applets so getApplets returns it. It receives this stub
            // before init, so its getParameter calls reach the fixed values below.
            m_appletContainer = new AppletContainer();
            m_applets.addElement( m_appletContainer );
            m_appletContainer.setStub( this );
            setLayout( new BorderLayout() );
            add( "Center", m_appletContainer );
            // The size is set before init so the container starts at the preferred size rather
            // than zero.
            m_appletContainer.resize( getPreferredSize() );
            layout();

            m_appletContainer.init();
            m_appletContainer.start();

            m_containedApplet =
                (LFCApplet)m_appletContainer.getContainedApplet( 0 );

            // The contained applet must be Persistable; otherwise the cast throws and the catch
            // below handles it.
            if ( m_filename != null )
                ((Persistable)m_containedApplet).readDocument(
                    new DataInputStream( new FileInputStream(
                    new File( m_filename ) ) ), null );

            showStatus( m_containedApplet.getClass().getName() +
                " initialized." );
        }
        catch ( Exception e )
        {
            // Every failure is printed and swallowed, so fields assigned before the failure keep
            // their values and m_containedApplet may still be null.
            System.out.println( "ContentCreator.setContainer(): caught " +
                e.toString() );

            e.printStackTrace();
        }
    }


    void release()
    {
        BrowserWrapper.release();
    }


    public Applet getSourceApplet()
    {
        return m_sourceApplet;
    }


    public Applet getContainedApplet()
    {
        return m_containedApplet;
    }


    public AppletContainer getAppletContainer()
    {
        return m_appletContainer;
    }


    public void destroy()
    {
        if ( m_appletContainer != null )
        {
            // The container is stopped before it is destroyed, matching the applet life cycle. The
            // class name, browser and streams are not cleared.
            m_appletContainer.stop();
            m_appletContainer.destroy();
            m_applets.removeElement( m_appletContainer );
            m_appletContainer = null;
        }

        m_codeBase = null;
        m_documentBase = null;
        m_filename = null;
        m_ICCustomName = null;
        m_sourceApplet = null;
        m_containedApplet = null;
    }


    //  --------  AppletStub implementation  --------


    public URL getDocumentBase()
    {
        return m_documentBase;
    }

    public URL getCodeBase()
    {
        return m_codeBase;
    }

    /**
     * Only these four names are answered, matched case-insensitively; every other name gives null.
     */
    public String getParameter( String name )
    {
        if ( name.equalsIgnoreCase( "infoCenterVisible" ) )
            return "true";

        if ( name.equalsIgnoreCase( "layoutStyle" ) )
            return "TopToBottom";

        if ( name.equalsIgnoreCase( "applet_0" ) )
            return m_className;

        if ( name.equalsIgnoreCase( "name_0" ) )
            return "applet1";

        return null;
    }

    public AppletContext getAppletContext()
    {
        return this;
    }

    /**
     * Resize requests are ignored; the BorderLayout decides the size.
     */
    public void appletResize( int width, int height )
    {
    }

    public boolean isActive()
    {
        return true;
    }


    //  --------  AppletContext implementation  --------


    public AudioClip getAudioClip( URL url )
    {
        return null;
    }

    public Image getImage( URL url )
    {
        return Toolkit.getDefaultToolkit().getImage( url );
    }

    public Applet getApplet( String name )
    {
        return null;
    }

    public Enumeration getApplets()
    {
        return m_applets.elements();
    }

    public void showDocument( URL url )
    {
        showDocument( url, null );
    }

    public void showDocument( URL url, String target )
    {
        // With a source applet, requests go to that applet's own context; otherwise BrowserWrapper
        // handles them with the stored browser string.
        if ( m_sourceApplet != null )
            m_sourceApplet.getAppletContext().showDocument( url, target );
        else
            BrowserWrapper.showDocument( m_browser, url, target );
    }

    public void showStatus( String msg )
    {
        Frame f = Util.getFrame( this );
        if ( f instanceof TemplateBuilder )
            ((TemplateBuilder)f).showStatus( msg );
    }

    /**
     * Keeps a stream under a key for the applets of this context.
     */
    public void setStream( String key, InputStream stream )
    {
        // A null stream removes the key, so getStream returns null both for removed and for
        // unknown keys.
        if ( stream == null )
            m_streams.remove( key );
        else
            m_streams.put( key, stream );
    }

    public InputStream getStream( String key )
    {
        return (InputStream)m_streams.get( key );
    }

    public Iterator getStreamKeys()
    {
        return m_streams.keySet().iterator();
    }
}

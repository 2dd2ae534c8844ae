/*
 * Hosts a word-processing document inside an applet and exposes it three ways: as an embeddable
 * component with clipboard, persistence, help and selection hooks, as an InfoBus producer and
 * consumer, and as a scripting API of cursor, formatting and object-management calls. init reads
 * applet properties, builds the Wrapper and its CDocument through InitGuts, loads content, sets up
 * the status bar and joins the bus. start and stop register the producer and exchange click-here
 * data. The document calls back through FireEvent, which refreshes the selection chain, the status
 * bar and registered listeners; most public methods end in a call on the shared cDocument, so
 * InitGuts must have run before them.
 */
package lotus.wp;

import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusEventListener;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;
import javax.infobus.RowsetAccess;

import lotus.fc.FileContentType;
import lotus.fc.HelpContext;
import lotus.fc.LFCApplet;
import lotus.fc.Persistable;
import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.ClipboardUser;
import lotus.fc.ic.Selection;
import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IEventSink;
import lotus.wp.ifx.IKeyFilter;
import lotus.wp.ifx.IShowDocument;
import lotus.wp.ifx.IWPCursor;
import lotus.wp.ifx.IWPDoc;
import lotus.wp.ifx.IWPLoader;
import lotus.wp.ifx.IWP_Bookmark;
import lotus.wp.ifx.IWP_ClickHere;
import lotus.wp.ifx.IWP_Date;
import lotus.wp.ifx.IWP_Enumerator;
import lotus.wp.ifx.IWP_HorizontalLine;
import lotus.wp.ifx.IWP_Image;
import lotus.wp.ifx.IWP_Link;
import lotus.wp.ifx.IWP_Marker;
import lotus.wp.ifx.IWP_PageLayout;
import lotus.wp.ifx.IWP_PageNumber;
import lotus.wp.ifx.IWP_ParagraphStyle;
import lotus.wp.ifx.IWP_Table;
import lotus.wp.ifx.IWordProcessor;

/**
 * Besides its applet role, this object serves as the AppletStub for the wrapper's view port, the
 * event sink and key filter for the document, and the IShowDocument target that the document uses
 * for navigation.
 */
public class WordProcessor extends LFCApplet implements AppletStub,
                                                        IEventSink,
                                                        IKeyFilter,
                                                        IShowDocument,
                                                        InfoBusMember,
                                                        InfoBusDataConsumer,
                                                        InfoBusDataProducer,
                                                        InfoBusEventListener,
                                                        DataItemChangeListener,
                                                        HelpContext,
                                                        ClipboardUser,
                                                        Persistable,
                                                        Selection,
                                                        IWordProcessor
{
    /**
     * Document model taken from cWrapper in InitGuts; it is null until then, which is why the
     * colour getters test it before use.
     */
    CDocument cDocument;
    /**
     * Owns the document and its view port; InitGuts adds it to the centre of this applet's
     * BorderLayout.
     */
    Wrapper cWrapper;
    /**
     * Record source for mail merge, set by GetRecMan or StartMerge and advanced by MergeNext one
     * record per call.
     */
    IRecordMan cRecordMan;
    /**
     * Fully qualified class name from the RecordManager property or setRecordManagerClass; when
     * set, GetRecMan instantiates it by reflection instead of picking a Rowset or Array adapter.
     */
    String cRecordManClass;
    /**
     * Name of an InfoBus data item whose string value is loaded as HTML, both on the first start
     * and whenever an item of that name is announced.
     */
    String cInfoBusHTMLSource;
    /**
     * Like cInfoBusHTMLSource but loaded as plain text; start prefers this one when both names are
     * set.
     */
    String cInfoBusAsciiSource;
    /**
     * Set when the ClickHere property is "export"; click-heres are then announced on the bus and
     * handed out on request.
     */
    boolean cExport;
    /**
     * Set when the ClickHere property is "import"; on the first start each click-here subscribes
     * to the bus item carrying its own name. init never sets both flags.
     */
    boolean cImport;
    /**
     * Cleared at the end of the first start, so bus registration, click-here exchange and source
     * loading run in that call only.
     */
    boolean cFirstStart = true;

    /**
     * Root of the selection chain; created once and reused as the innermost link by every
     * determineAndAssertSelection call.
     */
    WPDocumentSelection cDocSelection;
    /**
     * Rebuilt on each caret event; getHelpContext and switchContext both read it.
     */
    WPSelection cSelection; //top of the selection chain
    ICommandObject cStatusBar;
    /**
     * Page-number field; because cSBLastPage starts at -1, the first HandleStatusBar call always
     * rewrites it.
     */
    ICommandObject cSBPage;
    int cSBLastPage = -1;
    /**
     * Message field; cSBLastMessage holds the text last written so an unchanged message causes no
     * repaint.
     */
    ICommandObject cSBMessage;
    String cSBLastMessage = "";
    /**
     * Pending error from the document, stored on event 8 and shown once by HandleStatusBar, which
     * then clears it.
     */
    Errors cSBError;
    /**
     * Object the pointer was last reported over; repeated reports for the same object skip
     * rebuilding the message.
     */
    ICommandObject cSBLastMouseOver;
    /**
     * Status bar height from the WP_SB_HEIGHT resource, kept only within 15 to 30 and otherwise 0.
     */
    int cSBHeight;
    
    /**
     * Makes the body of InitGuts run once, whichever of init or readDocument reaches it first.
     */
    boolean cInitGuts = false;
    /**
     * Listener lists are created on first add; add and remove synchronize on this, and the Call
     * methods clone each list under the same lock.
     */
    Vector cIdleListeners;
    Vector cKeyListeners;
    Vector cOpenListeners;

    /**
     * Built-in style names that ConvertStyleName replaces with the resource string stored under
     * the same key; compared case-sensitively.
     */
    static final String[] cSpecialStyleNames = { "BODY", "H1", "H2", "H3", "H4",
        "H5", "H6", "DT", "DD", "OLLI", "ULLI", "BODY.TD" };

    /**
     * Delegate for InfoBus membership; created near the end of init, so the InfoBusMember methods
     * need init to have run.
     */
    private InfoBusMemberSupport cIBHolder;
    /**
     * Resource bundle cached by the first getWPResourceString call.
     */
    private ResourceBundle wpRB;

    // strings for alignment values
    static final String LEFT = "left";
    static final String CENTER = "center";
    static final String RIGHT = "right";
    static final String JUSTIFY = "justify";

    /**
     * Builds the Wrapper and document once, then sets locale, time zone, event sinks and the view
     * port. The sinks route document events 3, 8, 9 and 10 to FireEvent, where they update
     * selection, status bar and listeners.
     */
    void InitGuts()
    {
    	if (cInitGuts == false)
    	{
	   	    setLayout(new BorderLayout());

            // Only the exact value "0" turns this flag off; a missing property or any other value
            // leaves it true before it goes to the Wrapper.
            String sBrainDead = getProperty("lotus.components.wp.BrainDead", null);
            boolean fBrainDead = true;
            if (sBrainDead != null && sBrainDead.equals("0"))
                fBrainDead = false;
            
            cSBHeight = 0;
            // A missing or non-numeric resource lands in the catch and gives 0; for example "20"
            // gives 20, while "12" or "40" is reset to 0 by the range check below.
            try	{
                cSBHeight = Integer.valueOf(getWPResourceString("WP_SB_HEIGHT")).intValue();
            } catch (Exception e) {
            	cSBHeight = 0;
            }
            if (cSBHeight < 15 || cSBHeight > 30) {
            	cSBHeight = 0;
            }
                        
            // The Wrapper creates the document, and cDocument must be taken from it before any
            // step below touches the document.
            cWrapper = new Wrapper(this, fBrainDead);
            cDocument = cWrapper.cDocument;
            cDocument.localeDependInit(getActiveLocale(), getCharacterEncoding());
		
            // set the user's time zone info
            TimeZone userTZ = null;
		    try {
			    // If the lookup throws, the JVM default zone is used; a non-null ID the library
			    // does not recognise yields GMT rather than an exception.
			    String timeZoneID = getProperty("lotus.components.wp.userTimeZone",null);
                userTZ = TimeZone.getTimeZone(timeZoneID);
		    }
			catch (Exception e) {
                userTZ = TimeZone.getDefault();
			}
			cDocument.setTimeZone(userTZ);

            // Registers this object as sink for each event number that FireEvent updates state on.
            cDocument.AddEventSink(this, 3);
            cDocument.AddEventSink(this, 8);
            cDocument.AddEventSink(this, 9);
            cDocument.AddEventSink(this, 10);

            // Lets the document ask this applet to navigate, which ShowDocument does through the
            // applet context.
            cDocument.SetIShowDocument(this);
		
            // This applet acts as the view port's AppletStub, so resize requests from it reach
            // appletResize.
            cWrapper.cViewPort.SetAppletStub(this);
            
            add("Center", cWrapper);

	    	// Set only after every step above has finished; an exception before here leaves the
	    	// flag false, so a later call builds everything again.
	    	cInitGuts = true;
    	}
    }

    /**
     * Order matters: properties are read first so the ClickHere flags exist, InitGuts creates the
     * document, content is loaded or a blank document made, colours and the key filter are
     * applied, the status bar is built, helpers load, and only then does the applet join the
     * InfoBus as a consumer.
     */
    public void init()
    {
        super.init();

        cRecordManClass = getProperty("lotus.components.wp.RecordManager", null);
        cInfoBusHTMLSource = getProperty("lotus.components.wp.HTMLSource", null);
        cInfoBusAsciiSource = getProperty("lotus.components.wp.AsciiSource", null);
        String sClickHere = getProperty("lotus.components.wp.ClickHere", null);
        cImport = false;
        cExport = false;

        if (sClickHere != null)
        {
            // Case-insensitive; any other value leaves both import and export off.
            if (sClickHere.equalsIgnoreCase("import"))
                cImport = true;
            else if (sClickHere.equalsIgnoreCase("export"))
                cExport = true;
        }

        InitGuts();

        // Relative references in the document resolve against the page that holds the applet.
        cWrapper.cViewPort.SetCodeBase(getDocumentBase(), false);

        boolean fContentLoaded = false;
        String sFileName = getProperty("lotus.components.wp.filename", null);
        String sURLName = getProperty("lotus.components.wp.URL", null);
        
        if (sFileName != null || sURLName != null)
        {
            try
            {
                // A URL property wins over a filename when both are given; the URL path loads
                // directly and skips the input filter.
                if (sURLName != null)
                {
                    URL url = new URL(sURLName);
                    cWrapper.cDocument.Load(url);
                    fContentLoaded = true;
                }
                else
                {
                    // resolve the file name against the document base
                    URL url = URLUtil.MakeURL(getDocumentBase(),sFileName);
                    // check for an input filter and load it
                    // Send the input stream to the filter so it can decide to do its own thing or not.
                    String sFilterClass = getProperty("lotus.components.wp.InputFilter", null);
                    // Without an InputFilter property the HTML filter class is used; any class
                    // named must have a public no-argument constructor and implement IWPLoader, or
                    // instantiation or the cast fails into the catch below.
                    if (sFilterClass == null)
                    {
                        sFilterClass = new String("lotus.wp.htmlfilter.CHtmlFilter");
                    }
                    IWPLoader loader = (IWPLoader) Class.forName(sFilterClass).newInstance();
                    // The filter receives the raw stream, the page's character encoding and the
                    // file part of the URL, then the wrapper loads through it.
                    loader.SetInputStream(CDocument.OpenStream(url), getCharacterEncoding());
                    loader.SetFileName(url.getFile());
                    cWrapper.SetFileFilter(loader);
                    cWrapper.Load();
                    fContentLoaded = true;
                }
            }
            catch(Throwable tError) {
            	// Any failure, such as a bad URL or filter class, is only logged; fContentLoaded
            	// stays false so a blank document is created instead.
            	Panic.out("Exception: " + tError);
                tError.printStackTrace();
            }
        }
		if (fContentLoaded == false)
        {
            cDocument.newDocument();
        }

        // Colour properties are applied after content is in place, so they are set on whichever
        // document, loaded or new, now exists.
        ProcessColors();

        try {
            // Routes key presses through PreKeyDown; if setting the filter throws, the failure is
            // logged and init carries on without it.
            cWrapper.SetKeyFilter(this);
        }
        catch (Throwable tError) {
        	Panic.out("No keyfilter " + tError);
        }

        // Turn on status bar
        cStatusBar = cDocument.AddStatusBar (cSBHeight, false);
        // Set up the message part
        cSBMessage = cStatusBar.Add(48, "msg");
        // The status bar gets two fields, message then page number, each added with kind 48 and a
        // short name.
        cSBMessage.SetProperty(6, "Lotus Java WordProcessor");
        // Set up the page number part
        cSBPage = cStatusBar.Add(48, "pgno");
        // This initial page text is replaced on the first HandleStatusBar call because cSBLastPage
        // starts at -1.
        cSBPage.SetProperty(6, "Page 1");
        cSBPage.SetIntProperty(32, 2);

        // The wrapper receives this applet's focus events.
        addFocusListener(cWrapper);
        
        // load helpers specified in the applet tag
        int i = 1;
        // Helpers are read as Helper1, Helper2 and so on; the first missing index ends the loop,
        // so Helper1 and Helper3 without Helper2 loads only Helper1.
        while (true) {
            String sHelper = getProperty("lotus.components.wp.Helper" + i++, null);
            if (sHelper == null) break;
            cDocument.LoadHelper(sHelper);
        }

        // InfoBus support is created here, so start, stop and destroy depend on init having
        // reached this point.
        cIBHolder = new InfoBusMemberSupport(this);

        try {
            cIBHolder.joinInfoBus(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registers this object for changes to its own InfoBus property.
        cIBHolder.addInfoBusPropertyListener(this);
        try {
            InfoBus ib = cIBHolder.getInfoBus();
            // Consumer registration lets dataItemAvailable and dataItemRequested receive bus
            // events.
            ib.addDataConsumer(this);
        } catch (InfoBusMembershipException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reports the applet as a focus traversal stop so keyboard focus can land on it.
     */
    public boolean isFocusTraversable()
    {
        return true;
    }

    /**
     * Pairs each property suffix with the document property it sets; the colour getters and
     * setters below use the same numbers.
     */
    void ProcessColors() {
        DoOneColor("BackgroundColor", 45);
        DoOneColor("TextColor", 46);
        DoOneColor("LinkColor", 68);
        DoOneColor("BorderColor", 72);
        DoOneColor("StrikethroughColor", 99);
        DoOneColor("ClickHereColor", 97);
        DoOneColor("MarginColor", 105);
    }

    /**
     * Reads the property with the given suffix; a missing property or a string StringToColor
     * cannot parse leaves the document colour unchanged.
     */
    void DoOneColor(String sParam, int iColorType) {
        String sColor = getProperty("lotus.components.wp." + sParam, null);

        if (sColor != null) {
            Color c = cDocument.StringToColor(sColor);

            if (c != null) {
                cDocument.SetProperty(iColorType, c);
            }
        }
    }

    /**
     * On the first start only, registers as a data producer, exchanges click-here values according
     * to the import or export flag and loads the configured bus source. On every start it rebuilds
     * the selection chain and takes focus.
     */
    public void start()
    {
        super.start();
        cWrapper.Start();

        InfoBus ib = getInfoBus();
        if (ib == null) {
            Panic.out("no databus");
        }
        else if (cFirstStart) {
            try {
                ib.addDataProducer(this);
            } catch (InfoBusMembershipException e) {
                e.printStackTrace();
            }
            if (cExport) {
                // Each click-here, object kind 43, is announced under its name so consumers can
                // request it through dataItemRequested.
                Enumeration e = cDocument.EnumObjects(43);

                if (e != null) {
                    while (e.hasMoreElements()) {
                        ICommandObject c = (ICommandObject)e.nextElement();
                        ib.fireItemAvailable(c.GetName(),
                                             this);
                    }
                }
            }
            if (cImport) {
                Enumeration e = cDocument.EnumObjects(43);

                if (e != null) {
                    while (e.hasMoreElements()) {
                        // The import path casts to the ClickHere class, which provides HaveAListen
                        // for subscribing to a change manager; an item that is missing or not a
                        // DataItemChangeManager is skipped.
                        ClickHere c = (ClickHere) e.nextElement();
                        Object o = ib.findDataItem(c.GetName(), this);

                        if (o != null && o instanceof DataItemChangeManager) {
                            c.HaveAListen((DataItemChangeManager)o);
                        }
                    }
                }
            }
            // The plain-text source takes priority; only one of the two is loaded here.
            if (cInfoBusAsciiSource != null) {
                setInfoBusAsciiSource(cInfoBusAsciiSource);
            } else if (cInfoBusHTMLSource != null) {
                setInfoBusHTMLSource(cInfoBusHTMLSource);
            }
        }
        cFirstStart = false;

        determineAndAssertSelection();

        cDocument.GrabFocus();

    }

    /**
     * Withdraws the producer registration; the consumer registration made in init stays until
     * destroy.
     */
    public void stop()
    {
        super.stop();
        cWrapper.Stop();
        InfoBus ib = getInfoBus();
        if (ib != null) {
            ib.removeDataProducer(this);
        }
    }

    /**
     * Reverses init: the wrapper shuts down, the consumer registration is removed, then membership
     * is dropped, with either checked exception from leaving only logged.
     */
    public void destroy()
    {
        super.destroy();
        cWrapper.Destroy();
        InfoBus ib = cIBHolder.getInfoBus();
        ib.removeDataConsumer(this);

        try {
            cIBHolder.leaveInfoBus();
        } catch (javax.infobus.InfoBusMembershipException ibme) {
            ibme.printStackTrace();
        } catch (java.beans.PropertyVetoException pve) {
            pve.printStackTrace();
        }
    }


    //**** Implement InfoBusMember ****
    public void setInfoBus(InfoBus ib)
        throws PropertyVetoException
    {
        // Each InfoBusMember method forwards to cIBHolder.
        cIBHolder.setInfoBus(ib);
    }


    public InfoBus getInfoBus()
    {
        return cIBHolder.getInfoBus();
    }

    public void addInfoBusVetoableListener(
                                           VetoableChangeListener vcl)
    {
        cIBHolder.addInfoBusVetoableListener(vcl);
    }


    public void removeInfoBusVetoableListener(
                                              VetoableChangeListener vcl)
    {
        cIBHolder.removeInfoBusVetoableListener(vcl);
    }


    public void addInfoBusPropertyListener(PropertyChangeListener pcl)
    {
        cIBHolder.addInfoBusPropertyListener(pcl);
    }


    public void removeInfoBusPropertyListener(
                                              PropertyChangeListener pcl)
    {
        cIBHolder.removeInfoBusPropertyListener(pcl);
    }


    public void propertyChange(PropertyChangeEvent pce)
    {
    }


    //**** Implement InfoBusDataConsumer ****

    public void dataItemRequested(InfoBusItemRequestedEvent requestEvt)
    {
        // Requests are answered only in export mode; otherwise the event is left for other
        // producers.
        if (cExport)
            WeGotWhatItTakes(requestEvt);
    }

    /**
     * Looks up the click-here whose name equals the requested item name and supplies that object
     * as the item; an unknown name leaves the event unanswered.
     */
    void WeGotWhatItTakes(InfoBusItemRequestedEvent requestEvt)
    {
        ICommandObject cl;
        String s = requestEvt.getDataItemName();

        cl = cDocument.Select(43, s);
        if (cl != null && cl instanceof ICommandObject) {
            ICommandObject c = cl;
            requestEvt.setDataItem(c);
        }
    }


    /**
     * Stores the name and loads at once if the bus already holds an item of that name; it needs an
     * InfoBus, so it must run after init has joined one.
     */
    public void setInfoBusAsciiSource(String newValue)
    {
        cInfoBusAsciiSource = newValue;
        LoadFromInfoBus(getInfoBus().findDataItem(cInfoBusAsciiSource, this), false);
    }


    public String getInfoBusAsciiSource()
    {
        return cInfoBusAsciiSource;
    }


    /**
     * HTML counterpart of setInfoBusAsciiSource.
     */
    public void setInfoBusHTMLSource(String newValue)
    {
        cInfoBusHTMLSource = newValue;
        LoadFromInfoBus(getInfoBus().findDataItem(cInfoBusHTMLSource, this), true);
    }


    public String getInfoBusHTMLSource()
    {
        return cInfoBusHTMLSource;
    }

    /**
     * Only items offering ImmediateAccess are read; their string value replaces the document
     * content, parsed as HTML when newstyle is true and as plain text otherwise.
     */
    void LoadFromInfoBus(Object oItem, boolean newstyle)
    {
        if (oItem != null && oItem instanceof ImmediateAccess) {
            ImmediateAccess ia = (ImmediateAccess) oItem;
            String sItem = ia.getValueAsString();

            if (newstyle) {
                cWrapper.cDocument.setHTMLText(sItem);
            } else {
                cWrapper.cDocument.setText(sItem);
            }
        }
    }

    /**
     * Matches the announced name case-insensitively against both configured sources. If both names
     * match the same item it is requested twice and, because newstyle stays true, loaded as HTML.
     */
    public void dataItemAvailable(InfoBusItemAvailableEvent availEvent)
    {
        String s = availEvent.getDataItemName();

        if (s != null) {
            Object oItem = null;
            boolean newstyle = false;

            if (cInfoBusHTMLSource != null && s.equalsIgnoreCase(cInfoBusHTMLSource)) {
                oItem = availEvent.requestDataItem(this);
                newstyle = true;
            }
            if (cInfoBusAsciiSource != null && s.equalsIgnoreCase(cInfoBusAsciiSource)) {
                oItem = availEvent.requestDataItem(this);
            }
            if (oItem != null) {
                LoadFromInfoBus(oItem, newstyle);
            }
        }
    }

    public void dataItemRevoked(InfoBusItemRevokedEvent revEvent)
    {
        new Exception("dataItemRevoked").printStackTrace();
    }


    public void dataItemChange(DataItemChangeEvent changeEvt)
    {
        new Exception("dataItemChange").printStackTrace();
    }

    /**
     * AppletStub callback: a resize asked for by the view port is applied to this applet.
     */
    public void appletResize(int newWidth, int newHeight)
    {
        resize(newWidth, newHeight);
    }

    /**
     * Event 3 refreshes the selection chain, the status bar and idle listeners; 10 notifies open
     * listeners; 8 stores the document's pending error; 9 shows the object under the pointer. Only
     * 5 and 6 return true.
     */
    public boolean FireEvent(ICommandObject src, int iEvent)
    {
        if (iEvent == 3) {
            determineAndAssertSelection();
            HandleStatusBar(null);
            
        	if (cIdleListeners != null)
                CallIdleListeners();
        }
        else if (iEvent == 10) {
            
        	if(cOpenListeners != null)
                CallOpenListeners();
        }
        else if (iEvent == 8) {
            // Kept until the next caret-driven status update shows and clears it.
            cSBError = (Errors) cDocument.GetProperty(100);
        }
        else if (iEvent == 9) {
            // Property 101 supplies the object under the pointer; a null value makes
            // HandleStatusBar fall back to the caret's style.
            HandleStatusBar((ICommandObject)cDocument.GetProperty(101));
        }
		else if(iEvent == 5) {
			Panic.out("WordProcessor caught enter");
			return true;
		}
		else if(iEvent == 6) {
			Panic.out("WordProcessor caught exit");
			return true;
		}
        
        return false;
    }

    public IWPCursor GetCursor() {
        return cDocument.GetCursor();
    }

    /**
     * Loads a helper by path, as init does for each numbered Helper property, and returns what the
     * document returns.
     */
    public Object LoadHelper(String lpHelperPath) {
        return cDocument.LoadHelper(lpHelperPath);
    }

    /**
     * Merges every record of recman straight to the printer.
     */
    boolean MergeToPrinter(IRecordMan recman) {
        return cDocument.MergeToPrinter(recman);
    }

    /**
     * Resolves the bus item into cRecordMan first and returns false without printing when that
     * fails.
     */
    boolean MergeToPrinter(String source) {
        boolean ret = false;

        if (GetRecMan(source)) {
            ret = cDocument.MergeToPrinter(cRecordMan);
        }
        return ret;
    }

    /**
     * Picks a record manager for the named bus item: the configured class when cRecordManClass is
     * set, dropped when Initialize returns false or construction throws, otherwise an adapter for
     * a RowsetAccess or ArrayAccess item. Returns whether cRecordMan is non-null afterwards.
     */
    boolean GetRecMan(String source) {
        Object o = getInfoBus().findDataItem(source, this);

        if (o != null) {
            if (cRecordManClass != null) {
                try {
                    cRecordMan = (IRecordMan)Class.forName(cRecordManClass).newInstance();
                    if (cRecordMan.Initialize(o) == false) {
                        cRecordMan = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    cRecordMan = null;
                }
            } else if (o instanceof RowsetAccess) {
                cRecordMan = new RowsetRecordMan((RowsetAccess)o);
            } else if (o instanceof ArrayAccess) {
                cRecordMan = new ArrayRecordMan((ArrayAccess)o);
            }
        }
        if (cRecordMan == null) {
            return false;
        }
        return true;
    }

    /**
     * Installs ra and merges its first record; a null ra returns false.
     */
    boolean StartMerge(IRecordMan ra) {
        cRecordMan = ra;
        return MergeNext();
    }

    boolean StartMerge(String source) {
        if (GetRecMan(source)) {
            return MergeNext();
        } else {
            return false;
        }
    }

    /**
     * Advances one record and writes each field into the click-here of the same name; for example
     * a record with fields Name and City updates the click-heres Name and City. Returns false when
     * there is no record manager or NextRecord reports no more.
     */
    boolean MergeNext() {
        if (cRecordMan != null) {
            if (cRecordMan.NextRecord()) {
                String[] listClicknames = cRecordMan.GetFieldNames();
                for (int i = 0; i < listClicknames.length; i++) {

                    cDocument.UpdateClickText(listClicknames[i],
                                              cRecordMan.GetField(listClicknames[i]));
                }
                return true;
            }
        }

        return false;
    }

    //**** Implement HelpContext ****
    public String getHelpTOC()
    {
        return "HELP_ID_TOC";
    }

    public String getHelpIndex()
    {
        return "HELP_ID_INDEX";
    }

    public String getHelpContext()
    {
       // Help context comes from the outermost selection in the chain, such as an image selection
       // when the caret sits on an image.
       return cSelection.getHelpContext();
    }


    //**** Implement IKeyFilter ****
    public boolean PreKeyDown(KeyEvent key, int lfcKey) {

        if (key.isControlDown() && lfcKey == 'A') {
            saveDocument("temp.html-wp");
            return true;
        }

        // call any registered WP key listeners
        if (CallKeyListeners(key)) {
        	// A WP key listener that halts the event ends processing here, before any translation.
        	return true;
        }
        
		// translate keys
		if(translateEvent(key)) {
			// A key that translateEvent handles is consumed and focus returns to the document;
			// returning false below leaves the key to the wrapper.
			key.consume();
			cDocument.GrabFocus();
			return true;
		}        
        
        // let wrapper handle key stroke
        return false;
    }

	public void PostKeyDown(KeyEvent key, int lfcKey) {
		
	}

    public void SetInterfaces(IWPDoc wp, ICommandObject co)
	{

	}

	public void SetFileFilter(Class classfilefilter) {
		
	}

	//ClipboardUser support
	public boolean isCopyDataAvailable() {
	    // Always false while the UI is disabled; otherwise asks whether the document can run the
	    // same method number clipCopy invokes, as the cut and paste checks below do for their
	    // methods.
	    if (isUIEnabled()) {
		    return cDocument.CanDoMethod(9);			    
        }
        return false;
	}

	public boolean isCutDataAvailable() {
	    if (isUIEnabled()) {
            return cDocument.CanDoMethod(8);
		}
        return false;
	}

	public boolean isPasteDataAvailable() {
        if (isUIEnabled()) {
            return cDocument.CanDoMethod(10);
		}
        return false;
	}

	/**
	 * Runs without checking isUIEnabled; callers are expected to consult the matching availability
	 * method first.
	 */
	public void clipCopy() {
		//copy selection
        cDocument.Method(9,null);
	}

	public void clipCut() {
		//cut selection
        cDocument.Method(8,null);
	}

	public void clipPaste() {
		//paste selection
        cDocument.Method(10,null);
	}

    //Document Content Support
    public FileContentType[] getFileContentTypes()
    {
        return cDocument.getFileContentTypes();
    }

    public boolean isReadSupported(FileContentType fct)
    {
        // Read and write support are reported only while the UI is enabled.
        if (! isUIEnabled()) return false;
        return cDocument.isReadSupported(fct);
    }

    public boolean isWriteSupported(FileContentType fct)
    {
        if (! isUIEnabled()) return false;
        return cDocument.isWriteSupported(fct);
    }

    public boolean isStateChanged()
    {
        return cDocument.isStateChanged();
    }

    public long getStateIdentifier()
    {
        return cDocument.getStateIdentifier();
    }

    public boolean supportsBackgroundSave()
    {
        return cDocument.supportsBackgroundSave();
    }

    public void newDocument()
    {
        cDocument.newDocument();
    }

    public void readDocument(DataInput input, FileContentType ct)
    {
        // InitGuts is idempotent, so this makes sure the wrapper and document exist when a
        // persistence read is the first call to reach the component.
        InitGuts();
        cDocument.readDocument(input, ct);
    }

    public void writeDocument(DataOutput output, FileContentType ct)
    {
        cDocument.writeDocument(output, ct);
    }

    //**** Implement IShowDocument ****

    public void ShowDocument(IWPDoc doc, URL url)
    {
        // Opens the URL in the same browser frame that holds the applet, replacing this page.
        getAppletContext().showDocument(url, "_self");
    }
    
    CDocument getDocument() {
    	return cDocument;
    }
    
    public ActionBarAD getActionBarAD() {
        return null;
    }
    
    /**
     * Same locale as the UI.
     */
    public Locale getCurrentLanguage() {
        return getUILocale();
    }

    //*** Status Bar support ***
    String GetAnchorStr(ICommandObject cAnchor) {
        // Get the Link string, or if not a link, get the Target string
        String sLink;
        // Objects with a link string are described as anchors; others fall back to their target
        // name from property 27.
        if ((sLink = (String)cAnchor.GetProperty(47)) == null) {
            return getWPResourceString("WP_SB_TARGET") + " " + (String)cAnchor.GetProperty(27);
        }
        else {
            return getWPResourceString("WP_SB_ANCHOR") + " " + sLink;
        }
    }
        
    String GetImgStr(ICommandObject cImage) {
        return getWPResourceString("WP_SB_IMAGE") + " " + (String)cImage.GetProperty(5);
    }

    String GetClickStr(ICommandObject cClick) {
        return getWPResourceString("WP_SB_CLICKHERE") + " " + (String)cClick.GetProperty(48);
    }

    /**
     * Called with null after caret events and with the hovered object after pointer events.
     * Updates the page and message fields only when their text changed, and repaints the status
     * bar once if either did.
     */
    void HandleStatusBar(ICommandObject cMouseOver) {
        // Called to update the status bar message field.
        ICommandObject cStyle, cInsert;
        String sStyle=null;
        boolean fDisplay = false;

        // Get the page number at the current caret position and update page number field if it has changed
        Integer pg = (Integer)cDocument.GetProperty(93);
        // The value is shown plus one, so an index of 0 displays as 1.
        if (pg.intValue() != cSBLastPage) {
            cSBLastPage = pg.intValue();
            String sPage = getWPResourceString("WP_SB_PAGENO") + " " + (cSBLastPage+1);
            cSBPage.SetProperty(6, sPage);
            fDisplay = true;
        }

        // Determine what message to display in the message field. It comes from the object the pointer
        // is over, or if the pointer is not over anything, from the style of the object where the caret
        // is located.
        if (cMouseOver != null) {
            if (cMouseOver != cSBLastMouseOver) {
                cSBLastMouseOver = cMouseOver;
                // Only anchors, images and click-heres produce a message; other kinds leave sStyle
                // null so the field keeps its previous text.
                switch (cMouseOver.GetType()) {
                    case 30: sStyle = GetAnchorStr(cMouseOver); break;
                    case 31: sStyle= GetImgStr(cMouseOver); break;
                    case 43: sStyle = GetClickStr(cMouseOver); break;
                }
            }
        }
        else {
            // Get the style at the current caret position
            cStyle = cDocument.Select(14);
            // With no style at the caret nothing is updated and the last mouse-over is kept.
            if (cStyle != null) {
                // We were not over an object, so forget the last object the pointer was over
                cSBLastMouseOver = null;
                // Get the style name from the style
                sStyle = getWPResourceString("WP_SB_STYLENAME") + " " + ConvertStyleName((String)cStyle.GetProperty(28));
                // See if there is an image at the current caret position, and if so, use the image data as part of the message
                // instead.
                if ((cInsert = cStyle.Select(40)) != null && cInsert.GetType() == 31) {
                    sStyle = GetImgStr(cInsert);
                }
                // If there is an error at the current caret position, use that instead of the style message
                if (cSBError != null) {
                    // The error code picks the resource key, for example code 3 reads
                    // WP_SB_ERROR3, and any arguments fill its MessageFormat placeholders;
                    // clearing it afterwards makes the error show only once.
                    Object[] args = cSBError.GetArgs();
                    sStyle = getWPResourceString("WP_SB_ERROR" + cSBError.GetError());
                    if (args != null) {
                        sStyle = MessageFormat.format(sStyle, args);
                    }
                    cSBError = null;
                }
            }
        }

        // If our message has changed since last time set it and indicate that we have to update the status bar
        if (sStyle != null && !sStyle.equals(cSBLastMessage)) {
            cSBLastMessage = sStyle;
            cSBMessage.SetProperty(6, cSBLastMessage);
            fDisplay = true;
        }

        // If either the page or message fields have changed tell the status bar to update itself
        if (fDisplay) {
            // One repaint covers both fields.
            cStatusBar.Method(30, null);
        }
    }

    /**
     * Special names map to their resource strings; any other name keeps only the text after its
     * last dot, with underscores turned into spaces. For example "BODY.Block_Quote" gives "Block
     * Quote", while "BODY.TD" matches the special list first and returns its resource string.
     */
    public String ConvertStyleName(String sStyleName) {
        int ii;
        for (ii = cSpecialStyleNames.length-1; ii >= 0; ii--) {
            if (sStyleName.equals(cSpecialStyleNames[ii])) {
                return getWPResourceString(cSpecialStyleNames[ii]);
            }
        }
        String res = null;
        if ((ii = sStyleName.lastIndexOf('.')) != -1) {
        	res = sStyleName.substring(ii + 1);
        } 
        else {
        	res = sStyleName;
        }
     	return NoUnderScores(res);
    }
    
    /**
     * Returns the input itself when it has no underscore, avoiding a copy.
     */
    String NoUnderScores(String in) {
        if (in.indexOf('_') == -1) 
			return in;
		char[] cc = in.toCharArray();
		for (int ii = 0; ii < cc.length; ii++) {
			if (cc[ii] == '_')
				cc[ii] = ' ';
		}
		return new String(cc);
    }

    //*** Selection stuff ***
    /**
     * Based on the current position of the cursor, determine
     * the component selection done, and assert the selection
     * to the AppletViewer.
     */
    public void determineAndAssertSelection() {
        

        // Builds a chain in which each newer selection wraps the previous one: document, then
        // text, table, cell and image when present. A caret on an image in a table cell yields
        // image over cell over table over text over document.
        ICommandObject cStyle, cCell, cTable, cImage, cInsert;
        cTable = cCell = cImage = null;
        cStyle = cDocument.Select(14);
        if (cStyle != null) {
            cTable = cStyle.Select(32);
            cCell = cStyle.Select(34);
            cInsert = cStyle.Select(40);
            if (cInsert != null && cInsert.GetType() == 31) cImage = cInsert;
        }

        if (cDocSelection == null) {
            cDocSelection = new WPDocumentSelection(this, this, cDocument);
        }
        // The chain restarts from the shared document selection each time, so links from the
        // previous caret position are dropped.
        cSelection = (WPSelection)cDocSelection;

        // If the user interface is disabled, we don't want to assert any selections to AppletViewer,
        // so that he won't give us any menu items or popups.
        if (! isUIEnabled()) {
			assertSelection(cSelection);
			return;
		}

        if (cStyle != null) {
            cSelection = new WPTextSelection(cSelection, this, cStyle);
        }
        if (cTable != null) {
            cSelection = new WPTableSelection(cSelection, this, cTable);
        }
        if (cCell != null) {
            cSelection = new WPCellSelection(cSelection, this, cCell, cTable);
        }
        if (cImage != null) {
            cSelection = new WPImageSelection(cSelection, this, cImage);
        }

        assertSelection(cSelection);
    }

    /**
     * Re-asserts the current chain under the named context without rebuilding it.
     */
    public void switchContext(String sContextName) {
        assertSelection(cSelection, sContextName);
    }


    //******************    WP STUFF FOLLOWS ******************************

    public String getWPResourceString(String key)
    {
        String s;
        try {
            // The bundle is fetched on first use and cached; a missing key returns null rather
            // than throwing.
            if (wpRB == null) {
                wpRB = getResourceBundle();
            }
            s = wpRB.getString(key);
        } catch (MissingResourceException mre) {
            s = null;
        }
        return s;
    }

    /**
     * Loads one ActionDescriptorSet from the class-relative descriptor file and uses it for both
     * design time and run time; the accelerator file feeds the translation table. A malformed URL
     * or read error leaves both sets null.
     */
    protected void loadActionDescriptorSets() {
        ActionDescriptorSet adSet = null;
        Locale locale = getUILocale();
        String peersFileName =
            "ui/WPActionDescriptors.properties";
        String accelFileName = "WPAccel.properties";
        ResourceBundle rb = getResourceBundle();
        String resourceBaseURL = getResourceBaseURL(rb,"ui/");

        try {
            Class srcClass = getClass();
            InputStream is =
                srcClass.getResourceAsStream(peersFileName);

            adSet =
                ActionDescriptorSet.loadActionDescriptorSet(
                    is,rb,resourceBaseURL,locale);

            URL accelURL = srcClass.getResource(accelFileName);
            setTranslationTableData(rb,accelURL);
        } catch (MalformedURLException mu) {
            adSet = null;
        } catch (IOException ie) {
            adSet = null;
        }
            setDesignTimeActionDescriptorSet(
                adSet);
            setRunTimeActionDescriptorSet(
                adSet);
    }

    /**
     * Both report the wrapper's view port as owner and visible component.
     */
    public Object getOwner() { return (Object)cWrapper.cViewPort; }
    public Component getComponent() { return (Component)cWrapper.cViewPort; }

    /**
     * Every resource string in this class comes from this one bundle name.
     */
    public ResourceBundle getResourceBundle() {
        return getResourceBundle("lotus.wp.ui.WordProcessor");
    }
    /**
     * Maps the ui_units resource case-insensitively: inches gives 2, cm gives 3, pixels gives 1,
     * and a missing or unknown value also gives 2.
     */
    public int getUIUnits() {
        int iUnits;

        String sUnits = getWPResourceString("ui_units");
        if (sUnits == null)
            iUnits = 2;
        else if (sUnits.equalsIgnoreCase("inches"))
            iUnits = 2;
        else if (sUnits.equalsIgnoreCase("cm"))
            iUnits = 3;
        else if (sUnits.equalsIgnoreCase("pixels"))
            iUnits = 1;
        else
            iUnits = 2;
        return iUnits;
    }

    public boolean isUIEnabled() {
        // The way we do things, the readonly property is the same as the enabled/disabled property (at least as far as wrapper puts it to the wordprocessor)
        // This means we look at the readonly property and enable UI based on not readonly

        if (((Integer)cDocument.GetProperty(84)).intValue() != 0) {
            return false;
        }
        return true;
    }

    /**
     * Returns the shared array itself, so a caller that changes it also changes what
     * ConvertStyleName matches.
     */
    public String[] getSpecialStyleNames() {
        return cSpecialStyleNames;
    }

    public IWordProcessor getIWordProcessor()
	{
        return cDocument.GetIWordProcessor();
    }

    /**
     * Clones the list under the lock and notifies outside it, so a listener may add or remove
     * listeners during the call without disturbing this loop.
     */
    boolean CallIdleListeners() {
        boolean ret = false;
        if (cIdleListeners != null) {
            WPIdleEvent e = new WPIdleEvent(this);
            int iCount;
            Vector v;
            synchronized (this) {
                v = (Vector)cIdleListeners.clone();
            }
            for (iCount=0;iCount<v.size();iCount++) {
                ((WPIdleListener)v.elementAt(iCount)).idle(e);
            }
        }
        return ret;
    }
    
    /**
     * Same copy-then-notify pattern as CallIdleListeners, for document-open events.
     */
    boolean CallOpenListeners() {
        boolean ret = false;
        if(cOpenListeners != null) {
            WPOpenEvent e = new WPOpenEvent(this);
            int iCount;
            Vector v;
            synchronized(this) {
                v = (Vector)cOpenListeners.clone();
            }
            for(iCount = 0; iCount < v.size(); iCount ++){
                ((WPOpenListener)v.elementAt(iCount)).documentOpened(e);
            }
        }
        return ret;
    }    
    
    /**
     * Listeners run in registration order; the first that halts the event ends the loop, and the
     * true result makes PreKeyDown treat the key as handled.
     */
    boolean CallKeyListeners(KeyEvent k) {
        boolean ret = false;
        if (cKeyListeners != null) {
            WPKeyEvent e = new WPKeyEvent(this,k);
            int iCount;
            Vector v;
            synchronized (this) {
                v = (Vector)cKeyListeners.clone();
            }
            for (iCount=0;iCount<v.size();iCount++) {
                ((WPKeyListener)v.elementAt(iCount)).preKeyDown(e);
                if (e.isHalted()) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }
    
    /**
     * The same listener added twice is kept and notified twice; removeElement drops only its first
     * occurrence.
     */
    public synchronized void addWPIdleListener(WPIdleListener l) {
    	if (cIdleListeners == null) {
    		cIdleListeners = new Vector();
    	}
    	cIdleListeners.addElement(l);
    }
    
    public synchronized void removeWPIdleListener(WPIdleListener l) {
    	if (cIdleListeners != null) {
    		cIdleListeners.removeElement(l);
    	}
    }
    
    public synchronized void addWPOpenListener(WPOpenListener l) {
        if(cOpenListeners == null) {
            cOpenListeners = new Vector();
        }
        cOpenListeners.addElement(l);
    }
    
    public synchronized void removeWPOpenListener(WPOpenListener l) {
        if(cOpenListeners != null) {
            cOpenListeners.removeElement(l);
        }
    }
    
    public synchronized void addWPKeyListener(WPKeyListener l) {
    	if (cKeyListeners == null) {
    		cKeyListeners = new Vector();
    	}
    	cKeyListeners.addElement(l);
    }

    public synchronized void removeWPKeyListener(WPKeyListener l) {
    	if (cKeyListeners != null) {
    	    cKeyListeners.removeElement(l);
    	}
    }

    public String getRecordManagerClass() {
        return cRecordManClass;
    }

    public void setRecordManagerClass(String rman) {
        cRecordManClass = rman;
    }

    /**
     * Returns null before the document exists or when the property holds no Color; every colour
     * getter below follows this pattern with its own property number.
     */
    public java.awt.Color getDefaultTextColor() {
		Object o = null;
		if (cDocument != null) {
			o = cDocument.GetProperty(46);
		}
        if (o != null && o instanceof Color) {
            return (Color) o;
        }
        return null;
    }

    /**
     * Colour setters store the value and repaint at once.
     */
    public void setDefaultTextColor(java.awt.Color col) {
        cDocument.SetProperty(46, col);
        cDocument.Repaint();
    }

    /**
     * Sets the image property inside a change bracket and raises global change 2.
     */
    public void setBackgroundImageURL(java.net.URL url) {
        BCSetPropertyEC(5, url.toString(),
                        2);
    }

    /**
     * A string that does not parse as a URL yields null.
     */
    public java.net.URL getBackgroundImageURL() {
        URL theURL;
        String imageURL = (String) cDocument.GetProperty(5);
        try {
          theURL = new URL(imageURL);
        } catch (java.net.MalformedURLException e) {
          theURL = null;
        }
        return theURL;
	}
    
    /**
     * Stored as 1 or 0; isBackgroundImageTiled treats any non-zero Integer as true and anything
     * else as false.
     */
    public void setBackgroundImageTiled(boolean tiled) {
    	cDocument.SetIntProperty(102, (tiled ? 1 : 0));
    }
    
    public boolean isBackgroundImageTiled() {
    	return GetBooleanProperty(102);
    }

    public java.awt.Color getBackgroundColor() {
		Object o = null;
		if (cDocument != null) {
			o = cDocument.GetProperty(45);
		}

        if (o != null && o instanceof Color) {
            return (Color) o;
        }
        return null;
    }

    public void setBackgroundColor(java.awt.Color col) {
        cDocument.SetProperty(45, col);
        cDocument.Repaint();
    }

    public java.awt.Color getLinkColor() {
		Object o = null;
		if (cDocument != null) {
			o = cDocument.GetProperty(68);
		}
        if (o != null && o instanceof Color) {
            return (Color) o;
        }
        return null;
    }

    public void setLinkColor(java.awt.Color col) {
        cDocument.SetProperty(68, col);
        cDocument.Repaint();
    }

    public java.awt.Color getBorderColor() {
		Object o = null;
		
		if (cDocument != null) {
			o = cDocument.GetProperty(72);
		}
		
		if (o != null && o instanceof Color) {
			return (Color) o;
		}

    	return null;
    }

    public void setBorderColor(java.awt.Color col) {
        cDocument.SetProperty(72, col);
        cDocument.Repaint();
    }

    public java.awt.Color getStrikethroughColor() {
		Object o = null;
		if (cDocument != null) {
			o = cDocument.GetProperty(99);
		}
        if (o != null && o instanceof Color) {
            return (Color) o;
        }
        return null;
    }

    public void setStrikethroughColor(java.awt.Color col) {
        cDocument.SetProperty(99, col);
        cDocument.Repaint();
    }

    public java.awt.Color getMarginColor() {
		Object o = null;
		if (cDocument != null) {
			o = cDocument.GetProperty(105);
		}
        if (o != null && o instanceof Color) {
            return (Color) o;
        }
        return null;
    }

    public void setMarginColor(java.awt.Color col) {
        cDocument.SetProperty(105, col);
        cDocument.Repaint();
    }

    public java.awt.Color getClickHereColor() {
		Object o = null;
		if (cDocument != null) {
			o = cDocument.GetProperty(97);
		}
        if (o != null && o instanceof Color) {
            return (Color) o;
        }
        return null;
    }

    public void setClickHereColor(java.awt.Color col) {
        cDocument.SetProperty(97, col);
        cDocument.Repaint();
    }

    /**
     * Reports the Body style's font from its face, size and italic and bold flags; italic and bold
     * together give Font.ITALIC|Font.BOLD, value 3. The font is registered with CFontMan, whose
     * returned index fetches the AWT font.
     */
    public java.awt.Font getFont() {
        if(cDocument == null)
        	return null;
        
        ICommandObject pCoStyle = cDocument.Select(12, "Body");
        if (pCoStyle !=null) {
        String sFontFace = (String)pCoStyle.GetProperty(11);
        Integer iFontSize = (Integer)pCoStyle.GetProperty(12);
        Integer tItalic = (Integer)pCoStyle.GetProperty(8);
        Integer tBold = (Integer)pCoStyle.GetProperty(9);
        boolean bItalic = (tItalic.intValue() != 0);
        boolean bBold = (tBold.intValue() != 0);
        int nStyle = 0;
        if (bItalic)
            nStyle |= Font.ITALIC;
        if (bBold)
            nStyle |= Font.BOLD;
        int iFont = CFontMan.AddFont(sFontFace,nStyle, iFontSize.intValue());
        return (CFontMan.GetFont(iFont).cFont);
        }
        else {
            return null;
        }
    }

    /**
     * Writes name, italic, bold and size to the Body style inside one change bracket with global
     * change 1; does nothing when there is no Body style.
     */
    public void setFont(Font fnt) {

        ICommandObject pCoStyle = cDocument.Select(12, "Body");

        if (pCoStyle != null) {
            cDocument.BeginChange();
            pCoStyle.SetProperty(11, fnt.getName());
            pCoStyle.SetIntProperty(8, fnt.isItalic() ? 1 : 0);
            pCoStyle.SetIntProperty(9, fnt.isBold() ? 1 : 0);
            pCoStyle.SetIntProperty(12, fnt.getSize());
            cDocument.SetGlobalChange(1);
            cDocument.EndChange();
        }
    }

    public String getFilename() {
        return cDocument.GetFileName();
    }

    /**
     * Template and plain open go through the same OpenFile call.
     */
    public boolean newDocumentFromTemplate(String filename) {
        return cDocument.OpenFile(filename);
    }

    public boolean openDocument(String filename) {
        return cDocument.OpenFile(filename);
    }

    /**
     * Stream reads and writes pass a null content type to the document.
     */
    public boolean openDocumentFromStream(DataInput input) {
        return cDocument.ReadDocument(input,null);
    }

    public boolean saveDocument(String filename) {
        return cDocument.SaveDocument(filename);
    }
    
    public boolean saveDocumentToStream(DataOutput output) {
        return cDocument.WriteDocument(output, null);
    }

    public boolean insertDocument(String filename) {
        return cDocument.InsertFile(filename);
    }

	public String getDocumentContents() {
        return cDocument.getText();
    }

    /**
     * Replaces the whole content with plain text; the HTML variant below parses its string as HTML
     * instead.
     */
    public void setDocumentContents(String text) {
        cDocument.setText(text);
    }

    public String getDocumentContentsAsHTML() {
        return cDocument.getHTMLText();
    }

    public void setDocumentContentsAsHTML(String text) {
        cDocument.setHTMLText(text);
    }

    /**
     * Case-insensitive; "clickhere" and "document" both give 1 and unknown names give -1. These
     * are the units the cursor methods below pass, such as 4 for word and 3 for paragraph.
     */
    int StringToIWPCursorID (String sCursorID)
    {
        int iCursorType;

        if (sCursorID.equalsIgnoreCase("clickhere")) {
            iCursorType = 1;
        }
        else if (sCursorID.equalsIgnoreCase("document")) {
            iCursorType = 1;
        }
        else if (sCursorID.equalsIgnoreCase("PAGE")) {
            iCursorType = 2;
        }
        else if (sCursorID.equalsIgnoreCase("PARAGRAPH")) {
            iCursorType = 3;
        }
        else if (sCursorID.equalsIgnoreCase("WORD")) {
            iCursorType = 4;
        }
        else if (sCursorID.equalsIgnoreCase("CHARACTER")) {
            iCursorType = 5;
        }
        else if (sCursorID.equalsIgnoreCase("SELECTION")) {
            iCursorType = 6;
        }
        else {
            iCursorType = -1;
        }
        return iCursorType;
    }

    /**
     * Case-insensitive; the numbers are the object kinds used with Select and Delete elsewhere,
     * such as 43 for click-heres and 32 for tables, and unknown names give -1.
     */
    int StringToICommandObjectID(String sObjectType) {
        int iObjectID;

        if (sObjectType.equalsIgnoreCase("clickhere"))
            iObjectID = 43;
        else if (sObjectType.equalsIgnoreCase("style"))
            iObjectID = 12;
        else if (sObjectType.equalsIgnoreCase("layout"))
            iObjectID = 2;
        else if (sObjectType.equalsIgnoreCase("table"))
            iObjectID = 32;
        else if (sObjectType.equalsIgnoreCase("image"))
            iObjectID = 31;
        else
            iObjectID = -1;
        return iObjectID;
    }

    public void setStartingPageNumber(int pageNumber) {
        cDocument.SetIntProperty(85, pageNumber);
    }

    public int getStartingPageNumber() {
        return cDocument.GetIntProperty(85);
    }

    public boolean printDocument() {
        return cDocument.GetFunctions().print();
    }

    public boolean printRange(int pagefrom, int pageto) {
        return cDocument.GetFunctions().printRange(pagefrom,pageto);
    }

    /**
     * Print and preview calls forward to the document's function object and return its result.
     */
    public void setPrintPreview(boolean print) {
		cDocument.GetFunctions().setPrintPreview(print);
    }

    public boolean getPrintPreview() {
		return cDocument.GetFunctions().getPrintPreview();
    }

    public boolean gotoPage(int pageNumber) {
		return cDocument.GetFunctions().gotoPageNum(pageNumber);
    }

    public boolean gotoHeader() {
		return cDocument.GetFunctions().gotoHeader();
    }

    public boolean gotoFooter() {
		return cDocument.GetFunctions().gotoFooter();
    }

    /**
     * Cursor moves use the units of StringToIWPCursorID: 1 document, 3 paragraph, 4 word, 5
     * character.
     */
    public boolean gotoBeginningOfWord() {
		return cDocument.GetCursor().Begin(4);
    }

    public boolean gotoBeginningOfParagraph() {
		return cDocument.GetCursor().Begin(3);
    }

    public boolean gotoBeginningOfDocument() {
		return cDocument.GetCursor().Begin(1);
    }

    public boolean gotoEndOfWord() {
		return cDocument.GetCursor().End(4);
    }

    public boolean gotoEndOfParagraph() {
		return cDocument.GetCursor().End(3);
    }

    public boolean gotoEndOfDocument() {
		return cDocument.GetCursor().End(1);
    }

    public boolean gotoNextCharacter() {
		return cDocument.GetCursor().Next(5);
    }

    public boolean gotoNextWord() {
		return cDocument.GetCursor().Next(4);
    }

    public boolean gotoNextParagraph() {
		return cDocument.GetCursor().Next(3);
    }

    public boolean gotoPrevCharacter() {
		return cDocument.GetCursor().Prev(5);
    }

    public boolean gotoPrevWord() {
		return cDocument.GetCursor().Prev(4);
    }

    public boolean gotoPrevParagraph() {
		return cDocument.GetCursor().Prev(3);
    }

    public boolean gotoText(String text) {
		return cDocument.GetCursor().Find(text);
    }

    /**
     * Page at the cursor; HandleStatusBar instead reads the page from property 93.
     */
    public int getCurrentPageNumber() {
		return cDocument.GetCursor().WhatPage();
    }

    public boolean insertText(String text) {
		return cDocument.GetCursor().Type(text);
    }

    public boolean backSpace() {
		return cDocument.GetCursor().BackSpace();
    }

    public boolean splitParagraph() {
		return cDocument.GetCursor().Enter();
    }

    public boolean left(boolean select) {
		return cDocument.GetCursor().Left(select);
    }

    public boolean right(boolean select) {
		return cDocument.GetCursor().Right(select);
    }

    public boolean up(boolean select) {
		return cDocument.GetCursor().Up(select);
    }

    public boolean down(boolean select) {
		return cDocument.GetCursor().Down(select);
    }

    public boolean home(boolean select) {
		return cDocument.GetCursor().Home(select);
    }

    public boolean end(boolean select) {
		return cDocument.GetCursor().End(select);
    }

    public String getCharacter() {
		return cDocument.GetCursor().Get(5);
    }

    public String getWord() {
		return cDocument.GetCursor().Get(4);
    }

    public String getParagraph() {
		return cDocument.GetCursor().Get(3);
    }

    /**
     * Unit 6 is the SELECTION entry of StringToIWPCursorID.
     */
    public String getSelectedText() {
		return cDocument.GetCursor().Get(6);
    }

    /**
     * Editing and character-formatting calls forward to the document's function object and return
     * its result.
     */
    public boolean undo() {
    	return cDocument.GetFunctions().undo();
    }

    public boolean copy() {
    	return cDocument.GetFunctions().copy();
    }

    public boolean cut() {
    	return cDocument.GetFunctions().cut();
    }

    public boolean paste() {
    	return cDocument.GetFunctions().paste();
    }

    public boolean clear() {
    	return cDocument.GetFunctions().clear();
    }

    public int getWordCount() {
    	return cDocument.GetFunctions().getWordCount();
    }

    /**
     * The page count comes from the document itself rather than the function object.
     */
    public int getPageCount() {
    	return cDocument.HowManyPages();
    }

    public void setBold(boolean bold) {
    	cDocument.GetFunctions().setBold(bold);
    }

    public boolean isBold() {
		return cDocument.GetFunctions().isBold();
    }

    public void setItalic(boolean italic) {
	    cDocument.GetFunctions().setItalic(italic);
    }

    public boolean isItalic() {
		return cDocument.GetFunctions().isItalic();
    }

    public void setUnderline(boolean underline) {
	    cDocument.GetFunctions().setUnderline(underline);
    }

    public boolean isUnderline() {
		return cDocument.GetFunctions().isUnderline();
    }

    public void setStrikeThrough(boolean strikethrough) {
	    cDocument.GetFunctions().setStrikeThrough(strikethrough);
    }

    public boolean isStrikeThrough() {
		return cDocument.GetFunctions().isStrikeThrough();
    }

    public void setProtected(boolean prot) {
	    cDocument.GetFunctions().setProtected(prot);
    }

    public boolean isProtected() {
		return cDocument.GetFunctions().isProtected();
    }

    public void setAlignment(String para) {
        // Each name becomes a document method number: 15 for left, 13 for center, 37 for justify
        // and 14 for anything else.
        int m = 15;

        // any value other than left, center or justify is treated as right
		if(para.equalsIgnoreCase(LEFT)) {
			m=15;
		}
		else if(para.equalsIgnoreCase(CENTER)) {
			m=13;
		}
		else if(para.equalsIgnoreCase(JUSTIFY)) {
			m=37;
		}
		else{
			m=14;
		}

		cDocument.Method(m, null);
    }

    // any alignment other than left, justify or center is reported as right
	public String getAlignment() {
		int m;

		// Reads the caret paragraph's alignment from property 10: 4 is reported as left, 3 as
		// justify, 1 as center.
		if((m = ((Integer)cDocument.GetProperty(10)).intValue()) == 4)
		{
			return LEFT;
		}
		else if(m == 3)
		{
			return JUSTIFY;
		}
		else if(m == 1)
		{
			return CENTER;
		}
		else
		{
			return RIGHT;
		}

	}

	public void		setFontName(String name) {
		cDocument.GetFunctions().setFontFace(name);
	}

	public String	getFontName() {
		return cDocument.GetFunctions().getFontFace();
	}

	public void setFontSize(int size) {
		cDocument.GetFunctions().setFontSize(size);
	}

	public int	getFontSize() {
		return cDocument.GetFunctions().getFontSize();
	}

	public void	setTextColor(Color col) {
		cDocument.GetFunctions().setFontColor(col);
	}

	public Color getTextColor() {
		return cDocument.GetFunctions().getFontColor();
	}

    public String getParagraphStyle() {
		return (String)cDocument.Select(14).GetProperty(28);
	}

    /**
     * Assigns the named style to the caret paragraph inside a change bracket so it counts as one
     * change.
     */
    public void setParagraphStyle(String stylename) {
		cDocument.BeginChange();
		cDocument.Select(14).SetProperty(28, stylename);
		cDocument.EndChange();
	}

	/**
	 * Sends method 23 a vector of 15, the full name and the parent name; for example cPStyle
	 * "Quote" with null tStyle sends "BODY.Quote" with parent "BODY". Returns null when the
	 * document creates no style object.
	 */
	public IWP_ParagraphStyle createParagraphStyle(String cPStyle,String tStyle) {
        Vector v = new Vector();
        Object r;

        ICommandObject cParaStyle;

        v.addElement(new Integer(15));
        if (tStyle == null) {
            tStyle = "BODY";
        }
        v.addElement(tStyle + "." + cPStyle);
        v.addElement(tStyle);

        r = cDocument.Select(13).Method(23, v);
        if (r != null && r instanceof ICommandObject) {
            cParaStyle = (ICommandObject)r;
            return new CWP_ParagraphStyle(cDocument,cParaStyle);
        } else {
            return null;
        }
	}

    public IWP_Enumerator enumerateParagraphStyles() {
        String[] listStyleNames = cDocument.StyleNames();
        return new CWP_Enumerator(listStyleNames);
    }

	public IWP_ParagraphStyle findParagraphStyle(String cPStyle) {
        ICommandObject cStyle;
        if ((cStyle = cDocument.Select(12, cPStyle)) != null) {
            return new CWP_ParagraphStyle( cDocument, cStyle );
        } else {
            return null;
        }
	}

	/**
	 * Styles are deleted under kind 15, the same number that heads createParagraphStyle's request.
	 */
	public boolean deleteParagraphStyle(String cPStyle) {
		return cDocument.Delete(15, cPStyle, 0);
	}

    // IWP_Image management methods

    public IWP_Enumerator enumerateImages() {
        // Get an enumeration of images in document
        String[] listObjects = cDocument.GetCursor().Enumerate(3);
        return new CWP_Enumerator(listObjects);
    }
    
    public IWP_Image findImage(String cName) {
        // Find the existing image. If not existing return null
        ICommandObject currImage = null;
        if ((currImage = cDocument.Select(31, cName)) != null) {
            return (new CWP_Image(cDocument,currImage));
        } else {
            return null;
        }
    }

    /**
     * Wraps the inserted image; a result that is not a command object gives null.
     */
    public IWP_Image insertImage(String cName, String cFilename) {
        Object cCurrImage;
        // Insert image and return newly created image object
        cCurrImage = cDocument.InsertImage(cName, cFilename);
        if (cCurrImage != null && cCurrImage instanceof ICommandObject) {
            return (new CWP_Image(cDocument, (ICommandObject)cCurrImage));
        } else {
            return null;
        }
    }

    public boolean deleteImage(String cName) {
        return cDocument.Delete(31, cName, 0);
    }

    // IWP_ClickHere management methods

    public IWP_Enumerator enumerateClickHeres() {
        String[] listClickNames = cDocument.GetCursor().Enumerate(1);
        return new CWP_Enumerator(listClickNames);
    }

    /**
     * Click-heres use kind 43, the kind the status bar and InfoBus exchange also use.
     */
    public IWP_ClickHere findClickHere(String cName) {
        ICommandObject currClickHere = null;
        if ((currClickHere = cDocument.Select(43, cName)) != null) {
            return (new CWP_ClickHere(cDocument, currClickHere));
        } else {
            return null;
        }
    }

    public IWP_ClickHere insertClickHere(String cName, String cInitialValue) {
        Object cCurrClickHere;
        cCurrClickHere = cDocument.InsertClickHere(cName, cInitialValue);
        if (cCurrClickHere != null && cCurrClickHere instanceof ICommandObject) {
            return (new CWP_ClickHere(cDocument, (ICommandObject)cCurrClickHere));
        } else {
            return null;
        }
    }

    public boolean deleteClickHere(String cName) {
        return cDocument.Delete(43, cName, 0);
    }

    // IWP_Table management methods

    public IWP_Enumerator enumerateTables() {
        // Collects the name of each table, kind 32, into an array for CWP_Enumerator;
        // enumeratePageLayouts does the same for kind 2.
        Enumeration e;
        ICommandObject tab;
        String s;

        e = cDocument.EnumObjects(32);

        Vector v = new Vector();

        while (e.hasMoreElements()) {
            tab = (ICommandObject)e.nextElement();
            v.addElement(tab.GetName());
        }

        String listTableNames[] = new String[v.size()];

        for (int ii = 0; ii < v.size(); ii++) {
            s = (String)v.elementAt(ii);
            listTableNames[ii] = s;
        }

        return new CWP_Enumerator(listTableNames);
    }

    public IWP_Table findTable(String cName) {
        ICommandObject currTable = null;
        if ((currTable = cDocument.Select(32,cName)) != null) {
            return (new CWP_Table(cDocument, currTable));
        } else {
            return null;
        }
    }

    public IWP_Table insertTable(String cName, int nRows, int nCols) {
        Object cCurrTable;
        cCurrTable = cDocument.InsertTable(cName, nRows, nCols);
        if (cCurrTable != null && cCurrTable instanceof ICommandObject) {
            return (new CWP_Table(cDocument, (ICommandObject)cCurrTable));
        } else {
            return null;
        }
    }

    public boolean deleteTable(String cName) {
        return cDocument.Delete(32, cName, 0);
    }

    // IWP_PageLayout management methods

    public IWP_Enumerator enumeratePageLayouts() {
        Enumeration e;
        ICommandObject layout;
        String s;

        e = cDocument.EnumObjects(2);

        Vector v = new Vector();

        while (e.hasMoreElements()) {
            layout = (ICommandObject)e.nextElement();
            v.addElement(layout.GetName());
        }

        String listPageNames[] = new String[v.size()];

        for (int ii = 0; ii < v.size(); ii++) {
            s = (String)v.elementAt(ii);
            listPageNames[ii] = s;
        }

        return new CWP_Enumerator(listPageNames);
    }

	public IWP_PageLayout findPageLayout(String cName) {
        ICommandObject layout;
        if ((layout = cDocument.Select(2, cName)) != null) {
            return new CWP_PageLayout(cDocument, layout);
        }
        else {
            return null;
        }
    }

	public boolean deletePageLayout(String cName) {
        // This is not currently available
		return false;
	}

    //IWP_Document methods

    public IWP_Enumerator enumerateDocumentVariables() {
        // Elements are names held as strings and are copied into an array for the enumerator.
        Enumeration e;
        String text;
        e = cDocument.EnumObjects(46);

        Vector v = new Vector();

        while (e.hasMoreElements()) {
            text = (String)e.nextElement();
            v.addElement(text);
        }

        String listGlobalNames[] = new String[v.size()];

        for (int ii = 0; ii < v.size(); ii++) {
            text = (String)v.elementAt(ii);
            listGlobalNames[ii] = text;
        }

        return new CWP_Enumerator(listGlobalNames);
    }

	/**
	 * Values are stored as user objects on the document and read back with a String cast.
	 */
	public void setDocumentVariable(String cName, String cValue) {
        cDocument.PutUserObject(cName, cValue);
    }

	public String getDocumentVariable(String cName) {
        return (String)cDocument.GetUserObject(cName);
    }
    
    // IWP_Date management methods

    public IWP_Enumerator enumerateDates() {
        // Get an enumeration of dates in document
        String[] listObjects = cDocument.GetCursor().Enumerate(4);
        return new CWP_Enumerator(listObjects);
    }

	/**
	 * Dates are found and deleted by their format string under kind 18.
	 */
	public IWP_Date findDate(String cFormat) {
        ICommandObject currDate = null;
        if ((currDate = cDocument.Select(18,cFormat)) != null) {
            return (new CWP_Date(cDocument, currDate));
        } else {
            return null;
        }
    }

	public IWP_Date insertDate(String cFormat, String cInitialValue) {
        ICommandObject cCurrDate;
        cCurrDate = cDocument.InsertDate(cFormat, cInitialValue);
        if (cCurrDate != null && cCurrDate instanceof ICommandObject) {
            return (new CWP_Date(cDocument, cCurrDate));
        } else {
            return null;
        }
    }

	public boolean deleteDate(String cFormat) {
        return cDocument.Delete(18, cFormat, 0);
    }

    // IWP_HorizontalLine management methods

    public IWP_Enumerator enumerateHorizontalLines() {
        // Get an enumeration of horizontal lines in document
        String[] listObjects = cDocument.GetCursor().Enumerate(5);
        return new CWP_Enumerator(listObjects);
    }
    
	public IWP_HorizontalLine findHorizontalLine(String cHorzLine) {
        // Find the existing line. If not existing return null
        ICommandObject currLine = null;
        if ((currLine = cDocument.Select(29, cHorzLine)) != null) {
            return (new CWP_HorizontalLine(cDocument, currLine));
        } else {
            return null;
        }
    }
       
	/**
	 * Added through the generic Add call with kind 29, the kind used to find and delete lines.
	 */
	public IWP_HorizontalLine insertHorizontalLine(String cHorzLine) {
        Object cCurrLine;
        // Insert horizontal line and return the newly created line
        cCurrLine = cDocument.Add(29, cHorzLine);
        if (cCurrLine != null && cCurrLine instanceof ICommandObject) {
            return (new CWP_HorizontalLine(cDocument, (ICommandObject)cCurrLine));
        } else {
            return null;
        }
    }

	public boolean deleteHorizontalLine(String cHorzLine) {
        return cDocument.Delete(29, cHorzLine, 0);
    }

    // IWP_Marker management methods

    public IWP_Enumerator enumerateMarkers() {
        // Get an enumeration of markers in document
        String[] listObjects = cDocument.GetCursor().Enumerate(6);
        return new CWP_Enumerator(listObjects);
    }

	/**
	 * Markers are found and deleted by name under kind 17.
	 */
	public IWP_Marker findMarker(String cMark) {
        // Find the existing marker. If not existing return null
        ICommandObject currMark = null;
        if ((currMark = cDocument.Select(17, cMark)) != null) {
            return (new CWP_Marker(cDocument, currMark));
        } else {
            return null;
        }
    }

	public IWP_Marker insertMarker(String cMark, String cInsertText) {
        Object cCurrMark;
        // Insert mark and return newly create mark
        cCurrMark = cDocument.InsertMarker(cMark, cInsertText);
        if (cCurrMark != null && cCurrMark instanceof ICommandObject) {
            return (new CWP_Marker(cDocument, (ICommandObject)cCurrMark));
        } else {
            return null;
        }
    }

	public boolean deleteMarker(String cMark) {
        return cDocument.Delete(17, cMark, 0);
    }

    // IWP_PageNumber management methods

    public IWP_Enumerator enumeratePageNumbers() {
        // Get an enumeration of page numbers in document
        String[] listObjects = cDocument.GetCursor().Enumerate(2);
        return new CWP_Enumerator(listObjects);
    }

    /**
     * Page numbers are found and deleted by alias under kind 21.
     */
    public IWP_PageNumber findPageNumber(String cAlias) {
        // Find the existing page number. If not existing return null
        ICommandObject currPageNum = null;
        if ((currPageNum = cDocument.Select(21, cAlias)) != null) {
            return (new CWP_PageNumber(cDocument, currPageNum));
        } else {
            return null;
        }
    }

	/**
	 * Insert and format run inside one change bracket so they count as one change; when insertion
	 * fails the result is null and the bracket still closes.
	 */
	public IWP_PageNumber insertPageNumber(String cAlias, String cFormat) {
        CWP_PageNumber cPG=null;
        cDocument.BeginChange();
        Object cCurrPageNo = cDocument.InsertPageNo(cAlias,0);
        if (cCurrPageNo != null && cCurrPageNo instanceof ICommandObject) {
            // apply the given format to the new page number
            cPG = new CWP_PageNumber(cDocument, (ICommandObject)cCurrPageNo);
            cPG.setFormat(cFormat);
        }
        cDocument.EndChange();
        return cPG;
    }

	public boolean deletePageNumber(String cAlias) {
        return cDocument.Delete(21, cAlias, 0);
    }

    // IWP_Link management methods

    public IWP_Enumerator enumerateLinks() {
        // Links and bookmarks share kind 30; an object whose property 27 is null counts as a link.
        // With none found the enumerator is built from a null array.
        Enumeration e;
        ICommandObject link;
        String s, listLinkNames[] = null;

        // Note: In following call, don't specify link name, becuase then a SPECIFIC link names
        // in our document sense will be enumerated.
        e = cDocument.EnumObjects(30);

        Vector v = new Vector();

        if (e != null) {
            while (e.hasMoreElements()) {
                link = (ICommandObject)e.nextElement();
                // Don't do targets
                if (link.GetProperty(27) == null) {
                    // Only append NAMES
                    v.addElement(link.GetName());
                }
            }
            if (v.size() > 0) {
                listLinkNames = new String[v.size()];

                for (int ii = 0; ii < v.size(); ii++) {
                    s = (String)v.elementAt(ii);
                    listLinkNames[ii] = s;
                }
            }
        }

        return new CWP_Enumerator(listLinkNames);
    }

    public IWP_Link findLink(String cTarget) {
        // Find the existing link. If not existing return null
        ICommandObject currLink = null;
        if ((currLink = cDocument.Select(30, cTarget)) != null) {
            return (new CWP_Link(cDocument, currLink));
        } else {
            return null;
        }
    }

	/**
	 * A link is an anchor inserted with a URL; insertBookmark uses the same call without one.
	 */
	public IWP_Link insertLink(String cTarget, String cURL) {
        Object cCurrLink;
        // Insert link and return inserted link
        cCurrLink = cDocument.InsertAnchor(cTarget, cURL);
        if (cCurrLink != null && cCurrLink instanceof ICommandObject) {
            return (new CWP_Link(cDocument, (ICommandObject)cCurrLink));
        } else {
            return null;
        }
    }

	public boolean deleteLink(String cTarget) {
        return cDocument.Delete(30, cTarget, 0);
    }

    // IWP_Bookmark management methods

    public IWP_Enumerator enumerateBookmarks() {
        // Mirror of enumerateLinks: only kind-30 objects with property 27 set, the target name
        // GetAnchorStr shows, are listed as bookmarks.
        Enumeration e;
        ICommandObject bookmark;
        String s, listBookmarkNames[] = null;

        // Note: In following call, don't specify bookmark name, becuase then a SPECIFIC book
        // names in our document sense will be enumerated.
        e = cDocument.EnumObjects(30);

        Vector v = new Vector();

        if (e != null) {
            while (e.hasMoreElements()) {
                bookmark = (ICommandObject)e.nextElement();
                // Only do names
                if (bookmark.GetProperty(27) != null) {
                    // Only append bookmarks
                    v.addElement(bookmark.GetName());
                }
            }
            if (v.size() > 0) {
                listBookmarkNames = new String[v.size()];

                for (int ii = 0; ii < v.size(); ii++) {
                    s = (String)v.elementAt(ii);
                    listBookmarkNames[ii] = s;
                }
            }
        }

        return new CWP_Enumerator(listBookmarkNames);
	}

	public IWP_Bookmark findBookmark(String cBookmark) {
        ICommandObject currBook;
        if ((currBook = cDocument.Select(30, cBookmark)) != null) {
            return (new CWP_Bookmark(cDocument, currBook));
        } else {
            return null;
        }
    }

	/**
	 * A bookmark is an anchor inserted with a null URL.
	 */
	public IWP_Bookmark insertBookmark(String cBookmark) {
        Object cCurrLink;
        // Insert bookmark and return inserted bookmark
        cCurrLink = cDocument.InsertAnchor(cBookmark, null);
        if (cCurrLink != null && cCurrLink instanceof ICommandObject) {
            return (new CWP_Bookmark(cDocument, (ICommandObject)cCurrLink));
		} else {
			return null;
		}
    }

	public boolean deleteBookmark(String cBookmark) {
        return cDocument.Delete(30, cBookmark, 0);
    }

	/**
	 * Reports false only when the document returns -1.
	 */
	public boolean delete() {
        if (cDocument.Delete(null) == -1) {
            return false;
        }
        return true;
    }

	public boolean insertPageBreak() {
        return cDocument.InsertPageBreak();
	}

	public boolean insertLineBreak() {
        // Insert line break
        cDocument.Add(42, null);
        return true;
    }

    // Merging methods that merge records into document

    public boolean mergeToPrinter(IRecordMan recman) {
        return cDocument.MergeToPrinter(recman);
    }

    /**
     * The public merge calls delegate to MergeToPrinter, StartMerge and MergeNext, which share
     * cRecordMan, so mergeNextRecord continues whichever source started last.
     */
    public boolean mergeToPrinterFromInfoBus(String source) {
        return MergeToPrinter(source);
    }

    public boolean mergeFirstRecord(IRecordMan recman) {
		return StartMerge(recman);
    }

    public boolean mergeFirstRecordFromInfoBus(String source) {
        return StartMerge(source);
    }

    public boolean mergeNextRecord() {
		return MergeNext();
    }

	/**
	 * Non-Integer values, including null, give false here; ObjToInt gives -1 for them.
	 */
	boolean ObjToBoolean(Object pDocObj) {
        int iVal;
        boolean fRet = false;
        if (pDocObj instanceof Integer) {
            iVal = ((Integer)pDocObj).intValue();
            fRet = (iVal != 0);
        }
        return fRet;
    }

    int ObjToInt(Object pDocObj) {
            int fRet = -1;
            if (pDocObj instanceof Integer) {
                fRet = ((Integer)pDocObj).intValue();
            }
            return fRet;
    }

    /**
     * Reads an Integer property, giving -1 when the value is missing or not an Integer.
     */
    int GetIntProperty(int iIndex) {
        return ObjToInt(cDocument.GetProperty(iIndex));
    }

    boolean GetBooleanProperty(int iIndex) {
        return ObjToBoolean(cDocument.GetProperty(iIndex));
    }

    /**
     * Wraps one property change in BeginChange and EndChange; a non-zero event ID is also raised
     * as a global change before the bracket closes.
     */
    void BCSetPropertyEC(int iIndex, Object pValue, int iEventID) {
        cDocument.BeginChange();
        cDocument.SetProperty(iIndex, pValue);
        if (iEventID != 0) {
            cDocument.SetGlobalChange(iEventID);
        }
        cDocument.EndChange();
    }

}

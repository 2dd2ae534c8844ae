/*
 * Hosts an editable and playable presentation graphics component as an applet. A GrPresentation
 * holds the pages, a GrView draws them and receives every AWT event, and a CommandHandler carries
 * out loads, page changes and deletions. Settings live in properties prefixed
 * lotus.components.graphics.; readParameters reads them during init, and the bean-style setters
 * write them back. Data exchange goes over an InfoBus through an IBProxy: start joins the bus and
 * stop leaves it, incoming items can load files, turn pages or replace named text, and object
 * clicks publish a value under the applet's data item name. init must run before start and before
 * any InfoBus accessor, because it creates the proxy and the membership helper.
 */
package lotus.graphics;

import java.applet.Applet;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItem;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemDeletedEvent;
import javax.infobus.DataItemRevokedEvent;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.fc.FileContentType;
import lotus.fc.HelpContext;
import lotus.fc.LFCApplet;
import lotus.fc.Persistable;
import lotus.fc.Printable;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.util.Debug;
import lotus.util.Params;
import lotus.util.Util;

public class DrawApplet
        extends LFCApplet
        implements CmdboxEventReceiver, Persistable, Printable, HelpContext, InfoBusMember, PropertyChangeListener, DataItemChangeListener {

    static final int ViewTabsOffset = 30;

    /**
     * Array item whose rows drive text replacement. While it is held, this applet is registered as
     * its change listener, so a change to it re-runs replaceText.
     */
    private ArrayAccess replaceTextDataSet;
    /**
     * Item published under getDataItemName. It is created lazily with an empty value by the first
     * request or object click, and cleared by dropData.
     */
    private SimpleDataItem dataset;
    /**
     * Represents this applet as producer and consumer on the bus. It is created in init and moved
     * from bus to bus in propertyChange.
     */
    private IBProxy m_Proxy;
    /**
     * Tracks bus membership and carries the InfoBus property. It stays null until init, so every
     * InfoBus accessor below depends on init having run.
     */
    private InfoBusMemberSupport m_IBHolder;
    /**
     * Guards reading bus items and swapping listener registrations in the page, file and text
     * handlers and in dropData.
     */
    private Object m_dataLock;
    GrView gview;
    GrPresentation pres;
    GrNotify handler;
    private boolean bFitObjectsToWindow;
    CommandHandler cmdHandler;
    private CmdBox vcrControls;
    private boolean printInColor;
    /**
     * Selection read by restoreVolatileState. The next readDocument applies it once and then
     * resets it to null.
     */
    private String savedSelection;
    /**
     * Name last passed to loadTranslationTableData; that method compares against it by reference.
     */
    private String currentAccelFilename;
    private ResourceBundle bundle;
    private ImageCache masterImageCache;
    private ImageCache screenShowImageCache;
    private ImageCache thumbnailImageCache;
    /**
     * Property names used by the getters, setters and readParameters, which pass the same strings
     * as literals; each is read through getStringParameter.
     */
    static final String PARAM_ALIGN_LEFT = "alignLeft";
    static final String PARAM_BACKGROUND_COLOR = "backgroundColor";
    static final String PARAM_DATA_FROM = "dataFrom";
    static final String PARAM_DATA_NAME_FROM = "dataNameFrom";
    static final String PARAM_EDIT_MODE = "editMode";
    static final String PARAM_FILE = "file";
    static final String PARAM_FIT_TO_OBJECTS = "fitToObjects";
    static final String PARAM_HIGHLIGHT_COLOR = "highlightColor";
    static final String PARAM_LISTEN_FOR = "listenFor";
    static final String PARAM_LISTEN_FOR_PAGE = "listenForPage";
    static final String PARAM_MULTIPAGE = "multipage";
    static final String PARAM_PRESENTATION_STARTUP = "presentationStartup";
    static final String PARAM_PRINT_IN_COLOR = "printInColor";
    static final String PARAM_PRINT_LANDSCAPE = "printLandscape";
    static final String PARAM_SHOW_VCR_CONTROLS = "showVCRControls";
    static final String PARAM_SMARTMASTER = "SmartMaster";
    static final String PARAM_TIMING_INTERVAL = "autoAdvanceInterval";
    static final String PARAM_DATA_ITEM_NAME = "dataItemName";
    static final String PARAM_MASTER_BASE = "masterBase";
    static final String PARAM_SYMBOL_BASE = "symbolBase";
    static final String PARAM_NAME = "name";
    static final String DEFAULT_NAME_PARAM_VALUE = "PresentationGraphics";
    /**
     * Shared by all instances and built once by initFileType; fileTypes holds przFileType, then
     * masFileType.
     */
    static FileContentType przFileType;
    static FileContentType masFileType;
    static FileContentType fileTypes[];
    private static final String accelFilename = "DrawAccel.properties";

    /**
     * Sizes the view from the applet's current size and sends notifications through an
     * AppletNotifyHandler bound to this applet. The field setup is repeated in every constructor
     * because the caches and listener vectors are assigned here, not at declaration.
     */
    public DrawApplet() {
        m_Proxy = null;
        m_IBHolder = null;
        m_dataLock = new Object();
        bFitObjectsToWindow = false;
        printInColor = false;
        masterImageCache = new ImageCache(2);
        screenShowImageCache = new ImageCache(2);
        thumbnailImageCache = new ImageCache(24);
        pageChangeListeners = new Vector();
        objectClickListeners = new Vector();
        Dimension dimension = size();
        doInit(dimension.width, dimension.height, new AppletNotifyHandler(this));
    }

    /**
     * Builds an applet of a given size with a caller-supplied notifier. doInit also creates the
     * command handler, so the URL constructor below can load a file immediately after this call.
     */
    DrawApplet(int width, int height, GrNotify notify) {
        m_Proxy = null;
        m_IBHolder = null;
        m_dataLock = new Object();
        bFitObjectsToWindow = false;
        printInColor = false;
        masterImageCache = new ImageCache(2);
        screenShowImageCache = new ImageCache(2);
        thumbnailImageCache = new ImageCache(24);
        pageChangeListeners = new Vector();
        objectClickListeners = new Vector();
        doInit(width, height, notify);
    }

    /**
     * Wires the presentation to its renderer and view and shows page 1. The command handler is
     * created last because CommandHandler is given gview. The layout is null, so child components
     * such as the VCR box are placed only by explicit reshape calls.
     */
    private void doInit(int width, int height, GrNotify notify) {
        handler = notify;
        setLayout(null);
        setBackground(Color.gray);
        pres = new GrPresentation();
        pres.setParent(this);
        gview = new GrView(this, pres, pres.getRender(), notify);
        pres.getRender().setComponent(this);
        GrPage grpage = pres.getPage(1);
        resize(width, height);
        gview.setCurrentPage(grpage);
        enableEventProcessing();
        createCommandHandler();
    }

    /**
     * Builds a second applet from source's presentation. It shares source's resource bundle and
     * notifier, so string lookups work without running init. Unlike doInit, it leaves the AWT
     * background as inherited and creates the command handler before resizing.
     */
    DrawApplet(int width, int height, DrawApplet source) {
        m_Proxy = null;
        m_IBHolder = null;
        m_dataLock = new Object();
        bFitObjectsToWindow = false;
        printInColor = false;
        masterImageCache = new ImageCache(2);
        screenShowImageCache = new ImageCache(2);
        thumbnailImageCache = new ImageCache(24);
        pageChangeListeners = new Vector();
        objectClickListeners = new Vector();
        bundle = source.bundle;
        handler = source.handler;
        setLayout(null);
        pres = new GrPresentation(source.pres);
        pres.setParent(this);
        gview = new GrView(this, pres, pres.getRender(), handler);
        pres.getRender().setComponent(this);
        GrPage grpage = pres.getPage(1);
        createCommandHandler();
        resize(width, height);
        gview.setCurrentPage(grpage);
        enableEventProcessing();
    }

    /**
     * Loads a presentation from url right after construction. Any IOException from opening or
     * reading the stream propagates to the caller.
     */
    DrawApplet(Applet applet, URL url, int width, int height)
            throws IOException {
        this(width, height, new AppletNotifyHandler(applet));
        PresDataInputStream presdatainputstream = new PresDataInputStream(url);
        loadPres(presdatainputstream);
    }

    private void enableEventProcessing() {
        // The mask chosen here decides which AWT event kinds reach processEvent, which forwards
        // every one of them to gview.
        enableEvents(60L);
        requestFocus();
    }

    /**
     * A base ending in '..' would lose that segment when relative names are resolved against it,
     * so a slash is appended: a base ending in /a/.. becomes /a/../. A malformed result is only
     * logged, and the original URL is returned.
     */
    public URL getCodeBase() {
        URL url = super.getCodeBase();
        String codeBase = url.toString();
        if (codeBase.endsWith("..")) {
            try {
                url = new URL(codeBase + "/");
            }
            catch (MalformedURLException e) {
                Debug.println((new StringBuffer("Graphics: bad problem in getCodeBase(): ")).append(e).toString());
            }
        }
        return url;
    }

    /**
     * Delegates to the membership helper, which exists only after init.
     */
    public void setInfoBus(InfoBus infobus)
            throws PropertyVetoException {
        m_IBHolder.setInfoBus(infobus);
    }

    public InfoBus getInfoBus() {
        return m_IBHolder.getInfoBus();
    }

    public void addInfoBusVetoableListener(VetoableChangeListener vetoablechangelistener) {
        m_IBHolder.addInfoBusVetoableListener(vetoablechangelistener);
    }

    public void removeInfoBusVetoableListener(VetoableChangeListener vetoablechangelistener) {
        m_IBHolder.removeInfoBusVetoableListener(vetoablechangelistener);
    }

    public void addInfoBusPropertyListener(PropertyChangeListener propertychangelistener) {
        m_IBHolder.addInfoBusPropertyListener(propertychangelistener);
    }

    public void removeInfoBusPropertyListener(PropertyChangeListener propertychangelistener) {
        m_IBHolder.removeInfoBusPropertyListener(propertychangelistener);
    }

    /**
     * Moves the proxy's producer and consumer registration from the old bus to the new one
     * whenever this applet's InfoBus property changes, as happens when the helper joins in start
     * or leaves in stop. init registers this listener with that helper. Events from other sources
     * or other properties are ignored, and an unchanged value does nothing.
     */
    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        if (propertychangeevent.getPropertyName().equals("InfoBus") && propertychangeevent.getSource() == this) {
            Object oldValue = propertychangeevent.getOldValue();
            Object newValue = propertychangeevent.getNewValue();
            if (oldValue == newValue)
                return;
            if (oldValue != null && oldValue instanceof InfoBus) {
                ((InfoBus) oldValue).removeDataProducer(m_Proxy);
                ((InfoBus) oldValue).removeDataConsumer(m_Proxy);
            }
            // A registration failure on the new bus is printed and swallowed, leaving the proxy
            // off that bus.
            if (newValue != null && newValue instanceof InfoBus)
                try {
                    ((InfoBus) newValue).addDataProducer(m_Proxy);
                    ((InfoBus) newValue).addDataConsumer(m_Proxy);
                }
                catch (Exception e) {
                    System.err.println((new StringBuffer("DrawApplet.propertyChange Error: ")).append(e).toString());
                }
        }
    }

    ImageCache getMasterImageCache() {
        return masterImageCache;
    }

    ImageCache getScreenShowImageCache() {
        return screenShowImageCache;
    }

    ImageCache getThumbnailImageCache() {
        return thumbnailImageCache;
    }

    /**
     * Creates the handler only once. init calls this again after a constructor already has, and
     * the existing handler is kept.
     */
    public void createCommandHandler() {
        if (cmdHandler == null)
            cmdHandler = new CommandHandler(this, gview, Util.getFrame(this));
    }

    /**
     * Order matters here. The bundle must be set before readParameters, which looks up string
     * resources for the default SmartMaster and the new page. cmdHandler must exist because
     * readParameters loads documents through it. The proxy and membership helper come last, and
     * start relies on them.
     */
    public void init() {
        super.init();
        pres.getRender().setLocale(getActiveLocale());
        bundle = getResourceBundle("lotus.graphics.DrawApplet");
        createCommandHandler();
        readParameters();
        m_Proxy = new IBProxy(this);
        m_IBHolder = new InfoBusMemberSupport(this);
        m_IBHolder.addInfoBusPropertyListener(this);
    }

    /**
     * Only changes to the presentation shown in this applet trigger a refresh.
     */
    void notifyChanged(GrPresentation grpresentation) {
        if (grpresentation == pres)
            selectionChangedNotify();
    }

    /**
     * Refreshes everything that depends on the mode. In edit mode the view's selection is
     * asserted; otherwise an empty selection is. VCR controls appear only outside edit mode, and
     * only when showVCRControls is set. A ClassCastException during this work ends the refresh
     * silently.
     */
    public void selectionChangedNotify() {
        if (gview != null)
            try {
                boolean editMode = getEditMode();
                if (editMode)
                    assertSelection(gview.getGrSelection());
                else
                    assertSelection(null);
                boolean showControls = false;
                if (!editMode)
                    showControls = getBooleanParameter("showVCRControls", false);
                showVCRControls(showControls);
            }
            catch (ClassCastException e) {
                return;
            }
    }

    /**
     * Joins the bus first, so the proxy is registered before the dataFrom item is pulled. A failed
     * join is only logged, and the rest of start still runs.
     */
    public void start() {
        super.start();
        try {
            m_IBHolder.joinInfoBus(this);
        }
        catch (Exception e) {
            Debug.println((new StringBuffer("DrawApplet InfoBus init error: ")).append(e).toString());
        }
        String dataFrom = getStringParameter("dataFrom");
        if (dataFrom != null)
            updateTextFrom(dataFrom);
        selectionChangedNotify();
    }

    /**
     * Leaving the bus may be vetoed or fail a membership check; both exceptions are ignored, so
     * stop always completes.
     */
    public void stop() {
        super.stop();
        try {
            m_IBHolder.leaveInfoBus();
        }
        catch (PropertyVetoException e) {
        }
        catch (InfoBusMembershipException e) {
        }
    }

    /**
     * Applies the startup properties in a fixed order: mode and VCR controls, alignment and fit,
     * the document, the auto-advance timer, a SmartMaster for new documents, then colors. Any
     * setting left unset keeps the view's own default.
     */
    void readParameters() {
        boolean multiPage = getBooleanParameter("multipage", true);
        boolean editMode = getBooleanParameter("editMode", true);
        setEditMode(editMode);
        if (!editMode)
            showVCRControls(getBooleanParameter("showVCRControls", false));
        int viewAlign = 0;
        if (getBooleanParameter("alignLeft", false))
            viewAlign = 1;
        gview.rndr.setViewAlign(viewAlign);
        boolean fitObjectsToWindow = getBooleanParameter("fitToObjects", false);
        gview.setFitObjectsToWindow(fitObjectsToWindow);
        // documentName takes precedence over file. With multipage false, the name is loaded as a
        // symbol at index 0 instead of as a presentation.
        String documentName = getStringParameter("documentName");
        if (documentName == null)
            documentName = getStringParameter("file");
        if (documentName != null)
            if (multiPage)
                cmdHandler.loadPres(documentName);
            else
                cmdHandler.loadSymbol(documentName, 0);
        // The default of -1 leaves the timer alone. Any value of 0 or more is applied, so 0 is a
        // valid interval.
        int advanceInterval = getIntegerParameter("autoAdvanceInterval", -1);
        if (advanceInterval >= 0)
            getView().setAutomaticAdvance(advanceInterval);
        // Defaults to the edit mode, so in run mode with no parameter this is false.
        boolean presentAtStartup = getBooleanParameter("presentationStartup", editMode);
        // A SmartMaster is loaded only for a new document in edit mode. The name comes from the
        // SmartMaster parameter, else the user setting, else the resource fallback. The chosen
        // name is stored back so getSmartmaster reports it.
        if (editMode) {
            String smartmaster = getStringParameter("SmartMaster");
            if (smartmaster == null)
                smartmaster = getUserSetting("lotus.components.graphics.defaultSmartMaster", getStringResource("z"));
            boolean hasDocument = documentName != null && documentName.length() != 0;
            boolean hasSmartmaster = smartmaster != null && smartmaster.length() != 0;
            if (hasSmartmaster && !hasDocument) {
                setStringParameter("SmartMaster", smartmaster);
                cmdHandler.loadPres(smartmaster, true);
                // A new page built from the resource string is added before page 1 is removed, so
                // the page that came with the SmartMaster is replaced.
                if (presentAtStartup) {
                    cmdHandler.newPage(getStringResource("t"));
                    cmdHandler.deletePage(1);
                }
            }
        }
        // Colors are pushed to the renderer only when given; an absent or unparseable parameter
        // that yields null keeps the renderer's current color.
        Color backgroundColor = getColorParameter("backgroundColor", null);
        if (backgroundColor != null)
            gview.rndr.setBackgroundColor(backgroundColor);
        Color highlightColor = getColorParameter("highlightColor", null);
        if (highlightColor != null)
            gview.rndr.setSolidDrawModeColor(highlightColor);
    }

    /**
     * Serves requests for this applet's own item name by handing out the shared dataset. The
     * dataset is created empty on the first request even when the name does not match. The item is
     * set while holding the dataset's monitor.
     */
    void dataItemRequested(InfoBusItemRequestedEvent infobusitemrequestedevent) {
        if (infobusitemrequestedevent == null)
            return;
        if (dataset == null)
            dataset = new SimpleDataItem("", m_Proxy);
        String itemName = infobusitemrequestedevent.getDataItemName();
        if (itemName == null)
            return;
        String ownName = getDataItemName();
        if (itemName.equals(ownName))
            synchronized (dataset) {
                infobusitemrequestedevent.setDataItem(dataset);
            }
    }

    /**
     * Fetches the announced item through the proxy once, then offers it to four handlers. Each
     * handler acts only if its own parameter names this item, so one item may drive several of
     * them.
     */
    void dataItemAvailable(InfoBusItemAvailableEvent infobusitemavailableevent) {
        if (infobusitemavailableevent == null)
            return;
        String itemName = infobusitemavailableevent.getDataItemName();
        if (itemName == null)
            return;
        Object item = infobusitemavailableevent.requestDataItem(m_Proxy);
        listen_forAvailable(itemName, item);
        listen_forPageAvailable(itemName, item);
        dataNameFromAvailable(itemName, item);
        dataFromAvaialble(itemName);
    }

    /**
     * A change on the current text-replacement array re-runs replaceText against that array, so
     * the named text objects follow the data.
     */
    public void dataItemChange(DataItemChangeEvent dataitemchangeevent) {
        if (dataitemchangeevent == null)
            return;
        if (dataitemchangeevent instanceof DataItemChangeEvent) {
            Object source = dataitemchangeevent.getSource();
            if (source == null)
                return;
            if (source == replaceTextDataSet) {
                replaceText((ArrayAccess) source);
                return;
            }
        } else if (dataitemchangeevent instanceof DataItemDeletedEvent) {
            dropData();
        } else if (dataitemchangeevent instanceof DataItemRevokedEvent)
            dropData();
    }

    /**
     * Turns a string item into navigation: '+' and '-' step from the current page, a number jumps
     * directly, and an unparseable value stays on the current page. With page 3 of 5: '+' gives 4,
     * '-' gives 2, '9' gives 1 through the range check, and 'x' gives 3. The item is read under
     * m_dataLock, but gotoPage runs after the lock is released.
     */
    private void listen_forPageAvailable(String itemName, Object item) {
        String listenName = getStringParameter("listenForPage");
        if (listenName == null)
            return;
        if (!itemName.equals(listenName))
            return;
        boolean pageRequested = false;
        int pageNumber = 0;
        synchronized (m_dataLock) {
            if (item instanceof ImmediateAccess) {
                String value = ((ImmediateAccess) item).getValueAsString();
                if (value != null) {
                    pageRequested = true;
                    pageNumber = getCurrentPageNumber();
                    int pageCount = getPageCount();
                    if (value.equals("+"))
                        pageNumber++;
                    else if (value.equals("-"))
                        pageNumber--;
                    else
                        try {
                            pageNumber = Integer.parseInt(value);
                        }
                        catch (NumberFormatException e) {
                            pageNumber = getCurrentPageNumber();
                        }
                    // Pages are numbered from 1. Any page outside 1..pageCount wraps to page 1, so
                    // "+" on the last page goes to the first and "-" on the first page stays on the
                    // first, not the last.
                    if (pageNumber < 1 || pageNumber > pageCount)
                        pageNumber = 1;
                }
            }
        }
        if (pageRequested)
            cmdHandler.gotoPage(pageNumber);
    }

    /**
     * Loads the presentation named by the item and adds the .prz extension when it is missing. '
     * deck ' becomes deck.prz, while Deck.PRZ is kept as it is because the check is
     * case-insensitive. Items that are not ImmediateAccess load nothing.
     */
    private void listen_forAvailable(String itemName, Object item) {
        String listenName = getStringParameter("listenFor");
        if (listenName == null)
            return;
        if (!itemName.equals(listenName))
            return;
        String fileName = null;
        synchronized (m_dataLock) {
            if (item instanceof ImmediateAccess) {
                String value = ((ImmediateAccess) item).getValueAsString();
                String extension = ".prz";
                fileName = value.trim();
                if (!fileName.toLowerCase().endsWith(extension))
                    fileName = (new StringBuffer(String.valueOf(fileName))).append(extension).toString();
            }
        }
        if (fileName != null) {
            cmdHandler.loadPres(fileName);
            // Re-applies the current auto-advance interval after the load.
            gview.setAutomaticAdvance(gview.getAutomaticAdvance());
        }
    }

    /**
     * Works as an indirection: the item's value is itself the name of the array item to take
     * replacement text from, so changing that value switches the data source.
     */
    private void dataNameFromAvailable(String itemName, Object item) {
        String listenName = getStringParameter("dataNameFrom");
        if (listenName == null)
            return;
        if (!itemName.equals(listenName))
            return;
        if (item instanceof ImmediateAccess) {
            String dataName = ((ImmediateAccess) item).getValueAsString().trim();
            updateTextFrom(dataName);
        }
    }

    /**
     * Re-reads the dataFrom array when that item is announced, which covers an item that appears
     * only after start has already looked for it.
     */
    private void dataFromAvaialble(String itemName) {
        String dataFrom = getStringParameter("dataFrom");
        if (dataFrom == null)
            return;
        if (itemName.equals(dataFrom))
            updateTextFrom(dataFrom);
    }

    /**
     * Drops the published dataset when a revocation arrives for this applet's own item name. A
     * later request or click builds a new, empty dataset.
     */
    void dataItemRevoked(InfoBusItemRevokedEvent infobusitemrevokedevent) {
        if (infobusitemrevokedevent == null)
            return;
        String itemName = infobusitemrevokedevent.getDataItemName();
        if (itemName == null)
            return;
        String ownName = getDataItemName();
        if (itemName.equals(ownName)) {
            if (dataset == null)
                return;
            if (!(dataset instanceof DataItem))
                dropData();
            else if (infobusitemrevokedevent.getSource() == dataset.getSource())
                dropData();
        }
    }

    /**
     * Detaches this applet as change listener while holding the lock, then clears the dataset.
     */
    private void dropData() {
        synchronized (m_dataLock) {
            if (dataset != null && (dataset instanceof DataItemChangeListener))
                dataset.removeDataItemChangeListener(this);
        }
        dataset = null;
    }

    /**
     * Publishes the clicked object's value. The dataset takes the new value, the bus is told the
     * item is available under getDataItemName so consumers can request it again, and then local
     * ObjectClickListeners receive the object name. Without a bus, only the listeners are told.
     */
    void objectClickNotify(String objectName, String value) {
        if (dataset == null)
            dataset = new SimpleDataItem("", m_Proxy);
        dataset.setValue(value);
        String dataItemName = getDataItemName();
        InfoBus infobus = getInfoBus();
        if (infobus != null)
            infobus.fireItemAvailable(dataItemName, m_Proxy);
        fireObjectClickEvent(objectName);
    }

    /**
     * Switches the text source to the named array item. The change listener moves from the old set
     * to the new one. The text is applied once immediately, because later updates arrive only as
     * change events. A missing item, or one that is not an array, leaves the current source in
     * place.
     */
    private void updateTextFrom(String dataName) {
        if (dataName == null)
            return;
        synchronized (m_dataLock) {
            InfoBus infobus = getInfoBus();
            if (infobus != null) {
                Object item = infobus.findDataItem(dataName, m_Proxy);
                if (item != null && (item instanceof ArrayAccess)) {
                    if (replaceTextDataSet != null && (replaceTextDataSet instanceof DataItemChangeManager))
                        ((DataItemChangeManager) replaceTextDataSet).removeDataItemChangeListener(this);
                    replaceTextDataSet = (ArrayAccess) item;
                    replaceText(replaceTextDataSet);
                    if (replaceTextDataSet != null && (replaceTextDataSet instanceof DataItemChangeManager))
                        ((DataItemChangeManager) replaceTextDataSet).addDataItemChangeListener(this);
                }
            }
        }
    }

    // Each row holds an object name in column 0 and its replacement text in column 1;
    // stops at the first empty or missing name.
    private void replaceText(ArrayAccess arrayaccess) {
        for (int row = 0; ; row++) {
            int coordinates[] = new int[2];
            coordinates[0] = row;
            coordinates[1] = 0;
            DataItem nameItem = null;
            try {
                nameItem = (DataItem) arrayaccess.getItemByCoordinates(coordinates);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                adviseOfException(e);
                break;
            }
            if (nameItem == null || !(nameItem instanceof ImmediateAccess))
                break;
            String rawName = ((ImmediateAccess) nameItem).getValueAsString();
            if (rawName == null)
                break;
            String name = rawName.trim();
            if (name.length() == 0)
                break;
            coordinates[1] = 1;
            DataItem textItem = null;
            try {
                textItem = (DataItem) arrayaccess.getItemByCoordinates(coordinates);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                adviseOfException(e);
                break;
            }
            // Unlike an empty name, a missing or non-string text cell skips only this row. For
            // example, the rows (Title, ' Q3 '), (Logo, no text) and ('', anything) set Title to
            // Q3, pass over Logo, and stop at the third row.
            if (textItem == null || !(textItem instanceof ImmediateAccess))
                continue;
            String rawText = ((ImmediateAccess) textItem).getValueAsString();
            if (rawText == null)
                continue;
            String text = rawText.trim();
            replaceText(name, text);
        }

    }

    CommandHandler getCommandHandler() {
        return cmdHandler;
    }

    GrView getView() {
        return gview;
    }

    /**
     * Ignored until the command handler exists.
     */
    public void updateCurrentPageButton(int i, int j) {
        if (cmdHandler != null)
            cmdHandler.updateCurrentPageButton(i, j);
    }

    /**
     * Creates the control box only on the first show and removes it entirely on hide, so a show
     * after a hide builds a new box. Its position is fixed at creation: in an 800 by 600 applet it
     * sits at left 350 and top 565 with size 66 by 22. reshape does not move it later.
     */
    public void showVCRControls(boolean show) {
        if (show && vcrControls == null) {
            int top = size().height - 35;
            int left = (int) ((size().width - 100) * 0.5D);
            vcrControls = new CmdBox(this, handler);
            add(vcrControls);
            vcrControls.reshape(left, top, 66, 22);
            vcrControls.show();
        }
        if (!show && vcrControls != null) {
            remove(vcrControls);
            vcrControls = null;
        }
    }

    /**
     * Paints the AWT background and children first, then draws the view on top.
     */
    public void paint(Graphics g) {
        super.paint(g);
        gview.paint(g);
    }

    boolean usesBackgroundImage() {
        return haveBackgroundImage();
    }

    public void setBackground(Color color) {
        super.setBackground(color);
    }

    /**
     * Calls paint directly instead of Component.update, which would first clear the area with the
     * background color.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public boolean isFocusTraversable() {
        return true;
    }

    /**
     * Hands every enabled event to the view and does not call super, so Component's own dispatch
     * to registered AWT listeners does not run for this applet.
     */
    protected void processEvent(AWTEvent awtevent) {
        gview.processEvent(awtevent);
    }

    /**
     * Keeps the view's geometry in step with the component bounds.
     */
    public void reshape(int x, int y, int width, int height) {
        super.reshape(x, y, width, height);
        gview.updateSize(x, y, width, height);
    }

    public void savePres(PresDataOutputStream presdataoutputstream)
            throws IOException {
        pres.saveFile(presdataoutputstream);
    }

    public void loadPres(PresDataInputStream presdatainputstream)
            throws IOException {
        cmdHandler.loadPres(presdatainputstream, false);
    }

    public boolean callMethod(int i) {
        return cmdHandler.callMethod(i);
    }

    /**
     * Replaces the text of every GrText object, on every page, whose name matches
     * case-insensitively, so 'title' updates an object named Title on each page that has one. Each
     * changed page drops its cached bitmap so it is redrawn. Only the page on view is invalidated
     * immediately.
     */
    void replaceText(String objectName, String text) {
        GrPageEnumeration grpageenumeration = pres.getPageEnum();
        while (grpageenumeration.hasMoreElements()) {
            GrPage grpage = grpageenumeration.nextElement();
            boolean changed = false;
            GrEnum grenum = grpage.getEnum();
            while (grenum.moreObjects()) {
                GrObject grobject = grenum.getObject();
                if (grobject instanceof GrText) {
                    String name = grobject.getObjectName();
                    if (name != null && name.equalsIgnoreCase(objectName)) {
                        ((GrText) grobject).replaceText(text);
                        changed = true;
                    }
                }
                grenum.nextObject();
            }
            if (changed) {
                grpage.setCachedBitmap(null);
                if (grpage == gview.page)
                    gview.invalidate();
            }
        }
    }

    /**
     * Deletes by the index pres.indexOfPage gives for the current page, which is the same
     * numbering getCurrentPageNumber reports.
     */
    void deleteCurrentPage() {
        cmdHandler.deletePage(pres.indexOfPage(gview.getCurrentPage()));
    }

    /**
     * Opens a screen-sized DrawApplication on a file name requested from the notifier.
     */
    public void openFrame() {
        Dimension dimension = getToolkit().getScreenSize();
        DrawApplication drawapplication = new DrawApplication(dimension.width, dimension.height, handler);
        drawapplication.setFile(handler.filenameRequest());
        drawapplication.showPres(true);
    }

    public boolean openPres(String presName, int symIndex) {
        return cmdHandler.openPres(presName, symIndex);
    }

    /**
     * Button 0 steps one page back and button 2 one page forward. Button 1 leaves the current mode
     * for edit mode, repaints, and refreshes the selection and controls; that refresh removes this
     * box, since it is shown only outside edit mode. Any other value does nothing.
     */
    public void cmdboxButtonClickNotify(int button) {
        switch (button) {
            case 0:
                gview.advancePage(-1, false);
                break;

            case 1:
                gview.endMode();
                setEditMode(true);
                gview.invalidate();
                selectionChangedNotify();
                break;

            case 2:
                gview.advancePage(1, false);
                break;
        }
    }

    /**
     * Appends the view's selection after the superclass state as one UTF string. A null selection
     * is written as an empty string, so restore can always read a value. Write errors go to
     * adviseOfException.
     */
    public void saveVolatileState(ObjectOutput objectoutput) {
        super.saveVolatileState(objectoutput);
        String selection = gview.saveSelection();
        if (selection == null)
            selection = "";
        try {
            objectoutput.writeUTF(selection);
        }
        catch (IOException e) {
            adviseOfException(e);
        }
    }

    /**
     * Reads in the same order as saveVolatileState and parks the selection in savedSelection. Only
     * readDocument applies it, so this must run before the document is read for the selection to
     * come back.
     */
    public void restoreVolatileState(ObjectInput objectinput) {
        super.restoreVolatileState(objectinput);
        try {
            savedSelection = objectinput.readUTF();
        }
        catch (IOException e) {
            savedSelection = null;
            adviseOfException(e);
        }
    }

    /**
     * True only when the launch verb is view, ignoring case; a missing verb counts as false.
     */
    private boolean isViewLaunch() {
        String verb = getLaunchDocumentVerb();
        boolean view = false;
        if (verb != null)
            view = "view".equalsIgnoreCase(verb);
        return view;
    }

    /**
     * The current mode's context takes precedence; otherwise a fixed fallback string is returned.
     * getHelpTOC below follows the same pattern.
     */
    public String getHelpContext() {
        String context = gview.curMode.getHelpContext();
        if (context != null)
            return context;
        else
            return "hd";
    }

    public String getHelpTOC() {
        String toc = gview.curMode.getHelpTOC();
        if (toc != null)
            return toc;
        else
            return "hd";
    }

    public String getHelpIndex() {
        return "h3";
    }

    public boolean isStateChanged() {
        return true;
    }

    /**
     * Builds the shared file types once. Display names come from the bundle, with fixed English
     * names used when a lookup throws or returns null.
     */
    void initFileType() {
        if (fileTypes == null) {
            String presentationName = null;
            String smartMasterName = null;
            try {
                presentationName = getStringResource("a2");
                smartMasterName = getStringResource("a3");
            }
            catch (Exception e) {
                Debug.println((new StringBuffer("Unable to correctly initialize lotus.graphics FileContentTypes: premature initialization - ")).append(e).toString());
            }
            if (presentationName == null)
                presentationName = "eSuite presentation";
            if (smartMasterName == null)
                smartMasterName = "eSuite presentation SmartMaster";
            fileTypes = new FileContentType[2];
            // Presentations use the prz extension and SmartMasters the mas extension; both types
            // are accepted for reading, but only the first for writing.
            fileTypes[0] = przFileType = new FileContentType("application/vnd.lotus-freelance", presentationName, "prz");
            fileTypes[1] = masFileType = new FileContentType("application/x-lotus-freelance-sm", smartMasterName, "mas");
        }
    }

    /**
     * A null type is treated as unspecified and accepted.
     */
    public boolean isReadSupported(FileContentType filecontenttype) {
        initFileType();
        if (filecontenttype == null)
            return true;
        return filecontenttype.equals(przFileType) || filecontenttype.equals(masFileType);
    }

    /**
     * Uses the presentation's change count, so an edit that bumps the count yields a new
     * identifier; returns 0 when there is no presentation.
     */
    public long getStateIdentifier() {
        if (pres != null)
            return pres.getChangeCount();
        else
            return 0L;
    }

    public FileContentType[] getFileContentTypes() {
        initFileType();
        return fileTypes;
    }

    public void newDocument() {
        newPresentation();
    }

    public boolean isWriteSupported(FileContentType filecontenttype) {
        initFileType();
        if (filecontenttype == null)
            return true;
        else
            return filecontenttype.equals(przFileType);
    }

    /**
     * Accepts either an ObjectInput carrying one byte array, as writeDocument produces, or a raw
     * DataInput that is read directly. After loading, a view launch forces run mode, while other
     * launches follow the editMode parameter, which defaults to edit. Read and class errors go to
     * adviseOfException and end the call.
     */
    public void readDocument(DataInput datainput, FileContentType filecontenttype) {
        PresDataInputStream presdatainputstream = null;
        if (datainput instanceof ObjectInput) {
            ObjectInput objectinput = (ObjectInput) datainput;
            try {
                byte bytes[] = (byte[]) objectinput.readObject();
                ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(bytes);
                presdatainputstream = new PresDataInputStream(bytearrayinputstream);
            }
            catch (ClassNotFoundException e) {
                adviseOfException(e);
                return;
            }
            catch (IOException e) {
                adviseOfException(e);
                return;
            }
        } else {
            presdatainputstream = new PresDataInputStream(datainput);
        }
        try {
            cmdHandler.loadPres(presdatainputstream, isLaunchDocumentSmartmaster());
            if (isViewLaunch())
                setEditMode(false);
            else
                setEditMode(getBooleanParameter("editMode", true));
            // savedSelection is consumed once. Clearing it before restoring keeps a later
            // readDocument from applying it again.
            if (savedSelection == null)
                return;
            String selection = savedSelection;
            savedSelection = null;
            gview.restoreSelection(selection);
        }
        catch (IOException e) {
            adviseOfException(e);
            return;
        }
    }

    /**
     * For an ObjectOutput, the whole presentation is buffered and written as one byte array
     * object, which readDocument unwraps. Any other DataOutput receives the stream directly. An
     * IOException is reported first and then rethrown unchecked, so the caller sees the failure.
     */
    public void writeDocument(DataOutput dataoutput, FileContentType filecontenttype) {
        try {
            ObjectOutput objectoutput = null;
            ByteArrayOutputStream bytearrayoutputstream = null;
            PresDataOutputStream presdataoutputstream = null;
            if (dataoutput instanceof ObjectOutput) {
                objectoutput = (ObjectOutput) dataoutput;
                bytearrayoutputstream = new ByteArrayOutputStream();
                presdataoutputstream = new PresDataOutputStream(new DataOutputStream(bytearrayoutputstream));
            } else {
                presdataoutputstream = new PresDataOutputStream(dataoutput);
            }
            pres.saveFile(presdataoutputstream);
            // Both checks end the plain DataOutput path, where the buffer and the object output
            // are null together.
            if (bytearrayoutputstream == null)
                return;
            if (objectoutput == null)
                return;
            byte bytes[] = bytearrayoutputstream.toByteArray();
            objectoutput.writeObject(bytes);
        }
        catch (IOException e) {
            adviseOfException(e);
            throw new UncheckedIOException(e);
        }
    }

    public boolean supportsBackgroundSave() {
        return false;
    }

    /**
     * Falls back from dataItemName to name to PresentationGraphics, treating an empty string as
     * absent. getAppletName, by contrast, keeps an empty name.
     */
    public String getDataItemName() {
        String name = getStringParameter("dataItemName");
        if (name == null || name.length() == 0)
            name = getStringParameter("name");
        if (name == null || name.length() == 0)
            name = "PresentationGraphics";
        return name;
    }

    public void setDataItemName(String value) {
        setStringParameter("dataItemName", value);
    }

    /**
     * Defaults to light gray when unset, independently of the gray AWT background that doInit
     * sets.
     */
    public Color getBackgroundColor() {
        return getColorParameter("backgroundColor", Color.lightGray);
    }

    public void setBackgroundColor(Color color) {
        if (color != null) {
            setColorParameter("backgroundColor", color);
            gview.rndr.setBackgroundColor(color);
        }
    }

    /**
     * Any mode other than RunMode counts as editing; without a view or a mode this reports false.
     */
    public boolean getEditMode() {
        if (gview == null || gview.curMode == null)
            return false;
        return !(gview.curMode instanceof RunMode);
    }

    /**
     * Stores the flag, switches the view's mode, and in edit mode adds the command handler's tool
     * box as a child component.
     */
    public void setEditMode(boolean editMode) {
        setBooleanParameter("editMode", editMode);
        gview.setEditMode(editMode ? 3 : 2);
        if (editMode)
            add(cmdHandler.createToolBox());
    }

    /**
     * Truncates the view's interval to int; returns 0 when there is no view.
     */
    public int getAutoAdvanceInterval() {
        GrView grview = getView();
        if (grview == null)
            return 0;
        else
            return (int) grview.getAutomaticAdvance();
    }

    /**
     * The property is stored whether or not a view exists.
     */
    public void setAutoAdvanceInterval(int interval) {
        GrView grview = getView();
        if (grview != null)
            grview.setAutomaticAdvance(interval);
        setIntegerParameter("autoAdvanceInterval", interval);
    }

    /**
     * An unset property is reported as an empty string, not null; the other string getters below
     * do the same.
     */
    public String getSmartmaster() {
        String smartmaster = getStringParameter("SmartMaster");
        if (smartmaster == null)
            smartmaster = "";
        return smartmaster;
    }

    /**
     * Stores the name, then loads it as a SmartMaster. Any failure is printed, and the stored name
     * stays in place.
     */
    public void setSmartmaster(String smartmaster) {
        try {
            setStringParameter("SmartMaster", smartmaster);
            cmdHandler.loadPres(smartmaster, true);
        }
        catch (Exception e) {
            System.out.println((new StringBuffer("Unable to use new smartmaster '")).append(smartmaster).append("': ").append(e).toString());
        }
    }

    public boolean getFitToObjects() {
        return getBooleanParameter("fitToObjects", false);
    }

    /**
     * Applies the setting, refits the current page at once and repaints, and only then stores the
     * property.
     */
    public void setFitToObjects(boolean fit) {
        if (gview != null) {
            gview.setFitObjectsToWindow(fit);
            gview.fitObjectsToWindow(gview.getCurrentPage());
            gview.invalidate();
        }
        setBooleanParameter("fitToObjects", fit);
    }

    public boolean getMultiPage() {
        return getBooleanParameter("multipage", true);
    }

    public void setMultiPage(boolean multiPage) {
        setBooleanParameter("multipage", multiPage);
    }

    /**
     * Defaults to true here, while readParameters defaults the same property to the edit mode.
     */
    public boolean getPresentationStartup() {
        return getBooleanParameter("presentationStartup", true);
    }

    public void setPresentationStartup(boolean startup) {
        setBooleanParameter("presentationStartup", startup);
    }

    /**
     * Defaults to white when unset.
     */
    public Color getHighlightColor() {
        return getColorParameter("highlightColor", Color.white);
    }

    public void setHighlightColor(Color color) {
        if (gview != null && color != null)
            gview.rndr.setSolidDrawModeColor(color);
        setColorParameter("highlightColor", color);
    }

    /**
     * Reports whether the control box exists right now, not the stored parameter.
     */
    public boolean getVCRControlsVisible() {
        if (vcrControls == null)
            return false;
        else
            return true;
    }

    public void setVCRControlsVisible(boolean visible) {
        showVCRControls(visible);
        setBooleanParameter("showVCRControls", visible);
    }

    public boolean getAlignPageLeft() {
        return getBooleanParameter("alignLeft", false);
    }

    public void setAlignPageLeft(boolean alignLeft) {
        setBooleanParameter("alignLeft", alignLeft);
        if (gview != null) {
            int viewAlign = 0;
            if (alignLeft)
                viewAlign = 1;
            gview.rndr.setViewAlign(viewAlign);
            gview.invalidate();
        }
    }

    public String getPresentation() {
        return "";
    }

    /**
     * A null name is ignored.
     */
    public void setPresentation(String presentation) {
        if (presentation != null)
            cmdHandler.loadPres(presentation);
    }

    /**
     * Returns the field that doPrintRange passes to the printer; setPrintInColor keeps the field
     * and the parameter in step.
     */
    public boolean getPrintInColor() {
        return printInColor;
    }

    public void setPrintInColor(boolean inColor) {
        setBooleanParameter("printInColor", inColor);
        printInColor = inColor;
    }

    public boolean getPrintLandscape() {
        return getBooleanParameter("printLandscape", false);
    }

    public void setPrintLandscape(boolean landscape) {
        setBooleanParameter("printLandscape", landscape);
    }

    public String getDataFrom() {
        String dataFrom = getStringParameter("dataFrom");
        if (dataFrom == null)
            dataFrom = "";
        return dataFrom;
    }

    /**
     * Only stored here; the new source is read at the next start or when that item is announced.
     */
    public void setDataFrom(String value) {
        setStringParameter("dataFrom", value);
    }

    public String getDataNameFrom() {
        String dataNameFrom = getStringParameter("dataNameFrom");
        if (dataNameFrom == null)
            dataNameFrom = "";
        return dataNameFrom;
    }

    public void setDataNameFrom(String value) {
        setStringParameter("dataNameFrom", value);
    }

    public String getAppletName() {
        String name = getStringParameter("name");
        if (name == null)
            name = "PresentationGraphics";
        return name;
    }

    public void setAppletName(String value) {
        setStringParameter("name", value);
    }

    public String getListenFor() {
        String listenFor = getStringParameter("listenFor");
        if (listenFor == null)
            listenFor = "";
        return listenFor;
    }

    /**
     * Only stored here; it takes effect for the next announced item, and nothing loads now.
     */
    public void setListenFor(String value) {
        setStringParameter("listenFor", value);
    }

    public String getListenForPage() {
        String listenForPage = getStringParameter("listenForPage");
        if (listenForPage == null)
            listenForPage = "";
        return listenForPage;
    }

    public void setListenForPage(String value) {
        setStringParameter("listenForPage", value);
    }

    public String getMasterBase() {
        String masterBase = getStringParameter("masterBase");
        if (masterBase == null)
            masterBase = "";
        return masterBase;
    }

    public void setMasterBase(String value) {
        setStringParameter("masterBase", value);
    }

    public String getSymbolBase() {
        String symbolBase = getStringParameter("symbolBase");
        if (symbolBase == null)
            symbolBase = "";
        return symbolBase;
    }

    public void setSymbolBase(String value) {
        setStringParameter("symbolBase", value);
    }

    /**
     * Returns pres.indexOfPage of the page on view; listen_forPageAvailable and deleteCurrentPage
     * work in this numbering.
     */
    public int getCurrentPageNumber() {
        if (pres != null && gview != null)
            return pres.indexOfPage(gview.getCurrentPage());
        else
            return 0;
    }

    public int getPageCount() {
        if (pres == null)
            return 0;
        else
            return pres.numPages();
    }

    public GrSelection getSelection() {
        return gview.getGrSelection();
    }

    /**
     * Loads one descriptor set from a class resource and uses it for both design time and run
     * time, also loading the accelerator table. A malformed URL or read failure leaves both sets
     * null.
     */
    protected void loadActionDescriptorSets() {
        Locale locale = getUILocale();
        String descriptorFile = "DrawSelectionDescriptors.properties";
        ResourceBundle resourcebundle = getResourceBundle("lotus.graphics.DrawApplet");
        String resourceBase = getResourceBaseURL(resourcebundle);
        ActionDescriptorSet actiondescriptorset;
        try {
            InputStream inputstream = getClass().getResourceAsStream(descriptorFile);
            actiondescriptorset = ActionDescriptorSet.loadActionDescriptorSet(inputstream, resourcebundle, resourceBase, locale);
            loadTranslationTableData("DrawAccel.properties");
        }
        catch (MalformedURLException e) {
            actiondescriptorset = null;
        }
        catch (IOException e) {
            actiondescriptorset = null;
        }
        setDesignTimeActionDescriptorSet(actiondescriptorset);
        setRunTimeActionDescriptorSet(actiondescriptorset);
    }

    public TextBlock findTextBlock(String textBlockName) {
        return TextBlock.find(this, textBlockName);
    }

    public TextBlock findNextTextBlock(TextBlock textblock) {
        return TextBlock.findNext(textblock);
    }

    /**
     * Deletes pages from the last index down until the handler refuses, then adds a new page and
     * deletes page 1. This is the same replacement readParameters performs after loading a
     * SmartMaster.
     */
    public void newPresentation() {
        if (pres == null) {
            Debug.println("DrawApplet.newPresentation() - pres == null");
            return;
        }
        while (cmdHandler.deletePage(pres.numPages() - 1)) ;
        cmdHandler.newPage(getStringResource("t"));
        cmdHandler.deletePage(1);
    }

    /**
     * Opens a screen-sized DrawApplication built from this applet, with no file set.
     */
    public void launchScreenShowWindow() {
        Dimension dimension = getToolkit().getScreenSize();
        DrawApplication drawapplication = new DrawApplication(dimension.width, dimension.height, this);
        drawapplication.setFile(null);
        drawapplication.showPres(false);
    }

    public void gotoPage(int page) {
        cmdHandler.gotoPage(page);
    }

    /**
     * Asks the current mode to advance; does nothing without a view or mode.
     */
    public void advance() {
        if (gview == null || gview.curMode == null)
            return;
        else
            gview.curMode.advance(true);
    }

    /**
     * Prints every page with options 0.
     */
    public void print() {
        doPrint(0);
    }

    public void printRange(int first, int last, int layout) {
        // Only layouts 1, 2, 4 and 6 are accepted; anything else prints as 1. The options word is
        // the number of pages per sheet, as PresentationPrinter reads it.
        if (layout != 1 && layout != 2 && layout != 4 && layout != 6)
            layout = 1;
        // Note the argument order: doPrintRange takes options first, then the 1-based page range.
        doPrintRange(layout, first, last);
    }

    public void doPrint(int options) {
        if (pres == null)
            return;
        else
            doPrintRange(options, 1, pres.numPages());
    }

    /**
     * Clamps the 1-based range to the presentation and converts it to the 0-based form
     * PresentationPrinter receives. With 5 pages, 0..9 becomes 1..5 and is passed as 0..4. A range
     * of 7..3 becomes 5..5 and is passed as 4..4.
     */
    public void doPrintRange(int options, int first, int last) {
        if (pres == null)
            return;
        if (first < 1)
            first = 1;
        if (first > pres.numPages())
            first = pres.numPages();
        if (last < first)
            last = first;
        if (last > pres.numPages())
            last = pres.numPages();
        (new PresentationPrinter(this, pres, printInColor, options, first - 1, last - 1)).print();
    }

    /**
     * Loads the bundle by name on each call instead of returning the field.
     */
    public ResourceBundle getResourceBundle() {
        return getResourceBundle("lotus.graphics.DrawApplet");
    }

    /**
     * These three lookups use the bundle field, which only init or the copying constructor sets;
     * before that they pass a null bundle.
     */
    public String getStringResource(String key) {
        return getResourceString(bundle, key);
    }

    public Image getImageResource(String key) {
        return getResourceImage(bundle, key);
    }

    public URL getURLResource(String key) {
        return getResourceURL(bundle, key);
    }

    String getResourceBase() {
        return getResourceBaseURL(bundle);
    }

    /**
     * With a non-empty masterBase, the name is opened relative to it; otherwise it is resolved
     * through getSmartMasterURL.
     */
    PresDataInputStream openMasterStream(String name)
            throws IOException {
        String base = getStringParameter("masterBase");
        if (base != null && base.length() != 0)
            return new PresDataInputStream(name, base);
        else
            return new PresDataInputStream(getSmartMasterURL(name));
    }

    /**
     * Works like openMasterStream but is keyed on symbolBase; without that base, symbols are also
     * resolved through getSmartMasterURL.
     */
    PresDataInputStream openSymbolStream(String name)
            throws IOException {
        String base = getStringParameter("symbolBase");
        if (base != null && base.length() != 0)
            return new PresDataInputStream(name, base);
        else
            return new PresDataInputStream(getSmartMasterURL(name));
    }

    /**
     * Reloads the translation table only when filename is not the same String object as the last
     * one, so repeated calls with the constant name skip the reload.
     */
    void loadTranslationTableData(String filename) {
        if (filename != currentAccelFilename) {
            currentAccelFilename = filename;
            URL url = getClass().getResource(filename);
            setTranslationTableData(bundle, url);
        }
    }

    void adviseOfException(Exception e) {
    }

    /**
     * Every parameter lives in the component's property set under this prefix, so
     * getStringParameter("file") reads lotus.components.graphics.file.
     */
    String getStringParameter(String name) {
        return getProperty((new StringBuffer("lotus.components.graphics.")).append(name).toString());
    }

    int getIntegerParameter(String name, int defaultValue) {
        String value = getStringParameter(name);
        if (value == null)
            return defaultValue;
        else
            return Params.parseIntSafe(value, defaultValue);
    }

    /**
     * Values that parse to 1 or 0 are decided here. Any other value, including other numbers such
     * as 2, goes to Params.stringToBoolean with the default.
     */
    boolean getBooleanParameter(String name, boolean defaultValue) {
        String value = getStringParameter(name);
        if (value == null)
            return defaultValue;
        int parsed = Params.parseIntSafe(value, -1);
        if (parsed == 1)
            return true;
        if (parsed == 0)
            return false;
        else
            return Params.stringToBoolean(value, defaultValue);
    }

    Color getColorParameter(String name, Color defaultColor) {
        String value = getStringParameter(name);
        if (value == null)
            return defaultColor;
        else
            return Params.stringToColor(value, defaultColor);
    }

    void setStringParameter(String name, String value) {
        setProperty((new StringBuffer("lotus.components.graphics.")).append(name).toString(), value);
    }

    void setIntegerParameter(String name, int value) {
        setStringParameter(name, (new Integer(value)).toString());
    }

    void setBooleanParameter(String name, boolean value) {
        setStringParameter(name, Params.booleanToString(value));
    }

    void setColorParameter(String name, Color color) {
        setStringParameter(name, Params.colorToString(color));
    }

    /**
     * Assigned in every constructor; added to and removed from under this applet's monitor.
     */
    Vector pageChangeListeners;
    Vector objectClickListeners;

    public synchronized void addPageChangeListener(PageChangeListener pagechangelistener) {
        pageChangeListeners.addElement(pagechangelistener);
    }

    public synchronized void removePageChangeListener(PageChangeListener pagechangelistener) {
        pageChangeListeners.removeElement(pagechangelistener);
    }

    /**
     * Copies the listeners while holding the monitor and calls them after releasing it, so a
     * listener may add or remove listeners during dispatch without affecting this round. One event
     * object is shared by every listener.
     */
    void firePageChangeEvent(int page) {
        Vector vector;
        synchronized (this) {
            vector = (Vector) pageChangeListeners.clone();
        }
        PageChangeEvent pagechangeevent = new PageChangeEvent(page);
        for (int index = 0; index < vector.size(); index++) {
            PageChangeListener pagechangelistener = (PageChangeListener) vector.elementAt(index);
            pagechangelistener.pageChanged(pagechangeevent);
        }

    }

    public synchronized void addObjectClickListener(ObjectClickListener objectclicklistener) {
        objectClickListeners.addElement(objectclicklistener);
    }

    public synchronized void removeObjectClickListener(ObjectClickListener objectclicklistener) {
        objectClickListeners.removeElement(objectclicklistener);
    }

    /**
     * Uses the same copy-then-dispatch scheme as firePageChangeEvent, carrying the clicked
     * object's name.
     */
    void fireObjectClickEvent(String objectName) {
        Vector vector;
        synchronized (this) {
            vector = (Vector) objectClickListeners.clone();
        }
        ObjectClickEvent objectclickevent = new ObjectClickEvent(objectName);
        for (int index = 0; index < vector.size(); index++) {
            ObjectClickListener objectclicklistener = (ObjectClickListener) vector.elementAt(index);
            objectclicklistener.objectClicked(objectclickevent);
        }

    }

}

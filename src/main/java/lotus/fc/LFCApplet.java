package lotus.fc;

import com.pelrara.export.DesktopDocumentAction;
import com.pelrara.export.DesktopDocumentHandler;
import com.pelrara.export.DesktopDocumentService;
import com.pelrara.export.DesktopMessageService;
import com.pelrara.export.DesktopRegistryService;
import com.pelrara.export.DesktopServiceProvider;
import com.pelrara.export.DesktopServicesException;
import com.pelrara.export.DesktopTaskLaunchService;
import com.pelrara.export.ManagedResourceStateChangeListener;
import com.pelrara.export.ManagedResourceStateChangeSupport;
import com.pelrara.export.ManagedResourceStateChangeVetoException;
import com.pelrara.export.MessageDialogActionEventListener;
import com.pelrara.export.Swappable;

import java.applet.Applet;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.ImageObserver;
import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

import lotus.fc.ic.ActionDescriptor;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.Selection;
import lotus.fc.ic.SelectionContext;
import lotus.fc.ic.SelectionDataItem;
import lotus.fc.ic.UserInterfaceState;
import lotus.util.Debug;
import lotus.util.LocaleParser;
import lotus.util.PTimer;
import lotus.util.Pair;
import lotus.util.Util;

public abstract class LFCApplet extends Applet
	implements AppletStub, BackgroundImageConsumer, BackgroundImagePropagator,
	BackgroundImageLoader, Externalizable, Help, DesktopDocumentHandler, Swappable
{

	// *************************************************************************
	// Constants
	// *************************************************************************

	private static final String DONE = " done";

	///////////////////////////////////////////////////////////////////////////////
	//  LFCApplet init, initFinished, start, stop, and destroy mechanism

	// is the applet ready to go ?
	private boolean m_isSetUp = false;

	private boolean			  m_needsInit		= true;

	/** Delayed part of init.*/
	private boolean			  m_needsInitFinish = true;

	/**
	 * Reference to the embedders implementation of the desktop service adaptor.
	 * This is the ultimate provider of desktop services.
	 */
	private ServicesAdaptor m_servicesAdaptor;

	/**
	 * Reference to the embedders implementation of the desktop message service.
	 * This is the ultimate provider of desktop messaging services.
	 */
	private DesktopMessageService m_messageService;

	/**
	 * Reference to the embedders implementation of the desktop registry service.
	 * This is the ultimate provider of registry services.
	 */
	private DesktopRegistryService m_registryService;

	/**
	 * Helper to the registry service which presents a simplified interface.
	 */
	private SimpleRegistry m_simpleRegistry;

	private boolean			 m_needsStart = true;

	/* Retains last UI state before component was tagged as "stopped"*/
	private UserInterfaceState m_stoppedUIState;

	/** The container applet in the case of nested applets*/
	private AppletEmbedder	 m_AppletContainer;

	///////////////////////////////////////////////////////////////////////////////
	// Background image support

	/** Background image display styles */
	private static final int UNSCALED = 1;
	private static final int SCALED = 2;
	private static final int TILED = 3;

	/**
	 * The photograph or image which is designated as the
	 * background of this component.
	 */
	private Image			 m_bgImage;

	/** The pathname string which refers to the background image */
	private String			 m_bgImageName;

	/** Specifies how the background image will be displayed */
	private int				 m_bgImageDisplay	= UNSCALED;

	/** Background image positioning */
	private int				 m_xImageOffset;
	private int				 m_yImageOffset;

	/**
	 * True if the background image has been set through
	 * <code>useParentBackgroundImage</code>.
	 */
	private boolean			 m_isBackgroundImageFromParent	= true;

	/** Flag to indicate that a new background image has been set */
	private boolean			 m_haveNewBackgroundImage = false;

	// Applet parameters that specify background images
	public static final String BACKGROUND_IMAGE_PARAMETER = "backgroundImageName";

	public static final String BACKGROUND_IMAGE_DISPLAY_PARAMETER = "backgroundOptions";

	public static final String BACKGROUND_IMAGE_SCALED = "scaled";

	public static final String BACKGROUND_IMAGE_UNSCALED = "unscaled";

	public static final String BACKGROUND_IMAGE_TILED = "tiled";

	///////////////////////////////////////////////////////////////////////////////
	// container's preferred size

	/** Is true if applet is to be launched as a standalone application */
	private boolean			 m_isApplication = false;

	/** Applet container's preferred height */
	private int				 m_preferredHeight = -1;

	/** Applet container's preferred width */
	private int				 m_preferredWidth = -1;

	///////////////////////////////////////////////////////////////////////////////
	// default actions

	/**
	 * The current Desktop ActionDescriptorSet identifying local default
	 * actions for the current selection in an interactive DOM
	 */
	private ActionDescriptorSet m_designTimeADSet;

	/**
	 * The current Desktop ActionDescriptorSet identifying local default
	 * actions for the current selection in an interactive DOM
	 */
	private ActionDescriptorSet m_runTimeADSet;

	/** The language used when the action descriptor set was loaded */
	private Locale m_adSetLanguage;

	///////////////////////////////////////////////////////////////////////////////
	// Desktop model support

	/**
	 * Selection data item used when desktop is present
	 */
	private SelectionDataItem m_selectionDataItem;

	///////////////////////////////////////////////////////////////////////////////
	// Localization info

	/**
	 * Language in which UI service requests etc. should be issued
	 * e.g., to the registry manager.
	 */
	private Locale m_currentUILocale;

	/**
	 * Currently active language which applies to the storage and/or
	 * communication with this component during a user session,
	 * e.g., for browser localization or internalizing user data.
	 */
	private Locale m_currentActiveLocale;

	/**
	 * Tag used to specify language for which UI
	 * service requests etc. should be issued.
	 */
	public static final String UI_LOCALE_PARAMETER = "userInterfaceLanguage";

	/**
	 * Tag used to specify currently active language.
	 */
	public static final String LOCALE_PARAMETER = "appletLocale";

	/**
	 * The base name for this applet's parameters, if any, in
	 * the user properties file.
	 */
	public static final String LOCALE_PARAMETERS_BASE_NAME =
		"lotus.components.lfc.";

	/**
	 * The standard directory name for resources in this class package
	 * in the desktop design repository tree.
	 */
	public static final String RESOURCE_DIRECTORYNAME = "res";

	///////////////////////////////////////////////////////////////////////////////
	// ResourceBundle caching

	/**
	 * The last resource bundle retrieved.
	 */
	private ResourceBundle	 m_lastResourceBundle;

	/**
	 * The locale for which the last resource bundle was retrieved.
	 */
	private Locale			 m_lastLocale;

	/**
	 * The class name used to retrieve this resource bundle.
	 */
	private String			 m_lastClassName;

	///////////////////////////////////////////////////////////////////////////////
	// Help types

	/**
	 * Mirrors the file which is displayed at the top of the table of contents
	 */
	private static final int HELP_TOC = 1;

	/**
	 * Mirrors look-up in the file of context-sensitive help topics
	 */
	private static final int HELP_CONTEXT = 2;

	/**
	 * Mirrors look-up in the help index
	 */
	private static final int HELP_INDEX = 3;

	///////////////////////////////////////////////////////////////////////////////

	/**
	 * Temporary storage used between Externalizable read()
	 * and LFCApplet initFinish().
	 */
	private byte[]			  m_documentDataBuffer;

	///////////////////////////////////////////////////////////////////////////////
	// ManagedResourceStateChangeListener support

	private ManagedResourceStateChangeSupport m_mrscHandler =
		new ManagedResourceStateChangeSupport(this);

	/**
	 * The UI state which should be used the next time an InfoCenter
	 * selection is generated.
	 */
	private UserInterfaceState m_restoreUIState;

	///////////////////////////////////////////////////////////////////////////////
	//  LFCApplet state persistence support

	/**
	 * Cookie written at the beginning of an LFCApplet state saved to secondary
	 * storage.
	 */
	private static final int APPLETSTATE_MAGIC_COOKIE = 0x14171BE3;

	/**
	 * A hashtable of named objects persistent for the lifetime of this applet.
	 */
	private Hashtable		 m_namedObjects;

	///////////////////////////////////////////////////////////////////////////////
	// Component properties

	/**
	 * The per-instance properties read from the persisted state for this
	 * component or a persisted state saved for the last time this component
	 * was active on the desktop.
	 */
	private PropertyBag		 m_appletProperties = new PropertyBag();

	/**
	 * The design time properties read from the _SiteDefaults resource named in
	 * the applet parameters.
	 */
	private PropertyBag		 m_siteDefaults;

	///////////////////////////////////////////////////////////////////////////////
	// Character encoding

	/** This parameter denotes the property whose value designates what character set to use.
	 *  This is typically the name of the character set registered with IANA.
	 */
	public static final String CHAR_ENCODING_PROPERTY = "lotus.components.lfc.characterEncoding";

	/** Character set value which indicates that the default file encoding should be used */
	private static final String DEFAULT_CHAR_ENCODING = "Default";

	private String m_charEncoding;

	///////////////////////////////////////////////////////////////////////////////
	// Timezone


	/** This parameter denotes the property whose value designates what timezone to use. */
	public static final String TIMEZONE_PROPERTY = "lotus.components.lfc.userTimeZone";

	private TimeZone m_userTimeZone;

	///////////////////////////////////////////////////////////////////////////////
	//  Dialog support

	/**
	 * Listener which is responsible for displaying (and storing) component
	 * messages. The listener is attached in init().
	 */
	private AppletCompListener m_msgCompListener;

	/** The dialog type is none */
	public static final int LFCDIALOG_NONE = 0;

	/** The dialog type is OK */
	public static final int LFCDIALOG_OK = 1;

	/** The dialog type is OK Cancel*/
	public static final int LFCDIALOG_OK_CANCEL = 2;

	/** The dialog type is Yes No */
	public static final int LFCDIALOG_YES_NO = 3;

	/** The dialog type is Yes No Cancel */
	public static final int LFCDIALOG_YES_NO_CANCEL = 4;

	///////////////////////////////////////////////////////////////////////////////
	//  Document actions

	/**
	 * The URL which was opened was a document
	 */
	private URL				   m_launchDocumentURL;

	/**
	 * The Verb which was sent
	 */
	private String			   m_launchDocumentVerb;

	/**
	 * True if a smartmaster was specified for the Launch Document
	 */
	boolean m_isLaunchDocumentSmartmaster = false;

	/**
	 * The name reported as the document name when it is saved.
	 */
	public static final String DOCUMENT_NAME_PARAMETER = "documentName";

	/**
	 * The flag that tags this document as changed.
	 */
	public static final String DOCUMENT_CHANGED_FLAG = "changed";

	///////////////////////////////////////////////////////////////////////////////
	// Applet thread management

	private ThreadGroup		   m_appletThreadGroup;

	///////////////////////////////////////////////////////////////////////////////
	// TaskID

	/**
	 * The TaskID is a value which identifies this applet as a task
	 * on the desktop.  This value is used when assigning a task ID
	 * to a manager when services are requested.  The task ID also
	 * identifies the task on which user interface elements pertaining
	 * to this applet are to be displayed.
	 */
	private String			   m_taskID;

	///////////////////////////////////////////////////////////////////////////////
	// Preferred size

	/** Applet parameter whose value is the preferred width */
	public static final String WIDTH_PARAMETER = "width";

	/** Applet parameter whose value is the preferred height */
	public static final String HEIGHT_PARAMETER = "height";

	public static final String PREFERRED_SIZE_PARAMETER = "preferredSize";

	///////////////////////////////////////////////////////////////////////////////
	// InfoCenter profile

	/**
	 * The name of the InfoCenter profile to be used to populate
	 * the InfoCenter for which help requests are handled.
	 */
	private String			   m_infoCenterProfileName;

	/** Applet parameter whose value is the name of an InfoCenter profile */
	public static final String INFOCENTER_PROFILE_PARAMETER =
		"infoCenterProfileName";

	// *************************************************************************
	// Applet methods
	// *************************************************************************

	///////////////////////////////////////////////////////////////////////////////
	//  LFCApplet init, initFinished, start, stop, and destroy mechanism

	public void init()
	{
		super.init();
		// This must be set before getICBusName(), which reaches getProperty() and its set-up
		// check.
		m_isSetUp = true;

		// Setup connections to desktop services
		m_servicesAdaptor = new ServicesAdaptor(this, getICBusName());
		// The task ID is obtained before any service request, because every request below is made
		// on behalf of this task.
		m_taskID = m_servicesAdaptor.getTaskID(this);

		// Debug support
		LFCAppletDebugTracker.logAppletInit(this);
		saveAppletThreadGroup();
		handleDebugParameters();

		// The locale is set up after the services adaptor exists, because missing locale settings
		// are asked of the desktop message service.
		initLocale();

		// generic container's (applet and browser) members
		readPreferredSizeFromParam();
		readInfoCenterProfileFromParam();
		readBackgroundImageFromParam();

		// LFCApplet members
		initCharEncoding();
		initTimeZone();

		m_msgCompListener = new AppletCompListener(this);
		addComponentListener(m_msgCompListener);

		// Clearing m_needsInit stops start(), restoreState() and performAction() from running
		// init() again.
		m_needsInit = false;
		m_needsStart = true;
	}

	/**
	 * Final initializations are deferred until the document image data
	 * has been read and must occur before the component is displayed.
	 */
	protected final void initFinish()
	{
		// The flag is cleared first, so start() never runs this a second time. The buffer is
		// dropped after a single read.
		m_needsInitFinish = false;
		if (m_documentDataBuffer != null)
		{
			ByteArrayInputStream byteStream =
				new ByteArrayInputStream(m_documentDataBuffer);
			DataInputStream		 dataStream = new DataInputStream(byteStream);
			((Persistable) this).readDocument(dataStream, null);
			m_documentDataBuffer = null;
		}
	}

	private synchronized DesktopMessageService getMessageService()
	{
		if (m_messageService == null)
		{
			try
			{
				m_messageService =  (DesktopMessageService)
					m_servicesAdaptor.requestService(m_taskID, "Lotus Desktop Message Manager");
			}
			catch (DesktopServicesException e)
			{
			}
		}
		return m_messageService;
	}

	private DesktopRegistryService getRegistryService()
	{
		if (m_registryService == null)
		{
			synchronized(this)
			{
				try
				{
					m_registryService =  (DesktopRegistryService)
						m_servicesAdaptor.requestService(m_taskID, "Lotus Desktop Registry Manager");
				}
				catch (DesktopServicesException e)
				{
				}
			}
		}
		return m_registryService;
	}

	/** Lazily create the service helper and return it.*/
	protected SimpleRegistry getSimpleRegistryService()
	{
		if (m_simpleRegistry == null)
		{
			synchronized(this)
			{
				m_simpleRegistry = new SimpleRegistryAdapter(getRegistryService());
			}
		}
		return m_simpleRegistry;
	}

	private void handleDebugParameters()
	{
		if ( getParameter( "PTimerEnabled" ) != null )
			PTimer.start();
	}


	/**
	 * Releases the desktop service connections and per-applet state.
	 */
	public void destroy()
	{
		// release() destroy mechanism
		m_needsInit = true;
		m_isSetUp = false;

		// start() stop() mechanism
		m_needsStart = true;

		// The listener is removed before services are released, so a late componentShown() does
		// not reach the message service.
		removeComponentListener(m_msgCompListener);
		m_msgCompListener = null;

		// Service connections
		m_simpleRegistry = null;
		m_registryService = null;
		m_messageService = null;
		// Release the adaptor only after dropping the cached services obtained through it.
		m_servicesAdaptor.release();
		m_servicesAdaptor = null;

		// Debug support
		m_appletThreadGroup = null;

		// Localization info
		m_currentUILocale = null;
		m_currentActiveLocale = null;

		// InfoCenter profile
		m_infoCenterProfileName = null;

		// Background image
		m_bgImage = null;
		m_bgImageName = null;

		// Character encoding
		m_charEncoding = null;

		// Timezone
		m_userTimeZone = null;

		// Context information
		cleanNamedObjects();

		super.destroy();

		// Finish timing instrumentation:
		// stop pumping PTimer output into the Java console
		PTimer.finish();
	}


	protected void finalize()
	{
		LFCAppletDebugTracker.logAppletFinalize(this);
	}

	/** This method must be called whenever the component must be enabled.*/
	public void start()
	{
		// Perform one-time initialization.
		if (m_needsInit)
		{
			init();
		}

		// Perform final one-time initialization.
		if (m_needsInitFinish)
		{
			initFinish();
		}

		// Cause component hierarchy to get visibility factors right.
		validate();

		// any queued background image actions
		beginLoadingBackgroundImage();

		// Connect this component to the integrated client desktop.
		showAllMessages();

		// Account for this re-entry.
		m_needsStart = false;
		// Nullify remembered state.
		m_stoppedUIState = null;
	}

	/** This method must be called whenever the component must be disabled.*/
	public void stop()
	{
		// Capture the selection to be retained while the component is inactive.
		if (m_selectionDataItem != null)
		{
			// Type 1 lets the assertSelection() below run its UI state capture even though the
			// component is going inactive. The type is reset to full (0) straight after.
			SelectionContext valueAsObject = (SelectionContext)
				m_selectionDataItem.getValueAsObject();
			if (valueAsObject != null)
			{
				// SC_SAVE_STATE: inactive, SC_NEW_SELECTION: full
				valueAsObject.setType(SelectionContext.SC_SAVE_STATE);
				assertSelection(valueAsObject.getSelection());
				m_stoppedUIState = valueAsObject.getUserInterfaceState();
				valueAsObject.setType(SelectionContext.SC_NEW_SELECTION);
			}
		}

		// Remember that the component is stopped.
		m_needsStart = true;

		// Retire the current selection data item.
		if (m_selectionDataItem != null)
		{
			// The data item is stopped and its context released. The next assertSelection() after
			// start() then builds a new one, using m_restoreUIState if one is pending.
			m_selectionDataItem.stop();
			SelectionContext valueAsObject =
				(SelectionContext) m_selectionDataItem.getValueAsObject();
			if (valueAsObject != null)
			{
				valueAsObject.release();
			}

			m_selectionDataItem = null;
		}

		// Now disconnect the component from the Desktop.
		hideAllMessages();

		// Flush pending timing instrumentation.
		PTimer.flush();
	}

	///////////////////////////////////////////////////////////////////////////////
	// Applet API wrapper

	/** Returns the trimmed applet parameter, or null if it is not set. */
	public String getParameter(String paramName)
	{
		String param = null;

		try
		{
			// A NullPointerException from the host is treated as "not set". Values are trimmed, so
			// "" is possible but padding never is.
			param = super.getParameter(paramName);
		}
		catch (NullPointerException e)
		{
			// work around applet viewer bug - null applet parameters throw NPE
			param = null;
		}

		if (param != null)
		{
			param = param.trim();
		}

		return param;
	}

	///////////////////////////////////////////////////////////////////////////////
	// BackgroundImageLoader or applet exclusive

	/**
	 * Paints the child components and then the background image.
	 */
	public void paint(Graphics graphics)
	{
		super.paint(graphics);
		paintBackgroundImage(graphics);
	}

	/**
	 * Enqueues an action to paint the background image then any queued child
	 * components.  Unlike <code>Applet</code>, <code>Container</code>'s update()
	 * does not fill its background with the panel's background color.
	 */
	public void update(Graphics graphics)
	{
		if (haveBackgroundImage())
		{
			// With a background image, the background is not cleared first, which avoids flicker.
			// The image covers the area instead.
			paint(graphics);
		}
		else
		{
			super.update(graphics);
		}
	}

	/** After specified children are resized and laid out, tell them to use current background image.*/
	public void layout()
	{
		super.layout();
		propagateBackgroundImage();
	}

	///////////////////////////////////////////////////////////////////////////////

	/**
	 * Return overridden preferred dimension if non-negative, preferred size otherwise.
	 * @return Dimension which applet container should assume is its preferred
	 *	size (if non-negative).
	 */
	public Dimension preferredSize()
	{
		//----------------------------------------------------------------------------------
		// before returning prime values get local default preferred size
		Dimension preferred = super.preferredSize();

		// override each dimension that has been set
		if (m_preferredHeight >= 0)
		{
			preferred.height = m_preferredHeight;
		}
		if (m_preferredWidth >= 0)
		{
			preferred.width = m_preferredWidth;
		}

		return preferred;
	}

	///////////////////////////////////////////////////////////////////////////////
	// java.awt.image.ImageObserver support

	/**
	 * Method called when more of the image can be drawn.
	 * @see ImageObserver#imageUpdate(java.awt.Image, int, int, int, int, int)
	 * @return The method returns true if image still needs to be processed.
	 */
	public boolean imageUpdate(Image domImage, int flags,
		int x, int y, int width, int height)
	{
		boolean keepGoing = true;
		// Returning false ends notifications for this image, both once all bits have arrived and
		// after an error or abort.
		if ((flags & ImageObserver.ALLBITS) != 0)
		{
			// everything fetched and ready to go
			if (domImage.equals(m_bgImage))
			{
				formatBackgroundImage();
				propagateBackgroundImage();
				repaint();
			}

			keepGoing = false;
		}
		else if ((flags & (ImageObserver.ABORT | ImageObserver.ERROR)) != 0)
		{
			// Error or image load aborted, arrgh!
			keepGoing = false;
		}

		return keepGoing;
	}

	///////////////////////////////////////////////////////////////////////////////
	// LFCApplet

	/**
	 * Creates the applet, in application mode if <code>isApplication</code> is true.
	 */
	public LFCApplet(boolean isApplication)
	{
		m_isApplication = isApplication;
	}

	/**
	 * Creates the applet in applet (not application) mode.
	 */
	public LFCApplet()
	{
		this(false);
	}

	/**
	 * Called for each nested LFCApplet to register the embedding container.
	 */
	public void setContained(AppletEmbedder container)
	{
		m_AppletContainer = container;
	}

	/**
	 * Called for each nested LFCApplet to allow the applet to position and size
	 * itself.
	 */
	public void appletResize(int width, int height)
	{
		resize(width, height);
	}

	/** Returns true if this applet is contained by another applet */
	public boolean isContained()
	{
		if (m_AppletContainer != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/** Returns the embedding container, or null if this applet is not contained.*/
	public AppletEmbedder getContainerApplet()
	{
		if (isContained())
		{
			return m_AppletContainer;
		}
		else
		{
			return null;
		}
	}



	/**
	 * Load the background image from URL and set its display characteristics.
	 * @param url Location of image file to be loaded.
	 * @param display Presentation style (tiled, scaled, or unscaled).
	 */
	public void loadBackgroundImage(URL url, int display)
	{
		m_bgImageDisplay = display;

		Image image = getImage(url);
		if (image != null)
		{
			setBackgroundImage(image);

			// If the applet is not active, start() begins the loading through
			// beginLoadingBackgroundImage().
			if (isActive())
			{
				beginLoadingBackgroundImage();
				// imageUpdate() will trigger subsequent image operations.
			}
		}
	}

	/**
	 * Sets the background image at offset (0, 0).
	 * @param bgImage The background image.
	 */
	public void setBackgroundImage(Image bgImage)
	{
		setBackgroundImage(bgImage, 0, 0, false);
	}

	/**
	 * Sets the background image at the given offset.
	 * @param offsetX X offset at which background image should be presented.
	 * @param offsetY Y offset at which background image should be presented.
	 */
	public void setBackgroundImage(Image bgImage, int offsetX, int offsetY)
	{
		setBackgroundImage(bgImage, offsetX, offsetY, false);
	}

	/**
	 * Implements BackgroundImageConsumer (and for applets) BackgroundImagePropagator
	 * interface.  An image passed from the parent is accepted only if the
	 * <strong>isBackgroundImageFromParent()</strong> flag is true;
	 * an image not from the parent is always accepted.
	 * @param offsetX X offset at which background image should be presented.
	 * @param offsetY Y offset at which background image should be presented.
	 * @param fromParent True if image is propagated down containment hierarchy from parent.
	 */
	public void setBackgroundImage(Image bgImage, int offsetX, int offsetY,
		boolean fromParent)
	{
		// An image set directly is always accepted. One pushed down from the parent is accepted
		// only while this component is still using its parent's image.
		if ((fromParent && isBackgroundImageFromParent()) || !fromParent)
		{
			// Tag if a new and different image.

			if (bgImage == null || !bgImage.equals(m_bgImage))
			{
				m_haveNewBackgroundImage = true;
			}

			m_bgImage = bgImage;
			m_xImageOffset = offsetX;
			m_yImageOffset = offsetY;
			m_isBackgroundImageFromParent = fromParent;
		}

		// If there is a default background image yet to propagate, do so.
		propagateBackgroundImage();

		if (haveNewBackgroundImage())
		{
			// Repaint display with new background image.
			repaint();
		}
	}

	/**
	 * Asks the parent, if it is a BackgroundImagePropagator, to propagate
	 * its background image to this component.
	 */
	public void useParentBackgroundImage()
	{
		Container parent = getParent();
		if (parent != null)
		{
			if (parent instanceof BackgroundImagePropagator)
			{
				m_isBackgroundImageFromParent = true;
				((BackgroundImagePropagator) parent)
					.propagateBackgroundImage();
			}
		}
	}

	/**
	 * @return the background image currently displayed.
	 */
	public Image getBackgroundImage()
	{
		return m_bgImage;
	}

	/**
	 * @return the background image's horizontal offset in this container.
	 */
	public int getBackgroundImageOffsetX()
	{
		return m_xImageOffset;
	}

	/**
	 * @return the background image's vertical offset in this container.
	 */
	public int getBackgroundImageOffsetY()
	{
		return m_yImageOffset;
	}

	/**
	 * @return true if the current background image is from a back-reference to the parent
	 * (contained).
	 */
	public boolean isBackgroundImageFromParent()
	{
		return m_isBackgroundImageFromParent;
	}

	/**
	 * @return true if this component has a background image set.
	 */
	public boolean isBackgroundImageSpecified()
	{
		if (m_bgImage == null)
		{
			return false;
		}

		return true;
	}

	/**
	 * Passes the background image, with matching offsets, to every child
	 * which is a BackgroundImageConsumer.
	 */
	public void propagateBackgroundImage()
	{
		int width = getSize().width;
		int height = getSize().height;

		// Nothing is propagated until the image is loaded and this container has a non-zero size.
		// That size is needed to draw a SCALED or TILED image.
		if (haveBackgroundImage() && width > 0 && height > 0)
		{
			Component[] kids = getComponents();
			if (kids != null && kids.length > 0)
			{
				Image bgImage = m_bgImage;
				if (m_bgImageDisplay == SCALED
					|| m_bgImageDisplay == TILED)
				{
					// For SCALED and TILED, children receive an off-screen image already rendered
					// at this container's size. They can then draw it as a plain unscaled image.
					bgImage = createImage(width, height);
					Graphics gg = bgImage.getGraphics();
					paintBackgroundImage(gg);
					gg.dispose();
				}

				for (int jj = 0, lim = kids.length; jj < lim; jj++)
				{
					if (kids[jj] instanceof BackgroundImageConsumer)
					{
						Component kid = kids[jj];

						Point kidLocation = kid.getLocation();
						((BackgroundImageConsumer) kid).setBackgroundImage(
							bgImage, m_xImageOffset + kidLocation.x, m_yImageOffset + kidLocation.y, true);

						kid.repaint();
					}
				}
			}
		}
	}

	/**
	 * @return Returns true iff specified background image has been loaded.
	 */
	public boolean isBackgroundImageLoaded()
	{
		boolean loaded = false;

		if (isBackgroundImageSpecified())
		{
			// An image inherited from the parent is treated as loaded. The parent tracks the real
			// loading.
			if (isBackgroundImageFromParent())
			{
				// if it is picked up from the parent then we leave it
				// up to its judgement as to whether we have it or not.
				loaded = true;
			}
			else
			{
				int flags = 0;

				if (m_bgImageDisplay == SCALED)
				{
					// A SCALED image is checked at the current size, because AWT tracks scaled
					// versions separately.
					flags = checkImage(m_bgImage, getSize().width, getSize().height, this);
				}
				else
				{
					// tiled or unscaled
					flags = checkImage(m_bgImage, this);
				}

				if ((flags & ImageObserver.ALLBITS) != 0)
				{
					loaded = true;
				}
			}
		}

		return loaded;
	}

	/**
	 * @return true if a new background image has been set.
	 */
	protected boolean haveNewBackgroundImage()
	{
		return m_haveNewBackgroundImage;
	}

	/**
	 * Paints the background image onto the graphic context provided.
	 */
	public void paintBackgroundImage(Graphics g)
	{
		if (haveBackgroundImage())
		{
			Dimension size = getSize();
			int width = size.width;
			int height = size.height;

			switch (m_bgImageDisplay)
			{
				case TILED:
					int iw = m_bgImage.getWidth(this);
					int ih = m_bgImage.getHeight(this);

					// Draw default image at origin.
					g.drawImage(m_bgImage, 0, 0, this);
					// Tile counts come from integer division, plus one to cover the partial tile.
					// Example: width 250 and tile width 100 give columns 0 to 2. The ax + ay > 0
					// test skips the origin tile, which is already drawn above.
					for (int ax = 0; ax <= width / iw; ax++)
					{
						for (int ay = 0; ay <= height / ih; ay++)
						{
							// Just do the tiles to the right and below.
							if (ax + ay > 0)
							{
								g.drawImage(m_bgImage, ax * iw, ay * ih, this);
							}
						}
					}
					break;
				case SCALED:
					// The offset is negated so a child shows the part of its parent's image that
					// lies under it.
					g.drawImage(m_bgImage, -m_xImageOffset, -m_yImageOffset,
						width, height, this);
					break;
				case UNSCALED:
					g.drawImage(m_bgImage, -m_xImageOffset, -m_yImageOffset, this);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Start loading the specified background image.
	 */
	protected void beginLoadingBackgroundImage()
	{
		if (isBackgroundImageSpecified())
		{
			if (m_bgImageDisplay == SCALED)
			{
				prepareImage(m_bgImage, getSize().width, getSize().height, this);
			}
			else
			{
				// tiled or unscaled
				prepareImage(m_bgImage, this);
			}
		}
	}

	/**
	 * Called for this applet instance to read in the value of the
	 * <code>BACKGROUND_IMAGE_PARAMETER</code> applet parameter.  The image
	 * specifed by the URL relative to the document base is loaded.
	 */
	protected void readBackgroundImageFromParam()
	{
		URL url = null;
		String imageName = null;

		String bgImageParameter = getParameter(BACKGROUND_IMAGE_PARAMETER);
		String bgImageDisplayParameter =
			getParameter(BACKGROUND_IMAGE_DISPLAY_PARAMETER);

		if (bgImageParameter != null)
		{
			// Trim off leading and trailing whitespace.
			imageName = bgImageParameter.trim();

			Object x = null;
			try
			{
				url = new URL(getDocumentBase(), imageName);
			}
			catch (MalformedURLException e)
			{
				// A name that cannot be resolved leaves the background unchanged and does not
				// record the name.
				return;
			}

			int displayType = UNSCALED;

			// If background display type parameter is present then see
			// what it's indicating.
			if (bgImageDisplayParameter != null
				&& bgImageDisplayParameter.trim().length() > 0)
			{
				String paramValue = bgImageDisplayParameter.trim();
				// Only recognize one of the three keywords.
				if (paramValue.equals(BACKGROUND_IMAGE_UNSCALED))
				{
					displayType = UNSCALED;
				}
				else if (paramValue.equals(BACKGROUND_IMAGE_SCALED))
				{
					displayType = SCALED;
				}
				else if (paramValue.equals(BACKGROUND_IMAGE_TILED))
				{
					displayType = TILED;
				}
			}

			loadBackgroundImage(url, displayType);
			m_bgImageName = imageName;
		}
	}

	/**
	 * Called for this applet instance to read in the value of the
	 * <code>INFOCENTER_PROFILE_PARAMETER</code> applet parameter.
	 */
	protected void readInfoCenterProfileFromParam()
	{
		setInfoCenterProfileName(getParameter(INFOCENTER_PROFILE_PARAMETER));
	}

	/**
	 * Format the background image in preparation for display.
	 */
	protected void formatBackgroundImage()
	{
		if (!haveBackgroundImage())
		{
			return;
		}

		switch (m_bgImageDisplay)
		{
			case SCALED:
				// Nothing to do.
				break;
			case TILED:
				break;
			case UNSCALED:
				break;
			default:
				break;
		}
	}

	/**
	 * @return Returns true if this component has a background
	 * image defined and it has been loaded.
	 */
	protected boolean haveBackgroundImage()
	{
		if (isBackgroundImageSpecified() && isBackgroundImageLoaded())
		{
			return true;
		}

		return false;
	}

	/** Called by subclass constructor to test application vs applet mode.*/
	public boolean isApplication()
	{
		return m_isApplication;
	}

	/** Launches this applet in its own frame.*/
	public void launchInFrame()
	{
		LFCAppletFrame.launchAppletInFrame(this);
	}

	/**
	 * Reads the preferred width and height from the applet parameters.
	 * Only used when this applet is nested.
	 */
	protected void readPreferredSizeFromParam()
	{

		// preferred size should be used only if is nested
		if (!isContained())
		{
			return;
		}

		// read width and height parameters from applet parameters
		String parameter;
		int parameterValue = -1;
		int preferredHeight = -1;
		int preferredWidth = -1;

		try
		{
			// get the width parameter from the host applet
			parameter = null;
			parameter = getParameter(WIDTH_PARAMETER);
			if (parameter != null)
			{
				try {
					// A missing or non-numeric value becomes -1, which the setters ignore.
					parameterValue = Integer.valueOf(parameter).intValue();
				}
				catch (NumberFormatException e) {
					parameterValue = -1;
				}
			}
			preferredWidth = parameterValue;
			// get the height parameter from the host applet
			parameterValue = -1;
			parameter = null;
			parameter = getParameter(HEIGHT_PARAMETER);
			if (parameter != null)
			{
				try {
					parameterValue = Integer.valueOf(parameter).intValue();
				}
				catch (NumberFormatException e) {
					parameterValue = -1;
				}
			}
			preferredHeight = parameterValue;

			// negative values are ignored by the setters
			setPreferredWidth(preferredWidth);
			setPreferredHeight(preferredHeight);
		}
		catch (NullPointerException e)
		{
			// work around applet viewer bug - null applet parameters throw NPE
		}
	}

	/**
	 * Sets the preferred height; negative values are ignored.
	 */
	public void setPreferredHeight(int height)
	{
		if (height >= 0)
		{
			m_preferredHeight = height;
			invalidate();
		}
	}

	/**
	 * Sets the preferred width; negative values are ignored.
	 */
	public void setPreferredWidth(int width)
	{
		if (width >= 0)
		{
			m_preferredWidth = width;
			invalidate();
		}
	}

	/**
	 * Return component's local default actions.
	 */
	public ActionDescriptorSet getActionDescriptorSet()
	{
		ActionDescriptorSet ret_value = null;

		if (isDesignTime())
		{
			ret_value = getDesignTimeActionDescriptorSet();
		}
		else
		{
			ret_value = getRunTimeActionDescriptorSet();
		}
		return ret_value;
	}

	/**
	 * Returns the design time action descriptors, reloading them if the
	 * user interface locale has changed.
	 * @return Return an ActionDescriptorSet containing context action names and
	 *	design time action descriptors.
	 */
	protected ActionDescriptorSet getDesignTimeActionDescriptorSet()
	{
		Locale curLocale = getUILocale();

		// Conditionally reload based on changing locale settings
		if (m_designTimeADSet == null || !curLocale.equals(m_adSetLanguage))
		{
			loadActionDescriptorSets();

		}
		return m_designTimeADSet;
	}


	/**
	 * Returns the run time action descriptors, reloading them if the
	 * user interface locale has changed.
	 * @return Return an ActionDescriptorSet containing context action names and
	 *	run time action descriptors.
	 */
	protected ActionDescriptorSet getRunTimeActionDescriptorSet()
	{
		Locale curLocale = getUILocale();

		// Conditionally reload based on changing locale settings
		if (m_runTimeADSet == null || !curLocale.equals(m_adSetLanguage))
		{
			loadActionDescriptorSets();
		}

		return m_runTimeADSet;
	}


	// --------------------------------------------------------------

	protected void setDesignTimeActionDescriptorSet(ActionDescriptorSet ads)
	{
		// The set is stamped with the current UI locale so the getters reload it after a locale
		// change. A null set becomes an empty set, so callers never get null.
		m_adSetLanguage = getUILocale();
		if (ads == null)
		{
			m_designTimeADSet = new ActionDescriptorSet();
		}
		else
		{
			m_designTimeADSet = ads;
		}
	}

	// --------------------------------------------------------------

	protected void setRunTimeActionDescriptorSet(ActionDescriptorSet ads)
	{
		m_adSetLanguage = getUILocale();
		if (ads == null)
		{
			m_runTimeADSet = new ActionDescriptorSet();
		}
		else
		{
			m_runTimeADSet = ads;
		}
	}

	// ---------------------------------------------------------------

	protected abstract void loadActionDescriptorSets();

	// ---------------------------------------------------------------


	// *************************************************************************
	// Selection support
	// *************************************************************************

	/**
	 * Selection change detected - broadcast it on the info center bus.
	 */
	public void assertSelection(Selection selection)
	{
		assertSelection(selection, (ActionDescriptor) null,
			(UserInterfaceState) null);
	}

	/**
	 * Selection change detected - broadcast it on the info center bus.
	 *
	 * @param selection    The current content selection to be put in
	 *                     the selection context.
	 * @param actionName   Name of the default action for the selection.
	 */
	public void assertSelection(Selection selection, String actionName)
	{
		// get the default context action set for this object
		ActionDescriptorSet ads = null;
		ads = getActionDescriptorSet();
		// getActionDescriptorSet() must not return null here, or the lookup fails.
		ActionDescriptor ad = ads.getActionDescriptor(actionName);
		assertSelection(selection, ad, (UserInterfaceState) null);
	}

	/**
	 * Selection change detected - broadcast it on the info center bus.
	 *
	 * @param selection    The current content selection to be put in
	 *                     the selection context.
	 */
	private void assertSelection(Selection selection,
		ActionDescriptor ad, UserInterfaceState uiState)
	{
		// A stopped applet (m_needsStart set) asserts nothing, with two exceptions. One is when
		// the selection context is in the inactive type 1, which is how stop() and
		// saveVolatileState() capture state. The other is when an explicit UI state is being
		// restored.
		boolean startUIStateHandling = m_needsStart;
		if (m_selectionDataItem != null)
		{
			SelectionContext sc = (SelectionContext)
				m_selectionDataItem.getValueAsObject();

			if (sc != null)
			{
				// SC_SAVE_STATE: inactive
				if (sc.getType() == SelectionContext.SC_SAVE_STATE)
				{
					startUIStateHandling = false;
				}
			}
		}

		if (uiState != null)
		{
			startUIStateHandling = false;
		}

		// A stopped component asserts nothing unless it is capturing its state.
		if (startUIStateHandling)
		{
			return;
		}

		// If we have an outstanding saved UI state then assert it first.
		if (m_restoreUIState != null)
		{
			// The saved UI state is only ever consumed by a call that carries no UI state of its
			// own.
			Debug.assert__2(uiState == null);

			// Ensure reset of the flag first to avoid recursion.
			UserInterfaceState restoreUIState = m_restoreUIState;
			m_restoreUIState = null;
			assertSelection(selection, (ActionDescriptor)null, restoreUIState);
		}

		try
		{
			if (m_selectionDataItem == null)
			{
				// A nested applet publishes its selection under its embedding container, so the
				// desktop sees a single owner.
				LFCApplet applet = this;
				if (isContained())
				{
					applet = getContainerApplet();
				}

				// SC_NEW_SELECTION: full
				SelectionContext sc = new SelectionContext(selection,
					applet,
					SelectionContext.SC_NEW_SELECTION, uiState);
				if (ad != null)
				{
					sc.setActionDescriptor(ad);
				}

				String infoCenterBus = getICBusName();

				// The first assertion creates and starts the data item on the InfoCenter bus.
				// Later assertions update the same context and broadcast the change.
				m_selectionDataItem =
					new SelectionDataItem(infoCenterBus, sc);
				m_selectionDataItem.start();
			}
			else
			{
				SelectionContext sc = (SelectionContext)
					m_selectionDataItem.getValueAsObject();

				if (sc != null)
				{
					sc.setSelection(selection);
					if (ad != null)
					{
						sc.setActionDescriptor(ad);
					}

					// An explicit UI state also switches the context back to the full type 0.
					if (uiState != null)
					{
						sc.setType(SelectionContext.SC_NEW_SELECTION);
						sc.setUserInterfaceState(uiState);
					}
				}

				m_selectionDataItem.broadcastValueChange();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * @return    ic bus name associated with this applet.
	 */
	private String getICBusName()
	{
		String infoCenterBus = null;
		// A named object takes priority, but it is used only if it is a String. Anything else
		// gives null without falling back to the property.
		Object icBusAsObject = getNamedObject("%LotusInfoCenterBus%");
		if (icBusAsObject != null)
		{
			if (icBusAsObject instanceof String)
			{
				infoCenterBus = (String)icBusAsObject;
			}
		}
		else
		{
			infoCenterBus = getProperty("%LotusInfoCenterBus%");
		}
		return infoCenterBus;
	}

	// *************************************************************************
	// Internationalization support
	// *************************************************************************

	/**
	 * Returns the locale which governs the locale-specific activity for the
	 * current user interface of this component.
	 *
	 * @return The user interface locale for the current extent.
	 */
	public Locale getUILocale()
	{
		return m_currentUILocale;
	}

	/**
	 * Sets the user interface locale. If null, the system default locale
	 * (or English) is used.
	 *
	 * @param locale The user interface locale for the current extent.
	 */
	public void setUILocale(Locale locale)
	{
		m_currentUILocale = locale;

		// A null locale falls back to the JVM default locale, and to English if there is none, so
		// getUILocale() is non-null once this has run.
		if (m_currentUILocale == null)
		{
			m_currentUILocale = Locale.getDefault();
			if (m_currentUILocale == null)
			{
				m_currentUILocale = Locale.ENGLISH;
			}
		}
	}

	/**
	 * Returns the locale that is of most relevance to the activities in
	 * this component.
	 *
	 * @return The active locale for the current extent.
	 */
	public Locale getActiveLocale()
	{
		return m_currentActiveLocale;
	}

	/**
	 * Sets the active locale. If null, the system default locale
	 * (or English) is used.
	 *
	 * @param locale The active locale for the current extent.
	 */
	public void setActiveLocale(Locale locale)
	{
		m_currentActiveLocale = locale;

		if (m_currentActiveLocale == null)
		{
			m_currentActiveLocale = Locale.getDefault();
			if (m_currentActiveLocale == null)
			{
				m_currentActiveLocale = Locale.ENGLISH;
			}
		}
	}

	/**
	 * Initialize the user interface and activity locales from the properties,
	 * falling back to the desktop message service.
	 */
	protected void initLocale()
	{
		String parameterUILocale = getProperty(LOCALE_PARAMETERS_BASE_NAME + UI_LOCALE_PARAMETER);
		String parameterAppletLocale = getProperty(LOCALE_PARAMETERS_BASE_NAME + LOCALE_PARAMETER);

		// Parse the locale settings.
		Locale uiLocale = LocaleParser.parseLocaleString(parameterUILocale);
		Locale appletLocale = LocaleParser.parseLocaleString(parameterAppletLocale);

		DesktopMessageService messageService = null;
		// If a setting is missing then consult the desktop services.
		if ((uiLocale == null) || (appletLocale == null))
		{
			try
			{
				messageService = (DesktopMessageService)
					m_servicesAdaptor.requestDesktopService(getTaskID(), "Lotus Desktop Message Manager");
			}
			catch (DesktopServicesException e)
			{
			}
		}

		// If we have a uiLocale still equal to null then we will have to consult desktop services for a working locale for this interface
		if ((uiLocale == null) && (messageService != null))
		{
			uiLocale = messageService.getUserInterfaceLocale();
		}
		setUILocale(uiLocale);

		// If we have a applet locale still equal to null then we will have to consult desktop services for a working locale for this applet
		if ((appletLocale == null) && (messageService != null))
		{
			appletLocale = messageService.getActiveLocale();
		}

		// Fallback method if the services do not have a locale defined
		if (appletLocale == null)
		{
			appletLocale = uiLocale;
		}
		setActiveLocale(appletLocale);
	}


	// *************************************************************************
	// Resource reading methods
	// *************************************************************************

	/**
	 * Get a ResourceBundle from the specified class name and locale
	 * This method assumes that the last part of the className is the name
	 * of the resource to load.
	 *
	 * @param className  Class name to load resources for.
	 * @param locale	  locale to use when loading the resources.
	 * @return ResourceBundle containing the requested resources.
	 * @exception MissingResourceException	 If no bundle can be found.
	 */
	public static ResourceBundle getResourceBundle(String className, Locale locale)
		throws MissingResourceException
	{
		// The bundle name is the package, then "res", then the class name with "Resources"
		// appended. For example, a.b.Foo becomes a.b.res.FooResources.
		String fullClassName = Util.getPackageName(className) + "." +
			RESOURCE_DIRECTORYNAME + "." + Util.getClassName(className) +
			"Resources";
		ResourceBundle resourceBundle = null;

		// Lookup order is the requested locale, then the JVM default, then English. Only if all
		// three fail does the caller get an exception.
		try {
			resourceBundle = ResourceBundle.getBundle(fullClassName, locale);
		} catch (MissingResourceException e) {
			try {
				// Try the default locale if the user locale is not found.
				resourceBundle = ResourceBundle.getBundle(fullClassName, Locale.getDefault());
			} catch (MissingResourceException e1) {
				try {
					// Try the English locale as last effort.
					resourceBundle = ResourceBundle.getBundle(fullClassName, Locale.ENGLISH);
				} catch (MissingResourceException e2) {
					throw new MissingResourceException("Could not load any resource bundles.", "lotus.fc.LFCApplet", "");
				}
			}
		}

		return resourceBundle;
	}



	/**
	 * Get a ResourceBundle for the specified class.  The user interface
	 * language locale for this applet is used when retrieving the bundle.
	 *
	 * @param className  Class name whose resources are to be loaded.
	 * @return ResourceBundle containing the requested resources.
	 * @exception MissingResourceException If no bundle can be found.
	 */
	public ResourceBundle getResourceBundle(String className)
		throws MissingResourceException
	{
		Locale locale = getUILocale();

		// reuse the last bundle if class name and locale are unchanged.
		if (m_lastClassName != null && m_lastClassName.equals(className) &&
			m_lastLocale != null && m_lastLocale.equals(locale) &&
			m_lastResourceBundle != null)
		{
			return m_lastResourceBundle;
		}

		m_lastResourceBundle = getResourceBundle(className, locale);
		m_lastClassName = className;
		m_lastLocale = locale;

		return m_lastResourceBundle;
	}



	/**
	 * Returns the resource bundle associated with the this class.
	 * A shortcut version of <code>getResourceBundle(this.getClass().getName())</code>.
	 *
	 * @see getResourceBundle(String)
	 */
	public ResourceBundle getResourceBundle()
	{
		return getResourceBundle(this.getClass().getName());
	}


	/**
	 * Gets the base URL to load all resources for the containing class.
	 * The base URL will include the path to the resources directory.
	 *
	 * For example, if the English properties file for this class is
	 * http://resources.example/resources/res/AccordionResources_en.properties
	 * then this method will return http://resources.example/resources/res/en/
	 *
	 * @param bundle  ResourceBundle to be used.
	 * @param subDirectory Directory relative to the package in which this call resides.
	 * @return Base URL of resources directory.
	 */
	public String getResourceBaseURL(ResourceBundle bundle, String subDirectory)
	{
		String className = this.getClass().getName();
		String relPath = null;
		URL resProperties = null;
		String baseURL = null;

		try
		{
			// The following code gets the resource URL for the containing class.
			// Here we use the English properties file to derive the URL.
			relPath = RESOURCE_DIRECTORYNAME + "/" + Util.getClassName(className) +
				"Resources_" + Locale.ENGLISH + ".properties";

			if (subDirectory != null)
			{
				resProperties = this.getClass().getResource(subDirectory + relPath);
			}
			else
			{
				resProperties = this.getClass().getResource(relPath);
			}
			String external = resProperties.toExternalForm();
			baseURL = getResourceBaseURL(external.substring(0, external.lastIndexOf(relPath)), className, bundle);
		}
		catch (Exception e)
		{
			String packageName = Util.getPackageName(className);
			String baseName = packageName.replace('.', '/');
			String baseURLString = null;
			if (subDirectory != null)
			{
				baseURLString = getCodeBase().toExternalForm() + baseName + "/" + subDirectory;
			}
			else
			{
				baseURLString = getCodeBase().toExternalForm() + baseName + "/";
			}
			baseURL = getResourceBaseURL(baseURLString, className, bundle);
		}

		return baseURL;
	}


	/**
	 * Static method returns the resource URL for the specified class (class name
	 * is a string) based on the user interface locale.
	 *
	 * @param baseURL Base URL to find make the resource string with relative to.
	 * @param className Class name of class to get base resource URL for
	 * @param bundle Resource bundle for server side resources (so we can get ui_language)
	 * @return Resource URL for the requested resource bundle.
	 */
	public static String getResourceBaseURL(String baseURL, String className, ResourceBundle bundle)
	{
		// Find the class object and call the util version to make the string.
		Class containingClass = null;
		try
		{
			containingClass = Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
		}

		return getResourceBaseURL(baseURL, containingClass, bundle);
	}

	/**
	 * Static method returns the resource URL for the specified class based
	 * on the user interface locale.
	 *
	 * @param baseURL Base URL to find make the resource string with relative to.
	 * @param containingClass Class to get base resource URL for
	 * @param bundle Resource bundle for server side resources (so we can get ui_language)
	 * @return Resource URL for the requested resource bundle.
	 */
	public static String getResourceBaseURL(String baseURL, Class containingClass, ResourceBundle bundle)
	{
		String language = "";
		String className = containingClass.getName();

		// Get user interface language if possible.
		// If we cannot get language from the resource bundle give it en by default
		try
		{
			// The language comes from the bundle's "ui_language" key, or "en" if the key is
			// missing.
			language = bundle.getString("ui_language");
		}
		catch (MissingResourceException e)
		{
			// simply default to English.
			language = "en";
		}

		// The following code gets the resource URL for the containing class.
		// Here we use the English properties file to derive the URL.
		String relPath = RESOURCE_DIRECTORYNAME + "/" + Util.getClassName(className) +
			"Resources_" + Locale.ENGLISH + ".properties";
		URL resProperties = null;

		try
		{
			// Use containing class here so that we do not have classpath dependencies.
			resProperties = containingClass.getResource(relPath);

			// Check that the resource can actually be opened.
			if (resProperties != null)
			{
				// A URL that is returned but cannot be opened is treated as missing, by reading
				// one byte from it.
				InputStream is = resProperties.openConnection().getInputStream();
				is.read();
				is.close();
			}
		}
		catch (Exception e)
		{
			resProperties = null;
		}

		// Derive the language-specific resource directory.
		String languagePath = RESOURCE_DIRECTORYNAME + "/" + language + "/";

		if (resProperties != null)
		{
			String external = resProperties.toExternalForm();
			// The relative path is cut off and the language directory appended. Example:
			// .../a/res/FooResources_en.properties with language "fr" becomes .../a/res/fr/.
			int index = external.lastIndexOf(relPath);
			String newExternal = external.substring(0, index) + languagePath;
			baseURL = newExternal;
		}
		else
		{
			// The properties file could not be found; use the given base.
			baseURL = baseURL + languagePath;
		}

		return(baseURL);
	}

	/**
	 * Gets the URL to load all resources for this class.
	 *
	 * @param bundle  ResourceBundle to be used.
	 * @return Base URL of resources directory.
	 * @see #getResourceBaseURL(ResourceBundle, String)
	 */
	public String getResourceBaseURL(ResourceBundle bundle)
	{
		return getResourceBaseURL(bundle, null);
	}


	/**
	 * Simple resource retrieval bundle with ResourceBundle.getString().
	 *
	 * @param bundle Bundle from which to load string.
	 * @param key Key with which to retrieve resource.
	 * @return String obtained from the resource bundle.
	 * @exception MissingResourceException If no value for key.
	 */
	public String getResourceString(ResourceBundle bundle, String key)
		throws MissingResourceException
	{
		return (bundle.getString(key));
	}


	/**
	 * Gets an image from the resource base URL with the prescribed key.
	 *
	 * @param bundle Bundle to get resource from.
	 * @param key    Key of resource value.
	 * @return Image resource obtained from the resource base URL.
	 * @exception MissingResourceException  The resource for the specified key could
	 *										not be found, or the URL could not be formed.
	 */
	final public Image getResourceImage(ResourceBundle bundle, String key)
		throws MissingResourceException
	{
		return getResourceImage(bundle, key, getResourceBaseURL(bundle));
	}

	/**
	 * Gets an image from the specified resource base URL with the prescribed key.
	 *
	 * @param bundle Bundle to get resource from.
	 * @param key    Key of resource value.
	 * @param base   The base URL.
	 * @return Image resource obtained from the specified resource base URL.
	 * @exception MissingResourceException  The resource for the specified key could
	 *										not be found, or the URL could not be formed.
	 */
	final public Image getResourceImage(ResourceBundle bundle, String key, String base)
		throws MissingResourceException
	{
		return getImage(getResourceURL(bundle, key, base));
	}


	/**
	 * Gets the URL to a file defined as a resource.  The resource is interpreted as
	 * just an absolute URL.
	 *
	 * @param bundle Bundle to get resource from.
	 * @param key    Key of resource value.
	 * @return URL obtained from bundle.
	 * @exception MissingResourceException  The resource for the specified key could
	 *										not be found, or the URL could not be formed.
	 */
	final public static URL getResourceURL(ResourceBundle bundle, String key)
		throws MissingResourceException
	{

		// Fetch the values from the resource bundle.
		String stringValue = bundle.getString(key);
		URL constructedURL = null;

		try
		{
			constructedURL = new URL(stringValue);
		}
		catch (MalformedURLException e)
		{
			throw new MissingResourceException(
				"Could not form a valid URL from the resource value.",
				bundle.getClass().getName(),
				key);
		}

		return constructedURL;
	}


	/**
	 * Gets the URL to a file defined w/ its leaf (path relative to its base) in the bundle and
	 * whose absolute path must be explicitly included.
	 *
	 * @param bundle Bundle to get resource from.
	 * @param key    Key of resource value.
	 * @param base   The base URL.
	 * @return URL obtained from the base URL and the resource value.
	 * @exception MissingResourceException  The resource for the specified key could
	 *										not be found, or the URL could not be formed.
	 */
	final public static URL getResourceURL(ResourceBundle bundle, String key, String base)
		throws MissingResourceException
	{
		// Fetch the values from the resource bundle.
		String stringValue = bundle.getString(key);
		URL constructedURL = null;

		try
		{
			constructedURL = new URL(base + stringValue);
		}
		catch (MalformedURLException e)
		{
			throw new MissingResourceException(
				"Could not form a valid URL from the resource value.",
				bundle.getClass().getName(),
				key);
		}

		return constructedURL;
	}


	/**
	 * Simple integer resource retrieval.
	 *
	 * @param bundle Bundle from which to load integer.
	 * @param key Key with which to retrieve resource.
	 * @param defaultValue Value which will be used if the resource key has no value
	 *					   associated with it, or if the value cannot be interpreted
	 *					   as an integer.
	 * @return int obtained from the resource bundle, or defaultValue.
	 */
	final public int getResourceInteger(
		ResourceBundle bundle,
		String key,
		int defaultValue)
	{
		try
		{
			// Both a missing key and a non-numeric value give the default.
			String stringValue = bundle.getString(key);
			int integerValue = Integer.parseInt(stringValue);
			return integerValue;
		}
		catch (Exception e)
		{
			return defaultValue;
		}

	}


	// /////////////////////////////////////////////////////////////////////////////
    // Help and Smart Master location services.

	/**
	 * Resolves the resource base URL for the specified resource type whose default
	 * value is defined by the code base and whose explicit path
	 * is taken from the property whose name is specified.
	 * @param resourceType Property name of the explicit base URL.
	 * @param defaultRelativePath Default directory relative to the
	 *								  code base in which the resource data may be found.
	 * @return URL for the resource tree base.
	 */
	private URL getResourceTreeBase(String resourceType,
		String defaultRelativePath)
	{
		URL resourceTreeBase = null;

		String resourceTreeBasePMS = getProperty(resourceType, null);

		try
		{
			// The property, when set, must hold an absolute URL. If a URL cannot be formed, the
			// code base is used instead.
			if (resourceTreeBasePMS == null)
			{
				// Use code base relative path.
				resourceTreeBase = new URL(getCodeBase().toString() +
					defaultRelativePath);
			}
			else
			{
				resourceTreeBase = new URL(resourceTreeBasePMS);
			}
		}
		catch (MalformedURLException e)
		{
			// Fall back to default URL.
			resourceTreeBase = getCodeBase();
		}

		return resourceTreeBase;
	}


	/**
	 * Builds the relative path <lang>/<package path>/ for resources.
	 * @param bundle Bundle holding the language under the key <code>resourceType</code>.
	 * @param resourceType Key of the language in the bundle.
	 * @param packagePath Package name, or null.
	 * @return The relative resource path.
	 */
	private String getResourceTreeString(ResourceBundle bundle,
		String resourceType,
		String packagePath)
	{
		String resourceTreeBase = null;
		String language = "";

		try
		{
			language = bundle.getString(resourceType);
		}
		catch (MissingResourceException e)
		{
			// simply default to English.
			language = "en";
		}

		// Create relative path to resources in the bundle as URL String format: <lang>/<packageName>/.
		resourceTreeBase = language + "/";
		// Example: language "fr" with package "a.b" gives "fr/a/b/". A null package gives "fr/".
		if (packagePath != null)
		{
			packagePath = packagePath.replace('.', '/');
			resourceTreeBase += packagePath + "/";
		}

		return resourceTreeBase;
	}


	/**
	 * Resolves the help base URL for the specified language, from the
	 * "lotus.components.lfc.helpbase" property, the desktop message service,
	 * or the code base.
	 * @param language Language of the help.
	 * @return Base URL for the help.
	 */
	private URL getHelpBase(String language)
	{
		URL baseURL = null;

		String helpBasePMS = getProperty("lotus.components.lfc.helpbase", null);

		try
		{
			// Help base order: the helpbase property with the language appended, then the desktop
			// help root, then codeBase/fentatec/<lang>/.
			if (helpBasePMS == null)
			{
				// Try to request the help root from the desktop services.
				Locale bestLocale = new Locale(language, "");
				DesktopMessageService messageService = getMessageService();
				if (messageService != null)
				{
					baseURL = messageService.getHelpRoot(bestLocale);
				}

				// If the desktop services could not supply a base,
				// we will try the default.
				if (baseURL == null)
				{
					baseURL = new URL(getCodeBase().toString() + "fentatec/" + language + "/");
				}
			}
			else
			{
				baseURL = new URL(helpBasePMS + language + "/");
			}
		}
		catch (IOException e)
		{
			// Fall back on default URL.
			baseURL = getCodeBase();
		}

		return baseURL;
	}


	/**
	 * Gets the URL for this help topic in the specified help category.
	 *
	 */
	private URL getHelpURL(ResourceBundle bundle, String key, String packagePath)
	{
		URL baseURL = null;
		String language = "";
		String resourceTreeBase = "";

		try
		{
			language = bundle.getString("help_language");
		}
		catch (MissingResourceException e)
		{
			// simply default to English.
			language = "en";
		}
		baseURL = getHelpBase(language);

		// Create relative path to resources in the bundle: <packageName>/.
		if (packagePath != null)
		{
			packagePath = packagePath.replace('.', '/');
			resourceTreeBase = packagePath + "/";
		}

		URL resourceURL = null;
		String relPath = "";
		try
		{
			// Fetch help URL from resource bundle.
			relPath = resourceTreeBase + bundle.getString(key);

			// The key's value is resolved against the help base, so absolute values replace the
			// base.
			resourceURL = new URL(baseURL, relPath);
		}
		catch (MissingResourceException e)
		{
			// Add some additional information to this exception before rethrowing.
			throw new MissingResourceException(
				"LFCApplet.getHelpURL: Help resource not found: ",
				this.getClass().getName(),
				relPath);
		}
		catch (MalformedURLException e)
		{
			// Add some additional information to this exception before rethrowing.
			throw new MissingResourceException(
				"LFCApplet.getHelpURL: Could not form a valid URL from the resource value.",
				this.getClass().getName(),
				relPath);
		}

		return resourceURL;
	}


	///////////////////////////////////////////////////////////////////////////////
	// Context-sensitive help API

	/**
	 * Shows the help page for the table of contents.
	 */
	public void showTOCHelp()
	{
		showHelp(HELP_TOC);
	}

	/**
	 * Shows the help page for the current context.
	 */
	public void showContextHelp()
	{
		showHelp(HELP_CONTEXT);
	}

	/**
	 * Shows the help page for the help index.
	 */
	public void showIndexHelp()
	{
		showHelp(HELP_INDEX);
	}

	/**
	 * API for displaying help of the specified type.
	 * @param type One of HELP_TOC, HELP_CONTEXT, and HELP_INDEX to display help of the given type.
	 */
	public void showHelp(int type)
	{
		checkSetUp();

		String key = null;
		String packagePath = null;

		// default resource bundle (for default help URL)
		ResourceBundle defaultBundle = getResourceBundle("lotus.fc.LFCApplet");

		ResourceBundle bundle = null;

		LFCApplet applet = this;

		// The applet supplies its own help keys only when it implements HelpContext. For
		// HELP_CONTEXT with no context key, the table of contents key is used.
		if (applet instanceof HelpContext)
		{
			// Obtain the help resource information from the local applet.
			switch (type)
			{
				case HELP_TOC:
					key = ((HelpContext) applet).getHelpTOC();
					break;
				case HELP_CONTEXT:
					key = ((HelpContext) applet).getHelpContext();
					if (key == null)
					{
						// in case there is no context-specific help,
						// show the TOC
						key = ((HelpContext) applet).getHelpTOC();
					}
					break;
				case HELP_INDEX:
					key = ((HelpContext) applet).getHelpIndex();
					break;
			}

			if (key != null)
			{
				// try to resolve the resource
				if (applet instanceof LFCApplet)
				{
					bundle = applet.getResourceBundle();
				}
				packagePath = Util.getPackageName(applet.getClass().getName());
			}
		}

		// If the applet gives no key, the DefaultContext entry of LFCApplet's own bundle is used,
		// with no package path.
		if (key == null)
		{
			// if the applet did not specify help, fall back to the default URL.
			bundle = defaultBundle;
			key = "DefaultContext";
		}

		URL url = null;
		try
		{
			url = getHelpURL(bundle, key, packagePath);
		}
		catch (MissingResourceException e)
		{
			// no help URL
		}

		// A null URL, which means no help was found, shows nothing.
		showHelp(url);
	}


	/**
	 * API for displaying help at the given URL.
	 * @param url An absolute URL; usually provided by the application.
	 */
	public void showHelp(URL url)
	{
		if (url != null)
		{
			boolean helpShown = false;

			// try the MessageService
			DesktopMessageService messageService = getMessageService();
			// Order: desktop message service, then the InfoCenter of the embedding container, then
			// a new browser window.
			if (messageService != null)
			{
				messageService.showHelp(url);
				helpShown = true;
			}

			// try the InfoCenter component
			if (!helpShown)
			{
				Help help = getInfoCenterHelp();
				if (help != null)
				{
					help.showHelp(url);
					return;
				}

				getAppletContext().showDocument(url, "_blank");
			}
		}
	}


	/**
	 * @return Returns the InfoCenter's Help component, if there is one.
	 */
	private Help getInfoCenterHelp()
	{
		InfoCenter ic = null;

		// get InfoCenter component
		try
		{
			// When the applet is not contained the container is null, and the NullPointerException
			// lands in the catch below.
			ic = ((AppletContainer)(getContainerApplet())).getInfoCenter();
		}
		catch (ClassCastException cce)
		{
			// the container is not an AppletContainer
		}
		catch (NullPointerException npe)
		{
			// this applet may not be contained - this is a common case
		}

		return ic;
	}


	/**
	 * Builds the Smart Master URL [lang/][<packageName>/]<leaf> relative to the base.
	 * @return Returns the Smart Master URL.
	 */
	private URL getSmartMasterURL(ResourceBundle bundle, URL base, String packagePath, String leaf)
	{
		String relPath = "";

		// Smart Masters are located by language, so default to "en" if language isn't specified.
		relPath = getResourceTreeString(bundle, "smartmaster_language", packagePath);

		URL resourceURL = null;
		try
		{
			relPath += leaf;

			resourceURL = new URL(base, relPath);
		}
		catch (MissingResourceException e)
		{
			// Add some additional information to this exception before rethrowing.
			throw new MissingResourceException(
				"LFCApplet.getSmartMasterURL: Help resource not found: ",
				this.getClass().getName(),
				relPath);
		}
		catch (MalformedURLException e)
		{
			// Add some additional information to this exception before rethrowing.
			throw new MissingResourceException(
				"LFCApplet.getSmartMasterURL: Could not form a valid URL from the resource value.",
				this.getClass().getName(),
				relPath);
		}

		return resourceURL;
	}


	/**
	 * Gets the Smart Master URL for the specified file name.
	 * @param specificPart File name part of smart master path
	 * @return Smart Master file URL, or null if it cannot be formed.
	 */
	public URL getSmartMasterURL(String specificPart)
	{
		// The bundle lookup needs the UI locale that init() sets.
		Debug.assert__2(m_isSetUp);

		LFCApplet applet = this;
		String packagePath = Util.getPackageName(applet.getClass().getName());
		ResourceBundle bundle = applet.getResourceBundle();

		URL url = null;
		try
		{
			url = getSmartMasterURL(bundle,
				getResourceTreeBase("lotus.components.lfc.smartmasterbase",
					"lotus_smartmasters/"),
				packagePath, specificPart);
		}
		catch (MissingResourceException e)
		{
			url = null;
		}

		return url;
	}


	/**
	 * Reading state interface of the <code>Externalizable</code> mechanism.
	 * Called during deserialization.
	 */
	public void readExternal(ObjectInput in) throws IOException
	{
		restoreLFCAppletState(in);

		restoreNonVolatileState(in);

		// Read any captured data into intermediate buffer.
		// Needs to happen before we call initFinish() when the component's
		// initialization is directed in LFCApplet.start()
		if (this instanceof Persistable)
		{
			// The length prefix must match what writeExternal() wrote after the applet state and
			// the non-volatile state. A length of zero or less reads no bytes and leaves the
			// buffer null, so initFinish() will have no document to read.
			int len = in.readInt();
			if (len > 0)
			{
				// The document is only buffered here, not parsed. It is parsed later by
				// initFinish() from start(), once init() has set up locale, properties and
				// services.
				m_documentDataBuffer = new byte[len];
				in.readFully(m_documentDataBuffer);
			}
		}
	}


	/**
	* Writing state interface of the <code>Externalizable</code> mechanism.
	* Called during serialization.
	*/
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Stream layout, which readExternal() reads back in the same order: the magic cookie with
		// the versioned applet state, then the non-volatile state, then, for Persistable applets,
		// an int length and that many document bytes.
		saveLFCAppletState(out);

		saveNonVolatileState(out);

		if (this instanceof Persistable)
		{
			// Capture data into intermediate buffer.
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream		 dataStream = new DataOutputStream(byteStream);
			((Persistable) this).writeDocument(dataStream, null);
			byte[] myData = byteStream.toByteArray();

			// Write length followed by the data.
			out.writeInt(myData.length);
			out.write(myData, 0, myData.length);
		}
	}


	public void saveState(OutputStream oStream, int stateType)
		throws IOException
	{
		// The caller must pass an ObjectOutputStream; any other stream fails this cast. The
		// writeObject() in saveVolatileState() needs an object stream.
		ObjectOutputStream out = (ObjectOutputStream) oStream;

		// Write order: applet state, volatile UI state, non-volatile state, then the document
		// wrapped with its action state. restoreState() must read in exactly this order.
		saveLFCAppletState(out);

		saveVolatileState(out);

		saveNonVolatileState(out);

		if (this instanceof Persistable)
		{
			wrappedWriteDocument(out);
		}
	}


	public void restoreState(InputStream iStream, int stateType)
		throws IOException
	{
		// if required initialize the applet
		boolean init = false;

		// Only state types 5 and 6 force initialisation before restoring. Any other type assumes
		// init() has already run.
		switch (stateType)
		{
			case 5:
				init = true;
				break;
			case 6:
				init = true;
				break;
		}

		// init() runs at most once. The m_needsInit guard keeps a restore into a live applet from
		// rebuilding its service connections.
		if (init && m_needsInit)
		{
			init();
		}

		// The caller must pass an ObjectInputStream, matching saveState().
		ObjectInputStream in = (ObjectInputStream) iStream;

		restoreLFCAppletState(in);

		restoreVolatileState(in);

		restoreNonVolatileState(in);

		if (this instanceof Persistable)
		{
			wrappedReadDocument(in);

			// The Document Action State needs to be registered
			// with the TaskLaunchMgr.
			DocumentActionState dstate = getDocumentActionState();
			try
			{
				DesktopTaskLaunchService dtlsp = (DesktopTaskLaunchService)
					requestService("Lotus Desktop Task Launch Manager");
				dtlsp.addTaskStateChangeListener(getTaskID(), dstate);
			}
			catch (Exception e)
			{
				System.out.println("LFCApplet.restoreState:, caught " + e);
			}
		}
	}


	/*
	 * ---------------------------------------------------------------------
	 *  Managed Resource State Support
	 * ---------------------------------------------------------------------
	 */

	/**
	 *  Adds the specified ManagedResourceStateChangeListener to receive
	 *  state change events from this managed resource.
	 *
	 *  @param l   the ManagedResourceStateChangeListener
	 */
	public void addManagedResourceStateChangeListener(
		ManagedResourceStateChangeListener l)
	{
		m_mrscHandler.addManagedResourceStateChangeListener(l);
	}


	/**
	 *  Removes the specified ManagedResourceStateChangeListener so that
	 *  it no longer receives state change events from this managed resource.
	 *
	 *  @param l   the ManagedResourceStateChangeListener
	 */
	public void removeManagedResourceStateChangeListener(
		ManagedResourceStateChangeListener l)
	{
		m_mrscHandler.removeManagedResourceStateChangeListener(l);
	}


	/**
	 *  Notifies registered listeners that this managed resource
	 *  is about to change state, for this applet's task ID.
	 *
	 *  @param fromState  the current state
	 *  @param toState    the requested state
	 *
	 *  @exception ManagedResourceStateChangeVetoException if the
	 *             state change has been vetoed.
	 */
	public void fireManagedResourceStateChange(int fromState, int toState)
		throws ManagedResourceStateChangeVetoException
	{
		m_mrscHandler.fireManagedResourceStateChange( getTaskID(), fromState, toState);
	}


	///////////////////////////////////////////////////////////////////////////////
	//  Persistable support

	/**
	 * Reads the document action state, if present, followed by the document.
	 *
	 * @see lotus.fc.Persistable#readDocument
	 */
	private void wrappedReadDocument(DataInput in) throws IOException
	{
		// Mirrors wrappedWriteDocument(): a boolean for whether an action state is present, then
		// the saved flag, file name, directory and MIME type as UTF strings, then the document
		// itself.
		boolean dastateExists = in.readBoolean();
		if (dastateExists)
		{
			try
			{
				DocumentActionState dstate = getDocumentActionState();
				boolean saved = in.readBoolean();
				// only if it was currently open should we
				// update the state identifier.
				if (saved)
				{
					long id = ((Persistable) this).getStateIdentifier();
					dstate.setCurrentStateIdentifier(id);
				}
				else
				{
					dstate.setCurrentStateIdentifier(-1L);
				}
				// record current file info
				String fname = in.readUTF();
				dstate.setCurrentFileName(fname);

				String dirname = in.readUTF();
				// An empty string is written when there is no directory, so it is read back as "no
				// directory" rather than as a File.
				if (!dirname.equals(""))
				{
					File fd = new File(dirname);
					dstate.setCurrentDirectory(fd);
				}

				String mimetype = in.readUTF();
				dstate.setCurrentMIMEType(mimetype);
			}
			catch (IOException e)
			{
				// reading the document state failed, so drop it.
				putNamedObject("DocumentActionState", null);
			}
		}

		((Persistable) this).readDocument(in, null);
	}


	/**
	 * Writes the document action state, if present, followed by the document.
	 *
	 * @see lotus.fc.Persistable#writeDocument
	 */
	private void wrappedWriteDocument(DataOutput out) throws IOException
	{
		DocumentActionState dstate = (DocumentActionState)
			getNamedObject("DocumentActionState");
		if (dstate == null)
		{
			// indicate that a doc state doesn't exist.
			out.writeBoolean(false);
		}
		else
		{
			// save out the doc state
			out.writeBoolean(true);
			// record whether the document is unchanged since it was opened.
			long id_save = dstate.getCurrentStateIdentifier();
			// Records whether the document's state identifier still equals the one recorded when
			// it was opened or saved, which means it is unchanged.
			boolean saving = (id_save ==
				((Persistable) this).getStateIdentifier());
			out.writeBoolean(saving);
			// record current file info
			out.writeUTF(dstate.getCurrentFileName());

			File fileref = dstate.getCurrentDirectory();
			if (fileref != null)
			{
				out.writeUTF(fileref.getPath());
			}
			else
			{
				// The UTF format cannot carry null, so a missing directory is written as an empty
				// string.
				out.writeUTF("");
			}
			out.writeUTF(dstate.getCurrentMIMEType());
		}

		((Persistable) this).writeDocument(out, null);
	}


	/**
	 * Writes the volatile UI state of this component, if any.
	 */
	public void saveVolatileState(ObjectOutput out)
	{
		UserInterfaceState uiState = null;

		// A UI state captured by stop() takes priority over the live selection, because the live
		// selection item is retired while the applet is stopped.
		if (m_stoppedUIState != null)
		{
			uiState = m_stoppedUIState;
		}
		else if (m_selectionDataItem != null)
		{
			SelectionContext sc = (SelectionContext)
				m_selectionDataItem.getValueAsObject();

			if (sc != null)
			{
				int oldType = sc.getType();
				UserInterfaceState oldState = sc.getUserInterfaceState();
				// SC_SAVE_STATE: inactive
				sc.setType(SelectionContext.SC_SAVE_STATE);
				assertSelection(sc.getSelection());
				uiState = sc.getUserInterfaceState();
				sc.setType(oldType);
				sc.setUserInterfaceState(oldState);
			}
		}

		try
		{
			// The boolean tells restoreVolatileState() whether a UI state object follows.
			out.writeBoolean(uiState != null);
			if (uiState == null)
			{
				return;
			}

			out.writeObject(uiState);
		}
		catch (IOException e)
		{
		}
	}


	/**
	 * Reads the volatile UI state written by saveVolatileState().
	 * @param in from which to restore the state.
	 */
	public void restoreVolatileState(ObjectInput in)
	{
		try
		{
			boolean uiState = in.readBoolean();

			if (!uiState)
			{
				m_restoreUIState = null;
				return;
			}

			// Held until the next assertSelection(), which asserts it before the new selection.
			m_restoreUIState = (UserInterfaceState) in.readObject();
		}
		catch (IOException e)
		{
		}
		catch (ClassNotFoundException ecsf)
		{
			m_restoreUIState = null;
		}
	}


	/**
	 * This is the default implementation to save out all the instance data
	 * (properties, etc.)
	 */
	public void saveNonVolatileState(ObjectOutput out)
	{
	}


	/**
	 * Restore the instance data (properties, etc.)
	 *
	 * @param in   from which to restore the state.
	 */
	public void restoreNonVolatileState(ObjectInput in)
	{
	}


	///////////////////////////////////////////////////////////////////////////////
	// LFCApplet state persistence

	private void saveLFCAppletState(DataOutput out) throws IOException
	{
		// Write unique cookie to start of stream.
		// Used in restoring as an integrity check for this stream.
		out.writeInt(APPLETSTATE_MAGIC_COOKIE);

		// delegate to version 1 for the rest
		(new VersionedData_1_0(this)).write(out);
	}


	private void restoreLFCAppletState(DataInput in) throws IOException
	{
		// Verify cookie is present.
		int cookie = in.readInt();
		// A wrong cookie means the stream is not positioned at LFCApplet state. The restore stops
		// before any bounds or properties are applied.
		if (cookie != APPLETSTATE_MAGIC_COOKIE)
		{
			throw new IOException("LFCApplet.restoreLFCAppletState found bad data.");
		}

		// delegate to (read) version 1
		(new VersionedData_1_0(this)).read(in);
	}


	///////////////////////////////////////////////////////////////////////////////
	// LFCApplet Named objects functionality

	/**
	 * Retrieves the named object or null if one cannot be found.
	 * <P>
	 * @param objectName the name of the object
	 * @return the named object or  null if not found.
	 * @see putNamedObject
	 */
	public synchronized Object getNamedObject(String objectName)
	{
		Object object = null;

		if (m_namedObjects != null)
		{
			object = m_namedObjects.get(objectName);
		}

		return object;
	}


	/**
	 * Stores a named object
	 * <P>
	 * @param objectName the name of the object
	 * @param object     the object to be stored
	 * @see getNamedObject
	 */
	public synchronized void putNamedObject(String objectName, Object object)
	{
		if (m_namedObjects == null)
		{
			m_namedObjects = new Hashtable();
		}

		m_namedObjects.put(objectName, object);
	}


	/**
	 * Removes a named object
	 * <P>
	 * @param objectName the name of the object
	 * @see getNamedObject
	 * @see putNamedObject
	 */
	public synchronized void removeNamedObject(String objectName)
	{
		if (m_namedObjects != null)
		{
			m_namedObjects.remove(objectName);
		}
	}


	/**
	 * Clean the named object list when components are unloaded.
	 */
	private synchronized void cleanNamedObjects()
	{
		if (m_namedObjects != null)
		{
			m_namedObjects = null;
		}
	}


	///////////////////////////////////////////////////////////////////////////////
	// General helper methods

	private void checkSetUp()
	{
		Debug.assert_(m_isSetUp, "LFCApplet not set up yet");
	}


	///////////////////////////////////////////////////////////////////////////////
	// Component properties retrieval

	/**
	 * Use this to get access to component settings retrieved from a stored
	 * component setting in the state embedded in to the component.
	 */
	protected final PropertyBag getAppletProperties()
	{
		return m_appletProperties;
	}


	/**
	 * Loads the site defaults from the resource named by the
	 * _SiteDefaults applet parameter.
	 */
	private void readSiteDefaults()
	{
		m_siteDefaults = new PropertyBag();

		// Use the _SiteDefaults resource named in the applet parameters.
		String path = getParameter("_SiteDefaults");
		// The bag is created before any early return, so a missing, unresolvable or unreadable
		// file leaves it empty and it is never read again.
		if (path == null || path.length() == 0)
		{
			return;
		}

		URL urlRef = null;

		try
		{
			urlRef = null;
			// The value is tried as an absolute URL first, and then resolved against the document
			// base.
			urlRef = new URL(path);
		}
		catch (MalformedURLException mue)
		{
			// The path may have been relative (path won't be absolute URL)
			try
			{
				urlRef = new URL(getDocumentBase(), path);
			}
			catch (MalformedURLException e)
			{
				// Still could not resolve the path.
				return;
			}
		}

		// Now load and restore the property values.
		try
		{
			InputStream inputStream = urlRef.openStream();
			m_siteDefaults.load(inputStream);
		}
		catch (Exception e)
		{
			return;
		}
	}


	/**
	 * Returns the applet parameter named by the second part of the key.
	 * @return The property setting or null if not defined.
	*/
	protected String getAppletParameterSetting(String key)
	{
		// Only the second part of a split key names the applet parameter. Keys that do not split
		// give null.
		Pair splitPair = RegistryPolicies.splitKey(key);

		if (splitPair == null || splitPair.second == null)
		{
			return null;
		}

		// Use the second part of the key as the parameter name.
		key = (String)splitPair.second;

		return getParameter(key);
	}


	/**
	 * Returns the site defaults setting for the key specified, reading the
	 * site defaults the first time it is called.
	 * <br>
	 * @return Site default setting value, or null otherwise.
	*/
	protected synchronized String getSiteDefaultSetting(String key)
	{
		String settingValue = null;

		if (m_siteDefaults == null)
		{
			readSiteDefaults();
		}

		settingValue = m_siteDefaults.getProperty(key);

		return settingValue;
	}


	/**
	 * Returns the currently instantiated component state
	 * setting, or null if no setting in this state exists.
	 * <br>
	 * @return Component setting value if setting is resolved to one, or null otherwise.
	*/
	protected String getComponentSetting(String key)
	{
		checkSetUp();

		String settingValue = m_appletProperties.getProperty(key);

		return settingValue;
	}


	/**
	 * Assigns the specified setting to the component state, overriding any
	 * previous assignment of the component setting.
	 */
	protected void setComponentSetting(String key, String value)
	{
		checkSetUp();
		m_appletProperties.setProperty(key, value);
	}


	/**
	 * Returns the style setting; currently always null.
	 */
	protected String getStyleSetting(String key)
	{
		checkSetUp();
		return null;
	}


	/**
	 * Retrieves an arbitrary component setting from the registry manager.
	 */
	protected String getRegistrySetting(String key)
	{
		checkSetUp();

		if (m_servicesAdaptor == null)
		{
			return null;
		}

		return getSimpleRegistryService().getProperty(key);
	}


	/**
	 * Assigns an arbitrary setting in the registry manager.
	 */
	protected void setRegistrySetting(String key, String value)
	{
		checkSetUp();
		getSimpleRegistryService().setProperty(key, value);
	}


	/**
	 * Returns the user setting from the registry, then the site defaults,
	 * then the given default value.
	 */
	public String getUserSetting(String key, String defaultValue)
	{
		checkSetUp();

		String value = null;

		{

			// Try the registry first.
			value = getRegistrySetting(key);

			if (value != null)
			{
				return value;
			}

			// Then the site defaults.
			value = getSiteDefaultSetting(key);

			if (value == null)
			{
				// Use hard-coded defaults.
				value = defaultValue;
			}
		}

		return value;
	}


	/**
	 * Sets the property to new value.
	 * @param key   The name of the property.
	 * @param value The new value of the property.
	*/
	public void setUserSetting(String key, String value)
	{
		checkSetUp();
		setRegistrySetting(key, value);
	}


	/**
	 * Returns the property setting, or null if not defined.
	 * @param key The name of the property.
	 * @return The property setting.
	 */
	public String getProperty(String key)
	{
		return getProperty(key, null);
	}


	/**
	 * Resolves a property setting by checking, in order:
	 * <ol>
	 * <li>current component settings</li>
	 * <li>applet parameters</li>
	 * <li>style settings</li>
	 * <li>registry settings</li>
	 * <li>site defaults from the file specified by applet parameter</li>
	 * </ol>
	 * @param key Property name whose value is requested.
	 * @param defaultValue Value returned if property is not defined at any level.
	 * @return The property setting.
	 */
	public String getProperty(String key, String defaultValue)
	{
		// The sources are tried in a fixed order. Any exception from one of them is logged, and
		// the default is returned without trying the remaining sources.
		checkSetUp();

		try
		{

			String value = null;

			value = getComponentSetting(key);
			if (value != null)
			{
				return value;
			}

			value = getAppletParameterSetting(key);
			if (value != null)
			{
				return value;
			}

			value = getStyleSetting(key);
			if (value != null)
			{
				return value;
			}

			value = getRegistrySetting(key);

			if (value != null)
			{
				return value;
			}

			value = getSiteDefaultSetting(key);
			if (value != null)
			{
				return value;
			}

		}
		catch (Exception e)
		{
			Debug.println("LFCApplet.getProperty( " + key + ", " + defaultValue + " ) caught " + e);
		}

		return defaultValue;
	}


	/**
	 * Sets the component setting for the property.
	 * @param key The name of the property.
	 * @param value The new value of the property.
	 */
	public void setProperty(String key, String value)
	{
		checkSetUp();
		setComponentSetting(key, value);
	}


	///////////////////////////////////////////////////////////////////////////////
	// Character encoding

	/**
	 * Initalizes the character encoding for the component
	 */
	protected void initCharEncoding()
	{
		// try to get the character set from the property file
		m_charEncoding = getProperty(CHAR_ENCODING_PROPERTY, "");

		try
		{
			// first try the value of the property.
			testCharEncoding(m_charEncoding);
		}
		catch (UnsupportedEncodingException e)
		{
			// the character set specified in the property is unavailable.
			// try getting the character encoding from the desktop
			DesktopMessageService messageService = null;
			try
			{
				messageService =
					(DesktopMessageService)m_servicesAdaptor.
					requestDesktopService(getTaskID(), "Lotus Desktop Message Manager");
			}
			catch (DesktopServicesException dse)
			{
			}

			if (messageService != null)
			{
				m_charEncoding = messageService.getCharacterEncoding();
			}

			try
			{
				testCharEncoding(m_charEncoding);
			}
			catch (UnsupportedEncodingException e1)
			{
				// could not access character encoding from desktop.
				// set the character encoding to the default for the java file system.
				InputStreamReader reader = new InputStreamReader(System.in);
				m_charEncoding = reader.getEncoding();

				try
				{
					testCharEncoding(m_charEncoding);
				}
				catch (UnsupportedEncodingException e2)
				{
					m_charEncoding = DEFAULT_CHAR_ENCODING;

					try
					{
						testCharEncoding(m_charEncoding);
					}
					catch (UnsupportedEncodingException e3)
					{
						// Should never get here
					}
				}
			}
		}
		catch (Exception e)
		{
			m_charEncoding = DEFAULT_CHAR_ENCODING;
		}
	}


	/**
	 * Returns the character encoding for the component.
	 *
	 * @see String#getBytes(String)
	 */
	public String getCharacterEncoding()
	{
		checkSetUp();
		return m_charEncoding;
	}


	/**
	 * Sets the character encoding if it is supported.
	 *
	 * @see String#getBytes(String)
	 */
	public void setCharacterEncoding(String charEncoding)
	{
		try
		{
			// The field changes only if the encoding can decode the sample.
			testCharEncoding(charEncoding);
			m_charEncoding = charEncoding;
		}
		catch (UnsupportedEncodingException e1)
		{
			// The encoding is unavailable - do not set
		}
	}


	/**
	 * Test the validity of the character encoding by decoding a short
	 * ASCII sample.  Failure to make the conversion yields an
	 * UnsupportedEncodingException.
	 *
	 * @param charEncoding The character encoding to be tested.
	 * @return The decoded sample.
	 */
	private String testCharEncoding(String charEncoding)
		throws UnsupportedEncodingException
	{
		// Any fixed bytes will do. The point is whether the encoding name is accepted, not what
		// the bytes decode to.
		byte[] sample = {(byte) 0x4B, (byte) 0x6F, (byte) 0x6E, (byte) 0x61};
		String str = new String(sample, charEncoding);

		return str;
	}


	///////////////////////////////////////////////////////////////////////////////
	// TimeZone

	/**
	 * Initalizes the timezone for the component
	 */
	protected void initTimeZone()
	{
		// try to get timezone from the preferences file
		String timeZoneStr = getProperty(TIMEZONE_PROPERTY, "");
		String[] availableTZs = null;
		boolean exists = false;

		// if the user specified a timezone in the properties file see if it exists
		if (timeZoneStr.length() > 0)
		{
			// The ID is checked against the list first, because TimeZone.getTimeZone() silently
			// returns GMT for an unknown ID.
			availableTZs = TimeZone.getAvailableIDs();

			for (int i = 0; i < availableTZs.length; i++)
			{
				if (timeZoneStr.equals(availableTZs[i]))
				{
					exists = true;
					break;
				}
			}

			// if the timezone from the uer preferences exists use it
			if (exists)
			{
				m_userTimeZone = TimeZone.getTimeZone(timeZoneStr);
			}
			else
			{
				// If the timezone specified is not valid;
				// try getting timezone from the desktop
				if (getMessageService() != null)
				{
					m_userTimeZone = getMessageService().getUserTimeZone();
				}
			}
		}
		else
		{
			// timezone from preferences is not specified; try to get from desktop
			if (getMessageService() != null)
			{
				m_userTimeZone = getMessageService().getUserTimeZone();
			}
		}
	}


	/**
	 * Returns the timezone for the component.
	 *
	 * @see TimeZone
	 */
	public TimeZone getUserTimeZone()
	{
		checkSetUp();
		return m_userTimeZone;
	}


	/**
	 * Sets the timezone for the component.
	 *
	 * @see TimeZone
	 */
	public void setUserTimeZone(TimeZone tz)
	{
		// A null time zone is ignored, so the current one stays.
		if (tz != null)
		{
			m_userTimeZone = tz;
		}
	}


	///////////////////////////////////////////////////////////////////////////////
	// Messaging

	/**
	 * Makes a request to the MessageService to display a
	 * status message. The message is stored if the applet is not active.
	 *
	 * @param message The status message text to be displayed.
	 */
	public void showStatusMessage(String message)
	{
		checkSetUp();

		// While the applet is active and visible, messages go straight to the desktop. While it is
		// inactive, they are stored for showAllMessages(). While it is active but hidden, they are
		// dropped.
		if (this.isActive() && this.isVisible())
		{
			getMessageService().showStatusMessage(message);
		}
		else
		{
			if (!this.isActive() && getMessageService() instanceof ExtendedMessageService)
			{
				((ExtendedMessageService) getMessageService()).storeMessage(getTaskID(), message);
			}
		}
	}


	/**
	 * Makes a request to the MessageService to display a
	 * message in a modal dialog.
	 *
	 * @param message The dialog message text to be displayed.
	 * @param title The dialog message title to be displayed.
	 * @param messageType Type of the dialog message (error, information, warning, question).
	 * @param l listener for the dialog actions.
	 */
	public void showModalDialogMessage(String message, String title, int messageType, MessageDialogActionEventListener l)
	{
		checkSetUp();

		if (this.isActive() && this.isVisible())
		{
			getMessageService().showModalDialogMessage(message, title, messageType, getUILocale(), l);
		}
		else
		{
			if (!this.isActive() && getMessageService() instanceof ExtendedMessageService)
			{
				((ExtendedMessageService) getMessageService()).storeDialogMessage(getTaskID(),
					true, message, title, messageType, getUILocale(), l);
			}
		}
	}


	/**
	 * Makes a request to the MessageService to display a
	 * message in a modeless dialog.
	 *
	 * @param message The dialog message text to be displayed.
	 * @param title The dialog message title to be displayed.
	 * @param messageType Type of the dialog message (error, information, warning, question).
	 * @param l listener for the dialog actions.
	 */
	public void showModelessDialogMessage(String message, String title, int messageType, MessageDialogActionEventListener l)
	{
		checkSetUp();

		if (this.isActive() && this.isVisible())
		{
			getMessageService().showModelessDialogMessage(message, title, messageType, getUILocale(), l);
		}
		else
		{
			if (!this.isActive() && getMessageService() instanceof ExtendedMessageService)
			{
				((ExtendedMessageService) getMessageService()).storeDialogMessage(getTaskID(),
					false, message, title, messageType, getUILocale(), l);
			}
		}
	}


	/**
	 * Makes a request to the MessageService to display all
	 * messages that have been stored for this task.
	 */
	protected void showAllMessages()
	{
		// This uses the field rather than getMessageService(), so it never triggers a service
		// request. It does nothing until the service has been obtained.
		if (this.isActive() &&
			this.isVisible() &&
			m_messageService instanceof ExtendedMessageService)
		{
			((ExtendedMessageService) m_messageService).showAllMessages(getTaskID());
		}
	}


	/**
	 * Makes a request to the MessageService to hide all
	 * messages shown for this task.
	 */
	protected void hideAllMessages()
	{
		if (m_messageService instanceof ExtendedMessageService)
		{
			((ExtendedMessageService) m_messageService).hideAllMessages(getTaskID());
		}
	}


	/**
	 * Makes a request to the MessageService to display the progress indicator
	 * for this task.
	 *
	 * @param initialValue The initial value of the progress indicator.
	 */
	public void showProgressIndicator(int initialValue)
	{
		checkSetUp();
		String taskID = getTaskID();
		if (taskID != null)
		{
			getMessageService().showProgressIndicator(taskID, initialValue);
		}
	}


	/**
	 * Makes a request to the MessageService to remove the progress indicator
	 * for this task.
	 */
	public void hideProgressIndicator()
	{
		checkSetUp();
		String taskID = getTaskID();
		if (taskID != null)
		{
			getMessageService().hideProgressIndicator(taskID);
		}
	}


	/**
	 * Makes a request to the MessageService to update the progress indicator
	 * for this task.
	 *
	 * @param value The current integer value of progress complete
	 */
	public void updateProgressIndicator(int value)
	{
		checkSetUp();
		if (getTaskID() != null)
		{
			getMessageService().updateProgressIndicator(getTaskID(), value);
		}
	}


	///////////////////////////////////////////////////////////////////////////////

	public boolean translateEvent(EventObject e)
	{
		return(m_servicesAdaptor.translateEvent(e));
	}

	public void setTranslationTableData(ResourceBundle bundle, URL baseURL)
	{
		m_servicesAdaptor.setTranslationTableData(bundle, baseURL);
	}



	/**
	 * Is a smartmaster document specified.
	 *
	 */
	public boolean isLaunchDocumentSmartmaster()
	{
		return m_isLaunchDocumentSmartmaster;
	}


	/**
	 * Gets the Verb if a document has been set.
	 *
	 */
	public String getLaunchDocumentVerb()
	{
		return m_launchDocumentVerb;
	}


	/**
	 * Gets the document URL if a document has been set.
	 *
	 */
	public URL getLaunchDocumentURL()
	{
		return m_launchDocumentURL;
	}

	///////////////////////////////////////////////////////////////////////////////
	// Document Action handling

	/**
	 * Launches a document on the basis of the arguments sent by a
	 * Launcher.
	 */
	public void performAction(DesktopDocumentAction action)
	{
		String verb = action.getAction();
		String contentType = action.getDocumentMIMEType();
		InputStream docStream = action.openDocumentStream();
		URL docURL = action.getDocumentURL();
		boolean isSmartmaster = false;

		DocumentActionState dstate = getDocumentActionState();
		// When a document stream is present, its URL becomes the current file and is added to the
		// recent documents. Otherwise the new document name from the action is used.
		if (docStream != null)
		{
			dstate.setCurrentDirectory(docURL);
			dstate.setCurrentFileName(docURL);
			dstate.setCurrentMIMEType(contentType);

			DesktopDocumentService ddsp = null;
			try
			{
				ddsp = (DesktopDocumentService)
					requestService("Lotus Desktop Document Manager");
			}
			catch (Exception e)
			{
			}

			if (ddsp != null)
			{
				ddsp.addRecentDocument(docURL);
			}
		}
		else
		{
			// If a document was not indicated, we use the name
			// specified by the verb handler.
			dstate.setCurrentFileName(action.getNewDocumentName());
			dstate.setCurrentMIMEType(contentType);
		}

		// If no document is specified, get the template
		if (docStream == null)
		{
			docStream = action.openTemplateStream();
			docURL = action.getTemplateURL();
			contentType = action.getTemplateMIMEType();

			isSmartmaster = ((docStream != null));
		}

		// These 3 variables store state so it can be examined at later time to
		// determine what was requested.
		m_launchDocumentURL = docURL;
		m_launchDocumentVerb = verb;
		m_isLaunchDocumentSmartmaster = isSmartmaster;

		// Verbs are compared ignoring case. Only these verbs load content and register the action
		// state. Any other verb only updates the task title.
		if ("view".equalsIgnoreCase(verb) ||
			"edit".equalsIgnoreCase(verb) ||
			"open".equalsIgnoreCase(verb) ||
			"openassheet".equalsIgnoreCase(verb) ||
			"openasdocument".equalsIgnoreCase(verb) ||
			"modify".equalsIgnoreCase(verb))
		{
			// For documents, we will read in the document if there is one.
			// If there is a template specified instead, its data will be used.
			if (m_needsInit)
			{
				init();
			}
			readHelper(contentType, docStream, docURL);

			// set the state as having this identifier
			dstate.setCurrentStateIdentifier(
				((Persistable) this).getStateIdentifier());

			// The DocumentActionState must register with Task Launch Manager.
			try
			{
				DesktopTaskLaunchService dtlsp = (DesktopTaskLaunchService)
					requestService("Lotus Desktop Task Launch Manager");
				dtlsp.addTaskStateChangeListener(getTaskID(), dstate);
			}
			catch (Exception e)
			{
			}
		}

		DesktopMessageService msvc = null;
		try
		{
			msvc = (DesktopMessageService)
				requestService("Lotus Desktop Message Manager");
		}
		catch (Exception e)
		{
		}

		if (msvc != null)
		{
			msvc.setTaskTitle(getTaskID(), dstate.getCurrentFileName());
		}
	}


	/**
	 * Local helper to read the document.
	 * @param contentType MIME type of the content.
	 * @param documentStream Stream from which to load data.
	 */
	private void readHelper(String contentType,
							InputStream documentStream,
							URL documentURL)
	{
		try
		{
			// Content is read only when both a MIME type and a stream are present.
			if ((contentType != null) && (documentStream != null))
			{
				DataInputStream dataStream =
					new DataInputStream(documentStream);

				((Persistable) this).readDocument(dataStream,
					new FileContentType(contentType, null, null));
			}
			documentStream.close();
		}
		catch (Exception e)
		{
		}
		finally
		{
			if (documentStream != null)
			{
				try
				{
					documentStream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}


	/**
	 * Returns a reference to this applet's current document action state. If no state exists, an empty one is created.
	 *
	 */
	public DocumentActionState getDocumentActionState()
	{
		DocumentActionState dstate = (DocumentActionState)
			getNamedObject("DocumentActionState");

		// Created on first use and kept as a named object, so later calls share it until destroy()
		// clears the named objects.
		if (dstate == null)
		{
			dstate = DocumentActionState.cons(this);
			putNamedObject("DocumentActionState", dstate);
		}

		return dstate;
	}


	public boolean openDocument(String filename, boolean force)
	throws IOException
	{
		return getDocumentActionState().openDocument(filename, force);
	}


	public boolean openDocumentFromStream(DataInput in, boolean saveDialog)
	throws IOException
	{
		return getDocumentActionState().openDocumentFromStream(in, saveDialog);
	}


	public boolean newDocument(String filename, boolean force)
	throws IOException
	{
		return getDocumentActionState().newDocument(filename, force);
	}


	public boolean saveDocument(String filename)
	throws IOException
	{
		return getDocumentActionState().saveDocument(filename);
	}


	public boolean saveDocumentToStream(DataOutput out)
	throws IOException
	{
		return getDocumentActionState().saveDocumentToStream(out);
	}


	public String getDocumentName()
	{
		return getDocumentActionState().getDocumentName();
	}


	public boolean isChanged()
	{
		return true;
	}


	///////////////////////////////////////////////////////////////////////////////
	// Thread utility

	/**
	 * Save the applet thread group for applet and kids to use.
	 */
	private void saveAppletThreadGroup()
	{
		// This is called from init(), so the group is the one the thread calling init() belongs
		// to. Threads created by createThread() join it.
		Thread myThread = Thread.currentThread();
		ThreadGroup myGroup = myThread.getThreadGroup();
		m_appletThreadGroup = myGroup;
	}

	public ThreadGroup getAppletThreadGroup()
	{
		return m_appletThreadGroup;
	}

	public Thread createThread(Runnable runnable)
	{
		return createThread(runnable, null);
	}

	public Thread createThread(Runnable runnable, String name)
	{
		ThreadGroup tg = getAppletThreadGroup();
		Thread thread;

		if (name!=null) {
		    thread = new Thread(tg, runnable, name);
		} else {
		    thread = new Thread(tg, runnable);
		}

		return thread;
	}


	///////////////////////////////////////////////////////////////////////////////
	// Desktop TaskID

	/**
	 * Requests the named desktop service for this task.
	 *
	 * @return The service provider if the named service exists.
	 */
	public DesktopServiceProvider requestService(String serviceName)
		throws DesktopServicesException
	{
		return m_servicesAdaptor.requestService(getTaskID(), serviceName);
	}



	/**
	 * Retrieves the task id associated with this applet.
	 *
	 * @return a task id string associated with this applet/task
	 */
	public String getTaskID()
	{
		return m_taskID;
	}

	/**
	 * @see ServicesAdaptor#setBrowserBehavior(Applet, boolean)
	 */
	public void setBrowserBehavior(boolean suppress)
	{
		m_servicesAdaptor.setBrowserBehavior(this, suppress);
	}



	///////////////////////////////////////////////////////////////////////////////
	// Property Background image

	/**
	 * Gets the "backgroundOptions" (background display) property.
	 *
     * @return The current display option for the background image
     * (one of BACKGROUND_IMAGE_SCALED, BACKGROUND_IMAGE_TILED or
     * BACKGROUND_IMAGE_UNSCALED )
     *
	 * @see #getProperty
	 */
	public String getBackgroundOptions()
	{

		String displayOption = "";
		if (m_bgImageDisplay == UNSCALED)
		{
			displayOption = BACKGROUND_IMAGE_UNSCALED;
		}
		else if (m_bgImageDisplay == SCALED)
		{
			displayOption = BACKGROUND_IMAGE_SCALED;
		}
		else if (m_bgImageDisplay == TILED)
		{
			displayOption = BACKGROUND_IMAGE_TILED;
		}

		return displayOption;
	}


	/**
	 * Sets the "backgroundOptions" (background display) property.
	 * Unrecognized values are ignored.
	 *
	 * @param displayOption The Name of the display option (one of
	 * BACKGROUND_IMAGE_SCALED, BACKGROUND_IMAGE_TILED or BACKGROUND_IMAGE_UNSCALED )
	 *
	 * @see #setProperty
	 */
	public void setBackgroundOptions(String displayOption)
	{
		int newDisplay = m_bgImageDisplay;

		// Unlike the parameter parsing, the keywords here are matched ignoring case. Unknown
		// values leave the style unchanged.
		if (displayOption.equalsIgnoreCase(BACKGROUND_IMAGE_UNSCALED))
		{
			newDisplay = UNSCALED;
		}
		else if (displayOption.equalsIgnoreCase(BACKGROUND_IMAGE_SCALED))
		{
			newDisplay = SCALED;
		}
		else if (displayOption.equalsIgnoreCase(BACKGROUND_IMAGE_TILED))
		{
			newDisplay = TILED;
		}

		// If there is a change, reset the options and reset the image.
		if (newDisplay != m_bgImageDisplay)
		{

			// Set the new option.
			m_bgImageDisplay = newDisplay;

			// If we already have an existing image, reset it.
			if (m_bgImage != null)
			{
				// The image is set again so that the change is flagged, propagated and repainted.
				setBackgroundImage(m_bgImage);
			}
		}
	}


	/**
	 * Gets the "backgroundImageName" property.
	 *
	 * @return The current background image pathname
	 *
	 * @see #getProperty
	 */
	public String getBackgroundImageName()
	{
		if (m_bgImageName == null)
		{
			return ("");
		}

		return m_bgImageName;
	}


	/**
	 * Sets the "backgroundImageName" property.
	 * This operation forces reloading of the image.
	 *
	 *
	 * @param url  The new URL for the background image
	 * @see #setProperty
	 */
	public void setBackgroundImageName(String url)
	{
		if (url != null)
		{
			// Trim off leading and trailing whitespace.
			String imageName = url.trim();

			// save for getBackgroundImageName().
			m_bgImageName = imageName;

			Object x = null;
			URL finalUrl = null;
			try
			{
				// The name is recorded even if it cannot be resolved, in which case no image is
				// loaded.
				finalUrl = new URL(getDocumentBase(), imageName);
			}
			catch (MalformedURLException e)
			{
				return;
			}

			// Will force image load. If we already have an image present,
			// it will replace it.
			loadBackgroundImage(finalUrl, m_bgImageDisplay);
		}
	}


	///////////////////////////////////////////////////////////////////////////////
	// User interface locale property

	/**
	 * Gets the "userInterfaceLanguage" (user locale) property.
	 *
	 * @return The current interface language
	 *
	 * @see #getProperty
	 */
	public String getUserInterfaceLanguage()
	{
		return (m_currentUILocale != null ? m_currentUILocale.getLanguage() : Locale.getDefault().getLanguage());
	}


	/**
	 * Sets the "userInterfaceLanguage" property to the specified interface locale.
	 *
	 * @param locale The locale to set
	 *
	 * @see #setProperty
	 */
	public void setUserInterfaceLanguage(String locale)
	{
		// Parse the properties string.
		Locale interfaceLocale = LocaleParser.parseLocaleString(locale);

		if (interfaceLocale != null)
		{
			setUILocale(interfaceLocale);
		}
	}


	/**
	 * Gets the "appletLocale" (current locale) property.
	 *
	 * @return The current activity language
	 *
	 * @see #getProperty
	 */
	public String getAppletLocale()
	{
		return (m_currentActiveLocale != null ? m_currentActiveLocale.getLanguage() : Locale.getDefault().getLanguage());
	}


	/**
	 * Sets the "appletLocale" property to the specified activity locale.
	 *
	 * @param locale The locale to set
	 *
	 * @see #setProperty
	 */
	public void setAppletLocale(String locale)
	{
		// Parse the properties string.
		Locale appletLocale = LocaleParser.parseLocaleString(locale);


		if (appletLocale != null)
		{
			setActiveLocale(appletLocale);
		}
	}


	///////////////////////////////////////////////////////////////////////////////
	// Property Width

	/**
	 * Gets the preferred size.
	 *
	 * @return The current preferred size for the applet
	 */
	public Dimension getPreferredSize()
	{
		return preferredSize();
	}


	/**
	 * Sets the preferred size.
	 *
	 * @param preferred The new preferred dimensions for the applet
	 */
	public void setPreferredSize(Dimension preferred)
	{
		setPreferredWidth(preferred.width);
		setPreferredHeight(preferred.height);
	}


	/**
	 * Gets the current width.
	 *
	 * @return The current width of the applet
	 */
	public int getWidth()
	{
		return (getSize().width);
	}


	/**
	 * Sets the "width" (preferred width) property and resizes the applet.
	 *
	 * @param preferredWidth The new preferred width for the applet
	 */
	public void setWidth(int preferredWidth)
	{
		setPreferredWidth(preferredWidth);
		// If the other dimension has not been set, it is still -1 and is passed to appletResize()
		// as -1.
		appletResize(m_preferredWidth, m_preferredHeight);
	}


	/**
	 * Gets the current height.
	 *
	 * @return The current height of the applet
	 */
	public int getHeight()
	{
		return (getSize().height);
	}


	/**
	 * Sets the "height" (preferred height) property and resizes the applet.
	 *
	 * @param preferredHeight The new preferred height for the applet
	 */
	public void setHeight(int preferredHeight)
	{
		setPreferredHeight(preferredHeight);
		appletResize(m_preferredWidth, m_preferredHeight);
	}


	///////////////////////////////////////////////////////////////////////////////
	// Property InfoCenterProfileName

	/**
	 * Gets the "infoCenterProfileName" property.
	 *
	 * @return The name of the InfoCenter to use for this applet's desktop help
	 *
	 * @see #getProperty
	 */
	public String getInfoCenterProfileName()
	{
		if (m_infoCenterProfileName == null)
		{
			return "";
		}
		else
		{
			return m_infoCenterProfileName;
		}
	}


	/**
	 * Sets the "infoCenterProfileName" property
	 *
	 * @param icProfileName The name of the InfoCenter to use for this applet's desktop help
	 *
	 * @see #setProperty
	 */
	public void setInfoCenterProfileName(String icProfileName)
	{
		m_infoCenterProfileName = icProfileName;
	}

	/**
	 * Returns true if the bean is running in a design-time environment.
	 *
	 * @see Beans#isDesignTime()
	 */
	public boolean isDesignTime()
	{
		return Beans.isDesignTime();
	}
	/**
	 * Performs garbage collection until a pass frees less than the threshold.
 	 *
	 */
	public static void doGC()
	{
		long EMPTY_FREE_MEMORY = 0;
		Debug.getPrintlnEnabled();

		long redundantTestThreshold = 100;

		Runtime rt = Runtime.getRuntime();
		int numGC = 0;

		Throwable t = null;

		// The previous value starts at zero, so at least one collection always runs. The loop
		// stops when a pass frees less than 100 bytes more than the last reading.
		long prevFreeMem = EMPTY_FREE_MEMORY;
		long freeMem = rt.freeMemory();

		while (freeMem - prevFreeMem >= redundantTestThreshold)
		{
			rt.gc();
			rt.runFinalization();

			prevFreeMem = freeMem;
			freeMem = rt.freeMemory();
			numGC++;
		}
	}
	/** Either the current or the specified struct version of the state data of an LFCApplet */
	private abstract class VersionedData
	{
		protected LFCApplet applet;
		protected int major = -1;
		protected int minor = -1;
		protected int len = -1;

		VersionedData(LFCApplet applet, int major, int minor, int len)
		{
			this.applet = applet;
			this.major = major;
			this.minor = minor;
			this.len = len;
		}
		void setVersionFromStream(DataInput input) throws IOException
		{
			major = input.readInt();
			minor = input.readInt();
			len = input.readInt();
		}
		abstract void write(DataOutput output) throws IOException;

		void read(DataInput input) throws IOException
		{
			read(input, false);
		}
		abstract void read(DataInput input, boolean checkedVersion) throws IOException;

		/** Consume applet data, independent of version, until we match the desired version */
		protected void consumeData(DataInput input, int curMajor, int curMinor, int curLen, int desiredMajor, int desiredMinor) throws IOException
		{
			// Fast forward unimportant data
			int major = curMajor;
			int minor = curMinor;
			int len = curLen;
			// Skips whole version records until one matches the desired version. Each record is
			// major, minor, length and then length payload bytes. Example: a current record of 2.0
			// with length 40 reads 40 bytes, then reads the next header, and stops when that
			// header says 1.0.
			while ((major != desiredMajor) || (minor != desiredMinor))
			{
				if (len > 0)
				{
					byte[] skipped = new byte[len];
					input.readFully(skipped);
				}
				major = input.readInt();
				minor = input.readInt();
				len = input.readInt();
			}
			this.major = major;
			this.minor = minor;
			this.len = len;
		}
		String showVersion()
		{
			return "version=" + major + "." + minor + " ,len=" + len;
		}
		boolean isLaterVersion(int otherMajor, int otherMinor)
		{
			boolean result = false;
			// Compares major first and minor only on a tie. Example: with this at 1.0, the version
			// 1.5 counts as later, and 0.9 does not.
			if (otherMajor > major)
			{
				result = true;
			}
			else if (otherMajor == major) {
				if (otherMinor > minor)
					result = true;
			}
			return result;
		}
		boolean isPreviousVersion(int otherMajor, int otherMinor)
		{
			boolean result = false;
			if (otherMajor < major)
			{
				result = true;
			}
			else if (otherMajor == major) {
				if (otherMinor < minor)
					result = true;
			}
			return result;
		}
	}


	/**
	 * VersionedData_1_0 is version 1.0 of the LFCApplet state: bounds,
	 * visibility, enabled flag and the applet properties.
	 */
	private class VersionedData_1_0 extends VersionedData
	{

		VersionedData_1_0(LFCApplet applet, int major, int minor, int len)
		{
			super(applet, major, minor, len);
		}

		/** Initialize for version 1.0 */
		VersionedData_1_0(LFCApplet applet)
		{
			this(applet, 1, 0, 0);
		}

		void read(DataInput input, boolean checkedVersion) throws IOException
		{
			// When checkedVersion is true, the caller has already read the header, so it must not
			// be read again.
			if (! checkedVersion)
				setVersionFromStream(input);
			// A record of any version other than 1.0 is left unread. Its payload then stays in the
			// stream for whatever reads next.
			if ((major == 1) && (minor == 0))
			{
				int x = input.readInt();
				int y = input.readInt();
				int width = input.readInt();
				int height = input.readInt();
				applet.setBounds(x, y, width, height);
				boolean isVisible = input.readBoolean();
				applet.setVisible(isVisible);
				boolean isEnabled = input.readBoolean();
				applet.setEnabled(isEnabled);
			    applet.m_appletProperties.readEmbedded(input);
			}
		}

		void write(DataOutput output) throws IOException
		{
			// The payload is built in memory first so its exact byte count can go into the header.
			// Readers of other versions use that count to skip it.
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(byteStream);
			Point pt = applet.getLocation();
			Dimension dim = applet.getSize();
			dataStream.writeInt(pt.x);
			dataStream.writeInt(pt.y);
			dataStream.writeInt(dim.width);
			dataStream.writeInt(dim.height);
			dataStream.writeBoolean(applet.isVisible());
			dataStream.writeBoolean(applet.isEnabled());
			applet.m_appletProperties.writeEmbedded(dataStream);

			dataStream.flush();
			byte[] byteData = byteStream.toByteArray();

			// Write out version number, length and payload
			output.writeInt(1); // major version
			output.writeInt(0); // minor version

			// Write length as part of position-sensitive, non-delimited data
			output.writeInt(byteData.length);

			// write version-specific data
			output.write(byteData, 0, byteData.length);
		}
	}

	/**
	 * Shows any pending messages when the applet is shown.
	 */
	static class AppletCompListener extends ComponentAdapter
	{
		private LFCApplet applet;

		public void componentShown(ComponentEvent e)
		{
			applet.showAllMessages();
		}

		AppletCompListener(LFCApplet applet)
		{
			this.applet = applet;
		}
	}
}

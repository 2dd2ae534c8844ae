package lotus.htmlparse;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.StringReader;
import java.net.URL;
import java.util.Vector;

import javax.infobus.ArrayAccess;
import javax.infobus.DataItem;
import javax.infobus.DataItemAddedEvent;
import javax.infobus.DataItemChangeEvent;
import javax.infobus.DataItemChangeListener;
import javax.infobus.DataItemChangeManager;
import javax.infobus.DataItemDeletedEvent;
import javax.infobus.DataItemRevokedEvent;
import javax.infobus.DataItemValueChangedEvent;
import javax.infobus.ImmediateAccess;
import javax.infobus.InfoBus;
import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusItemRevokedEvent;
import javax.infobus.InfoBusMember;
import javax.infobus.InfoBusMemberSupport;
import javax.infobus.InfoBusMembershipException;

import lotus.util.Debug;
import lotus.util.ParseHTML;

import netscape.security.PrivilegeManager;

/**
 * Abstract applet that reads HTML, from a URL or from a string held in an InfoBus DataItem, parses
 * it on its own thread and publishes the result under dataset_name. Subclasses supply reInit(),
 * doParse() and getDataSet().
 */
abstract public class HTMLReaderApplet extends Applet
	implements
	InfoBusMember,				// Must join and leave InfoBus
	PropertyChangeListener,		// Listen for PropertyChange events
	InfoBusDataProducer,		// Must create a DataItemChangeManager
	InfoBusDataConsumer,		// Must create a DataItemChangeListener
	DataItemChangeListener,		// for responding to change events
	ActionListener,				// Listen for commands from controls
	Runnable,					// Must perform the parse via our own Thread
	Externalizable				// For saving/restoring controls state, not data
{
	// keys for setting init params
	public static final String PARAM_NAME		= "name";
	public static final String PARAM_ITEMNUM	= "item_number";
	public static final String PARAM_URL		= "URL";
	public static final String PARAM_SEARCH	= "search_for";

	public static final String PARAM_ALLOWUI	= "allow_ui";
	public static final String PARAM_REQUEST	= "ReaderRequest";
	public static final String PARAM_HTMLINPUTNAME	= "HTMLInputName";
	public static final String PARAM_DEBUG		= "Debug";
	public static final String PARAM_CHARSET = "characterEncoding";
	
	// captions for the controls
	private static final String LABEL_URL			= "URL:";
	private static final String LABEL_ITEMNUM		= "Item:";
	private static final String LABEL_READDATA	= "Read Data";
	private static final String LABEL_DEBUG		= "Debug";
	private static final String LABEL_CANCEL		= "Cancel";
	private static final String LABEL_CLEAR		= "Clear";

	// the default name of the output dataset (should be overridden...)
	private static final String DEFAULT_DATASETNAME = "ReaderOutput";
	
	// # of rows in ArrayAccess request DataItem we respond to
	private static final int REQUEST_ITEMS = 3;

	// used for inset in GridBag layout
	private static final int DEFAULT_INSET	= 3;
	
	// class-based data
	private TextField				urlBox;
	private TextField				itemNumBox;
	private TextArea				textAreaMsgs;
	private Checkbox				debugCheck;
	private Button					buttonGetData;	// "Read Data"
	private Button					cancelButton;		// button for cancelling parse
	private Button					clearButton;		// button for clearing text window

	private boolean				bAllowUI = true;		// whether the controls are shown
	
	private boolean				bDebug = false;	// Debug on/off
	private int					itemOfInterest = 1;	// Item number we want to parse out
	
	private String					dataset_name = DEFAULT_DATASETNAME;		// Output Dataset's name
	private String					charSet = "";
	private String					url = "";			// URL that we read
	private String					searchFor = "";	// String to search before reading
	private String					requestName = "";		// name for DataItem to use for re-requesting params
	private String					htmlInputName = "";	// name of DataItem containing Reader HTML text

	private Thread					parserThread;			// our extra thread
	private Vector					m_changeVoters;	// for Vetoable Change Events
	private boolean				bCancelled = false;	// has cancel button been clicked?
	private boolean				bInitCalled = false;
	
	private ParseHTML				parser;	// parser instance
	private DataItem				requestItem;
	private DataItem				htmlInputItem;
	
	// flag to indicate that we were re-hydrated from a persisted form of the Applet
	private boolean				bRestoredFromExternal = false;
	
	private InfoBusMemberSupport	m_IBHolder;

	private Object					m_availRevokeInterlock = new Object();
	private Object					m_dataLock = new Object();
	
	private static final int versionNumber = 0x1000;

/**
 * Initialize the applet
 * called only by the Browser in which the Applet is embedded (do not call)
 */
public void init()
{
	super.init();

	initializeApplet();
	
	// listen for our own infobus property changes
	m_IBHolder = new InfoBusMemberSupport(this);
	m_IBHolder.addInfoBusPropertyListener(this);

	bInitCalled = true;
}


// helper method for init()
private void initializeApplet()
{
	// readExternal() has already set every field from the stream, so the applet parameters must
	// not overwrite them.
	if (bRestoredFromExternal) {
		return;	// we've already been initialized by the call to readExternal()
	}

	// The setters below touch urlBox, itemNumBox and debugCheck whenever bAllowUI is true, and
	// those controls do not exist until addControls() runs in start().
	bAllowUI = false;	// turn off the UI until we find out that it's ok to turn it on
						// (see below)
	
	reInit();	// keep this call here for underlying implementations
	
	bCancelled = false;
	
	// A NullPointerException anywhere in this block skips the remaining parameters and leaves the
	// UI off. A non-numeric item_number throws NumberFormatException, which is not caught here.
	try {
		setDebug(getParameter(PARAM_DEBUG) != null);
		
		setDataSetName(getParameter(PARAM_NAME));
			
		String	szBuf;
		szBuf = getParameter(PARAM_ITEMNUM);
		if (szBuf != null) {
			setItemNumber(Integer.parseInt(szBuf));
		}

		setURL(getParameter(PARAM_URL));

		setSearchString(getParameter(PARAM_SEARCH));

		setCharacterEncoding(getParameter(PARAM_CHARSET));
		
		setHTMLInputName(getParameter(PARAM_HTMLINPUTNAME));
		setRequestName(getParameter(PARAM_REQUEST));
		
		// force allow_ui = true
		bAllowUI = true;

		// A missing allow_ui gives null, and equalsIgnoreCase(null) is false, so the UI is on
		// unless the value is "false" in any case.
		setAllowUI(
			// the UI is only turned off if allow_ui is explicitly "false"
			!((new String("false")).equalsIgnoreCase(getParameter(PARAM_ALLOWUI)))
			);	// adjust ui according to init params
	} catch (NullPointerException npe) {
	}
}

private void addControls()
{
	// start() can run many times, so a non-null urlBox means the controls already exist and are
	// only revalidated.
	if ( urlBox != null ) {
		// Controls already added
		validate();
		return;
	}

	if (bAllowUI) {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gbl);
		gbc.gridwidth  = 1;
		gbc.fill       = GridBagConstraints.BOTH;
		gbc.weightx    = 0.0;
		gbc.weighty    = 1.0;
		gbc.gridheight = 1;
		gbc.insets	= new Insets(DEFAULT_INSET, DEFAULT_INSET, DEFAULT_INSET, DEFAULT_INSET);

		Label	label;
		label = new Label(LABEL_URL);
		gbl.setConstraints(label, gbc);
		add(label);

		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.weightx    = 1.0;
		urlBox = new TextField(getURL(), 35);
		gbl.setConstraints(urlBox, gbc);
		add(urlBox);

		gbc.gridwidth  = 1;
		gbc.weightx    = 0;
		label = new Label(LABEL_ITEMNUM);
		gbl.setConstraints(label, gbc);
		add(label);

		itemNumBox = new TextField(new Integer(itemOfInterest).toString(), 4);
		gbl.setConstraints(itemNumBox, gbc);
		add(itemNumBox);

		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		debugCheck = new Checkbox(LABEL_DEBUG);
		gbl.setConstraints(debugCheck, gbc);
		add(debugCheck);
		debugCheck.setState(false);	// default is false	

		gbc.gridwidth  = 1;
		gbc.weightx    = 0;
		buttonGetData = new Button(LABEL_READDATA);
		gbl.setConstraints(buttonGetData, gbc);
		add(buttonGetData);
		buttonGetData.addActionListener(this);

		gbc.weightx    = 0;
		cancelButton = new Button(LABEL_CANCEL);
		gbl.setConstraints(cancelButton, gbc);
		add(cancelButton);
		cancelButton.addActionListener(this);

		gbc.weightx    = 0;
		clearButton = new Button(LABEL_CLEAR);
		gbl.setConstraints(clearButton, gbc);
		add(clearButton);
		clearButton.addActionListener(this);
		
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.weightx    = 1;
		label = new Label("");
		gbl.setConstraints(label, gbc);
		add(label);

		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.gridheight = 3;
		gbc.weightx    = 1;
		gbc.weighty    = 0;
		textAreaMsgs = new TextArea();
		gbl.setConstraints(textAreaMsgs, gbc);
		add(textAreaMsgs);
	
		validate();

	}
}

/**
 * Return the minimum window size.
 * @return minimum window size.
 */
public Dimension getMinimumSize() {
	// Without a UI the applet asks for no space at all.
	return (bAllowUI ? (new Dimension(325,225)) : (new Dimension(0,0)));
}

/**
 * Return the preferred window size.
 * @return preferred window size.
 */
public Dimension getPreferredSize() {
	return getMinimumSize();
}

/**
 * App is ready to go, hook it up to the InfoBus if necessary
 * called only by the Browser in which the Applet is embedded (do not call)
 */
public void start()
{
	// m_IBHolder is created in init(), and useInfoBus() below needs it.
	if (!bInitCalled) {
		init();
	}
	
	addControls();	// add the appropriate controls

	useInfoBus(null);	// join the default infobus
	
	// if an html source is specified, read it
	// don't do this if we allow UI (e.g., we might get a request via the UI...)
	if (!getURL().equals("") && (!bAllowUI)) {
		readHTML();
	}
}

// revalidate once the peer has been created
public void addNotify()
{
	super.addNotify();
	validate();
}

public void stop()
{
	try {
		// A veto or membership failure while leaving is ignored, so stop() never throws.
		m_IBHolder.leaveInfoBus();					// Leave the InfoBus
	} catch (PropertyVetoException pve) {}
	catch (InfoBusMembershipException ibme) {}
}

/**
 * Overridden Runnable method -- do the parse in a seperate Thread.
 */
public synchronized void run()
{
	// ran on a different thread!
	if (Thread.currentThread() == parserThread && parser != null) {
		// Only the thread stored in parserThread does the work. A thread that stopParse() has
		// since replaced skips it. The cancel flag is reset for each new parse.
		bCancelled = false;
		reInit();	// an earlier parse thread may have changed the state after the request
		if (doParse()) {
			// FIRE AN ITEM_AVAILABLE
			synchronized (m_availRevokeInterlock) {
				InfoBus ib = m_IBHolder.getInfoBus();
				if (ib != null) {
					ib.fireItemAvailable( /* push */
						dataset_name, // Data Item Name
						this);	// Producer
				}
			}
		}
		// A newer parse may have replaced parserThread during doParse(), and that newer thread
		// must stay recorded.
		if (parserThread == Thread.currentThread()) {
			parserThread = null;
		}
	}
	// This wakes parse(), which waits on the same monitor. Its wait() releases the monitor, which
	// is what lets this synchronized run() enter.
	notifyAll();	// for invocation of parse() call
}

///////////////////////////////////////////////////////////////////////////////

/**
 * InfoBusMember methods, delegated to InfoBusMemberSupport
 */
public void setInfoBus(InfoBus ibus) throws PropertyVetoException
{
	m_IBHolder.setInfoBus(ibus);
}

public InfoBus getInfoBus()
{
	return m_IBHolder.getInfoBus();
}

public void addInfoBusVetoableListener(VetoableChangeListener vcl)
{
	m_IBHolder.addInfoBusVetoableListener(vcl);
}

public void removeInfoBusVetoableListener(VetoableChangeListener vcl)
{
	m_IBHolder.removeInfoBusVetoableListener(vcl);
}

public void addInfoBusPropertyListener(PropertyChangeListener pc)
{
	m_IBHolder.addInfoBusPropertyListener(pc);
}

public void removeInfoBusPropertyListener(PropertyChangeListener pc)
{
	m_IBHolder.removeInfoBusPropertyListener(pc);
}

public void propertyChange(PropertyChangeEvent pcEvent)
{
	if (pcEvent.getPropertyName().equals("InfoBus") == false) {
		// we don't care about any other properties!
		return;
	}

	Object			oldValue = pcEvent.getOldValue();
	Object			newValue = pcEvent.getNewValue();

	// The values are compared by identity. Rejoining the same bus changes nothing.
	if (oldValue == newValue) {
		return;	// no change
	}

	// The applet unregisters from the old bus before registering on the new one, so only one bus
	// delivers requests and availability events to it.
	if ((null != oldValue) && (oldValue instanceof InfoBus)) {
		// Remove data producer / consumer
		((InfoBus) oldValue).removeDataProducer(this);
		((InfoBus) oldValue).removeDataConsumer(this);
	}

	if ((null != newValue) && (newValue instanceof InfoBus)) {
		try {
			// Add ourselves to InfoBus as producer and consumer
			((InfoBus) newValue).addDataProducer(this);
			((InfoBus) newValue).addDataConsumer(this);
		} catch (InfoBusMembershipException ignored) {
		}
	}

}

///////////////////////////////////////////////////////////////////////////////

/**
 * DataItemChangeListener stuff
 */
public void dataItemChange(DataItemChangeEvent dice)
{
	if (dice instanceof DataItemValueChangedEvent) {
		DataItem	dItem = (DataItem)dice.getSource();
		if (dItem == requestItem) {
			// Source of change was an ArrayAccess requestItem DataItem 
			// (must be, since we only monitor it for value changes...)
			// parse out the URL and other generic reader params, set them
			// on ourselves and try a new URL
			parseNewItem(requestItem);
		} else if (dItem == htmlInputItem) {
			// (must be, but we check anyway....)
			parseNewHTML(htmlInputItem);
		}
	} else if (dice instanceof DataItemDeletedEvent) {
		System.err.println("HTMLReaderApplet.dataItemChange(): DeletedEvent NEEDSWORK");
	} else if (dice instanceof DataItemAddedEvent) {
		System.err.println("HTMLReaderApplet.dataItemChange(): AddedEvent NEEDSWORK");
	} else if (dice instanceof DataItemRevokedEvent) {
		System.err.println("HTMLReaderApplet.dataItemChange(): RevokedEvent NEEDSWORK");
	}

}

///////////////////////////////////////////////////////////////////////////////

/**
 * InfoBusDataConsumer stuff
 */
public void dataItemAvailable(InfoBusItemAvailableEvent iVDIA)
{
	String dataItemName = iVDIA.getDataItemName();
	// Events with a null item name are ignored. When the request name and the HTML input name are
	// equal, the request path wins.
	if (dataItemName != null) {
		if (dataItemName.equals(getRequestName())) {
			requestItem = processNewDataItem(getRequestName(), requestItem, iVDIA);
			
			// parse out and use the new request params
			parseNewItem(requestItem);

		} else if (dataItemName.equals(getHTMLInputName())) {
			htmlInputItem = processNewDataItem(getHTMLInputName(), htmlInputItem, iVDIA);

			// try and read the HTML string in this new DataItem
			parseNewHTML(htmlInputItem);

		}
	} 
}

public void dataItemRevoked(InfoBusItemRevokedEvent iVDIA)
{
		System.err.println("HTMLReaderApplet.dataItemRevoked(): NEEDSWORK");
}

// helper method for dataItemAvailable()
private DataItem processNewDataItem(String theDataItemName, DataItem theCurrentDataItem, InfoBusItemAvailableEvent iVDIA)
{
	// The item is requested outside m_dataLock. Only the swap of change listeners happens under
	// the lock. A null result clears the caller's field.
	Object	dataItemObject = iVDIA.requestDataItem(this);
	synchronized (m_dataLock) {
		// Remove ourselves as a user of the Current DataItem if not null
		if ((null != theCurrentDataItem) &&
			(theCurrentDataItem instanceof DataItemChangeManager)) {
			((DataItemChangeManager) theCurrentDataItem).removeDataItemChangeListener(this);
		}

		// Add ourselves as a change listener for events on the
		// new DataItem if non-null
		if ((null != dataItemObject) &&
			(dataItemObject instanceof DataItemChangeManager)) {
			((DataItemChangeManager) dataItemObject).addDataItemChangeListener(this);
		}
	}

	// return result
	return (DataItem) dataItemObject;
}

///////////////////////////////////////////////////////////////////////////////

/**
 * InfoBusDataProducer stuff
 */
public void dataItemRequested(InfoBusItemRequestedEvent iRDIA)
{
	// Only the output dataset's name is answered. For any other name the event is left untouched.
	if (iRDIA == null) {
		return;
	}

	String  dataItemName = iRDIA.getDataItemName();
	Object	dataItem = null;
	if (dataItemName.equals(dataset_name)) { // NEEDSWORK -- other names we might be using??
		dataItem = getDataSet(dataItemName);
		synchronized (m_dataLock) {
			iRDIA.setDataItem(dataItem);
		}
		return;
	}

	return;

}

///////////////////////////////////////////////////////////////////////////////

/**
 * Shows a message in the UI and, when debugging, on the debug output
 */
protected void msg(String mesg)
{
	if (bAllowUI) {
		textAreaMsgs.append(new StringBuffer(String.valueOf(mesg)).append("\n").toString());
	}
	if (getDebug()) {
		Debug.println(mesg);
	}
}

///////////////////////////////////////////////////////////////////////////////

/**
 * handles GUI callbacks
 */
public void actionPerformed(ActionEvent e)
{
	// The debug flag follows the checkbox on every button press.
	bDebug = debugCheck.getState();

	if (e.getSource() == buttonGetData) {
			
		textAreaMsgs.setText("");

		// setURL() stops any parse in progress. An empty URL ends here, after the messages are
		// cleared.
		setURL(urlBox.getText());	// will cause parse to stop if it's in progress
		if (url.length() == 0)
			return;

		String	szBuf;
		szBuf = itemNumBox.getText();
		// An empty item box keeps the current itemOfInterest.
		if (szBuf.length() != 0) {
			itemOfInterest = Integer.parseInt(szBuf);
		}
		// otherwise itemOfInterest retains it's previous value

		// NEEDSWORK -- search string?
		
		readHTML();
	} else if (e.getSource() == cancelButton) {
		// Cancel acts only while a parse is running. bCancelled is set after stopParse(), and
		// subclasses read it through getCancelled(). run() resets it when the next parse starts.
		if ((parserThread != null) && (parser != null)) {
			msg("Cancel button pressed, stopping.");
			stopParse();
			bCancelled = true;
		}
	} else if (e.getSource() == clearButton) {
		textAreaMsgs.setText("");
	}
		
	return;
}

/* helper
 */
private void setReaderParam(String paramName, String paramSetting)
{
	// Names that are not "URL", "item_number" or "search_for" are ignored.
	if (paramName.equals(PARAM_URL)) { 
		setURL(paramSetting);
		if (bAllowUI) {
			urlBox.setText(getURL());
		}
	} else if (paramName.equals(PARAM_ITEMNUM)) {
		// The value is parsed as a float and truncated, so "3.0" gives 3 and "2.7" gives 2. This
		// bypasses setItemNumber(), so 0 or less is kept as given.
		itemOfInterest = (new Float(paramSetting)).intValue();
		if (bAllowUI) {
			itemNumBox.setText(paramSetting);
		}
	} else if (paramName.equals(PARAM_SEARCH)) {
		setSearchString(paramSetting);
	}
}

// helper
private void parseNewItem(DataItem dataItem)
{
	boolean	goodItem = false;
	if (dataItem instanceof ArrayAccess)
	{
		ArrayAccess ar = (ArrayAccess)dataItem;
		int[] dims = ar.getDimensions();
		int i,nRows = dims[0];
		int nCols = dims[1];
		// A request item is a table of 1 to 3 rows and exactly 2 columns, with the parameter name
		// in column 0 and its value in column 1, for example ("URL", "data.html"). Other shapes
		// are ignored and nothing is read. Every cell must be ImmediateAccess.
		if (nRows > 0 && nRows <= REQUEST_ITEMS && nCols == 2) {
			String paramName, paramSetting;
			int[] ca = new int[nCols];
			for (i = 0; i < nRows; i++) {
				ca[0] = i;
				ca[1] = 0;
				paramName = ((ImmediateAccess)ar.getItemByCoordinates(ca)).getValueAsString().trim();

				ca[1] = 1;
				paramSetting = ((ImmediateAccess)ar.getItemByCoordinates(ca)).getValueAsString().trim();

				setReaderParam(paramName, paramSetting);
			}
			goodItem = true;	// means that it looked like one of us...
		}
	}

	if (goodItem) {
		// try and read the HTML with the new parameter settings
		stopParse();
		readHTML();
	}
}

// helper for "dataItemChange()"
private void parseNewHTML(DataItem dItem)
{
	if (dItem instanceof ImmediateAccess) {
		// The HTML text is trimmed before parsing, and any exception from creating the parser is
		// only reported through msg().
		String szHTML = ((ImmediateAccess)dItem).getValueAsString().trim();

		// got a new HTML string, parse it
		stopParse();
		reInit();
		
		try {
			readHTML(new ParseHTML(new StringReader(szHTML)));
		} catch (Exception e) {
			msg(e.getMessage());
		}
		
	}
}

// helper -- sets up a parser with a URL
private void readHTML()
{
	reInit();	// keep this call here for underlying implementations
	
	msg(new StringBuffer("HTMLReaderApplet.readHTML(): url=").append(getURL()).toString());
	
	try {
		URL	ourURL;
		
		try {
			// Without a browser there is no document base, and the URL must then be absolute. A
			// relative "data.html" is resolved into the directory of the document base.
			ourURL = getDocumentBase();
		} catch (NullPointerException npe) {
			ourURL = null;
		}
		URL newURL;
		if (ourURL != null) {
			newURL = new URL(ourURL, getURL());
		} else {
			newURL = new URL(getURL());
		}
		
		String	proto = newURL.getProtocol();
		// Only http and file URLs are read. Any other protocol is skipped without a message.
		if ( proto.equals("http") || proto.equals("file") ) {
			// --- BROWSER SECURITY CODE ------------------
			PolicyEngine.assertPermission(PermissionID.NETIO);	// required, network access
			PrivilegeManager.enablePrivilege("UniversalConnect");		// clean up after ourselves below
			// --- END BROWSER SECURITY CODE --------------
			
			ParseHTML reader;
			// A non-empty characterEncoding selects the parser constructor that takes an encoding.
			if (!getCharacterEncoding().equals("")) {
				reader = new ParseHTML(newURL, charSet);
			} else {
				reader = new ParseHTML(newURL);
			}
			readHTML(reader);
		}
	} catch (IOException ie) {
		msg(new StringBuffer("Error: IOException caught in readHTML(); ").append(ie).append(";").append(ie.getMessage()).toString());	
	} finally {
		// --- BROWSER SECURITY CODE ------------------
		PrivilegeManager.disablePrivilege("UniversalConnect");	// clean up after ourselves (see above)
		PolicyEngine.denyPermission(PermissionID.NETIO);
		// --- END BROWSER SECURITY CODE --------------
	}
}

abstract void reInit();

// helper -- sets up a parse thread to parse the results as specified in the
// thread's start() method
private void readHTML(ParseHTML reader)
{
	// parser and parserThread are set before start(), because run() checks both to decide that it
	// is the current parse.
	parser = reader;
	parserThread = new Thread(this);

	parserThread.start();
}

// helper -- stops Reader and parse thread if it's running
private void stopParse()
{
	// The old thread is not interrupted. Clearing parserThread only stops it from counting as the
	// current parse.
	if (parser != null) {
		parser.stopParse();
		parser = null;
	}

	if (parserThread != null) {
		parserThread = null;
	}
}


/**
 * url set/get
 */
public String getURL()
{
	return url;
}
public void setURL(String newURL)
{
	// null is stored as "". Every URL change stops any parse in progress.
	if (newURL == null) {
		newURL = "";
	}

	stopParse();
	
	url = newURL;
	
	if (bAllowUI) {
		urlBox.setText(url);
	}
}

/**
 * searchFor set/get
 */

public String getSearchString()
{
	return searchFor;
}

/**
 * If a search string is set, this overrides itemOfInterest
 */
public void setSearchString(String newSearch) {
	if (newSearch == null) {
		newSearch = "";
	}

	searchFor = newSearch;
	
	// A non-empty search string sets the item number to -1. An empty one leaves the item number
	// unchanged.
	if (!searchFor.equals("")) {
		itemOfInterest = -1;
	}
}

// parses and waits until the parser thread has finished
public synchronized void parse() {
	stopParse();

	try {
		readHTML();
		// When no thread was started (a non-http/file URL or an IOException), there is nothing to
		// wait for and parse() returns at once.
		if (parserThread != null) {
			wait();
		}
	} catch (InterruptedException ie) {
		System.err.println("HTMLReaderApplet.parse() caught InterruptedException");
	}
}

abstract boolean doParse();

public void abort() {
	stopParse();
}

// subclasses can check cancellation while parsing
protected boolean getCancelled() {
	return bCancelled;
}

// subclasses will need direct access to the underlying parser
protected ParseHTML getParser() {
	return parser;
}

/**
 * Debug Stuff
 */
public void setDebug(boolean newDebug)
{
	bDebug = newDebug; // adjust parameter
	if (bAllowUI) {
		debugCheck.setState(bDebug);	// set checkbox
	}
}

public boolean getDebug()
{
	return bDebug;
}

/**
 * dataset name/get
 */
public void setDataSetName(String newName)
{
	if ( newName != null ) {
		dataset_name = newName;
	}
}

public String getDataSetName()
{
	return dataset_name;
}

/**
 * item number get
 * When the UI is shown, the number is taken from the item box;
 * -1 if that text is not a number.
 */
public int getItemNumber()
{
	// With the UI shown, the box text takes priority and overwrites the stored item number.
	if (bAllowUI && itemNumBox != null) {
		String tmp = itemNumBox.getText();
		Integer	parseResult;
		try {
			parseResult = new Integer(tmp);
			itemOfInterest = parseResult.intValue();
		} catch (NumberFormatException e) {
			itemOfInterest = -1;
		}
	}

	return itemOfInterest;
}

/**
 * item number set
 * Values <= 0 are changed to 1.
 */
public void setItemNumber(int newNum)
{
	// For example, 0 or -5 becomes 1.
	if (newNum <= 0) {
		newNum = 1;
	} 
	itemOfInterest = newNum;

	if (bAllowUI) {
		itemNumBox.setText((new Integer(itemOfInterest)).toString());
	}

	// NEEDSWORK - possibly adjust searchFor to null
}

public void setCharacterEncoding(String theEncoding)
{
	if (theEncoding == null)
		theEncoding = "";
	charSet = theEncoding;
}

public String getCharacterEncoding()
{
	return charSet;
}


/**
 * HTML input datasource set/get
 * (optional)
 */
public void setHTMLInputName(String dName)
{
	if (dName == null) {
		dName = "";
	}
	htmlInputName = dName;
}

public String getHTMLInputName()
{
	return htmlInputName;
}

/**
 * request datasource set/get
 * (optional)
 */
public void setRequestName(String rName)
{
	if (rName == null) {
		rName = "";
	}
	requestName = rName;
}

public String getRequestName()
{
	return requestName;
}

/**
 * allow UI (or not)
 */
public void setAllowUI(boolean aui)
{
	// Only the flag changes. The controls are built only in addControls(), yet the setters use
	// them whenever this flag is true.
	bAllowUI = aui;
}

public boolean getAllowUI()
{
	return bAllowUI;
}

abstract DataItem getDataSet(String itemName);

/**
 * joins the named InfoBus, or the default one if the name is null
 */
public void useInfoBus(String infoBusName)
{
    try {
        if (infoBusName != null) {
            m_IBHolder.joinInfoBus(infoBusName);
        } else {
            // Joins this applet's default InfoBus. Any failure is printed and otherwise ignored.
            m_IBHolder.joinInfoBus(this);
        }
    } catch (Exception e) { 
		System.err.println("Exception thrown in useInfoBus: " + e + "; " + e.getMessage());
	}
}

public DataItem getResultDataSet()
{
	// getResultDataSet() asks getDataSet() with an empty name, not with dataset_name.
	return getDataSet("");
}
	
///////////////////////////////////////////////////////////////////////////////

/**
 * Externalizable stuff
 */
private String readStringFromInput(ObjectInput in) throws IOException
{
	int			len;
	int			ix;
	StringBuffer szBuf = new StringBuffer();
	
	szBuf.setLength(0);
	
	// The stored form is an int length followed by that many 2-byte chars, as written by
	// writeExternal(). A length of zero or less yields "".
	len = in.readInt();
	if (len == 0) {
		return "";
	}

	ix = len;
	while (ix > 0)
	{
		szBuf.append(in.readChar());
		ix--;		
	}
	
	String retStr = szBuf.toString();

	return retStr;
}

public void readExternal(ObjectInput in) throws IOException
{	// Note: all String types contribute their length, followed by their chars
	// Fields must be read in exactly the order writeExternal() writes them. The version number is
	// read but ignored.
	try {
		in.readInt();	// version number, not checked
		
		Rectangle	rect = getBounds();
		
		rect = (Rectangle)in.readObject();

		bAllowUI		= in.readBoolean();
		bDebug			= in.readBoolean();
		itemOfInterest	= in.readInt();
		dataset_name	= readStringFromInput(in);
		charSet			= readStringFromInput(in);
		url				= readStringFromInput(in);
		searchFor		= readStringFromInput(in);
		requestName		= readStringFromInput(in);
		htmlInputName	= readStringFromInput(in);

		// The flag is set before setBounds(), as the existing comment requires, so later
		// initialization keeps the restored fields.
		bRestoredFromExternal = true; // do this before we setBounds() (below)

		setBounds(rect);
	} catch (ClassNotFoundException cnfe) {
		throw new IOException("Class not found" + cnfe.toString());
	}
}

public void writeExternal(ObjectOutput out) throws IOException
{	// Note: all String types contribute their length, followed by their chars
	out.writeInt(versionNumber);// = 0x1000 (4096)

	out.writeObject(getBounds());
	
	out.writeBoolean(bAllowUI);
	out.writeBoolean(bDebug);

	out.writeInt(itemOfInterest);

	// For example, "URL" is written as the int 3 and then 6 bytes of chars, 10 bytes in all.
	out.writeInt(dataset_name.length());
	out.writeChars(dataset_name);

	out.writeInt(charSet.length());
	out.writeChars(charSet);
	
	out.writeInt(url.length());
	out.writeChars(url);
	
	out.writeInt(searchFor.length());
	out.writeChars(searchFor);
	
	out.writeInt(requestName.length());
	out.writeChars(requestName);
	
	out.writeInt(htmlInputName.length());
	out.writeChars(htmlInputName);

	return;
}

}

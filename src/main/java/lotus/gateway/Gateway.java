package lotus.gateway;

import javax.infobus.InfoBusMemberSupport;

/**
 * Gateway.java
 * <P>
 * Applet that collects input data items from the InfoBus (or from immediate values),
 * posts them to a server URL and writes the server's response either to the InfoBus
 * or to the browser.
 * <P>
 * Configuration comes from applet parameters unless the applet was restored
 * through readExternal.
 */
public class Gateway extends java.applet.Applet
	implements Runnable, java.io.Externalizable,
			   javax.infobus.InfoBusMember, java.awt.event.ActionListener,
               lotus.gateway.GatewayInputListener,
	           java.beans.PropertyChangeListener
{
	public static final int OUTPUT_INFOBUS = 1;
	public static final int OUTPUT_BROWSER = 2;

	public static final int USERINTERFACE_FULL = 1;
	public static final int USERINTERFACE_BUTTON = 2;
	public static final int USERINTERFACE_NONE = 3;

// Parameter strings
	public static final String PARAM_URL = "URL";
	public static final String PARAM_SUBMITBUTTON = "SubmitButton";
	public static final String PARAM_ENCODE_DATA = "URLEncode";
	public static final String PARAM_USERINTERFACE = "UserInterface";
	public static final String PARAM_CHARACTERENCODING = "characterEncoding";
	public static final String PARAM_DEBUG = "Debug";

	public static final String PARAM_TRIGGER = "Trigger";

	public static final String PARAM_INPUTNAME = "InputName";
	public static final String PARAM_INPUTTYPE = "InputType";
	public static final String PARAM_INPUTVALUE = "InputValue";
	public static final String PARAM_INPUTPARAM = "InputParameters";
	public static final String PARAM_INPUTTYPE_IMMEDIATE = "Immediate";
	public static final String PARAM_INPUTTYPE_DATASET = "DataSet";
	public static final String PARAM_INPUTTYPE_FIELD = "Field";

	public static final String PARAM_OUTPUTFORMAT = "OutputFormat";
	public static final String PARAM_OUTPUTDATASET = "OutputDataSet";
	public static final String PARAM_OUTPUTFORMAT_BROWSER = "Browser";
	public static final String PARAM_OUTPUTFORMAT__INFOBUS = "Infobus";

	public static final String PARAM_USERINTERFACE_FULL = "Full";
	public static final String PARAM_USERINTERFACE_BUTTON = "Button";
	public static final String PARAM_USERINTERFACE_NONE = "None";

	private static final String OUTPUT_DATASET_NAME_DEFAULT = "GatewayOutput";
	private static final String SUBMIT_BUTTON_DEFAULT = "Submit";
	private static final String CANCEL_BUTTON_DEFAULT = "Cancel";
	private static final String CLEAR_BUTTON_DEFAULT = "Clear";

	private static final int DEFAULT_INSET = 3;

	// externalization
	private final static int versionNumber = 0x00001001;

	private boolean bDebugMode;
	private boolean bURLEncodeData = false;
	private int outputFormat = OUTPUT_INFOBUS;
	private int uiType;
	private String serverURL = "";
	private String infoBusName = "";
	private String outputDataSetName = OUTPUT_DATASET_NAME_DEFAULT;
	private String submitButtonText = "";
	private String characterEncoding = "";
	private CgiURL cgiUrl;
	private Thread postThread;
	private GatewayInput inputData;
	private GatewayOutput outputData;
	private Object returnCache;
	private boolean submitStatus = false;
	private boolean bTrigger = false;
	private boolean bAllDataAvailable = false;
	private boolean bRestoredFromExternal = false;
	private boolean bInitCalled = false;

	private InfoBusMemberSupport m_IBHolder;
	// ui elements
	private java.awt.TextField urlBox;
	private java.awt.TextArea statusArea;
	private java.awt.Button cancelButton;
	private java.awt.Button submitButton;
	private java.awt.Button clearButton;

/**
 * Constructor.
 * Creates the input and output objects that will
 * manage the Infobus communication for this object.
 */

public Gateway () {
	// The input object receives this gateway twice, as its owner and as its listener for item
	// callbacks.
	inputData = new GatewayInput(this, this);
	outputData = new GatewayOutput(this);
}

/**
 * Initializes applet data from applet parameters.
 */

public void init () {
	super.init ();
	initializeApplet ();
	bInitCalled = true;
	// The InfoBus holder is created in init, so the InfoBus methods below need init to have run
	// first.
	m_IBHolder = new javax.infobus.InfoBusMemberSupport (this);
    m_IBHolder.addInfoBusPropertyListener (this);
	if (getParameterString() == "")
	try {
		readInputDataItems ();
	} catch (NullPointerException e) {
		// non-fatal, continue on
	}
}

/**
 * Provides a default minimum size for the display for this control.
 */
public java.awt.Dimension getMinimumSize() {
	// The sizes depend on uiType: none for no interface, 50x20 for a button and 325x225 for the
	// full panel.
	if (getUserInterface() == USERINTERFACE_NONE)
		return new java.awt.Dimension(0,0);
	else if (getUserInterface() == USERINTERFACE_BUTTON)
		return new java.awt.Dimension(50, 20);
	else
		return new java.awt.Dimension(325, 225);
}

/**
 * Provides a default preferred display size for this control.
 */
public java.awt.Dimension getPreferredSize() {
	// The preferred size is the same as the minimum size.
	return minimumSize();
}

/**
 * Body of the posting thread; performs the post when running on that thread.
 * @see #cancelPost
 */
public void run() {
	// Only the thread created by submitData performs the post. Running run on any other thread
	// does nothing. Clearing postThread afterwards allows the next submit.
	if (Thread.currentThread() == postThread) {
		doPost();
		postThread = null;
	}

}

/**
 * Reads the applet's settings from the applet parameters, unless the applet
 * has been restored through readExternal.
 */
private void initializeApplet () {
	if (bRestoredFromExternal)	// overrides applet parameters
		return;
	try {
		// Debug and URLEncode are switched on by the presence of the parameter, whatever its
		// value.
		setDebug((getParameter(PARAM_DEBUG) != null));
		setURL(getParameter(PARAM_URL));
		setOutputDataSetName(getParameter(PARAM_OUTPUTDATASET));
		setURLEncode((getParameter(PARAM_ENCODE_DATA) != null));
		setParameterString(getParameter(PARAM_INPUTPARAM));
		setTrigger(getParameter(PARAM_TRIGGER));
		setButtonLabel(getParameter(PARAM_SUBMITBUTTON));

		setCharacterEncoding(getParameter(PARAM_CHARACTERENCODING));
		String param;
		param = getParameter(PARAM_OUTPUTFORMAT);
		if (param != null)
		{
			// Any value other than "Browser" selects InfoBus output.
			if (param.equals(PARAM_OUTPUTFORMAT_BROWSER))
				setOutputFormat(OUTPUT_BROWSER);
			else
				setOutputFormat(OUTPUT_INFOBUS);
		}
		else
			setOutputFormat(OUTPUT_INFOBUS);

		String sUI;
		sUI = getParameter(PARAM_USERINTERFACE);
		if (sUI != null)
		{
			// Any value other than "Button" or "None" selects the full interface.
			if (sUI.equals("Button"))
				setUserInterface (USERINTERFACE_BUTTON);
			else if (sUI.equals("None"))
				setUserInterface (USERINTERFACE_NONE);
			else
				setUserInterface (USERINTERFACE_FULL);
		}
		else
			setUserInterface (USERINTERFACE_FULL);
	}
	catch (NullPointerException e) {
		// applet parameters not available
		return;
	}
}

/**
 * Reads in applet configuration info from applet parameters, if there are any.
 * Applet parameters can be used to configure an input item.
 */
private void readInputDataItems ()
{
	// Input items are numbered from 1, as InputName1, InputName2 and so on. Reading stops at the
	// first missing name or type, or at an invalid type or value.
	int i = 1;
	String name = null;
	do {
		// InputName<x> = <name of this item>
		// InputType<x> = Immediate | DataSet | Field
		// InputValue<x> = <hardcoded string>
		name = getParameter(PARAM_INPUTNAME + i);
		if (name != null)
		{
			String value = getParameter(PARAM_INPUTVALUE + i);
			String type = getParameter(PARAM_INPUTTYPE + i);
			if (type != null)
			{
				if (type.equals(PARAM_INPUTTYPE_IMMEDIATE))
				{
					if (value != null)
						inputData.createImmediateItem(name, value);
					else
					{
						lotus.util.Debug.println("Gateway.initializeApplet: Invalid InputValue specified for immmediate mode, exiting");
						return;
					}
				}
				else if (type.equals(PARAM_INPUTTYPE_DATASET))
					inputData.createDataSetItem(name);
				else if (type.equals(PARAM_INPUTTYPE_FIELD))
					inputData.createFieldItem(name);
				else
				{
					lotus.util.Debug.println("Gateway.initializeApplet: No appropriate InputType specified, exiting");
					return;
				}
				i++;
			}
			else
				return;
		}
	} while (name != null);
}

/**
 * Adds User Interface controls to the applet screen.
 * The screen can contain buttons and text fields and a status area.
 * @see #updateStatus
 */

private void addControls() {
	if (uiType == USERINTERFACE_NONE)
		return;
	// If controls already exist because start ran again, they are reused and only relaid out.
	if (submitButton != null)
	{
		validate ();
		return;
	}
	// Button mode adds just the submit button under the default layout.
	if (uiType == USERINTERFACE_BUTTON)
	{
		submitButton = new java.awt.Button(submitButtonText);
		submitButton.addActionListener(this);
		add(submitButton);
		validate ();
		return;
	}

	java.awt.GridBagLayout gridbag = new java.awt.GridBagLayout();
	java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();

	setLayout(gridbag);

	c.gridwidth = 1;
	c.fill = java.awt.GridBagConstraints.BOTH;
	c.weightx = 0.0;
	c.weighty = 1.0;
	c.gridheight = 1;
	c.insets = new java.awt.Insets(DEFAULT_INSET, DEFAULT_INSET,
									DEFAULT_INSET, DEFAULT_INSET);
	java.awt.Label urlLabel = new java.awt.Label("URL:");
	gridbag.setConstraints(urlLabel, c);
    add(urlLabel);

	// REMAINDER ends the row, so the URL label and box share the first row.
	c.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	urlBox = new java.awt.TextField(serverURL == null ? "" : serverURL);
	gridbag.setConstraints(urlBox, c);
	add(urlBox);

    c.gridwidth = 1;
	c.weightx = 0.0;
	submitButton = new java.awt.Button(submitButtonText);
	gridbag.setConstraints(submitButton, c);
	add(submitButton);
	submitButton.addActionListener(this);

	cancelButton = new java.awt.Button("Cancel");
	gridbag.setConstraints(cancelButton, c);
	add(cancelButton);
	cancelButton.addActionListener(this);

	clearButton = new java.awt.Button("Clear");
	// RELATIVE makes the clear button the second-to-last cell; the empty label then fills the rest
	// of the row.
	c.gridwidth = java.awt.GridBagConstraints.RELATIVE;
	gridbag.setConstraints(clearButton, c);
	add(clearButton);
	clearButton.addActionListener(this);

	c.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	java.awt.Label jb = new java.awt.Label("");
	gridbag.setConstraints(jb, c);
	add(jb);

	// The status area takes a full row of its own.
	c.gridwidth = java.awt.GridBagConstraints.REMAINDER;
	statusArea = new java.awt.TextArea();
	gridbag.setConstraints(statusArea, c);
	add(statusArea);

	validate();
}

/**
 * Invoked by system to start applet.
 * Creates the layout of the applet if it is being shown.
 *
 */
public void start() {
	if (!bInitCalled)
		init();
	addControls();
	updateStatus((bAllDataAvailable ? "Info: Ready to send (start)." : "Info: Waiting for data items."));
	// With no user interface and browser output, the flag is cleared so that the items are fetched
	// again just before the post they are needed for.
	if (bAllDataAvailable && uiType == USERINTERFACE_NONE && outputFormat == OUTPUT_BROWSER)
		bAllDataAvailable = false; 			// Fetch all the watch items again
											// at the time we know we really need them
	useInfoBus (null);
}

/**
 * Stops the applet.
 * Invoked by system to stop applet.
 */
public void stop() {
	// This skips leaving the bus when stop runs on the posting thread itself.
	if (Thread.currentThread() != postThread)
	{
			try
			{
				m_IBHolder.leaveInfoBus();
			} catch (java.beans.PropertyVetoException pve) {
			} catch (javax.infobus.InfoBusMembershipException ibme) { }
		inputData.stopListening ();
		outputData.term();
	}
}


/**
 * Does an event action specific to the add notify.  It validates all the UI controls.
 */
public void addNotify() {
	super.addNotify();
	validate();
}

/**
 * Checks for a button that was pressed. Does the action specific to the button pushed.
 * <br>
 *  <ul>
 * <li>For send button, starts a post if all data items are available.</li>
 * <li>For cancel button, cancels the running post.</li>
 * <li>For clear button, clears the status area.</li>
 * </ul>
 * @param event    event that specifies the button that was pushed.
 * @see #postData
 * @see #cancelPost
 */
public void actionPerformed(java.awt.event.ActionEvent event) {
	Object button = event.getSource();

	if (button == submitButton) {
		if (bAllDataAvailable)
		{
			if (urlBox != null)
				serverURL = urlBox.getText();
			submitData ();
		}
	}
	else if (button == cancelButton) {
		if (postThread != null)
		cancelPost();
	}
	else if (button == clearButton) {
		statusArea.setText("");
	}
}


/**
 * Displays status to the Status Area of the <I>UI</I>, and to the debug output in debug mode.
 * @param status    the appropriate status
 */
private void updateStatus(String status) {
 if (statusArea != null)
		statusArea.appendText(status + "\n");
 if (getDebug())
		lotus.util.Debug.println(status);
}

/**
 * Checks to see if it is OK to send automatically.
 * <BR><I>Returns: </I><tt>false</tt> if a submit button is present; otherwise
 * the trigger flag if a trigger is set, or whether all data items have been found.
 */
private boolean okToSend() {
	updateStatus((bAllDataAvailable ? "Info: Ready to send (okToSend)." : "Info: Waiting for data items."));
	// A submit button means posting is manual, so automatic sends are never made. Otherwise a
	// trigger, if set, decides; without one, having all items decides.
	if (submitButton != null)
		return false;
	else if (getTrigger() != null)
		return bTrigger;
	else
		return bAllDataAvailable;
}

/**
 * Starts the posting thread unless one is already running.
 */
private void submitData() {
	if (!bInitCalled)
	{
		System.err.println("submitData: init not called");
		return;
	}
	// Only one post runs at a time; a request made while a post is running is dropped.
	if (postThread != null)
		return;
	updateStatus("Info: starting thread for posting...");
	postThread = new Thread(this);	// expects run to be defined
	postThread.start();
}

/**
 * Determines whether the content returned by the server is text
 * (text/html or text/plain) or other data type.
 * @param Type          Type of content
 */
private boolean checkContentType(String Type) {
	updateStatus ("Info: Content type=" + Type);
	updateStatus ("Info: Content length=" + cgiUrl.getContentLength());
	int semi = Type.indexOf(';');
	String baseType = (semi >= 0 ? Type.substring(0, semi) : Type).trim();
	if (baseType.equals("text/html") || baseType.equals("text/plain"))
		return true;
	else
		return false;
}

/**
 * Posts the input data to the server URL and reads the response.
 * Exceptions are caught and logged. Threads waiting in submit() are notified.
 * @see #postData
 */

private synchronized void doPost() {
	// When the URL is missing, waiters are still notified so that submit() does not block.
	if (serverURL == null || serverURL.equalsIgnoreCase(""))
	{
		updateStatus("Error: No URL specified");
		submitStatus = false;
		this.notifyAll();
		return;
	}
	returnCache = null;
	try {
		updateStatus("Info: characterEncoding= " + getCharacterEncoding());
		System.err.println("Asserting privileges...");
		// Network permission is asserted only for the length of the post and is revoked in the
		// finally block.
		com.ms.security.PolicyEngine.assertPermission(com.ms.security.PermissionID.NETIO);
		netscape.security.PrivilegeManager.enablePrivilege("UniversalConnect");
		cgiUrl = new CgiURL(this, serverURL, bURLEncodeData, getCharacterEncoding());
		if (cgiUrl.initialize() != true) {
			updateStatus("Error: Cannot initialize CGI connection; exiting");
			// This return still runs the finally block, so waiters are woken and submitStatus
			// keeps its previous value.
			return;
		}
		// submitStatus is true only if both the write and the read succeed.
		if (postData())
			submitStatus = readResponse();
		else submitStatus = false;
	}
	catch (Exception e) {
		System.err.println("Gateway.doPost caught exception: " + e + "; " + e.getMessage());
	}
	finally {
		System.err.println("Disabling privileges...");
		netscape.security.PrivilegeManager.disablePrivilege("UniversalConnect");
		com.ms.security.PolicyEngine.denyPermission(com.ms.security.PermissionID.NETIO);
		this.notifyAll();
	}
}

/**
 * Posts the content of the input data items to the server specified by URL.
 * <BR><I>Returns: </I><tt>true</tt>  -if output to server succeeds
 *<p><tt>false</tt>  -if output to the server fails
 */
private boolean postData() {
	boolean bRet = true;

	updateStatus("Info: Connecting to server...");
	// The trigger is used up by each post; another trigger item is needed before the next
	// automatic send.
	bTrigger = false;
	try {
		cgiUrl.initOutput();
	} catch (java.lang.SecurityException e) {
		updateStatus("Error: SecurityException in Gateway.initOutput: " + e);
		return false;
	} catch (java.io.IOException e) {
		updateStatus("Error: IOException in Gateway.initOutput: " + e);
		return false;
	}
	String OutputString = inputData.content();
	// The whole content string is encoded as one value, separators included.
	if (bURLEncodeData)
		OutputString = java.net.URLEncoder.encode(OutputString);
	try {
		updateStatus("Info: Writing to server =>>>" + OutputString + "<<<");
		// The output stream is closed after the write, and only then is the response read.
		cgiUrl.getOutputStream().write(OutputString, 0, OutputString.length());
		cgiUrl.closeOutput ();
	} catch (java.io.IOException e) {
		updateStatus("Error: IOException writing to output stream: " + e);
		bRet = false;
	}
	return bRet;
}

/**
 * Reads the server's response. Text responses are written to the InfoBus or the
 * browser according to the output format; other content is written to the InfoBus as an object.
 * <BR><I>Returns: </I><tt>true</tt>  -if content was returned by the connection.<br>
 * <tt>false</tt> - otherwise.
 */
private boolean readResponse() {
	// The result reports whether content came back, not whether it was text or which output path
	// was used.
	boolean bRet = true;			// socket connection was made

	updateStatus("Info: Reading from server...");

	Object NonHTML = null;
	try {
		NonHTML = cgiUrl.getContent ();
		updateStatus("Info: Connection content=" + NonHTML.toString());
	} catch (java.net.UnknownServiceException e) {
		updateStatus("Error: UnknownServiceException from Gateway.readResponse; connection.getContent() failed for class " + cgiUrl.getContentType() +
					";" + e);
	} catch (java.io.IOException e) {
		updateStatus("Error: IOException from Gateway.readResponse; connection.getContent() failed");
	}

	if (NonHTML != null) {
		String Type = cgiUrl.getContentType();
		// Only text/html and text/plain are read as text lines. Any other content type goes to the
		// InfoBus as the raw object.
		if (checkContentType(Type)) {
			updateStatus("Info: Output format=" + ((outputFormat == OUTPUT_INFOBUS)? "Infobus" : "Browser"));
			java.io.BufferedReader stream = null;
			String encoding = cgiUrl.getContentEncoding();
			if (encoding != null)
			{
				updateStatus("Info: Output encoding=" + encoding);
				try
				{
					// If the server names an encoding the runtime does not support, the platform
					// default is used instead.
					stream = new java.io.BufferedReader(
                        new java.io.InputStreamReader((java.io.InputStream)NonHTML, encoding));
				} catch (java.io.UnsupportedEncodingException e) {
				// fall back to the default encoding
					stream = new java.io.BufferedReader(
							new java.io.InputStreamReader(((java.io.InputStream)NonHTML)));
				}
			}
			else
			{
				stream = new java.io.BufferedReader(
						new java.io.InputStreamReader(((java.io.InputStream)NonHTML)));
			}
			switch (outputFormat)
			{
			case OUTPUT_INFOBUS:
				stringizeData (stream);
				break;
			case OUTPUT_BROWSER:
				printData (stream);
				break;
			}
		}
		else
			objectData (NonHTML);
		updateStatus((bAllDataAvailable ? "Info: Ready to send (readResponse)" : "Info: Done"));
		return bRet;
	}
	else
		updateStatus("Error: No content returned from connection.");

	return false;

}

/**
 * Stops post thread and updates status field.
 * This will keep current thread from executing.
 * @see #actionPerformed
 */
public void cancelPost()	{
	if (postThread != null) {
	 	postThread.stop();
		postThread = null;
		updateStatus("Info: Cancelled.");
	}
}

/**
 * Writes an object to the Infobus under the output data set name.
 * <BR>
 * @param data   data to be written to the Infobus for a data item.
 */
private void objectData (Object data) {
	updateStatus("Info: Writing Object to Infobus, dataset=" + outputDataSetName + " Value=" + data.toString());
	outputData.writeObject(outputDataSetName, data);
	returnCache = data;
}

/**
 * Writes string data to Infobus from a stream. The lines are joined and
 * written to the InfoBus under the output data set name.
 * @param stream   data source.
 */
private void stringizeData (java.io.BufferedReader stream)
{
	updateStatus("Info: Writing string to Infobus, stream=" + stream.toString() + "dataset=" + outputDataSetName);
	String s = "";
	try {
		String t = null;
		// Lines are joined with no separator, so "a\nb" becomes "ab".
		while ((t = stream.readLine()) != null)
		{
			s += t;
		}
	} catch (java.io.IOException e) {
		updateStatus("Error: IOException reading line from input stream; "+e);
	}
	updateStatus("Info: Writing string=>>>" + s + "<<<");
	outputData.writeObject(outputDataSetName, s);
	returnCache = s;
}

/**
 * Writes string data from a stream to the browser by showing it as a
 * javascript: URL through the applet context.
 * @param stream   data source.
 */
private void printData(java.io.BufferedReader stream) {
	updateStatus("Info: Writing string to browser, stream=" + stream.toString());
	String s = "";
	try {
		String t = "";
		// Lines are joined with no separator, as in stringizeData.
		while ((t = stream.readLine())  != null)
		{
			s += t;
		}
		// The text is shown as a single-quoted string literal in a javascript: URL. The escaping
		// above keeps it inside that literal.
		String js = "javascript:" + "'" + escapeScriptString(s) + "'";
		updateStatus("Info: Writing string=>>>" + js + "<<<");
		getAppletContext().showDocument(new java.net.URL(js));
		returnCache = js;
	} catch (java.net.MalformedURLException e) {
		// If the client rejects the javascript: URL, the same text goes to the InfoBus as an
		// object instead.
		updateStatus("Warning: Client does not support Javascript protocol (MalformedURLException). Output sent to Infobus");
		objectData (s);
	} catch (java.io.IOException e) {
		updateStatus("Error: IOException writing data to browser; "+e);
	}
}

/**
 * Escapes text for use inside a single-quoted javascript: URL string literal.
 * @param s   text to escape.
 */
private static String escapeScriptString(String s) {
	StringBuffer b = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
		char c = s.charAt(i);
		if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '#'
				|| c == '\u2028' || c == '\u2029') {
			String hex = Integer.toHexString(c);
			b.append("\\u");
			// Pads the hex digits to four, so 0x9 becomes "0009".
			for (int j = hex.length(); j < 4; j++)
				b.append('0');
			b.append(hex);
		}
		else
			b.append(c);
	}
	return b.toString();
}

/**
 * Called when a trigger item has been found on the InfoBus. Sets the trigger flag if
 * all data items have been found, and calls the submit data routine if it is OK to send.
 * @see #watchItemsAvailable
 */
public void triggerFound() {
	updateStatus("Info: Trigger item found.");
	// A trigger counts only once all items are available; an earlier trigger is ignored.
	if (bAllDataAvailable)
		bTrigger = true;
	if (okToSend())
		submitData();
}

/**
 * Called when a watch item has been found on the InfoBus.
 * @param name    name of data item on InfoBus.
 */
public void watchItemAvailable(String name) {
	updateStatus("Info: Data item found: "+name);
}

/**
 * Called when all watch items have been found on the InfoBus.
 * Calls the submit data routine if it is OK to send.
 * @see #okToSend
 */
public void watchItemsAvailable() {
	updateStatus("Info: All data items have been found.");
	bAllDataAvailable = true;
	if (okToSend())
		submitData();
}

/**
 * Called when a watch item has changed on the InfoBus.
 * @param name    name of data item on InfoBus.
 * @see #watchItemAvailable
 */
public void watchItemChanged(String name) {
	updateStatus("Info: Data item changed: "+name);
	if (okToSend())
		submitData();
}

/**
 * Access server URL to request.
 * <BR><I>Returns: </I><tt>Basic Data: String</tt>  -Server URL to access.
 */
public String getURL() {
	return serverURL;
}

/**
 * Sets the server URL to request.
 * Re-sets the URL in the textbox of the applet to the new one. Cancels current post.
 * @param URL    New server to access.
 */
public void setURL(String URL)	{
	// A null URL is stored as "". Changing the URL cancels any running post.
	if (URL == null) URL = "";
	cancelPost();
	serverURL = URL;
	if (urlBox != null)
		urlBox.setText (serverURL);
}

/** Name of the InfoBus the gateway was asked to join. */

private String getInfoBusName()	{
	return infoBusName;
}

private void setInfoBusName(String value) {
	if (value == null)
		value = "";
	infoBusName = value;
}


/**
 * Returns the debug flag. true: debug flag is set,
 * false debug flag not set.
 */
public boolean getDebug()	{
	return bDebugMode;
}

/**
 * Sets the debug flag; in debug mode status messages are also written to the Java console.
 * <br>
 * @param value   new debug flag.
 */
public void setDebug(boolean value) {
	lotus.util.Debug.setWriteToJavaConsole(value);
	bDebugMode = value;
}

/**
 * Returns the user interface type:
 * USERINTERFACE_FULL, USERINTERFACE_BUTTON or USERINTERFACE_NONE.
 */
public int getUserInterface()	{
	return uiType;
}

/**
 * Determines which type of user interface is selected.  The user interface items are inserted
 * on the panel as determined by the type selected:<br><br>
 *  <ul>
 * <li>USERINTERFACE_FULL - The TextBox, three buttons, and the Status Area are inserted on panel.</li>
 * <li>USERINTERFACE_NONE - No controls are inserted on the panel.</li>
 * <li>USERINTERFACE_BUTTON - Only the submit button is inserted on the panel.</li>
 * </ul>
 * Invalid values select USERINTERFACE_NONE.
 *
 * @param uiType user interface type.
 */
public void setUserInterface(int uiType) {
	// Values outside 1 to 3 select USERINTERFACE_NONE.
	if (uiType < USERINTERFACE_FULL || uiType > USERINTERFACE_NONE)
		uiType = USERINTERFACE_NONE;
	this.uiType = uiType;
}

/**
 * Gets current Post button label.
 * <br>
 * <I>Returns: </I><tt>String</tt>  -a label of the POST button,
 * or an empty string if there is no button.
 */
public String getButtonLabel() {
	return (submitButton != null ? submitButton.getLabel() : "");
}

/**
 * Sets the Post button label.
 * <br>
 * Ignored when no user interface is shown.
 * @param label sets the label of the POST button	.
 */
public void setButtonLabel(String label)	{
	if (getUserInterface() != USERINTERFACE_NONE)
	{
		submitButtonText = (label == null ? SUBMIT_BUTTON_DEFAULT : label);
		if (submitButton != null)
			submitButton.setLabel(label);
	}
}

/**
 * Returns the output format:
 * OUTPUT_INFOBUS - Data is written to the Infobus.
 * OUTPUT_BROWSER - Data is written to the Browser.
 */
public int getOutputFormat() {
	return outputFormat;
}

/**
 * Sets the output format type:
 * <ul>
 * <li>OUTPUT_INFOBUS - Data is written to the Infobus.</li>
 * <li>OUTPUT_BROWSER - Data is written to the Browser.</li>
 * </ul>
 * Invalid values select OUTPUT_INFOBUS.
 * @param format     flag for output format type.
 */
public void setOutputFormat(int format)	{
	// Unknown values select OUTPUT_INFOBUS.
	if (format != OUTPUT_INFOBUS && format != OUTPUT_BROWSER)
		outputFormat = OUTPUT_INFOBUS;
	else
		outputFormat = format;
}

/**
 * Sets the output data set name; null selects the default name.
 * @param name    output data set name.
 */
public void setOutputDataSetName(String name) {
	// A null name selects "GatewayOutput".
	outputDataSetName = (name == null ? OUTPUT_DATASET_NAME_DEFAULT : name);
}

/**
 * Gets the output data set name.
 * Returns the output data set name.
 */
public String getOutputDataSetName() {
	return outputDataSetName;
}

/**
 * Gets the input URLEncoder encoding flag.
 * If true - data output to server will be encoded using URLEncoder
 */
public boolean getURLEncode() {
	return bURLEncodeData;
}

/**
 * Sets the input URLEncoder encoding flag.
 * If true, data output to the server will be encoded using URLEncoder.
 * @param bURLEncode must be true or false
 */
public void setURLEncode(boolean bURLEncode) {
	bURLEncodeData = bURLEncode;
}

/**
 * Gets the character encoding used for the connection to the server.
 */
public String getCharacterEncoding()
{
	return characterEncoding;
}

/**
 * Sets the character encoding used for the connection to the server; null is stored as an empty string.
 */
public void setCharacterEncoding(String encoding)
{
	if (encoding == null) encoding = "";
	characterEncoding = encoding;
}

/**
 * Gets the input trigger data item name.
 * Returns the input trigger data item name.
 */
public String getTrigger() {
	return inputData.getTrigger ();
}

/**
 * Sets the input trigger data item name.
 * @param name    input trigger data item name.
 */
public void setTrigger(String name) {
	// A null trigger is stored as "".
	if (name == null) name = "";
	inputData.setTrigger (name);
}

/**
 * Gets the input parameter string that contains the input
 * data items to use in the gateway.
 * Returns the input parameter string.
 */
public String getParameterString() {
	return inputData.getParameterString ();
}

/**
 * Sets the input parameter string that contains the input
 * data items to use in the gateway. Clears the current input
 * and extracts InputDataItems from this string.
 * @param parameters     Parameter list of input data items.
 */

public void setParameterString(String parameters)	{
	// A null string is treated as "". Input and flags are cleared before the new string is parsed.
	if (parameters == null) parameters = "";
	clearInput ();
	inputData.setParameterString (parameters);
}

/**
 * Creates an immediate item for the gateway based on a name and value.
 * @param name    immediate data item name.
 * @param value   immediate data item value.
 */

public void createImmediateInput(String name, String value)	{
	inputData.createImmediateItem (name, value);
}

/**
 * Creates an DataSetItem for the gateway based on a name.
 * @param name    DataSetItem name.
 */

public void createDataSetInput(String name)	{
	inputData.createDataSetItem(name);
}

/**
 * Creates a FieldItem for the gateway based on a name.
 * @param name    field data item name.
 */

public void createFieldInput(String name)	{
	inputData.createFieldItem(name);
}

/**
 * Joins the InfoBus specified by a name and attaches the
 * InputData and the OutputData objects to it.
 * @param ibName name of InfoBus. For access to default infobus, specify null as this parameter.
 */

public void useInfoBus(String ibName) {
	try
	{
		if (ibName == null)
			m_IBHolder.joinInfoBus(this);
		else
			m_IBHolder.joinInfoBus(ibName);
		// A null name is stored as "" by setInfoBusName.
		setInfoBusName(ibName);
		inputData.startListening(m_IBHolder);
		outputData.init(m_IBHolder);
	} catch (Exception e) {
		System.err.println("Exception caught in useInfoBus: " + e + ";" +e.getMessage());
	}
}

/**
 * Tells whether all input data items have been fetched.
 * <BR><I>Returns: </I><tt>true</tt>  -if all the data items are ready to be sent.
 * <p><tt>false</tt>  -if not all data items are ready to be sent.
 */

public boolean isDataReady() {
	return inputData.allFetched ();
}

/**
 * Clears the input data items within the gateway and
 * re-sets the data-available and trigger flags to false.<br>
 * @see #setParameterString
 */

public void clearInput() {
	inputData.clear ();
	// Both flags drop so that nothing is sent until the items are found again.
	bAllDataAvailable = false;
	bTrigger = false;
}

/**
 *  Does a post and waits for it to finish, if all input data items have been fetched.
 * <BR><I>Returns: </I><tt>true</tt>  -if the post was successful - the URL was accessed<br>
 *<tt>false</tt> if the post was unsuccessful - the URL was not accessed
 */

public synchronized boolean submit() {
	if (!bInitCalled)
		init();
	// The result stays false when not all items have been fetched, in which case no post is
	// started.
	submitStatus = false;
	// This checks the input directly instead of the bAllDataAvailable flag, so it also works with
	// no user interface.
	if (inputData.allFetched()) {
		updateStatus("Info: submit() OK to Send; submitting...");
		try {
			submitData();	// call doPost but go back immediately
			// submit holds this object's monitor, and doPost is synchronized on the same object.
			// The posting thread can therefore only run doPost once wait releases the monitor.
			// doPost calls notifyAll on every path, including the early return for a missing URL,
			// which ends this wait.
			this.wait();	// suspend until we notify from postThread
		} catch (InterruptedException e) {
			System.err.println("Gateway.submit() caught InterruptedException; submitStatus = " + submitStatus);
		}
	}
	return submitStatus;
}

/**
 *  Returns the object received from the server as a result of the last post,
 *  or null if there is none.
 * @see #readResponse
 */
public Object getPostResult() {
	return returnCache;
}

/**
 * Reads a string written by writeExternal as a length followed by its chars.
 * @param externIn    external input stream.
 */
private String readStringFromInput(final java.io.ObjectInput externIn) throws java.io.IOException
{
	// load up a string from flat array of chars contained in stream
    StringBuffer s = new StringBuffer ();
    // Reads the format that writeExternal produces: an int count followed by that many chars.
    // "abc" is stored as 3 and then three 2-byte chars, 10 bytes in all. A count of 0 or less
    // gives an empty string.
    s.setLength (0);
    int length = externIn.readInt ();
    if (length == 0) return "";
    while (length > 0)
    {
	    s.append (externIn.readChar());
	    length--;
    }
    return s.toString ();
}

public void setInfoBus (javax.infobus.InfoBus ib)
	throws java.beans.PropertyVetoException
{
	m_IBHolder.setInfoBus (ib);
}

public javax.infobus.InfoBus getInfoBus ()
{
	return m_IBHolder.getInfoBus ();
}

public void addInfoBusVetoableListener (java.beans.VetoableChangeListener l)
{
	m_IBHolder.addInfoBusVetoableListener (l);
}

public void removeInfoBusVetoableListener (java.beans.VetoableChangeListener l)
{
	m_IBHolder.removeInfoBusVetoableListener (l);
}

public void addInfoBusPropertyListener (java.beans.PropertyChangeListener l)
	{ m_IBHolder.addInfoBusPropertyListener (l);	}

public void removeInfoBusPropertyListener (java.beans.PropertyChangeListener l)
	{ m_IBHolder.removeInfoBusPropertyListener (l);	}

 // Moves the data producer and consumer from the old InfoBus to the new one.
 public void propertyChange(java.beans.PropertyChangeEvent ev) {
	 if (!ev.getPropertyName().equals("InfoBus"))
		 return;
	 Object old = ev.getOldValue();
	 Object newval = ev.getNewValue();
	 // If the bus has not changed, the producer and consumer registrations are left as they are.
	 if (old == newval) return;
	 // The producer and consumer move together: both are removed from the old bus and both are
	 // added to the new one.
	 if (old != null && old instanceof javax.infobus.InfoBus) {
		 ((javax.infobus.InfoBus)old).removeDataProducer(outputData);
		 ((javax.infobus.InfoBus)old).removeDataConsumer(inputData);
	 }

	 if (newval != null && newval instanceof javax.infobus.InfoBus) {
		 try {
			 ((javax.infobus.InfoBus)newval).addDataProducer(outputData);
			 ((javax.infobus.InfoBus)newval).addDataConsumer(inputData);
			 return;
		 } catch (javax.infobus.InfoBusMembershipException e) {
		 }
	  }
}

//  Externalization


public void readExternal(java.io.ObjectInput in)
			throws java.io.IOException
{
	try {
		// The reads must follow the exact order and types of the writes in writeExternal. Any
		// field added to one method has to go into the other at the same position.
		// Streams of version 0x00001000 end after the parameter string.
		int version = in.readInt ();
		java.awt.Rectangle bnds = getBounds ();
		// The bounds read from the stream replace the current bounds. They are applied only after
		// every other field has been read.
		bnds = (java.awt.Rectangle) in.readObject ();
		bDebugMode = in.readBoolean ();
		bURLEncodeData = in.readBoolean ();
		outputFormat = in.readInt ();
		uiType = in.readInt ();
		serverURL = readStringFromInput (in);
		infoBusName = readStringFromInput (in);
		outputDataSetName = readStringFromInput (in);
		submitButtonText = readStringFromInput (in);
		// This goes through the setter rather than the field because it also clears the input
		// items and resets the data-available and trigger flags.
		setParameterString(readStringFromInput (in));
		if (version >= versionNumber)
		{
			setCharacterEncoding(readStringFromInput (in));
			setTrigger(readStringFromInput (in));
		}
		// With this flag set, initializeApplet returns early, so applet parameters no longer
		// override the restored settings.
		bRestoredFromExternal = true;
		setBounds (bnds);
	} catch (ClassNotFoundException e) {
		throw new java.io.IOException ("Class not found" + e.toString());
	}

}

public void writeExternal(java.io.ObjectOutput out)
		   throws java.io.IOException
{
	// The version is written first; readExternal reads the encoding and trigger only from
	// streams of this version.
	out.writeInt(versionNumber);
	out.writeObject(getBounds ());
	out.writeBoolean(bDebugMode);
	out.writeBoolean(bURLEncodeData);
	out.writeInt(outputFormat);
	out.writeInt (uiType);
	// Each string is written as its length followed by its chars, matching readStringFromInput.
	// The setters store "" or a default for null, so these fields are not null when set through
	// them.
	out.writeInt(serverURL.length());
	out.writeChars(serverURL);
	out.writeInt(infoBusName.length());
	out.writeChars(infoBusName);
	out.writeInt(outputDataSetName.length());
	out.writeChars(outputDataSetName);
	out.writeInt(submitButtonText.length());
	out.writeChars(submitButtonText);
	out.writeInt(getParameterString().length());
	out.writeChars(getParameterString());
	out.writeInt(characterEncoding.length());
	out.writeChars(characterEncoding);
	// The trigger is null until one is set; it is written as "", which setTrigger ignores.
	String trigger = (getTrigger() == null ? "" : getTrigger());
	out.writeInt(trigger.length());
	out.writeChars(trigger);
}

}

package lotus.fc;

import com.pelrara.export.DesktopMessageService;
import com.pelrara.export.DesktopServicesException;
import com.pelrara.export.ManagedResourceStateChangeListener;
import com.pelrara.export.ManagedResourceStateChangeSupport;
import com.pelrara.export.ManagedResourceStateChangeVetoException;
import com.pelrara.export.MessageDialogActionEventListener;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.IllegalComponentStateException;
import java.awt.Image;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import lotus.util.Util;

/**
 * An instance of ProxyMessageService is used by a Program to charge
 * it User Interface using standard desktop services.
 */
public class ProxyMessageService
	implements ExtendedMessageService, ProxyServiceProvider
{

/**
 * Animates the status bar by showing a growing run of one repeated character, at lowest priority,
 * until interrupted.
 */
static class StatusMessageThread
	extends Thread
{

StatusMessageThread(ProxyMessageService cms)
{
  proxy = cms;
  setup();
}


StatusMessageThread(ProxyMessageService cms, ThreadGroup tgIn)
{
  super(tgIn, (Runnable) null);
  proxy = cms;
  setup();
}


private void
setup()
{
  setPriority(Thread.MIN_PRIORITY);
  // The thread starts as soon as it is built, so callers hold a running thread once construction
  // returns.
  start();
}


public void
run()
{
	try {
		int i;
		for (i = 0; i < m_animatedMessage.length; i++) {
			m_animatedMessage[i] = '\u0127';
		}

		m_index = 0;

		// m_index is never negative after the reset, so only an interrupt or an exception ends the
		// loop.
		while (m_index >= 0) {
			proxy.showStatusMessage(new String(m_animatedMessage, 0, m_index));

			m_index++;

			// Wraps at MAX_CHARS, so the text grows from 0 to 39 characters and starts again, one
			// step every 80 ms.
			if (m_index >= MAX_CHARS) m_index = 0;

			try {
				Thread.sleep(80); 
			} catch (InterruptedException ex) {
				break;
			}
		}

	} catch (Exception e) { 
		System.out.println("StatusMessageThread exception" + e);
		e.printStackTrace();
	}
}


  private ProxyMessageService proxy;

  private final int MAX_CHARS = 40;
  private char[]    m_animatedMessage = new char[MAX_CHARS];
  private int       m_index = -1;

}

/**
 * A message held for a task until showAllMessages runs for that task; a null message is stored as
 * null.
 */
class MessageStore {

	MessageStore(String taskID, String message) {
		m_taskID = taskID;
		if (message != null) {
			m_message = message;
		}
	}

	String getMessage() {
		return m_message;
	}

	String getTaskID() {
		return m_taskID;
	}

	private String m_message;
	private String m_taskID;
}

class DialogStore extends MessageStore {

	DialogStore(String taskID, boolean modal, String title, String message, int controls, Locale uiLocale, MessageDialogActionEventListener listener) {

		super(taskID, message);

		if (title != null) {
			m_title = title;
		}
		m_controls = controls;
		m_listener = listener;
		m_modal    = modal;
		m_uiLocale = uiLocale;
	}

	boolean isModal() {
		return m_modal;
	}

	String getTitle() {
		return m_title;
	}

	int getControls() {
		return m_controls;
	}

	MessageDialogActionEventListener getListener() {
		return m_listener;
	}
	Locale getUILocale() {
		return m_uiLocale;
	}

	private String m_title = "";
	private int m_controls;
	private MessageDialogActionEventListener m_listener;
	private boolean m_modal = false;
	private Locale m_uiLocale;
}

/**
 * FIFO queue of stored messages; it is not synchronized beyond what Vector itself gives.
 */
class MessageQueue {

	MessageQueue() {
		m_messages = new Vector();
	}

	void addMessage(MessageStore messageStore) {
		m_messages.addElement(messageStore);
	}

	boolean hasMoreMessages() {
		if (m_messages.size() == 0) {
			return false;
		}
		return true;
	}

	MessageStore getNextMessage() throws NoSuchElementException {
		try {
			MessageStore messageStore = (MessageStore)m_messages.elementAt(0);
			m_messages.removeElementAt(0);
			return messageStore;
		} catch (IndexOutOfBoundsException ex) {
			throw new NoSuchElementException();
		}
	}

	private Vector m_messages;
}

/**
 * Provide services to the specified applet.
 * @param	applet the applet to receieve the service
 * @param	services a reference to the ServicesAdaptor
 */
public void setProxyInfo(Applet applet, ServicesAdaptor services)
{
	m_applet = applet;
	m_services = services;
	if (m_applet != null) {
		m_appletContext = m_applet.getAppletContext();
	} else {
		m_appletContext = null;
	}

	try {
		// Without a desktop service, the calls below fall back to the applet context or the
		// applet's frame.
		m_desktopService = (DesktopMessageService)m_services.requestDesktopService(m_services.getTaskID(m_applet), getServiceName());
	} catch (DesktopServicesException ex) {
	}
}


/**
 * Show a message in the desktop status bar area.
 * @param	message the message to display
 */
public void showStatusMessage(String message)
{
	try {
		if (m_desktopService != null) {
			m_desktopService.showStatusMessage(message);
			return;
		}
		if (m_appletContext != null) {
			// The text is recorded so clearStatusMessage can show it again after progress output
			// has overwritten it.
			synchronized (m_statusBarInfo) {
				m_statusBarInfo.m_message = message;
				m_appletContext.showStatus(message);
			}
		}
	} catch (Throwable thr) {
		// If this service isn't responding correctly, just keep going.  The status is an FYI.
		thr.printStackTrace();
		return;
	}
}

private void
clearStatusMessage()
{
	synchronized (m_statusBarInfo) {
		try {
			if (m_desktopService != null) {
				m_desktopService.showStatusMessage(m_statusBarInfo.m_message);
			} else if (m_appletContext != null) {
				m_appletContext.showStatus(m_statusBarInfo.m_message);
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
			return;
		}
	}
}

/**
 * Show this content in a modal dialog.
 * @param	title the dialog title
 * @param	message the message string
 * @param	controls an int mask describing which controls to display
 * @param	uiLocale the user interface locale to use in control labels
 * @param	listener the listener for all control events
 */
public void showModalDialogMessage(String title, String message, int controls, Locale uiLocale, MessageDialogActionEventListener listener)
{
	LFCDialog msgDialog = new LFCDialog(getTaskID(), m_applet, Util.getFrame(m_applet), title, message, controls, uiLocale, listener, true);

	// The peer must exist before the preferred size is correct for centering.
	msgDialog.addNotify();
	Dimension dlgSize = msgDialog.getPreferredSize();
	int x,y;
	try {
		Point loc = m_applet.getLocationOnScreen();
		Dimension size = m_applet.getSize();
		x = loc.x + (size.width-dlgSize.width)/2;
		y = loc.y + (size.height-dlgSize.height)/2;
	} catch (IllegalComponentStateException ex) {
		Dimension size = m_applet.getToolkit().getScreenSize();
		x = (size.width-dlgSize.width)/2;
		y = (size.height-dlgSize.height)/2;
	}
	msgDialog.reshape(x, y, dlgSize.width, dlgSize.height);
	msgDialog.show();
}


/**
 * Show this content in a modeless dialog.
 * @param	title the dialog title
 * @param	message the message string
 * @param	controls an int mask describing which controls to display
 * @param	uiLocale the user interface locale to use in control labels
 * @param	listener the listener for all control events
 */
public void showModelessDialogMessage(String title, String message, int controls, Locale uiLocale, MessageDialogActionEventListener listener)
{

	LFCDialog msgDialog = new LFCDialog(getTaskID(), m_applet, Util.getFrame(m_applet), title, message, controls, uiLocale, listener, false);
	m_modelessMonitor.addLFCDialog(msgDialog);
	msgDialog.show();

}


/**
 * Set the icon associated with a task ID.
 * @param	taskID the task id
 * @param	icon the image to display
 * @return	the previous image
 */
public Image setTaskIcon(String taskID, Image icon) {

	Image previousIcon = null;

	if (m_desktopService != null) {

		previousIcon = m_desktopService.setTaskIcon(taskID, icon);

	} else {

		Applet applet = m_services.findAppletFromTaskID(taskID);

		if (applet != null) {
			Frame frame = Util.getFrame(applet);

			if (frame != null) {
				previousIcon = frame.getIconImage();
				frame.setIconImage(icon);
			}
		}
	}

	return previousIcon;
}

/**
 * Show the status indicator associated with a task ID.
 * @param	taskID the task id
 * @param	statusIndicator an int describing the desired status
 */
public void setStatusIndicator(String taskID, int statusIndicator) {

	if (m_desktopService != null) {

		m_desktopService.setStatusIndicator(taskID, statusIndicator);

	} else {

		// Status 1 and 2 share one key; any value other than 1 to 3 uses "d". A missing resource
		// shows "Unknown".
		String key = "d";

		switch (statusIndicator) {
			case 1:		key = "b"; break;
			case 2:		key = "b"; break;
			case 3:		key = "c"; break;
		}

		String str = getString(key, "Unknown");
		showStatusMessage(str);
	}

	return;
}

private ResourceBundle getResourceBundle() throws MissingResourceException {

	Locale locale = Locale.getDefault();

	String bundleName = "lotus.fc.res.ProxyMessageServiceResources";

	ResourceBundle bundle = null;

	// Falls back to the English bundle before giving up.
	try {
		bundle = ResourceBundle.getBundle(bundleName, locale);
	} catch (MissingResourceException ex) {
		try {
			bundle = ResourceBundle.getBundle(bundleName, Locale.ENGLISH);
		} catch (MissingResourceException ex2) {
			throw new MissingResourceException("Could not load any resource bundles.", "lotus.fc.ProxyMessageService", "");
		}
	}

	return bundle;
}

private String getString(String key, String defaultValue) {

	String localeString = null;

	try {
		ResourceBundle bundle = getResourceBundle();
		localeString = bundle.getString(key);
	} catch (MissingResourceException ex) {
		localeString = defaultValue;
	}

	return localeString;
}

/**
 * Set the contents of the specified taskID.
 * @param	taskID the taskID
 * @param	url the URL location
 */	
public void setTaskContent(String taskID, URL url) {

	if (m_desktopService != null) {

		m_desktopService.setTaskContent(taskID, url);
	}

	return;
}

/**
 * Set the title of a task ID.
 * @param	taskID the task id
 * @param	title the title
 */
public void setTaskTitle(String taskID, String title) {

	if (m_desktopService != null) {

		m_desktopService.setTaskTitle(taskID, title);

	} else {
		Applet applet = m_services.findAppletFromTaskID(taskID);

		if (applet != null) {

			Frame frame = Util.getFrame(applet);

			if (frame != null) {
				frame.setTitle(title);
			}
		}
	}

	return;
}

/**
 * Return the TimeZone to use for actions within the current locale.
 * @return the TimeZone
 */	
public TimeZone getUserTimeZone() {

	TimeZone timeZone = null;

	if (m_desktopService != null) {

		timeZone = m_desktopService.getUserTimeZone();
	} else {
		timeZone = TimeZone.getDefault();
	}

	return timeZone;
}

/**
 * Return the Locale in which to format the userInterface.
 * @return the Locale
 */	
public Locale getUserInterfaceLocale() {

	Locale locale = null;

	if (m_desktopService != null) {

		locale = m_desktopService.getUserInterfaceLocale();
	} else {

		if (m_applet instanceof LFCApplet) {

			locale = ((LFCApplet)m_applet).getUILocale();
		} else {
			locale = Locale.getDefault();
			if (locale == null) {
				locale = Locale.ENGLISH;
			}
		}
	}

	return locale;
}

/** 
 * Return the Locale in which to base any content.
 * @return the Locale
 */	
public Locale getActiveLocale() {

	Locale locale = null;

	if (m_desktopService != null) {

		locale = m_desktopService.getActiveLocale();

	} else {

		if (m_applet instanceof LFCApplet) {

			locale = ((LFCApplet)m_applet).getActiveLocale();
		} else {
			locale = Locale.getDefault();

			if (locale == null) {
				locale = Locale.ENGLISH;
			}
		}
	}

	return locale;
}

/**
 * Return the character encoding to use for any text content.
 * @return the character encoding
 */
public String getCharacterEncoding() {

	String encoding = null;

	if (m_desktopService != null) {

		encoding = m_desktopService.getCharacterEncoding();

	} else {

		if (m_applet instanceof LFCApplet) {

			encoding = ((LFCApplet)m_applet).getCharacterEncoding();
		} else {

			// Asks a default reader for the platform's default encoding name.
			encoding = new InputStreamReader(new ByteArrayInputStream(new byte[1])).getEncoding();

			if (encoding == null) {
				encoding = "Default";
			}
		}
	}

	return encoding;
}

/**
 * Show help content in a manner specific to the desktop application.
 * @param	url a URL location of help content
 */
public void showHelp(URL url) {

	if (m_desktopService != null) {

		m_desktopService.showHelp(url);

	} else {
		if (m_appletContext != null) {

			m_appletContext.showDocument(url, "_blank");
		}
	}

	return;
}

/**
 * Return the root location for the help and learning content delivered with the 
 * client.
 * @param	uiLocale the UI locale to use in selecting the content
 * @return	a URL location of the help and learning content root
 */	
public java.net.URL getHelpRoot(Locale uiLocale) throws IOException {

	URL helpURL = null;

	if (m_desktopService != null) {

		helpURL = m_desktopService.getHelpRoot(uiLocale);
	}

	return helpURL;
}

/**
 * Show a progress indicator on the desktop.
 * @param	taskID id of the Lotus component requesting services.
 * @param	style int style of indicator requested.
 */
public void showProgressIndicator(String taskID, int style) {

	if (m_desktopService != null) {

		m_desktopService.showProgressIndicator(taskID, style);

	} else {

		synchronized (m_statusBarInfo) {

			// Switching from a different style first removes the old indicator, which also stops
			// any animation thread.
			if (m_statusBarInfo.m_progressStyle != -1) {
				if (style != m_statusBarInfo.m_progressStyle) {
					hideProgressIndicator(taskID);
				}
			}

			m_statusBarInfo.m_progressStyle  = style;

			// SLIDING_PROGRESS is the numeric style, ANIMATED_PROGRESS the animated one.
			if (style == SLIDING_PROGRESS) {
				updateProgressIndicator(taskID, 0);

			} else {
				if (style == ANIMATED_PROGRESS) {

					createAnimThread();
				}
			}
		}
	}
}

// The progress indicator is associated with the status bar and not with the applet.
// We therefore need some unchanging state.
private static StatusBarInfo m_statusBarInfo = new StatusBarInfo();

/**
 * Hide the progress indicator from the desktop.
 * @param	taskID id of the Lotus component requesting services.
 */
public void hideProgressIndicator(String taskID) {

	if (m_desktopService != null) {

		m_desktopService.hideProgressIndicator(taskID);

	} else {

		synchronized (m_statusBarInfo) {

			if (m_statusBarInfo.m_progressStyle == SLIDING_PROGRESS) {

				clearStatusMessage();

			} else {
				if (m_statusBarInfo.m_progressStyle == ANIMATED_PROGRESS) {

					killAnimThread();
					clearStatusMessage();
				}
			}

			// -1 means no indicator is active.
			m_statusBarInfo.m_progressStyle = -1;
		}
	}
}

private void killAnimThread() {

	// Locks m_statusBarInfo before m_animthreadlock, the same order as createAnimThread, to avoid
	// deadlock.
	synchronized (m_statusBarInfo) {

		synchronized (m_statusBarInfo.m_animthreadlock) {

			if (m_statusBarInfo.m_animThread != null) {

				// A managed thread is ended through the services adaptor; otherwise it is stopped
				// and joined here.
				if (m_services != null) {
					m_services.killManagedThread(m_statusBarInfo.m_animThread);
				} else {
					try {
						m_statusBarInfo.m_animThread.stop();
						m_statusBarInfo.m_animThread.join();
					} catch (Exception ex) {}
				}
			}

			m_statusBarInfo.m_animThread = null;

			clearStatusMessage();
		}
	}
}

private void createAnimThread() {

	// Any earlier animation thread is removed first, so at most one runs.
	killAnimThread();

	synchronized (m_statusBarInfo) {

		synchronized (m_statusBarInfo.m_animthreadlock) {

			if (m_applet != null && m_applet instanceof LFCApplet) {
				m_statusBarInfo.m_animThread = new StatusMessageThread(this, ((LFCApplet)m_applet).getAppletThreadGroup());
			} else {
				m_statusBarInfo.m_animThread = new StatusMessageThread(this);
			}

			if (m_services != null)	{
				m_services.addManagedThread(m_statusBarInfo.m_animThread);
			}
		}
	}
}

/**
 * Update the progress indicator on the desktop.
 * @param	taskID id of the Lotus component requesting services.
 * @param	percentComplete int specifying the percent of the task complete.
 */
public void updateProgressIndicator(String taskID, int percentComplete) {

	if (m_desktopService != null) {

		m_desktopService.updateProgressIndicator(taskID, percentComplete);

	} else {

		synchronized (m_statusBarInfo) {

			// Only the numeric style shows a percentage; other styles ignore updates.
			if (m_statusBarInfo.m_progressStyle == SLIDING_PROGRESS) {

				// Values are clamped to 0 to 100, so 150 shows as 100.
				if (percentComplete < 0) percentComplete = 0;
				else if (percentComplete > 100) percentComplete = 100;

				if (m_statusBarInfo.m_pctDone == null) {
					m_statusBarInfo.m_pctDone = getString("e", "% done");
				}

				showStatusMessage(Integer.toString(percentComplete) + " " + m_statusBarInfo.m_pctDone);
			}
		}
	}
}

public String getServiceName() {
	return "Lotus Desktop Message Manager";
}

private ManagedResourceStateChangeSupport m_mrscHandler = new ManagedResourceStateChangeSupport(this);

public void addManagedResourceStateChangeListener(
		ManagedResourceStateChangeListener l) {

	m_mrscHandler.addManagedResourceStateChangeListener(l);
}

public void removeManagedResourceStateChangeListener(
		ManagedResourceStateChangeListener l) {

	m_mrscHandler.removeManagedResourceStateChangeListener(l);
}

public void fireManagedResourceStateChange(int oldState, int pendingState)
		throws ManagedResourceStateChangeVetoException {

	m_mrscHandler.fireManagedResourceStateChange(getTaskID(), oldState, pendingState);
}

private String getTaskID() {

	return m_services.getTaskID(m_applet);
}

private ModelessLFCDialogMonitor m_modelessMonitor = new ModelessLFCDialogMonitor();

public void showAllMessages(String taskID) {

	m_modelessMonitor.showAllDialogs(taskID);

	MessageStore statusStore = null;
	MessageQueue otherTasks = new MessageQueue();

	// The whole queue is drained; messages for other tasks are kept and put back afterwards.
	while (m_messageQ.hasMoreMessages()) {

		MessageStore messageStore = m_messageQ.getNextMessage();

		if (messageStore.getTaskID().equals(taskID)) {

			if (messageStore instanceof DialogStore) {

				DialogStore dialogStore = (DialogStore)messageStore;

				if (dialogStore.isModal()) {

					showModalDialogMessage(dialogStore.getTitle(), dialogStore.getMessage(), dialogStore.getControls(), dialogStore.getUILocale(), dialogStore.getListener());

				} else {

					showModelessDialogMessage(dialogStore.getTitle(), dialogStore.getMessage(), dialogStore.getControls(), dialogStore.getUILocale(), dialogStore.getListener());
				}
			} else {
				// Just show latest status message.
				statusStore = messageStore;
			}
		} else {
			otherTasks.addMessage(messageStore);
		}
	}
	while (otherTasks.hasMoreMessages()) {
		m_messageQ.addMessage(otherTasks.getNextMessage());
	}
	// Only the last status message for the task is shown, since earlier ones would be overwritten
	// at once.
	if (statusStore != null) {
		showStatusMessage(statusStore.getMessage());
	}
}

public void hideAllMessages(String taskID) {

	// Hides the dialogs of this instance's own task, not of the taskID given.
	m_modelessMonitor.hideAllDialogs(getTaskID());
}

public void storeDialogMessage(String taskID, boolean modal, String title, String message, int controls, Locale uiLocale, MessageDialogActionEventListener listener) {
	MessageStore messageStore = new DialogStore(taskID, modal, title, message, controls, uiLocale, listener);
	m_messageQ.addMessage(messageStore);
}

public void storeMessage(String taskID, String message) {
	MessageStore messageStore = new MessageStore(taskID, message);
	m_messageQ.addMessage(messageStore);
}

private Applet m_applet;

private AppletContext m_appletContext;

private DesktopMessageService m_desktopService;

private ServicesAdaptor m_services;

private MessageQueue m_messageQ = new MessageQueue();

}

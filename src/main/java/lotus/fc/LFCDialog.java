package lotus.fc;

import com.pelrara.export.MessageDialogActionEvent;
import com.pelrara.export.MessageDialogActionEventListener;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import lotus.fc.ui.LotusCommandButtonWidget;
import lotus.util.Util;

import marimba.gui.PlayerPanel;
import marimba.gui.Presentation;
import marimba.gui.RichTextBoxWidget;
import marimba.gui.Widget;

/**
 * LFCDialog.
 */

class LFCDialog extends Dialog
{
	private String m_taskID;
	private PlayerPanel m_dialogPanel;
	
	/**
	 * Constructor.
	 * 
	 * @param taskID a unique identifier for the task.
	 * @param applet Applet using this instance of LFCDialog
	 * @param parentFrame Parent frame that owns the dialog
	 * @param title Title for the dialog
	 * @param message Message to display to the user in the body of the dialog
	 * @param messageType Type of message, selects the presentation used
	 * @param locale Current locale
	 * @param listener Listener object to notify of dialog actions
	 * @param modal Whether the dialog is modal
	 */
	public LFCDialog(
		String 									taskID,
		Applet 									applet,
		Frame 									parentFrame,
		String 									title,
		String 									message,
		int 									messageType,
		Locale 									locale,
		MessageDialogActionEventListener		listener,
		boolean									modal)
	{
		// The listener is registered before the panel is built; a null listener is still added and
		// would be called on notification.
		super(parentFrame, title, modal);

		m_taskID = taskID;
		this.addMessageDialogActionEventListener(listener);
		createDialogPanel(applet, message, messageType, locale);
		marimba.util.CloseBox.add(this);
	}

	public String getTaskID()
	{
		return m_taskID;
	}

	/**
	 * @return The preferred size of this Component.
	 */
	public Dimension preferredSize()
	{
		return super.preferredSize();
	}
	
	/**
	 * Gets the preferred size of this component.
	 *
	 * @return an instance of <code>Dimension</code> that represents
	 *   the preferred size of this component.
	 */
	public Dimension getPreferredSize()
	{
		return preferredSize();
	}	

	/**
	 * Creates panel within frame. 
	 * 
	 * @param applet Applet using this instance of LFCDialog
	 * @param message Message to display to the user in the body of the dialog
	 * @param messageType Type of message, selects the presentation used
	 */
	private void createDialogPanel(Applet applet, String message, int messageType, Locale locale)
	{
		Presentation presentation = null;
		ResourceBundle resources;
		
		// Retrieve the correct language resource bundle object
		resources = LFCApplet.getResourceBundle(
				"lotus.fc.LFCDialog", 
				locale
		);
		
		// The package path becomes a directory, e.g. "lotus.fc" gives "lotus/fc", appended to the
		// code base to locate this dialog's resources.
		String appletPack = Util.getPackageName("lotus.fc.LFCDialog");
		String packageName = appletPack.replace('.','/');
		// Create the resource base url to access resources for this applet.
		//
		String baseStr = LFCApplet.getResourceBaseURL(
			applet.getCodeBase().toExternalForm() +
			packageName + 
			"/", 
			this.getClass(), 
			resources
		);
				
		// Create the presentation to hold the entire panel.
		//
		String 
			panelBkGndImage = null, 
			buttonBkGndImage = null,
			buttonHighlightImage = null;
		
		// Pick the presentation resource key for the message type.
		switch (messageType)
		{
			// Message types 1 to 7 choose keys "b" to "h"; any other value, including 0, uses key
			// "a".
			case 1:
				panelBkGndImage 	= "b";
				break;
			case 2:
				panelBkGndImage 	= "c";
				break;
			case 3:
				panelBkGndImage 	= "d";
				break;
			case 4:
				panelBkGndImage 	= "e";
				break;
			case 5:
				panelBkGndImage 	= "f";
				break;
			case 6:
				panelBkGndImage 	= "g";
				break;
			case 7:
				panelBkGndImage 	= "h";
				break;
			default:
				panelBkGndImage 	= "a";
				break;
		}
		
		presentation = Presentation.getPresentation(
			LFCApplet.getResourceURL(resources, panelBkGndImage, baseStr)
		);

		PlayerPanel dialogPanel = new PlayerPanel();
		m_dialogPanel = dialogPanel;
		dialogPanel.setPresentation(presentation);
		// The background is set after the presentation is attached to the panel, and the button
		// colours are overridden after it, so they replace what the presentation file defines.
		presentation.setBackground(Color.lightGray);
		setButtonColors(presentation);
		
		// Initialize the dialog with the message text
		//
		if (message != null) {
			Widget 
				messageWidget;
			// The presentation must contain a widget named "dialogMessageBox" that is a
			// RichTextBoxWidget, otherwise this throws.
			messageWidget = presentation.findWidget("dialogMessageBox");
			((RichTextBoxWidget)messageWidget).setText(message);
		}
		setLayout(new BorderLayout());
		add("Center", dialogPanel);
	}
	
	/**
	 * Used to identify prefixes of objects (buttons) whose colors are to be modified
	 */
	private static String 
		m_buttonNames[] = {"dialogOkButton", "dialogCancelButton", "dialogYesButton", "dialogNoButton", "dialogSkipButton", "dialogAllButton", "dialogDiscardButton", "dialogSaveButton"} ;
	
	/**
	 * Sets fixed gray colors on the button widgets defined in the underlying presentation file.
	 * 
	 * @param presentation Presentation file containing widgets who's properties will be modified.
	 */
	private void setButtonColors(Presentation presentation)
	{
		// Buttons missing from the presentation are skipped, so one name list serves every message
		// type.
		for (int i = 0; i < m_buttonNames.length; ++i)
		{
			LotusCommandButtonWidget widget = (LotusCommandButtonWidget)presentation.findWidget(m_buttonNames[i]);
			if (widget != null)
			{
				widget.setBackground(
					Color.lightGray, // Default color
					Color.lightGray, // Active color
					Color.lightGray // Inactive color
				);
				widget.setForeground(
					Color.black, // Default color
					Color.lightGray, // Active color
					Color.black // Inactive color
				);
				widget.setTopLeftColor(
					Color.white, // Default color
					Color.white, // Active color
					Color.darkGray // Pressed color
				);
				widget.setBottomRightColor(
					Color.darkGray, // Default color
					Color.darkGray, // Active color
					Color.white // Pressed color
				);
			}
		}
	}
	
	public boolean handleEvent(Event event)
	{
		// Map each button to its dialog action identifier.
		if (event.id == Event.ACTION_EVENT && event.target instanceof Widget)
		{
			String objectName = ((Widget)event.target).getName();
			// The dialog is hidden before listeners run so a listener that opens another dialog
			// does not have this one on top.
			this.setVisible(false);
			if ("dialogOkButton".equals(objectName))
			{
 				notifyMessageDialogActionEventListener(MessageDialogActionEvent.EVENTID_OK);
			}
			else if ("dialogCancelButton".equals(objectName))
			{
 				notifyMessageDialogActionEventListener(MessageDialogActionEvent.EVENTID_CANCEL);
			}
			else if ("dialogYesButton".equals(objectName))
			{
 				notifyMessageDialogActionEventListener(MessageDialogActionEvent.EVENTID_YES);
			}
			else if ("dialogNoButton".equals(objectName))
			{
 				notifyMessageDialogActionEventListener(MessageDialogActionEvent.EVENTID_NO);
			}
			else if ("dialogSkipButton".equals(objectName))
			{
 				// Action IDs do not follow the list order: Skip is 7, All 5, Discard 8, Save 6;
 				// closing the window sends 0.
 				notifyMessageDialogActionEventListener(MessageDialogActionEvent.EVENTID_SKIP);
			}
			else if ("dialogAllButton".equals(objectName))
			{
 				notifyMessageDialogActionEventListener(MessageDialogActionEvent.EVENTID_ALL);
			}
			else if ("dialogDiscardButton".equals(objectName))
			{
 				notifyMessageDialogActionEventListener(MessageDialogActionEvent.EVENTID_DISCARD);
			}
			else if ("dialogSaveButton".equals(objectName))
			{
 				notifyMessageDialogActionEventListener(MessageDialogActionEvent.EVENTID_SAVE);
			}
			// Disposing drops all listeners, so each dialog notifies its listeners at most once
			// per button press.
			this.dispose();
		}
		else if (event.id == Event.WINDOW_DESTROY )
		{
			this.setVisible(false);
			notifyMessageDialogActionEventListener(MessageDialogActionEvent.EVENTID_NONE);
			this.dispose();
		}
		return super.handleEvent(event);
	}
	
	public void dispose()
	{
		super.dispose();
		// Removal runs from the end so indexes of elements still to visit are not shifted.
		for (int i = m_dialogActionEventListeners.size() - 1; i >= 0; --i)
		{
			MessageDialogActionEventListener listener = (MessageDialogActionEventListener)m_dialogActionEventListeners.elementAt(i);
			m_dialogActionEventListeners.removeElement(listener);
		}
		if (m_dialogPanel != null)
		{
			m_dialogPanel.stop();
			m_dialogPanel.destroy();
			this.remove(m_dialogPanel);
			m_dialogPanel = null;
		}
	}
	
 	private Vector m_dialogActionEventListeners = new Vector(2, 2);
 
 	/**
 	 * Adds a listener.
 	 * 
 	 * @param listener Listener to notified when new dialog action occurs
 	 */
 	public void addMessageDialogActionEventListener(MessageDialogActionEventListener listener) 
 	{ 
 		m_dialogActionEventListeners.addElement(listener);
 	}
 
 	/**
 	 * Removes a listener.
 	 * 
 	 * @param listener Listener to notified when new dialog action occurs
 	 */
 	public void removeMessageDialogActionEventListener(MessageDialogActionEventListener listener) 
 	{ 
 		m_dialogActionEventListeners.removeElement(listener);
 	}
 
 	/**
 	 * Notifies the listeners of a dialog action.
 	 * 
 	 * @param actionID Integer identifier of button action pressed by user
 	 */
 	private void notifyMessageDialogActionEventListener(int actionID) 
 	{ 
 		// Size is re-read each pass, so a listener that removes itself during notification causes
 		// the next listener to be skipped.
 		for (int i = 0; i < m_dialogActionEventListeners.size(); ++i)
 		{
	 		MessageDialogActionEvent e = new MessageDialogActionEvent(this, actionID);
	 		((MessageDialogActionEventListener)m_dialogActionEventListeners.elementAt(i)).messageDialogActionPerformed(e);
 		}
	}
 
}

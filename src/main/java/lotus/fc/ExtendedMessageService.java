package lotus.fc;

import com.pelrara.export.DesktopMessageService;
import com.pelrara.export.MessageDialogActionEventListener;

import java.util.Locale;

/**
This interface defines a reverse message service for a Class I Applet's messages 
when it is being run on the desktop.

It extends DesktopMessageService with the ability to show, hide and store
messages for an application.
 */
public interface ExtendedMessageService extends DesktopMessageService
{
	// Tell the desktop (and corresponding Applet instance) to show messages.
	public void showAllMessages(String applicationToken);

	// Tell the desktop (and corresponding Applet instance) to hide messages.
	public void hideAllMessages(String applicationToken);

	/*
	 * Store a dialog message, identified by a key (first String arg),
	 * whose intended destination is distinct from the intended destination
	 * associated with other stored messages.
	 */
	public void storeDialogMessage(String key, boolean inputDisable,
                                       String title, String message,
				       int dialogOptionHint, Locale locale,
				       MessageDialogActionEventListener listener);

	/*
	 * Enter a message whose intended destination is the same as the intended
	 * destination of other such messages.
	 */
	public void storeMessage(String userName, String message);
}

/*
 * Checks that each message type of NoteApplet's modeless dialog shows the given text and that each
 * of its buttons hands the expected answer id to the listener. Every button is pressed in a fresh
 * dialog, found among the visible windows, by sending an ACTION_EVENT from the widget named after
 * it; closing the window is checked last.
 */
package lotus.fc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Event;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import com.pelrara.export.MessageDialogActionEvent;
import com.pelrara.export.MessageDialogActionEventListener;

import marimba.gui.PlayerPanel;
import marimba.gui.Presentation;
import marimba.gui.RichTextBoxWidget;

import org.junit.jupiter.api.Test;

/** Each message type shows its text and buttons, and each button gives its answer. */
class MessageDialogTest
{
	// the buttons of message types 0 to 7, and the answer of each
	static final String[][] BUTTONS = {
		{}, {"Ok"}, {"Ok", "Cancel"}, {"Yes", "No"}, {"Yes", "No", "Cancel"},
		{"Yes", "All", "No", "Cancel"}, {"Skip", "Cancel"}, {"Save", "Discard", "Cancel"}};
	/**
	 * An answer id is the button's position here, so Ok is 1, Cancel 2 and Discard 8; the empty
	 * first entry keeps 0 for a closed window.
	 */
	static final List<String> ANSWERS = List.of("", "Ok", "Cancel", "Yes", "No", "All", "Save", "Skip", "Discard");

	@Test
	void eachButtonAnswersTheCaller() throws Exception
	{
		LFCAppletFrame frame = LFCAppletFrameTest.launch();
		NoteApplet applet = LFCAppletFrameTest.appletOf(frame);
		List<Integer> answers = new ArrayList<>();
		MessageDialogActionEventListener listener = new MessageDialogActionEventListener() {
			public void messageDialogActionPerformed(MessageDialogActionEvent e) { answers.add(e.getId()); }
		};
		for (int type = 0; type < BUTTONS.length; type++) {
			for (String button : BUTTONS[type]) {
				applet.showModelessDialogMessage("Note", "Message " + type, type, listener);
				LFCDialog dialog = openDialog();
				Presentation p = ((PlayerPanel)dialog.getComponent(0)).getPresentation();
				assertEquals("Message " + type, ((RichTextBoxWidget)p.findWidget("dialogMessageBox")).getText());
				dialog.handleEvent(new Event(p.findWidget("dialog" + button + "Button"), Event.ACTION_EVENT, null));
				// remove(0) reads the answer and empties the list, so the window-close check below
				// sees only its own answer.
				assertEquals(ANSWERS.indexOf(button), answers.remove(0));
			}
		}
		// closing the window answers 0
		applet.showModelessDialogMessage("Note", "Message", 0, listener);
		LFCDialog dialog = openDialog();
		dialog.handleEvent(new Event(dialog, Event.WINDOW_DESTROY, null));
		assertEquals(List.of(0), answers);
		LFCAppletFrameTest.close(frame);
	}

	static LFCDialog openDialog()
	{
		// Relies on each answered dialog being hidden, so the only visible one is the dialog just
		// opened.
		for (Window w : Window.getWindows()) {
			if (w instanceof LFCDialog && w.isVisible()) {
				return (LFCDialog)w;
			}
		}
		throw new AssertionError("no dialog shown");
	}
}

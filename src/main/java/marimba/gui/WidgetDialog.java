package marimba.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.net.URL;

/**
*	Calls the PlayerDialog method constructor and passes in instance of Widget class
* and instance of the URL/Presentation classes
**/

public class WidgetDialog extends PlayerDialog {

	Widget w;

	/**
	 * Return an instance of the WidgetDialog class.
	 */
	public WidgetDialog(Widget parent, URL u) {
		// getFrame may return null; in that case the dialog has no owning frame.
		super(getFrame(parent), null, u);
		w = parent;
	}

	public WidgetDialog(Widget parent, Presentation p) {
		super(getFrame(parent), null, p);
		w = parent;
	}

	// Explicitly get the Frame for this Widget, or null if the
	// Widget's player panel is not inside a Frame.
	static Frame getFrame(Widget w) {
		// Climbs the parents of the player panel to the nearest Frame; null if there is none.
		if (w == null || w.getPlayerPanel() == null)
			return null;

		Container c = w.getPlayerPanel().getParent();
		while (c != null && !(c instanceof Frame)) {
			if (!(c instanceof Component)) {
				return null;
			}
			Component d = (Component) c;
			c = d.getParent();
        }
		if (c == null) {
			return null;
		}

		return (Frame) c;
	} //getFrame



	public boolean handleEvent(Event evt) {
		switch (evt.id) {
			case Event.WINDOW_ICONIFY:

			case Event.WINDOW_DEICONIFY:

				return super.handleEvent(evt);

			case Event.WINDOW_DESTROY:
				close();
				break;

			default:
				break;
       }

       // Every event except iconify and deiconify, including WINDOW_DESTROY after close, is
       // forwarded to the owning widget and reported as handled.
       w.postEvent(evt);
       return true;

	} //handleEvent
} //WidgetDialog

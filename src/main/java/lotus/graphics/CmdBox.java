/*
 * Three-button bar (back, edit mode, forward) whose images come from GrNotify.imageRequest. Clicks
 * are forwarded to the CmdboxEventReceiver by button ID, and the IDs match the CMD_ constants.
 */
package lotus.graphics;

import java.awt.Event;
import java.awt.Image;

class CmdBox extends ImageButtonBar {
	static final int CMD_BACK = 0;
	static final int CMD_EDITMODE = 1;
	static final int CMD_FORWARD = 2;
	GrNotify handler;
	CmdboxEventReceiver receiver;

	public CmdBox(CmdboxEventReceiver receiver, GrNotify handler) {
		this.receiver = receiver;
		this.handler = handler;
		ImageButton[] buttons = new ImageButton[3];
		buttons[0] = makeButton("backward.gif", 0);
		buttons[1] = makeButton("editmode.gif", 1);
		buttons[2] = makeButton("forward.gif", 2);
		setButtons(3, 1, buttons);
	}

	ImageButton makeButton(String imageName, int id) {
		Image image = this.handler.imageRequest(imageName);
		return new ImageButton(image, id);
	}

	/**
	 * The target of an ImageButtonEvent is cast to ImageButton, and the event is consumed. Other
	 * events go to the superclass.
	 */
	public boolean handleEvent(Event event) {
		if ((event instanceof ImageButtonEvent)) {
			ImageButton button = (ImageButton) event.target;
			this.receiver.cmdboxButtonClickNotify(button.getID());
			return true;
		}
		return super.handleEvent(event);
	}
}

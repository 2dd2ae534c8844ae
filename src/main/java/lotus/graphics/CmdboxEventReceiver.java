/*
 * Callback for CmdBox clicks, receiving the clicked button's ID, which CmdBox sets from CMD_BACK,
 * CMD_EDITMODE or CMD_FORWARD.
 */
package lotus.graphics;

abstract interface CmdboxEventReceiver {
	public abstract void cmdboxButtonClickNotify(int buttonId);
}

/*
 * Pairs an AWT KeyEvent with a word processor source, for WPKeyListener.preKeyDown.
 */
package lotus.wp;

import java.awt.event.KeyEvent;

import lotus.wp.ifx.IWordProcessor;

public class WPKeyEvent extends WPBaseEvent
{
	KeyEvent cKeyEvent;

public
WPKeyEvent(IWordProcessor wp, KeyEvent keyE)
{
	super(wp);
	cKeyEvent = keyE;
}

public KeyEvent
getKeyEvent()
{
	return cKeyEvent;
}
}

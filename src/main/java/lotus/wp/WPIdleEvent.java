/*
 * Event carrying a word processor source, passed to WPIdleListener.idle.
 */
package lotus.wp;

import lotus.wp.ifx.IWordProcessor;

	public class WPIdleEvent extends WPBaseEvent
	{
		Object cAlternate;
		boolean cHalted;

	public
	WPIdleEvent(IWordProcessor wp)
	{ super(wp);
	}
}

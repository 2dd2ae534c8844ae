/*
 * Event object that only hands an IWordProcessor to its base event class.
 */
package lotus.wp;

import lotus.wp.ifx.IWordProcessor;

public class WPOpenEvent extends WPBaseEvent {

	public WPOpenEvent(IWordProcessor wp) {
		super(wp);
	} 

}

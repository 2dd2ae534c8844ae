/*
 * Listener interface with one callback that receives a WPOpenEvent.
 */
package lotus.wp;

import java.util.EventListener;

public interface WPOpenListener extends EventListener {
	public void documentOpened(WPOpenEvent evt);
}

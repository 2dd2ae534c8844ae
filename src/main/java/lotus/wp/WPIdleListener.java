/*
 * Listener interface whose single method receives a WPIdleEvent.
 */
package lotus.wp;

import java.util.EventListener;

public interface WPIdleListener extends EventListener
{
	public void
	idle(WPIdleEvent event);
}

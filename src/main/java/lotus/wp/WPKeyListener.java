/*
 * Listener interface whose one callback, preKeyDown, receives a WPKeyEvent.
 */
package lotus.wp;

import java.util.EventListener;

public interface WPKeyListener extends EventListener
{
public void
preKeyDown(WPKeyEvent be);
}

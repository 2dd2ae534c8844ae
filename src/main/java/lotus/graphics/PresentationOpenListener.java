/*
 * Listener interface whose single method receives a PresentationOpenEvent.
 */
package lotus.graphics;

import java.util.EventListener;

public interface  PresentationOpenListener extends EventListener
{
    public void presentationOpened(PresentationOpenEvent event);
}

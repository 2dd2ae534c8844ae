package lotus.fc.ic;

import java.util.EventListener;

/**
 * Listener interface for info center refreshes
 */

public interface ICRefreshEventListener extends EventListener
{
    /** Called when a refresh of the info center was done
     */
    public void iCRefreshPerformed(ICRefreshEvent event);
}

/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

import java.awt.datatransfer.Transferable;

public interface DataItem
{
    public Transferable getTransferable();
    public InfoBusEventListener getSource();
    public Object getProperty(String propertyName);
}

/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

import java.beans.PropertyVetoException;

public interface InfoBusMember
{
    public void setInfoBus(InfoBus b) throws PropertyVetoException;
    public InfoBus getInfoBus();
}

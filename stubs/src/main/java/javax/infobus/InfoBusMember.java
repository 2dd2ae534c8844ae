/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

public interface InfoBusMember
{
    public void setInfoBus(InfoBus b) throws PropertyVetoException;
    public InfoBus getInfoBus();
    public void addInfoBusVetoableListener(VetoableChangeListener l);
    public void removeInfoBusVetoableListener(VetoableChangeListener l);
    public void addInfoBusPropertyListener(PropertyChangeListener l);
    public void removeInfoBusPropertyListener(PropertyChangeListener l);
}

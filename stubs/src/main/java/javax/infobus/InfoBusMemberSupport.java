/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

import java.applet.Applet;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

/**
 * Holds the bus of one member. Joining and leaving set the "InfoBus" property, whose change
 * events have the member as their source.
 */
public class InfoBusMemberSupport implements InfoBusMember
{
    private InfoBusMember member;
    private InfoBus bus;
    private PropertyChangeSupport propertySupport;
    private VetoableChangeSupport vetoSupport;

    public InfoBusMemberSupport(InfoBusMember member)
    {
        this.member = member;
        propertySupport = new PropertyChangeSupport(member);
        vetoSupport = new VetoableChangeSupport(member);
    }

    public void joinInfoBus(String busName) throws InfoBusMembershipException, PropertyVetoException
    {
        member.setInfoBus(InfoBus.get(busName));
    }

    /** Joins the default bus of the document that holds the component. */
    public void joinInfoBus(Component c) throws InfoBusMembershipException, PropertyVetoException
    {
        while (c != null && !(c instanceof Applet))
            c = c.getParent();
        String busName = "default";
        try {
            if (c != null && ((Applet)c).getDocumentBase() != null)
                busName = ((Applet)c).getDocumentBase().toExternalForm();
        }
        catch (NullPointerException e) {
            // an applet without a stub has no document base yet
        }
        member.setInfoBus(InfoBus.get(busName));
    }

    public void leaveInfoBus() throws InfoBusMembershipException, PropertyVetoException
    {
        member.setInfoBus(null);
    }

    public InfoBus getInfoBus()
    {
        return bus;
    }

    public void setInfoBus(InfoBus newBus) throws PropertyVetoException
    {
        InfoBus oldBus = bus;
        vetoSupport.fireVetoableChange("InfoBus", oldBus, newBus);
        bus = newBus;
        propertySupport.firePropertyChange("InfoBus", oldBus, newBus);
    }

    public void addInfoBusVetoableListener(VetoableChangeListener l)
    {
        vetoSupport.addVetoableChangeListener(l);
    }

    public void removeInfoBusVetoableListener(VetoableChangeListener l)
    {
        vetoSupport.removeVetoableChangeListener(l);
    }

    public void addInfoBusPropertyListener(PropertyChangeListener l)
    {
        propertySupport.addPropertyChangeListener(l);
    }

    public void removeInfoBusPropertyListener(PropertyChangeListener l)
    {
        propertySupport.removePropertyChangeListener(l);
    }
}

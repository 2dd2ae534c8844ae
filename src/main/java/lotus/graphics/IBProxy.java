/*
 * Lets a DrawApplet act on an InfoBus as both data producer and data consumer. Each producer and
 * consumer callback, and each property change, is passed unchanged to the parent applet given at
 * construction, so all real handling lives in the applet.
 */
package lotus.graphics;

import java.beans.PropertyChangeEvent;

import javax.infobus.InfoBusDataConsumer;
import javax.infobus.InfoBusDataProducer;
import javax.infobus.InfoBusItemAvailableEvent;
import javax.infobus.InfoBusItemRequestedEvent;
import javax.infobus.InfoBusItemRevokedEvent;

/**
 * Forwards InfoBus producer / consumer events to the owning DrawApplet.
 */

public class IBProxy implements InfoBusDataProducer, InfoBusDataConsumer
{
    private DrawApplet m_parent;

    IBProxy(DrawApplet parent)
    {
        m_parent = parent;
    }

    /* InfoBusDataProducer methods */

    public void dataItemRequested(InfoBusItemRequestedEvent event)
    {
        m_parent.dataItemRequested(event);
    }

    /* InfoBusDataConsumer methods */

    public void dataItemAvailable(InfoBusItemAvailableEvent ev)
    {
        m_parent.dataItemAvailable(ev);
    }

    public void dataItemRevoked(InfoBusItemRevokedEvent ev)
    {
        m_parent.dataItemRevoked(ev);
    }

    public void propertyChange(PropertyChangeEvent ev)
    {
        m_parent.propertyChange(ev);
    }
}

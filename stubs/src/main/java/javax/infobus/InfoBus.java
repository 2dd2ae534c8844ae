/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One named bus: producers announce and revoke named data items, consumers find them and hear of
 * them. There is one bus per name in this virtual machine.
 */
public class InfoBus
{
    private static Hashtable buses = new Hashtable();
    private static boolean debug;

    private String busName;
    private Vector producers = new Vector();
    private Vector consumers = new Vector();

    private InfoBus(String busName)
    {
        this.busName = busName;
    }

    static synchronized InfoBus get(String busName)
    {
        InfoBus bus = (InfoBus)buses.get(busName);
        if (bus == null) {
            bus = new InfoBus(busName);
            buses.put(busName, bus);
        }
        return bus;
    }

    public String getBusName()
    {
        return busName;
    }

    public static void setDebugOutput(boolean on)
    {
        debug = on;
    }

    public void addDataProducer(InfoBusDataProducer p) throws InfoBusMembershipException
    {
        if (!producers.contains(p))
            producers.addElement(p);
    }

    public void removeDataProducer(InfoBusDataProducer p)
    {
        producers.removeElement(p);
    }

    public void addDataConsumer(InfoBusDataConsumer c) throws InfoBusMembershipException
    {
        if (!consumers.contains(c))
            consumers.addElement(c);
    }

    public void removeDataConsumer(InfoBusDataConsumer c)
    {
        consumers.removeElement(c);
    }

    /** Asks each producer in turn; the first item offered is the answer, null when none is. */
    public Object findDataItem(String dataItemName, InfoBusDataConsumer consumer)
    {
        Object[] ps = producers.toArray();
        for (int i = 0; i < ps.length; i++) {
            InfoBusItemRequestedEvent e = new InfoBusItemRequestedEvent(dataItemName, consumer);
            ((InfoBusDataProducer)ps[i]).dataItemRequested(e);
            if (e.getDataItem() != null) {
                trace("found " + dataItemName);
                return e.getDataItem();
            }
        }
        trace("not found " + dataItemName);
        return null;
    }

    public void fireItemAvailable(String dataItemName, InfoBusDataProducer producer)
    {
        trace("available " + dataItemName);
        InfoBusItemAvailableEvent e = new InfoBusItemAvailableEvent(dataItemName, producer);
        Object[] cs = consumers.toArray();
        for (int i = 0; i < cs.length; i++)
            ((InfoBusDataConsumer)cs[i]).dataItemAvailable(e);
    }

    public void fireItemRevoked(String dataItemName, InfoBusDataProducer producer)
    {
        trace("revoked " + dataItemName);
        InfoBusItemRevokedEvent e = new InfoBusItemRevokedEvent(dataItemName, producer);
        Object[] cs = consumers.toArray();
        for (int i = 0; i < cs.length; i++)
            ((InfoBusDataConsumer)cs[i]).dataItemRevoked(e);
    }

    private void trace(String s)
    {
        if (debug)
            System.out.println("InfoBus " + busName + ": " + s);
    }
}

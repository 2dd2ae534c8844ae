/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

/** Source is the producer that revoked the item. */
public class InfoBusItemRevokedEvent extends InfoBusEvent
{
    InfoBusItemRevokedEvent(String dataItemName, InfoBusDataProducer source)
    {
        super(dataItemName, source);
    }
}

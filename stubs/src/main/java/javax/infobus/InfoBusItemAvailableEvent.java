/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

/** Source is the producer that announced the item. */
public class InfoBusItemAvailableEvent extends InfoBusEvent
{
    InfoBusItemAvailableEvent(String dataItemName, InfoBusDataProducer source)
    {
        super(dataItemName, source);
    }

    /** Asks the announcing producer for the item, on behalf of the consumer. */
    public Object requestDataItem(InfoBusDataConsumer consumer)
    {
        InfoBusItemRequestedEvent e = new InfoBusItemRequestedEvent(getDataItemName(), consumer);
        ((InfoBusDataProducer)getSource()).dataItemRequested(e);
        return e.getDataItem();
    }
}

/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

/** Source is the consumer asking for the item; the first producer to answer sets it. */
public class InfoBusItemRequestedEvent extends InfoBusEvent
{
    private Object dataItem;

    InfoBusItemRequestedEvent(String dataItemName, InfoBusDataConsumer source)
    {
        super(dataItemName, source);
    }

    public void setDataItem(Object item)
    {
        if (dataItem == null)
            dataItem = item;
    }

    public Object getDataItem()
    {
        return dataItem;
    }
}

/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

import java.util.EventObject;

public class InfoBusEvent extends EventObject
{
    private String dataItemName;

    InfoBusEvent(String dataItemName, Object source)
    {
        super(source);
        this.dataItemName = dataItemName;
    }

    public String getDataItemName()
    {
        return dataItemName;
    }
}

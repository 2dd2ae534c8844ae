/*
 * Data item member that joins the named InfoBus, or the bus named %LotusInfoCenterBus% when the
 * given name is null.
 */
package lotus.fc.ic;

/**
 * InfoCenter ImmediateAccessInfoBusMember with default value for InfoBus name
 */

public class InfoCenterBusDataItem extends ImmediateAccessInfoBusMember
{
    public InfoCenterBusDataItem(String infoBusName, String dataItemName, Object obj)
    {
	super((infoBusName != null ? infoBusName : "%LotusInfoCenterBus%"), dataItemName, obj);
    }

    public InfoCenterBusDataItem(String dataItemName, Object obj)
    {
	this(null, dataItemName, obj);
    }
}

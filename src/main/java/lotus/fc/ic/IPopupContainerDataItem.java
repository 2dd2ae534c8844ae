package lotus.fc.ic;

/*
    A DataItem of this type will be published and accessible publicly so others
    using this InfoBus will also be able to access an InfoCenterPopup.

*/

public class IPopupContainerDataItem extends InfoCenterBusDataItem
{
    /**
     * The name under which the popup container is published on the bus; readers look it up by this
     * string.
     */
    public final static String DATAITEM_NAME = new String("%LotusIPopupContainer%");
    
    public IPopupContainerDataItem(String infoBusName, IPopupContainer infoCenterPopup)
    {
	super(infoBusName, DATAITEM_NAME, infoCenterPopup);
    }

    public IPopupContainerDataItem(IPopupContainer infoCenterPopup)
    {
	// A null bus name makes InfoCenterBusDataItem use its default bus.
	this(null, infoCenterPopup);
    }
}

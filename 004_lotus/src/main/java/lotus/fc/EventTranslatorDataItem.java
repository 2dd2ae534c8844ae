package lotus.fc;

import lotus.fc.ic.ImmediateAccessInfoBusMember;

public class EventTranslatorDataItem extends ImmediateAccessInfoBusMember
{
    /** Property name for the data item. */
    public static final String DATAITEM_NAME = new String("%LotusEventTranslator%");

    /**
     * Constructs a new EventTranslatorDataItem and attempts
     * to associate with the InfoCenterBus and publicize
     * it for existing and future consumers of this bean.
     * @param translator translator to find
     * @see ImmediateAccessInfoBusMember#ImmediateAccessInfoBusMember
     */
    public EventTranslatorDataItem(EventTranslator translator)
    {
        // Publishes the translator on the same bus name that EventTranslatorAdaptor joins, under
        // DATAITEM_NAME, so adaptors can find it.
        super("%LotusInfoCenterBus%", DATAITEM_NAME, translator);
    }
}

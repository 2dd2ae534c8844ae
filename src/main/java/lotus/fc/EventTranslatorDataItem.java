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
     * @param busName the InfoCenter's bus
     * @param translator translator to find
     * @see ImmediateAccessInfoBusMember#ImmediateAccessInfoBusMember
     */
    public EventTranslatorDataItem(String busName, EventTranslator translator)
    {
        // Publishes the translator on the InfoCenter's bus, which the EventTranslatorAdaptors of
        // its applets join, under DATAITEM_NAME, so adaptors can find it.
        super(busName, DATAITEM_NAME, translator);
    }
}

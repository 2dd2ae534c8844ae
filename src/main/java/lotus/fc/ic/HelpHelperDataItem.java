package lotus.fc.ic;

import lotus.fc.Help;

/**
 * class used to publish a way to get to a help object help system
 */
public class HelpHelperDataItem extends InfoCenterBusDataItem
{
	/**
	 * Fixed item name under which the help object is published.
	 */
	public static final String DATAITEM_NAME = "%LotusHelpHelper%";

	public HelpHelperDataItem( String bindingName, Help help )
    {
        super( bindingName, DATAITEM_NAME, help );
    }

    /**
     * A null binding name means no binding path.
     */
    public HelpHelperDataItem( Help help )
    {
		// service directly, with no binding path
        this( null, help );
    }
}

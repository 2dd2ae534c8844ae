/*
 * Publishes a SelectionContext as a bus data item under a fixed name; the one-argument form passes
 * a null component name.
 */
package lotus.fc.ic;

public class SelectionDataItem extends InfoCenterBusDataItem
{
    public static final String DATAITEM_NAME = "%LotusSelection%";
    
    public SelectionDataItem(String compName, SelectionContext selCtx)
    {
        super(compName, DATAITEM_NAME, selCtx);
    }
    
    public SelectionDataItem(SelectionContext selCtx)
    {
        this(null, selCtx);
    }
}

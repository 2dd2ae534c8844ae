/*
 * Accessors for a widget's integer ID, its value as an Object and its Commander.
 */
package lotus.fc.ic;

public interface LotusWidget
{
    public int    getID();
    public void   setID(int ID);
    public void   setWidgetValue(Object value);
    public Object getWidgetValue();
    public void   setCommander(Commander uic);
    public Commander getCommander();
}

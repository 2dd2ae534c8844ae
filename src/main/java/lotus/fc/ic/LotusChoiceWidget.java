/*
 * Accessors for a widget's field names and type-changed values, each indexed by number, plus one
 * change mode.
 */
package lotus.fc.ic;

public interface LotusChoiceWidget
{
    public String getWidgetFieldName(int no);
    public void   setWidgetFieldName(String name, int no);
    public int    getWidgetTypeChanged(int no);
    public void   setWidgetTypeChanged(int no, int typeChanged);
    public int    getWidgetChangeMode();
    public void   setWidgetChangeMode(int mode);
}

/*
 * Stand-in for the InfoBus API (javax.infobus), which is outside code: only the members the
 * project calls, in the early form it calls them.
 */
package javax.infobus;

public interface RowsetAccess
{
    public int getColumnCount();
    public String getColumnName(int columnNumber) throws Exception;
    public DataItem getColumnItem(String columnName) throws Exception;
    public boolean next() throws Exception;
}

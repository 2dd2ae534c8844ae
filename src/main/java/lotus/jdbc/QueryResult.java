package lotus.jdbc;

import javax.infobus.DataItem;

/**
 * Used to return the result of a query by the QueryExecutor interface.
 * Encapsulates both the result of the query and the status of the query result create operation.
 *
 */
class QueryResult
{
    /**
     * QueryResult constructor
     *
     * @param   result     the result of a query as a DataItem
     * @param   status     the status of the query result-to-DataItem processing as a DataItem  
     */
    QueryResult(DataItem result, DataItem status)
    {
        // Either item may be null; no check is made here.
        m_resultItem = result;
        m_statusItem = status;
    }

    /**
     * Gets the result of a query.
     *
     * @return   DataItem containing the result of the query
     */
    public DataItem getResult()
    {
        // The query result, as given to the constructor.
        return m_resultItem;
    }

    /**
     * Gets the status of a query.
     *
     * @return   DataItem containing the status of query processing operation
     */
    public DataItem getStatus()
    {
        // Reports how the result was built, separate from the result itself.
        return m_statusItem;
    }


    private DataItem m_resultItem;
    private DataItem m_statusItem;
}

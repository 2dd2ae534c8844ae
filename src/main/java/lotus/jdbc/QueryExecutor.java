package lotus.jdbc;

/**
 * Used to execute specified queries and intercept the 
 * results of the execution.
 *
 */
interface QueryExecutor 
{
   /**
    * Executes a SQL retrieval query and generates a result containing the
    * query results.
    *
    * @param   pszQueryName  name of the query
    * @param   pszQuery      query statement
    * @param   nResultType   integer specifying the type of result to be returned from the query
    *                        as the results of this operation
    * @param   params        values bound in turn to the ? parameters of the statement
    * @return                QueryResult holding the result and status of the query
    */
   lotus.jdbc.QueryResult executeRetrieval(
      String pszQueryName, 
      String pszQuery, 
      int    nResultType,
      String... params) throws Exception;
 
   /**
    * Runs a non-retrieval statement, so no result type is passed.
    */
   QueryResult executeCommand(
      String pszQueryName, 
      String pszQuery,
      String... params) throws Exception;
 
}

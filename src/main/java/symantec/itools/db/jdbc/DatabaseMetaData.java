/*
 * Answers JDBC metadata calls for one connection. The URL and the driver name and version numbers
 * come from local values with no round trip. getTableTypes and getTables each send a method
 * number, plus a parameter vector for getTables, through invokeMethod. Each then wraps the int
 * reply, together with this proxy's session, in a new ResultSet. Every other method throws
 * SQLException at once, so these two are the only result sets this object can return.
 */
package symantec.itools.db.jdbc;

import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.util.Vector;

import symantec.itools.db.net.ClientSession;
import symantec.itools.db.net.TextParam;

/**
 * Client-side proxy for a remote SCALEDatabaseMetaData. The URL and the driver's name and
 * version are known on the client; the catalog queries run on the server and return result sets.
 */
public class DatabaseMetaData extends ProxyObject
implements java.sql.DatabaseMetaData {

   /**
    * These are the method numbers passed first to invokeMethod. Each selects one remote catalog
    * query, and these two are the only numbers this class sends.
    */
   private static final int METHOD_getTableTypes = 1;
   /**
    * getTables sends this number together with a parameter vector, unlike getTableTypes, which
    * sends its number alone.
    */
   private static final int METHOD_getTables     = 2;

   /**
    * Holds the connection URL exactly as given to the constructor. It is kept on the client so
    * getURL needs no server call, and nothing here checks or changes it.
    */
   private String _url;

   /**
    * The constructor is package-private: code in this package builds the proxy from the remote
    * object's id, the session and the URL the connection was opened with. The string passed up
    * names the server-side class this proxy forwards to.
    */
   DatabaseMetaData( int id, ClientSession session, String url ) {
      super( "SCALEDatabaseMetaData", id, session );
      _url = url;
   }

   /**
    * Returns what the constructor received, null included if null was passed.
    */
   public String getURL() throws SQLException { return _url; }
   /**
    * Gives the fully qualified name of this package's Driver class, read from the class object.
    * Renaming or moving Driver changes the reported name with no edit here.
    */
   public String getDriverName() throws SQLException { return Driver.class.getName(); }
   /**
    * Joins the two constants with a dot: a major version of 1 and a minor of 2 give "1.2". Java
    * evaluates the + signs left to right, and the string in the middle turns the whole expression
    * into text rather than a numeric sum.
    */
   public String getDriverVersion() throws SQLException { return Driver.MAJOR_VERSION + "." + Driver.MINOR_VERSION; }
   /**
    * Reads the same constant as getDriverVersion, so the two always agree. It declares no
    * SQLException because nothing here can fail.
    */
   public int getDriverMajorVersion() { return Driver.MAJOR_VERSION; }
   /**
    * Uses the same constant that getDriverVersion puts after the dot.
    */
   public int getDriverMinorVersion() { return Driver.MINOR_VERSION; }

   /**
    * Sends the number with no arguments. The int reply and this proxy's session become a new
    * ResultSet, the same pairing of number and session this proxy was itself built from. A failing
    * call throws before any ResultSet is made.
    */
   public java.sql.ResultSet getTableTypes()
      throws SQLException {
      return new ResultSet( intReply( invokeMethod( METHOD_getTableTypes ) ), getSession() );
   }

   /** The patterns go first, then one string for each table type; no types means every type. */
   public java.sql.ResultSet getTables( String catalog, String schemaPattern,
                                        String tableNamePattern, String types[] )
      throws SQLException {
      // Order matters here: the three fixed strings always take the first three positions, so the
      // table types start at the fourth.
      Vector params = new Vector();
      // Each argument is wrapped as it stands, null included, and every parameter here passes the
      // same 0 as the first constructor argument.
      params.addElement( new TextParam( 0, catalog ) );
      params.addElement( new TextParam( 0, schemaPattern ) );
      params.addElement( new TextParam( 0, tableNamePattern ) );
      // A null array and an empty one both add nothing, leaving exactly three parameters. For
      // example, types {"TABLE", "VIEW"} gives five, with TABLE fourth and VIEW fifth.
      for( int i = 0; types != null && i < types.length; i++ )
         params.addElement( new TextParam( 0, types[i] ) );
      // As in getTableTypes, the int reply becomes a new ResultSet on this proxy's session, and
      // nothing is built if the call throws.
      return new ResultSet( intReply( invokeMethod( METHOD_getTables, params ) ), getSession() );
   }

   //-----------------------------------------------------------------------
   // Not forwarded to the server; each one always throws.
   public boolean allProceduresAreCallable() throws SQLException { throw new SQLException( "allProceduresAreCallable() is not implemented." ); }
   /**
    * allTablesAreSelectable throws like allProceduresAreCallable, so a tool that probes it before
    * listing tables gets an SQLException, not false.
    */
   public boolean allTablesAreSelectable() throws SQLException { throw new SQLException( "allTablesAreSelectable() is not implemented." ); }
   /**
    * The user name, read-only state and product name and version are not reported, so the URL from
    * getURL is the only description of the connection this object gives.
    */
   public String getUserName() throws SQLException { throw new SQLException( "getUserName() is not implemented." ); }
   public boolean isReadOnly() throws SQLException { throw new SQLException( "isReadOnly() is not implemented." ); }
   /**
    * All four null-sorting questions throw, so a caller cannot learn from this object where nulls
    * sort.
    */
   public boolean nullsAreSortedHigh() throws SQLException { throw new SQLException( "nullsAreSortedHigh() is not implemented." ); }
   public boolean nullsAreSortedLow() throws SQLException { throw new SQLException( "nullsAreSortedLow() is not implemented." ); }
   public boolean nullsAreSortedAtStart() throws SQLException { throw new SQLException( "nullsAreSortedAtStart() is not implemented." ); }
   public boolean nullsAreSortedAtEnd() throws SQLException { throw new SQLException( "nullsAreSortedAtEnd() is not implemented." ); }
   public String getDatabaseProductName() throws SQLException { throw new SQLException( "getDatabaseProductName() is not implemented." ); }
   public String getDatabaseProductVersion() throws SQLException { throw new SQLException( "getDatabaseProductVersion() is not implemented." ); }
   /**
    * The two questions about local files throw as well, for any database.
    */
   public boolean usesLocalFiles() throws SQLException { throw new SQLException( "usesLocalFiles() is not implemented." ); }
   public boolean usesLocalFilePerTable() throws SQLException { throw new SQLException( "usesLocalFilePerTable() is not implemented." ); }
   /**
    * Every identifier-case question, quoted or not, throws, so a caller building SQL cannot learn
    * how names are folded.
    */
   public boolean supportsMixedCaseIdentifiers() throws SQLException { throw new SQLException( "supportsMixedCaseIdentifiers() is not implemented." ); }
   public boolean storesUpperCaseIdentifiers() throws SQLException { throw new SQLException( "storesUpperCaseIdentifiers() is not implemented." ); }
   public boolean storesLowerCaseIdentifiers() throws SQLException { throw new SQLException( "storesLowerCaseIdentifiers() is not implemented." ); }
   public boolean storesMixedCaseIdentifiers() throws SQLException { throw new SQLException( "storesMixedCaseIdentifiers() is not implemented." ); }
   public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { throw new SQLException( "supportsMixedCaseQuotedIdentifiers() is not implemented." ); }
   public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { throw new SQLException( "storesUpperCaseQuotedIdentifiers() is not implemented." ); }
   public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { throw new SQLException( "storesLowerCaseQuotedIdentifiers() is not implemented." ); }
   public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { throw new SQLException( "storesMixedCaseQuotedIdentifiers() is not implemented." ); }
   /**
    * Neither the quote string nor the keyword and function lists are reported. A caller must not
    * expect an empty string here, because the call throws instead.
    */
   public String getIdentifierQuoteString() throws SQLException { throw new SQLException( "getIdentifierQuoteString() is not implemented." ); }
   public String getSQLKeywords() throws SQLException { throw new SQLException( "getSQLKeywords() is not implemented." ); }
   public String getNumericFunctions() throws SQLException { throw new SQLException( "getNumericFunctions() is not implemented." ); }
   public String getStringFunctions() throws SQLException { throw new SQLException( "getStringFunctions() is not implemented." ); }
   public String getSystemFunctions() throws SQLException { throw new SQLException( "getSystemFunctions() is not implemented." ); }
   public String getTimeDateFunctions() throws SQLException { throw new SQLException( "getTimeDateFunctions() is not implemented." ); }
   /**
    * The search-string escape and the extra name characters are not reported either, so patterns
    * passed to getTables cannot be escaped from information found here.
    */
   public String getSearchStringEscape() throws SQLException { throw new SQLException( "getSearchStringEscape() is not implemented." ); }
   public String getExtraNameCharacters() throws SQLException { throw new SQLException( "getExtraNameCharacters() is not implemented." ); }
   /**
    * Each feature probe from here through the outer-join questions throws rather than answering
    * false. Code that treats false as unsupported therefore needs to catch SQLException as well.
    */
   public boolean supportsAlterTableWithAddColumn() throws SQLException { throw new SQLException( "supportsAlterTableWithAddColumn() is not implemented." ); }
   public boolean supportsAlterTableWithDropColumn() throws SQLException { throw new SQLException( "supportsAlterTableWithDropColumn() is not implemented." ); }
   public boolean supportsColumnAliasing() throws SQLException { throw new SQLException( "supportsColumnAliasing() is not implemented." ); }
   public boolean nullPlusNonNullIsNull() throws SQLException { throw new SQLException( "nullPlusNonNullIsNull() is not implemented." ); }
   public boolean supportsConvert() throws SQLException { throw new SQLException( "supportsConvert() is not implemented." ); }
   /**
    * Throws for every pair of types, just like the form of supportsConvert without arguments.
    */
   public boolean supportsConvert( int fromType, int toType ) throws SQLException { throw new SQLException( "supportsConvert() is not implemented." ); }
   public boolean supportsTableCorrelationNames() throws SQLException { throw new SQLException( "supportsTableCorrelationNames() is not implemented." ); }
   public boolean supportsDifferentTableCorrelationNames() throws SQLException { throw new SQLException( "supportsDifferentTableCorrelationNames() is not implemented." ); }
   public boolean supportsExpressionsInOrderBy() throws SQLException { throw new SQLException( "supportsExpressionsInOrderBy() is not implemented." ); }
   public boolean supportsOrderByUnrelated() throws SQLException { throw new SQLException( "supportsOrderByUnrelated() is not implemented." ); }
   public boolean supportsGroupBy() throws SQLException { throw new SQLException( "supportsGroupBy() is not implemented." ); }
   public boolean supportsGroupByUnrelated() throws SQLException { throw new SQLException( "supportsGroupByUnrelated() is not implemented." ); }
   public boolean supportsGroupByBeyondSelect() throws SQLException { throw new SQLException( "supportsGroupByBeyondSelect() is not implemented." ); }
   public boolean supportsLikeEscapeClause() throws SQLException { throw new SQLException( "supportsLikeEscapeClause() is not implemented." ); }
   public boolean supportsMultipleResultSets() throws SQLException { throw new SQLException( "supportsMultipleResultSets() is not implemented." ); }
   public boolean supportsMultipleTransactions() throws SQLException { throw new SQLException( "supportsMultipleTransactions() is not implemented." ); }
   public boolean supportsNonNullableColumns() throws SQLException { throw new SQLException( "supportsNonNullableColumns() is not implemented." ); }
   public boolean supportsMinimumSQLGrammar() throws SQLException { throw new SQLException( "supportsMinimumSQLGrammar() is not implemented." ); }
   public boolean supportsCoreSQLGrammar() throws SQLException { throw new SQLException( "supportsCoreSQLGrammar() is not implemented." ); }
   public boolean supportsExtendedSQLGrammar() throws SQLException { throw new SQLException( "supportsExtendedSQLGrammar() is not implemented." ); }
   public boolean supportsANSI92EntryLevelSQL() throws SQLException { throw new SQLException( "supportsANSI92EntryLevelSQL() is not implemented." ); }
   public boolean supportsANSI92IntermediateSQL() throws SQLException { throw new SQLException( "supportsANSI92IntermediateSQL() is not implemented." ); }
   public boolean supportsANSI92FullSQL() throws SQLException { throw new SQLException( "supportsANSI92FullSQL() is not implemented." ); }
   public boolean supportsIntegrityEnhancementFacility() throws SQLException { throw new SQLException( "supportsIntegrityEnhancementFacility() is not implemented." ); }
   public boolean supportsOuterJoins() throws SQLException { throw new SQLException( "supportsOuterJoins() is not implemented." ); }
   public boolean supportsFullOuterJoins() throws SQLException { throw new SQLException( "supportsFullOuterJoins() is not implemented." ); }
   public boolean supportsLimitedOuterJoins() throws SQLException { throw new SQLException( "supportsLimitedOuterJoins() is not implemented." ); }
   /**
    * The terms for schema, procedure and catalog, whether the catalog comes first, and the catalog
    * separator are not known on the client and are never asked of the server.
    */
   public String getSchemaTerm() throws SQLException { throw new SQLException( "getSchemaTerm() is not implemented." ); }
   public String getProcedureTerm() throws SQLException { throw new SQLException( "getProcedureTerm() is not implemented." ); }
   public String getCatalogTerm() throws SQLException { throw new SQLException( "getCatalogTerm() is not implemented." ); }
   public boolean isCatalogAtStart() throws SQLException { throw new SQLException( "isCatalogAtStart() is not implemented." ); }
   public String getCatalogSeparator() throws SQLException { throw new SQLException( "getCatalogSeparator() is not implemented." ); }
   /**
    * Where schema and catalog names may appear is not reported for any kind of statement.
    */
   public boolean supportsSchemasInDataManipulation() throws SQLException { throw new SQLException( "supportsSchemasInDataManipulation() is not implemented." ); }
   public boolean supportsSchemasInProcedureCalls() throws SQLException { throw new SQLException( "supportsSchemasInProcedureCalls() is not implemented." ); }
   public boolean supportsSchemasInTableDefinitions() throws SQLException { throw new SQLException( "supportsSchemasInTableDefinitions() is not implemented." ); }
   public boolean supportsSchemasInIndexDefinitions() throws SQLException { throw new SQLException( "supportsSchemasInIndexDefinitions() is not implemented." ); }
   public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { throw new SQLException( "supportsSchemasInPrivilegeDefinitions() is not implemented." ); }
   public boolean supportsCatalogsInDataManipulation() throws SQLException { throw new SQLException( "supportsCatalogsInDataManipulation() is not implemented." ); }
   public boolean supportsCatalogsInProcedureCalls() throws SQLException { throw new SQLException( "supportsCatalogsInProcedureCalls() is not implemented." ); }
   public boolean supportsCatalogsInTableDefinitions() throws SQLException { throw new SQLException( "supportsCatalogsInTableDefinitions() is not implemented." ); }
   public boolean supportsCatalogsInIndexDefinitions() throws SQLException { throw new SQLException( "supportsCatalogsInIndexDefinitions() is not implemented." ); }
   public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { throw new SQLException( "supportsCatalogsInPrivilegeDefinitions() is not implemented." ); }
   /**
    * Support for positioned delete and update, select for update, and stored procedures is not
    * reported.
    */
   public boolean supportsPositionedDelete() throws SQLException { throw new SQLException( "supportsPositionedDelete() is not implemented." ); }
   public boolean supportsPositionedUpdate() throws SQLException { throw new SQLException( "supportsPositionedUpdate() is not implemented." ); }
   public boolean supportsSelectForUpdate() throws SQLException { throw new SQLException( "supportsSelectForUpdate() is not implemented." ); }
   public boolean supportsStoredProcedures() throws SQLException { throw new SQLException( "supportsStoredProcedures() is not implemented." ); }
   /**
    * Support for subqueries in each position, correlated subqueries, UNION and UNION ALL is not
    * reported either.
    */
   public boolean supportsSubqueriesInComparisons() throws SQLException { throw new SQLException( "supportsSubqueriesInComparisons() is not implemented." ); }
   public boolean supportsSubqueriesInExists() throws SQLException { throw new SQLException( "supportsSubqueriesInExists() is not implemented." ); }
   public boolean supportsSubqueriesInIns() throws SQLException { throw new SQLException( "supportsSubqueriesInIns() is not implemented." ); }
   public boolean supportsSubqueriesInQuantifieds() throws SQLException { throw new SQLException( "supportsSubqueriesInQuantifieds() is not implemented." ); }
   public boolean supportsCorrelatedSubqueries() throws SQLException { throw new SQLException( "supportsCorrelatedSubqueries() is not implemented." ); }
   public boolean supportsUnion() throws SQLException { throw new SQLException( "supportsUnion() is not implemented." ); }
   public boolean supportsUnionAll() throws SQLException { throw new SQLException( "supportsUnionAll() is not implemented." ); }
   /**
    * Whether cursors or statements stay open across commit or rollback is not reported, so a
    * caller can rely on neither.
    */
   public boolean supportsOpenCursorsAcrossCommit() throws SQLException { throw new SQLException( "supportsOpenCursorsAcrossCommit() is not implemented." ); }
   public boolean supportsOpenCursorsAcrossRollback() throws SQLException { throw new SQLException( "supportsOpenCursorsAcrossRollback() is not implemented." ); }
   public boolean supportsOpenStatementsAcrossCommit() throws SQLException { throw new SQLException( "supportsOpenStatementsAcrossCommit() is not implemented." ); }
   public boolean supportsOpenStatementsAcrossRollback() throws SQLException { throw new SQLException( "supportsOpenStatementsAcrossRollback() is not implemented." ); }
   /**
    * None of the size limits is reported. The calls throw instead of returning 0, the value JDBC
    * uses for no limit or unknown.
    */
   public int getMaxBinaryLiteralLength() throws SQLException { throw new SQLException( "getMaxBinaryLiteralLength() is not implemented." ); }
   public int getMaxCharLiteralLength() throws SQLException { throw new SQLException( "getMaxCharLiteralLength() is not implemented." ); }
   public int getMaxColumnNameLength() throws SQLException { throw new SQLException( "getMaxColumnNameLength() is not implemented." ); }
   public int getMaxColumnsInGroupBy() throws SQLException { throw new SQLException( "getMaxColumnsInGroupBy() is not implemented." ); }
   public int getMaxColumnsInIndex() throws SQLException { throw new SQLException( "getMaxColumnsInIndex() is not implemented." ); }
   public int getMaxColumnsInOrderBy() throws SQLException { throw new SQLException( "getMaxColumnsInOrderBy() is not implemented." ); }
   public int getMaxColumnsInSelect() throws SQLException { throw new SQLException( "getMaxColumnsInSelect() is not implemented." ); }
   public int getMaxColumnsInTable() throws SQLException { throw new SQLException( "getMaxColumnsInTable() is not implemented." ); }
   public int getMaxConnections() throws SQLException { throw new SQLException( "getMaxConnections() is not implemented." ); }
   public int getMaxCursorNameLength() throws SQLException { throw new SQLException( "getMaxCursorNameLength() is not implemented." ); }
   public int getMaxIndexLength() throws SQLException { throw new SQLException( "getMaxIndexLength() is not implemented." ); }
   public int getMaxSchemaNameLength() throws SQLException { throw new SQLException( "getMaxSchemaNameLength() is not implemented." ); }
   public int getMaxProcedureNameLength() throws SQLException { throw new SQLException( "getMaxProcedureNameLength() is not implemented." ); }
   public int getMaxCatalogNameLength() throws SQLException { throw new SQLException( "getMaxCatalogNameLength() is not implemented." ); }
   public int getMaxRowSize() throws SQLException { throw new SQLException( "getMaxRowSize() is not implemented." ); }
   public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { throw new SQLException( "doesMaxRowSizeIncludeBlobs() is not implemented." ); }
   public int getMaxStatementLength() throws SQLException { throw new SQLException( "getMaxStatementLength() is not implemented." ); }
   public int getMaxStatements() throws SQLException { throw new SQLException( "getMaxStatements() is not implemented." ); }
   public int getMaxTableNameLength() throws SQLException { throw new SQLException( "getMaxTableNameLength() is not implemented." ); }
   public int getMaxTablesInSelect() throws SQLException { throw new SQLException( "getMaxTablesInSelect() is not implemented." ); }
   public int getMaxUserNameLength() throws SQLException { throw new SQLException( "getMaxUserNameLength() is not implemented." ); }
   /**
    * Transaction support, isolation levels and how DDL mixes with transactions are not reported.
    * supportsTransactionIsolationLevel throws for any level passed.
    */
   public int getDefaultTransactionIsolation() throws SQLException { throw new SQLException( "getDefaultTransactionIsolation() is not implemented." ); }
   public boolean supportsTransactions() throws SQLException { throw new SQLException( "supportsTransactions() is not implemented." ); }
   public boolean supportsTransactionIsolationLevel( int level ) throws SQLException { throw new SQLException( "supportsTransactionIsolationLevel() is not implemented." ); }
   public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { throw new SQLException( "supportsDataDefinitionAndDataManipulationTransactions() is not implemented." ); }
   public boolean supportsDataManipulationTransactionsOnly() throws SQLException { throw new SQLException( "supportsDataManipulationTransactionsOnly() is not implemented." ); }
   public boolean dataDefinitionCausesTransactionCommit() throws SQLException { throw new SQLException( "dataDefinitionCausesTransactionCommit() is not implemented." ); }
   public boolean dataDefinitionIgnoredInTransactions() throws SQLException { throw new SQLException( "dataDefinitionIgnoredInTransactions() is not implemented." ); }
   /**
    * Of the catalog queries, only getTables and getTableTypes are sent to the server. Procedures,
    * procedure columns, schemas and catalogs throw here.
    */
   public java.sql.ResultSet getProcedures( String catalog, String schemaPattern, String procedureNamePattern ) throws SQLException { throw new SQLException( "getProcedures() is not implemented." ); }
   public java.sql.ResultSet getProcedureColumns( String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern ) throws SQLException { throw new SQLException( "getProcedureColumns() is not implemented." ); }
   public java.sql.ResultSet getSchemas() throws SQLException { throw new SQLException( "getSchemas() is not implemented." ); }
   public java.sql.ResultSet getCatalogs() throws SQLException { throw new SQLException( "getCatalogs() is not implemented." ); }
   /**
    * getColumns throws, so column lists cannot come from this metadata object; only the table
    * names from getTables are available.
    */
   public java.sql.ResultSet getColumns( String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern ) throws SQLException { throw new SQLException( "getColumns() is not implemented." ); }
   /**
    * Column and table privileges are not reported, whatever patterns are passed, null included.
    */
   public java.sql.ResultSet getColumnPrivileges( String catalog, String schema, String table, String columnNamePattern ) throws SQLException { throw new SQLException( "getColumnPrivileges() is not implemented." ); }
   public java.sql.ResultSet getTablePrivileges( String catalog, String schemaPattern, String tableNamePattern ) throws SQLException { throw new SQLException( "getTablePrivileges() is not implemented." ); }
   /**
    * Row identifiers, version columns, key queries, type information and index information all
    * throw, whatever names and flags are passed.
    */
   public java.sql.ResultSet getBestRowIdentifier( String catalog, String schema, String table, int scope, boolean nullable ) throws SQLException { throw new SQLException( "getBestRowIdentifier() is not implemented." ); }
   public java.sql.ResultSet getVersionColumns( String catalog, String schema, String table ) throws SQLException { throw new SQLException( "getVersionColumns() is not implemented." ); }
   public java.sql.ResultSet getPrimaryKeys( String catalog, String schema, String table ) throws SQLException { throw new SQLException( "getPrimaryKeys() is not implemented." ); }
   public java.sql.ResultSet getImportedKeys( String catalog, String schema, String table ) throws SQLException { throw new SQLException( "getImportedKeys() is not implemented." ); }
   public java.sql.ResultSet getExportedKeys( String catalog, String schema, String table ) throws SQLException { throw new SQLException( "getExportedKeys() is not implemented." ); }
   public java.sql.ResultSet getCrossReference( String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable ) throws SQLException { throw new SQLException( "getCrossReference() is not implemented." ); }
   public java.sql.ResultSet getTypeInfo() throws SQLException { throw new SQLException( "getTypeInfo() is not implemented." ); }
   public java.sql.ResultSet getIndexInfo( String catalog, String schema, String table, boolean unique, boolean approximate ) throws SQLException { throw new SQLException( "getIndexInfo() is not implemented." ); }
   /**
    * Result set type and concurrency support, and the visibility and detection of updates, inserts
    * and deletes, are not reported for any type value.
    */
   public boolean supportsResultSetType( int type ) throws SQLException { throw new SQLException( "supportsResultSetType() is not implemented." ); }
   public boolean supportsResultSetConcurrency( int type, int concurrency ) throws SQLException { throw new SQLException( "supportsResultSetConcurrency() is not implemented." ); }
   public boolean ownUpdatesAreVisible( int type ) throws SQLException { throw new SQLException( "ownUpdatesAreVisible() is not implemented." ); }
   public boolean ownDeletesAreVisible( int type ) throws SQLException { throw new SQLException( "ownDeletesAreVisible() is not implemented." ); }
   public boolean ownInsertsAreVisible( int type ) throws SQLException { throw new SQLException( "ownInsertsAreVisible() is not implemented." ); }
   public boolean othersUpdatesAreVisible( int type ) throws SQLException { throw new SQLException( "othersUpdatesAreVisible() is not implemented." ); }
   public boolean othersDeletesAreVisible( int type ) throws SQLException { throw new SQLException( "othersDeletesAreVisible() is not implemented." ); }
   public boolean othersInsertsAreVisible( int type ) throws SQLException { throw new SQLException( "othersInsertsAreVisible() is not implemented." ); }
   public boolean updatesAreDetected( int type ) throws SQLException { throw new SQLException( "updatesAreDetected() is not implemented." ); }
   public boolean deletesAreDetected( int type ) throws SQLException { throw new SQLException( "deletesAreDetected() is not implemented." ); }
   public boolean insertsAreDetected( int type ) throws SQLException { throw new SQLException( "insertsAreDetected() is not implemented." ); }
   /**
    * Batch updates and user-defined types are not reported, whatever array of type codes getUDTs
    * receives.
    */
   public boolean supportsBatchUpdates() throws SQLException { throw new SQLException( "supportsBatchUpdates() is not implemented." ); }
   public java.sql.ResultSet getUDTs( String catalog, String schemaPattern, String typeNamePattern, int[] types ) throws SQLException { throw new SQLException( "getUDTs() is not implemented." ); }
   /**
    * getConnection throws, so code holding only this metadata object cannot get back to its
    * connection through it.
    */
   public java.sql.Connection getConnection() throws SQLException { throw new SQLException( "getConnection() is not implemented." ); }
   /**
    * Savepoints, named parameters, multiple open results and generated keys are not reported.
    */
   public boolean supportsSavepoints() throws SQLException { throw new SQLException( "supportsSavepoints() is not implemented." ); }
   public boolean supportsNamedParameters() throws SQLException { throw new SQLException( "supportsNamedParameters() is not implemented." ); }
   public boolean supportsMultipleOpenResults() throws SQLException { throw new SQLException( "supportsMultipleOpenResults() is not implemented." ); }
   public boolean supportsGetGeneratedKeys() throws SQLException { throw new SQLException( "supportsGetGeneratedKeys() is not implemented." ); }
   /**
    * Queries for type and table hierarchies and for attributes throw, like every other catalog
    * query besides getTables and getTableTypes.
    */
   public java.sql.ResultSet getSuperTypes( String catalog, String schemaPattern, String typeNamePattern ) throws SQLException { throw new SQLException( "getSuperTypes() is not implemented." ); }
   public java.sql.ResultSet getSuperTables( String catalog, String schemaPattern, String tableNamePattern ) throws SQLException { throw new SQLException( "getSuperTables() is not implemented." ); }
   public java.sql.ResultSet getAttributes( String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern ) throws SQLException { throw new SQLException( "getAttributes() is not implemented." ); }
   /**
    * Holdability and the database and JDBC version numbers are not reported; the driver's own
    * version numbers are the only ones known here.
    */
   public boolean supportsResultSetHoldability( int holdability ) throws SQLException { throw new SQLException( "supportsResultSetHoldability() is not implemented." ); }
   public int getResultSetHoldability() throws SQLException { throw new SQLException( "getResultSetHoldability() is not implemented." ); }
   public int getDatabaseMajorVersion() throws SQLException { throw new SQLException( "getDatabaseMajorVersion() is not implemented." ); }
   public int getDatabaseMinorVersion() throws SQLException { throw new SQLException( "getDatabaseMinorVersion() is not implemented." ); }
   public int getJDBCMajorVersion() throws SQLException { throw new SQLException( "getJDBCMajorVersion() is not implemented." ); }
   public int getJDBCMinorVersion() throws SQLException { throw new SQLException( "getJDBCMinorVersion() is not implemented." ); }
   /**
    * getSQLStateType, locatorsUpdateCopy and supportsStatementPooling throw as well.
    */
   public int getSQLStateType() throws SQLException { throw new SQLException( "getSQLStateType() is not implemented." ); }
   public boolean locatorsUpdateCopy() throws SQLException { throw new SQLException( "locatorsUpdateCopy() is not implemented." ); }
   public boolean supportsStatementPooling() throws SQLException { throw new SQLException( "supportsStatementPooling() is not implemented." ); }
   /**
    * The RowId lifetime is not reported, and the schema query that takes a catalog throws just
    * like getSchemas() without arguments.
    */
   public RowIdLifetime getRowIdLifetime() throws SQLException { throw new SQLException( "getRowIdLifetime() is not implemented." ); }
   public java.sql.ResultSet getSchemas( String catalog, String schemaPattern ) throws SQLException { throw new SQLException( "getSchemas() is not implemented." ); }
   /**
    * The questions about call syntax for stored functions and about closing result sets after an
    * auto-commit failure throw.
    */
   public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { throw new SQLException( "supportsStoredFunctionsUsingCallSyntax() is not implemented." ); }
   public boolean autoCommitFailureClosesAllResultSets() throws SQLException { throw new SQLException( "autoCommitFailureClosesAllResultSets() is not implemented." ); }
   /**
    * Client info, function and pseudo-column queries throw, which leaves getTables and
    * getTableTypes as the only result sets this object returns.
    */
   public java.sql.ResultSet getClientInfoProperties() throws SQLException { throw new SQLException( "getClientInfoProperties() is not implemented." ); }
   public java.sql.ResultSet getFunctions( String catalog, String schemaPattern, String functionNamePattern ) throws SQLException { throw new SQLException( "getFunctions() is not implemented." ); }
   public java.sql.ResultSet getFunctionColumns( String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern ) throws SQLException { throw new SQLException( "getFunctionColumns() is not implemented." ); }
   public java.sql.ResultSet getPseudoColumns( String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern ) throws SQLException { throw new SQLException( "getPseudoColumns() is not implemented." ); }
   /**
    * generatedKeyAlwaysReturned throws like the other generated-key question.
    */
   public boolean generatedKeyAlwaysReturned() throws SQLException { throw new SQLException( "generatedKeyAlwaysReturned() is not implemented." ); }
   /**
    * unwrap and isWrapperFor throw for any interface, even one this class implements, so a caller
    * cannot use them to test for or reach this proxy.
    */
   public <T> T unwrap( java.lang.Class<T> iface ) throws java.sql.SQLException { throw new SQLException( "unwrap() is not implemented." ); }
   public boolean isWrapperFor( java.lang.Class<?> iface ) throws java.sql.SQLException { throw new SQLException( "isWrapperFor() is not implemented." ); }
}

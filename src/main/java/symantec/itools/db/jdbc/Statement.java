/*
 * Forwards JDBC statement calls to a server-side object over a ClientSession. Each supported call
 * sends a method number, and the SQL text where there is one, through the inherited invokeMethod,
 * then decodes the reply vector with intReply, boolReply or toWarnings. A query reply carries an
 * integer that is given, with this statement's session, to a new ResultSet proxy. close() closes
 * the remote side through the superclass and then removes this object from the connection's
 * statement list when one is set. Every other java.sql.Statement method throws SQLException
 * without contacting the server.
 */
package symantec.itools.db.jdbc;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Vector;

import symantec.itools.db.net.ClientSession;

/**
 * Client-side proxy for a remote SCALEStatement. The SQL text goes to the server as it is.
 */
public class Statement extends ProxyObject
implements java.sql.Statement {

   /**
    * These numbers are the first argument to invokeMethod and name the remote call, so the
    * receiving side must read the same numbering; each constant is used by exactly one forwarding
    * method below.
    */
   private static final int METHOD_executeQuery   = 1;
   private static final int METHOD_executeUpdate  = 2;
   private static final int METHOD_execute        = 3;
   private static final int METHOD_getResultSet   = 4;
   private static final int METHOD_getUpdateCount = 5;
   private static final int METHOD_getWarnings    = 6;

   /** The statements list of the connection that made this one; close() takes it out. */
   Vector _statements;

   /**
    * Uses "SCALEStatement" as the remote class name. The three-argument constructor lets a
    * different remote class name go with the same id and session.
    */
   Statement( int id, ClientSession session ) {
      this( "SCALEStatement", id, session );
   }

   Statement( String className, int id, ClientSession session ) {
      super( className, id, session );
   }

   public java.sql.ResultSet executeQuery( String sql )
      throws SQLException {
      // The reply's integer becomes the first constructor argument of the new ResultSet, as the id
      // is for this class, and the result set reuses this statement's session.
      return new ResultSet( intReply( invokeMethod( METHOD_executeQuery, sql ) ), getSession() );
   }

   public int executeUpdate( String sql )
      throws SQLException {
      // The remote update count comes back as the reply's integer and is returned unchanged.
      return intReply( invokeMethod( METHOD_executeUpdate, sql ) );
   }

   public boolean execute( String sql )
      throws SQLException {
      // The boolean decoded from the reply is execute's result; the current result is then read
      // through getResultSet or getUpdateCount.
      return boolReply( invokeMethod( METHOD_execute, sql ) );
   }

   /** An empty reply means the current result is no result set. */
   public java.sql.ResultSet getResultSet()
      throws SQLException {
      // The size check comes before intReply, so an empty reply never reaches the integer decoder.
      // A one-element reply gives a ResultSet, and a zero-element reply gives null.
      Vector vec = invokeMethod( METHOD_getResultSet );
      if( vec.size() == 0 )
         return null;
      return new ResultSet( intReply( vec ), getSession() );
   }

   public int getUpdateCount()
      throws SQLException {
      return intReply( invokeMethod( METHOD_getUpdateCount ) );
   }

   public SQLWarning getWarnings()
      throws SQLException {
      return toWarnings( invokeMethod( METHOD_getWarnings ) );
   }

   public void close()
      throws SQLException {
      // The remote close runs first. If it throws, the removal below is skipped and the statement
      // stays in the connection's list.
      super.close();
      // _statements stays null unless assigned, and in that case only the remote close happens.
      // removeElement uses equals and removes just the first match.
      if( _statements != null )
         _statements.removeElement( this );
   }

   //-----------------------------------------------------------------------
   // Not forwarded to the server; each one always throws.
   public int getMaxFieldSize() throws SQLException { throw new SQLException( "getMaxFieldSize() is not implemented." ); }
   public void setMaxFieldSize( int max ) throws SQLException { throw new SQLException( "setMaxFieldSize() is not implemented." ); }
   public int getMaxRows() throws SQLException { throw new SQLException( "getMaxRows() is not implemented." ); }
   public void setMaxRows( int max ) throws SQLException { throw new SQLException( "setMaxRows() is not implemented." ); }
   public void setEscapeProcessing( boolean enable ) throws SQLException { throw new SQLException( "setEscapeProcessing() is not implemented." ); }
   public int getQueryTimeout() throws SQLException { throw new SQLException( "getQueryTimeout() is not implemented." ); }
   public void setQueryTimeout( int seconds ) throws SQLException { throw new SQLException( "setQueryTimeout() is not implemented." ); }
   public void cancel() throws SQLException { throw new SQLException( "cancel() is not implemented." ); }
   public void clearWarnings() throws SQLException { throw new SQLException( "clearWarnings() is not implemented." ); }
   public void setCursorName( String name ) throws SQLException { throw new SQLException( "setCursorName() is not implemented." ); }
   public boolean getMoreResults() throws SQLException { throw new SQLException( "getMoreResults() is not implemented." ); }
   public void setFetchDirection( int direction ) throws SQLException { throw new SQLException( "setFetchDirection() is not implemented." ); }
   public int getFetchDirection() throws SQLException { throw new SQLException( "getFetchDirection() is not implemented." ); }
   public void setFetchSize( int rows ) throws SQLException { throw new SQLException( "setFetchSize() is not implemented." ); }
   public int getFetchSize() throws SQLException { throw new SQLException( "getFetchSize() is not implemented." ); }
   public int getResultSetConcurrency() throws SQLException { throw new SQLException( "getResultSetConcurrency() is not implemented." ); }
   public int getResultSetType() throws SQLException { throw new SQLException( "getResultSetType() is not implemented." ); }
   public void addBatch( String sql ) throws SQLException { throw new SQLException( "addBatch() is not implemented." ); }
   public void clearBatch() throws SQLException { throw new SQLException( "clearBatch() is not implemented." ); }
   public int[] executeBatch() throws SQLException { throw new SQLException( "executeBatch() is not implemented." ); }
   /**
    * Like the rest of this group, it fails at once, so code cannot reach the connection through a
    * statement.
    */
   public java.sql.Connection getConnection() throws SQLException { throw new SQLException( "getConnection() is not implemented." ); }
   public boolean getMoreResults( int current ) throws SQLException { throw new SQLException( "getMoreResults() is not implemented." ); }
   public java.sql.ResultSet getGeneratedKeys() throws SQLException { throw new SQLException( "getGeneratedKeys() is not implemented." ); }
   public int executeUpdate( String sql, int autoGeneratedKeys ) throws SQLException { throw new SQLException( "executeUpdate() is not implemented." ); }
   public int executeUpdate( String sql, int[] columnIndexes ) throws SQLException { throw new SQLException( "executeUpdate() is not implemented." ); }
   public int executeUpdate( String sql, String[] columnNames ) throws SQLException { throw new SQLException( "executeUpdate() is not implemented." ); }
   public boolean execute( String sql, int autoGeneratedKeys ) throws SQLException { throw new SQLException( "execute() is not implemented." ); }
   public boolean execute( String sql, int[] columnIndexes ) throws SQLException { throw new SQLException( "execute() is not implemented." ); }
   public boolean execute( String sql, String[] columnNames ) throws SQLException { throw new SQLException( "execute() is not implemented." ); }
   public int getResultSetHoldability() throws SQLException { throw new SQLException( "getResultSetHoldability() is not implemented." ); }
   public void setPoolable( boolean poolable ) throws SQLException { throw new SQLException( "setPoolable() is not implemented." ); }
   public boolean isPoolable() throws SQLException { throw new SQLException( "isPoolable() is not implemented." ); }
   public void closeOnCompletion() throws SQLException { throw new SQLException( "closeOnCompletion() is not implemented." ); }
   public boolean isCloseOnCompletion() throws SQLException { throw new SQLException( "isCloseOnCompletion() is not implemented." ); }
   /**
    * unwrap and isWrapperFor throw even for java.sql.Statement itself. Callers that probe wrappers
    * must catch SQLException.
    */
   public <T> T unwrap( java.lang.Class<T> iface ) throws java.sql.SQLException { throw new SQLException( "unwrap() is not implemented." ); }
   public boolean isWrapperFor( java.lang.Class<?> iface ) throws java.sql.SQLException { throw new SQLException( "isWrapperFor() is not implemented." ); }
}

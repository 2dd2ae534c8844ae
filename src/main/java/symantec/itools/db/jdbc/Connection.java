/*
 * Forwards JDBC connection calls to a connection object on a server. Each supported method calls
 * invokeMethod with a fixed method number and any argument, then decodes element 0 of the returned
 * Vector as NetData or NetString. Factory methods wrap the server ID from the reply in a client
 * proxy and record it in a list, so that close() can tear things down in order: statements,
 * metadata objects, the remote connection, then the session. EOFException raised while decoding a
 * reply is rethrown as SQLException carrying only its message. The other JDBC methods throw
 * without contacting the server.
 */
package symantec.itools.db.jdbc;

import java.io.EOFException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

import symantec.itools.db.net.ClientSession;
import symantec.itools.db.net.NetData;
import symantec.itools.db.net.NetString;
import symantec.itools.db.net.SQLServerConnException;
import symantec.itools.db.net.Warning;

/**
 * Client-side proxy for a remote SCALEConnection. Each supported call sends a method number and
 * its arguments over the shared ClientSession and decodes the reply from the returned Vector.
 */
public final class Connection extends ProxyObject
implements java.sql.Connection {
   
   /**
    * These numbers make up the wire protocol and must match what the server expects; renumbering
    * them would break every remote call.
    */
   private static final int METHOD_createStatement         = 0;
   private static final int METHOD_prepareStatement        = 1;
   private static final int METHOD_prepareCall             = 2;
   private static final int METHOD_nativeSQL               = 3;
   private static final int METHOD_setAutoCommit           = 4;
   private static final int METHOD_commit                  = 5;
   private static final int METHOD_rollback                = 6;
   private static final int METHOD_close                   = 7;
   private static final int METHOD_isClosed                = 8;
   private static final int METHOD_getMetaData             = 9;
   private static final int METHOD_setReadOnly             = 10;
   private static final int METHOD_isReadOnly              = 11;
   private static final int METHOD_setCatalog              = 12;
   private static final int METHOD_getCatalog              = 13;
   private static final int METHOD_setTransactionIsolation = 14;
   private static final int METHOD_getTransactionIsolation = 15;
   private static final int METHOD_getWarnings             = 16;
   private static final int METHOD_clearWarnings           = 17;
   private static final int METHOD_getAutoCommit           = 18;
   
   /**
    * These are package-private instance copies of the standard isolation constants and hold the
    * same values as java.sql.Connection's. A caller can therefore pass either one to
    * setTransactionIsolation, which forwards the int unchanged.
    */
   int TRANSACTION_NONE             =
          java.sql.Connection.TRANSACTION_NONE;
   int TRANSACTION_READ_UNCOMMITTED =
          java.sql.Connection.TRANSACTION_READ_UNCOMMITTED;
   int TRANSACTION_READ_COMMITTED   =
          java.sql.Connection.TRANSACTION_READ_COMMITTED;
   int TRANSACTION_REPEATABLE_READ  =
          java.sql.Connection.TRANSACTION_REPEATABLE_READ;
   int TRANSACTION_SERIALIZABLE     =
          java.sql.Connection.TRANSACTION_SERIALIZABLE;

   /**
    * Used only by getMetaData, which passes it to every DatabaseMetaData proxy it builds.
    */
   private String _url;
   /**
    * close() sets this to true after teardown, and isClosed() overwrites it with the server's
    * answer, which may be false again.
    */
   private boolean _isClosed;
   /**
    * Package-private; close() closes it after the remote close call has gone out.
    */
   ClientSession _session;
   /**
    * This list tracks the statements and metadata objects created here, so that close() can close
    * them before the session itself.
    */
   private Vector _statements, _dbmetas;

   //-----------------------------------------------------------------------

   Connection( int id, ClientSession session, String url )
      throws SQLException {
      // The base proxy is given the server-side type name "SCALEConnection", the object ID and the
      // session that the invokeMethod calls below go through.
      super( "SCALEConnection", id, session );
      _url = url;
      _session = session;
      _isClosed = false;
      _statements = new Vector();
      _dbmetas = new Vector();
   }

   //-----------------------------------------------------------------------

   public java.sql.Statement createStatement()
      throws SQLException {
      // A reply whose element 0 is not NetData fails with ClassCastException. An empty reply
      // Vector makes elementAt throw ArrayIndexOutOfBoundsException; neither is turned into
      // SQLException here.
      NetData data = 
         (NetData)invokeMethod( METHOD_createStatement ).elementAt( 0 );
      try {
	 // The integer in the reply is the server-side ID of the new statement. Statements created
	 // with this connection are held in the list until they or the connection are closed.
	 Statement stmt = new Statement( data.getInt(), getSession() );
         _statements.addElement( stmt );
         // This assigns a reference, so the statement and this connection share one Vector, and
         // any change either makes is seen by both.
         stmt._statements = _statements;
	 return stmt;         
      }
      catch( EOFException e ) {
	 throw new SQLException( e.getMessage() );
      }
   }

   //-----------------------------------------------------------------------

   public java.sql.PreparedStatement prepareStatement( String sql )
      throws SQLException {
      // The SQL text travels as the call's argument, and the reply is decoded exactly as in
      // createStatement.
      NetData data = 
         (NetData)invokeMethod( METHOD_prepareStatement, sql ).elementAt( 0 );
      try {
	 // close() casts every entry of _statements to Statement, so the proxies added here must be
	 // Statement subclasses or close() fails with ClassCastException.
	 PreparedStatement stmt = 
	    new PreparedStatement( data.getInt(), getSession() );
         _statements.addElement( stmt );
         stmt._statements = _statements;
	 return stmt;         
      }
      catch( EOFException e ) {
	 throw new SQLException( e.getMessage() );
      }
   }

   //-----------------------------------------------------------------------

   public java.sql.CallableStatement prepareCall( String sql )
      throws SQLException {
      NetData data =
         (NetData)invokeMethod( METHOD_prepareCall, sql ).elementAt( 0 );
      try {
	 CallableStatement stmt =
	    new CallableStatement( data.getInt(), getSession() );
         _statements.addElement( stmt );
         stmt._statements = _statements;
	 return stmt;
      }
      catch( EOFException e ) {
	 throw new SQLException( e.getMessage() );
      }
   }

   //-----------------------------------------------------------------------

   public String nativeSQL( String sql )
      throws SQLException {      
      // No EOFException handler is needed, because getString does not throw it; a reply whose
      // element 0 is not NetString fails the cast.
      Vector vec = invokeMethod( METHOD_nativeSQL, sql );
      return ((NetString)vec.elementAt( 0 )).getString();
   }
   
   //-----------------------------------------------------------------------

   public void setAutoCommit( boolean autoCommit )
      throws SQLException {
      // Uses the boolean overload of invokeMethod. No reply is read, so any failure reaches the
      // caller only as an exception from invokeMethod.
      invokeMethod( METHOD_setAutoCommit, autoCommit );
   }

   public boolean getAutoCommit() 
      throws SQLException {
      NetData data = (NetData)
         invokeMethod( METHOD_getAutoCommit ).elementAt( 0 );
      try {
         // A reply too short to hold the flag raises EOFException. The SQLException built from it
         // carries only the message, not the original exception.
         return data.getBool();
      }
      catch( EOFException e ) {
         throw new SQLException( e.getMessage() );
      }
   }

   //-----------------------------------------------------------------------

   public void commit()
      throws SQLException {
      // The reply is ignored; commit and rollback run entirely on the server.
      invokeMethod( METHOD_commit );
   }

   //-----------------------------------------------------------------------

   public void rollback()
      throws SQLException {
      invokeMethod( METHOD_rollback );
   }

   //-----------------------------------------------------------------------

   public void close()
      throws SQLException {
      // Once the flag is true, further calls do nothing. If isClosed() has already stored true
      // from the server, close() also skips closing the children, the remote side and the session.
      if( !_isClosed ) {
	 // Children are closed first, then the remote connection, then the session, while it is still
	 // usable. The flag is set last, so a failure partway through leaves the connection marked
	 // open.
	 for( int i = _statements.size(); --i >= 0; )
	    ((Statement)_statements.elementAt( i )).close();
	 // This clears whatever entries are left after each statement has been closed. Because the
	 // loop above counts down from size, it visits 2, 1, 0 for three statements and stays in range
	 // even if a close shrinks the shared list.
	 _statements.removeAllElements();
	 // The metadata loop counts upward because the DatabaseMetaData proxies are not given
	 // _dbmetas, so closing one cannot change its size.
	 for( int j = 0; j < _dbmetas.size(); j++ )
            ((DatabaseMetaData)_dbmetas.elementAt( j )).close();
         _dbmetas.removeAllElements();
         // Sent only after every child has been closed, so that the children's own close calls
         // still have a live remote connection behind them.
         invokeMethod( METHOD_close );
	 _session.close();
	 disable();
	 _isClosed = true;
      }
   }

   //-----------------------------------------------------------------------

   public boolean isClosed()
      throws SQLException {
      // The server is asked each time instead of relying on the local flag. When the server
      // connection is lost (SQLServerConnException), the connection is reported as closed and is
      // not treated as an error.
      try {
         // This is an overwrite, not an OR: if the server reports the connection open, the local
         // flag becomes false even if it was true before.
         _isClosed =
            ((NetData)invokeMethod( METHOD_isClosed ).elementAt( 0 )).getBool();
      }
      catch( EOFException e ) {
         throw new SQLException( e.getMessage() );
      }
      catch( SQLServerConnException ex ) {
         _isClosed = true;
      }
      return _isClosed;
   }

   //-----------------------------------------------------------------------

   public java.sql.DatabaseMetaData getMetaData()
      throws SQLException {
      // Each call builds a new proxy and appends it to _dbmetas, so repeated calls grow the list
      // until close() empties it.
      NetData data =
         (NetData)invokeMethod( METHOD_getMetaData ).elementAt( 0 );
      try {
	 DatabaseMetaData dbmeta =
	    new DatabaseMetaData( data.getInt(), getSession(), _url );
	 _dbmetas.addElement( dbmeta );
         return dbmeta;
      }
      catch( EOFException e ) {
         throw new SQLException( e.getMessage() );
      }
   }

   //-----------------------------------------------------------------------

   public void setReadOnly( boolean readOnly )
      throws SQLException {
      // Forwards the flag and reads no reply; isReadOnly asks the server rather than remembering
      // this value.
      invokeMethod( METHOD_setReadOnly, readOnly );
   }

   //-----------------------------------------------------------------------

   public boolean isReadOnly()
      throws SQLException {
      NetData data = (NetData)invokeMethod( METHOD_isReadOnly ).elementAt( 0 );
      try {
         return data.getBool();
      }
      catch( EOFException e ) {
         throw new SQLException( e.getMessage() );
      }
   }

   //-----------------------------------------------------------------------

   public void setCatalog( String catalog )
      throws SQLException {
      // A null catalog is passed to invokeMethod as is; how it is encoded depends on that
      // overload.
      invokeMethod( METHOD_setCatalog, catalog );
   }

   //-----------------------------------------------------------------------

   public String getCatalog()
      throws SQLException {
      // Decoded like nativeSQL: the cast is to NetString and there is no EOFException handler.
      return ( (NetString)
	  invokeMethod( METHOD_getCatalog ).elementAt(0) ).getString();
   }

   //-----------------------------------------------------------------------

   public void setTransactionIsolation( int level )
      throws SQLException {
      // The level is not checked against the TRANSACTION_ constants on this side; any validation
      // is the server's.
      invokeMethod( METHOD_setTransactionIsolation, level );
   }

   //-----------------------------------------------------------------------

   public int getTransactionIsolation()
      throws SQLException {
      NetData data = 
     	 (NetData)invokeMethod( METHOD_getTransactionIsolation ).elementAt( 0 );
      try {
     	 // The int is returned exactly as the server sent it, so it matches the JDBC constants
     	 // only as far as the server uses the same values.
     	 return data.getInt();
      }
      catch( EOFException e ) {
     	 throw new SQLException( e.getMessage() );
      }
   }

   //-----------------------------------------------------------------------

   public SQLWarning getWarnings()
      throws SQLException {
      // Builds the SQLWarning chain in the order the server sent it. An empty reply gives null,
      // which is what JDBC means by "no warnings".
      SQLWarning tail, head;
      // head keeps the first warning to return, and tail is the last one linked so far, so each
      // append costs one call.
      tail = head = null;
      Vector vec = invokeMethod( METHOD_getWarnings );

      for( int i = 0; i < vec.size(); i++ ) {
         // Each reply element must be a Warning, and toSQLWarning converts it. Example: a reply of
         // [w1, w2, w3] gives head = w1, then w1 → w2 and w2 → w3, and w1 is returned.
         SQLWarning newWarning = ((Warning)vec.elementAt( i )).toSQLWarning();
         if( head == null )
            head = newWarning;
         else
            tail.setNextWarning( newWarning );
         tail = newWarning;
      }

      return head;
   }

   //-----------------------------------------------------------------------

   public void clearWarnings()
      throws SQLException {
      // No warnings are cached on this side, so clearing them on the server is all there is to do.
      invokeMethod( METHOD_clearWarnings );
   }

   /**
    * These overloads and newer JDBC methods are not forwarded to the server; each one always
    * throws.
    */
   public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		// Only the no-argument createStatement and the single-argument prepareStatement and
		// prepareCall reach the server; all of the overloads with result-set or key options throw
		// here.
		throw new SQLException("createStatement() is not implemented.");
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		throw new SQLException("prepareStatement() is not implemented.");
	}

	public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		throw new SQLException("prepareCall() is not implemented.");
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		throw new SQLException("getTypeMap() is not implemented.");
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		throw new SQLException("setTypeMap() is not implemented.");
	}

	public void setHoldability(int holdability) throws SQLException {
		throw new SQLException("setHoldability() is not implemented.");
	}

	public int getHoldability() throws SQLException {
		throw new SQLException("getHoldability() is not implemented.");
	}

	public Savepoint setSavepoint() throws SQLException {
		throw new SQLException("setSavepoint() is not implemented.");
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		throw new SQLException("setSavepoint() is not implemented.");
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		throw new SQLException("rollback() is not implemented.");
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		throw new SQLException("releaseSavepoint() is not implemented.");
	}

	public java.sql.Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		throw new SQLException("createStatement() is not implemented.");
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		throw new SQLException("prepareStatement() is not implemented.");
	}

	public java.sql.CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		throw new SQLException("prepareCall() is not implemented.");
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		throw new SQLException("prepareStatement() is not implemented.");
	}

	public java.sql.PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		throw new SQLException("prepareStatement() is not implemented.");
	}

	public java.sql.PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		throw new SQLException("prepareStatement() is not implemented.");
	}
   
   public Blob createBlob() throws SQLException {
		throw new SQLException("createBlob() is not implemented.");
	}
	
	public Clob createClob() throws SQLException {
		throw new SQLException("createClob() is not implemented.");
	}
	
	public NClob createNClob() throws SQLException {
		throw new SQLException("createNClob() is not implemented.");
	}
	
	public SQLXML createSQLXML() throws SQLException {
		throw new SQLException("createSQLXML() is not implemented.");
	}

	/**
	 * isValid throws instead of returning false, so a caller that probes connections with it gets
	 * an exception whatever the connection's state.
	 */
	public boolean isValid(int timeout)  throws SQLException {
		throw new SQLException("isValid() is not implemented.");
	}

	/**
	 * This throws SQLClientInfoException because the interface declares only that type for
	 * setClientInfo. Passing null gives no map of properties that failed to be set.
	 */
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		throw new SQLClientInfoException("setClientInfo() is not implemented.", 
				null);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		throw new SQLClientInfoException("setClientInfo() is not implemented.",
				null);
	}

	public String getClientInfo(String name) throws SQLException {
		throw new SQLException("getClientInfo() is not implemented.");
	}

	public Properties getClientInfo() throws SQLException {		
		throw new SQLException("getClientInfo() is not implemented.");
	}
	
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		throw new SQLException("createArrayOf() is not implemented.");
	}
	
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		throw new SQLException("createStruct() is not implemented.");
	}

	/**
	 * From here on, SQLFeatureNotSupportedException is used. It is a subclass of SQLException, so
	 * callers can tell "unsupported" apart from the plain SQLException thrown above.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLFeatureNotSupportedException("unwrap() is not implemented.");
	}
	
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new SQLFeatureNotSupportedException("isWrapperFor() is not implemented.");
	}
	/* (non-Javadoc)
	 * @see java.sql.Connection#setNetworkTimeout(java.util.concurrent.Executor, int)
	 */
	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException 
	{
		// A network timeout cannot be set, so remote calls wait as long as the session's own I/O
		// allows.
		throw new SQLFeatureNotSupportedException("setNetworkTimeout() is not implemented.");
	}
	/* (non-Javadoc)
	 * @see java.sql.Connection#getNetworkTimeout()
	 */
	@Override
	public int getNetworkTimeout() throws SQLException 
	{
		throw new SQLFeatureNotSupportedException("getNetworkTimeout() is not implemented.");
	}
	/* (non-Javadoc)
	 * @see java.sql.Connection#setSchema(java.lang.String)
	 */
	@Override
	public void setSchema(String schema) throws SQLException 
	{
		// Schemas are not supported; only the catalog is forwarded to the server.
		throw new SQLFeatureNotSupportedException("setSchema() is not implemented.");
	}
	/* (non-Javadoc)
	 * @see java.sql.Connection#getSchema()
	 */
	@Override
	public String getSchema() throws SQLException 
	{
		throw new SQLFeatureNotSupportedException("getSchema() is not implemented.");
	}
	/* (non-Javadoc)
	 * @see java.sql.Connection#abort(java.util.concurrent.Executor)
	 */
	@Override
	public void abort(Executor executor) throws SQLException 
	{
		// abort throws, so the only way to end the connection is close().
		throw new SQLFeatureNotSupportedException("abort() is not implemented.");		
	}

}

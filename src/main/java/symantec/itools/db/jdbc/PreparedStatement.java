/*
 * Turns each JDBC 1 prepared-statement call into a numbered method call on the remote object named
 * by the class name and id, through invokeMethod, intReply, boolReply and getSession inherited
 * from Statement. Every typed setter boxes its value and funnels into the one-argument setObject,
 * so one method number carries all scalar parameter types. Execution returns the reply read as an
 * int or a boolean, or for executeQuery as the id of a new remote result set on the same session.
 * Stream, LOB, Calendar and newer setters throw at once without contacting the server.
 */
package symantec.itools.db.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.util.Calendar;
import java.util.Vector;

import symantec.itools.db.net.ClientSession;
import symantec.itools.db.net.Param;

/**
 * Client-side proxy for a remote prepared statement. Its JDBC 1 calls are forwarded as the
 * Statement calls are, each parameter value with its index as Param.of sends it; the stream
 * setters and the later calls are not forwarded.
 */
public class PreparedStatement extends Statement
implements java.sql.PreparedStatement {

   /**
    * Method numbers passed to invokeMethod; each forwarded call below uses exactly one, and
    * setObject's number also carries every typed scalar setter.
    */
   private static final int METHOD_setNull         = 7;
   private static final int METHOD_setObject       = 8;
   private static final int METHOD_clearParameters = 9;
   private static final int METHOD_execute         = 10;
   private static final int METHOD_executeQuery    = 11;
   private static final int METHOD_executeUpdate   = 12;

   /**
    * Binds the proxy to the server class SCALEPreparedStatement; the three-argument form below
    * takes another remote class name instead.
    */
   PreparedStatement( int id, ClientSession session ) {
      this( "SCALEPreparedStatement", id, session );
   }

   PreparedStatement( String className, int id, ClientSession session ) {
      super( className, id, session );
   }

   /**
    * Calls a method on a parameter: its index with a value (or, for setNull and the out
    * parameter calls, a SQL type), then any further ints (SQL type, scale).
    */
   Vector invokeMethod( int method, int parameterIndex, Object x, int... ints )
      throws SQLException {
      // The index paired with the value by Param.of goes first, then each extra int as its own
      // Param. Example: setObject(3, v, Types.DECIMAL, 2) sends Param.of(3, v), then Types.DECIMAL
      // (3) and the scale 2 as two more Params.
      Vector params = new Vector();
      params.addElement( Param.of( parameterIndex, x ) );
      for( int i = 0; i < ints.length; i++ )
         params.addElement( new Param( 0, ints[i] ) );
      return invokeMethod( method, params );
   }

   /**
    * The int reply is taken as the id of the new remote result set, which is given this
    * statement's session.
    */
   public java.sql.ResultSet executeQuery() throws SQLException { return new ResultSet( intReply( invokeMethod( METHOD_executeQuery ) ), getSession() ); }
   public int executeUpdate() throws SQLException { return intReply( invokeMethod( METHOD_executeUpdate ) ); }
   public boolean execute() throws SQLException { return boolReply( invokeMethod( METHOD_execute ) ); }
   /**
    * Uses the inherited one-argument invokeMethod, so no parameter list is built here.
    */
   public void clearParameters() throws SQLException { invokeMethod( METHOD_clearParameters ); }
   /**
    * The SQL type goes in the value slot with no trailing ints: setNull(2, Types.INTEGER) sends
    * just Param.of(2, 4) after autoboxing.
    */
   public void setNull( int parameterIndex, int sqlType ) throws SQLException { invokeMethod( METHOD_setNull, parameterIndex, sqlType ); }
   public void setObject( int parameterIndex, Object x, int targetSqlType, int scale ) throws SQLException { invokeMethod( METHOD_setObject, parameterIndex, x, targetSqlType, scale ); }
   public void setObject( int parameterIndex, Object x, int targetSqlType ) throws SQLException { invokeMethod( METHOD_setObject, parameterIndex, x, targetSqlType ); }
   /**
    * The empty varargs add nothing, so only the index and value are sent.
    */
   public void setObject( int parameterIndex, Object x ) throws SQLException { invokeMethod( METHOD_setObject, parameterIndex, x ); }
   /**
    * Each primitive is autoboxed (boolean to Boolean and so on) before reaching setObject, so all
    * typed setters share METHOD_setObject.
    */
   public void setBoolean( int parameterIndex, boolean x ) throws SQLException { setObject( parameterIndex, x ); }
   public void setByte( int parameterIndex, byte x ) throws SQLException { setObject( parameterIndex, x ); }
   public void setShort( int parameterIndex, short x ) throws SQLException { setObject( parameterIndex, x ); }
   public void setInt( int parameterIndex, int x ) throws SQLException { setObject( parameterIndex, x ); }
   public void setLong( int parameterIndex, long x ) throws SQLException { setObject( parameterIndex, x ); }
   public void setFloat( int parameterIndex, float x ) throws SQLException { setObject( parameterIndex, x ); }
   public void setDouble( int parameterIndex, double x ) throws SQLException { setObject( parameterIndex, x ); }
   public void setBigDecimal( int parameterIndex, BigDecimal x ) throws SQLException { setObject( parameterIndex, x ); }
   public void setString( int parameterIndex, String x ) throws SQLException { setObject( parameterIndex, x ); }
   public void setBytes( int parameterIndex, byte[] x ) throws SQLException { setObject( parameterIndex, x ); }
   /**
    * Date, Time and Timestamp values are passed unchanged, with no Calendar applied.
    */
   public void setDate( int parameterIndex, java.sql.Date x ) throws SQLException { setObject( parameterIndex, x ); }
   public void setTime( int parameterIndex, java.sql.Time x ) throws SQLException { setObject( parameterIndex, x ); }
   public void setTimestamp( int parameterIndex, java.sql.Timestamp x ) throws SQLException { setObject( parameterIndex, x ); }

   //-----------------------------------------------------------------------
   // Not forwarded to the server; each one always throws.
   public void setAsciiStream( int parameterIndex, java.io.InputStream x, int length ) throws SQLException { throw new SQLException( "setAsciiStream() is not implemented." ); }
   public void setUnicodeStream( int parameterIndex, java.io.InputStream x, int length ) throws SQLException { throw new SQLException( "setUnicodeStream() is not implemented." ); }
   public void setBinaryStream( int parameterIndex, java.io.InputStream x, int length ) throws SQLException { throw new SQLException( "setBinaryStream() is not implemented." ); }
   /**
    * Batching is not available, so each parameter set must be run on its own with execute or
    * executeUpdate.
    */
   public void addBatch() throws SQLException { throw new SQLException( "addBatch() is not implemented." ); }
   public void setCharacterStream( int parameterIndex, java.io.Reader reader, int length ) throws SQLException { throw new SQLException( "setCharacterStream() is not implemented." ); }
   public void setRef( int parameterIndex, Ref x ) throws SQLException { throw new SQLException( "setRef() is not implemented." ); }
   public void setBlob( int parameterIndex, Blob x ) throws SQLException { throw new SQLException( "setBlob() is not implemented." ); }
   public void setClob( int parameterIndex, Clob x ) throws SQLException { throw new SQLException( "setClob() is not implemented." ); }
   public void setArray( int parameterIndex, Array x ) throws SQLException { throw new SQLException( "setArray() is not implemented." ); }
   public java.sql.ResultSetMetaData getMetaData() throws SQLException { throw new SQLException( "getMetaData() is not implemented." ); }
   /**
    * The Calendar forms throw while the plain setDate, setTime and setTimestamp above forward, so
    * a caller must shift a value to the wanted zone itself before using those.
    */
   public void setDate( int parameterIndex, java.sql.Date x, Calendar cal ) throws SQLException { throw new SQLException( "setDate() is not implemented." ); }
   public void setTime( int parameterIndex, java.sql.Time x, Calendar cal ) throws SQLException { throw new SQLException( "setTime() is not implemented." ); }
   public void setTimestamp( int parameterIndex, java.sql.Timestamp x, Calendar cal ) throws SQLException { throw new SQLException( "setTimestamp() is not implemented." ); }
   /**
    * Only the two-argument setNull reaches the server; the typeName form throws.
    */
   public void setNull( int parameterIndex, int sqlType, String typeName ) throws SQLException { throw new SQLException( "setNull() is not implemented." ); }
   public void setURL( int parameterIndex, java.net.URL x ) throws SQLException { throw new SQLException( "setURL() is not implemented." ); }
   public ParameterMetaData getParameterMetaData() throws SQLException { throw new SQLException( "getParameterMetaData() is not implemented." ); }
   public void setRowId( int parameterIndex, RowId x ) throws SQLException { throw new SQLException( "setRowId() is not implemented." ); }
   /**
    * setNString throws; setString is the forwarded path for text.
    */
   public void setNString( int parameterIndex, String value ) throws SQLException { throw new SQLException( "setNString() is not implemented." ); }
   public void setNCharacterStream( int parameterIndex, Reader value, long length ) throws SQLException { throw new SQLException( "setNCharacterStream() is not implemented." ); }
   public void setNClob( int parameterIndex, NClob value ) throws SQLException { throw new SQLException( "setNClob() is not implemented." ); }
   public void setClob( int parameterIndex, Reader reader, long length ) throws SQLException { throw new SQLException( "setClob() is not implemented." ); }
   public void setBlob( int parameterIndex, InputStream inputStream, long length ) throws SQLException { throw new SQLException( "setBlob() is not implemented." ); }
   public void setNClob( int parameterIndex, Reader reader, long length ) throws SQLException { throw new SQLException( "setNClob() is not implemented." ); }
   public void setSQLXML( int parameterIndex, SQLXML xmlObject ) throws SQLException { throw new SQLException( "setSQLXML() is not implemented." ); }
   /**
    * The long-length stream forms throw just as the int-length ones do.
    */
   public void setAsciiStream( int parameterIndex, java.io.InputStream x, long length ) throws SQLException { throw new SQLException( "setAsciiStream() is not implemented." ); }
   public void setBinaryStream( int parameterIndex, java.io.InputStream x, long length ) throws SQLException { throw new SQLException( "setBinaryStream() is not implemented." ); }
   public void setCharacterStream( int parameterIndex, java.io.Reader reader, long length ) throws SQLException { throw new SQLException( "setCharacterStream() is not implemented." ); }
   /**
    * The forms without a length throw as well, so stream, reader and LOB content has no way to the
    * server; it must be read into a String or byte[] and passed through setString or setBytes.
    */
   public void setAsciiStream( int parameterIndex, java.io.InputStream x ) throws SQLException { throw new SQLException( "setAsciiStream() is not implemented." ); }
   public void setBinaryStream( int parameterIndex, java.io.InputStream x ) throws SQLException { throw new SQLException( "setBinaryStream() is not implemented." ); }
   public void setCharacterStream( int parameterIndex, java.io.Reader reader ) throws SQLException { throw new SQLException( "setCharacterStream() is not implemented." ); }
   public void setNCharacterStream( int parameterIndex, Reader value ) throws SQLException { throw new SQLException( "setNCharacterStream() is not implemented." ); }
   public void setClob( int parameterIndex, Reader reader ) throws SQLException { throw new SQLException( "setClob() is not implemented." ); }
   public void setBlob( int parameterIndex, InputStream inputStream ) throws SQLException { throw new SQLException( "setBlob() is not implemented." ); }
   public void setNClob( int parameterIndex, Reader reader ) throws SQLException { throw new SQLException( "setNClob() is not implemented." ); }
}

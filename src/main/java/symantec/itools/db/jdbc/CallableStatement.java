/*
 * Serves the out parameters of a stored call from a small local table of registered SQL types.
 * registerOutParameter fills that table and also forwards the registration. Each index getter then
 * calls out(), which sends the index and its recorded type in a METHOD_getObject call and gets
 * back a fresh Field. That Field's own getter produces the Java type the caller asked for, while
 * wasNull is a separate server call. Every method that takes a parameter name or a Calendar, and
 * every one for the newer types such as RowId, NClob and SQLXML, throws SQLException without
 * contacting the server.
 */
package symantec.itools.db.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Types;
import java.util.Calendar;
import java.util.Hashtable;

import symantec.itools.db.net.ClientSession;
import symantec.itools.db.net.Field;

/**
 * Client-side proxy for a remote callable statement. Its JDBC 1 calls are forwarded as the
 * PreparedStatement calls are: an out parameter comes back as the field of its registered SQL
 * type, which the getters convert as ResultSet's do. The later calls are not forwarded.
 */
public class CallableStatement extends PreparedStatement
implements java.sql.CallableStatement {

   /**
    * These are the method numbers given to invokeMethod as its first argument, and each selects
    * one remote operation. The three must stay distinct from one another, or two different calls
    * would reach the server as the same one.
    */
   private static final int METHOD_registerOutParameter = 13;
   /**
    * wasNull has a number of its own, so checking for null costs a second round trip after the
    * getter that read the value.
    */
   private static final int METHOD_wasNull              = 14;
   /**
    * Every typed index getter goes through this one number. The Java type the caller wants never
    * reaches the server; only the registered SQL type does.
    */
   private static final int METHOD_getObject            = 15;

   /** The SQL type registered for each out parameter, by index. */
   private Hashtable _outTypes = new Hashtable();

   /**
    * The constructor is package-private, so instances come only from code in this package, which
    * supplies the server-side id and the session the calls travel on. The string passed up names
    * the remote class this proxy stands for.
    */
   CallableStatement( int id, ClientSession session ) {
      super( "SCALECallableStatement", id, session );
   }

   /**
    * Makes one round trip per call and caches nothing. Reading the same out parameter twice asks
    * the server twice, and each answer is a new Field.
    */
   private Field out( int parameterIndex ) throws SQLException {
      // Keys are boxed with Integer.valueOf and Hashtable matches keys by equals, so the Integer
      // stored by registerOutParameter is found again for the same index.
      Object type = _outTypes.get( Integer.valueOf( parameterIndex ) );
      // An index that was never registered is asked for as Types.OTHER. For example, after
      // registerOutParameter(2, Types.INTEGER), getInt(2) sends 2 and Types.INTEGER, while
      // getInt(3) sends 3 and Types.OTHER. Only the first element of the reply is used, and it is
      // cast to Field, so an element of any other type throws ClassCastException.
      return (Field)invokeMethod( METHOD_getObject, parameterIndex, type == null ? Integer.valueOf( Types.OTHER ) : type ).elementAt( 0 );
   }

   /**
    * Registering an index again overwrites its entry, so the type registered last is the one later
    * getters send.
    */
   public void registerOutParameter( int parameterIndex, int sqlType ) throws SQLException {
      // The table is written before the remote call, so if that call throws, the type stays
      // recorded for this index anyway.
      _outTypes.put( Integer.valueOf( parameterIndex ), Integer.valueOf( sqlType ) );
      invokeMethod( METHOD_registerOutParameter, parameterIndex, sqlType );
   }

   /**
    * The scale goes only to the server. The local table keeps sqlType alone, so out() sends the
    * same type whichever registerOutParameter form was used.
    */
   public void registerOutParameter( int parameterIndex, int sqlType, int scale ) throws SQLException {
      _outTypes.put( Integer.valueOf( parameterIndex ), Integer.valueOf( sqlType ) );
      invokeMethod( METHOD_registerOutParameter, parameterIndex, sqlType, scale );
   }

   /**
    * The answer comes from the server, not from the Field read last, so it reflects what the
    * server tracks rather than which getter ran here.
    */
   public boolean wasNull() throws SQLException { return boolReply( invokeMethod( METHOD_wasNull ) ); }

   /**
    * This is the only getter that checks isNull itself and maps a null field to Java null. The
    * typed getters hand the Field straight to its own conversion.
    */
   public Object getObject( int parameterIndex ) throws SQLException {
      Field f = out( parameterIndex );
      return f.isNull() ? null : f.getObject();
   }

   /**
    * Each of these getters is a separate METHOD_getObject round trip. The result type is chosen
    * only by which Field getter runs, never by anything sent to the server.
    */
   public String getString( int parameterIndex ) throws SQLException { return out( parameterIndex ).getString(); }
   public boolean getBoolean( int parameterIndex ) throws SQLException { return out( parameterIndex ).getBoolean(); }
   public byte getByte( int parameterIndex ) throws SQLException { return out( parameterIndex ).getByte(); }
   public short getShort( int parameterIndex ) throws SQLException { return out( parameterIndex ).getShort(); }
   public int getInt( int parameterIndex ) throws SQLException { return out( parameterIndex ).getInt(); }
   public long getLong( int parameterIndex ) throws SQLException { return out( parameterIndex ).getLong(); }
   public float getFloat( int parameterIndex ) throws SQLException { return out( parameterIndex ).getFloat(); }
   public double getDouble( int parameterIndex ) throws SQLException { return out( parameterIndex ).getDouble(); }
   /**
    * The scale is passed to Field.getBigDecimal and is not sent to the server. The one-argument
    * getBigDecimal that follows throws instead of calling out().
    */
   public BigDecimal getBigDecimal( int parameterIndex, int scale ) throws SQLException { return out( parameterIndex ).getBigDecimal( scale ); }
   public byte[] getBytes( int parameterIndex ) throws SQLException { return out( parameterIndex ).getBytes(); }
   /**
    * Dates, times and timestamps come from Field without a Calendar; the Calendar overloads of
    * these three getters throw.
    */
   public java.sql.Date getDate( int parameterIndex ) throws SQLException { return out( parameterIndex ).getDate(); }
   public java.sql.Time getTime( int parameterIndex ) throws SQLException { return out( parameterIndex ).getTime(); }
   public java.sql.Timestamp getTimestamp( int parameterIndex ) throws SQLException { return out( parameterIndex ).getTimestamp(); }

   //-----------------------------------------------------------------------
   // Not forwarded to the server; each one always throws.
   public BigDecimal getBigDecimal( int parameterIndex ) throws SQLException { throw new SQLException( "getBigDecimal() is not implemented." ); }
   /**
    * A type map is refused whatever it contains, even an empty one, so the default mapping is only
    * reachable through getObject(int).
    */
   public Object getObject( int parameterIndex, java.util.Map<String,Class<?>> map ) throws SQLException { throw new SQLException( "getObject() is not implemented." ); }
   /**
    * Ref, Blob, Clob and Array out parameters cannot be read, whatever type was registered for the
    * index.
    */
   public Ref getRef( int parameterIndex ) throws SQLException { throw new SQLException( "getRef() is not implemented." ); }
   public Blob getBlob( int parameterIndex ) throws SQLException { throw new SQLException( "getBlob() is not implemented." ); }
   public Clob getClob( int parameterIndex ) throws SQLException { throw new SQLException( "getClob() is not implemented." ); }
   public Array getArray( int parameterIndex ) throws SQLException { throw new SQLException( "getArray() is not implemented." ); }
   /**
    * The Calendar forms throw even when the zone would leave the value unchanged, so callers must
    * use the forms without a Calendar.
    */
   public java.sql.Date getDate( int parameterIndex, Calendar cal ) throws SQLException { throw new SQLException( "getDate() is not implemented." ); }
   public java.sql.Time getTime( int parameterIndex, Calendar cal ) throws SQLException { throw new SQLException( "getTime() is not implemented." ); }
   public java.sql.Timestamp getTimestamp( int parameterIndex, Calendar cal ) throws SQLException { throw new SQLException( "getTimestamp() is not implemented." ); }
   /**
    * Only the two index forms of registerOutParameter without a type name write to the table. This
    * form and the named forms leave it untouched and send nothing.
    */
   public void registerOutParameter( int parameterIndex, int sqlType, String typeName ) throws SQLException { throw new SQLException( "registerOutParameter() is not implemented." ); }
   public void registerOutParameter( String parameterName, int sqlType ) throws SQLException { throw new SQLException( "registerOutParameter() is not implemented." ); }
   public void registerOutParameter( String parameterName, int sqlType, int scale ) throws SQLException { throw new SQLException( "registerOutParameter() is not implemented." ); }
   public void registerOutParameter( String parameterName, int sqlType, String typeName ) throws SQLException { throw new SQLException( "registerOutParameter() is not implemented." ); }
   /**
    * A URL out parameter cannot be read as a URL; the index getters return only the types that
    * Field supplies.
    */
   public java.net.URL getURL( int parameterIndex ) throws SQLException { throw new SQLException( "getURL() is not implemented." ); }
   /**
    * Every set method that takes a parameterName throws, and none of them maps the name to an
    * index, so named in parameters are refused.
    */
   public void setURL( String parameterName, java.net.URL val ) throws SQLException { throw new SQLException( "setURL() is not implemented." ); }
   public void setNull( String parameterName, int sqlType ) throws SQLException { throw new SQLException( "setNull() is not implemented." ); }
   public void setBoolean( String parameterName, boolean x ) throws SQLException { throw new SQLException( "setBoolean() is not implemented." ); }
   public void setByte( String parameterName, byte x ) throws SQLException { throw new SQLException( "setByte() is not implemented." ); }
   public void setShort( String parameterName, short x ) throws SQLException { throw new SQLException( "setShort() is not implemented." ); }
   public void setInt( String parameterName, int x ) throws SQLException { throw new SQLException( "setInt() is not implemented." ); }
   public void setLong( String parameterName, long x ) throws SQLException { throw new SQLException( "setLong() is not implemented." ); }
   public void setFloat( String parameterName, float x ) throws SQLException { throw new SQLException( "setFloat() is not implemented." ); }
   public void setDouble( String parameterName, double x ) throws SQLException { throw new SQLException( "setDouble() is not implemented." ); }
   public void setBigDecimal( String parameterName, BigDecimal x ) throws SQLException { throw new SQLException( "setBigDecimal() is not implemented." ); }
   public void setString( String parameterName, String x ) throws SQLException { throw new SQLException( "setString() is not implemented." ); }
   public void setBytes( String parameterName, byte[] x ) throws SQLException { throw new SQLException( "setBytes() is not implemented." ); }
   public void setDate( String parameterName, java.sql.Date x ) throws SQLException { throw new SQLException( "setDate() is not implemented." ); }
   public void setTime( String parameterName, java.sql.Time x ) throws SQLException { throw new SQLException( "setTime() is not implemented." ); }
   public void setTimestamp( String parameterName, java.sql.Timestamp x ) throws SQLException { throw new SQLException( "setTimestamp() is not implemented." ); }
   /**
    * Stream setters by name throw for int lengths here and, further down, for long lengths and for
    * the forms without a length.
    */
   public void setAsciiStream( String parameterName, java.io.InputStream x, int length ) throws SQLException { throw new SQLException( "setAsciiStream() is not implemented." ); }
   public void setBinaryStream( String parameterName, java.io.InputStream x, int length ) throws SQLException { throw new SQLException( "setBinaryStream() is not implemented." ); }
   public void setObject( String parameterName, Object x, int targetSqlType, int scale ) throws SQLException { throw new SQLException( "setObject() is not implemented." ); }
   public void setObject( String parameterName, Object x, int targetSqlType ) throws SQLException { throw new SQLException( "setObject() is not implemented." ); }
   public void setObject( String parameterName, Object x ) throws SQLException { throw new SQLException( "setObject() is not implemented." ); }
   public void setCharacterStream( String parameterName, java.io.Reader reader, int length ) throws SQLException { throw new SQLException( "setCharacterStream() is not implemented." ); }
   public void setDate( String parameterName, java.sql.Date x, Calendar cal ) throws SQLException { throw new SQLException( "setDate() is not implemented." ); }
   public void setTime( String parameterName, java.sql.Time x, Calendar cal ) throws SQLException { throw new SQLException( "setTime() is not implemented." ); }
   public void setTimestamp( String parameterName, java.sql.Timestamp x, Calendar cal ) throws SQLException { throw new SQLException( "setTimestamp() is not implemented." ); }
   public void setNull( String parameterName, int sqlType, String typeName ) throws SQLException { throw new SQLException( "setNull() is not implemented." ); }
   /**
    * Reading an out parameter by name is refused for every type, so the index getters are the only
    * path to out().
    */
   public String getString( String parameterName ) throws SQLException { throw new SQLException( "getString() is not implemented." ); }
   public boolean getBoolean( String parameterName ) throws SQLException { throw new SQLException( "getBoolean() is not implemented." ); }
   public byte getByte( String parameterName ) throws SQLException { throw new SQLException( "getByte() is not implemented." ); }
   public short getShort( String parameterName ) throws SQLException { throw new SQLException( "getShort() is not implemented." ); }
   public int getInt( String parameterName ) throws SQLException { throw new SQLException( "getInt() is not implemented." ); }
   public long getLong( String parameterName ) throws SQLException { throw new SQLException( "getLong() is not implemented." ); }
   public float getFloat( String parameterName ) throws SQLException { throw new SQLException( "getFloat() is not implemented." ); }
   public double getDouble( String parameterName ) throws SQLException { throw new SQLException( "getDouble() is not implemented." ); }
   public byte[] getBytes( String parameterName ) throws SQLException { throw new SQLException( "getBytes() is not implemented." ); }
   public java.sql.Date getDate( String parameterName ) throws SQLException { throw new SQLException( "getDate() is not implemented." ); }
   public java.sql.Time getTime( String parameterName ) throws SQLException { throw new SQLException( "getTime() is not implemented." ); }
   public java.sql.Timestamp getTimestamp( String parameterName ) throws SQLException { throw new SQLException( "getTimestamp() is not implemented." ); }
   public Object getObject( String parameterName ) throws SQLException { throw new SQLException( "getObject() is not implemented." ); }
   public BigDecimal getBigDecimal( String parameterName ) throws SQLException { throw new SQLException( "getBigDecimal() is not implemented." ); }
   public Object getObject( String parameterName, java.util.Map<String,Class<?>> map ) throws SQLException { throw new SQLException( "getObject() is not implemented." ); }
   public Ref getRef( String parameterName ) throws SQLException { throw new SQLException( "getRef() is not implemented." ); }
   public Blob getBlob( String parameterName ) throws SQLException { throw new SQLException( "getBlob() is not implemented." ); }
   public Clob getClob( String parameterName ) throws SQLException { throw new SQLException( "getClob() is not implemented." ); }
   public Array getArray( String parameterName ) throws SQLException { throw new SQLException( "getArray() is not implemented." ); }
   public java.sql.Date getDate( String parameterName, Calendar cal ) throws SQLException { throw new SQLException( "getDate() is not implemented." ); }
   public java.sql.Time getTime( String parameterName, Calendar cal ) throws SQLException { throw new SQLException( "getTime() is not implemented." ); }
   public java.sql.Timestamp getTimestamp( String parameterName, Calendar cal ) throws SQLException { throw new SQLException( "getTimestamp() is not implemented." ); }
   public java.net.URL getURL( String parameterName ) throws SQLException { throw new SQLException( "getURL() is not implemented." ); }
   /**
    * RowId access throws for both index and name, whatever was registered for that parameter.
    */
   public RowId getRowId( int parameterIndex ) throws SQLException { throw new SQLException( "getRowId() is not implemented." ); }
   public RowId getRowId( String parameterName ) throws SQLException { throw new SQLException( "getRowId() is not implemented." ); }
   public void setRowId( String parameterName, RowId x ) throws SQLException { throw new SQLException( "setRowId() is not implemented." ); }
   /**
    * National strings, national character streams and NClob values cannot be set by name.
    */
   public void setNString( String parameterName, String value ) throws SQLException { throw new SQLException( "setNString() is not implemented." ); }
   public void setNCharacterStream( String parameterName, Reader value, long length ) throws SQLException { throw new SQLException( "setNCharacterStream() is not implemented." ); }
   public void setNClob( String parameterName, NClob value ) throws SQLException { throw new SQLException( "setNClob() is not implemented." ); }
   public void setClob( String parameterName, Reader reader, long length ) throws SQLException { throw new SQLException( "setClob() is not implemented." ); }
   public void setBlob( String parameterName, InputStream inputStream, long length ) throws SQLException { throw new SQLException( "setBlob() is not implemented." ); }
   public void setNClob( String parameterName, Reader reader, long length ) throws SQLException { throw new SQLException( "setNClob() is not implemented." ); }
   /**
    * NClob, SQLXML and NString values cannot be read by index or by name.
    */
   public NClob getNClob( int parameterIndex ) throws SQLException { throw new SQLException( "getNClob() is not implemented." ); }
   public NClob getNClob( String parameterName ) throws SQLException { throw new SQLException( "getNClob() is not implemented." ); }
   public void setSQLXML( String parameterName, SQLXML xmlObject ) throws SQLException { throw new SQLException( "setSQLXML() is not implemented." ); }
   public SQLXML getSQLXML( int parameterIndex ) throws SQLException { throw new SQLException( "getSQLXML() is not implemented." ); }
   public SQLXML getSQLXML( String parameterName ) throws SQLException { throw new SQLException( "getSQLXML() is not implemented." ); }
   public String getNString( int parameterIndex ) throws SQLException { throw new SQLException( "getNString() is not implemented." ); }
   public String getNString( String parameterName ) throws SQLException { throw new SQLException( "getNString() is not implemented." ); }
   public java.io.Reader getNCharacterStream( int parameterIndex ) throws SQLException { throw new SQLException( "getNCharacterStream() is not implemented." ); }
   public java.io.Reader getNCharacterStream( String parameterName ) throws SQLException { throw new SQLException( "getNCharacterStream() is not implemented." ); }
   /**
    * getCharacterStream throws for an index too, so character data must be read whole, through
    * getString(int).
    */
   public java.io.Reader getCharacterStream( int parameterIndex ) throws SQLException { throw new SQLException( "getCharacterStream() is not implemented." ); }
   public java.io.Reader getCharacterStream( String parameterName ) throws SQLException { throw new SQLException( "getCharacterStream() is not implemented." ); }
   /**
    * Blob and Clob setters by name throw whether they take an object, a reader or stream, a
    * length, or none of these.
    */
   public void setBlob( String parameterName, Blob x ) throws SQLException { throw new SQLException( "setBlob() is not implemented." ); }
   public void setClob( String parameterName, Clob x ) throws SQLException { throw new SQLException( "setClob() is not implemented." ); }
   public void setAsciiStream( String parameterName, java.io.InputStream x, long length ) throws SQLException { throw new SQLException( "setAsciiStream() is not implemented." ); }
   public void setBinaryStream( String parameterName, java.io.InputStream x, long length ) throws SQLException { throw new SQLException( "setBinaryStream() is not implemented." ); }
   public void setCharacterStream( String parameterName, java.io.Reader reader, long length ) throws SQLException { throw new SQLException( "setCharacterStream() is not implemented." ); }
   public void setAsciiStream( String parameterName, java.io.InputStream x ) throws SQLException { throw new SQLException( "setAsciiStream() is not implemented." ); }
   public void setBinaryStream( String parameterName, java.io.InputStream x ) throws SQLException { throw new SQLException( "setBinaryStream() is not implemented." ); }
   public void setCharacterStream( String parameterName, java.io.Reader reader ) throws SQLException { throw new SQLException( "setCharacterStream() is not implemented." ); }
   public void setNCharacterStream( String parameterName, Reader value ) throws SQLException { throw new SQLException( "setNCharacterStream() is not implemented." ); }
   public void setClob( String parameterName, Reader reader ) throws SQLException { throw new SQLException( "setClob() is not implemented." ); }
   public void setBlob( String parameterName, InputStream inputStream ) throws SQLException { throw new SQLException( "setBlob() is not implemented." ); }
   public void setNClob( String parameterName, Reader reader ) throws SQLException { throw new SQLException( "setNClob() is not implemented." ); }
   /**
    * The generic typed getObject throws for index and name alike, so a caller choosing the result
    * type must use a fixed getter such as getInt or getString.
    */
   public <T> T getObject( int parameterIndex, Class<T> type ) throws SQLException { throw new SQLException( "getObject() is not implemented." ); }
   public <T> T getObject( String parameterName, Class<T> type ) throws SQLException { throw new SQLException( "getObject() is not implemented." ); }
}

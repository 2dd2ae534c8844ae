/*
 * Presents a forward-only, read-only view of a query result held by a server object named
 * SCALEResultSet, reached through the ProxyObject call mechanism. Each next() makes one remote
 * call and keeps the returned NetRecord as the current row. Every index-based getter then passes
 * through field(), which checks the row and the 1-based column, records the null flag for
 * wasNull() and hands back the Field for conversion. Metadata is fetched once and cached, while
 * warnings are fetched on every call. close() and isClosed() come from ProxyObject, whose close
 * sends method 0 once and then disables the remote handle.
 */
package symantec.itools.db.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;

import symantec.itools.db.net.ClientSession;
import symantec.itools.db.net.Entity;
import symantec.itools.db.net.Field;
import symantec.itools.db.net.NetRecord;

/**
 * Client-side proxy for a remote SCALEResultSet. Each next() fetches one row as a NetRecord;
 * the getters read the fields of that row.
 */
public class ResultSet extends ProxyObject
implements java.sql.ResultSet {

   /**
    * Method numbers for this proxy's remote calls; ProxyObject already uses 0 for close, and these
    * three follow it. Only the number is sent to name the operation, so each value has to stay
    * paired with the matching server-side method.
    */
   private static final int METHOD_next        = 1;
   /**
    * The reply to this call is read as a single Entity in its first element, which getMetaData
    * wraps.
    */
   private static final int METHOD_getMetaData = 2;
   /**
    * The reply to this call is a list of Warning objects, possibly empty, which toWarnings turns
    * into a chain.
    */
   private static final int METHOD_getWarnings = 3;

   /**
    * The row last returned by next(). It is null before the first next() and again once next() has
    * seen an empty reply, and in both states field() refuses every column read.
    */
   private NetRecord _record;
   /**
    * Null flag of the field most recently read through field(). next() does not reset it, so
    * wasNull() called right after moving to a new row still reports the last column read on the
    * old one.
    */
   private boolean _wasNull;
   /**
    * Cached metadata, built on the first getMetaData() call and reused afterwards without another
    * round trip.
    */
   private ResultSetMetaData _meta;

   /**
    * The id picks out the server-side object; it is passed with the fixed class name to
    * ProxyObject, which builds the RemoteObject and keeps the session for later calls.
    */
   ResultSet( int id, ClientSession session ) {
      super( "SCALEResultSet", id, session );
   }

   /** An empty reply means there is no further row. */
   public boolean next()
      throws SQLException {
      // One remote call per row, with no read-ahead; the reply holds either a NetRecord or
      // nothing.
      Vector vec = invokeMethod( METHOD_next );
      // Any non-empty reply is taken as a row and its first element is cast to NetRecord; further
      // elements are ignored. Example: a reply of size 0 sets _record to null and next() returns
      // false, after which getInt(1) throws No current row.
      _record = vec.size() == 0 ? null : (NetRecord)vec.elementAt( 0 );
      return _record != null;
   }

   /**
    * Common entry for every index-based getter. Both checks run before _wasNull is written, so a
    * rejected call leaves the previous flag in place. Example: with a 3-field row, column 0 or 4
    * throws Invalid column index, while column 3 passes and getField(3) is called with that same
    * 1-based number, unchanged.
    */
   private Field field( int column )
      throws SQLException {
      if( _record == null )
         throw new SQLException( "No current row." );
      if( column < 1 || column > _record.getFieldCount() )
         throw new SQLException( "Invalid column index " + column + "." );
      Field f = _record.getField( column );
      // Set here rather than in each getter, so every path through field() updates wasNull() the
      // same way, before the typed conversion runs.
      _wasNull = f.isNull();
      return f;
   }

   /**
    * Reports the flag from the last successful field() call; it stays false until a column has
    * been read, since the field starts at its default value.
    */
   public boolean wasNull() throws SQLException { return _wasNull; }

   /**
    * Unlike the typed getters, this one checks the null flag itself and returns null for an SQL
    * NULL without asking the Field for an object.
    */
   public Object getObject( int column ) throws SQLException {
      Field f = field( column );
      return _wasNull ? null : f.getObject();
   }

   /**
    * Each typed getter validates through field() and then calls the Field method of the same name;
    * the converted value, and any failure in converting it, come from Field.
    */
   public String getString( int column ) throws SQLException { return field( column ).getString(); }
   public boolean getBoolean( int column ) throws SQLException { return field( column ).getBoolean(); }
   public byte getByte( int column ) throws SQLException { return field( column ).getByte(); }
   public short getShort( int column ) throws SQLException { return field( column ).getShort(); }
   public int getInt( int column ) throws SQLException { return field( column ).getInt(); }
   public long getLong( int column ) throws SQLException { return field( column ).getLong(); }
   public float getFloat( int column ) throws SQLException { return field( column ).getFloat(); }
   public double getDouble( int column ) throws SQLException { return field( column ).getDouble(); }
   /**
    * The scale argument goes straight to Field.getBigDecimal. The getBigDecimal overloads without
    * a scale, further down, are not forwarded and throw.
    */
   public BigDecimal getBigDecimal( int column, int scale ) throws SQLException { return field( column ).getBigDecimal( scale ); }
   public byte[] getBytes( int column ) throws SQLException { return field( column ).getBytes(); }
   /**
    * Date, Time and Timestamp come from the Field as is; the Calendar overloads below throw, so no
    * time-zone adjustment can be requested through this class.
    */
   public Date getDate( int column ) throws SQLException { return field( column ).getDate(); }
   public Time getTime( int column ) throws SQLException { return field( column ).getTime(); }
   public Timestamp getTimestamp( int column ) throws SQLException { return field( column ).getTimestamp(); }

   public java.sql.ResultSetMetaData getMetaData()
      throws SQLException {
      // Only the first call reaches the server; the reply's first element is cast to Entity and
      // wrapped. An empty reply would make elementAt(0) throw ArrayIndexOutOfBoundsException,
      // which is not an SQLException, and _meta would stay null so the next call tries again.
      if( _meta == null )
         _meta = new ResultSetMetaData( (Entity)invokeMethod( METHOD_getMetaData ).elementAt( 0 ) );
      return _meta;
   }

   public SQLWarning getWarnings()
      throws SQLException {
      // Not cached: every call asks the server again and builds a fresh chain from the reply,
      // returning null when the reply holds no Warning.
      return toWarnings( invokeMethod( METHOD_getWarnings ) );
   }

   //-----------------------------------------------------------------------
   // Not forwarded to the server; each one always throws.
   public java.io.InputStream getAsciiStream( int columnIndex ) throws SQLException { throw new SQLException( "getAsciiStream() is not implemented." ); }
   /**
    * Column data is never offered as a stream; getBytes and getString are the index-based ways to
    * read such values.
    */
   public java.io.InputStream getUnicodeStream( int columnIndex ) throws SQLException { throw new SQLException( "getUnicodeStream() is not implemented." ); }
   public java.io.InputStream getBinaryStream( int columnIndex ) throws SQLException { throw new SQLException( "getBinaryStream() is not implemented." ); }
   /**
    * Column labels are never resolved on the client, so every String-keyed getter fails and
    * callers must use the 1-based index forms.
    */
   public String getString( String columnLabel ) throws SQLException { throw new SQLException( "getString() is not implemented." ); }
   public boolean getBoolean( String columnLabel ) throws SQLException { throw new SQLException( "getBoolean() is not implemented." ); }
   public byte getByte( String columnLabel ) throws SQLException { throw new SQLException( "getByte() is not implemented." ); }
   public short getShort( String columnLabel ) throws SQLException { throw new SQLException( "getShort() is not implemented." ); }
   public int getInt( String columnLabel ) throws SQLException { throw new SQLException( "getInt() is not implemented." ); }
   public long getLong( String columnLabel ) throws SQLException { throw new SQLException( "getLong() is not implemented." ); }
   public float getFloat( String columnLabel ) throws SQLException { throw new SQLException( "getFloat() is not implemented." ); }
   public double getDouble( String columnLabel ) throws SQLException { throw new SQLException( "getDouble() is not implemented." ); }
   public BigDecimal getBigDecimal( String columnLabel, int scale ) throws SQLException { throw new SQLException( "getBigDecimal() is not implemented." ); }
   public byte[] getBytes( String columnLabel ) throws SQLException { throw new SQLException( "getBytes() is not implemented." ); }
   public java.sql.Date getDate( String columnLabel ) throws SQLException { throw new SQLException( "getDate() is not implemented." ); }
   public java.sql.Time getTime( String columnLabel ) throws SQLException { throw new SQLException( "getTime() is not implemented." ); }
   public java.sql.Timestamp getTimestamp( String columnLabel ) throws SQLException { throw new SQLException( "getTimestamp() is not implemented." ); }
   public java.io.InputStream getAsciiStream( String columnLabel ) throws SQLException { throw new SQLException( "getAsciiStream() is not implemented." ); }
   public java.io.InputStream getUnicodeStream( String columnLabel ) throws SQLException { throw new SQLException( "getUnicodeStream() is not implemented." ); }
   public java.io.InputStream getBinaryStream( String columnLabel ) throws SQLException { throw new SQLException( "getBinaryStream() is not implemented." ); }
   /**
    * Warnings can be read through getWarnings but not cleared from this side, so each getWarnings
    * call returns whatever the server still holds.
    */
   public void clearWarnings() throws SQLException { throw new SQLException( "clearWarnings() is not implemented." ); }
   public String getCursorName() throws SQLException { throw new SQLException( "getCursorName() is not implemented." ); }
   public Object getObject( String columnLabel ) throws SQLException { throw new SQLException( "getObject() is not implemented." ); }
   /**
    * With findColumn also throwing, nothing in this class maps a label to an index.
    */
   public int findColumn( String columnLabel ) throws SQLException { throw new SQLException( "findColumn() is not implemented." ); }
   public java.io.Reader getCharacterStream( int columnIndex ) throws SQLException { throw new SQLException( "getCharacterStream() is not implemented." ); }
   public java.io.Reader getCharacterStream( String columnLabel ) throws SQLException { throw new SQLException( "getCharacterStream() is not implemented." ); }
   public BigDecimal getBigDecimal( int columnIndex ) throws SQLException { throw new SQLException( "getBigDecimal() is not implemented." ); }
   public BigDecimal getBigDecimal( String columnLabel ) throws SQLException { throw new SQLException( "getBigDecimal() is not implemented." ); }
   /**
    * The cursor moves only forward through next(); every position query and scroll move throws, so
    * a result can be read once, in order.
    */
   public boolean isBeforeFirst() throws SQLException { throw new SQLException( "isBeforeFirst() is not implemented." ); }
   public boolean isAfterLast() throws SQLException { throw new SQLException( "isAfterLast() is not implemented." ); }
   public boolean isFirst() throws SQLException { throw new SQLException( "isFirst() is not implemented." ); }
   public boolean isLast() throws SQLException { throw new SQLException( "isLast() is not implemented." ); }
   public void beforeFirst() throws SQLException { throw new SQLException( "beforeFirst() is not implemented." ); }
   public void afterLast() throws SQLException { throw new SQLException( "afterLast() is not implemented." ); }
   public boolean first() throws SQLException { throw new SQLException( "first() is not implemented." ); }
   public boolean last() throws SQLException { throw new SQLException( "last() is not implemented." ); }
   public int getRow() throws SQLException { throw new SQLException( "getRow() is not implemented." ); }
   public boolean absolute( int row ) throws SQLException { throw new SQLException( "absolute() is not implemented." ); }
   public boolean relative( int rows ) throws SQLException { throw new SQLException( "relative() is not implemented." ); }
   public boolean previous() throws SQLException { throw new SQLException( "previous() is not implemented." ); }
   /**
    * Fetch direction and size can neither be set nor read; next() asks for one row per call
    * regardless.
    */
   public void setFetchDirection( int direction ) throws SQLException { throw new SQLException( "setFetchDirection() is not implemented." ); }
   public int getFetchDirection() throws SQLException { throw new SQLException( "getFetchDirection() is not implemented." ); }
   public void setFetchSize( int rows ) throws SQLException { throw new SQLException( "setFetchSize() is not implemented." ); }
   public int getFetchSize() throws SQLException { throw new SQLException( "getFetchSize() is not implemented." ); }
   /**
    * getType and getConcurrency throw instead of reporting a value, even though the class only
    * reads forward and never writes.
    */
   public int getType() throws SQLException { throw new SQLException( "getType() is not implemented." ); }
   public int getConcurrency() throws SQLException { throw new SQLException( "getConcurrency() is not implemented." ); }
   public boolean rowUpdated() throws SQLException { throw new SQLException( "rowUpdated() is not implemented." ); }
   public boolean rowInserted() throws SQLException { throw new SQLException( "rowInserted() is not implemented." ); }
   public boolean rowDeleted() throws SQLException { throw new SQLException( "rowDeleted() is not implemented." ); }
   /**
    * No update path exists: every update method for both index and label throws, so values in the
    * current NetRecord can only be read.
    */
   public void updateNull( int columnIndex ) throws SQLException { throw new SQLException( "updateNull() is not implemented." ); }
   public void updateBoolean( int columnIndex, boolean x ) throws SQLException { throw new SQLException( "updateBoolean() is not implemented." ); }
   public void updateByte( int columnIndex, byte x ) throws SQLException { throw new SQLException( "updateByte() is not implemented." ); }
   public void updateShort( int columnIndex, short x ) throws SQLException { throw new SQLException( "updateShort() is not implemented." ); }
   public void updateInt( int columnIndex, int x ) throws SQLException { throw new SQLException( "updateInt() is not implemented." ); }
   public void updateLong( int columnIndex, long x ) throws SQLException { throw new SQLException( "updateLong() is not implemented." ); }
   public void updateFloat( int columnIndex, float x ) throws SQLException { throw new SQLException( "updateFloat() is not implemented." ); }
   public void updateDouble( int columnIndex, double x ) throws SQLException { throw new SQLException( "updateDouble() is not implemented." ); }
   public void updateBigDecimal( int columnIndex, BigDecimal x ) throws SQLException { throw new SQLException( "updateBigDecimal() is not implemented." ); }
   public void updateString( int columnIndex, String x ) throws SQLException { throw new SQLException( "updateString() is not implemented." ); }
   public void updateBytes( int columnIndex, byte[] x ) throws SQLException { throw new SQLException( "updateBytes() is not implemented." ); }
   public void updateDate( int columnIndex, java.sql.Date x ) throws SQLException { throw new SQLException( "updateDate() is not implemented." ); }
   public void updateTime( int columnIndex, java.sql.Time x ) throws SQLException { throw new SQLException( "updateTime() is not implemented." ); }
   public void updateTimestamp( int columnIndex, java.sql.Timestamp x ) throws SQLException { throw new SQLException( "updateTimestamp() is not implemented." ); }
   public void updateAsciiStream( int columnIndex, java.io.InputStream x, int length ) throws SQLException { throw new SQLException( "updateAsciiStream() is not implemented." ); }
   public void updateBinaryStream( int columnIndex, java.io.InputStream x, int length ) throws SQLException { throw new SQLException( "updateBinaryStream() is not implemented." ); }
   public void updateCharacterStream( int columnIndex, java.io.Reader x, int length ) throws SQLException { throw new SQLException( "updateCharacterStream() is not implemented." ); }
   public void updateObject( int columnIndex, Object x, int scaleOrLength ) throws SQLException { throw new SQLException( "updateObject() is not implemented." ); }
   public void updateObject( int columnIndex, Object x ) throws SQLException { throw new SQLException( "updateObject() is not implemented." ); }
   public void updateNull( String columnLabel ) throws SQLException { throw new SQLException( "updateNull() is not implemented." ); }
   public void updateBoolean( String columnLabel, boolean x ) throws SQLException { throw new SQLException( "updateBoolean() is not implemented." ); }
   public void updateByte( String columnLabel, byte x ) throws SQLException { throw new SQLException( "updateByte() is not implemented." ); }
   public void updateShort( String columnLabel, short x ) throws SQLException { throw new SQLException( "updateShort() is not implemented." ); }
   public void updateInt( String columnLabel, int x ) throws SQLException { throw new SQLException( "updateInt() is not implemented." ); }
   public void updateLong( String columnLabel, long x ) throws SQLException { throw new SQLException( "updateLong() is not implemented." ); }
   public void updateFloat( String columnLabel, float x ) throws SQLException { throw new SQLException( "updateFloat() is not implemented." ); }
   public void updateDouble( String columnLabel, double x ) throws SQLException { throw new SQLException( "updateDouble() is not implemented." ); }
   public void updateBigDecimal( String columnLabel, BigDecimal x ) throws SQLException { throw new SQLException( "updateBigDecimal() is not implemented." ); }
   public void updateString( String columnLabel, String x ) throws SQLException { throw new SQLException( "updateString() is not implemented." ); }
   public void updateBytes( String columnLabel, byte[] x ) throws SQLException { throw new SQLException( "updateBytes() is not implemented." ); }
   public void updateDate( String columnLabel, java.sql.Date x ) throws SQLException { throw new SQLException( "updateDate() is not implemented." ); }
   public void updateTime( String columnLabel, java.sql.Time x ) throws SQLException { throw new SQLException( "updateTime() is not implemented." ); }
   public void updateTimestamp( String columnLabel, java.sql.Timestamp x ) throws SQLException { throw new SQLException( "updateTimestamp() is not implemented." ); }
   public void updateAsciiStream( String columnLabel, java.io.InputStream x, int length ) throws SQLException { throw new SQLException( "updateAsciiStream() is not implemented." ); }
   public void updateBinaryStream( String columnLabel, java.io.InputStream x, int length ) throws SQLException { throw new SQLException( "updateBinaryStream() is not implemented." ); }
   public void updateCharacterStream( String columnLabel, java.io.Reader reader, int length ) throws SQLException { throw new SQLException( "updateCharacterStream() is not implemented." ); }
   public void updateObject( String columnLabel, Object x, int scaleOrLength ) throws SQLException { throw new SQLException( "updateObject() is not implemented." ); }
   public void updateObject( String columnLabel, Object x ) throws SQLException { throw new SQLException( "updateObject() is not implemented." ); }
   /**
    * Row-level edits and refreshRow are not sent to the server either, so the current NetRecord
    * cannot be reloaded in place; only next() replaces it.
    */
   public void insertRow() throws SQLException { throw new SQLException( "insertRow() is not implemented." ); }
   public void updateRow() throws SQLException { throw new SQLException( "updateRow() is not implemented." ); }
   public void deleteRow() throws SQLException { throw new SQLException( "deleteRow() is not implemented." ); }
   public void refreshRow() throws SQLException { throw new SQLException( "refreshRow() is not implemented." ); }
   public void cancelRowUpdates() throws SQLException { throw new SQLException( "cancelRowUpdates() is not implemented." ); }
   public void moveToInsertRow() throws SQLException { throw new SQLException( "moveToInsertRow() is not implemented." ); }
   public void moveToCurrentRow() throws SQLException { throw new SQLException( "moveToCurrentRow() is not implemented." ); }
   /**
    * No reference to the creating statement is held, so getStatement cannot answer.
    */
   public java.sql.Statement getStatement() throws SQLException { throw new SQLException( "getStatement() is not implemented." ); }
   /**
    * Type-map forms of getObject throw; getObject(int) is the only form that returns a value,
    * built by the Field.
    */
   public Object getObject( int columnIndex, java.util.Map<String,Class<?>> map ) throws SQLException { throw new SQLException( "getObject() is not implemented." ); }
   /**
    * Ref, Blob, Clob and Array values are not fetched by either index or label.
    */
   public Ref getRef( int columnIndex ) throws SQLException { throw new SQLException( "getRef() is not implemented." ); }
   public Blob getBlob( int columnIndex ) throws SQLException { throw new SQLException( "getBlob() is not implemented." ); }
   public Clob getClob( int columnIndex ) throws SQLException { throw new SQLException( "getClob() is not implemented." ); }
   public Array getArray( int columnIndex ) throws SQLException { throw new SQLException( "getArray() is not implemented." ); }
   public Object getObject( String columnLabel, java.util.Map<String,Class<?>> map ) throws SQLException { throw new SQLException( "getObject() is not implemented." ); }
   public Ref getRef( String columnLabel ) throws SQLException { throw new SQLException( "getRef() is not implemented." ); }
   public Blob getBlob( String columnLabel ) throws SQLException { throw new SQLException( "getBlob() is not implemented." ); }
   public Clob getClob( String columnLabel ) throws SQLException { throw new SQLException( "getClob() is not implemented." ); }
   public Array getArray( String columnLabel ) throws SQLException { throw new SQLException( "getArray() is not implemented." ); }
   public java.sql.Date getDate( int columnIndex, Calendar cal ) throws SQLException { throw new SQLException( "getDate() is not implemented." ); }
   public java.sql.Date getDate( String columnLabel, Calendar cal ) throws SQLException { throw new SQLException( "getDate() is not implemented." ); }
   public java.sql.Time getTime( int columnIndex, Calendar cal ) throws SQLException { throw new SQLException( "getTime() is not implemented." ); }
   public java.sql.Time getTime( String columnLabel, Calendar cal ) throws SQLException { throw new SQLException( "getTime() is not implemented." ); }
   public java.sql.Timestamp getTimestamp( int columnIndex, Calendar cal ) throws SQLException { throw new SQLException( "getTimestamp() is not implemented." ); }
   public java.sql.Timestamp getTimestamp( String columnLabel, Calendar cal ) throws SQLException { throw new SQLException( "getTimestamp() is not implemented." ); }
   /**
    * URL reads throw for both index and label.
    */
   public java.net.URL getURL( int columnIndex ) throws SQLException { throw new SQLException( "getURL() is not implemented." ); }
   public java.net.URL getURL( String columnLabel ) throws SQLException { throw new SQLException( "getURL() is not implemented." ); }
   public void updateRef( int columnIndex, java.sql.Ref x ) throws SQLException { throw new SQLException( "updateRef() is not implemented." ); }
   public void updateRef( String columnLabel, java.sql.Ref x ) throws SQLException { throw new SQLException( "updateRef() is not implemented." ); }
   public void updateBlob( int columnIndex, java.sql.Blob x ) throws SQLException { throw new SQLException( "updateBlob() is not implemented." ); }
   public void updateBlob( String columnLabel, java.sql.Blob x ) throws SQLException { throw new SQLException( "updateBlob() is not implemented." ); }
   public void updateClob( int columnIndex, java.sql.Clob x ) throws SQLException { throw new SQLException( "updateClob() is not implemented." ); }
   public void updateClob( String columnLabel, java.sql.Clob x ) throws SQLException { throw new SQLException( "updateClob() is not implemented." ); }
   public void updateArray( int columnIndex, java.sql.Array x ) throws SQLException { throw new SQLException( "updateArray() is not implemented." ); }
   public void updateArray( String columnLabel, java.sql.Array x ) throws SQLException { throw new SQLException( "updateArray() is not implemented." ); }
   /**
    * Row identifiers can be neither read nor written.
    */
   public RowId getRowId( int columnIndex ) throws SQLException { throw new SQLException( "getRowId() is not implemented." ); }
   public RowId getRowId( String columnLabel ) throws SQLException { throw new SQLException( "getRowId() is not implemented." ); }
   public void updateRowId( int columnIndex, RowId x ) throws SQLException { throw new SQLException( "updateRowId() is not implemented." ); }
   public void updateRowId( String columnLabel, RowId x ) throws SQLException { throw new SQLException( "updateRowId() is not implemented." ); }
   /**
    * Holdability is not reported.
    */
   public int getHoldability() throws SQLException { throw new SQLException( "getHoldability() is not implemented." ); }
   public void updateNString( int columnIndex, String nString ) throws SQLException { throw new SQLException( "updateNString() is not implemented." ); }
   public void updateNString( String columnLabel, String nString ) throws SQLException { throw new SQLException( "updateNString() is not implemented." ); }
   public void updateNClob( int columnIndex, NClob nClob ) throws SQLException { throw new SQLException( "updateNClob() is not implemented." ); }
   public void updateNClob( String columnLabel, NClob nClob ) throws SQLException { throw new SQLException( "updateNClob() is not implemented." ); }
   /**
    * National-character, NClob and SQLXML reads throw as well; getString(int) is the index-based
    * read for text.
    */
   public NClob getNClob( int columnIndex ) throws SQLException { throw new SQLException( "getNClob() is not implemented." ); }
   public NClob getNClob( String columnLabel ) throws SQLException { throw new SQLException( "getNClob() is not implemented." ); }
   public SQLXML getSQLXML( int columnIndex ) throws SQLException { throw new SQLException( "getSQLXML() is not implemented." ); }
   public SQLXML getSQLXML( String columnLabel ) throws SQLException { throw new SQLException( "getSQLXML() is not implemented." ); }
   public void updateSQLXML( int columnIndex, SQLXML xmlObject ) throws SQLException { throw new SQLException( "updateSQLXML() is not implemented." ); }
   public void updateSQLXML( String columnLabel, SQLXML xmlObject ) throws SQLException { throw new SQLException( "updateSQLXML() is not implemented." ); }
   public String getNString( int columnIndex ) throws SQLException { throw new SQLException( "getNString() is not implemented." ); }
   public String getNString( String columnLabel ) throws SQLException { throw new SQLException( "getNString() is not implemented." ); }
   public java.io.Reader getNCharacterStream( int columnIndex ) throws SQLException { throw new SQLException( "getNCharacterStream() is not implemented." ); }
   public java.io.Reader getNCharacterStream( String columnLabel ) throws SQLException { throw new SQLException( "getNCharacterStream() is not implemented." ); }
   public void updateNCharacterStream( int columnIndex, java.io.Reader x, long length ) throws SQLException { throw new SQLException( "updateNCharacterStream() is not implemented." ); }
   public void updateNCharacterStream( String columnLabel, java.io.Reader reader, long length ) throws SQLException { throw new SQLException( "updateNCharacterStream() is not implemented." ); }
   /**
    * Stream and LOB updates with a long length, or with no length, throw just like the int-length
    * forms above.
    */
   public void updateAsciiStream( int columnIndex, java.io.InputStream x, long length ) throws SQLException { throw new SQLException( "updateAsciiStream() is not implemented." ); }
   public void updateBinaryStream( int columnIndex, java.io.InputStream x, long length ) throws SQLException { throw new SQLException( "updateBinaryStream() is not implemented." ); }
   public void updateCharacterStream( int columnIndex, java.io.Reader x, long length ) throws SQLException { throw new SQLException( "updateCharacterStream() is not implemented." ); }
   public void updateAsciiStream( String columnLabel, java.io.InputStream x, long length ) throws SQLException { throw new SQLException( "updateAsciiStream() is not implemented." ); }
   public void updateBinaryStream( String columnLabel, java.io.InputStream x, long length ) throws SQLException { throw new SQLException( "updateBinaryStream() is not implemented." ); }
   public void updateCharacterStream( String columnLabel, java.io.Reader reader, long length ) throws SQLException { throw new SQLException( "updateCharacterStream() is not implemented." ); }
   public void updateBlob( int columnIndex, InputStream inputStream, long length ) throws SQLException { throw new SQLException( "updateBlob() is not implemented." ); }
   public void updateBlob( String columnLabel, InputStream inputStream, long length ) throws SQLException { throw new SQLException( "updateBlob() is not implemented." ); }
   public void updateClob( int columnIndex, Reader reader, long length ) throws SQLException { throw new SQLException( "updateClob() is not implemented." ); }
   public void updateClob( String columnLabel, Reader reader, long length ) throws SQLException { throw new SQLException( "updateClob() is not implemented." ); }
   public void updateNClob( int columnIndex, Reader reader, long length ) throws SQLException { throw new SQLException( "updateNClob() is not implemented." ); }
   public void updateNClob( String columnLabel, Reader reader, long length ) throws SQLException { throw new SQLException( "updateNClob() is not implemented." ); }
   public void updateNCharacterStream( int columnIndex, java.io.Reader x ) throws SQLException { throw new SQLException( "updateNCharacterStream() is not implemented." ); }
   public void updateNCharacterStream( String columnLabel, java.io.Reader reader ) throws SQLException { throw new SQLException( "updateNCharacterStream() is not implemented." ); }
   public void updateAsciiStream( int columnIndex, java.io.InputStream x ) throws SQLException { throw new SQLException( "updateAsciiStream() is not implemented." ); }
   public void updateBinaryStream( int columnIndex, java.io.InputStream x ) throws SQLException { throw new SQLException( "updateBinaryStream() is not implemented." ); }
   public void updateCharacterStream( int columnIndex, java.io.Reader x ) throws SQLException { throw new SQLException( "updateCharacterStream() is not implemented." ); }
   public void updateAsciiStream( String columnLabel, java.io.InputStream x ) throws SQLException { throw new SQLException( "updateAsciiStream() is not implemented." ); }
   public void updateBinaryStream( String columnLabel, java.io.InputStream x ) throws SQLException { throw new SQLException( "updateBinaryStream() is not implemented." ); }
   public void updateCharacterStream( String columnLabel, java.io.Reader reader ) throws SQLException { throw new SQLException( "updateCharacterStream() is not implemented." ); }
   public void updateBlob( int columnIndex, InputStream inputStream ) throws SQLException { throw new SQLException( "updateBlob() is not implemented." ); }
   public void updateBlob( String columnLabel, InputStream inputStream ) throws SQLException { throw new SQLException( "updateBlob() is not implemented." ); }
   public void updateClob( int columnIndex, Reader reader ) throws SQLException { throw new SQLException( "updateClob() is not implemented." ); }
   public void updateClob( String columnLabel, Reader reader ) throws SQLException { throw new SQLException( "updateClob() is not implemented." ); }
   public void updateNClob( int columnIndex, Reader reader ) throws SQLException { throw new SQLException( "updateNClob() is not implemented." ); }
   public void updateNClob( String columnLabel, Reader reader ) throws SQLException { throw new SQLException( "updateNClob() is not implemented." ); }
   /**
    * The Class-targeted getObject forms throw too, so no conversion to a caller-chosen type is
    * offered.
    */
   public <T> T getObject( int columnIndex, Class<T> type ) throws SQLException { throw new SQLException( "getObject() is not implemented." ); }
   public <T> T getObject( String columnLabel, Class<T> type ) throws SQLException { throw new SQLException( "getObject() is not implemented." ); }
   /**
    * Wrapper queries throw rather than answer, so a caller probing with isWrapperFor gets an
    * SQLException instead of false.
    */
   public <T> T unwrap( java.lang.Class<T> iface ) throws java.sql.SQLException { throw new SQLException( "unwrap() is not implemented." ); }
   public boolean isWrapperFor( java.lang.Class<?> iface ) throws java.sql.SQLException { throw new SQLException( "isWrapperFor() is not implemented." ); }
}

/*
 * Answers JDBC column metadata from the Entity the server sent for a result set. Each supported
 * getter checks the 1-based column index through column() and then reads one property of the
 * matching Attribute. The remaining ResultSetMetaData methods throw SQLException unconditionally.
 * The Entity is kept for the object's lifetime, so each answer reflects the attributes it holds
 * when the call is made.
 */
package symantec.itools.db.jdbc;

import java.sql.SQLException;

import symantec.itools.db.net.Attribute;
import symantec.itools.db.net.Entity;

/**
 * The columns of a result set, as the server described them in an Entity.
 */
public class ResultSetMetaData
implements java.sql.ResultSetMetaData {

   /**
    * The column descriptions; every answer is read from it on demand and nothing is cached here.
    */
   private Entity _entity;

   /**
    * Package-private, so only code in the jdbc package creates it; a null entity makes every call,
    * getColumnCount included, fail with NullPointerException.
    */
   ResultSetMetaData( Entity entity ) {
      _entity = entity;
   }

   /**
    * Maps a JDBC column number to its Attribute; the range check runs first, so a bad index
    * becomes an SQLException naming the index instead of an index error from the list lookup.
    */
   private Attribute column( int column )
      throws SQLException {
      // Columns count from 1: with three attributes, 1 to 3 pass and 0 or 4 throw;
      // Entity.getAttribute then subtracts one, so column 3 reads element 2.
      if( column < 1 || column > _entity.getAttributeCount() )
         throw new SQLException( "Invalid column index " + column + "." );
      return _entity.getAttribute( column );
   }

   /**
    * Not range-checked; an entity with no attributes gives 0, and then every indexed getter
    * throws.
    */
   public int getColumnCount() throws SQLException { return _entity.getAttributeCount(); }
   public String getColumnName( int column ) throws SQLException { return column( column ).getName(); }
   public String getColumnTypeName( int column ) throws SQLException { return column( column ).getTypeName(); }
   /**
    * Returns the java.sql.Types code the server sent, not one derived from the type name.
    */
   public int getColumnType( int column ) throws SQLException { return column( column ).getSQLType(); }
   public String getTableName( int column ) throws SQLException { return column( column ).getTableName(); }
   public String getSchemaName( int column ) throws SQLException { return column( column ).getSchemaName(); }
   public String getCatalogName( int column ) throws SQLException { return column( column ).getCatalogName(); }

   //-----------------------------------------------------------------------
   // Not described by the server; each one always throws.
   public boolean isAutoIncrement( int column ) throws SQLException { throw new SQLException( "isAutoIncrement() is not implemented." ); }
   public boolean isCaseSensitive( int column ) throws SQLException { throw new SQLException( "isCaseSensitive() is not implemented." ); }
   public boolean isSearchable( int column ) throws SQLException { throw new SQLException( "isSearchable() is not implemented." ); }
   public boolean isCurrency( int column ) throws SQLException { throw new SQLException( "isCurrency() is not implemented." ); }
   public int isNullable( int column ) throws SQLException { throw new SQLException( "isNullable() is not implemented." ); }
   public boolean isSigned( int column ) throws SQLException { throw new SQLException( "isSigned() is not implemented." ); }
   public int getColumnDisplaySize( int column ) throws SQLException { throw new SQLException( "getColumnDisplaySize() is not implemented." ); }
   public String getColumnLabel( int column ) throws SQLException { throw new SQLException( "getColumnLabel() is not implemented." ); }
   public int getPrecision( int column ) throws SQLException { throw new SQLException( "getPrecision() is not implemented." ); }
   public int getScale( int column ) throws SQLException { throw new SQLException( "getScale() is not implemented." ); }
   public boolean isReadOnly( int column ) throws SQLException { throw new SQLException( "isReadOnly() is not implemented." ); }
   public boolean isWritable( int column ) throws SQLException { throw new SQLException( "isWritable() is not implemented." ); }
   public boolean isDefinitelyWritable( int column ) throws SQLException { throw new SQLException( "isDefinitelyWritable() is not implemented." ); }
   public String getColumnClassName( int column ) throws SQLException { throw new SQLException( "getColumnClassName() is not implemented." ); }
   /**
    * Even for the interface this class implements, unwrap throws rather than returning this
    * object.
    */
   public <T> T unwrap( java.lang.Class<T> iface ) throws java.sql.SQLException { throw new SQLException( "unwrap() is not implemented." ); }
   public boolean isWrapperFor( java.lang.Class<?> iface ) throws java.sql.SQLException { throw new SQLException( "isWrapperFor() is not implemented." ); }
}

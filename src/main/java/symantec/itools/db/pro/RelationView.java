package symantec.itools.db.pro;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;

import symantec.itools.db.net.Field;
import symantec.itools.db.net.NetRecord;

/**
 * One relation of a MultiView, read row by row: next() moves to the following row, the getters
 * read its columns, counted from 1.
 */
public class RelationView {

  MultiView		_mv;
  NetRecord		_record;

  /**
   * _i and _c are not stored; only the MultiView is kept.
   */
  RelationView( MultiView _m, byte _i, ConnectionInfo _c )
  {
	_mv = _m;
  }

  //--------------------------------------------------------------------------
  // the view properties with their defaults: "optConc" and "maxRecords"
  // (0 = all) as numbers, "readOnly" and "sharable" as true/false, and
  // "recPosition"
  //--------------------------------------------------------------------------
  static Hashtable convertViewProps( Properties _prop )
  {
	Hashtable _result = new Hashtable();
	// A non-numeric optConc or maxRecords throws NumberFormatException. readOnly or sharable is
	// true only for "true" in any letter case.
	_result.put( "optConc", Integer.valueOf( _prop.getProperty( "optConc",
		String.valueOf( Request.UNIQUE_MODIFIED ))));
	_result.put( "maxRecords", Integer.valueOf(
		_prop.getProperty( "maxRecords", "0" )));
	_result.put( "readOnly", Boolean.valueOf(
		_prop.getProperty( "readOnly", "true" )));
	_result.put( "sharable", Boolean.valueOf(
		_prop.getProperty( "sharable", "false" )));
	_result.put( "recPosition", _prop.getProperty( "recPosition",
		Request.REC_POS_NOPOS ));
	return _result;
  }

  public boolean next() throws SQLException
  {
	// Replaces the current record. After the last row it is null, and getObject then throws.
	_record = _mv.fetch();
	return _record != null;
  }

  public String getColumnName( int _col )
  {
	return _mv.getEntity().getAttribute( _col ).getName();
  }

  public Object getObject( int _col ) throws SQLException
  {
	if ( _record == null )
	{
		throw new SQLException( "No current record." );
	}
	Field _f = _record.getField( _col );
	// A SQL NULL field yields Java null, not the field's object value.
	return _f.isNull() ? null : _f.getObject();
  }
}

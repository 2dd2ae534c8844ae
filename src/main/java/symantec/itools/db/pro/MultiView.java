package symantec.itools.db.pro;

import java.io.EOFException;
import java.sql.SQLException;
import java.util.Vector;

import symantec.itools.db.net.Entity;
import symantec.itools.db.net.NetData;
import symantec.itools.db.net.NetRecord;
import symantec.itools.db.net.RemoteObject;

/**
 * The relation views made from one SELECT. The results Vector holds the server's reply (level,
 * relation view id, view name, columns as an Entity) followed by the record position, optimistic
 * concurrency, cardinality, SQL and join columns. A view id of 0 (design time) has no server
 * object and so no rows.
 */
class MultiView {

  private final int	METHOD_close	= 0;
  private final int	METHOD_fetch	= 1;

  ConnectionInfo	_db;
  RemoteObject		_relView;
  Entity		_entity;

  MultiView( Session _s, Vector _mvResults, ConnectionInfo _c )
				    throws SQLException
  {
	_db = _c;
	// Index 3 holds the columns and index 1 the view id, in the layout given in the class comment.
	_entity = ( Entity )_mvResults.elementAt( 3 );
	int _id;
	try {
		// A short id field makes getInt throw EOFException, which is reported as an SQLException.
		_id = (( NetData )_mvResults.elementAt( 1 )).getInt();
	} catch ( EOFException _e ) {
		throw new SQLException( _e.getMessage() );
	}
	if ( _id != 0 )
	{
		_relView = new RemoteObject( "CSCLRelView", _id,
					_s.getClientSession() );
	}
  }

  RelationView getRootRelView()
  {
	return new RelationView( this, ( byte )0, _db );
  }

  Entity getEntity()
  {
	return _entity;
  }

  // the next row from the server, or null when there is none
  NetRecord fetch() throws SQLException
  {
	if ( _relView == null )
	{
		return null;
	}
	Vector _v = _relView.invokeMethod( METHOD_fetch );
	// An empty reply means there are no more rows; otherwise only the first element is used.
	return _v.size() == 0 ? null : ( NetRecord )_v.elementAt( 0 );
  }

  void close() throws SQLException
  {
	if ( _relView != null )
	{
		// The handle is disabled and cleared only after the server close succeeds, so a second
		// close does nothing. If invokeMethod throws, the handle stays.
		_relView.invokeMethod( METHOD_close );
		_relView.disable();
		_relView = null;
	}
  }
}

package symantec.itools.db.pro;

import java.beans.Beans;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import symantec.itools.db.net.ClientSession;
import symantec.itools.db.net.Entity;
import symantec.itools.db.net.NetData;
import symantec.itools.db.net.NetString;
import symantec.itools.db.net.Param;
import symantec.itools.db.net.RemoteObject;
import symantec.itools.db.net.SQLConnectionException;
import symantec.itools.db.net.TextParam;

public class Session {

  private boolean _isClosed;
  ClientSession	_session; 
  RemoteObject 	_messgr; 
  Vector		_metadataObjs	= new Vector();
  Vector		_multiViews	= new Vector();
  Logon			_logonObj;
  ConnectionInfo	_defaultConn;

  private String 	_serverURL;
  private boolean 	_designtime	= false;
  private String 	_name		= "";

  private int	METHOD_close;
  private final	int	METHOD_getMetaData	= 1;
  private final	int	METHOD_createView	= 2;
  private final	int	METHOD_inquireDSN	= 3;

    public Session( String _url, boolean _dt )
					throws SQLException
    {
	_designtime = _dt;
	init( _url );
    }

  private void init( String _url )
				    throws SQLException 
{
    _serverURL 		= _url;
    _isClosed  		= false;
    // Create a ConnectionInfo instance with an empty dbKey
    _defaultConn	= new ConnectionInfo( "" );

    if ( ! isDesignTime() )	
  {
	// For Java Client connect
	connect( _url );

	Vector _param 		= new Vector();
	// Runs only after connect succeeded, so _messgr is set. The server handle it returns is bound
	// to the "CSCLClientSession" object before any view or metadata call.
	int _nstrSessionID  = _messgr.invokeConstructor( METHOD_getMetaData,
							_param );
	_messgr.setObject( "CSCLClientSession",_nstrSessionID );
  }

  }

    public Session( String _url ) throws SQLException 
{
	// Design-time mode follows the bean environment here; the other constructor lets the caller
	// choose.
	_designtime	= Beans.isDesignTime();
	init( _url );
  }

  boolean isDesignTime()
  {
	return _designtime ;
  }

    public String getServerURL() throws SQLException 
{
	return _serverURL;
  }

    public String getName() 
{
	return _name;
  }

  public void setName( String _n ) 
{
	_name = _n;
  }

    public void setLogonObject( Logon _lg ) throws SQLException
{
	_logonObj = _lg;
  }

    public void setDefaultConnection( ConnectionInfo _c ) throws SQLException 
{
	_defaultConn	= _c;
  }

  //--------------------------------------------------------------------------
  // create a MVResults in DesignTime
  //--------------------------------------------------------------------------
  Vector getDesignTimeMVResults( Hashtable _result ) 
 {
	Vector _mv = getDesignTimeRVResults( _result );
	// mark as top level relation
	_mv.insertElementAt( new NetData( 0 ), 0 );
	return _mv;
  }

  //--------------------------------------------------------------------------
  // create a simple relation creation Vector in DesignTime
  //--------------------------------------------------------------------------
  Vector getDesignTimeRVResults( Hashtable _result) 
{
	Vector _rv = new Vector();
	// no further record position
	_rv.addElement( new NetData( 0 ));
	_rv.addElement( new NetString( "relview" ));
	_rv.addElement( new Entity());
	// record position
	_rv.addElement(( String )_result.get( "recPosition" ));
	// optimistic concurrency
	_rv.addElement(( Integer )_result.get( "optConc" ));
	// cardinality
	_rv.addElement(( Integer )_result.get( "cardinality" ));
	// database select sql
	_rv.addElement(( String )_result.get( "sql" ));
	// join criteria
	_rv.addElement(( Vector )_result.get( "joincols" ));

	return _rv;
  }

  //--------------------------------------------------------------------------
  // create a relation view:  this is just a wrapper for the method
  // createMultiView
  //--------------------------------------------------------------------------
    public RelationView createView( ConnectionInfo _db
                                  , String _select, Properties _prop
                                  ) throws SQLException 
 {
	MultiView _mv = createMultiView( _db, _select, 
		RelationView.convertViewProps( _prop ));
	addMultiView( _mv );
	RelationView _rv = new RelationView( _mv, (byte)0, _db );
	return _rv;
  }

    MultiView createMultiView( ConnectionInfo _db, String _select, 
	Hashtable _result ) throws SQLException
     {
	if ( _db == null )
	{
		throw new SQLException( "ConnectionInfo object is null" );
	}

	// user's property settings
	Integer	_optConc	= (Integer )_result.get( "optConc" );
	Integer	_maxRecords	= (Integer )_result.get( "maxRecords" );
	Boolean	_isReadOnly	= (Boolean )_result.get( "readOnly" );
	Boolean	_isSharable	= (Boolean )_result.get( "sharable" );

	// relation view type
	String	_viewType	= new String( "RelView" );

	// record position
	String	_recPosition	= (String )_result.get( "recPosition" );

	if ( isDesignTime() )
	{
	// create a sub-relation MultiView object for the _select SQL;
	// ONE MVResults handles one or several related relation views
		_result.put( "cardinality", 
			Integer.valueOf( AutoDetail.ONE_TO_MANY ));
		_result.put( "sql", _select );
		_result.put( "joincols", new Vector());
		MultiView _mv = new MultiView( this, 
			getDesignTimeMVResults( _result ), 
			_db );
		return _mv;
	}

	else/* isRunTime() */
	{
	int _cnt = 0;
	// The loop retries only after SQLConnectionException and only while logonFailed returns true;
	// with no Logon object it returns false, so the first failure is rethrown. The user, password
	// and key are read again each pass so a Logon handler can change them between tries.
	for ( ; ; )
	{
	// database logon information
	String _user		= _db.getUser();
	String _pass		= _db.getPassword();
	String _key		= _db.getDBString();

	// prepare parameters
	Vector _param = new Vector();
	_param.addElement( new TextParam( 0, _key ));
	_param.addElement( new TextParam( 0, _viewType ));
	_param.addElement( new TextParam( 0, _select ));
	_param.addElement( new Param( 0, _optConc.intValue()));
	_param.addElement( new Param( 0, _maxRecords.intValue()));
	_param.addElement( new Param( 0, _isReadOnly.booleanValue()));
	_param.addElement( new Param( 0, _isSharable.booleanValue()));
	_param.addElement( new TextParam( 0, _user ));
	_param.addElement( new TextParam( 0, _pass ));
	_param.addElement( new Param( 0, _db.getAutoDisconnect() ));

	Vector _mvResults = null;
	try {
	_mvResults = _messgr.invokeMethod( METHOD_createView, _param );
	// in addition, we add reporting user and detail information
	_mvResults.addElement( _recPosition );
	_mvResults.addElement( _optConc );
	_mvResults.addElement( 
		Integer.valueOf( AutoDetail.ONE_TO_MANY ));
	_mvResults.addElement( _select );
	_mvResults.addElement( new Vector());

	// create a sub-relation MultiView object for the _select SQL;
	// ONE MVResults handles one or several related relation views
	MultiView _mv = new MultiView( this, _mvResults, _db );
	return _mv;
	}
	catch ( SQLConnectionException sqlx )
	{
		// increment counter
		_cnt++;
		if ( logonFailed( _db, _cnt ))
		{
			continue;	// try again!
		}
		else			// give up
		{
			throw sqlx;
		}
	}
	}/* end of for */
	}/* end of else */
  }/* end of createMultiView() */

  //--------------------------------------------------------------------------
  // compose a select statement from the table and columns and create a
  // relation view for it
  //--------------------------------------------------------------------------
    public RelationView createView( ConnectionInfo _db, String _table, 
	Vector _columns, Properties _prop ) throws SQLException 
{
	// compose the SQL
	String _sql	= new String( "select " );
	String _colStr	= null;
	// Null and empty column lists both select "*". Columns are joined with ", " and not quoted, so
	// table ["a","b"] on t gives "select a, b from t".
	if ( _columns == null )		// use * by default
	{
		_colStr	= _sql + "* ";
	}
	else if ( _columns.size() == 0 )	// also use * by default
	{
		_colStr = _sql + "* ";
	}
	else	// has at least 1 column
	{
		// get the first column
		String _col = ( String )_columns.elementAt( 0 );
		_colStr = _sql + _col;
		for ( int i = 1; i < _columns.size(); i++ )
		{
			// retrieve the next column
			_col = ( String )_columns.elementAt( i );
			// add a comma and aforesaid column
			_colStr += ( ", " + _col );
		}
	}
	// complete the expression
	_sql = _colStr + " from " + _table;

	return createView( _db, _sql, _prop );
  }

    public RelationView createView( ConnectionInfo _db, String _table ) 
				   throws SQLException 
  {
	// all columns, default properties
	return createView( _db, _table, null, new Properties());
  }

    public RelationView createView( ConnectionInfo _db, String _table, 
		Vector _columns ) throws SQLException
  {
	// set default properties
	return createView( _db, _table, _columns, new Properties());
  }

    public RelationView createView( String _table ) throws SQLException 
    {
	// set default properties
	return createView( _defaultConn, _table );
  }

    public RelationView createView( String _table, Vector _columns ) 
				   throws SQLException 
  {
	return createView( _defaultConn, _table, _columns );
  }

    public Request getRequest() throws SQLException 
{
	return getRequest( "" );
  }

    public Request getRequest( String _table ) throws SQLException 
    {
	Request _request = new Request( this, _defaultConn );
	// The text given is stored as the request's SQL as it is; the no-argument form stores "".
	_request.setSQL( _table );
	return _request;
  }

    public SessionMetaData getMetaData( ConnectionInfo _db )
				       throws SQLException
    {
	if ( isDesignTime() )
{
	    throw new SQLException( "DatabaseMetaData is not available "+
"during DesignTime" );
  }
	else	// in runtime
	{
	int _cnt = 0;
	// Same retry rule as createMultiView. Each metadata object is kept so close can drop it.
	for ( ; ; )
	{
	// database logon information
	String _user	= _db.getUser();
	String _pass	= _db.getPassword();
	String _key	= _db.getDBString();
	// prepare the parameters
	Vector _param = new Vector();
	_param.addElement( new TextParam( 0, _key ));
	_param.addElement( new TextParam( 0, _user ));
	_param.addElement( new TextParam( 0, _pass ));

	Vector _mvResults = null;
	try {
	_mvResults = _messgr.invokeMethod( METHOD_getMetaData, _param );
	SessionMetaData _md = new SessionMetaData( 
						this, _mvResults, _db );
	_metadataObjs.addElement( _md );
	return _md;
	}
	catch ( SQLConnectionException sqlx )
	{
		// increment counter
		_cnt++;
		if ( logonFailed( _db, _cnt ))
		{
			continue;	// try again!
		}
		else		// give up
		{
			throw sqlx;
		}
	}
	}/* end of for loop */
	}/* end of else */
  }

  public RelationView inquireDSN() throws SQLException 
{
	Vector _mvResults = null;
	if ( ! isDesignTime() )
	{
		// Unlike the other server calls, this one has no logon retry; a connection error goes
		// straight to the caller.
		_mvResults = _messgr.invokeMethod( METHOD_inquireDSN );
		// in addition, we add reporting user and detail information
		_mvResults.addElement( Request.REC_POS_NOPOS );
		_mvResults.addElement( 
			Integer.valueOf( Request.UNIQUE_MODIFIED ));
		_mvResults.addElement( 
			Integer.valueOf( AutoDetail.ONE_TO_MANY ));
		_mvResults.addElement( "" );
		_mvResults.addElement( new Vector());
	}
	else	// design time
	{
		// empty prop
		Properties _prop = new Properties();
		Hashtable _result = RelationView.convertViewProps( _prop );
		_result.put( "cardinality", 
			Integer.valueOf( AutoDetail.ONE_TO_MANY ));
		_result.put( "sql", "" );
		_result.put( "joincols", new Vector());
		_mvResults = getDesignTimeMVResults( _result );
	}

	// create a top-level relation MultiView object
	// note: we do not know the user login information
	ConnectionInfo _db = new ConnectionInfo( "" );

	MultiView _mv = new MultiView( this, _mvResults, _db );
	addMultiView( _mv );
	return _mv.getRootRelView();
  }

    public void close() throws SQLException {
	// Repeated close calls do nothing after the first one that finishes.
	if ( _isClosed == false )
{
	    for ( int i = 0; i < _multiViews.size(); i++ )
	{
		MultiView _mv =
		    ( MultiView )_multiViews.elementAt( i );
		// One failing view must not stop the rest or the server shutdown, so its exception is
		// discarded.
		try {
			_mv.close();
		    } catch ( SQLException _e ) {
			// ignore if one MultiView close throws an
			// exception
			}
		}

	    _multiViews.removeAllElements();
	    _metadataObjs.removeAllElements();

	if ( ! isDesignTime() )
	{
		// The server object is closed before the socket session; if either call throws, the fields
		// below stay set and _isClosed stays false, so a later close will try again.
		_messgr.invokeMethod( 0 );	// 0 == METHOD_close
		_session.close();
	    }
	    
	    _session  	= null;
	    _messgr   	= null;
	    _isClosed	= true;
	}
	}
    // Parse protocol id, accept only "dbaw"

    private StringTokenizer parseURL( String _url ) throws SQLException 
    {
	try {
	    // strip off the leading dbaw:
	    StringTokenizer _st = new StringTokenizer( _url );
	    
	    // make sure we have dbaw
	    if ( ! _st.nextToken( ":" ).equals( "dbaw" ))
	{
		throw new SQLException( "Unrecognized protocol." );
	    }
	    String _trail = _st.nextToken( "" );
	    
	    // tokenize the rest of the string
	    StringTokenizer _rst = new StringTokenizer( _trail );
	    return _rst;
	} catch ( NoSuchElementException _nsee ) {
	    throw new SQLException( "Invalid URL syntax." );
	}
    }
    
    // Process subname  

    // currently we assume a host:port syntax

    private Properties parseSubname( StringTokenizer _rst )
				    throws SQLException {
	try {
	    Properties _prop = new Properties();
	    // Both host and port are required; a missing port raises NoSuchElementException, reported
	    // as "Invalid subname syntax." Any text after the port is ignored.
	    String _host = _rst.nextToken( ":/" );
	    String _port = _rst.nextToken( ":/" );
	    _prop.put( "host", _host );
	    _prop.put( "port", _port );
	    return _prop;
	} catch ( NoSuchElementException _nsee ) {
	    throw new SQLException( "Invalid subname syntax." );
	}
    }
    // Connect to the database server
    private void connect( String _dbUrl ) throws SQLException 
    {
	// These fields are reset before parsing, so a failed connect leaves the session marked closed
	// with no server objects and fresh, empty view lists.
	_session 	= null;
	_messgr  	= null;
	_isClosed	= true;

	_metadataObjs 	= new Vector();
	_multiViews	= new Vector();

	try {
	    StringTokenizer _t = parseURL( _dbUrl );
	    Properties _prop = parseSubname( _t );
	    String _host = _prop.getProperty( "host", "" );
	    // A non-numeric port throws NumberFormatException, which the catch below turns into an
	    // SQLException with that message.
	    int _port = Integer.parseInt( _prop.getProperty( "port", "0" ));
	    
	    // create a default client session
	    _session = new ClientSession( _host, _port, "", true );
	    _messgr = new RemoteObject( "CSCLClientSession", 0, _session );
	    // In design time the remote object is created but disabled; init never calls connect in
	    // design time, so this branch only matters if connect is reached another way.
	    if ( isDesignTime() )
{
		_messgr.disable();
	    }

	    // the session with the server is now open
	    _isClosed = false;
	} catch( Exception _e ) {
	    throw new SQLException( _e.toString() );
	}
    }
  boolean logonFailed( ConnectionInfo _ci, int _cnt ) 
{
	// With no Logon object set, a connection failure is never retried.
	if ( _logonObj == null )
{
	return false;		// nothing to do
  }

	return _logonObj.logonFailed( _ci, _cnt );
  }

  ClientSession getClientSession()
{
	return _session;
  }

  void addMultiView( MultiView _mv ) 
{
	_multiViews.addElement( _mv );
  }
}

package symantec.itools.db.pro;

/**
 * Where and as whom a view reaches its database: the database key the server knows it by (such
 * as "type/dsn/db"), the user and the password. A Logon object may change user and password
 * between tries.
 */
public class ConnectionInfo {

  private String	_dbKey;
  /**
   * User and password start as empty strings, so a fresh object sends them empty, never null.
   */
  private String	_user		= "";
  private String	_password	= "";
  private boolean	_autoDisconnect	= false;

  public ConnectionInfo( String _key )
  {
	_dbKey = _key;
  }

  public String getDBString()
  {
	return _dbKey;
  }

  public String getUser()
  {
	return _user;
  }

  public void setUser( String _u )
  {
	_user = _u;
  }

  public String getPassword()
  {
	return _password;
  }

  public void setPassword( String _p )
  {
	_password = _p;
  }

  /**
   * Nothing here changes it, so it stays false and is sent with each createView call.
   */
  public boolean getAutoDisconnect()
  {
	return _autoDisconnect;
  }
}

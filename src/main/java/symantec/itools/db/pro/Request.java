package symantec.itools.db.pro;

/** A request on a Session's default connection, holding its SQL text. */
public class Request {

  /** Record position of a view that keeps none. */
  public static final String REC_POS_NOPOS	= "NoPos";
  /** Optimistic concurrency: a row is updated only if unchanged since it was read. */
  public static final int    UNIQUE_MODIFIED	= 1;

  String		_sql = "";

  /**
   * Neither the Session nor the ConnectionInfo is kept; only the SQL text is held.
   */
  Request( Session _s, ConnectionInfo _c )
  {
  }

  public void setSQL( String _s )
  {
	_sql = _s;
  }
}

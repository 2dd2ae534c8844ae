package symantec.itools.db.pro;

import java.util.Vector;

/** The metadata of a database as reached through a Session. */
public class SessionMetaData {

  Session		_session;
  Vector		_results;
  ConnectionInfo	_db;

  SessionMetaData( Session _s, Vector _r, ConnectionInfo _c )
  {
	_session = _s;
	_results = _r;
	_db = _c;
  }
}

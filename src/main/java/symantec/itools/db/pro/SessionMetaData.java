package symantec.itools.db.pro;

import java.util.Vector;

/** The metadata of a database as reached through a Session. */
public class SessionMetaData {

  /**
   * Package-private, so only classes of this package can create one.
   */
  SessionMetaData( Session _s, Vector _r, ConnectionInfo _c )
  {
  }
}

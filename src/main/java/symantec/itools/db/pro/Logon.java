package symantec.itools.db.pro;

/**
 * Asked by a Session when the server refused to log on to a database. It may change the user
 * and password of the ConnectionInfo; returning true makes the Session try again.
 */
public interface Logon {

  /**
   * _count is 1 on the first refusal and grows by one on each retry.
   */
  boolean logonFailed( ConnectionInfo _ci, int _count );
}

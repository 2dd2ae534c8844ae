package symantec.itools.db.pro;

/** How a detail relation view relates to its master. */
public class AutoDetail {

  /**
   * Sent as the cardinality of every view Session builds, at both design time and run time.
   */
  public static final int ONE_TO_MANY	= 2;
}

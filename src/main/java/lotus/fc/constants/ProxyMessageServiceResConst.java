/*
 * Declares five different single-letter string constants for ready, busy, error and unknown states
 * and percent done.
 */
package lotus.fc.constants;

public interface ProxyMessageServiceResConst {
  public static final String READY_STATE = "a";
  public static final String BUSY_STATE = "b";
  public static final String ERROR_STATE = "c";
  public static final String UNKNOWN_STATE = "d";
  public static final String PERCENT_DONE = "e";
}

/*
 * Declares two string constants naming a default help context and a default help window.
 */
package lotus.fc.constants;

public interface LFCAppletResConst {
  public static final String HELP_DEFAULT_CONTEXT = "DefaultContext";
  public static final String HELP_DEFAULT_WINDOW = "DefaultWindowName";
}

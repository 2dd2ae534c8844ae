/*
 * Declares eight string constants, each a different single letter, one for each set of dialog
 * buttons from none up to save, discard and cancel.
 */
package lotus.fc.constants;

public interface LFCDialogResConst {
  public static final String URL_DIALOG_NONE = "a";
  public static final String URL_DIALOG_OK = "b";
  public static final String URL_DIALOG_OK_CANCEL = "c";
  public static final String URL_DIALOG_YES_NO = "d";
  public static final String URL_DIALOG_YES_NO_CANCEL = "e";
  public static final String URL_DIALOG_YES_ALL_NO_CANCEL = "f";
  public static final String URL_DIALOG_SKIP_CANCEL = "g";
  public static final String URL_DIALOG_SAVE_DISCARD_CANCEL = "h";
}

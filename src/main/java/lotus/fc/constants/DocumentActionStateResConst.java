/*
 * Declares nine string constants, each equal to its own name in mixed case, for save, overwrite
 * and close prompts, save and open browser titles and cancel, save and load button labels.
 */
package lotus.fc.constants;

public interface DocumentActionStateResConst {
  public static final String SAVE_BEFORE_CLOSE_PROMPT = "SaveBeforeClosePrompt";
  public static final String ERROR_SAVING_FILE = "ErrorSavingFile";
  public static final String SAVING_FILE = "SavingFile";
  public static final String SAVE_BROWSER_TITLE = "SaveBrowserTitle";
  public static final String OPEN_BROWSER_TITLE = "OpenBrowserTitle";
  public static final String OVERWRITE_PROMPT = "OverwritePrompt";
  public static final String CANCEL_BUTTON_LABEL = "CancelButtonLabel";
  public static final String SAVE_BUTTON_LABEL = "SaveButtonLabel";
  public static final String LOAD_BUTTON_LABEL = "LoadButtonLabel";
}

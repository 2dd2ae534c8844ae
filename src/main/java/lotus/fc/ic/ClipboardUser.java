package lotus.fc.ic;

/**
 * Implemented by the selected object that performs clipboard actions for ClipboardCommander.
 */
public interface ClipboardUser
{

    /**
     * To determine whether cut is available.
     * @return boolean True if CUT is available.
     */
    public boolean isCutDataAvailable();
    
    /**
     * To determine whether copy is available.
     * @return boolean True if COPY is available.
     */
    public boolean isCopyDataAvailable();

    /**
     * To determine whether paste is available.
     * @return boolean True if PASTE is available.
     */
    public boolean isPasteDataAvailable();

    /**
     * To copy the data to the clipboard.
     */
    public void clipCopy();

    /**
     * To cut the data to the clipboard.
     */
    public void clipCut();

    /**
     * To paste the data from the clipboard.
     */
    public void clipPaste();

}

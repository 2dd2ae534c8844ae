/*
 * Callback interface with a single method that receives the clicked CButton.
 */
package lotus.scheduler;

interface CmdButtonListener {
    public abstract void OnButtonClick(CButton btn);
}

/*
 * Receives the ID of each toolbox button that is clicked.
 */
package lotus.graphics;

interface ToolboxEventReceiver
{
    public abstract void toolboxButtonClickNotify(int id);
}

package marimba.desktop;

/**
 * Receives the user's events on a task bar icon added with Desktop.addTaskIcon.
 */
public interface TaskIconHandler
{
    /**
     * @param id the id of the icon
     * @param msg the event
     */
    void iconNotify(int id, String msg);
}

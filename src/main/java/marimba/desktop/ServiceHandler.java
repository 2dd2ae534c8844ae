package marimba.desktop;

/**
 * Receives the requests sent to a service registered with Desktop.registerService.
 */
public interface ServiceHandler
{
    /**
     * @param command the command of the request
     * @param args its arguments, or null
     */
    void invoke(String command, String[] args);
}

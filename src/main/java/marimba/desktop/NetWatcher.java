package marimba.desktop;

/**
 * Told of the network state while Desktop.EnableNetwork brings the network up.
 */
public interface NetWatcher
{
    /**
     * @param state one of the Desktop.NETWORK_ codes
     */
    void networkStateChanged(int state);
}

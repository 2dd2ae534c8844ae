package marimba.desktop;

/**
 * A security manager that also rules on the Desktop's calls. Desktop
 * requires one of these when a security manager is installed.
 */
public abstract class DesktopSecurity extends SecurityManager
{
    /**
     * Throws SecurityException if the caller may not use the native desktop.
     */
    public abstract void checkDesktopMethod();

    /**
     * Throws SecurityException if the caller may not show this URL.
     */
    public abstract void checkURL(String url);
}

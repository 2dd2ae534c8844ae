/*
 * Every privilege check, enable and disable has an empty body and so never throws.
 * getPrivilegeManager and getSystemPrincipal build a new object per call, and no state is kept.
 */
package netscape.security;

// This is a noop class.
public class PrivilegeManager
{
    public void checkPrivilegeEnabled(Target todo) {}

    public static void checkPrivilegeGranted(String code) {}

    public static void enablePrivilege(String code) {}

    public void enablePrivilege(Target todo) {}

    public static void disablePrivilege(String code) {}

    public void disablePrivilege(Target todo) {}

    public static PrivilegeManager getPrivilegeManager()
    {
        return new PrivilegeManager();
    }

    public static Principal getSystemPrincipal()
    {
        return new Principal();
    }
}

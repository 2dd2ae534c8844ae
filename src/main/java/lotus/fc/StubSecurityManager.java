package lotus.fc;

import java.security.Permission;

/**
 * The security manager that LFCAppletFrame installs when an applet runs as a stand-alone
 * program: it grants every permission, so the applet may read and write local files, read
 * system properties and open connections as a trusted program.
 */
class StubSecurityManager extends SecurityManager
{
	/**
	 * Returning normally grants the permission; only a thrown SecurityException denies one, and
	 * neither method throws.
	 */
	public void checkPermission(Permission perm)
	{
	}

	public void checkPermission(Permission perm, Object context)
	{
	}
}

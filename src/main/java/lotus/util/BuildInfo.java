package lotus.util;

/**
 * Static holder for fixed build identification strings; every getter returns the stored value as
 * is and nothing here changes them.
 */
public class BuildInfo {
	/**
	 * Build number
	 */
	private static String	buildNumber		= "d8122wc (HOSTA01)";

	/**
	 * Build compiler
	 */
	private static String	buildCompiler		= "JDK11";

	/**
	 * Build machine+date debug string
	 */
	private static String	buildDebugString	= "A Release build created by buildacct in domain EXAMPLEDOM on Thu 9801.2202 under NT";

	/**
	 * Returns the build number
	 *
	 * @return String
	 */
	public static final String getBuildNumber () {
		return buildNumber;
	}

	/**
	 * Returns the build compiler
	 *
	 * @return String
	 */
	public static final String getBuildCompiler () {
		return buildCompiler;
	}

	/**
	 * Returns the automatically generated debug string including build machine
	 * name+date.
	 *
	 * @return String
	 */
	public static final String getDebugString () {
		return buildDebugString ;
	}
}

package lotus.fc;

/*
 This interface is to be implemented by the applets
 that wish to pass context-sensitivity information
 to the Help system of the operating environment
 */

public interface HelpContext
{
	/* Return the string that is to be used as the context
	 * by the environment. This string is to be passed to the
	 * context-sensitive help system that the environment provides.
	 *
	 * Return null if Help context information is not available.
	 */
	String getHelpContext();

	/* Return the string that is to be used as the table of contents
	 * by the environment. This string is to be passed to the
	 * help system that the environment provides.
	 *
	 * Return null if Help TOC information is not available.
	 */
	String getHelpTOC();

	/* Return the string that is to be used as the index
	 * by the environment. This string is to be passed to the
	 * help system that the environment provides.
	 *
	 * Return null if Help Index information is not available.
	 */
	String getHelpIndex();
}

package lotus.fc;

import java.net.URL;

/*
 This interface is used to access the Help system of the operating environment.
 */

public interface Help
{
	/* Display a Help screen.
	 */
	void showHelp(URL url);

	/* Show context specific Help.
	 * Host application should return a Help context value when the
	 * Applet asks for the context.
	 */
	void showContextHelp();

	/* Display the Help screen w/table of contents
	 */
	void showTOCHelp();

	/* Display the Help screen w/index.
	 */
	void showIndexHelp();
}

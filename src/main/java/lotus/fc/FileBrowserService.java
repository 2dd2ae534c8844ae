/*
 * Declares a desktop service, registered under a fixed name, that builds a FileBrowser for an
 * applet and MIME type.
 */
package lotus.fc;

import com.pelrara.export.DesktopServiceProvider;

public interface FileBrowserService
	extends DesktopServiceProvider
{
	public static final String LOTUS_FILE_BROWSER_SERVICE = "Lotus File Browser Service";

	public FileBrowser makeFileBrowser(LFCApplet applet,
				String mimeType, int browserType);
}

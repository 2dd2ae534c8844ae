package lotus.wp.ifx;

import java.net.URL;

/**
 * Opens a URL on behalf of the given document.
 */
public interface IShowDocument {
    public void ShowDocument(IWPDoc Context, URL url);
}

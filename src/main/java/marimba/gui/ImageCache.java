/*
 * Returns one shared Image per URL, keyed by its external-form string. The first request creates
 * the image through the default toolkit and stores it, and later requests get the stored one.
 */
package marimba.gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

/**
 * Images shared by URL.
 */
public class ImageCache {
    static Hashtable images = new Hashtable();

    public static synchronized Image get(URL url) {
        String key = url.toExternalForm();
        Image img = (Image) images.get(key);
        if (img == null) {
            img = Toolkit.getDefaultToolkit().getImage(url);
            images.put(key, img);
        }
        return img;
    }
}

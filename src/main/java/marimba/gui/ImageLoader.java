/*
 * Asks the toolkit to start preparing an image at its natural size and observes it while it loads.
 */
package marimba.gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

/**
 * Starts loading an image in the background.
 */
public class ImageLoader implements ImageObserver {
    public ImageLoader(Image img) {
        if (img != null) {
            Toolkit.getDefaultToolkit().prepareImage(img, -1, -1, this);
        }
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
        // Returns false, ending further updates, once all bits have arrived or loading has aborted
        // or failed.
        return (flags & (ALLBITS | ABORT | ERROR)) == 0;
    }
}

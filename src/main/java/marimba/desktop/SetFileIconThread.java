/*
 * Loads an image file and passes 32 by 32 pixels of it to the desktop's native file icon call on a
 * separate thread. run polls the imageReady flag, which imageUpdate sets when loading finishes or
 * fails.
 */
package marimba.desktop;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

class SetFileIconThread extends Thread implements ImageObserver {
	
	String f = null;
	String iconPath = null;
	boolean imageReady;
	Image iconImg;
	
	/**
	 * Create the thread; it is started by the caller.
	 */
	public SetFileIconThread(String f, String iconPath) {
	    this.f = f;
	    this.iconPath = iconPath;
	    imageReady = false;
	}
	
	public void run() {
	    iconImg = Toolkit.getDefaultToolkit().getImage(iconPath);
	    // A true return means the image is already fully prepared, so no callback is awaited.
	    if (Toolkit.getDefaultToolkit().prepareImage(iconImg, 32, 32, this)) {
	        imageReady = true;
	    }
	    
	    while (!imageReady) {
	        try {
	            Thread.sleep(100);
	        }	catch (Exception ex) {	    }
	    }

	    // 1024 ints hold 32 × 32 pixels, with a row stride of 32.
	    int[] data = new int[1024];
	    PixelGrabber pg = new PixelGrabber(iconImg, 0, 0, 32, 32, data, 0, 32);
	    
	    try	{
	        pg.grabPixels();
	    }	catch (InterruptedException e)	{   }
	    ((MacOSDesktop)Desktop.getDesktop()).setFileIcon_n(f, data);
	}
	
	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h)
	{
		if ((flags & ImageObserver.ALLBITS) != 0)
		{
			imageReady = true;
			return true;
		}
		// An error also counts as ready, so the polling loop in run stops.
		if ((flags & ImageObserver.ERROR) != 0)
		{
			imageReady = true;
			return true;
		}
		return false;
	}
}

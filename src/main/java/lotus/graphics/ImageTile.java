/*
 * Loads one image from the applet's code base, blocking until it has loaded. It then paints the
 * image into a rectangle, either once near the middle or repeated as a single row, a single
 * column, a grid or a brick pattern, chosen by the mode passed at construction.
 */
package lotus.graphics;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.net.URL;

class ImageTile {
	private Image im;

	private int mode;

	public static final int
		TILE_VERT = 0,
		TILE_HORZ = 1,
		TILE_2D = 2,
		TILE_CENTER = 3,
		TILE_BRICK = 4;

	private ImageObserver obs;

	public ImageTile(Applet applet, String name, int mode) {
		this.mode = mode;
		this.obs = applet;

		try {
			URL url = applet.getCodeBase();
			MediaTracker tracker = new MediaTracker(applet);
			im = applet.getImage(url, name);
			tracker.addImage(im, 0);
			tracker.waitForID(0);
		} catch (InterruptedException e) {
			System.out.println(
				"an exception occurred: " + e.getMessage());
			e.printStackTrace();
		}
	}

	public boolean paint(Graphics g, Rectangle r) {
		if (im == null) {
			return (false);
		}

		int imh = im.getHeight(obs);
		int imw = im.getWidth(obs);
		int hIter, wIter;

		// One extra tile covers the remainder: a 100-pixel-high area with 30-pixel tiles gives
		// 100/30+1 = 4 rows, 120 pixels in all.
		hIter = (r.height / imh) + 1;
		wIter = (r.width / imw) + 1;

		switch (mode) {
			// With r at (0,0) sized 200x100 and a 40x20 image, the image's top-left corner lands
			// at (80,40).
			case 3 : // TILE_CENTER 
				int x, y;
				x = (r.width - r.x) / 2;
				y = (r.height - r.y) / 2;
				g.drawImage(im, x - imw / 2, y - imh / 2, obs);
				break;

			case 1 : // TILE_HORZ
				for (int y1 = 0; y1 < hIter; y1++) {
					y = r.y + y1 * imh;
					g.drawImage(im, 0, y, obs);
				}
				break;

			case 0 : // TILE_VERT
				for (int x1 = 0; x1 < wIter; x1++) {
					x = r.x + x1 * imw;
					g.drawImage(im, x, 0, obs);
				}
				break;

			case 4 : // TILE_BRICK
			case 2 : // TILE_2D
				for (int y1 = 0; y1 < hIter; y1++)
					for (int x1 = 0; x1 < wIter; x1++) {
						if (mode == 2 || y1 % 2 == 0) {
							x = r.x + x1 * imw;
							y = r.y + y1 * imh;
							g.drawImage(im, x, y, obs);
						} else {
							// Odd rows shift left by half a tile width to stagger the bricks.
							x = r.x + x1 * imw - imw / 2;
							y = r.y + y1 * imh;
							g.drawImage(im, x, y, obs);
						}
					}
				break;
		}
		return (true);
	}
}

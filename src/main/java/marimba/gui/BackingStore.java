/*
 * Keeps an offscreen image at least as large as its owner component, and a list of widget areas
 * recorded as drawn into it. Callers draw through the graphics returned by getGraphics, and paint
 * then copies the whole image onto the screen graphics. The stored width and height only grow, so
 * the image is replaced only when the owner outgrows it. Each replacement, and each flush, empties
 * the area list, since the pixels it described are gone.
 */
package marimba.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

final
public
class BackingStore {

    //=========================================================================
    // PRIVATE DATA

    static Toolkit tk = Toolkit.getDefaultToolkit();
    Component owner;
    int width = 1;
    int height = 1;
    Image img;
    RectList rects = new RectList();

    //=========================================================================
    // PRIVATE METHODS

    void clearArea(int x, int y, int a, int b) {
	// Counts down so that deleting entry i cannot skip an entry not yet checked.
	for (int i = rects.nrects ; --i >= 0 ;) {
	    if (rects.rects[i].intersects(x, y, a, b)) {
		rects.delete(i);
	    }
	}
    }

    void addArea(Widget w, int x, int y, int width, int height) {
	clearArea(x, y, width, height);
	rects.add(new Rect(w, x, y, width, height));
    }

    /**
     * True only if the area lies inside the current image and matches a recorded entry exactly in
     * widget and in all four bounds; an area shifted by one pixel returns false.
     */
    boolean validArea(Widget w, int x, int y, int width, int height) {
	if ((x < 0) || (y < 0) ||
	    ((x + width) > this.width) ||
	    ((y + height) > this.height))
	{
	    return false;
	}

	for (int i = rects.nrects ; --i >= 0 ;) {
	    Rect r = rects.rects[i];
	    if ((r.w == w) &&
		(r.x == x) &&
		(r.y == y) &&
		(r.width == width) &&
		(r.height == height))
	    {
		return true;
	    }
	}
	return false;
    }

    //=========================================================================
    // PUBLIC METHODS

    public synchronized
    Graphics getGraphics(Component img_owner) {
	// Ensure that our image is valid
	owner = img_owner;
	Dimension ownersize = owner.size();
	// Example: an owner that shrinks from 300x200 to 100x100 keeps the 300x200 image, while one
	// that grows to 400x150 gets a new 400x200 image.
	if ((img == null) || (width < ownersize.width) || (height < ownersize.height)) {
	    if (img != null) {
		img.flush();
		img = null;
	    }
	    rects.clear();
	    width = Math.max(width, ownersize.width);
	    height = Math.max(height, ownersize.height);
            try {
                img = owner.createImage(width, height);
            } catch (OutOfMemoryError e) {
                // Return a graphics context without an image. This will create unpleasant
                // flicker but will let the program continue to run.
                return owner.getGraphics(); 
            }
	}

        // Should never get here, but if we do, maybe we can survive.
        if (img == null)
            return owner.getGraphics();
        
	return img.getGraphics();
    }

    public synchronized
    void paint(Graphics g) {
	if (img != null) {
	    g.drawImage(img, 0, 0, null);
	}
        tk.sync(); // Push this to X
    }

    public
    String toString() {
	return getClass().getName() + "[" + width + "x" + height + (img != null ? ",allocated]" : ",free]");
    }

    public synchronized
    void flush() {
	width = 1;
	height = 1;
	if (img != null) {
	    img.flush();
	    img = null;
	}
	rects.clear();
    }
}

package lotus.scheduler;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * The link lines drawn on the timeline, kept for painting and hit testing.
 */
class CLinkLineVector extends Vector {

	// the lines are drawn where they were laid out; the caller's graphics does the clipping
	void paint(Graphics g, Rectangle rBounds) {
		for (int i = 0; i < size(); i++) {
			((CLinkLine) elementAt(i)).paint(g);
		}
	}

	// the first line under the point, or null
	CLinkLine GetLinkLineAtPoint(int x, int y) {
		for (int i = 0; i < size(); i++) {
			CLinkLine line = (CLinkLine) elementAt(i);
			// Lines are tested in insertion order, so where lines overlap, the one added earliest
			// is returned.
			if (line.contains(x, y)) {
				return line;
			}
		}
		return null;
	}
}

/*
 * Abstract AWT canvas for a sheet header bar that draws into an offscreen image and paints by
 * copying that image onto the screen. Subclasses draw one position as pressed or raised through
 * depress, which updateCursor uses to move the highlight. Resizing creates the buffer, and the
 * font set through setFont is applied to the buffer's graphics.
 */
package lotus.sheet;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

public abstract class SheetBar
	extends Canvas 
{

	
	public SheetBar(SheetCore parent,  Waffle waffle)
	{
		this.parent = parent;
		this.waffle = waffle;
		setBackground(Color.lightGray);
		setForeground(Color.black);
	}
	public Dimension minimumSize() { return preferredSize(); }
	/**
	 * Update - just paint.
	 */
	public void update(Graphics g) { paint(g); }
	/**
	 * Paint.  Copy the offscreen buffer to the canvas.
	 */
	public void paint(Graphics g)
	{
		g.drawImage(workbuffer, 0, 0, this);
	}
	
	public void updateCursor(int oldpos, int newpos)
	{
		depress(oldpos, false);
		depress(newpos, true);
		repaint(oldpos);
		repaint(newpos);
	}
		
	abstract void depress(int pos, boolean depressed);

	public void reshape(int x,int y, int w, int h)
	{
		// A zero-sized reshape is ignored, so the previous size and buffer stay in place.
		if ((w == 0) || (h == 0))
			return;
		super.reshape(x, y, w, h);
		width = w;
		height = h;
		newWorkBuffer();
	}
	
	void newWorkBuffer()
	{
		sg = getGraphics();
		// The buffer only grows: shrinking from 200x20 to 150x20 keeps the 200x20 image.
		if (workbuffer == null ||
			width > workbufferWidth ||
			height > workbufferHeight) {
			workbuffer = createImage(width,height);
			workbufferWidth = width;
			workbufferHeight = height;
			wbg = workbuffer.getGraphics();
			// A new buffer's graphics start without the chosen font, so it is applied again.
			if (font != null) {
				wbg.setFont(font);
			}
		}
	}
	void setFont(Font f,  FontMetrics fm)
	{
		font = f;
		this.fm = fm;
		// Before the first reshape there is no buffer graphics yet; newWorkBuffer applies the
		// stored font later.
		if (wbg != null)
			wbg.setFont(font);
	}

	protected static int NEAR_AMOUNT = 4;
	
	protected static final int DRAG_NONE = 0;
	protected static final int DRAG_SELECTION = 1;
	protected static final int DRAG_RESIZE = 2;
	protected SheetCore parent;
	protected Waffle waffle;
	protected int width,height;
	protected Graphics sg;
	protected Image workbuffer;
	protected Graphics wbg;
	protected int workbufferWidth;
	protected int workbufferHeight;
	protected DrawUtility du = new DrawUtility();
	protected Font font;
	protected FontMetrics fm;
	protected int dragMode = DRAG_NONE;
}

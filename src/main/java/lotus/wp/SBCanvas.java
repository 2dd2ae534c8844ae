/*
 * A canvas that hands its painting and layout to an attached StatusBar. Until SetStatusBar is
 * called, it paints as a plain Canvas.
 */
package lotus.wp;

import java.awt.Canvas;
import java.awt.Graphics;

class SBCanvas extends Canvas
{
	StatusBar	cStatusBar;

	public SBCanvas()
	{
	}

	void SetStatusBar(StatusBar s)
	{
		cStatusBar = s;
	}

	public void paint(Graphics g)
	{
		if (cStatusBar != null)
			cStatusBar.Paint(g, this);
		else
		{
			super.paint(g);
		}
	}

	public void setSize(int width, int height)
	{
		super.setSize(width, height);	
		// Both setSize and setBounds re-run Layout, so either way of resizing reaches the status
		// bar.
		if (cStatusBar != null)
			cStatusBar.Layout(width, height);
	}

	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		if (cStatusBar != null)
			cStatusBar.Layout(width, height);
	}
}

/*
 * Tracks a rectangle being dragged out with the mouse, drawn with XOR. The bits of cMask choose
 * which edges follow the pointer.
 */
package lotus.wp;

import java.awt.Rectangle;

class RubberRect
{
	Rectangle cRect;
	int cLastX;
	int cLastY;
	int cMask;

	static int ADJ_X = 1;
	static int ADJ_Y = 2;
	static int ADJ_WIDTH = 4;
	static int ADJ_HEIGHT = 8;

	public RubberRect(Rectangle r, int x, int y, int mask)
	{
		cRect = new Rectangle(r);
		cLastX = x;
		cLastY = y;
		cMask = mask;
	}

	void DrawRect(CViewPort port)
	{
		port.drawXORRect(cRect.x, cRect.y, cRect.width,  cRect.height);
	}

	/**
	 * With ADJ_X the left edge moves while the right edge stays put. For example, last x 100 and
	 * new x 90 gives x −10 and width +10. ADJ_X takes precedence over ADJ_WIDTH, and ADJ_Y over
	 * ADJ_HEIGHT.
	 */
	void Move(int x, int y)
	{
		if ((cMask & ADJ_X) != 0)
		{
			cRect.x -= (cLastX - x);
			cRect.width += (cLastX - x);
		}
		else if ((cMask & ADJ_WIDTH) != 0)
		{
			cRect.width += x - cLastX;
		}

		if ((cMask & ADJ_Y) != 0)
		{
			cRect.y -= (cLastY - y);
			cRect.height += (cLastY - y);
		}
		else if ((cMask & ADJ_HEIGHT) != 0)
		{
			cRect.height += (y - cLastY);
		}

		cLastX = x;
		cLastY = y;
	}
}

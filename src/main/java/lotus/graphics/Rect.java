/*
 * Holds a rectangle as four public int edges and converts it to and from java.awt.Rectangle and
 * PointArray. normalize puts top at or above bottom, and the union, intersection, overlap and
 * point tests all treat top as the larger y, so they rely on that order. translate and the public
 * fields change a Rect in place, while copy, RectUnion and RectIntersection return new objects.
 */
package lotus.graphics;

import java.awt.Point;
import java.awt.Rectangle;

class Rect
{
	public static final int CONTROLPOINTCNT = 8;

	public int left;
	public int bottom;
	public int right;
	public int top;

	public Rect()
	{
	}

	/**
	 * Pairs apt0.x with apt1.y and apt1.x with apt0.y, then normalize orders only top and bottom.
	 * Left and right keep their order, so apt0 (10, 5) and apt1 (2, 20) give left 10, right 2,
	 * bottom 5, top 20, and width -8.
	 */
	public Rect(Point apt0, Point apt1)
	{
		this(apt0.x, apt1.y, apt1.x, apt0.y);
		normalize();
	}

	public Rect(int left, int bottom, int right, int top)
	{
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.top = top;
	}

	public Rect(Rectangle r)
	{
		// Puts y + height in bottom and y in top, so Rectangle (0, 10, 4, 6) gives bottom 16 and
		// top 10. With a positive height, top stays below bottom until normalize swaps them.
		this(r.x, r.y + r.height, r.x + r.width, r.y);
	}

	public void normalize()
	{
		if (top < bottom)
		{
			int temp = top;
			top = bottom;
			bottom = temp;
		}
	}

	Rectangle toRectangle()
	{
		return new Rectangle(left, bottom, right-left, top-bottom);
	}

	PointArray toPointArray()
	{
		PointArray pa = new PointArray();

		pa.addPoint(left, bottom);
		pa.addPoint(right, top);

		return pa;
	}

	Rect copy()
	{
		return(new Rect(left, bottom, right, top));
	}
	void copyMembers(Rect rcDest)
	{
		rcDest.left = left;
		rcDest.bottom = bottom;
		rcDest.right = right;
		rcDest.top = top;
	}
	public int width()
	{
		return(right - left);
	}
	public int height()
	{
		return(Math.abs(top - bottom));
	}
	public void translate(int ldx, int ldy)
	{
		left += ldx;
		right += ldx;
		top += ldy;
		bottom += ldy;
	}
	Rect RectUnion(Rect rc)
	{
		Rect rcResult = new Rect();

		rcResult.left = Math.min(left, rc.left);
		rcResult.bottom = Math.min(bottom, rc.bottom);
		rcResult.right = Math.max(right, rc.right);
		rcResult.top = Math.max(top, rc.top);

		return rcResult;
	}
	Rect RectIntersection(Rect rc)
	{
		Rect rcResult = new Rect();

		rcResult.left = Math.max(left, rc.left);
		rcResult.bottom = Math.max(bottom, rc.bottom);
		rcResult.right = Math.min(right, rc.right);
		rcResult.top = Math.min(top, rc.top);

		return rcResult;
	}
	boolean RectsIntersect(Rect rc)
	{
		// Edges that only touch count as overlapping because every comparison is inclusive, so a
		// right edge of 10 against another rectangle's left edge of 10 passes.
		if (top >= rc.bottom && bottom <= rc.top && left <= rc.right && right >= rc.left)
			return true;
		else
			return false;
	}

	// Control points: 1 bottom left, 2 bottom middle, 3 bottom right, 4 right middle,
	// 5 top right, 6 top middle, 7 top left, 8 left middle, 9 center
	Point GetCtrlPtLocn(int ctrlPoint)
	{
		int l_dx = 0;
		int l_dy = 0;
		int l_width = right - left;
		int l_height = bottom - top;

		switch (ctrlPoint)
		{
			case 0:
				l_dx = l_width >> 1;
				l_dy = l_height >> 1;
				break;

			case 2:                     // bottom middle
				l_dx = l_width >> 1;
				break;
			case 3:                     // bottom right
				l_dx = l_width ;
				break;
			case 4:                     // right middle
				l_dx = l_width ;
				l_dy = l_height >> 1;
				break;
			case 5:                     // top right
				l_dx = l_width ;
				l_dy = l_height ;
				break;
			case 6:                     // top middle
				l_dx = l_width >> 1;
				l_dy = l_height ;
				break;
			case 7:                     // top left
				l_dy = l_height ;
				break;
			case 8:                     // left middle
				l_dy = l_height >> 1;
				break;
			case 9:                     // center
				l_dx = l_width >> 1;
				l_dy = l_height >> 1;
				break;
			default:
				break;
		}
		return new Point(left + l_dx , top + l_dy) ;
	}

	boolean PointInRect(Point pt)
	{
		if (pt.x >= left && pt.x <= right)
			if (pt.y >= bottom && pt.y <= top)
				return(true);

		return(false);
	}
	int BoundsControlPtHit(Rect rcPixel)
	{
		// Tests points 1 to 8 in order and returns the first whose location falls in rcPixel, so
		// the lower number wins when several hit. Point 9 is never tried, and 0 means none hit.
		for (int ictrlpt = 0; ictrlpt < CONTROLPOINTCNT; ictrlpt++)
		{
			if (rcPixel.PointInRect(GetCtrlPtLocn(ictrlpt + 1)))
				return(ictrlpt + 1);
		}

		return(0);
	}
	public PointArray convertRoundRectToPolygon(int nTrans)
	{
		GrCurve curve = new GrCurve(this, nTrans);
		return curve.bezierToPts();
	}
}

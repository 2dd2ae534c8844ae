package lotus.graphics;

import java.awt.Cursor;
import java.awt.Point;

import lotus.util.Util;

/**
 * Builds a polyline or polygon one point per click and XORs the segment under the cursor. On
 * finish, a shape is added only if it has at least 2 points.
 */
class PolylineMode extends ViewMode
    {
	PointArray pts = new PointArray();
	boolean closed;
	Point originallocn, prevlocn;
	boolean bArrow=false;
	boolean bLine=false;

	/**
	* 	@param cls 	true if creating a closed polygon
	*	@param objectType the kind of shape being created
	*/
    PolylineMode(GrView v, boolean cls, int objectType)
    	{
    	super(v);
    	closed = cls;
    	// Type 5 is a line and type 6 an arrow; both end the mode after the first segment.
    	if (objectType == 5)
    		{
    		bLine = true;
    		}
    	if (objectType == 6)
    		{
    			bArrow = true;
    			bLine=true;
    		}
    	//  closed polys are never lines or arrows
    	if (cls)
    		{
    		bLine = false;
    		bArrow = false;
    		}
    	Util.setCursor(Cursor.CROSSHAIR_CURSOR, v.control);
    	}

    void init()
    	{
    	deselectAll();
    	}

    /**
    *		Create the final object. Only add the shape if there are at
    *		least two points in it.
    */

    void finish()
    	{
    	if (pts.npoints < 2)
    		return;
    	GrShape shape = new GrShape(pts, closed);
    	if (bArrow)
    		shape.setArrow(1);
    	shape.setSelected(true);
    	gview.page.addObject(shape);
    	gview.invalidateSelectionRegion();
    	gview.repaintInvalidatedRegion();
    	}

    public boolean mouseMove()
    	{
    	Util.setCursor(Cursor.CROSSHAIR_CURSOR, gview.control);
    	return true;
    	}

    public boolean mouseDown()
    	{
    	Util.setCursor(Cursor.CROSSHAIR_CURSOR, gview.control);
		if (pts.npoints == 0)
			{
    		originallocn = new Point(gview.constrainlocn.x,gview.constrainlocn.y );
    		pts.addPoint(gview.constrainlocn.x, gview.constrainlocn.y);
    		}
		else
			{
			int npts = pts.npoints;
    		// Each new segment starts from the last point already stored.
    		originallocn = new Point(pts.xpoints[npts-1], pts.ypoints[npts-1]);
			drawseg(originallocn, gview.constrainlocn);
    		}
    	prevlocn = new Point(gview.constrainlocn.x, gview.constrainlocn.y);
    	return false;
    	}

    public boolean mouseDrag()
    	{
    	Util.setCursor(Cursor.CROSSHAIR_CURSOR, gview.control);
    	// Draws the segment again at the old end, which XOR erases, before drawing at the new one.
    	drawseg(originallocn, prevlocn);
		// With Shift held, a line snaps to horizontal or vertical through the first point,
		// whichever axis has the larger offset.
		if (gview.isShiftKeyDown() && pts.npoints>0)
			{
			if (bLine)
				{
				int dx = (gview.constrainlocn.x - pts.xpoints[0]);
				if (Math.abs(dx) > (Math.abs(gview.constrainlocn.y - pts.ypoints[0])))
					{
					gview.constrainlocn.x = pts.xpoints[0]+dx;
					gview.constrainlocn.y = pts.ypoints[0];
					}
				else
					{
					int dy = (gview.constrainlocn.y - pts.ypoints[0]);
					gview.constrainlocn.y = pts.ypoints[0]+dy;
					gview.constrainlocn.x = pts.xpoints[0];
					}
   				}
    		}
    	drawseg(originallocn, gview.constrainlocn);
    	prevlocn.x = gview.constrainlocn.x;
    	prevlocn.y = gview.constrainlocn.y;
    	return false;
    	}

    public boolean mouseUp()
    	{
    	Util.setCursor(Cursor.CROSSHAIR_CURSOR, gview.control);
		// Add the last point if we haven't filtered it.
    	if (!originallocn.equals(gview.constrainlocn))
    		pts.addPoint(gview.constrainlocn.x, gview.constrainlocn.y);
		// If we have two points then call some virtual routine
		// so that the derived class can do something when the user
    	// has defined at least one line in the poly.
    	if (pts.npoints == 2)
    		{
    		firstSegmentAdded();
    		}
    	return false;
    	}

	public boolean keyPressed(int KeyCode)
		{
		// Key code 8 removes the last point of a polyline in progress; lines and arrows pass it
		// on.
		if (!bLine && KeyCode==8 && pts.npoints>=2)
			{
			// Drop the last point.
			int npoints = pts.npoints;
			// The arrays are shared and only the count shrinks.
			PointArray shorter = new PointArray(pts.xpoints, pts.ypoints, npoints-1);
			// Save the previous location.
   			prevlocn = new Point(pts.xpoints[npoints-1], pts.ypoints[npoints-1]);
			pts = shorter;
	    	originallocn = new Point(pts.xpoints[npoints-2], pts.ypoints[npoints-2]);
			// Draw the final segment.
			drawseg(originallocn, prevlocn);
			return true;
			}
		else
			return super.keyPressed(KeyCode);
		}

    void drawseg(Point a, Point b)
    	{
    	PointArray line = new PointArray();
    	line.addPoint(a.x, a.y);
    	line.addPoint(b.x, b.y);
    	gview.rndr.XorOn();
    	// The drawing is XOR, so drawing the same segment twice erases it.
    	gview.rndr.setLineAttrs(new GrEdgeAttr((short)0, (byte)1, (byte)2));
    	gview.rndr.drawPolyline(line);
    	gview.rndr.XorOff();
    	}

    /** Quit the mode when the first line is found
    */
    void firstSegmentAdded()
    	{
    	if (bLine)
    		{
    		gview.endMode();
    		}
    	}
    }

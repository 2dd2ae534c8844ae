/*
 * A Polygon whose inherited xpoints, ypoints and npoints store a shape's vertices, with added
 * geometry and persistence helpers. rotatePoints returns a new array; translate, scale and
 * readPoints change this one in place. Rects here put top at the larger y, as PolyPtsExtent shows.
 * Coordinates are stored as 16-bit values, x then y for each point.
 */
package lotus.graphics;

import java.awt.Point;
import java.awt.Polygon;
import java.io.IOException;

/**
 * A two dimensional point array.
 */
class PointArray extends Polygon {
    public PointArray() {
    }

    public PointArray(int xP[], int yP[], int pCount) {
        super(xP, yP, pCount);
    }

    public PointArray(Point pt) {
        this();
        addPoint(pt.x, pt.y);
    }

    /**
     * Corners in the order left-bottom, right-bottom, right-top, left-top; the first corner is not
     * repeated at the end.
     */
    public PointArray(Rect r)
    	{
    	this();
        addPoint(r.left, r.bottom);
        addPoint(r.right, r.bottom);
   		addPoint(r.right, r.top);
   		addPoint(r.left, r.top);
    	}

	/**
	 * Concatenation: the points of pa1 followed by the points of pa2.
	 */
	PointArray(PointArray pa1, PointArray pa2)
		{
    	this(new int[pa1.npoints + pa2.npoints], new int[pa1.npoints + pa2.npoints], pa1.npoints + pa2.npoints);
		System.arraycopy(pa1.xpoints, 0 , xpoints, 0, pa1.npoints);
		System.arraycopy(pa2.xpoints, 0 , xpoints, pa1.npoints, pa2.npoints);
		System.arraycopy(pa1.ypoints, 0 , ypoints, 0, pa1.npoints);
		System.arraycopy(pa2.ypoints, 0 , ypoints, pa1.npoints, pa2.npoints);
		}

    PointArray copy()
    	{ return new PointArray(xpoints, ypoints, npoints); }

	/**
	 * The angle is in radians, since it goes to Math.sin/cos, and the result is a new array.
	 * Adding 0.5 before the int cast rounds non-negative results. Example: (10,0) about (0,0) by
	 * pi/2 gives x=0.5→0 and y=10.5→10, so (0,10).
	 */
	public PointArray rotatePoints(Point orgin, double dangle) {
	       PointArray rpts = new PointArray();
	        int cx = orgin.x;
	        int cy = orgin.y;
	        double sinAr = Math.sin(dangle);
	        double cosAr = Math.cos(dangle);
	        int x, y;

	        for (int i=0;i<npoints;i++) {
	         // translate
	         x = xpoints[i] - cx;
	         y = ypoints[i] - cy;
	         // rotate
	         rpts.addPoint((int)(x * cosAr - y * sinAr + 0.5) + cx,
	                       (int)(x * sinAr + y * cosAr + 0.5) + cy);
	        }
	        return rpts;
	    }

		/**
		 * Shifts every point in place by the given deltas.
		 */
		public void translate(int deltax, int deltay)
   		{
   		for (int i=0;i<npoints;i++) {
   			xpoints[i] += deltax;
   			ypoints[i] += deltay;
   		}
   	}

	/**
	 * Fills only the existing npoints slots, so the array must already hold the expected number of
	 * points.
	 */
	void readPoints(PresDataInputStream in) throws IOException
   		{
		for (int i=0;i<npoints;i++) {
			xpoints[i] = in.readShort();
			ypoints[i] = in.readShort();
		}
	}

    /**
     * Each coordinate is cast to short, so only the low 16 bits are written.
     */
    void writePoints(PresDataOutputStream output) throws IOException {
        for (int i=0;i<npoints;i++) {
            output.writeShort((short)xpoints[i]);
            output.writeShort((short)ypoints[i]);
        }
    }

    Rect PolyPtsExtent() {
        // Starts from inverted extremes so the first point sets all four sides; with no points,
        // this inverted rect is returned.
        Rect aRect = new Rect(32767,32767,-32767,-32767);
        for (int i=0;i<npoints;i++) {
            aRect.left = Math.min(aRect.left, xpoints[i]);
            aRect.right = Math.max(aRect.right, xpoints[i]);
            aRect.top = Math.max(aRect.top, ypoints[i]);
            aRect.bottom = Math.min(aRect.bottom, ypoints[i]);
        }
        return aRect;
    }

    /**
     * For each segment from point i to i+1, takes the point GrUtil.SlopeIntersect yields for the
     * hit location and puts a square of side about Size around it (Size 7 gives -3..3). Returns
     * i+1, the index of the segment's end point, for the first square that intersects rctHit, or 0
     * if none does.
     */
    public int HitOnPolyEdge(int xLoc, int yLoc, Rect rctHit,
                      int Size ) {
        Point ptRet = new Point(0,0);
        Point ptHit = new Point(xLoc, yLoc);
        Point ptLeft = new Point(0,0);
        Point ptRight = new Point(0,0);
        int cPoints = npoints;
        int Size2  = (Size>>1);

        for (int i=0; i < cPoints-1;i++) {
            ptLeft.x = xpoints[i];
            ptLeft.y = ypoints[i];
            ptRight.x = xpoints[i+1];
            ptRight.y = ypoints[i+1];
            GrUtil.SlopeIntersect(ptHit, ptLeft, ptRight, ptRet);
            Rect rctTest = new Rect(-Size2,-Size2,Size2,Size2);
            rctTest.translate(ptRet.x,ptRet.y);
            if (rctHit.RectsIntersect(rctTest))
                return (i+1);
            }
        // no edge was hit
        return 0;
        }

    // Get the Point object out of the array at the passed in index.
    Point getPointAt(int nIndex) {
        return (new Point(xpoints[nIndex], ypoints[nIndex]));
    }

    // Scale the points in the array with respect to the new line.
    void scale(Point ptOrigin, Point ptOldScale, Point ptNewScale) {
        int nX = ptOrigin.x;
        int nY = ptOrigin.y;
        int xNew = ptNewScale.x - nX;
        int yNew = ptNewScale.y - nY;
        int xOld = ptOldScale.x - nX;
        int yOld = ptOldScale.y - nY;
        if (xOld != 0) {
            for (int i=0; i<npoints; i++) {
                long lTmp = (long)xNew * (long)(xpoints[i] - nX) / (long)xOld;
                xpoints[i] = nX + (int)lTmp;
            }
        }
        if (yOld != 0) {
            for (int i=0; i<npoints; i++) {
                long lTmp = (long)yNew * (long)(ypoints[i] - nY) / (long)yOld;
                ypoints[i] = nY + (int)lTmp;
            }
        }
    }
}

/*
 * Flattens cubic Bezier curves into integer point lists by recursively halving each curve until
 * its control points lie near its chord or a depth limit is hit. All build_bezier calls append to
 * the shared growable xpoints/ypoints arrays, so ReInit must run first; the rounded-rectangle
 * constructor and addCurvePoints call it, while the other constructors leave the arrays null.
 * bezierToPts returns the accumulated points.
 */
package lotus.graphics;

import java.awt.Point;

class GrCurve
{
    /**
     * Per-axis tolerance in coordinate units for PointOnLine; larger values accept coarser pieces
     * and yield fewer points.
     */
    static final int default_error_factor = 30;

    /**
     * Recursion limit: B_level starts at 0, so one curve splits into at most 2^5 = 32 pieces; each
     * accepted piece adds both end points, so adjacent pieces repeat their shared point and one
     * curve adds at most 64 points.
     */
    static final int B_cutoff = 5;
    
    int Error_Factor = default_error_factor;

    /**
     * build_bezier raises it before splitting and lowers it after both halves, so it returns to 0
     * after each top-level call.
     */
    int B_level;

    int growSize;
    int nAllocated;
    int[] xpoints, ypoints;
    int npoints;

    GrCurve(GrRender grd)
    {
        this();
    }

    GrCurve()
    {
    }

    GrCurve (int error_fact)
    {
        Error_Factor = error_fact;
    }

    void ReInit()
    {
        growSize = 40;
        nAllocated = growSize;
        xpoints = new int[nAllocated];
        ypoints = new int[nAllocated];
        npoints = 0;
    }

    // Builds the outline of a rounded rectangle as points,
    // flattening the bezier curve of each corner quadrant in turn.
    GrCurve (Rect r, int roundness)
    {
	BezierBox Quadrant;
	PointArray Rect_Assemble;

	Rect_Assemble = new PointArray( r );
	Quadrant = new BezierBox();

	int arcinpixels = GrUtil.rectRoundness( roundness );

	ReInit();
	// Corners are flattened in quadrant order 4, 1, 2, 3 into one list, so the outline's point
	// order follows that sequence.
	Quadrant.quadrantBoundingBox( Rect_Assemble, arcinpixels, 4 );
	build_bezier( Quadrant.curveBoundingBox( 4 ) );

	Quadrant.quadrantBoundingBox( Rect_Assemble, arcinpixels, 1 );
	build_bezier( Quadrant.curveBoundingBox( 1 ) );

	Quadrant.quadrantBoundingBox( Rect_Assemble, arcinpixels, 2 );
	build_bezier( Quadrant.curveBoundingBox( 2 ) );

	Quadrant.quadrantBoundingBox( Rect_Assemble, arcinpixels, 3 );
	build_bezier( Quadrant.curveBoundingBox( 3 ) );
    }

    // Adds a list of bezier segments to a list of points
    PointArray addCurvePoints(PointArray MoveToStart, PointArray CurveToStart )
    {
        BezierBox nextBezier; 
        int pt_list;
        
        nextBezier = new BezierBox();
        ReInit();

        // The curve starts at the last move-to point, so that point appears both at the end of
        // MoveToStart and as the first flattened point.
        pt_list = MoveToStart.npoints - 1;
        nextBezier.a.x = MoveToStart.xpoints[pt_list];
        nextBezier.a.y = MoveToStart.ypoints[pt_list];

        pt_list = 0;

        // CurveToStart is read in triples of two control points and one end point, so its npoints
        // is expected to be a multiple of three, and each end point starts the next curve.
        // Example: 2 move-to points and 6 curve points make two curves; if both are flat they add
        // 4 points, giving 6 in the result.
        while (pt_list < CurveToStart.npoints)
        {
            nextBezier.b.x = CurveToStart.xpoints[pt_list];
            nextBezier.b.y = CurveToStart.ypoints[pt_list];
            nextBezier.c.x = CurveToStart.xpoints[pt_list + 1];
            nextBezier.c.y = CurveToStart.ypoints[pt_list + 1];
            nextBezier.d.x = CurveToStart.xpoints[pt_list + 2];
            nextBezier.d.y = CurveToStart.ypoints[pt_list + 2];
            build_bezier(nextBezier);
            nextBezier.a.x = nextBezier.d.x;
            nextBezier.a.y = nextBezier.d.y;
            pt_list = pt_list +3;
        }

        int [] aux_point_array = new int[MoveToStart.npoints + npoints];
        int [] aux_point_array2 = new int[MoveToStart.npoints + npoints];

        System.arraycopy(MoveToStart.xpoints, 0, aux_point_array, 0, MoveToStart.npoints);
        System.arraycopy(MoveToStart.ypoints, 0, aux_point_array2, 0, MoveToStart.npoints);
        System.arraycopy(xpoints, 0, aux_point_array, MoveToStart.npoints,npoints);
        System.arraycopy(ypoints, 0, aux_point_array2, MoveToStart.npoints, npoints);

        return new PointArray(aux_point_array, aux_point_array2, npoints+MoveToStart.npoints);
    }

    // Appends a point, growing the point arrays when they are full.
    void add_pt_to_area(Point p4)
    {
        int [] aux_point_array, aux_point_array2;
        
        // Capacity grows in steps of growSize, e.g. 40 to 80 to 120, copying only the npoints in
        // use.
        if (npoints == nAllocated)
        {
            nAllocated += growSize;
            aux_point_array = new int[nAllocated];
            aux_point_array2 = new int[nAllocated];
            
            System.arraycopy(xpoints, 0, aux_point_array, 0, npoints);
            System.arraycopy(ypoints, 0, aux_point_array2, 0, npoints);
            
            xpoints = aux_point_array;
            ypoints = aux_point_array2;
        }
        
        xpoints[npoints] = p4.x;
        ypoints[npoints] = p4.y;
        
        npoints++;
    }
    
    void build_bezier(BezierBox b_level_box)
    {
        BezierBox b_left;
        b_left = new BezierBox();
        
        if (B_level >= B_cutoff)	// Cutoff point for recursion
        {
            add_pt_to_area(b_level_box.a);
            add_pt_to_area(b_level_box.d);
            return;
        }

        // if the control points of the b_level box lie close enough to the line
        // between its end points, the curve is treated as a straight segment

        if ( Int_Distance_Error_Cutoff( b_level_box ) ) 
        {
            add_pt_to_area(b_level_box.a);
            add_pt_to_area(b_level_box.d);
            return;
        }
        else if ( b_level_box.a.x == b_level_box.d.x && b_level_box.b.x == b_level_box.c.x
                  && b_level_box.a.x == b_level_box.b.x )
        {
            // All four x coordinates are equal, so the curve is a vertical line and is emitted as
            // one segment; the next case does the same for y.
            add_pt_to_area( b_level_box.a );
            add_pt_to_area( b_level_box.d );
            return;
        }
        else if (  b_level_box.a.y == b_level_box.d.y && b_level_box.b.y == b_level_box.c.y
                   && b_level_box.a.y == b_level_box.b.y )
        {
            add_pt_to_area( b_level_box.a );
            add_pt_to_area( b_level_box.d );
            return;
        }

        B_level++;

        // Get a local copy of all the pivot and demarcating points
        Point lpt_a, lpt_m, lpt_n, lpt_o, lpt_p, lpt_a1, lpt_d, lpt_mid;

        // Splits the curve at t = 1/2: m, n and o halve the control polygon's edges, p and a1
        // halve those, and mid lies on the curve. Integer division truncates toward zero, e.g. a.x
        // = 0 and b.x = 3 give m.x = 1.
        lpt_a  = new Point(b_level_box.a.x,b_level_box.a.y);
        lpt_d  = new Point(b_level_box.d.x,b_level_box.d.y);
        lpt_m  = new Point(lpt_a.x  + ((b_level_box.b.x - lpt_a.x)/2),lpt_a.y  + ((b_level_box.b.y - lpt_a.y )/2));
        lpt_n  = new Point(b_level_box.b.x + ((b_level_box.c.x-b_level_box.b.x )/2),b_level_box.b.y + ((b_level_box.c.y-b_level_box.b.y )/2));
        lpt_o  = new Point(b_level_box.c.x + ((lpt_d.x - b_level_box.c.x)/2),b_level_box.c.y + ((lpt_d.y - b_level_box.c.y)/2));
        lpt_p  = new Point(lpt_m.x  + ((lpt_n.x - lpt_m.x)/2),lpt_m.y  + ((lpt_n.y - lpt_m.y)/2));
        lpt_a1 = new Point(lpt_n.x  + ((lpt_o.x - lpt_n.x)/2),lpt_n.y  + ((lpt_o.y - lpt_n.y)/2));
        lpt_mid = new Point( lpt_p.x  + ((lpt_a1.x - lpt_p.x)/2),lpt_p.y  + ((lpt_a1.y - lpt_p.y)/2));

        // b_left
        b_left.a.x = lpt_a.x ;
        b_left.a.y = lpt_a.y;

        b_left.b.x = lpt_m.x;
        b_left.b.y = lpt_m.y;

        b_left.c.x = lpt_p.x;
        b_left.c.y = lpt_p.y;

        b_left.d.x = lpt_mid.x;
        b_left.d.y = lpt_mid.y;

        build_bezier( b_left );

        // right half
        b_left.a.x = lpt_mid.x;
        b_left.a.y = lpt_mid.y;

        b_left.b.x = lpt_a1.x;
        b_left.b.y = lpt_a1.y;

        b_left.c.x = lpt_o.x;
        b_left.c.y = lpt_o.y;

        b_left.d.x = lpt_d.x;
        b_left.d.y = lpt_d.y;

        build_bezier( b_left );

        B_level --;
    }


    public PointArray bezierToPts()
        {
            return new PointArray(xpoints, ypoints, npoints);
        }

    /**
     * True when ptcb2 lies within erroffactor of the segment from linepta to ptcb1, measured as an
     * offset on the shorter axis rather than as a true distance.
     */
    private boolean PointOnLine(Point linepta, Point ptcb1, Point ptcb2, int erroffactor)
        {
            int dxa;
            int dxc;
            int dya;
            int dyc;

            dxa = ptcb1.x - linepta.x;
            dxc = ptcb2.x - linepta.x;
            dya = ptcb1.y - linepta.y;
            dyc = ptcb2.y - linepta.y;
            // early exit
            if ( Math.abs(dxc) < erroffactor && Math.abs(dyc) < erroffactor )
                return true;

            if ( Math.abs(ptcb2.x - ptcb1.x) < erroffactor && Math.abs(ptcb2.y - ptcb1.y) < erroffactor )
                return true;

            // Rejects a point whose GrUtil.sign differs from ptcb1's on either axis, then one
            // farther from linepta than ptcb1 on either axis, leaving only points inside the
            // segment's box.
            if ( (GrUtil.sign(dxc) != GrUtil.sign(dxa)) || (GrUtil.sign(dyc) != GrUtil.sign(dya)) )
                return false;

            dxc = Math.abs( dxc );
            dyc = Math.abs( dyc );
            dxa = Math.abs( dxa );
            dya = Math.abs( dya );

            if ( dxc > dxa || dyc > dya )
                return false;

            int check = 0;

            // Offset on the minor axis from the line. Example: a = (0,0), d = (100,50), control
            // (40,30): check = 30 - 40*50/100 = 10, under the default 30, so the point is on the
            // line. If both deltas are 0, check stays 0 and the point passes.
            if ( dxa > dya )
            {
                check = dyc - (dxc * dya/dxa);
            }
            else if ( dya != 0 )
            {
                check = dxc - (dyc * dxa/dya);
            }

            if ( Math.abs(check) >= erroffactor )
            {
                return false;
            }
            return true;
        }


    /**
     * A piece counts as flat only if both control points b and c pass against the chord from a to
     * d.
     */
    private boolean Int_Distance_Error_Cutoff(BezierBox current_box)
            {
            if ( PointOnLine( current_box.a, current_box.d, current_box.b, Error_Factor  ) &&
                 PointOnLine( current_box.a, current_box.d, current_box.c, Error_Factor  )   )
                    return (true);
            return (false);
            }
    }

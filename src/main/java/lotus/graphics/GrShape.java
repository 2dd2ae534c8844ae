package lotus.graphics;

import java.awt.Point;
import java.awt.Polygon;
import java.io.IOException;

/**
 *  Polyline or polygon graphic object built from a start point and
 *  a list of sections.  Handles its fill and edge attributes and
 *  optional arrowheads.
 */

class GrShape extends GrObject
{
	/* instance state variables */
	private Rect Bounds = new Rect( 0, 0, 0, 0 );   // Bounding rectangle
	private GrEdgeAttr edge = new GrEdgeAttr();
	private GrFillAttr fill = new GrFillAttr();
	private boolean closed;
	private int arrows;
	private int arrowscale;
	private int markers;
	private boolean bShadow = false;
	private short nSections;
	private short nSegments;
	private Point StartPoint;
	private GrSection Sections[];

	/* Pres file symbols */
	static final int GRARROW_NONE = 0;
	static final int GRARROW_LAST = 1;
	static final int GRARROW_FIRST = 2;
	static final int GRARROW_BOTH = 3;
	static final int GRARROW_DEFAULT = 2;
	static final int ARROWWIDTH = 90;

	/** constructor for GrShape */
	public GrShape( PointArray points, boolean closed )
	{
		// close shape if open and requested to close it

		if( closed && 
		    points.npoints > 0 && 
			(points.xpoints[points.npoints-1] != points.xpoints[0]
			||
			 points.ypoints[points.npoints-1] != points.ypoints[0])
			)
			points.addPoint( points.xpoints[0], points.ypoints[0] );

		// Built shape always has one section holding every point after the start point; a single
		// input point yields zero segments and an empty section.
		nSections = 1;
	 	nSegments = (short) (points.npoints - 1);
	 	Sections = new GrSection[1];
	 	// StartPoint is kept apart from the sections, so section points are indexed from 1 in
	 	// findSegment and editing calls.
	 	StartPoint = new Point( points.xpoints[0], points.ypoints[0] );

	 	PointArray pts = new PointArray();
	 	for( int i=0; i<nSegments; i++ )
	 		pts.addPoint( points.xpoints[i+1], points.ypoints[i+1] );

		Sections[0] = new GrSection( (byte) 0, nSegments, pts );

		this.closed = closed;
	}

	/** construct instances from a pres file stream */
	public GrShape( PresDataInputStream pds ) throws IOException
	{
		edge = new GrEdgeAttr( pds );
		fill = new GrFillAttr( pds );
		nSegments = pds.readShort();
		nSections = pds.readShort();
		// A negative count would fail the array allocation below, so it is reported as a format
		// error instead.
		if( nSections < 0 )
			throw new IOException( "invalid section count: " + nSections );
		Sections = new GrSection[nSections];
		short flags = pds.readShort();
		// Flag word layout: bit 0 closed, bits 1-2 arrows, bits 3-7 markers, bits 8-13 arrow
		// scale; write() packs the same masks back.
		closed = (flags & 0x0001) != 0;
		arrows = flags & 0x0006;
		arrows >>= 1;
		markers = flags & 0x00f8;
		markers >>= 3;
		arrowscale = flags & 0x3f00;
		arrowscale >>= 8;
		// The attrs word is read and dropped; write() always emits zero here.
		pds.readShort();		// attrs
		StartPoint = new Point( pds.readShort(), pds.readShort() );
		Bounds.left = pds.readShort();
		Bounds.bottom = pds.readShort();
		Bounds.right = pds.readShort();
		Bounds.top = pds.readShort();
		// All section headers come before any section points in the stream, so headers and points
		// are read in two passes.
		for( int i=0; i<nSections; i++ )
		{
			short sectSegments = pds.readShort();
			byte sectFlags = pds.readByte();
			Sections[i] = new GrSection( sectFlags, sectSegments );
		}
		for( int i=0; i<nSections; i++ )
			Sections[i].readPoints( pds );
	}
    
	protected boolean isClosed()
	{
		return closed;
	}

	/** 
	 * @return true if the object has arrows set
	 */	 
	boolean isArrow()
	{
		if( arrows <= 0 )
			return false;
		return true;
	}

	/** 
	 * @return true if object is a polyline
	 */	 
	boolean isPolyline()
	{
		// A single segment in at most one section is a plain line; more segments or sections make
		// it a polyline.
		if( nSegments <= 1 && nSections <= 1 )
			return false;
		return true;
	}

	/** 
	 * @return name of object suitable for use in user interface
	 */
	String getObjectTypeName()
	{
		if( closed )
			return "AD_STR_POLYGON";
		if( arrows > 0 )
		{
			return "AD_STR_ARROW";
		}
		if( isPolyline() )
			return "IDA_STR_POLYLINE";
		return "AD_STR_LINE";
	}
    
	/** writes graphic to stream
	 */
	public void write( PresDataOutputStream pds ) throws IOException
	{
		pds.startRec( RecType.RECTYPE_SHAPE );
		edge.write( pds );
		fill.write( pds );
		pds.writeShort( nSegments );
		pds.writeShort( nSections );
		short flags = (short) 0;
		if( closed )
			flags |= 0x0001;
		if( arrows > 0 ) 	
		{
			// Masking keeps an out-of-range arrow value from spilling into the closed or marker
			// bits.
			flags |= (short) ((arrows << 1) & 0x0006);
		}
		if( markers > 0 )
		{
			flags |= (short) ((markers << 3) & 0x00f8);
		}
		if( arrowscale > 0 )
		{
			flags |= (short) ((arrowscale << 8) & 0x3f00);
		}
		pds.writeShort( flags );
		pds.writeShort( (short) 0 );	// attrs
		pds.writeShort( (short) StartPoint.x );
		pds.writeShort( (short) StartPoint.y );
		pds.writeShort( (short) Bounds.left );
		pds.writeShort( (short) Bounds.bottom );
		pds.writeShort( (short) Bounds.right );
		pds.writeShort( (short) Bounds.top );
		// Write order must mirror the stream constructor: all headers first, then all point lists.
		for( int i=0; i<nSections; i++ )
		{
			pds.writeShort( Sections[i].nSectSegments );
			pds.writeByte( Sections[i].flags );
		}
		for( int i=0; i<nSections; i++ )
			Sections[i].pts.writePoints( pds );
		pds.endRec();
	}

	/** Calculate shape's bounds performing the following steps:
	 *   1. call PolyPtsExtent() w/Points in the shape
	 *   2. if arrow on line then calculate arrow bounds from the
	 *      arrow point array
	 *  3.  RectUnion both bounds
	 */
	protected void CalcBounds(Rect bounding)
	{
		// Bounds are recomputed from the expanded point list, so curve sections count by their
		// generated points.
		Bounds = build_shape().PolyPtsExtent();

		// GRARROW_BOTH has both bits set, so it passes both tests and gets both arrowheads.
		if( (arrows & GRARROW_LAST) == GRARROW_LAST )
		{
			Rect arrowBound = buildArrow( false ).PolyPtsExtent();
			Bounds.RectUnion( arrowBound );
		}
		if( (arrows & GRARROW_FIRST) == GRARROW_FIRST )
		{
			Rect arrowBound = buildArrow( true ).PolyPtsExtent();
			Bounds.RectUnion( arrowBound );
		}

		// The result is copied into the caller's rectangle; the shape keeps its own Bounds.
		Bounds.copyMembers( bounding );
	}

	/** Make a copy of myself by calling the copy constructor
	 */
	protected GrObject copy()
	{
		return new GrShape( this );
	}

	protected GrShape( GrShape other )
	{
		super( other );
		// Attributes, start point and sections are copied so edits to the copy leave the original
		// untouched.
		Bounds = other.Bounds.copy();
		edge = new GrEdgeAttr( other.edge );
		fill = new GrFillAttr( other.fill );
		closed = other.closed;
		arrows = other.arrows;
		markers = other.markers;
		arrowscale = other.arrowscale;
		bShadow = other.bShadow;
		nSegments = other.nSegments;
		nSections = other.nSections;
	 	StartPoint = new Point( other.StartPoint.x, other.StartPoint.y );
		Sections = new GrSection[nSections];
		for( int i=0; i<nSections; i++ )
		{
			Sections[i] = new GrSection( other.Sections[i] );
		}
	}

	/**
	 *   Highlight points for shape by querying its point array
	 *   and calling the renderer's draw controls method.
	 */
	void highlightPoints( GrRender render, int mask )
	{
		render.drawControlPoints( build_shape(), mask );
	}

	/** check whether mouse is over a control point and if
	 * so give the index of it
	 */
	int mouseOverPoint( Rect p )
	{
		PointArray pts = build_shape();
		for( int i=0; i<pts.npoints; i++ )
		{
			if( p.PointInRect( pts.getPointAt( i ) ) )
				return i;
		}
		return -1;
	}

	/** check if mouse is over the object */
	boolean mouseOverLine( Point mousePos, Rect slop )
	{
		int hit = build_shape().HitOnPolyEdge(
			mousePos.x, mousePos.y, slop, edge.GetWCLineWidth()
			);
		if( hit != 0 )
			return true;
		return false;
	}

	/** add a point to shape, returns index of inserted point */
	int addPoint( Point mousePos, Rect slop )
	{
		int index = -1;
		PointArray pts = build_shape();
		Point p1 = new Point( 0, 0 );
		Point p2 = new Point( 0, 0 );
		Point p3 = new Point( 0, 0 );
		// Half the line width gives a hit box a little smaller than the drawn stroke.
		int linewidth = edge.GetWCLineWidth()>>1;   // Get slightly smaller than actual
		for( int i=0; i<pts.npoints-1; i++ )
		{
			p1.x = pts.xpoints[i];
			p1.y = pts.ypoints[i];
			p2.x = pts.xpoints[i+1];
			p2.y = pts.ypoints[i+1];	
			// p3 becomes the nearest point on segment p1-p2 to the mouse, clamped to the segment
			// ends.
			GrUtil.SlopeIntersect( mousePos, p1, p2, p3 );
			Rect pointSlop = new Rect( -linewidth, -linewidth, linewidth, linewidth );
			pointSlop.translate( p3.x, p3.y );
			if( slop.RectsIntersect( pointSlop ) )
			{
				// Index counts the start point as 0, so the new point goes after point i of the
				// built list.
				index = i + 1;
				Point sect = findSegment( index );
				// Points are inserted only into polyline sections; a hit on a curve section
				// returns -1 and leaves the shape unchanged.
				if( Sections[sect.x].isPoly() )
				{
					Sections[sect.x].addPoint( p3, sect.y );
					nSegments++;
				}
				else
				{
					index = -1;
				}
				break;
			}
		}
		return index;
	}

	/** whether objects has edge attributes */
	boolean hasEdgeAttrs()
	{
		return true;
	}

	/** whether objects has fill attributes */
	boolean hasFillAttrs()
	{
		return isClosed();
	}

	/** get specified attribute */
	Object getAttr( int attr )
	{
		switch( attr )
		{
			case 6:		return new Integer( edge.color );
			case 8:		return new Integer( edge.width );
			case 9:		return new Integer( edge.type );
			case 10:	return new Integer( fill.color );
			case 11:	return new Integer( fill.backColor );
			case 12:	return new Integer( fill.symbol );
			default:	return super.getAttr(attr);
		}
	}

	/** set specified attribute */
	void setAttr( int attr, Object value )
	{
		switch( attr )
		{
			case 6: 
				edge.color = (short) ((Integer) value).intValue();
				break;
			case 8:	
				edge.width = (byte) ((Integer) value).intValue();
				break;
			case 9:	
				edge.type = (byte) ((Integer) value).intValue();
				break;
			case 10:	
				fill.color = (short) ((Integer) value).intValue();
				break;
			case 11:	
				fill.backColor = (short) ((Integer) value).intValue();
				break;
			case 12:	
				fill.symbol = (byte) ((Integer) value).intValue();
				break;
			default:
				super.setAttr(attr, value);
				break;
		}
		notifyChanged();
	}

	public void setArrow( int win_arrow )
	{
		arrows = win_arrow;
		notifyChanged();
	}

	/** get arrow setting of this object */
	public int getArrow()
	{
		return arrows;
	}

	/**
	 *   Paint polyline associated with this object.  Paint the shadow
	 *   associated with this object, if present.  Next paint an arrow on
	 *   the last point if required.  Finally paint an arrow on the first
	 *   point if required.
	 */
	public void paint( GrRender render, int mode )
	{
		PointArray arr = build_shape();
		if( bShadow )
			PaintShapeShadow( render, mode, arr );
		PaintShapeInternal( render, mode, arr );
		/* If there is an arrow at either end, draw it */
		if( (arrows & GRARROW_LAST) == GRARROW_LAST )
		{
			PaintArrowInternal( render, buildArrow(false) );
		}
		if( (arrows & GRARROW_FIRST) == GRARROW_FIRST )
		{
			PaintArrowInternal( render, buildArrow(true) );
		}
	}

	/** move a point of the shape */
	void movePoint( Point newVal, int index )
	{
		if( index == 0 )
		{
			StartPoint = newVal;
			// A closed shape repeats its start point as the last point of the last section, so
			// both copies move together.
			if( closed )
			{
				Polygon pgn = Sections[nSections-1].pts;
				Sections[nSections-1].pts.xpoints[pgn.npoints-1] = newVal.x;
				Sections[nSections-1].pts.ypoints[pgn.npoints-1] = newVal.y;
			}
		}
		else
		{
			Point coord = findSegment( index );
			if( coord != null )
			{
				Sections[coord.x].movePoint( newVal, coord.y );
			}
		}
		notifyChanged();
	}
	
	/** delete a point from shape */
	void deletePoint( int index )
	{
		if( index == 0 )
		{
			removeStartPoint();
			notifyChanged();
			return;
		}
		Point coord = findSegment( index );
		deleteSectionPoint( coord.x, coord.y );
		notifyChanged();
	}
	
	private void removeStartPoint()
	{
		// The first section point becomes the new start point before being removed from its
		// section.
		StartPoint = Sections[0].getPoint(0);
		deleteSectionPoint( 0, 0 );
		// The closing copy at the end of the last section is reset to match the new start point.
		if( closed )
		{
			int npoints = Sections[nSections-1].pts.npoints;
			Sections[nSections-1].pts.xpoints[npoints-1] = StartPoint.x;
			Sections[nSections-1].pts.ypoints[npoints-1] = StartPoint.y;
		}
	}
	
	private Point findSegment( int num )
	{
		int i, j, iTotal = 0;

		for( i = 0; i < nSections; i++ )
		{
			for( j = 0; j < Sections[i].nPoints(); j++ )
			{
				// Returns (section, point) for the 1-based index num; index 0 is the start point
				// and is never found here, giving null.
				if( ++iTotal == num )
					return new Point( i, j );
			}
		}
		return null;
	}
	private void deleteSectionPoint( int theSegment, int point )
	{
		// A false result from the section means it has no points left, so the whole section is
		// removed.
		if( !Sections[theSegment].deletePoint( point ) )
		{
			deleteSection( theSegment );
			return;
		}
		nSegments--;
	}
	
	private void deleteSection( int num )
	{
		int i, j;
		GrSection[]	newSect = new GrSection[nSections-1];

		for( i=j=0; i < nSections; i++ )
		{
			if( i != num )
				newSect[j++] = new GrSection( Sections[i] );
		}
		nSections--;
		
		Sections = newSect;
		nSegments--;
	}

	/** move shape by offset */
	protected void move( int xoffset, int yoffset )
	{
		StartPoint.translate( xoffset, yoffset );
		for( int i=0; i<nSections; i++ )
		{
			Sections[i].move( xoffset, yoffset );
		}
		notifyChanged();
	}

	/** scale this object to fit bounds by mapping pt1 to pt2 */
	protected void scale( Point oldpt, Point pt1, Point pt2 )
	{
		PointArray arr = new PointArray( StartPoint );
		arr.scale( oldpt, pt1, pt2 );		

		// The start point is scaled through a one-point array so it uses the same mapping as the
		// sections.
		StartPoint.x = arr.xpoints[0];
		StartPoint.y = arr.ypoints[0];

 		for( int i=0; i<nSections; i++ )
		{
			Sections[i].scale( oldpt, pt1, pt2 );
		}
		notifyChanged();
	}

	/** return code indicating whether and where hit occurred if any */
	public HitInfo HitDetect( int hitInX, int hitInY, Rect slop, boolean special )
	{
	 	PointArray ptarr = build_shape();
		// Special hit requests never match this shape.
		if( special ) return null;
		/* give the polygon boundary priority for hit detection */
		if( ptarr.HitOnPolyEdge( hitInX, hitInY, slop, edge.GetWCLineWidth() ) != 0)
		    return new HitInfo( 0, this );
		if( (arrows & GRARROW_FIRST) == GRARROW_FIRST
		    && HitDetectArrows( true, hitInX, hitInY, slop ) )
			return new HitInfo( 0, this );
		if( (arrows & GRARROW_LAST) == GRARROW_LAST
		    && HitDetectArrows( false, hitInX, hitInY, slop ) )
			return new HitInfo( 0, this );
		/* Only closed, filled polygons pass the following test */
		if( closed && !fill.IsEmptyFill() )
		{
			if( !ptarr.inside( hitInX, hitInY ) )
				return null;
			return new HitInfo( 0, this );
		}
		return null;
	}

	private boolean HitDetectArrows( boolean theFirst,
		int hitInX, int hitInY, final Rect pSlop )
	{
		PointArray arrows = buildArrow( theFirst );
		/* give the polygon boundary priority for hit detection */
		if( arrows.HitOnPolyEdge( hitInX, hitInY, pSlop, edge.GetWCLineWidth() )
				!= 0 )
		{
			return true;
		}
 		if( arrows.inside( hitInX, hitInY ) )
		{
			return true;
		}
		return false;
	}

	/** return points as used in intransit operations */
	PointArray getIntransitPoints()
	{
		return build_shape();
	}

	private PointArray build_shape()
	{
		PointArray ptarr = new PointArray( StartPoint );
 		for( int i=0; i<nSections; i++ )
		{
			// Curve sections are expanded into generated points; polyline sections are appended as
			// they are.
			if( Sections[i].isPoly() )
				ptarr = new PointArray( ptarr, Sections[i].pts );
			else
			{
				GrCurve crv = new GrCurve();
				ptarr = crv.addCurvePoints( ptarr, Sections[i].pts );
			}
		}
		return ptarr;
	}
	
	private PointArray buildArrow( boolean theFirst )
	{
		PointArray arrow = new PointArray();

		/* Get the last and next to last points of the line to be arrowtipped  */
		Point pt1, pt2;
		if( theFirst )
		{
			pt1 = StartPoint;
			pt2 = Sections[0].getPoint(0);
		}
		else
		{
			int lastPoint = Sections[nSections-1].nPoints();
			pt1 = Sections[nSections-1].getPoint( lastPoint-1 );
			// The point before the tip may sit in the previous section or be the start point when
			// the last section has one point.
			if( lastPoint >= 2 )
				pt2 = Sections[nSections-1].getPoint( lastPoint-2 );
			else if( nSections >= 2 )
			{
				lastPoint = Sections[nSections-2].nPoints();
				pt2 = Sections[nSections-2].getPoint( lastPoint-1 );
			}
			else
				pt2 = StartPoint;
		}
	   
		Point anchor = new Point( pt1.x, pt1.y );
		Point slope = new Point( pt2.x, pt2.y );

		double dx = (double) (slope.x - anchor.x);
		double dy = (double) (slope.y - anchor.y);

		// Coincident points give no direction, so an empty arrow is returned.
		if( dx == 0.0 && dy == 0.0 )
			return arrow;

		double theta = Math.atan2( dy, dx );
		int linewidth = edge.GetWCLineWidth();
		// pt3 is the same object as anchor, so both shifts below act on the tip together.
		Point pt3 = anchor;
		if( linewidth > 1 )
		{
			linewidth = linewidth>>1;
			double lwx = (double) linewidth * Math.cos( theta );
			double lwy = (double) linewidth * Math.sin( theta );
			anchor.x -= (int) lwx;
			anchor.y -= (int) lwy;
			slope.x += (int) lwx;
			slope.y += (int) lwy;
			pt3.x += (int) lwx;
			pt3.y += (int) lwy;
		}

		/* Compute the arrowhead perpendiculars */
		double w = 5.0*(ARROWWIDTH + linewidth);
		double h1 = (double) (ARROWWIDTH + linewidth);
		double xa = (double) (anchor.x - slope.x);
		double ya = (double) (anchor.y - slope.y);
		double l = Math.sqrt( xa*xa + ya*ya );
		if( l == 0.0 )
		{
			return arrow;
		}
		xa /= l;
		ya /= l;
		double x1 = (double) anchor.x - w*xa;
		double y1 = (double) anchor.y - w*ya;
		// p1 and p2 sit h1 to either side of the axis, w back from the tip.
		Point p1 = new Point( (int) (x1 + (-ya) * h1), (int) (y1 + xa * h1) );
		Point p2 = new Point( (int) (x1 + ya * h1), (int) (y1 + (-xa) * h1) );
	   
		/* Compute the closed arrow polygon co-ords */
		arrow.addPoint( p1.x, p1.y );
		arrow.addPoint( pt3.x, pt3.y );
		arrow.addPoint( p2.x, p2.y );
		// Repeating p1 closes the triangle for hit testing and drawing.
		arrow.addPoint( p1.x, p1.y );

		return arrow;
	}

	private void PaintShapeInternal( GrRender render, int mode, PointArray ptarr )
	{
		render.setFillAttrs( fill );
		render.setLineAttrs( edge );
		render.outputPolygon( ptarr, closed, true );
	}

	private void PaintArrowInternal( GrRender render, PointArray arrow )
	{
		// Arrowheads take the edge colour for fill and outline, with other attributes at defaults.
		GrFillAttr fillattrs = new GrFillAttr();
		fillattrs.color = edge.color;
		GrEdgeAttr edgeattrs = new GrEdgeAttr();
		edgeattrs.color = edge.color;
		render.setFillAttrs( fillattrs );
		render.setLineAttrs( edgeattrs );
		render.outputPolygon( arrow, true, true );
	}

	private void PaintShapeShadow( GrRender render, int paintMode, PointArray ptarr )
	{
	}

	public void setEdgeAttr( GrEdgeAttr a )
	{
		edge = new GrEdgeAttr( a );
		notifyChanged();
	}

	public void setFillAttr( GrFillAttr fa )
	{
		fill = new GrFillAttr( fa );
		notifyChanged();
	}

	public GrEdgeAttr getEdgeAttr()
	{
		// Getters and setters copy attributes so callers never share the shape's objects.
		return new GrEdgeAttr( edge );
	}

	public GrFillAttr getFillAttr()
	{
		return new GrFillAttr( fill );
	}
}

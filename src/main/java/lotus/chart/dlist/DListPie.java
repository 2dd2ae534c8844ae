package lotus.chart.dlist;

import java.awt.Color;

/**
 * A pie slice (or full pie) drawn as a polyhedron.
 */
public class DListPie extends DListPolyH{

	private double	x,y,z,h,w,d,r,bAngle,sAngle;		// (x,y,z) is center of pie, h is thickness
	private boolean	fullCircle, is2D;
	private int		nVerts, nFaces, nSects;
	private int[]	paintOrder;
	public static final int NONE   = 0x00;
	public static final int FIRST  = 0x01;
	public static final int SECOND = 0x02;
	private static final double EPS     = 0.1;


	/**
	 * Angles arrive in degrees and are stored in radians, e.g. Angle_b 90 becomes PI/2.
	 */
	public DListPie( double X, double Y, double Z, double Height, double Radius, double Angle_b, double Angle_s, Color color ){
		x = X; y = Y; z = Z; h = Height; w = w; r = Radius;
		bAngle = Math.PI * Angle_b / 180.0;
		sAngle = Math.PI * Angle_s / 180.0;

		// A zero height marks a flat pie. It is still built with thickness 1, and along z rather
		// than y.
		if( Height == 0 ){ is2D = true; h = 1.0; }
		else is2D = false;


		// color must not be null because darker() is called on it. fillColor is still null here,
		// so setFillColor builds the palette without calling rescale, which needs a parentDList.
		edgeColor = color.darker();
		setFillColor( color );
		fillPattern = 0;
		edgeLineStyle = 1;

		// one section for every ten degrees of sweep
		nSects    = Math.max( (int)( Angle_s / 1.0e1 ), 1 );

		// A sweep under 360 degrees is a slice with an extra centre vertex per ring. For Angle_s
		// 90: nSects 9, nFaces 13, nVerts 22. For 360: nSects 36, nFaces 38, nVerts 74.
		if( Math.min( Angle_s, 360.0 ) < 360.0 ){
			fullCircle = false;
			nFaces  = nSects + 4;
			nVerts  = ( nSects + 2 ) * 2;
		}
		else{
			fullCircle = true;
			nFaces  = nSects + 2;
			nVerts  = ( nSects + 1 ) * 2;
		}

		// The array holds one slot per side face plus one for the top face. The bottom face built
		// in computeFaces is not stored.
		nFaces--;

		faces        = new L3DFace[nFaces];
		paintOrder   = new int[nFaces];
		vertices 	 = new L3DVector[nVerts];
		wvertices  	 = new L3DVector[nVerts];
	}


	/**
	 * computeFaces figures out the awkward vertex configuration of the pie tray
	 */
	protected void computeFaces(){

		int i = 0;
		int j, k;
		double a = bAngle;
		double tx, ty;
		double top = is2D ? z+h : y+h;
		// The first L vertices form the bottom ring and the next L the top ring, so vertex i and
		// vertex i+L lie one above the other.
		int L = vertices.length / 2;


		// For a slice, index 0 of each ring is the centre, so the two side quads touching it form
		// the cut ends.
		if( !fullCircle ){
			vertices[i]   = new L3DVector( x,y,z );
			vertices[i+L] = is2D ? new L3DVector( x,y,top ) : new L3DVector( x,top,z );
			i++;
		}

		k = 0;
		// The sweep is spread over the remaining rim vertices. For a 90 degree slice, L=11 and
		// i=1, so da is PI/2 divided by 9, i.e. 10 degrees.
		double da = sAngle / ( L - i - 1 );

		for( ; i<L; i++ ){
			tx = x + r * Math.sin( a );
			ty =     is2D ? y - r * Math.cos( a )
					  	  : z + r * Math.cos( a );

			vertices[i]   = is2D ? new L3DVector( tx,ty,z ) : new L3DVector( tx,y,ty );
			vertices[i+L] = is2D ? new L3DVector( tx,ty,top) : new L3DVector( tx,top,ty );
			a = bAngle + ++k * da;
		}



		int len = faces.length - 1;
		L3DFace top_face = new L3DFace( nVerts / 2, this );
		L3DFace bot_face = new L3DFace( nVerts / 2, this );

		// Side quad k joins vertex k to vertex k+1 on both rings. The last quad wraps back to
		// vertex 0 to close the solid.
		for( k=0; k<len; k++ ){
			L3DFace iFace = new L3DFace( 4, this );

			i =  k;
			j = (k<len-1) ?  k+1 : 0;

			bot_face.addVertex( vertices[i] );
			top_face.addVertex( vertices[i+L] );
			iFace.addVertex( vertices[i] ); iFace.addVertex( vertices[i+L] );
			iFace.addVertex( vertices[j+L]  ); iFace.addVertex( vertices[j] );

			faces[k] = iFace;
		}

		// The top face takes the last slot of faces.
		faces[k] = top_face;



		//		compute face colors now
		shadeFaces();

		// create a set of world vertices
		for( int s=0; s<vertices.length && vertices[s] != null; s++ )
			wvertices[s] = vertices[s].copy();

		// the vertices themselves are transformed to screen space in place
		transformVectorsInplace( vertices );


		//		sort the faces so that they are in some kind of painting order
		sortFaces();
	}

	/**
	 * Tests the other object against the planes of the faces at both ends of the pie.
	 * @param pPoly - the polygon being tested against
	 * @return NONE, FIRST or SECOND
	 */
	public int IsInFrontOf( DListPolyH pPoly ){

		int i, j, k;
		// Faces are recomputed so the end planes reflect the current coordinate frame.
		rescale();

		// Faces 0 and length-2 are the two planes tested as the ends.
		int[] IN_FRONT_OF_FACE = new int[]{ 0, faces.length - 2 };
		// The other object is represented by two bottom-ring world vertices: index 1 and the last
		// one of that ring.
		L3DVector a = pPoly.wvertices[1];
		L3DVector b = pPoly.wvertices[(pPoly.wvertices.length/2) - 1];

		//	This is a subtle test for the relative front-ness of a non-intersected object
		//	we test both ends of an object against the inward poiting plane of the faces
		//  at the end of the pie.  If the object lies completly behind the plane then
		//	we move on to the next plane,
		//	other wise there is an intersection or the object is in front.
		for( i=0; i<IN_FRONT_OF_FACE.length; i++ ){
			L3DFace plane = faces[ IN_FRONT_OF_FACE[i] ];
			int    side   = 0;
			double db, dn;
			L3DVector testVec;

			k = 0;	//	set colinear case value to zero
			testVec = ( i == 0 ) ? wvertices[wvertices.length/2 -1] : wvertices[1];
			j = plane.sideOfPlane( testVec );
			db = L3DVector.dotProduct( plane.trueNormal(), a ) - plane.cnst(); // d of first end vector of poly
			// Distances within EPS (0.1 world units) of the plane count as lying on it and do not
			// decide the side.
			if( Math.abs( db ) > EPS ){ // if there is no intersection, 1st point determines it all
				k = ( db < 0.0 ) ? -1 : 1;
				if( k+j != 0 ) continue; // continue iterating
			}
			dn = L3DVector.dotProduct( plane.trueNormal(), b ) - plane.cnst(); // d of second end vector of poly
			if( Math.abs( dn ) > EPS ){ // if there is no intersection, 2nd point determines it
				k = ( dn < 0.0 ) ? -1 : 1;
				if( k+j != 0 ) continue; // continue iterating
			}
			if( k != 0 ){
				//	if there was an intersection with some end-vector of the poly/object
				//	then we must check whether it comes in-front of us
				//	to do this check, we take the d value of the camera center position
				//	and see if it is on the same side of the plane as the end vectors.
				testVec = parentDList.coordinateFrame().projCenter(0);

				// The camera centre's side of the plane decides which object comes first when an
				// end vector was off the plane.
				db = L3DVector.dotProduct( plane.trueNormal(), testVec ) - plane.cnst(); // d of camera center
				k = ( db < 0.0 ) ? -1 : 1;
				return (j+k != 0) ? FIRST : SECOND;
			}
			return NONE;
		}
		return NONE;
	}
}

package lotus.chart.dlist;

import java.awt.Color;

import lotus.util.Debug;

/**
 * <B>Description:</B>
 * <BR> A line of given width between two points in 3-space, built as a
 *		box of six faces oriented along the direction of the line.
 *	
 * <BR><B>Purpose:</B> Represents an arbitrary directional line
 */

//=================================================================================
public class DlWideLine extends DListPolyH
{
	//= Data members==================================================================
	private double x1,y1,z1,x2,y2,z2;
	private double lineSize;
	private int endCap;		// not used


	private int paintOrder[];

	//= Constructor

	public DlWideLine(double x1, double y1, double z1, double x2, double y2, double z2, double lineSize,
	  Color edgeColor)
	{
		this.x1 = x1; this.y1 = y1; this.z1 = z1;
		this.x2 = x2; this.y2 = y2; this.z2 = z2;

		this.lineSize = lineSize;

 		// Edge attributes
 		setFillColor(edgeColor);  // duplicate edgeColor as color if the fill is turned on
    	this.edgeColor = edgeColor;

		// Fill attributes
		fillPattern = 0;

		edgeLineStyle = 1;	// set line style

		// Build the 6 faces that make up the object
		faces = new L3DFace[6];

		paintOrder = new int[6];
	}

	protected void computeFaces()
	{
		// Local box: x runs along the line's length, y and z across its width. h = -lineSize/2
		// centres the cross-section on the line's axis.
		double x = 0.0;
		double y = 0.0;
		double z = 0.0;
		double h = (double)0;
		double w = h,d = h;
		// beta is the elevation angle
		//	from the x,y plane
		double beta;
		// gamma is the primary direction
		double gamma;

		L3DVector p1 = new L3DVector(x1,y1,z1);
		L3DVector p2 = new L3DVector(x2,y2,z2);
		L3DVector p2Top = p2.subtract(p1);

		L3DVector r = p2Top.sphericalCoordinates();

		beta = gamma = h;

		//pitch angle is the elevation of the vector 
		//	from the x,y plane upwards
		beta = r.elevation();

		// Both branches compute the same thing; gamma is azimuth minus pi/2 in every quadrant.
		if(p2Top.X() >= h)
			if(p2Top.Y() >= h)
				(gamma) = r.azmith() - java.lang.Math.PI/2;
			else 
				(gamma) = -(java.lang.Math.PI/2 - r.azmith());
			else
				if(p2Top.Y() >= h)
					(gamma) = r.azmith() - java.lang.Math.PI/2;
				else 
					(gamma) = -(java.lang.Math.PI/2 - r.azmith());

		Debug.println("beta = " + beta*180/java.lang.Math.PI);
		Debug.println("gamma = " + gamma*180/java.lang.Math.PI);
		L3DMatrix rotOrientZ = L3DMatrix.RotationMatrix((gamma),2);
		L3DMatrix rotOrientX = L3DMatrix.RotationMatrix((beta),0);
		L3DMatrix rotOrientY = L3DMatrix.RotationMatrix((0),1);
		// Rotation order is Z by gamma, then X by the elevation beta; the Y rotation is the
		// identity.
		L3DMatrix rotOrient = L3DMatrix.MultiplyMatrix( L3DMatrix.MultiplyMatrix(rotOrientY,rotOrientX),rotOrientZ);


		// length of the line
		x = r.X();

		// For example, lineSize 4 gives a 4x4 cross-section from -2 to +2, extended along local y
		// by the line length x.
		y = lineSize;
		z = lineSize;
		w = lineSize/2;
		h = -w;
		d = -h;


		// Build the 6 faces that make up the object

		faces[0] = new L3DFace(4, this);

		// Face 0 is the z = h side; faces 1 and 5 close the two ends, and faces 2 and 3 are the x
		// sides.
		faces[0].addVertex(new L3DVector(h, h, h));
		faces[0].addVertex(new L3DVector(h+y, h, h));
		faces[0].addVertex(new L3DVector(h+y, h+x, h));
		faces[0].addVertex(new L3DVector(h, h+x, h));

		
		// create face one
		faces[1] = new L3DFace(4, this);

		faces[1].addVertex(new L3DVector(h, h, h));
		faces[1].addVertex(new L3DVector(h+y, h, h));
		faces[1].addVertex(new L3DVector(h+y, h, h+z));
		faces[1].addVertex(new L3DVector(h, h, h+z));


		// create face two
		faces[2] = new L3DFace(4, this);

		faces[2].addVertex(new L3DVector(h, h, h));
		faces[2].addVertex(new L3DVector(h, h, h+z));
		faces[2].addVertex(new L3DVector(h, h+x, h+z));
		faces[2].addVertex(new L3DVector(h, h+x, h));

		// create face three
		faces[3] = new L3DFace(4, this);

		faces[3].addVertex(new L3DVector(h+y, h, h));
		faces[3].addVertex(new L3DVector(h+y, h, h+z));
		faces[3].addVertex(new L3DVector(h+y, h+x, h+z));
		faces[3].addVertex(new L3DVector(h+y, h+x, h));

		// create face four
		faces[4] = new L3DFace(4, this);

		faces[4].addVertex(new L3DVector(h, h, h+z));
		faces[4].addVertex(new L3DVector(h+y, h, h+z));
		faces[4].addVertex(new L3DVector(h+y, h+x, h+z));
		faces[4].addVertex(new L3DVector(h, h+x, h+z));

		// create face 5
		faces[5] = new L3DFace(4, this);

		faces[5].addVertex(new L3DVector(h, h+x, h));
		faces[5].addVertex(new L3DVector(h+y, h+x, h));
		faces[5].addVertex(new L3DVector(h+y, h+x, h+z));
		faces[5].addVertex(new L3DVector(h, h+x, h+z));

		// apply the initial rotation
		localRot(rotOrient,p1);

		// Faces are shaded and transformed only after localRot has placed them in world space at
		// p1.
		shadeFaces();
		transformFaces();

		// sort faces for painting
		sortFaces();
	}

	private void localRot(L3DMatrix orient, L3DVector xlat)
	{
		for(int i =0; i < faces.length; i++){
			L3DFace thisFace = faces[i];
			L3DVector[] verts = thisFace.vertices();
			// Stops at the first null vertex, so partly filled faces are handled.
			for(int j = 0; j < verts.length && verts[j] != null; j++){
				L3DVector rotated = L3DMatrix.MultiplyVector(verts[j],orient);
				verts[j] = rotated;
				// Rotates each vertex about the origin, then shifts it to start at p1.
				L3DVector.add(rotated, rotated, xlat);
			}
		}
	}


}

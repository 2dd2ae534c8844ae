package lotus.chart.dlist;

import java.awt.Color;

// The L3DFace (polygon) is a planar
// object with an inside and an outside.
public class L3DFace {
private int       nVertices;
private L3DVector[] vertices;
private int[]      shadesOfVertices;

private Color color;
private L3DVector      normal;     					// Used to determine front/back face 					
private L3DVector      trueNormal;     				// Used to determine on which side of the plane a point lies

private L3DVector        barycenter;
private double           cnst;
private float            incidence;
private int              nNeighbors;

private L3DFace[]        Neighbors;
private boolean []       darkFace;       // If the face is backlit or not, per light.
private int []           shade;

private DListElem        DListObject;

private void calcBarycenter()
	{
	// The first call caches the result, so vertices added afterwards do not move the barycenter.
	double sum, center[] = new double[3];
	for(int co_ord=0; co_ord<3; co_ord++)
		{
		sum = 0.0;
		for (int i=0; i<nVertices; i++)
			sum += vertices[i].v[co_ord];
		// With no vertices this divides by zero and gives NaN.
		sum /= nVertices;
		center[co_ord] = sum;
		}
	barycenter = new L3DVector(center);
	}

public L3DFace(int numberOfVertices, DListElem dli)
/************************************************************************
* Creates a polygon with the given number of vertices.                  *
************************************************************************/
{
    vertices = new L3DVector[numberOfVertices];
    // Light-indexed arrays have fixed size 5, so at most 4 lights fit after slot 0.
    darkFace = new boolean[5];
    shadesOfVertices = new int[numberOfVertices];
    shade = new int[5];
    DListObject = dli;

}


public void addVertex(L3DVector p) {
        // Extra vertices beyond the capacity are silently dropped.
        if (nVertices + 1 <= vertices().length) {
        vertices[nVertices] = p;
        nVertices++;
        }
}
//The following two functions can be used to access the points
// of the polygon.
public L3DVector[] vertices()   {return vertices;}
public L3DVector vertex(int i) {return vertices[i];}

public L3DVector barycenter()
	{
	if(barycenter==null)
		calcBarycenter();
	return barycenter;
	}
public DListElem DListObject()   {return DListObject;}
public L3DVector normal() {return normal;}
public L3DVector trueNormal() {return trueNormal;}
public double cnst() {return cnst;}

public boolean backFace(int i)		{return darkFace[i];}
public void backLit(int i, boolean p)	
	{
	darkFace[i] = p ; 
	} 
public void shade(int i, int v)		{shade[i] = v;}
public int shade(int i)		{return shade[i];}
public void shadeOfVertex(int i, int v)		{shadesOfVertices[i] = v;}
public int numberOfVertices()           {return nVertices;}
public void color(Color color)			{this.color = color;}
public Color color()			{return color;}

public void calcConstants() 
    {
    // Only the first three vertices define the plane, so they must not be collinear.
    L3DPlane plan = new L3DPlane(vertices[0], vertices[1], vertices[2])  ;  // <- Works only if vertices ARE NOT collinear
    normal = plan.normal();
    trueNormal = plan.trueNormal();
    cnst = plan.cnst();
    }
/** 
 * Determine on which side of the face's plane the point <b>p</b> lies.
 */

public int sideOfPlane(L3DVector p)
    {
    // trueNormal is the unnormalized normal, which matches cnst. The normalized normal would not.
    double side = L3DVector.dotProduct(trueNormal(),p) - cnst();
      // Points on the plane count as side 1.
      if (side < 0.0) return -1;
    else return 1;
    }
public boolean isHidden(L3DVector pol)
{
    // Compute the line segment from one vertex to the pole position (eyeCoord).
    // Then compute the dotProduct between it and the normal() of the polygon plane.
    // If the dotProduct >= 0.0, then the polygon surface is possibly hidden.
	L3DVector line;
	line = new L3DVector();
	L3DVector.subtract(line, vertices[0], pol);
	// A face seen exactly edge-on counts as hidden.
	if (L3DVector.dotProduct(normal(), line)>=0.0) 
return true;
	return false;
}

}  // end L3DFace class

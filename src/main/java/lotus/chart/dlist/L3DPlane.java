/*
 * Describes the plane through three points and intersects lines with it. Points on the plane
 * satisfy trueNormal dot x = cnst, both at the cross product's scale; normal is normalised for
 * facing tests.
 */
package lotus.chart.dlist;

public class L3DPlane {
private L3DVector normal;			  //Outer
private L3DVector trueNorm;
private double cnst;
private static final double EPS  = 1E-10;

public L3DPlane(L3DVector p0, L3DVector p1, L3DVector p2)
{
calcPlaneConstants(this, p0, p1, p2);
}

public static final void calcPlaneConstants(L3DPlane plane, L3DVector p0, 
										L3DVector p1, L3DVector p2)
    {
	// Collinear points give a zero normal. trueNorm is taken before normalize runs, so it keeps
	// the scale that cnst was computed with.
	plane.setNormal((p1.subtract(p0)).crossProduct((p2.subtract(p0))));
    plane.setCnst(plane.normal().dotProduct(p0));
      plane.trueNorm = plane.normal().copy();
	plane.normal().normalize();
}
public final L3DVector normal()			{return normal;}
public final L3DVector trueNormal()		{return trueNorm;}
public final void setNormal(L3DVector normal)	{ this.normal = normal; }

public final double cnst()			{return cnst;}
public final void setCnst(double cnst)		{this.cnst = cnst; }


public final L3DIntersect intersectLine(L3DVector p, L3DVector u)
{
	L3DIntersect inter = new L3DIntersect();
	intersectLineAndPlane(inter, p, u, this);
    return inter;
}

/* Intersection of line (point-direction form) with a plane  */
public static final void intersectLineAndPlane(L3DIntersect inter, L3DVector p, L3DVector u,
							L3DPlane pl)
{
  // This uses trueNorm, which shares its scale with the unnormalized cnst.
  intersectLineAndPlane(inter, p, u, pl.cnst(), pl.trueNormal());
}

public static final void intersectLineAndPlane(L3DIntersect inter, L3DVector p, L3DVector u,
							double cnst, L3DVector normal)
    {
    // Solves normal dot (p + lambda u) = cnst. A parallel line gets lambda 0 if it lies in the
    // plane, otherwise infinity. Example: normal (0, 0, 1), cnst 2, p at the origin and u = (0, 0,
    // 4) give lambda 0.5 and the point (0, 0, 2).
    double dpr = L3DVector.dotProduct(normal, u);
      if (isZero(dpr)) 
        {
        inter.isParallel = true;
        // check whether this line is on the plane
        if (isZero(L3DVector.dotProduct(normal, p)-cnst))
        	inter.lambda = 0.0;
        else 
        	inter.lambda = Double.POSITIVE_INFINITY;
        }
    else
        {
        inter.isParallel = false;
        inter.lambda = (cnst - L3DVector.dotProduct(normal, p)) / dpr;
        }
    inter.pointOfIntersection = L3DVector.LinearComb(p, u, inter.lambda);
    }

/**
 * The tolerance is absolute, so with unnormalised normals it depends on the triangle's size.
 */
private static final boolean isZero(double d)
{
  return d > -EPS && d < EPS;
}
}  // end L3DPlane class

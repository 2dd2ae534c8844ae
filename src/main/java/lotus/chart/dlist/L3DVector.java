/*
 * Three-component double vector for chart geometry. Static arithmetic writes into a
 * caller-supplied result, and the instance forms allocate a fresh vector and delegate to those
 * static forms. It also offers an XY-only line intersection, a fan containment test built on it,
 * spherical conversion and box-corner generation. The array constructor and v() share the backing
 * array rather than copying it.
 */
package lotus.chart.dlist;

public class L3DVector {
	double v[];
	public static final int X = 0, Y=1, Z=2;
    private static final double EPS = 1.0e-20;

    public L3DVector() {
        v = new double[3];
    }

    // used internally
    public L3DVector(double v[]) {
        // Keeps the caller's array itself, so later writes to it show through this vector.
        this.v = v;
    }
	public L3DVector(double x, double y, double z) {
		v = new double[3];
		v[X] = x;
		v[Y] = y;
		v[Z] = z;
	}
    public L3DVector(L3DVector vec) {
        v = new double[3];
        double src[] = vec.v;
        v[X] = src[X];
        v[Y] = src[Y];
        v[Z] = src[Z];
    }

	public L3DVector copy() {
		return new L3DVector(this);
	}

    public void copyFrom(L3DVector src) {
        double vdest[] = v, vsrc[] = src.v;
        for (int i=0; i<3; i++)
            vdest[i] = vsrc[i];
    }

    /** 
     * Sets result = b - a.
	 */
    public static final void subtract(L3DVector result, L3DVector a, L3DVector b) {
		// The second argument is subtracted. Result may be a or b itself, since each component
		// reads only its own index.
		double vr[] = result.v, va[] = a.v, vb[] = b.v;
        for (int i=0; i<3; i++)
             vr[i] = vb[i] - va[i];
    }

    /**
     * Subtract src from 'this'.
     */
	public L3DVector subtract(L3DVector src) {
		double vc[] = new double[3];
		L3DVector r = new L3DVector(vc);
		// With src as a and this as b, this yields this - src.
		subtract(r, src, this);
		return r;
    }

   
    /**
     * Sets result = a + b.
	 */
    public static final void add(L3DVector result, L3DVector a, L3DVector b) {
		double vr[] = result.v, va[] = a.v, vb[] = b.v;
        for (int i=0; i<3; i++)
             vr[i] = vb[i] + va[i];
    }

    /**
     * Add 'src' to 'this'.
     */
	public L3DVector add(L3DVector src) {
		double vc[] = new double[3];
		L3DVector r = new L3DVector(vc);
		add(r, src, this);
		return r;
    }


    /**
     * Returns dot product.
     */
    public static final double dotProduct(L3DVector a, L3DVector b) {
		double va[] = a.v, vb[] = b.v;
        return (va[X] * vb[X] + va[Y] * vb[Y] + va[Z] * vb[Z]);
    }

	/**
	 * Computes cross product result = a X b.
	 */
	public static final void crossProduct(L3DVector result, L3DVector a, L3DVector b) {
		// Result must differ from a and b: vr[X] is overwritten before va[X] and vb[X] are read
		// for the Y and Z components.
		double vr[] = result.v, va[] = a.v, vb[] = b.v;
		vr[X] = va[Y] * vb[Z] - va[Z] * vb[Y];
		vr[Y] = va[Z] * vb[X] - va[X] * vb[Z];
		vr[Z] = va[X] * vb[Y] - va[Y] * vb[X];
	}

    /**
     * Returns dot product.
     */
    public double dotProduct(L3DVector src) {
        return dotProduct(this, src);
    }

	/** Computes cross product. = this X src. */
	public L3DVector crossProduct(L3DVector src) {
		double vc[] = new double[3];
		L3DVector r = new L3DVector(vc);
		crossProduct(r, this, src);
		return r;
	}

    /**
     * @return raw coordinates.
     */
    public double[] v() {
	    return v;
    }

    public double X() {return v[X]; }
    public double Y() {return v[Y]; }
    public double Z() {return v[Z]; }



    /* VECTOR NORMALIZATION */


    /**
     * Normalize the vector.
     */
    public void normalize() {
	    double length;

        // Vectors shorter than 1e-7 stay unchanged instead of being divided by a near-zero length.
        if ((length = length()) < 1.0e-07)
            return;

        v[X] /= length;
        v[Y] /= length;
        v[Z] /= length;
    }

    /**
     * Squared length of vector.
     */
    public final double length2() {
        double ret = 0.0;
        for (int i=0; i<3; i++) {
            ret += ( v[i]*v[i] );
        }
        return ret;
    }

    /**
     * Length of vector.
     */
    public final double length() {
        
        return Math.sqrt(length2());

    }

    /**
     * @return a point on the line between p1 and p2. r = (1-u) p1 + u p2.
     */
    public final static L3DVector pointOnLine(L3DVector p1, L3DVector p2, double u) {
        // Example: p1=(0,0,0), p2=(2,4,6), u=0.5 gives (1,2,3); u outside 0..1 extrapolates.
        double vec[] = new double[3], src1[]=p1.v, src2[] = p2.v,um;
        um=(1-u);
        for (int i=0; i<3; i++) {
            vec[i] = um * src1[i] + u*src2[i];
        }
        return new L3DVector(vec);
    }


    private static final double nearZero(double a) {
        // Snaps magnitudes below 1e-10 to exactly zero for LinearComb.
        return (Math.abs(a) < 1e-10) ? 0.0 : a;
    }

    /** return base + mult * dir. */
    public static final L3DVector LinearComb(L3DVector base, L3DVector dir, double mult) {
        double vec[] = new double[3], src1[]=base.v, src2[] = dir.v;
        vec[0] = nearZero(src1[0] + mult * src2[0]);
        vec[1] = nearZero(src1[1] + mult * src2[1]);
        vec[2] = nearZero(src1[2] + mult * src2[2]);
        return new L3DVector(vec);
    }


    /**
     * XY-only fan test: a[0] is the apex, and for each edge a[i] to a[i+1], starting at i=1, the
     * line from a[0] through this is crossed with the edge's line. It returns true once the
     * crossing lies on the edge and this lies between a[0] and the crossing; fewer than three
     * points give false.
     */
    public final boolean isWithinXY(L3DVector a[]) {
        boolean ret = false;
        L3DVector pa = new L3DVector(), pb = new L3DVector(), ab = new L3DVector();
        L3DIntersect intersect = new L3DIntersect();
        L3DVector EA = subtract(a[0]);
        L3DVector E = new L3DVector(a[0]);

        double ve[]=E.v, vpb[]=pb.v, vab[]=ab.v, vea[] = EA.v;
        // Z is zeroed once and the loop writes only X and Y, keeping the math planar; EA and E are
        // new vectors, so this and a[0] are not modified.
        vab[Z]=0;
        vea[Z]=0;
        vpb[Z]=0;
        ve[Z]=0;
        for (int i=1; i<a.length-1 && !ret; i++) {
            vab[X]=a[i].X() - a[i+1].X();
            vab[Y]=a[i].Y() - a[i+1].Y();
            vpb[X]=a[i+1].X();
            vpb[Y]=a[i+1].Y();
            intersectLines(intersect, EA, E, ab, pb);
            if (intersect.isParallel)
                continue;
            // pa is the crossing relative to a[i+1]; each component must lie between 0 and ab's,
            // which places the crossing on the edge.
            subtract(pa, pb, intersect.pointOfIntersection);
            boolean xok = (ab.X() > 0) ? (pa.X() >= 0 && pa.X() <= ab.X()) :
                          (pa.X() <= 0 && pa.X() >= ab.X());
            boolean yok = (ab.Y() > 0) ? (pa.Y() >= 0 && pa.Y() <= ab.Y()) :
                          (pa.Y() <= 0 && pa.Y() >= ab.Y());
            // pa now measures from a[0]; EA must lie within it per component.
            subtract(pa, E, intersect.pointOfIntersection);
            xok = xok && (pa.X() > 0 ? (EA.X()>=0 && EA.X() <= pa.X() ) : (EA.X() <= 0 && EA.X()>=pa.X()));
            yok = yok && (pa.Y() > 0 ? (EA.Y()>=0 && EA.Y() <= pa.Y() ) : (EA.Y() <= 0 && EA.Y()>=pa.Y()));
            ret = xok && yok ;
        }
        return ret;
    }

    private double dotProduct2(double a[], double b[]) {
        return (a[0] * b[0] + a[1] * b[1]);
    }

    private double[] normal2(double a[]) {
        double n[] = new double[2];
        n[0] = -a[1];
        n[1] = a[0];
        return n;
    }


    /**
     * intersect line segment a + alpha * u with b + beta * w.
     * ONLY USING X,Y Values!!!!!!
     */
     
    public final L3DIntersect intersectLines(L3DVector u, L3DVector a, L3DVector w, L3DVector b) {
        L3DIntersect ret = new L3DIntersect();
        intersectLines(ret, u, a, w, b);
        return ret;
    }
    
    /**
     * Solves for lambda with a + lambda*u on the line b + beta*w, then stores the matching point.
     */
    public void intersectLines(L3DIntersect result, L3DVector u, L3DVector a, L3DVector w, L3DVector b) {
        double alpha;

        // A w with zero X and Y is a single point in the plane; lambda comes from whichever of u's
        // X or Y is non-zero, and isParallel is not assigned here.
        if (w.X() == 0 && w.Y() == 0) {
        // BASE LINE IS PARALLEL TO Z-AXIS
            if (u.X() == 0 && u.Y() == 0) {
                // LINE IS PARALLEL TO BASELINE
                if (a.X() == b.X() && a.Y() == b.Y()) {  // ON SAME LINE
                    result.lambda = 0;
                } else {
                    result.lambda = Float.POSITIVE_INFINITY;
                }
            } else {
                 if (!isZero(u.X())) {
                    alpha = (b.X() - a.X())/ (u.X());
                    result.lambda = (float) alpha;
                 } else if (!isZero(u.Y())) {
                    alpha = (b.Y() - a.Y())/ (u.Y());
                    result.lambda = (float) alpha;
                 }
            }
        } else {
            // n is w turned 90 degrees, so (a + lambda*u - b)·n = 0 gives lambda =
            // ((b-a)·n)/(u·n). Example: a=(0,0), u=(1,0), b=(2,-1), w=(0,1) give n=(-1,0), denom
            // -1, numer -2, lambda 2, point (2,0). Parallel lines get 0 when collinear, else
            // infinity.
            double n[] = normal2(w.v);
            double denom = dotProduct2(u.v, n);
            double numer = dotProduct2((b.subtract(a)).v, n);
            if (isZero(denom)) {
                result.isParallel = true;
                result.lambda = isZero(numer) ? 0 : Float.POSITIVE_INFINITY;
            } else {
                result.isParallel = false;
                result.lambda = numer / denom;
            }
        }
        result.pointOfIntersection = L3DVector.LinearComb(a, u, result.lambda);
    }


    private static final boolean isZero(double a) {
        if (a > -EPS && a < EPS)
            return true;
        else
            return false;
    }

    /**
     * Packs (r, azimuth, elevation) into X, Y, Z for azmith() and elevation(); EPS keeps the zero
     * vector from giving NaN, mapping it to (0,0,0).
     */
    public L3DVector sphericalCoordinates() {
        double r = length();
        double azmith = Math.atan2(Y(), EPS+X());
        double elevation= Math.asin(Z()/(r+EPS));
        return new L3DVector(r, azmith, elevation);
    }

    /**
     * Meaningful on vectors returned by sphericalCoordinates.
     */
    public double elevation() { return v[2]; }
    public double azmith() { return v[1]; }

    /**
     * Component-wise: (1,5,2) and (3,0,4) give (1,0,2); max gives (3,5,4).
     */
    public static L3DVector min(L3DVector a, L3DVector b) {
        double c[] = new double[3];
        double va[] = a.v, vb[] = b.v;
        for (int i=0; i<3; i++)
            c[i]= Math.min(va[i], vb[i]);
        return new L3DVector(c);
    }

    public static L3DVector max(L3DVector a, L3DVector b) {
        double c[] = new double[3];
        double va[] = a.v, vb[] = b.v;
        for (int i=0; i<3; i++)
            c[i]= Math.max(va[i], vb[i]);
        return new L3DVector(c);
    }




  
    /** Get one of the 8 vertices of a cube of size given by size at postion given by pos. vertex correlates
        well with bits of vertex, at 1 the x coord is increased etc.. */
   public static L3DVector boxVertex(L3DVector pos, L3DVector size, int vertex) {

        // Vertices 0-3 use pos's Z and 4-7 add size's Z; vertex % 4 walks origin, +X, +X+Y, +Y.
        // Example: vertex 6 gives pos + size.
        double 
            vp[] = pos.v,
            vs[] = size.v,
            vv[] = new double[3];

        vv[X] = vp[X];
        vv[Y] = vp[Y];
        vv[Z] = (vertex > 3) ? vp[Z] + vs[Z] : vp[Z];

        switch ( vertex % 4) {
        case 0:
            break;
        case 1:
            vv[X] += vs[X];
            break;
        case 2:
            vv[X] += vs[X];
            vv[Y] += vs[Y];
            break;
        case 3:
            vv[Y] += vs[Y];
            break;
        }
        return new L3DVector(vv);
    }

    /** Like boxVertex, but vertices 1 and 2 take their y coord from yBase and yBase + yExtent. */
    public static L3DVector areaVertex(L3DVector pos, L3DVector size, double yBase, double yExtent, int vertex) {
        // Example: yBase 2 and yExtent 3 give vertices 1 and 5 Y=2, and vertices 2 and 6 Y=5.
        L3DVector r = boxVertex(pos, size, vertex);
        switch ( vertex % 4) {
        case 1:
            r.v[Y] = yBase;
            break;
        case 2:
            r.v[Y] = yBase + yExtent;
            break;
        default:
            break;
        }
        return r;
    }


	public String toString() {
		// Formats as (x,y,z), e.g. (1.0,2.0,3.0).
		return new StringBuffer("(").append(v[0]).append(",").append(v[1]).append(",").append(v[2]).append(")").toString();
	}

}

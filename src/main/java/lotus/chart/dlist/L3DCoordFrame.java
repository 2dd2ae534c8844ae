/*
 * Maps 3D world points to rounded 2D screen coordinates through a perspective view, and computes
 * per-light flat shading for faces. Slot 0 of each per-index array is the eye, and slots 1 to
 * nLights are lights. Setting a point stores it in Proj_center, converts it to spherical form and
 * rebuilds that slot's pair of rotation matrices. setLogicalWindow projects the eight corners of a
 * bounding box to choose Scale_factor and the X_mid/Y_mid offsets that worldToScreen and
 * screenToWorld share. So the eye must be placed before the window is fitted, and the window
 * fitted before points are projected.
 */
package lotus.chart.dlist;

import java.awt.Component;

import lotus.fc.style.FillStyle;

public class L3DCoordFrame {
        
    public static final double EPS = 1.0E-7;
    
	public static final int X = 0;
	public static final int Y = 1;
	public static final int Z = 2;
    public static final int X_AXIS = 0;
	public static final int Y_AXIS = 1;
	public static final int Z_AXIS = 2;
    public static final int SCREEN_SYST = 0;
    /**
     * Shades run from 0 to PAL_SIZE - 1; calcShadeOfFace starts every face at AMBIENT and caps the
     * sum at 9.
     */
    public static final int PAL_SIZE = 10;
    public static final int AMBIENT = 2;
    public static final int REDUCED_PAL = PAL_SIZE - AMBIENT;   // shades available for drawing

    
    // keep a list of 3D lights
    private double[] Dist, Azmi, Elev;
    private float[] Intensity, FullWidth, HalfWidth;
    /**
     * Index 0 holds the eye and indices 1 to nLights hold the lights; Dist, Azmi, Elev, Rot and
     * InvRot follow the same layout.
     */
    private L3DVector[] Proj_center;
    // keep one transformation per light
    private int numberOfLights;
    /**
     * Roll of the eye about its view axis in radians, applied only to slot 0; findTwist adjusts it
     * so the world Y axis projects upright.
     */
    private double Twist;
    // parent transformation, which gives a mapping from
    // view coord system to root coord frame
    private L3DMatrix parentTransform;
    /**
     * Rot[i] takes world points into slot i's eye frame as row vector times matrix; InvRot[i] goes
     * back and is built first.
     */
    private L3DMatrix[] Rot;
    private L3DMatrix[] InvRot;
    
    
    /**
     * Screen offsets and perspective scale set by setLogicalWindow and read by both projection
     * directions.
     */
    private double X_mid,Y_mid,
		   Scale_factor;
    
    private static double Pixel_ratio = -1;
    public static final boolean SmoothShading = false;
    private Component myComponent;

    public static final int CONSTRAIN_BOTH = 0;
    public static final int CONSTRAIN_X = 1;
    public static final int CONSTRAIN_Y = 2;
    
/**
 * Arrays get nLights + 1 slots so light indices start at 1. FullWidth and HalfWidth stay zero
 * here, so shade returns 0 for a light until setLightIntensity is called for it.
 */
public L3DCoordFrame(Component c, int nLights) {
    Scale_factor = 1.0;
    this.myComponent = c;
    numberOfLights = nLights;
    Dist = new double[numberOfLights + 1];
    Azmi = new double[numberOfLights + 1];
    Elev = new double[numberOfLights + 1];
    Intensity = new float[numberOfLights + 1];
    FullWidth = new float[numberOfLights + 1];
    HalfWidth = new float[numberOfLights + 1];
    Proj_center = new L3DVector[numberOfLights + 1];
    Rot = new L3DMatrix[numberOfLights + 1];
    InvRot = new L3DMatrix[numberOfLights + 1];
    parentTransform = L3DMatrix.RotationMatrix(0,X);   // identity
    
    for (int i = 1; i < nLights; i++)
    	Intensity[i] = 1.0f / (float) Math.sqrt((float)numberOfLights);
}

public void setViewPoint(double eye_x, double eye_y, double eye_z)
    {
    Proj_center[0] = new L3DVector(eye_x,eye_y,eye_z);
	// Twist starts at 0, so the first call seeds it with 3*PI/2 before correcting; later calls
	// refine the current twist.
	if (Twist!=0)
		findTwist();
  	else
    	{Twist=3*Math.PI/2; findTwist();}
    }
    
public void setSpericalViewPoint(double d, double e, double a)
    {
    // Angles here are in degrees, unlike the radians used elsewhere in this class.
    Proj_center[0] = spherical_car_coords(d,e,a);
	findTwist();
    }

public void setLightPoint(int i, double lx, double ly, double lz)
	{
	Proj_center[i] = new L3DVector(lx,ly,lz);
	calc_rot_matrix(i);
	}
public void setLightIntensity(int i, float l)
	{
	// The negated test also rejects NaN. Example: l = 0.5 gives FullWidth 4 and HalfWidth 2
	// palette steps.
	if (!(l >= 0 && l <= 1)) return;
    Intensity[i] = l;
    FullWidth[i] = l * (float) REDUCED_PAL;
    HalfWidth[i] = l * (float) REDUCED_PAL * 0.5f;
    }

public void setTwist(double t)
    {
    }

public void setLogicalWindow(L3DVector min, L3DVector size, L3DVector box_min, L3DVector box_max, int doit)
    {
        final double MAX_DOUBLE = Double.MAX_VALUE;
        final double MIN_DOUBLE = -Double.MAX_VALUE;
        double x0, y0, x1, y1, top, bot, left, right;
        L3DVector dv, Leftmost_vertex, Rightmost_vertex, 
        the_vertex,
        Topmost_vertex, Bottom_most_vertex;
        L3DVector V_max = new L3DVector(MIN_DOUBLE, MIN_DOUBLE, MIN_DOUBLE);
        L3DVector V_min = new L3DVector(MAX_DOUBLE, MAX_DOUBLE, MAX_DOUBLE);
        top = MIN_DOUBLE; bot = MAX_DOUBLE; left = MAX_DOUBLE; right = MIN_DOUBLE;
        Topmost_vertex = new L3DVector(0.0,0.0,0.0);
        Bottom_most_vertex = new L3DVector(0.0,0.0,0.0);
        Leftmost_vertex = new L3DVector(0.0,0.0,0.0);
        Rightmost_vertex = new L3DVector(0.0,0.0,0.0);
        X_mid=0.0;
        Y_mid=0.0;

        // This is a preliminary scale. X_mid and Y_mid were just zeroed, so the corner projections
        // below carry no offset and, apart from rounding, grow linearly with Scale_factor.
        Scale_factor = Dist[0] - Math.abs(box_min.v[2]+ (1.0 /2.0) * box_max.v[2]);

          dv = box_max.subtract(box_min); 

        // Find the top, bottom, left, right corresponding
        // vertices of the transformed view volume required to
        // determine mid and the scale factor.
        for (int i = 0; i < 8; i++) {
            the_vertex = L3DVector.boxVertex(box_min,dv,i);
            L3DVector XB = worldToScreen(the_vertex);
            if (XB.v[0] < left) {
                left = XB.v[0];
                Leftmost_vertex = new L3DVector(the_vertex);
            }
            
            if (XB.v[0] > right) {
                right = XB.v[0];
                Rightmost_vertex = new L3DVector(the_vertex);
            }
            
            // screen Y grows downwards, so the smallest Y is the top
            if (XB.v[1] < bot) {
                bot = XB.v[1];
                Topmost_vertex = new L3DVector(the_vertex);
            }
            
            if (XB.v[1] > top) {
                top = XB.v[1];
                Bottom_most_vertex = new L3DVector(the_vertex);
            }
            
            
            V_max = L3DVector.max(V_max, XB) ;
            V_min = L3DVector.min(V_min, XB);
        }
        
        // V_max and V_min hold the screen coordinates of the
        // vertices which delinate the outer most bounds of the view volume
        x0 = Math.abs(V_max.v[0] - V_min.v[0]);
        y0 = Math.abs(V_max.v[1] - V_min.v[1]);
    
        // ratios of the requested size to the projected extent
        x1 = size.v[X] / x0;
        y1 = size.v[Y] / y0;
        // Multiplying the scale by a ratio stretches the projected extent by that ratio. Example:
        // an extent of 200 by 100 fitted into 400 by 300 gives x1 = 2 and y1 = 3; CONSTRAIN_BOTH
        // doubles the scale so the box fills 400 by 200, while CONSTRAIN_X doubles it and grows
        // dv's Y by 3/2. A zero extent makes the ratio infinite, and any other doit keeps the
        // preliminary scale.
        switch(doit) {
        case CONSTRAIN_BOTH:  	// Select the smaller of the two 
            Scale_factor *= Math.min(y1, x1);
            break;
        case CONSTRAIN_X:	// Fit horizontally, adjust dv's Y to maintain aspect
            Scale_factor *= x1;
            dv.v[Y] = (dv.v[Y] * y1) / x1;
            break;
        case CONSTRAIN_Y:	// Fit vertically, adjust dv's X to maintain aspect
            Scale_factor *= y1;
            dv.v[X] = (dv.v[X] * x1) / y1;
            break;
        }
        L3DVector loc_top_box;
        L3DVector loc_left_box;
        switch(SCREEN_SYST) {
        case SCREEN_SYST:
        default:
            // Reprojects with the final scale while the offsets are still zero.
            loc_top_box = worldToScreen(Topmost_vertex);
            loc_left_box = worldToScreen(Leftmost_vertex);            
            break;
        }
        
        // These offsets move the topmost corner to min's Y and the leftmost corner to min's X.
        Y_mid = min.v[Y] - Math.rint(loc_top_box.v[Y]);
        X_mid = min.v[X] - Math.rint(loc_left_box.v[X]);
        L3DVector.add(box_max,box_min,dv);
    }

public L3DVector projCenter(int i)	{return Proj_center[i];}

public void transform(L3DMatrix inv_matrix)
	{
	parentTransform = inv_matrix;
	// Only slot 0 is rebuilt with the new parent; light matrices keep the parent they were built
	// with. Proj_center[0] must already be set, because calc_rot_matrix reads it.
	calc_rot_matrix(0);
	}
public L3DMatrix transform(int i)	{return Rot[i];}
public void setFieldOfView(double fv)	{}
public void setDist(int i,double distance)	{Dist[i] = distance;}
public void setAzmi(int i,double azimuth)	{Azmi[i] = azimuth;}
public void setElev(int i,double elevation)	{Elev[i] = elevation;}

private void spherical_coords(int i,L3DVector x)
	{
	// The 1e-7 offsets keep asin's divisor nonzero for a zero vector, where Elev becomes 0.
	Dist[i] = x.length();
    Azmi[i] = Math.atan2(x.v[Y], x.v[X] + 0.0000001);
    Elev[i] = Math.asin(x.v[Z]/(Dist[i]+0.0000001));
    }

/**
 * Returns (d sin e, d sin a cos e, d cos a cos e) for elevation e and azimuth a. Example: d = 10,
 * e = 0, a = 90 gives roughly (0, 10, 0).
 */
public static L3DVector spherical_car_coords(double d,double a13,double a12)
	{
    double t12 = a12*Math.PI/180.0;
	double t13 = a13*Math.PI/180.0;
    double sine12 = Math.sin(t13) ; 	// Note that elevation = latitude = 90 - colatitude
    double cos12 = Math.cos(t13) ; 
    double sine13 = Math.sin(t12) ; 		// Azmi = longitude 
    double cos13 = Math.cos(t12) ; 
    return new L3DVector(d * sine12, d * sine13*cos12, d * cos13*cos12);
	}
private double calcAntiTwist()
	{
	// Projects the origin and a point Dist/5 along world Y into eye space. The atan of their X
	// difference over their Y difference is that axis's lean from eye vertical, within (-PI/2,
	// PI/2); EPS guards a zero Y difference.
	L3DVector center = L3DMatrix.MultiplyVector(new L3DVector(0,0,0), Rot[0]);
	L3DVector twist_vec = L3DMatrix.MultiplyVector(new L3DVector(0,Dist[0]/5,0), Rot[0]);
	return Math.atan((twist_vec.v[X]-center.v[X])/(twist_vec.v[Y]-center.v[Y]+EPS));
	}
private void findTwist()
	{
	int safe = 0;
	// Stops once the lean is under the threshold, or after Twist has been reduced five times.
	for(;;) {
		calc_rot_matrix(0);
		// This gives the necessary ROTATION about Z-axis to eliminate 
		// twist in the X, Y directions.
	      double antiTwist = calcAntiTwist();
		if (Math.abs(antiTwist) < 0.0001745329)	// +- 0.01 deg
			return;
	      Twist -= antiTwist;
		safe++;
		if (safe > 4) return;
		}
	}
private void calc_rot_matrix(int i) 
	{
	spherical_coords(i,Proj_center[i]);
	// Rotate CW or about z axis first 
	double ax_tw = i==0 ? Twist : 0.0;
    double ax_el;
    ax_el = Math.PI/2 - Elev[i];
    double ax_az = Math.PI/2 + Azmi[i];
    L3DMatrix spin_m = L3DMatrix.RotationMatrix(ax_tw,Z);
    L3DMatrix lat_m = L3DMatrix.RotationMatrix(ax_el,X);
	L3DMatrix lon_m = L3DMatrix.RotationMatrix(ax_az,Z);
    // With row vectors, v times InvRot applies the twist about Z, then the tilt about X, then the
    // azimuth turn about Z, then parentTransform, taking eye coordinates to world. Rot is its
    // transpose, which is the inverse only while parentTransform is a pure rotation.
    L3DMatrix store_m = L3DMatrix.MultiplyMatrix(spin_m,lat_m);
    InvRot[i] = L3DMatrix.MultiplyMatrix(store_m,lon_m);
	InvRot[i] = L3DMatrix.MultiplyMatrix(InvRot[i],parentTransform);
    Rot[i] = L3DMatrix.InvertMatrix(InvRot[i]);
    }
public L3DVector worldToScreen(L3DVector p)
	{
	L3DVector res;
	double factor;
	res = L3DMatrix.MultiplyVector(p,Rot[0]);			// eye coord sys
    factor = Scale_factor/(Dist[0] - res.v[Z]);		// center of view
    // Divides by the distance from the eye. Example: Scale_factor 500, Dist 10, eye depth 0 and
    // eye X 1 give factor 50, so screen X = X_mid + 50. A point at depth Dist divides by zero. Z
    // is left as eye depth for screenToWorld.
    res.v[X] = Math.rint(X_mid + factor * res.v[X]);
    res.v[Y] = Math.rint(Y_mid + factor * res.v[Y]);
    return res;
	}
public L3DVector screenToWorld(L3DVector p)
	{
	L3DVector res;
	double factor;
	// Expects p's Z to be the eye depth that worldToScreen left in place. It undoes the offset and
	// the divide, then InvRot returns to world, exact up to the rounding of screen X and Y.
	factor = Scale_factor/(Dist[0] - p.v[Z]);		// center of view
    res = new L3DVector((p.v[X] - X_mid)/factor,(p.v[Y] - Y_mid)/factor,p.v[Z]);
	res = L3DMatrix.MultiplyVector(res,InvRot[0]) ;
	return res;
	}
    
public void calcShadeOfFace(L3DFace f)
{
    float factor, lum = AMBIENT;
    
    // Each light's share is rounded into its own slot, while AMBIENT plus the unrounded sum sets
    // slot 0, capped at PAL_SIZE - 1. Example: shares 3.4 and 5.0 store 3 and 5, and 2 + 8.4 =
    // 10.4 rounds to 10, capped to 9. Slots run up to numberOfLights, so L3DFace's five-entry
    // arrays fit at most four lights.
    for (int l = 1; l < numberOfLights + 1; l++) {
        factor = shade(f, l);
        lum += factor;
        f.shade(l, (int) (factor + 0.5f));
    }
    
    f.shade(0, Math.min((int) (lum + 0.5), PAL_SIZE - 1));
}

public float shade(L3DFace f, int l)
{
    float colorsToUse = 0;
    
    // After calcConstants the face normal has unit length, so incidence is the cosine of the angle
    // between it and the direction to the light, in [-1, 1].
    L3DVector lightSourceDir = Proj_center[l].subtract(f.barycenter());
    // f.normal() heads outwards from inside of polygon
    float incidence = (float) (f.normal().dotProduct(lightSourceDir) / lightSourceDir.length());
        
    boolean doubleSided = false;
    // Faces whose element is a FillStyle with a nonzero fill pattern are lit from either side; all
    // others are single sided.
    if (f.DListObject() instanceof FillStyle)
        doubleSided = ((FillStyle) f.DListObject()).getFillPattern() != 0;
    
    if (doubleSided)
    {
        // The back side gets half the palette width. Example at intensity 1: incidence -0.5 gives
        // 0.5 * 4 = 2 and marks the face backlit.
        if (incidence > 0)
        {
            colorsToUse = incidence * FullWidth[l];
            f.backLit(l, false);
        }
        else
        {
            colorsToUse = -incidence * HalfWidth[l];
            f.backLit(l, true);
        }
    }
    else // single sided
    {
        // Reads this light's previous backlit flag: when clear, incidence > 0 takes full width;
        // when set, incidence < 0 does. The full branch clears the flag and the half branch sets
        // it, and zero incidence always takes the half branch with 0 colours.
        if (incidence * ((0.5) - (f.backFace(l) ? 1.0 : 0.0)) > 0)
        {
            colorsToUse = Math.abs(incidence) * FullWidth[l];
            f.backLit(l, false);
        }
        else
        {
            colorsToUse = Math.abs(incidence) * HalfWidth[l];
            f.backLit(l, true);
        }
    }
    return colorsToUse;
}

public double getLambda()
{
	// The screen scale at eye depth 0, equal to worldToScreen's factor there.
	return (Scale_factor / Dist[0]);
}

}  // end L3DCoordFrame class

/*
 * Holds 3x3 matrices used as rotations on row vectors. MultiplyVector computes v times M, so
 * MultiplyMatrix(a, b) transforms a row vector by a first, then by b. RotationMatrix builds a turn
 * about one axis, and InvertMatrix transposes, which inverts orthogonal matrices only.
 */
package lotus.chart.dlist;

public class L3DMatrix {
// class included in this file:
//  L3DMatrix

private double r[][] ; 	// Matrices are row matrices 

/**
 * Axis 0, 1 or 2 selects X, Y or Z; any other value leaves the zero matrix. Example about Z with u
 * = PI/2: (1, 0, 0) maps to (0, 1, 0).
 */
public static final L3DMatrix RotationMatrix(double u, int axis)
	{
	double r[][] = new double[3][3];
    double sine = Math.sin(u), cos = Math.cos(u);
    switch (axis)
		{
		case 0: // X_AXIS:
	        r[0][0] = 1.0;       r[0][1] = 0.0;	r[0][2] = 0;
	        r[1][0] = 0.0;    	r[1][1] = cos;  r[1][2] =  sine;
	        r[2][0] = 0.0;       r[2][1] = -sine; r[2][2] = cos;
			break;
		case 1: // Y_AXIS:
	        r[0][0] = cos;         r[0][1] = 0.0;      r[0][2] = -sine;
	        r[1][0] = 0.0;         r[1][1] = 1.0;      r[1][2] = 0.0;
	        r[2][0] = sine;        r[2][1] = 0.0;      r[2][2] = cos;
			break;
      	case 2: // Z_AXIS:
	        r[0][0] = cos;		 r[0][1] = sine;	r[0][2] = 0.0;
	        r[1][0] = -sine; 	 r[1][1] = cos;  	r[1][2] = 0.0;
			r[2][0] = 0.0;       r[2][1] = 0.0;  	r[2][2] = 1.0;
			break;
		}
    return new L3DMatrix(r);   
    }  /*  end RotationMatrix() */



/**
 * Keeps the caller's array without copying, and r() exposes it, so writes to that array change the
 * matrix.
 */
public L3DMatrix(double r1[][])
	{ r = r1 ;
	 }

public double [][] r()
	{ return r;
	}

public static final L3DMatrix InvertMatrix(L3DMatrix a)
	{
    double res[][] = new double[3][3];
    for(int i=0; i<3; i++)
        for(int j=0; j<3; j++) 
			res[i][j] = a.r[j][i] ;  // Note: columns become rows
    return new L3DMatrix(res);
	}  /* end InvertMatrix() */

public static final L3DMatrix MultiplyMatrix(L3DMatrix a, L3DMatrix b)
	{
	double res[][] = new double[3][3];
    for(int i=0; i<3; i++)
        for(int j=0; j<3; j++) 
            res[i][j] = a.r[i][0]*b.r[0][j] + a.r[i][1]*b.r[1][j] + a.r[i][2]*b.r[2][j];
    return new L3DMatrix(res);
	}  /* end MultiplyMatrix() */

public static final L3DVector MultiplyVector(L3DVector a, L3DMatrix m)
	{
    double res[] = new double[3];
	double v[] = a.v;
	double mm[][] = m.r;

	for(int i=0; i<3; i++)
		res[i] = v[0]*mm[0][i] + v[1]*mm[1][i] + v[2]*mm[2][i];
    return new L3DVector(res);
	}  /* end MultiplyVector () */

public L3DVector Vector(int i)
	{
	return new L3DVector(r[i]) ;
	}  /* end Vector () */


}  // end L3DMatrix class

package lotus.chart.dlist;

public class L3DIntersect {
// class included in this file:
//  L3DIntersect 

public L3DVector pointOfIntersection;
/**
 * This is the line parameter. When the line is parallel to the plane it is 0 if the line lies in
 * the plane and infinite otherwise.
 */
public double lambda;
public boolean isParallel;

}  // end L3DIntersect class

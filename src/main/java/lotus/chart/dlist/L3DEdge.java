package lotus.chart.dlist;

public class L3DEdge {
// class included in this file:
//  L3DEdge

public L3DVector p1, p2;

public L3DEdge(L3DVector v1, L3DVector v2)
	{
	// Endpoints are stored by reference, not copied.
	p1 = v1;
	p2 = v2;
	}
}  // end L3DEdge class

/*
 * Holds four world-space corners as x,y,z triples and draws them as one filled quadrilateral.
 * rescale rebuilds the face from those corners and maps it to screen space through the parent
 * display list. paint and isHit both read that screen-space face, so rescale must run first. A hit
 * always starts a whole-item move.
 */
package lotus.chart.dlist;

import java.awt.Color;
import java.awt.Graphics;

import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;

public class DListPolygon extends DListObject implements EdgeStyle,FillStyle {

	private double[] 		points;
	///------------------------- Style Implementation-------------------------------
	///
	private Color edgeColor;
	private Color edgeBackgroundColor;
	private int	edgeLineStyle;
	private int	edgeLineWidth;

	private Color fillColor;
	private int fillPattern = 0;
	private Color fillPatternColor;

	private L3DFace face;


	// --------------------------- Implementation ---------------------------------

	/**
	 * Creates a four-cornered polygon from x,y,z triples; the color is used for
	 * both the edges and the fill.
	 */
	public DListPolygon( double[] pts, Color col ){
		// pts must hold at least 12 values, x,y,z for each of four corners in order.
		points = pts;
		edgeColor = col;
		fillColor = col;
		fillPattern = 0;
		edgeLineStyle = 1;

	}

	/**
	 * fillPoly draws nothing when fillColor is null, so a null fill hides the polygon.
	 */
	public void paint(Graphics g ){

		// only the filled face is painted
		fillPoly( face.vertices(), g, fillColor );
		if( selected )
			drawPolyHandles( face.vertices(), g );

	}
	public void rescale(){ computeFace(); }


	private void computeFace(){
		int vListLength = 4;
		face = new L3DFace( vListLength, this );

		// iVec steps 0,3,6,9; for example, iVec=3 reads points[3..5] as the second corner.
		for( int iVec=0; iVec<vListLength*3; iVec += 3 )
			face.addVertex( new L3DVector(points[iVec], points[iVec+1], points[iVec+2] ) );
		// The object must already belong to a DList, because the transform uses the parent's
		// coordinate frame.
		transformVectors( face.vertices() );
	}


	public DragInfo isHit( L3DVector pt, Graphics g ){
		boolean hit = false;
		DragInfo dInfo = null;
		int i=0, temp;

		int p = 0;
		// Only the screen x,y of the transformed corners is tested.
		hit = pt.isWithinXY( face.vertices() );


		// A hit reports dragType 2 with control point 0, and a miss returns null.
		if( hit ){
			i = 2;
			temp = 0;
			dInfo = new DragInfo();
			dInfo.dragType = i;
			dInfo.controlPoint = temp;
			dInfo.dragConstraint = 0;
		}
		return dInfo;
	}


	public boolean isEdgeStyleAvailable(){ return true; }
	public void setEdgeColor(Color col){ edgeColor = col; }
	public Color getEdgeColor(){ return edgeColor; }
	public void setEdgeBackgroundColor(Color col){ edgeBackgroundColor = col; }
	public Color getEdgeBackgroundColor(){ return edgeBackgroundColor; }
	public void setEdgeLineStyle(int style){ edgeLineStyle = style; }
	public int  getEdgeLineStyle(){ return edgeLineStyle; }
	public void setEdgeLineWidth(int width){edgeLineWidth = width; }
	public int getEdgeLineWidth(){ return edgeLineWidth; }
	public boolean isFillStyleAvailable(){ return true; }
	public void setFillPattern( int pattern ){ if( fillColor == null ) fillColor = edgeColor; fillPattern = pattern; }
	public int getFillPattern(){ return fillPattern; }
	public void setFillColor( Color col ){ fillColor = col; }
	public Color getFillColor(){ return fillColor; }
	public void setPatternColor( Color col ){ fillPatternColor = col; }
	public Color getPatternColor(){ return fillPatternColor; }

}

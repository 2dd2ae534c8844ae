package lotus.chart.dlist;

import java.awt.Color;
import java.awt.Graphics;

import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;

/**
 * <B>Description:</B>
 * <BR>A rectangle with settable edge and fill color stored in a DListObject
 *     and capable of painting itself via the polygon class. the edge color
 *     is used to also fill the object if fill is turned on
 */

//=================================================================================
public class DListRect
	extends DListObject implements EdgeStyle, FillStyle
{
	//= Data members==================================================================
	double x,y,z;
	double w,h,d;

	/** edge attributes -- the edge of the face is drawn with this style */
	private Color edgeColor;
	private Color edgeBackgroundColor;
	private int edgeLineStyle;
	private int edgeLineWidth;

	/** fill attributes, used to fill and saturate the face of this object */
	private Color fillColor;		// fill color
	private int fillPattern=0;	// fill pattern 0 = not filled
	private Color fillPatternColor;

	/** face that we render */
	private L3DFace face;


	//= Constructor

	public DListRect(double x, double y, double z, double w, double h, double d, Color edgeColor)
	{
		this.x = x; this.y = y; this.z = z;
		this.w = w;
		this.d = d;
		this.h = h;

 		// Edge attributes
    	this.edgeColor = edgeColor;

		// Fill attributes
		fillColor = edgeColor;
		// A new rectangle starts unfilled even though its fill color is already set to the edge
		// color.
		fillPattern = 0; // not filled

		edgeLineStyle = 1;	// set line style
	}

	/**
	 * Paint myself to the stipulated Graphics port in my 3D rendering style
	 */
	public void paint(Graphics g)
	{
		// Line style 0 suppresses the edge outline.
		if (edgeLineStyle != 0)
			drawPoly(face.vertices(), g, edgeColor);

		// Wireframe mode never fills, whatever the fill pattern is.
		if (!parentDList.wireFrame && fillPattern != 0)
			fillPoly(face.vertices(), g, fillColor);

		if (selected) {
			// Paints face, so rescale must have run at least once before the first paint.
			drawPolyHandles(face.vertices(), g);
		}
	}

	/**
	* This function is called when a rescale occurs in the coordinate system. It
	* must re-compute any values generated in the screen coordinates, since they will
	* now be invalid.
	*/
	public void rescale()
	{
		computeFace();
	}

	/**
	 * With zero depth the face lies in the z plane as x..x+w by y..y+h. Otherwise it is a slanted
	 * quad running from (x,y,z) through (x+w,y+h) and back along depth d.
	 */
	private void computeFace()
	{
		face = new L3DFace(4, this);

		face.addVertex(new L3DVector(x, y, z));

		if (d == 0) {
			face.addVertex(new L3DVector(x+w, y, z));
			face.addVertex(new L3DVector(x+w, y+h, z));
			face.addVertex(new L3DVector(x, y+h, z));
		}
		else {
			face.addVertex(new L3DVector(x+w, y+h, z));
			face.addVertex(new L3DVector(x+w, y+h, z+d));
			face.addVertex(new L3DVector(x, y, z+d));
		}

		// Vertices are moved to screen space here, so any change to x, y, z, w, h or d needs a
		// rescale before the next paint or hit test.
		transformVectors(face.vertices());
	}

	public DragInfo isHit(L3DVector ll, Graphics g)
	{
		int i=0;
		DragInfo di = null;

		// Any hit inside the face is reported as a whole-object move; this shape has no resize
		// handles.
		if (ll.isWithinXY(face.vertices())) {
			int dragType = DragInfo.DRAGTYPE_MOVE;
			int controlPoint = 0;

			di = new DragInfo();
			di.dragType = dragType;
			di.controlPoint = controlPoint;
			di.dragConstraint = DragInfo.DRAGCONSTRAINT_NONE;
		}

		return di;
	}

	/**
	 * Do I allow my edge style to be edited?
	 */
	public boolean isEdgeStyleAvailable()
	{
		return true;
	}

	public void setEdgeColor( Color edgeColor ) { this.edgeColor = edgeColor; }
	public Color getEdgeColor() { return edgeColor; }

	public void setEdgeBackgroundColor( Color edgeBackgroundColor) { this.edgeBackgroundColor = edgeBackgroundColor; }
	public Color getEdgeBackgroundColor() { return edgeBackgroundColor; }

	public void setEdgeLineStyle( int edgeLineStyle ) { this.edgeLineStyle = edgeLineStyle; }
	public int getEdgeLineStyle() { return edgeLineStyle; }

	public void setEdgeLineWidth( int edgeLineWidth ) { this.edgeLineWidth = edgeLineWidth; }
	public int getEdgeLineWidth() { return edgeLineWidth; }

	// FillStyle
	public boolean isFillStyleAvailable()
	{
		return true;
	}

	public void setFillPattern(int fillPattern)
	{
		// Turning on a fill with no fill color falls back to the edge color, so the fill always
		// has a color to draw with.
		if (fillColor == null) {
			fillColor = edgeColor;
		}

		this.fillPattern = fillPattern;
	}

	public int getFillPattern() { return fillPattern; }

	public void setFillColor(Color fillColor)
	{
		this.fillColor = fillColor;
	}
	public Color getFillColor() { return fillColor; }

	public void setPatternColor(Color fillPatternColor)
	{
		this.fillPatternColor = fillPatternColor;
	}
	public Color getPatternColor() { return fillPatternColor; }
}

package lotus.chart.dlist;

import java.awt.Color;
import java.awt.Graphics;

import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;

/**DLCircle implements circles, which are stored as
 * polygons for simpler display.
 */
public class DLCircle extends DListObject implements EdgeStyle, FillStyle {
	
	private double x, y, z, r;
	private L3DFace face;
	
	private Color edgeColor;
	private int edgeLineStyle;
	private int edgeLineWidth;
	private Color edgeBackgroundColor;
	
	private int fillPattern = 0; 
	private Color fillColor;
	private Color fillPatternColor;

	/** Construct a circle.
	 * @param x The center x value.
	 * @param y The center y value.
	 * @param r The radius.
	 */
	public DLCircle(double x,double y,double r,Color color) {
		this.x = x;
		this.y = y;
		this.z = 0;
		this.r = r;
		edgeColor = color;
		fillColor = color;
        fillPattern = 0; //default is no fill
		edgeLineStyle = 1;
	}
	
	/** Paint the circle.
	 * @param graphics the graphics context.
	 */
	public void paint(Graphics graphics) {
		// A fill pattern of 0 means no fill and an edge line style of 0 means no outline; paint
		// needs rescale to have built the face first.
		if (fillPattern != 0)
			fillPoly(face.vertices(),graphics, fillColor);
		if (edgeLineStyle != 0)
			drawPoly(face.vertices(),graphics, edgeColor);
	}

	/** Compute the polygonal representation of the circle.
	 */
	public void rescale() {
		double degreeIncrement = Math.PI / 18;
		double degreeCurrent = 0;
		// Thirty-five vertices spaced pi/18 (10 degrees) apart cover 0 to 340 degrees; the polygon
		// closes back to the first vertex, so the last span is 20 degrees.
		face = new L3DFace(35,this);
		for (int i=0; i < 35; i++) {
			double x2 = x + r * (Math.cos(degreeCurrent));
			double y2 = y + r * (Math.sin(degreeCurrent));
			face.addVertex(new L3DVector(x2,y2,0));
			degreeCurrent += degreeIncrement;
		}
		// Vertices are built in world space around the centre at z = 0 (the z field is ignored)
		// and are then moved into screen space in place.
		transformVectors(face.vertices());
	}
	
	/** Determine if this circle is hit, which it will never be.
	 * @param l3dvector a vector.
	 * @param graphics the graphics context.
	 */
	public DragInfo isHit(L3DVector l3dvector, Graphics graphics) {
		// Circles never take part in picking, so a list hit test passes over them.
		return null;
	}

	/**
	 * Determines if edges are available for suggestion. 
	 * @return <boolean> True if edge suggestions are available.
	 */
	public boolean isEdgeStyleAvailable()
	{
		return true;
	}
	/**
	 * Sets initial color of the edges.
	 */
	public void setEdgeColor(java.awt.Color color)
	{
		edgeColor = color;
	}
	/**
	 * Color of edges.
	 * @return color of edges.
	 */
	public java.awt.Color getEdgeColor()
	{
		return edgeColor;
	}
	/**
	 * Sets initial edge background color.
	 */
	public void setEdgeBackgroundColor(java.awt.Color color)
	{
		edgeBackgroundColor = color;
	}
	/**
	 * Background color of edges.
	 * @return color of edges.
	 */
	public java.awt.Color getEdgeBackgroundColor()
	{
		return edgeBackgroundColor;
	}
	/**
	 * Sets initial edge line style.
	 */
	public void setEdgeLineStyle(int lineStyle)
	{
		edgeLineStyle = lineStyle;
	}
	/**
	 * Line style of edges.
	 * @return line style of edges.
	 */
	public int getEdgeLineStyle()
	{
		return edgeLineStyle;
	}
	/**
	 * Sets initial edge line width.
	 */
	public void setEdgeLineWidth(int width)
	{
		edgeLineWidth = width;
	}
	/**
	 * Line width of edges.
	 * @return line width of edges.
	 */
	public int getEdgeLineWidth()
	{
		return edgeLineWidth;
	}

	/**
	 * Determines if fill styles are available. 
	 * @return True if fill styles are available.
	 */
	public boolean isFillStyleAvailable()
	{
		return true;
	}
	/**
	 * Sets initial fill pattern
	 */
	public void setFillPattern(int fillPattern)
	{
        // Turning on a pattern with no fill colour falls back to the edge colour, so a later fill
        // never paints with a null colour.
        if (fillColor==null)
            fillColor = edgeColor;
        this.fillPattern = fillPattern;
	}
	/**
	 * Fill pattern.
	 * @return fill style.
	 */
	public int getFillPattern()
	{
		return fillPattern;		
	}
	/**
	 * Sets initial fill color.
	 */
	public void setFillColor(java.awt.Color color)
	{
        fillColor = color;
	}
	/**
	 * Fill color.
	 * @return fill color.
	 */
	public java.awt.Color getFillColor()
	{
		return fillColor;		
	}
	/**
	 * Sets initial fill pattern color.
	 */
	public void setPatternColor(java.awt.Color color)
	{
        fillPatternColor = color;
	}
	/**
	 * Fill pattern color.
	 * @return fill pattern color.
	 */
	public java.awt.Color getPatternColor()
	{
		return fillPatternColor;		
	}
}

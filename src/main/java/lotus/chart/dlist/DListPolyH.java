package lotus.chart.dlist;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;

/**
 * This is the model class for one sided polygons.
 * Faces are filled with a shade of the fill color and outlined with the edge color.
 */
public abstract class DListPolyH extends DListObject implements EdgeStyle,FillStyle{

	protected L3DVector[] vertices;
	protected L3DVector[] wvertices;
	protected L3DFace[]   faces;
	protected L3DEdge[]	  edges;
	protected int[] paintOrder;
	protected L3DVector[] controlVertices;		// handles used for dragging and sizing
	protected boolean isBeingDragged = false;
	public void IsBeingDragged(boolean v){ isBeingDragged = v; }

	protected abstract void computeFaces();
	///------------------------- Style Implementation-------------------------------
	///
	protected Color edgeColor;
	protected Color edgeBackgroundColor;
	protected int	edgeLineStyle;
	protected int	edgeLineWidth;
	public boolean isEdgeStyleAvailable(){ return true; }
	public void setEdgeColor(Color col){ edgeColor = col; }
	public Color getEdgeColor(){ return edgeColor; }
	public void setEdgeBackgroundColor(Color col){ edgeBackgroundColor = col; }
	public Color getEdgeBackgroundColor(){ return edgeBackgroundColor; }
	public void setEdgeLineStyle(int style){ edgeLineStyle = style; }
	public int  getEdgeLineStyle(){ return edgeLineStyle; }
	public void setEdgeLineWidth(int width){edgeLineWidth = width; }
	public int getEdgeLineWidth(){ return edgeLineWidth; }


	protected Color fillColor;
	protected int fillPattern = 0;
	protected Color fillPatternColor;
	protected Color[] fillPallete;

	/**
	 * Any style or coordinate change rebuilds faces, shading and paint order from scratch.
	 */
	public void rescale(){ computeFaces(); }

	public boolean isFillStyleAvailable(){ return true; }
	/**
	 * A pattern set before any fill color falls back to the edge color.
	 */
	public void setFillPattern( int pattern ){ if( fillColor == null ) fillColor = edgeColor; fillPattern = pattern; }
	public int getFillPattern(){ return fillPattern; }
	/**
	 * The palette holds ten shades scaling each channel by (i+1)/10, e.g. red 200 gives 20, 40 ...
	 * 200. shadeFaces indexes it with face.shade(0), which must be 0 to 9.
	 */
	public void setFillColor( Color col ){
		boolean c = false;
		if( fillColor != null ) c = true;
		fillColor = col;
		if( fillColor != null ){
			// ten shades of the fill color, from darkest to the full color
			fillPallete = new Color[10];
			int r = fillColor.getRed();
			int g = fillColor.getGreen();
			int b = fillColor.getBlue();
			float red, green, blue;
			for( int i=0; i<10; i++){
				float k = (float)(i+1) / 10.0f;
				red   = k * (float)r;
				green = k * (float)g;
				blue  = k * (float)b;
				fillPallete[i] = new Color( (int)red, (int)green, (int)blue );
			}
		}
		// rescale runs only when an existing color is replaced. This keeps the constructor's first
		// call from needing a parentDList, while later changes recolor the faces.
		if( fillColor != null && c == true )
			rescale();
	}

	public Color getFillColor(){ return fillColor; }
	public void setPatternColor( Color col ){ fillPatternColor = col; }
	public Color getPatternColor(){ return fillPatternColor; }


	// --------------------------- Implementation ---------------------------------
	/**
	 * paint fills the faces in paint order with their shade colors and then draws the edges.
	 * In wireframe mode or while dragging only the edges are drawn.
	 */
	public void paint(Graphics g ){
		// In wireframe mode or while dragging, faces are not filled and edges are always drawn.
		boolean simple = ( parentDList.wireFrame || isBeingDragged );
		/**
		 * fill the faces if there is a fill pattern
		 */
		if( fillPattern != 0 && !simple ){
			for( int i=0; i<faces.length; i++ ){
				L3DFace face = faces[ paintOrder[i] ];
				if( face != null ){
					fillPoly( face.vertices(), g, face.color() );
					if( selected )
						drawPolyHandles( face.vertices(), g );
				}
			}
		}



		/**
		 * draw edges if there is an edge line style or in the simple mode
		 */
		Dimension d = parentDList.getComponent().getSize();
		int height  = d.height;

		if( (edgeLineStyle != 0) || simple ){
			if( edges != null ){
				g.setColor( edgeColor );
				// XOR against white lets a second identical paint erase the first, which beDragged
				// relies on.
				if( isBeingDragged ){ g.setXORMode( Color.white );}
				for( int i=0; i<edges.length; i++ ){
					if( edges[i] != null ){
						g.drawLine( (int)edges[i].p1.v[0], height-(int)edges[i].p1.v[1],
					 				(int)edges[i].p2.v[0], height-(int)edges[i].p2.v[1] );
					}
				}
				if( isBeingDragged ){ g.setPaintMode(); }
			}
			else if( faces != null ){
				// Without an edge list each face is outlined. Unlike the fill loop, this branch
				// does not skip null faces.
				for( int i=0; i<faces.length; i++ ){
					drawPoly( faces[i].vertices(), g, edgeColor );
				}
			}
		}

	}

	/**
	 * shadeFaces computes the constants and the shade of each face
	 * through the parentDList's coordinate frame.
	 */
	protected void shadeFaces(){
		L3DCoordFrame cf = parentDList.coordinateFrame();
		for( int i=0; i<faces.length; i++ ){
			L3DFace face = faces[i];
			if( face != null ){
				face.calcConstants();		// calc normal and plane constant of the face
				cf.calcShadeOfFace( face ); // calc face shade
				face.color( fillPallete[face.shade(0)] );
			}
		}
	}

	protected void transformFaces(){
		for( int i=0; i<faces.length; i++ )
			transformVectors( faces[i].vertices() );
	}



	///  sortFaces determines the paintOrder and paint attributes of a model
	///  once the model's faces and shading have been computed.
	protected void sortFaces(){
		// Hidden faces fill from the front and visible ones from the back, so visible faces are
		// painted last. Null faces count as hidden. With 5 faces where 0 and 2 are hidden, the
		// order is [0,2,4,3,1].
		int len = faces.length;
		int[] indicies = new int[len];
		int L1 = 0;
		int L2 = len - 1;

		L3DVector P = parentDList.coordinateFrame().projCenter(0);
		for( int i=0; i<len; i++ ){
			if( faces[i] != null ){
				if( faces[i].isHidden( P ) ) indicies[L1++] = i;	// hidden faces are painted first
				else					     indicies[L2--] = i;
			}
			else indicies[L1++] = i;
		}

		paintOrder = indicies;
	}


	/**
	 * isHit by default checks against each of the faces of a polyhedron,
	 * foreground faces first. A hit near a control vertex starts a resize,
	 * any other hit starts a move.
	 */
	public DragInfo isHit( L3DVector pt, Graphics g ){
		boolean hit = false;
		DragInfo dInfo = null;
		int i=0, temp;
		// This is compared against a squared length, so 64 means within 8 units of a control
		// vertex.
		double distance = 64.0;

		for( i=0; i<faces.length && !hit; i++ ){
			// The reverse of the paint order is used, so the face painted last is tested first.
			L3DFace iFace = faces[paintOrder[faces.length - 1 -i]]; // reverse direction because we're hit testing foreground first
			if( iFace != null ) hit = pt.isWithinXY( iFace.vertices() );
		}

		if( hit ){
			i = 2;
			temp = 0;
			if( controlVertices != null ){
				for( int t=0; t<controlVertices.length; t++ ){
					// Copying the control vertex's z makes only the x/y distance count. This
					// overwrites z in the caller's pt.
					pt.v[2] = controlVertices[t].Z();
					if( pt.subtract( controlVertices[t] ).length2() < distance ){
						temp = t;
						i    = 1;
						break;
					}
				}
			}
			dInfo = new DragInfo();
			// dragType 2 means a move; dragType 1 means a resize through controlPoint.
			dInfo.dragType = i;
			dInfo.controlPoint = temp;
			dInfo.dragConstraint = 0;

			if( controlVertices != null )
				pt.v[2] = controlVertices[dInfo.controlPoint].Z();
		}
		return dInfo;
	}

	public void moveTo( L3DVector pt ){ }
	public void sizeTo( L3DVector pt, int who, int what ){ }

	/*
		dragType 2		move the whole item
		dragType 1		size through the control point
		controlPoint	index of the control vertex
		dragConstraint	what is being dragged
	*/
	// the outline is painted in XOR mode before and after the move or resize
	public void beDragged( L3DVector pt, DragInfo dInfo, Graphics g ){
		// The first paint erases the old XOR outline; the second draws it at the new place.
		isBeingDragged = true;
		paint( g );
		if( dInfo.dragType == 2 ){
			if( controlVertices != null ){
				pt.v[2] = controlVertices[dInfo.controlPoint].Z();
				moveTo( parentDList.coordinateFrame().screenToWorld( pt ) );
			}
		}
		else if( controlVertices != null ){
			pt.v[2] = controlVertices[dInfo.controlPoint].Z();
			sizeTo( parentDList.coordinateFrame().screenToWorld( pt ), dInfo.controlPoint, dInfo.dragConstraint );
		}
		paint( g );
		isBeingDragged = false;
	}
}

package lotus.chart.dlist;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;

/**
 *	The abstract base class for display list objects
 */
public abstract class DListObject implements DListElem {
	/// the following functions implement the required methods of the DListElem interface
	public final DListElem  nextElement(){ return next; }
	/**
	 * These setters only store the link. Nothing here keeps next and previous consistent with each
	 * other, so relinking should go through append, insert or unlink.
	 */
	public final void 		nextElement(DListElem newNext){ next = newNext; }
	private DListElem next;

	public final DListElem  previousElement(){ return previous; }
	public final void		previousElement( DListElem newPrevious ){ previous = newPrevious; }
	private DListElem previous;

	public final DList parentDList(){ return parentDList; }
	public final void parentDList( DList list ){ parentDList = list; }
	protected DList parentDList;


	/// the abstract paint() function is left to the subclasses
	public abstract void paint(Graphics g);

	/// the methods below are useful utilities for placing newly created objects into the DList
	public final void append(DListElem elem){ parentDList.AppendElement( this, elem ); }
	/**
	 * All three helpers delegate to parentDList. It must be set first, or the call throws
	 * NullPointerException.
	 */
	public final void insert(DListElem elem){ parentDList.InsertElement( this, elem ); }
	public final void unlink(){ parentDList.UnlinkElement( this ); }

	/**
	 * Each object knows how to respond to a coordinate change
	 */
	public abstract void rescale();



	/**
	 * Objects in display lists can save and restore a copy of the parentDList() transform when
	 * they want to change the way the picture appears temporarily.
	 * setupTransform takes a graphics object as an argument and modifies the transform as the
	 * application sees fit.
	 * restoreTransform lets the parentDList reset its transform to the one that is stored.
	 */
	public void setupTransform(Graphics g){}
	/**
	 * The default stores nothing, so null means there is no saved transform to restore.
	 */
	public Object restoreTransform(Graphics g) {return null;}

	/**
	 * Objects that draw differently in wireframe mode are told about it here.
	 */
	public void setWireFrame(boolean mode){}

	/**
	 * Call this function to invalidate the component's image.
	 * This is the function that should be called each time a
	 * change is made to the object's state that is visible.
	 */
	public void invalidate(){ parentDList.invalidate(); }


	/**
	 * Objects can be marked as selected by calling select(true).
	 * The display list uses this information to draw the object with certain selection
	 * indicators added (for example selection handles for a rectangle, etc...).
	 */
	public DListElem select( boolean TrueFalse ){ selected = TrueFalse; return this; }
	protected boolean selected;


	/**
	 * -1 means no part, sub-part or item has been assigned. setPartProperty uses -1 in its
	 * arguments as a wildcard.
	 */
	protected int m_part = -1;
	public void setPart(int part) {m_part = part;}
	public int getPart() {return m_part;}
	protected int m_subPart = -1;
	public void setSubPart(int sPart) {m_subPart = sPart;}
	public int getSubPart() {return m_subPart;}
	protected int m_itemNumber = -1;
	public void setItemNumber(int item) {m_itemNumber = item;}
	public int getItemNumber() {return m_itemNumber;}
	public void setParts(int part, int sPart, int item)
	{m_part = part; m_subPart = sPart; m_itemNumber = item;}
	/**
	 * The most specific argument that is not -1 decides the match. A given item compares all three
	 * ids exactly, even a -1 subPart. If only part is given, e.g. part=2, subPart=-1, item=-1,
	 * every object with part 2 matches. With all three -1, every object matches.
	 */
	public void setPartProperty(int part, int subPart, int item, DListPropObject pro){
		if (item != -1){
			if (getPart() != part || getSubPart() != subPart || getItemNumber() != item)return;
		}
		else if (subPart != -1){
			if (getPart() != part || getSubPart() != subPart)return;
		}
		else if (part != -1){
			if (getPart() != part )return;
		}
	    // Codes 1 to 14 cast this object to a style interface, so sending them to an object that
	    // lacks that style throws ClassCastException. Codes outside 0 to 14 are ignored.
	    switch(pro.getProperty()){
	    	case 0: select(pro.getBoolean()); break;
	    	case 1: ((FillStyle)this).setFillColor(pro.getColor());break;
	    	case 2: ((FillStyle)this).setFillPattern(pro.getInt());break;
	    	case 3: ((FillStyle)this).setPatternColor(pro.getColor());break;
	    	case 4: ((EdgeStyle)this).setEdgeColor(pro.getColor());break;
	    	case 5: ((EdgeStyle)this).setEdgeBackgroundColor(pro.getColor());break;
	    	case 6: ((EdgeStyle)this).setEdgeLineStyle(pro.getInt());break;
	    	case 7: ((EdgeStyle)this).setEdgeLineWidth(pro.getInt());break;
	    	case 8: ((lotus.fc.style.TextStyle)this).setTextFontName(pro.getString());break;
	    	case 9: ((lotus.fc.style.TextStyle)this).setTextFont(pro.getFont());break;
	    	case 10: ((lotus.fc.style.TextStyle)this).setTextSize(pro.getInt());break;
	    	case 11: ((lotus.fc.style.TextStyle)this).setTextBold(pro.getBoolean());break;
	    	case 12: ((lotus.fc.style.TextStyle)this).setTextItalic(pro.getBoolean());break;
	    	case 13: ((lotus.fc.style.TextStyle)this).setTextColor(pro.getColor());break;
	    	case 14: ((lotus.fc.style.TextStyle)this).setAlignment(pro.getInt());break;
		}
	}




	/**
	 * Other options that are part of the definition are kept as boolean flags.
	 */
	public final boolean isOpaque(){ return opaque; }				// toggle whether an object is opaque or a wire frame
	/**
	 * These flags start false because the fields have no initializer.
	 */
	public 	   void opaque( boolean TrueFalse ){ opaque = TrueFalse; }
	protected  boolean opaque;
	public final boolean isRectangular(){ return rectangular; }		// Marks whether the object's bounding rect is rectangular
	protected  boolean rectangular;
	public final boolean isLocked(){ return locked; }				// Marks whether the object is locked
	public 	   void lock(boolean TrueFalse){ locked = TrueFalse; }	// It's unclear if this is a useful feature exactly
	protected  boolean locked;										// what a locked object means is unspecified.
	public final boolean isModifiable(){ return modifiable; }		// Marks whether the object can be modified
	public 	   void modifiable(boolean TrueFalse){ modifiable = TrueFalse; }
	protected  boolean modifiable;
	public final boolean isDeleteable(){ return deleteable; }		// Marks whether the object can be deleted
	public 	   void deleteable(boolean TrueFalse){ deleteable = TrueFalse; }
	protected  boolean deleteable;
	public final boolean isSelectable(){ return selectable; }		// Marks whether the object can be selected
	public 	   void selectable(boolean TrueFalse){ selectable = TrueFalse; }
	protected  boolean selectable;
	public final boolean isDragAndSize(){ return dragandsize; }		// Marks whether the object can be resized
	public 	   void dragAndSize(boolean TrueFalse){ dragandsize = TrueFalse; }
	protected  boolean dragandsize;
	//
	// Extra graphics routines
	//


	/**
	 * TransformVectors transforms a list of objects from world to screen
	 */
	protected void transformVectors( L3DVector[] pDestList ){
		// The loop stops at the first null entry, so a partly filled array is transformed only up
		// to that entry. The array slots are replaced with new references.
		for( int i=0; i<pDestList.length && pDestList[i] != null; i++ )
			pDestList[i] = parentDList.coordinateFrame().worldToScreen( pDestList[i] );
	}
	/**
	 * This writes into the existing vector objects, so anyone else holding them also sees the
	 * screen coordinates.
	 */
	protected void transformVectorsInplace( L3DVector[] pDestList ){
		for( int i=0; i<pDestList.length && pDestList[i] != null; i++ )
			pDestList[i].copyFrom( parentDList.coordinateFrame().worldToScreen( pDestList[i] ) );
	}



	/**
	 * Draws a polyline
	 */
	protected void drawPoly( L3DVector[] pPointList, Graphics g, Color edgeColor ){ doPoly( pPointList, g, edgeColor, false );	}

	/**
	 * Draws a filled polygon
	 */
	protected void fillPoly( L3DVector[] pPointList, Graphics g, Color fillColor ){ doPoly( pPointList, g, fillColor, true ); }

	/**
	 * A null color draws nothing, so a style can switch fill or edge off by passing null.
	 */
	protected void doPoly( L3DVector[] pPointList, Graphics g, Color c, boolean fillflag ){
		if( c == null ) return;

		int size    = pPointList.length;
		// An outline needs one extra slot to close back to the first point, e.g. 4 points give 5
		// entries. A fill closes implicitly.
		int polyLen = fillflag ? size : size + 1;

		///  the AWT polygon calls take int arrays, so the vector lists are copied into int lists
		///  with the y axis flipped to screen orientation
		Dimension compSize = parentDList.getComponent().getSize();
		int[] xpts = new int[polyLen];
		int[] ypts = new int[polyLen];
		for( int i=0; i<size; i++ ){
			xpts[i] = (int)pPointList[i].v[0];
			// Screen y is flipped against the component height, e.g. height 300 and y 40 give 260.
			// The int cast truncates toward zero.
			ypts[i] = compSize.height - (int)pPointList[i].v[1];
		}

		g.setColor(c);

		// Only the first size entries are passed; an outline needs at least one point because it
		// reads element 0.
		if( fillflag ) g.fillPolygon( xpts, ypts, size );
		else{
			xpts[size] = (int)pPointList[0].v[0];
			ypts[size] = compSize.height - (int)pPointList[0].v[1];
			g.drawPolygon( xpts, ypts, polyLen );
		}
	}

	///------------------------------ Drag/Size Proto implementation ---------------------------
	/**
	 * If you want to make an interactive display list object, you will want to implement the
	 * isHit() and beDragged() routines.  Notice below that the DragInfo structure is opaque
	 * to the DList--objects can pass back any information they like to that structure.
	 */
	public DragInfo isHit( L3DVector pt, Graphics g ){ return null; }

	/*
	 * beDragged() takes a set of screen coordinates that represent where the mouse is and
	 * a set of drag information.  The object's task is to move or resize accordingly.
	 */
	public void beDragged( L3DVector pt, DragInfo dragtype, Graphics g ){ }

	/**
	 * drawPolyHandles draws a set of selection handles for a one dimensional polygon.
	 */
	protected void drawPolyHandles( L3DVector[] pointList, Graphics g ){
		// Each handle is a 6x6 square centred on the point with the y axis flipped. Point (100,40)
		// in a 300-high component gives a square at (97,257).
		g.setColor( Color.black );
		int height = parentDList().getComponent().getSize().height;
		for( int i=0; i<pointList.length; i++ )
			g.fillRect( (int)pointList[i].v[0]-3, height-((int)pointList[i].v[1])-3, 6, 6 );
	}
	protected boolean isBeingDragged = false;
	public void IsBeingDragged(boolean v){ isBeingDragged = v; }
}

/*
 * Keeps drawable DListElem elements in a circular doubly linked list and drives scaling, painting,
 * hit testing and selection across them. setLogicalWindow maps a location/extent box onto a world
 * range through a lazily created L3DCoordFrame. rescale pushes that mapping to every element; a
 * DList nested in another first projects its box through the parent's frame. Mouse presses are
 * turned into hit tests that set pickedObject, which select and mousePressed then turn into
 * selectedObject. Also provides text measurement with word wrapping, factory methods for element
 * types and static debug printing.
 */
package lotus.chart.dlist;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.BreakIterator;
import java.util.Locale;

import lotus.util.Debug;
import lotus.util.cbreak.CBreakIterator;

/**
 * DList contains a linked list of DListElem elements,
 * doubly chained together so that we can easily run in 
 * either direction.
 */
public class DList extends
		DListObject
			implements MouseListener,
			MouseMotionListener
{

	// Links to other elements (we read either direction)... 
	private DListElem headOfList;// linked list comprises DListElem objects 
	
	// Coordinate frame...
	private L3DCoordFrame coordinateFrame;
	
	// Dimensional info (for linked DList)...
	private L3DVector location;
	private L3DVector extent;
	private L3DVector worldMin;
	private L3DVector worldMax;
	private L3DVector screenMin;
	private L3DVector screenMax;
	/**
	 * Set by isHit to the element that was hit, or null; select(true) and mousePressed read it to
	 * make the new selection.
	 */
	private DListElem pickedObject;
	/**
	 * Passed unchanged to L3DCoordFrame.setLogicalWindow on every rescale; the constructors set it
	 * to 0.
	 */
	private int scaleConstraint;
	
	// Source component...
	protected java.awt.Component myComponent;

	// Event (mouse) handling...
	protected DragInfo dragInfo;// movement information
	protected DListElem selectedObject;// selected element
	protected DListElem dragObject; // object we are dragging
	
	// Wireframing (see setWireFrame)...
	protected boolean wireFrame = false;

//debug stuff	
	//constants for debug message levels
	public static int debugLevel=0;
	/**
	 * Levels compared against debugLevel by debugPrint(int, String); a message prints when
	 * debugLevel is at least its level.
	 */
	public static final int NONE=0, FIRST=1, SECOND=2;	
	public DList(java.awt.Component component, double locationx, 
		double locationy, double locationz, double extentx, double extenty, 
		double extentz, double worldminx, double worldminy, double worldminz,
		double worldmaxx, double worldmaxy, double worldmaxz, 
		double viewpointx, double viewpointy, double viewpointz, 
		double twistAngle) {
		// The component must be set before coordinateFrame() is first called, since the frame is
		// created lazily from it.
		myComponent=component;

		// Constraint...
		scaleConstraint = 0;

		// View point...
		this.coordinateFrame().setViewPoint(viewpointx, viewpointy, viewpointz);
		// Twist is taken in degrees and stored in radians, e.g. 90 becomes about 1.5708.
		this.coordinateFrame().setTwist(
			twistAngle * 3.1415926535897931D / 180D);
		setLogicalWindow(
			new L3DVector(locationx, locationy, locationz), 
			new L3DVector(extentx, extenty, extentz), 
			new L3DVector(worldminx, worldminy, worldminz), 
			new L3DVector(worldmaxx, worldmaxy, worldmaxz));
	}
	
	public DList(java.awt.Component component) {
		scaleConstraint = 0;
		myComponent = component;
	}
	
	public void mouseEntered(MouseEvent mouseevent) {
	}
	
	public void mouseExited(MouseEvent mouseevent) {
	}
	
	public void mouseClicked(MouseEvent mouseevent) {
	}
	
	public void mouseMoved(MouseEvent mouseevent) {
	}
	
	public DListObject getSelectedObject() {
		return (DListObject) selectedObject;
	}
	
	public java.awt.Component getComponent() {
		return myComponent;
	}
	
	public void setComponent(java.awt.Component component) {
		myComponent=component;
	}
   
	/**
	 * Created on first use with the current component, so a later setComponent does not change an
	 * existing frame.
	 */
	public L3DCoordFrame coordinateFrame() {
		if (coordinateFrame == null)
			coordinateFrame = new L3DCoordFrame(myComponent, 1);
		return coordinateFrame;
	}
	
	// Set view point. Twist angle is in degrees:
	public void setViewPoint(double dx, double dy, double dz, double ddeg) {
		coordinateFrame().setViewPoint(dx, dy, dz);
		coordinateFrame().setTwist(ddeg * 3.1415926535897931D / 180D);
	}
	
	public synchronized void AppendElement(DListElem appendElem,
			DListElem afterElem) {
		// Adding before afterElem's successor places the element just after afterElem. With null
		// it goes before the head without becoming the head, which in the circular list means the
		// tail: A,B,C with null gives A,B,C,X; after B gives A,B,X,C.
		if (afterElem == null)
			afterElem = headOfList;
		else
			afterElem = afterElem.nextElement();
		AddElement(appendElem, afterElem, false);
	}
	
	public synchronized void InsertElement(DListElem insertElem,
			DListElem beforeElem) {
		// Null means before the head; because insert is true, the new element then becomes the
		// head.
		if (beforeElem == null)
			beforeElem = headOfList;
		AddElement(insertElem, beforeElem, true);
	}
	
	public synchronized void AddElement(DListElem newElem, DListElem selElem,
			boolean insert) {
		// add first element to headOfList
		if (headOfList == null) {
			// A lone element links to itself in both directions, which keeps every traversal's
			// wrap-around check working.
			headOfList = newElem;
			headOfList.previousElement(headOfList);
			headOfList.nextElement(headOfList);
		} else {
			DListElem nextElem = (selElem);
			newElem.nextElement(nextElem);
			newElem.previousElement(nextElem.previousElement());
			nextElem.previousElement().nextElement(newElem);
			nextElem.previousElement(newElem);
			if ((insert) && (selElem == headOfList))
				headOfList = newElem;
		}
		// The parent must be set before rescale, since element rescaling may use its parent's
		// coordinate frame.
		newElem.parentDList(this);
		newElem.rescale();
	}
	
	public synchronized void UnlinkElement(DListElem removeElem) {
		// The head moves on before unlinking; if the element links to itself it is the only one
		// and the list becomes empty.
		if (removeElem == headOfList)
			if (removeElem.nextElement() != headOfList)
				headOfList = removeElem.nextElement();
			else
				headOfList = null;
		removeElem.previousElement().nextElement(removeElem.nextElement());
		removeElem.nextElement().previousElement(removeElem.previousElement());
		// Clearing the element's links leaves it detached and ready to be added again.
		removeElem.previousElement(null);
		removeElem.nextElement(null);
	}
	
	public synchronized void UnlinkAllElements() {
		// Each pass removes the current head, so the loop ends once the head is null.
		while (headOfList != null)
			UnlinkElement(headOfList);
	}

    /**
     * Set screen for all contained objects.
     */
    public void rescale() {
        if (parentDList != null) {
            L3DCoordFrame l3dcoordframe = parentDList.coordinateFrame();
            // A nested list adopts its parent's transform and then bounds the screen projection of
            // its 3D box.
            this.coordinateFrame().transform( l3dcoordframe.transform(0));

			// Find min and max in screen coordinates
			// of our box in parent space coordinates.
            screenMin = new L3DVector(Double.MAX_VALUE, Double.MAX_VALUE, 
				Double.MAX_VALUE);
            screenMax = new L3DVector(-1.7976931348623157E+308D, 
				-1.7976931348623157E+308D, -1.7976931348623157E+308D);
			// Checks all eight corners of the box; the componentwise min and max give the screen
			// bounding box of the projected box.
			for (int i=0; i < 8; i++) {
				// Convert to screen coords
				L3DVector worldV=L3DVector.boxVertex(location,extent,i);
				L3DVector screenV=l3dcoordframe.worldToScreen(worldV);
				screenMin=L3DVector.min(screenMin,screenV);
				screenMax=L3DVector.max(screenMax,screenV);
			}
		 } else {
            // A top-level list uses its location/extent box directly as its screen window.
            screenMin = location.copy();
            screenMax = location.add(extent);
		 }
		 
		 // Set ranges.
		 this.coordinateFrame().setLogicalWindow(
            screenMin, screenMax.subtract(screenMin), 
			worldMin, worldMax, scaleConstraint);
		 
		 // rescale all elements in list
		 DListElem nextElem = headOfList;
		 // Walks from head to tail and stops on returning to the head; the null check covers an
		 // empty list.
		 do {
		 	if (nextElem == null)
		 		break; // if there is no list then stop
			nextElem.rescale();
			nextElem = nextElem.nextElement();
		 } while( nextElem != headOfList );
	}
	
	public void setLogicalWindow(L3DVector l3dvector, L3DVector l3dvector1,
			L3DVector l3dvector2, L3DVector l3dvector3) {
		setLogicalWindow( l3dvector, l3dvector1, l3dvector2, l3dvector3,
			scaleConstraint);
	}
	
	public void setLogicalWindow(L3DVector l3dvector, L3DVector l3dvector1,
			L3DVector l3dvector2, L3DVector l3dvector3, int i) 
	{
		// Stores the window and range, then applies them with the constraint to the coordinate
		// frame.
		scaleConstraint = i;
		location=l3dvector.copy();
		extent=l3dvector1.copy();
		worldMin=l3dvector2.copy();
		worldMax=l3dvector3.copy();
		this.coordinateFrame().setLogicalWindow( location, extent, 
			l3dvector2, l3dvector3, scaleConstraint);
		worldMax = l3dvector3.copy();
	}
	
	public L3DVector getAvailableWorldMin() {
		return worldMin;
	}
	
	public L3DVector getAvailableWorldMax() {
		return worldMax;
	}

	/**
	 * When selecting, the picked element decides what becomes selected and the pick is consumed;
	 * when deselecting, the old selection is returned and cleared. In either case this list is
	 * returned if nothing changed.
	 */
	public DListElem select(boolean selecting) {
		DListElem selectElem = (this);
		if (selecting) {
			if (pickedObject != null) {
				selectedObject = selectElem = pickedObject.select(selecting);
				pickedObject = null;
			}
		} else if (selectedObject != null) {
			selectedObject.select(selecting);
			selectElem = selectedObject;
			selectedObject = null;
		}
		
		return selectElem;
	}
	
	public void select(int part, int value, int details, boolean select) {
		// Wraps the flag as property 0 with a boolean value and applies it through setPartProperty
		// to the given part and value.
		DListPropObject listObj = new DListPropObject();
		listObj.setProperty(0);
		listObj.setBoolean(select);
		setPartProperty(part, value, details, listObj);
	}
	
   // See base class for description...
    public void setPartProperty( int part, int val, int details, 
		DListPropObject listObj) 
	{
        // Traverse elements...
        DListElem nextElement = headOfList.previousElement();
        // Visits each element once from the tail back to the head, stopping when it wraps round to
        // the tail again; the selection is then recomputed because parts may have changed state.
        for ( ; nextElement != null; ) {
            ((DListObject)nextElement).setPartProperty( part, val, details,
				listObj);
            nextElement = nextElement.previousElement();
            if ( nextElement == headOfList.previousElement()) break;
        }
        selectedObject = findSelectedObject();
    }
	
    // Needed to synchronize this object and its elements...
    public DListObject findSelectedObject() {
        DListObject result = getSelectedObject();
        // With no current selection, scans from the tail back toward the head and returns the
        // first element whose selected flag is set, or null.
        if ( result == null && headOfList != null) {
            DListElem element = headOfList.previousElement();
            for ( ; element != null; ) {
                if ( ((DListObject)element).selected) {
                    result = (DListObject)element;
                    break;
                }
                element = element.previousElement();
                if ( element == headOfList.previousElement()) break;
            }
        }
        return result;
    }

    /**
     * Paint the display list, and all of the elements
     * in it. This traverses the doubly-linked list
     * of elements in the DList and calls that object's
     * paint method. 
     * @param graphics the Graphics context that the objects
     * will paint into.
     */
	public void paint(Graphics graphics) {	
		
		DListElem nextElem = headOfList;
		
		// A nested list selected by its parent takes its own picked element as its selection
		// before painting.
		if ( parentDList != null) {
			if ( parentDList.selectedObject == this) 
				selectedObject = pickedObject;
		}
		
		// Loop thru.
		do {
			// Paints head to tail, so later elements are drawn over earlier ones.
			if (nextElem == null)
				break;
			nextElem.paint(graphics);
			nextElem = nextElem.nextElement();
		} while( nextElem != headOfList );
	}
	
	/**
	 * Sets current view to be a wire frame model.
	 * @param mode true for wire frame model.
	 */
	public void setWireFrame(boolean mode) {
		wireFrame = mode;
		
		// Also push down to each child...
		DListElem nextElem = headOfList;
		// Applies the mode to each element in list order; an empty list only stores the flag.
		do {
			if (nextElem == null)
				break;
			nextElem.setWireFrame(mode );
			nextElem = nextElem.nextElement();
		} while( nextElem != headOfList );
	}

	//---------------------------------------------------------
	// ObjectFactory
	//---------------------------------------------------------

    public DListRect NewRectangle(double locationx, double locationy, 
		double locationz, double extentx, double extenty, double extentz, 
		Color color) 
	{
    	// The factory methods only construct elements; callers still add them with AppendElement,
    	// InsertElement or InsertElementSorted.
    	return new DListRect(locationx, locationy, locationz, extentx, 
			extenty, extentz, color);
    }
    
    public DListRect NewRectangle(double locationx, double locationy, 
		double locationz, double extentx, double extenty, double extentz) 
	{
    	// This overload defaults the color to black.
    	return new DListRect(locationx, locationy, locationz, extentx, 
			extenty, extentz, Color.black);
    }
    
    public DListPolygon NewPolygon(double adouble[], Color color) {
    	return new DListPolygon(adouble, color);
    }
    
    public DListArc NewArc() {
    	return new DListArc();
    }
    
    public DListLine NewLine(double locationx, double locationy, 
		double locationz, double extentx, double extenty, double extentz, 
		Color color) 
	{
    	return new DListLine(locationx, locationy, locationz, extentx, 
			extenty, extentz, color);
	}
    
    public DListText NewText(DListRect rectangles, String text, Color color) { 
    	return new DListText(rectangles, text, color);
    }
    
    public DListBar NewBar(double locationx, double locationy, 
		double locationz, double extentx, double extenty, double extentz, 
		Color color ) 
	{
    	return new DListBar(locationx, locationy, locationz, extentx, extenty, 
			extentz, color);
    }
    
    public DListArea NewArea(double x, double y, double z, double w, 
		double h, double d, double y1, double h1, Color color, boolean bLeftEdge, 
		boolean bRightEdge ) 
	{
    	return new DListArea(x, y, z, w, h, d, y1, h1, color, bLeftEdge, 
			bRightEdge);
    }
    
    public DList NewDList( double locationx, double locationy, 
			double locationz, double extentx, double extenty, double extentz, 
			double worldminx, double worldminy, double worldminz, 
			double worldmaxx, double worldmaxy, double worldmaxz, 
			double viewpointx, double viewpointy, double viewpointz, 
			double twistAngle) 
	{
    	// A nested list shares this list's component.
    	return new DList( myComponent, locationx, locationy, locationz, 
			extentx, extenty, extentz, worldminx, worldminy, worldminz, 
			worldmaxx, worldmaxy, worldmaxz, viewpointx, viewpointy, viewpointz, 
			twistAngle);
    }
    
    public DList NewDList() {
    	return new DList(myComponent);
    }
    
	public DListPie NewPie(double locationx, double locationy, 
		double locationz, double w, double h,
		double startAngle, double sweepAngle, Color c) 
	{
		return new DListPie(locationx, locationy, locationz, w, h, 
			startAngle, sweepAngle,c);
	}

	public DlWideLine NewWideLine(double x, double y, double z,
			double width, double height, double depth, 
			double lineWidth, Color c)
	{
		return new DlWideLine(x, y, z, width, height, depth, lineWidth, c);
	}
	
	public DLCircle NewCircle(double x, double y, double radius, Color c) {
		return new DLCircle(x, y, radius, c);
	}

	public DListMarker NewMarker(double x, double y, int type, int fontsize, 
		Color c) 
	{
		return new DListMarker(x, y, type, fontsize, c);
	}

	// OVERRIDDEN DLISOBJECT METHOD
		public DragInfo isHit(L3DVector l3dvector, Graphics graphics) {
			// Scans from the tail backward, so the element painted last, which is on top, is
			// tested first. The scan stops at the first hit, whose DragInfo is returned;
			// pickedObject stays null and null is returned when nothing is hit.
			DragInfo result = null;
       
	   // Traverse elements...
        DListElem nextElem = (headOfList == null) ? null : headOfList.previousElement();
        pickedObject = null;
        for ( ; nextElem != null && pickedObject == null; ) {
            result = nextElem.isHit( l3dvector, graphics);
            if ( result != null) {
                pickedObject = nextElem;
            }
            nextElem = nextElem.previousElement();
            if ( nextElem == headOfList.previousElement()) break;
        }
		
		return result;
	}
   
	public void mousePressed(MouseEvent mouseevent) {
		int mouseX=mouseevent.getX();
		int mouseY=mouseevent.getY();
		
		Graphics g=myComponent.getGraphics();
		// Flips Y from component coordinates, which grow downward, e.g. height 400 and mouse y 100
		// give 300.
		L3DVector l3dv = new L3DVector(mouseX,myComponent.getSize().height-mouseY,0);
		dragInfo = isHit(l3dv,g);
		
		// if an object was previously selected then unselect it.
		if (selectedObject != null) {
       		// A part index of -1 means the whole element is deselected; otherwise only that part
       		// and subpart are cleared through the property path.
       		int j = ((DListObject)selectedObject).getPart();
            if (j != -1 ) 
                select(j,((DListObject)selectedObject).getSubPart(), -1, false);
            else 
                selectedObject.select(false);
            select(false);
       	}
 
 		// if this is a new object then find out which object was
 		//picked, and then select it.
		if (dragInfo != null) {	
			// The picked element chooses what becomes selected; if it reports a part, that part
			// and subpart are also marked selected.
			selectedObject = pickedObject.select(true);
       		int i = ((DListObject)selectedObject).getPart();
            if (i != -1 )
                select(i,((DListObject)selectedObject).getSubPart(), -1, true);
        }
	}
	
	public void mouseDragged(MouseEvent mouseevent) {
	}
	
	public void mouseReleased(MouseEvent mouseevent) {
		// Only clears the drag target; mouseDragged is empty.
		if ( dragObject != null){
			dragObject = null;
		}
	}

	public Rectangle measureText(String s, Font font, double size) {
		
		Rectangle bounds = new Rectangle(0,0,0,0);

        L3DCoordFrame l3dcoordframe = coordinateFrame();
        // Converts the available width size through the coordinate frame, from a world point at
        // screen origin, so wrapping below works in screen pixels.
        L3DVector start = l3dcoordframe.screenToWorld( new L3DVector( 0, 0, 0));
        L3DVector end = start.add( new L3DVector( size, 0, 0));
        size = l3dcoordframe.worldToScreen( end).subtract( start).X();

// font metrics
		Graphics g=myComponent.getGraphics();
		// The font is swapped only to get its metrics and then restored, leaving the component's
		// graphics font as it was.
		Font ftmp = g.getFont();
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		g.setFont(ftmp);

		double maxWidth=-1.0;
        double actualHeight = 0;

        LineIterator lineIter = new LineIterator( s);
		Rectangle rect = null;

		// Each line is wrapped separately; the result is the widest wrapped line and the sum of
		// all wrapped heights.
		while ( lineIter.hasMoreLines()) {

            rect = measureWrappedText( lineIter.nextLine(), fm, size);
			maxWidth=Math.max(maxWidth,rect.width);
			actualHeight+=rect.height;
		}

		// With no lines at all, end keeps the width-only value from above.
		if ( rect != null) {
            end = start.add( new L3DVector( maxWidth, actualHeight, 0));
		}

        // Converts the screen-sized box back to world units relative to the same origin and
        // truncates to ints.
        end = l3dcoordframe.screenToWorld( end).subtract( start);
        bounds.width = (int) end.X();
        bounds.height = (int) end.Y();

		return bounds;
	}

    Rectangle measureWrappedText( String text, FontMetrics fm, 
		double double1) 
	{

		String line = "";
		double lineWidth=0;
        double actualStringHeight = 0;

		double stringWidth=0.0;
		double maxWidth=-1.0;

        // Uses line break points for the locale from getLocale, which is English unless setLocale
        // gave another.
        BreakIterator breakiterator = CBreakIterator.getLineInstance( getLocale());
		breakiterator.setText(text);
		int endPt = breakiterator.first();

		for (int nextLineBreak = breakiterator.next(); 
			nextLineBreak != -1; nextLineBreak = breakiterator.next()) 
		{
			// Each piece between break points is one candidate word, including any trailing space.
			String word = text.substring(endPt, nextLineBreak);
			stringWidth = (double) fm.stringWidth(word);
			
			// if adding the word to the current line will make
			// it longer than the available width, then start a new line
			if ((lineWidth + stringWidth) > double1) {
				// An overflowing word starts a new line; the finished line's height is added only
				// if it had text, and a lone space word is dropped at the line start.
				if (line.length() > 0) {
      				actualStringHeight += (fm.getAscent() + fm.getDescent());				
				}
				line = "";
				lineWidth = 0;
				if (word.equals(" ")) {
					word = "";
					stringWidth = 0;
				}
			}

			// append the word to the line.
			line += word;
			lineWidth += stringWidth;
			// A word wider than the limit widens the limit itself. With a limit of 100 and a
			// 120-wide word, the line becomes 120 wide and later lines wrap at 120.
			if (double1 < lineWidth)
				double1 = lineWidth;
			
			// See if the calculated width exceeds
			// the maximum width for this string.
			maxWidth=Math.max(maxWidth,lineWidth);
			endPt = nextLineBreak;
		}
		
		// Add height of the last line into the total.
		actualStringHeight += (fm.getAscent() + fm.getDescent());
       
        // E.g. limit 100 with words of width 60 and 50 gives two lines: width 60, height twice
        // ascent plus descent.
        Rectangle rectangle1 = new Rectangle(0,0,(int)maxWidth,
			(int) actualStringHeight);
		return rectangle1;
    }
    
     /**
     * Add an object to our list using sorted order.
     * @param objectAdd a DListElem.
     */
    public synchronized void InsertElementSorted(DListElem objectAdd) {
        DListElem currentObject = headOfList;
        DListElem objectBefore = null;
        // Parent is set first so the comparisons can see the list the element is joining.
        objectAdd.parentDList(this);
        while (currentObject != null) {
        // Before the first element...
            int i = WhichElementIsInFront(objectAdd,currentObject);
            // A result of 2 inserts before the current element; a result of 1 remembers the
            // current element as the latest one the new element must follow.
            if (i == 2) {
                InsertElement(objectAdd,currentObject);
                return ;
            }
            if (i == 1) objectBefore = currentObject;
// Same?
            if (i == 0) {
                // On a tie, the reverse comparison decides: 1 inserts before the current element,
                // 2 marks it as one to follow, 0 leaves both in place.
                int j = WhichElementIsInFront(currentObject,objectAdd);
                if (j == 1) {
                    InsertElement(objectAdd,currentObject);
                    return ;
                } else
                if (j == 2) {
                    objectBefore = currentObject;
                } else {
                // Do nothing - they are the same.
                }
            }
            // Next object.
            currentObject=currentObject.nextElement();
            if ( currentObject==headOfList) break;
        }
        // Appends after the last remembered element, or at the tail when none was found; this is
        // where all non-pie elements end up.
        AppendElement(objectAdd,objectBefore);
    }

    /*
     * Determines if test object is in front of, behind, or as same
     * distance as middle object. 
     */
    private int WhichElementIsInFront(DListElem testObject, DListElem object) {
        int result = 0;
        // Only two pies are compared; any other pair counts as equally deep and returns 0.
        if (testObject instanceof DListPie && object instanceof DListPie) {
            result = ((DListPie)testObject).IsInFrontOf((DListPie)object);
        }
        return result;
    }

    /*
     * Performs debug print
	 */
	public static void debugPrint( String s){
		// This form prints whenever the level is above NONE.
		if ( DList.debugLevel > 0) {
			Debug.println( s);
		}
	}
	
	/*
     * Performs conditional debug print.
	 */
	public static void debugPrint( int level, String s){
		if ( DList.debugLevel >= level) {
			Debug.println( s);
		}
	}

	/*
	 * set the debug level.
	 */
	public static int setDebugLevel( int level) {
	    // Returns the previous level so callers can restore it.
	    int old = DList.debugLevel;
	    DList.debugLevel = level;
	    return old;
	}

	Locale locale;
	public Locale getLocale() { 
		if ( locale == null) {
			// A missing locale falls back to English without being stored.
			return Locale.ENGLISH;
		}
		return locale; 
	}
	public void setLocale( Locale l) { locale = l; }

}

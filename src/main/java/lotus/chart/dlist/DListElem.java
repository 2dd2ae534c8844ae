package lotus.chart.dlist;

import java.awt.Graphics;

/**
 * <b>DListElem</b> is an element of the display list
 * which refers to a class that can draw itself.
 *
 */

public
interface DListElem
{
    /**
     * Paints the element in the viewing context.<p>
     *
     * @param g the graphis context used for painting.
     */
    public void paint(Graphics g);

    /**
     * A pointer to the next display list element.
     */
    public DListElem nextElement();
    /**
     * A pointer to the next display list element.
     */
    public void  nextElement(DListElem nexte);
    /**
     * A pointer to the prev display list element.
     */
    public DListElem previousElement();
    /**
     * A pointer to the prev display list element.
     */
    public void  previousElement(DListElem preve);

    // For tracking object relationships.
    public DList parentDList();
    /**
     * Setter paired with parentDList(). Elements read their parent list for the canvas size in
     * paint and for the wire-frame flag in computeFaces, so an element needs a parent before those
     * run.
     */
    public void  parentDList(DList dl);

    /** Append me to an IList.
      * This does not affect the iList's current element pointer */
    public void append(DListElem elem);
    /** Adds me to an IList's positions.
	  * the current element of the iList will be set to me */
    public void insert(DListElem elem);
    /** DListElem unlinks itself from the list, but doesn't do anything else */
    public void unlink();
    /** Recalculate anything that is viewport specific, 
		* like converting logical units to pixels */
    public void rescale();
    /** Setup the graphics for drawing */
    public void setupTransform(Graphics g);
    /** Restore to original transform */
    public Object restoreTransform(Graphics g);
    /** Indicate that the element has changed and should be redrawn next time */
    public void invalidate();
    /** The question of whether to select or de-select on a "hit" is up to the user of this class.
      * The "select" member just indicates if it was hit or not*/
    public DListElem select(boolean z);
    /** Is the object opaque to the background. used by DListOffscreenRepaints */
    public boolean isOpaque();
	/** is the object shaped rectangularly? */
	public boolean isRectangular();
	/** Lock this object */
	public void lock(boolean z);
	/** Is this object locked? */
	public boolean isLocked();
    /** This is true if nobody has locked the object and the object
      * was allowed to be modified in the first place */
    public boolean isModifiable();
    /** The default for modfiable is true */
    public void modifiable(boolean z);
    /** This is true if nobody has locked the object and the object
      * was allowed to be deleted in the first place */
    public boolean isDeleteable();
    /** The default for deleteable is true */
    public void deleteable(boolean z);
    /** Allow the object to be selected */
    public boolean isSelectable();
    /** The default for selectable is true */
    public void selectable(boolean z);
    /** Allow the object to be dragged and sized  */
    public boolean isDragAndSize();
    /** The default for drag and size is true */
    public void dragAndSize(boolean z);
	/** Checks to see if passed in point hits the DListElem.  null
		* indicates it was not hit, otherwise (nonnull) contains a DragInfo
		* containing information on what action should be done */
	public DragInfo isHit(L3DVector pos, Graphics gc);
	/** Drag this with a vector that represents change */
	public void beDragged(L3DVector vec, DragInfo handle, Graphics gc);
	/** this cannot be implemented by an adapter class, because
	  * the method definition is the same.
	  * if any of the list items
	  * are marked as "being dragged", then that list item is not tested to see
	  * if it "hit" anything */
	public void IsBeingDragged(boolean z);
	/** repaint in wireframe mode */
	public void setWireFrame(boolean b);
}

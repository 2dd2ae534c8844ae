package lotus.graphics;

import java.awt.Point;

/**
 * Drag mode that stretches the current selection from one of eight control points, drawing XOR
 * feedback while dragging and applying the scale when the mouse is released.
 */
class StretchMode extends ViewMode
{
	/**
	 * Mouse location when the stretch began, in the same coordinates as prevlocn. Drag offsets are
	 * measured from this point.
	 */
	Point originallocn = new Point(0,0);

	Point prevOffset;
	int controlPointHit;
	Rect sBounds;
	boolean bConstrainedStretchIsDefault = false;
	boolean bConstrain = false;


	GrObject selection;

	StretchMode(GrView parentView, int controlPointHit)
	{
		super(parentView);
		this.controlPointHit = controlPointHit;
		
	}
	
	void init()
	{
		GrEnum sel = gview.page.getSelectedEnum();
		if (sel.getObjectCount() ==1)
		{
			selection = sel.getObject();
		}
		else
		{
			// When several objects are selected they are wrapped in a temporary collection, so
			// they stretch as one body. finish() drops this wrapper again.
			selection = new GrCollection(sel);
		}
		
		selection.StartMoveSize();
		
		if (selection.useConstrainedStretch())
		{
			// turning constrain On/Off due to selection
			bConstrainedStretchIsDefault = true;
		}
		
		//bounding box of selected body
		sBounds = gview.getSelectionBounds();

		//initialize all points to first mouse location
		originallocn.x = gview.wcMouselocn.x = gview.prevlocn.x = gview.constrainlocn.x;
		// All three tracking points start at the first mouse location, so the first drag offset is
		// zero.
		originallocn.y = gview.wcMouselocn.y = gview.prevlocn.y = gview.constrainlocn.y;

		//anchor point for scaling

		// Set the anchor point's X coordinate.
		gview.anchorlocn.x = ((controlPointHit == 3) || (controlPointHit == 5) ? sBounds.left : sBounds.right);
		// Set the anchor point's Y coordinate.
		gview.anchorlocn.y = ((controlPointHit == 5) || (controlPointHit == 7) ? sBounds.top : sBounds.bottom);

		// Draw the initial Xor stretch feedback rectangle.
		XorStretch();
	}
	
	void finish()
	{
		selection.EndMoveSize();
		if (selection instanceof GrCollection)
			selection = null;
	}

	public boolean mouseDown()
	{
		return false;
	}

	private void XorStretch()
	{
		Point oppositeLocn = new Point(0,0);
		Point anchorLocn   = new Point(0,0);
		Point stretchLocn  = new Point(0,0);
		// Offset of the drag from where it started. Example: a start at (100,50) and a current
		// point of (130,40) gives (30,-10).
		Point logStretchLocn = new Point(gview.prevlocn.x-originallocn.x,gview.prevlocn.y-originallocn.y);
		StretchToScale(controlPointHit, sBounds, logStretchLocn, oppositeLocn, anchorLocn,stretchLocn);
		selection.drawScaleXor(gview.rndr, oppositeLocn, anchorLocn, stretchLocn);
	}

	public boolean mouseDrag()
	{
		bConstrain = gview.isShiftKeyDown();

		// if default is constrained stretch then reverse the interpretation of the Key down.
		if (bConstrainedStretchIsDefault)
			bConstrain = !bConstrain;
		
		// If we're doing a constrained stretch then adjust the stretchlocn
		// so the height/width ratio is maintained...
		if (controlPointHit % 2 != 0 && bConstrain)
			constraintAdjustment();

		// The frame is redrawn only when the point has moved. XOR drawing is its own inverse, so
		// the first XorStretch erases the old frame and the second draws the new one.
		if (!( (gview.prevlocn.x==gview.constrainlocn.x) && (gview.prevlocn.y==gview.constrainlocn.y)) )
		{
			// Erase Xor frame
			XorStretch();
			// Update drag positions
			gview.prevlocn.x = gview.constrainlocn.x;
			gview.prevlocn.y = gview.constrainlocn.y;
			
			// Draw updated Xor frame
			XorStretch();
		}
		return false;
	}

	/**
	 * Fills oppositeLocn, anchorLocn and stretchLocn for control points 1 to 8. Any other value
	 * returns and leaves the out-points unchanged. For the side handles 2, 4, 6 and 8, the drag
	 * component along that side is zeroed, so only one axis scales.
	 */
	void StretchToScale(int controlPointHit, Rect rStretch, Point logStretchLocn, Point oppositeLocn, Point anchorLocn,Point stretchLocn)
	{

	  if (controlPointHit < 1 || controlPointHit > 8)
        return;

	  // Center locations for sides
	  if (controlPointHit == 2 || controlPointHit == 6)
	  {
	    logStretchLocn.x = 0;
	    // Takes the midpoint with a right shift. Example: left 10 and right 31 give 20. For
	    // negative sums this rounds toward negative infinity.
	    anchorLocn.x = oppositeLocn.x = (rStretch.left + rStretch.right) >> 1;
	  }

	  if (controlPointHit == 4 || controlPointHit == 8)
	  {
	    logStretchLocn.y = 0;
	    anchorLocn.y = oppositeLocn.y = (rStretch.top + rStretch.bottom) >> 1;
	  }

	  // left corners and sides
	  if (controlPointHit == 1 ||  controlPointHit == 7 || controlPointHit == 8)
	  {
	      anchorLocn.x    = rStretch.left;
	      oppositeLocn.x = rStretch.right;
	  }
	  // right corners and sides
	  else if (controlPointHit == 3 || controlPointHit == 4 || controlPointHit == 5)
	  {
	      anchorLocn.x    = rStretch.right;
	      oppositeLocn.x = rStretch.left;
	  }

	  // top corners and sides
	  if (controlPointHit == 1 || controlPointHit == 2|| controlPointHit == 3)
	  {
	      anchorLocn.y    = rStretch.top;
	      oppositeLocn.y =  rStretch.bottom;
	  }
	  // bottom corners and sides
	  else if (controlPointHit == 5 ||  controlPointHit == 6 || controlPointHit == 7)
	  {
	      anchorLocn.y    = rStretch.bottom;
	      oppositeLocn.y = rStretch.top;
	  }

	  // The stretch point is the anchor moved by the drag offset. The caller's logStretchLocn may
	  // already have been zeroed above.
	  stretchLocn.x = anchorLocn.x + logStretchLocn.x;
	  stretchLocn.y = anchorLocn.y + logStretchLocn.y;
	}

	public boolean mouseUp()
	{
		Point oppositeLocn = new Point(0,0);
		Point anchorLocn   = new Point(0,0);
		Point stretchLocn  = new Point(0,0);
		// Uses the same offset as the last XOR frame that was drawn, so the final scale matches
		// what the user saw.
		Point logStretchLocn = new Point(gview.prevlocn.x-originallocn.x,gview.prevlocn.y-originallocn.y);

		StretchToScale(controlPointHit, sBounds, logStretchLocn, oppositeLocn, anchorLocn,stretchLocn);
		// The old region is invalidated before scaling and the new one after, so both the old area
		// and the new area get repainted.
		gview.invalidateSelectionRegion();

		// The aspect ratio is adjusted here only if constraint was in effect on the last drag.
		if (bConstrain)
			selection.adjustConstrainScale(oppositeLocn, anchorLocn,stretchLocn);
			
		selection.scaleObject(oppositeLocn, anchorLocn,stretchLocn);
		gview.invalidateSelectionRegion();
		gview.repaintInvalidatedRegion();
		gview.endMode();
		return false;
	}

	/**
	 * Moves constrainlocn so that its distance from the anchor keeps the starting aspect ratio.
	 * The "Height" variables measure x distance and the "Width" variables measure y distance.
	 */
	private void constraintAdjustment()
	{
		int origHeight = Math.abs(originallocn.x - gview.anchorlocn.x);
		int origWidth = Math.abs(originallocn.y - gview.anchorlocn.y);
		int newHeight = Math.abs(gview.constrainlocn.x - gview.anchorlocn.x);
		int newWidth =  Math.abs(gview.constrainlocn.y - gview.anchorlocn.y);
		// Keep the new distance from being zero.
		if (newWidth == 0)
			newWidth = 1;

		// Shift while scaling preserves aspect ratio.
		// Protect against divide by zero.
		if (origHeight == 0 || origWidth == 0)
			return;
		// Example: an original 40x20 gives a ratio of 2, and a new 50x10 gives 5. Since 5 is
		// larger, the new y distance becomes 25.
		double newRatio = (double)newHeight/(double)newWidth;
		double origRatio = (double)origHeight/(double)origWidth;
		if (newRatio > origRatio)
		{
			newWidth = (int)(newHeight/origRatio);      
		}
		else
		{
			newHeight = (int) (newWidth * origRatio);
		}
		// The signs depend on which corner is being dragged, so the point stays on the same side
		// of the anchor.
		if (controlPointHit == 1 || controlPointHit == 7)
			gview.constrainlocn.x = gview.anchorlocn.x - newHeight;
		else
			gview.constrainlocn.x = gview.anchorlocn.x + newHeight;

		if (controlPointHit == 1 || controlPointHit == 3)
			gview.constrainlocn.y = gview.anchorlocn.y + newWidth;
		else
			gview.constrainlocn.y = gview.anchorlocn.y - newWidth;
	}
}

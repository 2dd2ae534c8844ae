/*
 * Moves the current selection by the pointer's offset from the anchor. During the drag it shows an
 * outline instead of moving the objects, and the move is applied on mouse up. init switches to a
 * hand cursor and calls StartMoveSize on each selected object. mouseDrag draws the outline at the
 * new offset and erases the previous one by drawing it again at prevOffset. mouseUp moves every
 * selected object by prevOffset and ends the mode, and finish erases any outline still on screen
 * and calls EndMoveSize.
 */
package lotus.graphics;

import java.awt.Cursor;
import java.awt.Point;

import lotus.util.Util;

class MoveMode extends ViewMode
    {
	/**
	 * Offset at which the outline is currently drawn, or null when no outline is on screen;
	 * mouseDrag, mouseUp and finish all rely on this.
	 */
	Point prevOffset;

    MoveMode(GrView v)
    	{
    	super(v);
    	}

    void init()
    	{
    	Util.setCursor(Cursor.HAND_CURSOR, gview.control);
    	for (GrEnum en = gview.page.getSelectedEnum(); en.moreObjects(); en.nextObject())
    		{
    		en.getObject().StartMoveSize();
    		}
    	}

    void finish()
    	{
    	Util.setCursor(Cursor.DEFAULT_CURSOR, gview.control);
    	for (GrEnum en = gview.page.getSelectedEnum(); en.moreObjects(); en.nextObject())
    		{
    		GrObject obj = en.getObject();
    		// Only an outline that is still on screen needs erasing; drawing again at the same
    		// offset removes it.
    		if (prevOffset != null)
    			obj.drawMoveXor(gview.rndr, prevOffset.x, prevOffset.y);
    		obj.EndMoveSize();
    		}
    	}

    public boolean mouseDown()
    	{
    	return false;
    	}

    public boolean mouseDrag()
    	{
    	// Offset from the anchor in gridded coordinates; a zero offset erases any outline and
    	// leaves prevOffset null.
    	int dx = gview.griddedlocn.x - gview.anchorlocn.x;
    	int dy = gview.griddedlocn.y - gview.anchorlocn.y;
    	if ((dx == 0) && (dy == 0))
    		{
    		if (prevOffset != null)
    			for (GrEnum en = gview.page.getSelectedEnum(); en.moreObjects(); en.nextObject())
    				en.getObject().drawMoveXor(gview.rndr, prevOffset.x, prevOffset.y);
    		prevOffset = null;
    		return false;
    		}
    	for (GrEnum en = gview.page.getSelectedEnum(); en.moreObjects(); en.nextObject())
    	    {
    		GrObject obj = en.getObject();
    		// New outline first, then the old one is erased. For example, anchor (10,10) and
    		// gridded location (14,13) give dx=4, dy=3.
    		obj.drawMoveXor(gview.rndr, dx, dy);
    		if (prevOffset != null)
        		obj.drawMoveXor(gview.rndr, prevOffset.x, prevOffset.y);
    	    }
    	prevOffset = new Point(dx, dy);
    	return false;
    	}

    public boolean mouseUp()
    	{
    	// A drag that ends at the anchor leaves prevOffset null, so there is nothing to move.
    	if (prevOffset == null)
    		{
    		gview.endMode();
    		return false;
    		}

    	// Invalidated both before and after moving, so the area the objects leave and the area
    	// they reach are both repainted.
    	gview.invalidateSelectionRegion();

    	for (GrEnum en = gview.page.getSelectedEnum(); en.moreObjects(); en.nextObject())
    	    {
    		GrObject obj = en.getObject();
    		obj.moveObject(prevOffset.x, prevOffset.y);
    	    }
    	gview.invalidateSelectionRegion();
   		gview.repaintInvalidatedRegion();
    	gview.endMode();
    	return false;
    	}
    }

package lotus.graphics;

import java.awt.Cursor;
import java.awt.Graphics;

import lotus.util.Util;

/**
 * Edits one shape's vertices: drag a vertex, click a segment to insert a point, or press Delete to
 * remove the selected point.
 */
class PointMode extends ViewMode {
    private GrShape shape;
    private int selectedPoint = -1;
    private PointArray pts;
    private boolean bDragged = false;
    private boolean bIgnoreMouseUp = false;

    PointMode(GrView v, GrShape s) {
        super(v);
        shape = s;
    }

    public void init() {
        repaintShape();
    }

    public void finish() {
        repaintShape();
        gview.control.selectionChangedNotify();
    }

    public boolean mouseMove() {
        int cursor = Cursor.DEFAULT_CURSOR;
        if (shape != null) {
            Rect rctHit = gview.getCurrentHitBox();
            // This local hides the field, so hovering never changes the selection.
            int selectedPoint = shape.mouseOverPoint( rctHit);

            if (selectedPoint != -1)
                cursor = Cursor.HAND_CURSOR;
            else {
                // If we're over any of the segments, then show
                // the "add a point" icon.
                if (shape.mouseOverLine( gview.wcMouselocn, rctHit))
                    cursor = Cursor.CROSSHAIR_CURSOR;
                }
            }

        // Show the cursor based on the above processing.
        Util.setCursor(cursor, gview.control);
        return true;
        }

    public boolean mouseDown() {
        if (!bDragged && shape != null) {
            Rect rctHit = gview.getCurrentHitBox();
            // Get the selected point if we're currently on
            // one of the points of the shape.

            int nPoint = shape.mouseOverPoint( rctHit);

            // A press on a point must not be treated on mouse up as a click that leaves the mode.
            if (nPoint != -1)
                bIgnoreMouseUp = true;

            // If we have a new selected point
            if (selectedPoint != nPoint) {
                invalidateSelectionRegion();
                selectedPoint = nPoint;
                }

            // If the user isn't on a selected point and they are
            // on one of the segments of the line, then add a new
            // point to the segment.

            if (selectedPoint == -1 && shape.mouseOverLine(gview.wcMouselocn, rctHit)) {
                // Add a new point to the line. We need to do this
                // so we make sure that the point is added.
                int rc = shape.addPoint(gview.wcMouselocn,
                                        rctHit);
                // If we succeed in adding the point
                if (rc != -1) {
                    invalidateSelectionRegion();
                    bIgnoreMouseUp = true;
                    }
                }

            gview.repaintInvalidatedRegion();
            }

        // return false
        return false;
        }

    public boolean mouseDrag() {
        if (shape != null && selectedPoint != -1) {
            // Takes a working copy of the points once per drag and edits it in place afterwards.
            if (!bDragged || pts == null)
                pts = shape.getIntransitPoints();
            bDragged = true;
            // XOR erases the previous outline before the point moves, and line 513 draws the new
            // one.
            gview.rndr.drawTransitPoly( pts);

            pts.xpoints[selectedPoint] = gview.constrainlocn.x;
            pts.ypoints[selectedPoint] = gview.constrainlocn.y;

            // If we moved the first point and the shape is closed
            // then we have to move the last point also since they
            // share the same coord.
            if (selectedPoint == 0 && shape.isClosed()) {
                int nIdx = pts.npoints - 1;
                pts.xpoints[nIdx] = pts.xpoints[0];
                pts.ypoints[nIdx] = pts.ypoints[0];
                }

            gview.rndr.drawTransitPoly( pts);
            // prevlocn holds the final drag position that mouseUp gives to movePoint.
            gview.prevlocn.x = gview.constrainlocn.x;
            gview.prevlocn.y = gview.constrainlocn.y;
            }

        // return false
        return false;
        }

	public boolean mouseUp() {
    	// If we're just plain moving the endpoint of the shape.
    	if (bDragged && shape != null) {
    		// Clear the outline of the shape
    		gview.rndr.drawTransitPoly( pts);

    		// Invalidate the current selection handles.
    		invalidateSelectionRegion();

    		// Move the point.
            shape.movePoint( gview.prevlocn, selectedPoint);
    		shape.setDirtyFlag();

    		// Repaint the edges
    		repaintShape();
    		}

    	// In this case, we didn't mouseup at any point in
    	// a stream of drag messages so we're symantically
    	// unselecting the current shape that we're in point mode.
    	if (!bDragged && !bIgnoreMouseUp) {
    		// A plain click on empty space or on this same shape deselects everything and ends
    		// point mode; a click on another object keeps the mode.
    		HitInfo hi = gview.HitDetect(gview.wcMouselocn.x, gview.wcMouselocn.y, true);
    		if (hi == null || hi.hitobject == null || shape.equals(hi.hitobject)) {
    			deselectAll();
    			gview.endMode();
    			return false;
    			}
    		}

		// Reset the flags.
   		bIgnoreMouseUp = false;
   		bDragged = false;
   		return false;
		}

    public boolean deleteKeyPressed() {
        if (shape != null && selectedPoint != -1) {
            pts = shape.getIntransitPoints();
            int cpts = pts.npoints;
            // Refuses to delete below the minimum: 2 points for an open shape, or 4 for a closed
            // one, whose last point repeats the first.
            if (cpts == 2 || (shape.isClosed() && cpts == 4))
                return false;

            // Fix up the invalidation region
            gview.invalidateSelectionRegion();

            // Delete the point.
            shape.deletePoint(selectedPoint);
            selectedPoint = -1;
            shape.setDirtyFlag();

            // Fix up the edges
            repaintShape();
            }
        return false;
        }

    public void paint(Graphics gr)
    	{
        super.paint( gr);
		if (shape != null) {
            GrRender rndr = gview.rndr.getPaintRender(gr);
			shape.highlightPoints(rndr, selectedPoint);
			}
    	}

   private void invalidateSelectionRegion() {
    	Rect rctBound = shape.GetBoundingBox();
    	// The margin is 15 handle sizes, so the highlighted handles outside the bounds also
    	// repaint.
    	int nSize = GrRender.getHandleSize() * 15;
    	Rect rctTest = new Rect(rctBound.left - nSize,
			                    rctBound.bottom - nSize,
							    rctBound.right + nSize,
							    rctBound.top + nSize);
    	gview.invalidateRegion(rctTest);
    	}

   private void repaintShape() {
    	invalidateSelectionRegion();
    	gview.repaintInvalidatedRegion();
   		}

   String getHelpContext()
   {
   		return "hp";
   }
}

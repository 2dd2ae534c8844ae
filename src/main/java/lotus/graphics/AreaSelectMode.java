/*
 * Rubber-band selection mode for a GrView. Mouse events draw an outline box from the anchor to the
 * constrained pointer position. When the mode finishes, every page object whose bounding box
 * intersects the box is selected and highlighted, and the control is notified.
 */
package lotus.graphics;

class AreaSelectMode extends ViewMode {
	boolean bDragged = false;

	AreaSelectMode(GrView view) {
		super(view);
	}

	void init() {
	}

	/**
	 * A click without a drag selects nothing. Otherwise the outline at prevlocn is drawn once
	 * more, the same call mouseDrag makes to remove the previous outline.
	 */
	void finish() {
		if (!this.bDragged)
			return;
		drawbox(this.gview.anchorlocn, this.gview.prevlocn, 2);
		Rect area = new Rect(this.gview.anchorlocn, this.gview.prevlocn);
		if ((area.width() < 0) || (area.height() < 0))
			area = new Rect(this.gview.prevlocn, this.gview.anchorlocn);
		GrEnum objects = this.gview.page.getEnum();
		while (objects.moreObjects()) {
			GrObject object = objects.getObject();
			if (area.RectsIntersect(object.GetBoundingBox()))
				selectAndHighlight(object);
			objects.nextObject();
		}
		// Invalidates and repaints the selection region once, after all objects are selected,
		// rather than once for each object.
		this.gview.invalidateSelectionRegion();
		this.gview.repaintInvalidatedRegion();
		this.gview.control.selectionChangedNotify();
	}

	public boolean mouseDown() {
		drawbox(this.gview.anchorlocn, this.gview.constrainlocn, 2);
		this.gview.prevlocn.x = this.gview.constrainlocn.x;
		this.gview.prevlocn.y = this.gview.constrainlocn.y;
		return false;
	}

	/**
	 * Each drag draws the outline at the previous corner and then at the new one, and records the
	 * new corner in prevlocn so the next drag or finish repeats that previous outline.
	 */
	public boolean mouseDrag() {
		this.bDragged = true;
		drawbox(this.gview.anchorlocn, this.gview.prevlocn, 2);
		drawbox(this.gview.anchorlocn, this.gview.constrainlocn, 2);
		this.gview.prevlocn.x = this.gview.constrainlocn.x;
		this.gview.prevlocn.y = this.gview.constrainlocn.y;
		return false;
	}

	public boolean mouseUp() {
		this.gview.endMode();
		return false;
	}
}

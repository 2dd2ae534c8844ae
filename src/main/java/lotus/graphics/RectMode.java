package lotus.graphics;

import java.awt.Cursor;

import lotus.util.Util;

class RectMode extends ViewMode
{
	int tool;
	boolean bDragged = false;
	boolean firstShift = true;

	RectMode(GrView gview, int tool)	 // constructor
	{
		super(gview);
		this.tool = tool;
		Util.setCursor(Cursor.CROSSHAIR_CURSOR, gview.control);
	}

	void init()
	{
		deselectAll();
	}

	/**
	 * A plain click makes an object only with the text tool; other tools need a drag.
	 */
	void finish()
	{
		if (!bDragged && tool != 1)
			return;

		Rect rc = new Rect(gview.anchorlocn, gview.prevlocn);
		// Corners are swapped if the drag went right to left. height() is never negative, so only
		// width can trigger the swap.
		if (rc.width() < 0 || rc.height() < 0)
			rc = new Rect(gview.prevlocn, gview.anchorlocn);

		GrObject pobj = null;

		switch (tool)
		{
			case 1:		// text
				boolean adjusted = false;

				// If text block is too narrow, widen it to the minimum width
				if (rc.width() < 500)
				{
					rc.right = rc.left + 500;
					adjusted = true;
				}

				// Start from the text object defined on the master page, if any
				String proName = gview.control.getStringResource("u");

				GrPage masterPage = gview.pres.findMaster(proName);
				if (masterPage != null)
				{
					GrObject masterObj;

					// ID 2 selects the object copied from the master; when it is missing, a blank
					// GrText is used instead.
					masterObj = masterPage.findObjectFromID(2);
					if (masterObj != null)
						pobj = masterObj.copyMasterObject();
				}

				if (pobj == null)
					pobj = (GrObject)new GrText(rc, "");

				// Shrink text object size to minimum width, if text box was adjusted.
				if (adjusted && pobj != null)
					((GrText)pobj).setWrapMode(false);

				break;

			case 3:		// rounded rectangle
				pobj = (GrObject)new GrRectangle(rc, 255);
				break;

			case 2:		// rectangle
			default:
				pobj = (GrObject)new GrRectangle(rc, 0);
				break;
		}

		// Runs on the master copy as well as on new objects; it is never skipped.
		pobj.setDefaultStyle(rc);

		gview.page.addObject(pobj);

		pobj.setSelected(true);		// set object as selected

		// Force screen redraw to show selected object
		gview.invalidateSelectionRegion();
		gview.repaintInvalidatedRegion();
	}

	int nextViewMode()
	{
		if (tool == 1)
		{
			// immediately start editing the new text
			return(3);
		}
		return(0);
	}

	public boolean mouseMove()
	{
		Util.setCursor(Cursor.CROSSHAIR_CURSOR, gview.control);
		return(true);
	}

	public boolean mouseDown()
	{
		Util.setCursor(Cursor.CROSSHAIR_CURSOR, gview.control);
		drawbox(gview.anchorlocn, gview.constrainlocn, tool);
		gview.prevlocn.x = gview.constrainlocn.x;
		gview.prevlocn.y = gview.constrainlocn.y;
		return(false);
	}

	public boolean mouseDrag()
	{
		Util.setCursor(Cursor.CROSSHAIR_CURSOR, gview.control);
		bDragged = true;
		// Drawing the old box again before the new one erases it, which works only if drawbox
		// toggles the pixels it draws.
		drawbox(gview.anchorlocn, gview.prevlocn, tool);

		// With shift held, constrain rectangles to squares
		if (gview.isShiftKeyDown() && (tool == 3 || tool == 2))
		{
			int ldx = gview.constrainlocn.x - gview.anchorlocn.x;
			int ldy = gview.constrainlocn.y - gview.anchorlocn.y;
			if (abs(ldx) > abs(ldy))
			{
				if (ldy < 0)
					gview.constrainlocn.y = gview.anchorlocn.y - abs(ldx);
				else
					gview.constrainlocn.y = gview.anchorlocn.y + abs(ldx);
			}
			else if (abs(ldx) < abs(ldy))
			{
				if (ldx < 0)
					gview.constrainlocn.x = gview.anchorlocn.x - abs(ldy);
				else
					gview.constrainlocn.x = gview.anchorlocn.x + abs(ldy);
			}
		}

		drawbox(gview.anchorlocn, gview.constrainlocn, tool);

		gview.prevlocn.x = gview.constrainlocn.x;
		gview.prevlocn.y = gview.constrainlocn.y;
		return(false);
	}

	public boolean mouseUp()
	{
		gview.endMode();
		return(false);
	}

	private int abs(int i)
	{
		if (i < 0)
			return -i;
		return i;
	}
}

/*
 * Handles input and painting for a GrView while a presentation runs. Mouse-down picks a clickable
 * hit object and highlights it, mouse-drag shows or hides that highlight as the pointer leaves or
 * returns, and mouse-up either fires the object's effect or advances. A build-step counter moves
 * within and across pages through advance and advancePage, and reaches rendering through
 * getPaintFlags. paint draws the page from its cached image and then renders a fresh cache image
 * for the page.
 */
package lotus.graphics;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;

/////////////////////////////////////////////////////////////////////////////
//  Class RunMode
//    run-mode state object
/////////////////////////////////////////////////////////////////////////////
class RunMode extends ViewMode
{
	boolean highlighted = false;			// while the mouse button is down, is the selection visible
	GrObject selectedObject;				// selected candidate
	GrObject highlightObject;				// object currently highlighted
	GrObject mouseOverObject;				// object being highlighted for mouse-over effect
	/**
	 * The object actually painted for the mouse-over effect, as returned by findHighlightObject.
	 * It may differ from mouseOverObject, and it is what gets repainted to remove the highlight.
	 */
	GrObject mouseOverHighlight;
	GrObject lastActionObject;				// last object to receive mouseMove notification
	boolean stickySelect;					// if the object stays selected until another is selected
	boolean oldHaveBackgroundImage=false;	// if the page caches were already reset for a background image

	int currentBuildSequenceNumber;			// current build step on the page

	/////////////////////////////////////////////////////////////////////////
	//  Method RunMode
	/////////////////////////////////////////////////////////////////////////
	RunMode(GrView gview, boolean sticky)
	{
		super(gview);
		// Run-mode painting omits prompt text and marks the render as run mode, on top of the
		// inherited defaults.
		defaultPaintFlags |= GrRender.PAINT_SKIP_PROMPT_TEXT | GrRender.PAINT_IN_RUNMODE;
		stickySelect = sticky;
		// A page with build steps starts from step 0, and advance raises it to 1. With exactly one
		// step, 1 >= 1, so the view moves straight to the next page.
		if ( gview.page != null && gview.page.getBuildSteps() > 0 )
			advance(false);
	}   

	/////////////////////////////////////////////////////////////////////////
	//  Method unhighlight
	/////////////////////////////////////////////////////////////////////////
	private void unhighlight(GrObject object)
	{
		Rect r;
		if ( object != null )
			{
			// Removing a highlight means repainting the object's bounding box. A null object is
			// ignored.
			r = object.GetBoundingBox();
			gview.repaintRect(r);
			}
	}

	/////////////////////////////////////////////////////////////////////////
	//  Method mouseDown
	/////////////////////////////////////////////////////////////////////////
	public boolean mouseDown()
	{
		GrObject grobj;
		// Every click toggles timer suspension. When the click lands on a clickable object, the
		// later call forces suspension on instead, so only clicks on nothing clickable act as a
		// pause toggle.
		gview.setTimerSuspention(!gview.isTimerSuspended());
		selectedObject = null;
		HitInfo hi = gview.HitDetect(gview.wcMouselocn.x, gview.wcMouselocn.y);
		if ( hi == null )
			return false;
		if ( !hi.hitobject.isClickable() )
			return false;
		selectedObject = hi.hitobject;
		grobj = findHighlightObject(selectedObject, false);
		// Only a previous highlight on a different target is erased. Either way, the new object is
		// highlighted right after.
		if ( highlighted && grobj != highlightObject )
			{
			highlighted = false;
			unhighlight(highlightObject);
			}
		
		gview.setTimerSuspention(true);
		highlightObject = highlightObject(hi.hitobject, false);

		highlighted = true;

		return false;
		}

	/////////////////////////////////////////////////////////////////////////
	//  Method mouseDrag
	/////////////////////////////////////////////////////////////////////////
	public boolean mouseDrag()
	{
		if ( selectedObject == null )
			return false;
		boolean overPressedObject = false;
		HitInfo hi = gview.HitDetect(gview.wcMouselocn.x, gview.wcMouselocn.y);
		if ( hi != null && selectedObject == hi.hitobject )
			overPressedObject = true;

		// Leaving the pressed object hides its highlight and returning shows it again, so
		// highlighted tells mouseUp whether the release happened over the object.
		if ( overPressedObject && !highlighted )
			{
			highlightObject = highlightObject(selectedObject, false);
			highlighted = true;
			}
		if ( !overPressedObject && highlighted )
			{
			highlighted = false;
			unhighlight(highlightObject);
			}

		return false;
	}

	/////////////////////////////////////////////////////////////////////////
	//  Method mouseUp
	/////////////////////////////////////////////////////////////////////////
	public boolean mouseUp()
	{
		GrObject effect=null;
		if ( selectedObject != null && highlighted)
			effect = selectedObject;

		// A non-sticky selection is cleared on release. A sticky selection keeps both the object
		// and its highlight until the next press.
		if ( !stickySelect && selectedObject != null && highlighted )
			{
			effect = selectedObject;
			highlighted = false;
			unhighlight(highlightObject);
			selectedObject = null;
			}
		// A release over the pressed object fires its effect. Any other release, such as a click
		// on empty space, steps the build forward unless the view loops automatically.
		if ( effect != null )
			{
			effect.mouseDownEffectNotify(gview);
			}
		else if ( !gview.isAutomaticLoop() )
			advance(false);
		return false;
	}

	/////////////////////////////////////////////////////////////////////////
	//  Method mouseMove
	/////////////////////////////////////////////////////////////////////////
	public boolean mouseMove()
	{
		GrObject effect=null;
		HitInfo hi = gview.HitDetect(gview.wcMouselocn.x, gview.wcMouselocn.y);

		if ( hi != null && hi.hitobject != null && hi.hitobject.isMouseOverEvent())
			{
			effect = hi.hitobject;
			}

		// Mouse-over highlighting runs only when the view does not advance automatically. The old
		// highlight is dropped once the pointer is off its object, and a new one is recorded only
		// if something was actually painted.
		if ( gview.isNotAutomaticAdvance() )
			{
			if ( mouseOverHighlight != null && effect != mouseOverObject )
				{
				unhighlight(mouseOverHighlight);
				mouseOverHighlight = null;
				mouseOverObject = null;
				}
			if ( effect != null && effect != mouseOverObject )
				{
				mouseOverHighlight = highlightObject(effect, true);
				if ( mouseOverHighlight != null )
					mouseOverObject = effect;
				}
			}

		// The mouse-over notification fires once per entry into an object. lastActionObject is set
		// only when the notify returns true, so a false return is retried on the next move. Moving
		// off every effect object resets it, so re-entry fires again.
		if (effect != null && effect != lastActionObject && effect.mouseOverEffectNotify(gview))
			lastActionObject = effect;
		if (effect == null)
			lastActionObject = null;

		return false;
	}

	/////////////////////////////////////////////////////////////////////////
	//  Method keyPressed
	/////////////////////////////////////////////////////////////////////////
	public boolean keyPressed(int i)
	{
		boolean handled = true;
		switch (i) 
			{
		case KeyEvent.VK_ENTER:		// User wants to advance.
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_PAGE_DOWN:
			advance(false);
			break;
		case KeyEvent.VK_BACK_SPACE:
		case KeyEvent.VK_LEFT:	
		case KeyEvent.VK_PAGE_UP:			
			advancePage(-1, false);				// Backup one page.
			break;

		// Escape leaves run mode, switches the control back to edit mode, repaints and reports a
		// selection change.
		case KeyEvent.VK_ESCAPE:
			gview.endMode();
			gview.control.setEditMode(true);
			gview.invalidate();					// Repaint in normal fashion.
			gview.control.selectionChangedNotify();
			break;

		default:
			// Unlisted keys go to the inherited handler, whose result is returned.
			handled = super.keyPressed(i);
			}
		return handled;
		}

	/////////////////////////////////////////////////////////////////////////
	//  Method advance
	/////////////////////////////////////////////////////////////////////////
	void advance(boolean wraparound)			// Advance display 
	{
		currentBuildSequenceNumber++;
		// Example: with 3 build steps and the counter at 2, it becomes 3, and 3 >= 3 moves to the
		// next page. At 1 it becomes 2, and the same page is redrawn at step 2.
		if ( currentBuildSequenceNumber >= gview.page.getBuildSteps() )
			advancePage(+1, wraparound);
		else
			advancePage(0, wraparound);
	}

	/////////////////////////////////////////////////////////////////////////
	//  Method advancePage
	/////////////////////////////////////////////////////////////////////////
	void advancePage(int toBackup, boolean wraparound)
	{
		// Only a forward page move resets the build counter here; staying or moving back keeps it.
		if ( toBackup > 0 )
			currentBuildSequenceNumber = 0;
		// Moving forward needs at least two pages. An offset of 0 or -1 passes for any page count
		// of zero or more.
		if ( gview.pres.numPages() > toBackup )
			gview.advancePage(toBackup, wraparound);			// Advance to new page.
	}

	
	/////////////////////////////////////////////////////////////////////////
	//  Method paint
	/////////////////////////////////////////////////////////////////////////
	public void paint(Graphics gjava)
			{
			Image image;

			// The first paint after the control starts using a background image clears every
			// page's cached bitmap, once. Pages are addressed from 1.
			if ( !oldHaveBackgroundImage && gview.control.usesBackgroundImage() )
				{
				for ( int i = 0;  i < gview.pres.numPages();  i++ )
					gview.pres.getPage(i+1).setCachedBitmap(null);
				oldHaveBackgroundImage = true;
				}

			// Draw the page from the page cache.
			image = gview.page.getCachedBitmap();

			ImageCache ic = gview.control.getScreenShowImageCache();

			// No cached image of the right size: paint a fresh one.
			if ( image == null || 
				 image.getWidth(null) != gview.location.width || image.getHeight(null) != gview.location.height )
				{
					// The stored page image is missing or sized for another view, so an image of
					// the view's size is taken from the cache and painted now.
					image = ic.getCachedImage(gview.control, gview.location.width,
										gview.location.height).getImage();
					super.paint(image.getGraphics());
				}
	
			// Paint this on the screen.
			gjava.drawImage(image, 0, 0, gview.control);

			// The drawn image is detached from the page before a new one is rendered below and
			// stored with setCachedBitmap.
			gview.page.setCachedBitmap(null);
		
			////////////////////////////////////////////////////////////////////////
			// Look up the next page, then repaint into a new cache image         //
			////////////////////////////////////////////////////////////////////////
			int nextPageno = gview.pres.indexOfPage(gview.page);
			// An index past the last page wraps to 0, so the lookup is page 1.
			if ( nextPageno+1 > gview.pres.numPages() ) 
				nextPageno = 0;
			gview.pres.getPage(nextPageno+1);
			ImageCache.CachedImage ci = ic.getCachedImage(gview.control, gview.location.width, gview.location.height);
			image = ci.getImage();
			super.paint(image.getGraphics());
			gview.page.setCachedBitmap(ci);
			}

	/////////////////////////////////////////////////////////////////////////
	//  Private method highlightObject
	/////////////////////////////////////////////////////////////////////////
	private GrObject highlightObject(GrObject grobj, boolean mouseOver) 
		{
		GrObject hobject;
		hobject = findHighlightObject(grobj, mouseOver);
		if ( hobject != null )
			{
			// The hit object supplies the mouse event kind, while the highlight object, which may
			// be a different object, does the painting. The highlight object is returned so
			// callers can erase it later.
			int me = grobj.getMouseEvent(mouseOver);
			hobject.paintHighlightedObject(gview.rndr, mouseOver, me);
			}
		return hobject;
		}

	/////////////////////////////////////////////////////////////////////////
	//  Private method findHighlightObject
	/////////////////////////////////////////////////////////////////////////
	private GrObject findHighlightObject(GrObject grobj, boolean mouseOver) 
		{
		return grobj.findHighlightObject(mouseOver);
		}
	    
	/////////////////////////////////////////////////////////////////////////
	//  Method notifyPageChange
	/////////////////////////////////////////////////////////////////////////
	void notifyPageChange(GrPage newpage)
		{
		selectedObject = null;
		highlighted = false;
		// A page change drops any selection. Pages without build steps show step 0, while built
		// pages start at step 1 and lose their cached bitmap, so paint renders that step afresh.
		if ( newpage.getBuildSteps() == 0 )
			{
			currentBuildSequenceNumber = 0;
			return;
			}
		currentBuildSequenceNumber = 1;
		newpage.setCachedBitmap(null);
		}
		

	/////////////////////////////////////////////////////////////////////////
	//  Method getPaintFlags
	/////////////////////////////////////////////////////////////////////////
	int getPaintFlags()
		{
		// The build step is packed into the inherited paint flags so rendering knows which step to
		// show.
		return GrObject.setSequenceNumber(super.getPaintFlags(), currentBuildSequenceNumber);
		}


	/////////////////////////////////////////////////////////////////////////
	//  Method getHelpContext
	/////////////////////////////////////////////////////////////////////////
	String getHelpContext()
		{
		return "hs";
		}

	/////////////////////////////////////////////////////////////////////////
	//  Method menuCommand
	/////////////////////////////////////////////////////////////////////////
	boolean menuCommand(int index)
		{
		// Six listed command indices return false; every other index returns true.
		switch (index) {
		case 51:
		case 52:
		case 31:
		case 40:
		case 32:
		case 35:
			return false;
			}
		return true;
	}
	
}

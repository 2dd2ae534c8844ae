/*
 * Runs in-place editing of one EditableObject in the view. init makes the edited object the only
 * selection; a later click elsewhere either switches editing to an unused master text placeholder,
 * selects the clicked object, or ends the mode. finish ends editing and either removes empty text,
 * restoring its placeholder, or checks the text for overflow; on overflow a TextDialogCreator asks
 * the user, and its answer calls back into resizeToPageSize or makeContinuationPages.
 */
package lotus.graphics;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.Vector;

// text editing
class TextEditMode extends ViewMode
{
	EditableObject editObject;

	TextEditMode(GrView view, EditableObject textObject)
	{
		super(view);
		editObject = textObject;
	}

	public void init()
	{
		deselectAll();
		((GrObject)editObject).setSelected(true);
		gview.control.selectionChangedNotify();
	}

	public void finish()
	{
		editObject.endEdit(gview.control, gview.rndr);
		
		if (editObject instanceof GrText)
		{
			GrText textObject = (GrText) editObject;
			String textString = textObject.getPlainText();
			// Text with no characters is removed and the master placeholder with the same master
			// id is put back.
			if (textString.length()== 0)
			{
				// if nothing is typed then delete and restore placeholder
				int masterID = textObject.getMasterID();
				
				gview.page.removeObject(textObject);
				gview.page.restorePB(masterID);
			}
			else
			{
				adjustTextOnPage(textObject);
				gview.invalidateRegion(textObject.GetBoundingBox());
			}
		}
		
		gview.repaintInvalidatedRegion();
		gview.control.selectionChangedNotify();
	}


    /**
     * @param textObject EditableObject
     * Switches editing over to another EditableObject
     */
    private boolean switchTextEdit(EditableObject textObject)
    {
		// The new object must start editing before finish runs, so the old object is only ended,
		// and checked for overflow, when the switch can succeed.
		if (textObject.startEdit(gview.control, gview.rndr))
		{
			finish();
			editObject = textObject;
			return true;
		}
		else
		{
			gview.endMode();  // Editing could not be started, so leave text edit mode.
			return false;
		}
    }
	
	public boolean mouseDown()
	{
		gview.isShiftKeyDown();
		// The plain hit test runs only when the first test, with the extra flag, finds nothing.
		HitInfo hitinfo = gview.HitDetect(gview.wcMouselocn.x, gview.wcMouselocn.y, true);
		if(hitinfo == null)
			hitinfo = gview.HitDetect(gview.wcMouselocn.x, gview.wcMouselocn.y);
		
		if (hitinfo == null || hitinfo.hitobject != (GrObject) editObject) 
		{
			// If the click happened on another text object then switch
			// from editing the old object to editing the new object.
			((GrObject)editObject).setSelected(false);
			
			if (hitinfo != null)
			{
				// Editing switches only to a GrText that is an unused master object; any other hit
				// object is just selected, and the mode then ends.
				if ((!(hitinfo.hitobject instanceof EditableObject)) 
					|| (!(hitinfo.hitobject instanceof GrText)) 
					|| ((hitinfo.hitobject instanceof GrText) && !(((GrText)hitinfo.hitobject).isUnusedMasterObject())))
				{			
					selectAndHighlight(hitinfo.hitobject);
				}
				else
			    { 
			    	return switchTextEdit((EditableObject) hitinfo.hitobject);
			    }
			}
			
			// Any click off the edited object that does not switch editing leaves the mode,
			// including a click on empty space.
			gview.endMode();
		}	

		return false;
	}

    public void paint(Graphics q)
    {
        super.paint(q);
   }
   
   /**
    * Adjust the position of the textobject on the 
    * page depending if it is over or underflowing 
    * the margins
    */
   void adjustTextOnPage(GrText textObject) 
   {

		GrPage page = gview.page;
		if (page == null) return;  //Blow it off.
		Rect bound = page.rndr.getWCPgRect();		
		// The text counts as overflowing when its box's bottom is smaller than the page
		// rectangle's bottom.
		boolean overflow = textObject.GetBoundingBox().bottom < bound.bottom;

	
		if (overflow)	
        {

        	TextDialogCreator tdc = new TextDialogCreator(textObject, this);
        	tdc.showDialog(gview.control);   // Result of this will call either
        									// of the next 2 methods.
		}
	}        

	void resizeToPageSize(GrText grtext )    
	{

		GrPage page = gview.page;
		GrRender grendr = page.rndr;
		Rect pageBound = grendr.getWCPgRect();
		Rect textBound = grtext.GetBoundingBox();
		int textWidth = GrUtil.Distance(new Point(textBound.left, textBound.top), new Point(textBound.right, textBound.bottom));
		// The target bottom sits 30 handle sizes from the page bottom, the same margin setTextRect
		// uses.
		int newbottom = pageBound.bottom + 30 * grendr.handleSize;
		// Scales textWidth, the box diagonal, by new over old vertical extent: top 1000, bottom 0,
		// new bottom 300 and textWidth 500 give (700 * 500) / 1000 = 350.
		int newHeight = ((textBound.top  - newbottom) * textWidth) / (textBound.top - textBound.bottom) ;
		grtext.resizeText(textWidth, newHeight);
		textBound.bottom = newbottom;
		grtext.pts = new PointArray(textBound);
		gview.invalidateRegion(grtext.GetBoundingBox());
		grtext.notifyChanged();
	}
	 
	
	void makeContinuationPages( GrText originalText )
	{
		int numChars = 0;
		int pageCount = 0;
		
		GrPage originalPage = gview.page;
		int index = gview.pres.indexOfPage(originalPage);
		Vector charMap = null;
		GrText newText = originalText;

		Rect pgRect = setTextRect(originalPage, newText);
		GrPage tempPage;
		GrPage masterPage = originalPage.getMaster();
		GrRender grendr = originalPage.rndr;
		GrText titleObject = getTitle(originalPage, originalText);
		
		// A return of 0 means all remaining text fits and ends the loop; a negative value means it
		// cannot be split, so the text is resized instead.
		while ((numChars = newText.howManyParasLeft(pgRect, grendr)) != 0)
		{
			if (numChars < 0) {
				resizeToPageSize(newText);
				return;
			}
			
			// The paragraphs removed here go onto a new page built on the same master, and the
			// next pass checks that new text, so overflow keeps spilling onto further pages.
			charMap = newText.removeParasFromText(numChars);
			tempPage = new GrPage(grendr, masterPage);
			++pageCount;
			modifyTitle(tempPage, titleObject, pageCount);
			newText = modifyText(originalText, tempPage, charMap);
			if (newText == null)
			{
				return;
			}
			// The insert position grows by one with each page, keeping the continuation pages in
			// order.
			gview.pres.addPage(tempPage, index + pageCount - 1);
		}
		gview.page.notifyChanged();
	}

	private GrText modifyText(GrText oldText, GrPage tempPage, Vector charMap)
	{
		GrText newText = addTextBlock(tempPage, oldText);
		if (newText == null)
		{
			return null;
		}
		newText.replaceParas(charMap);
		newText.setParent(tempPage);
		setTextRect(tempPage, newText);
		return newText;
	}


	private GrText getTitle(GrPage orgPage, GrText originalText)
	{
	    GrText ret = null;
	    Object tempObj = null;
		GrEnum iter = orgPage.getEnum();
		while (iter.moreObjects())
		{
			GrObject gobj = iter.getObject();
			try
			{
				// Non-text objects throw and are skipped; the first text object found is the title
				// unless it is the text being split, in which case there is no title.
				ret = (GrText) gobj;
				if (!ret.equals(originalText))
				{
					return ret;
				}
				break;
			}
			catch (ClassCastException cc)
			{
				iter.nextObject();   // eat it and continue
			}	
		}	
		return null;
	}			
		

	private void modifyTitle(GrPage tempPage, GrText oldTitle, int pageCount)
	{
		if (oldTitle == null)
		{
			return;
		}	
		GrText title = addTextBlock(tempPage, oldTitle);
		if (title == null)
		{
			return;
		}
		String textString = oldTitle.getUserText();	
		if (textString == null)
		{
			textString = "";
		}	
		// The "a4" resource is used as a MessageFormat pattern with the old title as {0} and the
		// page number as {1}.
		String formatString = new String(gview.control.getStringResource("a4"));
		
		Integer count = new Integer(pageCount);	
		Object[] args = {textString, count.toString() };	
		
		textString = MessageFormat.format(formatString, args);
		title.replaceText(textString);
	}	

	private GrText addTextBlock(GrPage page, GrText text)
	{
	
		int id;
		GrText obj = null;
		// Text tied to a master uses the placeholder with the same id on the new page, giving null
		// if that is not a GrText; other text is copied and added to the page.
		if ((id = text.getMasterID()) != 0)
		{
			GrObject gobj = page.findObjectFromID(id);
			try
			{
				obj = (GrText) gobj;
			}
			catch (ClassCastException cc) 
			{
				//if the cast fails , returns null.
			}
		} 
		else 
		{
			obj = new GrText(text);
			page.addObject(obj);
		}
		return obj;
	}

	
	private Rect setTextRect(GrPage page, GrText obj)
	{
		GrRender rndr = page.rndr;
		Rect pageRect = rndr.getWCPgRect();
		Rect objRect = obj.GetBoundingBox();
		
		int newBottom = pageRect.bottom + 30 * rndr.handleSize;
		// The box is stretched to the margin only when its bottom is smaller than it; the returned
		// rectangle is the area howManyParasLeft fills.
		if( objRect.bottom < (newBottom)) 
		{
			objRect.bottom = newBottom;
			obj.pts = new PointArray(objRect);
		}
		return objRect;			
	}
	

	Component getActiveComponent()
	{
		if (editObject != null)
		{
			try
			{
				// Only a GrText supplies an editor component; any other editable object gives
				// null.
				return ((GrText)editObject).getTextEditor();
			}
			catch(ClassCastException e)
			{
			}
		}
		return null;
	}

	String getHelpContext()
	{
		return "ht";
	}
}

/*
 * Facade over one command object and its document. Formatting, print, clipboard and navigation
 * calls map to numeric property or method ids on the command object, while file open and save go
 * to the document. Boolean properties are written as 1 or 0; reads treat either any nonzero value
 * or exactly 1 as true, depending on the property. ObjToBool turns method results into booleans,
 * and page layout values such as margins and landscape live on the object returned by Select(2).
 */
package lotus.wp;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;

import lotus.fc.Persistable;
import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWPDoc;
import lotus.wp.ifx.IWPFunctions;

class WPFunctions implements IWPFunctions
{
	/**
	 * Document used for Load and writeDocument. The command object below carries every property
	 * and method call.
	 */
	IWPDoc cWPDoc;
	ICommandObject cCommandObject;

	public 
	WPFunctions(IWPDoc wpdoc, ICommandObject cmdObj)
	{
		cWPDoc = wpdoc;
		cCommandObject = cmdObj;
	}

//	------------------------- Formatting methods ------------------------------

//	Character Formatting methods:
	public void
	setBold(boolean state) 
	{ 
		// Writes the requested state to standard output on every call, before setting property 9.
		System.out.println("WPFuns.setBold: "+state);
		cCommandObject.SetIntProperty(9, state ? 1 : 0); 
	}

	public boolean
	isBold()
	{ 
		// Any nonzero value counts as set, including the -1 that GetIntProperty returns for a
		// missing value. The other character getters behave the same way.
		if (GetIntProperty(9) == 0) 
			return false;
		else
			return true; 
	}

	public void 
	setItalic(boolean state)
	{ cCommandObject.SetIntProperty(8, state ? 1 : 0); }

	public boolean 
	isItalic()
	{ 
		if (GetIntProperty(8) == 0) 
			return false;
		else
			return true; 
	}

	public void 
	setUnderline(boolean state)
	{ cCommandObject.SetIntProperty(29, state ? 1 : 0); }

	public boolean 
	isUnderline()
	{ 
		if (GetIntProperty(29) == 0) 
			return false;
		else
			return true; 
	}

	public void 
	setStrikeThrough(boolean state)
	{ cCommandObject.SetIntProperty(73, state ? 1 : 0); }

	public boolean 
	isStrikeThrough()
	{ 
		if (GetIntProperty(73) == 0) 
			return false;
		else
			return true; 
	}

	public void 
	setProtected(boolean state)
	{ cCommandObject.SetIntProperty(30, state ? 1 : 0); }

	public boolean 
	isProtected()
	{ 
		if (GetIntProperty(30) == 0) 
			return false; 
		else
			return true; 
	}

//	Paragraph Formatting methods (property 10 is the justification):
	public void 
	setAlignCenter(boolean state)
    {
		// Passing false does nothing, so alignment changes only by setting another one. The values
		// used are 1 center, 2 right, 3 justify and 4 left.
		if (state == true)
			cCommandObject.SetIntProperty(10, 1); 
    }

	public boolean 
	isAlignCenter()
	{ 
		if (GetIntProperty(10) != 1)
			return false;
		else
			return true;
	}

	public void 
	setAlignRight(boolean state)
    {
		if (state == true)
			cCommandObject.SetIntProperty(10, 2); 
    }

	public boolean 
	isAlignRight()
	{ 
		if (GetIntProperty(10) != 2)
			return false;
		else
			return true; 
	}

	public void 
	setAlignLeft(boolean state)
    {
		if (state == true)
			cCommandObject.SetIntProperty(10, 4); 
    }

	public boolean 
	isAlignLeft()
	{ 
		if (GetIntProperty(10) != 4)
			return false;
		else
			return true; 
	}

	public void 
	setAlignJustify(boolean state)
    {
		if (state == true)
			cCommandObject.SetIntProperty(10, 3); 
    }

	public boolean 
	isAlignJustify()
	{ 
		if (GetIntProperty(10) != 3)
			return false;
		else
			return true;
	}

//	Font methods:
	public void 
	setFontFace(String fontName)
	{ cCommandObject.SetProperty(11, fontName); }

	public String 
	getFontFace()
	{ return (String) cCommandObject.GetProperty(11); }	

	public void 
	setFontSize(int size)
	{ cCommandObject.SetIntProperty(12, size); }

	public int 
	getFontSize()
	{ return GetIntProperty(12); }

	public void 
	setFontColor(Color color)
	{ cCommandObject.SetProperty(14, color); }

	public Color 
	getFontColor()
	{ return (Color) cCommandObject.GetProperty(14); }	

// Utility methods:
	int
	GetIntProperty(int id)
	{ return GetIntProperty(cCommandObject, id); }

	/**
	 * A null or non-Integer value is reported through Panic.out and gives -1.
	 */
	int
	GetIntProperty(ICommandObject target, int id)
	{
		Object value = target.GetProperty(id);
		if (value instanceof Integer) {
			return ((Integer) value).intValue();
		}
		else {
			Panic.out("GetIntProperty not " + value);
			return -1;
		}
	}

    public boolean 
    fileOpen(String name)
    {
		boolean status = false;
		try {
			// Builds a file URL with an empty host from the name. A malformed name, or any
			// exception from Load, gives false.
			URL url = new URL("file", "", name);
			status = cWPDoc.Load(url);
		}
		catch (Exception x) {
			status = false;
		}
		return status;
	}

    public boolean 
    fileOpen(URL url)
    {
		return cWPDoc.Load(url);
    }

    public boolean 
    fileSave(String path)
    {
		boolean saved = false;
		// Only Persistable documents can be saved. Any other document returns false without
		// opening a file.
		if (cWPDoc instanceof Persistable) {
			try {
				// The stream is flushed and then closed here.
				OutputStream fos = new FileOutputStream(path);
				try {
					DataOutputStream out = new DataOutputStream(fos);
					((Persistable) cWPDoc).writeDocument(out, null);
					out.flush();
					fos.flush();
				}
				finally {
					// Closing in finally releases the file even when writing throws. That
					// exception then reaches the outer catch, and the result is false.
					fos.close();
				}
				saved = true;
			}
			catch (Exception x) {
				saved = false;
			} 
		}
		return saved;
	}

    public boolean 
    fileSave(URL url)
    {
		// Saving to a URL always reports false.
		return false;
    }

	/**
	 * Success unless the result is the Integer -1, while null or a non-Integer counts as failure.
	 * For example, 0 gives true and -1 gives false.
	 */
	boolean
	ObjToBool(Object value)
	{ 
		boolean state = false;
		if (value != null && value instanceof Integer)
			state = ((Integer) value).intValue() != -1;
		return state;   
	}

	/**
	 * True only for a nonzero Integer; null gives false.
	 */
	boolean
	IntegerToBool(Object value)
	{
		boolean state = false;
		if (value != null && value instanceof Integer)
			state = ((Integer) value).intValue() != 0;
		return state;
	}

    public boolean 
    print()
    { return ObjToBool(cCommandObject.Method(1)); }

    public boolean 
    printRange(int min, int max)
    { 
		return ObjToBool(cCommandObject.Method(1, min, max));
	}

    public void 
    setPrintPreview(boolean state)
    { cCommandObject.SetIntProperty(84, state ? 1 : 0); }

    /**
     * Read through IntegerToBool, so an unset value means preview is off.
     */
    public boolean 
    getPrintPreview()
    { return IntegerToBool(cCommandObject.GetProperty(84)); }

    /**
     * Landscape is stored on the Select(2) object, not on the command object itself.
     */
    public void 
    setPrintLandscape(boolean state)
    { cCommandObject.Select(2).SetIntProperty(96, state ? 1 : 0); }

    public boolean 
    getPrintLandscape()
    {
  	  	// Only exactly 1 counts as landscape, so the -1 for an unset value gives false.
  	  	int a = GetIntProperty(cCommandObject.Select(2), 96);
  	  	if (a != 1)
  	  		return false;
  	  	else
  	  		return true;
    }

//	Undo:
    public boolean 
    undo()
    { return ObjToBool(cCommandObject.Method(28)); }

//	Clip-board:
    public boolean 
    copy()
    { return ObjToBool(cCommandObject.Method(9)); }

    public boolean 
    cut()
    { return ObjToBool(cCommandObject.Method(8)); }

    public boolean 
    paste()
    { return ObjToBool(cCommandObject.Method(10)); }

    public boolean 
    clear()
    { return ObjToBool(cCommandObject.Method(7)); }

	/**
	 * The cast requires method 41 to return an Integer.
	 */
	public int
	getWordCount()
	{ return ((Integer) cCommandObject.Method(41)).intValue(); }

//	Navigation (method 43):
    public boolean 
    gotoPageNum(int index)
    { return ObjToBool(cCommandObject.Method(43, 9, index-1)); }

    /**
     * Uses the same method 43 as gotoPageNum with sub-command 7 (footer uses 8). gotoPageNum sends
     * sub-command 9 with a zero-based page, so page 1 is sent as 0.
     */
    public boolean 
    gotoHeader()
    { return ObjToBool(cCommandObject.Method(43, 7)); }

    public boolean 
    gotoFooter()
    { return ObjToBool(cCommandObject.Method(43, 8)); }

    /**
     * Sub-command 30 takes the target name as its extra argument.
     */
    public boolean 
    gotoTarget(String name)
    { return ObjToBool(cCommandObject.Method(43, 30, name)); }

///// PRINT STUFF

	void
	SetMargin(int id, int value)
	{ cCommandObject.Select(2).SetIntProperty(id, value); }

	/**
	 * Margins use the same Select(2) object as landscape, with ids 15 to 18 for left, right, top
	 * and bottom. The cast requires the margin to hold an Integer.
	 */
	int
	GetMargin(int id)
	{ return ((Integer) cCommandObject.Select(2).GetProperty(id)).intValue(); }

    public void 
    setLeftMargin(int margin)
    { SetMargin(15, margin); }

    public int 
    getLeftMargin()
    { return GetMargin(15); }

    public void 
    setRightMargin(int margin)
    { SetMargin(16, margin); }

    public int 
    getRightMargin()
    { return GetMargin(16); }

    public void 
    setTopMargin(int margin)
    { SetMargin(17, margin); }

    public int 
    getTopMargin()
    { return GetMargin(17); }

    public void 
    setBottomMargin(int margin)
    { SetMargin(18, margin); }

    public int 
    getBottomMargin()
    { return GetMargin(18); }

    public void 
    setShowHeaderFooter(boolean state)
    { cCommandObject.SetIntProperty(91, state ? 1 : 0); }

    public boolean 
    getShowHeaderFooter()
    {
    	// Only exactly 1 means shown; any other value, including -1, means hidden.
    	if (GetIntProperty(91) != 1)
    		return false;
    	else
    		return true;
    }

    public void 
    setInitialPageNumber(int set)
    { cCommandObject.SetIntProperty(85, set); }

    public int 
    getInitialPageNumber()
    { return GetIntProperty(85); }

    public void 
    setShowMarks(boolean state)
    { cCommandObject.SetIntProperty(83, state ? 1 : 0); }

    public boolean 
    getShowMarks()
    {
    	if (GetIntProperty(83) != 1)
    		return false;
    	else
    		return true;
    }


//// Page Style section:

    public void 
    setBackgroundImage(String image)
    { cCommandObject.SetProperty(5, image); }

    /**
     * Uses the same ids as the cell and image selections, 5 for the image and 45 for the color.
     * The write goes straight to the command object, with no change bracket.
     */
    public String 
    getBackgroundImage()
    { return (String) cCommandObject.GetProperty(5); }

    public void 
    setBackgroundColor(Color color)
    { cCommandObject.SetProperty(45, color); }

    public Color 
    getBackgroundColor()
    { return (Color) cCommandObject.GetProperty(45); }
}

/*
 * Image selection that reads and writes size, border, margins, anchor, file name and aspect ratio
 * on the selected image through the base property helpers. Width and height are exchanged with
 * callers as percentages of the natural size in property 44 but stored as absolute values.
 * ConvertFromPercent therefore runs on writes and DeterminePercent on reads. Most writes are lazy,
 * setting global change mode 2 first.
 */
package lotus.wp;

import java.awt.Dimension;

import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.ImageObject;

class WPImageSelection extends WPBaseSelection implements ImageObject
{
	public
	WPImageSelection(Object owner, WordProcessor wp, ICommandObject sel)
	{ super(owner, wp, sel); }

	public int
	getContextID()
	{ return WPSelection.CONTEXT_IMAGE; }

	public String 
	getContextResource()
	{ return "CONTEXT_IMAGE"; }

	private String 
	getDefaultActionName()
	{
	    return "IDA_SEL_IMAGE";
	}

    public ActionBarAD
    getActionBarAD()
    {
		ActionDescriptorSet ads = getWP().getActionDescriptorSet();
    	ActionBarAD adAB;
    	try {	
    		adAB = (ActionBarAD) ads.getActionDescriptor(getDefaultActionName());	// Use default name.
    	} 
    	catch (Exception x) {
    		adAB = null;
    	}
    	return adAB;
    }

    public String
    getHelpContext()
    { return "HELP_ID_IMAGE"; }

	public String
	getPropertiesAD()
	{ return "IDA_MENU_IMAGEPROPS"; }

    public void 
    resetImage()
    {
		// Stores 0 for both height (2) and width (1) in one outer change. DeterminePercent then
		// reports 100 for each.
		CDocument doc = getDocument();
		doc.BeginChange();
		SetIntProp(cSelObj, 2, 0, true, false);
		SetIntProp(cSelObj, 1, 0, true, false);
		doc.EndChange();
	}

	public void 
	setImageHeight(int height)
	{ 
		if (cSelObj != null) {
			// With a natural height of 300, a caller's 50 is stored as 150.
			height = ConvertFromPercent(height, cSelObj, true);
			SetIntProp(cSelObj, 2, height, true, false);
		}
	}

	// Converts a percentage of the object's natural size (property 44) into an absolute value.
	int
	ConvertFromPercent(int value, ICommandObject image, boolean height)
	{
		Object value2 = image.GetProperty(44);
		if (value2 != null && value2 instanceof Dimension) {
			int b;
			if (height)
				b = ((Dimension) value2).height;
			else
				b = ((Dimension) value2).width;
			// Rounds to the nearest value; for example, 50 percent of 301 is (15050 + 50) / 100 =
			// 151. Without a Dimension the value is stored unchanged.
			value = (value * b + 50) / 100;
		}
		return value;
	}

	int
	DeterminePercent(ICommandObject image, boolean height)
	{
		int id;
		if (height)
			id = 2;
		else
			id = 1;
		// The cast requires the stored size to be an Integer.
		int a = ((Integer) image.GetProperty(id)).intValue();
		Object value = image.GetProperty(44);
		if (value != null && value instanceof Dimension) {
			int b;
			if (height)
				b = ((Dimension) value).height;
			else
				b = ((Dimension) value).width;
			// A size equal to the natural size, or 0, reports 100. Otherwise the result is
			// rounded; for example, 150 of 300 gives (15000 + 150) / 300 = 50. Without a
			// Dimension, the raw stored size is returned.
			if ((a != b) && (a != 0)) {
				return (100 * a + (b / 2)) / b;
			}
			else
				a = 100;
		}
		return a;
	}

    public int
    getImageHeight()
    { 
    	// 0 when nothing is selected.
    	int a = 0;
		if (cSelObj != null)
			a = DeterminePercent(cSelObj, true);
		return a;
	}

	public void 
	setImageWidth(int width)
	{ 
		if (cSelObj != null) {
			width = ConvertFromPercent(width, cSelObj, false);
			SetIntProp(cSelObj, 1, width, true, false);
		}
	}

    public int
    getImageWidth()
    { 
    	int a = 0;
		if (cSelObj != null)
			a = DeterminePercent(cSelObj, false);
		return a;
	}

    public void
    setImageBorder(int widthPx) 
    { 
		if (cSelObj != null)
			SetIntProp(cSelObj, 55, widthPx, true, false);
	}

    public int
    getImageBorder() 
    { 
    	int a = 0;
		// The cast requires property 55 to hold an Integer. The margin getters below need the same
		// for 52 and 51.
		if (cSelObj != null)
			a = ((Integer) cSelObj.GetProperty(55)).intValue();
		return a;
	}

    public void
    setImageTopBottomMargin(int marginPx) 
    { 
		if (cSelObj != null)
			SetIntProp(cSelObj, 52, marginPx, true, false);
	}

    public int
    getImageTopBottomMargin() 
    { 
    	int a = 0;
		if (cSelObj != null)
			a = ((Integer) cSelObj.GetProperty(52)).intValue();
		return a;
	}

    public void
    setImageRightLeftMargin(int marginPx) 
    { 
		if (cSelObj != null)
			SetIntProp(cSelObj, 51, marginPx, true, false);
	}

    public int
    getImageRightLeftMargin() 
    { 
    	int a = 0;
		if (cSelObj != null)
			a = ((Integer) cSelObj.GetProperty(51)).intValue();
		return a;
	}


    public void 
    setImageAnchor(int anchorType)		// {none,top,middle,bottom,baseline}
    { 
    	// Maps caller codes 0 to 4 to stored values 4, 2, 1, 3 and 5. Any other code leaves value
    	// at -1, and nothing is written.
    	int value = -1;
    	if (anchorType == 0)
    		value = 4;
    	else if (anchorType == 1)
    		value = 2;
    	else if (anchorType == 2)
    		value = 1;
    	else if (anchorType == 3)
    		value = 3;
    	else if (anchorType == 4)
    		value = 5;
    	if (value != -1 && cSelObj != null)
			SetIntProp(cSelObj, 10, value, true, false);
	}

    public int
    getImageAnchor()
    {
		if (cSelObj != null) {
			// The inverse of the setter's mapping. A stored value outside that set falls through
			// to 4, the same as when nothing is selected.
			int value = ((Integer) cSelObj.GetProperty(10)).intValue();
	    	if (value == 4)
	    		return 0;
	    	else if (value == 2)
	    		return 1;
	    	else if (value == 1)
	    		return 2;
	    	else if (value == 3)
	    		return 3;
	    	else if (value == 5)
	    		return 4;
		}
		return 4;	// default
	}

    public void 
    setImageFilename(String filename)
    { 
		// Not lazy, unlike the size and margin writes. With no selection, SetProp returns without
		// a change.
		SetProp(cSelObj, 5, filename, false, false);
    }
    public String
    getImageFilename()
    { return (String) GetProp(cSelObj, 5); }

    public void
    setMaintainAspectRatio(boolean bMaintain)
	{ 
		SetIntProp(cSelObj, 40, bMaintain ? 1 : 0, false, false);
	}

    public boolean
    getMaintainAspectRatio()
	{ 
		// Only exactly 1 is true, so GetIntProp's -1 for no selection reads as false.
		if (GetIntProp(cSelObj, 40) != 1) 
			return false;
		else
			return true; 
	}
}

/*
 * Table cell selection that keeps the selected cell and its table. Background and border writes go
 * to every object the table enumerates with kind 16, or only to the selected cell when the table
 * returns no enumeration. Getters read only the selected cell. Each multi-cell write opens one
 * outer change around the per-cell brackets of SetProp and SetIntProp.
 */
package lotus.wp;

import java.awt.Color;
import java.util.Enumeration;

import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.wp.ifx.CellObject;
import lotus.wp.ifx.ICommandObject;

class WPCellSelection extends WPBaseSelection implements CellObject
{
	/**
	 * Table containing the selection. Both it and the cell must be non-null for any cell write.
	 */
	ICommandObject cTable;

	public
	WPCellSelection(Object owner, WordProcessor wp, ICommandObject sel, ICommandObject table)
	{ 
		super(owner, wp, sel);
		cTable = table;
	}

	public int
	getContextID()
	{ return WPSelection.CONTEXT_CELL; }

	public String 
	getContextResource()
	{ return "CONTEXT_CELL"; }

	/**
	 * The base getActionBarAD cannot see this private method, which is why getActionBarAD is
	 * repeated below.
	 */
	private String 
	getDefaultActionName()
	{
	    return "IDA_SEL_TABLE";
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
	getPropertiesAD()
	{ return "IDA_MENU_CELLPROPS"; }

    public String
    getHelpContext()
    { return "HELP_ID_TABLE"; }

    void
    SetPropOnCell(int id, Object value, boolean lazy, boolean deferred)
    {
		// Both checks come before BeginChange, so an early return leaves no open change.
		if ((cSelObj == null) || (cTable == null))
			return;
		CDocument doc = getDocument();
		doc.BeginChange();
		Enumeration e = cTable.EnumObjects(16);	// all cells of the table
		// A null enumeration writes to the selected cell only. An empty enumeration writes
		// nothing.
		if (e != null) {
			while (e.hasMoreElements()) {
				ICommandObject cell = (ICommandObject) e.nextElement();
				SetProp(cell, id, value, lazy, deferred);
			}
		}
		else		
			SetProp(cSelObj, id, value, lazy, deferred);

		doc.EndChange();
	}

    void
    SetIntPropOnCell(int id, int value, boolean lazy, boolean deferred)
    {
		if ((cSelObj == null) || (cTable == null))
			return;
		CDocument doc = getDocument();
		doc.BeginChange();
		Enumeration e = cTable.EnumObjects(16);	// all cells of the table
		if (e != null) {
			while (e.hasMoreElements()) {
				ICommandObject cell = (ICommandObject) e.nextElement();
				SetIntProp(cell, id, value, lazy, deferred);
			}
		}
		else
			SetIntProp(cSelObj, id, value, lazy, deferred);

		doc.EndChange();
	}

    public void 
    setBorderColor(Color clr)
    { 
		SetPropOnCell(72, clr, false, false);
	}

    public Color 
    getBorderColor()
    { 
		Color clr = null;
		if (cSelObj != null)
			clr = (Color) cSelObj.GetProperty(72);
		// If the cell has no own color, or no cell is selected, this falls back to the document's
		// default border color through CColorMan.
		if (clr == null)
			clr = CColorMan.GetColor(getDocument().cVP.GetBorderColor());
		return clr;
	}

    public void 
    setNoBackground()
    { 
		CDocument doc = getDocument();
		doc.BeginChange();
		// Clears image (5) and color (45) inside one outer change, so both clears are grouped.
		SetPropOnCell(5, null, false, false);
		SetPropOnCell(45, null, false, false);
		doc.EndChange();
	}

    public boolean 
    getNoBackground()
    { 
		// True when no cell is selected, or when the cell has no color and a missing or empty
		// image path.
		if (cSelObj != null) {
			Color clr = (Color) cSelObj.GetProperty(45);
			String img = (String) cSelObj.GetProperty(5);
			if (clr == null && (img == null || img.length() == 0))
				return true;
			return false;
		}
		return true;
    }

    public void 
    setBackgroundColor(Color clr)
    { 
		SetPropOnCell(45, clr, false, false);
	}

    public Color 
    getBackgroundColor()
    { 
		Color clr = null;
		if (cSelObj != null)
			clr = (Color) cSelObj.GetProperty(45);
		return clr;
	}

    public void 
    setBackgroundImage(String image)
    { 
		// An empty string is stored as null, which getNoBackground treats the same as no image.
		if ("".equals(image))
			image = null;
		SetPropOnCell(5, image, false, false);
	}

    public String 
    getBackgroundImage()
    { 
		// The empty string is returned only when no cell is selected. A selected cell without an
		// image returns whatever property 5 holds, possibly null.
		String path = "";
		if (cSelObj != null) {
			path = (String) cSelObj.GetProperty(5);
		}
		return path;
	}

    public void 
    setBackgroundImageTiled(boolean istiled)
    { 
		// A lazy write, so each per-cell SetIntProp sets global change mode 2.
		SetIntPropOnCell(102, istiled ? 1 : 0, true, false);
    }

    public boolean 
    getBackgroundImageTiled()
    { 
		// Returns false if there is no selection or the property is unset.
		Integer i = (cSelObj != null) ? (Integer)cSelObj.GetProperty(102) : null;
		if (i == null || i.intValue() == 0)
			return false;
		else 
			return true; 
    }
}

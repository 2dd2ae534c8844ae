/*
 * Routes integer command and property ids from menus and dialog widgets to the table and cell
 * objects in the current selection. getPropertyOptions answers three kinds of question: whether a
 * menu item is enabled (type 2), which context strings exist (type 3), and widget defaults (type
 * 1). doCommand carries out edits, and getProperty and setProperty read and write table and cell
 * attributes, with lengths passed through the helper's fromPixels and toPixels. Both table and
 * cell objects are looked up lazily and cached until setSelection clears them. Exceptions from any
 * of these calls go to the helper's handleException along with the id, and the method then returns
 * whatever value it had built so far.
 */
package lotus.wp.ui;

import java.awt.Color;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ic.Selection;
import lotus.fc.ui.LotusTextBoxWidget;
import lotus.wp.WPSelection;
import lotus.wp.ifx.CellObject;
import lotus.wp.ifx.TableObject;
import lotus.wp.ifx.WPDocument;

import marimba.gui.TextWidget;

//------------------------------------------------------------------------------

public class TableCommander extends BongoUICommander
{

	/**
	 * Shared helper bound to this commander; it checks UI enablement, supplies context lists,
	 * converts units, opens the browse dialog and handles exceptions, and its own interface cache
	 * is reset alongside this class's cache.
	 */
	private WPUICommanderHelper cUICHelper = new WPUICommanderHelper(this);
	//------------------------------------------------------------------------------
	
	// need to keep track of whether rows or columns have been chosen for calls
	// to set and get properties
	private boolean isRow = true;
	private String[] colNumbers;

	//------------------------------------------------------------------------------

	private TableObject cTableInterface;
	/**
	 * A null value in either cache means no lookup has succeeded yet for the current selection.
	 */
	private CellObject cCellInterface;


	/**
	 * The superclass records the new selection first, so the next lazy lookups search the new
	 * selection rather than returning objects from the old one.
	 */
	public void setSelection(Selection selection) {
		super.setSelection(selection);
		// we need to clear the interface cache upon selection change
		cTableInterface = null;
		cCellInterface = null;
		cUICHelper.clearInterfaceCache();
	}

	/**
	 * A null lookup result is not remembered, so while the selection holds no table every call
	 * searches again.
	 */
	private TableObject getTableInterface() {
		if(cTableInterface == null) {
			cTableInterface = (TableObject)findObjectWithInterface("lotus.wp.ifx.TableObject");
		}
		return cTableInterface;
	}

	private CellObject getCellInterface() {
		if(cCellInterface == null) {
			cCellInterface = (CellObject)findObjectWithInterface("lotus.wp.ifx.CellObject");
		}
		return cCellInterface;
	}

	//------------------------------------------------------------------------------
	// getPropertyOptions() -- used in conjunction with doCommand() and getting and 
	//                         setting.
	//------------------------------------------------------------------------------
	
	public Object getPropertyOptions(int id, int type) {
		// Both interfaces are fetched up front; only the table interface is tested for null before
		// the switch uses them.
		TableObject tableinterface = getTableInterface();
		CellObject cellinterface = getCellInterface();
		Object returnth = null;
		try {
			// With no table, or with the UI disabled, every menu id reports FALSE, so all table
			// menu items are disabled together.
			if (type == 2) { // menu options
				if (tableinterface == null || cUICHelper.isUIEnabled() != true)
					returnth = Boolean.FALSE;
				else {
					//The default is to return true.
					switch(id) {
						case JOINCELLS:
							returnth = new Boolean(tableinterface.isJoinCellsAvailable());
							break;
						case SPLITCELLS:
							returnth = new Boolean(tableinterface.isSplitCellsAvailable());
							break;
						case TABLEBACKGROUND_NONE:
							// The "no background" item is enabled only when the table currently
							// has a background to remove.
							returnth = new Boolean(!tableinterface.getNoBackground());
							break;
						case CELLBACKGROUND_NONE:
							returnth = new Boolean(!cellinterface.getNoBackground());
							break;
						case TABLEWIDTH:
							// A width of -100 is the value SPANMARGINS writes, so the width item
							// is disabled while the table spans the margins.
							returnth = new Boolean(tableinterface.getWidth() != -100);
							break;
						case TABLEBACKGROUND_NOIMAGE:
							{
								String s = tableinterface.getBackgroundImage();
								// The "no image" item is enabled only when the image name is
								// non-null and non-empty.
								returnth = new Boolean(s != null && s.length() > 0);
							}
							break;
						case CELLBACKGROUND_NOIMAGE:
							{
								String s = cellinterface.getBackgroundImage();
								returnth = new Boolean(s != null && s.length() > 0);
							}
							break;
						default:
							returnth = Boolean.TRUE;
							break;
					}
				}
			} else if (type == 3) { // context property options
		    // Only CONTEXT gets context options; any other id returns null.
		    if (id == CONTEXT) {
		    	returnth = cUICHelper.getContexts();
		    }  
		  
		  } else if (type == 1) { // default widget values
		  
				// TABLEBORDERWIDTH is the only widget with a default (8); every other id returns
				// null.
				if (id == TABLEBORDERWIDTH) {
					returnth = new Integer(8);
				}
			}
		}
		catch (Exception e) {
			// On an exception, returnth keeps any value assigned before the throw, which is
			// normally null.
			cUICHelper.handleException(e, id);
		}
		return returnth;
	}


  //------------------------------------------------------------------------------
  // doCommand() -- for calling off of doCommand() calls from the menus and UI. 
  //------------------------------------------------------------------------------
  
  public Object doCommand(int id) {
  	TableObject tableinterface = getTableInterface();
  	CellObject cellinterface = getCellInterface();
  	// Negative ids and a selection without a table return null and change nothing.
  	if ((tableinterface == null) || (id < 0))
  		return null;
    
    try {
      switch (id) {
        case INSERTROW: 
          tableinterface.InsertRows(1);
          break;
        case INSERTCOL: 
          tableinterface.InsertCols(1);
          break;
        case APPENDROW: 
          tableinterface.AppendRows(1);
          break;
        case APPENDCOL: 
          tableinterface.AppendCols(1);
          break;
        case DELETEROWS: 
          tableinterface.DeleteRows();
          break;
        case DELETECOLS: 
          tableinterface.DeleteCols();
          break;
        case JOINCELLS: 
          tableinterface.JoinCells();
      		break;
        case SPLITCELLS: 
          tableinterface.SplitCells();
      		break;      
      	case MUL_APPEND:	
      	case MUL_INSERT:
      		// The count comes from the MUL_NUM widget as an Integer, and the direction from the
      		// MUL_COL widget as a Boolean, where true means columns; the isRow field plays no part
      		// here.
      		int mul_num = ((Integer)getWidgetValue(MUL_NUM)).intValue();
      		boolean mul_rowcol = ((Boolean)getWidgetValue(MUL_COL)).booleanValue();
      		if (id == MUL_APPEND) {
      			if (mul_rowcol)
      				tableinterface.AppendCols(mul_num);
      			else
      				tableinterface.AppendRows(mul_num);
      		} else {
      			if (mul_rowcol)
      				tableinterface.InsertCols(mul_num);
      			else
      				tableinterface.InsertRows(mul_num);
      		}
	      	// The dialog closes only after the insert or append returns; if it throws, the catch
	      	// block runs and the dialog stays open.
	      	closeUI();
      		break;
      	case CELLBACKGROUND_IMAGEBROWSE:
      		{
				// The browsed path goes both to the cell and to the image-name text box, so the
				// dialog field matches the value just applied.
				TextWidget filetbw = (LotusTextBoxWidget)findWidget(CELLBACKGROUND_IMAGENAME);
				String path = cUICHelper.browse("BROWSEIMAGE", true);
				cellinterface.setBackgroundImage(path);
				filetbw.setValue(path);
      		}
			break;
		case TABLEBACKGROUND_IMAGEBROWSE:
			{
				TextWidget filetbw = (LotusTextBoxWidget)findWidget(TABLEBACKGROUND_IMAGENAME);
				String path = cUICHelper.browse("BROWSEIMAGE", true);
				tableinterface.setBackgroundImage(path);
				filetbw.setValue(path);
			}
			break;
        case DELETETABLE: 
          tableinterface.DeleteTable();
          break;
        case TABLEBACKGROUND_NONE:
        	tableinterface.setNoBackground();		
        	break;
        case CELLBACKGROUND_NONE:
        	cellinterface.setNoBackground();		
        	break;
        case TABLEBACKGROUND_NOIMAGE:
        	// Passing null as the image name removes the background image.
        	tableinterface.setBackgroundImage(null);		
        	break;
        case CELLBACKGROUND_NOIMAGE:
        	cellinterface.setBackgroundImage(null);		
        	break;
      }    
    }
    catch (Exception e) {
			cUICHelper.handleException(e, id);
    }
    // Commands never return a result; callers always receive null.
    return null;
  }
	
	//------------------------------------------------------------------------------ 
  // getProperty() / setProperty()
  //------------------------------------------------------------------------------
  
  public Object getProperty(int id) {
  	TableObject tableinterface = getTableInterface();
  	CellObject cellinterface = getCellInterface();
  	if (tableinterface == null)
  		return null;
  	
  	Object returnth = null;
  	
  	try {
      switch(id) {
	    	case CELLBACKGROUND_COLORPICKER:  
	    		returnth = cellinterface.getBackgroundColor();
	    		break;  
	  		case CELLBACKGROUND_IMAGENAME:
	  			returnth = cellinterface.getBackgroundImage();
	    		break;  
	    	case TABLEBACKGROUND_COLORPICKER:  
	    		returnth = tableinterface.getBackgroundColor();
	    		break;  
	  		case TABLEBACKGROUND_IMAGENAME:
	  			returnth = tableinterface.getBackgroundImage();
	    		break;  
		    case COLUMN_NUMBER:
		   		// The column is reported as a String; for example, internal column 0 is shown as
		   		// "1".
		   		returnth = new Integer(tableinterface.getCurrentColumn() + 1).toString(); // UI is 1 based
		   		break;      
		    case COLUMN_WIDTH:    	
	 			// Reads the current column's pixel width and converts it to UI units.
	 			returnth = cUICHelper.fromPixels(tableinterface.getColumnWidth(tableinterface.getCurrentColumn()));
		    	break;
			case TABLEBACKGROUND_NOCOLOR:
				// TRUE means the table currently has no background color.
				returnth = new Boolean(tableinterface.getBackgroundColor() == null);  
				break;
			case CELLBACKGROUND_NOCOLOR:
				returnth = new Boolean(cellinterface.getBackgroundColor() == null);  
				break;
		    case TABLEBORDERCOLOR:   
		    	returnth = tableinterface.getBorderColor();
		    	break;      
			case ISROWORCOL:
				// Reports the choice that was last stored through setProperty(ISROWORCOL), using
				// the same "MUL_ROW" and "MUL_COL" names that appear in ids.
				if (isRow == true)
					returnth = new String("MUL_ROW");
				else
					returnth = new String("MUL_COL");				
				break;
			case CONTEXT:
				// The table object is cast to WPSelection, so it must implement both interfaces or
				// the cast fails into handleException.
				returnth = ((WPSelection)tableinterface).getContextString();
				break;
			case TABLEALIGN:
				// Converts the numeric alignment to its name; unknown values come back as
				// "TABLELEFT".
				returnth = getAlignStringFromId(tableinterface.getTableAlignment());
				break;
			case TABLEBACKGROUND_TILED:
				returnth = new Boolean(tableinterface.getBackgroundImageTiled());
				break;
			case TABLEBACKGROUND_CENTERED:
				// Centered is reported as the exact inverse of tiled.
				returnth = new Boolean(!tableinterface.getBackgroundImageTiled());
				break;
			case CELLBACKGROUND_TILED:
				returnth = new Boolean(cellinterface.getBackgroundImageTiled());
				break;
			case CELLBACKGROUND_CENTERED:
				returnth = new Boolean(!cellinterface.getBackgroundImageTiled());
				break;
			case TABLEBORDERWIDTH:
				returnth = new Integer(tableinterface.getBorderWidth());
				break;
			case TABLEMARGIN:
				returnth = new Integer(tableinterface.getMargin());
				break;
			case TABLESPACE:
				returnth = new Integer(tableinterface.getSpacing());
				break;
			case TABLEWIDTH:
				// A negative width is a percentage of getMaxWidth, stored negated; for example,
				// width -50 with a max width of 600 gives 600*-50/-100 = 300 pixels before
				// conversion. The multiplication happens before the division, so only the final
				// result is truncated.
				if (tableinterface.getWidth() < 0)
					returnth = cUICHelper.fromPixels(
							tableinterface.getMaxWidth()*tableinterface.getWidth()/-100);
				else
					returnth = cUICHelper.fromPixels(tableinterface.getWidth());
				break;
			case SPANMARGINS:
				// Spanning the margins means the width is exactly -100, that is, 100 percent.
				returnth = new Boolean(tableinterface.getWidth() == -100);
				break;
      }
    }
    catch (Exception e) {
			cUICHelper.handleException(e, id);
    }         
    return returnth;
  }

  public void setProperty(int id, Object value) {
  	TableObject tableinterface = getTableInterface();
  	CellObject cellinterface = getCellInterface();
  	// The document interface is needed only to restore the table's color when NOCOLOR is turned
  	// off.
  	WPDocument docinterface = cUICHelper.getDocInterface();
  	if (tableinterface == null)
  		return;
  		
  	try {
	    switch(id) {
    	case CELLBACKGROUND_COLORPICKER:  
    		cellinterface.setBackgroundColor((Color)value);
    		break;  
  		case CELLBACKGROUND_IMAGENAME:
  			cellinterface.setBackgroundImage((String)value);
    		break;  
    	case TABLEBACKGROUND_COLORPICKER:  
    		tableinterface.setBackgroundColor((Color)value);
    		break;  
  		case TABLEBACKGROUND_IMAGENAME:
  			tableinterface.setBackgroundImage((String)value);
    		break;  
	    case COLUMN_WIDTH:    	
	    	{
				// The value must be a Double in UI units; it is converted to pixels and applied to
				// the current column.
				tableinterface.setColumnWidth(
					tableinterface.getCurrentColumn(), 
					cUICHelper.toPixels((Double)value));
	    	}
	    	break;
			case TABLEBACKGROUND_NOCOLOR:
				// TRUE clears the color. FALSE gives the table the document's background color,
				// while the cell case below takes the table's color instead.
				if(((Boolean)value).booleanValue()) {
					tableinterface.setBackgroundColor(null);
				}
				else {
					tableinterface.setBackgroundColor(docinterface.getBackgroundColor());
				}
				break;
			case CELLBACKGROUND_NOCOLOR:
				if(((Boolean)value).booleanValue()) {
					cellinterface.setBackgroundColor(null);
				}
				else {
					cellinterface.setBackgroundColor(tableinterface.getBackgroundColor());
				}
				break;
		    case TABLEBORDERCOLOR:   
		    	tableinterface.setBorderColor((Color)value);
		    	break;      
			case ISROWORCOL:
				// Any string other than "MUL_ROW" makes isRow false.
				isRow = (((String)value).equals("MUL_ROW"));
				break;
			case TABLEALIGN:
				tableinterface.setTableAlignment(getAlignIDFromString((String)value));
				break;
			case TABLEBACKGROUND_TILED:
			case TABLEBACKGROUND_CENTERED:
				// TILED and CENTERED share one setter, and tiled = (id is TILED) == value. For
				// example, CENTERED with TRUE gives false == true, which is false, so the image is
				// not tiled; CENTERED with FALSE makes it tiled.
				tableinterface.setBackgroundImageTiled(
					(id == TABLEBACKGROUND_TILED) == ((Boolean)value).booleanValue());
				break;
			case CELLBACKGROUND_TILED:
			case CELLBACKGROUND_CENTERED:
				cellinterface.setBackgroundImageTiled(
					(id == CELLBACKGROUND_TILED) == ((Boolean)value).booleanValue());
				break;
			case TABLEBORDERWIDTH:
				tableinterface.setBorderWidth(((Integer)value).intValue());
				break;
			case TABLEMARGIN:
				tableinterface.setMargin(((Integer)value).intValue());
				break;
			case TABLESPACE:
				tableinterface.setSpacing(((Integer)value).intValue());
				break;
			case TABLEWIDTH:
				// A converted positive pixel width replaces any percentage width, which also turns
				// SPANMARGINS off.
				tableinterface.setWidth(cUICHelper.toPixels((Double)value));
				break;
			case SPANMARGINS:
				if(((Boolean)value).booleanValue()) {
					// -100 means 100 percent of the maximum width, as decoded by
					// getProperty(TABLEWIDTH); turning the option off fixes the width at
					// getMaxWidth pixels instead.
					tableinterface.setWidth(-100);
				}
				else {
					tableinterface.setWidth(tableinterface.getMaxWidth());
				}
				break;
		  }
    }  
	 	catch (Exception e) {
			cUICHelper.handleException(e, id);
	  }
  }

	//------------------------------------------------------------------------------
  // getIDStrings() 
  //------------------------------------------------------------------------------
  
  public String[] getIDStrings() {
  	// Returns the shared static array itself, in which each name's index equals its id constant.
  	return ids;
  }
  /**
   * Order must stay in step with the int constants below, because the position of a name is its
   * id.
   */
  private static final String ids[] = {
    "INSERTROW",
    "INSERTCOL",
    "APPENDROW",
    "APPENDCOL",
    "DELETEROWS",
    "DELETECOLS",
    "JOINCELLS", 
    "SPLITCELLS", 
    "MUL_NUM",
    "MUL_ROW", 
    "MUL_COL", 
    "MUL_APPEND", 
    "MUL_INSERT", 
    "TABLEALIGN", 
    "TABLEBORDERWIDTH", 
    "TABLEMARGIN", 
    "TABLESPACE", 
    "CELLBACKGROUND_COLORPICKER", 
    "CELLBACKGROUND_IMAGENAME", 
    "TABLEBACKGROUND_COLORPICKER", 
    "TABLEBACKGROUND_IMAGENAME", 
    "TABLEBACKGROUND_IMAGEBROWSE", 
    "COLUMN_NUMBER", 
    "COLUMN_WIDTH", 
    "TABLEBORDERCOLOR", 
    "CELLBACKGROUND_IMAGEBROWSE", 
    "ISROWORCOL", 
    "CONTEXT", 
    "DELETETABLE", 
    "TABLEBACKGROUND_TILED",
    "TABLEBACKGROUND_CENTERED", 
    "CELLBACKGROUND_TILED",
    "CELLBACKGROUND_CENTERED",
    "TABLEBACKGROUND_NONE",
    "CELLBACKGROUND_NONE",
    "TABLEWIDTH",
    "SPANMARGINS",
    "TABLEBACKGROUND_NOIMAGE",
    "CELLBACKGROUND_NOIMAGE",
    "TABLEBACKGROUND_NOCOLOR",
    "CELLBACKGROUND_NOCOLOR"
  };
    
/**
 * Each value is the index of the same name in ids.
 */
private static final int INSERTROW               = 0;
private static final int INSERTCOL               = 1;
private static final int APPENDROW               = 2;
private static final int APPENDCOL               = 3;
private static final int DELETEROWS              = 4;
private static final int DELETECOLS              = 5;
private static final int JOINCELLS               = 6;
private static final int SPLITCELLS              = 7;
private static final int MUL_NUM	               = 8;
private static final int MUL_ROW	               = 9;
private static final int MUL_COL	               = 10;
private static final int MUL_APPEND              = 11;
private static final int MUL_INSERT              = 12;
private static final int TABLEALIGN              = 13;
private static final int TABLEBORDERWIDTH        = 14;
private static final int TABLEMARGIN             = 15;
private static final int TABLESPACE              = 16;
private static final int CELLBACKGROUND_COLORPICKER = 17;
private static final int CELLBACKGROUND_IMAGENAME = 18;
private static final int TABLEBACKGROUND_COLORPICKER = 19;
private static final int TABLEBACKGROUND_IMAGENAME = 20;
private static final int TABLEBACKGROUND_IMAGEBROWSE = 21;
private static final int COLUMN_NUMBER           = 22;
private static final int COLUMN_WIDTH            = 23;
private static final int TABLEBORDERCOLOR        = 24;
private static final int CELLBACKGROUND_IMAGEBROWSE = 25;
private static final int ISROWORCOL	             = 26;
private static final int CONTEXT                 = 27;
private static final int DELETETABLE             = 28;
private static final int TABLEBACKGROUND_TILED   = 29;
private static final int TABLEBACKGROUND_CENTERED   = 30;
private static final int CELLBACKGROUND_TILED     = 31;
private static final int CELLBACKGROUND_CENTERED  = 32;
private static final int TABLEBACKGROUND_NONE   = 33;
private static final int CELLBACKGROUND_NONE  = 34;
private static final int TABLEWIDTH             = 35;
private static final int SPANMARGINS             = 36;
private static final int TABLEBACKGROUND_NOIMAGE   = 37;
private static final int CELLBACKGROUND_NOIMAGE = 38;
private static final int TABLEBACKGROUND_NOCOLOR = 39;
private static final int CELLBACKGROUND_NOCOLOR = 40;

//------------------------------------------------------------------------------

private String[] alignStrs = {
	"TABLELEFT",
	"TABLECENTER",
	"TABLERIGHT"
};
// table alignment ids, parallel to alignStrs
private int[] alignIds = {
	4,
	1,
	2
};
	
/**
 * The input is upper-cased, so "tableCenter" maps to 1. An unknown name falls back to alignIds[0]
 * (4, left), and a null name throws, which setProperty then hands to handleException.
 */
private int getAlignIDFromString(String s)
{
	s = s.toUpperCase();
	for(int i = alignStrs.length-1; i >= 0; --i) {
		if (s.equals(alignStrs[i]))
			return alignIds[i];
	}
	return alignIds[0];
}

/**
 * Reverse lookup over the parallel arrays; any id not listed maps to "TABLELEFT".
 */
private String getAlignStringFromId(int id)
{
	for(int i = alignIds.length-1; i >= 0; --i) {
		if (id == alignIds[i])		
			return alignStrs[i];
	}
	return alignStrs[0];
}
	
}

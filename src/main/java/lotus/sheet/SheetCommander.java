package lotus.sheet;

import com.pelrara.desktop.task.TaskManager;

import java.awt.Color;
import java.io.File;

import lotus.fc.FileBrowser;
import lotus.fc.FileBrowserService;
import lotus.fc.FileContentType;
import lotus.fc.LFCApplet;
import lotus.fc.ic.BongoUICommander;
import lotus.fc.ui.LotusDropDownListBoxWidget;
import lotus.fc.ui.LotusListBoxWidget;
import lotus.util.Debug;

public class SheetCommander extends BongoUICommander {

    boolean bRow = true;    //for row-fxd/col-fxd selection in insert dialog

    int curBorderChoice;    // index of preferred border choice

    String curRangeName;    // used by publics

    int atfunCat;           // will be persisting category for atfunc show dlgs
    int atfunIndex;         // curently selected function. same comment as cat
    private boolean m_bInit = false;

    /**
     * Boolean to keep track of whether or not primary sorting order is ascending
     */
    private boolean m_SortPriAsc = true;

    /** Boolean to keep track of whether or not secondary (tie-breaking) sorting order is ascending */
    private boolean m_SortSecAsc = true;

    private int m_SortPrimColIndex;     // Unfortunately\Fortunately, this is Sheet-wide
    private int m_SortSecColIndex;      // and not just range-specific.

    /**
     * Stores the value of the filename of the background image.  This value will be displayed
     * when the Background Image dialog is requested, even though the background image may not
     * be used.  Use m_bUseImage to determine if the image is used or not.
     */
    private String currentImageName;

    /**
     * Sotres whether or not the background image check box is selected.
     */
    private boolean m_bUseImage = false;

    //for number format dialog
    //must persist until exit from sheet
    private int curCategory;
    private int curFormat;
    private int curNDecimals;
    
    private void init () {
        if(m_bInit == false) {
            Sheet sheet = getSheet();
            Waffle w = sheet.getWaffle();
            NumberDescriptor nd = w.getDefaultNumberDescriptor();
            //Category values run from 1 to n;
            //format:currently but awkwardly from 0 to m-1
            curCategory = 1;
            curFormat   = nd.numberFormat;  //this is really the format id
            curNDecimals = nd.decimalPlaces;  //this is just an int
            m_bInit = true;
        }
    }


    public Object doCommand (int cmdID) {

        if(cmdID < 0) return null;

        Sheet sheet = getSheet();
        Waffle w    = sheet.getWaffle();
        
        switch (cmdID) {
            case INSERT_MULT_INSERT: {  // Insert Multiple dialog primary action
                // The field holds the total count to insert; subtracting 1 turns it into an offset
                // from the top-left cell, so a value of 3 gives a span of TopLeft..TopLeft+2,
                // which is three rows or columns. A value of 1 inserts exactly one.
                int nToInsert = ((Integer) getWidgetValue(INSERT_MULT_VALUE)).intValue() - 1;
                Boolean byRows = (Boolean) getWidgetValue(INSERT_MULT_ROWS);
                Range r = w.getSelectionRange();
                if (r != null) {
                    Range rsel = (Range) r.clone();
                    // Collapse the clone to its top-left cell so the inserted span depends only on
                    // the count, not on the size of the current selection. Cloning keeps the live
                    // selection range from being changed.
                    rsel.BottomRight.row = rsel.TopLeft.row;
                    rsel.BottomRight.column = rsel.TopLeft.column;
                    rsel.BottomRight.sheet = rsel.TopLeft.sheet;
                    //this is fine for doing one at a time. cascading
                    //is another matter, primarily because of the extension 
                    //to formulas (which adjust) and the need to batch
                    //updates. Need a flag for that in work doc.
                    if (byRows) {
                        // Only the row extent grows here; the column stays at the top-left column,
                        // so a single-column span of nToInsert+1 rows is handed to insertRows.
                        rsel.BottomRight.row = rsel.TopLeft.row + nToInsert;
                        sheet.insertRows(rsel);
                    } else {
                        // Only the column extent grows; the row stays at the top-left row.
                        rsel.BottomRight.column = rsel.TopLeft.column + nToInsert;
                        sheet.insertColumns(rsel);
                    }
                }
                break;
            }
        	case RNAME_DEFINE: {    // Define named range
                String rangeName = (String) getWidgetValue(RNAME_LIST);
                String rangeStr = (String) getWidgetValue(RNAME_RANGE);

                //prevent accidental obliteration of existing name
                //prevent clear of list/range accl key
                if ((rangeName != null) && (rangeStr != null)) {
                    sheet.defineNamedRange(rangeName, rangeStr);
                    updateUI(RNAME_LIST);
                    updateUI(RNAME_RANGE);
                    w.updateEditLine();
                }
                break;
            }
        	case RNAME_DELETE: {    // Delete named range
                String rangeName = (String) getWidgetValue(RNAME_LIST);

                //prevent deletion of adhdoc names
                if (rangeName != null) {
                    sheet.deleteNamedRange(rangeName);
                    updateUI(RNAME_LIST);
                    updateUI(RNAME_RANGE);
                    w.updateEditLine();
                }
                break;
            }
        
        	case GOTO_RANGE: {    // Go To Range dialog, primary action
                String rangeName = (String) getWidgetValue(GORANGE_LIST);
                Range r = null;
                if (rangeName != null) {
                    // the external is, for now, here for compatibility
                    r = w.ExternalGetNamedRange(rangeName);
                    if (r == null)  r = w.getRangeFromString(rangeName);

                    if (r != null)  sheet.gotoRange(r);
                }
                closeUI();
                break;
            }
        	case GOTO_CELL: {    // Go To Cell dialog, primary action
                String row = (String) getWidgetValue(GOCELL_EDIT);
                // now get from string to cell
                if (row != null)   sheet.gotoRange(w.getRangeFromString(row));

                closeUI();
                break;
            }
        	case ATFUNC_CREATE: {    // Function listing, primary action
                closeUI();
                w.setAtFuncTextInInputField(
                    sheet.atfunstrMgr.getAtFuncDescription(atfunCat, atfunIndex));
                
                break;
            }
            case BGIMAGE_BROWSE: {
                String aux_info = showBrowseDialog();
                if( aux_info != null ) {
                  currentImageName = aux_info;
                  updateUI(BGIMAGE_NAME);
                  m_bUseImage = true;
                  updateUI(BGIMAGE_OPTION);
                }
                break;
            }
            case BGIMAGE_CREATE: {        // Create the background image
                Boolean isCheck = (Boolean)getWidgetValue(BGIMAGE_OPTION);
                Boolean Blank   = (Boolean)getWidgetValue(BGIMAGE_BLANK);
                String imageName = (String)getWidgetValue(BGIMAGE_NAME);

                if(isCheck.booleanValue() && (imageName != null)) {
                    // Create an image\pattern by the given name
                    w.createBackGroundImage(imageName);
                }
                else if (Blank.booleanValue()){
                    // Delete the image\pattern
                    w.createBackGroundImage(null);
                }
                closeUI();
                break;
            }
                
            case SORT_SORT:
            {
                Range r = w.getSelectionRange(); // call to get the waffle range

                // Get the range that contains the selected column index of the primary sort range
                //
                Range sortpri = null;
                Range sortsec = null;
                int startrow = 0; // so we don't need to call r.TopLeft.row down below
                // Both sort keys are stored as offsets within the selection, so the absolute
                // column is the offset plus the selection's left column. For example, a selection
                // starting at column 4 with offset 2 keys on column 6.
                int endcol = m_SortPrimColIndex + r.TopLeft.column;

                // A one-cell range naming only the key column; row 0 is used because only the
                // column of this range matters as a sort key.
                sortpri = new Range (r.TopLeft.sheet, startrow, endcol, r.TopLeft.sheet, startrow, endcol);

                endcol = m_SortSecColIndex + r.TopLeft.column;

                sortsec = new Range (r.TopLeft.sheet, startrow, endcol, r.TopLeft.sheet, startrow, endcol);

                // The value is read from the ascending widget but is passed on as the descending
                // flag of sortRange; the two must be kept consistent if either is renamed.
                boolean descpri = ((Boolean)getWidgetValue(SORT_ASCEND_PRI)).booleanValue();
                boolean descsec = ((Boolean)getWidgetValue(SORT_ASCEND_SEC)).booleanValue();

                // The w.getSelectionRange () call is formost because that is the range that
                // is being sorted.
                w.sortRange (w.getSelectionRange (), sortpri, descpri, sortsec, descsec, null, true);

                closeUI();

                break;
            }

            case WORKSHEET_QUIT:
            {
                TaskManager tm = TaskManager.getTaskManager();
                // Destroys whichever task is active in the task manager at the time of the
                // command.
                tm.getActive().destroy();
                
                break;
            }
                    
            default:
                break;
        }

        return null;
    }    
    
    public Object getProperty (int fieldID) {

        if(fieldID < 0) return null;

        Object res = null;
        // Lazily seeds the number-format state from the sheet's default descriptor before any
        // field is read.
        init();
        Sheet sheet = getSheet();
        Waffle w    = sheet.getWaffle();

        switch (fieldID) {

        	case PREF_CATEGORIES: {    // startup values in preferences dialog
                res = getPreferredCategoryString();
                break;
            }
        	case PREF_FORMAT: {    // startup values in preferences dialog
                res = getPreferredFormatString();
                break;
            }
        	case PREF_DECIMALS: {    // startup values in preferences dialog
                res = new Integer(getPreferredDecimals());
                break;
            }

        	case FILLCOLOR: {    // used to set checkbox labels in border dialog and dynamics on change
                //could also be getDefaultBackColor? when is this used??
                res = w.getDefaultBackColor();
                break;
            }

        	case INSERT_MULT_ROWS: {    // used to set radio button labels in insert dialog
                res = new Boolean(bRow);
                break;
            }
        	case INSERT_MULT_COLS: {    // used to set radio button labels in insert dialog
                res = new Boolean(!bRow);
                break;
            }

        	case RNAME_LIST: {    // used to set combo selection in rname dialog; rname dirty
                //need to do this now or in the getChoices call???
                //be default chk and this guy
                //check is case no 1st returnd val is null
                //how do I know if no sele is made???
                //may not need this guy, but need the other for inits, I think
                String curRangeName = this.curRangeName;
                this.curRangeName = w.findNamedRange(w.getSelectionRange());
                if (this.curRangeName != null) {
                    // An empty name from findNamedRange is treated the same as no name, so the
                    // selection is unnamed.
                    if (this.curRangeName.equals("")) {
                        this.curRangeName = null;
                    }
                }

                //this will rout to case 13 if cr null
                if ((curRangeName == null) || (this.curRangeName == null)) {
                    if ((curRangeName != null) || (this.curRangeName != null)) {
                        updateUI(RNAME_RANGE);    // internal range
                    }
                }
                else {
                    if (!this.curRangeName.equals(curRangeName)) {
                        updateUI(RNAME_RANGE);    // internal range
                    }
                }
                res = this.curRangeName;
                break;
            }
        	case RNAME_RANGE: {    // used to set textbox values in rname dialog; rname dirty
                if (curRangeName == null) {
                    // With no name chosen, the text box shows the current selection itself.
                    res = w.getSelectionRange().toString();
                }
                else {
                    // the exteral next will be removed when compatibility falls
                    Range r = w.ExternalGetNamedRange(curRangeName);
                    if (r != null) { 
                        res = r.toString();
                    }
                }
                break;
            }

        	case ATFUNC_CAT: {    // used to set combo selection in atfunc dialog
                res = sheet.atfunstrMgr.getCategoryName(atfunCat);
                break;
            }
        	case ATFUNC_NAME: {    // used to set combo selection in atfunc dialog
                res = sheet.atfunstrMgr.getAtFuncName(atfunCat, atfunIndex);
                break;
            }
            case ATFUNC_DESC: {    // used to set combo selection in atfunc dialog
                res = new String("foo");   
                break;
            }

        	case TEXTCOLOR: {    // used to set checkbox labels in border dialog and dynamics on change
                res = w.getDefaultTextColor();
                break;
            }
        	case PREF_COLWIDTH: { 
                int widthInPixels = w.getDefaultColumnWidth();
                
                // Pixel width is shown in character units with integer division, so 100 pixels at
                // 7 per character shows 14.
                res = new Integer(widthInPixels/sheet.getWaffle().getCharWidth());
                break;
            }
        	case PREF_ROWHEIGHT: { 
                int heightInPixels = w.getDefaultRowHeight();
                // Row height is shown in twelfths of a character height: 24 pixels with a 16-pixel
                // character shows 18. setProperty applies the inverse.
                res = new Integer((heightInPixels*12)/sheet.getWaffle().getCharHeight());
                break;
            }
        	case PREF_SECURITY: { 
                res = new Boolean(w.getSheetLocked());
                break;
            }
            case PREF_RED: {
                NumberDescriptor nd = w.getDefaultNumberDescriptor();
                // Bit 1 of negativeStyle marks red negatives and bit 2 marks parentheses; the two
                // flags are independent.
                res = new Boolean((nd.negativeStyle&1) != 0);    // negatives in red
                break;
            }
            case PREF_PAREN: {
                NumberDescriptor nd = w.getDefaultNumberDescriptor();
                res = new Boolean((nd.negativeStyle&2) != 0);    // negatives in parentheses
                break;
            }
            case BGIMAGE_BLANK: {
                res = new Boolean(!getSheet().getWaffle().getHaveBackgroundImage());
                break;
            }
            case BGIMAGE_OPTION: {
                res =  new Boolean(m_bUseImage);
                break;
            }
            case BGIMAGE_NAME:
                if( currentImageName == null ) {
                    // The first read of the name pulls in the sheet's stored image, and a found
                    // name also ticks the use-image checkbox.
                    currentImageName = getSheet().getWaffle().getBackgroundImageString();
                    if( currentImageName != null ) {
                        m_bUseImage = true;
                        updateUI(BGIMAGE_OPTION);
                    }
                }
                res = currentImageName;
                break;

                
            case SORT_RANGE_PRI:
                res = new Integer (0);
                break;

            case SORT_RANGE_SEC:
                res = new Integer (0);
                break;

            case SORT_ASCEND_PRI:
                res = new Boolean (m_SortPriAsc);
                break;
                
            case SORT_ASCEND_SEC:
                res = new Boolean (m_SortSecAsc);
                break;
                
            case SORT_DESC_PRI:
                res = new Boolean (!m_SortPriAsc);
                break;
                
            case SORT_DESC_SEC:
                res = new Boolean (!m_SortSecAsc);
                break;
                
        	default: {
                break;
            }
        }

        //getting the new value does not change the control's shadow value until next getProp
        //a set is required to schedule that update.
        //but sometimes sufficient stuff is lost upon a set that the value of one field is used
        //to set the value of another after its update: case in point, new atfunc cat is used
        //to init the list of functions in a set prop case.
        return res;
    }
    
    public void setProperty (int fieldID, Object val) {

        if(fieldID < 0) return;

    	Sheet sheet = getSheet();
    	Waffle w    = sheet.getWaffle();

        switch (fieldID) {
            case PREF_CATEGORIES: {
                setPreferredCategoryString((String) val);
                // A new category changes the list of formats, so the format widget is refreshed
                // after the category is stored.
                updateUI(PREF_FORMAT);   // use the type in the range last
                break;
            }
            case PREF_FORMAT: {
                setPreferredFormatString((String) val);
                break;
            }
            case PREF_DECIMALS: {
                setPreferredDecimals(((Integer) val).intValue());
                break;
            }

        	case FILLCOLOR: {
                w.setDefaultBackColor((Color)val);
                w.drawCells();
                break;
            }

        	case FILLTRANSPARENT: {
                int transparent = 1;
                if ( ((Boolean)val).booleanValue() ) {
                    transparent = 0;
                }
                break;
            }

        	case TEXTCOLOR: {    // text
                w.setDefaultTextColor((Color)val);
                w.drawCells();
                break;
            }

            case BORDERCHOICE: {
                // An unknown name yields -1, which is then clamped to the first border choice.
                curBorderChoice = findString(BorderDescriptor.borderNames, (String) val);
                //how handle failure?
                if (curBorderChoice < 0)  curBorderChoice = 0;
                break;
            }

            case BORDERCOLOR: {
                break;
            }

            case SHOWBORDER: {
                if ( ((Boolean)val).booleanValue() ) {
                    int borderNames = 1;
                }
                else {
                    int borderNames = 0;
                }
                break;
            }

        	case INSERT_MULT_ROWS: {    // used to set radio button selection in insert dialog
                if ( ((Boolean)val).booleanValue() ) {
                    bRow = true;
                }    // not a toggle: checkbox r-c set the preferred type at dialog open
                break;
            }
        	case INSERT_MULT_COLS: {    // used to set radio button selection in insert dialog
                if ( ((Boolean)val).booleanValue() ) {
                    bRow = false;
                }    // not a toggle: checkbox r-c set the preferred type at dialog open
                break;
            }

        	case RNAME_LIST: {    // used to set combo selection in rname dialog
                curRangeName = (String) val;
                updateUI(RNAME_RANGE);
                break;
            }
        	case RNAME_RANGE: {    // used to set textbox values in rname dialog
                break;
            }

        	case ATFUNC_CAT: {    // used to set combo selection in atfunc dialog
                LotusDropDownListBoxWidget lb =
                            (LotusDropDownListBoxWidget)findWidget(ATFUNC_CAT);
                if(lb != null) {
                    atfunCat = lb.getIntegerValue();
                    // Switching category resets the function to the first of that category, so a
                    // stale index from another category is never used.
                    atfunIndex = 0;
                }
                // Name and description depend on atfunCat and atfunIndex, so they are refreshed
                // after those change.
                updateUI(ATFUNC_NAME);
                updateUI(ATFUNC_DESC);
                break;
            }
        	case ATFUNC_NAME: {    // used to set combo selection in atfunc dialog
                LotusListBoxWidget lb =
                        (LotusListBoxWidget)findWidget(ATFUNC_NAME);
                if(lb != null) atfunIndex = lb.getIntegerValue();
                updateUI(ATFUNC_DESC);
                break;
            }
            case ATFUNC_DESC: {    // used to set combo selection in atfunc dialog
                break;
            }
            case PREF_COLWIDTH: {
                // Entered width is in characters; multiplying by the character width undoes the
                // division in getProperty.
                w.setDefaultColumnWidth( (((Integer)val).intValue())*w.getCharWidth());    // characters to points
                // The width change alters how many columns fit on screen, so the last visible
                // column is worked out again before the top bar is redrawn with it.
                w.calculateLastScreenColumn(w.FirstScreenColumn);      //fix last scr col
                w.m_SheetCore.topBar.draw(w.FirstScreenColumn, w.LastScreenColumn);
                w.drawCells();         // not this. maybe too slow.
                break;
            }
            case PREF_ROWHEIGHT: {    // characters to points, resoltuion independent!
                // The inverse of the twelfths shown by getProperty; the result is rounded up, so
                // 17 twelfths of a 16-pixel character (22.67) becomes 23 pixels.
                double rowhPntS = (double)(((Integer)val).intValue())*sheet.getWaffle().getCharHeight()/12.0;
                int rowhPnt = (int)rowhPntS;
                // Rounding up only when there is a fractional part keeps exact values unchanged.
                if ( (rowhPntS-rowhPnt) > 0.0 )  ++rowhPnt;

                w.setDefaultRowHeight(rowhPnt);
                // Taller or shorter rows change the last visible row, which must be recomputed
                // before the side bar is drawn.
                w.calculateLastScreenRow(w.FirstScreenRow);      //fix last scr row
                w.m_SheetCore.sideBar.draw(w.FirstScreenRow, w.LastScreenRow);
                w.drawCells();
                break;
            }
            case PREF_SECURITY: {
                w.sheetLocked = ((Boolean)val).booleanValue();
                
                break;
            }
            case PREF_RED: {
                NumberDescriptor nd = w.getDefaultNumberDescriptor();
                if ( ((Boolean)val).booleanValue() ) {
                    // Setting or clearing only bit 1 leaves the parentheses bit untouched.
                    nd.negativeStyle |= 1;
                }
                else {
                    nd.negativeStyle &= ~1;
                }
                w.drawCells();    // with this?
                break;
            }
            case PREF_PAREN: {
                NumberDescriptor nd = w.getDefaultNumberDescriptor();
                if ( ((Boolean)val).booleanValue() ) {
                    // Setting or clearing only bit 2 leaves the red bit untouched.
                    nd.negativeStyle |= 2;
                }
                else {
                        nd.negativeStyle &= ~2;
                }
                w.drawCells();    // with this?
                break;
            }
            case BGIMAGE_OPTION: {
                m_bUseImage =  ((Boolean)val).booleanValue();
                break;
            }
            case BGIMAGE_NAME:

                break;
            case BGIMAGE_BLANK: {
                break;
            }

            case SORT_RANGE_PRI: 
            {
                LotusDropDownListBoxWidget descptrow = (LotusDropDownListBoxWidget)findWidget(SORT_RANGE_PRI);

                if (descptrow != null)
                {
                    // The stored value is the position in the column-letter list, which is the
                    // offset from the selection's left column used by SORT_SORT.
                    m_SortPrimColIndex = descptrow.getIntegerValue();
                }

                break;
            }

            case SORT_RANGE_SEC: 
            {
                LotusDropDownListBoxWidget descptrow = (LotusDropDownListBoxWidget)findWidget(SORT_RANGE_SEC);

                if (descptrow != null)
                {
                    m_SortSecColIndex = descptrow.getIntegerValue();
                }

                break;
            }

            case SORT_ASCEND_PRI: 
            {
                // No implementation needed here.
                break;
            }
                
            case SORT_ASCEND_SEC: 
            {
                // No implementaion needed here.
                break;
            }
                
            case SORT_DESC_PRI: 
            {
                // No implementaion needed here.
                break;
            }
                
            case SORT_DESC_SEC: 
            {
                // No implementaion needed here.
                break;
            }

            default: {
                break;
            }
        }
    }

    public Object getPropertyOptions (int fieldID, int whichChoices) {
        Object res = null;
        init();
        Sheet sheet = getSheet();
        getUIPanel();
        Waffle w    = sheet.getWaffle();
        
        switch (whichChoices) {

        	case 2: {    // enable choices
                // modeless modeless is basically stateless and the only shadow is field
                // waffle data. thus simply handle all this here. skip all dirty gym
                
                //intercept all fields if waffle is going to respond
                //please do find another way to intercept just the keystrokes that would
                //be aimed at the waffle and leave any others alone
                boolean bIsWaffleInputting = w.cellInputField.IsActive();
                // While a cell is being edited, every field of this commander is reported
                // disabled, so keystrokes go to the cell input field.
                if (bIsWaffleInputting) {
                    //intercept all fids whose keystrokes might go at sheet 
                    if ((fieldID >= 0) && (fieldID <= WORKSHEET_QUIT)) 
                        return new Boolean(false);
                }

                switch (fieldID) {
    
                    case PREF_DECIMALS: {
                        res = new Boolean(isPreferredDecimalsEnabled());
                        break;
                    }
                    case ATFUNC_DESC:	{
                        res = new Boolean(false);
                        break;
                    }
                    default:	{
                        res = new Boolean(true);
                        break;
                    }
    
                }
                break;
            }

        	// Case 2 above ends with break, so it never falls into this case.
        	case 3: {    // get choices
                switch (fieldID) {

                    case PREF_CATEGORIES: {
                        return getPreferredCategories();
                    }

                    case PREF_FORMAT: {
                        return getPreferredFormats();
                    }

                    case RNAME_LIST:
                    case GORANGE_LIST: {    // combo holding current named ranges
                        return w.getNamedRanges();
                    }

                    case ATFUNC_CAT: {    // combo holding function categories
                        return sheet.atfunstrMgr.getCategories();    
                    }
                    case ATFUNC_NAME: {    // combo holding functions in this category
                        return sheet.atfunstrMgr.getAtFuncNames(atfunCat);
                    }
                    case ATFUNC_DESC: {
                        // Element 0 is the function description, 1 its explanation and 2 its
                        // example.
                        String strs[] = new String[3];
                        String exp[] = new String[2];
                        strs[0] = sheet.atfunstrMgr.getAtFuncDescription(atfunCat, atfunIndex);
                        exp = sheet.atfunstrMgr.getAtFuncExplanation(atfunCat, atfunIndex);
                        strs[1] = exp[0];                       // explanation
                        strs[2] = exp[1];                       // example
                        return strs;
                    }

                    //note that in general sel moves will invalidate these as well as defns
                    //of columns of interest
                    //may need a new sel type: panel can be in a mode waiting for a "event" and
                    //this can set it out and get a new scope for designating context appropriate actions
                    //and their objects.
                    //could define a "real time effected set" that trigger panel updates, or bet set one up
                    //such that the affected responsive panels get updates on sel change and can be olerant of that
                    //fact. thi level of optimized efficiency is not required for alpha: keep that simple.

                    case SORT_RANGE_PRI:
                    case SORT_RANGE_SEC:    // combos holding the column letters of the selection
                    {
                        char[] buf = new char[2];

                        Range r = w.getSelectionRange ();
                        // One entry per selected column; a selection of columns 2 to 4 gives three
                        // letters.
                        int numcols = r.BottomRight.column - r.TopLeft.column + 1;

                        String theCols[] = new String[numcols];

                        for (int i = r.TopLeft.column, x = 0; i <= r.BottomRight.column; x++, i++)
                        {
                            // The buffer holds two characters, which bounds the length of a column
                            // name written here.
                            int nchars = Cell.columnToChars(i, buf, 0);
                            theCols [x] = new String(buf, 0, nchars);
                        }

                        return theCols;
                    }

                    default:
                        break;
                }
            }
                
            default:
                break;
        }

        return res;
    } 

    private Sheet getSheet () {
        // The commander's sheet is the owner of the current selection, so every handler acts on
        // whichever sheet that is.
        return (Sheet)( getSelection().getOwner() );
    }

    //Category value runs from 1 to n;
    private String getPreferredCategoryString () {
 
        Sheet sheet = getSheet();
        UdfFormatMgr udf = sheet.getFormatMgr();
        Waffle w = sheet.getWaffle();
        NumberDescriptor nd = w.getDefaultNumberDescriptor();
        UdfCategory uc = udf.getCategory();   //current main UI
        // curCategory is refreshed from the sheet's default format on every read, so it follows
        // the sheet rather than the last dialog choice.
        curCategory = uc.getCategoryID(nd.numberFormat);

        return uc.getCategoryName(curCategory);  
    }
    
    private String getPreferredFormatString () {
        Sheet sheet = getSheet();
        UdfFormatMgr udf = sheet.getFormatMgr();
        Waffle w = sheet.getWaffle();
        NumberDescriptor nd = w.getDefaultNumberDescriptor();
        UdfFormat uf = udf.getFormat();   //current main UI

        curFormat = nd.numberFormat;  
        return uf.getFormatName(curFormat);
    }    

    private int getPreferredDecimals () {
        Sheet sheet = getSheet();
        Waffle w = sheet.getWaffle();
        NumberDescriptor nd = w.getDefaultNumberDescriptor();
        curNDecimals = nd.decimalPlaces;

        return curNDecimals; //already an int
    }

    private void setPreferredCategoryString (String prefCat) {

        Sheet sheet = getSheet();
        UdfFormatMgr udf = sheet.getFormatMgr();
        int ncat=0, newcat=0;
        
        //handle category
        newcat = findString(getPreferredCategories(), prefCat);
        // findString returns a 0-based index while category ids start at 1, so the first entry
        // maps to id 1. A name not found gives -1 and so id 0.
        newcat += 1;    // correct for array/category-id offset of 0
        UdfCategory cat = udf.getCategory(curCategory);
        
        // Choosing the same category again keeps the current format and decimals.
        if (curCategory != newcat) {
            curCategory = newcat;          //always do this now
            //format is of course reset to first type
            curFormat = UdfCategory.FormatStartArray[curCategory-1];
            
            //and what about decimals: set them up
            if (curCategory == 2) {  //accounting
                curFormat = 53;   //accounting\negative
                curNDecimals = 2;
                    
            } else if (curCategory == 3) {  //percentage
                curFormat = 97;   //percentage
                curNDecimals = 2;
            } else {
        	//all others are clearly 0
                curNDecimals = 0;
            }
        }
        updateSheetPreferred();
    }        
    
    private void setPreferredFormatString (String prefFmt) {
        
        Sheet sheet = getSheet();
        UdfFormatMgr udf = sheet.getFormatMgr();
        UdfCategory uc = udf.getCategory(curCategory);
        int newf=0, lastf=0;
        int ncat=0;
                
        //handle format
        int index = findString(getPreferredFormats(), prefFmt);
        // The format id is the category's first format id plus the position of the name in that
        // category's list.
        newf = UdfCategory.FormatStartArray[curCategory-1]+index;

        if (newf != curFormat) {
            curFormat = newf;
            
            //and decimals of course
            if ((curCategory == 2) || (curCategory == 3) || 
                ((curCategory == 1) && (curFormat != 1))) {
                curNDecimals = 2;
            } else {
        	//and all others are clearly 0
                curNDecimals = 0;
            }
        }
        updateSheetPreferred();
    }    
    
    private void setPreferredDecimals (int decs) {
        curNDecimals = decs;
        updateSheetPreferred();
    }
    
    //no allowance is made here for setting different UNDO classes
    //for primary vs mxx cells.
    private void updateSheetPreferred () {

        // First, get all stats
        int format = curFormat;
        int ndecs = curNDecimals;
        
        Sheet sheet = getSheet();
        Waffle w = sheet.getWaffle();
        // Format and decimals are applied together as the sheet default and all cells are redrawn,
        // so each setter above leaves its field state complete before calling this.
        w.setDefaultNumberFormat(format, 0, ndecs, (byte)0);
        w.drawCells();
    }
    
    private boolean isPreferredDecimalsEnabled () {

        Sheet sheet = getSheet();
        Waffle w = sheet.getWaffle();
        UdfCategory uc = sheet.getFormatMgr().getCategory();   //current main UI
        NumberDescriptor nd = w.getDefaultNumberDescriptor();
        int catID = uc.getCategoryID(nd.numberFormat); //local format serial number

        //for now no function cats since they dont make use of UDF (no + 2)
        if ( (catID <= 3) &&    //number currency percentage 
             ((catID != 1) || (nd.numberFormat != 1)) ) {  // but not general
            return true;
        }
        return false;
    }
    
    
    private String[] getPreferredCategories() {

        Sheet sheet = getSheet();
        UdfFormatMgr udfMgr = sheet.getFormatMgr();
        // Categories are fetched by id 1..n, so array entry j-1 holds category j, the offset
        // undone in setPreferredCategoryString.
        int n = udfMgr.getCategory(1).getCategoryCount();   //0th is N
        String[] strs = new String[n];

        //also need a method in UdfFormatMgr that will count and create 
        //a string array of type names: this must skip the function types,
        //although these will later be shown in other, separate, dialogs.

        //need alternate getter that eliminates fcts where id>=fcat1
        //as well as a general utility that finds a vec index corr to str
        //the other function generally needs to know what the formats in set are. 
        for (int j=1; j<=n; j++) {
            strs[j-1] = udfMgr.getCategory(j).getCategoryName();
        }
        return strs;
    }

    private String[] getPreferredFormats() {
        Sheet sheet = getSheet();
        UdfFormatMgr udfMgr = sheet.getFormatMgr();
        UdfCategory udf = udfMgr.getCategory();
        Waffle w = sheet.getWaffle();
        NumberDescriptor nd = w.getDefaultNumberDescriptor();
        int catID = udf.getCategoryID(nd.numberFormat); //local format serial number
        return  getPreferredFormats(catID);
    }


    private String[] getPreferredFormats(int catid) {

        Sheet sheet = getSheet();
        UdfFormatMgr udfMgr = sheet.getFormatMgr();
        UdfCategory cat = udfMgr.getCategory(catid);
        int n = cat.getFormatCount();  // corr to array
        String[] strs = new String[n];

        // Formats are 1-based in the category, so array entry j-1 holds format j, matching the
        // index added to FormatStartArray.
        for (int j=1; j<=n; j++) {
            strs[j-1] = cat.getFormat(j).getFormatName();
        }
        return strs;
    }

    /**
     * Returns the first matching index or -1; key must not be null, since equals is called on it.
     */
    private static int findString (String vec[], String key) {
        
        for (int j=0; j<vec.length; j++) {
            if (key.equals(vec[j]))  return j;
        }
        return -1;    // if str not found
    }

    public String []getIDStrings () {
        return idNames;
    }

    private String showBrowseDialog() {
        LFCApplet applet = getSheet();

        FileBrowserService fs = null;
        try  {
            fs = (FileBrowserService)applet.requestService(
                    "Lotus File Browser Service");
        }
        catch (Exception e) {}
        // Any failure to obtain the browser service is reduced to a null service, and then no file
        // name is returned.
        if( fs == null ) {
            Debug.println("SheetCommander: FileBrowserService not found");
            return null;
        }

        FileBrowser fb = fs.makeFileBrowser(applet,
                             "Select the image file you wish to import",
                             0);

        fb.setFileTypes(imageFileTypes);
        fb.getDialog().show();

        // A null file gives a null name, so the caller leaves the current image unchanged.
        File file = fb.getFile();

        String filename = null;
        if( file != null ) {
            filename = file.getPath();
        }
        return filename;
    }

    static FileContentType gifFileType = new FileContentType(
                         "image/gif", "GIF Image", "gif");
    static FileContentType jpgFileType = new FileContentType(
                         "image/jpeg", "JPEG Image", "jpg");
    static FileContentType bmpFileType = new FileContentType(
                         "image/bmp", "BMP Image", "bmp");
    /**
     * Only GIF and JPEG are offered in the browser; bmpFileType is not in this list.
     */
    static FileContentType[] imageFileTypes = new FileContentType[] {
                         gifFileType, jpgFileType };

    /**
     * The order must match the id constants below: each name's array index is its field id.
     */
    private static final String[] idNames =  {
        // Preferences dialog values
        "PREF_CATEGORIES",
        "PREF_FORMAT",
        "PREF_DECIMALS",

        "FILLCOLOR",            //cellrange border dlg
        "FILLTRANSPARENT",            //cellrange border dlg
        "BORDERCOLOR",            //cellrange border dlg
        "BORDERCHOICE",            //cellrange border dlg
        "SHOWBORDER",            //cellrange border dlg

        // Insert dialog values
        "INSERT_MULT_VALUE",            // text
        "INSERT_MULT_ROWS",             // checkbox
        "INSERT_MULT_COLS",             // checkbox
        "INSERT_MULT_INSERT",           // button

        // Range names dialog
        "RNAME_LIST",          // combo of current range names
        "RNAME_RANGE",         // text area holding current range
        "RNAME_DEFINE",        // button
        "RNAME_DELETE",        // button
        
        // Goto Cell dialog
        "GOCELL_EDIT",
        
        // Goto Range dialog
        "GORANGE_LIST",         
        "GOTO_RANGE",           
        
        // Goto Cell dialog
        "GOTO_CELL",

        // Sheet function dialog
        "ATFUNC_CAT",
        "ATFUNC_NAME",
        "ATFUNC_DESC",
        "ATFUNC_CREATE",
        "TEXTCOLOR",
        "PREF_COLWIDTH",
        "PREF_ROWHEIGHT",
        "PREF_SECURITY",
        "PREF_RED",
        "PREF_PAREN",

        // Background Image Values
        "BGIMAGE_BLANK",
        "BGIMAGE_OPTION",
        "BGIMAGE_NAME",
        "BGIMAGE_BROWSE",
        "BGIMAGE_CREATE",

        // more sort values
        "SORT_RANGE_PRI",
        "SORT_RANGE_SEC",
        "SORT_ASCEND_PRI",
        "SORT_ASCEND_SEC",
        "SORT_DESC_PRI",
        "SORT_DESC_SEC",
        "SORT_SORT",

        // Quit the dang thing
        "WORKSHEET_QUIT"
    };

    // Preferences dialog values
    private static final int PREF_CATEGORIES = 0;
    private static final int PREF_FORMAT = 1;
    private static final int PREF_DECIMALS = 2;

    private static final int FILLCOLOR = 3;
    private static final int FILLTRANSPARENT = 4;
    private static final int BORDERCOLOR = 5;
    private static final int BORDERCHOICE = 6;
    private static final int SHOWBORDER = 7;
    
    // Insert dialog constants
    private static final int INSERT_MULT_VALUE = 8;        // text
    private static final int INSERT_MULT_ROWS = 9;         // checkbox
    private static final int INSERT_MULT_COLS = 10;        // checkbox
    private static final int INSERT_MULT_INSERT = 11;      // button

    // Range Names dialog constants
    private static final int RNAME_LIST = 12;          // combo
    private static final int RNAME_RANGE = 13;         // text
    private static final int RNAME_DEFINE = 14;        // button
    private static final int RNAME_DELETE = 15;        // button

    // Goto Cell dialog constants
    private static final int GOCELL_EDIT = 16;	 

    // Goto Range dialog constants
    private static final int GORANGE_LIST = 17;
    private static final int GOTO_RANGE = 18;

    // Goto Cell dialog constants
    private static final int GOTO_CELL = 19;	// button

    // Sheet function dialog constants
    private static final int ATFUNC_CAT = 20;		// drop-down list
    private static final int ATFUNC_NAME = 21;		// list box
    private static final int ATFUNC_DESC = 22;		// description
    private static final int ATFUNC_CREATE = 23;	// button

    private static final int TEXTCOLOR = 24;		  
    private static final int PREF_COLWIDTH = 25;		  
    private static final int PREF_ROWHEIGHT = 26;
    private static final int PREF_SECURITY = 27;
    private static final int PREF_RED = 28;              
    private static final int PREF_PAREN = 29;

    private static final int BGIMAGE_BLANK = 30;       // checkbox
    private static final int BGIMAGE_OPTION = 31;      // checkbox
    private static final int BGIMAGE_NAME = 32;        // text
    private static final int BGIMAGE_BROWSE = 33;      // button
    private static final int BGIMAGE_CREATE = 34;      // button

    // Sorting constants for the dynamic duo of the sort dialog
    private static final int SORT_RANGE_PRI = 35;
    private static final int SORT_RANGE_SEC = 36;
    private static final int SORT_ASCEND_PRI = 37;
    private static final int SORT_ASCEND_SEC = 38;
    private static final int SORT_DESC_PRI = 39;
    private static final int SORT_DESC_SEC = 40;
    private static final int SORT_SORT = 41;

    private static final int WORKSHEET_QUIT = 42;
}

/*
 * Drives range-level UI for a sheet. doCommand inserts, deletes, hides, shows, sorts and clears
 * rows and columns, selects all, or puts an @-function total into the input field. getProperty,
 * setProperty and getPropertyOptions read, write and enable the properties named by the int ids,
 * whose names idNames lists in id order. Number-format, fill and border settings are cached in
 * fields. Getters refresh that cache from the sheet, while setters change one piece and push the
 * whole combination back, so each write reuses whatever the last read or write left in the other
 * fields. The Sheet is fetched afresh from the selection's owner on each call.
 */
package lotus.sheet;

import java.awt.Color;

import lotus.fc.ic.BongoUICommander;
import lotus.fc.ui.LotusSpinBoxWidget;
import lotus.util.Debug;

public class RangeUICommander extends BongoUICommander
{
    /**
     * Command ids not listed in the switch fall through and do nothing, and the method always
     * returns null.
     */
    public Object doCommand(int cmd)
    {
        // The check comes before getSheet, so a negative command never touches the selection.
        if (cmd < 0) return null;
        Sheet sheet = getSheet();
        switch (cmd)
        {
            case INSERTROW:
                sheet.insertRows();
                break;

            case INSERTCOLUMN:
                sheet.insertColumns();
                break;

            case DELETEROW:
                sheet.deleteRows();
                break;

            case DELETECOLUMN:
                sheet.deleteColumns();
                break;

            case SELECTALL:
                sheet.selectAll();
                break;

            // The hide and show commands pass the selection's first and last column (or row) to
            // the waffle, exactly as the matching setProperty cases do. The result is the same
            // whichever path triggers them.
            case COL_HIDECOLUMN:
                Range range1 = sheet.getWaffle().getSelectionRange();
                sheet.getWaffle().hideColumns(range1.TopLeft.column, range1.BottomRight.column);
                break;

            case COL_SHOWCOLUMN:
                Range range2 = getSheet().getWaffle().getSelectionRange();
                getSheet().getWaffle().rangeShowHiddenColumns(range2.TopLeft.column, range2.BottomRight.column);
                break;

            case ROW_HIDEROW:
                Range range3 = sheet.getWaffle().getSelectionRange();
                sheet.getWaffle().hideRows(range3.TopLeft.row, range3.BottomRight.row);
                break;

            case ROW_SHOWROW:
                Range range4 = getSheet().getWaffle().getSelectionRange();
                getSheet().getWaffle().rangeShowHiddenRows(range4.TopLeft.row, range4.BottomRight.row);
                break;

            case RANGE_TOTAL:
                // Puts the description from the sheet's @-function string manager into the cell
                // input field; it does not compute a value here.
                getSheet().getWaffle().setAtFuncTextInInputField(getSheet().atfunstrMgr.getAtFuncDescription(7, 0));
                break;

            case SORTASCEND:
            case SORTDESCEND:
                // Both sort ids share one sheet call, and the flag is true only for ascending
                // order.
                sheet.sortColumns(cmd == SORTASCEND);
                break;

            case CLEAR:
                sheet.deleteSelectedCells();
                break;
        }
        return null;
    }

    /**
     * Returns null for a negative or unlisted id. The fill, border and number-format cases also
     * store the sheet's current value in the cache fields, which a later setProperty combines with
     * the value it is given.
     */
    public Object getProperty(int propid)
    {
        Object result = null;
        try
        {
            if (propid < 0)
                return null;
            Sheet sheet = getSheet();
            switch (propid)
            {
                case NFDECIMALS:
                    // getNFDecimals also refreshes curNDecimals, the decimal count that
                    // updateSheetNF sends back.
                    result = new Integer(getNFDecimals());
                    break;
                case FILLCOLOR:
                    this.curFillColor = sheet.getFillColor();
                    result = this.curFillColor;
                    break;
                case FILLTRANSPARENT:
                    this.curFillTransparent = sheet.getWaffle().getFillTransparent();
                    result = new Boolean(this.curFillTransparent);
                    break;
                case NFCATEGORIES:
                    // This also sets curCategory, which the format-name lookup and both
                    // number-format setters depend on, so the category should be read before the
                    // format.
                    result = getNFCategoryString();
                    break;
                case NFFORMAT:
                    result = getNFFormatString();
                    break;
                case BORDERCOLOR:
                    this.curBorderColor = sheet.getBorderColor();
                    result = this.curBorderColor;
                    break;
                case TEXTCOLOR:
                    result = sheet.getTextColor();
                    break;
                case BORDERCHOICE:
                    this.curBorderChoice = sheet.getBorderChoice();
                    // curBorderChoice indexes BorderDescriptor.borderNames, the same list that
                    // setProperty searches when a name is written back.
                    result = BorderDescriptor.borderNames[this.curBorderChoice];
                    break;
                case SHOWBORDER:
                    this.curBorderLineStyle = sheet.getBorderStyle();
                    // Any non-zero line style reads as true; setProperty writes style 3 for true
                    // and 0 for false.
                    result = new Boolean(this.curBorderLineStyle != 0);
                    break;
                case COL_HIDECOLUMN:
                case COL_SHOWCOLUMN:
                case ROW_HIDEROW:
                case ROW_SHOWROW:
                    // Hide and show ids hold no stored state and always read as false; writing
                    // them runs the action.
                    result = new Boolean(false);
                    break;
                case COL_PAGEBREAK:
                    int cursorColumn = sheet.getWaffle().getCursorColumn();
                    // The page break is checked only at the cursor's column, not across the whole
                    // selection.
                    result = new Boolean(sheet.getPageBreakAtColumn(cursorColumn));
                    break;
                case ROW_PAGEBREAK:
                    int cursorRow = sheet.getWaffle().getCursorRow();
                    result = new Boolean(sheet.getPageBreakAtRow(cursorRow));
                    break;
                case COL_CUSTOMWIDTH:
                    // The custom-width flag is true when the selected column width differs from
                    // the waffle default, and the default flag is its negation.
                    result = new Boolean(enableCustomColumnWidth());
                    break;
                case ROW_CUSTOMHEIGHT:
                    result = new Boolean(enableCustomRowHeight());
                    break;
                case COL_DEFAULTWIDTH:
                    result = new Boolean(!enableCustomColumnWidth());
                    break;
                case ROW_DEFAULTHEIGHT:
                    result = new Boolean(!enableCustomRowHeight());
                    break;
                case COL_WIDTH:
                    int selectedColumnWidth = sheet.getSelectedColumnWidth();
                    // The width is converted to whole character widths by integer division. For
                    // example, 75 with a char width of 7 gives 10, and the remainder is dropped.
                    result = new Integer(selectedColumnWidth / sheet.getWaffle().getCharWidth());
                    break;
                case ROW_HEIGHT:
                    int selectedRowHeight = sheet.getSelectedRowHeight();
                    // The height is expressed in twelfths of the character height, multiplying
                    // before dividing. For example, 20 with a char height of 15 gives 20*12/15 =
                    // 16.
                    result = new Integer(selectedRowHeight * 12 / sheet.getWaffle().getCharHeight());
                    break;
                case RANGE_SECURITY:
                    // True means the selection is unprotected, matching setProperty, where true
                    // unprotects the range.
                    result = new Boolean(sheet.getWaffle().isUnprotected(getSheet().getWaffle().getSelectionRange()));
                    break;
            }


        }
        catch (NullPointerException e)
        {
            // The error is logged with the id and the sheet, and whatever result held before the
            // exception is returned.
            Debug.redbox(new StringBuffer().append("RangeUICommander.getProperty(").append(propid).append("): caught NullPointerException").append(getSheet()).toString());
        }
        return result;
    }

    /**
     * The value must have the type that each case casts it to. A wrong type raises
     * ClassCastException to the caller, while a null value or a missing sheet raises
     * NullPointerException, which is swallowed with no change made.
     */
    public void setProperty(int propid, Object value)
    {
        try
        {
            if (propid < 0)
                return;
            Sheet sheet = getSheet();
            switch (propid)
            {
                case NFDECIMALS:
                    setNFDecimals(((Integer)value).intValue());
                    break;
                case FILLCOLOR:
                    this.curFillColor = ((Color)value);
                    // Both fill values are sent together, so changing the color reuses the last
                    // known transparency, which is false until read or set.
                    sheet.getWaffle().setRangeFill(this.curFillColor, this.curFillTransparent);
                    break;
                case FILLTRANSPARENT:
                    this.curFillTransparent = ((Boolean)value).booleanValue();
                    sheet.getWaffle().setRangeFill(this.curFillColor, this.curFillTransparent);
                    break;
                case NFCATEGORIES:
                    setNFCategoryString((String)value);
                    break;
                case NFFORMAT:
                    setNFFormatString((String)value);
                    break;
                case BORDERCOLOR:
                    this.curBorderColor = ((Color)value);
                    // Each border write sends the cached choice, line style and color together, so
                    // all three should have been read with getProperty first.
                    sheet.setRangeBorder(this.curBorderChoice, this.curBorderLineStyle, this.curBorderColor);
                    break;
                case TEXTCOLOR:
                    sheet.setTextColor((Color)value);
                    break;
                case BORDERCHOICE:
                    // An unknown border name gives -1 from findString and falls back to choice 0.
                    this.curBorderChoice = findString(BorderDescriptor.borderNames, (String)value);
                    if (this.curBorderChoice < 0)
                    {
                        this.curBorderChoice = 0;
                    }
                    sheet.setRangeBorder(this.curBorderChoice, this.curBorderLineStyle, this.curBorderColor);
                    break;
                case SHOWBORDER:
                    boolean toggle = ((Boolean)value).booleanValue();

                    // Any previous line style is replaced: 3 when the border is shown, 0 when it
                    // is hidden.
                    this.curBorderLineStyle = 0;

                    if (toggle)
                        this.curBorderLineStyle = 3;
                    sheet.setRangeBorder(this.curBorderChoice, this.curBorderLineStyle, this.curBorderColor);
                    break;
                case COL_WIDTH:
                    int width = ((Integer)value).intValue();
                    // This is the inverse of the getProperty conversion; for example, 10
                    // characters at a char width of 7 sets width 70.
                    sheet.setSelectedColumnWidth(width * sheet.getWaffle().getCharWidth());
                    break;
                case COL_HIDECOLUMN:
                    Range range1 = sheet.getWaffle().getSelectionRange();
                    sheet.getWaffle().hideColumns(range1.TopLeft.column, range1.BottomRight.column);
                    break;
                case COL_SHOWCOLUMN:
                    Range range2 = getSheet().getWaffle().getSelectionRange();
                    getSheet().getWaffle().rangeShowHiddenColumns(range2.TopLeft.column, range2.BottomRight.column);
                    break;
                case ROW_HIDEROW:
                    Range range3 = sheet.getWaffle().getSelectionRange();
                    sheet.getWaffle().hideRows(range3.TopLeft.row, range3.BottomRight.row);
                    break;
                case ROW_SHOWROW:
                    Range range4 = getSheet().getWaffle().getSelectionRange();
                    getSheet().getWaffle().rangeShowHiddenRows(range4.TopLeft.row, range4.BottomRight.row);
                    break;
                case ROW_HEIGHT:
                    // row height is given in twelfths of the character height; round up
                    double temp = ((Integer)value).intValue() * sheet.getWaffle().getCharHeight() / 12.0D;
                    int roundedVal = (int)temp;
                    // For example, with a char height of 15, 16 gives exactly 20.0 and stays 20,
                    // while 17 gives 21.25 and rounds up to 22.
                    if (temp - roundedVal > 0.0D)
                    {
                        roundedVal++;
                    }

                    sheet.setSelectedRowHeight(roundedVal);
                    break;
                case COL_PAGEBREAK:
                    // Like the read, this acts only on the cursor's column or row.
                    sheet.setPageBreakAtColumn(sheet.getWaffle().getCursorColumn(), ((Boolean)value).booleanValue());
                    break;
                case ROW_PAGEBREAK:
                    sheet.setPageBreakAtRow(sheet.getWaffle().getCursorRow(), ((Boolean)value).booleanValue());
                    break;
                case COL_CUSTOMWIDTH:
                    Boolean enableWidth = (Boolean)value;
                    // The widget ids 20 and 26 equal COL_WIDTH and ROW_HEIGHT. A false value
                    // leaves the spin box untouched; only true enables it.
                    LotusSpinBoxWidget widthSpin = (LotusSpinBoxWidget)findWidget(20);
                    if ((widthSpin != null) && (enableWidth.booleanValue()))
                        widthSpin.enable();
                    break;
                case ROW_CUSTOMHEIGHT:
                    Boolean enableHeight = (Boolean)value;
                    LotusSpinBoxWidget heightSpin = (LotusSpinBoxWidget)findWidget(26);
                    if ((heightSpin != null) && (enableHeight.booleanValue()))
                        heightSpin.enable();
                    break;
                case COL_DEFAULTWIDTH:
                    // Setting the default width makes enableCustomColumnWidth report false on the
                    // next read.
                    sheet.setSelectedColumnWidth(sheet.getWaffle().getDefaultColumnWidth());
                    break;
                case ROW_DEFAULTHEIGHT:
                    sheet.setSelectedRowHeight(sheet.getWaffle().getDefaultRowHeight());
                    break;
                case RANGE_SECURITY:
                    // True unprotects the current selection range and false protects it.
                    if (((Boolean)value).booleanValue()==true)
                        sheet.getWaffle().unprotectRange(getSheet().getWaffle().getSelectionRange());
                    else
                        sheet.getWaffle().protectRange(getSheet().getWaffle().getSelectionRange());
            }

        }
        catch (NullPointerException e)
        {
        }
    }

    /**
     * Option 3 returns the category or format name lists for NFCATEGORIES and NFFORMAT and null
     * otherwise. Option 2 returns a Boolean enabled state, and any other option returns null. A
     * NullPointerException reports the control as disabled.
     */
    public Object getPropertyOptions(int propid, int whichOption)
    {
        Object ret_obj = null;
        try
        {
            switch (whichOption)
            {
                case 3:
                    switch (propid)
                    {
                        case NFCATEGORIES:
                            ret_obj = getNFCategories();
                            break;
                        case NFFORMAT:
                            ret_obj = getNFFormats();
                    }
                    break;
                case 2:
                    // Every id from 0 to 30, which is the full id set, is disabled while the cell
                    // input field is active.
                    if (getSheet().getWaffle().cellInputField.IsActive())
                    {
                        if ((propid >= 0) && (propid <= 30) )
                        {
                            return new Boolean(false);
                        }
                    }
                    switch (propid)
                    {
                        case COL_WIDTH:
                            ret_obj = new Boolean(enableCustomColumnWidth());
                            Debug.println(new StringBuffer().append("COL_WIDTH=").append(ret_obj).toString());
                            break;
                        case ROW_HEIGHT:
                            ret_obj = new Boolean(enableCustomRowHeight());
                            Debug.println(new StringBuffer().append("ROW_HEIGHT=").append(ret_obj).toString());
                            break;
                        case COL_HIDECOLUMN:
                            Range range1 = getSheet().getWaffle().getSelectionRange();
                            // Hiding is enabled when the waffle accepts the selected span, while
                            // showing is enabled only when that span contains hidden columns or
                            // rows.
                            ret_obj = new Boolean(getSheet().getWaffle().validHideColumns(range1.TopLeft.column, range1.BottomRight.column));
                            break;
                        case COL_SHOWCOLUMN:
                            Range range2 = getSheet().getWaffle().getSelectionRange();
                            ret_obj = new Boolean(getSheet().getWaffle().rangeHasHiddenColumns(range2.TopLeft.column, range2.BottomRight.column));
                            break;
                        case ROW_HIDEROW:
                            Range range3 = getSheet().getWaffle().getSelectionRange();
                            ret_obj = new Boolean(getSheet().getWaffle().validHideRows(range3.TopLeft.row, range3.BottomRight.row));
                            break;
                        case ROW_SHOWROW:
                            Range range4 = getSheet().getWaffle().getSelectionRange();
                            ret_obj = new Boolean(getSheet().getWaffle().rangeHasHiddenRows(range4.TopLeft.row, range4.BottomRight.row));
                            break;
                        case NFDECIMALS:
                            ret_obj = new Boolean(isNFDecimalsEnabled());
                            break;
                        case DELETEROW:
                        case DELETECOLUMN:
                            // deleting every column or every row of the sheet is not allowed
                            Range range = getSheet().getWaffle().getSelectionRange();
                            // Column 255 and row 8191 are the last indexes, the same row bound
                            // that RowIter's 8192-entry table uses.
                            if (((propid == DELETECOLUMN) && (range.TopLeft.column == 0) && (range.BottomRight.column == 255)) || ((propid == DELETEROW) && (range.TopLeft.row == 0) && (range.BottomRight.row == 8191)))
                            {
                                ret_obj = new Boolean(false); break;
                            }
                            ret_obj = new Boolean(true); break;
                        default:
                            // Every other id, including plain commands such as INSERTROW, is
                            // reported enabled.
                            ret_obj = new Boolean(true);
                    }
                    break;
            }

        }
        catch (NullPointerException e)
        {
            ret_obj = new Boolean(false);
        }
        return ret_obj;
    }

    private Sheet getSheet()
    {
        // The selection's owner must be a Sheet, or the cast fails.
        return (Sheet)getSelection().getOwner();
    }

    /**
     * Until getProperty or a setter refreshes them, number formatting assumes category 1, format 1
     * and two decimals.
     */
    private int curCategory = 1; private int curFormat = 1; private int curNDecimals = 2;

    /**
     * The border fields start as 0, 0 and null, so writing a border before reading one sends those
     * values.
     */
    private int curBorderChoice;
    private int curBorderLineStyle;
    private Color curBorderColor;
    private Color curFillColor;
    private boolean curFillTransparent = false;

    /**
     * The waffle's current number-format id is mapped to its category id, which is cached, and
     * that category's name is returned.
     */
    private String getNFCategoryString()
    {
        UdfCategory udfCat = getSheet().getFormatMgr().getCategory();
        this.curCategory = udfCat.getCategoryID(getSheet().getWaffle().getNumberDescriptor().numberFormat);
        return udfCat.getCategoryName(this.curCategory);
    }

    private String getNFFormatString()
    {
        UdfFormatMgr fmtMgr = getSheet().getFormatMgr();
        fmtMgr.getCategory(this.curCategory);
        UdfFormat udfFmt = fmtMgr.getFormat();
        // curFormat holds the waffle's absolute format number, the same kind of number that
        // setNFFormatString builds from FormatStartArray plus a list index.
        this.curFormat = getSheet().getWaffle().getNumberDescriptor().numberFormat;
        return udfFmt.getFormatName(this.curFormat);
    }

    private int getNFDecimals()
    {
        this.curNDecimals = getSheet().getWaffle().getNumberDescriptor().decimalPlaces;
        return this.curNDecimals;
    }

    /**
     * The category id is the name's list position plus one, so the third name gives category 3. On
     * a change, the format resets to the category's first entry in FormatStartArray, except for
     * category 2 (format 53) and category 3 (format 97). Those two get 2 decimals and all others
     * get 0.
     */
    private void setNFCategoryString(String value)
    {
        int newcat = 0;
        UdfFormatMgr fmtMgr = getSheet().getFormatMgr();

        newcat = findString(getNFCategories(), value) + 1;

        fmtMgr.getCategory(this.curCategory);
        // When the category is unchanged, the cached format and decimals are kept, but
        // updateSheetNF still pushes them to the waffle.
        if (this.curCategory != newcat)
        {
            this.curCategory = newcat;
            this.curFormat = UdfCategory.FormatStartArray[(this.curCategory - 1)];
            if (this.curCategory == 2)
            {
                this.curFormat = 53;
                this.curNDecimals = 2;
            }
            else if (this.curCategory == 3)
            {
                this.curFormat = 97;
                this.curNDecimals = 2;
            }
            else
            {
                this.curNDecimals = 0;
            }
        }updateSheetNF();
    }

    /**
     * The new format is FormatStartArray[curCategory-1] plus the name's index. For example, a
     * start of 10 and the third name give 12. The searched list comes from the waffle's current
     * category, while the offset comes from curCategory. A changed format gets 2 decimals for
     * categories 2 and 3 and for category 1 other than format 1, and 0 otherwise.
     */
    private void setNFFormatString(String value)
    {
        UdfFormatMgr fmtMgr = getSheet().getFormatMgr();
        fmtMgr.getCategory(this.curCategory);
        int newfmt = 0;
        int tmpcat = 0;
        tmpcat = findString(getNFFormats(), value);
        newfmt = UdfCategory.FormatStartArray[(this.curCategory - 1)] + tmpcat;
        if (newfmt != this.curFormat)
        {
            this.curFormat = newfmt;
            if ((this.curCategory == 2) || (this.curCategory == 3) || ((this.curCategory == 1) && (this.curFormat != 1))) this.curNDecimals = 2; else
                this.curNDecimals = 0;
        }
        updateSheetNF();
    }

    /**
     * Only the decimal count changes; the cached format is sent with it.
     */
    private void setNFDecimals(int value)
    {
        this.curNDecimals = value;
        updateSheetNF();
    }

    /**
     * Returns true whenever the selected column width is anything other than the waffle's default
     * width.
     */
    private boolean enableCustomColumnWidth()
    {
        Sheet sheet = getSheet();
        if (sheet.getSelectedColumnWidth() == sheet.getWaffle().getDefaultColumnWidth())
            return false;
        return true;
    }

    private boolean enableCustomRowHeight()
    {
        Sheet sheet = getSheet();
        if (sheet.getSelectedRowHeight() == sheet.getWaffle().getDefaultRowHeight())
            return false;
        return true;
    }

    /**
     * The cached format and decimal count are sent to the waffle in a single call, which is the
     * only path the number-format setters use.
     */
    private void updateSheetNF()
    {
        int tmpFormat = this.curFormat;
        int tmpDecimals = this.curNDecimals;
        getSheet().getWaffle().ExternalNumberFormatRange(tmpFormat, tmpDecimals);
    }

    /**
     * Decimals are enabled for categories up to 3, except for category 1 with format 1, the same
     * rule setNFFormatString uses when it chooses 2 decimals.
     */
    private boolean isNFDecimalsEnabled()
    {
        UdfFormatMgr fmtMgr = getSheet().getFormatMgr();
        UdfCategory udfCat = fmtMgr.getCategory();
        NumberDescriptor numdesc = getSheet().getWaffle().getNumberDescriptor();
        int cat = udfCat.getCategoryID(numdesc.numberFormat);
        if ((cat <= 3) && ((cat != 1) || (numdesc.numberFormat != 1)))
            return true;
        return false;
    }

    /**
     * The count comes from category 1, and category n is stored at index n-1, which
     * setNFCategoryString undoes by adding one.
     */
    private String[] getNFCategories()
    {
        UdfFormatMgr fmtMgr = getSheet().getFormatMgr();
        UdfCategory udfCat1 = fmtMgr.getCategory(1);
        int nCategories = udfCat1.getCategoryCount();
        String[] result = new String[nCategories];

        for (int catno = 1; catno <= nCategories; catno++)
        {
            result[(catno - 1)] = fmtMgr.getCategory(catno).getCategoryName();
        }
        return result;
    }

    private String[] getNFFormats()
    {
        UdfFormatMgr fmtMgr = getSheet().getFormatMgr();
        UdfCategory udfCat = fmtMgr.getCategory();
        int catID = udfCat.getCategoryID(getSheet().getWaffle().getNumberDescriptor().numberFormat);
        return getNFFormats(catID);
    }

    /**
     * Format numbers inside a category run from 1, so format n is stored at index n-1.
     */
    private String[] getNFFormats(int catno)
    {
        UdfFormatMgr fmtMgr = getSheet().getFormatMgr();
        UdfCategory udfCat = fmtMgr.getCategory(catno);
        int nFormats = udfCat.getFormatCount();
        String[] result = new String[nFormats];

        for (int fno = 1; fno <= nFormats; fno++)
        {
            result[(fno - 1)] = udfCat.getFormat(fno).getFormatName();
        }
        return result;
    }

    /**
     * Returns the index of the first exact, case-sensitive match, or -1 when there is none; a null
     * value throws NullPointerException.
     */
    private int findString(String[] list, String value)
    {
        for (int i = 0; i < list.length; i++)
        {
            if (value.equals(list[i]))
                return i;
        }
        return -1;
    }

    public String[] getIDStrings()
    {
        // The shared static array itself is returned, so a change made by a caller affects every
        // instance.
        return idNames;
    }

    /**
     * Each name's position equals the value of the constant with the same name, from NFCATEGORIES
     * at 0 to RANGE_TOTAL at 30.
     */
    private static final String[] idNames = { "NFCATEGORIES", "NFFORMAT", "NFDECIMALS", "FILLCOLOR", "FILLTRANSPARENT", "TEXTCOLOR", "BORDERCOLOR", "BORDERCHOICE", "SHOWBORDER", "INSERTROW", "INSERTCOLUMN", "DELETEROW", "DELETECOLUMN", "SELECTALL", "SORTASCEND", "SORTDESCEND", "CLEAR", "COL_PAGEBREAK", "COL_CUSTOMWIDTH", "COL_DEFAULTWIDTH", "COL_WIDTH", "COL_HIDECOLUMN", "COL_SHOWCOLUMN", "ROW_PAGEBREAK", "ROW_CUSTOMHEIGHT", "ROW_DEFAULTHEIGHT", "ROW_HEIGHT", "ROW_HIDEROW", "ROW_SHOWROW", "RANGE_SECURITY", "RANGE_TOTAL" };

    private static final int NFCATEGORIES = 0;
    private static final int NFFORMAT = 1;
    private static final int NFDECIMALS = 2;
    private static final int FILLCOLOR = 3;
    private static final int FILLTRANSPARENT = 4;
    private static final int TEXTCOLOR = 5;
    private static final int BORDERCOLOR = 6;
    private static final int BORDERCHOICE = 7;
    private static final int SHOWBORDER = 8;
    private static final int INSERTROW = 9;
    private static final int INSERTCOLUMN = 10;
    private static final int DELETEROW = 11;
    private static final int DELETECOLUMN = 12;
    private static final int SELECTALL = 13;
    private static final int SORTASCEND = 14;
    private static final int SORTDESCEND = 15;
    private static final int CLEAR = 16;
    private static final int COL_PAGEBREAK = 17;
    private static final int COL_CUSTOMWIDTH = 18;
    private static final int COL_DEFAULTWIDTH = 19;
    private static final int COL_WIDTH = 20;

    private static final int COL_HIDECOLUMN = 21;
    private static final int COL_SHOWCOLUMN = 22;
    private static final int ROW_PAGEBREAK = 23;
    private static final int ROW_CUSTOMHEIGHT = 24;
    private static final int ROW_DEFAULTHEIGHT = 25;
    private static final int ROW_HEIGHT = 26;

    private static final int ROW_HIDEROW = 27;
    private static final int ROW_SHOWROW = 28;

    private static final int RANGE_SECURITY = 29;

    private static final int RANGE_TOTAL = 30;
}

package lotus.sheet;

import com.pelrara.export.FontCache;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import lotus.fc.LFCPanel;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;
import lotus.util.Debug;

/**
  * Waffle is the character cell component of a spreadsheet. It is a
  * collection of cells and is used by Sheet for the presentation of
  * information.
  *
  */ 

public final class Waffle extends LFCPanel implements
    MouseMotionListener, MouseListener, AdjustmentListener, KeyListener,
    TextStyle, EdgeStyle, FillStyle, FocusListener {

    Sheet m_Sheet;
    
    // All the information about cells including string and formula is here.
    CellArray  CA;
    
    StyleManager styleMan;

    // Offscreen Graphic Window
    private Graphics wbg;

    int CursorSheet;
    int CursorRow;
    int CursorColumn;

    // Upper Left cell in active area of screen
    int FirstScreenColumn;
    int FirstScreenRow;

    // Lower Right cell in active area of screen.
    int LastScreenColumn;
    int LastScreenRow;

    boolean sheetLocked;

    PrintSettings printSettings;

    private static final int max ( int a, int b) {
        if(a > b)
            return a;
        else
            return b;
    }

    /**
      * Copy range in "From" to "To" string.
      * Returns true if copy was successful.
      */
    public boolean ExternalRangeCopy(String Ffrom, String Fto) {

        Range from;
        Range to;

        from = getRangeFromString(Ffrom);
        to = getRangeFromString(Fto);

        if(from == null|| to == null) {
            return(false);
        } else {
            // Copy cells from A to B nd mark them for recalc.
            CA.copy(from, to, true);  // Copy to Specified range
            // Resize the to range to include all the copied area...
            to.BottomRight.column = max(to.BottomRight.column,
                to.TopLeft.column+ (from.BottomRight.column- from.TopLeft.column));
            // Grows the target so its extent is at least the source's extent, anchored at the
            // target's top-left. Example: copying C3:D7 (2 columns, 5 rows) to F1:F1 gives F1:G5.
            // The target is only widened, never shrunk.
            to.BottomRight.row = max(to.BottomRight.row,
                to.TopLeft.row+ (from.BottomRight.row- from.TopLeft.row));
            to.BottomRight.sheet = max(to.BottomRight.sheet,
                to.TopLeft.sheet+ (from.BottomRight.sheet- from.TopLeft.sheet));

            // Both the vacated source and the enlarged target are redrawn into the offscreen
            // buffer before repaint, so the widened target bounds must be set first or the tail of
            // the copy would not be drawn.
            drawCells(wbg, from);
            drawCells(wbg, to);
            repaint(from);
            repaint(to);
            return(true);
        }
    }

    Range getRangeFromString(String S) {
        Range r = new Range();
        IndexedString is = new IndexedString(S);
        // A negative result means the text does not parse as a range or known named range; callers
        // treat the null return as failure and change nothing.
        if(srange.Srange(is, 0, 0, 0, r, false, true, 0, getCellArray().NamedRanges)<0)
            return null;
        // References are resolved against origin 0,0,0, so relative parts of the text become plain
        // cell coordinates.
        return r.absoluteRange(0,0,0);
    }

    /**
      * Move range in "from" to "to" string.
      * Returns true if move was successful.
      */
    public boolean ExternalRangeMove(String Ffrom, String Fto) {

        Range from;
        Range to;


        // Make sure both input strings are valid.
        from = getRangeFromString(Ffrom);
        to = getRangeFromString(Fto);

        if(from == null|| to == null) {
            return(false);
        } else {
            // Move cells from A to B nd mark them for recalc.
            CA.Move(from, to); // Move to Specified range
            // Unlike the copy, the move recomputes at once regardless of the recalc mode.
            CA.compute();      // Handle recalc.

            drawCells(wbg, from);
            drawCells(wbg, to);
            repaint(from);
            repaint(to);
            return(true);
        }
    }

    void insertRows(Range r) {
        if(sheetLocked) {
            sheetLockedWarning();
            return;
        }
        // The range is cloned before the insert because the cell array may alter the passed range;
        // the style manager, sizing and redraw below all need the original bounds.
        Range orig = (Range) r.clone();
        if(CA.InsertRow(r)) {
            CA.compute();
            styleMan.insertRows(orig);
            // New rows take the height of the row just above them; inserting at row 0 has no row
            // above, so the default heights stay.
            if(orig.TopLeft.row > 0) {
                int h = rowHeight(orig.TopLeft.row-1);
                for(int row = orig.TopLeft.row; row <= orig.BottomRight.row; ++row)
                    setRowHeight(row, h);
            }
            // Inserting can push rows off the bottom, so the last visible row is recomputed before
            // the damage range is built from it.
            calculateLastScreenRow(orig.TopLeft.row); //may have changed...
            // The whole visible area is redrawn, since every row below the insertion point shifts
            // down.
            Range damageRange =
                new Range(0, FirstScreenRow, FirstScreenColumn,
                          0, LastScreenRow, LastScreenColumn);
            drawCells(wbg, damageRange);
            getSheetCore().sideBar.draw(orig.TopLeft.row, LastScreenRow);
            repaint(damageRange);
            getSheetCore().sideBar.repaint();
            updateEditLine();
            updateSelection();
        } else {
            // The cell array refused the insert; the sheet is left unchanged and only an error is
            // shown.
            m_Sheet.showError(m_Sheet.getSheetResourceString("e11"));
        }
    }

    /**
      * Insert Row specified in the range.
      * @param    rangeStr  Range of rows to insert
      */
    public boolean ExternalInsertRow(String rangeStr) {

        Range r;

        r = getRangeFromString(rangeStr);
        if(r != null) {   
            insertRows(r);
            return(true);
        } else {
            return(false);
        }
    }

    void insertColumns(Range r) {
        if(sheetLocked) {
            sheetLockedWarning();
            return;
        }
        // Kept before the insert for the same reason as in insertRows: later steps need the range
        // as the caller gave it.
        Range orig = (Range) r.clone();
        if(CA.InsertColumn(r)) {
            CA.compute();
            styleMan.insertCols(orig);
            // New columns copy the width of the column to their left; at column 0 there is none,
            // so defaults remain.
            if(orig.TopLeft.column > 0) {
                int cw = columnWidth(orig.TopLeft.column-1);
                for(int col = orig.TopLeft.column; col <= orig.BottomRight.column; ++col)
                    setColumnWidth(col, cw);
            }
            calculateLastScreenColumn(orig.TopLeft.column);
            Range damageRange =
                new Range(0, FirstScreenRow, FirstScreenColumn,
                          0, LastScreenRow, LastScreenColumn);
            drawCells(wbg, damageRange);
            getSheetCore().topBar.draw(orig.TopLeft.column, LastScreenColumn);
            repaint(damageRange);
            getSheetCore().topBar.repaint();
            updateEditLine();
            updateSelection();
        } else {
            m_Sheet.showError(m_Sheet.getSheetResourceString("e11"));
        }
    }

    /**
      * Insert Column specified in the range.
      * @param    rangeStr  Range of columns to insert
      */
    public boolean ExternalInsertColumn(String rangeStr) {

        Range r;

        r = getRangeFromString(rangeStr);
        if(r != null) {
            insertColumns(r);
            return(true);
        } else {
            return(false);
        }
    }

    void deleteRows(Range r) {
        if(sheetLocked) {
            sheetLockedWarning();
            return;
        }
        Range orig = (Range) r.clone();
        // Unlike the inserts, deletion has no failure path: styles and print settings are always
        // shifted after it.
        CA.DeleteRow(r);
        CA.compute();
        styleMan.deleteRowsOrCols(orig, true);
        // Print settings follow the deleted rows too, so stored print ranges keep pointing at the
        // same data.
        printSettings.deleteRowsOrCols(orig, true);
        calculateLastScreenRow(orig.TopLeft.row); //may have changed...
        Range damageRange =
            new Range(0, FirstScreenRow, FirstScreenColumn,
                      0, LastScreenRow, LastScreenColumn);
        drawCells(wbg, damageRange);
        getSheetCore().sideBar.draw(orig.TopLeft.row, LastScreenRow);
        repaint(damageRange);
        getSheetCore().sideBar.repaint();
        updateEditLine();
        updateSelection();
    }

    /**
      * Delete Row specified in the range.
      * Returns true if successful.
      */
    public boolean ExternalDeleteRow(String rangeStr) {

        Range r;

        r = getRangeFromString(rangeStr);
        if(r != null) {
            deleteRows(r);
            return(true);
        } else {
            return(false);
        }
    }

    void deleteColumns(Range r) {
        if(sheetLocked) {
            sheetLockedWarning();
            return;
        }
        Range orig = (Range) r.clone();
        CA.DeleteColumn(r);
        CA.compute();
        styleMan.deleteRowsOrCols(orig, false);
        printSettings.deleteRowsOrCols(orig, false);
        calculateLastScreenColumn(orig.TopLeft.column); //may have changed...
        Range damageRange =
            new Range(0, FirstScreenRow, FirstScreenColumn,
                      0, LastScreenRow, LastScreenColumn);
        drawCells(wbg, damageRange);
        getSheetCore().topBar.draw(orig.TopLeft.column, LastScreenColumn);
        repaint(damageRange);
        getSheetCore().topBar.repaint();
        updateEditLine();
        updateSelection();
    }

    /**
      * Delete Column specified in the range.
      * @param    rangeStr  Range of columns to delete
      */
    public boolean ExternalDeleteColumn(String rangeStr) {

        Range r;

        r = getRangeFromString(rangeStr);
        if(r != null) {
            deleteColumns(r);
            return(true);
        } else {
            return(false);
        }

    }

    public boolean ExternalCreateCell(String RCE) {
        boolean retval = false;
        // Only the cursor cell is checked for editability, not the whole range the entry may
        // produce.
        if( ! isEditable(CursorSheet, CursorRow, CursorColumn)) {
            sheetLockedWarning();
            return(false);
        }
        try {
            // Any exception while building the cell makes the call return false with nothing
            // redrawn; the exception itself is dropped.
            Range r = createCell(RCE, CursorSheet, CursorRow, CursorColumn);
            drawCells(wbg, r);
            repaint(r);
            retval = true;
        } catch(Exception e) {
        }
        return(retval);
    }

    /**
      * Builds a Number cell at Row, Column, Sheet.
      * returns     true if successful
      *             false if unsuccessful
      */
    public boolean ExternalCreateNumberCell(int Sheet, int Row,
                                            int Column, double Value) {

        Cell C;

        C = new NumberCell(Sheet, Row, Column, Value);

        CA.CreateCell(C);
        C.setFormat(styleMan.getCellFormat(Sheet, Row, Column));
        CA.dataChanged(Sheet, Row, Column);
        // Mode 1 leaves recalculation to the user; in any other mode the new value is propagated
        // at once.
        if(CA.getCalcMode() != 1) {
            CA.compute();
        }
        drawCells(wbg);
        repaint();

        return(true);
    }

    /**
      * Builds a Formula cell at Row, Column, Sheet.
      * returns     true if successful
      *             false if unsuccessful
      */
    public boolean ExternalCreateFormulaCell(int Sheet, int Row,
                                       int Column, String Equation) {

        FormulaCell C;

        C = new FormulaCell(Sheet, Row, Column);

        CA.CreateCell(C);
        C.setFormat(styleMan.getCellFormat(Sheet, Row, Column));

        // Maximum length of equation allowed is 240 chars.
        char ctmp[] = new char[240];
        // Convert from string
        int L = Equation.length();
        int I;
        for(I = 0; I<L; I++)
            ctmp[I] = Equation.charAt(I);
        // A zero terminator is appended and passed to the compiler as part of the string (length
        // I+1), so the formula text ends with a NUL character.
        ctmp[I]=(char) 0;

        compileFormula(C, new IndexedString(new String(ctmp, 0, I+1)), true);

        drawCells(wbg);
        repaint();

        return(true);
    }

    /**
      * Builds a Choice cell at current row, column, sheet.
      * returns true if successful
      *         false if unsuccessful
      */
    public boolean ExternalCreateChoiceCell(String RCE) {

        Range RangeObj;
        IndexedString I = new IndexedString(RCE);
        RangeObj = new Range();
        // Unlike getRangeFromString, named ranges are not consulted here, so only literal cell
        // ranges are accepted as the list source.
        if(srange.Srange(I, 0, 0, 0, RangeObj,
        false, false, 0) < 0) {
            return(false);
        }
        RangeObj = RangeObj.absoluteRange(0, 0, 0);

        // Create Choice component
        Choice C = new Choice();
        if(C == null) {
            return(false);
        } else {
            // Create Choice cell.
            ChoiceCell ChC = new ChoiceCell( CursorSheet, CursorRow,
            CursorColumn, C, RangeObj);

            RangeObj.RangeScanReset();
            Cell RC;
            // Scans every cell of the source range; only label cells contribute items, and
            // numbers, formulas and empty cells are skipped, so an all-numeric range gives an
            // empty choice list.
            do {
                RC = RangeObj.RangeScan();
                if(RC == null)
                    break;
                // Pick up the label strings in range and add to
                // Choice component.
                Cell G = CA.GetCell(RC.sheet, RC.row, RC.column);
                if(G instanceof LabelCell) {
                    LabelCell L = (LabelCell) G;
                    C.addItem(new String(L.label));
                }

            } while(RC != null);

            // All done. Make it real.
            add(C);
            C.hide();
            CA.CreateCell(ChC);
            ChC.setFormat(styleMan.getCellFormat(ChC.sheet, ChC.row, ChC.column));
            // The sheet tracks component cells separately from the cell array, so both
            // registrations are needed for the control to be placed and shown.
            getSheet().AddComponentCell(ChC);

            drawCells(wbg, CursorRow, CursorColumn, CursorRow, CursorColumn);
            return(true);
        }
    }

    /**
      * Builds a Button cell at the current cursor position.
      * returns true  if successful
      *         false if unsuccessful
      */
    public boolean ExternalCreateButtonCell(String Label, String Command) {

        // Create Button component
        Button B = new Button(Label);
        if(B == null) {
            return(false);
        } else {
            // Create Button cell.
            ButtonCell BC = new ButtonCell( CursorSheet, CursorRow,
            CursorColumn, B, Command);

            // All done. Make it real.
            add(B);
            BC.hideComponent();

            CA.CreateCell(BC);
            BC.setFormat(styleMan.getCellFormat(BC.sheet, BC.row, BC.column));
            getSheet().AddComponentCell(BC);

            // The active area is grown to include the cursor cell so the new component cell lies
            // inside the tracked region.
            updateActiveArea(CursorSheet, CursorRow, CursorColumn);

            drawCells(wbg, CursorRow, CursorColumn, CursorRow, CursorColumn);
            return(true);
        }
    }

    /**
      * Builds an Applet cell at the current cursor position.
      * returns true  if successful
      *         false if unsuccessful
      */
    public boolean ExternalCreateAppletCell(String Label) {

        // Create an instance of the applet class.
        Class C;
        Applet A;
        try {
            // The label is taken as a fully qualified class name; it must have a public
            // no-argument constructor and be an Applet subclass, otherwise false is returned.
            C = Class.forName(Label);
            A = (Applet) C.newInstance();
        } catch ( java.lang.ClassNotFoundException e) {
            Debug.println("Class not found");
            return(false);
        } catch ( Exception e) {
            return(false);
        }
        if(C == null) {
            return(false);
        } else {
            // Create Applet cell.
            AppletCell AC = new AppletCell( CursorSheet, CursorRow,
            CursorColumn, A, this);
            if(AC == null)
                return(false);

            AC.hideComponent();

            CA.CreateCell(AC);
            AC.setFormat(styleMan.getCellFormat(AC.sheet, AC.row, AC.column));
            getSheet().AddComponentCell(AC);

            updateActiveArea(CursorSheet, CursorRow, CursorColumn);
            // The applet is started only after its cell is registered and the active area updated.
            A.start();

            drawCells(wbg, CursorRow, CursorColumn, CursorRow, CursorColumn);
            return(true);
        }
    }

    public int ExternalGetRecalcMode() {
        return(CA.getCalcMode());
    }

    public boolean ExternalSetRecalcMode(int mode) {
        // Only modes 0 and 1 are accepted; any other value leaves the current mode untouched and
        // returns false.
        if(mode == 1 || mode == 0) {
            CA.setCalcMode(mode);
            return(true);
        } else
            return(false);
    }

    void updateSelection() {
        m_Sheet.assertSelection(m_Sheet);
    }

    //-------------------------------------------------------------------------
    // FillStyle
    //-------------------------------------------------------------------------

    public boolean isFillStyleAvailable() {
        return true;
    }

    public void setFillPattern(int s) {
    }

    public int getFillPattern() {
        return 0;
    }

    public void setFillColor(Color c) {
        Range r = getSelectionRange();
        setFillColor(c, r);
        updateCells(r);
    }

    public void setFillColor(Color c, Range r) {
        BackgroundDescriptor bd = new BackgroundDescriptor(r);
        bd.background = c;
        styleMan.addBD(bd);
        m_Sheet.dirtySheetState();
    }

    public void setFillColor(Color c, Cell cell) {
        setFillColor(c, new Range(cell, cell));
    }

    public Color getFillColor() {
        BackgroundDescriptor bd = getSelectionBD();
        // A null background in the selection descriptor means the selection has no explicit fill,
        // so the fill of its top-left cell is reported instead.
        if(bd.background != null)
            return bd.background;
        else 
            return(getCellBackground(bd.range.TopLeft.sheet,
                       bd.range.TopLeft.row, bd.range.TopLeft.column)).background;
    }

    public void setPatternColor(Color c) {
    }

    public Color getPatternColor() {
        return Color.black;
    }

    public void setRangeFill(Color c, boolean b) {
        Range selection = getSelectionRange();
        BackgroundDescriptor bd = new BackgroundDescriptor(selection, c, b);
        styleMan.addBD(bd);
        updateCells(selection);
        m_Sheet.dirtySheetState();
    }

    public boolean getFillTransparent() {
        BackgroundDescriptor bd = getSelectionBD();
        return(bd.isTransparent());
    }

    //-------------------------------------------------------------------------
    // EdgeStyle
    //-------------------------------------------------------------------------

    public boolean isEdgeStyleAvailable() {
        return true;
    }

    public void setEdgeColor(Color c) {
        Range selection = getSelectionRange();
        BorderDescriptor bd = new BorderDescriptor(selection);
        bd.lineColor = c;
        styleMan.addBorder(bd);
        updateCells(selection);
        m_Sheet.dirtySheetState();
    }

    public Color getEdgeColor() {
        return Color.lightGray;
    }

    public void setEdgeBackgroundColor(Color c) {
    }

    public Color getEdgeBackgroundColor() {
        return Color.white;
    }

    public void setEdgeLineStyle(int i) {
        // Any nonzero style maps to line style 1; the particular nonzero value is not kept.
        byte hline = 0;
        if(i != 0)
            hline = 1;
        Range selection = getSelectionRange();
        BorderDescriptor bd = new BorderDescriptor(selection);
        bd.lineStyle = hline;
        styleMan.addBorder(bd);
        updateCells(selection);
        m_Sheet.dirtySheetState();
    }

    public int getEdgeLineStyle() {
        return 0;
    }

    public void setEdgeLineWidth(int w) {
        byte hline = 0;
        // Widths 0 to 3 map to style 1, 4 to 5 map to style 3, and 6 to 8 map to style 2; any
        // other width falls through to style 0.
        switch(w) {
        case 0:
        case 1:
        case 2:
        case 3:
            hline = 1;
            break;
        case 4:
        case 5:
            hline = 3;
            break;
        case 6:
        case 7:
        case 8:
            hline = 2;
        }
        Range r = getSelectionRange();
        BorderDescriptor bd = new BorderDescriptor(r);
        bd.lineStyle = hline;
        styleMan.addBorder(bd);
        updateCells(r);
        m_Sheet.dirtySheetState();
    }

    public int getEdgeLineWidth() {
        // The switch is on the constant 1, so this always returns 2 whatever borders the selection
        // has.
        switch(1) {
        case 0:
            return 0;
        case 1:
            return 2;
        case 2:
            return 6;
        case 3:
            return 4;
        default:
            return 0;
        }
    }

    //-------------------------------------------------------------------------
    // TextStyle implementation
    //-------------------------------------------------------------------------

    public boolean isTextStyleAvailable() {
        return true;
    }

    public void setTextFontName(String fontname) {
        Range rrr = (Range) getSelectionRange().clone();
        setTextFontName(rrr, fontname);
        // Font changes can alter how text overflows into neighbouring cells, so the redraw is
        // widened to every visible column of the selected rows.
        rrr.TopLeft.column = FirstScreenColumn;
        rrr.BottomRight.column = LastScreenColumn;
        updateCells(rrr);
    }

    public void setTextFontName(Range r, String fontname) {
        FormatDescriptor fd = new FormatDescriptor(r);
        fd.fontName = fontname;
        updateCellFormats(fd);
        m_Sheet.dirtySheetState();
    }
    public void setTextFontName(Cell c,String fontName) {
      setTextFontName( new Range(c,c), fontName);
    }
    
    public String getTextFontName() {
        FormatDescriptor fd = getSelectionFD();
        // A selection without its own font falls back to the top-left cell's format.
        return fd.font != null 
            ? fd.font.getName() 
            : GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row,
                fd.range.TopLeft.column).font.getName();
    }

    public void setTextFont(Font font) {
        if(font == null)
            return;
        Range rrr = (Range) getSelectionRange().clone();
        FormatDescriptor fd = new FormatDescriptor(rrr);
        fd.fontName = font.getName();
        int style = font.getStyle();
        fd.setBold((style & Font.BOLD) != 0);
        fd.setItalic((style & Font.ITALIC) != 0);
        fd.fontSize = font.getSize();
        updateCellFormats(fd);
        rrr.TopLeft.column = FirstScreenColumn;
        rrr.BottomRight.column = LastScreenColumn;
        updateCells(rrr);
        m_Sheet.dirtySheetState();
    }

    public Font getTextFont() {
        FormatDescriptor fd = getSelectionFD();
        // When the selection carries no font, the font is taken from the top-left cell's full
        // format instead.
        if(!fd.nullFont())
            return FontCache.getFont(fd.fontName, fd.getFontStyle(), fd.fontSize);
        fd = GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row,
                fd.range.TopLeft.column);
        return FontCache.getFont(fd.fontName, fd.getFontStyle(), fd.fontSize);
    }

    public void setTextSize(int size) {
        Range rrr = (Range) getSelectionRange().clone();
        setTextSize(rrr, size);
        rrr.TopLeft.column = FirstScreenColumn;
        rrr.BottomRight.column = LastScreenColumn;
        updateCells(rrr);
    }

    public void setTextSize(Range r, int size) {
        FormatDescriptor fd = new FormatDescriptor(r);
        fd.fontSize = size;
        updateCellFormats(fd);
        m_Sheet.dirtySheetState();
    }
    public void setTextSize(Cell c,int size) {
      setTextSize( new Range(c,c), size);
    }

    public int getTextSize() {
        int sizeType;
        FormatDescriptor fd = getSelectionFD();
        // -1 marks a size that is not set in the selection
        if(fd.fontSize != -1)
            sizeType = fd.fontSize;
        else
            sizeType = GetCellFormat(fd.range.TopLeft.sheet,
                    fd.range.TopLeft.row, fd.range.TopLeft.column).fontSize;
        return sizeType;
    }

    public void setTextBold(boolean flag) {
        Range rrr = (Range) getSelectionRange().clone();
        setTextBold(rrr, flag);
        rrr.TopLeft.column = FirstScreenColumn;
        rrr.BottomRight.column = LastScreenColumn;
        updateCells(rrr);
    }

    public void setTextBold(Cell c,boolean flag) {
      setTextBold( new Range(c,c), flag);
    }
    public void setTextBold(Range r, boolean flag) {
        FormatDescriptor fd = new FormatDescriptor(r);
        fd.setBold(flag);
        updateCellFormats(fd);
        // Only the bold setter refreshes the selection, so the formatting controls reflect the new
        // state.
        updateSelection();
        m_Sheet.dirtySheetState();
    }

    public boolean getTextBold() {
        FormatDescriptor fd = getSelectionFD();
        // -1 marks a bold state that is not set in the selection
        if(fd.fontBold != -1)
            return fd.getBold();
        else
            return GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row,
                    fd.range.TopLeft.column).getBold();
    }

    public void setTextItalic(boolean flag) {
        Range rrr = (Range) getSelectionRange().clone();
        setTextItalic(rrr, flag);
        rrr.TopLeft.column = FirstScreenColumn;
        rrr.BottomRight.column = LastScreenColumn;
        updateCells(rrr);
    }

}

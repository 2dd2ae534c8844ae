package lotus.sheet;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Stack;

import lotus.fc.LFCPanel;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;

public final class Waffle extends LFCPanel implements MouseMotionListener, MouseListener, AdjustmentListener, KeyListener, TextStyle, EdgeStyle, FillStyle, FocusListener {
    SheetCore m_SheetCore;

    Sheet m_Sheet;

    int width, height;

    CellArray CA;

    StyleManager styleMan;

    SheetField cellInputField;

    private Graphics wbg;

    Range theSelection;

    boolean selectionPresent;

    int CursorSheet = 0, CursorRow = 0, CursorColumn = 0;

    int FirstScreenColumn, FirstScreenRow, LastScreenColumn, LastScreenRow;

    int ActiveSheet = 0, ActiveRow = 0, ActiveColumn = 0;

    boolean sheetLocked = false;

    boolean m_scrollLock = false;

    PrintSettings printSettings;

    private static int NEAR_AMOUNT = 4;

    void sortRange(Range SortRange, Range key1, boolean ascend1, Range key2, boolean ascend2, Range key3, boolean ascend3) {
        // When the sheet is locked, the whole range must be unprotected or nothing is sorted.
        // After sorting, the values are recomputed before redraw so the moved cells show their
        // current results.
        if (!isEditable(SortRange)) {
            sheetLockedWarning();
            return;
        }
        SortableRange Cells = new SortableRange(SortRange.TopLeft, SortRange.BottomRight, m_SheetCore.getSheet().getActiveLocale());
        Cells.qsort(this.CA, Cells.TopLeft.row, Cells.BottomRight.row, Cells.TopLeft.column, Cells.BottomRight.column, Cells.TopLeft.sheet, Cells.BottomRight.sheet, key1, ascend1, key2, ascend2, key3, ascend3);
        CA.compute();
        updateEditLine();
        drawCells(wbg);
        repaint();
    }

    void sortColumns(boolean ascend) {
        if (!selectionPresent) return;
        Range newRange;
        Range cSheetRange = getSelection();
        // The selection is clipped to the used area so the sort does not run over empty rows and
        // columns. Example: with a selection ending at row 8191 and data ending at row 40, the
        // sort stops at row 40.
        if (cSheetRange.BottomRight.row > (newRange = getActiveRange()).BottomRight.row) {
            cSheetRange.BottomRight.row = newRange.BottomRight.row;
        }
        if (cSheetRange.BottomRight.column > newRange.BottomRight.column) {
            cSheetRange.BottomRight.column = newRange.BottomRight.column;
        }
        sortRange(cSheetRange, cSheetRange.TopLeft.column, ascend);
    }

    public boolean action(Event evt, Object arg) {
        return true;
    }

    boolean getSheetLocked() {
        return sheetLocked;
    }

    public void lockSheet() {
        // The sheet is marked dirty only when the lock state actually changes.
        if (!sheetLocked) {
            sheetLocked = true;
            m_Sheet.dirtySheetState();
        }
    }

    public void unlockSheet() {
        if (sheetLocked) {
            sheetLocked = false;
            m_Sheet.dirtySheetState();
        }
    }

    public void addEditableCell() {
        Cell editable = new Cell(CursorSheet, CursorRow, CursorColumn);
        addEditableCell(editable);
    }

    void addEditableCell(Cell cur) {
        unprotectRange(new Range(cur, cur));
    }

    /**
     * After the list is cleared, all of sheet 0 (rows 0..8191, columns 0..255) gets one protected
     * descriptor. No cell there stays editable until it is unprotected again.
     */
    public void removeAllEditableCells() {
        StyleList L = styleMan.getProtectionList();
        L.removeAll();
        styleMan.addPD(new ProtectionDescriptor(new Range(0, 0, 0, 0, 8191, 255), true));
    }

    boolean isEditable(int sheet, int row, int column) {
        Range cur = new Range(sheet, row, column, sheet, row, column);
        return isEditable(cur);
    }

    boolean isEditable(Range r) {
        if (!sheetLocked) return true;
        return isUnprotected(r);
    }

    boolean isUnprotected(int sheet, int row, int column) {
        Range r = new Range(sheet, row, column, sheet, row, column);
        return isUnprotected(r);
    }

    /**
     * A cell counts as protected only when the last descriptor popped from the intersecting stack,
     * which is the one pushed first, has protection set. Every other intersecting descriptor is
     * ignored, so the order in which StyleManager pushes them decides the result.
     */
    boolean isUnprotected(Range r) {
        Range cur;
        // The scan cursor is reset first so a Range that was scanned before still walks all of its
        // cells. The first protected cell ends the check, and an empty range counts as
        // unprotected.
        r.RangeScanReset();
        Cell cellCur;
        while ((cellCur = r.RangeScan()) != null) {
            Stack ILists = new Stack();
            Stack otherList = new Stack();
            cur = new Range(cellCur, cellCur);
            styleMan.getIntersectingProtectionDescriptors(cur, ILists, otherList);
            ProtectionDescriptor pd = null;
            while (!ILists.isEmpty()) {
                pd = (ProtectionDescriptor) ILists.pop();
            }
            if (pd != null) {
                if (pd.protection == true) {
                    return false;
                }
            }
        }
        return true;
    }

    void protectRange(Range r) {
        styleMan.addPD(new ProtectionDescriptor(r, true));
        m_Sheet.dirtySheetState();
    }

    void unprotectRange(Range r) {
        styleMan.addPD(new ProtectionDescriptor(r, false));
        m_Sheet.dirtySheetState();
    }

    NamedRange nextEditableCell() {
        return nextEditableCellSub(CursorSheet, CursorRow, CursorColumn, true);
    }

    /**
     * The sheet is treated as rows 0..8191 by columns 0..255 and is walked row by row. When contRQ
     * is true and nothing is found after the start cell, the search runs once more from the top of
     * sheet 0 with contRQ false, so it wraps at most once and then returns null.
     */
    NamedRange nextEditableCellSub(int sheet, int row, int column, boolean contRQ) {
        int bestRow, bestColumn, tempRow, tempColumn;
        // The search starts one cell after the given one. Stepping past column 255 moves to the
        // next row, and stepping past row 8191 wraps to row 0.
        column++;
        if (column > 255) {
            column = 0;
            row++;
            if (row > 8191) {
                row = 0;
            }
        }
        StyleList L = styleMan.getProtectionList();
        // Jump from one unprotected range to the nearest following one until an editable cell is found.
        do {
            // 8192/256 lies one past the last row and column, so the value means no following
            // unprotected range. It ends the outer loop once no candidate lowers it.
            bestRow = 8192;
            bestColumn = 256;
            ProtectionDescriptor pdCursor = (ProtectionDescriptor) L.getTop();
            while (pdCursor != null) {
                if (pdCursor.protection == true) {
                    pdCursor = (ProtectionDescriptor) pdCursor.next;
                    continue;
                }
                // Inside an unprotected range, cells are tried left to right along the current row
                // until one is editable or the range is left. The descriptor list is then
                // rescanned from the top at the new position, because a later descriptor may cover
                // it.
                if (pdCursor.range.CellInRange(sheet, row, column)) {
                    do {
                        if (isEditable(sheet, row, column)) {
                            return new NamedRange(sheet, row, column, sheet, row, column);
                        }
                        column++;
                    } while (pdCursor.range.CellInRange(sheet, row, column));
                    pdCursor = (ProtectionDescriptor) L.getTop();
                    continue;
                }
                // Only ranges ending after the current position can hold a later cell. The
                // candidate is the earliest cell of that range after the position: its top-left if
                // it starts on a later row, the next column on this row if the range still spans
                // it, otherwise the range's start column on the following row.
                if ((pdCursor.range.BottomRight.row > row) || ((pdCursor.range.BottomRight.row == row) && (pdCursor.range.BottomRight.column > column))) {
                    if (pdCursor.range.TopLeft.row > row) {
                        tempRow = pdCursor.range.TopLeft.row;
                        tempColumn = pdCursor.range.TopLeft.column;
                    } else if (pdCursor.range.TopLeft.column > column) {
                        tempColumn = pdCursor.range.TopLeft.column;
                        tempRow = row;
                    } else if (pdCursor.range.BottomRight.column > column) {
                        tempRow = row;
                        tempColumn = column + 1;
                    } else {
                        tempRow = row + 1;
                        tempColumn = pdCursor.range.TopLeft.column;
                    }
                    // The nearest candidate wins, ordered by row and then column.
                    if ((tempRow < bestRow) || ((tempRow == bestRow) && (tempColumn < bestColumn))) {
                        bestRow = tempRow;
                        bestColumn = tempColumn;
                    }
                }
                pdCursor = (ProtectionDescriptor) pdCursor.next;
            }
            column = bestColumn;
            row = bestRow;
        } while (bestRow <= 8191);
        // Column -1 is used so that the increment at the top lands on column 0 of row 0.
        if (contRQ == true) return nextEditableCellSub(0, 0, -1, false);
        return null;
    }

    NamedRange prevEditableCell() {
        return prevEditableCellSub(CursorSheet, CursorRow, CursorColumn, true);
    }

    /**
     * This mirrors nextEditableCellSub, walking backwards. -1/-1 means no earlier unprotected
     * range. Stepping before column 0 moves to column 255 of the previous row, and before row 0 to
     * row 8191.
     */
    NamedRange prevEditableCellSub(int sheet, int row, int column, boolean contRQ) {
        int bestRow, bestColumn, tempRow, tempColumn;
        column--;
        if (column < 0) {
            column = 255;
            row--;
            if (row < 0) {
                row = 8191;
            }
        }
        StyleList L = styleMan.getProtectionList();
        // Jump from one unprotected range to the nearest preceding one until an editable cell is found.
        do {
            bestRow = -1;
            bestColumn = -1;
            ProtectionDescriptor pdCursor = (ProtectionDescriptor) L.getTop();
            while (pdCursor != null) {
                if (pdCursor.protection == true) {
                    pdCursor = (ProtectionDescriptor) pdCursor.next;
                    continue;
                }
                if (pdCursor.range.CellInRange(sheet, row, column)) {
                    do {
                        if (isEditable(sheet, row, column)) {
                            return new NamedRange(sheet, row, column, sheet, row, column);
                        }
                        column--;
                    } while (pdCursor.range.CellInRange(sheet, row, column));
                    pdCursor = (ProtectionDescriptor) L.getTop();
                    continue;
                }
                // Only ranges starting before the current position can hold an earlier cell. The
                // candidate is the latest cell of that range before the position.
                if ((pdCursor.range.TopLeft.row < row) || ((pdCursor.range.TopLeft.row == row) && (pdCursor.range.TopLeft.column < column))) {
                    if (pdCursor.range.BottomRight.row < row) {
                        tempRow = pdCursor.range.BottomRight.row;
                        tempColumn = pdCursor.range.BottomRight.column;
                    } else if (pdCursor.range.BottomRight.column < column) {
                        tempColumn = pdCursor.range.BottomRight.column;
                        tempRow = row;
                    } else if (pdCursor.range.TopLeft.column < column) {
                        tempRow = row;
                        tempColumn = column - 1;
                    } else {
                        tempRow = row - 1;
                        tempColumn = pdCursor.range.BottomRight.column;
                    }
                    if ((tempRow > bestRow) || ((tempRow == bestRow) && (tempColumn > bestColumn))) {
                        bestRow = tempRow;
                        bestColumn = tempColumn;
                    }
                }
                pdCursor = (ProtectionDescriptor) pdCursor.next;
            }
            column = bestColumn;
            row = bestRow;
        } while (bestRow >= 0);
        // Column 256 is used so that the decrement lands on column 255 of row 8191.
        if (contRQ == true) return prevEditableCellSub(0, 8191, 256, false);
        return null;
    }

    void sheetLockedWarning() {
        m_Sheet.showError(m_Sheet.getSheetResourceString("e5"));
    }

    boolean getScrollLock() {
        return m_scrollLock;
    }

    void setScrollLock(boolean scrollLock) {
        m_scrollLock = scrollLock;
        m_Sheet.dirtySheetState();
    }

    private void showStatus(String statusString) {
        if (m_Sheet.standAlone == false) {
            m_Sheet.showStatus(statusString);
        } else {
            m_Sheet.sline.newText(statusString);
        }
    }

    private void popupCellInputField(String str, int sheet, int row, int column) {
        // The cell is scrolled into view before the field is positioned, because the screen
        // coordinates are only valid for visible cells. The scroll still happens when the field is
        // already active.
        if (!onScreen(row, column)) {
            scrollTo(sheet, row, column, true);
        }
        if (cellInputField.IsActive()) {
            return;
        }
        cellInputField.move(columnToScreenX(column), rowToScreenY(row));
        FormatDescriptor fmt = GetCellFormat(sheet, row, column);
        cellInputField.setFont(fmt.font);
        cellInputField.setForeground(fmt.foreground);
        BackgroundDescriptor bkgrd = getCellBackground(sheet, row, column);
        // A transparent cell background would show through, so the field uses the default back
        // colour instead.
        if (bkgrd.isTransparent()) cellInputField.setBackground(getDefaultBackColor()); else cellInputField.setBackground(bkgrd.background);
        cellInputField.setText(str);
        cellInputField.setCellSize(columnWidth(column), rowHeight(row));
        // The caret is placed at the end of the text differently by runtime. Non-Microsoft 1.1
        // through 1.1.5 runtimes select at the byte length of the text. Other non-Microsoft
        // runtimes get no caret call.
        if (!System.getProperty("java.vendor").startsWith("Microsoft")) {
            String version = System.getProperty("java.version");
            if ("1.1".equals(version) || "1.1.1".equals(version) || "1.1.2".equals(version) || "1.1.3".equals(version) || "1.1.4".equals(version) || "1.1.5".equals(version)) {
                cellInputField.select(str.getBytes().length, str.getBytes().length);
            }
        } else {
            cellInputField.setCaretPosition(str.length());
        }
        cellInputField.setActive(true);
        cellInputField.setVisible(true);
        cellInputField.requestFocus();
        updateSelection();
    }

    boolean nearSelectionEdge(int X, int Y) {
        return false;
    }

    boolean nearLeftSide(int X) {
        // This is true within NEAR_AMOUNT pixels of the panel width. For example, with width 400,
        // X 397 gives 3 < 4, which is true.
        if ((width - X) < NEAR_AMOUNT) return true;
        return false;
    }

    boolean nearBottom(int Y) {
        if ((height - Y) < NEAR_AMOUNT) return true;
        return false;
    }

    public int getCursorSheet() {
        return CursorSheet;
    }

    public int getCursorRow() {
        return CursorRow;
    }

    public int getCursorColumn() {
        return CursorColumn;
    }

    CellArray getCellArray() {
        return CA;
    }

    PrintSettings getPrintSettings() {
        return printSettings;
    }

    StyleManager getStyleManager() {
        return styleMan;
    }

    FormatDescriptor GetCellFormat(int sheet, int row, int column) {
        Cell cCell = CA.GetCell(sheet, row, column);
        // A cell with no stored entry takes the format compiled from the style descriptors.
        if (cCell == null) return styleMan.compileCellFormat(sheet, row, column);
        return cCell.getFormat();
    }

    BackgroundDescriptor getCellBackground(int sheet, int row, int column) {
        return styleMan.getCellBackground(sheet, row, column);
    }

    String findNamedRange(Range r) {
        NamedRange n = CA.NamedRanges.findEntryByRange(r);
        if (n == null) return "";
        return n.getName();
    }

    Range getActiveRange() {
        // The used area always starts at 0,0,0. Unlike getActiveCellRange, this does not handle a
        // null result from EndOf.
        Cell last = CA.EndOf(null, 0);
        updateActiveArea(last.sheet, last.row, last.column);
        return new Range(0, 0, 0, ActiveSheet, ActiveRow, ActiveColumn);
    }

    Range getActiveCellRange() {
        Cell last = CA.EndOf(null, 0);
        if (last == null) last = new Cell(0, 0, 0);
        return new Range(0, 0, 0, last.sheet, last.row, last.column);
    }

    /**
     * Any NullPointerException, including one from a null cell, yields an empty string.
     */
    final String cellContentAsString(Cell inputCell, int colWidth, FontMetrics fontData) {
        try {
            if (inputCell.hasNumberValue()) {
                return styleMan.FormatNumber(inputCell.getNumberValue(), styleMan.GetNumberFormat(inputCell.sheet, inputCell.row, inputCell.column), colWidth, fontData);
            } else if (inputCell.isLabelCell()) {
                return (String) inputCell.getValue();
            }
        } catch (NullPointerException e) {
        }
        return "";
    }

    final String getStringForEdit(Cell inputCell) {
        try {
            if (inputCell instanceof FormulaCell) {
                return ((FormulaCell) inputCell).formulaAsString(CA);
            } else if (inputCell.hasNumberValue()) {
                return convertDoubleToString(inputCell.getNumberValue(), inputCell.sheet, inputCell.column, inputCell.row, false);
            } else if (inputCell.isLabelCell()) {
                // The alignment character is put in front so the edit text carries the label's
                // alignment.
                StringBuffer newStr = new StringBuffer();
                newStr.append(getAlignmentChar(inputCell));
                newStr.append((String) inputCell.getValue());
                return newStr.toString();
            }
        } catch (NullPointerException e) {
        }
        return "";
    }

    /**
     * Error and infinite values show the "err" resource, and NA values show "na". Date and time
     * formats are kept unless scaleDTvalueRQ is set. Other values use general notation for
     * exponents -4..19 or zero, and scientific notation otherwise. For example, 1.5e-7 is shown in
     * scientific form.
     */
    String convertDoubleToString(double value, int sheet, int column, int row, boolean scaleDTvalueRQ) {
        if (ValueUtil.isERR(value) || Double.isInfinite(value)) return m_Sheet.getSheetResourceString("err");
        if (ValueUtil.isNA(value)) return m_Sheet.getSheetResourceString("na");
        UdfFormatMgr fmtMgr = m_Sheet.getFormatMgr();
        NumberDescriptor numDesc = styleMan.GetNumberFormat(sheet, row, column);
        UdfFormat fmt = fmtMgr.getFormat(numDesc.numberFormat);
        UdfCategory cat = fmtMgr.getCategory();
        cat.getCategoryID(fmt.getFormatID());
        FontMetrics fmtFM = getFontMetrics(styleMan.getCellFormat(sheet, row, column).font);
        int baseflag = 1920;
        if ((cat.isDate(numDesc.numberFormat) || cat.isTime(numDesc.numberFormat)) && (scaleDTvalueRQ == false)) {
            return fmt.FormatValue(value, numDesc, baseflag, fmtFM);
        }
        StringBuffer buf = new StringBuffer();
        Format formatter = fmtMgr.getFormatter();
        // The sign is written separately, so the formatter and the exponent test only see a
        // non-negative value.
        if (value < 0) {
            value = -value;
            buf.append('-');
        }
        int exp = Format.Exponent(value);
        if ((exp > -5 && exp < 20) || value == 0.0D) {
            formatter.General(buf, value, baseflag, fmtFM);
        } else formatter.Scientific(buf, value, -1);
        return buf.toString();
    }

    private final String getStringForEdit(int sheet, int row, int column) {
        return getStringForEdit(CA.GetCell(sheet, row, column));
    }

    public String getCellValue(int sheet, int row, int column) {
        String retval = "";
        try {
            Object cobj = CA.GetCell(sheet, row, column).getValue();
            if (cobj instanceof String) retval = (String) cobj; else if (cobj instanceof Double) retval = ((Double) cobj).toString();
        } catch (NullPointerException e) {
        }
        return retval;
    }

    public String getCellFormula(int sheet, int row, int column) {
        String retval = "";
        Cell cCell = CA.GetCell(sheet, row, column);
        if (cCell instanceof FormulaCell) {
            FormulaCell cFormulaCell = (FormulaCell) cCell;
            retval = cFormulaCell.formulaAsString(CA);
        }
        return retval;
    }

    public boolean ExternalCreateComponentCell(String compID) {
        return false;
    }

    public boolean ExternalCreateNamedRangeFromSelection(String name) {
        return ExternalCreateNamedRange(name, getSelectionRange());
    }

    public boolean ExternalCreateNamedRange(String name, String rangeString) {
        Range rng = getRangeFromString(rangeString);
        if (rng == null) return false;
        return ExternalCreateNamedRange(name, rng);
    }

    boolean ExternalCreateNamedRange(String name, Range rng) {
        NamedRange oldRng;
        NamedRange newNamedRange;
        // The previous entry is looked up before the new one is added, so the data items receive
        // the range being replaced. A redraw is needed only when a name was replaced.
        oldRng = CA.NamedRanges.findEntryByName(name);
        newNamedRange = new NamedRange(rng);
        newNamedRange.setName(name);
        CA.NamedRanges.addEntry(newNamedRange);
        if (m_Sheet.dataItems != null) {
            m_Sheet.dataItems.addDataItem(newNamedRange, oldRng, name, true);
        }
        if (oldRng != null) drawCells();
        m_Sheet.dirtySheetState();
        return true;
    }

    NamedRange ExternalGetNamedRange(String szRangeName) {
        return CA.NamedRanges.findEntryByName(szRangeName);
    }

    public boolean ExternalDeleteNamedRange(String rangeName) {
        return DeleteNamedRange(CA.NamedRanges.findEntryByName(rangeName));
    }

    boolean ExternalDeleteNamedRange(Range r) {
        return DeleteNamedRange(CA.NamedRanges.findEntryByRange(r));
    }

    boolean DeleteNamedRange(NamedRange rng) {
        if (rng == null) return false;
        CA.NamedRanges.deleteEntry(rng);
        if (m_Sheet.dataItems != null) {
            ShDataItem dataItem = m_Sheet.dataItems.findDataItem(rng.getName());
            if (dataItem != null) m_Sheet.dataItems.removeDataItem(dataItem);
        }
        m_Sheet.dirtySheetState();
        return true;
    }

    String[] getNamedRanges() {
        NamedRange cRange;
        int i = 0, count = 0;
        // Two passes over the name cursor are made: the first sizes the array and the second fills
        // it. The method returns null, not an empty array, when no names exist.
        CA.NamedRanges.InitNameCursor();
        while (CA.NamedRanges.GetNextName() != null) count++;
        if (count == 0) return null;
        String names[] = new String[count];
        CA.NamedRanges.InitNameCursor();
        while ((cRange = CA.NamedRanges.GetNextName()) != null) {
            names[i] = cRange.getName();
            i++;
        }
        return names;
    }

    public boolean ExternalFormatSelectedRange(String fontName, int fontSize, int fontStyle, Color fontColor, Color backColor, byte justification, byte vAlignment, String backType, byte edges, byte borderType, Color borderColor) {
        Range sRange = this.getSelectionRange();
        // The AWT style bits become byte flags: 1 when bold or italic is set, and 0 otherwise.
        this.updateCellFormats(new FormatDescriptor(sRange, fontColor, fontName, fontSize, (fontStyle & Font.BOLD) == 0 ? (byte) 0 : (byte) 1, (fontStyle & Font.ITALIC) == 0 ? (byte) 0 : (byte) 1, justification, vAlignment));
        BackgroundDescriptor bd = new BackgroundDescriptor(sRange, backColor, backType);
        styleMan.addBD(bd);
        BorderDescriptor newBorder = new BorderDescriptor(sRange, edges, borderType, borderColor);
        styleMan.addBorder(newBorder);
        // For borderType 2 the redrawn area grows by one cell on each side, staying within the
        // visible rows and columns, so the neighbours' edges repaint too. Otherwise the whole
        // visible width of the selected rows is redrawn.
        if (borderType == 2) {
            Range rn = (Range) sRange.clone();
            if (rn.TopLeft.row > FirstScreenRow) rn.TopLeft.row--;
            if (rn.TopLeft.column > FirstScreenColumn) rn.TopLeft.column--;
            if (rn.BottomRight.row < LastScreenRow) rn.BottomRight.row++;
            if (rn.BottomRight.column < LastScreenColumn) rn.BottomRight.column++;
            drawCells(wbg, rn);
        } else {
            drawCells(wbg, sRange.TopLeft.row, FirstScreenColumn, sRange.BottomRight.row, LastScreenColumn);
        }
        repaint(sRange.TopLeft.row, FirstScreenColumn, sRange.BottomRight.row, LastScreenColumn, 0);
        m_Sheet.dirtySheetState();
        return true;
    }

    public boolean ExternalNumberFormatRange(int numFormat, int precision) {
        Range sRange;
        // With no selection, the number format applies to the cursor cell alone.
        if (selectionPresent) {
            sRange = (Range) theSelection.clone();
        } else {
            sRange = new Range(CursorSheet, CursorRow, CursorColumn, CursorSheet, CursorRow, CursorColumn);
        }
        styleMan.addND(new NumberDescriptor(sRange, numFormat, 0, precision, (byte) 0));
        updateCells(sRange);
        m_Sheet.dirtySheetState();
        return true;
    }
}

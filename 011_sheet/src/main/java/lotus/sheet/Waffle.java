package lotus.sheet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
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

public final class Waffle extends LFCPanel implements MouseMotionListener,
        MouseListener, AdjustmentListener, KeyListener, TextStyle, EdgeStyle,
        FillStyle, FocusListener {

    SheetCore m_SheetCore;

    Sheet m_Sheet;

    CellArray CA;

    StyleManager styleMan;

    SheetGrid grid;

    SheetField cellInputField;

    PaintCell paintCell;

    ScrollThread sThread;

    boolean bScrollThreadRunning;

    boolean bOnWaffle;

    boolean bInDrag;

    private Graphics wbg;

    int workbufferWidth;

    int workbufferHeight;

    Range theSelection;

    Range oldSelection;

    boolean selectionPresent;

    FormatDescriptor selectionFD;

    BackgroundDescriptor selectionBD;

    boolean showGrid;

    int maxSheet;

    int maxColumns;

    int maxRows;

    int CursorSheet;

    int CursorRow;

    int CursorColumn;

    int PrevRow;

    int PrevCol;

    int lastDragRow;

    int lastDragColumn;

    int FirstScreenColumn;

    int FirstScreenRow;

    int LastScreenColumn;

    int LastScreenRow;

    int partialLastRow;

    int partialLastColumn;

    private int dragX;

    private int dragY;

    int ActiveSheet;

    int ActiveRow;

    int ActiveColumn;

    SheetPage m_SheetPage;

    private MediaTracker tracker;

    int prevKey;

    boolean sheetLocked;

    boolean m_scrollLock;

    Rectangle ccClipRect;

    Rectangle ccCellRect;

    PrintSettings printSettings;

    Waffle(SheetCore sheetCore) {
        m_SheetCore = sheetCore;
        m_Sheet = m_SheetCore.parent;

        setLayout(null);
        sThread = null;

        bOnWaffle = false;
        bInDrag = false;
        bScrollThreadRunning = false;
        requestFocus();

        grid = new SheetGrid(this);
        cellInputField = new SheetField(this);
        cellInputField.addKeyListener(this);
        tracker = new MediaTracker(this);

        theSelection = new Range();
        oldSelection = new Range();
        selectionFD = new FormatDescriptor();
        selectionBD = new BackgroundDescriptor();
        ccClipRect = new Rectangle();
        ccCellRect = new Rectangle();

        workbufferWidth = 0;
        workbufferHeight = 0;
        initialize();
    }

    SheetPage getSheet() {
        return m_SheetPage;
    }

    SheetCore getSheetCore() {
        return m_SheetCore;
    }

    void initialize() {
        CursorSheet = 0;
        CursorRow = 0;
        CursorColumn = 0;

        ActiveSheet = 0;
        ActiveRow = 0;
        ActiveColumn = 0;

        PrevRow = 0;
        PrevCol = 0;

        FirstScreenColumn = 0;
        FirstScreenRow = 0;
        lastDragRow = 0;
        lastDragColumn = 0;

        dragX = -1;
        dragY = -1;

        selectionPresent = false;

        prevKey = 0;
        sheetLocked = false;

        printSettings = new PrintSettings();

        m_scrollLock = false;

        showGrid = true;
        // These limits are the clamping bounds used by scrollToRow and scrollToColumn.
        maxSheet = 256;
        maxColumns = 256;
        maxRows = 8192;

        CA = new CellArray(m_Sheet);

        // On re-initialization the existing StyleManager is reset rather than replaced, so other
        // holders of the reference keep a valid object.
        if (styleMan == null)
            styleMan = new StyleManager(this);
        else
            styleMan.initialize(this);

        paintCell = new PaintCell(this, CA, styleMan, tracker);
        m_SheetPage = CA.GetSheet(CursorSheet);
        // Default column width is nine characters of the current font; row height is fixed at 20
        // pixels.
        m_SheetPage.SetDefaultColumnWidth(9 * getCharWidth());
        m_SheetPage.SetDefaultRowHeight(20);

        setDefaultFormats();

        // The edit field is the only child component and starts hidden until a cell is edited.
        removeAll();
        add(cellInputField);
        cellInputField.setVisible(false);
    }

    public void cleanUp() {
        // The scroll thread is stopped and dropped so a later call does nothing.
        if (sThread != null) {
            sThread.stop();
            sThread = null;
        }

    }

    Color getCellBackColor(Cell cell) {
        Color color = null;
        Stack bdStack = new Stack();
        Stack invalidStack = new Stack();
        Range range = new Range(cell, cell);
        styleMan.getIntersectingBackgroundDescriptors(range, bdStack,
                invalidStack);
        // Descriptors are popped to the bottom of the stack, so the last one popped sets the
        // color; null means no descriptor touches the cell.
        while (!bdStack.isEmpty()) {
            BackgroundDescriptor bd = (BackgroundDescriptor) bdStack.pop();
            color = bd.background;
        }

        return color;
    }

    Color getDefaultBackColor() {
        return styleMan.getDefaultBD().background;
    }

    void setDefaultBackColor(Color color) {
        // The default background covers the whole sheet from row 0, column 0 to maxRows - 1,
        // maxColumns - 1 (8191, 255 after initialize).
        Range range = new Range(0, 0, 0, 0, maxRows - 1, maxColumns - 1);
        styleMan.setDefaultBD(new BackgroundDescriptor(range, color, ""));

        m_Sheet.dirtySheetState();

    }

    boolean getHaveBackgroundImage() {
        return haveBackgroundImage();
    }

    Color getDefaultTextColor() {
        return styleMan.getDefaultFD().foreground;
    }

    void setDefaultTextColor(Color color) {
        styleMan.getDefaultFD().foreground = color;
        fixDefaultFormats();
        drawCells();
        updateSelection();
        m_Sheet.dirtySheetState();
    }

    boolean getDefaultTextStyleBold() {
        return styleMan.getDefaultFD().getBold();
    }

    void setDefaultTextStyleBold(boolean flag) {
        styleMan.getDefaultFD().setBold(flag);
        fixDefaultFormats();
        drawCells();
        m_Sheet.dirtySheetState();
    }

    boolean getDefaultTextStyleItalic() {
        return styleMan.getDefaultFD().getItalic();
    }

    void setDefaultTextStyleItalic(boolean flag) {
        styleMan.getDefaultFD().setItalic(flag);
        fixDefaultFormats();
        drawCells();
        m_Sheet.dirtySheetState();
    }

    String getDefaultFontName() {
        return styleMan.getDefaultFD().fontName;
    }

    void setDefaultFontName(String s) {
        styleMan.getDefaultFD().fontName = s;
        fixDefaultFormats();
        drawCells();
        m_Sheet.dirtySheetState();
    }

    int getDefaultFontSize() {
        return styleMan.getDefaultFD().fontSize;
    }

    void setDefaultFontSize(int i) {
        styleMan.getDefaultFD().fontSize = i;
        fixDefaultFormats();
        drawCells();
        m_Sheet.dirtySheetState();
    }

    NumberDescriptor getDefaultNumberDescriptor() {
        return styleMan.getDefaultND();
    }

    void setDefaultNumberFormat(int numFormat, int numType, int decimalPlaces, byte
            negStyle) {
        NumberDescriptor defaultNumDesc = getDefaultNumberDescriptor();
        defaultNumDesc.numberFormat = numFormat;
        defaultNumDesc.type = numType;
        defaultNumDesc.decimalPlaces = decimalPlaces;
        defaultNumDesc.negativeStyle = negStyle;
        m_Sheet.dirtySheetState();
    }

    FormatDescriptor getDefaultFormatDescriptor() {
        return styleMan.getDefaultFD();
    }

    boolean setDefaultAlignment(int i) {
        // Only 0 to 3 are accepted; any other value leaves the default unchanged and returns
        // false.
        if (i != 1 && i != 3 && i != 2 && i != 0) {
            return false;
        } else {
            styleMan.getDefaultFD().alignment = (byte) i;
            fixDefaultFormats();
            drawCells();
            m_Sheet.dirtySheetState();
            return true;
        }
    }

    private void fixDefaultFormats() {
        CellIter CI = new CellIter(CA);
        boolean recompile = false;
        Cell cell;
        // Every existing cell gets its format recomputed from the new defaults; the full format
        // list is cleaned up only if some cell's format changed.
        while ((cell = CI.nextCell()) != null)
            recompile |= cell.setFormat(styleMan.getCellFormat(cell
                    .sheet, cell.row, cell.column));
        if (recompile)
            styleMan.cleanupFullFormatList();
    }

    int getDefaultAlignment() {
        return getDefaultFormatDescriptor().alignment;
    }

    public void adjustmentValueChanged(AdjustmentEvent evt) {
        Scrollbar vscroll = m_Sheet.getVScroll();
        Scrollbar hscroll = m_Sheet.getHScroll();
        if (evt.getAdjustable() == vscroll) {
            switch (evt.getAdjustmentType()) {
                case AdjustmentEvent.BLOCK_INCREMENT:
                    pageDown(true);
                    return;

                case AdjustmentEvent.BLOCK_DECREMENT:
                    pageUp(true);
                    return;

                case AdjustmentEvent.UNIT_INCREMENT:
                    lineDown(true);
                    return;

                case AdjustmentEvent.UNIT_DECREMENT:
                    lineUp(true);
                    return;

                case AdjustmentEvent.TRACK:
                    int val = evt.getValue();
                    scrollToRow(val, val < FirstScreenRow, true);
                    return;
            }
            // Reached only for adjustment types not handled above, as each handled case returns
            // first.
            requestFocus();
        } else if (evt.getAdjustable() == hscroll) {
            switch (evt.getAdjustmentType()) {
                case AdjustmentEvent.BLOCK_INCREMENT:
                    pageRight(true);
                    return;

                case AdjustmentEvent.BLOCK_DECREMENT:
                    pageLeft(true);
                    return;

                case AdjustmentEvent.UNIT_INCREMENT:
                    lineRight(true);
                    return;

                case AdjustmentEvent.UNIT_DECREMENT:
                    lineLeft(true);
                    return;

                case AdjustmentEvent.TRACK:
                    int val = evt.getValue();
                    scrollToColumn(val, val < FirstScreenColumn, true);
                    return;
            }
            requestFocus();
        }
    }

    void gotoRange(Range range) {
        boolean reverseRow = true;
        boolean reverseCol = true;
        // A target in the partly visible last row or column is scrolled into view one axis at a
        // time with the target anchored as the first visible row and column.
        if (range.TopLeft.row == LastScreenRow
                && partialLastRow == 1
                || range.TopLeft.column == LastScreenColumn
                && partialLastColumn == 1) {
            scrollToRow(range.TopLeft.row, reverseRow, false);
            scrollToColumn(range.TopLeft.column, reverseCol, false);
        } else {
            // 8191 and 255 are the last row and column (maxRows - 1 and maxColumns - 1); they
            // can't be the first visible row or column, so they are anchored at the bottom or
            // right instead.
            if (range.TopLeft.row == 8191)
                reverseRow = false;
            if (range.TopLeft.column == 255)
                reverseCol = false;
            scrollTo(range.TopLeft.sheet, range.TopLeft.row,
                    range.TopLeft.column, reverseRow, reverseCol);
        }
    }

    /*
     *  scrollToRow
     *  scrolls to an absolute row
     *
     *  returns - number of rows scrolled
     */
    private int scrollToRow(int row, boolean reverse, boolean relCursor) {
        int rowDif;
        int oldrowFirst;
        int oldrowLast;
        int newcursorRow;

        if (m_scrollLock)
            return 0;
        if (row < 0) {
            row = 0;
        } else if (row >= maxRows)
            row = maxRows - 1;
        // A row already at the edge being anchored needs no scroll; returning 0 here also keeps
        // lineDown/lineUp reporting false.
        if (reverse && row == FirstScreenRow || !reverse
                && row == LastScreenRow)
            return 0;
        // When the last full row is already the sheet's last row, scrolling further forward would
        // leave blank rows below it, so it is refused.
        if (LastScreenRow - partialLastRow == maxRows - 1
                && row > FirstScreenRow && reverse) {
            return 0;
        }
        oldrowFirst = FirstScreenRow;
        oldrowLast = LastScreenRow - partialLastRow;
        newcursorRow = 0;
        if (reverse) {
            rowDif = row - FirstScreenRow;
            FirstScreenRow = row;
            calculateLastScreenRow(FirstScreenRow);
        } else {
            // Adding partialLastRow measures the shift against the last fully visible row, so a
            // partly shown bottom row is not counted as already on screen.
            rowDif = row - LastScreenRow + partialLastRow;
            LastScreenRow = row;
            calculateFirstScreenRow();
            calculateLastScreenRow(FirstScreenRow);
        }
        // The screen bounds are already updated here; shiftScreenRows gets the old first and last
        // rows so it can reuse the pixels still visible.
        shiftScreenRows(rowDif, oldrowFirst, oldrowLast);
        // relCursor true means scrollbar-driven scrolling that leaves the cursor where it is;
        // false drags the cursor along by the same row count.
        if (!relCursor) {
            newcursorRow = constrainRowToScreen(CursorRow + rowDif);
            if (reverse)
                newcursorRow = findValidRowDown(newcursorRow);
            else
                newcursorRow = findValidRowUp(newcursorRow);
            cellMoveUpdate(CursorSheet, newcursorRow, CursorColumn);
            updateCursor();
        }
        if (m_SheetCore.getShowSideBar()) {
            m_SheetCore.sideBar.draw();
            m_SheetCore.sideBar.repaint();
        }
        updateVScrollbarPosition();
        return rowDif;
    }

    /*
     *  scrollToColumn
     *  scrolls to an absolute column
     *
     *  returns - number of columns scrolled
     */
    private int scrollToColumn(int col, boolean reverse, boolean relCursor) {
        int oldcolFirst = FirstScreenColumn;
        int oldcolLast = LastScreenColumn;
        int colDif = 0;
        int rowDif = 0;
        if (m_scrollLock)
            return 0;
        if (col < 0) {
            col = 0;
        } else if (col >= maxColumns)
            col = maxColumns - 1;
        if (LastScreenColumn - partialLastColumn == maxColumns - 1
                && col > FirstScreenColumn && reverse) {
            return 0;
        }
        oldcolFirst = FirstScreenColumn;
        oldcolLast = LastScreenColumn - partialLastColumn;
        if (reverse) {
            colDif = col - FirstScreenColumn;
            // In the reverse case the pixel shift equals the column delta; in the forward case it
            // is taken from how far FirstScreenColumn actually moved, because column widths
            // differ.
            rowDif = colDif;
            FirstScreenColumn = col;
            calculateLastScreenColumn(FirstScreenColumn);
        } else {
            // Unlike scrollToRow, partialLastColumn is not added back here, so colDif counts from
            // LastScreenColumn as stored.
            colDif = col - LastScreenColumn;
            int oldColStart = FirstScreenColumn;
            LastScreenColumn = col;
            calculateFirstScreenColumn();
            rowDif = FirstScreenColumn - oldColStart;
        }
        // rowDif holds a column shift here, not rows; it is the count of columns the first visible
        // column moved.
        shiftScreenColumns(rowDif, oldcolFirst, oldcolLast);
        if (!relCursor) {
            int newcursorCol = constrainColumnToScreen(CursorColumn
                    + colDif);
            if (reverse)
                newcursorCol = findValidColRight(newcursorCol);
            else
                newcursorCol = findValidColLeft(newcursorCol);
            cellMoveUpdate(CursorSheet, CursorRow, newcursorCol);
            updateCursor();
        }
        if (m_SheetCore.getShowTopBar()) {
            m_SheetCore.topBar.draw();
            m_SheetCore.topBar.repaint();
        }
        updateHScrollbarPosition();
        return colDif;
    }

    public void scrollTo(int sheet, int row, int col, boolean moveFirst) {
        if (!moveFirst) {
            scrollTo(sheet, row, col);
        } else {
            // moveFirst here also serves as relCursor, so the viewport scrolls but the cursor
            // stays put.
            scrollToRow(row, row < FirstScreenRow, moveFirst);
            scrollToColumn(col, col < FirstScreenColumn, moveFirst);
        }
    }

    public void scrollTo(int sheet, int row, int col) {
        scrollTo(sheet, row, col, row < FirstScreenRow, col <
                FirstScreenColumn);
    }

    public void scrollTo(int sheet, int row, int col, boolean moveFirstRow,
                         boolean moveFirstCol) {
        // Returns early only when nothing would change; an on-screen target still moves the cursor
        // without scrolling.
        if (CursorSheet == sheet && CursorRow == row
                && CursorColumn == col && onScreen(row, col))
            return;
        if (onScreen(row, col)) {
            cellMoveUpdate(sheet, row, col);
            updateCursor();
        } else {
            if (m_scrollLock)
                return;
            // The cursor moves before the bounds change, so the redraw below already shows it at
            // the new cell.
            cellMoveUpdate(sheet, row, col);
            // The two conditions split the cases: both axes off screen recompute all four bounds
            // and repaint the whole grid, and a single off-screen axis goes through the matching
            // scrollTo method.
            if (row >= FirstScreenRow && row <= LastScreenRow || col <
                    FirstScreenColumn || col > LastScreenColumn) {
                if (col >= FirstScreenColumn && col <= LastScreenColumn ||
                        row < FirstScreenRow || row > LastScreenRow) {
                    if (moveFirstRow) {
                        FirstScreenRow = row;
                        calculateLastScreenRow(FirstScreenRow);
                    } else {
                        LastScreenRow = row;
                        calculateFirstScreenRow();
                    }
                    if (m_SheetCore.getShowSideBar()) {
                        m_SheetCore.sideBar.draw();
                        m_SheetCore.sideBar.repaint();
                    }
                    if (moveFirstCol) {
                        FirstScreenColumn = col;
                        calculateLastScreenColumn(FirstScreenColumn);
                    } else {
                        LastScreenColumn = col;
                        calculateFirstScreenColumn();
                    }
                    if (m_SheetCore.getShowTopBar()) {
                        m_SheetCore.topBar.draw();
                        m_SheetCore.topBar.repaint();
                    }
                    updateVScrollbarPosition();
                    updateHScrollbarPosition();
                    drawCells(wbg);
                    repaint();
                } else {
                    // only the column is off screen
                    scrollToColumn(col, moveFirstCol, true);
                    updateCursor();
                }
            } else {
                // only the row is off screen
                scrollToRow(row, moveFirstRow, true);
                updateCursor();
            }
        }
    }

    private void cellUp() {
        // Row 0 is tested first so the top row moves within the screen and never asks lineUp to
        // scroll above the sheet.
        if (CursorRow == 0 || !atTopEdge(CursorRow)) {
            int row = findValidRowUp(CursorRow - 1);
            cellMoveUpdate(CursorSheet, row, CursorColumn);
            updateCursor();
        } else {
            lineUp(false);
        }
    }

    private void cellDown() {
        // Likewise 8191, the last row, never scrolls past the end of the sheet.
        if (CursorRow == 8191 || !atBottomEdge(CursorRow)) {
            int row = findValidRowDown(CursorRow + 1);
            cellMoveUpdate(CursorSheet, row, CursorColumn);
            updateCursor();
        } else {
            lineDown(false);
        }
    }

    private void cellLeft() {
        if (atLeftEdge(CursorColumn)) {
            // At column 0 there is nothing further left to scroll to, so the key does nothing.
            if (FirstScreenColumn > 0)
                lineLeft(false);
        } else {
            int col = findValidColLeft(CursorColumn - 1);
            cellMoveUpdate(CursorSheet, CursorRow, col);
            updateCursor();
        }
    }

    private void cellRight() {
        if (atRightEdge(CursorColumn)) {
            lineRight(false);
        } else {
            int col = findValidColRight(CursorColumn + 1);
            cellMoveUpdate(CursorSheet, CursorRow, col);
            updateCursor();
        }
    }

    private final boolean atLeftEdge(int i) {
        if (i > FirstScreenColumn)
            return false;
        else
            return true;
    }

    private final boolean atRightEdge(int i) {
        if (i < LastScreenColumn - partialLastColumn) {
            return false;
        } else {
            return true;
        }
    }

    private final boolean atTopEdge(int i) {
        if (i > FirstScreenRow)
            return false;
        else
            return true;
    }

    private final boolean atBottomEdge(int i) {
        if (i < LastScreenRow - partialLastRow) {
            return false;
        } else {
            return true;
        }
    }

    boolean lineDown(boolean relCursor) {
        // With relCursor the next row is used as is; otherwise rows that are not valid are skipped
        // so the cursor lands on a valid one.
        int row = relCursor ? FirstScreenRow + 1 : findValidRowDown(FirstScreenRow + 1);
        return scrollToRow(row, true, relCursor) != 0;
    }

    boolean lineUp(boolean relCursor) {
        // lineUp still anchors the first row (reverse true); a row of -1 is clamped to 0 by
        // scrollToRow, which then returns 0.
        int row = relCursor ? FirstScreenRow - 1 : findValidRowUp(FirstScreenRow - 1);
        return scrollToRow(row, true, relCursor) != 0;
    }

    boolean lineLeft(boolean flag) {
        int col = flag ? FirstScreenColumn - 1 : findValidColLeft
                (FirstScreenColumn - 1);
            return scrollToColumn(col, true, flag) != 0;
    }

    boolean lineRight(boolean flag) {
        // lineRight anchors the new column as the last visible one, so the view moves right by
        // exactly enough to show it.
        int col = flag ? LastScreenColumn + 1 : findValidColRight
                (LastScreenColumn + 1);
            return scrollToColumn(col, false, flag) != 0;
    }

    private int pageUp(boolean relCursor) {
        // Page up makes the current first row the new last row, so one row stays visible across
        // the page.
        return scrollToRow(FirstScreenRow, false, relCursor);
    }

    private int pageDown(boolean relCursor) {
        // Page down makes the last fully visible row the new first row, so that row stays visible
        // too.
        return scrollToRow(LastScreenRow - partialLastRow, true,
                relCursor);
    }

    private int pageLeft(boolean relCursor) {
        return scrollToColumn(FirstScreenColumn, false, relCursor);
    }

    private int pageRight(boolean relCursor){
        return scrollToColumn(LastScreenColumn - partialLastColumn,
                true, relCursor);
    }

    public void setCursorPosition(int sheet, int row, int col) {
        setCursorPosition(sheet, row, col, true);
    }

    void setCursorPosition(int sheet, int row, int col, boolean update) {
        // With a selection present the call always goes through, even to the same cell, so moving
        // the cursor also clears or refreshes the selection state.
        if (!selectionPresent && sheet == CursorSheet && row == CursorRow &&
                col == CursorColumn)
            return;
        if (update) {
            cellMoveUpdate(sheet, row, col);
            updateCursor();
        } else {
            CursorSheet = sheet;
            CursorRow = row;
            CursorColumn = col;
            signalSelectionChange();
        }
    }

    private void signalSelectionChange() {
        m_Sheet.fireSheetEvent("selectionChanged");
    }

    public void setCursorSheet(int i) {
        setCursorPosition(i, CursorRow, CursorColumn);
    }

    public void setCursorRow(int i) {
        setCursorPosition(CursorSheet, i, CursorColumn);
    }

    public void setCursorColumn(int i) {
        setCursorPosition(CursorSheet, CursorRow, i);
    }

}

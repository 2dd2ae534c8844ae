/*
 * Draws and drives the grid area of a spreadsheet. It keeps a scrolling window of rows and
 * columns, paints cells into an off-screen work buffer that paint copies to the screen, and turns
 * mouse, keyboard and scrollbar input into cursor moves, selections, edits and scrolls. The window
 * is First/LastScreenRow/Column plus the pixel offset caches screenYRow and screenXColumn; the
 * calculate* methods must rebuild these before any coordinate lookup, and reshape does so and
 * creates the buffer before the first drawing. Cursor moves go through cellMoveUpdate, which
 * commits pending input-field text via createCell, and then updateCursor, which XORs the old and
 * new cursor straight onto the panel graphics. Scrolling copies the still-visible part of the
 * buffer and redraws only the exposed strip, unless a background image forces a full redraw.
 * Formats, backgrounds, borders, number formats and protection live as range descriptors in the
 * style manager, which both drawing and editing query by range.
 */
package lotus.sheet;
import java.applet.Applet;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.AreaAveragingScaleFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.StringCharacterIterator;
import java.util.Stack;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.pelrara.export.FontCache;
import lotus.fc.LFCPanel;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;
import lotus.util.Debug;
import netscape.security.PrivilegeManager;

/**
 * The sheet grid panel; paints cells, their overflowing labels, backgrounds and borders.
 */
/**
  * Waffle is the character cell component of a spreadsheet. It is a
  * collection of cells and is used by Sheet for the presentation of
  * information.
  *
  */ 
public final class Waffle extends LFCPanel implements MouseMotionListener,
        MouseListener, AdjustmentListener, KeyListener, TextStyle, EdgeStyle,
        FillStyle, FocusListener {

    /**
     * Owning core; supplies the top and side bars, their visibility flags, the mouse cursor
     * setter, the code and document bases for image loading, and the sheet whose thread group
     * hosts ScrollThread.
     */
    SheetCore m_SheetCore;

    /**
     * Enclosing sheet, taken from m_SheetCore.parent in the constructor; it receives dirty-state,
     * error, status and selection-change notices and owns the scrollbars, the edit line and the
     * format manager.
     */
    Sheet m_Sheet;

    CellArray CA;

    /**
     * Holds every format, background, border, number and protection descriptor; initialize
     * re-initializes an existing instance rather than replacing it.
     */
    StyleManager styleMan;

    /**
     * Paints grid lines and borders for the descriptor pieces that drawBorders and
     * drawSharedBorders hand it.
     */
    SheetGrid grid;

    /**
     * In-cell editor. initialize adds it as the panel's only child; drawCursor and
     * popupCellInputField move and show it over the cursor cell while it is active, and its key
     * events come back to this panel's KeyListener.
     */
    SheetField cellInputField;

    /**
     * Measures labels and paints single cells into the rectangles that drawCellContent and
     * drawLabelCell compute; rebuilt in initialize because it is bound to the current cell array
     * and style manager.
     */
    PaintCell paintCell;

    /**
     * Auto-scroll thread used while a drag leaves the panel; created lazily by beginScroll, paused
     * with disable and reused through resume, and stopped only by cleanUp.
     */
    ScrollThread sThread;

    /**
     * True from beginScroll until the next disable; keeps the thread from being started or resumed
     * twice and tells the mouse handlers when it must be stopped.
     */
    boolean bScrollThreadRunning;

    /**
     * True while the pointer is inside the panel; mousePressed ignores presses when it is false,
     * and drags set it as they cross the edge.
     */
    boolean bOnWaffle;

    /**
     * Set by every mouseDragged and cleared by mouseReleased, so mouseExited knows whether leaving
     * the panel should start auto-scrolling.
     */
    boolean bInDrag;

    /**
     * Graphics of the off-screen workbuffer. All cell drawing goes here and paint copies the image
     * to the screen; it stays null until reshape first runs with a non-zero size, so drawing
     * helpers check it.
     */
    private Graphics wbg;

    int workbufferWidth;

    int workbufferHeight;

    /**
     * Current selection, meaningful only while selectionPresent is true; kept normalized so
     * TopLeft is never below or right of BottomRight.
     */
    Range theSelection;

    /**
     * Copy of theSelection taken at the start of extendSelection so only the strips that changed
     * are toggled.
     */
    Range oldSelection;

    boolean selectionPresent;

    /**
     * Scratch descriptor filled and returned by getSelectionFD; every caller receives this same
     * object, so its contents change on the next call.
     */
    FormatDescriptor selectionFD;

    /**
     * Scratch descriptor filled and returned by getSelectionBD, shared in the same way as
     * selectionFD.
     */
    BackgroundDescriptor selectionBD;

    /**
     * When false, drawBorders skips page-break borders and discards the most recently pushed
     * border descriptor before painting; F8 and showGridLines toggle it.
     */
    boolean showGrid;

    /**
     * Limits set in initialize: 256 sheets, 256 columns and 8192 rows. Many methods hard-code 255
     * and 8191 as the last column and row, so these values and those literals must change
     * together.
     */
    int maxSheet;

    int maxColumns;

    int maxRows;

    /**
     * Cursor cell. Changes go through cellMoveUpdate so the old position lands in PrevRow/PrevCol,
     * where updateCursor erases the XOR frame.
     */
    int CursorSheet;

    int CursorRow;

    int CursorColumn;

    /**
     * Cursor position before the most recent cellMoveUpdate; updateCursor draws the XOR cursor
     * here again to remove it.
     */
    int PrevRow;

    int PrevCol;

    /**
     * Cell reached by the last mouse press or drag step; extendSelection runs only when the
     * pointer enters a different cell.
     */
    int lastDragRow;

    int lastDragColumn;

    /**
     * Visible window. First* is the top-left cell; Last* is the last row or column at least partly
     * visible. The calculate* methods keep these and the offset caches consistent.
     */
    int FirstScreenColumn;

    int FirstScreenRow;

    int LastScreenColumn;

    int LastScreenRow;

    /**
     * 1 when the last visible row is clipped by the bottom edge, else 0; LastScreenRow -
     * partialLastRow is the last fully visible row.
     */
    int partialLastRow;

    /**
     * Column counterpart of partialLastRow for the right edge.
     */
    int partialLastColumn;

    /**
     * X of the XOR column-resize line now on screen, -1 when none; updateColumnDragLine erases it
     * by drawing the same line again.
     */
    private int dragX;

    private int dragY;

    /**
     * Furthest sheet, row and column that have taken input, grown only by updateActiveArea. It
     * bounds the search for a label overflowing from the right and sizes getActiveRange.
     */
    int ActiveSheet;

    int ActiveRow;

    int ActiveColumn;

    SheetPage m_SheetPage;

    private MediaTracker tracker;

    /**
     * Key code of the previous key press. When it is End, the arrow and Home handlers jump to a
     * data edge instead of moving one cell.
     */
    int prevKey;

    /**
     * When true, edits, deletes, sorts and inserts check protection descriptors through
     * isEditable; when false, everything counts as editable.
     */
    boolean sheetLocked;

    /**
     * While true, scrollToRow, scrollToColumn and the off-screen branch of scrollTo return without
     * scrolling.
     */
    boolean m_scrollLock;

    /**
     * Scratch rectangles reshaped in place by drawCellContent for each cell rectangle and label
     * clip, so painting a row allocates none.
     */
    Rectangle ccClipRect;

    Rectangle ccCellRect;

    /**
     * Print setup; also supplies the page-break border descriptors drawn on screen while the grid
     * is shown, and is shifted when rows or columns are deleted.
     */
    PrintSettings printSettings;

    /**
     * Creates the helpers that initialize relies on (grid, input field, tracker, selection scratch
     * objects) before calling it; the input field is added to the panel by initialize, not here.
     */
    Waffle(SheetCore sheetCore) {
        m_SheetCore = sheetCore;
        m_Sheet = m_SheetCore.parent;

        // Null layout: the input field and component cells are positioned by hand with move and
        // reshapeComponent.
        setLayout(null);
        sThread = null;

        bOnWaffle = false;
        bInDrag = false;
        bScrollThreadRunning = false;
        requestFocus();

        grid = new SheetGrid(this);
        cellInputField = new SheetField(this);
        cellInputField.addKeyListener(this);
        // Keeps Tab from leaving the field, so keyPressed receives it and can move the cursor.
        cellInputField.setFocusTraversalKeysEnabled(false);
        // One tracker serves PaintCell, drawRangeImage (ID 1) and waitForImage (ID 0).
        tracker = new MediaTracker(this);

        theSelection = new Range();
        oldSelection = new Range();
        selectionFD = new FormatDescriptor();
        selectionBD = new BackgroundDescriptor();
        ccClipRect = new Rectangle();
        ccCellRect = new Rectangle();

        // Zero forces newWorkBuffer to create the image on the first real reshape.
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

    /**
     * Resets cursor, window, selection, lock and limits, builds a fresh cell array and painter,
     * and installs the default descriptors. It can run again on a live panel: styleMan is
     * re-initialized, and removeAll drops any component cells before the input field is re-added.
     */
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

        // -1 means no drag line is currently on screen.
        dragX = -1;
        dragY = -1;

        selectionPresent = false;

        prevKey = 0;
        sheetLocked = false;

        printSettings = new PrintSettings();

        m_scrollLock = false;

        showGrid = true;
        maxSheet = 256;
        maxColumns = 256;
        maxRows = 8192;

        CA = new CellArray(m_Sheet);

        if (styleMan == null)
            styleMan = new StyleManager(this);
        else
            styleMan.initialize(this);

        // PaintCell captures the new cell array and style manager, so it must be created after
        // both.
        paintCell = new PaintCell(this, CA, styleMan, tracker);
        m_SheetPage = CA.GetSheet(CursorSheet);
        // Default width is nine character widths; at 96 dpi getCharWidth gives 9, so columns start
        // 81 pixels wide. Row height defaults to 20 pixels.
        m_SheetPage.SetDefaultColumnWidth(9 * getCharWidth());
        m_SheetPage.SetDefaultRowHeight(20);

        // Defaults must be in place before any cell asks styleMan for a compiled format.
        setDefaultFormats();

        // Drops previously added children, including component cells, so only the input field
        // remains.
        removeAll();
        add(cellInputField);
        cellInputField.setVisible(false);
    }

    /**
     * Stops and forgets the auto-scroll thread, so a later beginScroll creates a new one.
     */
    public void cleanUp() {
        if (sThread != null) {
            sThread.stop();
            sThread = null;
        }

    }

    /**
     * Pops every background descriptor intersecting the cell and keeps the color of the last one
     * popped; returns null when none intersect.
     */
    Color getCellBackColor(Cell cell) {
        Color color = null;
        Stack bdStack = new Stack();
        Stack invalidStack = new Stack();
        Range range = new Range(cell, cell);
        styleMan.getIntersectingBackgroundDescriptors(range, bdStack,
                invalidStack);
        // The loop overwrites color each time, so the bottom entry of the stack decides.
        while (!bdStack.isEmpty()) {
            BackgroundDescriptor bd = (BackgroundDescriptor) bdStack.pop();
            color = bd.background;
        }

        return color;
    }

    Color getDefaultBackColor() {
        return styleMan.getDefaultBD().background;
    }

    /**
     * Replaces the default background with one spanning sheet 0, rows 0 to maxRows-1 and columns 0
     * to maxColumns-1. Nothing is redrawn here; the caller must repaint.
     */
    void setDefaultBackColor(Color color) {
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

    /**
     * Edits the shared default format object in place, then recompiles every existing cell's
     * format so cells that inherit the default pick up the new color before the redraw.
     */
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

    void setDefaultTextStyleBold(boolean bold) {
        styleMan.getDefaultFD().setBold(bold);
        fixDefaultFormats();
        drawCells();
        m_Sheet.dirtySheetState();
    }

    boolean getDefaultTextStyleItalic() {
        return styleMan.getDefaultFD().getItalic();
    }

    void setDefaultTextStyleItalic(boolean italic) {
        styleMan.getDefaultFD().setItalic(italic);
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

    /**
     * Edits the default number descriptor in place and marks the sheet dirty; no cell is
     * reformatted or redrawn here.
     */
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

    /**
     * Accepts only alignment codes 0 to 3; anything else returns false and leaves the default
     * untouched.
     */
    boolean setDefaultAlignment(int i) {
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

    /**
     * Walks every existing cell and reassigns its compiled format; empty cells are not visited
     * because GetCellFormat compiles their format on demand. When any cell reports a change the
     * style manager's full format list is cleaned up once at the end.
     */
    private void fixDefaultFormats() {
        CellIter CI = new CellIter(CA);
        boolean recompile = false;
        Cell cell;
        while ((cell = CI.nextCell()) != null)
            recompile |= cell.setFormat(styleMan.getCellFormat(cell
                    .sheet, cell.row, cell.column));
        if (recompile)
            styleMan.cleanupFullFormatList();
    }

    int getDefaultAlignment() {
        return getDefaultFormatDescriptor().alignment;
    }

    /**
     * Scrollbar clicks become page and line scrolls with relCursor true, so the cursor cell does
     * not move with the view.
     */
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

                // Dragging the thumb: a value above the current top anchors it as the new top row;
                // otherwise it becomes the last row. Example: top 100, thumb 80 makes row 80 the
                // top; thumb 150 makes row 150 the bottom row.
                case AdjustmentEvent.TRACK:
                    int val = evt.getValue();
                    scrollToRow(val, val < FirstScreenRow, true);
                    return;
            }
            // Reached only for adjustment types the switch does not handle, since every case
            // returns.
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

    /**
     * Brings the range's top-left into view. If that cell is the clipped last row or column, each
     * axis is scrolled with reverse true so it becomes the first row or column, and the cursor is
     * shifted by the same amount. Otherwise scrollTo moves the cursor there, anchoring it at the
     * top and left.
     */
    void gotoRange(Range range) {
        boolean reverseRow = true;
        boolean reverseCol = true;
        if (range.TopLeft.row == LastScreenRow
                && partialLastRow == 1
                || range.TopLeft.column == LastScreenColumn
                && partialLastColumn == 1) {
            scrollToRow(range.TopLeft.row, reverseRow, false);
            scrollToColumn(range.TopLeft.column, reverseCol, false);
        } else {
            // Row 8191 and column 255 are anchored at the bottom and right edges instead, so the
            // window does not start on the sheet's last line.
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

        // Scroll lock turns every row scroll into a no-op that reports zero rows.
        if (m_scrollLock)
            return 0;
        // Clamp into 0 .. maxRows-1.
        if (row < 0) {
            row = 0;
        } else if (row >= maxRows)
            row = maxRows - 1;
        // Nothing to do when the target already is the edge being anchored.
        if (reverse && row == FirstScreenRow || !reverse
                && row == LastScreenRow)
            return 0;
        // The last sheet row is already fully visible, so moving the top further down is refused.
        if (LastScreenRow - partialLastRow == maxRows - 1
                && row > FirstScreenRow && reverse) {
            return 0;
        }
        oldrowFirst = FirstScreenRow;
        // Last fully visible row before scrolling; passed to shiftScreenRows as the end of the old
        // window.
        oldrowLast = LastScreenRow - partialLastRow;
        newcursorRow = 0;
        if (reverse) {
            // Reverse anchors the top: rowDif is how far the top moved, e.g. top 10 to 15 gives 5.
            rowDif = row - FirstScreenRow;
            FirstScreenRow = row;
            calculateLastScreenRow(FirstScreenRow);
        } else {
            // Forward anchors the bottom: rowDif is measured from the old last fully visible row.
            // Example: Last 30 with partialLastRow 1 means row 29 is the last full row; row 35
            // gives 35 - 30 + 1 = 6.
            rowDif = row - LastScreenRow + partialLastRow;
            LastScreenRow = row;
            // calculateFirstScreenRow walks up from LastScreenRow to fill the height; the second
            // call rebuilds the window from the resulting top.
            calculateFirstScreenRow();
            calculateLastScreenRow(FirstScreenRow);
        }
        // Lets the buffer copy its unchanged band and redraw only the exposed rows when it can.
        shiftScreenRows(rowDif, oldrowFirst, oldrowLast);
        // relCursor true (scrollbar and Shift-extend paths) keeps the cursor cell; otherwise the
        // cursor moves by rowDif, is clamped into the window and stepped off hidden rows.
        if (!relCursor) {
            newcursorRow = constrainRowToScreen(CursorRow + rowDif);
            if (reverse)
                newcursorRow = findValidRowDown(newcursorRow);
            else
                newcursorRow = findValidRowUp(newcursorRow);
            cellMoveUpdate(CursorSheet, newcursorRow, CursorColumn);
            updateCursor();
        }
        // The side bar shows row headers, so it is redrawn to match the new top.
        if (m_SheetCore.getShowSideBar()) {
            m_SheetCore.sideBar.draw();
            m_SheetCore.sideBar.repaint();
        }
        // Keep the vertical thumb in line with the new window.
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
        // Scroll lock: no column scroll, zero reported.
        if (m_scrollLock)
            return 0;
        if (col < 0) {
            col = 0;
        } else if (col >= maxColumns)
            col = maxColumns - 1;
        // The last sheet column is already fully visible, so moving the left edge further right is
        // refused.
        if (LastScreenColumn - partialLastColumn == maxColumns - 1
                && col > FirstScreenColumn && reverse) {
            return 0;
        }
        oldcolFirst = FirstScreenColumn;
        // Last fully visible column before scrolling, passed as the end of the old window.
        oldcolLast = LastScreenColumn - partialLastColumn;
        // Reverse anchors the left edge, and the shift handed to the buffer equals colDif.
        if (reverse) {
            colDif = col - FirstScreenColumn;
            rowDif = colDif;
            FirstScreenColumn = col;
            calculateLastScreenColumn(FirstScreenColumn);
        } else {
            // Forward anchors the right edge. colDif is measured from the old LastScreenColumn
            // without adding partialLastColumn back, while the buffer shift uses how far
            // FirstScreenColumn actually moved.
            colDif = col - LastScreenColumn;
            int oldColStart = FirstScreenColumn;
            LastScreenColumn = col;
            calculateFirstScreenColumn();
            rowDif = FirstScreenColumn - oldColStart;
        }
        // Copies the unchanged part of the buffer and redraws the exposed columns when possible.
        shiftScreenColumns(rowDif, oldcolFirst, oldcolLast);
        // As for rows: relCursor false drags the cursor by colDif, clamped to the window and
        // stepped off hidden columns.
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

    /**
     * moveFirst false does a full scrollTo that moves the cursor. moveFirst true scrolls each axis
     * with the cursor left where it is, anchoring top or left when the target lies above or left
     * of the window and bottom or right otherwise.
     */
    public void scrollTo(int sheet, int row, int col, boolean moveFirst) {
        if (!moveFirst) {
            scrollTo(sheet, row, col);
        } else {
            scrollToRow(row, row < FirstScreenRow, moveFirst);
            scrollToColumn(col, col < FirstScreenColumn, moveFirst);
        }
    }

    /**
     * Picks an anchor per axis: a target above or left of the window becomes the first row or
     * column, anything else the last.
     */
    public void scrollTo(int sheet, int row, int col) {
        scrollTo(sheet, row, col, row < FirstScreenRow, col <
                FirstScreenColumn);
    }

    /**
     * Moves the cursor to the cell and scrolls it into view. On screen it only moves the cursor;
     * with both axes off screen it resets both edges and redraws everything; with one axis off it
     * scrolls only that axis so the buffer can be shifted.
     */
    public void scrollTo(int sheet, int row, int col, boolean moveFirstRow,
                         boolean moveFirstCol) {
        // Already at that cell and it is visible: nothing to do.
        if (CursorSheet == sheet && CursorRow == row
                && CursorColumn == col && onScreen(row, col))
            return;
        // Visible target: the window stays put and only the cursor frames are redrawn.
        if (onScreen(row, col)) {
            cellMoveUpdate(sheet, row, col);
            updateCursor();
        } else {
            if (m_scrollLock)
                return;
            // The cursor moves before scrolling so the redraw below paints it in its new place.
            cellMoveUpdate(sheet, row, col);
            // False only when the row is off screen while the column is on screen.
            if (row >= FirstScreenRow && row <= LastScreenRow || col <
                    FirstScreenColumn || col > LastScreenColumn) {
                // False only when the column is off screen while the row is on screen; reaching
                // the body means both axes are off.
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
                    // Both edges jumped, so nothing in the buffer can be reused and the whole
                    // window is redrawn.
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

    /**
     * Moves up one visible row. At the top edge of the window it scrolls one line instead and the
     * cursor rides along. Row 0 takes the direct move, where findValidRowUp(-1) falls back to the
     * first visible row.
     */
    private void cellUp() {
        if (CursorRow == 0 || !atTopEdge(CursorRow)) {
            int row = findValidRowUp(CursorRow - 1);
            cellMoveUpdate(CursorSheet, row, CursorColumn);
            updateCursor();
        } else {
            lineUp(false);
        }
    }

    /**
     * Moves down one visible row, scrolling one line at the bottom edge. Row 8191 takes the direct
     * move, where the search past the end falls back upward.
     */
    private void cellDown() {
        if (CursorRow == 8191 || !atBottomEdge(CursorRow)) {
            int row = findValidRowDown(CursorRow + 1);
            cellMoveUpdate(CursorSheet, row, CursorColumn);
            updateCursor();
        } else {
            lineDown(false);
        }
    }

    /**
     * At the left edge it scrolls one column, unless column 0 is already first; otherwise it steps
     * to the nearest visible column to the left.
     */
    private void cellLeft() {
        if (atLeftEdge(CursorColumn)) {
            if (FirstScreenColumn > 0)
                lineLeft(false);
        } else {
            int col = findValidColLeft(CursorColumn - 1);
            cellMoveUpdate(CursorSheet, CursorRow, col);
            updateCursor();
        }
    }

    /**
     * At the right edge it scrolls one column; otherwise it steps to the nearest visible column to
     * the right.
     */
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

    /**
     * A clipped last column counts as past the edge, e.g. Last 12 with partialLastColumn 1 makes
     * column 11 the edge.
     */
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

    /**
     * Same rule for rows: with Last 40 and partialLastRow 1, row 39 is already the bottom edge.
     */
    private final boolean atBottomEdge(int i) {
        if (i < LastScreenRow - partialLastRow) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Scrolls the top down by one row. With relCursor false the new top skips hidden rows and the
     * cursor follows; returns whether anything scrolled.
     */
    boolean lineDown(boolean relCursor) {
        int row = relCursor ? FirstScreenRow + 1 : findValidRowDown(FirstScreenRow + 1);
        return scrollToRow(row, true, relCursor) != 0;
    }

    /**
     * Also uses reverse mode, so the row above becomes the new top.
     */
    boolean lineUp(boolean relCursor) {
        int row = relCursor ? FirstScreenRow - 1 : findValidRowUp(FirstScreenRow - 1);
        return scrollToRow(row, true, relCursor) != 0;
    }

    /**
     * Anchors the column left of the current first column as the new first column; false when
     * nothing scrolled, e.g. already at column 0.
     */
    boolean lineLeft(boolean relCursor) {
        int col = relCursor ? FirstScreenColumn - 1 : findValidColLeft
                (FirstScreenColumn - 1);
            return scrollToColumn(col, true, relCursor) != 0;
    }

    /**
     * Anchors the column after the last visible one as the new right edge.
     */
    boolean lineRight(boolean relCursor) {
        int col = relCursor ? LastScreenColumn + 1 : findValidColRight
                (LastScreenColumn + 1);
            return scrollToColumn(col, false, relCursor) != 0;
    }

    /**
     * Makes the current top row the new last row, so the old top ends at the bottom of the window.
     */
    private int pageUp(boolean relCursor) {
        return scrollToRow(FirstScreenRow, false, relCursor);
    }

    /**
     * Makes the last fully visible row the new top row.
     */
    private int pageDown(boolean relCursor) {
        return scrollToRow(LastScreenRow - partialLastRow, true,
                relCursor);
    }

    /**
     * Makes the current first column the new last column.
     */
    private int pageLeft(boolean relCursor) {
        return scrollToColumn(FirstScreenColumn, false, relCursor);
    }

    /**
     * Makes the last fully visible column the new first column.
     */
    private int pageRight(boolean relCursor){
        return scrollToColumn(LastScreenColumn - partialLastColumn,
                true, relCursor);
    }

    public void setCursorPosition(int sheet, int row, int col) {
        setCursorPosition(sheet, row, col, true);
    }

    /**
     * update false only records the position and fires selectionChanged; it neither commits the
     * input field, clears the selection nor redraws the cursor.
     */
    void setCursorPosition(int sheet, int row, int col, boolean update) {
        // Skipped when nothing would change; with a selection present it continues so
        // cellMoveUpdate clears the selection.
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

    /**
     * One notification point for every cursor or selection change.
     */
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

    /**
     * Returns the first row at or below i with non-zero height; if every row from i to 8191 is
     * hidden it searches upward from i-1. If no row at all were visible the two searches would
     * call each other forever, so hideRows refuses to hide the last visible rows. Example: rows 5
     * and 6 hidden, i = 5 gives 7.
     */
    int findValidRowDown(int i)
    {
	for(int j = i; j <= 8191; j++)
            if(rowHeight(j) > 0)
		return j;

	return findValidRowUp(i - 1);
    }

    /**
     * Mirror of findValidRowDown: first visible row at or above i, else the first visible row
     * below it.
     */
    int findValidRowUp(int i)
    {
	for(int j = i; j >= 0; j--)
            if(rowHeight(j) > 0)
		return j;

	return findValidRowDown(i + 1);
    }

    /**
     * First visible column at or left of i, else the first visible one to its right.
     */
    int findValidColLeft(int i)
    {
	for(int j = i; j >= 0; j--)
            if(columnWidth(j) > 0)
		return j;

	return findValidColRight(i + 1);
    }

    /**
     * First visible column at or right of i (up to 255), else the first visible one to its left.
     */
    int findValidColRight(int i)
    {
	for(int j = i; j <= 255; j++)
            if(columnWidth(j) > 0)
		return j;

	return findValidColLeft(i - 1);
    }

    /**
     * Shows the cursor cell's edit text (formula source, number, or label with its alignment
     * prefix) in the edit line; an empty cell gives a blank line.
     */
    void updateEditLine()
    {
	Cell cell = CA.GetCell(CursorSheet, CursorRow, CursorColumn);
	String s = "";
	if(cell != null)
            s = getStringForEdit(cell);
	m_Sheet.eline.editArea.setText(s);
	m_Sheet.eline.repaint();
    }

    /**
     * Central cursor move: records the previous cell, clears any selection, commits pending
     * input-field text into the cell being left, then stores the new position and refreshes edit
     * line, status and error text. Callers follow with updateCursor to redraw the frames.
     */
    void cellMoveUpdate(int i, int j, int k)
    {
	boolean positionChanged = false;
	Range range = null;
	PrevRow = CursorRow;
	PrevCol = CursorColumn;
	if(selectionPresent)
	    clearSelection();
	if(cellInputField.IsActive())
	{
	    // The entry goes into the cell being left, so that cell is added to the active area.
	    updateActiveArea(i, PrevRow, PrevCol);
	    if(!cellInputField.getText().equals(""))
	    {
		try
		{
		    // createCell still sees the old CursorRow and CursorColumn because the new position is
		    // stored only further down.
		    range = createCell(cellInputField.getText(), CursorSheet, CursorRow, CursorColumn);
		    bFormulaInputError = false;
		}
		catch(Exception e) {
                    // A failed entry aborts the whole move: the cursor stays and the field stays
                    // active so it can be corrected, and the mouse handlers then leave focus
                    // alone.
                    bFormulaInputError = true;
                    return;
                }
	    }
	    // Resets the field once the entry is stored or was empty.
	    cellInputField.reset();

            updateSelection();

	    if(range != null)
	    {
		// createCell returns the whole visible window, so the entire buffer is redrawn and that
		// area repainted.
		drawCells(wbg);
		repaint(range);
	    }
	}
	// selectionChanged fires only for a real change of position.
	if(CursorSheet != i || CursorRow != j || CursorColumn != k)
	    positionChanged = true;
	CursorSheet = i;
	CursorRow = j;
	CursorColumn = k;
	updateSelection();
	updateEditLine();
	showStatus("");
	m_Sheet.showError("");
	if(positionChanged)
	    signalSelectionChange();
    }

    /**
     * Grows the active extent one coordinate at a time; it never shrinks, even after cells are
     * cleared or deleted.
     */
    void updateActiveArea(int i, int j, int k)
    {
	if(i > ActiveSheet)
	    ActiveSheet = i;
	if(j > ActiveRow)
	    ActiveRow = j;
	if(k > ActiveColumn)
	    ActiveColumn = k;
    }

    /**
     * Moves the selection corner opposite the cursor to the given cell, working on a clone so
     * theSelection is untouched. Example: cursor B5 with no selection and target A1 gives A1:B5
     * after normalize.
     */
    Range calculateExtendRange(int i, int j, int k)
    {
	Range range = (Range)getSelectionRange().clone();
	// If the cursor is the top-left corner the bottom-right is replaced; otherwise the top-left
	// is.
	if(range.TopLeft.sheet == CursorSheet && range.TopLeft.column == CursorColumn && range.TopLeft.row == CursorRow)
	{
	    range.BottomRight.sheet = i;
	    range.BottomRight.column = k;
	    range.BottomRight.row = j;
	} else
	{
	    range.TopLeft.sheet = i;
	    range.TopLeft.column = k;
	    range.TopLeft.row = j;
	}
	range.normalize();
	return range;
    }

    /**
     * Given LastScreenColumn, walks left subtracting the width of each column it steps onto until
     * the panel width is spent or column 0 is reached, then steps back one on overshoot.
     * calculateLastScreenColumn then rebuilds screenXColumn and the real last column from that
     * first column.
     */
    void calculateFirstScreenColumn()
    {
	int i = width;
	FirstScreenColumn = LastScreenColumn;
	// For the sheet's final column its own width is taken off first so the walk leaves room for
	// it.
	if(LastScreenColumn == maxColumns - 1)
            i -= columnWidth(LastScreenColumn);

	for(; i > 0 && FirstScreenColumn > 0; i -= columnWidth(FirstScreenColumn))
            FirstScreenColumn--;
	// A negative remainder means the last column stepped onto would be cut off at the left, so it
	// is dropped.
	if(i < 0)
	    FirstScreenColumn++;
	calculateLastScreenColumn(FirstScreenColumn);
    }

    /**
     * Fills screenXColumn from column i rightward; each entry is the x of a column's left edge
     * relative to FirstScreenColumn, and entries before i are reused. Example: columns 80 wide,
     * width 200, i = First = 0 gives offsets 0, 80, 160, 240, LastScreenColumn 2 and
     * partialLastColumn 1 because 240 > 200.
     */
    void calculateLastScreenColumn(int i)
    {
	if(i < FirstScreenColumn)
            i = FirstScreenColumn;
	// Index of column i within the cache; only index 0 is reset, so for larger i the entry must
	// already be valid from an earlier pass.
	int j = i - FirstScreenColumn;
	if(j == 0)
            screenXColumn[0] = 0;
	int k = screenXColumn[j];
	// Runs one column past the edge, which leaves the right edge of the last visible column in the
	// cache for columnToScreenX(Last + 1).
	for(LastScreenColumn = i; k < width && LastScreenColumn < maxColumns;)
	{
	    j++;
	    k += columnWidth(LastScreenColumn);
	    screenXColumn[j] = k;
	    LastScreenColumn++;
	}

	LastScreenColumn--;
	// Total width beyond the panel means the last column is clipped.
	partialLastColumn = k > width ? 1 : 0;
    }

    /**
     * Given LastScreenRow, walks up taking whole rows while they fit the height, extends
     * LastScreenRow downward into any leftover space, and rebuilds screenYRow from the new top.
     * Example: height 100, rows 20 high, Last 50 gives First 46, five full rows and partialLastRow
     * 0.
     */
    void calculateFirstScreenRow()
    {
	int i = height;
	FirstScreenRow = LastScreenRow;
	// The length test keeps the window within the 257-entry offset cache.
	while(i >= rowHeight(FirstScreenRow) && FirstScreenRow >= 0 && LastScreenRow - FirstScreenRow < screenYRow.length - 1)
	{
	    i -= rowHeight(FirstScreenRow);
            FirstScreenRow--;
	}
	FirstScreenRow++;

	// Space left over after reaching row 0 is filled by adding rows below, each of which may be
	// clipped.
	while(i > 0 && LastScreenRow < maxRows - 1 && LastScreenRow - FirstScreenRow < screenYRow.length - 2)
	{
            LastScreenRow++;
	    i -= rowHeight(LastScreenRow);
	}

	// A remainder below zero means the bottom row is clipped.
	partialLastRow = i >= 0 ? 0 : 1;
	int j = 0;
	// One extra offset past the bottom row so rowToScreenY(LastScreenRow + 1) yields the bottom
	// edge.
	int k = LastScreenRow + 1;
	if(k >= maxRows)
            k = maxRows - 1;
	for(int l = FirstScreenRow; l <= k; l++)
	{
	    screenYRow[l - FirstScreenRow] = j;
	    j += rowHeight(l);
	}

    }

    /**
     * Row counterpart of calculateLastScreenColumn: fills screenYRow from row i down until the
     * height is covered, reusing earlier entries, and sets partialLastRow.
     */
    void calculateLastScreenRow(int i)
    {
	if(i < FirstScreenRow)
            i = FirstScreenRow;
	int j = i - FirstScreenRow;
	if(j == 0)
            screenYRow[0] = 0;
	int k = screenYRow[j];
	// The extra j bound stops the cache overflowing; at most 256 rows fit in the window.
	for(LastScreenRow = i; k < height && LastScreenRow < maxRows && j < screenYRow.length - 1;)
	{
	    j++;
	    k += rowHeight(LastScreenRow);
	    screenYRow[j] = k;
	    LastScreenRow++;
	}

	LastScreenRow--;
	partialLastRow = k > height ? 1 : 0;
    }

    /**
     * Stores the width and marks the sheet dirty; the caller must recompute the window and redraw.
     */
    public void setColumnWidth(int i, int j)
    {
	getSheet().SetColumnWidth(i, j);
	m_Sheet.dirtySheetState();
    }


    /**
     * True as soon as any column in first..last has zero width.
     */
    public boolean rangeHasHiddenColumns(int firstCol, int lastCol)
    {
	boolean status = false;
	for (int i = firstCol; i <= lastCol; i++){
	  if (columnWidth(i) == 0){
	    status = true;
	    break;
	  }
	}
	return status;
    }

    /**
     * Unhides the zero-width columns in the range, recomputes the window from first, redraws from
     * one column before first (or 0) and the header bar, then makes sure the cursor is on a
     * visible cell.
     */
    public void rangeShowHiddenColumns(int first, int last)
    {
	for (int i = first; i <= last; i++){
	  if (columnWidth(i) == 0){
	    getSheet().unhideColumn(i);
	  }
	}

	// Offsets from first rightward change with the new widths; those before first stay valid.
	calculateLastScreenColumn(first);
	drawColumns(first > 0 ? first - 1 : 0, LastScreenColumn);
	getSheetCore().topBar.draw(first, LastScreenColumn);
	// Moves the cursor if a selection corner still lies in a hidden column or row.
	assureSelection();
	repaint();
    }

    /**
	Make sure that there is some visible column outside the range from
	first to last.
     */
    public boolean validHideColumns(int first, int last)
    {
	boolean status = false;

	// Scans all 256 columns and stops at the first visible one outside first..last.
	for (int i = 0; i < 256; i++) {
	  if (columnWidth(i) > 0 && (i < first || i > last)) {
	    status = true;
	    break;
	  }
	}
	return status;
    }

    /**
     * Sets every column in the range to width 0 unless that would leave no visible column, in
     * which case it returns false and changes nothing.
     */
    public boolean hideColumns(int first, int last)
    {
	// Guards the rule that at least one column stays visible, which findValidColLeft/Right depend
	// on.
	if (validHideColumns(first, last) == true) {
	  for (int i = first; i <= last; i++) {
	    setColumnWidth(i, 0);
	  }
	  calculateLastScreenColumn(first);
	  drawColumns(first > 0 ? first - 1 : 0, LastScreenColumn);
	  getSheetCore().topBar.draw(first, LastScreenColumn);
	  assureSelection();
	  repaint();
	  return true;
 	}
      return false;
    }

    /**
     * Indexes outside the sheet read as width 0, so scans may probe one past either end and treat
     * it as hidden.
     */
    int columnWidth(int i)
    {
	if(i < 0 || i >= maxColumns)
	    return 0;
	else
	    return getSheet().GetColumnWidth(i);
    }

    int getDefaultColumnWidth()
    {
	return getSheet().GetDefaultColumnWidth();
    }

    void setDefaultColumnWidth(int i)
    {
	getSheet().SetDefaultColumnWidth(i);
    }

    /**
     * Stores the height and marks the sheet dirty; the caller must recompute the window and
     * redraw.
     */
    public void setRowHeight(int i, int j)
    {
	getSheet().SetRowHeight(i, j);
	m_Sheet.dirtySheetState();
    }

    public boolean rangeHasHiddenRows(int firstRow, int lastRow)
    {
	boolean status = false;
	for(int i = firstRow; i <= lastRow; i++){
	    if(rowHeight(i) == 0){
	      status = true;
	      break;
	    }
	}
	return status;
    }

    /**
     * Row counterpart of rangeShowHiddenColumns, redrawing rows and the side bar from first.
     */
    public void rangeShowHiddenRows(int first, int last)
    {
        for (int i = first; i <= last; i++) {
          if (rowHeight(i) == 0) {
            getSheet().unhideRow(i);
          }
        }
        calculateLastScreenRow(first);
        drawRows(first > 0 ? first - 1 : first, LastScreenRow);
        getSheetCore().sideBar.draw(first, LastScreenRow);
        assureSelection();
        repaint();
    }

    /**
	Make sure that there is some visible row outside the range from
	first to last.
     */
    public boolean validHideRows(int first, int last)
    {
	boolean status = false;

	// Scans all 8192 rows and stops at the first visible one outside first..last.
	for (int i = 0; i < 8192; i++) {
	  if (rowHeight(i) > 0 && (i < first || i > last)) {
	    status = true;
	    break;
	  }
	}
	return status;
    }

    /**
     * Zeroes the height of every row in the range unless that would hide all rows; false means
     * nothing changed.
     */
    public boolean hideRows(int first, int last)
    {
	if (validHideRows(first, last) == true) {
	  for (int i = first; i <= last; i++) {
	    setRowHeight(i, 0);
	  }
	  calculateLastScreenRow(first);
	  drawRows(first > 0 ? first - 1 : first, LastScreenRow);
	  getSheetCore().sideBar.draw(first, LastScreenRow);
	  assureSelection();
	  repaint();
	  return true;
 	}
      return false;
    }

    /**
     * Rows outside the sheet read as height 0, so scans may probe -1 or maxRows.
     */
    int rowHeight(int i)
    {
	if(i < 0 || i >= maxRows)
	    return 0;
	else
	    return getSheet().GetRowHeight(i);
    }

    int getDefaultRowHeight()
    {
	return getSheet().GetDefaultRowHeight();
    }

    void setDefaultRowHeight(int i)
    {
	getSheet().SetDefaultRowHeight(i);
	m_Sheet.dirtySheetState();
    }

    /**
     * Off-screen mode measures from m_firstDisplayedRow by summing heights. Otherwise the row is
     * clamped to First..Last+1 and its cached offset returned, so rows above the window map to 0
     * and rows below to the bottom edge of the last visible row.
     */
    final int rowToScreenY(int i)
    {
	if (m_bDrawOffScreen) {
	  return rowToY(i, m_firstDisplayedRow);
	}
	if(i < FirstScreenRow)
	    i = FirstScreenRow;
	if(i > LastScreenRow + 1)
	    i = LastScreenRow + 1;
	return screenYRow[i - FirstScreenRow];
    }

    /**
     * Column counterpart of rowToScreenY, reading screenXColumn.
     */
    final int columnToScreenX(int i)
    {
	if (m_bDrawOffScreen) {
	  return columnToX(i, m_firstDisplayedColumn);
	}
	if(i < FirstScreenColumn)
	    i = FirstScreenColumn;
	if(i > LastScreenColumn + 1)
	    i = LastScreenColumn + 1;
	return screenXColumn[i - FirstScreenColumn];
    }

    /**
     * Sums heights from row j up to but not including row i. For i < j it sums rows j down to i+1,
     * so the result stays positive. Example: rows 20 high, rowToY(5, 2) is 60.
     */
    int rowToY(int i, int j)
    {
	int height = 0;
	int step = i >= j ? 1 : -1;
	for(int row = j; row != i; row += step)
	    height += rowHeight(row);

	return height;
    }

    /**
     * Sums widths from column j up to but not including column i, positive in either direction.
     */
    int columnToX(int i, int j)
    {
	int width = 0;
	int step = i >= j ? 1 : -1;
	for(int column = j; column != i; column += step)
	    width += columnWidth(column);

	return width;
    }

    /**
     * Finds the column containing pixel x by stepping until a left edge is at or past x and
     * backing up one. An x exactly on a boundary belongs to the column on its left: with 80-pixel
     * columns, x 80 gives column 0 and x 81 column 1. Points past the right edge give
     * LastScreenColumn.
     */
    int XToColumn(int i)
    {
	int j;
	for(j = FirstScreenColumn; i > columnToScreenX(j) && j <= LastScreenColumn; j++);
	if(--j < 0)
            return 0;
	else
            return j;
    }

    /**
     * Row version of XToColumn; a y on a row boundary belongs to the row above it.
     */
    int YToRow(int i)
    {
	int j;
	for(j = FirstScreenRow; i > rowToScreenY(j) && j <= LastScreenRow; j++);
	if(--j < 0)
            return 0;
	else
            return j;
    }

    /**
     * A partly visible last row or column counts as on screen.
     */
    boolean onScreen(int i, int j)
    {
	if(i < FirstScreenRow || i > LastScreenRow ||
	j < FirstScreenColumn || j > LastScreenColumn)
            return false;
	else
            return true;
    }

    /**
     * Clamps a column into FirstScreenColumn..LastScreenColumn.
     */
    private int constrainColumnToScreen(int i){

	int tempColumn = i;

  	/* if off screen to the left, then align to first visible screen cell */
  	if (i < FirstScreenColumn){
    	    tempColumn = FirstScreenColumn;
   	 }
  	/* if off screen to the right, then align to last visible screen cell */
 	 else {
	  if (i > LastScreenColumn){
      	    tempColumn = LastScreenColumn;
  	  }
 	 }
  	 return tempColumn;
    }

    /**
     * Clamps a row into FirstScreenRow..LastScreenRow.
     */
    private int constrainRowToScreen(int i){

	int tempRow = i;

  	/* if off screen above the top moves it into top of screen row */
  	if (i < FirstScreenRow){
    	    tempRow = FirstScreenRow;
  	}
  	/* if off screen below the bottom moves it into last screen row */
 	else {
	  if (i > LastScreenRow){
      	    tempRow = LastScreenRow;
          }
        }
      return tempRow;
    }

    /**
     * Pixel rectangle of a range relative to the panel origin, reaching past the panel when the
     * range starts outside the window. A fully visible range gets width and height one pixel short
     * of its span, e.g. two 80-pixel columns give 159; otherwise the widths and heights are summed
     * in full.
     */
    private Rectangle rangeToOffScreenRect(Range range)
    {

	/* If the selection is entirely on screen, then simply return it! */
        int sr = 0;
        int sc = 0;
        int er = 0;
        int ec = 0;

	// Both corners on screen: the cached offsets give the exact rectangle.
	if (onScreen(range.TopLeft.row, range.TopLeft.column) && onScreen(range.BottomRight.row, range.BottomRight.column)){
	  sc = columnToScreenX(range.TopLeft.column);
	  sr = rowToScreenY(range.TopLeft.row);
	  ec = columnToScreenX(range.BottomRight.column + 1) - 1 - sc;
	  er = rowToScreenY(range.BottomRight.row + 1) - 1 - sr;
	  return new Rectangle(sc, sr, ec, er);
	}

	int selLft = range.TopLeft.column;
  	int vSelX = 0;

  	/* selection is off left side */
  	if (selLft < FirstScreenColumn){
    	    // Range starts left of the window: begin at the window's left edge and subtract the
    	    // widths of the columns before it, giving a negative x.
    	    vSelX = columnToScreenX(FirstScreenColumn);
    	    while (selLft < FirstScreenColumn)
      	      vSelX -= columnWidth(selLft++);
 	}
  	/* selection is off right side */
  	else {
            // Range starts right of the window: begin at the last visible column and add widths
            // beyond it.
            if (selLft > LastScreenColumn){
              vSelX = columnToScreenX(LastScreenColumn);
              while (selLft > LastScreenColumn)
                vSelX += columnWidth(selLft--);
            }
          else
	    vSelX = columnToScreenX(selLft);
	}

  	/* selection is off above */
	int selTop = range.TopLeft.row;
  	int vSelY = 0;
  	// Same treatment vertically: rows above the window give a negative y.
  	if (selTop < FirstScreenRow){
    	    vSelY = rowToScreenY(FirstScreenRow);
    	    while (selTop < FirstScreenRow)
      	      vSelY -= rowHeight(selTop++);
 	}
  	/* selection is off below  */
 	else {
	  if (selTop > LastScreenRow){
      	    vSelY = rowToScreenY(LastScreenRow);
      	    while (selTop > LastScreenRow)
       	      vSelY += rowHeight(selTop--);
  	  }
 	  else{
      	    vSelY = rowToScreenY(selTop);
          }
        }

  	// Width and height are the full span of the range, hidden columns and rows counting zero.
  	int vSelW = 0;
  	for (int i = range.TopLeft.column; i <= range.BottomRight.column; i++)
            vSelW += columnWidth(i);

  	int vSelH = 0;
  	for (int i = range.TopLeft.row; i <= range.BottomRight.row; i++)
            vSelH += rowHeight(i);

	return new Rectangle(vSelX, vSelY, vSelW, vSelH);
    }

    /**
     * Top-left visible cell on the cursor's sheet.
     */
    Cell getOrigin()
    {
	return new Cell(CursorSheet, FirstScreenRow, FirstScreenColumn);
    }

    /**
     * AWT routes size changes here. A zero width or height is ignored, so the window and buffer
     * are never built for an empty panel.
     */
    public void reshape(int i, int j, int k, int l)
    {
	if(k == 0 || l == 0){
	    return;
	}
	else
	{
	    super.reshape(i, j, k, l);
	    width = k;
	    height = l;
	    // The window edges depend on width and height, so they are recomputed before the buffer
	    // and drawing.
	    calculateLastScreenRow(FirstScreenRow);
	    calculateLastScreenColumn(FirstScreenColumn);

	    newWorkBuffer();
            // createBackGroundImage only records the name while the panel has no size; the first
            // real reshape loads it.
            if (m_BackgroundImage != null && haveBackgroundImage() == false)
              createBackGroundImage(m_BackgroundImage);
	    drawSheet(wbg);
	    return;
	}
    }

    /**
     * Skips AWT's clear-before-paint, since paint covers the whole area from the work buffer.
     */
    public void update(Graphics g)
    {
	paint(g);
    }

    /**
     * True until the first paint, which draws the buffer and requests another repaint instead of
     * painting.
     */
    private boolean fileNewHack = true;
    /**
     * When true, the next paint calls updateSelection once and clears the flag.
     */
    boolean refreshSelection = false;
    public void paint(Graphics g)
    {
	if (fileNewHack)
        {
	  drawCells();
	  repaint();
          fileNewHack = false;
	  return;
	}
        // assure the selection exists
        if ( refreshSelection )
        {
          // Reasserted before painting so the sheet's selection state matches what is about to be
          // drawn.
          updateSelection();
          refreshSelection = false;
        }
	// The buffer goes down first; selection and cursor are XOR overlays and must land once on
	// fresh pixels.
	g.drawImage(workbuffer, 0, 0, this);
        // selection and cursor are drawn on a fresh context clipped like the one passed in
        Graphics g1 = getGraphics();
	Rectangle rectangle = g.getClipRect();
	g1.clipRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	if(selectionPresent)
	    drawSelection(g1, theSelection);
	drawCursor(g1, CursorRow, CursorColumn);
	  g1.dispose();
    }

    public void repaint(int i, int j, int k, int l)
    {
	super.repaint(i, j, k, l);
    }

    public void repaint()
    {
	super.repaint();
    }

    /**
     * Converts the range to pixels with the cached offsets, clamped to the window; width and
     * height are one short of the span.
     */
    void repaint(Range range)
    {
	int i = columnToScreenX(range.TopLeft.column);
	int j = rowToScreenY(range.TopLeft.row);
	int k = (columnToScreenX(range.BottomRight.column + 1) - 1) - i;
	int l = (rowToScreenY(range.BottomRight.row + 1) - 1) - j;
	repaint(i, j, k, l);
    }

    /**
     * Repaints rows i..k and columns j..l, grown by margin on each side.
     */
    void repaint(int i, int j, int k, int l, int margin)
    {
	repaint(columnToScreenX(j) - margin, rowToScreenY(i) - margin, columnToScreenX(l + 1) + (2 * margin), rowToScreenY(k + 1) + (2 * margin));
    }

    /**
     * Redraws the whole visible window into the buffer plus both header bars, without scheduling a
     * repaint.
     */
    void drawSheet()
    {
	drawSheet(wbg);
    }

    private void drawSheet(Graphics g)
    {
	drawCells(g);

	m_SheetCore.topBar.draw();
	m_SheetCore.sideBar.draw();
    }

    /**
     * Redraws rows i..j across all visible columns into the buffer; no repaint.
     */
    void drawRows(int i, int j)
    {
	drawCells(wbg, i, FirstScreenColumn, j, LastScreenColumn);
    }


    /**
     * Redraws columns i..j down all visible rows into the buffer; no repaint.
     */
    void drawColumns(int i, int j)
    {
	drawCells(wbg, FirstScreenRow, i, LastScreenRow, j);
    }

    /**
     * Buffer-only redraw of a range; does nothing before the buffer exists.
     */
    void drawCells(Range range)
    {
	if(wbg != null)
	    drawCells(wbg, range);
    }

    /**
     * Redraws the visible window and schedules its repaint; does nothing before the buffer exists.
     */
    void drawCells()
    {
	if(wbg != null)
	{
	    Range range = new Range(0, FirstScreenRow, FirstScreenColumn, 0, LastScreenRow, LastScreenColumn);
	    drawCells(wbg, range);
	    repaint(range);
	}
    }

    private void drawCells(Graphics g)
    {
	drawCells(g, FirstScreenRow, FirstScreenColumn, LastScreenRow, LastScreenColumn);
    }

    private void drawCells(Graphics g, Range range)
    {
	drawCells(g, range.TopLeft.row, range.TopLeft.column, range.BottomRight.row, range.BottomRight.column);
    }

    /**
     * Draws the current window's bounds, since drawCells(Graphics) passes First/Last screen rows
     * and columns.
     */
    public void print(Graphics g)
    {
	drawCells(g);
    }


    /**
     * Panel size in pixels, copied in reshape; all window and drawing math uses these fields.
     */
    int width;
    int height;
    /**
     * Computed lazily; 0 means not yet measured.
     */
    int charHeight;
    int charWidth;

    /**
     * Created on first use by getFormulaCompiler.
     */
    private FormulaCompiler m_Compiler;
    /**
     * Name of the background image loaded or waiting for a sized panel; null when none.
     */
    private String m_BackgroundImage;

    /**
     * Off-screen image holding the drawn cells; newWorkBuffer only ever replaces it with a larger
     * one.
     */
    Image workbuffer;
    /**
     * Set when committing the input field fails in cellMoveUpdate; while set, mouse handlers do
     * not take focus away from the field.
     */
    private boolean bFormulaInputError = false;

    /**
     * The panel's own graphics, refreshed by newWorkBuffer; the XOR cursor, selection and drag
     * lines are drawn straight to it.
     */
    Graphics sg;


    /**
     * Anchor cell for off-screen drawing; coordinates are measured from here while
     * m_bDrawOffScreen is set.
     */
    int m_firstDisplayedRow;
    int m_firstDisplayedColumn;
    /**
     * Switches rowToScreenY/columnToScreenX from the caches to summed offsets, and stops
     * drawBackground painting the blue area past the sheet.
     */
    boolean m_bDrawOffScreen = false;



    /**
     * screenXColumn[n] is the x of column FirstScreenColumn+n; the entry after the last visible
     * column holds its right edge. 257 entries cover all 256 columns plus that edge.
     */
    int[] screenXColumn = new int[MAX_SCREEN_COLS];
    /**
     * Row offsets laid out like screenXColumn; its length also caps the window at 256 rows.
     */
    int[] screenYRow = new int[MAX_SCREEN_ROWS];

	/**
	 * Draw cell contents to offscreen canvas bounded by inRange
	 *
	 * @param graphics
	 *            The graphics context to draw to
	 * @param inRange
	 *            Range to confine drawing to (not necessarily on screen)
	 */
	synchronized void drawCellsOffScreen(Graphics graphics, Range inRange)
	{
		// Drawing the whole range requires coordinates measured from its top-left; drawCells is
		// synchronized too, so an on-screen draw cannot run while the flag is set.
		m_bDrawOffScreen = true;
		// adjust top left row and column to match delta in range so
		// we can use normal cellToScreenX/Y
		m_firstDisplayedRow = inRange.TopLeft.row;
		m_firstDisplayedColumn = inRange.TopLeft.column;
		drawCells(graphics, inRange);
		m_bDrawOffScreen = false;

	}

	/**
	 * Draw cell contents to canvas specified by graphics for the given rows and
	 * columns; unless printing, they are bounded to the currently visible cells
	 *
	 * @param graphics
	 *            The graphics context to draw to
	 */
	private synchronized void drawCells(Graphics graphics, int topRow, int leftCol, int botRow, int rightCol)
	{
		// The requested right column and bottom row, kept before clamping, locate the neighbour
		// whose shared edge is redrawn below.
		int leftColFull = rightCol;
		int topRowFull = botRow;

		// Screen drawing is clipped to the window; print contexts draw the range as given.
		if (!(graphics instanceof PrintGraphics))
		{
			if (topRow < FirstScreenRow)
				topRow = FirstScreenRow;
			if (leftCol < FirstScreenColumn)
				leftCol = FirstScreenColumn;
			if (botRow > LastScreenRow)
				botRow = LastScreenRow;
			if (rightCol > LastScreenColumn)
				rightCol = LastScreenColumn;
		}

		// Backgrounds, then borders, then contents; another order would paint fills over lines or
		// text.
		drawBackground(graphics, topRow, leftCol, botRow, rightCol, false);
		drawBorders(graphics, topRow, leftCol, botRow, rightCol, (byte) 0);

		// A full-width band of rows ending above the window's bottom: the row below shares an edge
		// with it, so that row's horizontal border is redrawn. Example: rows 10-12 redrawn also
		// redraws row 13's shared edge.
		if ((leftCol == FirstScreenColumn) && (rightCol == LastScreenColumn) && (botRow != LastScreenRow))
		{
			// also paint the shared border of the row below the drawn rows
			if (topRowFull < 8191)
			{
				topRowFull++;
				drawSharedBorders(graphics, topRowFull, leftCol, topRowFull, rightCol, (byte) 5);
			}
		}
		else if ((topRow == FirstScreenRow) && (botRow == LastScreenRow) && (leftCol == FirstScreenColumn) && (rightCol != LastScreenColumn))
		{
			// A full-height band starting at the left edge but ending before the right edge: the
			// next column's vertical border is redrawn.
			if (leftColFull < 255)
			{
				// need to paint vertical border for this column also
				leftColFull++;
				drawSharedBorders(graphics, topRow, leftColFull, botRow, leftColFull, (byte) 6);
			}
		}

		// Contents last so text and overflowing labels sit on top of fills and lines.
		drawCellContent(graphics, topRow, leftCol, botRow, rightCol);
	}

	/**
	 * Draw cell contents, including labels overflowing into empty cells, to
	 * canvas specified by graphics for the given rows and columns; does not
	 * bound them to the visible cells
	 *
	 * @param graphics
	 *            The graphics context to draw to
	 */
	private void drawCellContent(Graphics graphics, int topRow, int leftCol, int botRow, int rightCol)
	{

		// Each row takes three steps: a label left of leftCol overflowing into the band, the cells
		// inside the band, and a label right of rightCol overflowing leftward into empty columns
		// at the band's end.
		for (int iRow = topRow; iRow <= botRow; ++iRow)
		{
			// Room on the left a label may use, passed to drawLabelCell; recomputed after each
			// cell.
			int nSpaces = 0;
			int extendedRight = 0;
			int leftOverflow;
			// First non-empty cell in a visible column of the band, or null for an empty band row.
			Cell cell = findNextNonEmptyCell(CursorSheet, iRow, leftCol, RIGHT, rightCol);
			// The band starts with a cell. A label further left may still overflow up to it;
			// nSpaces becomes 0 when that overflow reaches leftCol, otherwise it is reduced by the
			// column the overflow stops at.
			if (cell != null && cell.column == leftCol)	{
				nSpaces = cell.column;
				// Nearest visible non-empty cell left of the band, searching back to column 0.
				Cell cPrev = findNextNonEmptyCell(CursorSheet, iRow, leftCol - 1, LEFT, 0);
				if (cPrev != null && (cPrev instanceof LabelCell || (cPrev instanceof FormulaCell && cPrev.getValue() instanceof String)))
				{
					Cell lc = cPrev;

					// extendsRight reports how far the label reaches beyond its own cell on the
					// right; zero or less means it fits.
					leftOverflow = paintCell.extendsRight(graphics, lc,columnWidth(lc.column));
					if (leftOverflow > 0)
					{
						extendedRight = lc.column + 1;

						// iterate over extended columns & adjust leftOverflow
						while (extendedRight < leftCol && leftOverflow > 0)
						{
							// Spend the overflow on each column between the label and the band.
							leftOverflow -= columnWidth(extendedRight);
							++extendedRight;
						}
						if (extendedRight == leftCol)
							nSpaces = 0;
						else
							nSpaces -= extendedRight;
					}
				}
			} else if ((cell == null) || (cell.column > leftCol)){
				// The band starts empty. nSpaces starts at the first cell's column, or one past
				// rightCol for an empty row, and is reduced once a left label's overflow is
				// traced.
				nSpaces = (cell == null) ? rightCol + 1 : cell.column;
				Cell cPrev = findNextNonEmptyCell(CursorSheet, iRow, leftCol - 1, LEFT, 0);
				if (cPrev != null && (cPrev instanceof LabelCell || (cPrev instanceof FormulaCell && cPrev.getValue() instanceof String)))
				{
					Cell lc = cPrev;

					// Same overflow measurement, this time for a label that may paint into the
					// empty start of the band.
					leftOverflow = paintCell.extendsRight(graphics, lc,columnWidth(lc.column));
					if (leftOverflow > 0)
					{
						extendedRight = lc.column + 1;
						// Total overflow, kept to know how much was spent before the band.
						int limit = leftOverflow;

						// iterate over extended columns & adjust leftOverflow
						while (extendedRight < leftCol && leftOverflow > 0)
						{
							// Spend the overflow on columns before the band.
							leftOverflow -= columnWidth(extendedRight);
							++extendedRight;
						}
						// the label reaches the first drawn column: draw its visible part clipped
						if (extendedRight == leftCol)
						{
							// Puts the label's own cell rectangle where it would sit if the left
							// columns were visible: leftCol's x, minus the overflow spent before
							// the band, minus the label cell's width. Example: 80-pixel cell
							// needing 100 more, with one 80-pixel column between: x = X(leftCol) -
							// 80 - 80.
							int labelX = columnToScreenX(leftCol) - (limit - leftOverflow) - columnWidth(lc.column);
							int lastCol = (cell == null) ? rightCol : cell.column;
							int clipWidth = 0;
							// Keep spending overflow over the band's empty columns up to the first
							// cell, summing the clip width.
							for (; extendedRight <= lastCol && leftOverflow > 0; extendedRight++)
							{
								int colWidth = columnWidth(extendedRight);
								leftOverflow -= colWidth;
								clipWidth += colWidth;
							}
							nSpaces -= extendedRight;
							// Cell rectangle off to the left, and a clip covering only the band
							// columns the label paints over.
							ccCellRect.reshape(labelX, rowToScreenY(lc.row), columnWidth(lc.column), rowHeight(lc.row));
							ccClipRect.reshape(columnToScreenX(leftCol), ccCellRect.y, clipWidth, ccCellRect.height);
							if (extendedRight > leftCol)
							{
								// Widens the clip 2 pixels to the left unless the band starts at
								// the window edge, the same padding drawLabelCell uses.
								if (leftCol != FirstScreenColumn)
								{
									ccClipRect.x -= 2;
									ccClipRect.width += 2;
								}
								// Backgrounds and borders under the overflow are redrawn before
								// the text; the border code is 2 when overflow is still left past
								// the clip, else 3.
								drawBackground(graphics, lc.row, leftCol, lc.row, extendedRight - 1, true);
								drawBorders(graphics, lc.row, leftCol, lc.row, extendedRight - 1, (byte) (leftOverflow > 0 ? 2 : 3));
								if (lc.row != 255)
									drawSharedBorders(graphics, lc.row + 1, leftCol, lc.row + 1, extendedRight - 1, (byte) 5);
							}
							// Text is drawn relative to the off-screen cell rectangle but only
							// inside the clip.
							paintCell.drawClippedLabelCell(graphics, lc, ccCellRect, ccClipRect);
						}
					}
				}
			}

			// Each visible non-empty cell in the band is drawn left to right; an overflowing label
			// returns the last column it covered, so the search resumes after it.
			while (cell != null)
			{
				extendedRight = cell.column;
				Cell nextCell;

				// Rectangle of the cell's own column in this row.
				ccCellRect.reshape(columnToScreenX(extendedRight), rowToScreenY(iRow), columnWidth(extendedRight), rowHeight(iRow));

				// Labels may overflow into empty neighbours, so they go through drawLabelCell.
				if (cell instanceof LabelCell)
				{
					extendedRight = drawLabelCell(graphics, cell, ccCellRect, nSpaces, rightCol);
				}
				else if (cell instanceof FormulaCell)
				{
					// Formula cells whose value is text are drawn like labels, overflow included.
					Object value = cell.getValue();
					if (value instanceof String)
					{
						extendedRight = drawLabelCell(graphics, cell, ccCellRect, nSpaces, rightCol);
					}
					else
					{
						paintCell.drawFormulaCell(graphics, (FormulaCell) cell, ccCellRect);
					}

				}
				else if (cell instanceof NumberCell)
				{
					paintCell.drawNumberCell(graphics, (NumberCell) cell, ccCellRect);
				}
				else if (cell instanceof ComponentCell)
				{
					// hide the component, move it over the cell and show it again
					((ComponentCell) cell).hideComponent();
					((ComponentCell) cell).reshapeComponent(ccCellRect.x, ccCellRect.y, ccCellRect.width, ccCellRect.height);
					((ComponentCell) cell).showComponent();
				}
				// Next cell after the last column used, limited to the band.
				nextCell = findNextNonEmptyCell(CursorSheet, iRow, extendedRight + 1, RIGHT, rightCol);
				// Empty columns after extendedRight: up to the next cell, or to rightCol. Example:
				// extendedRight 4 with next cell at 7 gives 2 (columns 5 and 6).
				nSpaces = (nextCell == null) ? rightCol - extendedRight : nextCell.column - extendedRight - 1;
				cell = nextCell;
			}
			// Empty columns remain at the band's right end, so a label beyond rightCol may
			// overflow leftward into them.
			if (nSpaces > 0)
			{
				// The search beyond the band stops at ActiveColumn.
				Cell cNext = findNextNonEmptyCell(CursorSheet, iRow, rightCol + 1, RIGHT, ActiveColumn);
				if (cNext != null && (cNext instanceof LabelCell || (cNext instanceof FormulaCell && cNext.getValue() instanceof String)))
				{
					Cell lc = cNext;

					// extendsLeft reports how far the label reaches beyond its own cell on the
					// left.
					leftOverflow = paintCell.extendsLeft(graphics, lc,	columnWidth(lc.column));
					if (leftOverflow > 0)
					{
						// Walks left from the column before the label; the label shows in the band
						// only if overflow remains on reaching rightCol.
						int offset = lc.column - 1;
						int limit = leftOverflow;
						// iterate over extended columns & adjust
						// leftOverflow
						while (offset > rightCol && leftOverflow > 0)
						{
							leftOverflow -= columnWidth(offset);
							--offset;
						}
						// paint only if visible
						if (offset <= rightCol)
						{
							// x of the label's own cell: the band's right edge plus the widths of
							// the columns skipped outside the band.
							int shiftLabel = (limit - leftOverflow) + columnToScreenX(rightCol + 1);
							// Keep spending inside the band, but not onto columns already used by
							// extendedRight.
							while (offset > extendedRight && leftOverflow > 0)
							{
								leftOverflow -= columnWidth(offset);
								--offset;
							}
							// The label's own cell rectangle, beyond the band.
							ccCellRect.reshape(shiftLabel, rowToScreenY(lc.row), columnWidth(lc.column), rowHeight(lc.row));

							// Clip from the leftmost covered column to the band's right edge.
							ccClipRect.reshape(columnToScreenX(offset), ccCellRect.y, columnToScreenX(rightCol + 1) - columnToScreenX(offset), ccCellRect.height);
							// Backgrounds and borders of the covered columns are redrawn before
							// the text, border code 2 when overflow remains, else 4.
							drawBackground(graphics, lc.row, offset + 1, lc.row, rightCol, false);
							drawBorders(graphics, lc.row, offset + 1, lc.row, rightCol, (byte) (leftOverflow > 0 ? 2 : 4));
							if (lc.row != 255)
								drawSharedBorders(graphics, lc.row + 1, offset, lc.row + 1, rightCol, (byte) 5);

							paintCell.drawClippedLabelCell(graphics, lc, ccCellRect, ccClipRect);
						}
					}
				}
			}
		}
	}

	/**
	 * If the label fits it is drawn in its cell and its column returned. Otherwise the clip is
	 * widened left over up to leftSpaces empty columns and right over empty columns up to the next
	 * cell or rightCol; a border code is chosen from how much of each side's need was met,
	 * background and borders under the clip are redrawn, the text is drawn clipped, and the last
	 * column covered is returned.
	 */
	private int drawLabelCell(Graphics graphics, Cell cell, Rectangle cellRect, int leftSpaces, int rightCol)
	{
		// A label that does not fit its cell overflows into the empty
		// neighbouring columns and is drawn clipped to them.

		if (paintCell.labelFitsWidth(graphics, cell, cellRect.width))
		{
			paintCell.drawLabelCell(graphics, cell, cellRect);
			return cell.column;
		}
		else
		{
			boolean drawPadding = true;

			// Printing is not bounded by the window, so right overflow may run to the sheet's last
			// column.
			if (graphics instanceof PrintGraphics)
				rightCol = 255;
			// Clip starts as the cell itself and grows to each side below.
			Rectangle clipRect = new Rectangle(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
			int extraWidthNeeded = 0;
			int firstCol = cell.column;
			// first look at left overflow
			int leftNeeded = paintCell.extendsLeft(graphics, cell, cellRect.width);

			// Left overflow only when empty columns lie to the left and the cell is not the
			// window's first column.
			if (leftSpaces > 0 && cell.column != FirstScreenColumn)
			{
				if (leftNeeded > 0)
				{
					extraWidthNeeded = 0;
					// Whole columns are added leftward until the need is covered or the empty
					// columns run out. Example: need 30 with 80-pixel neighbours adds one column,
					// extraWidthNeeded 80.
					for (; extraWidthNeeded < leftNeeded && firstCol > cell.column - leftSpaces;)
						extraWidthNeeded += columnWidth(--firstCol);
				}
				clipRect.x -= extraWidthNeeded;
				clipRect.width += extraWidthNeeded;
			}
			// now we look at the right overflow
			int extraWidthNeeded2 = 0;
			int lastCol = cell.column;
			int rightNeeded = 0;
			Cell nextCell = findNextNonEmptyCell(cell.sheet, cell.row,	cell.column + 1, RIGHT, rightCol);
			// Right overflow may use columns up to just before the next cell, or up to rightCol.
			int limit = (nextCell == null) ? rightCol : nextCell.column - 1;
			// only when the next column is empty
			if (nextCell == null || nextCell.column > cell.column + 1)
			{
				rightNeeded = paintCell.extendsRight(graphics, cell, cellRect.width);
				// Columns are added rightward until covered. Example: need 100, 80-pixel columns,
				// next cell three columns away: two columns, extraWidthNeeded2 160.
				if (rightNeeded > 0)
				{
					for (; extraWidthNeeded2 < rightNeeded && lastCol < limit;)
						extraWidthNeeded2 += columnWidth(++lastCol);
					clipRect.width += extraWidthNeeded2;
				}
			}
			// Border code for drawBorders: stays 1 when every need is covered or no overflow
			// applies.
			int borderType = 1;
			// Both sides overflow: 1 when both are more than covered, 4 when only the right falls
			// short, 3 when only the left does, 2 otherwise (equal cover included).
			if (rightNeeded > 0 && leftNeeded > 0)
			{
				if (extraWidthNeeded > leftNeeded && extraWidthNeeded2 > rightNeeded) // both left and right space OK
					borderType = 1;
				else if (extraWidthNeeded > leftNeeded && extraWidthNeeded2 < rightNeeded)
					borderType = 4;
				else if (extraWidthNeeded < leftNeeded && extraWidthNeeded2 > rightNeeded)
				{
					borderType = 3;
					// With nothing added on the left, the 2-pixel left padding is skipped.
					if (extraWidthNeeded == 0) drawPadding = false;
				}
				else
					borderType = 2;
			}
			else if (leftNeeded > 0 && extraWidthNeeded < leftNeeded)
			{
				borderType = 3;
				if (extraWidthNeeded == 0) drawPadding = false;
			}
			else if (rightNeeded > 0 && extraWidthNeeded2 < rightNeeded)
			{
				// Right side short with no left need: code 4 and no padding.
				borderType = 4;
				drawPadding = false;
			}
			if (firstCol == FirstScreenColumn)
			{ // this is the first column that can be displayed on current screen
				drawPadding = false;
			}
			// Padding widens the clip 2 pixels to the left; drawBackground is told so it widens
			// the fill to match.
			if (drawPadding)
			{
				clipRect.x -= 2;
				clipRect.width += 2;
			}
			// Background spans every column the label covers.
			drawBackground(graphics, cell.row, firstCol, cell.row, lastCol, drawPadding);
			// Code 1 over more than one column draws with codes 4 and then 3.
			if (borderType == 1 && firstCol != lastCol)
			{
				drawBorders(graphics, cell.row, firstCol, cell.row, lastCol, (byte) 4);
				drawBorders(graphics, cell.row, firstCol, cell.row, lastCol, (byte) 3);
			}
			else
				drawBorders(graphics, cell.row, firstCol, cell.row, lastCol, (byte) borderType);
			if (cell.row != 255)
				drawSharedBorders(graphics, cell.row + 1, firstCol, cell.row + 1, lastCol, (byte) 5);

			// Text is positioned by the label's own cell but painted across the whole clip.
			paintCell.drawClippedLabelCell(graphics, cell, cellRect, clipRect);

			
			// Caller continues the row search after this column.
			return lastCol;
		}
	}

	/**
	 * Paints backgrounds for a range. With a background image the area is first filled with the
	 * default color and the image painted clipped to it; then each intersecting descriptor piece
	 * is painted in stack order; finally, when not drawing off screen, the area past the sheet's
	 * last column or row is painted blue. hasPadding widens every fill 2 pixels to the left.
	 */
	private void drawBackground(Graphics graphics, int topRow, int leftCol, int botRow, int rightCol, boolean hasPadding)
	{
		// No padding at the window's left edge, where there is nothing to the left.
		if (leftCol == FirstScreenColumn)
			hasPadding = false;
		Stack bdStack = new Stack();
		Stack bdRangeStack = new Stack();

		// get BackgroundDescriptor of range
		Range inRange = new Range(CursorSheet, topRow, leftCol, CursorSheet, botRow, rightCol);
		// Pushes matching descriptors and their clipped ranges onto two parallel stacks, popped in
		// pairs below.
		styleMan.getIntersectingBackgroundDescriptors(inRange, bdStack, bdRangeStack);
		// first paint entire area with default background and backgroundImage
		if (haveBackgroundImage())
		{
			// Base layer under the descriptors when a background image is set.
			int x = columnToScreenX(leftCol);
			if (hasPadding)
				x -= 2;
			int y = rowToScreenY(topRow);
			int width = columnToScreenX(rightCol + 1) - x;
			if (hasPadding)
				width += 2;
			int height = rowToScreenY(botRow + 1) - y;
			graphics.setColor(getDefaultBackColor());
			graphics.fillRect(x, y, width, height);
			Graphics gPaint = graphics.create();
			gPaint.clipRect(x, y, width, height);
			paintBackgroundImage(gPaint);
			gPaint.dispose();
		}

		// paint all BackgroundDescriptor ranges
		while (!bdStack.isEmpty())
		{ // paint background
			BackgroundDescriptor bd = (BackgroundDescriptor) bdStack.pop();
			Range r = (Range) bdRangeStack.pop();

			// Pixel box of this descriptor piece, padded like the base layer.
			int x = columnToScreenX(r.TopLeft.column);
			if (hasPadding)
				x -= 2;
			int y = rowToScreenY(r.TopLeft.row);
			int width = columnToScreenX(r.BottomRight.column + 1) - x;
			if (hasPadding)
				width += 2;
			int height = rowToScreenY(r.BottomRight.row + 1) - y;

			// Transparent pieces show the sheet background: the image when one is set, else the
			// default color.
			if (bd.isTransparent())
			{
				if (haveBackgroundImage())
				{
					Graphics gPaint = graphics.create();
					gPaint.clipRect(x, y, width, height);
					paintBackgroundImage(gPaint);
					gPaint.dispose();
				}
				else
				{
					graphics.setColor(getDefaultBackColor());
					graphics.fillRect(x, y, width, height);
				}
			}
			else if (bd.next != null || !haveBackgroundImage())
			{
				// Opaque pieces are filled when no background image is set, or when bd.next is
				// non-null.
				graphics.setColor(bd.background);
				graphics.fillRect(x, y, width, height);
			}

			// draw the range's image, if any
			if (bd.image != null)
			{
				// A piece's own image is drawn over its fill, clipped to the piece.
				Graphics gDrawGraphic = graphics.create();
				gDrawGraphic.clipRect(x, y, width, height);
				drawRangeImage(gDrawGraphic, bd.range, bd.image, bd.background);
				gDrawGraphic.dispose();
			}
		}
		// Blue marks the area beyond the sheet's final column or row whenever the window reaches
		// it.
		if (!m_bDrawOffScreen)
		{ // don't do overflow if we are drawing off screen
			// now if current screen at max edge then paint overflow area blue
			if (LastScreenColumn == (maxColumns - 1))
			{
				// Uses the panel width and height fields; the block-local width and height above
				// are out of scope here.
				graphics.setColor(Color.blue);
				int x = columnToScreenX(maxColumns);
				graphics.fillRect(x, 0, width - x, height);
			}
			if (LastScreenRow == (maxRows - 1))
			{
				graphics.setColor(Color.blue);
				int x = 0;
				int y = rowToScreenY(maxRows);
				graphics.fillRect(x, y, width, height - y);
			}
		}
	}

	/**
	 * Acts only on an actual change; redraws if the buffer exists and always marks the sheet
	 * dirty.
	 */
	void showGridLines(boolean isShowGrid)
	{
		if (showGrid != isShowGrid)
		{
			showGrid = isShowGrid;
			if (wbg != null)
			{ // may be null
				drawCells(wbg); // paint to background to paint grid
				// lines
				repaint();
			}
			m_Sheet.dirtySheetState();
		}
	}

	/**
	 * Redraws a single edge of the given cells. Code 6 draws vertical lines for descriptors whose
	 * border is 0, 1, 4 or 5; any other code draws horizontal lines for borders 0, 1, 3 or 7. Each
	 * is painted through a scratch descriptor copying its range, style and color with the border
	 * set to 5 or 7.
	 */
	private void drawSharedBorders(Graphics graphics, int topRow, int leftCol, int botRow, int rightCol, byte drawEdge)
	{
		Stack bdStack = new Stack();
		Stack bdRangeStack = new Stack();
		// get BorderDescriptors of range
		Range inRange = new Range(CursorSheet, topRow, leftCol, CursorSheet,botRow, rightCol);
		// Reused for every piece so nothing is allocated per descriptor.
		BorderDescriptor bdFake = new BorderDescriptor();
		styleMan.getIntersectingBorderDescriptors(inRange, bdStack,	bdRangeStack);
		// The most recently pushed descriptor and range are discarded before painting.
		bdStack.pop();
		bdRangeStack.pop();
		while (!bdStack.isEmpty())
		{
			BorderDescriptor bd = (BorderDescriptor) bdStack.pop();
			bdFake.range = bd.range;
			bdFake.lineStyle = bd.lineStyle;
			bdFake.lineColor = bd.lineColor;
			Range r = (Range) bdRangeStack.pop();
			// Code 6 is the vertical-edge path used by drawCells for the next column.
			if (drawEdge == 6)
			{
				if (bd.border == 1 || bd.border == 4 || bd.border == 5 ||
						bd.border == 0)
				{
					bdFake.border = 5;
					grid.drawColumns(graphics, bdFake, r.TopLeft.row, r.TopLeft.column, r.BottomRight.row, r.BottomRight.column);

				}
			}
			else
			{
				// Any other code takes the horizontal-edge path used for the row below.
				if (bd.border == 1 || bd.border == 3 || bd.border == 7 ||
						bd.border == 0)
				{
					bdFake.border = 7;
					grid.drawRows(graphics, bdFake, r.TopLeft.row, r.TopLeft.column, r.BottomRight.row, r.BottomRight.column);
				}
			}
		}
	}

	/**
	 * Collects page-break borders (on screen with the grid shown) and style borders for the range,
	 * drops the most recently pushed one when the grid is hidden, then paints each piece. Code 0
	 * draws its column lines, codes 3 and 4 draw a vertical line only at rightCol or leftCol when
	 * the piece spans it, and every code draws the row lines.
	 */
	private void drawBorders(Graphics graphics, int topRow, int leftCol, int botRow, int rightCol, byte drawEdge)
	{
		Stack bdStack = new Stack();
		Stack bdRangeStack = new Stack();
		// get BorderDescriptors of range
		Range inRange = new Range(CursorSheet, topRow, leftCol, CursorSheet, botRow, rightCol);

		// Page breaks are pushed first, so they are popped, and painted, last.
		if (showGrid && !(graphics instanceof PrintGraphics)) // page breaks only when
		// showing grid on screen
		{
			printSettings.getIntersectingPageBreakBorderDescriptors(inRange, bdStack, bdRangeStack);
		}
		// Style borders go on top of the stack and are painted first.
		styleMan.getIntersectingBorderDescriptors(inRange, bdStack, bdRangeStack);
		// With the grid hidden, the most recently pushed descriptor is skipped.
		if (!showGrid)
		{
			bdStack.pop();
			bdRangeStack.pop();
		}
		// paint all BorderDescriptor ranges
		while (!bdStack.isEmpty())
		{
			BorderDescriptor bd = (BorderDescriptor) bdStack.pop();
			Range r = (Range) bdRangeStack.pop();
			// Code 0 is the ordinary full-cell path.
			if (drawEdge == 0)
				grid.drawColumns(graphics, bd, r.TopLeft.row, r.TopLeft.column, r.BottomRight.row, r.BottomRight.column);
			else if (drawEdge == 3)
			{
				// Only the piece spanning rightCol gets its single vertical line.
				if (r.TopLeft.column <= rightCol && r.BottomRight.column >= rightCol)
					grid.drawLongLabelColumns(graphics, bd, r.TopLeft.row, rightCol, rightCol, drawEdge);
			}
			else if (drawEdge == 4)
			{
				if (r.TopLeft.column <= leftCol && r.BottomRight.column >= leftCol)
					grid.drawLongLabelColumns(graphics, bd, r.TopLeft.row, leftCol, leftCol, drawEdge);
			}
			// Horizontal lines are drawn for every piece whatever the code.
			grid.drawRows(graphics, bd, r.TopLeft.row, r.TopLeft.column, r.BottomRight.row, r.BottomRight.column);
		}
	}






    // Graphics of the on-screen panel

    // Cursor variables


    // x position of the column drag line, -1 when none is drawn
    // y position of the row drag line, -1 when none is drawn
    //Used to manage the loading of a background image

    /**
     * Paint the cursor at the row and column specified.  This is an XOR draw,
     * so setCursorPosition must clear the old position before updating the
     * cursor row and column
     */
    private void drawCursor(Graphics g, int row, int col) {
        // Off-screen cursors are not drawn; an active input field is parked instead.
        if (onScreen(row, col)) {
            // Adjusting XOR paint
            g.setColor(Color.black);
            // XOR against white: drawing the same frame twice restores the pixels, which is how
            // updateCursor erases the old cursor.
            g.setXORMode(Color.white);
            // Draw the cursor
            int x = columnToScreenX(col);
            int y = rowToScreenY(row);
            int width = columnWidth(col);
            int height = rowHeight(row);
            // Two nested outlines give a thick frame inside the cell.
            g.drawRect(x - 1, y - 1, width - 1, height - 1);
            g.drawRect(x, y, width - 3, height - 3);
            //Ensuring PaintMode
            g.setPaintMode();
            // need to tell the cell input field where to go
            if (cellInputField.IsActive()) {
                // When the field was hidden, its caret is restored from the saved position, one
                // further if the text has grown past getCachedSize and the caret was at or after
                // that spot.
                if (!cellInputField.isVisible()) {
                    cellInputField.getText().length();
                    if (cellInputField.getText().length()
                            > cellInputField.getCachedSize()
                            && cellInputField.getCaretPosition()
                            >= cellInputField.getCaretPos())
                        cellInputField.setCaretPosition(cellInputField.getCaretPos() + 1);
                    else
                        cellInputField.setCaretPosition(cellInputField.getCaretPos());
                }
                // The field follows the cursor cell and takes focus while editing.
                cellInputField.move(columnToScreenX(col), rowToScreenY(row));
                cellInputField.setVisible(true);
                cellInputField.requestFocus();
            }
        } else {
            // Cursor scrolled out of view while editing: the field hides but stays active.
            if (cellInputField.IsActive()) {
                if (cellInputField.isVisible()) {
                    // Caret saved so it can be restored when the cell comes back on screen.
                    cellInputField.setCaretPos(cellInputField.getCaretPosition());
                    cellInputField.hide();
                    cellInputField.requestFocus();
                }
            }
        }
    }

    /**
     * drawSelection and clearSelection cause the passed range to be
     * highlighted or the highlighting to be removed.  The cursor cell inside
     * the range is left unhighlighted.
     */
    private void drawSelection(Graphics g, Range r) {
        // XOR with white over black toggles; drawing a range twice erases it, which clearSelection
        // and extendSelection rely on.
        g.setColor(Color.white);
        g.setXORMode(Color.black);
        // XOR Highlight the Range area
        int x = columnToScreenX(r.TopLeft.column);
        int y = rowToScreenY(r.TopLeft.row);
        // Fills from the range's left and top edges to one past its right and bottom, clamped to
        // the window.
        g.fillRect(x, y,
                columnToScreenX(r.BottomRight.column + 1) - x,
                rowToScreenY(r.BottomRight.row + 1) - y);
        // A second fill toggles the cursor cell back to unhighlighted.
        if (r.CellInRange(CursorSheet, CursorRow, CursorColumn) &&
                onScreen(CursorRow, CursorColumn)) {
            //unhighlight the cursor location since it is in the range
            g.fillRect(columnToScreenX(CursorColumn), rowToScreenY(CursorRow),
                    columnWidth(CursorColumn), rowHeight(CursorRow));
        }
        // Ensuring PaintMode
        g.setPaintMode();
    }

    /**
     * Draws an image in the range specified - bgImage version
     */
    private void drawRangeImage(Graphics g, Range r,
                                Image rangeImage, Color backgroundColor) {
        // Scales the image to the range's full pixel size, blocking until the tracker has loaded
        // it.
        Rectangle bgPos = rangeToOffScreenRect(r);
        // wait for the image to be loaded before drawing it
        tracker.addImage(rangeImage, 1, bgPos.width, bgPos.height);
        try {
            // Interruption or a load error skips the image; the fill already drawn remains.
            tracker.waitForID(1);
        } catch (InterruptedException e) {
            return;
        }
        if (tracker.isErrorID(1)) {
            return;
        }
        // Transparent pixels show backgroundColor.
        g.drawImage(rangeImage, bgPos.x, bgPos.y, bgPos.width, bgPos.height, backgroundColor, null);
    }

    /**
     * Redraw the cells when the background image changes
     */
    @Override
    public void propagateBackgroundImage() {
        // Cells are redrawn so the new image appears under them.
        super.propagateBackgroundImage();
        if (wbg != null) {
            drawCells(wbg);
            repaint();
        }
    }


    /**
     * Update the display to reflect a change in the cell cursor location
     * Includes updating the top and side bars, and showing/hiding the input
     * field if neccessary.
     */
    void updateCursor() {
        // Nothing happens when row and column are unchanged, even if the sheet changed.
        if ((CursorColumn != PrevCol) || (CursorRow != PrevRow)) {
            // If the previous cursor location has changed
            drawCursor(sg, PrevRow, PrevCol);   // clear the old cursor position
            if (m_SheetCore.getShowTopBar()) {             // update the topBar indicator
                m_SheetCore.topBar.updateCursor(PrevCol, CursorColumn);
            }
            if (m_SheetCore.getShowSideBar()) {            // update the sideBar indicator
                m_SheetCore.sideBar.updateCursor(PrevRow, CursorRow);
            }
            // Both frames go straight to sg; paint draws the cursor again over each buffer copy.
            drawCursor(sg, CursorRow, CursorColumn);  // draw the new cursor position
        }
    }

    /**
     * Update the cells displayed on the screen buffer and on the screen.
     * This function should be called whenever the screen needs to be
     * repainted to reflect some change to the cells.
     * @param r      The range of cells to be drawn.
     */
    void updateCells(Range r) {
        // Buffer first, then a repaint of the same area so paint copies it.
        drawCells(wbg, r);
        repaint(r);
    }

    /**
     * Manages the vertical line used to indicate the new width of a column while
     * dragging
     */
    void updateColumnDragLine(int x) {
        // XOR line: drawing at the old dragX erases it before the new one is drawn; x = -1 only
        // erases.
        sg.setColor(Color.white);
        sg.setXORMode(Color.black);
        // Nothing to erase when no line is on screen.
        if (dragX != -1)
            sg.drawLine(dragX, 0, dragX, height);
        if (x != -1)
            sg.drawLine(x, 0, x, height);
        // Remembered so the next call can erase it.
        dragX = x;
        // Ensuring PaintMode
        sg.setPaintMode();
    }

    /**
     * Manages the horizontal line used to indicate the new height of a row while
     * dragging
     */
    void updateRowDragLine(int y) {
        // Same XOR scheme as updateColumnDragLine, horizontally; y = -1 only erases.
        sg.setColor(Color.white);
        sg.setXORMode(Color.black);
        if (dragY != -1)
            sg.drawLine(0, dragY, width, dragY);
        if (y != -1)
            sg.drawLine(0, y, width, y);
        dragY = y;
        // Ensuring PaintMode
        sg.setPaintMode();
    }

    /**
     * add the formatDescriptor to the styleMan master list,
     * and then applies that descriptor to all the cells
     * decribed by the range.
     * This is overkill at the moment, since it tries to reformat all
     * cells, not only those affected by the description.
     */
    void updateCellFormats(FormatDescriptor fd) {
        Cell c;
        // The affected range is copied before fd is handed to the style manager.
        Range r = (Range) fd.range.clone(); // the range of cells affected
        // The descriptor must be registered before the cells below recompile their formats.
        styleMan.addFD(fd);
        boolean changed = false;
        // Visits existing cells in the range only; empty ones compile their format on demand.
        CellIter ci = new CellIter(CA, r, 1);
        while ((c = ci.nextCell()) != null)
            changed |= c.setFormat(styleMan.getCellFormat(c.sheet, c.row, c.column));
        // The full format list is cleaned up only if some cell's format actually changed.
        if (changed)
            styleMan.cleanupFullFormatList();
    }

    /**
     * After more than one row has been added or deleted to the visible screen,
     * the screen buffer needs to be changed to reflect the new view, and
     * all rows from rBegin (the first row added or deleted) to the bottom
     * must be redrawn
     */
    void shiftScreenRows(int numRowsShifted, int rBegin, int rEnd) {
        // Stays 0 when nothing could be copied, which triggers the full redraw below.
        int dHeight = 0;
        //moving around part of the screen if we don't have a bgImage
        if (!haveBackgroundImage()) {
            // Scrolled down. With a background image the buffer is not copied, since the image
            // would move with the rows.
            if (numRowsShifted > 0) {
                // Copy only when the new top is within the old visible rows.
                if (FirstScreenRow <= rEnd) {
                    // Sums heights of rows that left the top; negative because the band moves up.
                    // Example: rows 20 high, top 10 to 13 gives -60.
                    for (int i = rBegin; i < FirstScreenRow; i++) {
                        dHeight = dHeight - rowHeight(i);
                    }
                    // Copy the band below those rows up by that amount and redraw only rows after
                    // the old last full row.
                    if (height + dHeight > 0) {
                        // Move the lower band of the screen up
                        wbg.copyArea(0, -dHeight, width, height + dHeight, 0, dHeight);
                        // redraw the rows exposed by the shifting
                        drawRows(rEnd + 1, LastScreenRow);
                    } else {
                        dHeight = 0;
                    }
                } else {
                    dHeight = 0;
                }
            } else if (numRowsShifted < 0) {
                // Scrolled up: sum heights of rows that entered at the top, copy the band down,
                // and redraw only those new rows.
                if (LastScreenRow >= rBegin) {
                    // Rows from the new top down to the old top enter the window.
                    for (int i = rBegin - 1; i >= FirstScreenRow; i--) {
                        dHeight = dHeight + rowHeight(i);
                    }
                    // Copy only when part of the old band still fits.
                    if (height - dHeight > 0) {
                        // move the upper band of the screen down
                        wbg.copyArea(0, 0, width, height - dHeight, 0, dHeight);
                        // redraw the rows exposed by the shifting
                        drawRows(FirstScreenRow, rBegin - 1);
                    } else {
                        dHeight = 0;
                    }
                } else {
                    dHeight = 0;
                }
            }
        }
        // No copy happened: full redraw and full side-bar redraw; otherwise the side bar shifts by
        // the same pixels.
        if (dHeight == 0) {
            //nothing could be shifted, redraw all rows
            drawCells(wbg);
            if (m_SheetCore.getShowSideBar()) {
                m_SheetCore.sideBar.draw();
            }
        } else {
            // Side bar follows the same pixel shift as the buffer.
            if (m_SheetCore.getShowSideBar()) {
                m_SheetCore.sideBar.shift(dHeight, rBegin, rEnd);
            }
        }
        updateComponentCells();
        // repaint everything
        repaint();
    }

    /**
     * After more than one column has been added or deleted to the visible screen,
     * the screen buffer needs to be changed to reflect the new view, and
     * all columns from cBegin (the first column added or deleted) to the right
     * must be redrawn
     */
    void shiftScreenColumns(int numColumnsShifted, int cBegin, int cEnd) {
        // Same scheme as shiftScreenRows, horizontally; 0 means full redraw.
        int dWidth = 0;
        //moving around part of the screen if we don't have a bgImage
        if (!haveBackgroundImage()) {
            if (numColumnsShifted > 0) {
                // Copy only when part of the old window is still in view.
                if (LastScreenColumn >= cBegin) {
                    // Widths of the columns that scrolled off the left, as a negative shift.
                    for (int i = cBegin; i < (cBegin + numColumnsShifted); i++) {
                        dWidth = dWidth - columnWidth(i);
                    }
                    int x = -dWidth;
                    // Part of the buffer that survives; with a shift as wide as the panel nothing
                    // is copied.
                    int size = width + dWidth;
                    // Copy the remaining band left and redraw the columns after the old last full
                    // column.
                    if (size > 0) {
                        // Move the lateral band of the screen left
                        wbg.copyArea(x, 0, size, height, dWidth, 0);
                        // redraw the columns exposed by the shifting
                        drawColumns(cEnd + 1, LastScreenColumn);
                    } else {
                        dWidth = 0;
                    }
                } else {
                    dWidth = 0;
                }
            } else if (numColumnsShifted < 0) {
                // Scrolled left: sum widths of the columns that entered at the left, copy the band
                // right, redraw only those.
                if (LastScreenColumn >= cBegin) {
                    // Columns from the new first one up to the old first one enter the window.
                    for (int i = (cBegin - 1); i >= FirstScreenColumn; i--) {
                        dWidth = dWidth + columnWidth(i);
                    }
                    int x = 0;
                    // Width of the band that still fits after the shift.
                    int size = width - x - dWidth;
                    if (size > 0) {
                        // Move the lateral band of the screen right
                        wbg.copyArea(x, 0, size, height, dWidth, 0);
                        // redraw the columns exposed by the shifting
                        drawColumns(FirstScreenColumn, cBegin - 1);
                    } else {
                        dWidth = 0;
                    }
                } else {
                    dWidth = 0;
                }
            }
        }
        // Full redraw when no shift happened; otherwise the top bar shifts by the same pixels.
        if (dWidth == 0) {
            //nothing could be shifted, redraw all columns
            drawCells(wbg);
            if (m_SheetCore.getShowTopBar()) {
                m_SheetCore.topBar.draw();
            }
        } else {
            if (m_SheetCore.getShowTopBar()) {
                m_SheetCore.topBar.shift(dWidth, cBegin, cEnd);
            }
        }
        // Scrolling moves cells under embedded components, so they are repositioned.
        updateComponentCells();
        // repaint everything
        repaint();
    }

    /**
     * Updates the position of all ComponentCells by hiding all
     * components and then re-showing them in the appropriate positions
     */
    private void updateComponentCells() {
        // Walks the sheet page's linked component list; each is hidden, and only those in the
        // window are shown at their cell's current rectangle.
        SheetPage sp = getSheet();
        ComponentCell cc = sp.CCells;
        while (cc != null) {
            //All components will be hidden again before being shown
            cc.hideComponent();
            // Components outside the window stay hidden.
            if (onScreen(cc.row, cc.column)) {
                cc.reshapeComponent(columnToScreenX(cc.column), rowToScreenY(cc.row),
                        columnWidth(cc.column), rowHeight(cc.row));
                cc.showComponent();
            }
            cc = cc.next;
        }
    }

    /**
     * Check to see that the working buffer (wbg) is valid for the current size
     * of the waffle display.  If it is not, dispose the old one and create a
     * new one.
     */
    void newWorkBuffer() {
        // sg is replaced on every call because the panel's graphics may be stale after a resize.
        if (sg != null)
            sg.dispose();
        sg = getGraphics();

        // The image is replaced only when the panel outgrew it, so shrinking keeps the larger
        // buffer.
        if ((workbuffer == null) || (width > workbufferWidth)
                || (height > workbufferHeight)) {
            workbuffer = this.createImage(width, height);
            workbufferWidth = width;
            workbufferHeight = height;
            if (wbg != null) {
                wbg.dispose();
            }
            wbg = workbuffer.getGraphics();
        }
    }

    /**
     * Install the default descriptors, each covering the whole sheet
     */
    private final void setDefaultFormats() {
        // Every default spans the whole first sheet: rows 0..maxRows-1, columns 0..maxColumns-1.
        Range r = new Range(0,
                0, 0, 0,
                maxRows - 1, maxColumns - 1);

        // Black 12-point SansSerif, plain, with alignment codes 0.
        FormatDescriptor f = new FormatDescriptor(r,
                Color.black, "SansSerif", 12,
                (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        f.setDefaultFlag(true);
        styleMan.addFD(f);

        // White background with no image name.
        BackgroundDescriptor b = new BackgroundDescriptor(r, Color.white, "");
        b.setDefaultFlag(true);
        styleMan.addBD(b);

        // Light-gray border with line style 1.
        BorderDescriptor bo = new BorderDescriptor(r, (byte) 0,
                (byte) 1, Color.lightGray);
        bo.setDefaultFlag(true);
        styleMan.addBorder(bo);

        // Number format 1 with no decimal places.
        NumberDescriptor nd = new NumberDescriptor(r, 1,
                0, 0, (byte) 0);
        nd.setDefaultFlag(true);
        styleMan.addND(nd);

        // Every cell starts protected, so a locked sheet is read-only until ranges are
        // unprotected.
        ProtectionDescriptor pd = new ProtectionDescriptor(r, true);
        pd.setDefaultFlag(true);
        styleMan.addPD(pd);
    }

    boolean isSelectionPresent() {
        return (selectionPresent);
    }

    void selectAll() {
        // The cursor goes to the window's top-left first, so it lies inside the selection.
        cellMoveUpdate(CursorSheet,
                FirstScreenRow, FirstScreenColumn);
        updateCursor();

        // From the first to the last visible row and column of the whole sheet.
        setSelection(CursorSheet, findValidRowDown(0),
                findValidColRight(0),
                CursorSheet, findValidRowUp(8191),
                findValidColLeft(255));
        repaint();
    }

    public void setSelection(int tlSheet, int tlRow, int tlColumn,
                             int brSheet, int brRow, int brColumn) {
        // The old highlight must be removed first, since XOR would otherwise combine the two.
        if (selectionPresent) {
            clearSelection();
        }
        theSelection.TopLeft.sheet = tlSheet;
        theSelection.TopLeft.row = tlRow;
        theSelection.TopLeft.column = tlColumn;
        theSelection.BottomRight.sheet = brSheet;
        theSelection.BottomRight.row = brRow;
        theSelection.BottomRight.column = brColumn;
        // Corners may be given in any order.
        theSelection.normalize();
        selectionPresent = true;
        // Draws only the new highlight; the buffer is not touched.
        drawSelection(sg, theSelection);
        updateEditLine();
        updateSelection();
        // Listeners hear about every new selection.
        signalSelectionChange();
    }

    void clearSelection() {
        // The flag drops before the redraw, and drawing the same range again XORs the highlight
        // off.
        if (selectionPresent) {
            selectionPresent = false;
            // Relies on theSelection still being exactly what was drawn.
            drawSelection(sg, theSelection);
            updateEditLine();
        }
    }

    /**
     * Called to enlarge or start a selection.  One corner is always the
     * current cursor location.  If there is a current selection, the old
     * selection is compared with the new one and only the parts that
     * changed are redrawn.
     */
    void extendSelection(int row, int column) {
        // Snapshot of the old range to compare against.
        oldSelection = (Range) theSelection.clone();
        // The cursor is always one corner of the new range.
        theSelection.TopLeft.sheet = CursorSheet;
        theSelection.TopLeft.row = CursorRow;
        theSelection.TopLeft.column = CursorColumn;
        theSelection.BottomRight.sheet = CursorSheet;
        theSelection.BottomRight.row = row;
        theSelection.BottomRight.column = column;
        theSelection.normalize();
        updateEditLine();
        // Only strips in exactly one of the two ranges change. Example: old A1:B2 and new A1:C2
        // intersect in A1:B2; the old range adds an empty strip and the new one adds C1:C2, which
        // alone is toggled.
        if (selectionPresent) {
            Stack temp = new Stack();
            // find the parts that are in only one of the old and new ranges
            Range inter = oldSelection.intersection(theSelection);
            // Strips only in the old range are toggled off...
            rowColumnDelta(oldSelection, inter, temp);
            rowColumnDelta(theSelection, inter, temp);
            Range rangeToDraw;  // Draw the rows and columns that differ
            // ...and strips only in the new range are toggled on, each once.
            while (!temp.isEmpty()) {
                rangeToDraw = (Range) temp.pop();
                // toggle the highlight of the Range area
                drawSelection(sg, rangeToDraw);
            }
        } else {
            // First extension: the whole range is drawn.
            drawSelection(sg, theSelection);
            selectionPresent = true;
        }
        m_Sheet.eline.repaint();
        updateSelection();
        signalSelectionChange();
    }

    Range getSelection() {
        // Returns the live selection object; changing it changes the selection itself.
        if (selectionPresent)
            return theSelection;
        return null;
    }

    Range getSelectionRange() {
        // With a selection this is the live object; otherwise a new one-cell range at the cursor.
        if (selectionPresent)
            return theSelection;
        else
            return new Range(CursorSheet, CursorRow, CursorColumn,
                    CursorSheet, CursorRow, CursorColumn);
    }

    boolean isSelected(int sheet, int row, int column) {
        if (!selectionPresent)
            return false;
        return theSelection.CellInRange(sheet, row, column);
    }

    /**
     * getSelectionExtentRow returns the row of the selection not at the cursor
     */
    int getSelectionExtentRow() {
        if (!selectionPresent) {
            return CursorRow;
        } else if (theSelection.TopLeft.row == CursorRow) {
            return theSelection.BottomRight.row;
        } else {
            return theSelection.TopLeft.row;
        }
    }

    /**
     * getSelectionExtentColumn returns the column of the selection not at the cursor
     */
    int getSelectionExtentColumn() {
        if (!selectionPresent) {
            return CursorColumn;
        } else if (theSelection.TopLeft.column == CursorColumn) {
            return theSelection.BottomRight.column;
        } else {
            return theSelection.TopLeft.column;
        }
    }

    /**
     * assureSelection moves the cursor to a visible cell when an edge of the
     * selection lies in a hidden row or column.
     */
    void assureSelection() {
        // Checks the corners of the selection, or the cursor cell when none.
        Range r = getSelectionRange();
        if ((columnWidth(r.TopLeft.column) <= 0) ||
                (columnWidth(r.BottomRight.column) <= 0) ||
                (rowHeight(r.TopLeft.row) <= 0) ||
                (rowHeight(r.BottomRight.row) <= 0) ) {
            setCursorPosition(r.TopLeft.sheet,
                    findValidRowDown(r.TopLeft.row), findValidColRight(r.TopLeft.column));
        }
    }

    /**
     * Return the Format Descriptor of the current selection, or of the
     * cursor cell when there is no selection.
     */
    private FormatDescriptor getSelectionFD() {
        if (!selectionPresent) {
            return GetCellFormat(
                    CursorSheet, CursorRow, CursorColumn);
        }
        // Fills the shared selectionFD from the top-left cell only.
        FDIntersection(selectionFD, theSelection);
        return selectionFD;
    }

    /**
     * Fills in a format descriptor from the top-left cell of Range r
     * and sets its range to r.
     */
    private void FDIntersection(FormatDescriptor fd, Range r) {
        // Format of the top-left cell, stored or compiled.
        fd.set(GetCellFormat(r.TopLeft.sheet, r.TopLeft.row, r.TopLeft.column));
        // The range is cloned so later edits to r do not reach the descriptor.
        fd.range = (Range) r.clone();
    }

    /**
     * Return a Background Descriptor that merges the common properties of
     * the cells in the current selection, or the cursor cell's background
     * when there is no selection.
     */
    private BackgroundDescriptor getSelectionBD() {
        if (!selectionPresent) {
            return getCellBackground(CursorSheet, CursorRow, CursorColumn);
        }
        BDIntersection(selectionBD, theSelection);
        return selectionBD;
    }

    /**
     * Called by getSelectionBD to fill in a background descriptor
     * based on the intersection of the attributes of the cells in Range r.
     */
    private void BDIntersection(BackgroundDescriptor bd, Range r) {
        // Starts from the top-left cell and narrows by the others below.
        bd.set(getCellBackground(r.TopLeft.sheet, r.TopLeft.row,
                r.TopLeft.column));
        bd.range = (Range) r.clone();
        for (int k = r.TopLeft.sheet; k < r.BottomRight.sheet; k++) {
            for (int i = r.TopLeft.row; i < r.BottomRight.row; i++) {
                for (int j = r.TopLeft.column; j < r.BottomRight.column; j++) {
                    bd.propertyIntersection(getCellBackground(k, i, j));
                }
            }
        }
    }

    /**
     * Pushes onto t the ranges of prevSel that lie outside inter, its
     * intersection with the other selection.  The cases depend on which
     * corner prevSel shares with inter.  All ranges are of the form
     * TopLeft, BottomRight.
     */
    private void rowColumnDelta(Range prevSel, Range inter, Stack t) {
        // Shared top-left: prevSel extends past the intersection to the right, downward, or both.
        if (prevSel.TopLeft.equals(inter.TopLeft)) {
            // Same bottom row: only a strip on the right remains.
            if (prevSel.BottomRight.row == inter.BottomRight.row) {
                // right case
                t.push(new Range(CursorSheet, prevSel.TopLeft.row,
                        inter.BottomRight.column + 1,
                        CursorSheet, prevSel.BottomRight.row,
                        prevSel.BottomRight.column));
            } else if (prevSel.BottomRight.column == inter.BottomRight.column) {
                // lower case
                t.push(new Range(CursorSheet, inter.BottomRight.row + 1,
                        prevSel.TopLeft.column,
                        CursorSheet, prevSel.BottomRight.row,
                        prevSel.BottomRight.column));
            } else {
                // right and lower case
                t.push(new Range(CursorSheet, prevSel.TopLeft.row,
                        inter.BottomRight.column + 1,
                        CursorSheet, prevSel.BottomRight.row,
                        prevSel.BottomRight.column));
                // Right-and-lower case: the bottom strip stops at the intersection's right column
                // so the corner is not toggled twice.
                t.push(new Range(CursorSheet, inter.BottomRight.row + 1,
                        prevSel.TopLeft.column,
                        CursorSheet, prevSel.BottomRight.row,
                        inter.BottomRight.column));
            }
        } else if (prevSel.BottomRight.equals(inter.BottomRight)) {
            // Same top row: only a strip on the left remains.
            if (prevSel.TopLeft.row == inter.TopLeft.row) {
                // left case
                t.push(new Range(CursorSheet, prevSel.TopLeft.row,
                        prevSel.TopLeft.column,
                        CursorSheet, prevSel.BottomRight.row,
                        inter.TopLeft.column - 1));
            } else if (prevSel.TopLeft.column == inter.TopLeft.column) {
                // top case
                t.push(new Range(CursorSheet, prevSel.TopLeft.row,
                        prevSel.TopLeft.column,
                        CursorSheet, inter.TopLeft.row - 1,
                        prevSel.BottomRight.column));
            } else {
                // left and upper case
                t.push(new Range(CursorSheet, prevSel.TopLeft.row,
                        prevSel.TopLeft.column,
                        CursorSheet, prevSel.BottomRight.row,
                        inter.TopLeft.column - 1));
                // Top strip starts at the intersection's left column so the top-left corner is not
                // toggled twice.
                t.push(new Range(CursorSheet, prevSel.TopLeft.row,
                        inter.TopLeft.column,
                        CursorSheet, inter.TopLeft.row - 1,
                        prevSel.BottomRight.column));
            }
        } else {
            // remaining corner cases
            if ((prevSel.TopLeft.row == inter.TopLeft.row) &&
                    (prevSel.BottomRight.column == inter.BottomRight.column)) {
                // left and lower case
                t.push(new Range(CursorSheet, prevSel.TopLeft.row,
                        prevSel.TopLeft.column,
                        CursorSheet, prevSel.BottomRight.row,
                        inter.TopLeft.column - 1));
                // Left-and-lower case: the bottom strip starts at the intersection's left column,
                // leaving the corner to the left strip.
                t.push(new Range(CursorSheet, inter.BottomRight.row + 1,
                        inter.TopLeft.column,
                        CursorSheet, prevSel.BottomRight.row,
                        prevSel.BottomRight.column));
            } else
            if ((prevSel.BottomRight.row == inter.BottomRight.row) &&
                    (prevSel.TopLeft.column == inter.TopLeft.column)) {
                // right and upper case
                t.push(new Range(CursorSheet, prevSel.TopLeft.row,
                        inter.BottomRight.column + 1,
                        CursorSheet, prevSel.BottomRight.row,
                        prevSel.BottomRight.column));
                // Right-and-upper case: the top strip stops at the intersection's right column.
                t.push(new Range(CursorSheet, prevSel.TopLeft.row,
                        prevSel.TopLeft.column,
                        CursorSheet, inter.TopLeft.row - 1,
                        inter.BottomRight.column));
            }
        }
    }

    public void mouseMoved(MouseEvent e) {
        //show a different cursor near the edge of the selection
        if (selectionPresent &&
                nearSelectionEdge(e.getX(), e.getY())) {
            // Cursor type 12 is set when the pointer is near the selection edge, as
            // nearSelectionEdge reports.
            m_SheetCore.setCursorType(12);
        } else {
            //use SheetCore default cursor type
            m_SheetCore.setCursorType(0);
        }
    }


	
    //
    // Mouse events
    //
    public void mousePressed(MouseEvent e)
    {
        // Presses are ignored unless mouseEntered marked the pointer as inside.
        if (!bOnWaffle)
            return;
        // Pixel to cell, clamped to the window.
        int row = YToRow(e.getY());
        int col = XToColumn(e.getX());
        clearSelection();
        // A new click resets the error flag; cellMoveUpdate sets it again if committing fails once
        // more.
        bFormulaInputError = false;
        // Commits any pending input before moving the cursor.
        cellMoveUpdate(CursorSheet, row, col);

        updateCursor();
        // Drag origin, so the first drag step extends only once the pointer reaches another cell.
        lastDragRow = CursorRow;
        lastDragColumn = CursorColumn;
    }

    public void mouseDragged(MouseEvent e)
    {
        // Marks the drag so mouseExited can start auto-scrolling.
        bInDrag = true;
        int cx = e.getX();
        int cy = e.getY();
        // Outside the panel starts the auto-scroll thread.
        if (!bScrollThreadRunning && (cx < 0 || cx > width || cy < 0 || cy > height))
        {
            bOnWaffle = false;
            beginScroll(e);
        }
        // Back inside while scrolling: pause the thread.
        if (bScrollThreadRunning) {
            if ((cx > 0 && cx < width && cy > 0 && cy < height))
            {
                bOnWaffle = true;
                sThread.disable();
                bScrollThreadRunning = false;
            }
        }
        int row = YToRow(cy);
        int col = XToColumn(cx);
        // The selection grows only when the pointer reaches a different cell.
        if ((lastDragRow != row) || (lastDragColumn != col))
        {
            extendSelection(row, col);
            lastDragRow = row;
            lastDragColumn = col;
        }
    }

    public void mouseReleased(MouseEvent e)
    {
    	bInDrag = false;
        // Releasing always stops auto-scroll.
        if (bScrollThreadRunning)
        {
            sThread.disable();
            bScrollThreadRunning = false;
        }
        // While an entry error is pending focus stays with the input field.
        if(!bFormulaInputError)
        	requestFocus();
    }

    public void mouseClicked(MouseEvent evt)
    {
		if(!bFormulaInputError){
			requestFocus();
		}
    }

    public void mouseEntered(MouseEvent e)
    {
        // Entering stops any auto-scroll started by a drag that left.
        bOnWaffle = true;
        if(bScrollThreadRunning)
        {
            sThread.disable();
            bScrollThreadRunning = false;
        }
    }

    public void mouseExited(MouseEvent e)
    {
        // Leaving during a drag starts auto-scrolling toward that side.
        bOnWaffle = false;
        if(bInDrag && !bScrollThreadRunning)
            beginScroll(e);
    }

    void beginScroll(MouseEvent e)
    {
        // Never start or resume twice.
        if(bScrollThreadRunning)
            return;
        // Created once in the sheet's applet thread group and reused afterwards.
        if (sThread == null)
            sThread = new ScrollThread(getSheetCore().getSheet().getAppletThreadGroup(), "ScrollThread", this, 0);

        // scroll directions: 1 up, 2 down, 3 left, 4 right
        int x = e.getX();
        int y = e.getY();
        // Horizontal exits take precedence over vertical ones.
        if(x >= width)
            sThread.scrollDirection(4);
        else if(x <= 0)
            sThread.scrollDirection(3);
        else if(y <= 0)
            sThread.scrollDirection(1);
        else
            sThread.scrollDirection(2);
        // First use starts the thread; later uses resume it.
        if(!sThread.isAlive())
            sThread.start();
        else
            sThread.resume();
        // Cleared again by mouseReleased, mouseEntered or a drag back inside.
        bScrollThreadRunning = true;
    }

    /**
    *
    * KeyEvent handlers.
    *
    */

    public void keyPressed(KeyEvent evt)
    {
	// The sheet gets first refusal; a key it handles still records prevKey.
	if (m_SheetCore.getSheet().translateEvent(evt)) {
		prevKey = evt.getKeyCode();
    return;
  }


  switch (evt.getKeyCode())
  {
    // Keys in this group are ignored here.
    case KeyEvent.VK_BACK_SPACE :
    case KeyEvent.VK_PAUSE :
    case KeyEvent.VK_SCROLL_LOCK :
    case KeyEvent.VK_CAPS_LOCK :
    case KeyEvent.VK_ALT :
    case KeyEvent.VK_SHIFT :
    case KeyEvent.VK_INSERT :
    case KeyEvent.VK_F1 :
    case KeyEvent.VK_F3 :
    case KeyEvent.VK_F4 :
    case KeyEvent.VK_F5 :
    case KeyEvent.VK_F6 :
    case KeyEvent.VK_F7 :
    case KeyEvent.VK_F10 :
    case KeyEvent.VK_F11 :
    case KeyEvent.VK_F12 :
	    break;

    case KeyEvent.VK_TAB :
		    // Tab moves one cell, Shift+Tab one back; on a locked sheet it jumps between
		    // unprotected cells, wrapping around the sheet.
		    if (!cellInputField.isVisible() || !cellInputField.InEditMode()) { // Don't allow TAB's into Edit field
		      // Locked: next or previous editable cell, or no move when none exists.
		      if (sheetLocked) {
		        Range nextRange = null;
		        if (evt.isShiftDown()) {
		          nextRange = prevEditableCell();
		        } else {
		          nextRange = nextEditableCell();
		        }
		        if (nextRange != null) {
		          scrollTo(nextRange.TopLeft.sheet, nextRange.TopLeft.row, nextRange.TopLeft.column);
		        }
		        evt.consume();
		      } else {
			        if(evt.isShiftDown())
			          cellLeft();
			        else
			          cellRight();
			        evt.consume();
		      }
	    }
	    break;
	// Enter commits or moves down; consumed so the field does not insert it.
	case KeyEvent.VK_ENTER :                // Move down or enter field
	    enterKey(evt);
	    evt.consume();
	    break;
	// Escape resets the input field.
	case KeyEvent.VK_ESCAPE :				// reset the cell input field
	    cellInputField.reset();
	    updateSelection();
	    break;
	case KeyEvent.VK_PAGE_UP :
	{
	    Range rr;

	    // Shift+PageUp scrolls with the cursor fixed and extends the selection to the new top row,
	    // keeping the column of the corner away from the cursor.
	    if (evt.isShiftDown()) {
	      rr = (Range) getSelectionRange().clone();
	      int col;
	      // Corner column away from the cursor.
	      if (rr.TopLeft.column == CursorColumn) {
	        col = rr.BottomRight.column;
	      } else {
	        col = rr.TopLeft.column;
	      }
	      pageUp(true);
	      extendSelection(FirstScreenRow, col);
	    } else if (!evt.isAltDown()) {
	      // Plain PageUp moves the cursor with the view; Alt+PageUp does nothing here.
	      pageUp(false);
	    }
	    break;
	}
	case KeyEvent.VK_PAGE_DOWN :
	{
	    Range rr;
	    if (evt.isShiftDown()) {
	      rr = (Range) getSelectionRange().clone();
	      int col;
	      if (rr.TopLeft.column == CursorColumn) {
	        col = rr.BottomRight.column;
	      } else {
	        col = rr.TopLeft.column;
	      }
	      // Shift+PageDown also extends to the new top row.
	      pageDown(true);
	      extendSelection(FirstScreenRow, col);
	    } else if (!evt.isAltDown()) {
	      pageDown(false);
	    }
	    break;
	}
      case KeyEvent.VK_HOME :
	{
		// Home is ignored with Alt, or while the field is in edit mode.
		if (!evt.isAltDown() && (!cellInputField.isVisible() || !cellInputField.InEditMode())) { // Don't allow key combo into Edit field
          boolean shift = evt.isShiftDown();
          Cell cell = null;
          int row;
          int col;
          Range rr;
          // End then Home goes to the cell CA.EndOf(null, 0) returns, stepped onto a visible row
          // and column.
          if (prevKey == KeyEvent.VK_END) {
            // This path uses the returned cell without a null check.
            cell = CA.EndOf(null, 0);
            row = findValidRowDown(cell.row);
            col = findValidColRight(cell.column);
            if (shift) {
              rr = calculateExtendRange(CursorSheet, row, col);
              // moveFirst true keeps the cursor in place so the selection is anchored on it.
              scrollTo(CursorSheet, row, col, true);
              setSelection(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column,
              rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column);
            } else {
              scrollTo(CursorSheet, row, col, false);
              if (selectionPresent) {
                  clearSelection();
              }
            }
            break;
          } else {
            // Home alone goes to the first visible cell of the sheet.
            row = findValidRowDown(0);
            col = findValidColRight(0);
            if (shift) {
              rr = calculateExtendRange(CursorSheet, row, col);
              scrollTo(CursorSheet, row, col, true);
              setSelection(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column,
              rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column);
            } else {
              scrollTo(CursorSheet, row, col, false);
              if (selectionPresent) {
                  clearSelection();
              }
            }
	    }
	  }
	    break;
	}
	case KeyEvent.VK_END :
	{
	    // End does nothing now; the prevKey update at the end arms the next arrow or Home key.
	    break;
	}
	case KeyEvent.VK_LEFT :
	{
		// Left and Right are ignored while the field is in edit mode, or with Alt.
		if ((!cellInputField.isVisible() || !cellInputField.InEditMode()) && !evt.isAltDown()) { // Don't allow arrow keys in Edit field
			leftArrow(evt);
			evt.consume();
		}
	    break;
	}
	case KeyEvent.VK_RIGHT :
	{
		if ((!cellInputField.isVisible() || !cellInputField.InEditMode()) && !evt.isAltDown()) { // Don't allow arrow keys in Edit field
			rightArrow(evt);
	      evt.consume();
		}
	    break;
	}
	case KeyEvent.VK_UP :
	{
		// Up and Down are ignored while the field is active with Shift or Ctrl held, or with Alt;
		// unlike Left and Right they ignore edit mode.
		if ((!cellInputField.IsActive() || (!evt.isShiftDown() && !evt.isControlDown())) && !evt.isAltDown()) { // Don't allow arrow keys in Edit field
			upArrow(evt);
	      evt.consume();
		}
	    break;
	}
	case KeyEvent.VK_DOWN :
	{
		if ((!cellInputField.IsActive() || (!evt.isShiftDown() && !evt.isControlDown())) && !evt.isAltDown()) { // Don't allow arrow keys in Edit field
			downArrow(evt);
			evt.consume();
		}
	    break;
	}
	case KeyEvent.VK_DELETE :
	{
		// Delete clears cells only while the field is hidden.
		if (!cellInputField.isVisible()) { // Don't allow DELETE in Edit field
			doDelete();
	    }
	    break;
	}
	case KeyEvent.VK_F2 :	// Edit current cell contents
	{
		// F2 opens the field in edit mode, or toggles edit mode if it is already visible.
		if(isEditable(CursorSheet, CursorRow, CursorColumn)){
			if(!cellInputField.isVisible()){
				Cell cell = CA.GetCell(CursorSheet, CursorRow, CursorColumn);
				String cellContent = "";
				if(cell != null)
					cellContent = getStringForEdit(cell);
				popupCellInputField(cellContent, CursorSheet, CursorRow, CursorColumn);
				// Edit mode makes arrow keys move within the text.
				cellInputField.setEditMode(true); // Start out in immediate edit
			}
			else{
				// Toggle cellInputField.InEditMode() state
				cellInputField.setEditMode(!cellInputField.InEditMode());
			}
		} else {
			sheetLockedWarning();
		}
	break;
	}
	case KeyEvent.VK_F8 : // Toggle grid display
	{
		// Toggles the flag directly and redraws, assuming the buffer exists.
		showGrid = !showGrid;
		drawCells(wbg);
		repaint();
		m_Sheet.dirtySheetState();
		break;
	}
	case KeyEvent.VK_F9 :	// Recalculate sheet
	{
		if (!cellInputField.isVisible()) {
	       // F9 recalculates and redraws, unless the field is open.
	       CA.compute();
	       drawCells();
	    }
	    break;
	}
	default :
	{
       // Other keys record prevKey here.
       prevKey = evt.getKeyCode();
	    if(!evt.isControlDown() && !evt.isMetaDown()) {
	      // TYPING INTO THE FIELD STARTS HERE
	      if (isEditable(CursorSheet, CursorRow, CursorColumn)) {
	        // keyTyped opens the field; this press is consumed only while no field is active.
	        if(cellInputField.IsActive()) { // Inside cell input field, do nothing
	        } else {
	          evt.consume();  
	        }
	      } else {
	        sheetLockedWarning();
	      }
	    }
	}
  }  // END switch

  // End pressed inside the field's edit mode is not recorded, so it cannot arm an End jump.
  if ((evt.getKeyCode() == KeyEvent.VK_END) && cellInputField.isVisible() && cellInputField.InEditMode()) {
  } else {
    prevKey = evt.getKeyCode();
  }
}

public void keyTyped(KeyEvent evt)
{
	// keyTyped carries the character; keyPressed has already handled navigation.
	char ch = evt.getKeyChar();   

   // The first printable character on an editable cell opens the field seeded with it; later
   // characters go straight to the field.
   if (!Character.isISOControl(ch) && isEditable(CursorSheet, CursorRow, CursorColumn)){
    	if(!cellInputField.isVisible())
    		popupCellInputField(String.valueOf(ch), CursorSheet, CursorRow, CursorColumn);	    	 	
    }
}

public void keyReleased(KeyEvent evt)
{
}

    void doDelete()
    {
        //Gets the range to delete from the lowest
        //cell in the upper left corner to the cell
        //in the lower right corner.
        Range rr = getSelectionRange();
        // The edit line is blanked only if the delete went through.
        if(doDelete(rr)){
        	m_Sheet.eline.editArea.setText("");
        }        	
    }

    boolean doDelete(Range rr)
    {
        // Any protected cell on a locked sheet blocks the whole delete.
        if(!isEditable(rr)) {
            sheetLockedWarning();
            return false;
        }
        // Contents are cleared, dependants recalculated, and everything redrawn.
        CA.Clear(rr);
        CA.compute();
		drawCells(wbg);
		repaint();
		return true;        
    }

    void Clear(Range rr)
    {
        // Besides contents, default number, background, font and border descriptors are laid over
        // the range; nothing is redrawn.
        CA.Clear(rr);
        // set default Background, NumberFormat, Font, Border, etc.
   		
   		NumberDescriptor tmpDesc = getDefaultNumberDescriptor();
   		// Copies each setting of the default number descriptor onto the range.
   		NumberDescriptor nd=new NumberDescriptor(rr, tmpDesc.numberFormat, tmpDesc.type, tmpDesc.decimalPlaces, tmpDesc.negativeStyle);
   		styleMan.addND(nd);
   		
   		BackgroundDescriptor bd=styleMan.getDefaultBD();
   		// New range descriptor with the default background color.
   		BackgroundDescriptor bad=new BackgroundDescriptor(rr);
   		bad.background=bd.background;
   		styleMan.addBD(bad);
   		
   		FormatDescriptor fd = styleMan.getDefaultFD();
   		// Copy of the default format narrowed to the range and applied to its cells.
   		FormatDescriptor tmpFD = new FormatDescriptor(fd);
   		tmpFD.range=new Range(rr);
   		updateCellFormats(tmpFD);
   		
   		BorderDescriptor br=styleMan.getDefaultBorder();
   		// Default border style over the range.
   		BorderDescriptor borderdesc = new BorderDescriptor(rr, br.border, br.lineStyle, br.lineColor);
   		styleMan.addBorder(borderdesc);
    }


    private void upArrow(KeyEvent evt)
     {
         // Shift extends the selection instead of moving the cursor.
         boolean shift = evt.isShiftDown();
         // End then Up: EndOf with direction 4 from the selection corner away from the cursor.
         if (prevKey == KeyEvent.VK_END) {
			int row;
			Range rr;
           Cell cell = null;
           rr = (Range) getSelectionRange().clone();
           // Cursor at top-left: search from the bottom-right corner, else from the top-left.
           if((rr.TopLeft.sheet == CursorSheet) && (rr.TopLeft.column == CursorColumn) && (rr.TopLeft.row == CursorRow))
             cell = CA.EndOf(rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column, 4);
           else
             cell = CA.EndOf(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column, 4);
           // Stepped onto a visible row.
           row = findValidRowUp(cell.row);
           // Shift extends to that row, scrolling without moving the cursor.
           if (shift) {
             scrollToRow(row, (row < FirstScreenRow), true);
             extendSelection(row, getSelectionExtentColumn());
           } else {
             scrollTo(CursorSheet, row, CursorColumn);
             if (selectionPresent) {
                   clearSelection();
             }
         }
         } else {
         // Ctrl+Up pages; with Shift the selection extends too.
         if(evt.isControlDown()) {
           if (evt.isShiftDown()) {
             if (FirstScreenRow > 0) {
               int extent;
               // pageUp returns a negative row count, so adding it moves the extent up by the
               // scrolled amount, e.g. extent 40 and -20 give 20.
               extent = constrainRowToScreen(getSelectionExtentRow() + pageUp(true));
               extendSelection(findValidRowUp(extent), getSelectionExtentColumn());
             }
           } else {
             pageUp(false);
           }
         } else if (evt.isShiftDown()) {
           int row = getSelectionExtentRow();
           // At the top edge, extend only if a line scroll actually happened.
           if (!atTopEdge(row) || lineUp(true)) {
             extendSelection(findValidRowUp(row - 1), getSelectionExtentColumn());
           }
         } else {
           // Plain Up moves one cell, scrolling at the edge.
           cellUp();
          }
        }
     }

     private void downArrow(KeyEvent evt)
     {
         boolean shift = evt.isShiftDown();
         // End then Down: EndOf with direction 3.
         if (prevKey == KeyEvent.VK_END) {
			int row;
			Range rr;
           Cell cell = null;
           rr = (Range) getSelectionRange().clone();
           // Searches from the corner opposite the cursor.
           if((rr.TopLeft.sheet == CursorSheet) && (rr.TopLeft.column == CursorColumn) && (rr.TopLeft.row == CursorRow))
             cell = CA.EndOf(rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column, 3);
           else
             cell = CA.EndOf(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column, 3);
           row = findValidRowDown(cell.row);
           if (shift) {
             scrollToRow(row, (row < FirstScreenRow), true);
             extendSelection(row, getSelectionExtentColumn());
           } else {
             scrollTo(CursorSheet, row, CursorColumn);
             if (selectionPresent) {
                   clearSelection();
             }
         }
         } else {
         if(evt.isControlDown()) {
           if (evt.isShiftDown()) {
             // Ctrl+Shift+Down only while the sheet's bottom is not in view.
             if (LastScreenRow < maxRows-1) {
               int extent;
               // pageDown returns the positive row count scrolled.
               extent = constrainRowToScreen(getSelectionExtentRow() + pageDown(true));
               extendSelection(findValidRowDown(extent), getSelectionExtentColumn());
             }
           } else {
             // Ctrl+Down pages with the cursor and drops any selection.
             pageDown(false);
             if (!selectionPresent)
                   return;
             else
                 clearSelection();
           }
         } else if (evt.isShiftDown()) {
           int row = getSelectionExtentRow();
           // At the bottom edge, extend only if a line scroll happened.
           if (!atBottomEdge(row) || lineDown(true)) {
             extendSelection(findValidRowDown(row + 1), getSelectionExtentColumn());
           }
         } else {
           cellDown();
         }
        }
     }

private void leftArrow(KeyEvent evt)
    {
        // End then Left: EndOf with direction 2.
        if (prevKey == KeyEvent.VK_END) {
			int col;
			Range rr;
          Cell cell = null;
          rr = (Range) getSelectionRange().clone();
          if((rr.TopLeft.sheet == CursorSheet) && (rr.TopLeft.column == CursorColumn) && (rr.TopLeft.row == CursorRow))
            cell = CA.EndOf(rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column, 2);
          else
            cell = CA.EndOf(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column, 2);
          // Stepped onto a visible column.
          col = findValidColLeft(cell.column);
          if (evt.isShiftDown()) {
            scrollToColumn(col, (col < FirstScreenColumn), true);
            extendSelection(getSelectionExtentRow(), col);
          } else {
            scrollTo(CursorSheet, CursorRow, col);
            if (selectionPresent) {
                  clearSelection();
            }
        }
        } else {
        if(evt.isControlDown()) {
          if (evt.isShiftDown()) {
            // Ctrl+Shift+Left only when columns lie left of the window.
            if (FirstScreenColumn > 0) {
              int extent;
              // pageLeft returns a negative column count.
              extent = constrainColumnToScreen(getSelectionExtentColumn() + pageLeft(true));
              extendSelection(getSelectionExtentRow(), findValidColLeft(extent));
            }
          } else {
            pageLeft(false);
          }
        } else if (evt.isShiftDown()) {
          int col = getSelectionExtentColumn();
          // At the left edge, extend only if a line scroll happened.
          if (!atLeftEdge(col) || lineLeft(true)) {
            extendSelection(getSelectionExtentRow(), findValidColLeft(col - 1));
          }
        } else {
          cellLeft();
          if (selectionPresent) {
                clearSelection();
            }
        }
        }
    }

    private void rightArrow(KeyEvent evt)
    {
        // End then Right: EndOf with direction 1.
        if (prevKey == KeyEvent.VK_END) {
			int col;
			Range rr;
          Cell cell = null;
          rr = (Range) getSelectionRange().clone();
          if((rr.TopLeft.sheet == CursorSheet) && (rr.TopLeft.column == CursorColumn) && (rr.TopLeft.row == CursorRow))
            cell = CA.EndOf(rr.BottomRight.sheet, rr.BottomRight.row, rr.BottomRight.column, 1);
          else
            cell = CA.EndOf(rr.TopLeft.sheet, rr.TopLeft.row, rr.TopLeft.column, 1);
          // Stepped onto a visible column.
          col = findValidColRight(cell.column);
          if (evt.isShiftDown()) {
            scrollToColumn(col, (col < FirstScreenColumn), true);
            extendSelection(getSelectionExtentRow(), col);
          } else {
            scrollTo(CursorSheet, CursorRow, col);
            if (selectionPresent) {
                  clearSelection();
            }
        }
        } else {
	    if(evt.isControlDown()) {
	      if (evt.isShiftDown()) {
	        // Only while the sheet's last column is not in view.
	        if (LastScreenColumn < maxColumns-1) {
	          int extent;
	          // pageRight returns the positive column count.
	          extent = constrainColumnToScreen(getSelectionExtentColumn() + pageRight(true));
	          extendSelection(getSelectionExtentRow(), findValidColRight(extent));
	        }
	      } else {
	        pageRight(false);
	        if (!selectionPresent)
	          return;
	        else
	          clearSelection();
	      }
	    } else if (evt.isShiftDown()) {
	      int col = getSelectionExtentColumn();
	      // At the right edge, extend only if a line scroll happened.
	      if (!atRightEdge(col) || lineRight(true)) {
	        extendSelection(getSelectionExtentRow(), findValidColRight(col + 1));
	      }
	    } else {
	      cellRight();
	    }
	  }
     }

private void enterKey(KeyEvent evt)
    {
        // With a selection and a visible field, Enter commits into the cursor cell and keeps the
        // cursor in place; without a selection it behaves like Down, which commits through
        // cellMoveUpdate. With a selection but no visible field nothing happens.
        Range rr = null;
        if (selectionPresent)
        {
            // Committing here leaves the selection in place.
            if (cellInputField.isVisible()){
				updateActiveArea(CursorSheet, CursorRow, CursorColumn); // move window back over the cursor cell
				if (!cellInputField.getText().equals("")) {	// Enter key with empty cellInput?
			        try {
                  		// A failed entry leaves the field open for correction.
                  		rr = createCell(cellInputField.getText(), CursorSheet, CursorRow, CursorColumn);
			        } catch (Exception e) {
			            return;
			        }
			    }  
				// Reset after the entry is stored or found empty.
				cellInputField.reset();
				if(rr != null){
	                drawCells(wbg);
	                repaint(rr);
                }
                return;
			}
			
          } else {
           // Down arrow commits and moves through cellMoveUpdate.
           downArrow(evt);
        }
    }

 void sortRange(Range rr, int col, boolean asc) {
	// The key is the single column col over the same rows.
	Range keyRange = new Range(rr.TopLeft.sheet, rr.TopLeft.row, col, rr.BottomRight.sheet, rr.BottomRight.row, col);
	sortRange(rr, keyRange, asc, null, true, null, true);
}
    















    /**
     * Pixel distance used by nearLeftSide and nearBottom.
     */
    private static int NEAR_AMOUNT = 4;

    void sortRange(Range SortRange, Range key1, boolean ascend1, Range key2, boolean ascend2, Range key3, boolean ascend3) {
        // A locked sheet with any protected cell refuses.
        if (!isEditable(SortRange)) {
            sheetLockedWarning();
            return;
        }
        // Sorts with the sheet's active locale, up to three keys.
        SortableRange Cells = new SortableRange(SortRange.TopLeft, SortRange.BottomRight, m_SheetCore.getSheet().getActiveLocale());
        Cells.qsort(this.CA, Cells.TopLeft.row, Cells.BottomRight.row, Cells.TopLeft.column, Cells.BottomRight.column, Cells.TopLeft.sheet, Cells.BottomRight.sheet, key1, ascend1, key2, ascend2, key3, ascend3);
        // Moved cells require recalculation before redrawing.
        CA.compute();
        updateEditLine();
        drawCells(wbg);
        repaint();
    }

    void sortColumns(boolean ascend) {
        // Nothing to sort without a selection.
        if (!selectionPresent) return;
        Range newRange;
        Range cSheetRange = getSelection();
        // Trims the live selection to the active extent, so the selection itself shrinks.
        if (cSheetRange.BottomRight.row > (newRange = getActiveRange()).BottomRight.row) {
            cSheetRange.BottomRight.row = newRange.BottomRight.row;
        }
        if (cSheetRange.BottomRight.column > newRange.BottomRight.column) {
            cSheetRange.BottomRight.column = newRange.BottomRight.column;
        }
        // Sorted by its first column.
        sortRange(cSheetRange, cSheetRange.TopLeft.column, ascend);
    }

    public boolean action(Event evt, Object arg) {
        // Every old-style action event counts as handled.
        return true;
    }

    boolean getSheetLocked() {
        return sheetLocked;
    }

    public void lockSheet() {
        // Marks dirty only on a real change.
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
        // Unprotects the cursor cell.
        Cell editable = new Cell(CursorSheet, CursorRow, CursorColumn);
        addEditableCell(editable);
    }

    void addEditableCell(Cell cur) {
        // A later descriptor over the cell marks it unprotected.
        unprotectRange(new Range(cur, cur));
    }

    public void removeAllEditableCells() {
        // Replaces every protection descriptor with one protecting rows 0-8191 and columns 0-255
        // of sheet 0.
        StyleList L = styleMan.getProtectionList();
        L.removeAll();
        // On a locked sheet nothing stays editable afterwards.
        styleMan.addPD(new ProtectionDescriptor(new Range(0, 0, 0, 0, 8191, 255), true));
    }

    boolean isEditable(int sheet, int row, int column) {
        Range cur = new Range(sheet, row, column, sheet, row, column);
        return isEditable(cur);
    }

    boolean isEditable(Range r) {
        // Unlocked sheets are editable everywhere.
        if (!sheetLocked) return true;
        return isUnprotected(r);
    }

    boolean isUnprotected(int sheet, int row, int column) {
        Range r = new Range(sheet, row, column, sheet, row, column);
        return isUnprotected(r);
    }

    boolean isUnprotected(Range r) {
        Range cur;
        // Resets r's scan cursor, so r must not be in the middle of another scan.
        r.RangeScanReset();
        Cell cellCur;
        // Each cell is checked alone.
        while ((cellCur = r.RangeScan()) != null) {
            Stack ILists = new Stack();
            Stack otherList = new Stack();
            cur = new Range(cellCur, cellCur);
            styleMan.getIntersectingProtectionDescriptors(cur, ILists, otherList);
            ProtectionDescriptor pd = null;
            // The last descriptor popped decides for this cell.
            while (!ILists.isEmpty()) {
                pd = (ProtectionDescriptor) ILists.pop();
            }
            // A cell with no descriptor counts as unprotected.
            if (pd != null) {
                if (pd.protection == true) {
                    return false;
                }
            }
        }
        return true;
    }

    void protectRange(Range r) {
        // Later descriptors take precedence over earlier ones in isUnprotected's lookup.
        styleMan.addPD(new ProtectionDescriptor(r, true));
        m_Sheet.dirtySheetState();
    }

    void unprotectRange(Range r) {
        // Marks the range unprotected.
        styleMan.addPD(new ProtectionDescriptor(r, false));
        m_Sheet.dirtySheetState();
    }

    NamedRange nextEditableCell() {
        return nextEditableCellSub(CursorSheet, CursorRow, CursorColumn, true);
    }

    NamedRange nextEditableCellSub(int sheet, int row, int column, boolean contRQ) {
        int bestRow, bestColumn, tempRow, tempColumn;
        // Search starts at the cell after (row, column) in row-major order, wrapping at column 255
        // and row 8191.
        column++;
        if (column > 255) {
            column = 0;
            row++;
            if (row > 8191) {
                row = 0;
            }
        }
        // Only unprotected descriptors are jumped between; each candidate is confirmed with
        // isEditable.
        StyleList L = styleMan.getProtectionList();
        // Jump from one unprotected range to the nearest following one until an editable cell is found.
        do {
            // 8192 and 256 mean no candidate was found, ending the outer loop.
            bestRow = 8192;
            bestColumn = 256;
            // Each pass scans the whole list for the nearest unprotected range at or after the
            // position.
            ProtectionDescriptor pdCursor = (ProtectionDescriptor) L.getTop();
            while (pdCursor != null) {
                // Protected descriptors are skipped.
                if (pdCursor.protection == true) {
                    pdCursor = (ProtectionDescriptor) pdCursor.next;
                    continue;
                }
                // Inside an unprotected range: step right cell by cell while still in it.
                if (pdCursor.range.CellInRange(sheet, row, column)) {
                    // Returns the first editable cell; overlapping protected descriptors can make
                    // cells here uneditable.
                    do {
                        if (isEditable(sheet, row, column)) {
                            return new NamedRange(sheet, row, column, sheet, row, column);
                        }
                        column++;
                    } while (pdCursor.range.CellInRange(sheet, row, column));
                    // Left the range without success: restart the scan from the new position.
                    pdCursor = (ProtectionDescriptor) L.getTop();
                    continue;
                }
                // Range ends after the position: compute where scanning would enter it.
                if ((pdCursor.range.BottomRight.row > row) || ((pdCursor.range.BottomRight.row == row) && (pdCursor.range.BottomRight.column > column))) {
                    // Range starts on a later row: its top-left.
                    if (pdCursor.range.TopLeft.row > row) {
                        tempRow = pdCursor.range.TopLeft.row;
                        tempColumn = pdCursor.range.TopLeft.column;
                    } else if (pdCursor.range.TopLeft.column > column) {
                        tempColumn = pdCursor.range.TopLeft.column;
                        tempRow = row;
                    } else if (pdCursor.range.BottomRight.column > column) {
                        // Position is within the range's columns: the next cell to the right.
                        tempRow = row;
                        tempColumn = column + 1;
                    } else {
                        // Past the range's right edge: its left column on the next row.
                        tempRow = row + 1;
                        tempColumn = pdCursor.range.TopLeft.column;
                    }
                    // Keeps the candidate nearest in row-major order.
                    if ((tempRow < bestRow) || ((tempRow == bestRow) && (tempColumn < bestColumn))) {
                        bestRow = tempRow;
                        bestColumn = tempColumn;
                    }
                }
                pdCursor = (ProtectionDescriptor) pdCursor.next;
            }
            // Jump to the best candidate and scan again.
            column = bestColumn;
            row = bestRow;
        } while (bestRow <= 8191);
        // Nothing found after the cursor: restart once from A1, then give up with null.
        if (contRQ == true) return nextEditableCellSub(0, 0, -1, false);
        return null;
    }

    NamedRange prevEditableCell() {
        return prevEditableCellSub(CursorSheet, CursorRow, CursorColumn, true);
    }

    NamedRange prevEditableCellSub(int sheet, int row, int column, boolean contRQ) {
        int bestRow, bestColumn, tempRow, tempColumn;
        // Mirror of nextEditableCellSub, searching backward and wrapping to row 8191, column 255.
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
            // -1 means no candidate, ending the outer loop.
            bestRow = -1;
            bestColumn = -1;
            ProtectionDescriptor pdCursor = (ProtectionDescriptor) L.getTop();
            while (pdCursor != null) {
                if (pdCursor.protection == true) {
                    pdCursor = (ProtectionDescriptor) pdCursor.next;
                    continue;
                }
                // Inside an unprotected range: step left while still in it.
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
                // Range starts before the position: compute where scanning backward would enter
                // it.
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
        // Nothing found before the cursor: restart once from the sheet's last cell.
        if (contRQ == true) return prevEditableCellSub(0, 8191, 256, false);
        return null;
    }

    void sheetLockedWarning() {
        // Error text comes from the sheet's resource "e5".
        m_Sheet.showError(m_Sheet.getSheetResourceString("e5"));
    }

    boolean getScrollLock() {
        return m_scrollLock;
    }

    void setScrollLock(boolean scrollLock) {
        // Marks the sheet dirty even when the value is unchanged.
        m_scrollLock = scrollLock;
        m_Sheet.dirtySheetState();
    }

    private void showStatus(String statusString) {
        // Uses the sheet's showStatus when not stand-alone, otherwise its own status line.
        if (m_Sheet.standAlone == false) {
            m_Sheet.showStatus(statusString);
        } else {
            m_Sheet.sline.newText(statusString);
        }
    }

    private void popupCellInputField(String str, int sheet, int row, int column) {
        // Scrolls the cell into view first, cursor kept in place.
        if (!onScreen(row, column)) {
            scrollTo(sheet, row, column, true);
        }
        // An already active field is left as it is.
        if (cellInputField.IsActive()) {
            return;
        }
        // Field is placed over the cell, styled with its font, colors and size.
        cellInputField.move(columnToScreenX(column), rowToScreenY(row));
        FormatDescriptor fmt = GetCellFormat(sheet, row, column);
        cellInputField.setFont(fmt.font);
        cellInputField.setForeground(fmt.foreground);
        BackgroundDescriptor bkgrd = getCellBackground(sheet, row, column);
        // A transparent cell background shows the default color in the field.
        if (bkgrd.isTransparent()) cellInputField.setBackground(getDefaultBackColor()); else cellInputField.setBackground(bkgrd.background);
        cellInputField.setText(str);
        cellInputField.setCellSize(columnWidth(column), rowHeight(row));
        // The caret is placed at the end of the text differently by runtime. Non-Microsoft 1.1
        // through 1.1.5 runtimes select at the byte length of the text. Other runtimes set the
        // caret position.
        if (!System.getProperty("java.vendor").startsWith("Microsoft")) {
            String version = System.getProperty("java.version");
            if ("1.1".equals(version) || "1.1.1".equals(version) || "1.1.2".equals(version) || "1.1.3".equals(version) || "1.1.4".equals(version) || "1.1.5".equals(version)) {
                cellInputField.select(str.getBytes().length, str.getBytes().length);
            } else {
                cellInputField.setCaretPosition(str.length());
            }
        } else {
            cellInputField.setCaretPosition(str.length());
        }
        // Active, visible and focused: later keystrokes go to the field.
        cellInputField.setActive(true);
        cellInputField.setVisible(true);
        cellInputField.requestFocus();
        updateSelection();
    }

    boolean nearSelectionEdge(int X, int Y) {
        return false;
    }

    boolean nearLeftSide(int X) {
        // Measured from the panel's right edge: true within NEAR_AMOUNT pixels of width.
        if ((width - X) < NEAR_AMOUNT) return true;
        return false;
    }

    boolean nearBottom(int Y) {
        // True within NEAR_AMOUNT pixels of the bottom edge.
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
        // Existing cells carry a compiled format; empty cells compile one from the descriptors on
        // every call.
        Cell cCell = CA.GetCell(sheet, row, column);
        if (cCell == null) return styleMan.compileCellFormat(sheet, row, column);
        return cCell.getFormat();
    }

    BackgroundDescriptor getCellBackground(int sheet, int row, int column) {
        // Resolved entirely from descriptors, whether or not the cell exists.
        return styleMan.getCellBackground(sheet, row, column);
    }

    String findNamedRange(Range r) {
        // Empty string when no named range matches exactly.
        NamedRange n = CA.NamedRanges.findEntryByRange(r);
        if (n == null) return "";
        return n.getName();
    }

    Range getActiveRange() {
        // Folding the last cell into the active extent means the result never shrinks.
        Cell last = CA.EndOf(null, 0);
        updateActiveArea(last.sheet, last.row, last.column);
        return new Range(0, 0, 0, ActiveSheet, ActiveRow, ActiveColumn);
    }

    Range getActiveCellRange() {
        // Starts at A1 of sheet 0; a null from EndOf gives a one-cell range.
        Cell last = CA.EndOf(null, 0);
        if (last == null) last = new Cell(0, 0, 0);
        return new Range(0, 0, 0, last.sheet, last.row, last.column);
    }

    final String cellContentAsString(Cell inputCell, int colWidth, FontMetrics fontData) {
        // Numbers are formatted for the column width and font, labels returned as they are;
        // anything else, or a NullPointerException on the way, gives an empty string.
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
        // Formula source, a number in general form, or a label prefixed with its alignment
        // character so re-entering it through createCell keeps the alignment.
        try {
            if (inputCell instanceof FormulaCell) {
                return ((FormulaCell) inputCell).formulaAsString(CA);
            } else if (inputCell.hasNumberValue()) {
                return convertDoubleToString(inputCell.getNumberValue(), inputCell.sheet, inputCell.column, inputCell.row, false);
            } else if (inputCell.isLabelCell()) {
                // Prefix first, then the label text.
                StringBuffer newStr = new StringBuffer();
                newStr.append(getAlignmentChar(inputCell));
                newStr.append((String) inputCell.getValue());
                return newStr.toString();
            }
        } catch (NullPointerException e) {
        }
        return "";
    }

    String convertDoubleToString(double value, int sheet, int column, int row, boolean scaleDTvalueRQ) {
        // Error and infinite values give the "err" resource string; NA gives "na".
        if (ValueUtil.isERR(value) || Double.isInfinite(value)) return m_Sheet.getSheetResourceString("err");
        if (ValueUtil.isNA(value)) return m_Sheet.getSheetResourceString("na");
        UdfFormatMgr fmtMgr = m_Sheet.getFormatMgr();
        // Number format in force for the cell.
        NumberDescriptor numDesc = styleMan.GetNumberFormat(sheet, row, column);
        UdfFormat fmt = fmtMgr.getFormat(numDesc.numberFormat);
        UdfCategory cat = fmtMgr.getCategory();
        cat.getCategoryID(fmt.getFormatID());
        // Font metrics of the cell's compiled font guide the formatter.
        FontMetrics fmtFM = getFontMetrics(styleMan.getCellFormat(sheet, row, column).font);
        // Passed through unchanged to the formatter calls below.
        int baseflag = 1920;
        // Date and time formats use the cell's own format unless scaleDTvalueRQ asks for the raw
        // number.
        if ((cat.isDate(numDesc.numberFormat) || cat.isTime(numDesc.numberFormat)) && (scaleDTvalueRQ == false)) {
            return fmt.FormatValue(value, numDesc, baseflag, fmtFM);
        }
        StringBuffer buf = new StringBuffer();
        Format formatter = fmtMgr.getFormatter();
        // Sign is written separately and the magnitude formatted.
        if (value < 0) {
            value = -value;
            buf.append('-');
        }
        int exp = Format.Exponent(value);
        // General form for exponents between -4 and 19 and for zero; scientific otherwise.
        if ((exp > -5 && exp < 20) || value == 0.0D) {
            formatter.General(buf, value, baseflag, fmtFM);
        } else formatter.Scientific(buf, value, -1);
        return buf.toString();
    }

    private final String getStringForEdit(int sheet, int row, int column) {
        // Looks up the cell and formats it for editing.
        return getStringForEdit(CA.GetCell(sheet, row, column));
    }

    public String getCellValue(int sheet, int row, int column) {
        String retval = "";
        // An empty cell throws NullPointerException here, caught below to give "".
        try {
            Object cobj = CA.GetCell(sheet, row, column).getValue();
            if (cobj instanceof String) retval = (String) cobj; else if (cobj instanceof Double) retval = ((Double) cobj).toString();
        } catch (NullPointerException e) {
        }
        // Only String and Double values are converted; anything else gives "".
        return retval;
    }

    public String getCellFormula(int sheet, int row, int column) {
        String retval = "";
        // Empty string for anything but a formula cell.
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
        // Uses the selection, or the cursor cell when none.
        return ExternalCreateNamedRange(name, getSelectionRange());
    }

    public boolean ExternalCreateNamedRange(String name, String rangeString) {
        // False only when the string does not parse as a range.
        Range rng = getRangeFromString(rangeString);
        if (rng == null) return false;
        return ExternalCreateNamedRange(name, rng);
    }

    boolean ExternalCreateNamedRange(String name, Range rng) {
        NamedRange oldRng;
        NamedRange newNamedRange;
        // Looked up before adding so the data items can be told which entry was replaced.
        oldRng = CA.NamedRanges.findEntryByName(name);
        newNamedRange = new NamedRange(rng);
        newNamedRange.setName(name);
        // Added even when the name already exists.
        CA.NamedRanges.addEntry(newNamedRange);
        if (m_Sheet.dataItems != null) {
            m_Sheet.dataItems.addDataItem(newNamedRange, oldRng, name, true);
        }
        // Cells are redrawn only when a name was replaced.
        if (oldRng != null) drawCells();
        m_Sheet.dirtySheetState();
        return true;
    }

    NamedRange ExternalGetNamedRange(String szRangeName) {
        // Null when no such name.
        return CA.NamedRanges.findEntryByName(szRangeName);
    }

    public boolean ExternalDeleteNamedRange(String rangeName) {
        return DeleteNamedRange(CA.NamedRanges.findEntryByName(rangeName));
    }

    boolean ExternalDeleteNamedRange(Range r) {
        return DeleteNamedRange(CA.NamedRanges.findEntryByRange(r));
    }

    boolean DeleteNamedRange(NamedRange rng) {
        // False when there was nothing to delete.
        if (rng == null) return false;
        CA.NamedRanges.deleteEntry(rng);
        // The matching data item is removed as well.
        if (m_Sheet.dataItems != null) {
            ShDataItem dataItem = m_Sheet.dataItems.findDataItem(rng.getName());
            if (dataItem != null) m_Sheet.dataItems.removeDataItem(dataItem);
        }
        m_Sheet.dirtySheetState();
        return true;
    }

    String[] getNamedRanges() {
        NamedRange cRange;
        // Two passes over the name cursor: count, then fill.
        int i = 0, count = 0;
        CA.NamedRanges.InitNameCursor();
        while (CA.NamedRanges.GetNextName() != null) count++;
        // Null rather than an empty array when there are no names.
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
        // Applies font, colors, alignment, background and border to the selection or cursor cell
        // in one call.
        Range sRange = this.getSelectionRange();
        // Bold and italic come from fontStyle's Font bit flags.
        this.updateCellFormats(new FormatDescriptor(sRange, fontColor, fontName, fontSize, (fontStyle & Font.BOLD) == 0 ? (byte) 0 : (byte) 1, (fontStyle & Font.ITALIC) == 0 ? (byte) 0 : (byte) 1, justification, vAlignment));
        BackgroundDescriptor bd = new BackgroundDescriptor(sRange, backColor, backType);
        styleMan.addBD(bd);
        BorderDescriptor newBorder = new BorderDescriptor(sRange, edges, borderType, borderColor);
        styleMan.addBorder(newBorder);
        // Border type 2 redraws the range grown by one cell on each side, within the window.
        if (borderType == 2) {
            Range rn = (Range) sRange.clone();
            if (rn.TopLeft.row > FirstScreenRow) rn.TopLeft.row--;
            if (rn.TopLeft.column > FirstScreenColumn) rn.TopLeft.column--;
            if (rn.BottomRight.row < LastScreenRow) rn.BottomRight.row++;
            if (rn.BottomRight.column < LastScreenColumn) rn.BottomRight.column++;
            drawCells(wbg, rn);
        } else {
            // Other types redraw the selection's rows across the window width.
            drawCells(wbg, sRange.TopLeft.row, FirstScreenColumn, sRange.BottomRight.row, LastScreenColumn);
        }
        // Repaints the same rows across the window.
        repaint(sRange.TopLeft.row, FirstScreenColumn, sRange.BottomRight.row, LastScreenColumn, 0);
        m_Sheet.dirtySheetState();
        return true;
    }

    public boolean ExternalNumberFormatRange(int numFormat, int precision) {
        Range sRange;
        // Copies the selection so the descriptor does not share it.
        if (selectionPresent) {
            sRange = (Range) theSelection.clone();
        } else {
            sRange = new Range(CursorSheet, CursorRow, CursorColumn, CursorSheet, CursorRow, CursorColumn);
        }
        // Format type 0 and negative style 0 with the given precision.
        styleMan.addND(new NumberDescriptor(sRange, numFormat, 0, precision, (byte) 0));
        updateCells(sRange);
        m_Sheet.dirtySheetState();
        return true;
    }

    
    // All the information about cells including string and formula is here.
    

    // Offscreen Graphic Window


    // Upper Left cell in active area of screen

    // Lower Right cell in active area of screen.



    private static final int max ( int a, int b) {
        // Larger of two ints.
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

        // Both strings must parse, or nothing is copied.
        from = getRangeFromString(Ffrom);
        to = getRangeFromString(Fto);

        // False when either string is not a range.
        if(from == null|| to == null) {
            return(false);
        } else {
            // Copy cells from A to B nd mark them for recalc.
            CA.copy(from, to, true);  // Copy to Specified range
            // Resize the to range to include all the copied area...
            to.BottomRight.column = max(to.BottomRight.column,
                to.TopLeft.column+ (from.BottomRight.column- from.TopLeft.column));
            // The target grows to the source's size so the whole pasted area is redrawn. Example:
            // A1:B3 to D1 gives D1:E3.
            to.BottomRight.row = max(to.BottomRight.row,
                to.TopLeft.row+ (from.BottomRight.row- from.TopLeft.row));
            to.BottomRight.sheet = max(to.BottomRight.sheet,
                to.TopLeft.sheet+ (from.BottomRight.sheet- from.TopLeft.sheet));

            // Both areas are redrawn and repainted.
            drawCells(wbg, from);
            drawCells(wbg, to);
            repaint(from);
            repaint(to);
            return(true);
        }
    }

    Range getRangeFromString(String S) {
        // Parses with names allowed, relative to A1 of sheet 0, then converts to absolute
        // coordinates.
        Range r = new Range();
        IndexedString is = new IndexedString(S);
        // A negative result means the string did not parse.
        if(srange.Srange(is, 0, 0, 0, r, false, true, 0, getCellArray().NamedRanges)<0)
            return null;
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
            // Moved cells need recalculation.
            CA.compute();      // Handle recalc.

            // Both source and target areas change, so both are redrawn.
            drawCells(wbg, from);
            drawCells(wbg, to);
            repaint(from);
            repaint(to);
            return(true);
        }
    }

    void insertRows(Range r) {
        // Locked sheets refuse outright, whatever the protection.
        if(sheetLocked) {
            sheetLockedWarning();
            return;
        }
        // Copy kept for the style, height and redraw steps.
        Range orig = (Range) r.clone();
        // A false return shows the "e11" resource message.
        if(CA.InsertRow(r)) {
            CA.compute();
            styleMan.insertRows(orig);
            // New rows take the height of the row above them.
            if(orig.TopLeft.row > 0) {
                int h = rowHeight(orig.TopLeft.row-1);
                for(int row = orig.TopLeft.row; row <= orig.BottomRight.row; ++row)
                    setRowHeight(row, h);
            }
            // Row offsets from the insertion point down change.
            calculateLastScreenRow(orig.TopLeft.row); //may have changed...
            Range damageRange =
                new Range(0, FirstScreenRow, FirstScreenColumn,
                          0, LastScreenRow, LastScreenColumn);
            // Whole window redrawn, then the side bar from the inserted row.
            drawCells(wbg, damageRange);
            getSheetCore().sideBar.draw(orig.TopLeft.row, LastScreenRow);
            repaint(damageRange);
            getSheetCore().sideBar.repaint();
            updateEditLine();
            updateSelection();
        } else {
            m_Sheet.showError(m_Sheet.getSheetResourceString("e11"));
        }
    }

    /**
      * Insert Row specified in the range.
      * @param    rangeStr  Range of rows to insert
      */
    public boolean ExternalInsertRow(String rangeStr) {

        Range r;

        // False only when the string does not parse.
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
        Range orig = (Range) r.clone();
        // A false return shows the "e11" message.
        if(CA.InsertColumn(r)) {
            CA.compute();
            styleMan.insertCols(orig);
            // New columns take the width of the column to their left.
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
        // No failure path, unlike insertRows.
        Range orig = (Range) r.clone();
        // Cells, styles and print settings are all shifted.
        CA.DeleteRow(r);
        CA.compute();
        styleMan.deleteRowsOrCols(orig, true);
        // Page breaks follow the deleted rows.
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
        // Column counterpart of deleteRows.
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
        // Protection is checked on a locked sheet.
        boolean retval = false;
        if( ! isEditable(CursorSheet, CursorRow, CursorColumn)) {
            sheetLockedWarning();
            return(false);
        }
        try {
            // Errors from createCell are swallowed and reported as false.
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

        // Does not check protection.
        C = new NumberCell(Sheet, Row, Column, Value);

        // Inserted first, then formatted, marked changed and recalculated unless calc mode is 1.
        CA.CreateCell(C);
        C.setFormat(styleMan.getCellFormat(Sheet, Row, Column));
        CA.dataChanged(Sheet, Row, Column);
        // In calc mode 1 the recalculation is skipped.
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

        // Inserted and formatted before compiling.
        C = new FormulaCell(Sheet, Row, Column);

        // The cell must exist before its formula is compiled.
        CA.CreateCell(C);
        C.setFormat(styleMan.getCellFormat(Sheet, Row, Column));

        // Convert from string
        int L = Equation.length();
        // The buffer holds the equation plus a terminator.
        char ctmp[] = new char[L + 1];
        int I;
        for(I = 0; I<L; I++)
            ctmp[I] = Equation.charAt(I);
        ctmp[I]=(char) 0;

        // Compiles and assigns the formula to the cell at once.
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
        // Parses the range of item labels, names not allowed.
        IndexedString I = new IndexedString(RCE);
        RangeObj = new Range();
        // A negative result means the range did not parse.
        if(srange.Srange(I, 0, 0, 0, RangeObj,
        false, false, 0) < 0) {
            return(false);
        }
        // Absolute coordinates for scanning.
        RangeObj = RangeObj.absoluteRange(0, 0, 0);

        // Create Choice component
        Choice C = new Choice();
        if(C == null) {
            return(false);
        } else {
            // Create Choice cell.
            ChoiceCell ChC = new ChoiceCell( CursorSheet, CursorRow,
            CursorColumn, C, RangeObj);

            // Each label in the range becomes an item, in scan order; other cells are skipped.
            RangeObj.RangeScanReset();
            Cell RC;
            do {
                RC = RangeObj.RangeScan();
                if(RC == null)
                    break;
                // Pick up the label strings in range and add to
                // Choice component.
                Cell G = CA.GetCell(RC.sheet, RC.row, RC.column);
                // Only label cells contribute items.
                if(G instanceof LabelCell) {
                    LabelCell L = (LabelCell) G;
                    C.addItem(new String(L.label));
                }

            } while(RC != null);

            // All done. Make it real.
            add(C);
            // Hidden until drawCellContent positions and shows it.
            C.hide();
            CA.CreateCell(ChC);
            ChC.setFormat(styleMan.getCellFormat(ChC.sheet, ChC.row, ChC.column));
            getSheet().AddComponentCell(ChC);

            // Redraws only the cursor cell.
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
        // Placed at the cursor as a hidden component cell.
        if(B == null) {
            return(false);
        } else {
            // Create Button cell.
            ButtonCell BC = new ButtonCell( CursorSheet, CursorRow,
            CursorColumn, B, Command);

            // All done. Make it real.
            add(B);
            // Hidden until drawn.
            BC.hideComponent();

            CA.CreateCell(BC);
            BC.setFormat(styleMan.getCellFormat(BC.sheet, BC.row, BC.column));
            getSheet().AddComponentCell(BC);

            // The cursor cell now holds content.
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
            // Any failure to load or instantiate the class gives false.
            C = Class.forName(Label);
            A = (Applet) C.newInstance();
        } catch ( java.lang.ClassNotFoundException e) {
            Debug.println("Class not found");
            return(false);
        } catch ( Exception e) {
            return(false);
        }
        // Placed at the cursor as a hidden component cell.
        if(C == null) {
            return(false);
        } else {
            // Create Applet cell.
            AppletCell AC = new AppletCell( CursorSheet, CursorRow,
            CursorColumn, A, this);
            if(AC == null)
                return(false);

            // Hidden until drawn.
            AC.hideComponent();

            CA.CreateCell(AC);
            AC.setFormat(styleMan.getCellFormat(AC.sheet, AC.row, AC.column));
            getSheet().AddComponentCell(AC);

            updateActiveArea(CursorSheet, CursorRow, CursorColumn);
            // The applet is started once placed.
            A.start();

            drawCells(wbg, CursorRow, CursorColumn, CursorRow, CursorColumn);
            return(true);
        }
    }

    public int ExternalGetRecalcMode() {
        return(CA.getCalcMode());
    }

    public boolean ExternalSetRecalcMode(int mode) {
        // Only modes 0 and 1 are accepted.
        if(mode == 1 || mode == 0) {
            CA.setCalcMode(mode);
            return(true);
        } else
            return(false);
    }

    void updateSelection() {
        // Asks the sheet to reassert its selection state.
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
        // Applies to the selection or cursor cell and redraws it.
        Range r = getSelectionRange();
        setFillColor(c, r);
        updateCells(r);
    }

    public void setFillColor(Color c, Range r) {
        // A new background descriptor over the range carrying only the color.
        BackgroundDescriptor bd = new BackgroundDescriptor(r);
        bd.background = c;
        styleMan.addBD(bd);
        m_Sheet.dirtySheetState();
    }

    public void setFillColor(Color c, Cell cell) {
        setFillColor(c, new Range(cell, cell));
    }

    public Color getFillColor() {
        // Falls back to the top-left cell's background when the merged descriptor has no color.
        BackgroundDescriptor bd = getSelectionBD();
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
        // Color and flag over the selection, then a redraw.
        BackgroundDescriptor bd = new BackgroundDescriptor(selection, c, b);
        styleMan.addBD(bd);
        updateCells(selection);
        m_Sheet.dirtySheetState();
    }

    public boolean getFillTransparent() {
        // Transparency of the merged selection background.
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
        // A new border descriptor over the selection carrying only the color.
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
        // Any non-zero style becomes line style 1; zero stays 0.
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
        // Widths 0-3 map to single, 4-5 to thick, 6-8 to double; anything else leaves 0.
        switch(w) {
        case 0:
        case 1:
        case 2:
        case 3:
            hline = BorderDescriptor.LINESTYLE_SINGLE;
            break;
        case 4:
        case 5:
            hline = BorderDescriptor.LINESTYLE_THICK;
            break;
        case 6:
        case 7:
        case 8:
            hline = BorderDescriptor.LINESTYLE_DOUBLE;
        }
        Range r = getSelectionRange();
        BorderDescriptor bd = new BorderDescriptor(r);
        bd.lineStyle = hline;
        styleMan.addBorder(bd);
        updateCells(r);
        m_Sheet.dirtySheetState();
    }

    public int getEdgeLineWidth() {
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
        // Copied because the columns are widened for redrawing below.
        Range rrr = (Range) getSelectionRange().clone();
        setTextFontName(rrr, fontname);
        // Redraws the affected rows across the window, since a label's overflow into neighbouring
        // columns depends on its font.
        rrr.TopLeft.column = FirstScreenColumn;
        rrr.BottomRight.column = LastScreenColumn;
        updateCells(rrr);
    }

    public void setTextFontName(Range r, String fontname) {
        // Only the font name is set on the new descriptor.
        FormatDescriptor fd = new FormatDescriptor(r);
        fd.fontName = fontname;
        updateCellFormats(fd);
        m_Sheet.dirtySheetState();
    }
    public void setTextFontName(Cell c,String fontName) {
      setTextFontName( new Range(c,c), fontName);
    }
    
    public String getTextFontName() {
        // Falls back to the top-left cell's font when the merged descriptor has none.
        FormatDescriptor fd = getSelectionFD();
        return fd.font != null 
            ? fd.font.getName() 
            : GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row,
                fd.range.TopLeft.column).font.getName();
    }

    public void setTextFont(Font font) {
        // Null fonts are ignored.
        if(font == null)
            return;
        Range rrr = (Range) getSelectionRange().clone();
        FormatDescriptor fd = new FormatDescriptor(rrr);
        fd.fontName = font.getName();
        int style = font.getStyle();
        // Bold and italic from the font's style bits.
        fd.setBold((style & Font.BOLD) != 0);
        fd.setItalic((style & Font.ITALIC) != 0);
        fd.fontSize = font.getSize();
        updateCellFormats(fd);
        // Rows redrawn across the window, as for font name changes.
        rrr.TopLeft.column = FirstScreenColumn;
        rrr.BottomRight.column = LastScreenColumn;
        updateCells(rrr);
        m_Sheet.dirtySheetState();
    }

    public Font getTextFont() {
        // Font from the merged descriptor, else from the top-left cell.
        FormatDescriptor fd = getSelectionFD();
        if(!fd.nullFont())
            return FontCache.getFont(fd.fontName, fd.getFontStyle(), fd.fontSize);
        fd = GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row,
                fd.range.TopLeft.column);
        return FontCache.getFont(fd.fontName, fd.getFontStyle(), fd.fontSize);
    }

    public void setTextSize(int size) {
        // Redrawn across the window width.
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
        // Merged descriptor of the selection or cursor cell.
        FormatDescriptor fd = getSelectionFD();
        // -1 marks a size that is not set in the selection
        if(fd.fontSize != -1)
            sizeType = fd.fontSize;
        else
            sizeType = GetCellFormat(fd.range.TopLeft.sheet,
                    fd.range.TopLeft.row, fd.range.TopLeft.column).fontSize;
        return sizeType;
    }

    public void setTextBold(boolean bold) {
        // Redrawn across the window width.
        Range rrr = (Range) getSelectionRange().clone();
        setTextBold(rrr, bold);
        rrr.TopLeft.column = FirstScreenColumn;
        rrr.BottomRight.column = LastScreenColumn;
        updateCells(rrr);
    }

    public void setTextBold(Cell c,boolean bold) {
      setTextBold( new Range(c,c), bold);
    }
    public void setTextBold(Range r, boolean bold) {
        FormatDescriptor fd = new FormatDescriptor(r);
        fd.setBold(bold);
        updateCellFormats(fd);
        updateSelection();
        m_Sheet.dirtySheetState();
    }

    public boolean getTextBold() {
        // Merged descriptor of the selection or cursor cell.
        FormatDescriptor fd = getSelectionFD();
        // -1 marks a bold state that is not set in the selection
        if(fd.fontBold != -1)
            return fd.getBold();
        else
            return GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row,
                    fd.range.TopLeft.column).getBold();
    }

    public void setTextItalic(boolean italic) {
        Range rrr = (Range) getSelectionRange().clone();
        setTextItalic(rrr, italic);
        rrr.TopLeft.column = FirstScreenColumn;
        rrr.BottomRight.column = LastScreenColumn;
        updateCells(rrr);
    }

    

    
    
    public void setTextItalic(Cell cell, boolean italic) {
        setTextItalic(new Range(cell, cell), italic);
    }


    public void setTextItalic(Range r, boolean italic) {
        FormatDescriptor fd = new FormatDescriptor(r);
        fd.setItalic(italic);
        updateCellFormats(fd);
        updateSelection();
        m_Sheet.dirtySheetState();
    }


    public boolean getTextItalic() {
        FormatDescriptor fd = getSelectionFD();
        if (fd.fontItalic != -1)
            return fd.getItalic();
        else
            return GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row, fd.range.TopLeft.column).getItalic();
    }

    
    
    //------------------------------------------------------------------------

    public void setTextColor(Color color) {
        // Redrawn across the window width.
        Range r = (Range)getSelectionRange().clone();
        setTextColor(r, color);
        r.TopLeft.column = FirstScreenColumn;
        r.BottomRight.column = LastScreenColumn;
        updateCells(r);
    }
    

    public void setTextColor(Cell cell, Color color) {
        setTextColor(new Range(cell, cell), color);
    }


    public void setTextColor(Range r, Color color) {
        FormatDescriptor fd = new FormatDescriptor(r);
        fd.foreground = color;
        updateCellFormats(fd);
        updateSelection();
        m_Sheet.dirtySheetState();
    }


    public Color getTextColor() {
        FormatDescriptor fd = getSelectionFD();
        if (fd == null)
            return Color.black;
        else if (fd.foreground != null)
            return fd.foreground;
        else
            return GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row, fd.range.TopLeft.column).foreground;
    }

    

    //------------------------------------------------------------------------

    
    public byte mapAlignmentIn(int align) {
        // Maps external 0, 1, 2 to stored 1, 2, 3; anything else becomes 0.
        int val = 0;
        switch (align) {
        case 0:
            val = 1;
            break;
        case 1:
            val = 2;
            break;
        case 2:
            val = 3;
            break;
        }
        return (byte)val;
    }

    
    public int mapAlignmentOut(byte align) {
        // Inverse of mapAlignmentIn: 1, 2, 3 give 0, 1, 2; anything else gives 3.
        int val = 3;
        switch (align) {
        case 1:
            val = 0;
            break;
        case 2:
            val = 1;
            break;
        case 3:
            val = 2;
            break;
        }
        return val;
    }


    public void setAlignment(int alignment) {
        // Uses the selection or cursor cell, then redraws its rows across the window.
        Range r = getSelectionRange();
        setAlignment(r, alignment);
	// Alignment moves text across columns, so whole rows are redrawn.
	drawCells(wbg, r.TopLeft.row, FirstScreenColumn, r.BottomRight.row, LastScreenColumn);
	repaint(r.TopLeft.row, FirstScreenColumn, r.BottomRight.row, LastScreenColumn, 0);
    }
    

    public void setAlignment(Range r, int alignment) {
        // Stored in the internal code form.
        FormatDescriptor fd = new FormatDescriptor(r);
        fd.alignment = mapAlignmentIn(alignment);
        updateCellFormats(fd);
        updateSelection();
        m_Sheet.dirtySheetState();
    }


    public void setAlignment(Cell cell, int alignment) {
        setAlignment(new Range(cell, cell), alignment);
    }


    public int getAlignment() {
        // Falls back to the top-left cell when the merged descriptor has no alignment.
        FormatDescriptor fd = getSelectionFD();
        if (fd.alignment != -1)
            return mapAlignmentOut(fd.alignment);
        else
            return mapAlignmentOut(GetCellFormat(fd.range.TopLeft.sheet, fd.range.TopLeft.row, fd.range.TopLeft.column).alignment);
    }


    //-------------------------------------------------------------------------
    
    
    char getAlignmentChar(Cell c) {
        int ch;
        // Prefix char for edit text: ^ for center, " for right, ' otherwise; createCell reads the
        // same prefixes back through labelPrefix.
        switch (GetCellFormat(c.sheet, c.row, c.column).alignment) {
        case FormatDescriptor.CENTER_ALIGNMENT:
            ch = '^';
            break;
        case FormatDescriptor.RIGHT_ALIGNMENT:
            ch = '"';
            break;
        default:
            ch = '\'';
            break;
        }
        return (char)ch;
    }
    

    public void setAtFuncTextInInputField(String atFunc) {
        int start, end;
        // Opens the field with atFunc and selects its first argument. Example: "@SUM(list;x)"
        // selects "list"; "@ABS(x)" with no ';' selects "x"; without '(' the caret sits at the
        // end.
        if (! isEditable(CursorSheet, CursorRow, CursorColumn)) {
            sheetLockedWarning();
            return;
        }
        try {
            // Defaults: start at the end, end just before the last character.
            int len = atFunc.length();
            // start is set to just after the first '('.
            start = len;
            // end is set at the first ';'.
            end = len - 1;
            for (int i = 0; i < len; ++i)
                if (atFunc.charAt(i) == '(') {
                    start = ++i;
                    break;
                }
            for (int i = 0; i < len; ++i)
                if (atFunc.charAt(i) == ';') {
                    end = i;
                    break;
                }
            // No '(' at all: empty selection at the end.
            if (start == len)
                end = len;
            // Any open entry is discarded first.
            if (cellInputField.isVisible())
                cellInputField.reset();
            popupCellInputField(atFunc, CursorSheet, CursorRow, CursorColumn);
            cellInputField.setEditMode(true);
            // Edit mode is on so the selected argument can be typed over.
            cellInputField.select(start, end);
        } catch (Exception e) {
            Debug.redbox("Set @Func text Caught exception");
        }
    }
    

    //------------------------------------------------------------------------


    NumberDescriptor getNumberDescriptor() {
        Range selection = getSelectionRange();
        // Number format of the selection's top-left cell.
        return styleMan.GetNumberFormat(selection.TopLeft.sheet, selection.TopLeft.row, selection.TopLeft.column);
    }
    


    //------------------------------------------------------------------------


    int getCharWidth() {
        // A tenth of the screen resolution in dots per inch, e.g. 96 dpi gives 9.
        if (charWidth == 0)
            charWidth = (int)((double)Toolkit.getDefaultToolkit().getScreenResolution() / 10.0);
        return charWidth;
    }


    int getCharHeight() {
        // Height of the default 12-point SansSerif font, measured once.
        if (charHeight == 0)
            charHeight = getFontMetrics(FontCache.getFont(DEFAULT_FONT_NAME, Font.PLAIN, DEFAULT_FONT_SIZE)).getHeight();
        return charHeight;
    }


    //------------------------------------------------------------------------
	
	
    void updateVScrollbarPosition() {
        // The thumb sits at 0 at the top, 8191 at the bottom, and otherwise on the window's middle
        // row, e.g. rows 100-130 give 115.
        Scrollbar vscroll = m_Sheet.getVScroll();
        if (vscroll != null) {
            // Scrollbar may be absent; then nothing is done.
            if (FirstScreenRow == 0)
                vscroll.setValue(0);
            else if (LastScreenRow == 8191)
                vscroll.setValue(8191);
            else {
                // Middle of the window, integer-rounded down.
                int val = (FirstScreenRow + LastScreenRow) / 2;
                vscroll.setValue(val);
            }
        }
    }
	
	
    void updateHScrollbarPosition() {
        // Same scheme horizontally: 0, 255, or the middle column.
        Scrollbar hscroll = m_Sheet.getHScroll();
        if (hscroll != null) {
            if (FirstScreenColumn == 0)
                hscroll.setValue(0);
            else if (LastScreenColumn == 255)
                hscroll.setValue(255);
            else {
                int val = (FirstScreenColumn + LastScreenColumn) / 2;
                hscroll.setValue(val);
            }
        }
    }


    //------------------------------------------------------------------------


    void persist(DataOutputStream out) throws IOException {
        // Writing is handed to WaffleWriter.
        WaffleWriter waffleWriter = new WaffleWriter(this);
        waffleWriter.persist(out);
    }


    boolean read(DataInputStream in) throws IOException {
        // Reading is handed to WaffleReader, whose result is returned.
        WaffleReader waffleReader = new WaffleReader(this);
        return waffleReader.read(in);
    }

    
    //------------------------------------------------------------------------

    
    void doPrint(int type) {
        // Prints from A1 to the last filled cell.
        doPrint(getActiveCellRange());
    }


    void doPrint(Range selection) {
        // A new printer object per call, sharing this panel's print settings.
        PrintWaffle printer = new PrintWaffle(this, printSettings);
        printer.doPrint(selection);
    }


    //------------------------------------------------------------------------

    
    private final Object fcalc(Cell c) {
	return CA.fcalc(c, this);
    }
    
    
    private FormulaCompiler getFormulaCompiler() {
        // Compiler bound to the current cell array.
        if (m_Compiler == null)
            m_Compiler = new FormulaCompiler(CA);
        return m_Compiler;
    }


    //------------------------------------------------------------------------

    
    void updateFormulaCell(FormulaCell fc, Formula f) {
        updateFormulaCellSub(fc, f, true);
    }


    private void updateFormulaCellSub(FormulaCell fc, Formula f, boolean doFixup) {
        // Formula installed, then the cell array is told formulas changed.
        fc.updateFormula(f);
        CA.formulaChanged();
        // postCreateFixup runs only for a non-null formula.
        if (f != null)
            fc.postCreateFixup(CA, doFixup);
    }


    Formula compileFormula(FormulaCell fc, IndexedString istr, boolean assignFormula,
                           boolean runInBackground) {
        // The formula is assigned to the cell only when assignFormula is true.
        Formula f = getFormulaCompiler().compileFormula(fc, istr, runInBackground);
        if (assignFormula)
            updateFormulaCell(fc, f);
        return f;
    }


    Formula compileFormula(FormulaCell fc, IndexedString istr, boolean assignFormula) {
        // Compiles in the foreground.
        return compileFormula(fc, istr, assignFormula, false);
    }

    //------------------------------------------------------------------------


    void createBackGroundImage(String imageName) {
        // null removes the image. A zero-size panel only records the name for reshape to load
        // later. Otherwise the name is tried as a URL relative to the code base, then the document
        // base, each checked by reading one byte, and finally as a file name; the result is scaled
        // to the panel and installed only after the tracker wait completes.
        Image bgimage = null, rimage = null;
        boolean success, tryURL = false;
        URL background = null;
        
        // Cleared first and set again only on success.
        m_BackgroundImage = null;
        
        // Set to nothing
        if (imageName == null) {
            setBackgroundImage(null);
            m_BackgroundImage = null;
            
        } else {
            // Panel size, also the target size of the scaled image.
            Dimension d = getSize();
                        
            // If the size is 0 (the panel is obviously off screen, 
            // so don't waste time loading the image here)
            if ((d.height == 0) || (d.width == 0)) {
                // Name kept so reshape loads it once the panel has a size.
                m_BackgroundImage = imageName;
                return;
            }
            
            
            // try as a URL
            if (bgimage == null) {
                // Code base first.
                try {
                    background = new URL(m_SheetCore.getCodeBase(), imageName);
                    if (!validateURL(background)) 
                        throw new MalformedURLException();

		    tryURL = true;
                    
                } catch (MalformedURLException e) {
                    // Document base second.
                    try {
                        background = new URL(m_SheetCore.getDocumentBase(), imageName);
                        if (!validateURL(background))
                            throw new MalformedURLException();
			tryURL = true;
			
		    } catch (MalformedURLException e1) {
			// Neither URL reads: the name is loaded as a file instead.
			tryURL = false;
		    }
                }
            }
            
            
            // load from the URL, or else as a file
            PolicyEngine.assertPermission(PermissionID.FILEIO);
            // File-read privilege is requested around the load and released in finally, even when
            // loading throws.
            PrivilegeManager.enablePrivilege("UniversalFileRead");
            try {
                // Toolkit getImage returns without waiting; loading is awaited below.
                if (tryURL)
                    bgimage = Toolkit.getDefaultToolkit().getImage(background);
                else
                    bgimage = Toolkit.getDefaultToolkit().getImage(imageName);
            } catch (SecurityException e) {
            } finally {
                PrivilegeManager.disablePrivilege("UniversalFileRead");
                PolicyEngine.denyPermission(PermissionID.FILEIO);
            }
            
            
            // A null image means loading was refused.
            if (bgimage != null) {
                // create a version of the image scaled to the panel size
                AreaAveragingScaleFilter filter = new AreaAveragingScaleFilter(d.width, d.height);
                ImageProducer producer = new FilteredImageSource(bgimage.getSource(), filter);
                // AreaAveragingScaleFilter stretches the image to exactly the panel's size.
                rimage = createImage(producer);

                // make sure the image loads okay
                success = waitForImage(rimage, d);
            } else {
                success = false;
            }

            // The image and its name are kept only after a completed wait.
            if (success) {
                setBackgroundImage(rimage);
                m_BackgroundImage = imageName;
            }
        }
        
        m_Sheet.dirtySheetState();
    }
    
    
    
    boolean validateURL(URL background) {
        // A URL passes if a connection opens and one byte can be read; any exception gives false.
        boolean retVal = false;
        
        PolicyEngine.assertPermission(PermissionID.FILEIO);
        PrivilegeManager.enablePrivilege("UniversalFileRead");
        
        try {
            // A null URL gives false.
            if (background != null) {
                // One byte is read to prove the resource is there.
                InputStream in = background.openConnection().getInputStream();
                in.read();
                in.close();
            
                retVal = true;
            }
        } catch (Exception e) {
        } finally {
            PrivilegeManager.disablePrivilege("UniversalFileRead");
            PolicyEngine.denyPermission(PermissionID.FILEIO);
        }
        
        return retVal;
    }

    
    //------------------------------------------------------------------------

    
    boolean waitForImage(Image img, Dimension size) {
        // Uses tracker ID 0.
        tracker.addImage(img, 0, size.width, size.height);
        try {
            tracker.waitForID(0);
            // True once waiting ends without interruption, whether or not the image itself loaded.
            return true;
            
        } catch (InterruptedException ex) {
            Debug.println("error waiting for image");
        }
        return false;
    }
    
    
    //------------------------------------------------------------------------
    
    
    String getBackgroundImageString() {
        return m_BackgroundImage;
    }


    //------------------------------------------------------------------------


    public void focusGained(FocusEvent e) {
    }


    public void focusLost(FocusEvent e) {
    }

    //------------------------------------------------------------------------
    

    public boolean isFocusTraversable() {
        // The panel can take keyboard focus by traversal.
        return true;
    }
    

    //------------------------------------------------------------------------
    
    

    //------------------------------------------------------------------------


    private static final int MAX_SCREEN_COLS = 257;
    /**
     * Row offsets sized the same: 256 rows plus the bottom edge.
     */
    private static final int MAX_SCREEN_ROWS = 257;
    NamedRangeList editableCells;
    
    
    //------------------------------------------------------------------------
    
    
    private static final int PREFERRED_WIDTH  = 600;
    private static final int PREFERRED_HEIGHT = 480;
    
    private static final int DRAG_NONE      = 0;
    private static final int DRAG_SELECTION = 1;
    private static final int DRAG_RESIZE    = 2;
    
    
    /**
     * Same face and size as the default format installed by setDefaultFormats.
     */
    private static final String DEFAULT_FONT_NAME         = "SansSerif";
    static final         int    DEFAULT_FONT_SIZE = 12;
    private static final byte   DEFAULT_FONT_BOLD         = 0;
    private static final byte   DEFAULT_FONT_ITALIC       = 0;
    
    private static final int    KEY_ESCAPE          = 27;
    private static final int    KEY_TAB             = 9;
    private static final int    KEY_BS              = 8;
    private static final int    KEY_ENTER           = 10;
    private static final int    KEY_DELETE          = 127;
    private static final int    KEY_BARS            = 2;
    public static final int     MAX_RANGE_NAME_SIZE = 15;
    
    //-------------------------------------------------------------------------
    //  File format tags
    //-------------------------------------------------------------------------
    
    static final int FILE_ACTIVESHEET       =  1;
    static final int FILE_ACTIVEROW         =  2;
    static final int FILE_ACTIVECOL         =  3;
    static final int FILE_COLWIDTHS         =  4;
    static final int FILE_ROWHEIGHTS        =  5;
    static final int FILE_STYLEMANAGER      =  6;
    static final int FILE_CELL              =  7;
    static final int FILE_NUMBERCELL        =  8;
    static final int FILE_LABELCELL         =  9;
    static final int FILE_FORMULACELL       = 10;
    static final int FILE_ANIMATEDCELL      = 11;
    static final int FILE_NAMEDRANGES       = 12;
    static final int FILE_CHOICECELL        = 13;
    static final int FILE_BUTTONCELL        = 14;

    static final int FILE_SHOWGRID          = 15;
    static final int FILE_SHOWTOPBAR        = 16;
    static final int FILE_SHOWSIDEBAR       = 17;
    static final int FILE_SHOWVSCROLL       = 18;
    static final int FILE_SHOWHSCROLL       = 19;
    static final int FILE_SHEETLOCKED       = 20;
    static final int FILE_EDITABLECELLS     = 21;
    static final int FILE_SCROLLLOCK        = 22;
    
    static final int FILE_PRINTSETTINGS     = 26;
    
    static final int FILE_EOFMARK           = 99;
    

    //-------------------------------------------------------------------------

    
    static final String FILE_BOF            = "123JAVABLB";
    static final String FILE_EOF            = "TheEnd";

    
    /**
     * Search directions for findNextNonEmptyCell
     */
    
    private static final byte LEFT        = (byte)0;
    private static final byte RIGHT       = (byte)1;

    
    /**
     * Maps a label prefix character (' " ^) to its alignment code,
     * or returns -1 if the char is no prefix
     */
    
    private int labelPrefix(char ch) {
        // Codes match the stored alignment values read by mapAlignmentOut: " gives 3, ' gives 1, ^
        // gives 2.
        if (ch == '"')
            return 3;
        else if (ch == '\'')
            return 1;
        else if (ch == '^')
            return 2;
        else
            return -1;
    }


    //-------------------------------------------------------------------------
    

    private static boolean isdigit(char ch) {
        if (ch >= '0' && ch <= '9')
            return true;
        else
            return false;
    }


    //-------------------------------------------------------------------------

    
    Range createCell(String entry, int sheet, int row, int col)
         throws Exception
    {
        // Turns entry text into a cell: text the format manager parses as a number becomes a
        // number cell; text starting with a formula opener is compiled; anything else becomes a
        // label whose prefix sets its alignment. Cells of the same kind are updated in place.
        // Returns the visible window as the area to redraw, and throws when a formula fails to
        // compile while the field is visible and the text does not start with a digit.
        Cell cell = CA.GetCell(sheet, row, col);
        Cell workCell = null;
        boolean updateValue = true;

        // Indexed copy of the entry for the formula compiler.
        IndexedString istr = new IndexedString(entry);

        StringCharacterIterator strIter = new StringCharacterIterator(entry);
        UdfParseBlock uPB = new UdfParseBlock(strIter);
        // The cell's current format lets the parser report a typed number format, applied at the
        // end.
        uPB.OldNumericFormat = styleMan.GetNumberFormat(sheet, row, col);

        // Number parse first.
        if (m_Sheet.getFormatMgr().ParseValue(uPB)) {
            // An existing number cell is reused with the new value.
            if (cell instanceof NumberCell) {
                ((NumberCell)cell).value = uPB.Value;
                workCell = cell;
            } else
                workCell = new NumberCell(sheet, row, col, uPB.Value);

        } else {
            // Not a number: formula or label.
            Formula f = null;
            istr.strIndex = 0;
            FormulaCell fc = new FormulaCell(sheet, row, col);
            // Only text starting with a formula opener is compiled.
            if (Syntax.isFormulaOpener(istr.charAt())) {
                // Compiled without assigning, so a failure leaves the cell as it was.
                f = compileFormula(fc, istr, false);
                if (f == null && cellInputField.isVisible() && !isdigit(istr.charAtIndex(0)))
                    throw new Exception();
            }

            // A compiled formula replaces or updates the cell's formula.
            if (f != null) { //--- anything compiled ??
		FormulaCell dstcell = 
                    (cell instanceof FormulaCell) ? (FormulaCell)cell : 
                                                    new FormulaCell(sheet, row, col);
                // dataChanged is skipped for formulas; updateFormulaCellSub reports formulaChanged
                // instead.
                updateValue = false;
                dstcell.updateValue(new Double(0.0));
                // postCreateFixup runs with doFixup true only in calc mode 1.
                updateFormulaCellSub(dstcell, f, CA.getCalcMode() == 1);
                workCell = dstcell;

            } else { //--- must be a label
                // A leading ', " or ^ is stripped. Example: "^Title" becomes label "Title" with
                // alignment set through code 2.
                int method = labelPrefix(entry.charAt(0));
                // -1 means no prefix.
                if (method != -1) {
                    entry = entry.substring(1, entry.length());
                    // ' strips without setting an explicit alignment.
                    if (method == 1) // override Lotus (Label) default
                        method = -1;
                }
                // An existing label cell is reused with the new text.
                if (cell instanceof LabelCell) {
                    ((LabelCell)cell).label = entry;
                    workCell = cell;
                } else
                    workCell = new LabelCell(sheet, row, col, entry);
                // Explicit alignment only for " and ^.
                if (method != -1)
                    setAlignment(workCell, mapAlignmentOut((byte)method));
            }
        }

        Range r = null;
        // Every branch produces a cell.
        if (workCell != null) {
            // New cells are inserted; reused ones only mark the sheet dirty.
            if (workCell != cell)
                CA.CreateCell(workCell, sheet, row, col);
            else
                m_Sheet.dirtySheetState();
            // Number and label changes notify dependants.
            if (updateValue)
                CA.dataChanged(sheet, row, col);
            // Recalculation unless calc mode is 1.
            if (CA.getCalcMode() != 1)
                CA.compute();
	    // The whole window is returned because recalculation may change any visible cell.
	    r = new Range(CursorSheet, FirstScreenRow, FirstScreenColumn, CursorSheet, LastScreenRow, LastScreenColumn);
            // Format compiled after insertion so it reflects the cell's position.
            workCell.setFormat(styleMan.getCellFormat(sheet, row, col));
            // A typed number format other than 1 that differs from the old format or decimal
            // places becomes a one-cell number descriptor.
            if (uPB.NumericFormat.numberFormat != 1) {
                if (uPB.NumericFormat.numberFormat != uPB.OldNumericFormat.numberFormat ||
                    uPB.NumericFormat.decimalPlaces != uPB.OldNumericFormat.decimalPlaces) {
                    uPB.NumericFormat.range = new Range(sheet, row, col, sheet, row, col);
                    styleMan.addND(uPB.NumericFormat);
                }
            }
        }

        return r;
    }


    private Cell findNextNonEmptyCell(int sheet, int row, int col, byte dir, int endcol) {
        // Scans from col toward endcol in direction dir and returns the first existing cell in a
        // visible column, or null.
        Cell tmp = null;
        int i = col;
        // LEFT scans while i >= endcol; RIGHT while i <= endcol.
        if (dir == LEFT) {
            while (i >= endcol) {
                tmp = CA.GetCell(sheet, row, i);
                // Cells in hidden columns are skipped as if empty.
                if (tmp != null && columnWidth(i) > 0)
                    break;
                tmp = null;
                --i;
            }
        } else {
            while (i <= endcol) {
                tmp = CA.GetCell(sheet, row, i);
                if (tmp != null && columnWidth(i) > 0)
                    break;
                tmp = null;
                ++i;
            }
        }
        return tmp;
    }
}

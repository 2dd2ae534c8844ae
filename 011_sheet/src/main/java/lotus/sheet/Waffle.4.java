package lotus.sheet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Stack;

import lotus.fc.LFCPanel;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;

public final class Waffle extends LFCPanel implements
        MouseMotionListener, MouseListener, AdjustmentListener,
        KeyListener, TextStyle, EdgeStyle, FillStyle, FocusListener {

    SheetCore m_SheetCore;
    Sheet m_Sheet;
    int width;                     // Current width in pixels
    int height;                    // Current height in pixels
    CellArray CA;

    StyleManager styleMan; // manages formatting of objects

    SheetField cellInputField;// dedicated cell to input Num/Str etc

    Image workbuffer;
    private Graphics wbg;
    int workbufferWidth;
    int workbufferHeight;

    Range theSelection;
    Range oldSelection;
    boolean selectionPresent;
    FormatDescriptor selectionFD;
    BackgroundDescriptor selectionBD;

    // Graphics of the on-screen panel
    Graphics sg;

    // Cursor variables
    int maxColumns;		// default max columns
    int maxRows;			//default max rows

    int CursorSheet;		// Current Sheet
    int CursorRow;
    int CursorColumn;	// Current cell referenced by cursor

    int PrevRow;	// last location of cursor
    int PrevCol;
    int FirstScreenColumn;
    int FirstScreenRow;
    int LastScreenColumn;
    int LastScreenRow;
    // x position of the column drag line, -1 when none is drawn
    private int dragX;
    // y position of the row drag line, -1 when none is drawn
    private int dragY;
    //Used to manage the loading of a background image
    private MediaTracker tracker;

    /**
     * Paint the cursor at the row and column specified.  This is an XOR draw,
     * so setCursorPosition must clear the old position before updating the
     * cursor row and column
     */
    private void drawCursor(Graphics g, int row, int col) {
        // The cursor is drawn in XOR mode, so drawing it twice at the same cell erases it. Callers
        // rely on this to clear the old position before drawing the new one.
        if (onScreen(row, col)) {
            // Adjusting XOR paint
            g.setColor(Color.black);
            g.setXORMode(Color.white);
            // Draw the cursor
            int x = columnToScreenX(col);
            int y = rowToScreenY(row);
            int width = columnWidth(col);
            int height = rowHeight(row);
            // The two rectangles, one pixel apart, give a two-pixel outline. For a 64x20 cell at
            // (100,40), they are drawn at (99,39) and (100,40), sized 63x19 and 61x17.
            g.drawRect(x - 1, y - 1, width - 1, height - 1);
            g.drawRect(x, y, width - 3, height - 3);
            //Ensuring PaintMode
            g.setPaintMode();
            // need to tell the cell input field where to go
            if (cellInputField.IsActive()) {
                // The field was hidden while its cell was off screen. If text grew past the cached
                // size while the caret was at or after the saved spot, the caret moves one place
                // further. Otherwise the saved caret is restored as it was.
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
                // The input field follows the cursor cell and takes focus, so typing goes to the
                // field.
                cellInputField.move(columnToScreenX(col), rowToScreenY(row));
                cellInputField.setVisible(true);
                cellInputField.requestFocus();
            }
        } else {
            // When the cursor cell scrolls off screen, the caret is saved before the field is
            // hidden. It is restored once the cell is visible again.
            if (cellInputField.IsActive()) {
                if (cellInputField.isVisible()) {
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
        // This is an XOR fill, so drawing the same range twice removes the highlight.
        // clearSelection and extendSelection depend on that toggle.
        g.setColor(Color.white);
        g.setXORMode(Color.black);
        // XOR Highlight the Range area
        int x = columnToScreenX(r.TopLeft.column);
        int y = rowToScreenY(r.TopLeft.row);
        g.fillRect(x, y,
                columnToScreenX(r.BottomRight.column + 1) - x,
                rowToScreenY(r.BottomRight.row + 1) - y);
        // A second XOR fill over the cursor cell cancels the first fill, so the cursor cell shows
        // unhighlighted inside the range.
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
        // Tracker ID 1 is used for every range image. waitForID(1) waits for all images ever added
        // under that ID.
        Rectangle bgPos = rangeToOffScreenRect(r);
        // wait for the image to be loaded before drawing it
        tracker.addImage(rangeImage, 1, bgPos.width, bgPos.height);
        // If the wait is interrupted or loading fails, nothing is drawn, and the range keeps
        // whatever the buffer already held.
        try {
            tracker.waitForID(1);
        } catch (InterruptedException e) {
            return;
        }
        if (tracker.isErrorID(1)) {
            return;
        }
        g.drawImage(rangeImage, bgPos.x, bgPos.y, bgPos.width, bgPos.height, backgroundColor, null);
    }

    /**
     * Redraw the cells when the background image changes
     */
    @Override
    public void propagateBackgroundImage() {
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
        // Nothing is redrawn unless the cursor actually moved. Redrawing in place would erase the
        // cursor through the XOR draw.
        if ((CursorColumn != PrevCol) || (CursorRow != PrevRow)) {
            // If the previous cursor location has changed
            drawCursor(sg, PrevRow, PrevCol);   // clear the old cursor position
            if (m_SheetCore.getShowTopBar()) {             // update the topBar indicator
                m_SheetCore.topBar.updateCursor(PrevCol, CursorColumn);
            }
            if (m_SheetCore.getShowSideBar()) {            // update the sideBar indicator
                m_SheetCore.sideBar.updateCursor(PrevRow, CursorRow);
            }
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
        // The cells are drawn into the off-screen buffer first, so the repaint copies up-to-date
        // pixels.
        drawCells(wbg, r);
        repaint(r);
    }

    /**
     * Manages the vertical line used to indicate the new width of a column while
     * dragging
     */
    void updateColumnDragLine(int x) {
        sg.setColor(Color.white);
        sg.setXORMode(Color.black);
        // -1 means no line is on screen. Redrawing the old line in XOR erases it before the new
        // line is drawn, and passing -1 just removes the line.
        if (dragX != -1)
            sg.drawLine(dragX, 0, dragX, height);
        if (x != -1)
            sg.drawLine(x, 0, x, height);
        dragX = x;
        // Ensuring PaintMode
        sg.setPaintMode();
    }

    /**
     * Manages the horizontal line used to indicate the new height of a row while
     * dragging
     */
    void updateRowDragLine(int y) {
        sg.setColor(Color.white);
        sg.setXORMode(Color.black);
        // Same XOR erase-then-draw scheme as the column drag line, with -1 meaning no line.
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
        // The range is cloned so the iteration works on its own copy of the descriptor's range.
        Range r = (Range) fd.range.clone(); // the range of cells affected
        styleMan.addFD(fd);
        boolean changed = false;
        CellIter ci = new CellIter(CA, r, 1);
        while ((c = ci.nextCell()) != null)
            changed |= c.setFormat(styleMan.getCellFormat(c.sheet, c.row, c.column));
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
        // dHeight is the pixel distance the buffer moves, negative for up and positive for down.
        // For example, rows 3 and 4 at 20 px each, with rBegin 3 and FirstScreenRow 5, give
        // dHeight -40. The band from y=40 is then copied up by 40.
        int dHeight = 0;
        //moving around part of the screen if we don't have a bgImage
        if (!haveBackgroundImage()) {
            if (numRowsShifted > 0) {
                if (FirstScreenRow <= rEnd) {
                    for (int i = rBegin; i < FirstScreenRow; i++) {
                        dHeight = dHeight - rowHeight(i);
                    }
                    // If the shift is the full panel height or more, nothing useful is left to
                    // copy. dHeight is reset to 0 to force a full redraw.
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
                if (LastScreenRow >= rBegin) {
                    for (int i = rBegin - 1; i >= FirstScreenRow; i--) {
                        dHeight = dHeight + rowHeight(i);
                    }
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
        // A dHeight of 0 is the signal that no copy was made. The side bar is then fully redrawn
        // instead of shifted.
        if (dHeight == 0) {
            //nothing could be shifted, redraw all rows
            drawCells(wbg);
            if (m_SheetCore.getShowSideBar()) {
                m_SheetCore.sideBar.draw();
            }
        } else {
            if (m_SheetCore.getShowSideBar()) {
                m_SheetCore.sideBar.shift(dHeight, rBegin, rEnd);
            }
        }
        // Embedded components live outside the buffer and must be moved separately after any
        // shift.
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
        // dWidth follows the same sign rule as dHeight. For example, removing columns 2 and 3 at
        // 50 px each gives dWidth -100, so the region from x=100 is copied 100 px to the left.
        int dWidth = 0;
        //moving around part of the screen if we don't have a bgImage
        if (!haveBackgroundImage()) {
            if (numColumnsShifted > 0) {
                if (LastScreenColumn >= cBegin) {
                    for (int i = cBegin; i < (cBegin + numColumnsShifted); i++) {
                        dWidth = dWidth - columnWidth(i);
                    }
                    int x = -dWidth;
                    int size = width + dWidth;
                    // A copy size of zero or less means the shift spans the whole panel, so the
                    // code falls back to a full redraw.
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
                if (LastScreenColumn >= cBegin) {
                    for (int i = (cBegin - 1); i >= FirstScreenColumn; i--) {
                        dWidth = dWidth + columnWidth(i);
                    }
                    int x = 0;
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
        // A dWidth of 0 means no copy was made. The top bar is then fully redrawn instead of
        // shifted.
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
        updateComponentCells();
        // repaint everything
        repaint();
    }

    /**
     * Updates the position of all ComponentCells by hiding all
     * components and then re-showing them in the appropriate positions
     */
    private void updateComponentCells() {
        SheetPage sp = getSheet();
        ComponentCell cc = sp.CCells;
        // Every component is hidden first. Only those whose cell is on screen are reshaped to the
        // cell bounds and shown again.
        while (cc != null) {
            //All components will be hidden again before being shown
            cc.hideComponent();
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
        // The screen graphics object is fetched fresh on every call.
        if (sg != null)
            sg.dispose();
        sg = getGraphics();

        // The buffer only ever grows. A smaller panel reuses the larger image, and drawing is
        // limited by width and height.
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
        // Each default descriptor spans the whole sheet, from (0,0) to (maxRows-1, maxColumns-1),
        // and is flagged as default.
        Range r = new Range(0,
                0, 0, 0,
                maxRows - 1, maxColumns - 1);

        FormatDescriptor f = new FormatDescriptor(r,
                Color.black, "SansSerif", 12,
                (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        f.setDefaultFlag(true);
        styleMan.addFD(f);

        BackgroundDescriptor b = new BackgroundDescriptor(r, Color.white, "");
        b.setDefaultFlag(true);
        styleMan.addBD(b);

        BorderDescriptor bo = new BorderDescriptor(r, (byte) 0,
                (byte) 1, Color.lightGray);
        bo.setDefaultFlag(true);
        styleMan.addBorder(bo);

        NumberDescriptor nd = new NumberDescriptor(r, 1,
                0, 0, (byte) 0);
        nd.setDefaultFlag(true);
        styleMan.addND(nd);

        ProtectionDescriptor pd = new ProtectionDescriptor(r, true);
        pd.setDefaultFlag(true);
        styleMan.addPD(pd);
    }

    boolean isSelectionPresent() {
        return (selectionPresent);
    }

    void selectAll() {
        cellMoveUpdate(CursorSheet,
                FirstScreenRow, FirstScreenColumn);
        updateCursor();

        // The find-valid calls move the corners off hidden rows and columns.
        setSelection(CursorSheet, findValidRowDown(0),
                findValidColRight(0),
                CursorSheet, findValidRowUp(8191),
                findValidColLeft(255));
        repaint();
    }

    public void setSelection(int tlSheet, int tlRow, int tlColumn,
                             int brSheet, int brRow, int brColumn) {
        // Any existing highlight is toggled off before the corners change. Otherwise the XOR draw
        // of the old range would stay on screen.
        if (selectionPresent) {
            clearSelection();
        }
        theSelection.TopLeft.sheet = tlSheet;
        theSelection.TopLeft.row = tlRow;
        theSelection.TopLeft.column = tlColumn;
        theSelection.BottomRight.sheet = brSheet;
        theSelection.BottomRight.row = brRow;
        theSelection.BottomRight.column = brColumn;
        // normalize is called so that TopLeft really is the top-left corner, whatever order the
        // corners were given in.
        theSelection.normalize();
        selectionPresent = true;
        drawSelection(sg, theSelection);
        updateEditLine();
        updateSelection();
        signalSelectionChange();
    }

    void clearSelection() {
        if (selectionPresent) {
            // The flag is cleared first. The same range is then drawn again to XOR the highlight
            // away.
            selectionPresent = false;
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
        // The old range is kept so that only the difference between old and new needs to be
        // toggled.
        oldSelection = (Range) theSelection.clone();
        // One corner is always the cursor cell, and the selection never spans sheets here.
        theSelection.TopLeft.sheet = CursorSheet;
        theSelection.TopLeft.row = CursorRow;
        theSelection.TopLeft.column = CursorColumn;
        theSelection.BottomRight.sheet = CursorSheet;
        theSelection.BottomRight.row = row;
        theSelection.BottomRight.column = column;
        theSelection.normalize();
        updateEditLine();
        if (selectionPresent) {
            // Cells in both ranges stay highlighted. Cells in only one are toggled, which removes
            // the old-only cells and adds the new-only cells.
            Stack temp = new Stack();
            // find the parts that are in only one of the old and new ranges
            Range inter = oldSelection.intersection(theSelection);
            rowColumnDelta(oldSelection, inter, temp);
            rowColumnDelta(theSelection, inter, temp);
            Range rangeToDraw;  // Draw the rows and columns that differ
            while (!temp.isEmpty()) {
                rangeToDraw = (Range) temp.pop();
                // toggle the highlight of the Range area
                drawSelection(sg, rangeToDraw);
            }
        } else {
            drawSelection(sg, theSelection);
            selectionPresent = true;
        }
        m_Sheet.eline.repaint();
        updateSelection();
        signalSelectionChange();
    }

    Range getSelection() {
        if (selectionPresent)
            return theSelection;
        return null;
    }

    /**
     * Unlike getSelection, this never returns null. A single-cell range at the cursor stands in
     * when there is no selection.
     */
    Range getSelectionRange() {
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
        Range r = getSelectionRange();
        // A width or height of zero or less marks a hidden column or row.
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
        FDIntersection(selectionFD, theSelection);
        return selectionFD;
    }

    /**
     * Fills in a format descriptor from the top-left cell of Range r
     * and sets its range to r.
     */
    private void FDIntersection(FormatDescriptor fd, Range r) {
        // Only the top-left cell's format is used, not a merge over the whole range.
        fd.set(GetCellFormat(r.TopLeft.sheet, r.TopLeft.row, r.TopLeft.column));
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
        // The descriptor starts from the top-left cell and then narrows to the properties shared
        // with the cells visited.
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
        // inter must lie inside prevSel. For example, with prevSel (0,0)-(5,5) and inter
        // (0,0)-(5,3), only the right strip (0,4)-(5,5) is pushed.
        if (prevSel.TopLeft.equals(inter.TopLeft)) {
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
                // The lower strip stops at inter's right column, so it does not overlap the right
                // strip. Overlapping strips would be XOR-toggled twice.
                t.push(new Range(CursorSheet, inter.BottomRight.row + 1,
                        prevSel.TopLeft.column,
                        CursorSheet, prevSel.BottomRight.row,
                        inter.BottomRight.column));
            }
        } else if (prevSel.BottomRight.equals(inter.BottomRight)) {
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
                // The top strip starts at inter's left column so it does not overlap the left
                // strip.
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
            // The cursor type changes when the pointer is near a selection edge. Type 0 restores
            // the default cursor.
            m_SheetCore.setCursorType(12);
        } else {
            //use SheetCore default cursor type
            m_SheetCore.setCursorType(0);
        }
    }
}

/*
 * Lays out, paints and edits a grid of rows held in cContainers, each row holding cells, with
 * per-column settings kept as ColSpec objects in cColSpecs. Layout works out column widths from
 * the column specs or from the cells' best widths, fits them into the available width, then pushes
 * widths and y positions down to every row, while ReStack and FixRowSpanProblem grow rows for
 * cells that span several rows. The mouse-capture methods RequestCapture, GotCapture, DragCapture
 * and LostCapture share the cStreatch fields to drag a column border as an XOR outline and then
 * rewrite the column widths. A multi-cell shade is kept as two corners, cBegRowCol and cEndRowCol,
 * set by CanSpan and DragShade and normalized before Copy, Delete and cell enumeration. Insert,
 * Delete, Join and Split record undo objects on the document and wrap their changes in
 * BeginChange/EndChange.
 */
package lotus.wp;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

class TableContainer extends Container
    implements IShader, IMouseCapture, INameManager
{

    public TableContainer(Rectangle r, Container container, CDocument doc, String name, INameManager names)
    {
        super(r, container, name);
        // Layout reads a negative table width as a percentage, and a percentage of 100 or more
        // leaves the full rectangle width, so -100 starts the table at the full available width.
        cTableWidth = -100;
        cBestWidth = -1;
        cInLayout = false;
        cRequestCapt = false;
        cMinX = 0;
        cMaxX = 0;
        cStartX = 0;
        cDrawX = 0;
        cStartRel = 0;
        cStreatchCol = 0;
        cStreatch = false;
        cLMStreath = false;
        cRMStreath = false;
        cDocument = doc;
        cColSpecs = new Vector();
        cNameManager = names;
    }

    /**
     * A padding of 0 is reported as 1, so the width sums in Layout and SetColWidth always reserve
     * at least one unit on each side of a cell; the stored cCellPadding, which GetProperty
     * returns, stays 0.
     */
    int GetCellPadding()
    {
        int cellPadding = cCellPadding;
        if(cellPadding == 0)
            cellPadding = 1;
        return cellPadding;
    }

    int GetCellSpacing()
    {
        return cCellSpacing;
    }

    public int GetType()
    {
        return 32;
    }

    /**
     * Each known id reads a field, or a derived value such as the caret's row and column or the
     * row count, boxed as an Integer; any other id falls through to the Container superclass.
     */
    public Object GetProperty(int prop)
    {
        switch(prop)
        {
        case 10:
            return new Integer(cAlign);

        case 1:
            return new Integer(cTableWidth);

        case 4:
            return new Integer(cNumCols);

        case 59:
            return new Integer(cFrame);

        case 60:
            return new Integer(cRules);

        case 80:
            return new Integer(GetCurrentCol());

        case 81:
            return new Integer(GetCurrentRow());

        case 55:
            return new Integer(cBorder);

        case 57:
            return new Integer(cCellPadding);

        case 58:
            return new Integer(cCellSpacing);

        case 78:
            return new Integer(cContainers.size());
        }
        return super.GetProperty(prop);
    }

    public boolean CanDoMethod(int method)
    {
        // Any method other than 39 and 40 is reported as possible; 39 is possible only while a
        // multi-cell shade exists.
        boolean result = true;
        if(method == 39)
            result = cMultiCells;
        else
        if(method == 40)
            try
            {
                // A split needs a single cell at the caret whose column span or row span is above
                // 1; any failure while looking that cell up through the document's Select chain,
                // such as a failed cast or a null, turns the answer to false.
                if(!cMultiCells)
                {
                    ICommandObject cell = cDocument.Select(14).Select(34);
                    Integer cs = (Integer)cell.GetProperty(67);
                    Integer rs = (Integer)cell.GetProperty(66);
                    result = cs.intValue() > 1 || rs.intValue() > 1;
                } else
                {
                    result = false;
                }
            }
            catch(Exception e)
            {
                result = false;
            }
        return result;
    }

    /**
     * Method 39 merges the shaded rectangle into its top-left cell, method 40 splits the cell at
     * the caret, and every other id goes to the superclass.
     */
    public Object Method(int method, Vector params)
    {
        if(method == 39)
        {
            int sr = -1;
            int er = -1;
            int sc = -1;
            int ec = -1;
            // The shade corners can come in any order, because a drag may go up or left, so they
            // are sorted here. For example, begin (3,1) and end (1,2) give rows 1..3 and columns
            // 1..2.
            if(cBegRowCol.cRow <= cEndRowCol.cRow)
            {
                sr = cBegRowCol.cRow;
                er = cEndRowCol.cRow;
            } else
            {
                er = cBegRowCol.cRow;
                sr = cEndRowCol.cRow;
            }
            if(cBegRowCol.cCol <= cEndRowCol.cCol)
            {
                sc = cBegRowCol.cCol;
                ec = cEndRowCol.cCol;
            } else
            {
                ec = cBegRowCol.cCol;
                sc = cEndRowCol.cCol;
            }
            CellContainer tmp = GetCellContainer(sr, sc);
            for(int r = sr; r <= er; r++)
            {
                for(int c = sc; c <= ec; c++)
                {
                    CellContainer curr = GetCellContainer(r, c);
                    // A cell that already lies inside the top-left cell's current span is allowed;
                    // any other cell that is a zombie or spans by itself would leave overlapping
                    // spans, so the join posts error 2 and returns -1 before anything changes.
                    if((r - sr >= tmp.cRowSpan || c - sc >= tmp.cColSpan) && (curr.cZombie || curr.cRowSpan > 1 || curr.cColSpan > 1))
                    {
                        cDocument.PostError(2, null);
                        return new Integer(-1);
                    }
                }

            }

            // For example, rows 1..3 and columns 2..2 give a row span of 3 and a column span of 1.
            int rowspan = (er - sr) + 1;
            int colspan = (ec - sc) + 1;
            // The undo record is added before Join changes the spans and holds the top-left
            // coordinates of the merged cell.
            cDocument.AddUndo(new CUndoTableJoin(this, sr, sc), false);
            Join(sr, sc, rowspan, colspan);
            SetCaret(sr, sc);
            return new Integer(0);
        }
        if(method == 40)
        {
            // CanDoMethod is checked again so that only a spanning cell is split; the current
            // spans are read before Split resets them, so the undo record gets the old values.
            if(CanDoMethod(method))
            {
                int rowIndex = GetCurrentRow();
                int colIndex = GetCurrentCol();
                CellContainer cell = GetCellContainer(rowIndex, colIndex);
                Integer rowspan = (Integer)cell.GetProperty(66);
                Integer colspan = (Integer)cell.GetProperty(67);
                cDocument.BeginChange();
                cDocument.AddUndo(new CUndoTableSplit(this, rowIndex, colIndex, rowspan, colspan), false);
                Split(rowIndex, colIndex);
                cDocument.EndChange();
                return new Integer(0);
            } else
            {
                return new Integer(-1);
            }
        } else
        {
            return super.Method(method, params);
        }
    }

    /**
     * FindCaret runs only when the cell's own SetCaret returns true for the document's insert
     * point.
     */
    void SetCaret(int rowIndex, int colIndex)
    {
        if(GetCellContainer(rowIndex, colIndex).SetCaret(cDocument.cInsertPoint))
            cDocument.FindCaret(cDocument.cInsertPoint);
    }

    /**
     * Both span properties of the cell are set to 0 inside one change block, and
     * SetGlobalChange(2) marks the document for re-layout before the block closes.
     */
    void Split(int rowIndex, int colIndex)
    {
        cDocument.BeginChange();
        CellContainer cell = GetCellContainer(rowIndex, colIndex);
        cell.SetIntProperty(67, 0);
        cell.SetIntProperty(66, 0);
        cDocument.SetGlobalChange(2);
        cDocument.EndChange();
    }

    /**
     * Shading is turned off first because the shaded cell rectangles are about to change; a span
     * property is written only when its value differs from the cell's current span.
     */
    void Join(int rowIndex, int colIndex, int rowspan, int colspan)
    {
        CellContainer cell = GetCellContainer(rowIndex, colIndex);
        cDocument.BeginChange();
        cDocument.TurnShadeOff();
        if(rowspan != cell.cRowSpan)
            cell.SetIntProperty(66, rowspan);
        if(colspan != cell.cColSpan)
            cell.SetIntProperty(67, colspan);
        cDocument.SetGlobalChange(2);
        cDocument.EndChange();
    }

    /**
     * After normalizing the shade, the property goes to every non-null cell in the rectangle row
     * by row; the first cell that rejects it stops the loop and returns false, and the cells
     * already changed keep the new value.
     */
    boolean SetPropOnCells(int prop, Object value)
    {
        NormalizeShade();
        int startCol = cBegRowCol.cCol;
        int startRow = cBegRowCol.cRow;
        int endCol = cEndRowCol.cCol;
        int endRow = cEndRowCol.cRow;
        for(int i = startRow; i <= endRow; i++)
        {
            for(int j = startCol; j <= endCol; j++)
            {
                CellContainer cell = GetCellContainer(i, j);
                if(cell != null && !cell.SetProperty(prop, value))
                    return false;
            }

        }

        return true;
    }

    /**
     * Alignment, spacing, padding and border invalidate the layout, and table width also flags a
     * global change; rules and frame are only stored. Ids 78 and 4, which GetProperty derives from
     * the row count and cNumCols, cannot be set and return false.
     */
    public boolean SetIntProperty(int prop, int intVal)
    {
        switch(prop)
        {
        case 10:
            Invalidate();
            cAlign = intVal;
            return true;

        case 1:
            cTableWidth = intVal;
            Invalidate();
            cDocument.SetGlobalChange(2);
            return true;

        case 60:
            cRules = intVal;
            return true;

        case 59:
            cFrame = intVal;
            return true;

        case 58:
            Invalidate();
            cCellSpacing = intVal;
            return true;

        case 57:
            Invalidate();
            cCellPadding = intVal;
            return true;

        case 55:
            Invalidate();
            cBorder = intVal;
            return true;

        case 78:
            return false;

        case 4:
            return false;
        }
        return super.SetIntProperty(prop, intVal);
    }

    /**
     * Lists the property ids this object reports; ids missing from this class's switch, such as 3,
     * 45, 72, 5 and 102, are served by the superclass.
     */
    public Enumeration EnumProperties()
    {
        Vector v = new Vector();
        v.addElement(new Integer(3));
        v.addElement(new Integer(10));
        v.addElement(new Integer(55));
        v.addElement(new Integer(57));
        v.addElement(new Integer(58));
        v.addElement(new Integer(4));
        v.addElement(new Integer(78));
        v.addElement(new Integer(59));
        v.addElement(new Integer(60));
        v.addElement(new Integer(1));
        v.addElement(new Integer(45));
        v.addElement(new Integer(72));
        v.addElement(new Integer(5));
        v.addElement(new Integer(102));
        return new CLWPEnum(v);
    }

    /**
     * All column specs come first, in column order, followed by all rows in row order.
     */
    public Enumeration EnumObjects()
    {
        Vector v = new Vector();
        for(int i = 0; i < cColSpecs.size(); i++)
            v.addElement(cColSpecs.elementAt(i));

        for(int k = 0; k < cContainers.size(); k++)
            v.addElement(cContainers.elementAt(k));

        return new CLWPEnum(v);
    }

    /**
     * Type 16 gives the shaded cells only while a multi-cell shade exists and null otherwise; type
     * 34 gives every cell of the table.
     */
    public Enumeration EnumObjects(int type)
    {
        if(type == 16)
        {
            if(cMultiCells)
                return GetSelections(true);
            else
                return null;
        } else
        if(type == 34)
            return EnumCells();
        else
            return super.EnumObjects(type);
    }

    /**
     * Flattens the table row by row, adding whatever each row's own EnumObjects yields, in that
     * order.
     */
    Enumeration EnumCells()
    {
        Vector v = new Vector();
        for(int i = 0; i < cContainers.size(); i++)
        {
            Enumeration cellsEn = ((RowContainer)cContainers.elementAt(i)).EnumObjects();
            while(cellsEn.hasMoreElements()) 
                v.addElement(cellsEn.nextElement());
        }

        return new CLWPEnum(v);
    }

    /**
     * Type 33 appends a row numbered with the row count before the append, so row numbers stay
     * 0-based; unlike Insert, no cells are created. Type 37 appends a ColSpec without changing
     * cNumCols or the rows.
     */
    public ICommandObject Add(int type, String name)
    {
        if(type == 33)
        {
            RowContainer rowCont = new RowContainer(cRect, this, cDocument, name);
            rowCont.SetRow(cContainers.size());
            cContainers.addElement(rowCont);
            return rowCont;
        }
        if(type == 37)
        {
            ColSpec spec = new ColSpec(name);
            cColSpecs.addElement(spec);
            return spec;
        } else
        {
            return super.Add(type, name);
        }
    }

    /**
     * For type 33 the col argument is a row index. A row that refuses deletion posts error 2 and
     * leaves found false.
     */
    public boolean DeleteByRowCol(int type, String name, int col)
    {
        boolean found = false;
        if(type == 33)
        {
            if(col < cContainers.size())
            {
                RowContainer rowContainer = (RowContainer)cContainers.elementAt(col);
                if(!rowContainer.CanDelete())
                {
                    cDocument.PostError(2, null);
                } else
                {
                    // The undo record gets the owning vector, the removed row and its index, and
                    // it is added before the row leaves the vector.
                    cDocument.AddUndo(new CUndoTableDelete(this, cContainers, rowContainer, col), false);
                    cContainers.removeElementAt(col);
                    Invalidate();
                    found = true;
                }
            }
        } else
        if(type == 37)
        {
            // A column is removed only when it is in range and OkToDeleteAt finds no span crossing
            // it; every row's cell at that column is recorded for undo and deleted first, then the
            // spec itself.
            if(col < cNumCols && OkToDeleteAt(col))
            {
                for(int i = 0; i < cContainers.size(); i++)
                {
                    RowContainer rowContainer = (RowContainer)cContainers.elementAt(i);
                    cDocument.AddUndo(new CUndoTableDelete(this, rowContainer.cContainers, rowContainer.cContainers.elementAt(col), col), false);
                    rowContainer.Delete(34, null, col);
                }

                ColSpec spec = (ColSpec)cColSpecs.elementAt(col);
                cDocument.AddUndo(new CUndoTableDelete(this, cColSpecs, spec, col), false);
                cColSpecs.removeElementAt(col);
                cNumCols--;
                // The deleted spec's width is spread over the remaining columns; for example, a
                // width of 30 with 3 columns left adds 10 to each.
                int delWidth = spec.cWidth;
                AdjustColSpecs(delWidth);
                Invalidate();
                found = true;
            }
        } else
        {
            // Other types go to the superclass Delete, not to a DeleteByRowCol.
            found = super.Delete(type, name, col);
        }
        return found;
    }

    /**
     * Returns true when a live cell in an earlier row reaches rowIndex. For example, a cell in row
     * 1 with row span 3 covers rows 1..3: for rowIndex 3 the test 3 + 1 > 3 holds, and for
     * rowIndex 4 the test 4 > 4 fails.
     */
    boolean RowSpansAbove(int rowIndex)
    {
        for(int i = 0; i < rowIndex; i++)
        {
            RowContainer cont = (RowContainer)cContainers.elementAt(i);
            for(int j = 0; j < cont.cContainers.size(); j++)
            {
                CellContainer cellCont = (CellContainer)cont.cContainers.elementAt(j);
                if(!cellCont.cZombie && cellCont.cRowSpan + i > rowIndex)
                    return true;
            }

        }

        return false;
    }

    public ICommandObject Insert(int type, String name, int col)
    {
        // For rows, -1 means append at the end, and an index beyond the row count inserts nothing
        // and returns null.
        if(type == 33)
        {
            if(col == -1)
                col = cContainers.size();
            if(col <= cContainers.size())
            {
                RowContainer _insertAfter = null;
                if(col < cContainers.size())
                    _insertAfter = (RowContainer)cContainers.elementAt(col);
                // Inserting in the middle of the table is refused when a span from above would
                // cross the new row; insertion at index 0 or at the end is not checked.
                if(_insertAfter != null && col != 0 && RowSpansAbove(col))
                {
                    cDocument.PostError(2, null);
                } else
                {
                    cDocument.BeginChange();
                    cDocument.AddUndo(new CUndoTableInsert(this, 33, col), false);
                    cDocument.TurnShadeOff();
                    RowContainer rowContainer = new RowContainer(cRect, this, cDocument, name);
                    // Each new row gets cNumCols cells, each holding one child of type 35, so it
                    // matches the current column count.
                    for(int i = 0; i < cNumCols; i++)
                        rowContainer.Add(34, null).Add(35, null);

                    if(col == cContainers.size())
                        cContainers.addElement(rowContainer);
                    else
                        cContainers.insertElementAt(rowContainer, col);
                    // Every row is renumbered because all rows after the insertion point moved
                    // down by one.
                    for(int i = 0; i < cContainers.size(); i++)
                    {
                        rowContainer = (RowContainer)cContainers.elementAt(i);
                        rowContainer.SetRow(i);
                    }

                    Invalidate();
                    cDocument.SetGlobalChange(2);
                    // The caret moves to the first cell of the row at the insertion index.
                    SetCaret(col, 0);
                    cDocument.EndChange();
                    return rowContainer;
                }
            }
        } else
        if(type == 37)
        {
            // For columns, -1 means append after the last column; the insert is refused when any
            // row has a zombie at that index.
            if(col == -1)
                col = cNumCols;
            if(col <= cNumCols && OkToInsertAt(col))
            {
                cDocument.BeginChange();
                cDocument.AddUndo(new CUndoTableInsert(this, 37, col), false);
                cDocument.TurnShadeOff();
                for(int i = 0; i < cContainers.size(); i++)
                    ((RowContainer)cContainers.elementAt(i)).Insert(34, null, col).Add(35, null);

                // The new spec is named "CS" followed by the current spec count; with 4 specs it
                // becomes "CS4".
                ColSpec colSpec = new ColSpec((new StringBuffer("CS")).append(cColSpecs.size()).toString());
                if(col == cNumCols)
                    cColSpecs.addElement(colSpec);
                else
                    cColSpecs.insertElementAt(colSpec, col);
                cNumCols++;
                // AdjustColSpecs(0) gives the new column an equal share and rescales the other
                // columns' widths into the rest.
                AdjustColSpecs(0);
                Invalidate();
                cDocument.SetGlobalChange(2);
                cDocument.EndChange();
                return colSpec;
            }
        } else
        {
            return super.Insert(type, name, col);
        }
        // Reached when the index is out of range or a row insert was refused.
        return null;
    }

    /**
     * An index of -1 means the caret's row or column; with a multi-cell shade it also deletes as
     * many rows or columns as the shade covers.
     */
    public boolean Delete(int type, String name, int index)
    {
        if(type == 33)
        {
            int numToDelete = 1;
            int _rowIndex = index;
            if(index == -1)
            {
                if(cMultiCells)
                    numToDelete = Math.abs(cEndRowCol.cRow - cBegRowCol.cRow) + 1;
                _rowIndex = index = GetCurrentRow();
            }
            // Removing as many rows as the table has returns false without changing anything.
            if(numToDelete == cContainers.size())
                return false;
            cDocument.BeginChange();
            cDocument.TurnShadeOff();
            try
            {
                // Deleting repeatedly at the same index works because each removal shifts the
                // following rows up; for example, a shade over rows 2..4 deletes at index 2 three
                // times.
                for(int i = numToDelete; i > 0; i--)
                    DeleteByRowCol(33, null, _rowIndex);

                // Rows are renumbered after the removals so each row's index matches its place
                // again.
                for(int i = 0; i < cContainers.size(); i++)
                {
                    RowContainer rowContainer = (RowContainer)cContainers.elementAt(i);
                    rowContainer.SetRow(i);
                }

            }
            catch(Exception e)
            {
                // A failure while deleting is only reported through Panic.out, and the change
                // block is still closed below.
                Panic.out("TableContainer.DeleteRows:  could not delete rows");
            }
            cDocument.SetGlobalChange(2);
            // The caret stays at the same row index, pulled back to the last row when the deleted
            // rows were at the end.
            if(index >= cContainers.size())
                index = cContainers.size() - 1;
            SetCaret(index, 0);
            cDocument.EndChange();
        } else
        if(type == 37)
        {
            int numToDelete = 1;
            int colIndex = index;
            if(index == -1)
            {
                if(cMultiCells)
                    numToDelete = Math.abs(cEndRowCol.cCol - cBegRowCol.cCol) + 1;
                // A count greater than cNumCols is lowered by one before the check below.
                if(numToDelete > cNumCols)
                    numToDelete--;
                colIndex = GetCurrentCol();
            }
            // Removing as many columns as the table has returns false, so a table is never left
            // without columns.
            if(numToDelete == cNumCols)
                return false;
            cDocument.BeginChange();
            cDocument.TurnShadeOff();
            try
            {
                for(int i = numToDelete; i > 0; i--)
                    DeleteByRowCol(37, null, colIndex);
            }
            catch(Exception e)
            {
                Panic.out("TableContainer.DeleteCol:  could not delete column");
            }
            cDocument.SetGlobalChange(2);
            cDocument.EndChange();
        } else
        {
            return super.Delete(type, name, index);
        }
        return true;
    }

    /**
     * A column can be deleted only when no row has a zombie there and no cell in it spans more
     * than one column; otherwise error 2 is posted.
     */
    boolean OkToDeleteAt(int col)
    {
        int i = 0;
        for(int numRows = cContainers.size(); i < numRows; i++)
        {
            RowContainer container = (RowContainer)cContainers.elementAt(i);
            CellContainer cell = container.GetCol(col);
            if(container.ZombieAt(col) || cell.cColSpan > 1)
            {
                cDocument.PostError(2, null);
                return false;
            }
            // skip the rows covered by this cell's row span
            if(cell.cRowSpan > 1)
                i += cell.cRowSpan - 1;
        }

        return true;
    }

    /**
     * Inserting at col is refused, with error 2, when any row has a zombie at that index, since
     * the new cell would sit inside another cell's span.
     */
    boolean OkToInsertAt(int col)
    {
        int i = 0;
        for(int numRows = cContainers.size(); i < numRows; i++)
            if(((RowContainer)cContainers.elementAt(i)).ZombieAt(col))
            {
                cDocument.PostError(2, null);
                return false;
            }

        return true;
    }

    /**
     * Clearing every assigned width makes the next layout size columns from cWidth again.
     */
    void AdjustColSpecs(int delWidth)
    {
        for(int i = 0; i < cColSpecs.size(); i++)
            ((ColSpec)cColSpecs.elementAt(i)).cAssignedWid = 0;

        int total = 0;
        if(delWidth == 0)
        {
            // After an insert, the new column's share is 100 / cNumCols and the nonzero widths are
            // scaled into what is left, with rounding. For example, with cNumCols 4 the share is
            // 25, the rest is 75, a width of 40 becomes (40 * 75 + 50) / 100 = 30, and a spec with
            // width 0 gets 25.
            int colWidth = 100 / cNumCols;
            total += colWidth;
            delWidth = 100 - colWidth;
            for(int i = 0; i < cColSpecs.size(); i++)
            {
                ColSpec spec = (ColSpec)cColSpecs.elementAt(i);
                if(spec.cWidth != 0)
                {
                    colWidth = (spec.cWidth * delWidth + 50) / 100;
                    total += colWidth;
                    spec.cWidth = colWidth;
                } else
                {
                    spec.cWidth = 100 / cNumCols;
                }
            }

        } else
        {
            // After a delete, the freed width is divided evenly over the remaining columns, and
            // the remainder of the division is dropped.
            int add = delWidth / cNumCols;
            for(int i = 0; i < cColSpecs.size(); i++)
            {
                ColSpec spec = (ColSpec)cColSpecs.elementAt(i);
                spec.cWidth += add;
                total += spec.cWidth;
            }

        }
    }

    /**
     * Draws an XOR bar one cell-spacing wide at cDrawX across the table's height; drawing the same
     * bar again removes it, which is why the drag and release code draws it before moving it.
     */
    void DrawCellStreatch()
    {
        cDocument.cVP.drawXORRect(cDrawX, cRect.y, GetCellSpacing(), cRect.height);
    }

    /**
     * Capture is accepted only if the hit test finds a border of this table at the point again;
     * the start x is kept and the bar is first drawn at table x plus left margin plus the border's
     * relative position.
     */
    public boolean GotCapture(int x, int y)
    {
        if(this == RequestCapture(x, y))
        {
            cStartX = x;
            cDrawX = cRect.x + cLeftMargin;
            cDrawX += cStartRel;
            DrawCellStreatch();
            return true;
        } else
        {
            cStreatch = false;
            return false;
        }
    }

    /**
     * Returns the pixel width from the last layout, or 0 for a column that has no spec.
     */
    int GetColWidth(int colIndex)
    {
        if(colIndex < cColSpecs.size())
        {
            ColSpec spec = (ColSpec)cColSpecs.elementAt(colIndex);
            return spec.cAssignedWid;
        } else
        {
            return 0;
        }
    }

    /**
     * Sets one column's pixel width, keeps the table width in step, and rewrites every spec's
     * cWidth as a share of the new total.
     */
    void SetColWidth(int colIndex, int colWidth)
    {
        if(colIndex < cColSpecs.size())
        {
            int numCols = cColSpecs.size();
            int reqd = 0;
            // The fixed part is the spacing around and between columns plus padding on both sides
            // of each; for example, 3 columns with spacing 2 and padding 1 take 2 * 4 + 1 * 2 * 3
            // = 14.
            int fixedTotal = GetCellSpacing() * (numCols + 1) + GetCellPadding() * 2 * numCols;
            reqd += fixedTotal;
            ColSpec spec = (ColSpec)cColSpecs.elementAt(colIndex);
            int delWidth = spec.cAssignedWid - colWidth;
            for(int i = 0; i < numCols; i++)
                if(i != colIndex)
                {
                    spec = (ColSpec)cColSpecs.elementAt(i);
                    reqd += spec.cAssignedWid;
                }

            // a growing column may only take the width left over by the others
            if(delWidth < 0)
            {
                int avail = cRect.width;
                avail -= reqd;
                if(colWidth > avail)
                    colWidth = avail;
            }
            reqd += colWidth;
            ColSpec cs = (ColSpec)cColSpecs.elementAt(colIndex);
            cs.cAssignedWid = colWidth;
            // A percentage table width is recomputed from the new total with rounding; for
            // example, a total of 450 in a 600-wide rectangle gives (45000 + 300) / 600 = 75,
            // stored as -75. A pixel width shrinks by the amount the column shrank.
            if(cTableWidth < 0)
            {
                int tw = cRect.width;
                int percent = (reqd * 100 + tw / 2) / tw;
                cTableWidth = -percent;
            } else
            {
                cTableWidth -= delWidth;
            }
            // Every column gets its share of the total as a rounded percentage, stored as a
            // negative cWidth.
            int round = reqd / 2;
            for(int i = 0; i < numCols; i++)
            {
                cs = (ColSpec)cColSpecs.elementAt(i);
                int colwidth = (cs.cAssignedWid * 100 + round) / reqd;
                cs.cWidth = -colwidth;
            }

            cDocument.BeginChange();
            Invalidate();
            cDocument.SetGlobalChange(2);
            cDocument.EndChange();
            return;
        } else
        {
            return;
        }
    }

    /**
     * The release first removes the XOR bar, then dx is the start position minus the final one, so
     * dx is positive when the border moved left.
     */
    public void LostCapture(int x, int y)
    {
        if(cStreatch)
        {
            DrawCellStreatch();
            int curStart = cDrawX - (cRect.x + cLeftMargin);
            int dx = 0;
            dx = cStartRel - curStart;
            ColSpec spec = (ColSpec)cColSpecs.elementAt(cStreatchCol);
            // Outer-edge drags change only that column and the table width; for the left edge dx
            // is negated because moving it left widens the column. With a percentage width, a
            // rectangle of 600 and dx 30 give (3000 + 300) / 600 = 5, so -80 becomes -75.
            if(cLMStreath || cRMStreath)
            {
                if(cLMStreath)
                    dx = -dx;
                spec.cAssignedWid -= dx;
                spec.cWidth = 0;
                if(cTableWidth < 0)
                {
                    int tw = cRect.width;
                    int percent = (dx * 100 + tw / 2) / tw;
                    cTableWidth += percent;
                } else
                {
                    cTableWidth -= dx;
                }
            } else
            {
                // An inner border moves width from one column to the next, so the table's total
                // width stays the same; both cWidth values are cleared, which leaves their
                // assigned widths in charge of the next layout.
                spec.cAssignedWid -= dx;
                spec.cWidth = 0;
                ColSpec next = (ColSpec)cColSpecs.elementAt(cStreatchCol + 1);
                next.cAssignedWid += dx;
                next.cWidth = 0;
            }
            cDocument.BeginChange();
            Invalidate();
            cDocument.SetGlobalChange(2);
            cDocument.EndChange();
        }
    }

    public void DragCapture(int x, int y)
    {
        // The bar moves only while the pointer stays strictly between cMinX and cMaxX as set by
        // RequestCapture, so no column becomes narrower than the 20-pixel margin used there.
        if(cStreatch && cMinX < x && x < cMaxX)
        {
            DrawCellStreatch();
            cDrawX = x;
            DrawCellStreatch();
        }
    }

    /**
     * Only with a multi-cell shade and only when the pointer enters another cell: the union of the
     * old corners is shaded again, the end corner moves, the new union is shaded and the image is
     * refreshed.
     */
    public void DragShade(int x, int y)
    {
        if(cMultiCells)
        {
            RowCol rowcol = DetermineRowCol(x, y);
            if(rowcol != null && (rowcol.cRow != cEndRowCol.cRow || rowcol.cCol != cEndRowCol.cCol))
            {
                Rectangle oldRect = cBegRowCol.cRect.union(cEndRowCol.cRect);
                cDocument.cVP.ShadeRect(oldRect.x, oldRect.y, oldRect.width, oldRect.height, null);
                cEndRowCol = rowcol;
                oldRect = cBegRowCol.cRect.union(cEndRowCol.cRect);
                cDocument.cVP.ShadeRect(oldRect.x, oldRect.y, oldRect.width, oldRect.height, null);
                cDocument.cVP.UpdateImage();
            }
        }
    }

    /**
     * Hit-tests the column borders, setting the drag state when one is found; otherwise it passes
     * the request on to the contained containers.
     */
    public IMouseCapture RequestCapture(int x, int y)
    {
        int _x = x;
        int _y = y;
        if(cRect.contains(x, y))
        {
            // Positions from here on are relative to the table's left edge after the left margin;
            // the first border starts at one cell spacing, and a border hit band reaches 2 pixels
            // past each side of the spacing gap.
            x -= cRect.x + cLeftMargin;
            int space = GetCellSpacing();
            int pad = GetCellPadding() * 2;
            cRMStreath = false;
            cLMStreath = false;
            int curPos = space;
            for(int i = 0; i < cNumCols; i++)
            {
                ColSpec spec = (ColSpec)cColSpecs.elementAt(i);
                // The outer left border of column 0 can move from the table's x up to 20 pixels
                // short of that column's right edge; for example, spacing 2 gives a hit band of x
                // from 0 to 6.
                if(i == 0 && curPos - 2 <= x && x <= (curPos + space) + 2)
                {
                    if(!cRequestCapt)
                    {
                        cRequestCapt = true;
                        cDocument.ChangeMousePointer(Cursor.W_RESIZE_CURSOR);
                    }
                    cStreatchCol = i;
                    cStartRel = curPos;
                    cMinX = cRect.x;
                    cMaxX = curPos + space + spec.cAssignedWid;
                    cMaxX -= 20;
                    cMaxX += cRect.x + cLeftMargin;
                    cStreatchCol = 0;
                    cStreatch = true;
                    cLMStreath = true;
                    return this;
                }
                // A column's right border follows its assigned width plus padding on both sides;
                // with spacing 2, padding 1 and width 100, the border sits at 104, the band is
                // 102..108 and the next column starts at 106.
                int newPos = curPos + spec.cAssignedWid + pad;
                if(newPos - 2 <= x && x <= (newPos + space) + 2)
                {
                    if(!cRequestCapt)
                    {
                        cRequestCapt = true;
                        cDocument.ChangeMousePointer(Cursor.W_RESIZE_CURSOR);
                    }
                    cStreatchCol = i;
                    cStartRel = newPos;
                    // The border cannot move closer than 20 pixels to the column's left edge.
                    cMinX = newPos - spec.cAssignedWid;
                    cMinX += 20;
                    cMinX += cRect.x + cLeftMargin;
                    // For the last column the border can reach the table rectangle's right edge,
                    // and cRMStreath marks an outer-edge drag; for other columns it must stay 20
                    // pixels short of the next column's right edge.
                    if(i + 1 == cNumCols)
                    {
                        cMaxX = newPos;
                        cMaxX = cRect.width;
                        cRMStreath = true;
                        cMaxX += cRect.x;
                    } else
                    {
                        cMaxX = newPos + space + ((ColSpec)cColSpecs.elementAt(i + 1)).cAssignedWid;
                        cMaxX -= 20;
                        cMaxX += cRect.x + cLeftMargin;
                    }
                    cStreatch = true;
                    return this;
                }
                curPos = newPos + space;
            }

        }
        // The resize cursor set above is restored to the default only once, when the pointer
        // leaves every border.
        if(cRequestCapt)
        {
            cDocument.ChangeMousePointer(Cursor.DEFAULT_CURSOR);
            cRequestCapt = false;
        }
        cStreatch = false;
        Vector contained = new Vector();
        EnumContainers(contained);
        // Other containers get the request in turn, starting from the second entry EnumContainers
        // returns, with the original coordinates; the first one to return a capture target wins.
        for(int i = 1; i < contained.size(); i++)
        {
            IContainer cont = (IContainer)contained.elementAt(i);
            if(cont instanceof IMouseCapture)
            {
                IMouseCapture cpt = ((IMouseCapture)cont).RequestCapture(_x, _y);
                if(cpt != null)
                    return cpt;
            }
        }

        return null;
    }

    /**
     * Both insert points must lie in cells of this table; the shade then starts with a as the
     * begin corner and b as the end corner, and this table becomes the shader.
     */
    public IShader CanSpan(CInsertPoint a, CInsertPoint b)
    {
        if((cBegRowCol = DetermineRowCol(a)) != null)
            if((cEndRowCol = DetermineRowCol(b)) != null)
            {
                cMultiCells = true;
                cDocument.TurnShadeOff();
                b.Update(a);
                cDocument.TurnShadeOn(this);
                return this;
            }
        return null;
    }

    /**
     * Only the multi-cell flag is cleared; the corner objects keep their values.
     */
    public void Finished()
    {
        cMultiCells = false;
    }

    /**
     * Copies the shaded cells, then has the document delete the shade.
     */
    public int Cut()
    {
        Copy();
        cDocument.Delete(null);
        return 0;
    }

    /**
     * Each shaded cell with an unprotected selection is copied as one fragment, tagged 1 when
     * another cell follows in the same row, 2 at the end of a row with more rows below, and 0 for
     * the last cell. A 2x2 shade gives the tags 1, 2, 1, 0.
     */
    public int Copy()
    {
        NormalizeShade();
        int startCol = cBegRowCol.cCol;
        int startRow = cBegRowCol.cRow;
        int endCol = cEndRowCol.cCol;
        int endRow = cEndRowCol.cRow;
        cDocument.ClearCopyFragments();
        for(int i = startRow; i <= endRow; i++)
        {
            for(int j = startCol; j <= endCol; j++)
            {
                CellContainer cc = GetCellContainer(i, j);
                if(cc == null)
                    continue;
                TextSelection ts = cc.GetSelection();
                if(ts == null || ts.IPProtected())
                {
                    continue;
                }
                CLotusText text = cDocument.CopyShade(ts);
                int where = 0;
                if(j != endCol)
                    where = 1;
                else
                if(i != endRow)
                    where = 2;
                cDocument.AddCopyFragment(new CopyFragment(text, where));
            }

        }

        return 0;
    }

    /**
     * The corners are put in order first, then the document deletes the shaded content.
     */
    public int Delete()
    {
        NormalizeShade();
        return cDocument.DelShade();
    }

    /**
     * Rewrites the corners so the begin corner is top-left and the end corner bottom-right; the
     * cell rectangles held in the corners are not swapped, so their union, which is what gets
     * shaded, is the same.
     */
    void NormalizeShade()
    {
        int sc,
        sr,
        ec,
        er;
        sc = sr = ec = er = -1;
        if(cBegRowCol.cRow <= cEndRowCol.cRow)
        {
            sr = cBegRowCol.cRow;
            er = cEndRowCol.cRow;
        } else
        {
            er = cBegRowCol.cRow;
            sr = cEndRowCol.cRow;
        }
        if(cBegRowCol.cCol <= cEndRowCol.cCol)
        {
            sc = cBegRowCol.cCol;
            ec = cEndRowCol.cCol;
        } else
        {
            ec = cBegRowCol.cCol;
            sc = cEndRowCol.cCol;
        }
        cBegRowCol.cCol = sc;
        cBegRowCol.cRow = sr;
        cEndRowCol.cCol = ec;
        cEndRowCol.cRow = er;
    }

    public Enumeration GetSelections()
    {
        return GetSelections(false);
    }

    /**
     * With cells true the shaded CellContainer objects are returned; otherwise each cell adds its
     * text selections to one shared vector.
     */
    public Enumeration GetSelections(boolean cells)
    {
        NormalizeShade();
        int startCol = cBegRowCol.cCol;
        int startRow = cBegRowCol.cRow;
        int endCol = cEndRowCol.cCol;
        int endRow = cEndRowCol.cRow;
        Vector vResult = new Vector();
        for(int i = startRow; i <= endRow; i++)
        {
            for(int j = startCol; j <= endCol; j++)
            {
                CellContainer cc = GetCellContainer(i, j);
                if(cc == null)
                    continue;
                if(cells)
                    vResult.addElement(cc);
                else
                    cc.GetSelection(vResult);
            }

        }

        return new CLWPEnum(vResult);
    }

    /**
     * Returns null when the row does not exist; GetRow also reports that case through Panic.out.
     */
    CellContainer GetCellContainer(int rowIndex, int colIndex)
    {
        RowContainer rowCont = GetRow(rowIndex);
        if(rowCont != null)
            return rowCont.GetCol(colIndex);
        else
            return null;
    }

    /**
     * Never takes capture inside the shade.
     */
    public IMouseCapture InsideShade(int unused0, int unused1)
    {
        return null;
    }

    /**
     * Shades the union of the two corner cells' rectangles and refreshes the image at once only
     * when drawnow is set; it always returns true.
     */
    public boolean XORShade(boolean drawnow)
    {
        Rectangle shadeRect = cBegRowCol.cRect.union(cEndRowCol.cRect);
        cDocument.cVP.ShadeRect(shadeRect.x, shadeRect.y, shadeRect.width, shadeRect.height, null);
        if(drawnow)
            cDocument.cVP.UpdateImage();
        return true;
    }

    /**
     * Returns the bottom-right row and column covered by the live cell under the point, not its
     * top-left; a cell at (1,2) with row span 2 and column span 3 gives (2,4). Zombies are skipped
     * so the point resolves to the spanning cell.
     */
    RowCol DetermineRowCol(int x, int y)
    {
        if(cRect.contains(x, y))
        {
            for(int i = 0; i < cContainers.size(); i++)
            {
                RowContainer row = (RowContainer)cContainers.elementAt(i);
                for(int j = 0; j < row.cContainers.size(); j++)
                {
                    CellContainer cell = (CellContainer)row.cContainers.elementAt(j);
                    if(!cell.cZombie && cell.cRect.contains(x, y))
                    {
                        int endRow = (i + cell.cRowSpan) - 1;
                        int endCol = (j + cell.cColSpan) - 1;
                        return new RowCol(endRow, endCol, cell.cRect);
                    }
                }

            }

            return null;
        } else
        {
            return null;
        }
    }

    /**
     * Maps an insert point to its cell's row and column, but only when its text container is a
     * cell text container whose row belongs to this table; otherwise null.
     */
    RowCol DetermineRowCol(CInsertPoint p)
    {
        if(p.cTextContainer instanceof CellTextContainer)
        {
            CellContainer cell = (CellContainer)p.cTextContainer.cContained_in;
            RowContainer row = (RowContainer)cell.cContained_in;
            if(row.cContained_in == this)
            {
                int rowNum = GetRowNum(row);
                int colNum = row.GetColNum(cell);
                if(rowNum != -1 && colNum != -1)
                    return new RowCol(rowNum, colNum, cell.cRect);
            }
        }
        return null;
    }

    /**
     * With a shade this is the smaller of the two corner rows; otherwise it is property 81 of the
     * document's current selection object.
     */
    int GetCurrentRow()
    {
        int result = 0;
        if(cMultiCells)
        {
            result = cBegRowCol.cRow <= cEndRowCol.cRow ? cBegRowCol.cRow : cEndRowCol.cRow;
        } else
        {
            ICommandObject rowObj = cDocument.Select(14);
            result = ((Integer)rowObj.GetProperty(81)).intValue();
        }
        return result;
    }

    /**
     * With a shade this is the smaller of the two corner columns; otherwise it is property 80 of
     * the document's current selection object.
     */
    int GetCurrentCol()
    {
        int result = 0;
        if(cMultiCells)
        {
            result = cBegRowCol.cCol <= cEndRowCol.cCol ? cBegRowCol.cCol : cEndRowCol.cCol;
        } else
        {
            ICommandObject colObj = cDocument.Select(14);
            result = ((Integer)colObj.GetProperty(80)).intValue();
        }
        return result;
    }

    boolean LastRow(RowContainer row)
    {
        if(row != cContainers.elementAt(cContainers.size() - 1))
            return false;
        return true;
    }

    /**
     * Compares by identity and returns -1 for a row not in this table.
     */
    int GetRowNum(RowContainer cont)
    {
        int size = cContainers.size();
        for(int i = 0; i < size; i++)
            if(cont == cContainers.elementAt(i))
                return i;

        return -1;
    }

    /**
     * Nothing is drawn when the table starts below clip_bottom; rows are painted first, and the
     * border is drawn over them, cBestWidth wide and as tall as all rows together.
     */
    public void Paint(CViewPort vp, int clip_left, int clip_bottom)
    {
        int yVal = cRect.y;
        if(yVal > clip_bottom)
            return;
        int numRows = cContainers.size();
        for(int i = 0; i < numRows; i++)
        {
            RowContainer row = (RowContainer)cContainers.elementAt(i);
            row.Paint(vp, clip_left, clip_bottom);
        }

        if(cBorder > 0)
        {
            // A border colour of -1 means the viewport's default border colour.
            int borderColor = cBorderColorIdx;
            if(borderColor == -1)
                borderColor = vp.GetBorderColor();
            int dx = 0;
            int dy = 0;
            int xVal = cRect.x + cLeftMargin;
            int width = cBestWidth;
            int height = GetHeight();
            if(vp.DoInsets())
            {
                vp.DrawInsetRect(xVal, yVal, width, height, borderColor);
            } else
            {
                // Draws cBorder nested rectangles, each 1 pixel further in; with cBorder 2 they
                // are (x, y, w, h) and (x+1, y+1, w-2, h-2).
                for(int i = 0; i < cBorder; i++)
                {
                    vp.DrawRect(xVal + dx, yVal + dy, width - 2 * dx, height - 2 * dy, borderColor);
                    dx++;
                    dy++;
                }

            }
        }
    }

    int RowsInvalid()
    {
        int count = 0;
        int numRows = cContainers.size();
        for(int i = 0; i < numRows; i++)
            if(!((RowContainer)cContainers.elementAt(i)).cValid)
                count++;

        return count;
    }

    /**
     * Layout takes this path when one row alone is invalid and no reflow is forced: rows are
     * restacked from the top margin and each checks its height at its new y. Returns true if a
     * height changed or a row-span fix was needed.
     */
    boolean ReStack()
    {
        int numRows = cContainers.size();
        int maxColsInUse = 0;
        boolean isChanged = false;
        int currY = cRect.y + cTopMargin;
        for(int i = 0; i < numRows; i++)
        {
            RowContainer row = (RowContainer)cContainers.elementAt(i);
            if(maxColsInUse < row.GetNumCols())
                maxColsInUse = row.GetNumCols();
            if(row.CheckHeights(currY))
                isChanged = true;
            currY += row.GetDY();
        }

        if(FixRowSpanProblem(maxColsInUse) || isChanged)
            return true;
        else
            return false;
    }

    int GetColSpecAlign(int colIndex)
    {
        if(colIndex < cColSpecs.size())
        {
            ColSpec spec = (ColSpec)cColSpecs.elementAt(colIndex);
            return spec.cAlign;
        } else
        {
            return 0;
        }
    }

    /**
     * Makes sure every column has a spec, named CS plus its index, stores the laid-out pixel
     * widths, and rewrites the percentage only when it moves by 2 or more, so rounding jitter
     * leaves it alone. For example, 120 of 500 gives (12000 + 250) / 500 = 24, and a stored 25 is
     * kept.
     */
    void UpdateFixedWidths(int colWidths[], int width)
    {
        while(cColSpecs.size() < cNumCols)
        {
            ColSpec spec = new ColSpec((new StringBuffer("CS")).append(cColSpecs.size()).toString());
            cColSpecs.addElement(spec);
        }
        for(int i = 0; i < cNumCols; i++)
        {
            ColSpec spec = (ColSpec)cColSpecs.elementAt(i);
            spec.cAssignedWid = colWidths[i];
            int tmp = (100 * colWidths[i] + width / 2) / width;
            int dif = tmp - spec.cWidth;
            if(dif <= -2 || dif >= 2)
                spec.cWidth = tmp;
        }

    }

    /**
     * An assigned pixel width wins; otherwise a cWidth below 100 is read as a percentage of width
     * with rounding, so 25 of 480 gives (12000 + 50) / 100 = 120. A value of 100 or more gives 0,
     * which makes Layout size the column from its cells.
     */
    int GotFixedWid(int col, int width, int numCols)
    {
        if(col < cColSpecs.size())
        {
            ColSpec spec = (ColSpec)cColSpecs.elementAt(col);
            if(spec.cAssignedWid != 0)
                return spec.cAssignedWid;
            int width_ = spec.cWidth;
            if(width_ < 100)
                return (width_ * width + 50) / 100;
            else
                return 0;
        } else
        {
            return 0;
        }
    }

    /**
     * Returns false when the layout is already valid; with a single invalid row and no forced
     * reflow it only restacks.
     */
    public boolean Layout()
    {
        int numCols = 1;
        if(cValid)
            return false;
        if(!cDocument.ForcedReFlow() && RowsInvalid() == 1)
            return ReStack();
        int width = cRect.width;
        cLeftMargin = cRightMargin = 0;
        // A table width of 0 follows the content, a negative value is a percentage below 100, and
        // a positive one is pixels. When the result is narrower than the rectangle, the gap goes
        // to the left margin for align 2, is split for align 1 and goes to the right otherwise; a
        // rectangle of 600 with -50 gives 300 and margins of 150 and 150 for align 1.
        if(cTableWidth != 0)
        {
            if(cTableWidth < 0)
            {
                int p = -cTableWidth;
                if(p < 100)
                    width = (p * width + 50) / 100;
            } else
            {
                width = cTableWidth;
            }
            if(width < cRect.width)
            {
                int dx = cRect.width - width;
                if(cAlign == 2)
                    cLeftMargin = dx;
                else
                if(cAlign == 1)
                {
                    cLeftMargin = dx / 2;
                    cRightMargin = dx - cLeftMargin;
                } else
                {
                    cRightMargin = dx;
                }
            }
        }
        cInLayout = true;
        int rowCount = cContainers.size();
        // The column count is that of the widest row, and at least 1.
        for(int i = 0; i < rowCount; i++)
        {
            RowContainer row = (RowContainer)cContainers.elementAt(i);
            if(numCols < row.GetNumCols())
                numCols = row.GetNumCols();
        }

        cNumCols = numCols;
        int colWidths[] = new int[numCols];
        int fixedInUse = GetCellSpacing() * (numCols + 1) + GetCellPadding() * 2 * numCols;
        int avail = width;
        avail -= fixedInUse;
        int oldTotal = 0;
        for(int i = 0; i < numCols; i++)
        {
            // A column without a fixed width takes the widest best width among its cells, each
            // measured against an even share of the table width.
            colWidths[i] = GotFixedWid(i, avail, numCols);
            if(colWidths[i] == 0)
            {
                for(int j = 0; j < rowCount; j++)
                {
                    RowContainer row = (RowContainer)cContainers.elementAt(j);
                    CellContainer cell = row.GetCol(i);
                    if(cell != null)
                    {
                        int cellWidth = cell.BestWidth(1000, (width + numCols / 2) / numCols);
                        if(cellWidth > colWidths[i])
                            colWidths[i] = cellWidth;
                    }
                }

            }
            oldTotal += colWidths[i];
        }

        cBestWidth = width;
        int total = width;
        total -= GetCellSpacing() * (numCols + 1) + GetCellPadding() * 2 * numCols;
        // When the columns are too wide and the last one minus the excess would end at or below
        // the average, every column at or above the average loses an equal share, at least 1, pass
        // after pass; otherwise the last column takes the whole cut. For example, widths 200, 150,
        // 50 in 300 lose 33 from the first two columns on the first pass.
        if(oldTotal > total)
        {
            int lastAvg = oldTotal / numCols;
            int amount = oldTotal - total;
            if(colWidths[numCols - 1] - amount <= lastAvg)
            {
                // shrink the wider columns step by step until the table fits
                boolean reLoop;
                do
                {
                    if(oldTotal <= total)
                        break;
                    int avg = oldTotal / numCols;
                    int percolDel = (oldTotal - total) / numCols;
                    if(percolDel == 0)
                        percolDel = 1;
                    reLoop = false;
                    for(int y = 0; y < numCols && oldTotal > total; y++)
                        if(colWidths[y] >= avg)
                        {
                            colWidths[y] -= percolDel;
                            oldTotal -= percolDel;
                            reLoop = true;
                        }

                } while(reLoop);
            } else
                colWidths[numCols - 1] -= amount;
        } else
        if(cTableWidth != 0)
        {
            // With a set table width, spare space is spread evenly and the remainder goes one unit
            // each to the last columns; 10 over 3 columns gives 3, 3 and 4.
            int perColAdd = (total - oldTotal) / numCols;
            int leftOver = (total - oldTotal) % numCols;
            for(int i = 0; i < numCols; i++)
            {
                colWidths[i] += perColAdd;
                if(i + leftOver >= numCols)
                    colWidths[i]++;
            }

        } else
        {
            // A content-driven table grows to cBestMin, or to the rectangle width minus margins
            // when that is 0; otherwise its width is what its columns need.
            total = oldTotal + GetCellSpacing() * (numCols + 1) + GetCellPadding() * 2 * numCols;
            int minwidth = cBestMin;
            if(minwidth == 0)
                minwidth = cRect.width - (cLeftMargin + cRightMargin);
            if(total < minwidth)
            {
                int perColAdd = (minwidth - total) / numCols;
                int leftOver = (minwidth - total) % numCols;
                for(int i = 0; i < numCols; i++)
                {
                    colWidths[i] += perColAdd;
                    if(i + leftOver >= numCols)
                        colWidths[i]++;
                }

                cBestWidth = minwidth;
            } else
            {
                cBestWidth = total;
            }
        }
        int currX = cRect.x + cLeftMargin;
        int currY = cRect.y + cTopMargin;
        // Rows are placed top to bottom with the final widths before the specs take those widths
        // and row spans are fixed.
        for(int i = 0; i < rowCount; i++)
        {
            RowContainer row = (RowContainer)cContainers.elementAt(i);
            row.SetColWidth(currX, currY, colWidths);
            currY += row.GetDY();
        }

        UpdateFixedWidths(colWidths, avail);
        FixRowSpanProblem(numCols);
        cInLayout = false;
        cValid = true;
        SetRowWidths();
        return true;
    }

    void SetRowWidths()
    {
        int rowCount = cContainers.size();
        for(int i = 0; i < rowCount; i++)
        {
            RowContainer row = (RowContainer)cContainers.elementAt(i);
            row.SetWidth(cBestWidth);
        }

    }

    /**
     * When a cell spanning several rows is taller than its own row, the heights of the other
     * spanned rows are subtracted, and any excess left is added to the last spanned row. For
     * example, height 100 over a 40 row and a 30 row leaves 30 for the last row; after a change
     * the rows are restacked through SetY.
     */
    boolean FixRowSpanProblem(int numCols)
    {
        boolean fixed = false;
        int rowCount = cContainers.size();
        for(int i = 0; i < rowCount; i++)
        {
            RowContainer row = (RowContainer)cContainers.elementAt(i);
            int j = 0;
            while(j < numCols) 
            {
                CellContainer cell = row.GetCol(j);
                if(cell != null && cell.cRowSpan > 1 && cell.GetHeight() > row.cRowHeight)
                {
                    int dif = cell.GetHeight() - row.cRowHeight;
                    for(int k = 1; k < cell.cRowSpan; k++)
                    {
                        row = (RowContainer)cContainers.elementAt(i + k);
                        dif -= row.GetDY();
                    }

                    if(dif > 0)
                    {
                        fixed = true;
                        row.cRowHeight += dif;
                    }
                }
                j++;
            }
            if(fixed)
                SetY(cRect.y);
        }

        return fixed;
    }

    /**
     * Stores numChars as the minimum width without forcing it, lays out again and returns the
     * width used.
     */
    public int BestWidth(int width, int numChars)
    {
        cBestMin = numChars;
        _SetWidth(width, false);
        return cBestWidth;
    }

    public void SetWidth(int width)
    {
        _SetWidth(width, true);
    }

    /**
     * Always invalidates and lays out again; a forced width also becomes cBestMin, so a
     * content-driven table fills it.
     */
    public void _SetWidth(int width, boolean forceIt)
    {
        super.SetWidth(width);
        if(forceIt)
            cBestMin = width;
        cValid = false;
        Layout();
    }

    /**
     * Rows are moved to the table's x plus the left margin, which keeps alignment margins in
     * place.
     */
    public void SetX(int x)
    {
        super.SetX(x);
        int xx = cRect.x + cLeftMargin;
        int numRows = cContainers.size();
        for(int i = 0; i < numRows; i++)
        {
            RowContainer row = (RowContainer)cContainers.elementAt(i);
            row.SetX(xx);
        }

    }

    /**
     * Rows are stacked from the top margin using each row's height.
     */
    public void SetY(int y)
    {
        super.SetY(y);
        int currY = cRect.y + cTopMargin;
        int numRows = cContainers.size();
        for(int i = 0; i < numRows; i++)
        {
            RowContainer row = (RowContainer)cContainers.elementAt(i);
            row.SetY(currY);
            currY += row.GetDY();
        }

    }

    /**
     * Finds the given row, then walks up the same column counting the distance, and returns the
     * first live cell above whose row span reaches the row; a cell in row 1 with row span 3 covers
     * row 3 since 2 < 3. The walk stops at a missing cell, and zombies are passed over.
     */
    CellContainer RowSpanned(int colIndex, RowContainer row)
    {
        int rowCount = cContainers.size();
        for(int i = 0; i < rowCount; i++)
        {
            if(row != cContainers.elementAt(i))
                continue;
            int numSpanning = 0;
            i--;
            do
            {
                if(i < 0)
                    break;
                numSpanning++;
                CellContainer prevCell = ((RowContainer)cContainers.elementAt(i)).GetTableDataForColumn(colIndex);
                if(prevCell == null)
                    break;
                if(!prevCell.cZombie && numSpanning < prevCell.cRowSpan)
                    return prevCell;
                i--;
            } while(true);
            break;
        }

        return null;
    }

    /**
     * An out-of-range row counts as success; false comes only when the row fails and delCont is
     * set.
     */
    boolean MakeZombies(int rowIndex, int rowSpan, int colSpan, boolean delCont)
    {
        if(rowIndex < cContainers.size())
            if(!((RowContainer)cContainers.elementAt(rowIndex)).MakeZombies(rowSpan, colSpan, delCont))
                if(delCont)
                    return false;
        return true;
    }

    void ReviveZombies(int rowIndex, int rowSpan, int colSpan)
    {
        if(rowIndex < cContainers.size())
            ((RowContainer)cContainers.elementAt(rowIndex)).ReviveZombies(rowSpan, colSpan);
    }

    /**
     * Sums the row heights and also stores the sum as the rectangle height.
     */
    public int GetHeight()
    {
        int rv = 0;
        int numRows = cContainers.size();
        for(int i = 0; i < numRows; i++)
        {
            RowContainer row = (RowContainer)cContainers.elementAt(i);
            rv += row.GetDY();
        }

        cRect.height = rv;
        return rv;
    }

    RowContainer GetRow(int rowIndex)
    {
        if(rowIndex < cContainers.size())
            return (RowContainer)cContainers.elementAt(rowIndex);
        Panic.out("GetRow failed");
        return null;
    }

    /**
     * Stops at the first row that handles the move.
     */
    public boolean GotoEscape(CInsertPoint start, ICommandObject diff, int up_down)
    {
        int rowCount = cContainers.size();
        for(int i = 0; i < rowCount; i++)
            if(((IContainer)cContainers.elementAt(i)).GotoEscape(start, diff, up_down))
                return true;

        return false;
    }

    /**
     * Rows whose combined height ends before pageTop are skipped; the rest are moved to
     * page-relative positions starting at top and erased until pageHeight is covered.
     */
    public void Erase(Graphics g, Rectangle dirty, CViewPort vp, int pageTop, int top, int pageHeight)
    {
        int currentY = 0;
        int rowCount = cContainers.size();
        SetY(top);
        super.Erase(g, dirty, vp);
        int i = 0;
        do
        {
            if(i >= rowCount || currentY >= pageTop)
                break;
            currentY += ((RowContainer)cContainers.elementAt(i)).GetDY();
            i++;
        } while(true);
        if(i < rowCount)
        {
            int erasedHeight = 0;
            do
            {
                if(i >= rowCount || erasedHeight >= pageHeight)
                    break;
                RowContainer row = (RowContainer)cContainers.elementAt(i++);
                row.SetY(top);
                int rowHeight = row.GetDY();
                row.Erase(g, dirty, vp);
                top += rowHeight;
                erasedHeight += rowHeight;
            } while(true);
        }
    }

    /**
     * Rows before pageTop are skipped, then rows are painted from top until pageHeight is covered;
     * when rows remain for the next page, the border gets one more cell spacing, and it is drawn
     * pageHeight tall instead of the whole table's height.
     */
    public void Paint(CViewPort vp, int top, int pageTop, int pageHeight)
    {
        int rowCount = cContainers.size();
        int oldTop = top;
        int currentY = 0;
        int i = 0;
        do
        {
            if(i >= rowCount || currentY >= pageTop)
                break;
            currentY += ((RowContainer)cContainers.elementAt(i)).GetDY();
            i++;
        } while(true);
        if(i < rowCount)
        {
            int paintedHeight = 0;
            do
            {
                if(i >= rowCount || paintedHeight >= pageHeight)
                    break;
                RowContainer row = (RowContainer)cContainers.elementAt(i++);
                row.SetY(top);
                int rowHeight = row.GetDY();
                row.Paint(vp, top, top + rowHeight);
                top += rowHeight;
                paintedHeight += rowHeight;
            } while(true);
        }
        if(i < rowCount)
            pageHeight += GetCellSpacing();
        if(cBorder > 0)
        {
            int borderColor = cBorderColorIdx;
            if(borderColor == -1)
                borderColor = vp.GetBorderColor();
            int dx = 0;
            int dy = 0;
            int xVal = cRect.x + cLeftMargin;
            int yVal = oldTop;
            int width = cBestWidth;
            if(vp.DoInsets())
            {
                vp.DrawInsetRect(xVal, yVal, width, pageHeight, borderColor);
            } else
            {
                for(int k = 0; k < cBorder; k++)
                {
                    vp.DrawRect(xVal + dx, yVal + dy, width - 2 * dx, pageHeight - 2 * dy, borderColor);
                    dx++;
                    dy++;
                }

            }
        }
    }

    /**
     * Starting at the first row whose top is at or past start, whole row heights are added while
     * the sum stays below numLines. With heights 20, 30, 40, start 0 and numLines 45 it returns
     * 20; with numLines 15 it still returns 20 so progress is made. A start past the last row
     * gives 0.
     */
    public int GetVertical(int start, int numLines)
    {
        int rowCount = cContainers.size();
        int currStart = 0;
        int i = 0;
        do
        {
            if(i >= rowCount || currStart >= start)
                break;
            currStart += ((RowContainer)cContainers.elementAt(i)).GetDY();
            i++;
        } while(true);
        if(i < rowCount)
        {
            int currLines = 0;
            RowContainer row = null;
            do
            {
                if(i >= rowCount)
                    break;
                row = (RowContainer)cContainers.elementAt(i);
                if(currLines + row.GetDY() >= numLines)
                    break;
                currLines += row.GetDY();
                i++;
            } while(true);
            if(currLines == 0)
                return row.GetDY();
            else
                return currLines;
        } else
        {
            return 0;
        }
    }

    public void Erase(Graphics g, Rectangle dirty, CViewPort vp)
    {
        cRect.height = GetHeight();
        super.Erase(g, dirty, vp);
    }

    /**
     * Rejects any name that a cell already has, ignoring case, including target's own current
     * name.
     */
    public boolean NameChange(ICommandObject target, String name)
    {
        Enumeration cellsEn = EnumCells();
        do
        {
            if(!cellsEn.hasMoreElements())
                break;
            ICommandObject testObj = (ICommandObject)cellsEn.nextElement();
            if(name.equalsIgnoreCase(testObj.GetName()))
                return false;
        } while(true);
        return true;
    }

    /**
     * Returns the first "Cell" plus a number from 1 upward that no cell uses, ignoring case; with
     * Cell1 and cell2 taken it returns Cell3.
     */
    public String MakeUpName(int kind)
    {
        int num = 1;
        boolean gotOne = false;
        do
        {
            gotOne = false;
            String name = (new StringBuffer("Cell")).append(num++).toString();
            for(Enumeration cellsEn = EnumCells(); cellsEn.hasMoreElements();)
            {
                ICommandObject existingCmdObject = (ICommandObject)cellsEn.nextElement();
                if(name.equalsIgnoreCase(existingCmdObject.GetName()))
                {
                    gotOne = true;
                    break;
                }
            }

            if(!gotOne)
                return name;
        } while(true);
    }

    int cAlign;
    int cBorder;
    int cCellPadding;
    int cCellSpacing;
    int cFrame;
    int cRules;
    /**
     * Negative means a percentage, positive means pixels, 0 means sized by content.
     */
    int cTableWidth;
    /**
     * Width chosen by the last layout, used for row widths and the border.
     */
    int cBestWidth;
    /**
     * Smallest width a content-driven table grows to; 0 means the rectangle width minus margins.
     */
    int cBestMin;
    /**
     * Set by Layout to the widest row's cell count and changed by column insert and delete.
     */
    int cNumCols;
    /**
     * One ColSpec per column, holding a percentage or share in cWidth and the laid-out pixels in
     * cAssignedWid.
     */
    Vector cColSpecs;
    boolean cInLayout;
    CDocument cDocument;
    boolean cRequestCapt;
    int cMinX;
    int cMaxX;
    final int MINCELLWIDTH = 20;
    int cStartX;
    int cDrawX;
    /**
     * Border position relative to the table's left margin when the drag began.
     */
    int cStartRel;
    /**
     * Index of the column whose border is being dragged.
     */
    int cStreatchCol;
    /**
     * True while a border drag set up by RequestCapture is active.
     */
    boolean cStreatch;
    /**
     * Marks a drag of the table's outer left edge; cRMStreath below marks the outer right edge.
     */
    boolean cLMStreath;
    boolean cRMStreath;
    boolean cMultiCells;
    /**
     * Shade corners as row, column and cell rectangle, in any order until NormalizeShade sorts
     * them.
     */
    RowCol cBegRowCol;
    RowCol cEndRowCol;
}

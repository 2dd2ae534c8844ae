package lotus.sheet;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import lotus.fc.LFCPanel;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.fc.style.TextStyle;

/**
 * Grid view of one sheet: keeps the visible row and column window (First/Last screen row and
 * column) and pixel offset tables for it, draws cells into an off-screen work buffer and paints
 * selection and cursor over that buffer.
 */
public final class Waffle extends LFCPanel
      implements MouseMotionListener, MouseListener,  AdjustmentListener, KeyListener, TextStyle, EdgeStyle, FillStyle, FocusListener
{
    int findValidRowDown(int i)
    {
	for(int j = i; j <= 8191; j++)
            if(rowHeight(j) > 0)
		return j;

	// No visible row at or below i, so the search turns upward from i - 1; it stops only if some
	// row has nonzero height, otherwise the two searches call each other without end.
	return findValidRowUp(i - 1);
    }

    int findValidRowUp(int i)
    {
	for(int j = i; j >= 0; j--)
            if(rowHeight(j) > 0)
		return j;

	// No visible row at or above i, so the search turns downward from i + 1; this relies on at
	// least one visible row existing.
	return findValidRowDown(i + 1);
    }

    int findValidColLeft(int i)
    {
	for(int j = i; j >= 0; j--)
            if(columnWidth(j) > 0)
		return j;

	// Mirror of the row search: falls back to searching right from i + 1, and needs at least one
	// visible column to terminate.
	return findValidColRight(i + 1);
    }

    int findValidColRight(int i)
    {
	for(int j = i; j <= 255; j++)
            if(columnWidth(j) > 0)
		return j;

	// Falls back to searching left from i - 1; with every column hidden this recursion never ends.
	return findValidColLeft(i - 1);
    }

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
     * Moves the cursor to sheet i, row j, column k, committing any pending cell input at the old
     * position first.
     */
    void cellMoveUpdate(int i, int j, int k)
    {
	boolean flag = false;
	Range range = null;
	PrevRow = CursorRow;
	PrevCol = CursorColumn;
	if(selectionPresent)
	    clearSelection();
	if(cellInputField.IsActive())
	{
	    // Grows the active area to cover the cell being committed before the text is compiled into
	    // it.
	    updateActiveArea(i, PrevRow, PrevCol);
	    if(!cellInputField.getText().equals(""))
	    {
		try
		{
		    // The text is stored at the old cursor position, since the cursor fields are not yet
		    // updated.
		    range = createCell(cellInputField.getText(), CursorSheet, CursorRow, CursorColumn);
		    bFormulaInputError = false;
		}
		catch(Exception exception) {
                    bFormulaInputError = true;
                    // On a bad formula the cursor stays where it is and the input field keeps its
                    // text so it can be corrected.
                    return;
                }
	    }
	    cellInputField.reset();

            updateSelection();

	    if(range != null)
	    {
		drawCells(wbg);
		repaint(range);
	    }
	}
	// The selection-change signal fires only when the position really changed; the edit line and
	// status are refreshed regardless.
	if(CursorSheet != i || CursorRow != j || CursorColumn != k)
	    flag = true;
	CursorSheet = i;
	CursorRow = j;
	CursorColumn = k;
	updateSelection();
	updateEditLine();
	showStatus("");
	m_Sheet.showError("");
	if(flag)
	    signalSelectionChange();
    }

    /**
     * The active area only grows: each bound rises to the largest sheet, row and column seen and
     * never shrinks here.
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
     * Extends the selection to (i, j, k) keeping the corner that holds the cursor fixed; the
     * opposite corner moves, then normalize puts the corners back in order.
     */
    Range calculateExtendRange(int i, int j, int k)
    {
	Range range = (Range)getSelectionRange().clone();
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
     * Scrolls so LastScreenColumn sits at the right edge: walks left subtracting widths until the
     * width is used up.
     */
    void calculateFirstScreenColumn()
    {
	int i = width;
	FirstScreenColumn = LastScreenColumn;
	if(LastScreenColumn == maxColumns - 1)
            i -= columnWidth(LastScreenColumn);

	for(; i > 0 && FirstScreenColumn > 0; i -= columnWidth(FirstScreenColumn))
            FirstScreenColumn--;
	// The last column added overran the width, so it is dropped to keep the first column fully
	// visible.
	if(i < 0)
	    FirstScreenColumn++;
	calculateLastScreenColumn(FirstScreenColumn);
    }

    /**
     * Rebuilds screenXColumn from column i rightward until the width is filled; entries for
     * columns before i are reused. Example: widths 64 and width 100 give offsets 0, 64, 128,
     * LastScreenColumn is First + 1 and partialLastColumn is 1.
     */
    void calculateLastScreenColumn(int i)
    {
	if(i < FirstScreenColumn)
            i = FirstScreenColumn;
	int j = i - FirstScreenColumn;
	if(j == 0)
            screenXColumn[0] = 0;
	// screenXColumn is indexed relative to FirstScreenColumn, and the array holds 257 entries, one
	// more than the 256 columns.
	int k = screenXColumn[j];
	for(LastScreenColumn = i; k < width && LastScreenColumn < maxColumns;)
	{
	    j++;
	    k += columnWidth(LastScreenColumn);
	    screenXColumn[j] = k;
	    LastScreenColumn++;
	}

	// The loop leaves LastScreenColumn one past the last column it measured.
	LastScreenColumn--;
	partialLastColumn = k > width ? 1 : 0;
    }

    /**
     * Scrolls so LastScreenRow sits at the bottom: backs up over rows that fit whole, then adds
     * rows below if space is left.
     */
    void calculateFirstScreenRow()
    {
	int i = height;
	FirstScreenRow = LastScreenRow;
	while(i >= rowHeight(FirstScreenRow) && FirstScreenRow >= 0)
	{
	    i -= rowHeight(FirstScreenRow);
            FirstScreenRow--;
	}
	// The loop stops one row before the first row that fits whole, so this steps forward again.
	FirstScreenRow++;

	while(i > 0 && LastScreenRow < maxRows - 1)
	{
            LastScreenRow++;
	    i -= rowHeight(LastScreenRow);
	}

	partialLastRow = i >= 0 ? 0 : 1;
	int j = 0;
	// One extra offset entry is filled so rowToScreenY(LastScreenRow + 1) gives the bottom edge of
	// the last row.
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
     * Row version of calculateLastScreenColumn; screenYRow has only 257 entries, so the visible
     * row count is limited by it.
     */
    void calculateLastScreenRow(int i)
    {
	if(i < FirstScreenRow)
            i = FirstScreenRow;
	int j = i - FirstScreenRow;
	if(j == 0)
            screenYRow[0] = 0;
	int k = screenYRow[j];
	for(LastScreenRow = i; k < height && LastScreenRow < maxRows;)
	{
	    j++;
	    k += rowHeight(LastScreenRow);
	    screenYRow[j] = k;
	    LastScreenRow++;
	}

	LastScreenRow--;
	partialLastRow = k > height ? 1 : 0;
    }

    public void setColumnWidth(int i, int j)
    {
	getSheet().SetColumnWidth(i, j);
	m_Sheet.dirtySheetState();
    }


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

    public void rangeShowHiddenColumns(int first, int last)
    {
	for (int i = first; i <= last; i++){
	  if (columnWidth(i) == 0){
	    getSheet().unhideColumn(i);
	  }
	}

	calculateLastScreenColumn(first);
	drawColumns(first > 0 ? first - 1 : 0, LastScreenColumn);
	getSheetCore().topBar.draw(first, LastScreenColumn);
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

	// 256 and 8192 below match the column and row search bounds in the findValid methods.
	for (int i = 0; i < 256; i++) {
	  if (columnWidth(i) > 0 && (i < first || i > last)) {
	    status = true;
	    break;
	  }
	}
	return status;
    }

    /**
     * Hiding fails and changes nothing when it would leave no visible column, which keeps the
     * findValid searches able to terminate.
     */
    public boolean hideColumns(int first, int last)
    {
	if (validHideColumns(first, last) == true) {
	  for (int i = first; i <= last; i++) {
	    setColumnWidth(i, 0);
	  }
	  calculateLastScreenColumn(first);
	  // Drawing starts one column before first, presumably so the neighbour's edge next to the
	  // hidden columns is redrawn.
	  drawColumns(first > 0 ? first - 1 : 0, LastScreenColumn);
	  getSheetCore().topBar.draw(first, LastScreenColumn);
	  assureSelection();
	  repaint();
	  return true;
 	}
      return false;
    }

    /**
     * Out-of-range indices count as width 0, that is hidden, so loops can run past the edges
     * safely.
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

	for (int i = 0; i < 8192; i++) {
	  if (rowHeight(i) > 0 && (i < first || i > last)) {
	    status = true;
	    break;
	  }
	}
	return status;
    }

    /**
     * Refuses to hide when no visible row would remain outside first..last.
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
     * During off-screen drawing the offset is summed from m_firstDisplayedRow instead of using the
     * screen table; otherwise i is clamped to FirstScreenRow .. LastScreenRow + 1.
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
     * Sum of heights from row j up to row i, exclusive of i; when i is less than j the rows from i
     * + 1 to j are summed instead.
     */
    int rowToY(int i, int j)
    {
	int k = 0;
	int l = i >= j ? 1 : -1;
	for(int i1 = j; i1 != i; i1 += l)
	    k += rowHeight(i1);

	return k;
    }

    int columnToX(int i, int j)
    {
	int k = 0;
	int l = i >= j ? 1 : -1;
	for(int i1 = j; i1 != i; i1 += l)
	    k += columnWidth(i1);

	return k;
    }

    /**
     * Advances until the column's left edge reaches x, then steps back one column; never returns
     * less than 0.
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

    int YToRow(int i)
    {
	int j;
	for(j = FirstScreenRow; i > rowToScreenY(j) && j <= LastScreenRow; j++);
	if(--j < 0)
            return 0;
	else
            return j;
    }

    boolean onScreen(int i, int j)
    {
	if(i < FirstScreenRow || i > LastScreenRow ||
	j < FirstScreenColumn || j > LastScreenColumn)
            return false;
	else
            return true;
    }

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
     * Selection rectangle that may extend off screen: the origin is extrapolated from the nearest
     * visible edge by adding or subtracting hidden widths. The on-screen case returns width and
     * height one less than the summed form.
     */
    private Rectangle rangeToOffScreenRect(Range range)
    {

	/* If the selection is entirely on screen, then simply return it! */
        int sr = 0;
        int sc = 0;
        int er = 0;
        int ec = 0;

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
    	    vSelX = columnToScreenX(FirstScreenColumn);
    	    while (selLft < FirstScreenColumn)
      	      vSelX -= columnWidth(selLft++);
 	}
  	/* selection is off right side */
  	else {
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

  	int vSelW = 0;
  	for (int i = range.TopLeft.column; i <= range.BottomRight.column; i++)
            vSelW += columnWidth(i);

  	int vSelH = 0;
  	for (int i = range.TopLeft.row; i <= range.BottomRight.row; i++)
            vSelH += rowHeight(i);

	return new Rectangle(vSelX, vSelY, vSelW, vSelH);
    }

    Cell getOrigin()
    {
	return new Cell(CursorSheet, FirstScreenRow, FirstScreenColumn);
    }

    /**
     * A zero width or height is ignored so the offset tables and the work buffer are never built
     * for an empty area.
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
	    calculateLastScreenRow(FirstScreenRow);
	    calculateLastScreenColumn(FirstScreenColumn);

	    newWorkBuffer();
            if (m_BackgroundImage != null && haveBackgroundImage() == false)
              createBackGroundImage(m_BackgroundImage);
	    drawSheet(wbg);
	    return;
	}
    }

    public void update(Graphics g)
    {
	paint(g);
    }

    private boolean fileNewHack = true;
    boolean refreshSelection = false;
    public void paint(Graphics g)
    {
	// The first paint only draws the cells and requests another paint, so the buffer is filled
	// before it is ever copied to the screen.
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
          updateSelection();
          refreshSelection = false;
        }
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

    void repaint(Range range)
    {
	int i = columnToScreenX(range.TopLeft.column);
	int j = rowToScreenY(range.TopLeft.row);
	int k = (columnToScreenX(range.BottomRight.column + 1) - 1) - i;
	int l = (rowToScreenY(range.BottomRight.row + 1) - 1) - j;
	repaint(i, j, k, l);
    }

    /**
     * Repaints rows i..k and columns j..l, grown by a margin of i1 on each side.
     */
    void repaint(int i, int j, int k, int l, int i1)
    {
	repaint(columnToScreenX(j) - i1, rowToScreenY(i) - i1, columnToScreenX(l + 1) + (2 * i1), rowToScreenY(k + 1) + (2 * i1));
    }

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

    void drawRows(int i, int j)
    {
	drawCells(wbg, i, FirstScreenColumn, j, LastScreenColumn);
    }


    void drawColumns(int i, int j)
    {
	drawCells(wbg, FirstScreenRow, i, LastScreenRow, j);
    }

    void drawCells(Range range)
    {
	if(wbg != null)
	    drawCells(wbg, range);
    }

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

    public void print(Graphics g)
    {
	drawCells(g);
    }


    SheetCore m_SheetCore;
    Sheet     m_Sheet;
    int width;
    int height;
    int charHeight;
    int charWidth;

    CellArray CA;
    StyleManager styleMan;
    private FormulaCompiler m_Compiler;
    SheetGrid grid;
    SheetField cellInputField;
    private String m_BackgroundImage;

    PaintCell paintCell;
    ScrollThread    sThread;
    boolean         bScrollThreadRunning;
    boolean         bOnWaffle;
    boolean         bInDrag;
    Image workbuffer;
    private Graphics wbg;
    int workbufferWidth;
    int workbufferHeight;
    Range theSelection;
    Range oldSelection;
    boolean selectionPresent;
    private boolean bFormulaInputError = false;
    FormatDescriptor    selectionFD;
    BackgroundDescriptor selectionBD;

    Graphics sg;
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
    int m_firstDisplayedRow;
    int m_firstDisplayedColumn;
    boolean m_bDrawOffScreen = false;

    int FirstScreenColumn;
    int FirstScreenRow;
    int LastScreenColumn;
    int LastScreenRow;
    int partialLastRow;
    int partialLastColumn;

    int ActiveSheet;
    int ActiveRow;
    int ActiveColumn;

    int[] screenXColumn = new int[257];
    int[] screenYRow = new int[257];

}

package lotus.sheet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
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

/**
 * The sheet grid panel; paints cells, their overflowing labels, backgrounds and borders.
 */
public final class Waffle extends LFCPanel implements MouseMotionListener, MouseListener, AdjustmentListener, KeyListener, TextStyle, EdgeStyle, FillStyle, FocusListener
{
	Sheet					m_Sheet;
	int						width;
	int						height;
	StyleManager			styleMan;
	SheetGrid				grid;
	PaintCell				paintCell;
	private Graphics		wbg;
	boolean 				showGrid;
	int						maxColumns;
	int						maxRows;
	int						CursorSheet;
	int						FirstScreenColumn;
	int						FirstScreenRow;
	int						LastScreenColumn;
	int						LastScreenRow;
	boolean					m_bDrawOffScreen	= false;
	int						m_firstDisplayedRow;
	int						m_firstDisplayedColumn;
	int						ActiveColumn;
	Rectangle				ccClipRect;
	Rectangle				ccCellRect;
	PrintSettings			printSettings;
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
		// The flag must be cleared after drawing: drawBackground reads it to skip the overflow
		// fill, and the top-left fields are left pointing at inRange.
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
		// These keep the requested bottom row and right column before they are clamped to the
		// screen, so the shared border after them is found from the request.
		int leftColFull = rightCol;
		int topRowFull = botRow;

		// Printing can cover cells outside the visible window, so only screen painting is clamped
		// to the first and last screen rows and columns.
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

		drawBackground(graphics, topRow, leftCol, botRow, rightCol, false);
		drawBorders(graphics, topRow, leftCol, botRow, rightCol, (byte) 0);

		// When the whole screen width is drawn but not down to the last visible row, the top edge
		// of the next row is shared with the drawn rows and is painted too; 8191 is the last row
		// index that still has a row below it.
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
			// Same idea for the left edge of the column right of the drawn block, but only when
			// the block spans all visible rows; 255 is the last column that still has a column
			// after it.
			if (leftColFull < 255)
			{
				// need to paint vertical border for this column also
				leftColFull++;
				drawSharedBorders(graphics, topRow, leftColFull, botRow, leftColFull, (byte) 6);
			}
		}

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

		for (int iRow = topRow; iRow <= botRow; ++iRow)
		{
			int nSpaces = 0;
			int extendedRight = 0;
			int leftOverflow;
			// Find the first non-empty cell of this row in the drawn columns, so a label starting
			// left of leftCol can be checked for overflow into the drawn area.
			Cell cell = findNextNonEmptyCell(CursorSheet, iRow, leftCol, (byte) 1, rightCol);
			if (cell != null && cell.column == leftCol)	{
				nSpaces = cell.column;
				// A text label or a formula with a String value in an earlier column may overflow
				// rightwards into leftCol and needs drawing clipped.
				Cell cPrev = findNextNonEmptyCell(CursorSheet, iRow, leftCol - 1, (byte) 0, 0);
				if (cPrev != null && (cPrev instanceof LabelCell || (cPrev instanceof FormulaCell && cPrev.getValue() instanceof String)))
				{
					Cell lc = cPrev;

					leftOverflow = paintCell.extendsRight(graphics, lc,columnWidth(lc.column));
					if (leftOverflow > 0)
					{
						extendedRight = lc.column + 1;

						// iterate over extended columns & adjust leftOverflow
						while (extendedRight < leftCol && leftOverflow > 0)
						{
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
				nSpaces = (cell == null) ? rightCol + 1 : cell.column;
				Cell cPrev = findNextNonEmptyCell(CursorSheet, iRow, leftCol - 1, (byte) 0, 0);
				if (cPrev != null && (cPrev instanceof LabelCell || (cPrev instanceof FormulaCell && cPrev.getValue() instanceof String)))
				{
					Cell lc = cPrev;

					leftOverflow = paintCell.extendsRight(graphics, lc,columnWidth(lc.column));
					if (leftOverflow > 0)
					{
						extendedRight = lc.column + 1;
						int limit = leftOverflow;

						// iterate over extended columns & adjust leftOverflow
						while (extendedRight < leftCol && leftOverflow > 0)
						{
							leftOverflow -= columnWidth(extendedRight);
							++extendedRight;
						}
						// the label reaches the first drawn column: draw its visible part clipped
						if (extendedRight == leftCol)
						{
							// Place the label cell so its text lines up with the part already
							// shown left of leftCol. For example, limit 120 with 70 used in the
							// skipped columns shifts it 70 pixels plus its own column width left
							// of leftCol.
							int labelX = columnToScreenX(leftCol) - (limit - leftOverflow) - columnWidth(lc.column);
							int lastCol = (cell == null) ? rightCol : cell.column;
							int clipWidth = 0;
							// The clip grows one column at a time until the overflow runs out or
							// reaches the next non-empty cell.
							for (; extendedRight <= lastCol && leftOverflow > 0; extendedRight++)
							{
								int colWidth = columnWidth(extendedRight);
								leftOverflow -= colWidth;
								clipWidth += colWidth;
							}
							nSpaces -= extendedRight;
							ccCellRect.reshape(labelX, rowToScreenY(lc.row), columnWidth(lc.column), rowHeight(lc.row));
							ccClipRect.reshape(columnToScreenX(leftCol), ccCellRect.y, clipWidth, ccCellRect.height);
							if (extendedRight > leftCol)
							{
								if (leftCol != FirstScreenColumn)
								{
									// The clip and background reach 2 pixels into the column on
									// the left, except at the screen edge where there is nothing
									// to the left.
									ccClipRect.x -= 2;
									ccClipRect.width += 2;
								}
								drawBackground(graphics, lc.row, leftCol, lc.row, extendedRight - 1, true);
								drawBorders(graphics, lc.row, leftCol, lc.row, extendedRight - 1, (byte) (leftOverflow > 0 ? 2 : 3));
								// The next row's top edge is shared with this row, so it is
								// repainted to cover the overflow.
								if (lc.row != 255)
									drawSharedBorders(graphics, lc.row + 1, leftCol, lc.row + 1, extendedRight - 1, (byte) 5);
							}
							paintCell.drawClippedLabelCell(graphics, lc, ccCellRect, ccClipRect);
						}
					}
				}
			}

			// Draw every non-empty cell in the row; a label that overflows returns its last
			// covered column, so the next search skips the columns it used.
			while (cell != null)
			{
				extendedRight = cell.column;
				Cell nextCell;

				ccCellRect.reshape(columnToScreenX(extendedRight), rowToScreenY(iRow), columnWidth(extendedRight), rowHeight(iRow));

				if (cell instanceof LabelCell)
				{
					extendedRight = drawLabelCell(graphics, cell, ccCellRect, nSpaces, rightCol);
				}
				else if (cell instanceof FormulaCell)
				{
					Object obj = cell.getValue();
					if (obj instanceof String)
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
				nextCell = findNextNonEmptyCell(CursorSheet, iRow, extendedRight + 1, (byte) 1, rightCol);
				// nSpaces is the count of empty columns before the next cell, or up to rightCol
				// when none is left.
				nSpaces = (nextCell == null) ? rightCol - extendedRight : nextCell.column - extendedRight - 1;
				cell = nextCell;
			}
			// Trailing empty columns may receive leftward overflow from a label past rightCol, as
			// far as ActiveColumn.
			if (nSpaces > 0)
			{
				Cell cNext = findNextNonEmptyCell(CursorSheet, iRow, rightCol + 1, (byte) 1, ActiveColumn);
				if (cNext != null && (cNext instanceof LabelCell || (cNext instanceof FormulaCell && cNext.getValue() instanceof String)))
				{
					Cell lc = cNext;

					leftOverflow = paintCell.extendsLeft(graphics, lc,	columnWidth(lc.column));
					if (leftOverflow > 0)
					{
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
							// Shift the label cell right of rightCol by the overflow already used,
							// so the clipped text stays lined up with its real position.
							int shiftLabel = (limit - leftOverflow) + columnToScreenX(rightCol + 1);
							// Keep going left through the empty columns, stopping at the last
							// column drawn in this row.
							while (offset > extendedRight && leftOverflow > 0)
							{
								leftOverflow -= columnWidth(offset);
								--offset;
							}
							ccCellRect.reshape(shiftLabel, rowToScreenY(lc.row), columnWidth(lc.column), rowHeight(lc.row));

							ccClipRect.reshape(columnToScreenX(offset), ccCellRect.y, columnToScreenX(rightCol + 1) - columnToScreenX(offset), ccCellRect.height);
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
	 * Returns the last column the label covers, which is the cell's own column when the text fits.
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

			// When printing, right overflow is not stopped at the screen edge but may run to the
			// last column, 255.
			if (graphics instanceof PrintGraphics)
				rightCol = 255;
			Rectangle clipRect = new Rectangle(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
			int extraWidthNeeded = 0;
			int firstCol = cell.column;
			// first look at left overflow
			int leftNeeded = paintCell.extendsLeft(graphics, cell, cellRect.width);

			// Left overflow is only used when there are empty columns to the left and the cell is
			// not the first screen column. firstCol moves left until the needed width is met or
			// the empty columns run out.
			if (leftSpaces > 0 && cell.column != FirstScreenColumn)
			{
				if (leftNeeded > 0)
				{
					extraWidthNeeded = 0;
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
			Cell nextCell = findNextNonEmptyCell(cell.sheet, cell.row,	cell.column + 1, (byte) 1, rightCol);
			int limit = (nextCell == null) ? rightCol : nextCell.column - 1;
			// only when the next column is empty
			if (nextCell == null || nextCell.column > cell.column + 1)
			{
				rightNeeded = paintCell.extendsRight(graphics, cell, cellRect.width);
				if (rightNeeded > 0)
				{
					for (; extraWidthNeeded2 < rightNeeded && lastCol < limit;)
						extraWidthNeeded2 += columnWidth(++lastCol);
					clipRect.width += extraWidthNeeded2;
				}
			}
			// The border type depends on which sides got enough room: 1 when the text fits both
			// ways, 3 when left is short, 4 when right is short, 2 when both are short.
			int borderType = 1;
			if (rightNeeded > 0 && leftNeeded > 0)
			{
				if (extraWidthNeeded > leftNeeded && extraWidthNeeded2 > rightNeeded) // both left and right space OK
					borderType = 1;
				else if (extraWidthNeeded > leftNeeded && extraWidthNeeded2 < rightNeeded)
					borderType = 4;
				else if (extraWidthNeeded < leftNeeded && extraWidthNeeded2 > rightNeeded)
				{
					borderType = 3;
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
				borderType = 4;
				drawPadding = false;
			}
			// No padding at the first screen column, because nothing is painted left of it.
			if (firstCol == FirstScreenColumn)
			{ // this is the first column that can be displayed on current screen
				drawPadding = false;
			}
			if (drawPadding)
			{
				clipRect.x -= 2;
				clipRect.width += 2;
			}
			drawBackground(graphics, cell.row, firstCol, cell.row, lastCol, drawPadding);
			// With room on both sides, both outer vertical edges are drawn, using type 4 and then
			// type 3.
			if (borderType == 1 && firstCol != lastCol)
			{
				drawBorders(graphics, cell.row, firstCol, cell.row, lastCol, (byte) 4);
				drawBorders(graphics, cell.row, firstCol, cell.row, lastCol, (byte) 3);
			}
			else
				drawBorders(graphics, cell.row, firstCol, cell.row, lastCol, (byte) borderType);
			if (cell.row != 255)
				drawSharedBorders(graphics, cell.row + 1, firstCol, cell.row + 1, lastCol, (byte) 5);

			paintCell.drawClippedLabelCell(graphics, cell, cellRect, clipRect);

			
			return lastCol;
		}
	}

	private void drawBackground(Graphics graphics, int topRow, int leftCol, int botRow, int rightCol, boolean hasPadding)
	{
		// Padding extends 2 pixels to the left and is dropped at the first screen column.
		if (leftCol == FirstScreenColumn)
			hasPadding = false;
		Stack bdStack = new Stack();
		Stack bdRangeStack = new Stack();

		// get BackgroundDescriptor of range
		Range inRange = new Range(CursorSheet, topRow, leftCol, CursorSheet, botRow, rightCol);
		// Descriptors are popped in pairs, so bdStack and bdRangeStack must stay the same length
		// and in the same order.
		styleMan.getIntersectingBackgroundDescriptors(inRange, bdStack, bdRangeStack);
		// first paint entire area with default background and backgroundImage
		if (haveBackgroundImage())
		{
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

			int x = columnToScreenX(r.TopLeft.column);
			if (hasPadding)
				x -= 2;
			int y = rowToScreenY(r.TopLeft.row);
			int width = columnToScreenX(r.BottomRight.column + 1) - x;
			if (hasPadding)
				width += 2;
			int height = rowToScreenY(r.BottomRight.row + 1) - y;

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
				graphics.setColor(bd.background);
				graphics.fillRect(x, y, width, height);
			}

			// draw the range's image, if any
			if (bd.image != null)
			{
				Graphics gDrawGraphic = graphics.create();
				gDrawGraphic.clipRect(x, y, width, height);
				drawRangeImage(gDrawGraphic, bd.range, bd.image, bd.background);
				gDrawGraphic.dispose();
			}
		}
		// When the screen reaches the last column or row, the area past the sheet is filled blue;
		// this is skipped off screen, where the first displayed cells are moved.
		if (!m_bDrawOffScreen)
		{ // don't do overflow if we are drawing off screen
			// now if current screen at max edge then paint overflow area blue
			if (LastScreenColumn == (maxColumns - 1))
			{
				graphics.setColor(Color.blue);
				int x = columnToScreenX(maxColumns);
				// width and height here are the panel's fields, as the locals of the same names
				// exist only inside the loop.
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

	private void drawSharedBorders(Graphics graphics, int topRow, int leftCol, int botRow, int rightCol, byte drawEdge)
	{
		Stack bdStack = new Stack();
		Stack bdRangeStack = new Stack();
		// get BorderDescriptors of range
		Range inRange = new Range(CursorSheet, topRow, leftCol, CursorSheet,botRow, rightCol);
		BorderDescriptor bdFake = new BorderDescriptor();
		styleMan.getIntersectingBorderDescriptors(inRange, bdStack,	bdRangeStack);
		// The descriptor popped first here is left out, and the other ranges are redrawn as the
		// shared edge only: 5 for a column edge, 7 for a row edge.
		bdStack.pop();
		bdRangeStack.pop();
		while (!bdStack.isEmpty())
		{
			BorderDescriptor bd = (BorderDescriptor) bdStack.pop();
			bdFake.range = bd.range;
			bdFake.lineStyle = bd.lineStyle;
			bdFake.lineColor = bd.lineColor;
			Range r = (Range) bdRangeStack.pop();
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
				if (bd.border == 1 || bd.border == 3 || bd.border == 7 ||
						bd.border == 0)
				{
					bdFake.border = 7;
					grid.drawRows(graphics, bdFake, r.TopLeft.row, r.TopLeft.column, r.BottomRight.row, r.BottomRight.column);
				}
			}
		}
	}

	private void drawBorders(Graphics graphics, int topRow, int leftCol, int botRow, int rightCol, byte drawEdge)
	{
		Stack bdStack = new Stack();
		Stack bdRangeStack = new Stack();
		// get BorderDescriptors of range
		Range inRange = new Range(CursorSheet, topRow, leftCol, CursorSheet, botRow, rightCol);

		// Page break lines are added only for on-screen painting with grid lines, under the style
		// borders.
		if (showGrid && !(graphics instanceof PrintGraphics)) // page breaks only when
		// showing grid on screen
		{
			printSettings.getIntersectingPageBreakBorderDescriptors(inRange, bdStack, bdRangeStack);
		}
		styleMan.getIntersectingBorderDescriptors(inRange, bdStack, bdRangeStack);
		// Without grid lines, the descriptor popped first from the style stack is thrown away.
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
			if (drawEdge == 0)
				grid.drawColumns(graphics, bd, r.TopLeft.row, r.TopLeft.column, r.BottomRight.row, r.BottomRight.column);
			else if (drawEdge == 3)
			{
				// For long labels only the outer edge at rightCol (type 3) or leftCol (type 4) is
				// drawn, so inner grid lines are not drawn through the text.
				if (r.TopLeft.column <= rightCol && r.BottomRight.column >= rightCol)
					grid.drawLongLabelColumns(graphics, bd, r.TopLeft.row, rightCol, rightCol, drawEdge);
			}
			else if (drawEdge == 4)
			{
				if (r.TopLeft.column <= leftCol && r.BottomRight.column >= leftCol)
					grid.drawLongLabelColumns(graphics, bd, r.TopLeft.row, leftCol, leftCol, drawEdge);
			}
			grid.drawRows(graphics, bd, r.TopLeft.row, r.TopLeft.column, r.BottomRight.row, r.BottomRight.column);
		}
	}
}

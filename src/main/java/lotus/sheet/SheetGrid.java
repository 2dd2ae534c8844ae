/*
 * Draws gridlines and cell borders for a Waffle, converting rows and columns to screen pixels
 * through it. The draw overloads reduce to a row and column range, then draw horizontal lines with
 * drawRows and vertical ones with drawColumns, while drawLongLabelColumns adds vertical edges for
 * one row of a long label. The BorderDescriptor's border kind picks which edges appear, and each
 * bordered line goes through drawLine for its style. Zero-size rows and columns are mostly
 * skipped, and a range reaching the sheet's last row or column gets a black closing line.
 */
package lotus.sheet;

import java.awt.Color;
import java.awt.Graphics;

/*
	Border styles for drawing lines in grid into frame graphics object.
*/
public class SheetGrid 
{
	public static final byte BORDER_RANGE = 0;
	public static final byte BORDER_LONGLABEL_FULL = 1;
	public static final byte BORDER_LONGLABEL_MIDDLE = 2;
	public static final byte BORDER_LONGLABEL_LEFT = 3;
	public static final byte BORDER_LONGLABEL_RIGHT = 4;
	public static final byte BORDER_SHARED_TOP = 5;
	public static final byte BORDER_SHARED_LEFT = 6;

	/**
	 * The pixel gap on each side of a double line, and also how far its ends are extended.
	 */
	public static final int MAX_BORDER_OFFSET = 2;

	Waffle parent;

	public SheetGrid(Waffle sheet)
	{
		parent = sheet;
	}

	// draw the gridlines on the visible portion of the wafflesheet.
	public void draw(Graphics g, BorderDescriptor br)
	{
		// The default range is the waffle's visible screen rows and columns.
		draw(g, br, parent.FirstScreenRow, parent.FirstScreenColumn,
			 				parent.LastScreenRow, parent.LastScreenColumn);
	}

	// draw the gridlines only within the specified range.
	public void draw(Graphics g, BorderDescriptor br, Range range)
	{
		draw(g, br, range.TopLeft.row, range.TopLeft.column,
			        range.BottomRight.row, range.BottomRight.column);
	}

	public void draw(Graphics g, BorderDescriptor br, int fromRow,
					int fromColumn, int untilRow, int untilColumn)
	{
		drawRows(g, br, fromRow, fromColumn, untilRow, untilColumn);
		drawColumns(g, br, fromRow, fromColumn, untilRow, untilColumn);
	}


	public void drawRows(Graphics g, BorderDescriptor br, int fromRow,
					int fromColumn, int untilRow, int untilColumn)
	{
		if (br.lineStyle == 0) // no line
			return;

		// The ends sit on the gridlines one pixel left of the first column and one pixel left of
		// the column after the last; equal ends mean zero total width, so nothing is drawn.
		int fromX  = parent.columnToScreenX(fromColumn)-1;
		int untilX = parent.columnToScreenX(untilColumn+1)-1;
		if (fromX == untilX)
			return;

		g.setColor(br.lineColor);

		// top holds the y of the current line: it starts on the gridline above fromRow and moves
		// down by each drawn row's height.
		int top = parent.rowToScreenY(fromRow)-1;

		switch (br.border)
		{
			case BORDER_RANGE:
			case BORDER_LONGLABEL_LEFT:
			{
				// The top edge is skipped when the range starts at the first screen row, unless
				// drawing off-screen, and is drawn once only if some row in the range is visible.
				if (parent.m_bDrawOffScreen || fromRow != parent.FirstScreenRow)
				{
					for (int row = fromRow; row <= untilRow; row++)
					{
						if (parent.rowHeight(row) > 0)
						{
							drawLine(g, fromX, top, untilX, top, br.lineStyle);
							break;
						}
					}
				}
				// Example: starting at y 100 with rows 20, 0 and 15 high, top begins at 99 and
				// lines are drawn at 119 and 134; the hidden row adds none.
				for (int row = fromRow; row <= untilRow; row++)
				{
					if (parent.rowHeight(row) > 0)
					{
						top += parent.rowHeight(row);
						drawLine(g, fromX, top, untilX, top, br.lineStyle);
					}
				}
				break;
			}
			case BORDER_LONGLABEL_FULL:
			{
				// Only the outer edges, and only where this span reaches the descriptor range's
				// first or last row.
				if (fromRow == br.range.TopLeft.row && parent.rowHeight(fromRow) > 0)
					drawLine(g, fromX, top, untilX, top, br.lineStyle);

				if (untilRow == br.range.BottomRight.row  && parent.rowHeight(untilRow) > 0)
				{
					top = parent.rowToScreenY(untilRow+1)-1;
					drawLine(g, fromX, top, untilX, top, br.lineStyle);
				}
				break;
			}
			case BORDER_LONGLABEL_MIDDLE:
			{
				// Interior lines only, one below each row except the last, with no check for zero
				// height.
				for (int row = fromRow; row <= untilRow-1; row++)
				{
					top += parent.rowHeight(row);
					drawLine(g, fromX, top, untilX, top, br.lineStyle);
				}
				break;
			}
			case 7: // top edge only
			{
				if (fromRow == br.range.TopLeft.row && parent.rowHeight(fromRow) > 0)
					drawLine(g, fromX, top, untilX, top, br.lineStyle);

				break;
			}
			case 8: // bottom edge only
			{
				if (untilRow == br.range.BottomRight.row && parent.rowHeight(untilRow) > 0)
				{
					top = parent.rowToScreenY(untilRow+1)-1;
					drawLine(g, fromX, top, untilX, top, br.lineStyle);
				}
				break;
			}
		}
		// At the sheet's last row a black line is drawn at whatever y top last held.
		if (untilRow == parent.maxRows-1)
		{
			g.setColor(Color.black);
			g.drawLine(fromX, top, untilX, top);
		}
	}

	public void drawColumns(Graphics g, BorderDescriptor br, int fromRow,
					int fromColumn, int untilRow, int untilColumn)
	{
		if (br.lineStyle == 0) // no line
			return;

		// Unlike drawRows, fromY is the first row's own top rather than the gridline above it.
		int fromY  = parent.rowToScreenY(fromRow);
		int untilY = parent.rowToScreenY(untilRow+1)-1;
		if (fromY == untilY)
			return;

		g.setColor(br.lineColor);

		int left = parent.columnToScreenX(fromColumn)-1;

		switch (br.border)
		{
			case BORDER_RANGE:
			case BORDER_LONGLABEL_RIGHT:
			{
				// Same rules as the horizontal case: the left edge is skipped at the first screen
				// column unless drawing off-screen, then a line follows each column of nonzero
				// width.
				if (parent.m_bDrawOffScreen || fromColumn != parent.FirstScreenColumn)
				{
					for (int col = fromColumn; col <= untilColumn; col++)
					{
						if (parent.columnWidth(col) > 0)
						{
							drawLine(g, left, fromY, left, untilY, br.lineStyle);
							break;
						}
					}
				}
				for (int col = fromColumn; col <= untilColumn; col++)
				{
					int colWidth = parent.columnWidth(col);
					if (colWidth > 0)
					{
						left += colWidth;
						drawLine(g, left, fromY, left, untilY, br.lineStyle);
					}
				}
				break;
			}
			case BORDER_LONGLABEL_FULL:
			{
				if (fromColumn == br.range.TopLeft.column && parent.columnWidth(fromColumn) > 0)
					drawLine(g, left, fromY, left, untilY, br.lineStyle);

				if (untilColumn == br.range.BottomRight.column && parent.columnWidth(untilColumn) > 0)
				{
					left = parent.columnToScreenX(untilColumn+1)-1;
					drawLine(g, left, fromY, left, untilY, br.lineStyle);
				}
				break;
			}
			case BORDER_LONGLABEL_MIDDLE:
			{
				for (int col = fromColumn; col < untilColumn; col++)
				{
					left += parent.columnWidth(col);
					drawLine(g, left, fromY, left, untilY, br.lineStyle);
				}
				break;
			}
			case BORDER_SHARED_TOP:
			{
				if (fromColumn == br.range.TopLeft.column && parent.columnWidth(fromColumn) > 0)
					drawLine(g, left, fromY, left, untilY, br.lineStyle);

				break;
			}
			case BORDER_SHARED_LEFT:
			{
				if (untilColumn == br.range.BottomRight.column && parent.columnWidth(untilColumn) > 0)
				{
					left = parent.columnToScreenX(untilColumn+1)-1;
					drawLine(g, left, fromY, left, untilY, br.lineStyle);
				}
				break;
			}
		}
		if (untilColumn == parent.maxColumns-1)
		{
			g.setColor(Color.black);
			g.drawLine(left, fromY, left, untilY);
		}
	}

	/**
	 * Draws vertical edges for one row's cells. borderType names the piece of a long label: RIGHT
	 * and FULL pieces get a left edge, LEFT and FULL pieces a right edge, and a MIDDLE piece gets
	 * none. br.border then decides, as in drawColumns, whether each edge is drawn.
	 */
	public void drawLongLabelColumns(Graphics g, BorderDescriptor br, int row,
					int fromColumn, int untilColumn, byte borderType)
	{
		if (br.lineStyle == 0) // no line
			return;

		if (borderType == BORDER_LONGLABEL_MIDDLE)
			return;

		g.setColor(br.lineColor);

		int fromY = parent.rowToScreenY(row);
		int untilY = parent.rowToScreenY(row+1)-1;

		int left = parent.columnToScreenX(fromColumn)-1;

		boolean bLeft = (borderType == BORDER_LONGLABEL_RIGHT) || (borderType == BORDER_LONGLABEL_FULL);
		boolean bRight = (borderType == BORDER_LONGLABEL_LEFT) || (borderType == BORDER_LONGLABEL_FULL);

		switch (br.border)
		{
			case BORDER_RANGE:
			case BORDER_LONGLABEL_RIGHT:
			{
				// When drawing off-screen, the left line is drawn even at the first screen column.
				if (bLeft && (parent.m_bDrawOffScreen || fromColumn != parent.FirstScreenColumn)
						&& parent.columnWidth(fromColumn) > 0)
				{
					drawLine(g, left, fromY, left, untilY, br.lineStyle);
				}
				if (bRight && parent.columnWidth(untilColumn) > 0)
				{
					left = parent.columnToScreenX(untilColumn+1)-1;
					drawLine(g, left, fromY, left, untilY, br.lineStyle);
				}
				break;
			}
			case BORDER_LONGLABEL_FULL:
			{
				if (bLeft && fromColumn == br.range.TopLeft.column && parent.columnWidth(fromColumn) > 0)
					drawLine(g, left, fromY, left, untilY, br.lineStyle);

				if (bRight && untilColumn == br.range.BottomRight.column && parent.columnWidth(untilColumn) > 0)
				{
					left = parent.columnToScreenX(untilColumn+1)-1;
					drawLine(g, left, fromY, left, untilY, br.lineStyle);
				}
				break;
			}
			case BORDER_SHARED_TOP:
			{
				if (bLeft && fromColumn == br.range.TopLeft.column && parent.columnWidth(fromColumn) > 0)
					drawLine(g, left, fromY, left, untilY, br.lineStyle);

				break;
			}
			case BORDER_SHARED_LEFT:
			{
				if (bRight && untilColumn == br.range.BottomRight.column && parent.columnWidth(untilColumn) > 0)
				{
					left = parent.columnToScreenX(untilColumn+1)-1;
					drawLine(g, left, fromY, left, untilY, br.lineStyle);
				}
				break;
			}
			case BORDER_LONGLABEL_MIDDLE:
			{
				// Here edges are drawn only where they fall inside the descriptor's range, never
				// on its outer sides.
				if (bLeft)
				{
					if (fromColumn != br.range.TopLeft.column)
						drawLine(g, left, fromY, left, untilY, br.lineStyle);
				}
				if (bRight)
				{
					if (untilColumn != br.range.BottomRight.column)
					{
						left = parent.columnToScreenX(untilColumn+1)-1;
						drawLine(g, left, fromY, left, untilY, br.lineStyle);
					}
				}
				break;
			}
		}
		if (untilColumn == parent.maxColumns-1)
		{
			g.setColor(Color.black);
			g.drawLine(left, fromY, left, untilY);
		}
	}

	// line styles: 0 none, 1 single, 2 double, 3 double offset
	void drawLine(Graphics g, int x1, int y1, int x2, int y2, byte lineStyle)
	{
		// DOUBLE draws two lines MAX_BORDER_OFFSET to each side, lengthened by the same amount at
		// both ends: a vertical line at x 50 from y 10 to 40 becomes lines at x 48 and 52 from y 8
		// to 42. THICK adds a second line one pixel left of or above the first.
		switch (lineStyle)
		{
			case BorderDescriptor.LINESTYLE_NONE:
			{
				break;
			}
			
			case BorderDescriptor.LINESTYLE_SINGLE:
			{
				g.drawLine(x1, y1, x2, y2);
				break;
			}
			case BorderDescriptor.LINESTYLE_DOUBLE:
			{
				if (x1 == x2)
				{
					g.drawLine(x1-MAX_BORDER_OFFSET, y1-MAX_BORDER_OFFSET, x2-MAX_BORDER_OFFSET, y2+MAX_BORDER_OFFSET);
					g.drawLine(x1+MAX_BORDER_OFFSET, y1-MAX_BORDER_OFFSET, x2+MAX_BORDER_OFFSET, y2+MAX_BORDER_OFFSET);
				}
				else
				{
					g.drawLine(x1-MAX_BORDER_OFFSET, y1-MAX_BORDER_OFFSET, x2+MAX_BORDER_OFFSET, y2-MAX_BORDER_OFFSET);
					g.drawLine(x1-MAX_BORDER_OFFSET, y1+MAX_BORDER_OFFSET, x2+MAX_BORDER_OFFSET, y2+MAX_BORDER_OFFSET);
				}
				break;
			}
			case BorderDescriptor.LINESTYLE_THICK:
			{
				if (x1 == x2)
				{
					g.drawLine(x1, y1, x2, y2);
					g.drawLine(x1-1, y1, x2-1, y2);
				}
				else
				{
					g.drawLine(x1, y1, x2, y2);
					g.drawLine(x1, y1-1, x2, y2-1);
				}
				break;
			}
   	}
	}
}

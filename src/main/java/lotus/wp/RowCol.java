/*
 * Pairs a row and column index with a rectangle, kept by reference.
 */
package lotus.wp;

import java.awt.Rectangle;

class RowCol
{
	int cRow;
	int cCol;
	Rectangle cRect;

	public RowCol(int row, int col, Rectangle rRect)
	{
		cRow = row;
		cCol = col;
		cRect = rRect;
	}

};

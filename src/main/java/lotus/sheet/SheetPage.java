package lotus.sheet;

import java.awt.Button;
import java.awt.Toolkit;

/**
 A sheet in a Waffle spreadsheet.

 SHEETPAGE keeps a parallel array of CELLs for a sheet, keeps information on
 row heights and column widths for the sheet (including default widths), and
 keeps a list of component cells on the sheet.<P>

 New:  SHEETPAGE sets up the arrays to keep track of row/col widths and height
  and sets all entries to USE_DEFAULT.

 Colidx is an integer

 Rowidx is an integer

**/

final class SheetPage {
	ObjectVector SheetCells;
	/**
	 * Each entry is a width in pixels, USE_DEFAULT_WIDTH for the sheet default, or a negated value
	 * for a hidden column. Negating keeps the old width so unhiding restores it, and a hidden
	 * default reads as -(MAX_WIDTH+1).
	 */
	private int m_ColumnWidthArray[];//this distinguishes between DEFAULT & NORMAL; and distinguishes between HIDDEN and NORMAL
	private int m_GlobalColumnWidth;
	/**
	 * Same encoding as the column array, using USE_DEFAULT_HEIGHT and MAX_HEIGHT.
	 */
	private int m_RowHeightArray[];//this distinguishes between DEFAULT & NORMAL; and distinguishes between HIDDEN and NORMAL
	private int m_GlobalRowHeight;

	static final int MAX_HEIGHT = 255;
	static final int MAX_WIDTH  = 1920;
	// marker values meaning "use the sheet's default height / width"
	static final int USE_DEFAULT_HEIGHT = MAX_HEIGHT+1;
	static final int USE_DEFAULT_WIDTH  = MAX_WIDTH +1;

	public static final int DEFAULT_COLUMN_WIDTH = 65;
	public static final int DEFAULT_COLUMN_WIDTH_CHARS = 9;
	public static final int DEFAULT_ROW_HEIGHT = 20;

	SheetPage(CellArray theCellArray)
	{
		double resolution = (double)Toolkit.getDefaultToolkit().getScreenResolution();
		// Default width scales with screen resolution. At 96 dpi the factor is 9.6, so 9 chars
		// give (int)86.4 = 86 pixels, while row height stays 20 at any resolution.
		double scaleFactor = resolution / 10.0;
		m_ColumnWidthArray = new int[SheetParams.MaxCols];
		m_RowHeightArray = new int[SheetParams.MaxRows];
		
		m_GlobalRowHeight = DEFAULT_ROW_HEIGHT;
		m_GlobalColumnWidth = (int)(DEFAULT_COLUMN_WIDTH_CHARS * scaleFactor);

		int i;
		for(i = 0; i < SheetParams.MaxRows; i++)
			m_RowHeightArray[i] = USE_DEFAULT_HEIGHT;
		for(i = 0; i < SheetParams.MaxCols; i++)
			m_ColumnWidthArray[i] = USE_DEFAULT_WIDTH;

		SheetCells = new ObjectVector(4096,0);
		// Each page built counts one more sheet in the owning CellArray.
		theCellArray.nsheets++;
		CCells = null;
	}

/*
--  Move all values after the insertion point 'down' by the size of the range
--  and reset the inserted rows to the default height.
--  This is for row insertions
*/
	void adjustInsertRows(Range bounds)
	{
		int start = bounds.TopLeft.row;
		int tail = bounds.BottomRight.row;
		int range_size = (tail - start)+1; // anywhere from 1 row to 8192 rows
		// Walk from the bottom up so each source entry i-range_size is copied before it is
		// overwritten. Entries pushed past the last row are dropped. Inserting rows 5..7 moves old
		// row 7 to row 10.
		for (int i=SheetParams.MaxRows-1; i >= start; i--)
		{
			if(i>tail)
				m_RowHeightArray[i] = m_RowHeightArray[i-range_size];
			else
				m_RowHeightArray[i] = USE_DEFAULT_HEIGHT;
		}
	}


/*
--  Move all values after the insertion point 'over' by the size of the range
--  and reset the inserted columns to the default width.
--  This is for column insertions
*/
	void adjustInsertColumns(Range bounds)
	{
		int start = bounds.TopLeft.column;
		int tail = bounds.BottomRight.column;
		int range_size = (tail - start)+1;//anywhere from 1 column to 256 columns
		// Same bottom-up shift as for rows; widths pushed past the last column are lost.
		for (int i=SheetParams.MaxCols-1; i >= start; i--)
		{
			if(i>tail)
				m_ColumnWidthArray[i] = m_ColumnWidthArray[i-range_size];
			else
				m_ColumnWidthArray[i] = USE_DEFAULT_WIDTH;
		}
	}

/*
--  Delete all values between 'start' and the constant bottom, sliding the tail
--  down 'n' indicies
--  This is for row & column deletions
--  rows is true if we're deleting Rows (false == Cols)
--  the vacated values at the end become the default
--  'n' is the number of values to be deleted
*/
	void adjustDeleteRowsOrCols(Range bounds, boolean do_rows)
	{
		int i;
		if(do_rows)
		{
			int first_row = bounds.TopLeft.row;
			int range_size = (bounds.BottomRight.row - first_row)+1;
			// Walk top down so entry i+range_size is read before it is overwritten. Deleting rows
			// 2..3 moves row 4 to row 2 and sets the last two rows to the default.
			for (i = first_row; i < SheetParams.MaxRows; i++)
			{
				if(i <= (SheetParams.MaxRows - range_size - 1))
					m_RowHeightArray[i] = m_RowHeightArray[i+range_size];
				else
					m_RowHeightArray[i] = USE_DEFAULT_HEIGHT;
			}
		}
		else
		{
			int first_col = bounds.TopLeft.column;
			int range_size = (bounds.BottomRight.column - first_col)+1;
			for (i = first_col; i < SheetParams.MaxCols; i++)
			{
				if(i <= (SheetParams.MaxCols - range_size - 1))
					m_ColumnWidthArray[i] = m_ColumnWidthArray[i+range_size];
				else
					m_ColumnWidthArray[i] = USE_DEFAULT_WIDTH;
			}
		}
	}

	int SetColumnWidth(int colidx, int width)//in pixels
	{
		// Returns -1 above MAX_WIDTH, else the previous visible width (0 if hidden, the global
		// width if default). A width of zero or less hides by negation rather than being stored.
		if(width > MAX_WIDTH)//out of range
			return -1;
		int old_width = GetColumnWidth(colidx);
		if(width > 0)
			m_ColumnWidthArray[colidx] = width;
		else//making it zero width -- so hidden
			m_ColumnWidthArray[colidx] = -1 * m_ColumnWidthArray[colidx];
		return(old_width);
	}

	void SetRawColumnWidth(int col, int width)
	{
		// No range check here; nonzero values, negative ones included, are stored as given.
		if(width == 0)//zero width flips the sign of the stored value (hidden)
			m_ColumnWidthArray[col] = -1 * m_ColumnWidthArray[col];
		else
			m_ColumnWidthArray[col] = width;
	}

	int GetColumnWidth(int col)
	{
		if(m_ColumnWidthArray[col] != USE_DEFAULT_WIDTH)//not DEFAULT
			return(m_ColumnWidthArray[col] > 0 ? m_ColumnWidthArray[col] : 0);//negative means hidden
		else
			return(m_GlobalColumnWidth);
	}

	int GetRawColumnWidth(int col)
	{
		return(m_ColumnWidthArray[col]);
	}

	int SetDefaultColumnWidth(int coldefaultwidth)
	{
		if (coldefaultwidth <= 0 || coldefaultwidth > MAX_WIDTH)
			return -1;
		m_GlobalColumnWidth = coldefaultwidth;
		return coldefaultwidth;
	}

	int GetDefaultColumnWidth()
	{
		return(m_GlobalColumnWidth);
	}

	/**
	 * Negation toggles, so this restores only a column whose entry is negative.
	 */
	void unhideColumn(int col)
	{
		m_ColumnWidthArray[col] = -1 * m_ColumnWidthArray[col];
	}

	int SetRowHeight(int rowidx, int height)//in pixels
	{
		if(height > MAX_HEIGHT)//out of range
			return -1;
		int old_height = GetRowHeight(rowidx);
		if(height > 0)
			m_RowHeightArray[rowidx] = height;
		else//making it zero height -- so hidden
			m_RowHeightArray[rowidx] = -1 * m_RowHeightArray[rowidx];
		return(old_height);
	}

	void SetRawRowHeight(int row, int height)
	{
		if(height == 0)//zero height flips the sign of the stored value (hidden)
			m_RowHeightArray[row] = -1 * m_RowHeightArray[row];
		else
			m_RowHeightArray[row] = height;
	}

	void unhideRow(int row)
	{
		m_RowHeightArray[row] = -1 * m_RowHeightArray[row];
	}

	int GetRowHeight(int rowidx)
	{
		if(m_RowHeightArray[rowidx] != USE_DEFAULT_HEIGHT)//not DEFAULT
			return(m_RowHeightArray[rowidx] > 0 ? m_RowHeightArray[rowidx] : 0);//negative means hidden
		else
			return(m_GlobalRowHeight);
	}

	int GetRawRowHeight(int row)
	{
		return(m_RowHeightArray[row]);
	}

	int SetDefaultRowHeight(int rowdefaultheight)
	{
		// Accepts 1..254; MAX_HEIGHT itself is refused, unlike the column default which accepts
		// MAX_WIDTH.
		if (rowdefaultheight <= 0 || rowdefaultheight >= MAX_HEIGHT)
			return -1;
		m_GlobalRowHeight = rowdefaultheight;
		return rowdefaultheight;
	}

	int GetDefaultRowHeight()
	{
		return (m_GlobalRowHeight);
	}


    Cell lastCell;

	//component cell support

	//add a component cell to the list.
	void AddComponentCell(ComponentCell p)
	{
		// Appends at the tail by walking the whole list; p.next is cleared, so cells p linked to
		// are not carried in.
		ComponentCell q = CCells;
		if ( q == null) {
			CCells = p;
			CCells.next = null;
		} else {
			while (q.next != null)
				q = q.next;
			q.next= p;
			p.next = null;
		}
	}

	//delete a component cell from the list.
	void RemoveComponentCell(int row,int col)
	{
		// Unlinks only the first cell at (row, col); an absent position leaves the list unchanged.
		if ( CCells == null )
			return;
		ComponentCell q = CCells;
		ComponentCell r = null;
		while ( q != null )
		{
			if ( q.row == row && q.column == col )
			{
				if ( r != null)
					r.next = q.next;
				else
					CCells = q.next;
				break;
			}
			else
			{
				r = q;
				q = q.next;
			}
		}
	}

    //hide entire list of component cells
	void HideComponentCells()
	{
		ComponentCell q = CCells;
		while ( q != null )
		{
			q.hideComponent();
			q = q.next;
		}

	}

	boolean initComponentCells(CellArray cellarray)
	{
		ComponentCell q = CCells;
		// An empty list counts as success; the walk stops at the first ChoiceCell whose init fails
		// and returns false.
		boolean good = true;
		while(q != null)
		{
			if(q instanceof ChoiceCell)
			{
				good = ((ChoiceCell)q).initChoiceCell(cellarray);
				if( good == false)
					break;
			}
			q = q.next;
		}
		return good;
	}

	ButtonCell findButtonCell(Button b)
	{
		ComponentCell q = CCells;
		while(q != null)
		{
			if(q instanceof ButtonCell)
			{
				// Matches by reference to the cell's component.
				if(b == q.theComponent)
					return((ButtonCell)q);
			}
			q = q.next;
		}
		return null;
	}


    ComponentCell CCells;          //linked list of component cells

}

package lotus.wp;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

/*
 * This represents html tr.  These should parent only table cells
 */
class RowContainer extends Container
{
	int cAlign;		// align left, center right, justified
	int cVAlign;
	int cChar;
	int cCharOff;
	TableContainer cTable;	// our enclosing table is responsible
				// for determining our width.
	private int cNumCols;
	static final int MINHEIGHT = 4;
	int cRowHeight;
	int cColWidths[];
	int cRow;
	CDocument cDocument;


	public RowContainer(Rectangle r,
		Container parent,
		CDocument doc,
		String Id)
	{
		super(r, parent, Id);
		cRowHeight = MINHEIGHT;
		if ((parent instanceof TableContainer))
			cTable = (TableContainer) parent;
		else
			new Exception("Tablerow now parented by table")
				.printStackTrace();
		cDocument = doc;
	}

	/**
	 * Index of the given cell in the child list, zombies included, or -1 if it is not a child of
	 * this row.
	 */
	int GetColNum(CellContainer c)
	{
		int n = cContainers.size();
		for (int i=0; i < n; i++)
		{
			if (c == cContainers.elementAt(i))
				return i;
		}
		return -1;
	}

	/**
	 * With colNum -1, asks whether any cell in the row is a zombie; an index past the end gives
	 * false.
	 */
	boolean ZombieAt(int colNum)
	{
		int n = cContainers.size();
		if (colNum == -1)
		{
			for (int i=0; i < n; i++)
			{
				CellContainer c = (CellContainer)
					cContainers.elementAt(i);
				if (c.cZombie)
					return true;	
			}
			return false;
		}

		if (colNum < n)
		{
			CellContainer c = (CellContainer)
				cContainers.elementAt(colNum);
			return c.cZombie;
		}
		return false;
	}

	/**
	 * With colNum -1, asks whether any cell spans; otherwise checks the one cell at colNum, and an
	 * index past the end gives false.
	 */
	boolean SpanAt(int colNum)
	{
		int n = cContainers.size();
		if (colNum == -1)
		{
			for (int i=0; i < n; i++)
			{
				CellContainer c;
				c = (CellContainer) cContainers.elementAt(i);
				if ((c.cColSpan > 1) || (c.cRowSpan > 1))
					return true;	
			}
			return false;
		}

		if (colNum < n)
		{
			CellContainer c = (CellContainer)
				cContainers.elementAt(colNum);
			if ((c.cColSpan > 1) || (c.cRowSpan > 1))
				return true;
			else
				return false;
		}
		return false;
	}

	// can only delete if no cell is a zombie or spans
	// into further rows.
	boolean CanDelete()
	{
		CellContainer c;
		int i;

		// Steps over a col-spanned cell's whole span, so the zombies it covers are not tested; the
		// loop stops early on any zombie or row span.
		for (i=0; i < cContainers.size(); )
		{
			c = (CellContainer) cContainers.elementAt(i);
			if (c.cZombie)
				break;
			if (c.cRowSpan > 1)
				break;
			if (c.cColSpan > 1)
				i += c.cColSpan;
			else
				i++;
		}
		// Only a walk that reached exactly the end of the list counts as deletable; a span that
		// overshoots the end leaves i past size and gives false.
		if (i == cContainers.size())
			return true;
		return false;

	}

	CellContainer GetCol(int colNum)
	{
		CellContainer c = null;
		int nColSpan;
		int col;

		// Jumps by each cell's span, so column 3 under a first cell of span 2 is found by testing
		// index 2, then 3.
		for (col=0; col < cContainers.size(); col += nColSpan)
		{
			c = (CellContainer) cContainers.elementAt(col);
			nColSpan = c.cColSpan;
			if (col <= colNum && colNum < col+nColSpan)
				return c;	
		}
		return null;
	}

	void SetRow(int rowNum)
	{
		cRow = rowNum;
	}

	// returns the table row type
	public int GetType()
	{
		return 33;
	}

	public Object GetProperty(int prop)
	{
		switch(prop)
		{
		// Property 81 is computed from the table each time and has no setter in SetIntProperty.
		case 10:
			return new Integer(cAlign);

		case 61:
			return new Integer(cVAlign);

		case 62:
			return new Integer(cChar);

		case 63:
			return new Integer(cCharOff);

		case 81:
			return new Integer(cTable.GetRowNum(this));
		}
		return super.GetProperty(prop);
	}

	public boolean SetIntProperty(int prop, int val)
	{
		switch(prop)
		{
		case 10:
			cAlign = val;
			return true;

		case 61:
			cVAlign = val;
			return true;

		case 62:
			cChar = val;
			return true;

		case 63:
			cCharOff = val;
			return true;
		}
		return super.SetIntProperty(prop, val);
	}

	public Enumeration EnumProperties()
	{
		Vector p = new Vector();
		p.addElement(new Integer(3));
		p.addElement(new Integer(10));
		p.addElement(new Integer(61));
		p.addElement(new Integer(62));
		p.addElement(new Integer(63));
		p.addElement(new Integer(45));
		p.addElement(new Integer(72));
		return new CLWPEnum(p);
	}

	public Enumeration EnumObjects()
	{
		Vector v = new Vector();
		for (int i=0; i < cContainers.size(); i++)
		{
			CellContainer c;

			c = (CellContainer) cContainers.elementAt(i);
			if (!c.cZombie)
				v.addElement(c);
		}
		return new CLWPEnum(v);
	}


	// this deletes a CellContainer
	public boolean Delete(int what, String id, int size)
	{
		if (what == 34)
		{
		// Here size is the index of the cell to remove; cNumCols is kept in step with the list.
		if (size < cContainers.size())
		{
			cContainers.removeElementAt(size);
			cNumCols--;
			Invalidate();
			return true;
		}
		return false;
		}
		else
			return super.Delete(what, id, size);
	}

	public ICommandObject Insert(int what,
		String id,
		int where)
	{
		if (what == 34)
		{
		// Allows where equal to the size, which appends.
		if (where <= cContainers.size())
		{
			CellContainer c = new CellContainer(cRect,
				this,
				cDocument,
				id,
				cTable);
			if (where == cContainers.size())
				cContainers.addElement(c);
			else
				cContainers.insertElementAt(c, where);
			cNumCols++;
			Invalidate();
			return c;
		}
		return null;
		}
		else
			return super.Insert(what, id, where);
	}

	public ICommandObject Add(int what, String id)
	{
		if (what == 34)
		{
		// Make sure we're not spanned over into by another cell
		while (cTable.RowSpanned(cContainers.size(), this) != null)
		{
			cNumCols++;
			CellContainer neighbor =  new CellContainer(cRect, 
				this, 
				cDocument,
				null,	// no name
				cTable);
			// The holder gets a child of type 35 before it is marked a zombie.
			neighbor.Add(35, null);
			neighbor.SetZombie();	// we're just a holder for
					// row spanned stuff spanning over us.
			cContainers.addElement(neighbor);
		}

		cNumCols++;
		CellContainer c = new CellContainer(cRect, 
			this, 
			cDocument,
			id,	
			cTable);
		cContainers.addElement(c);
		return c;
		}
		else
			return super.Add(what, id);
	}

	// returns number of cell containers, zombies included.
	int GetNumCols()
	{
		return cContainers.size();
	}

	public void SetX(int x)
	{
		super.SetX(x);

		// The first cell starts after one padding and one spacing; each next cell adds its width,
		// padding on both sides and one spacing.
		x += cTable.GetCellPadding() + cTable.GetCellSpacing();
		int n = cContainers.size();
		for (int i=0; i < n; i++)
		{
			CellContainer c =(CellContainer) cContainers.elementAt(i);
			c.SetX(x);
			x += c.GetWidth() + 
				(2 * cTable.GetCellPadding()) +
				cTable.GetCellSpacing();

			// Col-spanned cells skip the zombies they cover, so those never get an x of their own.
			if (c.cColSpan > 1)
				i += (c.cColSpan - 1);
		}
	}

	public void SetY(int y)
	{
		super.SetY(y);

		y += cTable.GetCellPadding() + cTable.GetCellSpacing();
		int n = cContainers.size();
		for (int i=0; i < n; i++)
		{
			((CellContainer) cContainers.elementAt(i)).SetY(y);
		}
	}


	boolean CheckHeights(int y)
	{
		// determine the height of this row.  If we use row span
		// for any cells, they are completely ignored.

		boolean bRet;
		int old;
		int w;
		CellContainer c;

		old = cRowHeight;
		cRowHeight = MINHEIGHT;
		int col = 0;
		int pad = cTable.GetCellPadding();
		cRect.y = y;
		y += pad + cTable.GetCellSpacing();
		int n = cContainers.size();

		while (col < n)
		{
			c = (CellContainer) cContainers.elementAt(col);
			// Advances by the span, so covered zombies are neither laid out nor measured.
			col += c.cColSpan;

			if (!c.cValid)
				c.Layout();
			
			c.SetY(y);
			// Cells that span rows never set this row's height.
			if ((w = c.GetHeight()) > cRowHeight)
				if (c.cRowSpan == 1)
					cRowHeight = w;
		}

		// Cell heights are pushed only when the row height changed; the return value reports that
		// change to the caller.
		if (cRowHeight != old)
			UpdateCellHeights();
		cValid = true;
		if (cRowHeight != old)
			bRet = true;
		else
			bRet = false;
		return bRet;
	}

	// The cell containers can't be indent managers, so moving them
	// around with random row heights will result in weird heights.
	void UpdateCellHeights()
	{
		CellContainer c;

		int n = cContainers.size();
		int col = 0;
		while (col < n)
		{
	 		c = (CellContainer) cContainers.elementAt(col);
			col += c.cColSpan;
			c.UpdateHeight();
		}
	}

	void SetColWidth(int left, int top, int widths[])
	{
		CellContainer c;
		int w;
		int width;
		int col;
		int x;
		int y;
		int nColSpan;
		int pad;

		cRowHeight = MINHEIGHT;
		col = 0;
		cColWidths = widths;
		pad = cTable.GetCellPadding();

		// This is for layout, not setting property, so set rects
		// on row and on each column as it's up to the
		// table to determine all dimensions.
		cRect.x = left;
		cRect.y = top;
		x = left + cTable.GetCellSpacing() + pad;
		top += pad + cTable.GetCellSpacing();
		y = top;

		int n = cContainers.size();
		while (col < n)
		{
			// leave space wherever col-spanned cells
			// extend farther
			c = (CellContainer) cContainers.elementAt(col);
			nColSpan = c.cColSpan;
			width = 0;
			if (nColSpan > 1)
			{
				// their padding is the padding of the
				// cells they were spanning and the spacing
				width += (c.cColSpan - 1) * 
					(2 * cTable.GetCellPadding()
					 + cTable.GetCellSpacing());
			}
			// Bounded by widths.length, so a span past the last column only sums the widths that
			// exist.
			for ( ; col < widths.length && nColSpan > 0; nColSpan--)
			{
				width += widths[col];	
				col++;
			}

			c.SetWidth(width);


			c.SetX(x);
			c.SetY(y);
			w = c.GetHeight();
			if (w > cRowHeight)
				if (c.cRowSpan == 1)
					cRowHeight = w;
			// Next x is past this cell's width, its padding on both sides and one spacing.
			x += width + (pad * 2) + cTable.GetCellSpacing();
		}

		UpdateCellHeights();
		cValid = true;
	}

	// paints every cell of the row
	public void Paint(CViewPort port, int startX, int startY)
	{
		// skip out if our top is below the clip
		if (cRect.y > startY)
			return;

		int n = cContainers.size();
		for (int i=0; i < n; i++)
		{
			CellContainer c; 
			c = (CellContainer) cContainers.elementAt(i);
			c.Paint(port, startX, startY);
		}
	}

	public int GetHeight()
	{
		Panic.out("RowCOntainer get height called");
		return GetDY();
	}

	public int GetDY()
	{
		int h;
		int pad;

		// Spacing is counted once above each row and once more under the last row.
		pad = 0;
		h = pad + cTable.GetCellSpacing();
		if (cTable.LastRow(this))
			h += cTable.GetCellSpacing();
		cRect.height = cRowHeight + cTable.GetCellPadding()*2 + h;
		return cRect.height;
	}

	int FigureCol(CellContainer c)
	{
		// this should deal with col and row spans.  Span are
		// not allowed in view mode nor when dnd is done, so we
		// just assume regularly spaced columns.
		int col;
		int n;

		n = cContainers.size();
		for (col = 0; col < n; col++)
		{
			if (c == cContainers.elementAt(col))
				return col;
		}
		Panic.out("Panic: FigureCol");
		// Falls back to the last index when the cell is not found.
		return col - 1;
	}

	// sets the new column span of this cell.  If new span over ots
	// any preexisting cells, we like ignore it.  This shouldn't
	// be allowed in view mode, and the objinspector doesn't allow
	// the operation under those conditions.
	// we won't allow row-spanned cells to slice off their siblings, 
	// even with a new colspan.
	int FixColSpan(CellContainer cell, int oldSpan,  int newSpan)
	{
		int col;
		int c;
		int k;

		col = FigureCol(cell);
		c = cell.cRowSpan;

		// Every row the cell spans is checked for room before any is changed, so a refusal leaves
		// the table untouched and the old span is returned.
		if (newSpan > oldSpan)
		{
			// grow to the right
			for (k=0; k < c; k++)
			{
				// first find out if we have room
				if (!cTable.MakeZombies(cRow+k,
					col+oldSpan, newSpan-oldSpan, true))
						return oldSpan;
			}
			// create zombies
			for (k=0; k < c; k++)
			{
				cTable.MakeZombies(cRow+k,
					col+oldSpan, newSpan-oldSpan, false);
			}
			return newSpan;
		}
		else if (oldSpan > newSpan)
		{
			// shrink 
			for (k=0; k < c; k++)
			{
				cTable.ReviveZombies(cRow+k,
					col+newSpan, oldSpan-newSpan);
			}
			return newSpan;
		}
		return newSpan;
	}
	void ReviveZombies(int startCol, int n)
	{
		CellContainer c;
		int col;
		int maxCols;
		int i;

		maxCols = cContainers.size();
		// Stops at the end of the row even if fewer than n cells were revived.
		for (i=0,col=startCol; col < maxCols && i < n; i++,col++)
		{
			c = (CellContainer) cContainers.elementAt(col);
			c.ClearZombie();
			cContainers.setElementAt(c, col);
		}
	}

	boolean MakeZombies(int startCol, int n, boolean bCheck)
	{
		CellContainer c = null;
		CellContainer newC;
		int maxCols;
		int i;
		int col;

		maxCols = cContainers.size();
		for (i=0,col=startCol; col < maxCols && i < n; i++,col++)
		{
			c = (CellContainer) cContainers.elementAt(col);
			// In check mode any spanning cell in the way makes the change fail; no cell is
			// marked zombie in check mode.
			if (bCheck && 
				((c.cColSpan > 1) || (c.cRowSpan > 1)))
				return false;
			if (!bCheck)
				c.SetZombie();
			cContainers.setElementAt(c, col);
		}

		// if there's stuff left over, add a new one
		if (!bCheck && i < n)
		{
			c = (CellContainer) cContainers.elementAt(
				cContainers.size() - 1);
			while (i < n)
			{
				newC = new CellContainer(cRect,
					this, 
					cDocument,
					null,	// no name
					cTable);
				newC.Add(35, null);
				newC.SetZombie();
				cNumCols++;
				cContainers.addElement(newC);
				i++;
			}
			return true;
		}
		else
			return true;
	}


	// this figures out if adjacent rows will be okay with this
	// number of row spans.
	int FixRowSpan(CellContainer cell, int oldSpan, int newSpan)
	{
		int col;
		int c;

		col = FigureCol(cell);
		c = cell.cColSpan;

		if (newSpan > oldSpan)
		{
			int k;

			// grow downward
			for (k=cRow+oldSpan; k < (cRow+newSpan); k++)
			{
				// first find out if we have room
				if (!cTable.MakeZombies(k,
					col, c, true))
						return oldSpan;
			}
			// create zombies
			for (k=cRow+oldSpan; k < (cRow+newSpan); k++)
			{
				cTable.MakeZombies(k,
					col, c, false);
			}
			return newSpan;
		}
		else if (oldSpan > newSpan)
		{
			// put the kids back in the show
			int k;

			for (k=cRow+newSpan; k < (cRow+oldSpan); k++)
			{
				cTable.ReviveZombies(k, col, c);
			}
			return newSpan;
		}
		return newSpan;
	}

	void ChangeRowSpan(CellContainer cell, int y)
	{
		int bottoms[];
		int i;
		int pos;
		int row;
		int nRows;
		RowContainer r;

		// figure out where each row boundary is
		row = cRow;
		nRows = cTable.cContainers.size()-row;
		bottoms = new int[nRows]; 
		// bottoms holds running totals of row heights from this row down: heights 10, 20 give 10,
		// 30.
		for (i=0, pos=0; i < nRows; i++)
		{
			r = cTable.GetRow(row+i);
			pos += r.cRowHeight;
			bottoms[i] = pos;
		}

		// corrolate the proposed bottom into the closest row
		int closest = 10000;
		int haveSpan = 0;
		for (i=0; i < nRows; i++)
		{
			int amount;
			if (y > bottoms[i])
			{
				amount = y - bottoms[i];
			}
			else
			{
				bottoms[i] = y;
				amount = y;
			}
			if (amount < closest)
			{
				closest = amount;
				haveSpan = i+1;
			}
		}

		if (haveSpan != cell.cRowSpan)
		{
			// A span of 1 is stored as 0.
			if (haveSpan == 1)
				haveSpan = 0;
			cell.SetIntProperty(66, haveSpan);
		}
	}

	void ChangeColSpan(CellContainer cell, int x)
	{
		int rights[];
		int i;
		int pos;
		int col;
		int nCols;

		// figure out where each column boundary is
		col = FigureCol(cell);
		// Needs cColWidths set by SetColWidth before the first call.
		nCols = cColWidths.length-col;
		rights = new int[nCols]; 
		for (i=0, pos=0; i < nCols; i++)
		{
			pos += cColWidths[col+i];
			rights[i] = pos;
		}

		// corrolate the proposed right edge into the closest column
		int closest = 10000;
		int haveSpan = 0;
		for (i=0; i < nCols; i++)
		{
			int amount;
			if (x > rights[i])
			{
				amount = x - rights[i];
			}
			else
			{
				rights[i] = x;
				amount = x;
			}
			if (amount < closest)
			{
				closest = amount;
				haveSpan = i+1;
			}
		}

		if (haveSpan != cell.cColSpan)
		{
			if (haveSpan == 1)
				haveSpan = 0;
			cell.SetIntProperty(67, haveSpan);
		}
	}

	public CellContainer GetTableDataForColumn(int col)
	{
		CellContainer c = null;
		int nColSpan;
		int colNum;

		int nBoxes = cContainers.size();

		for (colNum=0; colNum < nBoxes; colNum += nColSpan)
		{
			c = (CellContainer) cContainers.elementAt(colNum);
			nColSpan = c.cColSpan;
			if (colNum <= col && col < colNum+nColSpan)
				return c;	
		}
		return null;
	}
	
	public boolean GotoEscape(CInsertPoint ip, ICommandObject cell, int dir)
	{
		int c;
		int n;

		n = cContainers.size();
		for (c=0; c < n; c++)
		{
			IContainer cNext;
			cNext = (IContainer) cContainers.elementAt(c);
			if (cNext.GotoEscape(ip, cell, dir))
				return true;
		}
		return false;
	}

	public int GetAlignment()
	{
		return cAlign;
	}

	int GetColAlignment(CellContainer cell)
	{
		int i;
		int n;

		n = cContainers.size();
		for (i=0; i < n; i++)
		{
			CellContainer c;
			c = (CellContainer) cContainers.elementAt(i);
			if (c == cell)
				return cTable.GetColSpecAlign(i);
		}
		return 0;
	}

	void SetDefaultName()
	{
		StringBuffer b = new StringBuffer("Row:");

		// Each default name takes the next value of the shared counter, so names stay distinct
		// across objects.
		b.append(CCommandObjectBase.cObjCount++);
		cName = b.toString();
	}
}

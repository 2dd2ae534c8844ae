/*
 * Stores the cells of up to 256 sheets of 8192 rows by 256 columns in 512-row blocks that are
 * created on first use. Formula cells are kept on a doubly linked list that compute() walks to
 * recalculate them. Creating or deleting a cell updates the sheet's last-cell corner, bumps a
 * change counter and raises Recompute. A formula edit raises CalcReorder, so the next compute()
 * first reorders the list so that each formula comes after the formulas it reads, unless ByRow is
 * set. Move, copy, clear and the row and column insert and delete operations move cells and
 * rewrite the references inside formulas and named ranges, using the shared cdelta, rdelta and
 * sdelta fields, which each operation sets before Adjust or FixupCref reads them.
 */
package lotus.sheet;

import java.util.Stack;

final class CellArray
{
	/**
	 * Rows per storage block. 8192 rows / 512 gives the 16 blocks per column that the column * 16
	 * + row / CellBlockSize index in GetCell, CreateCell and DeleteCellSub relies on.
	 */
	static final int	CellBlockSize		= 512;

	int					nsheets;																// Number of active sheets

	/**
	 * Indexed by sheet number. A slot stays null until CreateCell first stores a cell on that
	 * sheet, except sheet 0, which the constructor fills.
	 */
	private ObjectVector		RootVector;															// vector of sheets

	/**
	 * fhead and ftail bound the formula cells in calculation order, linked through flink and
	 * blink. nhead and ntail only hold the list that relinkFormulas builds before it replaces
	 * fhead and ftail.
	 */
	private FormulaCell	fhead, ftail, nhead, ntail;

	/**
	 * Set when relinkFormulas finds a dependency cycle and cleared only when the next reorder
	 * starts, so while it is set every compute() call recalculates even if Recompute is false.
	 */
	boolean				Circular			= false;

	boolean				SetReorder			= false;
	private int				relink_col, relink_row, relink_sheet, cdelta, rdelta, sdelta;

	/**
	 * Only ByRow changes behaviour here: relinkFormulas keeps the list order as it is for ByRow
	 * and orders by dependencies for Natural and ByColumn.
	 */
	static final int	Natural				= 0;												// which order to calc columns
	static final int	ByColumn			= 1;
	static final int	ByRow				= 2;

	static final int	Auto				= 0;												// calculation mode
	static final int	Manual				= 1;

	private int				CalcOrder			= Natural;
	private int				CalcMode			= Auto;
	/**
	 * Recompute makes the next compute() evaluate every formula; CalcReorder makes it run
	 * relinkFormulas first.
	 */
	boolean				Recompute			= false;
	boolean				CalcReorder			= false;

	/**
	 * Bit 0x8000 has two uses. In a formula cell's col field it marks the formula as placed on the
	 * new list during relinkFormulas. In a stored reference coordinate it marks that component as
	 * an offset from the formula's own position rather than an absolute coordinate.
	 */
	private static final int	INSTALL			= 32768;
	/**
	 * Bit 0x4000 in a formula cell's col field. It is set when relinkFormulas starts on the
	 * formula, so MARK without INSTALL means the formula is still waiting on its dependencies.
	 */
	private static final int	MARK			= 16384;

	/**
	 * Scratch flag for linkDependencies: it stays true only if the formula being scanned refers to
	 * no formula that is still unplaced.
	 */
	boolean				norefs;
	private Sheet					parent;

	private Evaluator			m_Evaluator;

	NamedRangeList	NamedRanges;

	/**
	 * m_State counts changes through dirtyState, and m_OldState is the snapshot taken by
	 * resetState. isStateChanged only tests inequality, so any number of changes since the
	 * snapshot reads as one change.
	 */
	private long					m_State;
	private long					m_OldState;

	CellArray(Sheet p)
	{
		// The root vector is created with CellBlockSize / 2, which is 256, the same as the sheet
		// limit the accessors check. Sheet 0 gets a page up front, so EndOf's GetSheet(0) has a
		// page to read.
		RootVector = new ObjectVector(CellBlockSize / 2, 0);
		RootVector.setElementAt(new SheetPage(this), 0);
		NamedRanges = new NamedRangeList(p);
		parent = p;
	}

	void setCalcOrder(int order)
	{
		// Values other than the three order constants are ignored and leave the state counter
		// unchanged; a valid value bumps it even when it equals the current order.
		if (order == Natural || order == ByColumn || order == ByRow)
		{
			CalcOrder = order;
			dirtyState();
		}
	}

	void setCalcMode(int mode)
	{
		// Any value but Auto or Manual is ignored.
		if (mode == Auto || mode == Manual)
		{
			CalcMode = mode;
			dirtyState();
		}
	}

	int getCalcOrder()
	{
		return CalcOrder;
	}

	int getCalcMode()
	{
		return CalcMode;
	}

	FormulaCell GetFormulaTail()
	{
		return ftail;
	}

	void initState()
	{
		// Zeroes both the counter and its snapshot, so isStateChanged reads false until the next
		// change.
		m_State = 0;
		m_OldState = 0;
	}

	void resetState()
	{
		m_OldState = m_State;
	}

	boolean isStateChanged()
	{
		if (m_OldState == m_State)
			return false;
		return true;
	}

	long getState()
	{
		return m_State;
	}

	private void dirtyState()
	{
		m_State++;
	}

	Cell EndOf(Cell cell, int direction)
	{
		// A null cell starts the search at sheet 0, row 0, column 0.
		if (cell == null)
			return EndOf(0, 0, 0, direction);
		return EndOf(cell.sheet, cell.row, cell.column, direction);
	}

	Cell EndOf(int sheet, int row, int column, int direction)
	{
		// ENDHOME ignores the start position and returns sheet 0's stored last-cell corner itself,
		// so changing the returned cell changes the page's record. With no corner it returns a new
		// cell at 0,0,0.
		if (direction == ENDHOME)
		{
			SheetPage s = GetSheet(0);
			if (s == null || s.lastCell == null)
				return new Cell(0, 0, 0);
			return s.lastCell;
		}

		Cell cell = new Cell(sheet, row, column);
		boolean nonempty;

		// Peek one step ahead, then restore the start position. If both the start cell and its
		// neighbour are filled, the walk runs through filled cells (nonempty); otherwise it
		// crosses empty cells toward the next filled one.
		if (GetCell(sheet, row, column) != null)
		{
			incrementCell(cell, direction);
			nonempty = GetCell(cell.sheet, cell.row, cell.column) != null;
			cell.sheet = sheet;
			cell.row = row;
			cell.column = column;
		}
		else
			nonempty = false;

		for (;;)
		{
			Cell prev = new Cell(cell);
			boolean endofsheet = incrementCell(cell, direction);
			// The walk stops at the first cell whose emptiness differs from the mode, or at the
			// grid edge. Example: rows 0-4 are filled and the walk starts at row 0 going down;
			// nonempty is true, row 5 is empty, so the walk backs up and returns row 4.
			if (!endofsheet && (GetCell(cell.sheet, cell.row, cell.column) == null) == nonempty)
			{
				endofsheet = true;
				// backup to last cell in block
				if (nonempty)
					cell = prev;
			}
			if (endofsheet)
				break;
		}

		return cell;
	}

	private boolean incrementCell(Cell cell, int direction)
	{
		// Steps one cell and returns true, without moving, when the step would leave columns 0-255
		// or rows 0-8191. Unknown directions act as ENDRIGHT, and the sheet never changes.
		boolean overflow = false;
		switch (direction)
		{
		case ENDRIGHT:
		default:
			if (cell.column >= 255)
				overflow = true;
			else
				cell.column++;
			break;

		case ENDLEFT:
			if (cell.column <= 0)
				overflow = true;
			else
				cell.column--;
			break;

		case ENDDOWN:
			if (cell.row >= 8191)
				overflow = true;
			else
				cell.row++;
			break;

		case ENDUP:
			if (cell.row <= 0)
				overflow = true;
			else
				cell.row--;
			break;
		}

		return overflow;
	}

	Cell GetCell(int sheet, int row, int column)
	{
		ObjectVector v;
		SheetPage s;

		// Returns null for a coordinate past the limits, a sheet with no page or a block that was
		// never allocated.
		if (sheet >= 256)
			return null;
		if (row >= 8192)
			return null;
		if (column >= 256)
			return null;
		if ((s = GetSheet(sheet)) == null)
			return null;

		// 16 row blocks per column
		int vector_col = column * 16 + row / CellBlockSize;

		if ((v = (ObjectVector) s.SheetCells.elementAt(vector_col)) == null)
			return null;

		return (Cell) v.elementAt(row - (row / CellBlockSize) * CellBlockSize);
	}

	boolean CreateCell(Cell c)
	{
		return CreateCell(c, c.sheet, c.row, c.column);
	}

	/**
	 * Stores c at (s, r, cc) without changing c's own coordinates; MoveCell updates those
	 * afterwards. The page and the 512-slot block are created on first use, and any cell already
	 * in the slot is replaced.
	 */
	boolean CreateCell(Cell c, int s, int r, int cc)
	{
		ObjectVector v;
		SheetPage sh;

		// These checks match the limits GetCell accepts.
		if (s >= 256)
			return false;
		if (r >= 8192)
			return false;
		if (cc >= 256)
			return false;

		if ((sh = (SheetPage) RootVector.elementAt(s)) == null)
		{
			sh = new SheetPage(this);
			RootVector.setElementAt(sh, s);
		}

		int vector_col;

		vector_col = cc * 16 + r / CellBlockSize;

		if ((v = (ObjectVector) sh.SheetCells.elementAt(vector_col)) == null)
		{
			v = new ObjectVector(CellBlockSize, 0);
			sh.SheetCells.setElementAt(v, vector_col);
		}

		v.setElementAt(c, r - (r / CellBlockSize) * CellBlockSize);

		// lastCell is a bounding corner: its row and column are raised separately, so it can name
		// a position that holds no cell. The first corner is a new Cell made from c, so later
		// raises never alter c.
		if (sh.lastCell == null)
		{
			sh.lastCell = new Cell(c);
		}
		else
		{
			if (sh.lastCell.row < r)
				sh.lastCell.row = r;
			if (sh.lastCell.column < cc)
				sh.lastCell.column = cc;
		}

		Recompute = true;
		dirtyState();

		return true;
	}

	double getNumericValue(int sheet, int row, int column)
	{
		// Empty slots and cells that are neither numbers nor formulas read as 0.
		Cell c = GetCell(sheet, row, column);
		if (c == null)
			return 0;
		if (!(c instanceof NumberCell) && !(c instanceof FormulaCell))
			return 0;

		return c.getNumberValue();
	}

	boolean DeleteCell(int s, int r, int cc)
	{
		return DeleteCellSub(s, r, cc, true);
	}

	/**
	 * Clears one slot and returns whether a cell was there. The flag is false when the cell object
	 * is being moved, so a moved formula keeps its place in the calculation list.
	 */
	boolean DeleteCellSub(int s, int r, int cc, boolean removefromformulalinks)
	{
		ObjectVector v;
		SheetPage sh;

		if (s >= 256)
			return false;
		if (r >= 8192)
			return false;
		if (cc >= 256)
			return false;
		if ((sh = (SheetPage) RootVector.elementAt(s)) == null)
			return false;

		int vector_col = cc * 16 + r / CellBlockSize;

		if ((v = (ObjectVector) sh.SheetCells.elementAt(vector_col)) == null)
			return false;

		Cell c = (Cell) v.elementAt(r - (r / CellBlockSize) * CellBlockSize);

		if (removefromformulalinks && c != null && c instanceof FormulaCell)
			f_unlink((FormulaCell) c);

		v.setElementAt(null, r - (r / CellBlockSize) * CellBlockSize);

		// If the cleared row was the corner's row, rescan rows 0 to r up to the corner column for
		// the highest remaining row. When no cell is left, the corner row falls to 0; this runs
		// even when the slot was already empty.
		if (sh.lastCell.row == r)
		{
			int max = 0;
			Range rn = new Range(s, 0, 0, s, r, sh.lastCell.column);
			CellIter iter = new CellIter(this, rn, 1);
			Cell cell;

			while ((cell = iter.nextCell()) != null)
			{
				if (cell.row > max)
					max = cell.row;
			}
			sh.lastCell.row = max;
		}

		if (sh.lastCell.column == cc)
		{
			// Same rescan for the column, with the corner row just recomputed as the last row
			// scanned.
			int max = 0;
			Range rn = new Range(s, 0, 0, s, sh.lastCell.row, cc);
			CellIter iter = new CellIter(this, rn, 1);
			Cell cell;

			while ((cell = iter.nextCell()) != null)
			{
				if (cell.column > max)
					max = cell.column;
			}
			sh.lastCell.column = max;
		}

		Recompute = true;
		dirtyState();

		return c != null;
	}

	SheetPage GetSheet(int i)
	{
		return (SheetPage) RootVector.elementAt(i);
	}

	int get_nsheets()
	{
		return nsheets;
	}

	/* Functions for working on linked formula list */

	final Object fcalc(final Cell c, final Object errcell)
	{
		// Evaluates one formula cell, stores the result in the cell through updateValue and
		// returns it; any other cell gives null. The Evaluator is built on first use and then
		// reused.
		Object result = null;
		if (!(c instanceof FormulaCell))
			return null;
		if (m_Evaluator == null)
			m_Evaluator = new Evaluator(this, parent);
		FormulaCell f = (FormulaCell) c;
		result = m_Evaluator.calc(f, errcell);
		f.updateValue(result);
		return result;
	}

	boolean compute()
	{
		boolean dirty = false;

		// Returns true when a pass ran. Formulas are evaluated in list order, so after a reorder
		// each formula reads values that were already updated in this pass. Data items are told
		// after each formula and then once at the end, and recalcComplete fires only if there is
		// at least one formula.
		if (Recompute || Circular)
		{
			if (CalcReorder)
				relinkFormulas();

			FormulaCell f = fhead;
			while (f != null)
			{
				fcalc(f, null);
				// inform the data item list that we've recomputed
				if (parent.dataItems != null)
					parent.dataItems.dataChanged(f);
				f = f.flink;
			}
			Recompute = false;
			dirty = true;
			if (parent.dataItems != null)
				parent.dataItems.tellListeners();

			if (fhead != null)
				parent.fireSheetEvent("recalcComplete");
		}
		return dirty;
	}

	private void f_unlink(FormulaCell f)
	{
		// Splices f out of the fhead/ftail list by pointing its neighbours at each other, moving
		// fhead or ftail when f was at an end. f's own links are left as they were.
		FormulaCell flink = f.flink, blink = f.blink;

		if (blink == null)
			fhead = flink;
		else
			blink.flink = flink;
		if (flink == null)
			ftail = blink;
		else
			flink.blink = blink;
	}

	private void link_fhead(FormulaCell f)
	{
		// Puts f at the front, so relinkFormulas takes it up next, before the formula that depends
		// on it.
		f.blink = null;
		f.flink = fhead;
		if (fhead == null)
			fhead = ftail = f;
		else
			fhead = fhead.blink = f;
	}

	void link_ftail(FormulaCell f)
	{
		// f's old links are overwritten, so f should not already be on the list when it is
		// appended.
		f.flink = null;
		f.blink = ftail;
		if (fhead == null)
			fhead = ftail = f;
		else
			ftail = ftail.flink = f;
	}

	private void link_ntail(FormulaCell f)
	{
		// Flags f as placed, takes it off the pending list and appends it to the ordered list. The
		// order of link_ntail calls becomes the calculation order.
		f.col |= INSTALL;
		f_unlink(f);
		f.flink = null;
		f.blink = ntail;
		if (nhead == null)
			nhead = ntail = f;
		else
			ntail = ntail.flink = f;
	}

	private void relinkFormulas()
	{
		// Depth-first ordering. The head formula is marked and the formulas it reads are moved in
		// front of it. When a marked formula reaches the head again, its dependencies have been
		// placed, so it is placed next. A reference to a marked but unplaced formula is a cycle:
		// that formula is placed at once and Circular is set. Example: A reads B and B reads C. B
		// is moved in front of A, then C in front of B. C reads nothing and is placed, then B,
		// then A.
		Circular = false;
		if (CalcOrder != ByRow)
		{
			ntail = nhead = null;
			// Pass 1 : Order formulas by their dependencies
			while (fhead != null)
				if ((fhead.col & MARK) != 0)
					link_ntail(fhead);
				else
				{
					fhead.col |= MARK;
					linkDependencies(fhead);
				}
			// Pass 2 : Clear Installed and Mark bits from formulas
			fhead = nhead;
			ftail = ntail;
			FormulaCell f = fhead;
			while (f != null)
			{
				f.col &= ~(INSTALL | MARK);
				f = f.flink;
			}
		}
		CalcReorder = false;
	}

	private void linkCellDependency(int sheet, int row, int column)
	{
		linkCellDependency(GetCell(sheet, row, column));
	}

	private void linkCellDependency(Cell c)
	{
		FormulaCell f;
		if (!(c instanceof FormulaCell))
			return;
		f = (FormulaCell) c;
		// Placed formulas and formulas whose column is -1 add no ordering constraint and leave
		// norefs set.
		if ((f.col & INSTALL) != 0 || f.column == -1)
			return;
		norefs = false;
		if ((f.col & MARK) == 0)
		{
			f_unlink(f);
			link_fhead(f);
		}
		else
		{
			Circular = true;
			link_ntail(f);
		}
	}

	private void linkDependencies(FormulaCell f)
	{
		// If the scan finds no unplaced formula, f is placed when its I_RETURN is reached.
		// Otherwise it stays at the head, marked, behind its moved dependencies.
		norefs = true;

		FormulaWalker fw = new FormulaWalker(f.getFormula());
		for (;;)
		{
			switch (fw.getOpcode())
			{
			case OperatorInfo.I_CREF: // cell reference
				int col = fw.shortAt(0);
				int row = fw.shortAt(1);
				int sheet = fw.shortAt(2);
				if (col != -1)
				{
					// Relative parts are resolved against f's position before lookup. Example: f
					// at column 5 storing 0x80FE gives (0x80FE + 5) & 0xff = 3. The masks wrap
					// columns and sheets into 0-255 and rows into 0-8191.
					if ((col & INSTALL) != 0)
						col = (col + f.column) & 0x00ff;
					if ((row & INSTALL) != 0)
						row = (row + f.row) & 0x1fff;
					if ((sheet & INSTALL) != 0)
						sheet = (sheet + f.sheet) & 0x00ff;
					linkCellDependency(sheet, row, col);
				}
				break;

			case OperatorInfo.I_RREF: // range reference
				Range r = (Range) fw.objectAt();
				r = r.absoluteRange(f.column, f.row, f.sheet);
				if (r.TopLeft.column == -1 || r.BottomRight.column == -1)
					break;
				CellIter iter = new CellIter(this, r, 1);
				Cell c;
				while ((c = iter.nextCell()) != null)
					linkCellDependency(c);
				break;

			case OperatorInfo.I_RETURN: // end of formula
				if (norefs)
					link_ntail(f);
				return;
			}

			if (!fw.nextOpcode())
				break;
		}
	}

	/* End of f* routines that work on linked formula list */

	void formulaChanged()
	{
		// A formula edit can change dependencies, so the next compute() must reorder before it
		// evaluates.
		Recompute = true;
		CalcReorder = true;
	}

	void dataChanged(Range r)
	{
		// Unlike formulaChanged, these overloads leave CalcReorder alone, so the next compute()
		// keeps the current order.
		Recompute = true;
		if (parent.dataItems != null)
			parent.dataItems.dataChanged(r);
	}

	void dataChanged(Cell c)
	{
		Recompute = true;
		if (parent.dataItems != null)
			parent.dataItems.dataChanged(c);
	}

	void dataChanged(int s, int r, int c)
	{
		Recompute = true;
		if (parent.dataItems != null)
			parent.dataItems.dataChanged(s, r, c);
	}

	void Clear(Range rn)
	{
		// Each cell the iterator returns is deleted, which unlinks formulas, and its position is
		// reported to the data items.
		CellIter iter = new CellIter(this, rn, 1);
		Cell cell;

		while ((cell = iter.nextCell()) != null)
		{
			DeleteCell(cell.sheet, cell.row, cell.column);
			dataChanged(cell.sheet, cell.row, cell.column);
		}
	}

	void copy(Range clip, Range dest, boolean copyCellFormat)
	{
		int s, r, c; // destination
		int ss, sr, sc; // source

		// On each axis where the clip spans more than one position, dest collapses to its
		// top-left; a one-wide axis repeats the clip across dest. Example: one cell copied to a
		// 3-row dest gives three copies, while a 2x2 clip copied to a 3x5 dest gives one copy at
		// its top-left. dest is changed in place.
		if (clip.TopLeft.column != clip.BottomRight.column)
			dest.BottomRight.column = dest.TopLeft.column;

		if (clip.TopLeft.row != clip.BottomRight.row)
			dest.BottomRight.row = dest.TopLeft.row;

		if (clip.TopLeft.sheet != clip.BottomRight.sheet)
			dest.BottomRight.sheet = dest.TopLeft.sheet;

		for (s = dest.TopLeft.sheet; s <= dest.BottomRight.sheet; s++)
			for (c = dest.TopLeft.column; c <= dest.BottomRight.column; c++)
				for (r = dest.TopLeft.row; r <= dest.BottomRight.row; r++)
				{
					// cc holds the destination sheet, rr the row and cp the column; each advances
					// with its source counterpart, so the clip keeps its shape.
					int cc = s, rr = r, cp = c;
					for (ss = clip.TopLeft.sheet; ss <= clip.BottomRight.sheet; ss++)
					{
						cp = c;
						for (sc = clip.TopLeft.column; sc <= clip.BottomRight.column; sc++)
						{
							rr = r;
							for (sr = clip.TopLeft.row; sr <= clip.BottomRight.row; sr++)
							{
								Cell f = GetCell(ss, sr, sc);
								boolean update = false;

								// An empty source slot clears the target, so gaps are copied too.
								// dataChanged is sent only when a cell was removed or written.
								if (f == null)
								{
									update = DeleteCell(cc, rr, cp);
								}
								else
								{
									// The copy carries its destination coordinates before it is
									// stored, and postCreateFixup runs only once it sits in the
									// grid.
									Cell unlinked = f.copy(cc, rr, cp, copyCellFormat);
									CreateCell(unlinked, cc, rr, cp);
									unlinked.postCreateFixup(this, true);
									update = true;
								}

								if (update)
									dataChanged(cc, rr, cp);

								rr++;
							}
							cp++;
						}
						cc++;
					}
				}
	}

	private void MoveCell(Cell moving, int sh, int ro, int co)
	{
		MoveCell(moving, sh, ro, co, true);
	}

	/**
	 * Moves the same cell object. It is stored at the new slot first; the old slot, still named by
	 * the cell's old coordinates, is then cleared without unlinking; only after that are its
	 * coordinates updated. Updating them earlier would make DeleteCellSub clear the new slot. When
	 * updateFormatting is false, the cell takes the format the style manager holds for the
	 * destination.
	 */
	private void MoveCell(Cell moving, int sh, int ro, int co, boolean updateFormatting)
	{
		if (moving instanceof FormulaCell)
		{
			SetReorder = true;
		}
		CreateCell(moving, sh, ro, co);
		if (!updateFormatting)
		{
			FormatDescriptor newFormat = parent.getWaffle().getStyleManager().getCellFormat(sh, ro, co);
			moving.setFormat(newFormat);
		}
		DeleteCellSub(moving.sheet, moving.row, moving.column, false);
		moving.sheet = sh;
		moving.column = co;
		moving.row = ro;
	}

	private boolean rmdone(int cur, int delta, int mins, int maxs)
	{
		// Loop test for Move, which passes its step as delta: a positive step continues while cur
		// <= maxs, a negative step while cur >= mins.
		if (delta > 0)
		{
			if (cur > maxs)
				return false;
		}
		else if (cur < mins)
			return false;
		return true;
	}

	boolean fixup(Cell c, int col, int row, int sheet, Range refr, Range dest)
	{
		boolean d = false;
		// Returns false without touching c when refr and dest share a top-left. The
		// non-short-circuit | runs normalizeFormulaRanges even when FixupCref changed c.
		if (d = computeDeltas(refr, dest))
			d = FixupCref(c, col, row, sheet, refr, dest) | normalizeFormulaRanges(c);
		return d;
	}

	boolean fixup(Range lr, Range rn, Range dest)
	{
		boolean d = false;
		if (rn == null || dest == null)
			return false;
		// Both corners are fixed as references based at 0,0,0, and both calls always run.
		d = fixup(lr.TopLeft, 0, 0, 0, rn, dest) | fixup(lr.BottomRight, 0, 0, 0, rn, dest);
		return d;
	}

	private boolean adjustCellRef(Cell c, Cell f)
	{
		// Shifts each relative component of c by the current delta, leaves absolute ones alone and
		// returns whether any component was relative. Example: f at column 2 stores 0x8002 and
		// cdelta is 3: (0x8002 + 2 + 3) & 0xff = 7, re-encoded as 0x8000 | (7 - 2) = 0x8005, which
		// resolves to column 7.
		boolean changed = false;
		if ((c.sheet & INSTALL) != 0)
		{
			c.sheet = makeSheetCoord((c.sheet + f.sheet + sdelta) & 0x00ff, f.sheet, INSTALL);
			changed = true;
		}
		if ((c.column & INSTALL) != 0)
		{
			c.column = makeColCoord((c.column + f.column + cdelta) & 0x00ff, f.column, INSTALL);
			changed = true;
		}
		if ((c.row & INSTALL) != 0)
		{
			c.row = makeRowCoord((c.row + f.row + rdelta) & 0x1fff, f.row, INSTALL);
			changed = true;
		}
		return changed;
	}

	boolean formulaFixup(FormulaCell f, Range dep, Range ctgt)
	{
		boolean d = false;
		// The result is true once the delta is non-zero, even if f has no relative reference.
		// Invalid references (column -1) are skipped.
		if (d = computeDeltas(dep, ctgt))
		{
			boolean eos = false;
			FormulaWalker fw = new FormulaWalker(f.getFormula());
			for (;;)
			{
				switch (fw.getOpcode())
				{
				case OperatorInfo.I_CREF: // cell reference
					short col = fw.shortAt(0);
					short row = fw.shortAt(1);
					short sheet = fw.shortAt(2);
					if (col != -1)
					{
						Cell c = new Cell(sheet, row, col);
						if (adjustCellRef(c, f))
						{
							d = true;
							fw.setShortAt(0, (short) c.column);
							fw.setShortAt(1, (short) c.row);
							fw.setShortAt(2, (short) c.sheet);
						}
					}
					break;

				case OperatorInfo.I_RREF: // range reference
					Range r = (Range) fw.objectAt();
					if (r.TopLeft.column == -1 || r.BottomRight.column == -1)
						break;
					boolean changed = false;
					changed |= adjustCellRef(r.TopLeft, f);
					changed |= adjustCellRef(r.BottomRight, f);
					// A range is normalised against f's position only after one of its corners was
					// shifted.
					if (changed)
						changed |= r.normalize(f.sheet, f.column, f.row);
					if (changed)
					{
						d = true;
						fw.setObjectAt(r);
					}
					break;

				case OperatorInfo.I_RETURN: // end of formula
					eos = true;
					break;
				}

				if (eos || !fw.nextOpcode())
					break;
			}
		}

		return d;
	}

	private boolean normalizeFormulaRanges(Cell c)
	{
		// Writes back each valid range in c's formula whose normalize call reports a change; a
		// cell that is not a formula gives false.
		boolean d = false;
		if (c instanceof FormulaCell)
		{
			FormulaCell f = (FormulaCell) c;
			FormulaWalker fw = new FormulaWalker(f.getFormula());
			for (;;)
			{
				switch (fw.getOpcode())
				{
				case OperatorInfo.I_RREF: // range reference
					Range r = (Range) fw.objectAt();
					if (r.TopLeft.column == -1 || r.BottomRight.column == -1)
						break;
					if (r.normalize(f.sheet, f.column, f.row))
					{
						fw.setObjectAt(r);
						d = true;
					}
					break;

				case OperatorInfo.I_RETURN: // end of formula
					return d;
				}

				if (!fw.nextOpcode())
					break;
			}
		}
		return d;
	}

	private boolean computeDeltas(Range start, Range dest)
	{

		// Sets the fields that FixupCref, adjustCellRef, AdjustFormulas and Move read afterwards.
		// The OR of the three is zero only when all three are zero, so the method then returns
		// false.
		cdelta = dest.TopLeft.column - start.TopLeft.column;
		rdelta = dest.TopLeft.row - start.TopLeft.row;
		sdelta = dest.TopLeft.sheet - start.TopLeft.sheet;
		if ((cdelta | rdelta | sdelta) == 0)
			return false;
		return true;
	}

	private void makeSizesEqual(Range start, Range dest)
	{
		// Resizes dest in place to start's extent, keeping dest's top-left.
		dest.BottomRight.sheet = dest.TopLeft.sheet + (start.BottomRight.sheet - start.TopLeft.sheet);
		dest.BottomRight.column = dest.TopLeft.column + (start.BottomRight.column - start.TopLeft.column);
		dest.BottomRight.row = dest.TopLeft.row + (start.BottomRight.row - start.TopLeft.row);
	}

	private int makeRowCoord(int row, int base, int install)
	{
		// With install 0 the row is returned as an absolute coordinate. Otherwise it is encoded as
		// a 13-bit offset from base plus the flag: row 3 from base 10 gives 0x8000 | 8185, and
		// (8185 + 10) & 0x1fff = 3 decodes it.
		if (install == 0)
			return row;
		int r = (row - base) & 0x1fff;
		return install | r;
	}

	private int makeColCoord(int col, int base, int install)
	{
		if (install == 0)
			return col;
		// Same encoding with an 8-bit offset, which is decoded by adding base and masking with
		// 0xff.
		int c = (col - base) & 0x0000ff;
		return install | c;
	}

	private int makeSheetCoord(int sheet, int base, int install)
	{
		if (install == 0)
			return sheet;
		int s = (sheet - base) & 0x0000ff;
		return install | s;
	}

	private boolean FixupCref(Cell c, int col, int row, int sheet, Range start, Range dest)
	{
		// Rewrites one reference c held by a formula at (sheet, row, col) for a move of start by
		// the shared deltas, and returns whether c changed. Absolute parts shift only when the
		// target moves. Relative parts change only when exactly one of target and formula moves:
		// by minus the delta when only the formula is in start, by the delta when only the target
		// is.
		if (c.column == -1)
			return false;

		int cc = c.column, r = c.row, s = c.sheet, newcolumn, newrow, newsheet;

		if ((cc & INSTALL) != 0)
			newcolumn = (cc + col) & 0x00ff;
		else
			newcolumn = cc;
		if ((r & INSTALL) != 0)
			newrow = (r + row) & 0x1fff;
		else
			newrow = r;
		if ((s & INSTALL) != 0)
			newsheet = (s + sheet) & 0x00ff;
		else
			newsheet = s;

		boolean belowfixrange = start.CellInRange(newsheet, newrow, newcolumn);
		// A target inside dest but outside start will be overwritten, so the reference is
		// invalidated by setting its column to -1.
		if (!belowfixrange && dest.CellInRange(newsheet, newrow, newcolumn))
		{
			c.column = -1;
			return true;
		}

		// Tests whether the formula itself lies in start. Example: formula at row 10, offset 10
		// (target 20), start rows 15-30, rdelta 2: only the target moves, so the row becomes
		// 0x8000 | 12 and resolves to 22.
		boolean refintofixrange = start.CellInRange(sheet, row, col);

		if ((cc & INSTALL) == 0)
		{
			if (belowfixrange)
				c.column = (newcolumn + cdelta) & 0x00ff;
		}
		else
		{
			if (refintofixrange)
			{
				if (!belowfixrange)
				{
					c.column = 0x8000 | ((newcolumn - col - cdelta) & 0x3fff);
				}
			}
			else
			{
				if (belowfixrange)
					c.column = 0x8000 | ((newcolumn - col + cdelta) & 0x3fff);
			}
		}

		if ((r & INSTALL) == 0)
		{
			if (belowfixrange)
				c.row = (newrow + rdelta) & 0x1fff;
		}
		else
		{
			if (refintofixrange)
			{
				if (!belowfixrange)
				{
					c.row = (0x8000 | ((newrow - row - rdelta) & 0x3fff));
				}
			}
			else
			{
				if (belowfixrange)
					c.row = 0x8000 | ((newrow - row + rdelta) & 0x3fff);
			}
		}

		if ((s & INSTALL) == 0)
		{
			if (belowfixrange)
				c.sheet = (newsheet + sdelta) & 0x00ff;
		}
		else
		{
			if (refintofixrange)
			{
				if (!belowfixrange)
				{
					c.sheet = 0x8000 | ((newsheet - sheet - sdelta) & 0x3fff);
				}
			}
			else
			{
				if (belowfixrange)
					c.sheet = 0x8000 | ((newsheet - sheet + sdelta) & 0x3fff);
			}
		}

		if (cc == c.column && r == c.row && s == c.sheet)
			return false;

		return true;
	}

	private void AdjustFormulas(Range refr, Range dest)
	{
		// Uses each formula's current position, so this must run before cells move. A range is
		// normalised against the formula's position after the move: shifted by the deltas if the
		// formula lies in refr.
		FormulaCell f = fhead;
		while (f != null)
		{
			FormulaWalker fw = new FormulaWalker(f.getFormula());
			for (;;)
			{
				switch (fw.getOpcode())
				{
				case OperatorInfo.I_CREF: // cell reference
					short col = fw.shortAt(0);
					short row = fw.shortAt(1);
					short sheet = fw.shortAt(2);
					Cell c = new Cell(sheet, row, col);
					if (FixupCref(c, f.column, f.row, f.sheet, refr, dest))
					{
						fw.setShortAt(0, (short) c.column);
						fw.setShortAt(1, (short) c.row);
						fw.setShortAt(2, (short) c.sheet);
					}
					break;

				case OperatorInfo.I_RREF: // range reference
					Range r = (Range) fw.objectAt();
					boolean changed = false;
					changed |= FixupCref(r.TopLeft, f.column, f.row, f.sheet, refr, dest);
					changed |= FixupCref(r.BottomRight, f.column, f.row, f.sheet, refr, dest);
					if (refr.CellInRange(f.sheet, f.row, f.column))
						r.normalize(f.sheet + sdelta, f.column + cdelta, f.row + rdelta);
					else
						r.normalize(f.sheet, f.column, f.row);
					if (changed)
						fw.setObjectAt(r);
					break;
				}
				if (!fw.nextOpcode())
					break;
			}
			f = f.flink;
		}
	}

	private void AdjustNames(Range refr, Range dest)
	{
		boolean tl = false, br = false;
		Range n = new Range();
		Stack badnames = null;
		NamedRanges.InitNameCursor();
		NamedRange cn;

		while ((cn = NamedRanges.GetNextName()) != null)
		{
			n.set(cn);
			// Names are fixed as references based at 0,0,0.
			tl = FixupCref(n.TopLeft, 0, 0, 0, refr, dest);
			br = FixupCref(n.BottomRight, 0, 0, 0, refr, dest);
			if (tl || br)
				if (n.TopLeft.column == -1 || n.BottomRight.column == -1)
				{
					if (badnames == null)
						badnames = new Stack();
					badnames.push(cn);
				}
				else
				{
					n.normalize();
					cn.set(n);
				}
		}
		// A name that lost a corner is deleted through the Waffle only after the cursor walk ends,
		// so the list does not change while GetNextName steps through it.
		if (badnames != null)
		{
			while (!badnames.isEmpty()) // For all invalidated names
			{
				parent.getWaffle().DeleteNamedRange((NamedRange) badnames.pop());
			}
		}
	}

	void Adjust(Range refr, Range dest)
	{
		// The caller must have set cdelta, rdelta and sdelta for this move first.
		AdjustFormulas(refr, dest);
		AdjustNames(refr, dest);

		dirtyState();
	}

	private boolean ResizeRref(Range r, int column, int row, int sheet, Range zoneBeingResized, Range newsize,
			boolean ver)
	{
		// For ver, a range whose resolved rows and sheets equal the zone's gets newsize's rows,
		// whatever its columns. Otherwise, matching columns and sheets get newsize's columns. Each
		// corner keeps its absolute or relative form, and relative corners are re-encoded against
		// the formula's position.
		boolean changed = false;
		Range f;

		f = r.absoluteRange(column, row, sheet);

		if (ver)
		{
			if (f.TopLeft.row == zoneBeingResized.TopLeft.row
					&& f.TopLeft.sheet == zoneBeingResized.TopLeft.sheet
					&& f.BottomRight.row == zoneBeingResized.BottomRight.row
					&& f.BottomRight.sheet == zoneBeingResized.BottomRight.sheet)
			{
				if ((r.TopLeft.row & INSTALL) == 0)
					r.TopLeft.row = newsize.TopLeft.row;
				else
					r.TopLeft.row = INSTALL | ((newsize.TopLeft.row - row) & 0x3fff);

				if ((r.BottomRight.row & INSTALL) == 0)
					r.BottomRight.row = newsize.BottomRight.row;
				else
					r.BottomRight.row = INSTALL | ((newsize.BottomRight.row - row) & 0x3fff);

				changed = true;
			}
		}
		else
		{
			if (f.TopLeft.column == zoneBeingResized.TopLeft.column
					&& f.TopLeft.sheet == zoneBeingResized.TopLeft.sheet
					&& f.BottomRight.column == zoneBeingResized.BottomRight.column
					&& f.BottomRight.sheet == zoneBeingResized.BottomRight.sheet)
			{
				if ((r.TopLeft.column & INSTALL) == 0)
					r.TopLeft.column = newsize.TopLeft.column;
				else
					r.TopLeft.column = INSTALL | ((newsize.TopLeft.column - column) & 0x3fff);

				if ((r.BottomRight.column & INSTALL) == 0)
					r.BottomRight.column = newsize.BottomRight.column;
				else
					r.BottomRight.column = INSTALL | ((newsize.BottomRight.column - column) & 0x3fff);

				changed = true;
			}
		}
		return changed;
	}

	void ResizeRanges(Range zoneBeingResized, Range newsize, boolean ver)
	{
		ResizeRangeFormulas(zoneBeingResized, newsize, ver);
		ResizeRangeNames(zoneBeingResized, newsize, ver);
		// Resized ranges can reach different formulas, so the next compute() must reorder.
		CalcReorder = true;
	}

	private void ResizeRangeFormulas(Range zoneBeingResized, Range newsize, boolean ver)
	{
		FormulaWalker fw;

		FormulaCell f = fhead;
		while (f != null)
		{
			// Formulas inside the zone being resized are skipped.
			if (!zoneBeingResized.CellInRange(f.sheet, f.row, f.column))
			{
				fw = new FormulaWalker(f.getFormula());
				for (;;)
				{
					switch (fw.getOpcode())
					{
					case OperatorInfo.I_RREF: // range reference
						Range r = (Range) fw.objectAt();

						if (ResizeRref(r, f.column, f.row, f.sheet, zoneBeingResized, newsize, ver))
							fw.setObjectAt(r);
						break;
					}
					if (!fw.nextOpcode())
						break;
				}
			}
			f = f.flink;
		}
	}

	private void ResizeRangeNames(Range zoneBeingResized, Range newsize, boolean ver)
	{
		Range n = new Range();
		NamedRange cn;
		NamedRanges.InitNameCursor();
		while ((cn = NamedRanges.GetNextName()) != null)
		{
			n.set(cn);

			if (ResizeRref(n, 0, 0, 0, zoneBeingResized, newsize, ver))
				cn.set(n);
		}
	}

	void fixupNames(NamedRange dep, NamedRange ctgt)
	{
		FormulaWalker fw;
		// Repoints every listed reference that resolves exactly to ctgt so that it resolves to
		// dep, keeping each component's absolute or relative form. A single-cell reference matches
		// only when ctgt is that one cell. Any change triggers an immediate reorder and
		// recalculation.
		boolean recompute = false;

		FormulaCell f = fhead;
		while (f != null)
		{
			fw = new FormulaWalker(f.getFormula());
			for (;;)
			{
				switch (fw.getOpcode())
				{
				case OperatorInfo.I_CREF: // cell reference
					int row, column, sheet, column0, row0, sheet0;
					int column1, row1, sheet1;

					column = fw.shortAt(0);
					row = fw.shortAt(1);
					sheet = fw.shortAt(2);
					if (column == -1)
						break;

					column0 = column;
					row0 = row;
					sheet0 = sheet;

					if ((column & INSTALL) != 0)
						column = (column + f.column) & 0x00ff;
					if ((row & INSTALL) != 0)
						row = (row + f.row) & 0x1fff;
					if ((sheet & INSTALL) != 0)
						sheet = (sheet + f.sheet) & 0x00ff;

					if (ctgt.TopLeft.sheet == sheet && ctgt.TopLeft.row == row && ctgt.TopLeft.column == column
							&& ctgt.BottomRight.sheet == sheet && ctgt.BottomRight.row == row
							&& ctgt.BottomRight.column == column)
					{
						// Example: a relative row in a formula at row 10, repointed to dep row 4,
						// becomes makeRowCoord(4, 10, INSTALL) = 0x8000 | 8186.
						sheet1 = makeSheetCoord(dep.TopLeft.sheet, f.sheet, sheet0 & INSTALL);
						row1 = makeRowCoord(dep.TopLeft.row, f.row, row0 & INSTALL);
						column1 = makeColCoord(dep.TopLeft.column, f.column, column0 & INSTALL);
						fw.setShortAt(0, (short) column1);
						fw.setShortAt(1, (short) row1);
						fw.setShortAt(2, (short) sheet1);
						recompute = true;
					}
					break;

				case OperatorInfo.I_RREF: // range reference
					Range p = (Range) fw.objectAt();
					if (p.absoluteRange(f.column, f.row, f.sheet).equals(ctgt))
					{
						p.TopLeft.sheet = makeSheetCoord(dep.TopLeft.sheet, f.sheet, p.TopLeft.sheet & INSTALL);
						p.TopLeft.row = makeRowCoord(dep.TopLeft.row, f.row, p.TopLeft.row & INSTALL);
						p.TopLeft.column = makeColCoord(dep.TopLeft.column, f.column, p.TopLeft.column
								& INSTALL);
						p.BottomRight.sheet = makeSheetCoord(dep.BottomRight.sheet, f.sheet,
								p.BottomRight.sheet & INSTALL);
						p.BottomRight.row = makeRowCoord(dep.BottomRight.row, f.row, p.BottomRight.row
								& INSTALL);
						p.BottomRight.column = makeColCoord(dep.BottomRight.column, f.column,
								p.BottomRight.column & INSTALL);
						fw.setObjectAt(p);
						recompute = true;
					}
					break;
				}
				if (!fw.nextOpcode())
					break;
			}

			f = f.flink;
		}

		if (recompute)
		{
			formulaChanged();
			compute();
		}
	}

	void Move(Range start, Range dest)
	{
		int column, row, sheet;
		int columnStep, rowStep, sheetStep;

		// A zero offset does nothing. dest is resized in place to start's size.
		if (!computeDeltas(start, dest))
			return;

		makeSizesEqual(start, dest);

		// Cells in the overlap are left in place because they are moved or overwritten below; only
		// the rest of dest is cleared.
		if (dest.hasIntersection(start))
		{
			// target and dest ranges overlap - clear out as necessary
			for (sheet = dest.TopLeft.sheet; sheet <= dest.BottomRight.sheet; sheet++)
				for (column = dest.TopLeft.column; column <= dest.BottomRight.column; column++)
					for (row = dest.TopLeft.row; row <= dest.BottomRight.row; row++)
					{
						if (!start.CellInRange(sheet, row, column))
						{
							if (DeleteCell(sheet, row, column))
								dataChanged(sheet, row, column);
						}
					}
		}
		else
			Clear(dest);

		// References are rewritten before any cell moves, because AdjustFormulas judges each
		// formula by its current coordinates.
		Adjust(start, dest);

		// Cells move starting from the side the move goes toward. Example: rows 1-3 moving down by
		// 1 go 3 to 4, then 2 to 3, then 1 to 2; in the opposite order, row 1 would land on row 2
		// before row 2 had moved.
		column = start.TopLeft.column;
		columnStep = 1;
		if (cdelta >= 0)
		{
			column = start.BottomRight.column;
			columnStep = -1;
		}

		row = start.TopLeft.row;
		rowStep = 1;
		if (rdelta >= 0)
		{
			row = start.BottomRight.row;
			rowStep = -1;
		}

		sheet = start.TopLeft.sheet;
		sheetStep = 1;
		if (sdelta >= 0)
		{
			sheet = start.BottomRight.sheet;
			sheetStep = -1;
		}

		for (int s = sheet; rmdone(s, sheetStep, start.TopLeft.sheet, start.BottomRight.sheet); s += sheetStep)
			for (int co = column; rmdone(co, columnStep, start.TopLeft.column, start.BottomRight.column); co += columnStep)
				for (int ro = row; rmdone(ro, rowStep, start.TopLeft.row, start.BottomRight.row); ro += rowStep)
				{
					Cell c;
					if ((c = GetCell(s, ro, co)) != null)
						MoveCell(c, s + sdelta, ro + rdelta, co + cdelta, false);
				}

		Recompute = true;
	}

	// Insert/Delete Row/Column
	//

	boolean InsertRow(Range r)
	{
		Range r1;
		int ssheet, esheet, frow;

		// Returns false when sheet 0's last-cell row plus the number of inserted rows would pass
		// 8191. r is rewritten in place to the block being shifted.
		Cell bot = EndOf((Cell) null, ENDHOME);

		if (bot.row + (r.BottomRight.row - r.TopLeft.row) + 1 > 8191)
		{
			return false;
		}

		// Example: inserting rows 5-6 gives rdelta 2, a shifted block of rows 5-8189 and a
		// destination of rows 7-8191. References to rows 8190-8191 lie in the destination but not
		// the block, so they become invalid.
		frow = r.TopLeft.row;
		rdelta = r.BottomRight.row - frow + 1;
		cdelta = 0;
		sdelta = 0;

		ssheet = r.TopLeft.sheet;
		esheet = r.BottomRight.sheet;

		r.BottomRight.row = 8191 - rdelta;
		r.TopLeft.column = 0;
		r.BottomRight.column = 255;

		r1 = new Range(ssheet, r.TopLeft.row + rdelta, 0, esheet, 8191, 255);

		// The deltas are set directly above rather than through computeDeltas, and Adjust runs
		// before any cell moves.
		Adjust(r, r1);

		for (int s = ssheet; s <= esheet; s++)
		{
			CellIter iter = new CellIter(this, r, 2);
			Cell c;
			while ((c = iter.nextCell()) != null)
				MoveCell(c, s, c.row + rdelta, c.column);
		}

		SetReorder = true;
		Recompute = true;

		return true;
	}

	boolean InsertColumn(Range r)
	{
		Range r1;
		int ssheet, esheet, fcolumn;

		Cell rht = EndOf((Cell) null, ENDHOME);

		// Column counterpart of InsertRow, limited by sheet 0's last-cell column. Example:
		// inserting columns 2-4 gives cdelta 3, a block of columns 2-252 and a destination of
		// columns 5-255.
		if (rht.column + (r.BottomRight.column - r.TopLeft.column) + 1 > 255)
			return false;

		fcolumn = r.TopLeft.column;
		cdelta = r.BottomRight.column - fcolumn + 1;
		rdelta = 0;
		sdelta = 0;

		ssheet = r.TopLeft.sheet;
		esheet = r.BottomRight.sheet;

		r.BottomRight.column = 255 - cdelta;
		r.TopLeft.row = 0;
		r.BottomRight.row = 8191;

		r1 = new Range(ssheet, 0, r.TopLeft.column + cdelta, esheet, 8191, 255);

		Adjust(r, r1);

		for (int s = ssheet; s <= esheet; s++)
		{
			CellIter iter = new CellIter(this, r, 2);
			Cell c;
			while ((c = iter.nextCell()) != null)
				MoveCell(c, s, c.row, c.column + cdelta);
		}

		SetReorder = true;
		Recompute = true;

		return true;
	}

	void DeleteRow(Range r)
	{
		Range r1;
		int frow, lrow, ssheet, esheet;

		frow = r.TopLeft.row;
		lrow = r.BottomRight.row;
		// Example: deleting rows 5-6 gives rdelta -2, a block of rows 7-8191 and a destination of
		// rows 5-8189. References to rows 5-6 fall in the destination but not the block, so they
		// become invalid.
		rdelta = -(lrow - frow + 1);
		cdelta = 0;
		sdelta = 0;

		ssheet = r.TopLeft.sheet;
		esheet = r.BottomRight.sheet;

		Range deleted = new Range(ssheet, frow, 0, esheet, lrow, 255);

		// Clearing first unlinks the deleted formulas from the list, so Adjust does not rewrite
		// them.
		Clear(deleted);

		r.TopLeft.row = lrow + 1;
		r.BottomRight.row = 8191;
		r.TopLeft.column = 0;
		r.BottomRight.column = 255;

		r1 = new Range(ssheet, frow, 0, esheet, 8191 + rdelta, 255);

		Adjust(r, r1);

		for (int s = ssheet; s <= esheet; s++)
		{
			CellIter iter = new CellIter(this, r, 1);

			Cell c;
			while ((c = iter.nextCell()) != null)
				MoveCell(c, s, c.row + rdelta, c.column);
		}

		SetReorder = true;
		Recompute = true;
	}

	void DeleteColumn(Range r)
	{
		Range r1;
		int fcolumn, lcolumn, ssheet, esheet;

		fcolumn = r.TopLeft.column;
		lcolumn = r.BottomRight.column;
		// Column counterpart of DeleteRow. Example: deleting columns 2-4 gives cdelta -3, a block
		// of columns 5-255 and a destination of columns 2-252.
		cdelta = -(lcolumn - fcolumn + 1);
		rdelta = 0;
		sdelta = 0;

		ssheet = r.TopLeft.sheet;
		esheet = r.BottomRight.sheet;

		Range deleted = new Range(ssheet, 0, fcolumn, esheet, 8191, lcolumn);

		Clear(deleted);

		r.TopLeft.column = lcolumn + 1;
		r.BottomRight.column = 255;
		r.TopLeft.row = 0;
		r.BottomRight.row = 8191;

		r1 = new Range(ssheet, 0, fcolumn, esheet, 8191, 255 + cdelta);

		Adjust(r, r1);

		for (int s = ssheet; s <= esheet; s++)
		{
			CellIter iter = new CellIter(this, r, 1);
			Cell c;
			while ((c = iter.nextCell()) != null)
				MoveCell(c, s, c.row, c.column + cdelta);
		}

		SetReorder = true;
		Recompute = true;
	}

	Waffle getWaffle()
	{
		return parent.getWaffle();
	}

	static final int	ENDHOME		= 0;
	static final int	ENDRIGHT	= 1;
	static final int	ENDLEFT		= 2;
	static final int	ENDDOWN		= 3;
	static final int	ENDUP		= 4;
}

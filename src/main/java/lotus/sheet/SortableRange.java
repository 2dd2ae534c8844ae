package lotus.sheet;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

import lotus.util.LotusCollator;

class SortableRange extends Range {
	static final private int BLANKCELL = 0;
	static final private int STRINGCELL	= 1;
	static final private int NUMBERCELL = 2;

	private Collator localCollator;

	SortableRange(Locale locale) {
        localCollator = LotusCollator.getInstance(locale);
	}

	SortableRange(Cell tl, Cell br, Locale locale) {
		super(tl, br);
        localCollator = LotusCollator.getInstance(locale);
	}

	SortableRange(int a, int b, int c, int d, int e, int f, Locale locale) {
		super(a, b, c, d, e, f);
        localCollator = LotusCollator.getInstance(locale);
	}

	//Classify a cell for comparison
	private int ClassifyCell(Cell c) {
		if (c == null) {
			return BLANKCELL;
		}
		if (c.hasNumberValue()) {
			return NUMBERCELL;
		}
		if (c.getValue() instanceof String) {
			return STRINGCELL;
		}
		// Cells that are neither numbers nor strings get -1, so in ascending order they sort
		// before blank cells.
		return -1;
	}

	//Compare the cells in rows rc1 and rc2 at the first column
	//and sheet of the range r
	private int CompareCells(
			CellArray ca, 
			int rc1, int rc2, 
			Range r,
			boolean ascending
			) {
		int classification = 0;
		Cell c1 = ca.GetCell(r.TopLeft.sheet, rc1, r.TopLeft.column);
		int type1 = ClassifyCell(c1);
		Cell c2 = ca.GetCell(r.TopLeft.sheet, rc2, r.TopLeft.column);
		int type2 = ClassifyCell(c2);
		// Cells of different kinds are ordered by kind alone (blanks, then text, then numbers in
		// ascending order), without looking at their values.
		if (type1 < type2) {
			if (ascending) {
				return -1;
			}
			return 1;
		}
		else if (type1 > type2) {
			if (ascending) {
				return 1;
			}
			return -1;
		}
		switch (type1) {
			case BLANKCELL:
				// Two blank cells are equal whatever the direction, so this returns before the
				// sign is flipped.
				return 0;
			case STRINGCELL:
				String s1 = (String)c1.getValue();
				String s2 = (String)c2.getValue();
                // Strings are compared with the locale collator, not character codes, so the order
                // follows the sort rules of that language.
                CollationKey key1 = localCollator.getCollationKey(s1);
                CollationKey key2 = localCollator.getCollationKey(s2);
                classification = key1.compareTo(key2);
				break;
			case NUMBERCELL:
				// If the cell has a numeric value, it will be a double
				double d1 = c1.getNumberValue();
				double d2 = c2.getNumberValue();
				// Equal numbers return 0 at once. NaN is never equal to anything, so a NaN cell
				// compares greater than the other cell.
				if (d1 == d2) {
					return 0;
				}
				if (d1 < d2) {
					classification = -1;
				}
				else {
					classification = 1;
				}
				break;
		}
		if (ascending) {
			return classification;
		}
		return -classification;
	}

	//Swap the cells, and their styles, of two rows in one column
	private void ExchangeCells(
			CellArray ca,
			int from, 
			int to, 
			int col,
			int sheet
			) {
		Cell fromCell = ca.GetCell(sheet, from, col);
		Cell toCell = ca.GetCell(sheet, to, col);		
		
		// If both cells are empty, neither the cells nor their styles change.
		if (fromCell == null && toCell == null) {
			//no cell so no style as well
			return;
		}
		
		//swap the styles around
		StyleManager sm = ca.getWaffle().getStyleManager();
		sm.exchangeCells(sheet, from, col, sheet, to, col);

//Swap values
		if (fromCell != null) {
			// Each cell is copied to its new position before the original is overwritten, and
			// fromCell and toCell keep the old objects, so neither value is lost.
			Cell newCell = fromCell.copy(sheet, to, col, true);
			ca.CreateCell(newCell, sheet, to, col);
			newCell.postCreateFixup(ca, true);
		}
		else {
			ca.DeleteCell(sheet, to, col);
		}
		ca.dataChanged(sheet, to, col);

		if (toCell != null) {
			Cell newCell = toCell.copy(sheet, from, col, true);
			ca.CreateCell(newCell, sheet, from, col);
			newCell.postCreateFixup(ca, true);
		}
		else {
			ca.DeleteCell(sheet, from, col);
		}
		ca.dataChanged(sheet, from, col);
		if ((fromCell instanceof FormulaCell) 
				|| (toCell instanceof FormulaCell)) {
			// When either cell was a formula, dependent formulas are told that something changed.
			ca.formulaChanged();
		}
	}

	//Compare two rows of this range
	private int CompareRows(
			CellArray ca,
			int rowa, int rowb, 
			Range primary, boolean prima,
			Range secondary, boolean seca,
			Range tertiary, boolean terta
			) {
		//variables
		int votea = CompareCells(ca, rowa, rowb, primary, prima);
		if (votea != 0) {
			return votea;
			}
		if (secondary != null) {
			//need second pass
			votea = CompareCells(ca, rowa, rowb, secondary, seca);
			if (votea != 0)
				return votea;
			// A tertiary key is only used when a secondary key is also given.
			if (tertiary == null) return 0;
			//need third pass
			votea = CompareCells(ca, rowa, rowb, tertiary, terta);
			}
		return votea;
		}

	//Exchange rows from and to
	private void ExchangeRows(
			CellArray ca, 
			int from, int to, 
			int tlc, int brc, 
			int tls, int brs
			) {
		for (int col = tlc; col <= brc; col ++) {
			for (int sheet = tls; sheet <= brs; sheet ++) {
				ExchangeCells(ca, from, to, col, sheet);
				}
			}
		}
		
	//Quicksort of the rows lower to upper, using row lower as the pivot
	void qsort(
			CellArray ca,
			int lower, int upper, 
			int tlc, int brc,
			int tls, int brs,
			Range primary, boolean prima,
			Range secondary, boolean seca,
			Range tertiary, boolean terta
			) {

		//skip already sorted case
		if (lower >= upper) return;
		int up = upper;
		int down = lower;
		// The partition compares against the pivot at lower, the same row the swap below uses.
		int midpoint = lower;

SOUND:
		while (true) {
			//partition it
			if (++ down > up) {
				break;
				}
			if (CompareRows(ca, down, midpoint, primary, prima, secondary, seca, tertiary, terta) < 0) { 
				continue;
				}
			do {
				if (CompareRows(ca, up, lower, primary, prima, secondary, seca, tertiary, terta) < 0) {
					//we have a good value swap
					ExchangeRows(ca, down, up, TopLeft.column, BottomRight.column, TopLeft.sheet, BottomRight.sheet);
					continue SOUND;
					}
				} while (-- up >= down);
			break;
			}

		// The pivot row is moved to position up, where it separates the two halves.
		ExchangeRows(ca, lower, up, tlc, brc, tls, brs);
		//now we've got the pivot at up, the lower
		//elements up to up are below it, and the rest are
		//above it

		//recursion!
		qsort(
			ca, 
			lower, up, 
			tlc, brc, tls, brs, 
			primary, prima, 
			secondary, seca, 
			tertiary, terta
			);
		qsort(
			ca, 
			down, upper, 
			tlc, brc, tls, brs, 
			primary, prima, 
			secondary, seca, 
			tertiary, terta
			);	
		}

	int Sort(CellArray ca) {
		
		return 0;
		}

	//Sort a range set up for this operation
	int EZSort(
			CellArray ca,
			Range primary, 
			boolean prima
			) {
		qsort(
			ca, 
			TopLeft.row, BottomRight.row, 
			TopLeft.column, BottomRight.column, 
			TopLeft.sheet, BottomRight.sheet, 
			primary, prima, 
			null, true, 
			null, true
			);
		return 0;
		}

	}

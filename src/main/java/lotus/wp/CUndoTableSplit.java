/*
 * Undo record for a cell split: Undo rejoins the cell at the saved row and column with the saved
 * row and column spans, then invalidates the table.
 */
package lotus.wp;

class CUndoTableSplit extends CUndo
{

	public CUndoTableSplit(TableContainer tableContainer, int i, int j, int k, int l)
	{
		cTable = tableContainer;
		cRow = i;
		cCol = j;
		cRowSpan = k;
		cColSpan = l;
	}

	public boolean Undo()
	{
		cTable.Join(cRow, cCol, cRowSpan, cColSpan);
		cTable.Invalidate();
		return true;
	}

	TableContainer cTable;
	int cRow;
	int cCol;
	int cRowSpan;
	int cColSpan;
}

/*
 * Undo record for a cell join: Undo splits the table at the saved row and column, then invalidates
 * it.
 */
package lotus.wp;

class CUndoTableJoin extends CUndo
{

	public CUndoTableJoin(TableContainer tableContainer, int i, int j)
	{
		cTable = tableContainer;
		cRow = i;
		cCol = j;
	}

	public boolean Undo()
	{
		cTable.Split(cRow, cCol);
		cTable.Invalidate();
		return true;
	}

	TableContainer cTable;
	int cRow;
	int cCol;
}

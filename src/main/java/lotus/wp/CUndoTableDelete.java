/*
 * Undo record for a table deletion: Undo puts the saved element back at its saved index in the
 * saved vector, then re-adjusts column specs and repaints.
 */
package lotus.wp;

import java.util.Vector;

class CUndoTableDelete extends CUndo
{

	public CUndoTableDelete(TableContainer tableContainer, Vector vector, Object element, int index)
	{
		cTable = tableContainer;
		cVector = vector;
		cObj = element;
		cOff = index;
	}

	public boolean Undo()
	{
		cVector.insertElementAt(cObj, cOff);
		cTable.AdjustColSpecs(0);
		cTable.Invalidate();
		return true;
	}

	TableContainer cTable;
	Vector cVector;
	Object cObj;
	int cOff;
}

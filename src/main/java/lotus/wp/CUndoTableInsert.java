/*
 * Undo record for a table insertion: Undo asks the table to delete the item of the saved kind at
 * the saved offset.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;

class CUndoTableInsert extends CUndo
{

	public CUndoTableInsert(ICommandObject table, int which, int off)
	{
		cTable = table;
		cWhich = which;
		cOff = off;
	}

	public boolean Undo()
	{
		return cTable.Delete(cWhich, null, cOff);
	}

	ICommandObject cTable;
	int cWhich;
	int cOff;
}

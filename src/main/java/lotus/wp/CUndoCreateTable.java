/*
 * Undoes a table creation by deleting the named table from the document container.
 */
package lotus.wp;

class CUndoCreateTable extends CUndo
{
 DocContainer cDocContainer;
 String cTableName;
/**
 * Creates a new instance of CUndoCreateTable
 */
  public CUndoCreateTable(DocContainer dc, String tableName)
  {
    cDocContainer = dc;
    cTableName = tableName;
  }

  public boolean Undo()
  {
    cDocContainer.DeleteTable(cTableName);
    return true;
  }

}

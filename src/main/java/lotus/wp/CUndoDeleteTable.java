/*
 * Undoes a table deletion by inserting the saved table again. It goes into the document container
 * at cIndex and cParaIdx, or into the cell container when cIndex is -1.
 */
package lotus.wp;

class CUndoDeleteTable extends CUndo
{
  DocContainer cDocContainer;
  TableContainer cTableContainer;
  int cIndex;
  CellContainer cCellContainer;
  int cParaIdx = -1;

/**
 * Creates a new instance of CUndoDeleteTable
 */
  public CUndoDeleteTable(DocContainer dc, TableContainer tc, int index, CellContainer cc)
  {
    cDocContainer = dc;
    cTableContainer = tc;
    cIndex = index;
    cCellContainer = cc;
  }

  /**
   * Also lowers cIndex by one, so an index of 0 becomes -1 and Undo then uses the cell container
   * path.
   */
  void SetParaIdx(int i)
  {
    cParaIdx = i;
    --cIndex;
  }


  public boolean Undo()
  {
    if (cIndex != -1)
      cDocContainer.InsertTable(cTableContainer, cIndex, cParaIdx);
    else
      cCellContainer.InsertTable(cTableContainer);

    return true;
  }

}

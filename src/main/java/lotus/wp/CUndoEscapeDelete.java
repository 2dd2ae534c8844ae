package lotus.wp;

class CUndoEscapeDelete extends CUndo
{
  EscapeObj cEscapeObj;
/**
 * Creates a new instance of CUndoEscapeDelete
 */
  public CUndoEscapeDelete(EscapeObj eo)
  {
    cEscapeObj = eo;
  }

  public boolean Undo()
  {
    // Undo clears the delete mark rather than re-inserting the object.
    cEscapeObj.MarkForDelete(false);
    return true;
  }

}

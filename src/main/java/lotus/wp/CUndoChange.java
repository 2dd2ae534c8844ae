/*
 * Undoes a change by putting back the paragraphs cloned by CUndoDelete's constructor, replacing
 * cParaCount paragraphs at cParaNum.
 */
package lotus.wp;

class CUndoChange extends CUndoDelete
{
/**
 * Creates a new instance of CUndoChange
 */
public CUndoChange(CInsertPoint ip)
{
 super(ip, null);
}

public CUndoChange(CInsertPoint ip1, CInsertPoint ip2)
{
 super(ip1, ip2);
}

public boolean Undo()
{
 if (cParaNum != -1)
  cLotusText.Replace(cParaNum, cParaCount, cCloned);
 return true;
}
}

package lotus.wp;

class CUndoEnter extends CUndo
{
  CLotusText cLotusText;
  int cParaNum; // 0-based paragraph number
  CParagraph cCloned;
/**
 * Creates a new instance of CUndoEnter
 */
public CUndoEnter(CInsertPoint ip)
{
 cLotusText = ip.cTextContainer.cLotusText;
 // Enter splits one paragraph into two, so undo replaces those two with the single clone.
 cCloned = ip.cPara.Clone(null, cLotusText);
 cParaNum = cLotusText.CountParas(ip.cPara);
}

public boolean Undo()
{
 if (cParaNum != -1)
  cLotusText.Replace(cParaNum, 2, cCloned);
 return true;
}

}

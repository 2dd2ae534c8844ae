package lotus.wp;

class CUndoDelete extends CUndo
{
  CLotusText cLotusText;
  int cParaNum; // 0-based, -1 if not found
  int cParaCount; // >0
  CParagraph cCloned;
/**
 * Creates a new instance of CUndoDelete
 */
public CUndoDelete(CInsertPoint ip)
{
 this(ip, null);
}

public CUndoDelete(CInsertPoint ip1, CInsertPoint ip2)
{
  cLotusText = ip1.cTextContainer.cLotusText;

  // Position of the first paragraph, or -1 if not found, in which case nothing is cloned.
  cParaNum = cLotusText.CountParas(ip1.cPara);
  if (ip2 == null)
     cParaCount = 1;
  else
    cParaCount = cLotusText.CountParas(ip2.cPara) - cParaNum + 1;
  if (cParaNum != -1)
  {
    CParagraph p, r;
    int i;

    p = ip1.cPara;
    cCloned = ip1.cPara.Clone(null, ip1.cPara.cLotusText);

    // append clones of the following paragraphs to the chain
    if (cParaCount > 1)
    for(i = 1, p = p.cNext, r = cCloned; i < cParaCount; i++, p = p.cNext)
    {
       // Each clone is linked after r, building a chain of cParaCount paragraphs.
       r = p.Clone(r, null);
    }
  }
}

public boolean Undo()
{
 if (cParaNum != -1)
  cLotusText.Replace(cParaNum, 1, cCloned);
 return true;
}

}

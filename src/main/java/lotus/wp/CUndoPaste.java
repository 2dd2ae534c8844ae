/*
 * Undoes a paste by replacing the pasted paragraphs with a clone of the paragraph taken before the
 * paste. The number replaced is the length of the pasted chain, which is 0 for a null chain.
 */
package lotus.wp;

class CUndoPaste extends CUndo
{
 CLotusText cLotusText;
 int cParaNum; // 0-based paragraph number
 int cParaCount;
 CParagraph cCloned;
/**
 * Creates a new instance of CUndoPaste
 */
public CUndoPaste(CInsertPoint ip, CParagraph paste)
{
 cLotusText = ip.cTextContainer.cLotusText;
 cCloned = ip.cPara.Clone(null, cLotusText);
 cParaNum = cLotusText.CountParas(ip.cPara);
 cParaCount = 0;
 for (;paste != null; paste = paste.cNext)
   cParaCount++;
}

public boolean Undo()
{
 if (cParaNum != -1)
  cLotusText.Replace(cParaNum, cParaCount, cCloned);
 return true;
}

}

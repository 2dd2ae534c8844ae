/*
 * Undoes a style deletion by clearing the style's deleted flag and telling the document about the
 * style name again.
 */
package lotus.wp;

class CUndoStyleDelete extends CUndo
{
    CDocument cDocument;
    CParaStyle cParaStyle;
/**
 * Creates a new instance of CUndoStyleDelete
 */
public CUndoStyleDelete(CDocument doc, CParaStyle c)
{
   cDocument = doc;
   cParaStyle = c;
}

public boolean Undo()
{
   cParaStyle.cDeleted = false;
   cDocument.StyleDeleted(cParaStyle.cName);
   return true;
}

}

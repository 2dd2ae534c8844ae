/*
 * A text range between two insert points, top and bottom, in one paragraph or spanning several.
 * Combine grows the range with another selection. IPProtected reports whether the range starts in
 * protected style or holds a '\001','X' escape.
 */
package lotus.wp;

class TextSelection
{
    public TextSelection(CParagraph para, int topOff, int bottomOff)
    {
        cIPTop= new CInsertPoint(para, topOff, true);
        cIPBottom= new CInsertPoint(para, bottomOff, true);
    }

    public TextSelection(CParagraph topPara, int topOff, CParagraph bottomPara, int bottomOff)
    {
        cIPTop= new CInsertPoint(topPara, topOff, true);
        cIPBottom= new CInsertPoint(bottomPara, bottomOff, true);
    }

    public TextSelection(CInsertPoint top, CInsertPoint bottom)
    {
        cIPTop= top;
        cIPBottom= bottom;
    }

    TextSelection Clone()
    {
        // Both insert points are cloned, so the copy can move independently.
        return new TextSelection(cIPTop.Clone(), cIPBottom.Clone());
    }

    boolean IsSame(TextSelection other)
    {
        if(cIPTop.IsSame(other.cIPTop) && cIPBottom.IsSame(other.cIPBottom))
            return true;
        else
            return false;
    }

    void Combine(TextSelection other)
    {
        boolean otherAfter = false;
        // Positions compare by line y first, then by x on the same line.
        if(cIPBottom.cY == other.cIPTop.cY)
            otherAfter = cIPBottom.cX <= other.cIPTop.cX;
        else
            otherAfter = cIPBottom.cY < other.cIPTop.cY;
        // If the other range starts at or after this bottom, the bottom moves to its bottom.
        // Otherwise the top moves to its top, and only one end ever changes.
        if(otherAfter)
            cIPBottom= other.cIPBottom;
        else
            cIPTop= other.cIPTop;
    }

    boolean IPProtected()
    {
        int escOff;
        CParagraph para;
        // FindCaret runs first so cStyle reflects the top position before bit 8 of its font style
        // is tested.
        cIPTop.cTextContainer.FindCaret(cIPTop);
        if((cIPTop.cStyle.cFontStyle & 8) != 0)
            return true;
        // Across paragraphs, the first is scanned from the top offset, the middle ones fully, and
        // the last only before the bottom offset.
        if(cIPTop.cPara != cIPBottom.cPara)
        {
            if(cIPTop.cPara.HasEscapes())
            {
                escOff= cIPTop.cPara.FindNextEscape(cIPTop.cCharOff, '\001', 'X');
                if(escOff != -1)
                    return true;
            }
            para= cIPTop.cPara.cNext;
            while(para != null && para != cIPBottom.cPara) 
            {
                if(para.HasEscapes())
                {
                    escOff= para.FindNextEscape(0, '\001', 'X');
                    if(escOff != -1)
                        return true;
                }
                para= para.cNext;
            }
            if(cIPBottom.cPara.HasEscapes())
            {
                escOff= para.FindNextEscape(0, '\001', 'X');
                if(escOff != -1 && escOff < cIPBottom.cCharOff)
                    return true;
            }
        } else
        {
            // Within a single paragraph, only an escape lying between the two offsets counts.
            if(cIPTop.cPara.HasEscapes())
            {
                escOff= cIPTop.cPara.FindNextEscape(cIPTop.cCharOff, '\001', 'X');
                if(escOff != -1 && escOff < cIPBottom.cCharOff)
                    return true;
            }
        }
        return false;
    }
    
    CInsertPoint cIPTop;
    CInsertPoint cIPBottom;
}

package lotus.wp;

class TextSelection
{
    public TextSelection(CParagraph cparagraph, int i, int j)
    {
        cIPTop= new CInsertPoint(cparagraph, i, true);
        cIPBottom= new CInsertPoint(cparagraph, j, true);
    }

    public TextSelection(CParagraph cparagraph, int i, CParagraph cparagraph1, int j)
    {
        cIPTop= new CInsertPoint(cparagraph, i, true);
        cIPBottom= new CInsertPoint(cparagraph1, j, true);
    }

    public TextSelection(CInsertPoint cinsertpoint, CInsertPoint cinsertpoint1)
    {
        cIPTop= cinsertpoint;
        cIPBottom= cinsertpoint1;
    }

    TextSelection Clone()
    {
        return new TextSelection(cIPTop.Clone(), cIPBottom.Clone());
    }

    boolean IsSame(TextSelection textselection)
    {
        if(cIPTop.IsSame(textselection.cIPTop) && cIPBottom.IsSame(textselection.cIPBottom))
            return true;
        else
            return false;
    }

    void Combine(TextSelection textselection)
    {
        boolean flag = false;
        // The selection grows toward whichever end the other selection lies past. Points on the
        // same line are compared by x.
        if(cIPBottom.cY == textselection.cIPTop.cY)
            flag = cIPBottom.cX <= textselection.cIPTop.cX;
        else
            flag = cIPBottom.cY < textselection.cIPTop.cY;
        if(flag)
            cIPBottom= textselection.cIPBottom;
        else
            cIPTop= textselection.cIPTop;
    }

    /**
     * Returns true when the range starts in text whose font style has bit 8 set, or when it
     * contains an escape of kind '\001','X'.
     */
    boolean IPProtected()
    {
        int i;
        CParagraph cparagraph;
        // The caret style must be known before its font style is tested.
        cIPTop.cTextContainer.FindCaret(cIPTop);
        if((cIPTop.cStyle.cFontStyle & 8) != 0)
            return true;
        if(cIPTop.cPara != cIPBottom.cPara)
        {
            if(cIPTop.cPara.HasEscapes())
            {
                i= cIPTop.cPara.FindNextEscape(cIPTop.cCharOff, '\001', 'X');
                if(i != -1)
                    return true;
            }
            cparagraph= cIPTop.cPara.cNext;
            // Every paragraph strictly between the two ends is searched from its start.
            while(cparagraph != null && cparagraph != cIPBottom.cPara) 
            {
                if(cparagraph.HasEscapes())
                {
                    i= cparagraph.FindNextEscape(0, '\001', 'X');
                    if(i != -1)
                        return true;
                }
                cparagraph= cparagraph.cNext;
            }
            if(cIPBottom.cPara.HasEscapes())
            {
                i= cparagraph.FindNextEscape(0, '\001', 'X');
                if(i != -1 && i < cIPBottom.cCharOff)
                    return true;
            }
        } else
        {
            if(cIPTop.cPara.HasEscapes())
            {
                i= cIPTop.cPara.FindNextEscape(cIPTop.cCharOff, '\001', 'X');
                if(i != -1 && i < cIPBottom.cCharOff)
                    return true;
            }
        }
        return false;
    }
    
    CInsertPoint cIPTop;
    CInsertPoint cIPBottom;
}

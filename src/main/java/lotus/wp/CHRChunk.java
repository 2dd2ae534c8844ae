package lotus.wp;

/**
 * Chunk that paints a horizontal rule; its width is set from outside through SetWidth.
 */
class CHRChunk extends CChunk {
    CHorzRule cHorzRule;

    public CHRChunk(CParagraph inPara, int inParaIdx, CStyle inStyle, CHorzRule inHorzRule) {
        super(inPara, inParaIdx, inStyle);

        cDX = 0;
        cHorzRule = inHorzRule;
    }

    void SetWidth (int inWidth) {
        cDX = inWidth;
    }

    int GetDY () {
        return cStyle.cHeight;
    }

    int GetDescent () {
        return cStyle.cDescent;
    }

    int ParaBytes () {
        // Counts as four bytes of paragraph text.
        return 4;
    }

    public int Paint (int inX, int inY, CViewPort inVP, int inSelStart,
                       int inSelEnd, int inSelLevel, boolean inIsPrint) {
        // center the rule vertically in the line
        inY = inY - ((GetDY() - cHorzRule.cSize) / 2);
        int hrwidth = cHorzRule.cWidth;
        // a negative width is a percentage of the chunk width
        if (hrwidth < 0)
            hrwidth = ((cDX) * -hrwidth) / 100;
            // don't let horizontal rule exceed the width of the chunk
        else if (hrwidth > cDX)
            hrwidth = cDX;
        // Now if we need to shift it due to alignment (2 = right, 1 = center)...
        if (cHorzRule.cAlign == 2)
            inX += cDX - hrwidth;
        else if (cHorzRule.cAlign == 1)
            inX += (cDX - hrwidth) / 2;
        // Without insets the rule is drawn as cSize one-pixel lines, one row down each time.
        if (!inVP.DoInsets()) {
            for (int i = 0; i < cHorzRule.cSize; i++) {
                inVP.DrawLine (inX, inY, inX + hrwidth, inY, cHorzRule.cColorIndex);
                inY++;
            }
        } else inVP.DrawInsetRect (inX, inY, hrwidth, cHorzRule.cSize, cHorzRule.cColorIndex);
        // Always advances by the full chunk width, regardless of rule width or alignment.
        return cDX;
    }

}

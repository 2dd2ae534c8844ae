package lotus.wp;

import java.text.BreakIterator;

class CInsertPoint implements IIPNotify {

    protected CParagraph    cPara;
    protected int           cCharOff;
    protected CLine         cLine;
    protected TextContainer cTextContainer;
    protected CPaintObject  cPaintObject;
    protected IClickable    cClickable;
    protected boolean       cXYValid;
    protected int           cX;
    protected int           cY;
    protected int           cDY;
    protected CStyle        cStyle;
    protected boolean       cNotify;
    protected EscapeObj     cEscape;
    final static int        FLOW_ALL           = 0;
    final static int        FLOW_PARA          = 1;
    final static int        STILL_FITS         = 2;

    public CInsertPoint(CParagraph cPara, int cCharOff, boolean bNotify) {

        this.cCharOff = cCharOff;

        this.cPara = cPara;

        cNotify = bNotify;

        if (bNotify && cPara != null)
            cPara.AddIPNotify(this);

        if (cPara != null && cPara.cLotusText != null)
            cTextContainer = cPara.cLotusText.cTextFrame;

        if (cPara != null)
            cStyle = cPara.StyleAt(cCharOff);

        CheckForEscape();
    }

    void CheckForEscape() {

        cEscape = null;

        if (cPara == null)
            return;

        if (cPara.HasEscapes() && cCharOff < cPara.cParaChars) {

            // '\u0002' starts a four-character escape sequence
            if (cPara.CharAt(cCharOff) == '\u0002') {

                if (CEscape.IsPaintObject(cPara.CharAt(cCharOff + 1))) {

                    char cObjNum = cPara.CharAt(cCharOff + 2);

                    cEscape = cPara.cLotusText.cDocument.cEscape.GetPaintObj(cObjNum);
                }

                if (CEscape.IsCommandObject(cPara.CharAt(cCharOff + 1))) {

                    char cCmdNum = cPara.CharAt(cCharOff + 2);

                    cEscape = cPara.cLotusText.cDocument.cEscape.GetCommandObj(cCmdNum);
                }
            }
        }
    }

    boolean InProtectedText() {

        // bit 8 of the font style marks protected text
        if ((cStyle.cFontStyle & 8) == 8)
            return true;
        else
            return false;
    }

    public boolean Left() {

        boolean bRet = false;

        if (cCharOff > 0) {
            cCharOff = cPara.PrevOff(cCharOff);

            while (cPara.cLotusText.cDocument.cTextHandler.isSkipChar(cPara.cParaText[cCharOff])) {
                cCharOff = cPara.PrevOff(cCharOff);
                if (cCharOff <= 0)
                    break;
            }

            bRet = true;
        } else {
            CParagraph cTmpPara = cPara.GetPrev();
            if (cTmpPara != null) {
                if (cNotify)
                    cPara.RemoveIPNotify(this);
                cPara = cTmpPara;
                if (cNotify)
                    cPara.AddIPNotify(this);
                cCharOff = cPara.Length();
                bRet = true;
            }
        }

        if (bRet == true)
            CheckForEscape();

        return (bRet);
    }

    boolean IsSame(CInsertPoint cIP) {

        if (cPara == cIP.cPara && cCharOff == cIP.cCharOff)
            return (true);
        else
            return (false);
    }

    public boolean Right() {

        CParagraph cTmpPara;

        boolean bRet = false;

        cTmpPara = cPara;

        if (cCharOff != cTmpPara.Length()) {
            cCharOff = cTmpPara.NextOff(cCharOff);

            while (cPara.cLotusText.cDocument.cTextHandler.isSkipChar(cPara.cParaText[cCharOff])) {
                cCharOff = cTmpPara.NextOff(cCharOff);
                if (cCharOff >= cPara.cParaChars)
                    break;
            }

            bRet = true;
        } else if (cTmpPara.cNext != null) {
            if (cNotify)
                cPara.RemoveIPNotify(this);
            cPara = cTmpPara.cNext;
            if (cNotify)
                cPara.AddIPNotify(this);
            cCharOff = 0;
            bRet = true;
        }

        if (bRet == true)
            CheckForEscape();
        return (bRet);
    }

    public int InsertChars(char[] aChars, int size) {

        int bRet = FLOW_ALL;

        cPara.InsertChars(aChars, 0, size, cCharOff);

        boolean fBeginOfLine = false;
        boolean fEndOfLine = false;

        if (cLine.cNumChars > 0 && cCharOff + size < cPara.cParaChars)
            if (cCharOff < cLine.cNumChars + cLine.cOffset)
                fEndOfLine = false;
            else
                fEndOfLine = true;

        if (cLine.cOffset > 0 && cCharOff + size < cPara.cParaChars)
            if (cCharOff == cLine.cOffset)
                fBeginOfLine = true;
            else
                fBeginOfLine = false;

        int wid = cPara.UpdateChunk(cCharOff, size);

        cCharOff += size;

        if (wid != 0) {
            if (fEndOfLine == false && fBeginOfLine == false) {
                if (!cLine.cPara.HasEscapes() && cLine.cActualWidth + wid < cLine.cFlowWidth) {
                    cLine.cActualWidth += wid;
                    cLine.cNumChars += size;
                    // alignment 3 is justified
                    if (cLine.cPara.GetAlignment() == 3)
                        cLine.JustifyChunks();

                    bRet = STILL_FITS;
                } else if (cPara.cLotusText.cDocument.cUseBreakIterator) {
                    bRet = FLOW_ALL;
                } else {
                    bRet = FLOW_PARA;
                }
            } else {

                bRet = FLOW_ALL;
            }
        }

        if (cPara.HasEscapes())
            CheckForEscape();

        return (bRet);
    }

    public boolean InsertSpace() {

        boolean bRet;

        cPara.InsertChar(cCharOff, ' ');
        bRet = cPara.UpdateChunkForSpace(cCharOff);
        cCharOff++;

        return (bRet);
    }

    public void InsertChar(int cInsChar) {

        cPara.InsertChar(cCharOff, (char) cInsChar);

        cCharOff++;

    }

    public void Split() {

        int oldOffset;

        oldOffset = cPara.Split(cCharOff);

        cCharOff += oldOffset;
    }

    public boolean DelChar(CDocument cDocument) {

        boolean bRet = false;

        if (cPara.cParaChars > cCharOff) {
            // '\u0001' starts a two-character internal escape, '\u0002' a four-character escape
            if (cPara.CharAt(cCharOff) == '\u0001') {
                if (CEscape.DeleteAble(cPara.CharAt(cCharOff + 1)))
                    cPara.DelText(cCharOff, cCharOff + 2);
                else
                    cCharOff += 2;
            } else if (cPara.CharAt(cCharOff) == '\u0002') {
                if (CEscape.DeleteAble(cPara.CharAt(cCharOff + 1)))
                    cPara.DelText(cCharOff, cCharOff + 4);
                else
                    cCharOff += 4;
            } else {
                bRet = cPara.DelChar(cCharOff);

                while (cPara.cLotusText.cDocument.cTextHandler.isSkipChar(cPara.cParaText[cCharOff])) {
                    bRet = cPara.DelChar(cCharOff);
                    if (bRet == false)
                        break;
                }
                return (bRet);
            }
        } else {
            CParagraph cNext;

            cNext = cPara.cNext;

            if (cNext != null) {
                CInsertPoint cStart = new CInsertPoint(cNext, 0, false);
                cDocument.AddUndo(new CUndoDelete(this, cStart), false);
            }
            cPara.Combine();
            return (true);
        }

        bRet = true;

        CheckForEscape();
        return (bRet);

    }

    public void Combined(CParagraph cPara) {

        this.cPara.RemoveIPNotify(this);
        this.cPara = cPara;
        this.cPara.AddIPNotify(this);
        cCharOff += this.cPara.Length();

        CheckForEscape();
    }

    public void Replaced(CParagraph cNewPara) {

        int cDispOff;

        cDispOff = cPara.FindVisCharOff(cCharOff);
        cPara.RemoveIPNotify(this);
        cPara = cNewPara;
        cPara.AddIPNotify(this);

        cCharOff = cPara.FindAbsCharOff(cDispOff);

        CheckForEscape();
    }

    public void Split(int cNewLength, CParagraph cNewPara) {

        if (cCharOff >= cNewLength) {
            cPara.RemoveIPNotify(this);
            cPara = cNewPara;
            cPara.AddIPNotify(this);
            cCharOff -= cNewLength;
        }
        CheckForEscape();
    }

    public boolean Backspace(CDocument cDocument) {

        boolean bRet = _Backspace(cDocument);
        CheckForEscape();
        return (bRet);
    }

    boolean _Backspace(CDocument cDocument) {

        boolean bRet = false;

        while (cCharOff != 0) {
            int cOldOff = cCharOff;
            cCharOff = cPara.PrevOff(cCharOff);
            switch (cPara.CharAt(cCharOff)) {
                case '\u0001':
                    if (CEscape.DeleteAble(cPara.CharAt(cCharOff + 1))) {
                        cPara.DelText(cCharOff, cCharOff + 2);
                        bRet = true;
                        return (bRet);
                    }
                    break;
                case '\u0002':
                    if (CEscape.DeleteAble(cPara.CharAt(cCharOff + 1))) {
                        cPara.DelText(cCharOff, cCharOff + 4);
                        bRet = true;
                        return (bRet);
                    }
                    break;
                default:
                    if (!((cPara.StyleAt(cCharOff).cFontStyle & 8) == 8)) {
                        cPara.DelChar(cCharOff);
                        bRet = true;
                        return (bRet);
                    } else {
                        cCharOff = cOldOff;
                        bRet = this.Left();
                        return (bRet);
                    }
            }
        }

        CParagraph cPrev = cPara.GetPrev();

        if (cPrev != null) {
            int cOldLen;
            CInsertPoint cStart = new CInsertPoint(cPrev, 0, false);
            CInsertPoint cEnd = new CInsertPoint(cPara, 0, false);

            cDocument.AddUndo(new CUndoDelete(cStart, cEnd), false);

            cOldLen = cPrev.Length();
            cPrev.Combine();
            cPara = cPrev;
            cCharOff = cOldLen;
            bRet = true;

            if (cLine != null)
                cLine = cLine.cPrev;
        }

        return (bRet);
    }

    public void AddChars(int cOffset, int cLength) {

        if (cOffset < cCharOff)
            cCharOff += cLength;

        CheckForEscape();

        cXYValid = false;
    }

    public void RemoveChars(int cOffset, int cLength) {

        if (cOffset < cCharOff) {
            if (cOffset + cLength > cCharOff)
                cCharOff = cOffset;
            else
                cCharOff -= cLength;
        }

        CheckForEscape();

        cXYValid = false;
    }

    public void Update(CParagraph cPara, int cCharOff) {

        if (this.cPara != cPara) {
            if (cNotify && this.cPara != null)
                this.cPara.RemoveIPNotify(this);
            this.cPara = cPara;
            if (cNotify)
                this.cPara.AddIPNotify(this);
            cTextContainer = this.cPara.cLotusText.cTextFrame;
        }

        this.cCharOff = cCharOff;

        if (this.cPara == null)
            System.err.println("Thats it");
        else
            cStyle = this.cPara.StyleAt(this.cCharOff);

        cXYValid = false;

        CheckForEscape();
    }

    public CInsertPoint Clone() {

        CInsertPoint cNew;

        cNew = new CInsertPoint(cPara, cCharOff, false);
        cNew.Update(this);

        return (cNew);
    }

    public void Update(CInsertPoint cIP) {

        Update(cIP.cPara, cIP.cCharOff);

        cX = cIP.cX;
        cY = cIP.cY;
        cDY = cIP.cDY;
        cXYValid = true;
        cStyle = cIP.cStyle;
        cLine = cIP.cLine;
        cTextContainer = cIP.cTextContainer;
        cPaintObject = cIP.cPaintObject;
        cClickable = cIP.cClickable;
        cEscape = cIP.cEscape;
    }

    public void Update(int cX, int cY, int cDY, CLine cLine, TextContainer cTextContainer) {

        this.cX = cX;
        this.cY = cY;
        this.cDY = cDY;
        this.cXYValid = true;
        this.cLine = cLine;
        this.cTextContainer = cTextContainer;
    }

    public void Update(CStyle cStyle, CPaintObject cPaintObject, IClickable cClickable) {

        this.cStyle = cStyle;
        this.cPaintObject = cPaintObject;
        this.cClickable = cClickable;
    }

    boolean IsBefore(CInsertPoint cIP) {

        boolean bRet;

        if (cY == cIP.cY)
            bRet = cX < cIP.cX;
        else
            bRet = cY < cIP.cY;

        return (bRet);
    }

    boolean ShiftEnter() {

        boolean bRet = false;

        if (cLine.cNext != null) {
            Update(cLine.cNext.cPara, cLine.cNext.cOffset);
            bRet = true;
        }

        return (bRet);
    }

    boolean ControlEnter() {

        boolean bRet = false;

        if (cLine.cPrev != null) {
            Update(cLine.cPrev.cPara, cLine.cPrev.cOffset);
            bRet = true;
        }

        return (bRet);
    }

    boolean SetNotify(boolean bNotify) {

        boolean bOld;

        bOld = cNotify;

        if (bNotify) {
            if (cNotify == false && cPara != null)
                cPara.AddIPNotify(this);
            cNotify = true;
        } else {
            if (cNotify == true && cPara != null)
                cPara.RemoveIPNotify(this);
            cNotify = false;
        }

        return (bOld);
    }

    public boolean beginOfWord(BreakIterator bi) {
        cCharOff = cPara.beginOfWord(cCharOff, bi);
        return (true);
    }

    public boolean endOfWord(BreakIterator bi) {
        cCharOff = cPara.endOfWord(cCharOff, bi);
        return (true);
    }
}

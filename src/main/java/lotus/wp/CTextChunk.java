/*
 * A run of text in one style inside a paragraph. It holds a character count, a space count, a wrap
 * kind and a terminator kind. CharsInserted re-measures its width from the paragraph text. Paint
 * draws its characters through the viewport, optionally leaving out spaces for justification.
 */
package lotus.wp;

class CTextChunk extends CChunk
{
 short cTextChars;
/**
 * Creates a new instance of CTextChunk
 */
  CTextChunk(CParagraph para, int charOffset, CStyle style)
  {
   super(para, charOffset, style);
  }

  short cSpaceCnt = 0;
  short cTermType;
  short cWrap = 0;

  /**
   * Copies layout fields but not the link, so the clone stands alone.
   */
  CTextChunk CloneCTextChunk()
  {
    CTextChunk clone = new CTextChunk(cPara, cChunkOffset, cStyle);
    clone.cNextChunk = null;
    clone.cDX = cDX;
    clone.cJustifyX = cJustifyX;

    clone.cTextChars = cTextChars;
    clone.cSpaceCnt = cSpaceCnt;
    clone.cWrap = cWrap;
    clone.cTermType = cTermType;

    return clone;
  }

  int GetDY()
  {
  return cStyle.cHeight;
  }

  int GetDescent()
  {
  return cStyle.cDescent;
  }

public int Paint(int x, int y, CViewPort viewport, int cwidth, int cheight, int cdescent, boolean justWS)
{
  if (cTextChars > 0)
  {
    int fdx = cDX;
    short tc = cTextChars;
    // When justifying, spaces are left out of the drawn count: all of them, or all but one when
    // cWrap is TT_WORD. If bit 4 of the style is set, their width is also taken off cDX.
    if (justWS)
    {
      if (cWrap == TT_WORD)
        cTextChars -= cSpaceCnt-1;
      else
        cTextChars -= cSpaceCnt;
	
      if ((cStyle.cFontStyle & 4) == 4)
			cDX -= cStyle.cFontSpec.CharWidth(' ')*cSpaceCnt;
      
    }
    PrePaint(x, y, viewport, cwidth, cheight, cdescent);
    viewport.drawChars(cPara.cParaText, cChunkOffset, cTextChars, x, y, GetDY(), GetDescent(), cDX);

    PostPaint(x, y, viewport, cwidth, cheight, cdescent);
    // Restores the count and width that were changed for drawing, so layout data stays as it was.
    cTextChars = tc;
    cDX = fdx;
  }
  return cDX;
}

/**
 * Kinds of chunk terminator; CTabChunk stops its width scan at TT_EOP.
 */
public static final short
  TT_ESCAPE = 0,
  TT_SPACE = 1,
  TT_TAB = 2,
  TT_EOP = 3,
  TT_PANIC = 4,
  TT_WORD = 5;

  /**
   * Adds charCount, re-measures the whole run from the paragraph text, and returns the change in
   * width.
   */
  int CharsInserted(short charCount)
  {
    cTextChars += charCount;
    int oldWidth = cDX;
    cDX = cPara.TextWidth(cStyle.cFontSpec, cChunkOffset, cChunkOffset + cTextChars);
    return cDX - oldWidth;
  }

  int ParaBytes()
  {
  return cTextChars;
  }
}

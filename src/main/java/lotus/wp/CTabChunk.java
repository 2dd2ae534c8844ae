/*
 * A chunk standing for a tab in a laid-out line. FigureDX sets its width (cDX) from the current x
 * offset up to the next tab stop in the paragraph's tab rack. For right and center stops it
 * shrinks that width so the text that follows lines up on the stop. Paint can draw a tab mark and
 * returns the width.
 */
package lotus.wp;

/**
 * CTabChunk
 *
 */
class CTabChunk extends CChunk
{
 int cTabType;
/**
 * Null constructor
 */
  CTabChunk(CParagraph para, int charOffset, CStyle style)
  {
   super(para, charOffset, style);
  }
  
  /**
   * Sets cDX and cTabType. If no stop lies beyond curOffset and this is the last chunk, a right
   * tab at width-1 is used. A gap wider than width either right-justifies the last chunk or, for
   * other chunks, sets cDX to width and skips any alignment.
   */
  void FigureDX(int curOffset, int width, boolean lastChunk)
  {
   CTabStop tabStop = cPara.cLotusText.GetTabRack().DetermineNextTabStop(curOffset);
   if (tabStop == null && lastChunk)
     tabStop = new CTabStop(null, CTabStop.RIGHT, width-1); // force right tab
   if (tabStop != null)
   {
    cDX = tabStop.cOffset - curOffset;
    cTabType = tabStop.cType;
    if (cDX > width)
    {
      if (lastChunk)
      { // right justify
       tabStop = new CTabStop(null, CTabStop.RIGHT, width-1);
       cDX = tabStop.cOffset - curOffset;
      }
      else
      {
       cDX = width;
       return; // overflow
      }
    }
    if (tabStop.cType == CTabStop.RIGHT || tabStop.cType == CTabStop.CENTER)
    {
     cTabType = tabStop.cType;
     int occupiedWidth = 0;
     // Adds up the widths of the chunks that follow, up to the next tab chunk. An end-of-paragraph
     // text chunk is counted and then ends the sum.
     CChunk chunk = cNextChunk;
     while(chunk != null && !(chunk instanceof CTabChunk))
     {
      occupiedWidth += chunk.cDX;
      if (chunk instanceof CTextChunk)
      {
       if (((CTextChunk)chunk).cTermType == CTextChunk.TT_EOP)
        break;
      }
      chunk = chunk.cNextChunk;
     }
     if (tabStop.cType == CTabStop.CENTER)
       occupiedWidth -= occupiedWidth/2;
     cDX -= occupiedWidth;
     if (cDX < 0)
      cDX = 0;
    }
   }
  }

  int GetDY()
  {
  return cStyle.cHeight;
  }

  int GetDescent()
  {
  return cStyle.cDescent;
  }

  int ParaBytes()
  {
  return 2;
  }

  /**
   * Sizes in pixels of the tab mark: arrow line length, arrowhead height, and gap.
   */
  static final int VISWID = 8;
  static final int VISHEIGHT = 6;
  static final int GAP = 2;

  public int Paint(int x, int y, CViewPort viewport, int cwidth, int cheight, int cdescent, boolean
    justWS)
  {
   // Draws only when marks are shown, the tab is wider than VISWID+2, and the type is left or
   // right.
   if (cPara.cLotusText.cDocument.ShowMarks() && cDX > VISWID+2 && (cTabType == CTabStop.LEFT || cTabType ==
    CTabStop.RIGHT))
   {
    // The mark sits a third of the ascent above the baseline, and its line ends two pixels before
    // the tab's right edge.
    int y2 = y-(cheight-cdescent)/3;
    x += cDX-(VISWID+2);
    viewport.DrawLine(x, y2, x+VISWID, y2, viewport.GetStrikeColor());
    y2 -= GAP+1;
    x += GAP+2;
    if (cTabType == CTabStop.LEFT || cTabType == CTabStop.CENTER)
    {
     viewport.DrawLine(x, y2, x+VISHEIGHT-GAP, y2+VISHEIGHT/2, viewport.GetStrikeColor());
     viewport.DrawLine(x, y2+VISHEIGHT, x+VISHEIGHT-GAP, y2+VISHEIGHT/2, viewport.GetStrikeColor());
   }
    if (cTabType == CTabStop.RIGHT || cTabType == CTabStop.CENTER)
    {
     viewport.DrawLine(x, y2, x-(VISHEIGHT-GAP), y2+VISHEIGHT/2, viewport.GetStrikeColor());
     viewport.DrawLine(x, y2+VISHEIGHT, x-(VISHEIGHT-GAP), y2+VISHEIGHT/2, viewport.GetStrikeColor());
    }
   }   
   // Returns the tab width whether or not a mark was drawn.
   return cDX;
  }
}

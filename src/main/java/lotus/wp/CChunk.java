/*
 * Base class for one styled run of a paragraph's text; chunks form a singly linked list through
 * cNextChunk. Subclasses provide the real metrics and text painting, while the base versions of
 * ParaBytes, GetDY and GetDescent report through Panic and return fixed values. Painting happens
 * in three steps: PrePaint selects color and font, Paint draws, and PostPaint adds underline,
 * strikeout and anchor lines across the chunk's width.
 */
package lotus.wp;

class CChunk {
  
  CChunk cNextChunk;
  
  CParagraph cPara;               // immediate PARAGRAPH to do lines
  CStyle cStyle;                  // our style
  int cDX;                        //  String metric for all things rigid
  short cJustifyX;                //  fudge factor
  /**
   * The constructor casts the int start offset to short before storing it here.
   */
  short cChunkOffset;                    // offs into the real paragraph

  CChunk(CParagraph paragraph, int startoffset, CStyle style) {
    cPara = paragraph;
    cChunkOffset = (short)startoffset;
    cDX = 0;
    cStyle = style;
    cNextChunk = null;
  }

  CDocument GetCDocument() {
    return cPara.cLotusText.cDocument;
  }

  /**
   * The copy keeps offset, style and both widths but gets a null cNextChunk, so it is not attached
   * to any chunk list.
   */
  CChunk Clone() {
    CChunk chunk = new CChunk(cPara, cChunkOffset, cStyle);
    chunk.cNextChunk = null;
    chunk.cDX = cDX;
    chunk.cJustifyX = cJustifyX;
    return chunk;
  }

  int ParaBytes() {
    Panic.out("CChunk.ParaBytes called");
    return 1;
  }

  int GetDY() {
    Panic.out("CChunk.GetDY called");
    return 10;
  }

  int GetDescent() {
    Panic.out("CChunk.GetDescent called");
    return 2;
  }
	
  //subclasses override this function to print text to page
  int Paint(int x, int y, CViewPort viewPort, int nextChunkX, int y2, int cursorX, boolean drawCursor) {
  	return 0;
  }
  
  void PrePaint(int x, int y, CViewPort viewPort, int nextChunkX, int y2, int cursorX){
    // Mask 0x30 equal to 16 means bit 0x10 is set and bit 0x20 is clear; the anchor color wins
    // over the click-here color when both apply.
    if((cStyle.cFontStyle & 0x30) == 16) {          // anchor
      viewPort.SetColor(viewPort.GetAnchorColor());
    } else if((cStyle.cFontStyle & CEscape.Font_CLICKABLE) != 0) {    // click-here field
      viewPort.SetColor(viewPort.GetClickHereColor());
    } else {
      viewPort.SetColor(cStyle.cColorIndex);
    }
    viewPort.SetFont(cStyle.cFontSpec.cFont);
  }  
  
  void PostPaint(int x, int y, CViewPort viewPort, int nextChunkX, int y2, int cursorX){
    // Nothing is drawn unless at least one of the bits in 0x54 is set.
    if((cStyle.cFontStyle & 0x54) == 0)
      return;
    if((cStyle.cFontStyle & CEscape.Font_UNDER) == CEscape.Font_UNDER) {              // underline
      // The underline sits 2 pixels below y, and y is restored afterwards so the strikeout
      // position is computed from the original y.
      y+=2;
      viewPort.DrawLine(x, y, x+cDX+cJustifyX, y, cStyle.cColorIndex);
      y-=2;
    }
    if((cStyle.cFontStyle & CEscape.Font_STRIKE) == CEscape.Font_STRIKE) {            // strikeout
      // The strike line is raised by a third of (y2 - cursorX): with y=100, y2=30 and cursorX=0 it
      // is drawn at 90.
      int strikeY = y - (y2 - cursorX)/3;
      viewPort.DrawLine(x, strikeY, x+cDX+cJustifyX, strikeY, viewPort.GetStrikeColor());
    }
    if((cStyle.cFontStyle & 0x30) == 16) {          // anchor
      y+=2;
      int sc = viewPort.GetAnchorColor();
      if(sc == -1)
        Panic.out("GetAnchor returned -1");
      viewPort.DrawLine(x, y, x+cDX+cJustifyX, y, sc);
    }
  }

  boolean Squeeze(int maxSqueeze) {
    return false;
  }

}

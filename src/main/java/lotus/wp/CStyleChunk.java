/*
 * A chunk marking a style run in a paragraph: it stores how many paragraph bytes it covers and
 * takes its line height and descent from its style's cached metrics.
 */
package lotus.wp;

class CStyleChunk extends CChunk
{
 short cParaBytes;
/**
 * Creates a new instance of CStyleChunk
 */
  CStyleChunk(CParagraph para, int charOffset, CStyle style, short paraBytes)
  {
   super(para, charOffset, style);
   cParaBytes = paraBytes;
  }

  int ParaBytes()
  {
   return cParaBytes;
  }

  int GetDY()
  {
  return cStyle.cHeight;
  }

  int GetDescent()
  {
   return cStyle.cDescent;
  }
}

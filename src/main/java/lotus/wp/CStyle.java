/*
 * Holds a text style: font name, style, size and color index, plus the font resolved from them
 * through CFontMan and the line height and descent cached from its metrics. The name is kept as an
 * index from AtomMan.AddAtom. Each setter for name, style or size calls UpdateFont, so the font
 * index, font spec and metrics always follow the latest request.
 */
package lotus.wp;

/**
 * Style attributes for objects
 *
 */
class CStyle
{
/**
 * Creates a new instance of CStyle
 */
CStyle(String cFontName, int style, int size, int color)
{
 cFontNameIdx = AtomMan.AddAtom(cFontName);
 cFontStyle = style;
 cFontSize = size;
 cColorIndex = color;
 // Resolves the font at once, so cFontSpec, cHeight and cDescent are usable straight after
 // construction.
 UpdateFont();
}

/**
 * Copies the resolved font and cached metrics as well, so no font lookup is done.
 */
CStyle(CStyle src)
{
  cFontNameIdx = src.cFontNameIdx;
  cFontStyle   = src.cFontStyle;
  cFontSize    = src.cFontSize;
  cColorIndex  = src.cColorIndex;
  cFontIndex   = src.cFontIndex;
  cFontSpec    = src.cFontSpec;
  cHeight      = src.cHeight;
  cDescent     = src.cDescent;
}

/**
 * Two styles match when the resolved font index and the color index agree; the name, style and
 * size fields are not compared directly.
 */
public boolean SameStyle(CStyle src)
{
 if (this.cFontIndex == src.cFontIndex && this.cColorIndex == src.cColorIndex)
  return true;
 return false;
}

/**
 * Copies the font and color fields but leaves cHeight and cDescent as they were in this object.
 */
public void Update(CStyle src)
{
  cFontNameIdx = src.cFontNameIdx;
  cFontStyle   = src.cFontStyle;
  cFontSize    = src.cFontSize;
  cColorIndex  = src.cColorIndex;
  cFontIndex   = src.cFontIndex;
  cFontSpec    = src.cFontSpec;
}

public void SetFontName(String name)
{
 cFontNameIdx = AtomMan.AddAtom(name);
 UpdateFont();
}

public void SetFontStyle(int style)
{
 cFontStyle = style;
 UpdateFont();
}

public void SetFontSize(int size)
{
 cFontSize = size;
 UpdateFont();
}

public String GetRealFontName() // The name we requested
{
 return AtomMan.GetAtom(cFontNameIdx);
}

public String GetFontName() // The real name
{
 return AtomMan.GetAtom(cFontSpec.cFaceIdx);
}

public int GetFontStyle()
{
 return cFontStyle;
}

public int GetFontSize()
{
 return cFontSize;
}

/**
 * Registers the requested name, style and size with CFontMan, keeps the returned index and spec,
 * and reads height and descent from the spec's metrics.
 */
void UpdateFont()
{
 cFontIndex = CFontMan.AddFont(GetRealFontName(), cFontStyle, cFontSize);
 cFontSpec = CFontMan.GetFont(cFontIndex);
 cHeight = cFontSpec.cFM.getHeight();
 cDescent = cFontSpec.cFM.getDescent();
}

int CharsWidth(char[] chars, int start, int len)
{
 return cFontSpec.CharsWidth(chars, start, len);
}

  CFontSpec cFontSpec;
  int   cFontNameIdx;
  int   cFontStyle;
  int   cFontSize;
  int   cFontIndex;
  int   cColorIndex;
  int   cHeight;
  int   cDescent;
}

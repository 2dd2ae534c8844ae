package lotus.wp;

import java.util.Vector;

class CStyleMan
{
/**
 * Returns a 1-based index. A new style is appended when no existing one has the same resolved font
 * and colour.
 */
public int GetStyle(String fName, int fStyle, int fSize, int color)
{
 // Trying to match existing style
 int  fi = CFontMan.AddFont(fName, fStyle, fSize);
 CStyle f;
 for (int i = 0; i < cStyles.size(); i++)
 {
  f = (CStyle)cStyles.elementAt(i);
  if (f.cFontIndex == fi && f.cColorIndex == color)
    return i + 1;
 }
 // not matched, creating one and adding to the list
 f = new CStyle(fName, fStyle, fSize, color);
 cStyles.addElement(f);
 return cStyles.size();
}

// Style indexes are 1-based
public CStyle GetStyle(int index)
{
 // An index of zero or below is not checked here and makes elementAt throw.
 if (index <= cStyles.size())
  return (CStyle)cStyles.elementAt(index - 1);
 Panic.out("Invalid font index");
 // On a bad index it logs and returns a new style that is not stored.
 return new CStyle("serif", 0, 18, 1);
}

  Vector cStyles = new  Vector();
}

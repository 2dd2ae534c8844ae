package lotus.graphics;

import java.awt.Dimension;

/**
 *	GrBullet draws the bullet of a paragraph: a glyph for the symbol styles
 *	(GrRender.BULLET_SMALLTRIANGLE to BULLET_SMALLCIRCLE), or the paragraph's
 *	number for the numbering styles (BULLET_NUMBER_1 to BULLET_SMALL_A).
 */
class GrBullet
{
  // Glyphs of styles 0 to 16, followed by a space that parts them from the text.
  private static final String glyphs[] = {
    " ", "\u25b8 ", "\u2666 ", "\u25b6 ", "\u25c6 ", "\u25a2 ", "\u27a4 ", "+ ", "\u2605 ",
    "\u2717 ", "\u2713 ", "\u2192 ", "\u25ac ", "\u25a0 ", "\u25aa ", "\u25cf ", "\u2022 "
  };
  private static final String romans[] = {
    "m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i"
  };
  private static final int romanValues[] = {
    1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1
  };

  private int		style;
  private GrParagraph	parent;

  GrBullet(int style)
  {
    this.style = style;
  }

  void setParent(GrParagraph parent)
  {
    this.parent = parent;
  }

  int getStyle()
  {
    return style;
  }

  /**
   * Numbered bullets are measured with two digits, so every number of a
   * list takes the same room.
   */
  Dimension getSize(GrRender r, String font, short size)
  {
    // Symbol styles index glyphs directly, so they must lie between 0 and 16.
    String s = (style >= GrRender.BULLET_NUMBER_1) ? "00. " : glyphs[style];
    return r.bulletSize(s, font, size);
  }

  /**
   * paraIndex is the zero-based number of the paragraph within its level.
   */
  void paint(GrRender r, Rect rc, int paraIndex, String font, short size, short color, int sequence)
  {
    // The same font and size are used as in getSize, so the text fits the room measured there.
    r.drawText(rc, getText(paraIndex), size, color, font, (short)GrRender.TEXTALIGN_LEFT, (short)0, false);
  }

  private String getText(int paraIndex)
  {
    // Numbers are one-based: paraIndex 0 prints "1. ".
    int n = paraIndex + 1;
    switch (style) {
    case GrRender.BULLET_NUMBER_1:
      return n + ". ";
    case GrRender.BULLET_LETTER_I:
      return roman(n) + ". ";
    case GrRender.BULLET_CAPITAL_A:
      return letters(n).toUpperCase() + ". ";
    case GrRender.BULLET_SMALL_A:
      return letters(n) + ". ";
    default:
      // Symbol styles print the same glyph for every paragraph.
      return glyphs[style];
    }
  }

  private static String roman(int n)
  {
    StringBuffer s = new StringBuffer();
    // Greedy from the largest value: 14 takes "x", then "iv", giving "xiv". Zero or less gives an
    // empty string.
    for (int i = 0; i < romanValues.length; i++) {
      while (n >= romanValues[i]) {
        s.append(romans[i]);
        n -= romanValues[i];
      }
    }
    return s.toString();
  }

  // 1 is "a", 26 is "z", 27 is "aa".
  private static String letters(int n)
  {
    String s = "";
    while (n > 0) {
      n--;
      // Digits run 1 to 26 with no zero. For 28: 27 % 26 gives "b", then 27 / 26 = 1, which gives
      // "a", so the result is "ab".
      s = (char)('a' + n % 26) + s;
      n /= 26;
    }
    return s;
  }
}

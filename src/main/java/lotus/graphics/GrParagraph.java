/*
 * Holds one paragraph as a markup string plus a paragraph style, and measures or draws it. Both
 * paint and extent read the font and indent attributes from the style and rebuild the bullet from
 * the style's "bu" attribute. They then shift the text rectangle right by the indent and the
 * bullet width and pass the markup-stripped text to the renderer. Paint draws the text first, then
 * the bullet, and returns the text's bottom y.
 */
package lotus.graphics;

import java.awt.Dimension;
import java.awt.Point;

/**
 *	GrParagraph contains a single paragraph of text.  A paragraph is composed
 *	of text and a paragraph style.
 */
class GrParagraph
{
  private String	markup;
  private TextParaStyle	style;
  private GrBullet	bullet;
  private GrText	parent;

  GrParagraph(TextParaStyle style)
  {
    this.style = style;
    markup = "";
  }

  /**
   * Create a new paragraph with the text of another paragraph and
   * the given style.
   */
  GrParagraph(GrParagraph para, TextParaStyle newstyle)
  {
    style = newstyle;
    // Only the markup is copied; bullet and parent stay null until setParent or a paint or extent
    // call sets them.
    markup = new String(para.markup);
  }

  void setParent(GrText parent)
  {
    this.parent = parent;
    if (bullet != null) {
      bullet.setParent(this);
    }
  }

  GrText getParent()
  {
    return this.parent;
  }

  void setMarkup(String markup)
  {
    this.markup = markup;
  }

  String getMarkup()
  {
    return this.markup;
  }

  void setLevel(int level)
  {
    // The markup is rebuilt from plain text, so any earlier tags are dropped; level 0 yields the
    // prefix "<Level1>".
    String	text = getText();
    Integer i = new Integer(level + 1);
    String	s = "<Level" + i.toString() + ">";
    markup = s + text;
  }

  String getText()
  {
    return GrUtil.markupToString(markup);
  }

  void setText(String text)
  {
    setMarkup(new String("<>" + text));
  }

  TextParaStyle getStyle()
  {
    return style;
  }

  void setStyle(TextParaStyle newstyle)
  {
    style = newstyle;
  }

  /**
   * paint -
   * @return y-coord of bottom of last line
   */
  int paint(GrRender r, Rect rc, boolean viewMode, int flags, int clickCount)
  {
    Rect rect = rc.copy();
    short fontEffect = style.getShortAttr("fe");
    short fontSize = style.getShortAttr("fs");
    short color = style.getShortAttr("fc");
    short qMode = style.getShortAttr("qm");
    short indent = style.getShortAttr("if");
    short bulletColor = style.getShortAttr("bc");
    String fontName = style.getStringAttr("fn");
    rect.left += indent;

    // Draw bullet (if any).
    setBullet();
    Rect bulletRect = rect.copy();
    if (bullet != null) {
      Dimension dim = bullet.getSize(r, fontName, fontSize);
      // Adjust the bullet for center (2) and right (1) quad.
      if (qMode != 0) {
        // Example: rect width 200, text 100 and bullet 10 shift the bullet by 100-50-5=45 when
        // centered, or by 200-100-10=90 when right-aligned.
        int rectWidth = rect.right - rect.left;
        Dimension textExtent = r.getTextExtent(GrUtil.markupToString(markup),
                                               fontSize, fontName);
        if (qMode == 2) {
          bulletRect.left += rectWidth/2 - textExtent.width/2 - dim.width/2;
        } else if (qMode == 1) {
          bulletRect.left += rectWidth - textExtent.width - dim.width;
        }
      }
      // Adjust rect so text doesn't overlap it.
      rect.left += dim.width;
      // The bullet rectangle is exactly the bullet's width, and the text rectangle was already
      // moved past it.
      bulletRect.right = bulletRect.left + dim.width;
    }
    
    // Draw text (after bullet has been drawn, changing the rect).
    int textBottomY = r.drawText(rect, GrUtil.markupToString(markup),
                                 fontSize, color, fontName,
                                 qMode, fontEffect, viewMode);
    // The bullet uses bulletRect, computed before the text was drawn, so drawing the text cannot
    // move it.
    if (bullet != null) {
      bullet.paint(r, bulletRect, flags, fontName, fontSize, bulletColor, clickCount);
    }
    
    return textBottomY;
  }

  Point extent(GrRender r, Rect rc, boolean viewMode)
  {
    Rect rect = rc.copy();
    short indent = style.getShortAttr("if");
    short fontEffect = style.getShortAttr("fe");
    short fontSize = style.getShortAttr("fs");
    String fontName = style.getStringAttr("fn");
    rect.left += indent;
    setBullet();
    Rect bulletRect = rect.copy();
    if (bullet != null) {
      Dimension dim = bullet.getSize(r, fontName, fontSize);
      bulletRect.right = bulletRect.left + dim.width;
      rect.left += dim.width;
    }

    // This applies the same indent and bullet shifts as paint, so the measured size matches the
    // painted layout. Quad mode is skipped because it only moves the bullet.
    return r.paragraphExtent(rect, GrUtil.markupToString(markup), fontSize, fontName, fontEffect, viewMode);
  }

  private void setBullet()
  {
    int bulletStyle = getBulletStyle();
    // A new GrBullet is built only when the style number changes; otherwise the existing bullet is
    // kept.
    if (bulletStyle == 0) {
      bullet = null;
    } else if ((bullet == null) || (bullet.getStyle() != bulletStyle)) {
      this.bullet = new GrBullet(bulletStyle);
      bullet.setParent(this);
    }
  }

  private int getBulletStyle()
  {
    int	bulletStyle = 0;
    String bulletAttr = style.getStringAttr("bu");
    int	len = 1;
    if (bulletAttr != null) {
      len = bulletAttr.length();
    }
    // A null or one-character attribute gives 0, meaning no bullet. Lengths 2 to 4 parse
    // everything after the first character, e.g. "b12" gives 12. Longer values parse only the last
    // two characters, e.g. "bul07" gives 7. Non-digits make Integer.parseInt throw
    // NumberFormatException.
    if (len > 1) {
      if( len < 5) {
        bulletStyle = Integer.parseInt(bulletAttr.substring(1));
      } else {
        // use just the last 2 chars
        bulletStyle = Integer.parseInt(bulletAttr.substring(len - 2));
      }
      // Out-of-range styles fall back to style 13.
      if (bulletStyle < 0 || bulletStyle > 20) {
        bulletStyle = 13;
      }
    }
    return bulletStyle;
  }
}

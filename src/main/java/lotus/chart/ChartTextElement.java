/*
 * Holds the text, font and colour settings of a chart text element and sizes the element during
 * layout. Font attributes live in separate name, size, bold and italic fields, and getFont
 * rebuilds a Font from them through FontCache on each call. ccSIZE handles one layout pass itself,
 * storing the size from sizeText in both m_box and m_maxBox. Other passes go to ChartElement.
 * Subclasses such as FootNote supply the measurement by overriding sizeText.
 */
package lotus.chart;

import com.pelrara.export.FontCache;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

class ChartTextElement extends ChartElement {

      String m_text;
      private String m_fontName;  // ie: Serif, SansSerif, Monospaced, etc...
      private int m_fontSize;     // ie: 14, 12, etc...
      private boolean m_textBold = false;
      private boolean m_textItalic = false;

      int m_alignment = 0;

      Color m_textColor = Color.black;

      /**
       * Once true, nonManualSetString stops changing m_text; nothing in this class sets it.
       */
      boolean m_textManuallySet = false;
      boolean m_frameVisible = true;

      /**
       * Leaves m_fontName null and m_fontSize 0 until a setter or setFont runs.
       */
      ChartTextElement() {
      }

      /**
       * Replaces the text only while m_textManuallySet is false; otherwise the call is ignored.
       */
      void nonManualSetString(String new_value) {
          if(!m_textManuallySet) {
              m_text = new_value;
          }
      }
      
      ChartTextElement(ChChart parent,int type,int partno) {
          super(parent,type,partno);
          // Defaults...
          Chart applet = (Chart)parent.getApplet();
          // Integer.parseInt throws NumberFormatException if the STR_FONTSIZE resource is not a
          // plain integer.
          m_fontSize = Integer.parseInt(applet.getChartAppletResourceString("STR_FONTSIZE"));
          m_fontName = applet.getChartAppletResourceString("STR_FONTNAME");
      }
      
      /**
       * Copies only name, size, bold and italic; any other attributes of the given Font are not
       * kept.
       */
      void setFont(Font font) {
          m_fontName = font.getName();
          m_fontSize = font.getSize();
          m_textBold = font.isBold();
          m_textItalic = font.isItalic();
      }
      
      Font getFont() {
          // Font.BOLD and Font.ITALIC are distinct bits, so adding them equals OR-ing them: bold
          // and italic gives 1 + 2 = 3.
          int style = 0;
          if(m_textBold)
              style += Font.BOLD;
          if(m_textItalic)
              style += Font.ITALIC;
          return FontCache.getFont(m_fontName, style, m_fontSize);
      }
      
      String getFontName() {
          return m_fontName;
      }
      
      void setFontName(String fontName) {
          m_fontName = fontName;
      }
      
      int getFontSize() {
          return m_fontSize;
      }
      
      void setFontSize(int fontSize) {
          m_fontSize = fontSize;
      }
      
      boolean isFontBold() {
          return m_textBold;
      }
      
      void setFontBold(boolean fontBold) {
          m_textBold = fontBold;
      }
      
      boolean isFontItalic() {
          return m_textItalic;
      }
      
      void setFontItalic(boolean fontItalic) {
          m_textItalic = fontItalic;
      }

      protected void ccSIZE(int layout,int x,int y,ChartElement e,Object param) {
          // Handled here only when bits 4 to 7 of layout equal 2. For example, layout 0x3020 masks
          // to 0x0020 and is taken, while 0x3010 goes to the base class.
          if((layout & 0x00f0) == 0x0020) {
              int direction;

              // A hidden element gets zero extents in both boxes, so it takes no space, and its
              // text is not measured.
              if(!m_isVisible) {
                  m_box.m_extent.x = 0;
                  m_box.m_extent.y = 0;
                  m_maxBox.m_extent.x = 0;
                  m_maxBox.m_extent.y = 0;
                  return;
              }

              Point maxextent = (Point)param;

              // Bits 12 to 15 give the direction; 0x3020 yields 3.
              direction = (layout & 0xf000) >> 12;
             
              // Measure the text, returning size
              Point extent = sizeText(calcMaxExtent(maxextent,m_myLayout),direction);

              // The measured and maximum boxes get the same size.
              m_box.m_extent.x = extent.x;
              m_box.m_extent.y = extent.y;
              m_maxBox.m_extent.x = extent.x;
              m_maxBox.m_extent.y = extent.y;

              return;
          }
          // otherwise defer to base class.
          super.ccSIZE(layout, x, y, e, param);
      }

      // Overridden by subclasses to measure their text.
      protected Point sizeText(Point maxextent,int direction) {
          // ccSIZE reads x and y from this result, so any subclass that takes part in that sizing
          // pass must return a non-null Point.
          return null;
      }
  }

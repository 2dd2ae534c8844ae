/*
 * Chart title text element. The constructor reads its font size and default text from applet
 * resources and turns on a frame with a transparent light-gray fill. sizeText measures the text
 * and stores both the measurement and a margin, adding the margin on each side when the frame is
 * visible. repaint relies on those values to append the frame rectangle and an editable text
 * element to the display list. Edited text comes back through actionPerformed, which routes it
 * through the title's TextElement and refreshes the chart.
 */
package lotus.chart;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListRect;
import lotus.chart.dlist.DListText;
import lotus.chart.dlist.L3DVector;

class Title extends ChartTextElement implements ActionListener
  {
     /**
      * Text element built by the latest repaint; each repaint replaces it.
      */
     DListText m_titleElem;

     // used if frameVisible
     int m_marginSize;  // calculated when sizing the text


     /**
      * Set by sizeText and read by repaint for the ascent. sizeText must therefore run before any
      * repaint with visible, non-null text.
      */
     TextMeasurement m_textMeasurement;  //used for DList positioning
     // Internal data for DList handling
    int m_fStyle; //Font style
    Object pvTextLayout;

    Title(ChChart chart)
    { super(chart, 2, 1);
      Chart applet = (Chart) chart.getApplet ();
      // Integer.parseInt throws NumberFormatException if the resource string is not a whole
      // number.
      int fontsize = Integer.parseInt (applet.getChartAppletResourceString ("STR_TITLE_FONTSIZE"));
      setFontSize (fontsize);
      m_text = applet.getChartAppletResourceString ("STR_DEFAULT_TITLE");
      m_frameVisible = true;
      m_transparentFill = true;
      m_fillColor = Color.lightGray;
    }
// sizeText overridden for the Title because the margin is added only if frameVisible
    protected Point sizeText(Point p, int limit)
    {
       Rectangle rect = null;
       if(m_text != null)
       { ChartDList dlist = theChart.getDList ();
          // measure the text to get ascent etc. for positioning
          m_textMeasurement = dlist.measureText(
            new L3DVector( theChart.totalWidth / 2D, theChart.totalHeight / 2D, 0.0D),
            m_text, getFont ());
          // Measures the wrapped size with the chart's total width as the limit.
          rect = dlist.measureText(this.m_text, this.getFont (), theChart.totalWidth);
          // The margin is a quarter of the measured height, using integer division. For example, a
          // height of 20 gives a margin of 5, so a framed title reports 30 high and 10 wider than
          // its text.
          m_marginSize = rect.height/4;
          if (m_frameVisible)
          { rect.width += (2 * m_marginSize);
            rect.height += (2 * m_marginSize);
           }
        }
        // Null text yields a (0, 0) size, and m_textMeasurement keeps whatever earlier value it
        // had.
        if(rect != null)
           return new Point(rect.width, rect.height);
        else
           return new Point(0, 0);
     }
    
    void recompose(ChChart c) {} // Recomposition not needed

    void repaint(ChChart c, DList dlist)
    { double x = getBox().m_loc.x ;
      double y = getBox ().m_loc.y ;
      double w = getBox().m_extent.x;
      double h = getBox().m_extent.y ;
      DListRect rect;
      // Returns before appending anything, so a hidden or empty title adds no frame and no text.
      if ((!m_isVisible) || (m_text == null))
         return;
      if (m_frameVisible)
      {  rect = dlist.NewRectangle(x, y, 0.0D, w, h, 0.0D, m_edgeColor);
         rect.setFillPattern(m_transparentFill ? 0 : 1);
         rect.setFillColor(m_fillColor);
         // Important for access within the DlistElements
         rect.setParts(Const.CHART_PART_TITLE, Const.CHART_TITLE_SUBPART_FRAME, -1);
         rect.setEdgeLineStyle(m_edgeStyle);
         rect.setEdgeLineWidth(m_edgeWidth);
         dlist.AppendElement(rect, null);
      }
      // Places the text by its ascent inside the box. For example, with y 10, h 30 and ascent 12,
      // useY is 28. With a frame and margin 5, it becomes 23, and x moves in by 5.
      double useY = y + (h - m_textMeasurement.ascent);
      if (m_frameVisible)
      { x += (double) m_marginSize;
        useY -= (double) m_marginSize;
      }
      // The text rectangle shrinks by two margins in each direction so it stays inside the frame.
      double textw = w, texth = h;
      if (m_frameVisible)
      {  textw -= (2 * m_marginSize);  // margin by left and right
         texth -= (2 * m_marginSize);  // margin by top and bottom
      }
      m_titleElem = dlist.NewText (dlist.NewRectangle (x, useY, 0.0D, textw, texth, 0.0D), m_text, m_textColor);
      m_titleElem.setParts (2, 1, -1);
      m_titleElem.setTextFont (getFont ());
      m_titleElem.setAlignment (m_alignment);
      // This Title is passed as the ActionListener whose actionPerformed receives the edited text.
      m_titleElem.setEditable (true, this);
      dlist.AppendElement (m_titleElem, null);
    }

   public void actionPerformed (ActionEvent ev)
   {  // the title text has been edited
      String _newString = ev.getActionCommand ();
      // Going through the TextElement returned by findTitle means setString also flags the text as
      // manually set and marks its dirty property, which writing m_text directly would not.
      TextElement titleElement = ((Chart) theChart.getApplet ()).findTitle ();
      titleElement.setString (_newString);
      theChart.refresh ();
   }
}

/*
 * Sizes, draws and edits a chart footnote. During layout, sizeText measures the text and sets a
 * margin of a quarter of its height. ChartTextElement.ccSIZE then stores the result in the element
 * box. repaint reads that box, together with m_textMeasurement and m_marginSize left by sizeText,
 * and appends an optional frame rectangle and an editable text element to the DList, so sizing
 * must run before repaint. actionPerformed receives edits, replaces the footnote text and
 * refreshes the chart.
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

class FootNote extends ChartTextElement implements ActionListener {

      DListText m_footNoteElem;
      /**
       * Set by sizeText to a quarter of the measured text height and read by repaint to inset the
       * text inside the frame.
       */
      int m_marginSize;
      TextMeasurement m_textMeasurement;
      ChStyledText [] m_texts;
      int m_fStyle;

      /**
       * Starts hidden and framed, with a transparent fill. The light gray colour is applied when
       * the fill is not transparent.
       */
      FootNote(ChChart parent) {
          super(parent,4,6);
          m_text = ((Chart)parent.getApplet()).getChartAppletResourceString("STR_DEFAULT_FOOTNOTE");
          m_isVisible = false;
          m_frameVisible = true;
          m_transparentFill = true;
          m_fillColor = Color.lightGray;
      }

      protected Point sizeText(Point maxextent,int direction) {

          ChartDList d = theChart.getDList();

          Rectangle t = null;
          if(m_text!=null) {
              // The text is measured twice. This first result, taken at the chart centre, provides
              // the ascent that repaint uses. The second, given the chart's total width, provides
              // the box size.
              m_textMeasurement = d.measureText(new L3DVector(theChart.totalWidth/2.0,theChart.totalHeight/2.0,0.0),
                                                m_text,getFont());
              t = d.measureText(m_text, getFont(), theChart.totalWidth);
              // Integer division: a height of 20 gives a margin of 5, and a height of 18 gives 4.
              // With a frame, a 100 by 20 text box grows to 110 by 30.
              m_marginSize = (t.height)/4;
              if(m_frameVisible) {
                t.width += 2 * m_marginSize;
                t.height += 2 * m_marginSize;
              }
          }

          // With no text the footnote takes no space.
          if(t!=null)
              return new Point(t.width,t.height);
          else
              return new Point(0,0);
      }

      void recompose(ChChart theChart) {
      }

      void repaint(ChChart theChart, DList list) {
        // Use bounding box as defined during composition, to draw the footnote at this location.

	double x = (double)getBox().m_loc.x;
	double y = (double)getBox().m_loc.y;
	double cx = (double)getBox().m_extent.x;
	double cy = (double)getBox().m_extent.y;

	if(m_isVisible) {
            if(m_text!=null) {

                if(m_frameVisible) {
                    DListRect frameElem = list.NewRectangle(x,y,0.0,cx,cy,0.0,m_edgeColor);
                    frameElem.setParts(Const.CHART_PART_NOTE,Const.CHART_NOTE_SUBPART_FRAME,-1);
                    frameElem.setEdgeLineStyle(m_edgeStyle);
                    frameElem.setEdgeLineWidth(m_edgeWidth);
                    // Fill pattern 0 when transparent, 1 otherwise.
                    frameElem.setFillPattern(m_transparentFill ? 0 : 1);
                    frameElem.setFillColor(m_fillColor);
                    list.AppendElement(frameElem,null);
                }

                // so text baseline is in accordance with the acsending of the tallest letter.
                y += (cy - m_textMeasurement.ascent);

                // The baseline is first placed at the box top plus cy minus ascent. With loc y
                // 200, cy 30 and ascent 15 that gives 215. A frame then moves the text right by
                // the margin and up by the margin, giving 210 when the margin is 5.
                if(m_frameVisible) {
                    x += m_marginSize;
                    y -= m_marginSize;
                }

                // The text rectangle loses one margin on each side, so the framed 110 by 30 box
                // becomes 100 by 20 again.
                cx = (m_frameVisible) ? (cx - (2 * m_marginSize)) : cx;
                cy = (m_frameVisible) ? (cy - (2 * m_marginSize)) : cy;

                DListRect l = list.NewRectangle(x,y,0.0,cx,cy,0.0);
                m_footNoteElem = list.NewText(l,m_text,m_textColor);
                m_footNoteElem.setParts(Const.CHART_PART_NOTE,Const.CHART_NOTE_SUBPART_TEXT,-1);
                m_footNoteElem.setAlignment(m_alignment);
                m_footNoteElem.setTextFont(getFont());

                // Attach an edit control to this text
                m_footNoteElem.setEditable(true,this);
                // The text is appended after the frame so it is drawn on top of it.
                list.AppendElement(m_footNoteElem,null);
            }
        }
      }

      /**
       * The action command carries the new footnote text. It is applied through the applet's
       * findFootnote, not through this object, and then the whole chart refreshes.
       */
      public void actionPerformed(ActionEvent event)
      {
          String actionCommand = event.getActionCommand();
          Chart applet = (Chart)(theChart.getApplet());

          // Change the footnote text internally & on refresh
          applet.findFootnote().setString(actionCommand);
          theChart.refresh();
      }
  }

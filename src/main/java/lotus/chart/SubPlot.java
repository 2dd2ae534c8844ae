/*
 * Chart element that owns its own display list myDList. When its frame flag is on, repaint first
 * appends a rectangle covering m_box to the caller's display list, using the element's edge colour
 * and style. It then has the chart's drawer render myDList. The frame is off by default, and the
 * edge starts black with style 1.
 */
package lotus.chart;

import java.awt.Color;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListRect;

class SubPlot extends ChartElement
  { ChChart theChart;
    ChStyledText[]  texts;  //labels
    int fStyle;
    Object pvTextLayout;
    DList myDList;    // the display list for the subplot

    boolean m_frameVisible = false;

    // For Layout
    int insetLeft, insetRight, insetTop, insetBottom;

    SubPlot(ChChart chart)
    {  super(chart, 16, 0);
       theChart = chart;
       m_edgeColor = Color.black;
       m_edgeStyle = 1;
    }

   /**
    * The parameter theChart shadows the field, so the drawer comes from the chart that is passed
    * in.
    */
   void repaint(ChChart theChart, DList dlist)
   { double i = m_box.m_loc.x;
     double j = m_box.m_loc.y;
     double k = m_box.m_extent.x;
     double l = m_box.m_extent.y;
     DListRect rect;
     if(m_frameVisible)
     {
        // The frame goes into the caller's dlist, not into myDList, so it is drawn separately from
        // the subplot's own content.
        rect = dlist.NewRectangle(i, j, 0.0D, k, l, 0.0D, m_edgeColor);
        rect.setEdgeLineStyle(m_edgeStyle);
        dlist.AppendElement(rect, null);
     }
     ChDw dr = theChart.getDrawer();
     dr.repaint(theChart, myDList);    // do the drawing of the subplot's own display list
   }

  }

/*
 * Draws the plot-area background as a single filled, edged rectangle the size of the drawer's plot
 * area, tagged as the plot part. It draws only when visible and in 2D perspective; the constructor
 * sets a fixed RGB fill that is not transparent.
 */
package lotus.chart;

import java.awt.Color;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListRect;

public class ChPlot extends ChartElement
{
   ChStyledText[]       texts;
   Object            pvTextLayout;

   ChPlot(ChChart c)
   {
      super(c, 32, 0);
      m_fillColor = new Color(255, 225, 176);
      m_transparentFill = false;
   }
   void repaint(ChChart chart, DList dl)
   {
      if (m_isVisible)
      {
	    if (chart.perspective == Const.PERSPECTIVE_2D)
	    {
	       DListRect r = dl.NewRectangle(0., 0., 0.,
	            chart.myDrawer.m_plotWidth, chart.myDrawer.m_plotHeight, 0., m_edgeColor);

            r.setEdgeLineStyle(m_edgeStyle);
            r.setEdgeLineWidth(m_edgeWidth);
            // Pattern 0 leaves the rectangle unfilled; 1 fills it with m_fillColor.
            r.setFillPattern(m_transparentFill?  0 : 1);
            r.setFillColor(m_fillColor);
            r.setParts(Const.CHART_PART_PLOT, 0, 0);

            dl.AppendElement(r, null);
	    }
      }
   }
}

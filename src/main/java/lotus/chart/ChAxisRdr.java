/*
 * Radar-chart axis. recompose fixes the range and the spoke count; repaint then adds to the
 * display list a ring with a value label at each major tick, followed by one spoke per data point.
 * repaint also sets the center that getCenter returns, so getCenter gives null before the first
 * repaint.
 */
package lotus.chart;

import java.awt.Color;

import lotus.chart.dlist.DLCircle;
import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListText;
import lotus.chart.dlist.L3DVector;

public class ChAxisRdr extends ChAxis
{

    public L3DVector getCenter()
    {
        return center;
    }

    public ChAxisRdr(ChChart chChart)
    {
        super(chChart, 4);
    }

    void recompose(ChChart chChart)
    {
        calcMinMax();
        // Spoke count equals the data point count. With zero points, repaint draws no spokes.
        nSpokes = chChart.m_numDataPoints;
    }

    public void repaint(ChChart chChart, DList dlist)
    {
        // The radius is half the smaller body side. A 400 by 300 body gives 150, and a 0 to 100
        // range then gives a scale of 1.5 per unit, so the ring for 40 has radius 60.
        double dRadius = Math.min(chChart.bodyHeight, chChart.bodyWidth) / 2D;
        m_dataScale = dRadius / (m_max - m_min);
        double cx = chChart.bodyWidth / 2D;
        double cy = chChart.bodyHeight / 2D;
        center = new L3DVector(cx, cy, 0.0D);
        double majorValue = m_firstMajorTickValue;
        // A first tick at zero would be a zero-radius ring, so drawing starts one step further
        // out.
        if(majorValue == 0.0D)
            majorValue += m_majorStep;
        double labelOffset = 50D;
        for(; majorValue <= m_max; majorValue += m_majorStep)
        {
            double r = (majorValue - m_min) * m_dataScale;
            DLCircle circle = dlist.NewCircle(cx, cy, r, Color.black);
            circle.setEdgeLineStyle(1);
            circle.setEdgeLineWidth(2);
            dlist.AppendElement(circle, null);
            String sText = super.m_format.format(majorValue);
            // Each label is placed 50 units right of the center, with its y at the center plus r
            // minus 50.
            DListText text = dlist.NewText(dlist.NewRectangle(cx + labelOffset, cy + r - labelOffset, 0.0D, 0.0D, 0.0D, 0.0D), sText, Color.black);
            dlist.AppendElement(text, null);
        }

        // The first spoke is at 90 degrees, and the angle decreases with each spoke after it.
        double angle = 1.5707963267948966D;
        // Floating-point division: 7 spokes give 360 / 7 = 51.43 degrees per step.
        double angleDelta = ((360D / nSpokes) * 3.1415926535897931D) / 180D;
        for(int iSpoke = 0; iSpoke < nSpokes; iSpoke++)
        {
            dlist.AppendElement(dlist.NewLine(cx, cy, 0.0D, dRadius * Math.cos(angle), dRadius * Math.sin(angle), 0.0D, Color.black), null);
            angle -= angleDelta;
        }

    }

    private int nSpokes;
    private L3DVector center;
}

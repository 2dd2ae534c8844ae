/*
 * Axis title text element whose sizeText returns the partition size unchanged, without measuring
 * the text.
 */
package lotus.chart;

import java.awt.Point;

class ChAxisTitle extends ChartTextElement
{

    public ChAxisTitle(ChChart _theChart)
    {
        super(_theChart, 0, 0);
        theChart = _theChart;
    }

    protected Point sizeText(Point partitionSize, int nFlags)
    {
        return partitionSize;
    }

    double m_width;
}

/*
 * Groups the chart's three axes and draws the frame they sit on. recompose and repaint pass
 * through to every ChAxis in array order. Before that per-axis pass, repaint adds one of two
 * things to the display list: in 3D, three thick walls; in 2D, the plot and two baseline axis
 * lines. Radar charts skip the frame and get only the per-axis pass. All wall and line geometry is
 * read from the chart's drawer.
 */
package lotus.chart;

import java.awt.Color;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListBar;
import lotus.chart.dlist.DListObject;

class Axes
{

    public Axes(ChChart theChart)
    {
        this.theChart = theChart;
        // Slots 0, 1 and 2 hold X, Y and Z, and repaint picks baseline colors by these positions.
        arrAxis = new ChAxis[3];
        arrAxis[0] = new ChAxis(this.theChart, ChAxis.X_AXIS);
        arrAxis[1] = new ChAxis(this.theChart, ChAxis.Y_AXIS);
        arrAxis[2] = new ChAxis(this.theChart, ChAxis.Z_AXIS);
    }

    void recompose(ChChart theChart)
    {
        for(int iAxis = 0; iAxis < arrAxis.length; iAxis++)
            arrAxis[iAxis].recompose(theChart);

    }

    void repaint(ChChart theChart, DList list)
    {
        // Radar charts get no walls or baselines here; only the per-axis loop below runs for them.
        if(theChart.chartKind != Const.RADAR_CHART)
            if(theChart.perspective == Const.PERSPECTIVE_3D)
            {
                // Walls are drawn floor, rear, left (indexes 0 to 2, matching FLOOR, REAR_WALL and
                // LEFT_WALL), each 70 units thick.
                for(int iWall = 0; iWall <= 2; iWall++)
                    drawWall(list, 70D, iWall);

            } else
            {
                // With a horizontal layout the axes swap roles: the line along the plot width
                // takes the Y axis color and part id, and the line along the height takes the X
                // axis's.
                boolean bVertical = theChart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL;
                // The plot is appended first, so both baselines follow it in the display list.
                theChart.plot.repaint(theChart, list);
                Color clrAxis = bVertical ? arrAxis[1].lineColor : arrAxis[0].lineColor;
                DListObject dlo = list.NewLine(0.0D, 0.0D, 0.0D, theChart.myDrawer.m_plotWidth, 0.0D, 0.0D, clrAxis);
                dlo.setParts(bVertical ? Const.CHART_PART_YAXIS : Const.CHART_PART_XAXIS, Const.CHART_AXIS_SUBPART_LINE, 0);
                list.AppendElement(dlo, null);
                clrAxis = bVertical ? arrAxis[0].lineColor : arrAxis[1].lineColor;
                dlo = list.NewLine(0.0D, 0.0D, 0.0D, 0.0D, theChart.myDrawer.m_plotHeight, 0.0D, clrAxis);
                dlo.setParts(bVertical ? Const.CHART_PART_XAXIS : Const.CHART_PART_YAXIS, Const.CHART_AXIS_SUBPART_LINE, 0);
                list.AppendElement(dlo, null);
            }
        // Runs for every chart kind and perspective, after the frame, so axis elements come after
        // the walls or baselines in the list.
        for(int iAxis = 0; iAxis < arrAxis.length; iAxis++)
            arrAxis[iAxis].repaint(theChart, list);

    }

    /**
     * Builds one wall as a box between two corners, pushed outward by wallSize. With width 1000,
     * height 600, depth 400 and size 70, the floor spans x -70 to 1070, y 0 to -70 and z 0 to 330.
     */
    private void drawWall(DList list, double wallSize, int interf)
    {
        boolean bVertical = theChart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL;
        double x1 = 0.0D;
        double y1 = 0.0D;
        double z1 = 0.0D;
        double x2 = 0.0D;
        double y2 = 0.0D;
        double z2 = 0.0D;
        // Stays 0 for the rear wall, so that wall never gets setParts; the floor and left wall
        // swap face codes 5 and 6 with the layout.
        int faces = 0;
        switch(interf)
        {
        case 0:
            faces = bVertical ? 6 : 5;
            x1 = -wallSize;
            x2 = theChart.myDrawer.getPlotWidth() + wallSize;
            y2 = -wallSize;
            z2 = theChart.myDrawer.getPlotDepth() - wallSize;
            break;

        case 1:
            x1 = -wallSize;
            z1 = theChart.myDrawer.getPlotDepth();
            x2 = theChart.myDrawer.getPlotWidth() + wallSize;
            y2 = theChart.myDrawer.getPlotHeight();
            z2 = -wallSize;
            break;

        case 2:
            faces = bVertical ? 5 : 6;
            x2 = -wallSize;
            y2 = theChart.myDrawer.getPlotHeight();
            z2 = theChart.myDrawer.getPlotDepth();
            break;
        }
        // A positive thickness gives a solid wall in the plot's fill color. Otherwise the wall is
        // an unfilled outline in the edge color with 2-wide edges. repaint always passes 70, so it
        // takes the filled branch.
        Color clr = wallSize > 0.0D ? ((ChartElement) (theChart.plot)).m_fillColor : ((ChartElement) (theChart.plot)).m_edgeColor;
        DListBar wall = list.NewBar(x1, y1, z1, x2, y2, z2, clr);
        if(faces != 0)
            wall.setParts(faces, 2, -1);
        if(wallSize > 0.0D)
        {
            wall.setEdgeLineStyle(0);
            wall.setFillPattern(1);
        } else
        {
            wall.setEdgeLineWidth(2);
            wall.setEdgeLineStyle(1);
            wall.setFillPattern(0);
        }
        list.AppendElement(wall, null);
    }

    ChChart theChart;
    ChAxis arrAxis[];
    private static final int FLOOR = 0;
    private static final int REAR_WALL = 1;
    private static final int LEFT_WALL = 2;
    /**
     * Equals the literal 70 that repaint passes to drawWall.
     */
    static final double wall_thickness = 70D;
    private static final int numberOfAxes = 3;
}

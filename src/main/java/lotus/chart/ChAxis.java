package lotus.chart;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListLine;
import lotus.chart.dlist.DListObject;
import lotus.chart.dlist.DListText;
import lotus.chart.dlist.L3DVector;

class ChAxis implements ActionListener
{
    final static int ALL_AXIS_FLAGS = 0xFFFF;

	final static int AXIS_HORIZONTAL		= 0x01;
	final static int TRUNCATE_CHAR_FLAG 	= 0x02;
	final static int AXIS_ASCENDING			= 0x04;

    final static int TICLABELTYPE_AUTO   = 0x01;
    final static int TICLABELTYPE_MANUAL = 0x02;
    final static int TICLABELTYPE_USER   = 0x04;

    final static int MAX_AXIS_TICK_LABEL_SKIP = 10000;

    //axis ids
    final static int X_AXIS = 0;
    final static int Y_AXIS = 1;
    final static int Y2_AXIS = 2;
    final static int Z_AXIS = 3;
    final static int RDR_AXIS = 4;

    boolean bStaggerLabels;
    ChartTextElement m_labelsFontInfo;
    TextMeasurement m_textMetrics;

	int 	m_axisId, m_axisParts;
	boolean m_bAxisIsHorizontal;
	boolean m_bAxisIsAscending;
	int 	m_scaleType;
	double 	m_highValue, m_lowValue;
	int 	m_maxSeriesPoints;
	double 	m_max, m_min;
	double 	m_majorStep, m_minorStep;
	double 	m_firstMinorTickValue, m_firstMajorTickValue;
	boolean m_bUserSetMax, m_bUserSetMin;
	double 	m_UserMax, m_UserMin;
	boolean m_bUserSetMajorStep, m_bUserSetMinorStep;
	double 	m_UserMajorStep, m_UserMinorStep;
	double	m_length;
	double 	m_dataScale; //axis length / data range
	boolean m_bStacked;
	double 	m_spacing, m_wallThickness, m_maxLabelWidth, m_XAxisLabelHeight;
	Color 	lineColor = Color.black;
	Color 	majorGridColor = Color.black;
	Color	minorGridColor = Color.black;
	Color 	majorTickColor = Color.black;
	Color 	minorTickColor = Color.black;
    double m_tickLength = 40;
	double m_labelHeightOffset, m_labelWidthOffset, m_titleHeightOffset;

	ChFormat m_format;
	ChAxisTitle m_title;

    ChChart theChart;

    //drawing passes used by repaintAxisLine()
    final static int FRONT = 1;
    final static int REAR = 2;

//ChAxis() constructor
    ChAxis(ChChart c, int type)
    {
        bStaggerLabels = false;

        theChart = c;
        m_axisId = type;
        m_labelsFontInfo = new ChartTextElement(c, 0, 0);

        m_format = new ChFormat(c);

        Chart chartApplet = (Chart) theChart.getApplet();
        String s = chartApplet.getChartAppletResourceString("STR_AXISLABELS_FONTSIZE");
        m_labelsFontInfo.setFontSize(Integer.parseInt(s));

        m_bUserSetMax = false;
        m_bUserSetMin = false;
        m_UserMax = 0;
        m_UserMin = 0;

        m_bUserSetMajorStep = false;
        m_bUserSetMinorStep = false;
        m_UserMajorStep = 0;
        m_UserMinorStep = 0;

        m_title = new ChAxisTitle(theChart);
        m_title.m_isVisible = false;
        m_title.m_text = null;
        if (m_axisId == X_AXIS)
            m_title.m_text = chartApplet.getChartAppletResourceString("STR_DEFAULT_XAXISTITLE");
        else if (m_axisId == Y_AXIS)
            m_title.m_text = chartApplet.getChartAppletResourceString("STR_DEFAULT_YAXISTITLE");
        m_title.m_alignment = 1;

        // Every axis but the X axis, and the X axis of chart kind 7, uses a value scale; any other
        // X axis is a category scale counting 1 to the number of points.
        if (m_axisId == X_AXIS && theChart.chartKind != Const.XY_CHART)
            m_scaleType = Const.CATEGORY_SCALE;
        else
            m_scaleType = Const.LINEAR_SCALE;

        m_bAxisIsAscending = true;

        boolean bHorizontalPlot = (theChart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);

        switch (m_axisId)
        {
            case Y_AXIS:
            case Y2_AXIS:
                // These are part bits as described in drawGridsTicksLabels: 0x10 labels and 0x01
                // major ticks. The 0x80 bit is not read in this class.
                m_axisParts = 0x91;
                m_bAxisIsHorizontal = bHorizontalPlot;
                break;
            case X_AXIS:
                m_axisParts = 0x90;
                m_bAxisIsHorizontal = !bHorizontalPlot;
                break;
            case RDR_AXIS:
                m_axisParts = 0x94;
                break;
            case Z_AXIS:
                // The Z axis has no parts, so the loop draws nothing for it.
                m_scaleType = Const.Z_SCALE;
                m_axisParts = 0;
                m_bAxisIsHorizontal = true; //the z-axis is always along the horizontal in user coordinates
                break;
        }
    }

//void recompose() method (called by ChChart.recompose())
    void recompose(ChChart chartObj)
    {
        boolean bHorizontalPlot = (chartObj.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);

        m_bAxisIsHorizontal = m_axisId == X_AXIS? !bHorizontalPlot : bHorizontalPlot;

        // The order matters: label widths depend on the tick values and the text metrics computed
        // before them.
        calcMinMax();
        calcTextMetrics();
        calcMaxLabelWidth();
    }

//void repaint() method
    void repaint(ChChart chartObj, DList dList)
    {
        // This must be set before the tick loop and repaintAxisLine both use it. calcMinMax makes
        // max differ from min, so the division does not divide by zero.
        m_dataScale = m_length / (m_max-m_min);

        //draw minor grids, ticks, labels
        drawGridsTicksLabels(dList, false); //false = don't do major (so do minor)

        //draw major grids, ticks, labels
        drawGridsTicksLabels(dList, true);

        //draw title
        drawAxisTitle(dList);

        //draw axis line
        repaintAxisLine(dList, ChAxis.REAR);
    }

//private void drawAxisTitle() method
    private void drawAxisTitle(DList dList)
    {
        ChartDList DL = theChart.getDList();
        if (m_title.m_isVisible)
        {
            if (m_title.m_text == null)
                return;

            double X = 0;
            double Y = 0;
            if (m_bAxisIsHorizontal)
            {
                X = theChart.plot.m_box.m_loc.x + theChart.plot.m_box.m_extent.x/2
                        - m_title.m_width/2.0;
                Y = m_spacing;
            }
            else
            {
                X = m_spacing;
                Y = theChart.plot.m_box.m_loc.y + theChart.plot.m_box.m_extent.y - m_titleHeightOffset;
            }

            int ID = Const.CHART_PART_YAXIS; //y-axis title
            int subID = 0;
            if (m_axisId == X_AXIS)
                ID = Const.CHART_PART_XAXIS; //x-axis title

            DListText objDText = dList.NewText(DL.NewRectangle(X, Y, 0.0, 0.0, 0.0, 0.0), m_title.m_text, m_title.m_textColor);
            objDText.setParts(ID, Const.CHART_AXIS_SUBPART_TITLE, subID);
            objDText.setAlignment(m_title.m_alignment);
            objDText.setTextFont(m_title.getFont());
            objDText.setEditable(true, this);
            DL.AppendElement(objDText, null);
        }
    }

//private void drawGridsTicksLabels() method
    /*  This routine assumes m_firstMajorTickValue, m_majorStep, m_firstMinorTickValue, and
    *    m_minorStep have already been set by a call to calcMinMax() */
    private void drawGridsTicksLabels(DList dList, boolean isMajor)
    {
        //determine the starting tick value and the step
        double currTickValue = (isMajor) ? m_firstMajorTickValue : m_firstMinorTickValue;
        double step = (isMajor) ? m_majorStep : m_minorStep;

        //check to see if we should use the major or minor parts
        //(0x04 major grid, 0x08 minor grid, 0x01 major ticks, 0x02 minor ticks, 0x10 labels)
        boolean bLines = false, bTicks = false, bLabels = false;
        bLines = isMajor ? (m_axisParts & 0x04) == 0x04 :
                (m_axisParts & 0x08) == 0x08;
        bTicks = isMajor ? (m_axisParts & 0x01) == 0x01 :
                (m_axisParts & 0x02) == 0x02;
        bLabels = isMajor && (m_axisParts & 0x10) == 0x10;

        // The minor pass never draws labels, so it returns at once when the axis has no minor grid
        // and no minor ticks.
        if ((bLines | bTicks | bLabels) == false)
            return;

        double length = isMajor ? m_tickLength : m_tickLength/2;

        double perspective = (theChart.perspective == Const.PERSPECTIVE_3D)? 70.0 : 0;

        boolean bHorizontalPlot = (theChart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);

        //we calc some things before the loop
        double p1x=0, p1y=0, p2x=0, p2y=0;
        double plotWidth = theChart.myDrawer.getPlotWidth();
        double wallHeight = theChart.myDrawer.getPlotHeight();
        double backWall = theChart.myDrawer.getPlotDepth();
        double currDistance = 0;
        int elemID = Const.CHART_PART_YAXIS;
        int subID = 0;
        Color color = null;

        ChartDList DL = theChart.getDList();
        switch (m_axisId)
        {
            case X_AXIS:
            {
                elemID = Const.CHART_PART_XAXIS;
                p2x = plotWidth;
            }
            break;
            case Y_AXIS:
            {
                elemID = Const.CHART_PART_YAXIS;
                p1x = 0;
                p2x = plotWidth;
                p2y = 0;
            }
            break;
            case Z_AXIS:
            {
                elemID = Const.CHART_PART_ZAXIS;
                p2y = wallHeight;
            }
            break;
        }
        //before we draw grids, ticks, or labels, we draw category labels if needed
        if (m_axisId == X_AXIS && bLabels)
        {
            drawXAxisLabels(theChart, dList);
            bLabels = false;
        }

        //minor marks are skipped where a major mark of the same kind is drawn
        boolean bSkipMajors = false;
        if (isMajor == false)
            if ( (bLines && (m_axisParts & 0x04) == 0x04) ||
                    (bTicks && (m_axisParts & 0x01) == 0x01) )
                bSkipMajors = true;

        //main loop
        int tickCounter = 0;
        DListObject objDList = null;
        // Ticks advance by repeated addition of step, so floating error can build up across many
        // ticks. A step of 0 or less would make this loop never end.
        while (currTickValue <= m_max)
        {
            //check for the minor ticks and skip them if needed
            double tickNum;
            if (bSkipMajors)
            {
                // A minor tick is taken to fall on a major tick when its value divided by the
                // major step is a whole number, so this depends on major ticks being multiples of
                // m_majorStep counted from zero. Exact comparison means accumulated floating error
                // can let a coinciding minor tick through.
                tickNum = (currTickValue / m_majorStep);
                if (tickNum - (int) tickNum == 0.0) // skip this tick
                {
                    currTickValue += step;
                    tickCounter++;
                    continue;
                }
            }
            //calc the points we need for drawing
            switch (m_axisId)
            {
                case X_AXIS:
                {
                    // Draw the x-axis grid lines
                    currDistance = (((ChDw3DBar)theChart.myDrawer).m_distanceBetweenPoints * (tickCounter+0.5));
                    p1x = bHorizontalPlot ? 0 : currDistance;
                    p1y = bHorizontalPlot ? currDistance : 0;
                    p2x = bHorizontalPlot ? plotWidth : 0;
                    p2y = bHorizontalPlot ? 0 : wallHeight;
                }
                break;
	            case Y_AXIS:
                {
                    // Draw the y-axis grid lines, ticks, and labels
                    currDistance = (currTickValue - m_min) * m_dataScale;

                    //set the point we'll use for labels, ticks, and gridlines
                    if (bHorizontalPlot)
                    {
                        p1x = currDistance;
                        p1y = 0;
                        p2x = 0;
                        p2y = wallHeight;
                    }
                    else
                    {
                        p1x = 0;
                        p1y = currDistance;
                        p2x = plotWidth;
                        p2y = 0;
                    }
                }
                break;
                case Z_AXIS:
                {
                    bLines = bTicks = bLabels = false;
                }
                break;
            } // end case

            //convert the point on the axis to chart coordinates
            L3DVector s;
            if (m_bAxisIsHorizontal)
                s = subplotPointToChartPoint(new L3DVector(p1x, -perspective, 0));
            else
                s = subplotPointToChartPoint(new L3DVector(-perspective, p1y, 0));

            //draw any gridlines that we were told to
            if (bLines)
            {
                subID = isMajor ? Const.CHART_AXIS_SUBPART_MAJORGRIDS : Const.CHART_AXIS_SUBPART_MINORGRIDS;
                color = isMajor ? majorGridColor : minorGridColor;
                objDList = dList.NewLine(p1x, p1y, 0.0, 0.0, 0.0, backWall, color);
                objDList.setParts(elemID, subID, tickCounter);
                dList.AppendElement(objDList, null);

                objDList = dList.NewLine(p1x, p1y, backWall, p2x, p2y, 0.0, color);
                objDList.setParts(elemID, subID, tickCounter);
                dList.AppendElement(objDList, null);
            }

            //draw any tick marks we were told to
            if (bTicks)
            {
                double sx = s.X();
                double sy = s.Y();

                subID = isMajor ? Const.CHART_AXIS_SUBPART_MAJORTICKS : Const.CHART_AXIS_SUBPART_MINORTICKS;

                if (m_bAxisIsHorizontal)
                {
                    sy -= length;
                    p2y = length;
                }
                else
                {
                    sx -= length;
                    p2x = length;
                }

                objDList = DL.NewLine(sx, sy, 0.0, p2x, p2y, 0.0, isMajor ? majorTickColor : minorTickColor);
                objDList.setParts(elemID, subID, tickCounter);
                DL.AppendElement(objDList, null);
            }

            //draw any labels we were told to
            if (bLabels)
            {
                double sx = s.X();
                double sy = s.Y();

                double xPos=0, yPos=0;
                if (bHorizontalPlot)
                {
                    xPos = sx - m_maxLabelWidth/2.0;
                    yPos = sy - (m_labelHeightOffset - m_spacing);
                }
                else
                {
                    xPos = sx - (m_labelWidthOffset - m_spacing);
                    yPos = sy - (m_textMetrics.ascent / 2.0);
                }

                String label = m_format.format(currTickValue);
                color = m_format.color(currTickValue, m_labelsFontInfo.m_textColor);

                DListText objDText = DL.NewText(DL.NewRectangle(xPos, yPos, 0, m_maxLabelWidth, m_textMetrics.height, 0), label, color);

				objDText.setAlignment(m_bAxisIsHorizontal ? 1 : 2);

				objDText.setParts(elemID, Const.CHART_AXIS_SUBPART_TICKLABELS, tickCounter);

                objDText.setTextFont(m_labelsFontInfo.getFont());
                DL.AppendElement(objDText, null);
            }

            tickCounter++;
            //update the currTickValue for the next step
            currTickValue += step;
		}
    }

    private L3DVector subplotPointToChartPoint(L3DVector cp)
    {
        // Maps through screen space because the subplot and the chart have separate coordinate
        // frames.
        L3DVector origin = theChart.subplot.myDList.coordinateFrame().worldToScreen(cp);
        return theChart.getDList().coordinateFrame().screenToWorld(origin);
    }

//private void drawXAxisLabels()
    private void drawXAxisLabels(ChChart chart, DList dList)
    {
        String[] labels = chart.labelStrings;
        if (labels == null || labels.length == 0)
            return;

        ChartDList DL = chart.getDList();
        double perspective = (chart.perspective == Const.PERSPECTIVE_3D)? 70.0 : 0;

        boolean bHorizontalPlot =  (chart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);

        double clusterGap = chart.myDrawer.clusterGap;
        double clusterSize = chart.myDrawer.clusterSize;
        double clusterPosition = clusterSize / 2;

        //for each category (Cluster)...
        boolean bFirst = true; // for staggered labels.
        for (int i=0; i<labels.length; i++)
        {
        //draw the label
            String label = labels[i];
            if (label != null)
            {
            //determine the point that we'll need to convert
                L3DVector lowerLeft = null; //descriptive of the location of the label (in the chart dList)
                if (bHorizontalPlot)
                    lowerLeft = subplotPointToChartPoint(new L3DVector(-perspective, clusterPosition, 0));
                else
                    lowerLeft = subplotPointToChartPoint(new L3DVector(clusterPosition, -perspective, 0));

                double xPos=0, yPos=0;
                if (bHorizontalPlot)
                {
                    xPos = lowerLeft.X() - m_labelWidthOffset + m_spacing;
                    yPos = lowerLeft.Y() - (m_textMetrics.ascent / 2.0);
                }
                else
                {
                    xPos = lowerLeft.X() - (m_maxLabelWidth / 2.0);
                    yPos = lowerLeft.Y() - m_labelHeightOffset + m_spacing;
                }
                // When staggering, every second label is moved down by m_XAxisLabelHeight so that
                // neighbouring wide labels do not overlap.
                if ( bFirst == false && bStaggerLabels)
                    yPos -= m_XAxisLabelHeight;

            //create the text object
                DListText objDText = DL.NewText(dList.NewRectangle(xPos, yPos, 0.0, 0.0, 0.0, 0.0), label, m_labelsFontInfo.m_textColor);
                objDText.setAlignment(1);
                objDText.setParts(Const.CHART_PART_XAXIS, Const.CHART_AXIS_SUBPART_TICKLABELS, i);
                objDText.setTextFont(m_labelsFontInfo.getFont());
                DL.AppendElement(objDText, null);
            }

        //update the various counters and offsets
            clusterPosition += clusterGap + clusterSize;
            bFirst = bFirst ? false : true;
        }
    }

//void repaintAxisLine() method
//draws the zero line of the Y-axis
    void repaintAxisLine(DList dList, int drawPass) //drawPass is FRONT or REAR
    {
        //we only draw lines for the Y-axis, when zero lies inside the range
        if (!(m_axisId == Y_AXIS && m_max > 0 && m_min < 0))
            return;
        boolean bperspective = (theChart.perspective == Const.PERSPECTIVE_3D);
        boolean bflat = !bperspective;
        boolean bDepth = (drawPass == ChAxis.REAR);
        boolean bFront = (drawPass == ChAxis.FRONT);
        // In flat mode only the REAR pass draws, so the FRONT pass returns to avoid drawing the
        // line twice.
        if (bFront && bflat)
            //for 2d charts, we never want to draw in the middle.
            return;

        DListLine objLine1=null, objLine2=null, objLine3=null, objLine4=null;

        //get all of our position data
        double position = -m_min * m_dataScale;

        double plotWidth = theChart.myDrawer.getPlotWidth();
        double plotHeight = theChart.myDrawer.getPlotHeight();
        double plotDepth = theChart.myDrawer.getPlotDepth();

        Color c = Color.black;
        if (theChart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL)
        {
            if (bperspective)
            {
	            if (bDepth)
	            {
	                objLine1 = dList.NewLine(position, 0, 0, 0, 0, plotDepth, c);
	                objLine2 = dList.NewLine(position, 0, plotDepth, 0, plotHeight, 0, c);
	            }
	            else
	                objLine3 = dList.NewLine(position, plotHeight, 0, 0, 0, plotDepth, c);
            }
            if (bflat || bFront)
                objLine4 = dList.NewLine(position, 0, 0, 0, plotHeight, 0, c);
        }
        else
        {
            if (bperspective)
            {
	            if (bDepth)
	            {
	                objLine1 = dList.NewLine(0, position, 0, 0, 0, plotDepth, c);
	                objLine2 = dList.NewLine(0, position, plotDepth, plotWidth, 0, 0, c);
	            }
	            else
	                objLine3 = dList.NewLine(plotWidth, position, 0, 0, 0, plotDepth, c);
            }
            if (bflat || bFront)
                objLine4 = dList.NewLine(0, position, 0, plotWidth, 0, 0, c);
        }

        if (bperspective)
        {
            if (bDepth)
            {
                dList.AppendElement(objLine1, null);
                dList.AppendElement(objLine2, null);
            }
            else
                dList.AppendElement(objLine3, null);
        }
        if (bflat || bFront)
            dList.AppendElement(objLine4, null);
    }

    void calcMinMax()
    {

        if (m_scaleType == Const.CATEGORY_SCALE)
        {
            m_min = 1;
            m_max = theChart.m_numDataPoints;
        }
        //see if we have user min and max values
        else if (m_bUserSetMax && m_bUserSetMin)
        {
                m_max = m_UserMax;
                m_min = m_UserMin;
        }
        else if (m_scaleType == Const.PERCENT_SCALE)
        {
            calcSimpleHighLowData(0);

            // This scale type is fixed at 0 to 100, and extends to -100 when any value is
            // negative.
            m_max = (m_highValue < 0) ? 0 : 100;
            m_min = (m_lowValue < 0) ? -100 : 0;
        }
        else //the whole ball o wax
        {
        //calc the highHigh and lowLow at the most general level first
            calcHighLowData();
            m_max = m_highValue;
            m_min = m_lowValue;
            //do final editing for default axis values
            int kind = theChart.getChartKind();
            // Stacked charts and these chart kinds always include zero in the axis range.
            if (theChart.IsStacked() || kind == Const.RADAR_CHART || kind == Const.BAR_CHART ||
                kind == Const.AREA_CHART || kind == Const.MIXED_CHART)
            {
                if (m_max < 0)
                    m_max = 0;
                if (m_min > 0)
                    m_min = 0;
            }
            if (m_bUserSetMax)
                m_max = m_UserMax;
            if (m_bUserSetMin)
                m_min = m_UserMin;
         //pad the data if necessary
            double padFactor = (m_max-m_min)*0.05;
            if (m_bUserSetMax == false && m_max != 0)
                m_max += padFactor;
            if (m_bUserSetMin == false && m_min != 0)
                m_min -= padFactor;
        }
        //make sure min and max are not equal
        if (m_min==m_max)
            m_max++;

        //calc the major and minor steps and the first tick values
        if (m_scaleType == Const.CATEGORY_SCALE)
        {
            m_majorStep = 1;
            m_minorStep = 1;
            m_firstMinorTickValue = 1;
            m_firstMajorTickValue = 1;
            return;
        }
        else if (m_scaleType == Const.PERCENT_SCALE)
        {
            m_majorStep = 10;
            m_minorStep = 5;
        }
        else
            calcAutoScale(calcNumberOfIntervals());

        if (m_bUserSetMajorStep)
            m_majorStep = m_UserMajorStep;
        if (m_bUserSetMinorStep)
            m_minorStep = m_UserMinorStep;
        //set the first major/minor tick value
        m_firstMajorTickValue = calcFirstTickValue(m_majorStep);
        m_firstMinorTickValue = calcFirstTickValue(m_minorStep);
    }


    private void calcHighLowData()
    {
        m_highValue = -Double.MAX_VALUE;
        m_lowValue = Double.MAX_VALUE;
        if (theChart.IsStacked())
            calcMixedStackedHighLowData();
        else //no mixed or stacked; just straight data calced without summing
        {
            calcSimpleHighLowData(0);
        }

        // High below low means no values were found, for example when there are no points or all
        // are NaN. A default range of 0 to 10 is used instead.
        if (m_highValue < m_lowValue)
        {
            m_highValue = 10;
            m_lowValue = 0;
        }
    }

    private void calcMixedStackedHighLowData()
    {
        boolean bHorizontalPlot = (theChart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);
        double currValue;

        int numValues = theChart.m_numDataPoints;
        int min = 1;
        int max = bHorizontalPlot ? min : 3;
        // The sums start from zero, so the stacked range always includes zero.
        m_highValue = 0;
        m_lowValue = 0;

        // For any chart kind other than 4, only the draw type of the first series is scanned.
        // Series.length must be at least 1 here.
        if (theChart.getChartKind() != Const.MIXED_CHART)
            min = max = theChart.Series[0].drawType;
        for (int i=min; i<=max; i++)
        {
            //lines are not stacked; take their plain high/low values
            if ( !bHorizontalPlot && i == 2)
            {
                calcSimpleHighLowData(i);
                continue;
            }

        //arrays to hold our sums (they're the size of the number of categories)
            double[] positiveAmmounts = new double[numValues];
            double[] negativeAmmounts = new double[numValues];

        //loop thru all the series that are of the given mark type
            for (int s=0; s<theChart.Series.length; s++)
            {
                ChSeries cs = theChart.Series[s];
                if ( (bHorizontalPlot == false) && (cs.drawType != i))
                    continue;

                //loop through the categories of this data series
                for (int j=0; j<numValues; j++)
                {
                    //get the next point
                    currValue = theChart.seriesData[s][j];

                    //skip NaN values
                    if (currValue != currValue)
                       continue;

                    //add the point data to the appropriate sum
                   if (currValue > 0)
                        positiveAmmounts[j] += currValue;
                   else
                        negativeAmmounts[j] += currValue;
                }
            }
            //now check the sum arrays to see if the biggest or smallest of them is
            //the new highest or lowest data point
            for (int k=0; k<numValues; k++)
            {
                m_highValue = Math.max(m_highValue, positiveAmmounts[k]);
                m_lowValue = Math.min(m_lowValue, negativeAmmounts[k]);
            }
        }
    }

    private void calcSimpleHighLowData(int type)
    {
        //loop thru all the series
        for (int s = 0; s< theChart.m_numSeries; s++)
            //loop thru all the data points
            if ( (theChart.Series[s].drawType == type) || (type == 0))
                for (int d = 0; d < theChart.m_numDataPoints; d++)
                {
                    double dataPoint = theChart.seriesData[s][d];
                    //skip NaN values
                    if (dataPoint!=dataPoint)
                        continue;
                    //now calc the highest and lowest values encountered
                    m_highValue = Math.max(m_highValue, dataPoint);
                    m_lowValue =  Math.min(m_lowValue, dataPoint);
                }
    }

    private void calcAutoScale(int nIntervals)
    {
        double scale = (m_max - m_min) / (double) nIntervals;
        double sqrt2 = Math.sqrt(2.0);
        double sqrt10 = Math.sqrt(10.0);
        double sqrt50 = Math.sqrt(50.0);
        // Truncating a negative logarithm rounds toward zero, so for scale below 1 the exponent is
        // lowered once more to keep fraction at or above 1. Example: scale 0.03 gives log -1.52,
        // cast to -1, lowered to -2, order 0.01, fraction 3.
        int exponent = (int)(Math.log(scale) / Math.log(10.0));

        if (scale < 1.0)
            exponent--;

        double order = Math.pow(10.0, exponent);  /* a power of ten */
        double fraction = scale / order;          /* will be 1.0 <= fraction < 10.0 */

        // Steps snap to 1, 2, 5 or 10 times the power of ten, with the square roots as geometric
        // midpoints between them. Example: range 0 to 87 over 6 intervals gives scale 14.5, order
        // 10, fraction 1.45, which is above sqrt2 (1.414), so the step is 20.
        if (fraction < sqrt2)
            fraction = 1;
        else if (fraction < sqrt10)
            fraction = 2;
        else if (fraction < sqrt50)
            fraction = 5;
        else
            fraction = 10;

        m_majorStep = fraction * order;   /* major division values are integer multiples of order */

     /* Round m_min down and m_max up to integer multiples of m_majorStep, never
        shrinking the range. */

        double tolerance = 0.00002;

        // Integer casts truncate toward zero, so a negative quotient is moved one lower to get the
        // floor. Example: min -35 with step 20 gives -1.75, cast to -1, lowered to -2, so min
        // becomes -40.
        int loFactor = (int) (m_min / m_majorStep);
        if (m_min / m_majorStep < 0)
            loFactor--;				// get factor with greater magnitude

        // A quotient like 2.99999 from floating error would otherwise floor to 2 and add a whole
        // extra step below the data.
        if (Math.abs(loFactor + 1 - m_min / m_majorStep) < tolerance)
            loFactor++;	// avoid roundoff error

        if (m_bUserSetMin == false)
        {
            double dMin = m_majorStep * loFactor;	// round m_min to an integer multiple...
            if (m_min > dMin)		// ... of m_majorStep, but don't raise m_min
                m_min = dMin;
        }

        // Adding 1 before the cast gives the ceiling for positive values. An exact multiple
        // overshoots by one step, and the tolerance check just below takes that step back.
        // Example: max 87 with step 20 gives 4.35, so hiFactor is 5 and max becomes 100.
        int hiFactor = (int) (m_max / m_majorStep + 1.0);
        if (m_max / m_majorStep < -1.0)
            hiFactor--;				// get factor with greater magnitude

        if (Math.abs(m_max / m_majorStep + 1.0 - hiFactor) < tolerance)
            hiFactor--;	// avoid roundoff error

        if (m_bUserSetMax == false)
        {
            double dMax = m_majorStep * hiFactor;
            if (m_max < dMax)
                m_max = dMax;
        }

        // The minor step is always half the major step, so every second minor tick falls on a
        // major tick, which the drawing loop relies on when it skips minors.
        m_minorStep = m_majorStep / (double) 2;
    }

    // round up lower bound to nearest multiple of step
    private double calcFirstTickValue(double step)
    {
        // Returns the smallest multiple of step that is at or above m_min, or 0 when m_min is 0.
        // Example: m_min 25 with step 10 gives 30. For negative m_min the cast truncates toward
        // zero, which is the ceiling: m_min -35 with step 10 gives -30.
        return m_min > step? ((int)(m_min / step) +
            (((m_min % step) == 0) ? 0 : 1)) * step :
                (m_min > 0 && m_min <=step)? step : (m_min < 0)? (int) (m_min / step) * step : 0;
    }

    //coded number of ticks, indexed by the scaled data range; the high nibble holds the tick count
   private static final short[] linearTicTbl = {
    0,0,0,0,0,0,0,0,0,0,
    0x52,0x62,0x62,0x35,0x35,0x35,0x45,0x45,0x45,0x45,
    0x45,0x55,0x55,0x55,0x55,0x55,0x65,0x65,0x65,0x65,
    0x65,0x75,0x75,0x75,0x75,0x4a,0x4a,0x4a,0x4a,0x4a,
    0x4a,0x5a,0x5a,0x5a,0x5a,0x5a,0x5a,0x5a,0x5a,0x5a,
    0x5a,0x6a,0x6a,0x6a,0x6a,0x6a,0x6a,0x6a,0x6a,0x6a,
    0x6a,0x8a,0x8a,0x8a,0x8a,0x8a,0x8a,0x8a,0x8a,0x8a,
    0x8a,0x8a,0x8a,0x8a,0x8a,0x8a,0x8a,0x8a,0x8a,0x8a,0x8a,
    0x9a,0x9a,0x9a,0x9a,0x9a,0x9a,0x9a,0x9a,0x9a,0x9a,
    0xaa,0xaa,0xaa,0xaa,0xaa,0xaa,0xaa,0xaa,0xaa,0xaa
   };

    // Returns a reasonable number of intervals for the current data range,
    // looked up in linearTicTbl.
    private int calcNumberOfIntervals()
    {
        int	A = 0;
        int C = 0;
        int NumberOfTicks = 0;

        // Scaling the range by a power of ten brings it to an index between 10 and 99. Example:
        // scale 87 gives OrdinCoef 1 and Order 0, so C is 87 and the entry there yields 9
        // intervals. Scale 0.5 gives Order1 2 and OrdinCoef 0, so C is 50.
        double scale = Math.abs(m_max - m_min);
        int Order1 = (scale < 1.0) ? 2 : 1;

        /*
        Calc the power of ten that brings the range into the bounds of the table
        */
        int OrdinCoef = (int) ((Math.log(scale)/Math.log(10)));
        int Order = Order1 - OrdinCoef;

        /*
        C = index in the table of nb of tics, given Scale. We multiply Scale
        by a power of 10 to get a value within the bounds of our table
        */
        C = (int) (Math.pow(10, Order) * scale);

        /*
        The number of tics is the high nibble of the coded value at index C.
        */
        NumberOfTicks = linearTicTbl[C];

        // Only the high nibble is used here; the low nibble is ignored.
        A = (NumberOfTicks & 0xF0) >> 4;	// A = number of tics
        return A;
    }

    double sizeTitleHeight()
    {
        //compute the height of the text
        m_titleHeightOffset = 0;
        if (m_title.m_isVisible)
        {
            if (m_title.m_text == null)
                return 0;

            ChartDList DL = theChart.getDList();
            String str = m_title.m_text;
            L3DVector lowerLeft = new L3DVector(theChart.totalWidth/2.0, theChart.totalHeight/2.0, 0);
            TextMeasurement t = DL.measureText(lowerLeft, str, m_title.getFont());
            m_title.m_width = t.width;
            m_titleHeightOffset = t.height;
        }
        return m_titleHeightOffset;
    }

    double sizeLabelWidth()
    {
        m_labelWidthOffset = m_spacing;
        //size for labels
        if ( (m_axisParts & 0x10) == 0x10)
            m_labelWidthOffset += this.m_maxLabelWidth + m_spacing;

        //size for major or minor ticks
        if ((m_axisParts & 0x01) == 0x01 ||
                (m_axisParts & 0x02) == 0x02)
            m_labelWidthOffset += m_tickLength;
        return m_labelWidthOffset;
    }

    double sizeLabelHeight()
    {
        m_labelHeightOffset = m_spacing;

        if ( (m_axisParts & 0x10) == 0x10)
        {
            m_labelHeightOffset += m_textMetrics.height + m_spacing;
            bStaggerLabels = false;
            if (m_axisId == X_AXIS && m_bAxisIsHorizontal == true)
            {
                if (theChart.xAxisLabelPosition == Const.AXIS_LABEL_STAGGER)
                    bStaggerLabels = true;
                else if (theChart.xAxisLabelPosition == Const.AXIS_LABEL_BEST_FIT && theChart.m_numDataPoints > 0)
                {
                    // Mode 3 staggers only when the widest label is wider than one category's
                    // share of the plot width. The check on the data point count avoids dividing
                    // by zero.
                    double available_width = theChart.plot.m_box.m_extent.x / theChart.m_numDataPoints;
                    if (m_maxLabelWidth > available_width)
                        bStaggerLabels = true;
                }
            }
            if (bStaggerLabels)
                m_labelHeightOffset += m_textMetrics.height + m_spacing;
        }

        if ((m_axisParts & 0x01) == 0x01 ||
            (m_axisParts & 0x02) == 0x02)
        m_labelHeightOffset += this.m_tickLength;

        return m_labelHeightOffset;
    }

    private void calcTextMetrics()
    {
        ChartDList DL = theChart.getDList();
        L3DVector lowerLeft = new L3DVector(theChart.totalWidth/2.0, theChart.totalHeight/2.0, 0);
        m_textMetrics = DL.measureText(lowerLeft, "X", m_labelsFontInfo.getFont());

        // Spacing is half the height of one capital letter, and it is reused for all label and
        // title offsets.
        m_spacing = m_textMetrics.height / 2.0;
    }

    private void calcMaxLabelWidth()
    {
        ChartDList DL = theChart.getDList();
        L3DVector lowerLeft = new L3DVector(theChart.totalWidth/2.0, theChart.totalHeight/2.0, 0);

        double currMax = 0;
        switch (m_axisId)
        {
            case X_AXIS:
            {
                int len = theChart.labelStrings != null ? theChart.labelStrings.length :  0;
                for (int i=0; i<len; i++)
                {
                    String s = theChart.labelStrings[i];
                    if (s!=null)
                        currMax = Math.max(currMax, DL.measureText(lowerLeft, s, m_labelsFontInfo.getFont()).width);
                }
            }
            break;
            case Y_AXIS:
            {
                // Uses the tick values from calcMinMax, so recompose must run calcMinMax first.
                // A label at exactly m_max is included, as the drawing loop also includes it.
                for (double v=m_firstMajorTickValue; v<=m_max; v+=m_majorStep)
                {
                    String curLabel = m_format.format(v);
                    currMax = Math.max(currMax, DL.measureText(lowerLeft, curLabel, m_labelsFontInfo.getFont()).width);
                }
            }
            break;
        }
        m_maxLabelWidth = currMax;
    }

    private void calcTickLength()
    {
        double depthFor2DBar=70;
        L3DVector p = subplotPointToChartPoint(new L3DVector(0, 0, 0));
        L3DVector wp = subplotPointToChartPoint(new L3DVector(-depthFor2DBar, 0, 0));
        // Tick length is twice the chart-space width of a 70-unit subplot offset, so it scales
        // with the current view.
        m_tickLength = 2.0*(p.X()-wp.X());
    }

    public void actionPerformed(ActionEvent e)
    {
        String newtex = e.getActionCommand();
        Chart applet = (Chart) theChart.getApplet();

        if (m_axisId == X_AXIS)
            applet.findXAxisTitle().setString(newtex);
        else if (m_axisId == Y_AXIS)
            applet.findYAxisTitle().setString(newtex);
        // The edited title text is saved to the applet's title field before the chart is
        // refreshed.
        theChart.refresh();
    }
}

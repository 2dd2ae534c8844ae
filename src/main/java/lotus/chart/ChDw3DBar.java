package lotus.chart;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListArea;
import lotus.chart.dlist.DListBar;
import lotus.chart.dlist.DListLine;
import lotus.chart.dlist.DListObject;
import lotus.chart.dlist.DListRect;
import lotus.util.Debug;

class ChDw3DBar extends ChDw {
	// Reference to the Chart object being drawn.
	private ChChart theChart;

	// Index to the current chart part, for dList elements.
	private static final int curPart = Const.CHART_PART_SERIES;
	private int curSubPart;		// Series index for the current DList element.
	private int curItemNumber;	// Point index for the current DList element.

	// The layout this draw object uses.
	private int m_layout;

   protected double maxX, maxY, maxZ;
   protected double minY;
   private double m_dataOffset;
   protected double m_barSize;		// Width of a single data bar.
   protected double m_barGap;		// Gap between two consecutive data bars from the same bar series.
   protected double m_indOffset;
   protected double m_distanceBetweenPoints;	// Distance between two consecutive data points.
   protected boolean m_anyStacked;		// True when any stacked layout is used.
   protected boolean m_percentStacked;	// True when percentage stacked layout is needed.

   // Fields needed for the different series layout modes.
   private int m_maxSeriesPoints;
   private int m_numBarSeries;         // number of data bar series

   private int m_numRows;   // Number of bars, lines and areas drawn in each column.
   private int m_numBars, m_numLines, m_numAreas;

   // Axes shortcuts.
   private ChAxis leftAxis, bottomAxis, iAxis, dAxis;

   // Effective min and max of the value axis, in scaled units.
   private double m_locMinValue, m_locMaxValue;

   // Margins and ticks areas.
   private int insetLeft, insetRight, insetTop, insetBottom;

   public double getMaxX() { return maxX; }
   public double getMaxY() { return maxY; }
   public double getMaxZ() { return maxZ; }

   public void recompose(ChChart chart, Layout lay) {
      theChart = chart;
      chart.bIs3D = true;
      m_layout          = chart.seriesLayout;
      // Layout 3 is stacked, scale type 3 is stacked percent.
      m_percentStacked  = (m_layout == 3) &&
                          (chart.theAxes.arrAxis[1].m_scaleType == Const.PERCENT_SCALE);
      m_anyStacked      = (m_layout == 3) || m_percentStacked;
		boolean clustered = (m_layout == 2);
      boolean horizontal = (chart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);

		// Find out how many lines, bars and areas will be needed.
      m_numBars = m_numLines = m_numAreas = 0;
		int chartKind = chart.getChartKind();
		for (int i=0; i < chart.m_numSeries; i++) {
		   ChSeries s = chart.Series[i];
			if (!s.isVisible || !s.hasData)
			   continue;
         switch (getDrawType(s,chartKind)) {
            case 3:   m_numAreas++;  break;
            case 2:   m_numLines++;  break;
            case 1:   m_numBars++;   break;
         }
		}
		// If one or all data series are stacked, or clustered,
		// bars behave as one row of bars.
		if (m_anyStacked || clustered) {
		   m_numBarSeries = m_numBars;
      	m_numBars = (m_numBars > 0) ? 1 : 0;
      	if (m_anyStacked) {
		      m_numAreas = (m_numAreas > 0) ? 1 : 0;
      	}
		}
		// In horizontal plots everything is drawn as bars.
		if (horizontal) {
			if (!m_anyStacked && !clustered) {
				m_numBars += m_numAreas;
				m_numBars += m_numLines;
			}
			else
				m_numBars = 1;
			m_numAreas = 0;
			m_numLines = 0;
		}

      // Recompose the axes.
      chart.theAxes.recompose(chart);
      iAxis = chart.theAxes.arrAxis[0];
      dAxis = chart.theAxes.arrAxis[1];
      leftAxis   = horizontal ? iAxis : dAxis;
      bottomAxis = horizontal ? dAxis : iAxis;

		// Calc space for left axis.
      insetLeft = (int)leftAxis.sizeLabelWidth();
      insetRight = 0;
      chart.plot.m_box.m_loc.x = chart.subplot.m_box.m_loc.x + insetLeft;
      m_plotWidth    = chart.subplot.m_box.m_extent.x - insetLeft - insetRight;
      chart.plot.m_box.m_extent.x = m_plotWidth;
      // The plot box gets the subplot-based width, while the working width and the axis length
      // come from bodyWidth.
      m_plotWidth = (int) chart.bodyWidth - insetLeft - insetRight;
      bottomAxis.m_length = m_plotWidth;

		// Calc space for bottom axis.
      insetTop = (int)leftAxis.sizeTitleHeight();
      insetBottom = (int)bottomAxis.sizeLabelHeight() + (int)bottomAxis.sizeTitleHeight();
      chart.plot.m_box.m_loc.y    = chart.subplot.m_box.m_loc.y + insetBottom;
      m_plotHeight   = chart.subplot.m_box.m_extent.y - insetTop - insetBottom;
      chart.plot.m_box.m_extent.y = m_plotHeight;
      m_plotHeight   = (int) chart.bodyHeight - insetTop - insetBottom;
      leftAxis.m_length = m_plotHeight;

      // Bar sizes depend on iAxis.m_length, which was just set through either bottomAxis or
      // leftAxis, so this has to come after both.
      calcBarSizes(chart, iAxis.m_length);
      m_numRows = m_numBars + m_numLines + m_numAreas;

      // The z-part depends on the number of rows.
      requiredZ = m_barSize * m_numRows;
      plotExtentZMin = -(m_barSize + m_barGap) * m_numRows;
      plotExtentZMax = 0;
      m_plotDepth = (int)plotExtentZMin;
	}

   /**
    * Repaints the data bars (and lines and areas if needed).
    */
   public void  repaint(ChChart chart, DList list) {
      boolean horizontal = (chart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);

      // The sizes are recomputed on every repaint, because the body size may have changed since
      // recompose.
      m_plotWidth  = (int) chart.bodyWidth  - insetLeft - insetRight;
      bottomAxis.m_length = m_plotWidth;
      m_plotHeight = (int) chart.bodyHeight - insetTop - insetBottom;
      leftAxis.m_length = m_plotHeight;
      calcBarSizes(chart, iAxis.m_length);

      // The display list is rebuilt from scratch, so elements from earlier frames are dropped
      // first.
      list.UnlinkAllElements();

      // Paint the axes.
      chart.theAxes.repaint(chart, list);

      // ScaledPoint values: calc effective min and max.
      dataScale = dAxis.m_dataScale;
		// With a zero minimum the scaled range runs 0 to the axis length. Otherwise min and max
		// are scaled by dataScale.
		if (dAxis.m_min == 0) {
			m_locMinValue = 0;
			m_locMaxValue = dAxis.m_length;
		}
		else {
			m_locMinValue = dAxis.m_min * dataScale;
			m_locMaxValue = dAxis.m_max * dataScale;
		}

		// Depending on the layout mode the appropriate method has to be called.
      chart.calcPointSums();
		switch (m_layout) {
			case 3:	// stacked
			   // Stacked areas are drawn first, at the row after the lines, and the bars go in the
			   // last row.
			   if (m_numAreas>0)
					repaintLayoutStacked(chart, list, 3, m_numLines); // lines are dealt with later
				if (m_numBars>0)
					repaintLayoutStacked(chart, list, 1,  m_numRows-1);
				break;
			case 2:	// clustered
				// Areas go in the rows before the one row of bars, which takes the last row.
				if (m_numAreas>0)
					repaintLayoutBehind  (chart, list, 3, m_numRows-1-m_numBars);
				if (m_numBars>0)
					repaintLayoutStacked  (chart, list, 1,  m_numRows-1);
			   break;
			case 1:	// behind
				repaintLayoutBehind  (chart, list, 0,        m_numRows-1);
				break;
		}

		// Line series are drawn after the layout pass, and only in vertical plots, since
		// horizontal plots turn them into bars.
		if (!horizontal) {
			repaintLines(chart, list, m_numLines-1);
      }

      // The value axis line is drawn last so that it stays on top of the data.
      chart.theAxes.arrAxis[1].repaintAxisLine(list,1);
   }

	private void repaintBars(int seriesIndex, boolean horiz, double x1, double y1, double z1, double height, double width, DList list)  {
		double z2 = 0;
		// The perspective 2 mode gives the bar depth equal to its width. Other modes build the bar
		// with zero depth.
		if (theChart.perspective == Const.PERSPECTIVE_3D)
			z2 = -width;
		ChSeries series = theChart.Series[seriesIndex];

		// Check if this bar exceeds min and max to set it to min
		// and max so that the bar will be partially visible
		// (even if the text will not be visible)
		if (height < m_locMinValue && height < 0)
         height = m_locMinValue;
      else if (height > m_locMaxValue && height > 0)
      	height = m_locMaxValue;
		if (height > dAxis.m_length)
			height = dAxis.m_length;
		else if (height < -dAxis.m_length)
			height = -dAxis.m_length;

      DListBar bar;
		if (horiz)
   	  bar = list.NewBar(y1, x1, z1, height, width, z2, series.fillColor);
		else
		  bar = list.NewBar(x1, y1, z1, width, height, z2, series.fillColor);
      bar.setParts(curPart,curSubPart,curItemNumber);
      bar.setFillPattern(series.m_transparentFill ? 0 : 1);
      bar.setEdgeColor(series.edgeColor);
      bar.setEdgeLineStyle(series.edgeStyle);
      bar.setEdgeLineWidth(series.edgeWidth);

      list.AppendElement(bar, null);
	}

	private void repaintLines (int seriesIndex, boolean horizontal, double x, double y, double z, double width, double verticalHeight, double excessRise,  DList list) {
		ChSeries series = theChart.Series[seriesIndex];	// The series to paint.

		// We will check if the line exceeds the Y-axis's min or max
		// and "cut off" the parts that will otherwise be out of bounds.
		if (horizontal) {
         if ((x < 0 && x+width < 0) || (x > m_locMaxValue && x+width > m_locMaxValue))
				return;
			if (x < m_locMinValue) {
				// Shortens the rise by the same share as the run when the start point is clipped
				// to the axis edge. A point exactly at 0 with width 0 divides by zero here.
				verticalHeight /= x / (x + width) + 1;
				x = m_locMinValue;
			}
			else if (x > m_locMaxValue) {
				verticalHeight /= x / (x + width) + 1;
				x = m_locMaxValue;
			}
			if (x + width < m_locMinValue) {
				verticalHeight /= (x + width) / x + 1;
				width = m_locMinValue - x;
			}
			else if (x + width > m_locMaxValue) {
				verticalHeight /= (x + width) / x + 1;
				width = m_locMaxValue - x;
			}
		}
		else {
			if (y < 0 && y + verticalHeight < 0)
				return;	// Completely off the plot.
			if (y > dAxis.m_length && y + verticalHeight > dAxis.m_length)
				return;
			if (y < 0) {
				// Vertical case: the run is scaled down by the share of the rise that lies inside
				// the plot. After this branch, y is at 0 or at the axis length.
				width /= 1 - (y/(y+verticalHeight));
				verticalHeight += y;
				y = 0;
			}
			else if (y > dAxis.m_length) {
				width /= 1 - ((y - dAxis.m_length)/(y + verticalHeight - dAxis.m_length));
				verticalHeight += y - dAxis.m_length;
				y = dAxis.m_length;
			}	// Now y is somewhere inside the defined plot area.
			if (y + verticalHeight < 0) {
				width /= 1 - ( (y + verticalHeight) / y );
				verticalHeight = -y;
			}
			else if (y + verticalHeight > dAxis.m_length) {
				width /= 1 + ( (y + verticalHeight - dAxis.m_length) / (dAxis.m_length - y) );
				verticalHeight = dAxis.m_length - y;
			}
		}

      if (theChart.perspective == Const.PERSPECTIVE_3D) {
			DListRect rect;
			if (horizontal)
				rect = list.NewRectangle(y, x, z, verticalHeight, width, excessRise, series.fillColor);
			else
				rect = list.NewRectangle(x, y, z, width, verticalHeight, excessRise, series.fillColor);
         rect.setParts(curPart,curSubPart,curItemNumber);
         rect.setFillPattern(series.m_transparentFill ? 0 : 1);
         rect.setEdgeColor(series.edgeColor);
         rect.setEdgeLineStyle(series.edgeStyle);

         list.AppendElement(rect, null);
      }
      else {
         // Other perspectives draw a flat line.
			DListLine line = list.NewLine(x, y, 0, width, verticalHeight, 0, series.fillColor);
      	line.setWidth(series.lineWidth);
			line.setParts(curPart,curSubPart,curItemNumber);
			list.AppendElement(line, null);
      }
	}

	private void repaintArea(int seriesIndex, double x, double y1, double z1, double y2, double width, double depth, double y3, double y4, boolean first, boolean last, DList list) {

		ChSeries series = theChart.Series[seriesIndex];
		double z2 = theChart.perspective == Const.PERSPECTIVE_3D ? depth : 0;
		double zero = 0;
		// When any of the cut branches below has already emitted segments, this flag is cleared so
		// that the whole area is not appended a second time.
		boolean segment = true;	// Cleared when the area has been drawn in cut segments.

      // An area lying entirely below the minimum or entirely above the maximum adds nothing, so no
      // element is made.
      if (y1 < m_locMinValue && y3 < m_locMinValue && y2 < m_locMinValue && y4 < m_locMinValue)
         return;
      if (y1 > m_locMaxValue && y3 > m_locMaxValue && y2 > m_locMaxValue && y4 > m_locMaxValue)
         return;

   	// If we are not using stacked layout we have to check if we have a cut.
		if (m_layout != 3) {
      	if (y2 >= m_locMaxValue && y4 >= m_locMaxValue) { // both points above the plot
         	y2 = y4 = m_locMaxValue; // move them to the edge of the plot
			}
	     	else if (y2 <= m_locMinValue && y4 <= m_locMinValue) { // same for both below
         	y2 = y4 = m_locMinValue;
			} else if ((y2 > m_locMaxValue && y4 < m_locMinValue && m_locMaxValue > zero && m_locMinValue < zero) ||
					 (y4 > m_locMaxValue && y2 < m_locMinValue && m_locMaxValue > zero && m_locMinValue < zero)) {
				// The area is cut by both max value and min value (0 is included in the plot).
				// dx: distance in x direction to the zero crossing.
				double dx = width / (1 - y4/y2);
            double dxRest = width - dx;
				// qx is the part of the positive run that lies beyond the clipping edge, taken as
				// a share of dx in proportion to how far y2 overshoots that edge.
				double qx = dx * (y2 - (y2 > y4 ? m_locMaxValue : m_locMinValue)) / y2;
				double droppingPart = dxRest * (y4 - (y2 > y4 ? m_locMinValue : m_locMaxValue)) / y4;
            // Four segments in x order: flat along the outer edge, down to zero, on to the
            // opposite edge, then flat along that edge. Their widths sum to width.
            if (y2 > y4) {  // from bigger to smaller
               createAreaSegment(series, x, y1, z1, qx, m_locMaxValue, z2, y3, m_locMaxValue, first, last, list);
               createAreaSegment(series, x+qx, y1, z1, dx-qx, m_locMaxValue, z2, y3, zero, first, last, list);
               createAreaSegment(series, x+dx, y1, z1, dxRest-droppingPart, zero, z2, y3, m_locMinValue, first, last, list);
               createAreaSegment(series, x+width-droppingPart, y1, z1, droppingPart, m_locMinValue, z2, y3, m_locMinValue, first, last, list);
				}
            else { // from smaller to bigger
               createAreaSegment(series, x, y1, z1, qx, m_locMinValue, z2, y3, m_locMinValue, first, last, list);
               createAreaSegment(series, x+qx, y1, z1, dx-qx, m_locMinValue, z2, y3, zero, first, last, list);
               createAreaSegment(series, x+dx, y1, z1, dxRest-droppingPart, zero, z2, y3, m_locMaxValue, first, last, list);
               createAreaSegment(series, x+width-droppingPart, y1, z1, droppingPart, m_locMaxValue, z2, y3, m_locMaxValue, first, last, list);
				}
            segment = false;
			} else if ((y2 > m_locMaxValue && y4 < m_locMaxValue) ||
					     (y4 > m_locMaxValue && y2 < m_locMaxValue) ||
					     (y2 < m_locMinValue && y4 > m_locMinValue) ||
					     (y4 < m_locMinValue && y2 > m_locMinValue)) {
         	// Exactly one of the two points is outside the plot.
            boolean startOutside = ((y2 > m_locMaxValue) || (y2 < m_locMinValue)); // if above max or below min, move y2 to the border of the plot
            double startY = y2;
            double endY = y4;
            if (startOutside) {
               // The clipped share of the width is the overshoot divided by the total rise. With
               // width 10, start 120, end 60 and max 100, droppedPart = 10 * 20 / 60 = 3.33.
               double droppedPart = width * (startY - (startY > endY ? m_locMaxValue : m_locMinValue)) / (startY - endY);
               double restPart = width - droppedPart;
               double edge = startY > endY ? m_locMaxValue : m_locMinValue;
					createAreaSegment(series, x, y1, z1, droppedPart, edge, z2, y3, edge, first, last, list);
					createAreaSegment(series, x + droppedPart, y1, z1, restPart, edge, z2, y3, endY, first, last, list);
				}
				else {
               double droppedPart = width * (endY - (endY > startY ? m_locMaxValue : m_locMinValue)) / (endY - startY);
               double restPart = width - droppedPart;
               double edge = endY > startY ? m_locMaxValue : m_locMinValue;
					createAreaSegment(series, x, y1, z1, restPart, startY, z2, y3, edge, first, last, list);
					createAreaSegment(series, x + restPart, y1, z1, droppedPart, edge, z2, y3, edge, first, last, list);
				}
            segment = false;
			}
	  		else if ((y2 > 0 && y4 < 0) || (y2 < 0 && y4 > 0)) {
				// Dropping from positive to negative or back: split at the zero crossing.
            double startY = y2;
            double endY = y4;
				// Zero-crossing split: with width 10, startY 30 and endY -10, droppingPart = 10 /
				// (1 + 3) = 7.5 and droppedPart = 2.5.
				double droppingPart = width / (1 - endY/startY);
            double droppedPart = width - droppingPart;
            createAreaSegment(series, x,                 y1, z1, droppingPart, startY, z2, y3, 0,  first, last, list);
            createAreaSegment(series, x + droppingPart,  y1, z1, droppedPart , 0 , z2, y3, endY, first, last, list);
            segment = false;
			}
		}
		else {
			// In stacked layout, just move any point outside the plot to its edge.
			if (y2 > m_locMaxValue)
				y2 = m_locMaxValue;
			if (y4 > m_locMaxValue)
				y4 = m_locMaxValue;
			if (y2 < m_locMinValue)
				y2 = m_locMinValue;
			if (y4 < m_locMinValue)
				y4 = m_locMinValue;
		}
		if (segment) {
	   	createAreaSegment(series, x, y1, z1, width, y2, z2, y3, y4, first, last, list);
   	}
	}

	// Method that takes care of the actual construction of the elements for the display list.
	// It is called either for the whole area or for only a segment of it
	// (when part of it is "sliced" because it goes outside the plot).
	private void createAreaSegment(ChSeries series, double x, double y1, double z1, double width, double height, double z2, double y3, double y4, boolean firstPoint, boolean lastPoint, DList list) {
		// Create new element for the display list and append it.
      DListArea area = list.NewArea(x, y1, z1, width, height, z2, y3, y4, series.fillColor, firstPoint, lastPoint);
      area.setParts(curPart,curSubPart,curItemNumber);
      area.setFillPattern(series.m_transparentFill ? 0 : 1);
      area.setEdgeColor(series.edgeColor);
      area.setEdgeLineStyle(series.edgeStyle);
      area.setEdgeLineWidth(series.edgeWidth);

      list.AppendElement(area, null);
	}

	// Returns 1 for bars, 2 for lines and 3 for areas.
	private int getDrawType(ChSeries series, int chartKind) {
		// Horizontal plots draw everything as bars, whatever the chart kind.
		boolean horizontal = (theChart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);
      int drawType;
		if (horizontal)
			drawType = Const.BAR_TYPE;
		else
			switch (chartKind) {
				// All series have the same type in these charts.
				case Const.LINE_CHART: drawType = Const.LINE_TYPE; break;
				case Const.AREA_CHART: drawType = Const.AREA_TYPE; break;
				// Mixed chart: each series has its own type.
				case Const.MIXED_CHART:  drawType = (series.drawType == Const.DEFAULT_TYPE) ? Const.BAR_TYPE : series.drawType;  break;
				default: drawType = Const.BAR_TYPE; break;
			}
		return drawType;
	}

	private void repaintLayoutBehind(ChChart chart, DList list, int drawType, int currentRow4) {
		boolean horizontal = (chart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);
		int currentRow = currentRow4;

		// Get the axis for values.
		ChAxis axis = (chart.theAxes.arrAxis[1]);

      double y = 0;
      // Calculate the point on the Y axis that corresponds to 0.
      double stee = -axis.m_min * axis.m_dataScale;
		// When the axis minimum is above zero, bars start at the bottom edge (stee = 0) and the
		// offset moves into y. If the maximum is below zero, bars hang from the top edge.
		if (axis.m_min > 0) {
			y = stee;
			stee = 0;
		}
		// Check if 0 is out of bounds.
		if (axis.m_max < 0) // out of upper bound
			stee = axis.m_length;

      double prevHeight = 0;
      double prevValue = 0;
		double widthL = m_distanceBetweenPoints;
		double prevSum = 100;
      double gY1Val = 0;

		int chartKind = chart.getChartKind();
      for (int series=chart.m_numSeries-1; series>=0; series--) {
      	// Get the series to paint.
      	ChSeries s = chart.Series[series];

	 		// If the series is not visible we just skip it.
			if (!s.isVisible || !s.hasData)
	 			continue;

			// Check the drawtype of the current series.
			int localDrawType = getDrawType(s, chartKind);
			// Check if we can draw this series.
        	if ( !(drawType == 0 || localDrawType == drawType) ) {
				continue;
			}

         // Each row sits one bar-plus-gap step further back on the z axis. The series are walked
         // from last to first, so the last visible series gets the deepest row.
         double z = (m_barSize + m_barGap) * -currentRow;

      	if (localDrawType==3 || localDrawType==1) { // if it's an area or bar series.
      		double lastValue = Double.NaN;
      		boolean unFirst = true;
      		int pointsN2 = 0;

      		for (int point=0; point < chart.m_numDataPoints; point++) {
					double x = (point+0.5)*m_distanceBetweenPoints;
	            double value;
	            double labVal = value = chart.seriesData[series][point];
					curSubPart = series;
					curItemNumber = point;
					// This test is false only for NaN, which marks a gap in the data.
					if (value == value) {
						double currentSum;
						if (value >= 0)
		            	currentSum = chart.m_arrPointSums[point][0]; // Sum of positive values.
						else
		            	currentSum = chart.m_arrPointSums[point][1]; // Sum of negative values.

						// Calculate the percentage value.
						if (axis.m_scaleType == Const.PERCENT_SCALE) {
							// In percent scaling, each value becomes its share of the same-sign
							// sum at that point. A zero sum gives 0 instead of a division by zero.
							if (currentSum != 0)
								value = (value / currentSum) * 100;
							else
			            	value = 0;
						}
	            	double gZVal = value * axis.m_dataScale + y;

						if (localDrawType==1) {
							// gY1Val is never changed from 0 here, so this skip depends only on
							// where 0 and the value sit relative to the axis range.
							if ( ((gY1Val < axis.m_min) && (value < axis.m_min)) ||
	             	   		((gY1Val > axis.m_max) && (value > axis.m_max)) ) {
	            	  		continue;
							}
			            repaintBars(series, horizontal, x - m_barSize/2, stee, z, gZVal, m_barSize, list);
							if (horizontal)
								repaintLabel(labVal, currentSum, stee + gZVal, x, z, 0, list, s);
							else
								repaintLabel(labVal, currentSum, x, stee + gZVal, z - m_barSize/2, Math.PI/2, list, s);
						}
						else {
							// Areas connect the previous point with the current one.
							if (point != 0 && lastValue == lastValue) {
								boolean last = point == chart.m_numDataPoints-1;
								if ((!(gY1Val < axis.m_min) || !(value < axis.m_min) || !(lastValue < axis.m_min))
										&& (!(gY1Val > axis.m_max) || !(value > axis.m_max) || !(lastValue < axis.m_min))) {
			                  	repaintArea(series, x-m_distanceBetweenPoints, stee, z, prevHeight, m_distanceBetweenPoints, -m_barSize, stee, gZVal, unFirst, last, list);
			                  	unFirst = false;
			                  	repaintLabel(prevValue, prevSum, x - widthL/2, stee + prevHeight, z - m_barSize/2, Math.PI/2, list, s);
									if (point == chart.m_numDataPoints-1)
	         							repaintLabel(labVal, currentSum, x + widthL/2, stee + gZVal, z - m_barSize/2, Math.PI/2, list, s);
								}
							}
							prevHeight = gZVal;
							prevValue = labVal;
							prevSum = currentSum;
						}
					}
					else { // Found a gap in the data.
						// After a gap the next area run starts again from its own first point, so
						// it does not bridge the hole.
						prevHeight = 0;
		      		unFirst = true; // So restart the area.
					}
					lastValue = value;
				}
				currentRow--;
			}
		}
	}

	private void repaintLayoutStacked(ChChart chart, DList list, int drawType, int currentRow4) {
		double[] sum = new double[2];

		boolean horizontal = (chart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);

		ChAxis axis = (chart.theAxes.arrAxis[1]);
		double steepness = -axis.m_min * axis.m_dataScale;
      double[] prevStart, prevLen, prevVal, prevSum;
		prevStart = new double[chart.m_numSeries];
      prevLen   = new double[chart.m_numSeries];
      prevVal   = new double[chart.m_numSeries];
      prevSum   = new double[chart.m_numSeries];
		double index = -(m_barSize + m_barGap) * currentRow4;
		boolean isAlways0 = (axis.m_min < 0);
  		int labelPasses = 0;	// 1 when a second pass for the labels is needed.

  		int chartKind = chart.getChartKind();

		for (int i=chart.Series.length-1; i>=0; i--) {
			if (chart.Series[i].isLabelVisible()) {
			   labelPasses = 1;
				break;
			}
		}
		for (int point=0; point<chart.m_numDataPoints; point++) {
			// Both running sums start at the baseline offset, so stacked values build up from the
			// scaled position of zero.
			sum[0] = sum[1] = -axis.m_min * axis.m_dataScale;	// Current positive and negative sum for this point.
			int n = 0;		// Number of negative values.
			int numPasses;
			// Negative values only get their own first pass when the axis shows negatives or in
			// percent stacking. numPasses is at most 1.
			if ((m_anyStacked && isAlways0) || m_percentStacked) {
            for (int j=chart.m_numSeries-1; j>=0; j--) {
               ChSeries s = chart.Series[j];
   		 		   if (s.isVisible && s.hasData
    		    	         && getDrawType(s,chartKind)==drawType) {
					double gZVal = chart.seriesData[j][point];
               if (gZVal == gZVal) {  // not a gap
   						double scaled = gZVal * axis.m_dataScale;
							int p = (scaled >= 0) ? 0 : 1;
						   sum[p] += scaled;
							n += p;
               }
		 		   }
		    }
			   // One extra pass is added when at least one negative value exists at this point.
			   // The negative pass runs first, from stackTop = sum[1].
			   numPasses = Math.min(1,n);
			}
			else
				numPasses = 0;
			// First pass draws the elements, the second one the labels.
			for (int p = 0; p <= labelPasses; p++) {
            double start = (point+0.5)*m_distanceBetweenPoints;
				double stackTop = sum[1];
				// Percent stacking with negatives restarts the stack at zero, rather than at the
				// bottom of the negative sum.
				if (m_percentStacked && n > 0)
					stackTop = 0;
				// With negative values, they are drawn in a separate pass from the positive ones.
				for (int currentPass = numPasses; currentPass >= 0; currentPass--) {
					for (int j = 0; j < chart.m_numSeries; j++) {
	         		ChSeries s = chart.Series[j];
		 		      if (!s.isVisible || !s.hasData)
	      				continue;

		 		      double value;
		 		      double dVal = value = chart.seriesData[j][point];
			 	      int localDrawType = getDrawType(s, chartKind);
						// Check if we can draw this series.
		        	if (localDrawType != drawType)
					      continue;
					if (value == value) {
						// In a two-pass run, each value is drawn only in the pass that matches its
						// sign.
						if (numPasses > 0 && ((value >= 0) ? 0 : 1) != currentPass)
							continue;
						double currentSum;
						if (value >= 0)
							currentSum = chart.m_arrPointSums[point][0];
						else
		         			currentSum = chart.m_arrPointSums[point][1];
		         		if (axis.m_scaleType == Const.PERCENT_SCALE && currentSum != 0) {
							value = (value / currentSum) * 100;
						}
						double gZVal = value * axis.m_dataScale;
						// Stacked elements each start at the current stack top and grow upward by
						// their absolute scaled size, so signs never cancel within the stack.
						if (m_anyStacked) {
							steepness = stackTop;
		            	gZVal = Math.abs(gZVal);
		            	stackTop += gZVal;
						}
						curSubPart = j;
						curItemNumber = point;
						if (localDrawType == 1) {
							if (p == 0) {
								Debug.println(new StringBuffer("repaintBar at point p = ").append(point)
										.append("  series = ").append(j).append("  x = ").append(start).toString());
								// In fact "gZVal" here is the height of the current bar.
             					repaintBars(j, horizontal, start - clusterSize / 2, steepness, index, gZVal, m_barSize, list);
         					}
		       				else if (horizontal) {
	         					repaintLabel(dVal, currentSum, steepness + gZVal, start, index, 0, list, chart.Series[j]);
		         			} else {
			         			repaintLabel(dVal, currentSum, start, steepness + gZVal, index, Math.PI/2, list, chart.Series[j]);
		         			}
         				} else {  // lines or areas
                  	if (point != 0) {
	                  	if (p == 0) {
                  					boolean first = point == 1;
                  					boolean last = point == chart.m_numDataPoints-1;
	                  		repaintArea(j, start - m_distanceBetweenPoints, prevStart[j], index, prevLen[j], m_distanceBetweenPoints, -m_barSize, steepness, gZVal, first, last, list);
							} else {
		                  	// draw the previous label per column
		                  	repaintLabel(prevVal[j], prevSum[j], start - m_distanceBetweenPoints, prevStart[j] + prevLen[j], index, Math.PI/2, list, chart.Series[j]);
                  					if (point == chart.m_numDataPoints-1) {
                  						// also draw the very last label
						        				repaintLabel(dVal, currentSum, start, steepness + gZVal, index, Math.PI/2, list, chart.Series[j]);
	                  			}
                  				}
                  			}
			                  	// The previous-point values are stored only in the final pass, so
			                  	// the label pass still reads the values from the earlier point.
			                  	if (p == labelPasses) {
		                  		// remember the values of this point for the next one
               				prevLen[j] = gZVal;
										prevStart[j] = steepness;
                  				prevVal[j] = dVal;
            							prevSum[j] = currentSum;
                  				}
                  		}  // end of lines/areas
					}
					// Unstacked, so clustered bars move one bar width along the axis for each
					// series drawn.
					if (!m_anyStacked)
						start += (m_barSize + m_barGap);
					}
	        	}
			}
		}
	}

   void repaintLines(ChChart chart, DList list, int currentRow) {
      double rowStep = -(m_barSize + m_barGap);
      double index = rowStep * currentRow;
   	double currentSum = 100;

      // Find the diff. between a zero and the minimum.
		ChAxis axis = (chart.theAxes.arrAxis[1]);
		double steeinit = -axis.m_min * axis.m_dataScale;

      boolean horizontal = (chart.plotLayout == Const.PLOTLAYOUT_HORIZONTAL);
		// In flat perspectives, a second wave draws the markers after all the lines, so the
		// markers end up on top.
		int pieces = chart.perspective == Const.PERSPECTIVE_3D ? 1 : 2;	// Lines first, then markers.

		for (int actWave=0;actWave<pieces;actWave++) {
         for (int series=0;series<chart.m_numSeries;series++) {
	     		ChSeries s = chart.Series[series];

				if (!s.isVisible || !s.hasData || s.drawType != Const.LINE_TYPE)
				   	continue;
				if (actWave==0 && !s.connectPoints)
					continue;
				if (actWave==1 && !s.markerIsVisible)
					continue;

				double labelX = clusterSize + clusterGap;
				double barOffset = m_barGap + m_barSize / 2;
				if (m_layout == 2) {
					double clusterHalf = (clusterSize + clusterGap) / 2;
				}
				double y = 0, lastY = 0, lastValue = 0, lastSum = 100;
				boolean firstPoint = true;
            for (int point=0;point<chart.m_numDataPoints;point++) {
					double gZVal = chart.seriesData[series][point];
					// nX is half a step before the point centre. Lines are drawn from nX with run
					// labelX, and the marker is placed at nX + labelX.
					double nX = (point-0.5)*m_distanceBetweenPoints;
					curSubPart   = series;
					curItemNumber= point;
					if (gZVal == gZVal) {
		               if (gZVal >= 0) {
			             	currentSum = chart.m_arrPointSums[point][0];
		             	} else {
		                	currentSum = chart.m_arrPointSums[point][1];
	            	  }
				   		y = gZVal * axis.m_dataScale + steeinit;
			   			if (actWave==0) { // connect the previous point with the current one
							if (firstPoint)
								firstPoint = false;
							else {
								// Draws the segment from the previous point to this one. Its rise
								// is the difference of the scaled heights.
								repaintLines(series, horizontal, nX, lastY, index, labelX, y - lastY, -m_barSize, list);
		                  repaintLabel(lastValue, lastSum, nX, lastY, index, Math.PI/2, list, s);
		               		if (point==chart.m_numDataPoints-1)
		               			repaintLabel(gZVal, currentSum, nX + m_distanceBetweenPoints, y, index, Math.PI/2, list, s);
							}
		               } else if (s.markerIsVisible) { // actWave==1
                    			DListObject object = list.NewMarker(nX+labelX, y, s.markerSize, s.markerKind, s.markerColor);
                    			object.setParts(curPart,curSubPart,curItemNumber+chart.m_numDataPoints);
                    			list.AppendElement(object, null);
	                  }
					}
                // store current point as previous one
                lastY       = y;
                lastValue   = gZVal;
                lastSum     = currentSum;
		  		}
            // rowStep is negative, so each line series moves one row forward in z.
            index -= rowStep;
         }
		}
   }

	public boolean needsRecompose(ChChart chart) {
		return true;
	}

	public boolean isXYChart() {
		return false;
	}

	// Calculates the distance between points and the bar sizes.
	private void calcBarSizes(ChChart chart, double layoutSize)
   {
	   // Point spacing along the category axis. With length 400 and 10 points each point gets 40
	   // units. Zero data points gives Infinity, not an exception.
	   m_distanceBetweenPoints = layoutSize / chart.m_numDataPoints;

      if (m_layout == 2) {
			double sizeData  = layoutSize / chart.m_numDataPoints;	// size of data point on the Y axis
	      // With 40 per point, clusterSize is 32 and clusterGap is 8. Three clustered bar series
	      // then get bars of width 10.67 with no gap between them.
	      clusterSize = sizeData * 0.8;				// 80% for the bars, 20% for the gap between them.
         clusterGap = sizeData * 0.2;
			if (m_numBarSeries > 0)
	           	 m_barSize = clusterSize / m_numBarSeries;
			else
			     	 m_barSize = clusterSize;
			m_barGap = 0;
	  	} else {
		  	double sizeData = (layoutSize)/ chart.m_numDataPoints;	// size of data point on the Y axis
		  	// In the other layouts a bar fills the whole cluster: with 40 per point, the bar is 32
		  	// wide and the gap is 8.
		  	clusterSize = m_barSize = sizeData * 0.8;				// 80% for the bars, 20% for the gap between them.
		  	clusterGap = m_barGap = sizeData * 0.2;
		}
	}
}

package lotus.chart;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.L3DVector;

/**
 *	Display widget for radar charts.
 *
 */
class ChDwRadar extends ChDw
{
	protected int nSpokes;	// the number of spokes (data points)

	/**
	 * Recompose radar chart
	 * @param ch Chart to recompose
	 * @param lo layout of chart parts
	 */
	public void recompose(ChChart ch, Layout lo)
	{
		// Recompose radar axis
		ch.radarAxis.recompose(ch);
		// get number of spokes
		nSpokes = ch.m_numDataPoints;
	}

	/**
	 * Draw radar chart
	 * @param ch Chart to redraw
	 * @param dl to display on
	 */
	public void repaint(ChChart ch, DList dl)
	{
		double autolabelAngle; 
		double prevX, prevY, prevAreaX, prevAreaY, firstX, firstY, firstAreaX, firstAreaY;
		double firstAngle, firstPointSum;
		double deltaAngle;
		double lastValue;
		double value, x, y, areaY;
		double areaX = 0.0;
		boolean isFirst;
		int matching;
		ChSeries series;
		double[] polygonList;
		// running totals per spoke, so stacked area series start where the previous one ended
		double[] areaValues = new double[nSpokes];
		double pointSum;	// total of the positive or negative points on a spoke

		dl.UnlinkAllElements();
		// With no spokes, the axis is not drawn either; only the cleared list remains.
		if (nSpokes == 0) return;

		// calculate pointsums
		ch.calcPointSums();

		// repaint the axis
		ch.radarAxis.repaint(ch, dl);

		// get radar center
		L3DVector radarCenter = ch.radarAxis.getCenter();
		// get radar center X and Y values
		double radarX = radarCenter.X();
		double radarY = radarCenter.Y();
		// angle between spokes, in radians
		deltaAngle = 360.0 / nSpokes * Math.PI / 180.0;
		if (ch.radarDirection == 2)
			deltaAngle = -deltaAngle;

		// draw areas first, then lines
		for (int drawMode = 3; drawMode >= 2; drawMode--)
		{
			for(int seriesIndex = 0; seriesIndex < ch.Series.length; seriesIndex++)
			{
				autolabelAngle = Math.PI / 2.0;
				firstPointSum = 100.0;
				prevX = prevY = prevAreaX = prevAreaY = areaX = areaY = firstX = firstY = firstAreaX = firstAreaY = 0.0f;
				lastValue = Double.NaN;
				firstAngle = 0.0;
				isFirst = true;
				series = ch.Series[seriesIndex];
				boolean areaFill = series.drawType == Const.AREA_TYPE;
				polygonList = new double[12];

				matching = (series.drawType == Const.AREA_TYPE ? Const.AREA_TYPE : Const.LINE_TYPE);

				if ((drawMode == matching) && series.isVisible &&
					series.hasData)
				{
					for (int j = 0; j < nSpokes; j++)
					{
						double dataValue = ch.seriesData[seriesIndex][j];
						value = dataValue;
						// NaN values are skipped, but the angle still advances, so the shape joins
						// the neighbouring valid points directly.
						if (dataValue == dataValue)
						{
							// Positive and negative values use separate spoke totals for their
							// labels.
							if(dataValue >= 0) // handle negative points
								pointSum = ch.m_arrPointSums[j][0];
							else
								pointSum = ch.m_arrPointSums[j][1];

							if (areaFill)
							{
								// Negative values add nothing to the stack, though they are still
								// drawn at the stacked height.
								double clipValue = (dataValue > 0) ? dataValue : 0.0;
								double startValue = areaValues[j];	// save where we started from

								areaValues[j] += clipValue;
								value = areaValues[j];
								// the inner edge of the area lies where this series started from
								double scaledStart = (startValue - ch.radarAxis.m_min) * ch.radarAxis.m_dataScale;
								areaX = scaledStart * Math.cos(autolabelAngle);
								areaY = scaledStart * Math.sin(autolabelAngle);
							}	// areaFill
							// scale the value to a distance from the center
							double scaledValue = (value - ch.radarAxis.m_min) * ch.radarAxis.m_dataScale;
							x = scaledValue * Math.cos(autolabelAngle);
							y = scaledValue * Math.sin(autolabelAngle);

							// The first valid point draws nothing yet; it is kept so the shape can
							// be closed back to it after the last spoke.
							if(isFirst)
							{
								firstX = x;
								firstY = y;
								if(areaFill)
								{
									firstAreaX = areaX;
									firstAreaY = areaY;
								}
								isFirst = false;
								lastValue = dataValue;
								firstAngle = autolabelAngle;
								// This total is kept here because its label is drawn only after
								// the shape is closed.
								firstPointSum = pointSum;	// needed for the label of the first point
							}
							else if (areaFill)
							{
								assignAreaPoints(polygonList,
									radarX + prevAreaX, radarY + prevAreaY,
									radarX + prevX, radarY + prevY,
									radarX + x, radarY + y,
									radarX + areaX, radarY + areaY);
								dl.AppendElement(dl.NewPolygon(polygonList, series.fillColor), null);
								repaintLabel(dataValue, pointSum, radarX + x, radarY + y, 0, autolabelAngle + (Math.PI / 2.0),
									dl, series);
							} 
							else
							{
								dl.AppendElement(dl.NewLine(radarX + prevX, radarY + prevY, 0.0,
														x - prevX, y - prevY, 0.0,
														series.fillColor), null);
								repaintLabel(dataValue, pointSum, radarX + x, radarY + y, 0, autolabelAngle + (Math.PI / 2.0),
										dl, series);
							}
							prevX = x;
							prevY = y;
							if (areaFill)
							{
								prevAreaX = areaX;
								prevAreaY = areaY;
							}
						}
						autolabelAngle -= deltaAngle;
					} // each point

					// lastValue is set only by the first valid point, so NaN here means the series
					// had no valid values.
					if(!Double.isNaN(lastValue)) // close the shape back to the first point
					{
						if(areaFill)
						{
							assignAreaPoints(polygonList, radarX + prevAreaX, radarY + prevAreaY, radarX + prevX, radarY + prevY,
								radarX + firstX, radarY + firstY, radarX + firstAreaX, radarY + firstAreaY);
							dl.AppendElement(dl.NewPolygon(polygonList, series.fillColor), null);
						}
						else
						{
							dl.AppendElement(dl.NewLine(radarX + prevX, radarY + prevY, 0.0,
													firstX - prevX,	firstY - prevY, 0.0,
													series.fillColor), null);
						}

						// draw the data label for the first point
						repaintLabel(lastValue, firstPointSum, firstX + radarX, firstY + radarY, 0, firstAngle + Math.PI/2.0,
							dl, series);
					}
				} // if this series wants to be repainted
			} // for each series
		} // for each pass

		return;
	} // repaint()

	/**
	 * Fills four corners as x,y,z triples with z=0, covering all 12 slots of the polygon array.
	 */
	private void assignAreaPoints(double polygonList[], double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4)
	{
		polygonList[0] = x1;
		polygonList[1] = y1;
		polygonList[2] = 0;
		polygonList[3] = x2;
		polygonList[4] = y2;
		polygonList[5] = 0;
		polygonList[6] = x3;
		polygonList[7] = y3;
		polygonList[8] = 0;
		polygonList[9] = x4; 
		polygonList[10] = y4;
		polygonList[11] = 0;
	}
			
	public boolean needsRecompose(Chart ch)
	{
		return true;
	}

	public boolean isXYChart()
	{
		return false;
	}

} // class ChDwRadar

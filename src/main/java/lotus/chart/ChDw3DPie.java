package lotus.chart;

import com.pelrara.export.FontCache;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListPie;
import lotus.chart.dlist.DListText;
import lotus.chart.dlist.L3DVector;

/**
 *	Display widget for 3D pie charts.
 *
 */
class ChDw3DPie extends ChDw
{
	private int nRows;	// number of rows of pies we will use
	private int nCols;	// number of cols of pies we will use

	public void recompose(ChChart ch, Layout layout)
	{
		// Figure out how many pies we can fit
		double w = ch.plot.m_box.m_extent.x;
		double h = ch.plot.m_box.m_extent.y;

		final int possCols = ch.m_numDataSeries;

		ch.assertSeries(ch.m_numDataPoints);

		if (possCols <= 0 || ch.m_numDataPoints <= 0)
		{
			nRows = nCols = 0;
			this.requiredZ = 0;
		}
		else
		{
			double	sz, bestsize;
			int		bestRow, bestCol;

			// initialize
			bestRow = Integer.MAX_VALUE;
			bestCol = 1;

			// find the layout that gives the largest pies
			bestsize = 0.0;
			for (nRows=possCols,nCols=1 ; nCols <= possCols ; )
			{
				// Distinct column counts can yield the same row count; a repeated row count is
				// skipped because it cannot give larger pies than the first layout with that many
				// rows.
				if (nRows != bestRow)
				{
					sz = Math.min(w / (double)nCols, h / (double)nRows);
					// Stop once the grid is at least as tall as the area; a wider grid would only
					// shrink pie height further. For example, with w=400, h=100 and 4 series, 1x4
					// gives pies of 100 while 2x2 is too tall.
					if ((w * (double)nRows / (double)nCols) <= h)
					{
						// keep the previous layout if it gave larger pies
						if (sz < bestsize)
						{
							nRows = bestRow;
							nCols = bestCol;
						}
						break;
					}
					bestsize = sz;
					bestRow = nRows;
					bestCol = nCols;
				}
				// Fewest rows that hold every series in nCols columns, so 5 series in 2 columns
				// need 3 rows.
				nRows = (int)Math.ceil((double)possCols / (double)++nCols);
			}
			// if every series got its own column, use a single row
			if (nCols > possCols)
			{
				nCols = possCols;
				nRows = 1;
			}

			// determine the recommended Z width:
			//	for Isometric pies, don't request any z width
			//	otherwise request enough for greatest pie depth
			if (ch.perspective == Const.PERSPECTIVE_2D)
				this.requiredZ = 0.0;
			else
				this.requiredZ = -Math.min(w / nCols, h / nRows);
		}
	}

	public void repaint(ChChart ch, DList list)
	{
		// gotta first check if we have no rows
		if (nRows == 0) return;
		
		// get the number of data series
		int numPoints = ch.m_numDataSeries;

		// check if isometric
		boolean isometric = (ch.perspective == Const.PERSPECTIVE_2D);

		double offsetfactor;
		double extrafactor;
		if (isometric)
		{
			offsetfactor = 1;
			extrafactor = 0;
		}
		else
		{
			// flatten the pies and give them depth for the perspective view
			offsetfactor = 0.6;
			extrafactor = 0.3;
		}

		// compute height and width to allocate for each pie
		double pieAreaWidth = ch.bodyWidth / nCols;
		// Perspective pies take up extra height from the chart depth scaled by offsetfactor.
		double pieAreaHeight = (ch.bodyHeight + offsetfactor * ch.bodyDepth) /
										(double)nRows;

		double margin = 50.0;
		int sliceCounter = 0,i,j;	// sliceCounter counts the pies drawn so far
		int seriesCounter = 0; // index of the series being drawn

		double lambda = list.coordinateFrame().getLambda();

		list.UnlinkAllElements();

		// create and spec labelfont
		double fm_Ascent = 0.0;
		double fm_LeadPlusDescent = 0.0;
		Font labelFont = null;
		if (ch.pieLabelsVisible)
		{
			// create pie-label font
			Chart chart = (Chart)ch.getApplet();
			labelFont = FontCache.getFont(chart.getChartAppletResourceString("STR_PIE_LABEL_FONTNAME"),
				Font.PLAIN,
				Integer.parseInt(chart.getChartAppletResourceString("STR_PIE_LABEL_FONTSIZE")));

			// get font metrics in order to correctly set pie label string
			FontMetrics fm = list.getComponent().getFontMetrics(labelFont);
			fm_Ascent = fm.getAscent() / lambda;
			fm_LeadPlusDescent = 2 * (fm.getLeading() + fm.getDescent()) / lambda;
		}

		// check whether any series have labels
		boolean isLabelVisibleForAnySeries = false;
		for (i=0; i<numPoints; i++)
		{
			if (ch.Series[i].isLabelVisible())
			{
				isLabelVisibleForAnySeries = true;
				break;
			}
		}

		// room to reserve for slice labels
		double labelColumnWidth;
		double labelCol2Width;
		double labelCol3Width;
		// Both branches reserve no label room, so labels do not change the pie radius.
		if (isLabelVisibleForAnySeries)
		{
			labelColumnWidth = 0.0;
			labelCol2Width = 0.0;
			labelCol3Width = 0.0;
		}
		else
		{
			labelColumnWidth = 0.0;
			labelCol2Width = 0.0;
			labelCol3Width = 0.0;
		}

		// pie radius: the largest that fits the pie area less margins and label room,
		//	but never less than 100
		double pieRadius = Math.max(100.0,
				Math.min((pieAreaHeight - 2.0 * margin - 2.0 * labelCol3Width - 2.0 * labelColumnWidth
						- fm_Ascent - fm_LeadPlusDescent) / (2.0 * offsetfactor + extrafactor),
				(pieAreaWidth - 2.0 * margin - 2.0 * labelCol2Width - 2.0 * labelColumnWidth) / 2.0));
		double pieDepth = pieRadius * extrafactor;

		// Now draw the set of all (possibly one) rows of pie charts
		for (i=0; i<nRows; i++)
		{
			// Establish row pie area size (for last row)
			if (i == nRows-1)
				pieAreaWidth = ch.bodyWidth / (numPoints - sliceCounter);

			// For each column in this row
			for (j=0; j<nCols; j++)
			{
				// compute total for the series
				double fSeriesTotal = 0.0;
				int totalCounter = 0;
				for (int totalIndex = 0; totalIndex < ch.m_numDataPoints; totalIndex++)
				{
					double doub = ch.seriesData[seriesCounter][totalIndex];
					// doub == doub is false only for NaN, so missing values are left out. Zero and
					// negative values add nothing to the total.
					if (doub == doub && doub > 0)
					{
						fSeriesTotal += doub;
						totalCounter++;
					}
				}
				// A series whose positive values sum to zero draws nothing, but its position is
				// still consumed below.
				if (fSeriesTotal != 0.0)
				{
					// Compute the position of the pie label in the allotted pie area.
					double pieY = ch.bodyHeight - pieAreaHeight * (i + 0.5) +
										0.5 * (fm_Ascent + fm_LeadPlusDescent + pieDepth +
										2.0 * labelCol3Width + 2.0 * labelColumnWidth +
										offsetfactor * 2.0 * pieRadius);
					double pieX = (j+0.5) * pieAreaWidth;

					String strLabel;
					int labelIndex = seriesCounter; // an index into the label array

					// look for label to use
					if (ch.pieLabelsVisible &&
						(ch.labelStrings !=null) &&
						(labelIndex < ch.labelStrings.length) &&
						((strLabel=ch.labelStrings[labelIndex]) !=null))
					{
						DListText lb = list.NewText(list.NewRectangle(pieX, pieY - fm_Ascent, 0.0, 0.0, 0.0, 0.0),
			 				strLabel,
			 				Color.black);
						lb.setParts(Const.CHART_PART_PIE_TITLES, j, -1);
						lb.setTextFont(labelFont);
						lb.setAlignment(1);
						list.AppendElement(lb, null);
					}

					// fill out slices
					Vector pieSlices = new Vector(totalCounter);	// list of pie slice data
					// Slices start at 45 degrees, not 0.
					double sliceStart = 45.0;

					// set center of pie, below the label
					L3DVector center = new L3DVector(pieX,
											pieY - fm_Ascent - fm_LeadPlusDescent - labelCol3Width - labelColumnWidth
												- (isometric ? pieRadius : pieDepth),
											isometric ? 0.0 : pieRadius);

					// compute degrees per value unit
					double degreesPerValueUnit = 360.0 / fSeriesTotal;

					int counter = 0;
					// Only the first 20 data points become slices; the rest of the series is not
					// shown.
					for (int pointIndex = 0; pointIndex < ch.m_numDataPoints && counter < 20; pointIndex++, counter++)
					{
						double doub = ch.seriesData[seriesCounter][pointIndex];
						if (doub == doub && doub >= 0)
						{
							double nextSliceStart = sliceStart + doub * degreesPerValueUnit;
							double nextSliceStart2 = 0.0;
							// A slice wider than 180 degrees is split into two equal halves, so no
							// single wedge exceeds half a circle. The second half has value 0, so
							// it gets no label.
							if (nextSliceStart - sliceStart > 180.0)
							{
								// we chop the slice right here!
								nextSliceStart2 = nextSliceStart;
								nextSliceStart = sliceStart + (nextSliceStart - sliceStart) / 2.0;
							}
							for (;;)
							{
								SliceData slice = new SliceData(pointIndex, sliceStart, nextSliceStart, doub);
								// sort it
								for (int s = 0; s < pieSlices.size(); s++)
								{
									// Keeps the slices ordered by SliceData.nearer against 180
									// degrees, so the draw order follows that test rather than
									// data order.
									if (slice.nearer((SliceData)pieSlices.elementAt(s), 180.0))
									{
										pieSlices.insertElementAt(slice, s);
										slice = null;
										break;
									}
								}
								if (slice != null)
									pieSlices.addElement(slice);

								// make second slice if required
								if (nextSliceStart2 == 0.0)
									break;
								sliceStart = nextSliceStart;
								nextSliceStart = nextSliceStart2;
								nextSliceStart2 = 0.0;
								doub = 0.0;
							}
							sliceStart = nextSliceStart;
						}
					}

					for (int s = 0; s < pieSlices.size(); s++)
					{
						// render one slice
						SliceData pieSlice = (SliceData)pieSlices.elementAt(s);
						ChSeries series = ch.Series[pieSlice.index];

						DListPie pl = list.NewPie(center.X(), center.Y(),
											center.Z(),
											isometric ? 0.0 : pieDepth,
											pieRadius, pieSlice.start,
											pieSlice.size(),
											series.fillColor);
						pl.setParts(Const.CHART_PART_SERIES, pieSlice.index, sliceCounter);
						pl.setEdgeLineStyle(0);
						pl.setFillPattern(1);
						list.AppendElement(pl, null);

						// render the label for this slice - empty slices and second halves don't have any
						if (pieSlice.value != 0.0)
						{
							// The label sits at the middle of the original unsplit slice; the
							// constant converts degrees to radians.
							double parseLabelAngle = (pieSlice.start + (pieSlice.value * degreesPerValueUnit) / 2) * 0.017453292519943295;
							double angle = parseLabelAngle - Math.PI/2.0;
							if (isometric)
							{
								repaintLabel(pieSlice.value, fSeriesTotal,
									center.X() + pieRadius * Math.sin(parseLabelAngle),
									center.Y() - pieRadius * Math.cos(parseLabelAngle), center.Z(),
									angle, list, series);
							}
							else
							{
								repaintLabel(pieSlice.value, fSeriesTotal,
									center.X() + pieRadius * Math.sin(parseLabelAngle),
									center.Y() + pieDepth, center.Z() + pieRadius * Math.cos(parseLabelAngle),
									angle, list, series);
							}
						}
					} /* for */
				}

				// move on to the next series with data
				do
				{
					seriesCounter++;
				} while (seriesCounter < ch.m_numSeries && !ch.Series[seriesCounter].hasData);
				// Stop once every series has been given a pie or none are left.
				if (++sliceCounter >= numPoints || seriesCounter >= ch.m_numSeries)
					break;
			}	// for col

			if (sliceCounter >= numPoints || seriesCounter >= ch.m_numSeries)
				return;
		} /* each row */

		return;
	} // repaint

	public boolean isXYChart()
	{
		return false;
	}

	public boolean needsRecompose(ChChart ch)
	{
		// layout extents are very likely to change
		//  so we recompute recommended pie Z-extent.
		return true;
	}

} // class ChDw3DPie

/*
 * Base for chart drawers: it holds the plot extents, size, scale and cluster spacing that
 * subclasses fill in, with empty recompose and repaint hooks and needsRecompose always true.
 * repaintLabel places a slice's value and percent label on a display list. It projects the slice
 * center to screen space, moves the text box along the slice angle until it clears the point,
 * converts back to world space, and can add a leader line.
 */
package lotus.chart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.text.NumberFormat;

import lotus.chart.dlist.DList;
import lotus.chart.dlist.DListText;
import lotus.chart.dlist.L3DCoordFrame;
import lotus.chart.dlist.L3DVector;

class ChDw
	{
	protected double dataScale;
	
	protected double plotExtentXMin;
	protected double plotExtentXMax;
	protected double plotExtentYMin;
	protected double plotExtentYMax;
	protected double plotExtentZMin;
	protected double plotExtentZMax;
	
	protected int m_plotWidth;
	protected int m_plotHeight;
	protected int m_plotDepth;
	
	protected double clusterSize;
	protected double clusterGap;
	protected double requiredZ;

	public double getDataScale()
		{
		return dataScale;
		}

	protected int getPlotWidth()
		{
		return m_plotWidth;
		}
		
	protected int getPlotHeight()
		{
		return m_plotHeight;
		}
		
	protected int getPlotDepth()
		{
		return m_plotDepth;
		}
		
	public double getRequiredZ()
		{
		return requiredZ;
		}
			
	void recompose(ChChart chart, Layout layout)
		{
		}
		
	void repaint(ChChart chart, DList dl)
		{		
		}
	
	boolean needsRecompose(ChChart chrt3d)
		{
		return true;
		}
	
	public boolean isXYChart()
		{
		return false;
		}
				
	protected void repaintLabel(double sliceValue, double totalValue, double centerX, double centerY, double centerZ, double angle, DList dl, ChSeries curSeries)
		{
		if (!curSeries.isLabelVisible())
			return;
		
		// NaN values get no label
		if (sliceValue != sliceValue)
			return;
		
		// Inside labels are pushed the opposite way by turning the angle half a turn.
		if (!curSeries.isLabelOutside())
			angle += Math.PI;
	
		String valueString;
		String percentString;
		String labelString;
		
		if (curSeries.percentLabelOn)
			{
			if (m_percentFormat == null)
				m_percentFormat = NumberFormat.getPercentInstance();
			
			// A zero total is shown as 0% instead of being used as a divisor.
			if (totalValue != 0)
				percentString = m_percentFormat.format(sliceValue / totalValue);
			else
				percentString = m_percentFormat.format(0L);
			}
		else
			percentString = "";

		if (curSeries.valueLabelOn)
			{
			valueString = curSeries.m_format.format(sliceValue);
			if (curSeries.percentLabelOn)
				labelString = new StringBuffer(String.valueOf(valueString)).append("\n").append(percentString).
				toString();
			else
				labelString = valueString;
			}
		else
			{
			valueString = "";
			labelString = percentString;
			}
		
		L3DCoordFrame frame = dl.coordinateFrame();
		
		L3DVector labelPt = frame.worldToScreen(new L3DVector(centerX, centerY, centerZ));
		
		double x = labelPt.X();
		double y = labelPt.Y();
		double z = labelPt.Z();
				
		FontMetrics metrics = dl.getComponent().getFontMetrics(curSeries.m_fontInfo.getFont());
			
		// Two stacked lines need two line heights plus the leading between them.
		double textHeight;
		if (curSeries.valueLabelOn && curSeries.percentLabelOn)
			textHeight = 2 * metrics.getHeight() + metrics.getLeading();
		else
			textHeight = metrics.getHeight();
		double textDepth = metrics.getAscent() * 0.5D;
		double textWidth = Math.max(metrics.stringWidth(valueString), metrics.stringWidth(percentString));
				
		BoxPosition boxPosition = calcBoxPosition(x, y, angle, textDepth, textHeight, textWidth);
		
		// With two lines, the box is shifted by one line plus leading.
		if (curSeries.valueLabelOn && curSeries.percentLabelOn)
			boxPosition.y += metrics.getHeight() + metrics.getLeading();
			
		L3DVector labelPosition = frame.screenToWorld(new L3DVector(boxPosition.x, boxPosition.y, z));
				
		// The leader is half the ascent less 3, but at least 1; an ascent of 12 gives 3.
		double leaderLength = Math.max(textDepth - 3D, 1.0D);
		double leaderEndX = x + leaderLength * Math.cos(angle);
		double leaderEndY = y + leaderLength * Math.sin(angle);
				
		L3DVector leaderPosition = frame.screenToWorld(new L3DVector(leaderEndX, leaderEndY, z));
		
		DListText label = dl.NewText(dl.NewRectangle(labelPosition.X(), labelPosition.Y(), labelPosition.Z(), 0.0D, 0.0D, 0.0D), labelString, curSeries.m_format.color(sliceValue, curSeries.m_fontInfo.m_textColor));
		label.setParts(Const.CHART_PART_SERIES_LABELS, curSeries.id, -1);
		label.setTextFont(curSeries.m_fontInfo.getFont());
		label.setAlignment(0);
		dl.AppendElement(label, null);
		if (curSeries.leaderLineOn)
			{
			dl.AppendElement(dl.NewLine(centerX, centerY, centerZ, leaderPosition.X() - centerX, leaderPosition.Y() - centerY, leaderPosition.Z() - centerZ, Color.black), null);
			}
			
		}
		
	/**
	 * Moves the box center from the point along the angle by xoff plus the distance to the box
	 * edge in that direction. That is the half-width term when the ray leaves through a side,
	 * otherwise the half-height term. For angle 0, width 40, height 10 and xoff 6, the offset is
	 * 26, so the left edge sits 6 past x and the box is centered on y.
	 */
	private static BoxPosition calcBoxPosition(double x, double y, double angle, double xoff, double height, double width)
		{
		angle %= 2D * Math.PI;
		if (height / width > Math.abs(Math.tan(angle)))
			xoff += Math.abs(width / (2D * Math.cos(angle)));
		else
			xoff += Math.abs(height / (2D * Math.sin(angle)));
		double dx = xoff * Math.cos(angle);
		double dy = xoff * Math.sin(angle);
		BoxPosition pos = new BoxPosition();
		pos.x = x + dx - width / 2D;
		pos.y = y + dy - height / 2D;
		return pos;
		}
		
	/**
	 * Created on first use and reused for every later label.
	 */
	private NumberFormat m_percentFormat;
	
	private static final double sm_LABEL_GAP_SCALING = 0.5D;
	private static final int sm_LABEL_LEAD_GAP = 3;
	
	}

/*
 * Exposes the color, border, marker and axis-line settings of the current chart selection as
 * numbered properties that a UI reads and writes. getProperty, getPropertyOptions and setProperty
 * each obtain the chart API on first use and narrow the selection with instanceof checks into
 * whichever of fill style, edge style, text element, series or axis it implements. Each then
 * switches on the property id. Border widths and marker styles travel as image-name strings whose
 * array position is the index stored on the element. The chosen axis-line name in strAxislines is
 * shared state: it decides whether border color and visibility act on the axis line, the major
 * grid or the minor grid.
 */
package lotus.chart;

import java.awt.Color;

import lotus.fc.ic.Selection;
import lotus.fc.style.EdgeStyle;
import lotus.fc.style.FillStyle;
import lotus.util.Debug;

public class ChColorsCommander extends ChUICommander
{
	/**
	 * Loads the localized axis-line names up front; if no applet can be found they stay unset.
	 */
	public ChColorsCommander()
	{
		initStrings();
	}
	
	public void setSelection(Selection sel)
		{ super.setSelection(sel); }
	
	/**
	 * Negative ids go to the base commander. Other ids give null when no chart API can be found or
	 * when the selection lacks the element the property needs.
	 */
	public Object getProperty(int propid)
	    {
		if (propid < 0)
			return super.getProperty(propid);
		
		if (chart_api == null)
			initApi();
		if (chart_api == null)
		{
			Debug.println("ChColorsCommander (getProperty): couldn't find ChartApi.");
			return null;
		}
		
		Selection sel = getSelection();
		FillStyle fillstyle = null;
		EdgeStyle edgestyle = null;
		ChartElementApi textelement = null;
		Series series = null;
		Axis axis = null;
		Object result = null;
		
		// A selection may implement several of these interfaces at once, so each check is
		// independent rather than an else-if chain. An element that is both an edge style and a
		// fill style fills both locals.
		try {
			if (sel instanceof EdgeStyle)
				edgestyle = (EdgeStyle) sel;
			if (sel instanceof FillStyle)
				fillstyle = (FillStyle) sel;
			if (sel instanceof TextElement)
				textelement = (TextElement) sel;
			if (sel instanceof Series)
				series = (Series) sel;
			if (sel instanceof Axis)
				axis = (Axis) sel;
		}
		catch (ClassCastException e) {}
		
		switch (propid)
		{
		case INTERIOR_COLOR:
		case COLOR:
			if (fillstyle != null)
				result = fillstyle.getFillColor();
			break;
		// Text elements are checked before series, then the chart itself; any other selection
		// reports false.
		case INTERIOR_TRANSPARENT:
			boolean trans = false;
			if (textelement != null)
				trans = textelement.getTransparentFill();
			else if (series != null)
				trans = series.getTransparentFill();
			else if (sel instanceof ChChart)
				trans = chart_api.getTransparentFill();
			result = new Boolean(trans);
			break;
		// This compares colour values; a selection lacking either style gives false.
		case BORDER_SAMECOLOR:
			if ((edgestyle != null) && (fillstyle != null) &&
				((edgestyle.getEdgeColor() == null) ? (fillstyle.getFillColor() == null)
					: edgestyle.getEdgeColor().equals(fillstyle.getFillColor())))
				result = new Boolean(true);
			else
				result = new Boolean(false);
			break;
		case BORDER_COLOR:
			// For an axis, the current axis-line name picks which line's color is read. The
			// major-grid branch also accepts the x-axis grid name, because x axes offer only two
			// choices. A name that matches none of them leaves the result null.
			if (axis != null)
				{
				if (strAxislines.equalsIgnoreCase(axisLines[0]))
					result = axis.getLineColor();
				else if (strAxislines.equalsIgnoreCase(axisLines[1]) || strAxislines.equalsIgnoreCase(xAxisLines[1]))
					result = axis.getMajorGridColor();
				else if (strAxislines.equalsIgnoreCase(axisLines[2]))
					result = axis.getMinorGridColor();
				}
			else if (edgestyle != null)
				result = edgestyle.getEdgeColor();
			break;
		case BORDER_WIDTH:
			// An axis always maps to the first width image. An edge style's stored width index
			// picks its image, and an index outside the array gives null; for example, 8 with
			// eight entries.
			int index = 0;
			if (axis != null)
				index = 0;
			else if (edgestyle != null)
				index = edgestyle.getEdgeLineWidth();
			if ((index >= 0) && (index < borderWidths.length))
				result = borderWidths[index];
			break;
		case LINE_CONNECTPOINTS:
			if (series != null)
				result = new Boolean(series.getConnectPoints());
			break;
		case MARKER_SHOW:
			if (series != null)
				result = new Boolean(series.getMarkerIsVisible());
			break;
		// Reuses the index variable declared under BORDER_WIDTH, which Java allows because the
		// switch body is one scope. A marker kind outside markerStyles gives null.
		case MARKER_STYLE:
			if (series != null)
				{
				index = series.getMarkerKind();
				if ((index >= 0) && (index < markerStyles.length))
					result = markerStyles[index];
				}
			break;
		case MARKER_COLOR:
			if (series != null)
				result = series.getMarkerColor();
			break;
		case MARKER_SIZE:
			int size = 0;
			if (series != null)
				{
				size = series.getMarkerSize();
				result = new Integer(size);
				}
			break;
		case XAXIS_LINES:
		case AXIS_LINES:
			result = strAxislines;
			break;
		// Visibility defaults to true when no axis is selected or the axis-line name matches
		// none of the lists.
		case GRIDLINE_SHOW:
				boolean visible = true;
				if (axis == null)
					;
				else if (strAxislines.equalsIgnoreCase(axisLines[0]))
					visible = axis.getVisibleAxisLine();
				else if (strAxislines.equalsIgnoreCase(axisLines[1]) || strAxislines.equalsIgnoreCase(xAxisLines[1]))
					visible = axis.getVisibleMajorGrid();
				else if (strAxislines.equalsIgnoreCase(axisLines[2]))
					visible = axis.getVisibleMinorGrid();
				result = new Boolean(visible);
				break;
		// Picks the palette resource: colors4.gui only when the applet's perspective is 1 and the
		// series type is 2, otherwise colors7.gui. With no applet the perspective stays 2, so the
		// seven-color file is chosen.
		case LINES_COLORS:
			{
			int iLineColors = 2;
			if (chart_applet != null)
				iLineColors = chart_applet.getPerspective();
			int seriesType = 1;
			if (series != null)
				seriesType = series.getSeriesType();
			if ((iLineColors == 1) && (seriesType == 2))
				result = new String("colors4.gui");
			else
				result = new String("colors7.gui");
			}
			break;
		}
		return result;	
	    }
	    
	/**
	 * state selects what is asked for: 0 and 1 give the marker size bounds 1 and 100, 2 gives a
	 * Boolean for whether a color widget applies, and 3 gives the list of axis-line names.
	 * Anything left null falls back to the base commander.
	 */
	public Object getPropertyOptions(int propid, int state) 
		{
		Object result = null;
		
		if (chart_api == null)
			initApi();
		if (chart_api == null)
			{
			Debug.println("ChColorsCommander (getPropertyOptions): couldn't find ChartApi.");
			return null;
			}
		
		switch(state)
			{
			case 0:
				switch(propid)
					{
					case MARKER_SIZE:
						result = new Integer(1);
						break;
					}
				break;
			case 1:
				switch(propid)
					{
					case MARKER_SIZE:
						result = new Integer(100);
						break;
					}
				break;
			case 2:
				Selection sel = getSelection();
				ChartElementApi textelement = null;
				Series series = null;
				FillStyle fillstyle = null;
			
				try {
					if (sel instanceof TextElement)
						textelement = (TextElement) sel;
					if (sel instanceof Series)
						series = (Series) sel;
					if (sel instanceof FillStyle)
						fillstyle = (FillStyle) sel;
				}
	  			catch (ClassCastException e) {}
					
				switch (propid)
					{
					case INTERIOR_COLOR:
						// the interior color is only editable while the fill is not transparent
						result = new Boolean(true);
						if (textelement != null)
							{
							if (textelement.getTransparentFill())
								result = new Boolean(false);
							}
						else if (series != null)
							{
							if (series.getTransparentFill())
								result = new Boolean(false);
							}
						else if (sel instanceof ChChart)
							{
							if (chart_api.getTransparentFill())
								result = new Boolean(false);
							}
						break;
					// Plain COLOR is on only when the selection is a fill style.
					case COLOR:
						if (fillstyle != null)
							result = new Boolean(true);
						else
							result = new Boolean(false);
						break;	
					}
				break;
			// xAxisLines holds the axis line and the generic grid lines, while axisLines splits
			// the grids into major and minor.
			case 3:
				switch (propid)
					{
					case XAXIS_LINES:
						result = getXAxisLines();
						break;
					case AXIS_LINES:
						result = getAxisLines();
						break;
					}
			}
				
		if (result == null)
			result = super.getPropertyOptions(propid, state);
		return result;
		}
		
	/**
	 * Applies a widget value to the selection and then refreshes the chart, except for axis-line
	 * name changes, which only alter local state. Each value is cast to the type its property
	 * uses: Color, Boolean, String or Integer.
	 */
	public void setProperty(int propid, Object value)
		{
		if (propid < 0)
			super.setProperty(propid, value);		
		
		if (chart_api == null)
			initApi();
		if (chart_api == null)
		{
			Debug.println("ChColorsCommander (getPropertyOptions): couldn't find ChartApi.");
			return;
		}
		
		Selection sel = getSelection();
			
		ChartElementApi textelement = null;
		Series series = null;
		Axis axis = null;
		EdgeStyle edgestyle = null;
		FillStyle fillstyle = null;
		try {
			if (sel instanceof TextElement)
				textelement = (TextElement) sel;
			if (sel instanceof Series)
				series = (Series) sel;
			if (sel instanceof Axis)
				axis = (Axis) sel;
			if (sel instanceof EdgeStyle)
				edgestyle = (EdgeStyle) sel;
			if (sel instanceof FillStyle)
				fillstyle = (FillStyle) sel;
		}
		catch (ClassCastException e)  {}
		
		switch (propid)
			{
			case INTERIOR_COLOR:
			case COLOR:
				if (fillstyle != null)
					{
					Color color = (Color) value;
					fillstyle.setFillColor(color);
					// Only INTERIOR_COLOR carries over to the border, and only while the
					// same-color box is checked. The box is read from the widget, because the
					// model comparison would already give false once the fill has changed.
					if ((edgestyle != null) &&
						(propid == INTERIOR_COLOR))
						{
						Boolean val = (Boolean) getWidgetValue(BORDER_SAMECOLOR);
						if ((val != null) && val.booleanValue())
							{
							edgestyle.setEdgeColor(color);
							updateUI();
							}
						}
					}
				break;
			case INTERIOR_TRANSPARENT:
				boolean trans = ((Boolean) value).booleanValue();
				if (textelement != null)
					textelement.setTransparentFill(trans);
				else if (series != null)
					series.setTransparentFill(trans);
				else if (sel instanceof ChChart)
					chart_api.setTransparentFill(trans);
				updateUI();
				break;
			// Turning the option on copies the fill color to the border; turning it off changes
			// nothing.
			case BORDER_SAMECOLOR:
				if ((edgestyle != null) &&
					(fillstyle != null) &&
					((Boolean) value).booleanValue())
					{
					edgestyle.setEdgeColor(fillstyle.getFillColor());
					updateUI();
					}
				break;
			case BORDER_COLOR:
				if (axis != null)
					{
					if (strAxislines.equalsIgnoreCase(axisLines[0]))
						axis.setLineColor((Color) value);
					else if (strAxislines.equalsIgnoreCase(axisLines[1]) || strAxislines.equalsIgnoreCase(xAxisLines[1]))
						axis.setMajorGridColor((Color) value);
					else if (strAxislines.equalsIgnoreCase(axisLines[2]))
						axis.setMinorGridColor((Color) value);

					}
				else if (edgestyle != null)
					edgestyle.setEdgeColor((Color) value);
				updateUI();
				break;	
			case BORDER_WIDTH:
				// The image name is matched back to its index, and an unknown name returns early,
				// skipping the chart refresh. An axis has no width to set here, so only edge
				// styles change.
				String str = (String) value;
				int i;
				for (i = 0; i < borderWidths.length; i++)
					{
					if (str.equalsIgnoreCase(borderWidths[i]))
						break;
					}
				if (i == borderWidths.length)
					return;
				if (axis != null)
					;
				else if (edgestyle != null)
					edgestyle.setEdgeLineWidth(i);
				break;
			case LINE_CONNECTPOINTS:
				if (series != null)
					series.setConnectPoints(((Boolean) value).booleanValue());
				break;
			case MARKER_SHOW:
				if (series != null)
					series.setMarkerIsVisible(((Boolean) value).booleanValue());
				break;
			// As with widths, the marker image name is mapped to its index, and unknown names
			// return without refreshing.
			case MARKER_STYLE:
				if (series != null)
					{
					str = (String) value;
					for (i = 0; i < markerStyles.length; i++)
						{
						if (str.equalsIgnoreCase(markerStyles[i]))
							break;
						}
					if (i == markerStyles.length)
						return;
					series.setMarkerKind(i);
					}
				break;
			case MARKER_COLOR:
				if (series != null)
					series.setMarkerColor((Color) value);
				break;
			case MARKER_SIZE:
				if (series != null)
					series.setMarkerSize(((Integer) value).intValue());
				break;
			// Only records the choice; refreshing the dependent widgets makes them re-read
			// visibility, color and width for the newly chosen line.
			case AXIS_LINES:
			case XAXIS_LINES:
				strAxislines = (String) value;
				updateUI(GRIDLINE_SHOW);
				updateUI(BORDER_COLOR);
				updateUI(BORDER_WIDTH);
				break;
			case GRIDLINE_SHOW:
				boolean visible = ((Boolean) value).booleanValue();
				if (axis == null)
					;
				else if (strAxislines.equalsIgnoreCase(axisLines[0]))
					axis.setVisibleAxisLine(visible);
				else if (strAxislines.equalsIgnoreCase(axisLines[1]) || strAxislines.equalsIgnoreCase(xAxisLines[1]))
					axis.setVisibleMajorGrid(visible);
				else if (strAxislines.equalsIgnoreCase(axisLines[2]))
					axis.setVisibleMinorGrid(visible);

				break;
			}
		// Axis-line selection changes no chart data, so no redraw is needed.
		if (propid != XAXIS_LINES && propid != AXIS_LINES)
			chart_api.refresh();
			
		}

	/**
	 * Position n names the constant whose value is n, so the two must be kept in step when a
	 * property is added.
	 */
	private String[] idNames = { "INTERIOR_COLOR", "INTERIOR_TRANSPARENT",
									"BORDER_SAMECOLOR", "BORDER_COLOR", "BORDER_WIDTH",
									"LINE_CONNECTPOINTS", "MARKER_SHOW", "MARKER_STYLE", "MARKER_COLOR", "MARKER_SIZE",
									"XAXIS_LINES", "GRIDLINE_SHOW", "AXIS_LINES", "COLOR", "LINES_COLORS" };

	private static final int INTERIOR_COLOR=0;
	private static final int INTERIOR_TRANSPARENT=1;
	private static final int BORDER_SAMECOLOR=2;
	private static final int BORDER_COLOR=3;
	private static final int BORDER_WIDTH=4;
	private static final int LINE_CONNECTPOINTS=5;
	private static final int MARKER_SHOW=6;
	private static final int MARKER_STYLE=7;
	private static final int MARKER_COLOR=8;
	private static final int MARKER_SIZE=9;
	private static final int XAXIS_LINES=10;
	private static final int GRIDLINE_SHOW=11;
	private static final int AXIS_LINES=12;
	private static final int COLOR=13;
	private static final int LINES_COLORS=14;
		
	public String[] getIDStrings()
	  {
	  return idNames;
	  }
   
   /**
    * Array position is the edge line width index stored on the element.
    */
   private String[] borderWidths = { "line1.gif", "line2.gif", "line3.gif",
									"line4.gif", "line5.gif", "line6.gif",
									"line7.gif", "line8.gif" };
											
	/**
	 * Position is the marker kind stored on the series: solid shapes at 0 to 5 and their open
	 * forms at 6 to 11.
	 */
	private String[] markerStyles = { "square_solid.gif", "circle_solid.gif", "uptriangle_solid.gif",
										"dntriangle_solid.gif", "diamond_solid.gif", "star_solid.gif",
									"square_open.gif", "circle_open.gif",
									"uptriangle_open.gif", "dntriangle_open.gif",
									"diamond_open.gif", "star_open.gif" };
	/**
	 * The currently chosen axis-line name, which starts as the axis-line entry at position 0 of
	 * both lists.
	 */
	private String strAxislines;
	private String[] xAxisLines;
	private String[] axisLines;
									
	private String[] getXAxisLines()
		{
		return xAxisLines;
		}

	private String[] getAxisLines()
		{
		return axisLines;
		}
		
	/**
	 * Both lists begin with the same axis-line string, so strAxislines matches position 0
	 * whichever list the UI shows.
	 */
	private void initStrings()
		{
		if (chart_applet == null)
			initApi();
		if (chart_applet == null)
			return;
			
		strAxislines = chart_applet.getChartAppletResourceString("STR_AXIS_LINE");
		
		xAxisLines = new String[2];
		xAxisLines[0] = strAxislines;
		xAxisLines[1] = chart_applet.getChartAppletResourceString("STR_GRID_LINES");
		
		axisLines = new String[3];
		axisLines[0] = strAxislines;
		axisLines[1] = chart_applet.getChartAppletResourceString("STR_MAJOR_GRID_LINES");
		axisLines[2] = chart_applet.getChartAppletResourceString("STR_MINOR_GRID_LINES");
		
		}
}

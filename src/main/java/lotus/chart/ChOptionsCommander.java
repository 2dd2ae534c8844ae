/*
 * Exposes a chart's display options as integer property IDs that a generic UI layer can read,
 * write and toggle. The options are title, legend, footnote and pie label visibility, pie slice
 * direction, rotation and elevation, series selection, visibility and type, and row or column
 * parsing. getProperty reads current values from chart_applet and the element APIs inherited from
 * ChUICommander. getPropertyOptions supplies enabled state, choice lists and numeric bounds, and
 * setProperty applies a change and then refreshes the chart. A series-list choice that matches no
 * name sets m_bAllSeriesSelected, which makes later visibility and type changes apply to every
 * series.
 */
package lotus.chart;

import lotus.util.Debug;

public class ChOptionsCommander extends ChUICommander
{
    public ChOptionsCommander() {
	super();
	// The series type labels are resolved here, once, so chart_applet must be reachable by the end
	// of construction or the labels stay null.
	initStrings();
    }

    /**
     * Each of the four show IDs flips its current visibility, and any other ID does nothing; the
     * result is always null.
     */
    public Object doCommand(int cmdId) {
	switch(cmdId) {
	case TITLE_SHOW:
	    title_api.setVisible(!title_api.getVisible());
	    break;
	case LEGEND_SHOW:
	    legend_api.setVisible(!legend_api.getVisible());
	    break;
	case FOOTNOTE_SHOW:
	    footnote_api.setVisible(!footnote_api.getVisible());
	    break;
	case PIETITLES_SHOW:
	    chart_applet.setPieLabelsVisible(!chart_applet.getPieLabelsVisible());
	    break;
	}
	return null;
    }

    public Object getProperty(int propertyId) {
	Object result = null;
	if(propertyId < 0) {
	    return super.getProperty(propertyId);
	}
	// The APIs are found lazily, so a read made before they exist triggers initApi here.
	if(chart_applet == null || series_api == null) {
	    initApi();
	}
	if(chart_api == null) {
  	    Debug.println("ChOptionsCommander (getPropertyOptions): couldn't find ChartApi.");
	    return result;
	}
	switch(propertyId) {
	case FOOTNOTE_SHOW:
	    result = new Boolean(footnote_api.getVisible());
	    break;
	case LEGEND_SHOW:
	    result = new Boolean(legend_api.getVisible());
	    break;
	case TITLE_SHOW:
	    result = new Boolean(title_api.getVisible());
	    break;
	case PIETITLES_SHOW:
	    result = new Boolean(chart_applet.getPieLabelsVisible());
	    break;
	case SERIES_LST:
	    {
		String series_lst[] = makeSeriesList();
		// The series id is used directly as the index into the name list, and only the upper bound
		// is checked: with three names and id 3, the result stays null.
		int seriesIndex = series_api.getId();
		if(series_lst != null && seriesIndex < series_lst.length)
		    result = series_lst[seriesIndex];
	    }
	    break;
	case SERIES_SHOW:
	    result = new Boolean(series_api.getVisible());
	    break;
	case CLOCKWISE_CHK:
	    // slice direction 1 is clockwise
	    result = new Boolean(chart_applet.getPieSliceDirection() == 1);
	    break;
	case SERIES_TYPE:
	    // series types: 1 = bar, 2 = line, 3 = area
	    switch(series_api.getSeriesType()) {
	    case 1:
		result = BAR;
		break;
	    case 2:
		result = LINE;
		break;
	    case 3:
		result = AREA;
	    }
	    break;
	case ROTATION:
	    // The cast drops any fractional part, so a rotation of 30.7 is reported as 30.
	    result = new Integer((int) chart_applet.getRotation());
	    break;
	case ELEVATION:
	    result = new Integer((int) chart_applet.getElevation());
	    break;
	case ROWS:
	    // parse direction 1 is by row
	    if ((chart_applet != null)
	        && (chart_applet.getParseDirection() == Const.PARSE_BY_ROW))
		result = new Boolean(true);
	    else
		result = new Boolean(false);
	    break;
 	case COLS:
	    // parse direction 2 is by column
	    if ((chart_applet != null)
	        && (chart_applet.getParseDirection() == Const.PARSE_BY_COLUMN))
		result = new Boolean(true);
	    else
		result = new Boolean(false);
	    break;
	}
	return result;
    }

    public Object getPropertyOptions(int propertyId, int optionId) {
	Object result = null;
	// For option 2, pie labels are enabled only under the pie layout, and the clockwise check only
	// under layouts 2 or 4; other IDs defer to the superclass.
	if(optionId == 2) { // enabled state
	    switch (propertyId) { 
	     case PIETITLES_SHOW:
		if ((chart_applet != null) && 
		    (chart_applet.getPlotLayout() == Const.PLOTLAYOUT_PIE))
		    result = new Boolean(true); 
		else 
		    result = new Boolean(false); 
		break;
	     case CLOCKWISE_CHK: { 
	 	    int layout = (chart_applet != null) ? chart_applet.getPlotLayout() : 0;
		    if (layout == 2 || layout == 4)
			result = new Boolean(true); 
		    else
			result = new Boolean(false); 
		}
		break;
	     case COLS: 
	     case ROWS: 
	    default:
		    result = super.getPropertyOptions(propertyId, optionId);
		    break;
	     } 
	} 
	else { 
	    // For options 0, 1 and 3, any ID without a matching case below returns null.
	    if (chart_api == null) { 
		Debug.println("ChOptionsCommander (getPropertyOptions): couldn't find ChartApi."); 
		return result;
	    }
	    if (optionId == 3) { // list of choices
		switch(propertyId) {
		case SERIES_LST:
		    result = makeSeriesList();
		    break;
		case SERIES_TYPE:
		    // The radar layout offers no BAR choice, so only line and area can be picked there.
		    if (chart_applet.getPlotLayout() == Const.PLOTLAYOUT_RADAR)
			result = new String[] { LINE, AREA};
		    else
			result = new String[] { BAR, LINE, AREA};
		    break;
		}
	    }
	    if (optionId == 0) { // minimum value
		switch(propertyId) {
		case ROTATION: 
		case ELEVATION:
		    result = new Integer(0);
		    break;
		}
	    }
	    if (optionId == 1) { // maximum value
		switch(propertyId) {
		case ROTATION: 
		case ELEVATION:
	            // Rotation and elevation share the same 0 to 90 range.
	            result = new Integer(90);
		    break;
		}
	    }
	} 
	return result;
    }

    public void setProperty(int propertyId, Object value) {
	// A negative ID is handed to the superclass, but execution still continues: no case below
	// matches, since every constant is 0 to 16, and refresh still runs.
	if(propertyId < 0) {
	    super.setProperty(propertyId, value);
	}
	switch(propertyId) {
	case TITLE_SHOW:
	    title_api.setVisible(((Boolean)value).booleanValue());
	    break;
	case FOOTNOTE_SHOW:
	    footnote_api.setVisible(((Boolean)value).booleanValue());
	    break;
	case LEGEND_SHOW:
	    legend_api.setVisible(((Boolean)value).booleanValue());
	    break;
	case PIETITLES_SHOW:
	    chart_applet.setPieLabelsVisible(((Boolean)value).booleanValue());
	    break;
	case SERIES_LST:
	    {
		String str = (String)value;
		int i = 0;
		String series_lst[] = makeSeriesList();
		// Names are matched ignoring case and the loop stops at the first match; series numbers
		// start at 1, so index 1 selects series 2.
		for(; i < series_lst.length; i++) {
		    if(series_lst[i].equalsIgnoreCase(str))
			break;
		}
		if(i != series_lst.length) {
                    // a series matched, so select it
		    chart_applet.selectSeries(i+1);
		    m_bAllSeriesSelected = false;
		} else
		    m_bAllSeriesSelected = true;
	    }
	    break;
	case SERIES_SHOW:
	    if(m_bAllSeriesSelected == false)
	        series_api.setVisible(((Boolean)value).booleanValue());
	    else {
		// Series are numbered from 1 up to getNumDataSeries inclusive.
		for(int i = 1; i <= chart_applet.getNumDataSeries(); i++) {
		    chart_applet.findSeries(i).setVisible(((Boolean)value).booleanValue());
		}
	    }
	    break;
	case CLOCKWISE_CHK:
	    // True maps to direction 1 (clockwise), and false maps to 2.
	    if(((Boolean)value).booleanValue())
		chart_applet.setPieSliceDirection(1);
	    else
		chart_applet.setPieSliceDirection(2);
	     break;
	case ROTATION:
	    chart_applet.setRotation(((Integer)value).intValue());
	    break;
	case ELEVATION:
	    chart_applet.setElevation(((Integer)value).intValue());
	    break;
	case SERIES_TYPE:
	    {
		String series_type = (String)value;
		// Matching here is exact; any string other than AREA or LINE, including BAR, maps to type
		// 1.
		int plot_type = 1;
		if(series_type.equals(AREA))
		    plot_type = 3;
		else if(series_type.equals(LINE))
		    plot_type = 2;
		if(m_bAllSeriesSelected == false)
		    series_api.setSeriesType(plot_type);
		else {
		    for(int i = 1; i <= chart_applet.getNumDataSeries(); i++) {
		        chart_applet.findSeries(i).setSeriesType(plot_type);
		    }
		}
	    }
	    break;
	case ROWS:
	    chart_applet.setParseDirection(Const.PARSE_BY_ROW);
	    break;
	case COLS:
	    chart_applet.setParseDirection(Const.PARSE_BY_COLUMN);
	    break;
	}
	if(propertyId != SERIES_LST) { // not needed for series list display
	    chart_api.refresh();
	}
    }

    public String[] getIDStrings() {
        return idNames;
    }

    /**
     * Each name's position equals its constant's value, for example "ROTATION" at 13, so the array
     * and the constants must stay in the same order.
     */
    private String idNames[] = {"OPTIONS1", "OPTIONS2", "OPTIONS3", "OPTIONS4",//0
                          "OPTIONS5", "SERIES_LST", "SERIES_SHOW", "SERIES_TYPE",//4
                          "TITLE_SHOW", "LEGEND_SHOW", "FOOTNOTE_SHOW", //8
			  "PIETITLES_SHOW", "CLOCKWISE_CHK", "ROTATION", "ELEVATION",//11
                          "ROWS", "COLS"};//15
	
    private static final int OPTIONS1 = 0;
    private static final int OPTIONS2 = 1;
    private static final int OPTIONS3 = 2;
    private static final int OPTIONS4 = 3;
    private static final int OPTIONS5 = 4;
    
        private static final int SERIES_LST = 5;
        private static final int SERIES_SHOW = 6;
        private static final int SERIES_TYPE = 7;

    private static final int TITLE_SHOW = 8;
    private static final int LEGEND_SHOW = 9;
    private static final int FOOTNOTE_SHOW = 10;
    private static final int PIETITLES_SHOW = 11;
    private static final int CLOCKWISE_CHK = 12;
    private static final int ROTATION = 13;
    private static final int ELEVATION = 14;
    private static final int ROWS = 15;
    private static final int COLS = 16;

    /**
     * The labels are localized resource strings that serve both as the offered choices and as the
     * values compared in setProperty, so the same strings must be used on both sides.
     */
    private void initStrings() {
	if (chart_applet == null) {
	    initApi();
	}
	if (chart_applet == null) {
	    Debug.println("ChOptionsCommander.initStrings can't get a chart_applet");
	    return;
	}
	BAR = chart_applet.getChartAppletResourceString("STR_BAR");
	AREA = chart_applet.getChartAppletResourceString("STR_AREA");
	LINE = chart_applet.getChartAppletResourceString("STR_LINE");
    }
    
    /**
     * These fields are written only by initStrings.
     */
    private String BAR;
    private String AREA;
    private String LINE;

}

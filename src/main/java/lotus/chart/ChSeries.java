package lotus.chart;

import java.awt.Color;

import javax.infobus.ArrayAccess;
import javax.infobus.ImmediateAccess;

class ChSeries {

  int id;
  boolean isVisible = true;
  boolean hasData;
  int drawType = 1;

  // What information is shown for the labels.
  int labelOptions;

  String dataSource;

  boolean m_transparentFill = false;
  
  Color fillColor = Color.lightGray;
  Color patternColor = Color.gray;
  int fillPattern = 1;
  Color edgeColor = Color.black;
  Color edgeBackgroundColor = Color.black;
  int edgeWidth = 0;
  int edgeStyle = 1;
  int lineWidth = 3;
  int lineStyle = 0;
  int markerKind;
  Color markerColor;
  int markerSize = 16;
  boolean markerIsVisible = false;
  boolean connectPoints = true;
  ChartTextElement m_fontInfo;
  int labelPosition;
  boolean valueLabelOn = false;
  boolean percentLabelOn = false;
  boolean leaderLineOn = false;
  boolean labelOutside = true;
  
  ChFormat m_format;

  double maxValue;
  double minValue;

  double sumOfValues;

  ChDataItem dataItem;

  double[] manualData;

  ChChart theChart;

  /**
   * index is the series number. It picks the colour and the marker kind in a cycle.
   */
  ChSeries(ChChart chart, int index) {
    theChart = chart;
    id = index;
    isVisible = true;
    hasData = true;
    Chart applet = (Chart)chart.getApplet();
    dataItem = new ChDataItem(applet, 2);
    m_fontInfo = new ChartTextElement(chart,
                                      0,
                                      0);
    m_format = new ChFormat(chart);

    m_fontInfo.setFontName(
      applet.getChartAppletResourceString("STR_SERIES_FONTNAME"));

    String val = 
      applet.getChartAppletResourceString("STR_SERIES_FONTSIZE");        
    // Throws NumberFormatException if the resource string is not an integer.
    m_fontInfo.setFontSize(Integer.parseInt(val));
    
    switch (theChart.chartKind) {
    case 1:
      {
        drawType = 1;
      }
      break;
    case 2:
      {
        drawType = 2;
      }
      break;
    case 3:
      {
        drawType = 3;
      }
      break;
    case 4:
      {
        // Kind 4 is also the kind initDrawer sets for every bar-type chart before its series
        // are made, so a new series starts as a bar there.
        drawType = 1;
      }
      break;
      default: break;
    }
 
    // Colours cycle through the table: with 8 colours, series 9 gets colour 1. Markers share the
    // fill colour.
    markerColor = fillColor = theChart.colorTable[index % theChart.colorTable.length];

    // Marker kinds cycle in steps of 12: series 13 gets kind 1.
    markerKind = index % 12;
    labelPosition = 1;
  }

  boolean isLabelVisible(){
    return ((valueLabelOn || percentLabelOn) ? true : false);
  }

  boolean isLabelOutside() {
     if(labelPosition != 1)
      return false;
    else
      return true;
  }

  /**
   * Finds the size of the series.
   * @return the size of the series.
   */
  int getSize() {
    // Manual data takes priority over the data item.
    if (manualData != null)
      // There is a manually set array of data.
      return manualData.length;

    ArrayAccess data = dataItem.getArrayAccess ();
    if (data == null)
      return 0;

    PrimaryDimension pd = ChDataItem.getPrimaryDimension (data);
    return pd.size;
  }      

  /**
   * Fills the given array with the series values; entries without
   * data are set to NaN.
   * @param arrData the array to fill
   */
  void fetchData(double[] arrData) {

    // Stays false unless at least one fetched value is not NaN.
    hasData = false;

    // If manual data is set it overrides any ib based data.
    if (manualData != null) {
      // Slots past the end of the data are filled with NaN, so arrData may be longer than the
      // series.
      for (int i=0; i<arrData.length; i++) {
        if (i < manualData.length) {
          arrData[i] = manualData[i];
          if (!hasData && !Double.isNaN(arrData[i]))
            hasData = true;
       }
        else {
          arrData[i] = Double.NaN;
        }
      }
      return;
    }
    
    ArrayAccess data = dataItem.getArrayAccess ();
    if (data == null) {
      for (int i=0; i < arrData.length; i++) {
        arrData[i] = Double.NaN;
      }
      return;
    }

    PrimaryDimension pd = ChDataItem.getPrimaryDimension (data);
    for (int i=0; i < arrData.length; i++) {
      // Only the primary coordinate is set. All other dimensions are read at index 0.
      int[]coord = new int [pd.dims];
      if (i < pd.size) {
        coord[pd.primary] = i;
        arrData[i] = getValue (data.getItemByCoordinates (coord));
        if (!hasData && !Double.isNaN(arrData[i]))
          hasData = true;
      }
      else {
        arrData[i] = Double.NaN;
      }
    }
    
  }

  /**
   * Reads a numeric value from an ImmediateAccess item; NaN otherwise.
   */
  private double getValue (Object item) {
    double value=Double.NaN;
    if (item == null || !(item instanceof ImmediateAccess))
       return value;

    Object o = ((ImmediateAccess)item).getValueAsObject ();

    if (o == null)
      return value;

    
    if (o instanceof String) {
      // An empty string or an unparsable string yields NaN, not an exception.
      if (((String)o).length () < 1) {
        value = Double.NaN;
      }
      else {
        try {
             Double d = Double.valueOf ((String)o);
             if (d != null)
               value = d.doubleValue();
           } catch (NumberFormatException nfe) {
              value = Double.NaN;
           }
      }
    }        
    else if (o instanceof Number)
      value = ((Number)o).doubleValue();      

    // If not a String or Number, then forget it.
    return value;
  }            


  /**
   * Sets the data to the values of the array from startIndex on.
   */
  void setData(int startIndex, double[]d) {

    // Nothing is stored when no values remain after startIndex. For example, length 5 with
    // startIndex 2 stores 3 values.
    if (d == null  ||  (d.length-startIndex) < 1) 
      return;

      // Marks the chart for reparsing so the new values are picked up.
      theChart.bNeedsReparsing = true;

      manualData = new double[d.length-startIndex];
      for (int i=0; i<manualData.length; i++) {
        manualData[i] = d[i+startIndex];
      }
  }
}

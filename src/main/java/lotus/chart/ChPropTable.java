/*
 * Keeps one table of property descriptors, each pairing a property name with a type code and a
 * numeric id, and answers lookups against it through static methods. The table is built by the
 * private constructor the first time any static method runs, and every method repeats the same
 * null check so that any of them can be the first call. Callers can read an entry by its array
 * position, find one by case-insensitive name or by id, get the whole array, or copy a chart's
 * parameter values for every listed name into a Properties object. Positions and ids are different
 * numbers: position 0 holds id 10, position 8 holds id 101.
 */
package lotus.chart;

import java.util.Properties;

/**
 * Contains ChPropObjects describing the properties.
 */

class ChPropTable {

  /**
   * Entries are held in the order the constructor lists them, and that order is what the
   * index-based accessors use. Ids are grouped by hundreds but are not sorted everywhere: 721 is
   * listed between 704 and 705.
   */
  private ChPropObject[] defaults;

  // Shared instance, created on first use
  private static ChPropTable m_props;

  /**
   * Takes an array position, not a property id, and returns that entry's name. For example,
   * getProperty(0) gives the name of the first entry, whose id is 10. A position below zero or at
   * or past the array length throws ArrayIndexOutOfBoundsException.
   */
  public static String getProperty(int i) {
    if(m_props == null)
      m_props = new ChPropTable();
    // Reads through the shared instance, so the table must have been created by the check just
    // above before the array is touched.
    return m_props.defaults[i].getProperty();
  }

  /**
   * Returns the type code of the entry at array position i. The same bounds rule as getProperty
   * applies, and the code is handed back as listed in the constructor.
   */
  public static int getType(int i) {
    if(m_props == null)
      m_props = new ChPropTable();
    // Like getProperty, this indexes the array directly and does no id lookup.
    return m_props.defaults[i].getType();
  }

  /**
   * Returns the numeric id of the entry at array position i. For example, getId(0) is 10 and
   * getId(8) is 101. Use findPropObject(int) to go the other way, from id to entry.
   */
  public static int getId(int i) {
    if(m_props == null)
      m_props = new ChPropTable();
    // The position-to-id mapping depends entirely on the listing order in the constructor, so
    // inserting an entry shifts the id every later position reports.
    return m_props.defaults[i].getId();
  }

  /**
   * Scans the table from the start and returns the first entry whose name equals probeName
   * ignoring case, so "backgroundcolor" and "BACKGROUNDCOLOR" find the same entry. A null
   * probeName matches nothing, because equalsIgnoreCase(null) is false, and the method then
   * returns null.
   */
  public static ChPropObject findPropObject(String probeName){
    
    // This method reads the array length directly, so the table must exist before the loop starts.
    if(m_props == null)
      m_props = new ChPropTable();

    // The scan is linear and goes through getProperty(i) for each entry. Entries built from plain
    // string literals, such as the X and Y axis title settings, are matched in the same way as
    // those built from ChPropNames constants.
    for(int i = 0; i < m_props.defaults.length; i++)
      if(getProperty(i).equalsIgnoreCase(probeName))
        return m_props.defaults[i];

    // Otherwise return null
    return null;
  }    

  /**
   * Returns the first entry whose id equals the given id, or null if none does. For example, id
   * 102 returns the entry listed tenth, at position 9, and id 0 returns null because no entry uses
   * it.
   */
  public static ChPropObject findPropObject(int id){
    
    // The guard is repeated here because this overload can be called before any other accessor has
    // run.
    if(m_props == null)
      m_props = new ChPropTable();

    // A linear scan is needed because the ids are not in ascending order. An id of 721 sits before
    // 705, so a binary search over the array would miss entries. If two entries ever shared an id,
    // only the earlier one would be found.
    for(int i = 0; i < m_props.defaults.length; i++)
      if(getId(i) == id)
        return m_props.defaults[i];
    
    // Otherwise return null
    return null;
    
  }

  /**
   * For every name in the table, asks the chart for a parameter of that name and copies any value
   * it gets into p under the same name. Names the chart returns nothing for are left out of p, and
   * any existing key in p is overwritten by the new value.
   */
  public static void getAllParameters(Chart chart, Properties p) {

    // The loop below reads the array length directly, so the table is created first.
    if(m_props == null)
      m_props = new ChPropTable();

    // Walks the table in listing order, so when p is filled the later entries are written after
    // the earlier ones.
    for(int i = 0; i< m_props.defaults.length; i++) {
      // The entry name doubles as the parameter key and as the key stored in p.
      String prop = getProperty(i);
      // A null name is skipped instead of being passed on to the chart.
      if(prop != null) {
        // The value comes back as a String, and null means the chart supplied nothing for this
        // name.
        String value = chart.getParameter(prop);
        // The check is required because Properties is a Hashtable, whose put throws
        // NullPointerException on a null value. Skipping the value also keeps absent parameters
        // out of p.
        if(value != null)
          p.put(prop, value);
      }
    }
  }

  /**
   * Returns the table's own array, not a copy. Changing an element through the returned reference
   * changes what every later lookup sees, and it has the same length and order as the index-based
   * accessors use.
   */
  public static ChPropObject[] getPropObjects(){
    // Callers that iterate the result straight away rely on this check so that they never get null
    // back.
    if(m_props == null)
      m_props = new ChPropTable();
    // The same array instance is handed to every caller for the life of the shared table.
    return m_props.defaults;
  }

  /**
   * Private, so the only instance is the one the static methods create on first use. Entries are
   * grouped by id range: 10 to 17, then the 100s, 200s, 300s, 400s, 500s, 600s, 700s and 800s.
   * Within each group the names share a common prefix. A new entry needs an id that no other entry
   * uses, or findPropObject(int) will return only the first of the two.
   */
  private ChPropTable() {
    // Each entry: property name, property type, property id
    defaults = new ChPropObject[] {
      new ChPropObject(ChPropNames.Rendering,
                       11,
                       10),
      new ChPropObject(ChPropNames.SeriesLayout,
                       12,
                       11),
      new ChPropObject(ChPropNames.DataDataItemName,
                       5,
                       12),
      new ChPropObject(ChPropNames.Rotation,
                       1,
                       13),
      new ChPropObject(ChPropNames.Elevation,
                       1,
                       14),
      new ChPropObject(ChPropNames.DataSource,
                       5,
                       15),
      new ChPropObject(ChPropNames.ParseDirection,
                       21,
                       16),
      new ChPropObject(ChPropNames.Distance,
                       1,
                       17),

      new ChPropObject(ChPropNames.BackgroundImage,
                       0,
                       101),
      new ChPropObject(ChPropNames.BackgroundColor, 
                       3,
                       102),
      new ChPropObject(ChPropNames.BorderLineColor,
                       3,
                       105),
      new ChPropObject(ChPropNames.BorderLineWidth, 
                       15,
                       106),
      new ChPropObject(ChPropNames.TransparentFill, 
                       2,
                       107),
      new ChPropObject(ChPropNames.FrameVisible, 
                       2,
                       108),
      new ChPropObject(ChPropNames.Font, 
                       17,
                       109),
      new ChPropObject(ChPropNames.FontColor, 
                       3,
                       110),

      new ChPropObject(ChPropNames.PlotBackgroundColor, 
                       3,
                       200),
      new ChPropObject(ChPropNames.PlotBorderLineColor,
                       3,
                       203),
      new ChPropObject(ChPropNames.PlotBorderLineWidth, 
                       15,
                       204),
      new ChPropObject(ChPropNames.PlotLayout,
                       13,
                       206),
      new ChPropObject(ChPropNames.PlotTransparentFill, 
                       2,
                       207),

      new ChPropObject(ChPropNames.SeriesMixedType,
                       14,
                       300),
      new ChPropObject(ChPropNames.ShowSeries, 
                       2,
                       301),
      new ChPropObject(ChPropNames.SeriesBackgroundColors, 
                       3,
                       302),
      new ChPropObject(ChPropNames.SeriesBorderLineColors, 
                       3,
                       303),
      new ChPropObject(ChPropNames.SeriesBorderLineWidths, 
                       15,
                       304),
      new ChPropObject(ChPropNames.SeriesLabelsFont,
                       17,
                       306),
      new ChPropObject(ChPropNames.SeriesLabelsPosition,
                       23,
                       307),
      new ChPropObject(ChPropNames.SeriesMarkerColors,
                       3,
                       309),
      new ChPropObject(ChPropNames.SeriesMarkerKinds,
                       20,
                       310),
      new ChPropObject(ChPropNames.SeriesMarkerSizes, 
                       4,
                       311),
      new ChPropObject(ChPropNames.SeriesMarkerIsVisible, 
                       2,
                       312),
      new ChPropObject(ChPropNames.PieExplodeSlicePercent, 
                       4,
                       313),
      new ChPropObject(ChPropNames.PieSliceDirection,
                       19,
                       314),
      new ChPropObject(ChPropNames.PieStartAngle,
                       4,
                       315),
      new ChPropObject(ChPropNames.PieSortSlicesBySize,
                       2,
                       316),                       
      new ChPropObject(ChPropNames.ShowPieLabels, 
                       2,
                       317),
      new ChPropObject(ChPropNames.RadarDirection,
                       19,
                       318),
      new ChPropObject(ChPropNames.SeriesTransparentFill, 
                       2,
                       319),
      new ChPropObject(ChPropNames.SeriesConnectPoints, 
                       2,
                       320),
      new ChPropObject(ChPropNames.SeriesNumberFormat,
                       0,
                       321),
      new ChPropObject(ChPropNames.ShowSeriesValues,
                       2,
                       322),
      new ChPropObject(ChPropNames.ShowSeriesPercents,
                       2,
                       323),
      new ChPropObject(ChPropNames.ShowSeriesLeaderLines,
                       2,
                       324),



      new ChPropObject(ChPropNames.Legends,                         
                       5,
                       400),
      new ChPropObject(ChPropNames.ShowLegend,                      
                       2,
                       401),
      new ChPropObject(ChPropNames.LegendPosition,                                      
                       10,
                       402),
      new ChPropObject(ChPropNames.LegendBackgroundColor,                                                   
                       3,
                       403),
      new ChPropObject(ChPropNames.LegendBorderLineColor,                                                            
                       3,
                       406),
      new ChPropObject(ChPropNames.LegendBorderLineWidth,                                                            
                       15,
                       407),
      new ChPropObject(ChPropNames.LegendFont,                                                   
                       17,
                       409),
      new ChPropObject(ChPropNames.LegendTransparentFill,                                                              
                       2,
                       410),
      new ChPropObject(ChPropNames.ShowLegendFrame,                                                            
                       2,
                       411),
      new ChPropObject(ChPropNames.LegendFontColor,
                       3,
                       412),

      new ChPropObject(ChPropNames.ShowTitle,
                       2,
                       500),
      new ChPropObject(ChPropNames.Title,
                       5,
                       502),
      new ChPropObject(ChPropNames.TitleBackgroundColor,
                       3,
                       503),
      new ChPropObject(ChPropNames.TitleBorderLineColor,
                       3,
                       506),
      new ChPropObject(ChPropNames.TitleBorderLineWidth,
                       15,
                       507),
      new ChPropObject(ChPropNames.TitleFont,
                       17,
                       509),
      new ChPropObject(ChPropNames.ShowTitleFrame,
                       2,
                       510),
      new ChPropObject(ChPropNames.TitleFontColor,
                       3,
                       511),
      new ChPropObject(ChPropNames.TitleTextAlignment,
                       25,
                       512),
      new ChPropObject(ChPropNames.TitleTransparentFill,
                       2,
                       513),

      new ChPropObject(ChPropNames.ShowFootnote,
                       2,
                       600),
      new ChPropObject(ChPropNames.Footnote,
                       5,
                       601),
      new ChPropObject(ChPropNames.FootnoteBackgroundColor,
                       3,
                       602),
      new ChPropObject(ChPropNames.FootnoteBorderLineColor,
                       3,
                       605),
      new ChPropObject(ChPropNames.FootnoteBorderLineWidth,
                       15,
                       606),
      new ChPropObject(ChPropNames.FootnoteFont,
                       17,
                       608), 
      new ChPropObject(ChPropNames.FootnotePosition,
                       10,
                       609), 
      new ChPropObject(ChPropNames.FootnoteTransparentFill,
                       2,
                       610),
      new ChPropObject(ChPropNames.ShowFootnoteFrame,
                       2,
                       611),
      new ChPropObject(ChPropNames.FootnoteFontColor,
                       3,
                       612),
      new ChPropObject(ChPropNames.FootnoteTextAlignment,
                       25,
                       613),

      new ChPropObject(ChPropNames.XAxisLabels,
                       5,
                       700),
      new ChPropObject(ChPropNames.XAxisTitleFont,
                       17,
                       702),
      new ChPropObject(ChPropNames.XAxisLabelFont,
                       17,
                       703),
      new ChPropObject(ChPropNames.ShowXAxisTitle,
                       2,
                       704),
      new ChPropObject(ChPropNames.ShowXAxisLabels,
                       2,
                       721),
      new ChPropObject(ChPropNames.XAxisTitle,
                       5,
                       705),
      new ChPropObject(ChPropNames.ShowXAxisLine,
                       2,
                       706),
      new ChPropObject(ChPropNames.ShowXAxisMajorTicks,
                       2,
                       707),
      new ChPropObject(ChPropNames.ShowXAxisMinorTicks,
                       2,
                       708),

      new ChPropObject(ChPropNames.ShowXAxisMajorGrids,
                       2,
                       711),
      new ChPropObject(ChPropNames.ShowXAxisMinorGrids,
                       2,
                       712),
      new ChPropObject(ChPropNames.XAxisScaleMax,
                       1,
                       713),
      new ChPropObject(ChPropNames.XAxisScaleMin,
                       1,
                       714),
      new ChPropObject(ChPropNames.XAxisScaleMajor,
                       1,
                       715),
      new ChPropObject(ChPropNames.XAxisScaleMinor,
                       1,
                       716),
      new ChPropObject(ChPropNames.XAxisLabelsPosition,
                       24,
                       722),
      new ChPropObject(ChPropNames.XAxisLabelFontColor,
                       3,
                       723),
      new ChPropObject(ChPropNames.XAxisLineColor,
                       3,
                       724),

      new ChPropObject(ChPropNames.XAxisMajorGridColor,
                       3,
                       725),
      new ChPropObject(ChPropNames.XAxisMinorGridColor,
                       3,
                       726),
      new ChPropObject(ChPropNames.XAxisMajorTickColor,
                       3,
                       727),
      new ChPropObject(ChPropNames.XAxisMinorTickColor,
                       3,
                       728),

      new ChPropObject("XAxisTitleBackgroundColor",
                       3,
                       729),
      new ChPropObject("XAxisTitleTransparentFill",
                       2,
                       730),
      new ChPropObject("XAxisTitleBorderLineColor",
                       3,
                       731),
      new ChPropObject("XAxisTitleBorderLineWidth",
                       15,
                       732),
      new ChPropObject("ShowXAxisTitleFrame",
                       2,
                       734),
      new ChPropObject("XAxisTitleFontColor",
                       3,
                       735),

      new ChPropObject(ChPropNames.YAxisTitleFont,
                       17,
                       800),
      new ChPropObject(ChPropNames.ShowYAxisTitle,
                       2,
                       801),
      new ChPropObject(ChPropNames.YAxisTitle,
                       5,
                       802),
      new ChPropObject(ChPropNames.ShowYAxisLine,
                       2,
                       803),
      new ChPropObject(ChPropNames.ShowYAxisMajorTicks,
                       2,
                       804),
      new ChPropObject(ChPropNames.ShowYAxisMinorTicks,
                       2,
                       805),
      new ChPropObject(ChPropNames.ShowYAxisMajorGrids,
                       2,
                       808),
      new ChPropObject(ChPropNames.YAxisScaleMax,
                       1,
                       809),
      new ChPropObject(ChPropNames.YAxisScaleMin,
                       1,
                       810),
      new ChPropObject(ChPropNames.YAxisScaleMajor,
                       1,
                       811),
      new ChPropObject(ChPropNames.YAxisScaleMinor,
                       1,
                       812),
      new ChPropObject(ChPropNames.YAxisScaleType,
                       18,
                       814),
      new ChPropObject(ChPropNames.ShowYAxisMinorGrids,
                       2,
                       816),
      new ChPropObject(ChPropNames.YAxisLabelFont,
                       17,
                       818),
      new ChPropObject(ChPropNames.ShowYAxisLabels,
                       2,
                       819),

      new ChPropObject(ChPropNames.YAxisLabelFontColor,
                       3,
                       820),
      new ChPropObject(ChPropNames.YAxisLineColor,
                       3,
                       821),
      new ChPropObject(ChPropNames.YAxisMajorGridColor,
                       3,
                       822),
      new ChPropObject(ChPropNames.YAxisMinorGridColor,
                       3,
                       823),
      new ChPropObject(ChPropNames.YAxisMajorTickColor,
                       3,
                       824),
      new ChPropObject(ChPropNames.YAxisMinorTickColor,
                       3,
                       825),


      new ChPropObject("YAxisTitleBackgroundColor",
                       3,
                       826),
      new ChPropObject("YAxisTitleTransparentFill",
                       2,
                       827),
      new ChPropObject("YAxisTitleBorderLineColor",
                       3,
                       828),
      new ChPropObject("YAxisTitleBorderLineWidth",
                       15,
                       829),
      new ChPropObject("ShowYAxisTitleFrame",
                       2,
                       831),
      new ChPropObject("YAxisTitleFontColor",
                       3,
                       832),
      new ChPropObject("YAxisNumberFormat",
                       0,
                       833)
    };
    
  }
}

/*
 * Shared integer and string codes for the chart package: chart, series and scale types, layouts,
 * label locations, axis visibility flags, marker shapes, placement ranges, chart part and subpart
 * ids, and number format names. The class has only public static final fields. Being compile-time
 * constants, they are copied into the classes that use them, so a changed value reaches a caller
 * only when that caller is recompiled.
 */
package lotus.chart;

public class Const
{
  // chart types
  public static final int NULL_CHART  = 0;
  /**
   * With NULL_CHART at 0, the chart types run from 1 to 7 without gaps.
   */
  public static final int BAR_CHART   = 1;
  public static final int LINE_CHART  = 2;
  public static final int AREA_CHART  = 3;
  public static final int MIXED_CHART = 4;
  public static final int PIE_CHART   = 5;
  public static final int RADAR_CHART = 6;
  public static final int XY_CHART    = 7;

  // series types
  public static final int DEFAULT_TYPE = 0;  // type in chart style
  public static final int BAR_TYPE     = 1;
  public static final int LINE_TYPE    = 2;
  public static final int AREA_TYPE    = 3;

  // chart perspectives:
  public static final int PERSPECTIVE_2D = 1;
  /**
   * Perspective codes start at 1, so 0 is not a valid perspective.
   */
  public static final int PERSPECTIVE_3D = 2;

  public static final int DEFAULT_3D_ELEVATION = 15;    // in degrees
  public static final int DEFAULT_3D_ROTATION  = 20;

  // plot layouts
  public static final int PLOTLAYOUT_VERTICAL   = 1;  // layout different series vertically  (Y is value axis)
  /**
   * Plot layout codes run from 1 to 4.
   */
  public static final int PLOTLAYOUT_PIE        = 2;  // layout different series in a pie (X/Y plane)
  public static final int PLOTLAYOUT_HORIZONTAL = 3;  // layout different series horizontally (X is value axis)
  public static final int PLOTLAYOUT_RADAR      = 4;  // layout different series in a radar chart

  // label locations
  public static final int LOCATION_BITS    = 0x000F;
  /**
   * The eight positions take values 0 to 7 in compass reading order: NW, N, NE, then W, E, then
   * SW, S, SE. There is no centre value. All of them fit inside LOCATION_BITS.
   */
  public static final int LOCATION_NW      = 0;
  public static final int LOCATION_N       = 1;
  public static final int LOCATION_NE      = 2;
  public static final int LOCATION_W       = 3;
  public static final int LOCATION_E       = 4;
  public static final int LOCATION_SW      = 5;
  public static final int LOCATION_S       = 6;
  public static final int LOCATION_SE      = 7;
  /**
   * This lies outside LOCATION_BITS, so it can be OR-ed with a position: LOCATION_INSIDE |
   * LOCATION_SE is 0x0047, and masking that with LOCATION_BITS gives back 7.
   */
  public static final int LOCATION_INSIDE  = 0x0040;

  // Series Layout; relative position of a data series
  public static final int SLAYOUT_BEHIND  = 1;
  /**
   * Series layout codes run from 1 to 3.
   */
  public static final int SLAYOUT_BESIDE  = 2;
  public static final int SLAYOUT_STACKED = 3;

  public static final int LABEL_POINTS_ABOVE = 1;
  public static final int LABEL_POINTS_BELOW = 2;

  // Chart part layouts; relative position of chart parts (title, legend, etc.)
  public static final int LAYOUT_VERTICAL   = 1;
  public static final int LAYOUT_HORIZONTAL = 2;

  // For the X and YAxisVisibleParts properties
  public static final int VISIBLE_ALL_AXIS_PARTS  = 0x01ff;
  /**
   * Each flag below is a single bit, from 0x0001 up to 0x0100, nine in all. VISIBLE_ALL_AXIS_PARTS
   * is their OR, 1+2+4+...+256 = 511 = 0x01ff. To drop both gridline kinds, use 0x01ff & ~(0x0004
   * | 0x0008), which is 0x01f3.
   */
  public static final int VISIBLE_MAJOR_TICS      = 0x0001;
  public static final int VISIBLE_MINOR_TICS      = 0x0002;
  public static final int VISIBLE_MAJOR_GRIDLINES = 0x0004;
  public static final int VISIBLE_MINOR_GRIDLINES = 0x0008;
  public static final int VISIBLE_AXIS_TICLABELS  = 0x0010;
  public static final int VISIBLE_AXIS_TITLE      = 0x0020;
  public static final int VISIBLE_AXIS_SUBTITLE   = 0x0040;
  public static final int VISIBLE_AXIS_LINE       = 0x0080;
  public static final int VISIBLE_AXIS_TITLEFRAME = 0x0100;

  // scale types
  public static final int LINEAR_SCALE   = 1;
  /**
   * Scale type codes run from 1 to 6.
   */
  public static final int CATEGORY_SCALE = 2;
  public static final int PERCENT_SCALE  = 3;
  public static final int LOG_SCALE      = 4;
  public static final int Z_SCALE        = 5;    // used for linear 3D scene scale
  public static final int LEGEND_SCALE   = 6;

  // axis tic label locations
  public static final int AXIS_LABEL_BESIDE   = 1;
  /**
   * Tic label placement codes run from 1 to 3.
   */
  public static final int AXIS_LABEL_STAGGER  = 2;
  public static final int AXIS_LABEL_BEST_FIT = 3;

  // pie slice / stacked bar segment direction 
  public static final int DIRECTION_CLOCKWISE         = 1;
  public static final int DIRECTION_COUNTER_CLOCKWISE = 2;

  /**
   * Filled shapes take 0 to 5 and outline shapes 6 to 11, in the same shape order. So an outline
   * code is its filled code plus 6: MK_CIRCLE_FILL 1 + 6 = MK_CIRCLE 7.
   */
  public static final int MK_SQUARE_FILL        = 0;
  public static final int MK_CIRCLE_FILL        = 1;
  public static final int MK_UP_TRIANGLE_FILL   = 2;
  public static final int MK_DOWN_TRIANGLE_FILL = 3;
  public static final int MK_DIAMOND_FILL       = 4;
  public static final int MK_STAR_FILL          = 5;
  public static final int MK_SQUARE             = 6;
  public static final int MK_CIRCLE             = 7;
  public static final int MK_UP_TRIANGLE        = 8;
  public static final int MK_DOWN_TRIANGLE      = 9;
  public static final int MK_DIAMOND            = 10;
  public static final int MK_STAR               = 11;
  
  /**
   * The bounds are taken from the members, so a shape added after MK_STAR also needs MK_LAST
   * moved. MK_FIRST_NON_FILL (6) splits filled codes from outline codes.
   */
  public static final int MK_FIRST          = MK_SQUARE_FILL;
  public static final int MK_LAST           = MK_STAR;
  public static final int MK_FIRST_NON_FILL = MK_SQUARE;

  /**
   * Lower and upper limits for marker size.
   */
  public static final int MARKER_MIN_SIZE = 1;
  public static final int MARKER_MAX_SIZE = 100;

  /**
   * Parse orientation codes run from 1 to 3.
   */
  public static final int PARSE_BY_ROW     = 1;
  public static final int PARSE_BY_COLUMN  = 2;
  public static final int PARSE_BY_DEFAULT = 3;

  // Maximum Label Fit Flags
  public static final int FIT_OVERLAP  = 1;
  /**
   * Label fit codes run from 1 to 3.
   */
  public static final int FIT_CLIP     = 2;
  public static final int FIT_SCALE    = 3;

  // defaults for legend/title placement on the chart 
  public static final int NOTE_MIN = 5;
  /**
   * Each placement range below has its default inside it: note 5 to 7 with default 6, title 0 to 4
   * with default 1, legend 0 to 7 with default 4.
   */
  public static final int NOTE_MAX = 7;
  public static final int NOTE_DEFAULT = 6;

  public static final int TITLE_MIN = 0;
  public static final int TITLE_MAX = 4;
  public static final int TITLE_DEFAULT = 1;

  public static final int LEGEND_MIN = 0;
  public static final int LEGEND_MAX = 7;
  public static final int LEGEND_DEFAULT = 4;

  /**
   * Named part ids run from 0 to 22 without gaps.
   */
  public static final int CHART_PART_CHART           = 0;
  public static final int CHART_PART_LEGEND          = 1;
  public static final int CHART_PART_TITLE           = 2;
  public static final int CHART_PART_NOTE            = 3;
  public static final int CHART_PART_PLOT            = 4;
  public static final int CHART_PART_XAXIS           = 5;
  public static final int CHART_PART_YAXIS           = 6;
  public static final int CHART_PART_2YAXIS          = 7;
  public static final int CHART_PART_ZAXIS           = 8;
  public static final int CHART_PART_XAXIS_TITLE     = 9;
  public static final int CHART_PART_YAXIS_TITLE     = 10;
  public static final int CHART_PART_2YAXIS_TITLE    = 11;
  public static final int CHART_PART_ZAXIS_TITLE     = 12;
  public static final int CHART_PART_SERIES          = 13;
  public static final int CHART_PART_PIES            = 14;
  public static final int CHART_PART_SLICES          = 15;
  public static final int CHART_PART_SLICE_LABELS    = 16;
  public static final int CHART_PART_PIE_TITLES      = 17;
  public static final int CHART_PART_SERIES_LABELS   = 18;
  public static final int CHART_PART_TEXT_LABELS     = 19; 
  public static final int CHART_PART_VALUE_LABELS    = 20; 
  public static final int CHART_PART_PERCENT_LABELS  = 21;
  public static final int CHART_PART_STACK_TOTALS    = 22;
  /**
   * START and END mark a separate block from 64 to 104, well above CHART_PART_STACK_TOTALS (22),
   * so ids in that block do not collide with the named parts.
   */
  public static final int CHART_PART_RADAR_YAXIS_START = 64;  // 0x40
  public static final int CHART_PART_RADAR_YAXIS_END   = 104;  // 0x68

  /**
   * Subpart numbering restarts at 0 for each part, so a subpart id has meaning only together with
   * its part, as in FootNote's setParts(CHART_PART_NOTE, CHART_NOTE_SUBPART_FRAME, -1).
   */
  public static final int CHART_LEGEND_SUBPART_FRAME = 0;
  public static final int CHART_LEGEND_SUBPART_TEXT  = 1;

  public static final int CHART_TITLE_SUBPART_FRAME = 0;
  /**
   * Frame is 0, and title text lines follow as 1 to 3.
   */
  public static final int CHART_TITLE_SUBPART_LINE1 = 1;
  public static final int CHART_TITLE_SUBPART_LINE2 = 2;
  public static final int CHART_TITLE_SUBPART_LINE3 = 3;

  public static final int CHART_NOTE_SUBPART_FRAME = 0;
  public static final int CHART_NOTE_SUBPART_TEXT  = 1;

  /**
   * Axis subpart ids run from 0 to 8.
   */
  public static final int CHART_AXIS_SUBPART_TITLE       = 0;
  public static final int CHART_AXIS_SUBPART_SUBTITLE    = 1;
  public static final int CHART_AXIS_SUBPART_LINE        = 2;
  public static final int CHART_AXIS_SUBPART_TICKLABELS  = 3;
  public static final int CHART_AXIS_SUBPART_MAJORTICKS  = 4;
  public static final int CHART_AXIS_SUBPART_MAJORGRIDS  = 5;
  public static final int CHART_AXIS_SUBPART_MINORTICKS  = 6;
  public static final int CHART_AXIS_SUBPART_MINORGRIDS  = 7;
  public static final int CHART_AXIS_SUBPART_INDGRIDS    = 8;

  /**
   * 3D subpart ids run from 0 to 5.
   */
  public static final int CHART_3D_SUBPART_BORDER      = 0;
  public static final int CHART_3D_SUBPART_LEFT_WALL   = 1;
  public static final int CHART_3D_SUBPART_RIGHT_WALL  = 2;
  public static final int CHART_3D_SUBPART_LEFT_FLOOR  = 3;
  public static final int CHART_3D_SUBPART_RIGHT_FLOOR = 4;
  public static final int CHART_3D_SUBPART_TOP_FLOOR   = 5;
  
  /**
   * These are display names of number formats, held as plain strings.
   */
  public static final String FORMAT_GENERAL = "General";
  public static final String FORMAT_FIXED = "Fixed";
  public static final String FORMAT_COMMA = "Comma";
  public static final String FORMAT_PERCENT = "Percent";
  public static final String FORMAT_USD = "US Dollar";
  /**
   * From FORMAT_ARS to FORMAT_THB the entries are in alphabetical order of their text; FORMAT_USD
   * comes before them.
   */
  public static final String FORMAT_ARS = "Argentinean Peso";
  public static final String FORMAT_AUD = "Australian Dollar";
  public static final String FORMAT_ATS = "Austrian Schilling";
  public static final String FORMAT_BEF = "Belgian Franc";
  public static final String FORMAT_BRL = "Brazilian Real";
  public static final String FORMAT_GBP = "British Pound";
  public static final String FORMAT_CAD = "Canadian Dollar";
  public static final String FORMAT_CNY = "Chinese Yuan";
  public static final String FORMAT_CZK = "Czech Koruna";
  public static final String FORMAT_DKK = "Danish Krone";
  public static final String FORMAT_XEU = "ECU";
  public static final String FORMAT_FIM = "Finnish Markka";
  public static final String FORMAT_FRF = "French Franc";
  public static final String FORMAT_DEM = "German Mark";
  public static final String FORMAT_GRD = "Greek Drachma";
  public static final String FORMAT_HKD = "Hong Kong Dollar";
  public static final String FORMAT_HUF = "Hungarian Forint";
  public static final String FORMAT_INR = "Indian Rupee";
  public static final String FORMAT_IDR = "Indonesian Rupiah";
  public static final String FORMAT_IEP = "Irish Punt";
  public static final String FORMAT_ITY = "Italian Lira";
  public static final String FORMAT_JPY = "Japanese Yen";
  public static final String FORMAT_LUF = "Luxembourg Franc";
  public static final String FORMAT_MYR = "Malaysian Ringgit";
  public static final String FORMAT_MXN = "Mexican Peso";
  public static final String FORMAT_NLG = "Netherlands Guilder";
  public static final String FORMAT_NZD = "New Zealand Dollar";
  public static final String FORMAT_NOK = "Norwegian Krone";
  public static final String FORMAT_OTH = "Other Country";
  public static final String FORMAT_PLN = "Polish Zloty";
  public static final String FORMAT_PTE = "Portuguese Escudo";
  public static final String FORMAT_ROL = "Romanian Leu";
  public static final String FORMAT_SUR = "Russian Ruble";
  public static final String FORMAT_SGD = "Singapore Dollar";
  public static final String FORMAT_SKK = "Slovakian Koruna";
  public static final String FORMAT_SIT = "Slovenian Tolar";
  public static final String FORMAT_ZAR = "South African Rand";
  public static final String FORMAT_KRW = "South Korean Won";
  public static final String FORMAT_ESP = "Spanish Peseta";
  public static final String FORMAT_SEK = "Swedish Krona";
  public static final String FORMAT_CHF = "Swiss Franc";
  public static final String FORMAT_TWD = "Taiwan Dollar";
  public static final String FORMAT_THB = "Thai Baht";
  
  /**
   * The value ends with a space.
   */
  public static final String ISO_PREFIX = "ISO ";

}

package lotus.chart;

/**
 * ChartMarker holds the integer codes of the marker types and bar picture modes.  By passing an integer code to the chart, the client can place marker of a particular type on the display.
 */
public class ChartMarker {
	/**
	 * FILLED_SQUARE_MARKER, a solid Square
	 */
	public static final int FILLED_SQUARE_MARKER = 0;
	/**
	 * FILLED_DIAMOND_MARKER, a solid Diamond
	 */
	public static final int FILLED_DIAMOND_MARKER = 1;
	/**
	 * FILLED_TRIANGLE_MARKER, a solid triangle
	 */
	public static final int FILLED_TRIANGLE_MARKER = 2;
	/**
	 * FILLED_CIRCLE_MARKER, a solid circle
	 */
	public static final int FILLED_CIRCLE_MARKER = 3;
	/**
	 * FILLED_STAR_MARKER, a solid star
	 */
	public static final int FILLED_STAR_MARKER = 4;
	/**
	 * FILLED_WEDGE_MARKER, a solid down-arrow
	 */
	public static final int FILLED_WEDGE_MARKER = 5;
	
	/**
	 * XSQUARE_MARKER, Square with an X through it
	 */
	public static final int XSQUARE_MARKER = 6;
	/**
	 * CSQUARE_MARKER, C shaped square, open to the right
	 */
	public static final int CSQUARE_MARKER = 7;
	/**
	 * ASQUARE_MARKER, Square with a '*' inside
	 */
	public static final int ASQUARE_MARKER = 8;
	/**
	 * UYSQUARE_MARKER, U shaped square, open on the top
	 */
	public static final int UYSQUARE_MARKER = 9;
	/**
	 * HLSQUARE_MARKER, Square with a horizontal line through it
	 */
	public static final int HLSQUARE_MARKER = 10;
	/**
	 * VSQUARE_MARKER, Square with a vertical line through it
	 */
	public static final int VSQUARE_MARKER = 11;
	
	/**
	 * HOLLOW_SQUARE_MARKER, a hollow square
	 */
	public static final int HOLLOW_SQUARE_MARKER = 12;
	/**
	 * HOLLOW_DIAMOND_MARKER, a hollow Diamond
	 */
	public static final int HOLLOW_DIAMOND_MARKER = 13;
	/**
	 * HOLLOW_TRIANGLE_MARKER, a hollow triangle
	 */
	public static final int HOLLOW_TRIANGLE_MARKER = 14;
	/**
	 * HOLLOW_CIRCLE_MARKER, a hollow circle
	 */
	public static final int HOLLOW_CIRCLE_MARKER = 15;
	/**
	 * HOLLOW_STAR_MARKER, a hollow star
	 */
	public static final int HOLLOW_STAR_MARKER = 16;
	/**
	 * HOLLOW_WEDGE_MARKER, a hollow down-arrow
	 */
	public static final int HOLLOW_WEDGE_MARKER = 17;
	
	/**
	 * X_MARKER, X in the upper left / lower right axis
	 */
	public static final int X_MARKER = 18;
	/**
	 * PLUS_MARKER, plus sign
	 */
	public static final int PLUS_MARKER = 19;
	/**
	 * ASTERISK_MARKER, '*'
	 */
	public static final int ASTERISK_MARKER = 20;
	/**
	 * YEN_MARKER, Yen symbol
	 */
	public static final int YEN_MARKER = 21;
	/**
	 * DASH_MARKER, horizontal dash
	 */
	public static final int DASH_MARKER = 22;
	/**
	 * VERTICAL_MARKER, vertical bar
	 */
	public static final int VERTICAL_MARKER = 23;


	/**
	 * MARKER_TYPE_ROUND, the marker is a symmetric rotable shape
	 */
	public static final int MARKER_TYPE_ROUND = 0;
	/**
	 * MARKER_TYPE_SQUARE, the marker is a square
	 */
   	public static final int MARKER_TYPE_SQUARE = 1;
	/**
	 * MARKER_TYPE_TRIANGLE, the marker has three sides
	 */
	public static final int MARKER_TYPE_TRIANGLE = 2;	
	/**
	 * MARKER_TYPE_DIAMOND, the marker is like a square, rotated 45 degrees
	 */
	public static final int MARKER_TYPE_DIAMOND = 3;

	/**
	 *  BAR_PICT_STRETCH means the picture is stretched to fill the bar
	 */
	public static final int BAR_PICT_STRETCH = 1;
	/**
	 *  BAR_PICT_STACK_BY_SIZE means an instance of the picture is repeated within the bar
	 */
	public static final int BAR_PICT_STACK_BY_SIZE = 2;
	/*
	 *  BAR_PICT_STACK_BY_UNITS means the bar contains n units, each of which has a picture
	 */
	public static final int BAR_PICT_STACK_BY_UNITS = 4;

}

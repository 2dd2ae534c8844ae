/*
 * Static helpers for the graphics package: projecting a point onto a segment, distance and
 * midpoint arithmetic, converting a roundness setting, and stripping angle-bracket markup from
 * text. markupToString fills the static buffer through addChar and resets it before returning.
 */
package lotus.graphics;

import java.awt.Point;

/**
 * General graphics utilities.  */
class GrUtil
{
	public static final int ELLIPSE_ROUNDNESS = 31000;
	public static final int GRRECT_ROUNDNESS = 200;

	/**
	 * Writes into pt3 the projection of mousept onto segment pt1-pt2, with u clamped to the range
	 * 0..v so pt3 stays between the ends; e.g. pt1 (0,0), pt2 (4,4), mouse (4,0) gives u=16, v=32,
	 * pt3 (2,2).
	 */
	static void SlopeIntersect( Point mousept, Point pt1, Point pt2, Point pt3 )
	{
		int dx = pt2.x - pt1.x;
	 	int dy = pt2.y - pt1.y;
	 	if (dy == 0)
	 		dy = 1;
	 	int u = ((mousept.x - pt1.x) * dx) + ((mousept.y - pt1.y) * dy);
	 	int v = (dx*dx) + (dy*dy);
	 	if ((sign(u) == sign(v)) && (Math.abs(u) > Math.abs(v)))
	 		u = v;
	 	if (sign(u) != sign(v))
	 		u = 0;
	 	pt3.x = (int) ((dx*(double)u)/v) + pt1.x;
	 	pt3.y = (int) ((dy*(double)u)/v) + pt1.y;
	}
	/**
	 * Zero counts as non-negative here, so u=0 passes the clamp tests unchanged.
	 */
	static boolean sign( int i )
	{
		if( i < 0 )
			return false;
		return true;
	}
	static int midPoint( int x1, int x2 )
	{
		return ( x1 + x2 ) >> 1;
	}
	public static int Distance( Point pt1, Point pt2 )
	{
		double dx = Math.abs(pt1.x - pt2.x);
		double dy = Math.abs(pt1.y - pt2.y);
		return (int) Math.sqrt((dx*dx)+(dy*dy));
	}

	public static int rectRoundness( int win )
	{
		// 255 selects ellipse roundness; any other value scales linearly, e.g. 3 gives 600.
		if( win == 255 )
			return ELLIPSE_ROUNDNESS;
		return win * GRRECT_ROUNDNESS;
	}

	private static char[] buff;
	private static int bufflen;
	private static final int IN_TEXT = 0;
	private static final int OPEN_BRACKET = 1;
	private static final int IN_STYLE = 2;

	private static void addChar( char ch )
	{
		buff[bufflen] = ch;
		bufflen++;
	}

	/** strip markup from a string */
	public static String markupToString( String val )
	{
		// output never has more characters than the input
		buff = new char[val.length()];
		bufflen = 0;
		int estate = IN_TEXT;
		for( int i=0; i<val.length(); i++)
		{
			char ch = val.charAt( i );
			switch( estate )
			{
				case IN_TEXT:
					if( ch == '<' )
						estate = OPEN_BRACKET;
					else
						addChar( ch );
					break;
				// After '<', '=' or '-' emits a newline, "<<" emits '<', and anything else starts
				// a tag skipped through '>'; "a<=b<bold>c" becomes "a\nbc".
				case OPEN_BRACKET:
					if( ch == '=' || ch == '-' )
					{
						addChar( '\n' );
						estate = IN_TEXT;
					}
					else if( ch == '<' )
					{
						addChar( '<' );
						estate = IN_TEXT;
					}
					else if( ch == '>' )
						estate = IN_TEXT;
					else
						estate = IN_STYLE;
					break;
				case IN_STYLE:
					if( ch == '>' )
						estate = IN_TEXT;
					break;
				default:
					break;
			}
		}
		String newString = new String( buff, 0, bufflen );
		buff = null;
		bufflen = 0;
		return newString;
	}
}

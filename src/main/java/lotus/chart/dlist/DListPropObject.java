package lotus.chart.dlist;

import java.awt.Color;
import java.awt.Font;

/**
 * A property-value pair for various properites a DListObject can edit
 */
public class DListPropObject
{
	/** Property identifiers */
	public static final int SELECT	= 0	,			FILLCOLOR	= 1	,
	FILLPATTERN	= 2	,			PATTERNCOLOR= 3	,
	EDGECOLOR	= 4	,			EDGE_BGCOLOR	= 5	,
	LINESTYLE	= 6	,			LINEWIDTH	= 7	,
	TEXTFONTNAME= 8	,			TEXTFONT		= 9	,
	TEXTSIZE	= 10,			TEXTBOLD		= 11,
	TEXTITALIC	= 12,			TEXTCOLOR	= 13,
	TEXTALIGNMENT = 14;

	/** Property tags - values from according to the property constants above */
	private int m_property = -1;

	/** hold one property value -- appropriately typed for property */
	private Color m_color = null;
	/**
	 * Only the field matching the property tag is meaningful; the rest keep their defaults (false,
	 * -1, null).
	 */
	private boolean m_bool = false;
	private int m_int = -1;
	private String m_string = null;
	private Font m_font = null;

	/** Get/Set the property tag for this property/value pair */
	public int getProperty(){ return m_property; }
	/**
	 * Pass one of the identifiers above; -1 means no property has been set yet.
	 */
	public void setProperty(int prop){ m_property = prop; }

	/** Get/Set methods for reading/storing property values */
	public Color getColor(){ return m_color; }
	/**
	 * Used for the color properties such as FILLCOLOR, EDGECOLOR and TEXTCOLOR.
	 */
	public void setColor(Color c){ m_color = c; }

	public boolean getBoolean(){ return m_bool; }
	public void setBoolean(boolean b){ m_bool = b; }

	public int getInt(){ return m_int; }
	/**
	 * Used for integer properties such as FILLPATTERN, LINESTYLE, LINEWIDTH, TEXTSIZE and
	 * TEXTALIGNMENT.
	 */
	public void setInt(int i){ m_int = i; }

	public String getString(){ return m_string; }
	public void setString(String s){ m_string = s; }

	public Font getFont(){ return m_font; }
	public void setFont(Font f){ m_font = f; }
}

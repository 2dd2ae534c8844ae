/*
 * Parses the text of one HTML tag into a name and an ordered list of attributes, and reads those
 * attributes back as strings, ints, percentages or colors. ParseAttrs pulls tokens from a
 * StyleTokens tokenizer that the object keeps and resets on each parse, so ReInit can reuse one
 * instance for many tags. The typed getters all go through GetStringAttr and an in-order scan of
 * cAttrs. The static helpers convert between AWT Color values and HTML color text, as a known name
 * or as #rrggbb.
 */
package lotus.wp.htmlfilter;

import java.awt.Color;
import java.util.Vector;

public class CHtmlTag
{
	/**
	 * A null string leaves the tag with no name and no attributes, and no tokenizer is created
	 * until the first parse.
	 */
	public CHtmlTag(String str)
	{	if (str != null)
		{
			ParseAttrs(str);
		}
	}
	String cName;
	/**
	 * TagAttr entries in the order they appear; duplicates are kept, and FindAttr returns the
	 * first.
	 */
	Vector cAttrs = new Vector();

	static final String BLACK = "black";
	static final String RED = "red";
	static final String BLUE = "blue";
	static final String GREEN = "green";
	static final String WHITE = "white";
	static final String LIGHTGRAY = "lightgray";
	static final String GRAY = "gray";
	static final String DARKGRAY = "darkgray";
	static final String PINK = "pink";
	static final String ORANGE = "orange";
	static final String YELLOW = "yellow";
	static final String MAGENTA = "magenta";
	static final String CYAN = "cyan";
	static final String SILVER = "silver";
	static final String MAROON = "maroon";
	static final String PURPLE = "purple";
	static final String FUCHSIA = "fuchsia";
	static final String LIME = "lime";
	static final String OLIVE = "olive";
	static final String NAVY = "navy";
	static final String TEAL = "teal";
	static final String AQUA = "aqua";


	StyleTokens cStyleToken;

	void ReInit(String str)
	{	cName = null;
		// Clearing first matters, since ParseAttrs only appends attributes and only sets cName
		// while it is null.
		cAttrs.setSize(0);
		ParseAttrs(str);
	}
	void ParseAttrs(String str)
	{
		if (cStyleToken == null)
		{	cStyleToken = new StyleTokens(str);
		}
		else
		{
			cStyleToken.ReSet(str);
		}
 		StyleTokens ss = cStyleToken;

		int nType;
		// Set by an '=' token so that the next identifier is taken as the value of the pending
		// attribute name.
		boolean bePreSep= false;
		String attrName = null;
		// Tokens other than '=' and identifiers are ignored, and a zero token type ends the loop.
		// Example: "font size=3 bold" gives name font, attribute size with value 3, and bold with
		// no value.
		while ((nType = ss.NextToken()) != 0)
		{	switch (nType)
			{ case StyleTokens.TOK_EQUAL:	// '=' separator
			   	bePreSep = true;
			   	break;

			  case StyleTokens.TOK_STRING:	// identifier
				 	if (cName == null)
				 	{	cName = ss.Token();
					}
					else if (attrName != null)
					{	if (bePreSep)
						{	bePreSep = false;
							cAttrs.addElement(new TagAttr(attrName, ss.Token()));
							attrName = null;
						}
						else
						{	cAttrs.addElement(new TagAttr(attrName, null));
							attrName = ss.Token();
						}
					}
					else
					{	attrName = ss.Token();

					}
				 	break;
				}
		}
		// A name still pending at the end is kept as an attribute with no value.
		if (attrName != null)
		{	cAttrs.addElement(new TagAttr(attrName, null));
		}
	}


  	public String GetValue()
	{	return cName;
	}

	public boolean IsAttr(String name)
	{	if (FindAttr(name) == null)
			return false;
		return true;
	}

	TagAttr FindAttr(String name)
	{	int nCount = cAttrs.size();
		for (int i = 0; i < nCount; i++)
		{	TagAttr a = (TagAttr)cAttrs.elementAt(i);
			if (a.Equals(name))
				return a;
		}
		return null;
	}

  	public Color GetColorAttr(String name)
	{	String v = GetStringAttr(name);
		if (v == null)
			return null;
		return ParseColor(v);
	}
	/**
	 * Forces a hex component to two digits: "a" becomes "0a", "" becomes "00", and longer text
	 * keeps its first two characters.
	 */
	static String MakeItTwo(String v)
	{	if (v.length() == 2)
			return v;
		else if (v.length() == 1)
			return (new StringBuffer("0")).append(v).toString();
		else if (v.length() == 0)
			return "00";
		else
			return v.substring(0, 2);
	}
	/**
	 * Matches AWT constants first, then the RGB triples of the other HTML names, else falls back
	 * to lowercase #rrggbb, e.g. (18, 52, 86) gives #123456. Because of this order, AWT lightGray
	 * comes back as silver, magenta as fuchsia, and AWT green (0,255,0) as lime, while the name
	 * green stands for (0,128,0).
	 */
	static String ColorToText(Color color)
	{	int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();	
		if (Color.black.equals(color))
		{	return BLACK;
		}
		else if (Color.red.equals(color))
		{	return RED;
		}
		else if (Color.blue.equals(color))
		{	return BLUE;
		}
		else if (Color.white.equals(color))
		{	return WHITE;
		}
		else if (Color.gray.equals(color))
		{	return GRAY;
		}
		else if (Color.darkGray.equals(color))
		{	return DARKGRAY;
		}
		else if (Color.pink.equals(color))
		{	return PINK;
		}
		else if (Color.orange.equals(color))
		{	return ORANGE;
		}
		else if (Color.yellow.equals(color))
		{	return YELLOW;
		}
		else if (Color.cyan.equals(color))
		{	return CYAN;
		}
		else if ((r == 192) && (g == 192) && (b == 192))
		{	return SILVER;
		}
		else if ((r == 128) && (g == 0) && (b == 0))
		{	return MAROON;
		}
		else if ((r == 128) && (g == 0) && (b == 128))
		{	return PURPLE;
		}
		else if ((r == 255) && (g == 0) && (b == 255))
		{	return FUCHSIA;
		}
		else if ((r == 0) && (g == 128) && (b == 0))
		{	return GREEN;
		}
		else if ((r == 0) && (g == 255) && (b == 0))
		{	return LIME;
		}
		else if ((r == 128) && (g == 128) && (b == 0))
		{	return OLIVE;
		}
		else if ((r == 0) && (g == 0) && (b == 128))
		{	return NAVY;
		}
		else if ((r == 0) && (g == 128) && (b == 128))
		{	return TEAL;
		}
		else if ((r == 0) && (g == 255) && (b == 255))
		{	return AQUA;
		}
		else
		{	return (new StringBuffer("#")).
				append(MakeItTwo(Integer.toHexString(color.getRed()))).
				append(MakeItTwo(Integer.toHexString(color.getGreen()))).
				append(MakeItTwo(Integer.toHexString(color.getBlue()))).
				toString();
		}
	}

	/**
	 * Names match without regard to case. A leading '#' needs exactly seven characters, read as
	 * three hex pairs, so #FF8000 gives (255, 128, 0). Unknown names, other '#' lengths and
	 * non-hex pairs leave the affected parts at 0. The string must be non-empty, since its first
	 * character is read unchecked.
	 */
	static Color ParseColor(String color)
	{	int red = 0, green = 0, blue = 0;

		if (color.charAt(0) != '#')
		{	if (color.equalsIgnoreCase(CHtmlTag.BLACK))
			{	return Color.black;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.RED))
			{
				return Color.red;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.BLUE))
			{	return Color.blue;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.WHITE))
			{	return Color.white;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.LIGHTGRAY))
			{	return Color.lightGray;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.GRAY))
			{	return Color.gray;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.DARKGRAY))
			{	return Color.darkGray;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.PINK))
			{	return Color.pink;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.ORANGE))
			{	return Color.orange;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.YELLOW))
			{	return Color.yellow;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.MAGENTA))
			{	return Color.magenta;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.CYAN))
			{	return Color.cyan;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.SILVER))
			{	red = 192;
				green = 192;
				blue = 192;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.MAROON))
			{	red = 128;
				green = 0;
				blue = 0;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.PURPLE))
			{	red = 128;
				green = 0;
				blue = 128;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.FUCHSIA))
			{	red = 255;
				green = 0;
				blue = 255;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.GREEN))
			{	red = 0;
				green = 128;
				blue = 0;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.LIME))
			{	red = 0;
				green = 255;
				blue = 0;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.OLIVE))
			{	red = 128;
				green = 128;
				blue = 0;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.NAVY))
			{	red = 0;
				green = 0;
				blue = 128;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.TEAL))
			{	red = 0;
				green = 128;
				blue = 128;
			}
			else if (color.equalsIgnoreCase(CHtmlTag.AQUA))
			{	red = 0;
				green = 255;
				blue = 255;
			}
		}
		else if (color.length() == 7)
		{   red = HtoI(color.substring(1, 3));
			green = HtoI(color.substring(3, 5));
			blue = HtoI(color.substring(5, 7));
		}
		return new Color(red, green, blue);
	}

   	/**
   	 * Returns -1 when the attribute is missing or has no value; any non-digit, as in "12px", makes
   	 * AtoI yield 0.
   	 */
   	public int GetIntAttr(String name)
	{	String value = GetStringAttr(name);
		if (value == null)
			return -1;
		return AtoI(value);
	}

   	/**
   	 * A value ending in '%' comes back negated, so "50%" gives -50; anything else gives -1.
   	 */
   	public int GetPercentAttr(String name)
	{	String value = GetStringAttr(name);
		if (value == null)
			return -1;
		if (value.endsWith("%"))
		{	int n = AtoI(value.substring(0,value.length() - 1));
			if (n == -1)
				return -1;
			return (-n);
		}
		return -1;
	}

 	public String GetStringAttr(String sName)
	{	return GetStringAttr(sName, false);
	}

 	/**
 	 * Null both for a missing attribute and for one written without a value; bUpper converts using
 	 * the default locale.
 	 */
 	public String GetStringAttr(String sName, boolean bUpper)
	{	TagAttr a;
		if (((a = FindAttr(sName)) == null) || (a.cValue == null))
		{	return null;
		}
		else if (bUpper)
		{	return a.cValue.toUpperCase();
		}
		else
		{	return a.cValue;
		}
	}

  	/**
  	 * Accepts only ASCII digits, with no sign; the empty string gives 0, and so does any other
  	 * character.
  	 */
  	static public int AtoI(String value)
	{
		int n = 0;
		char c;
		for (int i = 0; i < value.length(); i++)
		{	if (((c = value.charAt(i)) < '0') || (c > '9'))
			{	return 0;
			}
			n *= 10;
			n += (c - '0');
		}
		return n;
	}
	/**
	 * Reads digits from the right, multiplying the place value by 16 each step: "1F" is 15 + 1*16
	 * = 31. Any non-hex character makes the result 0.
	 */
	static public int HtoI(String value)
	{	char c;
		int n = 0;
		int pow = 1;
		for (int i = value.length() - 1; i >= 0; i--, pow *= 16)
		{	c = value.charAt(i);
			if ((c >= '0') && (c <= '9'))
			{	n += (c - '0')*pow;
			}
			else if ((c >= 'a') && (c <= 'f'))
			{	n += ((c - 'a') + 10)*pow;
			}
			else if ((c >= 'A') && (c <= 'F'))
			{	n += ((c - 'A') + 10)*pow;
			}
			else
			{	return 0;
			}
		}
		return n;
	}
}

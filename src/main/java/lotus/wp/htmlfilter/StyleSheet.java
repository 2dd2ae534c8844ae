/*
 * Converts between CSS-style style sheet text and the document's style objects, in both
 * directions. On input, ProcessStyleSheet tokenizes the text with StyleTokens and resolves each
 * selector to a style, layout, tab rack, header or footer object, creating missing styles. It
 * collects the declarations into a StyleProps and applies them with UpdateProperties. On output,
 * WriteStyleSheet and WriteLocalOverrides write layout, header, footer, tabs and paragraph styles
 * through the shared cDS, either in full, only the changed properties, or only the differences
 * from a base style. Lengths are held as screen-resolution units, converted through inches. Static
 * helpers read and write the inline STYLE attribute of single paragraphs.
 */
package lotus.wp.htmlfilter;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWPDoc;

/**
 * Each instance keeps state for one pass: cStyleTokens is replaced by every ProcessStyleSheet
 * call, and the instance output methods all write through cDS, so cDS must be assigned (by
 * WriteStyleSheet or directly, as SaveURL does) before any of them run.
 */
class StyleSheet 
{
	/**
	 * Document that style sheet rules are applied to when ProcessStyleSheet is asked to apply
	 * them; it also supplies ParaStyles for output.
	 */
	IWPDoc cWPDoc;
	/**
	 * Root object through which the style manager, layout, tab rack, header, footer and paragraph
	 * styles are selected, and which stores the imported style sheet URL.
	 */
	ICommandObject cSelector;
	CHtmlFilter cHtmlFilter;
	/**
	 * Tokenizer over the text being parsed; ConvertProperty reads extra tokens from it for the
	 * size property, so it must be the one ProcessProperties is consuming.
	 */
	StyleTokens cStyleTokens;

	/**
	 * Codes returned by GetPropID for properties that ConvertProperty handles specially instead of
	 * storing them as a single property value.
	 */
	static final int EXCEPT_LEADER	         = 1000;
	static final int EXCEPT_CHARATTR       = 1001;
	static final int EXCEPT_SIZE	         = 1002;
	static final int EXCEPT_TABLEFT        = 1003;
	static final int EXCEPT_TABRIGHT       = 1004;
	static final int EXCEPT_TABCENTER      = 1005;


	/**
	 * Output target shared by all non-static write methods; the static overloads take their own
	 * IDataOut instead.
	 */
	IDataOut cDS;

	/**
	 * Selector name used both to write the page layout block and to recognise it as a selector
	 * when reading.
	 */
	static final String LAYOUT = "@page";

	/**
	 * Numbering keywords mapped to list number types by StringToNumberType and back by
	 * NumberTypeToString.
	 */
	static final String LOWROMAN = "lower-roman";
	static final String UPROMAN = "upper-roman";
	static final String LOWALPHA = "lower-alpha";
	static final String UPALPHA = "upper-alpha";
	static final String DECIMAL = "decimal";



	/**
	 * Modifier values stored for the three named bullet kinds; ParseListStyle stores them, and
	 * WriteListStyle and GetBullet map them back to keywords.
	 */
	static final int BULLET_DISC = 0x25CF;
	static final int BULLET_CIRCLE = 0x25CB;
	static final int BULLET_SQUARE = 0x25A0;


	/**
	 * Only records the collaborators; the tokenizer and output stream are supplied later by the
	 * input or output entry points.
	 */
	public StyleSheet(IWPDoc cDoc, ICommandObject cBase, CHtmlFilter cFilter)
	{
		cWPDoc = cDoc;
		cSelector = cBase;
		cHtmlFilter = cFilter;
	}	


//-------------------------------------------
//	Input Side
//-------------------------------------------

	boolean ProcessStyleSheet(String s, boolean bApplyToDoc)
	{
		// Becomes false if any rule's UpdateProperties reports failure; a syntax error only stops
		// the loop and does not change this result.
		boolean bReturn=true;
		ICommandObject cDocManager;
		// A new tokenizer per call, so a StyleSheet instance can parse several texts one after
		// another.
		cStyleTokens = new StyleTokens(s);

		// With bApplyToDoc false, UpdateProperties receives null instead of the document; LoadURL
		// uses that mode for imported sheets.
		IWPDoc cTheDoc = null;
		if (bApplyToDoc)
			cTheDoc = cWPDoc;

		boolean bOK=true;
		// Each pass handles one rule: a selector list with its block, or an at-rule. The loop ends
		// on end of input, a malformed block, or a bad selector.
		while (bOK)
		{
			int iType;
			StyleProps cStyleProps = new StyleProps();
			// ProcessStyleNames has already added the object of every selector in the list to
			// cStyleProps, so the declarations apply to all of them.
			if ((iType = ProcessStyleNames(cStyleProps)) == StyleTokens.TOK_OPENBRACE)
			{
				if (ProcessProperties(cStyleProps) == StyleTokens.TOK_CLOSEBRACE)
				{
					if (!cStyleProps.UpdateProperties(cTheDoc))
						bReturn = false;
				}
				else
					bOK = false;
			}
			else
			if (iType == StyleTokens.TOK_AT)
			{
				// at-rule: @import, @page, @tabs, @header, @footer
				if (cStyleTokens.NextToken()== StyleTokens.TOK_STRING)
				{

					// For an @import, the text up to ';' must start with "url" and contain both
					// parentheses; for example "url(base.css)" yields "base.css", which is loaded
					// and then stored as PROP_STYLESHEET so WriteStyleSheet can write the import
					// back out.
					if (cStyleTokens.Token().equalsIgnoreCase("import"))
					{
						String sURL = cStyleTokens.FetchTill(';');
						if (sURL != null && sURL.substring(0,3).equalsIgnoreCase("url"))
						{
							int i = sURL.indexOf('(');
							int j = sURL.indexOf(')');
							if (i != -1 && j != -1)
							{
								String sRealURL = sURL.substring(i+1,j);
								LoadURL(cWPDoc, cSelector, sRealURL, cHtmlFilter);
								cSelector.SetProperty(ICommandObject.PROP_STYLESHEET, sRealURL);
							}
						}
					}
					else
					{
						// Picks the target object for @page, @tabs, @header or @footer; for header
						// and footer the text container inside the header or footer object is
						// used. An unknown at-rule name, or a missing target, consumes nothing
						// more, so the next pass reads on from the following token.
						ICommandObject cParent = null;
						if (cStyleTokens.Token().equalsIgnoreCase("page") && (cParent = cSelector.Select(ICommandObject.OBJ_LAYOUT))!=null ||
							 cStyleTokens.Token().equalsIgnoreCase("tabs") && (cParent = cSelector.Select(ICommandObject.OBJ_TABRACK))!=null ||
							 cStyleTokens.Token().equalsIgnoreCase("header") && (cDocManager = cSelector.Select(ICommandObject.OBJ_HEADER))!=null && 
								(cParent = cDocManager.Select(ICommandObject.OBJ_TEXTCONTAINER))!=null ||
							 cStyleTokens.Token().equalsIgnoreCase("footer") && (cDocManager = cSelector.Select(ICommandObject.OBJ_FOOTER))!=null && 
								(cParent = cDocManager.Select(ICommandObject.OBJ_TEXTCONTAINER))!=null)
						{

							// The block must follow the at-rule name directly; anything else ends
							// parsing.
							if (cStyleTokens.NextToken()== StyleTokens.TOK_OPENBRACE)
							{
								cStyleProps.AddCommandObject(cParent);
								if (ProcessProperties(cStyleProps) == StyleTokens.TOK_CLOSEBRACE)
								{
									if (!cStyleProps.UpdateProperties(cTheDoc))
										bReturn = false;
								}
								else
									bOK = false;
							}
							else
								bOK = false;
						}
					}
				}
			}
			else
				bOK = false;

		}

		// True unless an UpdateProperties call failed.
		return bReturn;

	}

	/**
	 * Reads a comma-separated selector list up to the opening brace. Only a string that comes
	 * first or right after a comma is taken as a selector, so in "H1 EM" only H1 is used. Returns
	 * TOK_OPENBRACE, TOK_AT when an at-rule starts, or 0 at end of input or when a selector cannot
	 * be resolved.
	 */
	int ProcessStyleNames(StyleProps cStyleProps)
	{
		// Starting as if a comma was just seen makes the first string count as a selector name.
		int iLPrev = StyleTokens.TOK_COMMA;
		int iL;

		while ((iL = cStyleTokens.NextToken())!= 0 &&
				iL != StyleTokens.TOK_OPENBRACE)
		{
			if (iL == StyleTokens.TOK_AT)
				return iL;
			else
			if (iL == StyleTokens.TOK_STRING && iLPrev == StyleTokens.TOK_COMMA)
			{
				// "P" selectors are mapped to the BODY style before lookup, the inverse of what
				// WriteOneStyle does on output.
				if (!DetermineStyleObj(cStyleProps, TranslatePToBody(cStyleTokens.Token())))
					return 0;		// bail out
			}

			iLPrev = iL;
		}

		return iL;
	}

	/**
	 * Returns the named style from the style manager, creating it when missing. A given parent is
	 * created first (without a parent of its own) and named in the create arguments. A newly
	 * created style is passed to CHtmlFilter.ApplyStyle; an existing one is returned untouched.
	 */
	ICommandObject SelectOrCreate(ICommandObject cMan, String sName, String sParent)
	{
		ICommandObject cReturn = cMan.Select(ICommandObject.OBJ_STYLE,sName);
		if (cReturn == null)
		{
			Vector v = new Vector();
			// Argument vector for METH_CREATE: the number 15, the new name and, if present, the
			// parent name, in this order.
			v.addElement(new Integer(15));
			v.addElement(sName);
			if (sParent != null)
			{
				if (cMan.Select(ICommandObject.OBJ_STYLE, sParent)==null)
					SelectOrCreate(cMan, sParent, null);
				v.addElement(sParent);
			}
			cMan.Method(ICommandObject.METH_CREATE,v);

			// The create method's result is not used; the style is looked up again, and null is
			// returned if creation failed.
			cReturn = cMan.Select(ICommandObject.OBJ_STYLE,sName);
			if (cReturn != null)
			{
				cHtmlFilter.ApplyStyle(cReturn,sName);
			}
		}
		return cReturn;
	}

	boolean DetermineStyleObj(StyleProps cStyleProps, String sName)
	{

		// The filter is told about every selector name before any lookup or creation happens.
		cHtmlFilter.StyleCheck(sName, false);
		ICommandObject cMan = cSelector.Select(ICommandObject.OBJ_STYLEMAN);
		if (cMan == null)
		{
			System.out.println("Panic: StyleSheet.DetermineStyle: no styleman");
			return false;
		}

		ICommandObject cObj=null;

		sName.indexOf('.');
		int iPos = sName.indexOf('.');
		// A name without a dot is a plain style or the layout; "H1.big" gives parent "H1", which
		// is created first if missing.
		if (iPos == -1)
		{
			if (sName.equalsIgnoreCase(LAYOUT))
			{
				if ((cObj = cSelector.Select(ICommandObject.OBJ_LAYOUT))!=null)
				{
					cStyleProps.AddCommandObject(cObj);
					return true;
				}
			}
			else
			{
				cObj = SelectOrCreate(cMan,sName,null);
				if (cObj != null)
				{
					cStyleProps.AddCommandObject(cObj);
					return true;
				}
			}			
		}
		else if (iPos > 0)
		{
			String sParent = sName.substring(0,iPos);
			cObj = SelectOrCreate(cMan,sName,sParent);
			if (cObj != null)
			{
				cStyleProps.AddCommandObject(cObj);
				return true;
			}
		}


		return false;
	}

	// maps a CSS property name to a property id, 0 if unknown
	static int GetPropID(String sVal)
	{
		// Case-insensitive, so "Font-Size" and "font-size" give the same id.
		if (sVal.equalsIgnoreCase("font-family"))
			return ICommandObject.PROP_FONTFACE;
		else
		if (sVal.equalsIgnoreCase("font-size"))
			return ICommandObject.PROP_FONTSIZE;
		else
		if (sVal.equalsIgnoreCase("font-style"))
			return ICommandObject.PROP_ITALIC;
		else
		if (sVal.equalsIgnoreCase("font-weight"))
			return ICommandObject.PROP_BOLD;
		else
		if (sVal.equalsIgnoreCase("color"))
			return ICommandObject.PROP_COLOR;
		else
		if (sVal.equalsIgnoreCase("text-align"))
			return ICommandObject.PROP_ALIGNMENT;
		else if (sVal.equalsIgnoreCase("text-indent"))
			return ICommandObject.PROP_FIRSTINDENT;
		else if (sVal.equalsIgnoreCase("margin-top"))
			return ICommandObject.PROP_TOPMARGIN;
		else if (sVal.equalsIgnoreCase("margin-left"))
			return ICommandObject.PROP_LEFTMARGIN;
		else if (sVal.equalsIgnoreCase("margin-bottom"))
			return ICommandObject.PROP_BOTTOMMARGIN;
		else if (sVal.equalsIgnoreCase("margin-right"))
			return ICommandObject.PROP_RIGHTMARGIN;
		else if (sVal.equalsIgnoreCase("line-height"))
			return ICommandObject.PROP_HEIGHT;
		else if (sVal.equalsIgnoreCase("shift-width"))
			return ICommandObject.PROP_SHIFTWIDTH;
		else if (sVal.equalsIgnoreCase("list-style"))
			return EXCEPT_LEADER;
		else if (sVal.equalsIgnoreCase("tab-left"))
			return EXCEPT_TABLEFT;
		else if (sVal.equalsIgnoreCase("tab-right"))
			return EXCEPT_TABRIGHT;
		else if (sVal.equalsIgnoreCase("tab-center"))
			return EXCEPT_TABCENTER;
		else if (sVal.equalsIgnoreCase("text-decoration"))
			return EXCEPT_CHARATTR;
		else if (sVal.equalsIgnoreCase("space-before"))
			return ICommandObject.PROP_SPACEBEFORE;
		else if (sVal.equalsIgnoreCase("space-after"))
			return ICommandObject.PROP_SPACEAFTER;
		else if (sVal.equalsIgnoreCase("abs-space"))
			return ICommandObject.PROP_ABSOLUTESPACE;
		else if (sVal.equalsIgnoreCase("text-before"))
			return ICommandObject.PROP_TEXTBEFORE;
		else if (sVal.equalsIgnoreCase("text-after"))
			return ICommandObject.PROP_TEXTAFTER;
		else if (sVal.equalsIgnoreCase("landscape"))
			return ICommandObject.PROP_LANDSCAPE;
		else if (sVal.equalsIgnoreCase("size"))
			return EXCEPT_SIZE;
		else if (sVal.equalsIgnoreCase("page-break-before"))
			return ICommandObject.PROP_BREAK;		
		else
			return 0;
	}
	
 
 	/**
 	 * Counts the leading characters of a number: digits, any dots, and a minus only in the first
 	 * position. For example "12.5pt" gives 4, "-3in" gives 2, and "" or "abc" give 0. Callers
 	 * split the value from its unit at this length.
 	 */
 	static int NumericLength(String sNum)
	{
		int iLen;
		int iAt=0;

		if ((iLen = sNum.length()) > 0)
		{
			while (iAt < iLen)
			{
				char c = sNum.charAt(iAt);
				if (Character.digit(c,10) < 0)
				{
					if (c== '.' || (c == '-' && iAt==0))
						iAt++;
					else
						return iAt;
				}
				else
					iAt++;
			}
			return iAt;
		}
		else
			return iAt;


	}
	/**
	 * Parses a vertical length. An absolute unit goes through ParseDistance. Otherwise an integer
	 * with "%" becomes its negative ("150%" gives -150), and a unitless decimal is scaled by 100
	 * ("1.5" gives 150). Returns -1 when none applies; a unitless integer such as "2" also gives
	 * -1, because parseInt succeeds and only the "%" case sets a value.
	 */
	static int ParseLineHeight(String sLH)
	{
		int iRV;
		if ((iRV = ParseDistance(sLH))==-1)
		{
			int iNLen;
			if ((iNLen = NumericLength(sLH))> 0)
			{
				String sValue = sLH.substring(0,iNLen);
				String sType = sLH.substring(iNLen);

				int i=0;
				try
				{
					// parseInt fails on "1.5", and that failure is what leads to the float branch
					// for decimal multipliers.
					i = Integer.parseInt(sValue,10);
					if (sType.equalsIgnoreCase("%"))
						iRV= -i;
				}
				catch (java.lang.NumberFormatException e) 
				{
					try
					{
						float f = java.lang.Float.valueOf(sValue).floatValue();
						if (sType.length()==0)
							iRV = ((int) (f*100));
					}
					catch (java.lang.NumberFormatException e2) {}
	
				}

			}

		}
		return iRV;
		
	}

	/**
	 * Converts a length with unit cm, mm, in, pt, pc or px to screen units: the value goes to
	 * inches, is multiplied by the screen resolution in dots per inch, and is rounded half away
	 * from zero. At 96 dpi, "1in" gives 96, "12pt" gives 16 (16.5 truncated after adding .5), and
	 * "-1cm" gives -38. "px" values are only truncated. No number or an unknown unit gives -1.
	 */
	static int ParseDistance(String sDist)
	{
		int iNLen;

		if ((iNLen = NumericLength(sDist))> 0)
		{
			String sValue = sDist.substring(0,iNLen);
			String sType = sDist.substring(iNLen);

			try
			{
				float fInches = Float.NaN;
				float f = Float.valueOf(sValue).floatValue();
				if (sType.equalsIgnoreCase("cm"))
					fInches = (float)(((double) f) / 2.54);
				else
				if (sType.equalsIgnoreCase("mm"))
						fInches = (float)(((double) f) / 25.4);
				else
				if (sType.equalsIgnoreCase("in"))
					fInches = f;
				else
				if (sType.equalsIgnoreCase("pt"))
					fInches = f/72.0f;
				else
				if (sType.equalsIgnoreCase("pc"))
					fInches = f/6.0f;
				else
				if (sType.equalsIgnoreCase("px"))
					return (int) f;

				// The result depends on the display's resolution at the time of parsing, and the
				// output methods divide by the same value.
				int res = Toolkit.getDefaultToolkit().getScreenResolution();
				


				if (Float.isNaN(fInches))
					return -1;

				fInches= fInches * res;

				// Adding or subtracting .5 before the int cast rounds half away from zero, since
				// the cast truncates toward zero.
				if (fInches > 0)
					fInches= (float)(fInches + .5);
				else
					fInches= (float)(fInches - .5);

				return((int) fInches);

			}
			catch (java.lang.NumberFormatException e) 
			{
				System.out.println("NumberFormatException " + sDist);
			}
		}

		return -1;
	}


	/**
	 * Returns a size in points. Integers take pt (as is), pc (times 12), in (times 72) or no unit,
	 * so "2pc" gives 24 and "1in" gives 72. Other units or decimals such as "10.5pt" give the
	 * default 12. Keywords xx-small to xx-large become 1 to 7 and are converted by
	 * CHtmlFilter.OneToSeven; unknown keywords give 12.
	 */
	static int ParseFontSize(String sSize)
	{
		int iNLen;
		int iType=0;
		int iDef=12;

		if ((iNLen = NumericLength(sSize))> 0)
		{
			String sValue = sSize.substring(0,iNLen);
			String sType = sSize.substring(iNLen);
			try
			{
				int i = Integer.parseInt(sValue,10);
				if (sType.equalsIgnoreCase("pt"))
					return i;
				else 
				if (sType.equalsIgnoreCase("pc"))
					return i*12;
				else 
				if (sType.equalsIgnoreCase("in"))
					return i*72;
				else
				if (sType.length()==0)
					return i;

			}
			catch (java.lang.NumberFormatException e) {}

			return iDef;

		}
		else
		{		
			if (sSize.equalsIgnoreCase("xx-small"))
				iType = 1;
			else
			if (sSize.equalsIgnoreCase("x-small"))
				iType = 2;
			else
			if (sSize.equalsIgnoreCase("small"))
				iType = 3;
			else
			if (sSize.equalsIgnoreCase("medium"))
				iType = 4;
			else
			if (sSize.equalsIgnoreCase("large"))
				iType = 5;
			else
			if (sSize.equalsIgnoreCase("x-large"))
				iType = 6;
			else
			if (sSize.equalsIgnoreCase("xx-large"))
				iType = 7;
			if (iType==0)
				return iDef;
			else
				return CHtmlFilter.OneToSeven(iType);
		}
	}

	/**
	 * Returns 0 for any word that is not one of the five numbering keywords; ParseListStyle relies
	 * on 0 to try bullets next.
	 */
	static int StringToNumberType(String s)
	{
		int i=0;

		if (s.equalsIgnoreCase(DECIMAL))
			i = ICommandObject.LTM_ARABIC;
		else if (s.equalsIgnoreCase(LOWROMAN))
			i = ICommandObject.LTM_ROMANLOWER;
		else if (s.equalsIgnoreCase(UPROMAN))
			i = ICommandObject.LTM_ROMANUPPER;
		else if (s.equalsIgnoreCase(LOWALPHA))
			i = ICommandObject.LTM_ALPHALOWER;
		else if (s.equalsIgnoreCase(UPALPHA))
			i = ICommandObject.LTM_ALPHAUPPER;
		return i;

	}

	/**
	 * Turns one declaration value into properties on cStyleProps. Unparsable distances fall back
	 * to 0, and to 24 for text-indent. Vertical values, tabs and size are only stored when they
	 * parse. Unknown keywords for italic, bold, break and decoration add nothing. Returns false
	 * only for an id with no case; ProcessProperties does not use the result.
	 */
	boolean ConvertProperty(StyleProps cStyleProps, int iPropID, String sVal)
	{
		switch (iPropID)
		{
			case ICommandObject.PROP_LEFTMARGIN:
			case ICommandObject.PROP_RIGHTMARGIN:
			{
				int i;
				if ((i = ParseDistance(sVal))== -1)
					i = 0;
				cStyleProps.AddProperty(iPropID, new Integer(i));
				break;
			}
			case ICommandObject.PROP_SPACEBEFORE:
			case ICommandObject.PROP_SPACEAFTER:
			case ICommandObject.PROP_ABSOLUTESPACE:
			{
				int i;
				if ((i = ParseDistance(sVal))== -1)
					i = 0;
				cStyleProps.AddProperty(iPropID, new Integer(i));
				break;
			}
			case ICommandObject.PROP_TOPMARGIN:
			case ICommandObject.PROP_BOTTOMMARGIN:
			case ICommandObject.PROP_HEIGHT:
			{	
				int i;
				// Margin-top, margin-bottom and line-height go through ParseLineHeight, so they
				// also accept percentages and multipliers, and are skipped entirely on failure.
				if ((i = ParseLineHeight(sVal))!= -1)
				{
					cStyleProps.AddProperty(iPropID,new Integer(i));
				}
				break;
			}
			
			case ICommandObject.PROP_FIRSTINDENT:
			{
				int i;
				if ((i = ParseDistance(sVal))== -1)
					i = 24;
				cStyleProps.AddProperty(iPropID,new Integer(i));
				break;
			}

			case ICommandObject.PROP_TEXTAFTER:
			case ICommandObject.PROP_TEXTBEFORE:
				cStyleProps.AddProperty(iPropID,sVal);
				break;
			// list-style is handled by ParseListStyle, which writes type and modifier (or an image
			// URL) into cStyleProps.
			case EXCEPT_LEADER:
			{
				ParseListStyle(cStyleProps, null, sVal);
				break;
			}
	

			// Each tab value becomes an insert of the matching tab kind at the parsed position; an
			// unparsable position adds no tab.
			case EXCEPT_TABLEFT:
			case EXCEPT_TABRIGHT:
			case EXCEPT_TABCENTER:
			{
				int i;
				if ((i = ParseDistance(sVal))!= -1)
				{
					if (iPropID == EXCEPT_TABLEFT)
						cStyleProps.AddInsert(ICommandObject.TAB_LEFT,i);
					else
					if (iPropID == EXCEPT_TABRIGHT)
						cStyleProps.AddInsert(ICommandObject.TAB_RIGHT,i);
					else // if (iPropID == EXCEPT_TABCENTER)
						cStyleProps.AddInsert(ICommandObject.TAB_CENTER,i);
				}
				break;
			}
				
				

			case ICommandObject.PROP_BREAK:
				if (sVal.equalsIgnoreCase("always") ||
						sVal.equalsIgnoreCase("auto"))
					cStyleProps.AddProperty(iPropID,new Integer(1));
				break;

			// "none" sets both underline and strike-through to 0, so a style can clear decoration
			// inherited from its base.
			case EXCEPT_CHARATTR:
			{
				if (sVal.equalsIgnoreCase("underline"))
					cStyleProps.AddProperty(ICommandObject.PROP_UNDER,new Integer(1));

				if (sVal.equalsIgnoreCase("line-through"))
					cStyleProps.AddProperty(ICommandObject.PROP_STRIKE,new Integer(1));

				if (sVal.equalsIgnoreCase("none"))
				{
					cStyleProps.AddProperty(ICommandObject.PROP_UNDER,new Integer(0));
					cStyleProps.AddProperty(ICommandObject.PROP_STRIKE,new Integer(0));
				}
				break;

			}

			// "size: 8.5in 11in" takes the width from the current value and reads one more token
			// for the height. If that token is not a string, the width text is parsed again, so
			// width and height come out equal.
			case EXCEPT_SIZE:
			{
				int i;
				if ((i = ParseDistance(sVal))!= -1)
				{
					if (cStyleTokens.NextToken()== StyleTokens.TOK_STRING)
						sVal = cStyleTokens.Token();
					int j;
					if ((j = ParseDistance(sVal))!= -1)
					{
						cStyleProps.AddProperty(ICommandObject.PROP_WIDTH,new Integer(i));
						cStyleProps.AddProperty(ICommandObject.PROP_HEIGHT,new Integer(j));
					}
				}
				break;
			}
			case ICommandObject.PROP_SHIFTWIDTH:
			{
				int i;
				if ((i = ParseDistance(sVal))== -1)
					i = 0;
				cStyleProps.AddProperty(iPropID,new Integer(i));
				break;
			}
			// Any value other than "true" (case-insensitive) stores 0.
			case ICommandObject.PROP_LANDSCAPE:
				cStyleProps.AddProperty(iPropID,new Integer(
					sVal.equalsIgnoreCase("true")? 1 :0));
				break;
			case ICommandObject.PROP_FONTSIZE:
			{
				int i;
				if ((i = ParseFontSize(sVal))!= -1)
					cStyleProps.AddProperty(iPropID,new Integer(i));
				break;
			}
			case ICommandObject.PROP_COLOR:
				cStyleProps.AddProperty(iPropID,CHtmlTag.ParseColor(sVal));
				break;

			case ICommandObject.PROP_ALIGNMENT:
			{
				// Unknown alignment words fall back to left alignment instead of being ignored.
				int i=ICommandObject.ALIGN_LEFT;
				if (sVal.equalsIgnoreCase("right"))
					i = ICommandObject.ALIGN_RIGHT;
				else if (sVal.equalsIgnoreCase("center"))
					i = ICommandObject.ALIGN_CENTER;
				else if (sVal.equalsIgnoreCase("justify"))
					i = ICommandObject.ALIGN_JUSTIFY;

				cStyleProps.AddProperty(iPropID,new Integer(i));
				break;
			}
			case ICommandObject.PROP_ITALIC:
			{
				if (sVal.equalsIgnoreCase("italic"))
					cStyleProps.AddProperty(iPropID,new Integer(1));
				else
				if (sVal.equalsIgnoreCase("normal"))
					cStyleProps.AddProperty(iPropID,new Integer(0));

				break;
			}

			case ICommandObject.PROP_BOLD:
			{
				if (sVal.equalsIgnoreCase("bold") || sVal.equalsIgnoreCase("bolder"))
					cStyleProps.AddProperty(iPropID,new Integer(1));
				else	
				if (sVal.equalsIgnoreCase("normal"))
					cStyleProps.AddProperty(iPropID,new Integer(0));
				break;
			}
			case ICommandObject.PROP_FONTFACE:
				cStyleProps.AddProperty(iPropID,sVal);
				break;
			default:
				System.out.println("ConvertProperty " + iPropID + ", " + sVal);
				return false;

		}
			return true;
	}


	/**
	 * Sets a list leader either on cProps (style rules) or, when cProps is null, directly on
	 * cInsert (inline paragraph styles). Numbering keywords give LT_NUMERIC, "disc", "circle" and
	 * "square" give LT_BULLET with the matching constant, "outline" gives LT_OUTLINE with modifier
	 * 1, and another integer such as "42" gives LT_BULLET with that number as modifier.
	 */
	static void ParseListStyle(StyleProps cProps, ICommandObject cInsert, String sVal)
	{
		int iLT=ICommandObject.LT_NUMERIC;
		int iType=StringToNumberType(sVal);
		if (iType == 0)
		{
			if (sVal.equalsIgnoreCase("disc"))
			{
				iLT=ICommandObject.LT_BULLET;
				iType=BULLET_DISC;
			}
			else
			if (sVal.equalsIgnoreCase("circle"))
			{
				iLT=ICommandObject.LT_BULLET;
				iType=BULLET_CIRCLE;
			}
			else
			if (sVal.equalsIgnoreCase("square"))
			{
				iLT=ICommandObject.LT_BULLET;
				iType=BULLET_SQUARE;
			}
			else
			if (sVal.equalsIgnoreCase("outline"))
			{
				iLT=ICommandObject.LT_OUTLINE;
				iType=1;
			}
			else
			{
				// A value that is not an integer, or is "0", leaves iType at 0 and goes to the
				// url() check below.
				iLT=ICommandObject.LT_BULLET;
				try
				{
					iType = Integer.parseInt(sVal,10);
				}
				catch (java.lang.NumberFormatException e) { iType=0;}

			}
		}

		if (iType != 0)
		{
			if (cProps != null)
			{
				cProps.AddProperty(ICommandObject.PROP_TYPE,new Integer(iLT));
				cProps.AddProperty(ICommandObject.PROP_MODIFIER,new Integer(iType));
			}
			else if (cInsert != null)
			{
				cInsert.SetIntProperty(ICommandObject.PROP_TYPE,iLT);
				cInsert.SetIntProperty(ICommandObject.PROP_MODIFIER,iType);
			}

			return;
		}
		else
		{
			// Only "URL(" or "url(" in exactly these cases is accepted; the four prefix characters
			// and the last character are cut, so "url(dot.gif)" gives "dot.gif".
			if (sVal.startsWith("URL(") ||
					sVal.startsWith("url("))
			{
				String sURL=sVal.substring(4,sVal.length()-1);
				if (cProps != null)
				{
					cProps.AddProperty(ICommandObject.PROP_TYPE,new Integer(ICommandObject.LT_GIF));
					cProps.AddProperty(ICommandObject.PROP_GIF,sURL);
				}
				else if (cInsert != null)
				{
					cInsert.SetIntProperty(ICommandObject.PROP_TYPE,ICommandObject.LT_GIF);
					cInsert.SetProperty(ICommandObject.PROP_GIF,sURL);
				}
			}
		}

	}


	/**
	 * Reads "name: value" declarations until the closing brace and converts each one. Stray
	 * semicolons are skipped. Returns TOK_CLOSEBRACE for a complete block, or 0 for end of input
	 * or a token that is not followed by a colon and a string value.
	 */
	int ProcessProperties(StyleProps cStyleProps)
	{
		int iT;
		while ((iT = cStyleTokens.NextToken()) != 0 &&
						iT != StyleTokens.TOK_CLOSEBRACE)
		{
			if (iT == StyleTokens.TOK_SEMICOLON)
				continue;

			int iMToken;
			if (iT == StyleTokens.TOK_STRING)
			{
				int iPropID = GetPropID(cStyleTokens.Token());
				// A name followed by something other than a colon and a string value is skipped
				// silently and parsing continues with the next token.
				if (iPropID != -1)
				{
					// The font-family value is read with NextTokenSemi, while every other value is
					// read with NextToken.
					if ((iMToken = cStyleTokens.NextToken()) != 0 &&
						iMToken == StyleTokens.TOK_COLON &&
						(iMToken = (iPropID == ICommandObject.PROP_FONTFACE)?cStyleTokens.NextTokenSemi():cStyleTokens.NextToken()) != 0
								&& (iMToken == StyleTokens.TOK_STRING))
						ConvertProperty(cStyleProps, iPropID, cStyleTokens.Token());
					continue;
				}
			}	

			// skip over unrecognized

			if ((iMToken = cStyleTokens.NextToken()) != 0 &&
				iMToken == StyleTokens.TOK_COLON && 
				(iMToken = cStyleTokens.NextToken()) != 0 &&
				iMToken == StyleTokens.TOK_STRING)
				continue;

			// Anything that is neither a property name nor a valid colon-value pair ends the block
			// as malformed.
			return 0;
		}
		return iT;
	}

//-------------------------------------------
//	OutPut Side
//-------------------------------------------
	boolean WriteStyleSheet(IDataOut cDSet)
	{
		// Stored in the field because every instance write method below uses cDS.
		cDS = cDSet;
		// When an imported sheet URL is recorded, the @import line is written first and only
		// locally changed properties follow; otherwise every setting is written in full.
		Object o = cSelector.GetProperty(ICommandObject.PROP_STYLESHEET);
		if (o != null && o instanceof String && ((String) o).length() > 0)
		{
			try
			{
				cDS.WriteBytes("@import url(" + ((String)o) + ");");
				NewLine();
			}
			catch (java.io.IOException e)
			{
			}
			return WriteLocalOverrides(true);
		}
		return WriteLocalOverrides(false);
	}

	/**
	 * Writes every style in full through cDS, which must be set before this call.
	 */
	boolean WriteAsStyleSheet(DataOutputStream out)
	{
		return WriteLocalOverrides(false);
	}

	/**
	 * Writes layout, header, footer and tabs before the paragraph styles, in that order. With
	 * bOnlyChanged, blocks and properties that are not in an object's change list are skipped.
	 * Always returns true; write errors are absorbed by the callees.
	 */
	boolean WriteLocalOverrides(boolean bOnlyChanged)
	{
		// the first style written serves as the base for the rest
		ICommandObject cBaseStyle=null;
		WriteLayout(bOnlyChanged);
		WriteHeader(bOnlyChanged);
		WriteFooter(bOnlyChanged);
		WriteTabs();
	
		Enumeration eStyles=cWPDoc.ParaStyles();
		while (eStyles.hasMoreElements())
		{
			ICommandObject cStyle = (ICommandObject) eStyles.nextElement();
			WriteOneStyle(cStyle, cBaseStyle, bOnlyChanged);
			// The first paragraph style has no base and is written in full; every later undotted
			// style is compared against it.
			if (cBaseStyle == null)
				cBaseStyle = cStyle;
		}

		return true;
	}

	/**
	 * Writes CR then LF after each output line.
	 */
	void NewLine() throws IOException
	{
		cDS.Write(13);
		cDS.Write(10);
	}	


	boolean WriteLayout(boolean bOnlyChanged)
	{
		int[] cChangeList = null;
		ICommandObject cStyle = cSelector.Select(ICommandObject.OBJ_LAYOUT);
		if (bOnlyChanged)
		{
			if ((cChangeList = cStyle.GetPropertyChangeList())==null)
				return true;
		}

		return WriteMargins(LAYOUT, cStyle, cChangeList, true, bOnlyChanged);
	}

	boolean WriteHeader(boolean bOnlyChanged)
	{
		int[] cChangeList = null;
		ICommandObject cDocManager = cSelector.Select(ICommandObject.OBJ_HEADER);
		if (cDocManager == null)
			return true;
		ICommandObject cStyle = cDocManager.Select(ICommandObject.OBJ_TEXTCONTAINER);

		if (bOnlyChanged)
		{
			if ((cChangeList = cStyle.GetPropertyChangeList())==null)
				return true;
		}

		return WriteMargins("@header", cStyle, cChangeList, false, bOnlyChanged);
	}

	/**
	 * Writes one "tab-...: Nin;" line per tab in the tab rack, dividing each offset by the screen
	 * resolution. At 96 dpi an offset of 144 gives "tab-left: 1.5in;". An empty or missing rack
	 * writes nothing, and any tab type other than center or right is written as left.
	 */
	boolean WriteTabs()
	{
		ICommandObject cStyle = cSelector.Select(ICommandObject.OBJ_TABRACK);
		if (cStyle != null)
		{
			Enumeration eTabs = cStyle.EnumObjects();
			if (eTabs.hasMoreElements())
			{
				try
				{
					cDS.WriteBytes("@tabs {");
					NewLine();

					while (eTabs.hasMoreElements())
					{
						ICommandObject cTab = (ICommandObject) eTabs.nextElement();

						int iType = ((Integer) cTab.GetProperty(ICommandObject.PROP_TYPE)).intValue();
						int iTwipPos = ((Integer) cTab.GetProperty(ICommandObject.PROP_OFFSET)).intValue();
						int iPix = Toolkit.getDefaultToolkit().getScreenResolution();
						float f = ((float) iTwipPos)/ (float) iPix;

						cDS.WriteBytes("     ");

						if (iType == ICommandObject.TAB_CENTER)
							cDS.WriteBytes("tab-center: ");
						else if (iType == ICommandObject.TAB_RIGHT)
							cDS.WriteBytes("tab-right: ");
						else
							cDS.WriteBytes("tab-left: ");

						String sT2 = Format_Float(f, 3);
						cDS.WriteBytes((sT2 + "in;"));
						NewLine();
					}

					cDS.WriteBytes("    }");
					NewLine();
					return true;
				}
				catch (java.io.IOException e) 
				{	System.out.println("IOE");
					e.printStackTrace();
				}

			}
		}
		return true;
	}

	boolean WriteFooter(boolean bOnlyChanged)
	{
		int[] cChangeList = null;
		ICommandObject cDocManager = cSelector.Select(ICommandObject.OBJ_FOOTER);
		if (cDocManager == null)
			return true;
		ICommandObject cStyle = cDocManager.Select(ICommandObject.OBJ_TEXTCONTAINER);

		if (bOnlyChanged)
		{
			if ((cChangeList = cStyle.GetPropertyChangeList())==null)
				return true;
		}

		return WriteMargins("@footer", cStyle, cChangeList, false, bOnlyChanged);
	}


	/**
	 * Writes a block for a layout, header or footer. For the layout, page size in inches and the
	 * landscape flag come first, on one line. Then the margins and shift width follow, either all
	 * or only those in the change list. Returns false only when writing throws IOException.
	 */
	boolean WriteMargins(String sSel, ICommandObject cStyle, int[] cChangeList, boolean bLayout, boolean bOnlyChanged)
	{
		try
		{
			cDS.WriteBytes(sSel);
			cDS.WriteBytes(" {");
			NewLine();

			if (bLayout)
			{
				int iWidth = ((Integer)cStyle.GetProperty(ICommandObject.PROP_WIDTH)).intValue();
				int iHeight = ((Integer)cStyle.GetProperty(ICommandObject.PROP_HEIGHT)).intValue();
				int iLand = ((Integer)cStyle.GetProperty(ICommandObject.PROP_LANDSCAPE)).intValue();
				int iPix = Toolkit.getDefaultToolkit().getScreenResolution();
				// Size is written from screen units to inches with three decimals, so at 96 dpi a
				// width of 816 gives "8.5in".
				String sT1 = Format_Float((float) iWidth/ (float) iPix,3);
				String sT2 = Format_Float((float) iHeight/ (float) iPix,3);
				cDS.WriteBytes("     size: " + sT1 + "in " + sT2 + "in;");
				if (iLand != 0)
					cDS.WriteBytes(" landscape: true;");
				NewLine();
			}

			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_TOPMARGIN))
				WriteDistance(ICommandObject.PROP_TOPMARGIN, "margin-top", cStyle, null);

			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_BOTTOMMARGIN))
				WriteDistance(ICommandObject.PROP_BOTTOMMARGIN, "margin-bottom", cStyle, null);

			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_LEFTMARGIN))
				WriteDistance(ICommandObject.PROP_LEFTMARGIN, "margin-left", cStyle, null);

			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_RIGHTMARGIN))
				WriteDistance(ICommandObject.PROP_RIGHTMARGIN, "margin-right", cStyle, null);

			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_SHIFTWIDTH))
				WriteDistance(ICommandObject.PROP_SHIFTWIDTH, "shift-width", cStyle, null);

			cDS.WriteBytes("    }");
			NewLine();
		}
		catch (java.io.IOException e) {return false;}

		return true;
	}

	/**
	 * Maps the tag part "P" to "BODY", case-insensitively, keeping any class suffix: "p.intro"
	 * gives "BODY.intro" and "H1" is unchanged.
	 */
	String TranslatePToBody(String sIn)
	{
		String sVal=sIn;
		int i=sIn.indexOf('.');
		if (i != -1)
		{
			String sTag = sIn.substring(0,i);
			if (sTag.equalsIgnoreCase("P"))
				sVal = "BODY" + sIn.substring(i);
		}
		else
		if (sIn.equalsIgnoreCase("P"))
			sVal = "BODY";

		return sVal;
	}

	/**
	 * Inverse of TranslatePToBody: "body" or "body.x" become "P" or "P.x" so the written sheet
	 * uses P selectors.
	 */
	String TranslateBodyToP(String sIn)
	{
		String sVal=sIn;
		int i=sIn.indexOf('.');
		if (i != -1)
		{
			String sTag = sIn.substring(0,i);
			if (sTag.equalsIgnoreCase("body"))
				sVal = "P" + sIn.substring(i);
		}
		else
		if (sIn.equalsIgnoreCase("body"))
			sVal = "P";

		return sVal;
	}

	/**
	 * Writes one paragraph style block. In changed-only mode, styles without a change list write
	 * nothing and only listed properties are written, with no base. Otherwise a dotted style
	 * ("P.note") is compared against its parent paragraph style (looked up as "BODY"), and any
	 * other style against cBase. Returns false if anything throws.
	 */
	boolean WriteOneStyle(ICommandObject cStyle, ICommandObject cBase, boolean bOnlyChanged)
	{
		ICommandObject cRealBase = cBase;
		String sName = cStyle.GetName();
		int[] cChangeList = cStyle.GetPropertyChangeList();

		// Returning here also keeps InChangeList from being called with a null list, since every
		// later call is short-circuited by !bOnlyChanged or follows this check.
		if  (cChangeList == null && bOnlyChanged)
			return true;

		try
		{
			sName = TranslateBodyToP(sName);

			// The selector name goes through WriteCarefully rather than WriteBytes, unlike the
			// fixed text around it.
			cDS.WriteCarefully(sName);
			cDS.WriteBytes(" {");
			NewLine();

			int iDot = sName.indexOf('.');
			if (bOnlyChanged)
				cRealBase = null;
			else
			if ((iDot = sName.indexOf('.'))!= -1)
			{
				String sBase = sName.substring(0,iDot);
				sBase = TranslatePToBody(sBase);
				// The base is looked up by the BODY name because styles are stored under BODY and
				// written under P.
				cRealBase = cSelector.Select(ICommandObject.OBJ_PARASTYLE, sBase);
			}

			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_FONTFACE))
				WriteOneString(ICommandObject.PROP_FONTFACE, "font-family", cStyle, cRealBase);
			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_FONTSIZE))
				WriteFontSize(ICommandObject.PROP_FONTSIZE, "font-size", cStyle, cRealBase);
			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_BOLD) ||
					InChangeList(cChangeList, ICommandObject.PROP_ITALIC))
				WriteFontStyles(cStyle, cRealBase);
			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_ALIGNMENT))
				WriteTextAlign(cStyle, cRealBase);
			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_UNDER) ||
					InChangeList(cChangeList, ICommandObject.PROP_STRIKE))
				WriteTextDecoration(cStyle, cRealBase);
			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_COLOR))
				WriteTextColor(cStyle, cRealBase);

			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_ABOVE))
				WriteLineHeight(ICommandObject.PROP_ABOVE, "margin-top", cStyle, cRealBase);
			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_BELOW))
				WriteLineHeight(ICommandObject.PROP_BELOW, "margin-bottom", cStyle, cRealBase);
			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_INDENT))
				WriteDistance(ICommandObject.PROP_INDENT, "margin-left", cStyle, cRealBase);
			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_RIGHTINDENT))
				WriteDistance(ICommandObject.PROP_RIGHTINDENT, "margin-right", cStyle, cRealBase);
			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_FIRSTINDENT))
				WriteDistance(ICommandObject.PROP_FIRSTINDENT, "text-indent", cStyle, cRealBase);
			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_HEIGHT))
				WriteLineHeight(ICommandObject.PROP_HEIGHT, "line-height", cStyle, cRealBase);
			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_BREAK))
				WritePageBreak(ICommandObject.PROP_BREAK, "page-break-before", cStyle, cRealBase);

			if (!bOnlyChanged || InChangeList(cChangeList, ICommandObject.PROP_SHIFTWIDTH))
				WriteDistance(ICommandObject.PROP_SHIFTWIDTH, "shift-width", cStyle, cRealBase);

			// The list style is written without checking the change list, even in changed-only
			// mode.
			WriteListStyle(cStyle, cRealBase);

			cDS.WriteBytes("    }");
			NewLine();
		}
		catch (Exception e) {return false;}

		return true;

	}

	/**
	 * Linear search for iPropID; the list must not be null.
	 */
	boolean InChangeList(int[] cChangeList, int iPropID)
	{
		for (int i = 0; i < cChangeList.length; i++)
		{
			if (cChangeList[i] == iPropID)
				return true;
		}
		return false;
	}


	/**
	 * Writes "name: value" when there is no base or the value differs from the base's value.
	 */
	void WriteOneInt(int iPropID, String sName, ICommandObject cStyle, ICommandObject cBaseStyle) throws IOException
	{
		int iBase=0;			// if we're not differential - draw it all
		int iVal = ((Integer)cStyle.GetProperty(iPropID)).intValue();
		if (cBaseStyle != null)
			iBase = ((Integer)cBaseStyle.GetProperty(iPropID)).intValue();

		if (cBaseStyle==null || iVal != iBase)
		{
			cDS.WriteBytes("     " + sName + ": "+ iVal);
			NewLine();
		}
	}
		

	/**
	 * Writes the size in points with a "pt;" suffix, only when there is no base or the size
	 * differs from it.
	 */
	void WriteFontSize(int iPropID, String sName, ICommandObject cStyle, ICommandObject cBaseStyle) throws IOException
	{
		int iBase=0;
		int iVal = ((Integer)cStyle.GetProperty(iPropID)).intValue();
		if (cBaseStyle != null)
			iBase = ((Integer)cBaseStyle.GetProperty(iPropID)).intValue();

		if (cBaseStyle==null || iVal != iBase)
		{
			cDS.WriteBytes("     " + sName + ": "+ iVal + "pt;");
			NewLine();
		}
	}

	/**
	 * Instance form that writes to cDS with indentation and a line break.
	 */
	void WriteLineHeight(int iPropID, String sName, ICommandObject cStyle, ICommandObject cBaseStyle) throws IOException
	{
		WriteLineHeight(cDS, iPropID, sName, cStyle, cBaseStyle, true);
		
	}
	/**
	 * Writes a value that differs from the base (or any value when there is no base). Negative
	 * values are percentages, as stored by ParseLineHeight, so -150 is written as "150%;". Other
	 * values go to WriteDistance, which skips zero. bWrite false omits the indentation and CRLF
	 * for inline STYLE attributes.
	 */
	static void WriteLineHeight(IDataOut out, int iPropID, String sName, ICommandObject cStyle, ICommandObject cBaseStyle, boolean bWrite) throws IOException
	{
		int iBase=0;
		int iVal = ((Integer)cStyle.GetProperty(iPropID)).intValue();
		if (cBaseStyle != null)
			iBase = ((Integer)cBaseStyle.GetProperty(iPropID)).intValue();

		if (cBaseStyle==null || iVal != iBase)
		{
			// negative values are percentages
			if (iVal < 0)
			{
				if (bWrite)
					out.WriteBytes("     ");
				out.WriteBytes(sName + ": "+ (-iVal) + "%;");
				if (bWrite)
				{
					out.Write(13);
					out.Write(10);
				}
			}
			else
				WriteDistance(out, iPropID, sName, cStyle, cBaseStyle, bWrite);


		}
	}


	/**
	 * Instance form that writes to cDS with indentation and a line break.
	 */
	void WritePageBreak(int iPropID, String sName, ICommandObject cStyle, ICommandObject cBaseStyle) throws IOException
	{
		WritePageBreak(cDS, iPropID, sName, cStyle, cBaseStyle, true);
	}	
	
	
	/**
	 * Any non-zero break value that differs from the base is written as "always"; zero writes
	 * nothing.
	 */
	static void WritePageBreak(IDataOut out, int iPropID, String sName, ICommandObject cStyle, ICommandObject cBaseStyle, boolean bWrite) throws IOException
	{
		int iBase=0;
		int iVal = ((Integer)cStyle.GetProperty(iPropID)).intValue();
		if (cBaseStyle != null)
			iBase = ((Integer)cBaseStyle.GetProperty(iPropID)).intValue();

		if (iVal != 0 && (cBaseStyle==null || iVal != iBase))
		{
			if (bWrite)
				out.WriteBytes("     ");
			out.WriteBytes(sName + ": "+ "always;");
			if (bWrite)
			{
				out.Write(13);
				out.Write(10);
			}
		}
	}

	/**
	 * Instance form that writes to cDS with indentation and a line break.
	 */
	void WriteDistance(int iPropID, String sName, ICommandObject cStyle, ICommandObject cBaseStyle) throws IOException
	{
		WriteDistance(cDS, iPropID, sName, cStyle, cBaseStyle, true);
	}


	/**
	 * Writes a length in inches with up to three decimals, followed by "in; ". A missing property
	 * or a value of 0 writes nothing, as does a value equal to the base. At 96 dpi a value of 48
	 * gives "0.5in; ".
	 */
	static void WriteDistance(IDataOut out, int iPropID, String sName, ICommandObject cStyle, ICommandObject cBaseStyle, boolean bWrite) throws IOException
	{
		int iBase=0;
		Integer cInt = (Integer) cStyle.GetProperty(iPropID);
		if (cInt == null)
			return;
		int iVal = cInt.intValue();
		if (cBaseStyle != null)
			iBase = ((Integer)cBaseStyle.GetProperty(iPropID)).intValue();

		if (iVal != 0 && (cBaseStyle==null || iVal != iBase))
		{
			int res = Toolkit.getDefaultToolkit().getScreenResolution();
			float f = (float)iVal / (float) res;

			if (bWrite)
				out.WriteBytes("     ");
			out.WriteBytes(sName + ": " + Format_Float(f, 3) + "in; ");
			if (bWrite)
			{
				out.Write(13);
				out.Write(10);
			}
		}
	}

	/**
	 * Compares case-insensitively, so a font name that differs from the base only in case is not
	 * written.
	 */
	void WriteOneString(int iPropID, String sName, ICommandObject cStyle, ICommandObject cBaseStyle) throws IOException
	{
		String sBase=null;
		String sVal = (String)cStyle.GetProperty(iPropID);
		if (cBaseStyle != null)
			sBase = (String)cBaseStyle.GetProperty(iPropID);

		if (cBaseStyle==null || !sVal.equalsIgnoreCase(sBase))
		{
			cDS.WriteBytes("     " + sName + ": "+ sVal + ';');
			NewLine();
		}
	}

	/**
	 * Formats a number with at most iAccuracy decimals and no trailing zeros: the sign first, then
	 * the truncated whole part, then GetFraction. Format_Float(-1.5, 3) gives "-1.5" and
	 * Format_Float(2.0, 3) gives "2".
	 */
	static String Format_Float(double  fValue, int iAccuracy)
	{
		long  i;
		String  s;
		
//  handle negative sign separately
		
		s = "";
		if(fValue < 0)
		{
			s = s + "-";
			fValue = -fValue;
		}
		
//  add in whole number portion to the string
		
		i = (long) fValue;
		s = s + i;
		
//  extract fractional portion and add to the string
		
		fValue = fValue - i;
		if((fValue >= 0) && (fValue < 1))
			s = s + GetFraction(fValue, iAccuracy);
			
		return(s);
	}


	/**
	 * Rounds the fraction to iAccuracy digits and pads it with leading zeros so small values keep
	 * their place. With 3 digits, 0.25 gives 250, padded "000250", last three "250", then ".25"
	 * after stripping zeros. 0.042 gives ".042", and 0 strips down to an empty string.
	 */
	private static String GetFraction(double fFloat, int iAccuracy)
	{
		String  fraction, zeros;
		double  fDouble;


		fraction = "";
		int i;
			fDouble = 1;
			zeros = "";
			// Builds 10 to the power iAccuracy and a string of that many zeros used as padding.
			for(i = 1; (i <= iAccuracy) && (fDouble <= 9223372036854775808.00); i++)
			{
				fDouble = fDouble * 10;
				zeros = zeros + "0";
			}
			fraction = zeros + ((long) (fDouble * fFloat + 0.5));
			fraction = fraction.substring(fraction.length() - iAccuracy, fraction.length());
			fraction = "." + fraction;
			// strip trailing zeros and a bare decimal point
			i = fraction.length()-1;
			while((i >= 0) && (fraction.charAt(i) == '0'))
				i = i - 1;
			if((i >= 0) && (fraction.charAt(i) == '.'))
				i = i - 1;
			fraction = fraction.substring(0, i+1);
		
		return(fraction);
	}

	/**
	 * Inverse of StringToNumberType; returns null for any other number type.
	 */
	static String NumberTypeToString(int iType) throws IOException
	{
		if (iType == ICommandObject.LTM_ARABIC)
			return DECIMAL;
		else
		if (iType == ICommandObject.LTM_ROMANLOWER)
			return LOWROMAN;
		else
		if (iType == ICommandObject.LTM_ROMANUPPER)
			return UPROMAN;
		else
		if (iType == ICommandObject.LTM_ALPHALOWER)
			return LOWALPHA;
		else
		if (iType == ICommandObject.LTM_ALPHAUPPER)
			return UPALPHA;

		return null;

	}

	/**
	 * Writes the list style when there is no base and the type is not 0, or when type or modifier
	 * differs from the base's. After the list-style line it also writes the leader's spacing and
	 * text.
	 */
	void WriteListStyle(ICommandObject cStyle, ICommandObject cBaseStyle) throws IOException
	{
		int iBaseType=-1;
		int iType;
		int iBaseVal=-1;
		int iVal;

		iType = ((Integer) cStyle.GetProperty(ICommandObject.PROP_TYPE)).intValue();
		iVal = ((Integer) cStyle.GetProperty(ICommandObject.PROP_MODIFIER)).intValue();
		if (cBaseStyle != null)
		{
			iBaseType = ((Integer) cBaseStyle.GetProperty(ICommandObject.PROP_TYPE)).intValue();
			iBaseVal = ((Integer) cBaseStyle.GetProperty(ICommandObject.PROP_MODIFIER)).intValue();
		}

		if ((iBaseType == -1 && iType != 0)||
				(iBaseType != -1 && iType != iBaseType) ||
				((iBaseType == iType) && iVal != iBaseVal))
		{
			cDS.WriteBytes("     ");

			WriteListStyle(cDS, iType, iVal, cStyle);
			NewLine();

			WriteOtherLeaderStuff(cStyle, cBaseStyle, true);
		}
	}

	/**
	 * Writes "list-style: " and then the keyword, bullet number, "outline" or url(...) for the
	 * type, always ending with ';'. For images the URL is read from the object passed as cStyle.
	 */
	static void WriteListStyle(IDataOut out, int iType, int iVal, ICommandObject cStyle) throws IOException
	{
		out.WriteBytes("list-style: ");

		if (iType == ICommandObject.LT_NUMERIC)
		{
			out.WriteBytes(NumberTypeToString(iVal));
		}
		else
		if (iType == ICommandObject.LT_BULLET)
		{
			if (iVal == BULLET_DISC)
				out.WriteBytes("disc");
			else
			if (iVal == BULLET_CIRCLE)
				out.WriteBytes("circle");
			else
			if (iVal == BULLET_SQUARE)
				out.WriteBytes("square");
			else
				out.WriteBytes(String.valueOf(iVal));
		}
		else
		if (iType == ICommandObject.LT_OUTLINE)
			out.WriteBytes("outline");
		else
		if (iType == ICommandObject.LT_GIF)
		{
			Object o = cStyle.GetProperty(ICommandObject.PROP_GIF);
			if (o != null)
				out.WriteBytes("url(" + o + ")");
		}

		out.Write(';');

	}

	/**
	 * Instance form that writes to cDS.
	 */
	void WriteOtherLeaderStuff(ICommandObject cStyle, ICommandObject cBaseStyle, boolean bWrite) throws IOException
	{
		WriteOtherLeaderStuff(cDS, cStyle, cBaseStyle, bWrite);
	}

	/**
	 * Writes the spacing and text-before/text-after of the style's leader object, comparing
	 * spacing against the base style's leader. A spacing value of -1 means unset and writes
	 * nothing; text is written whenever it is a non-empty string.
	 */
	static void WriteOtherLeaderStuff(IDataOut out, ICommandObject cStyle, ICommandObject cBaseStyle, boolean bWrite) throws IOException
	{
		ICommandObject cLP = cStyle.Select(ICommandObject.OBJ_LEADER);
		if (cBaseStyle != null)
			cBaseStyle = cBaseStyle.Select(ICommandObject.OBJ_LEADER);

		if (((Integer) cLP.GetProperty(ICommandObject.PROP_SPACEBEFORE)).intValue() != -1)
			WriteDistance(out, 34, "space-before", cLP, cBaseStyle, bWrite);
		if (((Integer) cLP.GetProperty(ICommandObject.PROP_SPACEAFTER)).intValue() != -1)
			WriteDistance(out, 35, "space-after", cLP, cBaseStyle, bWrite);
		if (((Integer) cLP.GetProperty(ICommandObject.PROP_ABSOLUTESPACE)).intValue() != -1)
			WriteDistance(out, 36, "abs-space", cLP, cBaseStyle, bWrite);

		Object oBefore;
		if ((oBefore = cLP.GetProperty(ICommandObject.PROP_TEXTBEFORE))!= null &&
				oBefore instanceof String && ((String) oBefore).length()>0)
		{
				if (bWrite)
					out.WriteBytes("     ");
				out.WriteBytes("text-before: "+ oBefore + ";");
				if (bWrite)
				{
					out.Write(13);
					out.Write(10);
				}
		}

		Object oAfter;
		if ((oAfter = cLP.GetProperty(ICommandObject.PROP_TEXTAFTER))!= null &&
				oAfter instanceof String && ((String) oAfter).length()>0)
		{
				if (bWrite)
					out.WriteBytes("     ");
				out.WriteBytes("text-after: " + oAfter + ";");
				if (bWrite)
				{
					out.Write(13);
					out.Write(10);
				}

		}	
	}

	/**
	 * Writes the color only when it differs from the base's and also differs from the PROP_FGCOLOR
	 * color of cSelector, so the default text color is never written.
	 */
	void WriteTextColor(ICommandObject cStyle, ICommandObject cBaseStyle) throws IOException
	{
		Color cBase=null;
		Color cVal = (Color)cStyle.GetProperty(ICommandObject.PROP_COLOR);
		if (cBaseStyle != null)
			cBase = (Color)cBaseStyle.GetProperty(ICommandObject.PROP_COLOR);

		if ((cBase==null || (cBase != null && !cVal.equals(cBase))) && (!cVal.equals((Color) cSelector.GetProperty(ICommandObject.PROP_FGCOLOR))))
		{
			cDS.WriteBytes("     color: ");
			cDS.WriteBytes(CHtmlTag.ColorToText(cVal));
			cDS.Write(';');
			NewLine();
		}
	}

	/**
	 * With no base only non-left alignment is written; with a base any difference is written,
	 * including a change back to left.
	 */
	void WriteTextAlign(ICommandObject cStyle, ICommandObject cBaseStyle) throws IOException
	{
		int iBaseAlign=-1;
		int iAlign = ((Integer) cStyle.GetProperty(ICommandObject.PROP_ALIGNMENT)).intValue();
		if (cBaseStyle != null)
		{
			iBaseAlign = ((Integer) cBaseStyle.GetProperty(ICommandObject.PROP_ALIGNMENT)).intValue();
		}

		if ((iBaseAlign == -1 && iAlign != ICommandObject.ALIGN_LEFT) ||
			(iBaseAlign != -1 && iBaseAlign != iAlign))
		{
			cDS.WriteBytes("     text-align: ");

			if (iAlign == ICommandObject.ALIGN_RIGHT)
				cDS.WriteBytes("right");
			else if (iAlign == ICommandObject.ALIGN_JUSTIFY)
				cDS.WriteBytes("justify");
			else if (iAlign == ICommandObject.ALIGN_CENTER)
				cDS.WriteBytes("center");
			else
				cDS.WriteBytes("left");

			cDS.Write(';');
			NewLine();

		}
	}

	/**
	 * Clearing any decoration the base has comes first as "none", then underline and
	 * strike-through that the style adds are each written on their own line. Example: base
	 * underlined, style struck gives "none" followed by "line-through".
	 */
	void WriteTextDecoration(ICommandObject cStyle, ICommandObject cBaseStyle) throws IOException
	{
		int iBaseUnder =0;
		int iBaseStrike = 0;
		int iUnder = ((Integer) cStyle.GetProperty(ICommandObject.PROP_UNDER)).intValue();
		int iStrike = ((Integer) cStyle.GetProperty(ICommandObject.PROP_STRIKE)).intValue();

		if (cBaseStyle != null)
		{
			iBaseUnder = ((Integer) cBaseStyle.GetProperty(ICommandObject.PROP_UNDER)).intValue();
			iBaseStrike = ((Integer) cBaseStyle.GetProperty(ICommandObject.PROP_STRIKE)).intValue();
		}

		if (iBaseUnder > iUnder || iBaseStrike > iStrike)
		{
			cDS.WriteBytes("     text-decoration: none;");
			NewLine();
		}

		if (iUnder > iBaseUnder)
		{
			cDS.WriteBytes("     text-decoration: underline;");
			NewLine();
		}

		if (iStrike > iBaseStrike)
		{
			cDS.WriteBytes("     text-decoration: line-through;");
			NewLine();
		}

	}



	/**
	 * -1 marks "no base", so a style without a base writes italic or bold only when set, while one
	 * with a base writes any difference, including "normal".
	 */
	void WriteFontStyles(ICommandObject cStyle, ICommandObject cBaseStyle) throws IOException
	{
		int iBaseItalic=-1;
		int iBaseBold = -1;
		int iItalic = ((Integer) cStyle.GetProperty(ICommandObject.PROP_ITALIC)).intValue();
		int iBold = ((Integer) cStyle.GetProperty(ICommandObject.PROP_BOLD)).intValue();
		if (cBaseStyle != null)
		{
			iBaseItalic = ((Integer) cBaseStyle.GetProperty(ICommandObject.PROP_ITALIC)).intValue();
			iBaseBold = ((Integer) cBaseStyle.GetProperty(ICommandObject.PROP_BOLD)).intValue();
		}

		if (iBaseItalic == -1 && iItalic != 0 || (iBaseItalic != -1 && iBaseItalic != iItalic))
		{
			cDS.WriteBytes("     font-style: " + ((iItalic==0)?"normal":"italic") + ';');
			NewLine();
		}

		if (iBaseBold == -1 && iBold != 0 || (iBaseBold != -1 && iBaseBold != iBold))
		{
			cDS.WriteBytes("     font-weight: " + ((iBold==0)?"normal":"bold") + ';');
			NewLine();
		}

	}

	/**
	 * Reads the whole stream in chunks of up to 4096 bytes, copying into a larger array after each
	 * chunk. An IOException is treated as end of stream. Returns null when nothing was read.
	 */
	static String MakeString(java.io.InputStream is)
	{
		int iTot = 0;
		int iLen;
		byte[] b = new byte[4096];
		byte[] b2 = null;

		do
		{
			iLen= 0;

			try
			{
				while ((iLen = is.read(b)) == 0);
			}
			catch (IOException e) 
			{
				iLen = -1;
			}

			if (iLen > 0)
			{
				byte[] b3 = b2;
				b2 = new byte[iTot+iLen];
				int i;
				for (i = 0; i < iTot; i++)
					b2[i] = b3[i];

				for (i = 0; i < iLen; i++)
					b2[i+iTot] = b[i];

				iTot += iLen;
			}
		}
		while (iLen >= 0);

		if (b2 != null)
		{
			// The hibyte constructor makes each byte its own char with a high byte of 0, so bytes
			// are not decoded with a charset.
			return new String(b2,0);
		}
		else
			return null;
	}


	/**
	 * Fetches the style sheet at sURL and parses it with a fresh StyleSheet without applying it to
	 * the document. It then clears the change lists of the style manager and the layout. Returns
	 * the parse result, or false when the URL is malformed, cannot be read or is empty.
	 */
	static boolean LoadURL(IWPDoc cWPDoc, ICommandObject cSelector, String sURL, CHtmlFilter cHtmlFilter)
	{
		boolean bReturn = false;
		try
		{
			URL cURL = new URL(sURL);

			InputStream iStream = cURL.openStream();
			String sBuff = MakeString(iStream);

			if (sBuff != null)
			{
				StyleSheet cStyleSheet = new StyleSheet(cWPDoc, cSelector, cHtmlFilter);
				bReturn = cStyleSheet.ProcessStyleSheet(sBuff,false);

				// loaded styles are not local changes

				ICommandObject cStyle = cSelector.Select(ICommandObject.OBJ_STYLEMAN);
				if (cStyle != null)
					cStyle.ClearPropertyChangeList();
				cStyle = cSelector.Select(ICommandObject.OBJ_LAYOUT);
				if (cStyle != null)
					cStyle.ClearPropertyChangeList();

			}
		}
		catch (MalformedURLException e) {System.out.println("Bad URL " + sURL);}
		catch (IOException e) {System.out.println("IOExcepiton on Link " + sURL);}

		return bReturn;
	}


	/**
	 * Writes all layout, header, footer, tab and paragraph style settings in full to cOutText,
	 * using a fresh StyleSheet whose cDS is set directly.
	 */
	static boolean SaveURL(IWPDoc cWPDoc, ICommandObject cSelector, IDataOut cOutText, CHtmlFilter cHtmlFil)
	{
		boolean bReturn = false;
		int iTot = 0;
		StyleSheet cStyleSheet = new StyleSheet(cWPDoc, cSelector, cHtmlFil);
		cStyleSheet.cDS = cOutText;
		bReturn = cStyleSheet.WriteLocalOverrides(false);

		return bReturn;
	}

	/**
	 * Returns -1 when the property is missing or not an Integer, which WriteParaOverrides reads as
	 * "not set".
	 */
	static int GetIntProp(ICommandObject cParaStyle, int iPropId)
	{
		Object o = cParaStyle.GetProperty(iPropId);
		if (o instanceof Integer)
			return ((Integer)o).intValue();
		else
			return -1;

	}

	/**
	 * Returns the bullet keyword for the paragraph's leader, or null when there is no leader or it
	 * is not one of the three named bullets.
	 */
	static String GetBullet(ICommandObject cParaStyle)
	{
		ICommandObject cLP = cParaStyle.Select(ICommandObject.OBJ_LEADER);
		if (cLP != null)
		{
			int iType = ((Integer) cLP.GetProperty(ICommandObject.PROP_TYPE)).intValue();
			int iVal = ((Integer) cLP.GetProperty(ICommandObject.PROP_MODIFIER)).intValue();
			if (iType == ICommandObject.LT_BULLET)
			{
				if (iVal == BULLET_DISC)
					return "disc";
				else if (iVal == BULLET_CIRCLE)
					return "circle";
				else if (iVal == BULLET_SQUARE)
					return "square";				
			}		

		}
		return null;

	}

	/**
	 * Writes an inline STYLE="..." attribute for a paragraph with the given properties and leader.
	 * Entries are run together on one line with no indentation or line breaks. Nothing is written
	 * when the property test below finds no settings and there is neither a leader nor a page
	 * break.
	 */
	static void WriteParaOverrides(IDataOut out, ICommandObject cParaStyle)
	{
		int iIndent = GetIntProp(cParaStyle, 21);
		int iMLeft = GetIntProp(cParaStyle, 22);
		int iMRight = GetIntProp(cParaStyle, 23);
		int iMTop = GetIntProp(cParaStyle, 41);
		int iMBot = GetIntProp(cParaStyle, 42);
		int iPitch = GetIntProp(cParaStyle, 2);
		int iPageBreak = GetIntProp(cParaStyle, 31);
		ICommandObject cLP = cParaStyle.Select(ICommandObject.OBJ_LEADER);

		// For example, five properties at -1 plus a line pitch of 0 sum to -5, and with no leader
		// and no break the attribute is skipped.
		if (iIndent+iMLeft+iMRight+iMTop+iMBot+iPitch == -5
				&& cLP == null && iPageBreak == 0)
			return;

		try
		{
			out.WriteBytes(" STYLE=\"");

			if (iIndent != -1)
				WriteDistance(out, 21, "text-indent", cParaStyle, null, false);
			
			if (iMLeft != -1)
				WriteDistance(out, 22, "margin-left", cParaStyle, null, false);
			
			if (iMRight != -1)
				WriteDistance(out, 23, "margin-right", cParaStyle, null, false);
			
			if (iMTop != -1)
				WriteLineHeight(out, 41, "margin-top", cParaStyle, null, false);
			
			if (iMBot != -1)
				WriteLineHeight(out, 42, "margin-bottom", cParaStyle, null, false);
			
			if (iPitch != 0)
				WriteLineHeight(out, 2, "line-height", cParaStyle, null, false);

			if (iPageBreak != 0)
				WritePageBreak(out, 31, "page-break-before", cParaStyle, null, false);

			if (cLP != null)
			{
				int iType = ((Integer) cLP.GetProperty(ICommandObject.PROP_TYPE)).intValue();
				int iVal = ((Integer) cLP.GetProperty(ICommandObject.PROP_MODIFIER)).intValue();

				WriteListStyle(out, iType, iVal, cLP);
				// Receives the paragraph style rather than cLP because WriteOtherLeaderStuff
				// selects the leader itself.
				WriteOtherLeaderStuff(out, cParaStyle, null, false);
			}


			out.WriteBytes("\" ");
		}
		catch (IOException e) 
		{	System.out.println("IOE in WriteParaOverrides");		}
	}

	/**
	 * Parses an inline declaration list such as a STYLE attribute and sets the values on cStyle.
	 * Distances go through ParseDistance, vertical values through ParseLineHeight, a page break
	 * becomes 1, and list-style adds a leader object. Values that fail to parse (-1), and
	 * properties with no case, are not set.
	 */
	static void ParseParaOverrides(ICommandObject cStyle, String sLocalStyle)
	{
		StyleTokens cStyleTokens = new StyleTokens(sLocalStyle);

		int iT;
		while ((iT = cStyleTokens.NextToken()) != 0)
		{
			if (iT == StyleTokens.TOK_STRING)
			{
				String sName = cStyleTokens.Token();
				// A name not followed by a colon and a string value ends parsing; a non-string
				// token other than a semicolon also ends it.
				if ((iT = cStyleTokens.NextToken())== StyleTokens.TOK_COLON &&
					(iT = cStyleTokens.NextToken())== StyleTokens.TOK_STRING)
				{
					String sValue = cStyleTokens.Token();
					
					int iPropID = GetPropID(sName);
					if (iPropID !=0)
					{
						int i=-1;
						switch (iPropID)
						{
							case ICommandObject.PROP_LEFTMARGIN:
							case ICommandObject.PROP_RIGHTMARGIN:
							case ICommandObject.PROP_FIRSTINDENT:
							case ICommandObject.PROP_INDENT:
							case ICommandObject.PROP_RIGHTINDENT:
							case ICommandObject.PROP_ABSOLUTESPACE:
								i = ParseDistance(sValue);
								break;

							case ICommandObject.PROP_HEIGHT:
							case ICommandObject.PROP_TOPMARGIN:
							case ICommandObject.PROP_BOTTOMMARGIN:
							case ICommandObject.PROP_ABOVE:
							case ICommandObject.PROP_BELOW:
								i = ParseLineHeight(sValue);
								break;
								
							case ICommandObject.PROP_BREAK:
								if (sValue.equalsIgnoreCase("always") ||
										sValue.equalsIgnoreCase("auto"))
									i = 1;
								break;	
							
							// The leader is added to cStyle and filled directly; i stays -1, so
							// nothing more is set for this declaration.
							case EXCEPT_LEADER:
							{
								ICommandObject cLeader = cStyle.Add(ICommandObject.OBJ_LEADER, null);
								ParseListStyle(null, cLeader, sValue);
							}
						}
						if (i != -1)
							cStyle.SetIntProperty(iPropID, i);
					}
				}
				else
					break;
			}
			else
			if (iT != StyleTokens.TOK_SEMICOLON)
				return;
		}

	}

	/**
	 * Scans inline declarations for the first whose name GetPropID maps to 12 and returns
	 * ParseFontSize of its value. Returns -1 when there is none or a name is not followed by a
	 * colon and a value.
	 */
	static int GotFontSize(String sLocalStyle)
	{
		StyleTokens cStyleTokens = new StyleTokens(sLocalStyle);

		int iT;
		while ((iT = cStyleTokens.NextToken()) != 0)
		{
			if (iT == StyleTokens.TOK_STRING)
			{
				String sName = cStyleTokens.Token();
				if ((iT = cStyleTokens.NextToken())== StyleTokens.TOK_COLON &&
					(iT = cStyleTokens.NextToken())== StyleTokens.TOK_STRING)
				{
					String sValue = cStyleTokens.Token();
					if (GetPropID(sName) == 12)
					{
						return ParseFontSize(sValue);
					}
				}
				else
					return -1;
			}
		}
		return -1;

	}


}

/*
 * Adapts the word processor's document object to the WPDocument interface for the document-level
 * selection context, exposing printing, insertion, navigation, styles, page and header/footer
 * settings, links and find/replace. Nearly every method forwards to the CDocument from
 * getDocument() or to inherited helpers such as MethodI, SetIntProp and GetProp, using numeric
 * method and property codes. Multi-step edits are wrapped in a BeginChange/EndChange pair, and
 * many are followed by SetGlobalChange. Find/replace keeps its own state in five instance fields:
 * the setters clear cFoundFirst whenever a search parameter really changes, and find uses that
 * flag plus the current selection to choose between a fresh search and a find-next. Page-layout
 * and number-format names are read from resources once into static arrays shared by all instances,
 * and several methods translate between those names and numeric values.
 */
package lotus.wp;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import lotus.fc.ic.ActionBarAD;
import lotus.fc.ic.ActionDescriptorSet;
import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.WPDocument;

class WPDocumentSelection extends WPBaseSelection implements WPDocument
{
	private static final int NUM_GOTO_NAMES = 6;
	private static final int NUM_PAGELAYOUT_NAMES = 4;
	/**
	 * Static cache, so it is shared by all instances; getPageLayouts fills it from resources on
	 * first use, through whichever instance calls first, and setPageLayout and getPageLayout index
	 * into it by layout position 0 to 3.
	 */
	private static String[] pageLayoutNames = null;
	private static final int NUM_NUMBER_FORMATS = 5;
	/**
	 * Static cache of the five number-format display names; position i here corresponds to numeric
	 * format i + 1 in both getNumberFormat overloads.
	 */
	private static String[] numberFormats = null;
	String cFind;
	String cReplace;
	/**
	 * True once findFirst has run since the find string, case flag or whole-word flag last
	 * changed; find relies on it to decide whether it may continue with a find-next.
	 */
	boolean cFoundFirst;
	boolean cFindCaseSensitive;
	boolean cFindWholeWord;

	/**
	 * cFind starts as null, so the setFindString("") call inside resetFindReplace sees a
	 * difference and really assigns the empty string.
	 */
	public WPDocumentSelection(Object do_Selection, WordProcessor aWP, ICommandObject do_container)
	{
		super(do_Selection, aWP, do_container);
		resetFindReplace();
	}

	public int getContextID()
	{
		return WPSelection.CONTEXT_DOCUMENT;
	}

	public String getContextResource()
	{
		return "CONTEXT_DOCUMENT"; //$NON-NLS-1$
	}

	/**
	 * Because the choice follows getPrintPreview, setPrintPreview asks the word processor to
	 * determine the selection again after switching mode.
	 */
	private String getDefaultActionName()
	{
		if (getPrintPreview())
		{
			return "IDA_SEL_PREVIEW"; //$NON-NLS-1$
		} else
		{
			return "IDA_SEL_TEXT"; //$NON-NLS-1$
		}
	}

	/**
	 * Any exception from the lookup or from the cast, such as a descriptor of another type, is
	 * swallowed and the method returns null.
	 */
	public ActionBarAD getActionBarAD()
	{
		ActionDescriptorSet ads;
		ads = getWP().getActionDescriptorSet();
		ActionBarAD ad;
		try
		{
			ad = (ActionBarAD) ads.getActionDescriptor(getDefaultActionName());
		} catch (Exception e)
		{
			ad = null;
		}
		return ad;
	}

	public String getPropertiesAD()
	{
		return "IDA_MENU_DOCPROPS"; //$NON-NLS-1$
	}

	/**
	 * With how == 1 the whole document is printed; otherwise only the current page is printed.
	 * Property 93 holds a zero-based page index, so an index of 2 prints the range 3 to 3.
	 */
	public void Print(int how)
	{
		if (how == 1)
		{
			getDocument().Method(1, null);
		} else
		{
			Integer w = (Integer) getDocument().GetProperty(93);
			MethodII(1, w.intValue() + 1, w.intValue() + 1);
		}
	}

	public void PrintRange(int from, int to)
	{
		MethodII(1, from, to);
	}

	public void setPrintPreview(boolean isPrintPreview)
	{
		getDocument().BeginChange();
		getDocument().SetIntProperty(84, isPrintPreview ? 1 : 0);
		getDocument().EndChange();
		// Must run after EndChange so the preview flag it reads is already committed.
		getWP().determineAndAssertSelection();
	}

	public boolean getPrintPreview()
	{
		if (((Integer) getDocument().GetProperty(84)).intValue() == 0)
			return false;
		else
			return true;
	}

	public void setPrintLandscape(boolean isLandscape)
	{
		// Writes to the same object, Select(2), that the margin and page-layout methods use.
		SetIntProp(getDocument().Select(2), 96, isLandscape ? 1 : 0, true, false);
	}

	public boolean getPrintLandscape()
	{
		if (GetIntProp(getDocument().Select(2), 96) != 1)
			return false;
		else
			return true;
	}

	public boolean isSelection()
	{
		// Every selection test in the find/replace methods depends on this property reading
		// exactly 1.
		if (GetIntProp(cSelObj, 103) != 1)
			return false;
		else
			return true;
	}

	public boolean isUndoAvailable()
	{
		return getDocument().CanDoMethod(28);
	}

	/**
	 * Checked first so a call with nothing to undo does nothing, instead of invoking method 28
	 * unconditionally.
	 */
	public void Undo()
	{
		if (isUndoAvailable())
			getDocument().Method(28, null);
	}

	public void InsertTable(String style, int rows, int columns)
	{
		getDocument().InsertTable(style, rows, columns);
	}

	public void InsertImage(String name)
	{
		getDocument().InsertImage("", name); //$NON-NLS-1$
	}

	/**
	 * Method 23 takes a Vector whose first element is a kind code, here 18, followed by its
	 * argument. Without asField, the style string itself is typed into the document as ordinary
	 * text.
	 */
	public void InsertDateTime(String style, boolean asField)
	{
		if (asField)
		{
			// inserts datetime field
			Vector v = new Vector();
			v.addElement(new Integer(18));
			v.addElement(style);
			getDocument().Method(23, v);
		} else
		{
			// inserts formatted date/time
			getDocument().BeginChange();
			getDocument().CharEntry(style);
			getDocument().EndChange();
		}
	}

	public void InsertPageNumber(String format)
	{
		// inserts a page number field
		Vector v = new Vector();
		// Unknown format names map to 0 in getNumberFormat and are passed on unchanged.
		v.addElement(new Integer(getNumberFormat(format)));
		getDocument().Method(22, v);
	}

	public void InsertPageBreak()
	{
		getDocument().InsertPageBreak();
	}

	public void InsertLineBreak()
	{
		getDocument().Add(42, null);
	}

	public void InsertHorizontalLine(int style, int width, Color c, int align)
	{
		// The new object and all four of its properties are set inside one change, so the line
		// appears only once it is fully configured.
		getDocument().BeginChange();
		ICommandObject co = getDocument().Add(29, null);
		co.SetIntProperty(44, style);
		co.SetIntProperty(1, width);
		co.SetProperty(14, c);
		co.SetIntProperty(10, align);
		getDocument().EndChange();
	}

	public void InsertClickHereBlock(String promptText, String style)
	{
		getDocument().InsertClickHere(style, promptText);
	}

	public void InsertTarget(String name)
	{
		getDocument().InsertAnchor(name, null);
	}

	/**
	 * A '#' is prefixed only when isInternal is false; for example, url "top" becomes "#top".
	 * getLinkHref strips one leading '#' when reading it back.
	 */
	public void InsertLink(boolean isInternal, String url)
	{
		String href = url;
		if (!isInternal)
			href = "#" + url; //$NON-NLS-1$
		getDocument().InsertAnchor(null, href);
	}

	public String GetWordCount()
	{
		// The count becomes argument 0 of the localized WORDCOUNT_MESSAGE pattern.
		Integer c = (Integer) getDocument().Method(41, null);
		Object msg[] =
			{
				c };
		return MessageFormat.format(getWP().getWPResourceString("WORDCOUNT_MESSAGE"), msg); //$NON-NLS-1$
	}

	/**
	 * A new array is built on every call, unlike the cached layout and number-format arrays.
	 */
	public String[] GotoNames()
	{
		String gotoNames[] = new String[NUM_GOTO_NAMES];
		gotoNames[0] = getWP().getWPResourceString("GOTO_TARGET");//$NON-NLS-1$
		gotoNames[1] = getWP().getWPResourceString("GOTO_FOOTER");//$NON-NLS-1$
		gotoNames[2] = getWP().getWPResourceString("GOTO_HEADER");//$NON-NLS-1$
		gotoNames[3] = getWP().getWPResourceString("GOTO_IMAGE");//$NON-NLS-1$
		gotoNames[4] = getWP().getWPResourceString("GOTO_PAGE");//$NON-NLS-1$
		gotoNames[5] = getWP().getWPResourceString("GOTO_TABLE");//$NON-NLS-1$
		return gotoNames;
	}

	public String[] GotoTargetNames()
	{
		return getDocument().GotoTargetNames();
	}

	public int getNumPages()
	{
		return getDocument().HowManyPages();
	}

	public int getCurrentPage()
	{
		// The stored page index is zero-based, so the result is one-based; GotoPageNum converts it
		// back.
		return ((Integer) getDocument().GetProperty(93)).intValue() + 1;
	}

	public void GotoPageNum(int pageNum)
	{
		// One-based page to zero-based index: page 1 is sent as 0. No clamping is done here.
		MethodII(43, 9, pageNum - 1);
	}

	/**
	 * Moves relative to getCurrentPage; on the first or last page the resulting number is passed
	 * on as is.
	 */
	public void GotoPage(boolean forward)
	{
		if (forward)
			GotoPageNum(getCurrentPage() + 1);
		else
			GotoPageNum(getCurrentPage() - 1);
	}

	public void GotoHeader()
	{
		MethodI(43, 7);
	}

	public void GotoFooter()
	{
		MethodI(43, 8);
	}

	public void GotoTarget(String name)
	{
		MethodIS(43, 30, name);
	}

	public void GotoTable(boolean forward)
	{
		// Code 2 searches forward and code 3 backward for the object kind given; GotoImage uses
		// the same pair with kind 31.
		if (forward)
			MethodI(2, 32);
		else
			MethodI(3, 32);
	}

	public void GotoImage(boolean forward)
	{
		if (forward)
			MethodI(2, 31);
		else
			MethodI(3, 31);
	}

	public void clear()
	{
		getDocument().GetFunctions().clear();
	}

	public void Revert()
	{
		getDocument().BeginChange();
		// ApplyNamedStyle calls this right after applying a style, so the two happen in that
		// order.
		getDocument().Method(45, null);
		getDocument().EndChange();
	}

	// Replaces all underscores with spaces, but only if the string already contains a space
	String NoSpaces(String input)
	{
		// The replacement happens only when a space is already present: "My_Style name" becomes
		// "My Style name", but "My_Style" is returned unchanged.
		if (input.indexOf((int) ' ') != -1)
		{
			char[] chars;
			chars = input.toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				if (chars[i] == '_')
				{
					chars[i] = ' ';
				}
			}
			return new String(chars);
		} else
		{
			return input;
		}
	}

	// Defines a new named style
	// Note: in order to define a new named style, we must copy the properties
	// from the current style.  There's lots of properties, and I forgot about
	// the object properties (odd enough), which would require special case
	// handling and recursion.  Here, I am starting at the paragraph level and
	// working my way down the tree, using a list of properties.  A better
	// approach would be to step through the current style and check each
	// property. 
	public void DefineNamedStyle(String styleNameString)
	{
		ICommandObject coStyle;
		ICommandObject coStyleSubstyle;
		ICommandObject coParStyle;
		ICommandObject coParStyleSubstyle;
		ICommandObject coCharacterStyle;
		String sStyleBase = null;
		int anProps[];
		int anCharProps[];
		Object props;
		int i;
		int iDot;

		// The whole definition, including creating, filling and applying the style, happens inside
		// one BeginChange/EndChange pair.
		String styleName = NoSpaces(styleNameString);
		getDocument().BeginChange();
		coCharacterStyle = getDocument().Select(14);
		coStyleSubstyle = getDocument().Select(13);
		// Looks up an existing style of kind 15 by the unprefixed name; when one exists, its
		// properties are overwritten and the name is not prefixed.
		coStyle = coStyleSubstyle.Select(15, styleName);
		if (coStyle == null)
		{
			Vector v;
			sStyleBase = (String) coCharacterStyle.GetProperty(28);
			v = new Vector();
			// The new name takes the base name's part up to and including its first dot: base
			// "Body.Text" with "Mine" gives "Body.Mine", and base "Body" gives "Body.Mine".
			if ((iDot = sStyleBase.indexOf((int) '.')) != -1)
				styleName = sStyleBase.substring(0, iDot + 1) + styleName;
			else
				styleName = sStyleBase + "." + styleName; //$NON-NLS-1$
			v.addElement(new Integer(15));
			v.addElement(styleName);
			v.addElement(sStyleBase);
			coStyle = (ICommandObject) getDocument().Select(13).Method(23, v);
		}
		if (coStyle != null)
		{
			anProps = new int[]
				{
					14, 11, 12,
						9, 8, 29, 73, 30, 10,
						21, 22, 23, 2, 41,
						42, 31 };
			anCharProps = new int[]
				{
					32, 33, 34,
						35, 36, 37, 38, 5 };
			coParStyle = coCharacterStyle;
			// Copies each listed property from the object selected by Select(14). Null values are
			// skipped, and so are Integer values of -1; any other value, Integer or not, is
			// written to the style.
			for (i = 0; i < anProps.length; i++)
			{
				props = coParStyle.GetProperty(anProps[i]);
				if (props != null)
				{
					if (props instanceof Integer)
					{
						int nProp = ((Integer) props).intValue();
						if (nProp != -1)
							coStyle.SetIntProperty(anProps[i], ((Integer) props).intValue());
					} else
						coStyle.SetProperty(anProps[i], props);
				}
			}
			// A second pass copies the shorter property list from a nested object reached through
			// Select(10).Select(25), using the same null and -1 skipping rules.
			coParStyleSubstyle = coParStyle.Select(10).Select(25);
			if (coParStyleSubstyle != null)
			{
				for (i = 0; i < anCharProps.length; i++)
				{
					props = coParStyleSubstyle.GetProperty(anCharProps[i]);
					if (props != null)
					{
						if (props instanceof Integer)
						{
							int nProp = ((Integer) props).intValue();
							if (nProp != -1)
								coStyle.SetIntProperty(anCharProps[i], ((Integer) props).intValue());
						} else
							coStyle.SetProperty(anCharProps[i], props);
					}
				}
			}
			// Applies the style under the possibly prefixed name computed above, then raises
			// global changes 2 and 1.
			ApplyNamedStyle(styleName);
			getDocument().SetGlobalChange(2);
			getDocument().SetGlobalChange(1);
		}
		getDocument().EndChange();
	}

	public void ApplyNamedStyle(String styleName)
	{
		MethodS(24, styleName);
		Revert();
	}

	public void DeleteNamedStyle(String styleName)
	{
		MethodIS(7, 15, styleName);
	}

	/**
	 * Retrieve a list of defined style names from the basic document object. 
	 * 
	 * @return <code>String</code> Array of style names. 
	 */
	public String[] StyleNames()
	{
		return (getDocument().StyleNames());
	}

	public String[] DateFormatStrings()
	{
		Vector v;
		String sName;
		int i;

		v = new Vector();
		i = 1;
		// Reads DATETIMEFORMAT_1, DATETIMEFORMAT_2 and so on, stopping at the first key with no
		// resource string, so a gap in the numbering ends the list.
		while ((sName = getWP().getWPResourceString("DATETIMEFORMAT_" + i++)) != null)
		{
			v.addElement(sName);
		}
		if (i > 1)
		{
			String asFormats[] = new String[v.size()];
			v.copyInto(asFormats);
			return asFormats;
		} else
			return null;
	}

	public String[] DateFormatDisplayStrings(String dateFormatStrings[])
	{
		return getDocument().DateFormatDisplayStrings(dateFormatStrings);
	}

	//********** Begin Page Settings property methods *******************//		
	void SetMargin(int which, int value)
	{
		// Shared by all four margin setters; they differ only in the property code, 15 to 18,
		// written on Select(2).
		SetIntProp(getDocument().Select(2), which, value, false, false);
	}

	int GetMargin(int which)
	{
		return ((Integer) getDocument().Select(2).GetProperty(which)).intValue();
	}

	public void setLeftMargin(int value)
	{
		SetMargin(15, value);
	}

	public int getLeftMargin()
	{
		return GetMargin(15);
	}

	public void setRightMargin(int value)
	{
		SetMargin(16, value);
	}

	public int getRightMargin()
	{
		return GetMargin(16);
	}

	public void setTopMargin(int value)
	{
		SetMargin(17, value);
	}

	public int getTopMargin()
	{
		return GetMargin(17);
	}

	public void setBottomMargin(int value)
	{
		SetMargin(18, value);
	}

	public int getBottomMargin()
	{
		return GetMargin(18);
	}

	//********** Begin Header/Footer Settings property methods **********//		
	public void setShowHeaderFooter(boolean value)
	{
		getDocument().SetIntProperty(91, value ? 1 : 0);
	}

	public boolean getShowHeaderFooter()
	{
		if (((Integer) getDocument().GetProperty(91)).intValue() != 1)
			return false;
		else
			return true;
	}

	public void setHeaderLeft(int value)
	{
		// Headers use object kind 7 and footers kind 8, the same kinds isInHeader and isInFooter
		// test. Codes 15 to 18 are the same ones the page margin methods use.
		DCSetObjectProperty(7, 35, 15, value);
	}

	public int getHeaderLeft()
	{
		return DCGetObjectProperty(7, 35, 15);
	}

	public void setHeaderRight(int value)
	{
		DCSetObjectProperty(7, 35, 16, value);
	}

	public int getHeaderRight()
	{
		return DCGetObjectProperty(7, 35, 16);
	}

	public void setHeaderAbove(int value)
	{
		DCSetObjectProperty(7, 35, 17, value);
	}

	public int getHeaderAbove()
	{
		return DCGetObjectProperty(7, 35, 17);
	}

	public void setHeaderBelow(int value)
	{
		DCSetObjectProperty(7, 35, 18, value);
	}

	public int getHeaderBelow()
	{
		return DCGetObjectProperty(7, 35, 18);
	}

	public void setFooterLeft(int value)
	{
		DCSetObjectProperty(8, 35, 15, value);
	}

	public int getFooterLeft()
	{
		return DCGetObjectProperty(8, 35, 15);
	}

	public void setFooterRight(int value)
	{
		DCSetObjectProperty(8, 35, 16, value);
	}

	public int getFooterRight()
	{
		return DCGetObjectProperty(8, 35, 16);
	}

	public void setFooterAbove(int value)
	{
		DCSetObjectProperty(8, 35, 17, value);
	}

	public int getFooterAbove()
	{
		return DCGetObjectProperty(8, 35, 17);
	}

	public void setFooterBelow(int value)
	{
		DCSetObjectProperty(8, 35, 18, value);
	}

	public int getFooterBelow()
	{
		return DCGetObjectProperty(8, 35, 18);
	}

	//********** Begin Tab and Indent Settings property methods **********//		
	public void setTabStops(int value)
	{
		// The upper bound for stops is 14 times the screen resolution.
		final int kiLimit = getWP().getToolkit().getScreenResolution() * 14;
		final int kiTab = 0;

		ICommandObject coTabs = getDocument().Select(38);
		if (coTabs != null)
		{
			getDocument().BeginChange();
			// Method 7 is the code the delete methods in this class use; here it removes the
			// existing stops before the new ones are inserted.
			coTabs.Method(7, null);
			// Inserts stops at value, 2·value and so on while below the limit. At 96 dpi with
			// value 48, the limit is 1344 and the stops are 48 to 1296, 27 in all. A value of 0 or
			// less inserts none, leaving the list empty.
			for (int i = value; value > 0 && i < kiLimit; i = i + value)
				coTabs.Insert(kiTab + 1, null, i);
			getDocument().SetGlobalChange(2);
			getDocument().EndChange();
		}
	}

	public int getTabStops()
	{
		int iRet = 0;
		ICommandObject coTab;
		Enumeration enumTabs;

		ICommandObject coTabs = getDocument().Select(38);
		if (coTabs != null)
		{
			enumTabs = coTabs.EnumObjects();
			if (enumTabs.hasMoreElements())
			{
				coTab = (ICommandObject) enumTabs.nextElement();
				// Only the first stop is read, so the result matches what setTabStops wrote only
				// when the stops are evenly spaced. The method returns 0 when there are no stops.
				iRet = ((Integer) coTab.GetProperty(74)).intValue();
			}
		}
		return iRet;
	}

	//********** Begin Document Settings property methods ***************//
	public void setShowMarks(boolean value)
	{
		getDocument().SetIntProperty(83, value ? 1 : 0);
	}

	public boolean getShowMarks()
	{
		if (((Integer) getDocument().GetProperty(83)).intValue() != 1)
			return false;
		else
			return true;
	}

	public String[] getPageLayouts()
	{
		if (pageLayoutNames == null)
		{
			pageLayoutNames = new String[NUM_PAGELAYOUT_NAMES];
			pageLayoutNames[0] = getWP().getWPResourceString("PAGELAYOUT_LETTER");//$NON-NLS-1$
			pageLayoutNames[1] = getWP().getWPResourceString("PAGELAYOUT_LEGAL");//$NON-NLS-1$
			pageLayoutNames[2] = getWP().getWPResourceString("PAGELAYOUT_A4");//$NON-NLS-1$
			pageLayoutNames[3] = getWP().getWPResourceString("PAGELAYOUT_A5");//$NON-NLS-1$
		}
		return pageLayoutNames;
	}

	public void setPageLayout(String name)
	{
		int iWide = -1, iTall = -1;
		int i;
		int iRes = getWP().getToolkit().getScreenResolution();

		// The name is matched against the cached array; if nothing matches, i ends at 4, no case
		// applies, iWide stays -1 and the page is left unchanged.
		for (i = 0; i < NUM_PAGELAYOUT_NAMES; i++)
		{
			if (name.equals(pageLayoutNames[i]))
				break;
		}
		switch (i)
		{
			case 0 :
				{
					// Sizes are screen pixels derived from the resolution in dots per inch. At 96
					// dpi, case 0 gives 816 by 1056, and case 2 gives (int) 793.92 = 793 by (int)
					// 1122.24 = 1122.
					iWide = 8 * iRes + iRes / 2;
					iTall = 11 * iRes;
					break;
				}
			case 1 :
				{
					iWide = 8 * iRes + iRes / 2;
					iTall = 14 * iRes;
					break;
				}
			case 2 :
				{
					iWide = (int) (8.27F * iRes);
					iTall = (int) (11.69F * iRes);
					break;
				}
			case 3 :
				{
					iWide = (int) (5.83F * iRes);
					iTall = (int) (8.27F * iRes);
					break;
				}
		}
		if (iWide != -1)
		{
			getDocument().BeginChange();
			ICommandObject co = getDocument().Select(2);
			co.SetIntProperty(1, iWide);
			co.SetIntProperty(2, iTall);
			getDocument().EndChange();
		}
	}

	public String getPageLayout()
	{
		int iWide, iTall;
		int iRes;
		int i;

		ICommandObject coPrint = getDocument().Select(2);
		iWide = GetIntProp(coPrint, 1);
		iTall = GetIntProp(coPrint, 2);
		iRes = getWP().getToolkit().getScreenResolution();
		if (pageLayoutNames == null)
			getPageLayouts();
		i = 0;
		// Reverse of setPageLayout, using the same integer arithmetic so that exact comparisons
		// match. A letter-width page whose height is anything other than 11·res is reported as
		// layout 1, and any unmatched size falls back to layout 0.
		if (iWide == 8 * iRes + iRes / 2)
		{
			if (iTall != 11 * iRes)
				i = 1;
		} else if (iWide == (int) (8.27F * iRes) && iTall == (int) (11.69F * iRes))
			i = 2;
		else if (iWide == (int) (5.83F * iRes) && iTall == (int) (8.27F * iRes))
			i = 3;
		return pageLayoutNames[i];
	}

	public void setInitialPageNumber(int value)
	{
		getDocument().SetIntProperty(85, value);
	}

	public int getInitialPageNumber()
	{
		return ((Integer) getDocument().GetProperty(85)).intValue();
	}

	public String[] getNumberFormats()
	{
		if (numberFormats == null)
		{
			numberFormats = new String[NUM_NUMBER_FORMATS];
			numberFormats[0] = getWP().getWPResourceString("NUMBER_ARABIC");//$NON-NLS-1$
			numberFormats[1] = getWP().getWPResourceString("NUMBER_ROMANLOWER");//$NON-NLS-1$
			numberFormats[2] = getWP().getWPResourceString("NUMBER_ROMANUPPER");//$NON-NLS-1$
			numberFormats[3] = getWP().getWPResourceString("NUMBER_ALPHALOWER");//$NON-NLS-1$
			numberFormats[4] = getWP().getWPResourceString("NUMBER_ALPHAUPPER");//$NON-NLS-1$
		}
		return numberFormats;
	}

	int getNumberFormat(String format)
	{
		int i;

		// Makes sure the cache is filled before it is searched.
		getNumberFormats();
		for (i = 0; i < NUM_NUMBER_FORMATS; i++)
		{
			if (format.equals(numberFormats[i]))
				break;
		}
		switch (i)
		{
			case 0 : //arabic	
				return 1;
			case 1 : // roman-lower
				return 2;
			case 2 : // roman-upper
				return 3;
			case 3 : // alpha-lower
				return 4;
			case 4 : // alpha-upper
				return 5;
		}
		// Reached when the name matches none of the five cached names.
		return 0;
	}

	/**
	 * Inverse mapping of the String overload; any style outside 1 to 5 falls back to the first
	 * name.
	 */
	String getNumberFormat(int style)
	{
		getNumberFormats();
		switch (style)
		{
			case 1 :
				return numberFormats[0];
			case 2 :
				return numberFormats[1];
			case 3 :
				return numberFormats[2];
			case 4 :
				return numberFormats[3];
			case 5 :
				return numberFormats[4];
		}
		return numberFormats[0];
	}

	ICommandObject GetOLLI(ICommandObject coStyle, String name)
	{
		ICommandObject coOLLI;

		// Creates the named style of kind 15 only when it is missing, and sets the six default
		// properties only on a freshly created style, so existing settings are never overwritten.
		if ((coOLLI = coStyle.Select(15, name)) == null)
		{
			Vector v;
			v = new Vector();
			v.addElement(new Integer(15));
			v.addElement(name);
			coStyle.Method(23, v);
			if ((coOLLI = coStyle.Select(15, name)) != null)
			{
				coOLLI.SetIntProperty(12, 14);
				coOLLI.SetIntProperty(41, -50);
				coOLLI.SetIntProperty(42, -50);
				coOLLI.SetIntProperty(32, 2);
				coOLLI.SetIntProperty(33, 1);
				coOLLI.SetIntProperty(36, 24);
			}
		}
		return coOLLI;
	}

	public void setNumberingFormat(String formatName)
	{
		String sOLLIStyleName = "OLLI"; //$NON-NLS-1$;

		// Format names map to 1 to 5, and an unknown name maps to 0.
		int style = getNumberFormat(formatName);
		if (style != -1)
		{
			getDocument().BeginChange();
			ICommandObject coStyle;
			ICommandObject coOLLI;
			ICommandObject coOLLILevel;
			// Each step in the chain depends on the one before, so any null stops the level
			// update; the style is still applied and the global change raised.
			if ((coStyle = getDocument().Select(13)) != null &&
				(coOLLI = GetOLLI(coStyle, sOLLIStyleName)) != null &&
				(coOLLILevel = coOLLI.Select(25)) != null)
				coOLLILevel.SetIntProperty(33, style);
			MethodS(24, sOLLIStyleName);
			getDocument().SetGlobalChange(3);
			getDocument().EndChange();
		} else
			Panic.out("setNumbering: bad format " + formatName); //$NON-NLS-1$
	}

	public String getNumberingFormat()
	{
		int iNumStyle;
		ICommandObject coStyle;
		ICommandObject coOLLI;
		ICommandObject coOLLILevel;
		// Goes through GetOLLI, so reading the format can create the OLLI style as a side effect.
		if ((coStyle = getDocument().Select(13)) != null &&
			(coOLLI = GetOLLI(coStyle, "OLLI")) != null &&//$NON-NLS-1$
			(coOLLILevel = coOLLI.Select(25)) != null)
		{
			iNumStyle = ((Integer) coOLLILevel.GetProperty(33)).intValue();
			return getNumberFormat(iNumStyle);
		}
		return null;
	}

	public void setBackgroundImage(String value)
	{
		// An empty string is stored as null, so passing "" removes the image.
		if ("".equals(value)) //$NON-NLS-1$
			value = null;
		getDocument().BeginChange();
		getDocument().SetProperty(getDocument(), 5, value);
		getDocument().SetGlobalChange(2);
		getDocument().EndChange();
	}

	public String getBackgroundImage()
	{
		return (String) getDocument().GetProperty(5);
	}

	public void setBackgroundColor(Color c)
	{
		CDocument doc = getDocument();
		doc.BeginChange();
		doc.SetProperty(doc, 45, c);
		doc.EndChange();
	}

	public Color getBackgroundColor()
	{
		return (Color) getDocument().GetProperty(45);
	}

	public void setBackgroundImageTiled(boolean value)
	{
		getDocument().BeginChange();
		getDocument().SetIntProperty(getDocument(), 102, value ? 1 : 0);
		getDocument().SetGlobalChange(2);
		getDocument().EndChange();
	}

	public boolean getBackgroundImageTiled()
	{
		if (((Integer) getDocument().GetProperty(102)).intValue() == 0)
			return false;
		else
			return true;
	}

	public String getSelectedText()
	{
		String sText = getDocument().GetCursor().Get(6);
		int iCR;
		// Cuts at the first carriage return or, if there is none, at the first line feed. For
		// example, "ab\ncd\r" becomes "ab\ncd", because the carriage return is found first.
		if (sText != null &&
			((iCR = sText.indexOf(13)) != -1 || (iCR = sText.indexOf(10)) != -1))
			sText = sText.substring(0, iCR);
		return sText;
	}

	public boolean isInHeader()
	{
		ICommandObject coPara = getDocument().Select(14);
		if (coPara != null)
		{
			if (coPara.Select(7) == null)
				return false;
			else
				return true;
		}
		return false;
	}

	public boolean isInFooter()
	{
		ICommandObject coPara = getDocument().Select(14);
		if (coPara != null)
		{
			if (coPara.Select(8) == null)
				return false;
			else
				return true;
		}
		return false;
	}

	public boolean isInLink()
	{
		if (getLinkHref() == null)
			return false;
		else
			return true;
	}

	public boolean isInTarget()
	{
		if (getTargetName() == null)
			return false;
		else
			return true;
	}

	public boolean isInClickHere()
	{
		if (getCurrentClickHere() == null)
			return false;
		else
			return true;
	}

	/**
	 * A link counts as pointing at a target when its href begins with '#', the form that
	 * InsertLink and setLinkHref produce.
	 */
	public boolean isLinkToTarget()
	{
		ICommandObject coAnchor;
		String sHref;
		coAnchor = getCurrentAnchor();
		sHref = (String) GetProp(coAnchor, 47);
		if (sHref != null && sHref.charAt(0) == '#')
			return true;
		else
			return false;
	}

	public String getLinkHref()
	{
		ICommandObject coAnchor;
		String sHref;
		coAnchor = getCurrentAnchor();
		sHref = (String) GetProp(coAnchor, 47);
		if (sHref != null && sHref.charAt(0) == '#')
			sHref = sHref.substring(1);
		return sHref;
	}

	public void setLinkHref(boolean isTargetLink, String name)
	{
		ICommandObject coAnchor;
		String href;
		// Mirrors getLinkHref: target links are stored with a leading '#', which is removed again
		// on reading.
		if (isTargetLink)
			href = "#".concat(name);
		else
			href = name;
		coAnchor = getCurrentAnchor();
		SetProp(coAnchor, 47, href, false, false);
	}

	public String getTargetName()
	{
		ICommandObject coAnchor;
		coAnchor = getCurrentAnchor();
		return (String) GetProp(coAnchor, 27);
	}

	public void setTargetName(String name)
	{
		ICommandObject coAnchor;
		coAnchor = getCurrentAnchor();
		SetProp(coAnchor, 27, name, false, false);
	}

	/**
	 * Anchors are found through the object returned by Select(14); the result is null when that
	 * object or its anchor is absent, and the link and target accessors pass it straight to
	 * GetProp or SetProp.
	 */
	private ICommandObject getCurrentAnchor()
	{
		ICommandObject coAnchor;
		ICommandObject coPara = getDocument().Select(14);
		if (coPara != null)
		{
			coAnchor = coPara.Select(30);
			return coAnchor;
		}
		return null;
	}

	private ICommandObject getCurrentClickHere()
	{
		ICommandObject coClickHere;
		ICommandObject coPara = getDocument().Select(14);
		if (coPara != null)
		{
			coClickHere = coPara.Select(43);
			return coClickHere;
		}
		return null;
	}

	public void deleteClickHere()
	{
		MethodI(7, 43);
	}

	public void deleteLinkOrTarget()
	{
		MethodI(7, 30);
	}

	public void resetFindReplace()
	{
		this.setFindString(""); //$NON-NLS-1$
		this.setReplaceString(""); //$NON-NLS-1$
		this.setFindCaseSensitive(false);
		this.setFindWholeWord(false);
		// Set explicitly because the setters above clear the flag only when a value actually
		// changes.
		cFoundFirst = false;
	}

	public void setFindString(String aString)
	{
		// Changing the search text makes the next find start over with findFirst; setting the same
		// text again leaves a search in progress intact.
		if (!aString.equals(cFind))
		{
			cFoundFirst = false;
			cFind = aString;
		}
	}

	public String getFindString()
	{
		// With an empty search string and an active selection, the selected text, cut at its first
		// line break, is adopted as the search string; this also resets cFoundFirst.
		if (cFind.length() == 0 && isSelection())
		{
			setFindString(getSelectedText());
		}
		return cFind;
	}

	public void setReplaceString(String aString)
	{
		cReplace = aString;
	}

	public String getReplaceString()
	{
		return cReplace;
	}

	public void setFindCaseSensitive(boolean isCaseSensitive)
	{
		if (isCaseSensitive != cFindCaseSensitive)
		{
			cFoundFirst = false;
			cFindCaseSensitive = isCaseSensitive;
		}
	}

	public boolean getFindCaseSensitive()
	{
		return cFindCaseSensitive;
	}

	public void setFindWholeWord(boolean isWholeWord)
	{
		if (isWholeWord != cFindWholeWord)
		{
			cFoundFirst = false;
			cFindWholeWord = isWholeWord;
		}
	}

	public boolean getFindWholeWord()
	{
		return cFindWholeWord;
	}

	public boolean findFirst(boolean wrapFlag)
	{
		boolean f;
		if (getFindString().length() == 0)
			return false;
		// The arguments are the text, then case, whole-word and wrap flags as 0 or 1; a result of
		// 1 means a match was found.
		f = ((Integer) MethodSIII(33, getFindString(), getFindCaseSensitive() ? 1 : 0, getFindWholeWord() ? 1 : 0, wrapFlag ? 1 : 0)).intValue() == 1;
		// With wrapFlag false, a second search with wrap forced on follows a miss, so a match
		// anywhere in the document is found either way.
		if (!wrapFlag && !f) // If no match found, wrap around and try again
			f = ((Integer) MethodSIII(33, getFindString(), getFindCaseSensitive() ? 1 : 0, getFindWholeWord() ? 1 : 0, 1)).intValue() == 1;
		// Set even when nothing was found; find then also checks the selection before continuing.
		cFoundFirst = true;
		return f;
	}

	public boolean find(boolean wrapFlag)
	{
		boolean f;
		if (getFindString().length() == 0)
			return false;
		// A fresh search is started when no findFirst has run since the parameters changed, or
		// when the selection is no longer the search text, for example after the user moves the
		// cursor.
		if (!cFoundFirst || !selectionIs(getFindString()))
			f = findFirst(false);
		else
		{
			// Method 34 continues the search from the current match; only when it fails and
			// wrapFlag is set is a wrapped findFirst tried.
			f = ((Integer) getDocument().Method(34, null)).intValue() == 1;
			if (!f && wrapFlag) // If no match found, wrap around and try again
				f = findFirst(true);
		}
		return f;
	}

	public boolean selectionIs(String aString)
	{
		String selectedText = getSelectedText();
		// The comparison follows the case-sensitivity flag: with it off, a selection of "Foo"
		// matches a search for "foo".
		if (isSelection() && ((cFindCaseSensitive && selectedText.equals(aString)) || (!cFindCaseSensitive && selectedText.equalsIgnoreCase(aString))))
			return true;
		else
			return false;
	}

	public boolean replaceAndFind(boolean wrapFlag)
	{
		// Replaces only when the selection holds either the search text or the replacement, so a
		// second call on text already replaced still moves on to the next match; otherwise nothing
		// changes and false is returned.
		if (getReplaceString().length() == 0 || !isSelection()
			|| (!selectionIs(getFindString()) && !selectionIs(getReplaceString())))
			return false;
		// Method 35 replaces the current selection with the replacement text, after which find
		// looks for the next match without wrapping.
		this.MethodS(35, getReplaceString());
		return find(wrapFlag);
	}

	public void replaceAll()
	{
		// An empty replacement string makes this do nothing; replaceAndFind would refuse it
		// anyway.
		if (getReplaceString().length() == 0)
			return;
		// Each replacement is its own change, so the document is laid out again before the next
		// match is looked for and read back.
		if (findFirst(true))
		{
			while (replaceAndFind(false));
		}
	}
}

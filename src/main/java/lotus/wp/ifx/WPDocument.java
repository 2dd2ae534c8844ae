package lotus.wp.ifx;

import java.awt.Color;

/**
 * The 'WPDocument' interface to a lotus word processor
 */
public interface WPDocument
{
	/**
	 * PrintMode for Print(..)
	 */
	public static final int				PRINT_ALL			= 1;
	/**
	 * PrintMode for Print(..)	 
	 */
	public static final int				PRINT_SELECTED		= 2;
	/**
	 * PrintMode for Print(..)
	 */
	public static final int				PRINT_RANGE			= 3;

	/**
	 * Print current document
	 * @param nPrintMode mode to print in. One of PRINT_ALL, PRINT_SELECTED, PRINT_RANGE
	 */
	public void			Print(int nPrintMode);
	/**
	 * Print current document as specified by range start to range end 
	 * @param nRangeStart start page to print of range
	 * @param nRangeEnd end page to print of range
	 */
	public void			PrintRange(int nRangeStart, int nRangeEnd);
	/**
	 * Print Preview Mode
	 */
	public void			setPrintPreview(boolean f);
	/**
	 * Reports the current print preview state as last set through setPrintPreview.
	 */
	public boolean		getPrintPreview();
	/**
	 * Chooses landscape orientation for printing when true, portrait when false.
	 */
	public void			setPrintLandscape(boolean f);
	public boolean		getPrintLandscape();

//EDIT
	/**
	 * @return true if there is a current selection
	 */
	public boolean		isSelection();

	/**
	 * @return true if there is a currently undoable action
	 */
	public boolean		isUndoAvailable();

	/**
	 * Undo last action
	 */
	public void			Undo();

	/**
	 * Inserts a table of nRows by nCols at the cursor, labelled with the name strName.
	 */
	public void			InsertTable(String strName, int nRows, int nCols); 
	/**
	 * Insert an image at the present cursor position
	 * @param strImageFilePath the filepath of the image to insert
	 */
	public void			InsertImage(String strImageFilePath); 

	/**
	 * Inserts a date/time using strDateTimeFormat, which can be one of DateFormatStrings(); fPerm
	 * picks a permanent value over one that updates.
	 */
	public void			InsertDateTime(String strDateTimeFormat,
									   boolean fPerm); 
	public void			InsertPageNumber(String strLabel); 
	public void			InsertPageBreak();
	public void			InsertLineBreak();
	/**
	 * Inserts a horizontal rule with the given length, weight, color and alignment at the cursor.
	 */
	public void			InsertHorizontalLine(int nLength, int nWeight,
											 java.awt.Color clrColor,
											 int nAlignment);
	/**
	 * Inserts a click-here block showing strPrompt, with strHelpText as its help text.
	 */
	public void			InsertClickHereBlock(String strPrompt,
											 String strHelpText);
	public void			InsertTarget(String strName);
	/**
	 * Inserts a link; when fTarget is true, strLink names a target in this document rather than an
	 * external reference.
	 */
	public void			InsertLink(boolean fTarget, String strLink);

	/**
	 * Returns the word count as display text, not as a number.
	 */
	public String		GetWordCount();

//GOTO
	public String[] 	GotoNames();
	/**
	 * Returns the target names, which can be passed to GotoTarget.
	 */
	public String[] 	GotoTargetNames();
	public int 			getNumPages();
	public int 			getCurrentPage();
	/**
	 * Moves to page nPage; getNumPages gives the page count.
	 */
	public void 		GotoPageNum(int nPage);
	public void 		GotoHeader();
	public void 		GotoFooter();
	public void 		GotoTarget(String strTarget);
	/**
	 * Each of these moves to the next item of its kind when fNext is true, otherwise to the
	 * previous one.
	 */
	public void 		GotoTable(boolean fNext);
	public void 		GotoImage(boolean fNext);
	public void 		GotoPage(boolean fNext);

//STYLES
	public void	clear();
	/**
	 * Defines a new named style from the current formatting; StyleNames lists the styles that
	 * exist.
	 */
	public void	DefineNamedStyle(String strNewName);
	public void	ApplyNamedStyle(String strStyle);
	public void	DeleteNamedStyle(String strStyle);
	/**
	 * Undo current paragraph-level formatting changes
	 */
	public void	Revert();
	public String[] StyleNames();
	public String[] DateFormatStrings();
	/**
	 * Returns display strings for the given date formats, one for each entry of astrDtFmt.
	 */
	public String[] DateFormatDisplayStrings(String[] astrDtFmt);

//MARGINS
	public void	setLeftMargin(int nLeftMargin);
	/**
	 * Margins are read and set as ints; the only unit stated on this interface is TWIPs, for tab
	 * spacing.
	 */
	public int	getLeftMargin();
	public void	setRightMargin(int nRightMargin);
	public int	getRightMargin();
	public void	setTopMargin(int nTopMargin);
	public int	getTopMargin();
	public void	setBottomMargin(int nBottomMargin);
	public int	getBottomMargin();

//HEADER AND FOOTER
	public void	setShowHeaderFooter(boolean fShowHeaderFooter);
	/**
	 * Header and footer offsets only take visible effect when setShowHeaderFooter is on.
	 */
	public boolean getShowHeaderFooter();
	public void	setHeaderLeft(int nHeaderLeft);
	public int	getHeaderLeft();

	public void	setHeaderRight(int nHeaderRight);
	public int	getHeaderRight();

	public void	setHeaderAbove(int nHeaderAbove);
	public int	getHeaderAbove();

	public void	setHeaderBelow(int nHeaderBelow);
	public int	getHeaderBelow();

	public void	setFooterLeft(int nFooterLeft);
	public int	getFooterLeft();

	public void	setFooterRight(int nFooterRight);
	public int	getFooterRight();

	public void	setFooterAbove(int nFooterAbove);
	public int	getFooterAbove();

	public void	setFooterBelow(int nFooterBelow);
	public int	getFooterBelow();

//TABS
	/**
	 * tabspacing in TWIPs
	 */
	public void	setTabStops(int nTabSpacing);
	/**
	 * Returns the tab spacing in TWIPs, as passed to setTabStops.
	 */
	public int	getTabStops();

//PAGE
	public String[] getPageLayouts();

	/**
	 * The layout name can be one returned by getPageLayouts.
	 */
	public void	setPageLayout(String strPageLayout);
	public String getPageLayout();
	public String[] getNumberFormats();
	/**
	 * The format can be one returned by getNumberFormats.
	 */
	public void	setNumberingFormat(String strNumberingFormat);
	public String getNumberingFormat();
	/**
	 * Sets the number the first page starts counting from.
	 */
	public void	setInitialPageNumber(int nInitialPageNumber);
	public int	getInitialPageNumber();
	public void	setShowMarks(boolean fShowMarks);
	public boolean getShowMarks();

//BACKGROUND
	public void	setBackgroundColor(java.awt.Color argbBackgroundColor);
	public java.awt.Color getBackgroundColor();
	/**
	 * Sets the background image by file path; setBackgroundImageTiled decides whether it repeats.
	 */
	public void	setBackgroundImage(String strBackgroundImage);
	public String getBackgroundImage();
	public void	setBackgroundImageTiled(boolean fBackgroundImageTiled);
	public boolean getBackgroundImageTiled();

//MISC
	public String	getSelectedText();
	public boolean	isInHeader();
	public boolean	isInFooter();
	public boolean	isInLink();
	public boolean	isInTarget();
	public boolean	isInClickHere();
	/**
	 * True when the link under the cursor points to a target inside this document rather than an
	 * external href.
	 */
	public boolean	isLinkToTarget();
	public String	getLinkHref();
	/**
	 * fLinkToTarget decides whether strLinkHref is read as a target name or an external href.
	 */
	public void		setLinkHref(boolean fLinkToTarget, String strLinkHref);
	public String	getTargetName();
	public void		setTargetName(String strTargetName);
	public void		deleteLinkOrTarget();

//FIND  AND REPLACE
	/**
	 * clear find/replace data
	 */
	public void		resetFindReplace();
	/**
	 * Sets the text that find, replaceAndFind and replaceAll look for.
	 */
	public void		setFindString(String str);
	public String	getFindString();
	/**
	 * Sets the text that replaceAndFind and replaceAll put in place of each match.
	 */
	public void		setReplaceString(String str);
	public String	getReplaceString();
	/**
	 * These options stay in effect until resetFindReplace clears them.
	 */
	public void		setFindCaseSensitive(boolean fSensitive);
	public boolean	getFindCaseSensitive();
	public void		setFindWholeWord(boolean fWholeWord);
	public boolean	getFindWholeWord();
	/**
	 * find this.setFindString pattern starting before / after selection
	 * @param fBefore true: before selection; false: after selection
	 * @return true if match was found otherwise false
	 */
	public boolean	find(boolean fBefore);
	/**
	 * replace text w/ replace text (which is just selected) 
	 * find this.setFindString pattern starting before / after selection
	 * @param fBefore true: before selection; false: after selection
	 * @return true if match was found otherwise false
	 */
	public boolean	replaceAndFind(boolean fBefore);
	/**
	 * replace all occurrances of findstring w/ replacestring
	 */
	public void		replaceAll();
}

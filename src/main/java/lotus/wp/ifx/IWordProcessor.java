/*
 * Declares the full programmatic surface of the word processor: default colors and fonts, open,
 * save and insert by filename or stream, and whole-document text or HTML. It also covers cursor
 * movement and editing, printing, and character and paragraph formatting. Named elements are
 * found, inserted and deleted by String name, and every enumerate method returns an
 * IWP_Enumerator, so iterating yields names in the same String form the find methods take.
 */
package lotus.wp.ifx;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInput;
import java.io.DataOutput;
import java.net.URL;

import lotus.wp.IRecordMan;

public interface IWordProcessor
{

	/**
	 * The four alignment values are lowercase String constants, matching the String type that
	 * setAlignment takes and getAlignment returns.
	 */
	static final String LEFT = "left";
	static final String CENTER = "center";
	static final String RIGHT = "right";
	static final String JUSTIFY = "justify";

	Color getDefaultTextColor();

	void setDefaultTextColor(Color color);

	void setBackgroundImageURL(URL url);

	URL getBackgroundImageURL();

	void setBackgroundImageTiled(boolean tiled);

	boolean isBackgroundImageTiled();

	Color getBackgroundColor();

	void setBackgroundColor(Color color);

	Color getLinkColor();

	void setLinkColor(Color color);

	Color getBorderColor();

	void setBorderColor(Color color);

	Color getStrikethroughColor();

	void setStrikethroughColor(Color color);

	Color getMarginColor();

	void setMarginColor(Color color);

	Color getClickHereColor();

	void setClickHereColor(Color color);

	/**
	 * The record manager is given here as a class-name String, while mergeToPrinter and
	 * mergeFirstRecord take an IRecordMan object directly.
	 */
	void setRecordManagerClass(String className);

	String getRecordManagerClass();

	Font getFont();

	void setFont(Font font);

	String getFilename();

	boolean newDocumentFromTemplate(String filename);

	/**
	 * Documents move through a filename String or through java.io DataInput and DataOutput. Each
	 * operation reports only a boolean and declares no checked exception.
	 */
	boolean openDocument(String filename);

	boolean openDocumentFromStream(DataInput input);

	boolean saveDocument(String filename);

	boolean saveDocumentToStream(DataOutput output);

	boolean insertDocument(String filename);

	/**
	 * Whole-document contents come in plain and HTML String forms.
	 */
	String getDocumentContents();

	void setDocumentContents(String contents);

	String getDocumentContentsAsHTML();

	void setDocumentContentsAsHTML(String html);

	boolean gotoPage(int pageNumber);

	boolean gotoHeader();

	boolean gotoFooter();

	boolean gotoBeginningOfWord();

	boolean gotoBeginningOfParagraph();

	boolean gotoBeginningOfDocument();

	boolean gotoEndOfWord();

	boolean gotoEndOfParagraph();

	boolean gotoEndOfDocument();

	boolean gotoNextCharacter();

	boolean gotoNextWord();

	boolean gotoNextParagraph();

	boolean gotoPrevCharacter();

	boolean gotoPrevWord();

	boolean gotoPrevParagraph();

	boolean gotoText(String searchString);

	int getCurrentPageNumber();

	boolean insertText(String insertString);

	boolean splitParagraph();

	boolean backSpace();

	/**
	 * left through end each take a boolean select argument, which the goto methods lack.
	 */
	boolean left(boolean select);

	boolean right(boolean select);

	boolean up(boolean select);

	boolean down(boolean select);

	boolean home(boolean select);

	boolean end(boolean select);

	String getCharacter();

	String getWord();

	String getParagraph();

	String getSelectedText();

	boolean undo();

	boolean copy();

	boolean cut();

	boolean paste();

	boolean delete();

	boolean insertPageBreak();

	boolean insertLineBreak();

	void setStartingPageNumber(int startingPageNumber);

	int getStartingPageNumber();

	boolean printDocument();

	boolean printRange(int frompage, int topage);

	void setPrintPreview(boolean printPreview);

	boolean getPrintPreview();

	int getPageCount();

	int getWordCount();

	/**
	 * Character formatting parallels IWPFunctions, but alignment here is one String, and the font
	 * accessors are getFontName and getFontSize rather than getFontFace.
	 */
	void setBold(boolean bold);

	boolean isBold();

	void setItalic(boolean italic);

	boolean isItalic();

	void setUnderline(boolean underline);

	boolean isUnderline();

	void setStrikeThrough(boolean strikeThrough);

	boolean isStrikeThrough();

	void setProtected(boolean protect);

	boolean isProtected();

	void setAlignment(String alignment);

	String getAlignment();

	void setFontName(String fontName);

	String getFontName();

	void setFontSize(int fontsize);

	int getFontSize();

	void setTextColor(Color color);

	Color getTextColor();

	String getParagraphStyle();

	void setParagraphStyle(String paragraphStyle);

	IWP_Enumerator enumerateParagraphStyles();

	IWP_ParagraphStyle findParagraphStyle(String paragraphStyle);

	/**
	 * A new style is created from its name plus a base style name, and the IWP_ParagraphStyle
	 * returned can then be adjusted.
	 */
	IWP_ParagraphStyle createParagraphStyle(String paragraphStyle, String sBaseStyle);

	IWP_Enumerator enumerateImages();

	IWP_Image findImage(String imageName);

	IWP_Image insertImage(String imageName, String imageSource);

	boolean deleteImage(String imageName);

	IWP_Enumerator enumerateClickHeres();

	IWP_ClickHere findClickHere(String clickHereName);

	IWP_ClickHere insertClickHere(String clickHereName, String prompt);

	boolean deleteClickHere(String clickHereName);

	IWP_Enumerator enumerateTables();

	IWP_Table findTable(String tableName);

	/**
	 * insertTable takes columns before rows, whereas IWP_Table.findTableCellByPosition takes row
	 * then column.
	 */
	IWP_Table insertTable(String tableName, int columns, int rows);

	boolean deleteTable(String tableName);

	IWP_Enumerator enumeratePageLayouts();

	IWP_PageLayout findPageLayout(String pageLayoutName);

	boolean deletePageLayout(String pageLayoutName);

	IWP_Enumerator enumerateDocumentVariables();

	void setDocumentVariable(String variableName, String value);

	String getDocumentVariable(String variableName);

	IWP_Enumerator enumerateDates();

	IWP_Date findDate(String dateName);

	IWP_Date insertDate(String dateName, String dateFormat);

	boolean deleteDate(String dateName);

	IWP_Enumerator enumerateHorizontalLines();

	IWP_HorizontalLine findHorizontalLine(String horizontalLineName);

	IWP_HorizontalLine insertHorizontalLine(String horizontalLineName);

	boolean deleteHorizontalLine(String horizontalLineName);

	IWP_Enumerator enumerateMarkers();

	IWP_Marker findMarker(String markerName);

	IWP_Marker insertMarker(String markerName, String text);

	boolean deleteMarker(String name);

	boolean mergeToPrinter(IRecordMan recordMan);

	boolean mergeToPrinterFromInfoBus(String infoBusItemName);

	boolean mergeFirstRecord(IRecordMan recordMan);

	boolean mergeFirstRecordFromInfoBus(String infoBusItemName);

	/**
	 * mergeNextRecord takes no record source, so it can only continue from state left by an
	 * earlier mergeFirstRecord or mergeFirstRecordFromInfoBus call.
	 */
	boolean mergeNextRecord();

	IWP_Enumerator enumerateLinks();

	IWP_Link findLink(String linkName);

	IWP_Link insertLink(String linkName, String linkTarget);

	boolean deleteLink(String linkName);

	IWP_Enumerator enumerateBookmarks();

	IWP_Bookmark findBookmark(String bookmarkName);

	IWP_Bookmark insertBookmark(String bookmarkName);

	boolean deleteBookmark(String bookmarkName);
}

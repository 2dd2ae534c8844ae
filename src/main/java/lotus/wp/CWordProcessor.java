package lotus.wp;

import java.awt.Color;
import java.awt.Font;
import java.io.DataInput;
import java.io.DataOutput;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWPCursor;
import lotus.wp.ifx.IWP_Bookmark;
import lotus.wp.ifx.IWP_ClickHere;
import lotus.wp.ifx.IWP_Date;
import lotus.wp.ifx.IWP_Enumerator;
import lotus.wp.ifx.IWP_HorizontalLine;
import lotus.wp.ifx.IWP_Image;
import lotus.wp.ifx.IWP_Link;
import lotus.wp.ifx.IWP_Marker;
import lotus.wp.ifx.IWP_PageLayout;
import lotus.wp.ifx.IWP_ParagraphStyle;
import lotus.wp.ifx.IWP_Table;
import lotus.wp.ifx.IWordProcessor;

/**
 * Implements IWordProcessor over one CDocument by forwarding each call to the document, its cursor
 * (GetCursor) or its function set (GetFunctions). The numbers passed to GetProperty, Select,
 * Delete and Method are CDocument codes. Each getter uses the same number as its setter.
 */
class CWordProcessor extends CWP_Base implements IWordProcessor {

	CDocument	cDocument;

	/**
	 * getAlignment returns these strings, and setAlignment compares against them ignoring case.
	 * RIGHT is never compared; it is the fallback in both directions.
	 */
	static final String LEFT	= "left";
	static final String CENTER	= "center";
	static final String RIGHT	= "right";
	static final String JUSTIFY = "justify";



	public CWordProcessor(CDocument cDoc) {
		super(cDoc, cDoc);
		cDocument = cDoc;
	}



	/** This is the default body text color for new text.
	**
	** @return the text color.
	**
	** @see #setDefaultTextColor(Color)
	**/
	public Color getDefaultTextColor() {

		Object o = null;

		// Returns null when there is no document or when property 46 holds something other than a
		// Color. The other color getters follow the same rule with their own property numbers.
		if ( cDocument != null ) {
			o = cDocument.GetProperty(46);
		}

		if ( o != null && o instanceof Color ) {
			return (Color)o;
		}
		return null;
	}


	/** This sets the default body text color for new text.
	**
	** @param c The text color.
	**
	** @see #getDefaultTextColor()
	**/
	public void setDefaultTextColor(Color c) {
		// Repaint follows the property change so the new color is drawn. Every color setter here
		// does the same.
		cDocument.SetProperty(46, c);
		cDocument.Repaint();
	}



	/** This sets the URL of the background image.
	**
	** @param imageUrl the URL of the background image.
	**
	** @see #isBackgroundImageTiled()
	** @see #setBackgroundImageTiled(boolean)
	** @see #getBackgroundImageURL()
	**/
	public void setBackgroundImageURL(URL imageUrl) {
		// Stores the string form of the URL as property 5, so imageUrl must not be null.
		// getBackgroundImageURL parses that string back into a URL.
		BCSetPropertyEC(5, imageUrl.toString(), 2);
	}


	/** This returns the URL of the background image.
	**
	** @return the URL of the background image, or null if it is not a valid URL.
	**
	** @see #setBackgroundImageURL(URL)
	**/
	public URL getBackgroundImageURL() {
		String position = (String)cDocument.GetProperty(5);
		URL u;

		// A stored string that does not parse as a URL yields null rather than an exception.
		try {
			u = new URL(position);
		}
		catch( MalformedURLException ex) {
			u = null;
		}
		return u;
	}



	/** This sets if the background image is tiled or not.
	**
	** @param tiled boolean saying if the background image is tiled.
	**
	** @see #setBackgroundImageURL(URL)
	** @see #isBackgroundImageTiled()
	**/
	public void setBackgroundImageTiled(boolean tiled) {
		// Stored as the int 1 or 0 under property 102, the property that isBackgroundImageTiled
		// reads as a boolean.
		cDocument.SetIntProperty(102, tiled ? 1 : 0);
	}

	/** Returns the tiled state of the background image.
	**
	** @return whether or not the background image is tiled.
	**
	** @see #setBackgroundImageURL(URL)
	** @see #setBackgroundImageTiled(boolean)
	**/
	public boolean isBackgroundImageTiled() {
		return GetBooleanProperty(102);
	}


	/** This is the background color for the editable region of the document.
	**
	** @return the background color.
	**
	** @see #setBackgroundColor(Color)
	**/
	public Color getBackgroundColor() {

		Object o = null;

		if ( cDocument != null ) {
			o = cDocument.GetProperty(45);
		}

		if ( o != null && o instanceof Color ) {
			return (Color)o;
		}
		return null;
	}


	/** This sets the background color for the editable region of the document.
	**
	** @param backgroundColor The background color.
	**
	** @see #getBackgroundColor()
	**/
	public void setBackgroundColor(Color backgroundColor) {
		cDocument.SetProperty(45, backgroundColor);
		cDocument.Repaint();
	}



	/** This is the color that links appear in.
	**
	** @return the link color.
	**
	** @see #setLinkColor(Color)
	**/
	public Color getLinkColor() {
		Object o = null;
		if ( cDocument != null ) {
			o = cDocument.GetProperty(68);
		}

		if ( o != null && o instanceof Color ) {
			return (Color)o;
		}

		return null;
	}

	/** This sets the color that links appear in.
	**
	** @param textColor the link color.
	**
	** @see #getLinkColor()
	**/
	public void setLinkColor(Color textColor) {
		cDocument.SetProperty(68, textColor);
		cDocument.Repaint();
	}



	/** This is the color that table borders are drawn in.
	**
	** @return the border color.
	**
	** @see #setBorderColor(Color)
	**/
	public Color getBorderColor() {

		Object o = null;

		if ( cDocument != null ) {
			o = cDocument.GetProperty(72);
		}

		if ( o != null && o instanceof Color ) {
			return (Color)o;
		}
		return null;
	}


	/** This sets the color that table borders are drawn in.
	**
	** @param borderColor The border color.
	**
	** @see #getBorderColor()
	**/
	public void setBorderColor(Color borderColor) {
		cDocument.SetProperty(72, borderColor);
		cDocument.Repaint();
	}


	/** This is the color that strike through text is drawn in.
	**
	** @return the strike through color.
	**
	** @see #setStrikethroughColor(Color)
	**/
	public Color getStrikethroughColor() {

		Object o = null;

		if ( cDocument != null ) {
			o = cDocument.GetProperty(99);
		}

		if ( o != null && o instanceof Color ) {
			return (Color)o;
		}
		return null;
	}


	/** This sets the color that strike through text is drawn in.
	**
	** @param revColor The strike through color.
	**
	** @see #getStrikethroughColor()
	**/
	public void setStrikethroughColor(Color revColor) {
		cDocument.SetProperty(99, revColor);
		cDocument.Repaint();
	}


	/** This is the color that the margins are drawn in.
	**
	** @return the margin color.
	**
	** @see #setMarginColor(Color)
	**/
	public Color getMarginColor() {

		Object o = null;

		if ( cDocument != null ) {
			o = cDocument.GetProperty(105);
		}

		if ( o != null && o instanceof Color ) {
			return (Color)o;
		}
		return null;
	}


	/** This sets the color that the margins are drawn in.
	**
	** @param marginColor The margin color.
	**
	** @see #getMarginColor()
	**/
	public void setMarginColor(Color marginColor) {
		cDocument.SetProperty(105, marginColor);
		cDocument.Repaint();
	}


	/** This is the color that clickHeres are drawn in.
	**
	** @return the clickHere color.
	**
	** @see #setClickHereColor(Color)
	**/
	public Color getClickHereColor() {

		Object o = null;

		if ( cDocument != null ) {
			o = cDocument.GetProperty(97);
		}

		if ( o != null && o instanceof Color ) {
			return (Color)o;
		}
		return null;
	}


	/** This sets the color that clickHeres are drawn in.
	**
	** @param clickHereColor The clickHere color.
	**
	** @see #getClickHereColor()
	**/
	public void setClickHereColor(Color clickHereColor) {
		cDocument.SetProperty(97, clickHereColor);
		cDocument.Repaint();
	}




	/** Returns the font of the Body style.
	**/
	public Font getFont() {
		if ( cDocument == null ) {
			return null;
		}

		ICommandObject body;

		// Reads the Body style's properties as setFont writes them: 11 family, 12 size, 8 italic,
		// 9 bold. Nonzero flags are ORed into the style, so italic plus bold gives Font.ITALIC |
		// Font.BOLD = 2 | 1 = 3. Properties 8, 9 and 12 must hold Integers for the unboxing to
		// succeed.
		if ( (body=cDocument.Select(12, "Body")) != null ) {
			int slant = 0;
			String family = (String)body.GetProperty(11);
			int size = (Integer)body.GetProperty(12);
			int iValue;
			if ( (iValue=(Integer)body.GetProperty(8)) != 0 ) {
				slant |= Font.ITALIC;
			}
			if ( (iValue=(Integer)body.GetProperty(9)) != 0 ) {
				slant |= Font.BOLD;
			}
			// The font is registered with CFontMan, and the Font of that registered entry is
			// returned.
			return CFontMan.GetFont(CFontMan.AddFont(family, slant, size)).cFont;
		}

		return null;
	}


	/** This sets the font of the Body style.
	**
	** @param newFont The new font.
	**
	** @see #getFont()
	**/
	public void setFont(Font newFont) {
		ICommandObject body;
		// Without a Body style, the call changes nothing.
		if ( (body=cDocument.Select(12, "Body")) != null ) {
			// All four Body properties are written between BeginChange and EndChange.
			// SetGlobalChange(1) is set before EndChange closes the change, so keep it inside the
			// bracket.
			cDocument.BeginChange();

			body.SetProperty(11, newFont.getName());

			body.SetIntProperty(8, newFont.isItalic() ? 1 : 0);

			body.SetIntProperty(9, newFont.isBold() ? 1 : 0);

			body.SetIntProperty(12, newFont.getSize());

			cDocument.SetGlobalChange(1);
			cDocument.EndChange();
		}
	}






	/** Returns the file name of the document.
	**
	** @return the file name of the document.
	**
	** @see #saveDocument(String)
	**/
	public String getFilename() {
		return cDocument.GetFileName();
	}

	/** Creates a new document from the specified template.
	**
	** @param templateName is the name of the file that will be opened.
	**
	** @return true if the file is opened.
	**/
	public boolean newDocumentFromTemplate(String templateName) {
		return cDocument.OpenFile(templateName);
	}


	/**Open an existing document
	@param filename pathname of the file to be opened
	@return true if the file was opened
	*/
	public boolean openDocument(String filename) {
		return cDocument.OpenFile(filename);
	}


	/**Open an existing document from a stream
	@param ifp the stream to read from
	@return true if the document was read
	*/
	public boolean openDocumentFromStream(DataInput ifp) {
		return cDocument.ReadDocument(ifp, null);
	}

	/**Save a document under a (possibly new) filename.
	@param filename the filename to use for saving the document.
	@return true if the Document was successfully saved
	*/
	public boolean saveDocument(String filename) {
		System.err.println("WP.saveDocument " + filename);
		return cDocument.SaveDocument(filename);
	}


	/**Save a document to a stream
	@param ofp the stream to write to
	@return true if the document was written
	*/
	public boolean saveDocumentToStream(DataOutput ofp) {
		return cDocument.WriteDocument(ofp, null);
	}


	/** This inserts the contents of the given document at the insertion point.
	**
	** @param filename is the name of the file to be inserted.
	**
	** @return if the file was inserted successfully
	**/
	public boolean insertDocument(String filename) {
		return cDocument.InsertFile(filename);
	}



	/** Returns the text of the entire document.
	**
	** @return The Document text.
	**
	** @see #getDocumentContentsAsHTML()
	**/
	public String getDocumentContents() {
		return cDocument.getText();
	}


	/** This sets the contents of the Document from the given String.
	**
	** @param documentText is the string that contains the Document text in standard form
	**
	** @see #getDocumentContents()
	** @see #setDocumentContentsAsHTML(String)
	**/
	public void setDocumentContents(String documentText) {
		cDocument.setText(documentText);
	}


	/** Returns the contents of the entire document in HTML format.
	**
	** @return The Document text along with all HTML tags.
	**
	** @see #getDocumentContents()
	** @see #setDocumentContentsAsHTML(String)
	**/
	public String getDocumentContentsAsHTML() {
		return cDocument.getHTMLText();
	}


	/** This sets the contents of the Document from the given String in HTML format.
	**
	** @param documentTextHTML is the string that contains the Document text in HTML form
	**
	** @see #getDocumentContentsAsHTML()
	** @see #setDocumentContents(String)
	**/
	public void setDocumentContentsAsHTML(String documentTextHTML) {
		cDocument.setHTMLText(documentTextHTML);
	}



	/**
	 * Maps a cursor name, ignoring case, to the unit number the cursor calls take. The numbers
	 * match those hard-coded in the goto and get methods below (1 document, 3 paragraph, 4 word, 5
	 * character, 6 selection), so change both together. "clickhere" and "document" both give 1,
	 * and any other name gives -1.
	 */
	int StringToIWPCursorID(String whichone) {
		if ( whichone.equalsIgnoreCase("clickhere") ) {
			return 1;
		}
		if ( whichone.equalsIgnoreCase("document") ) {
			return 1;
		}
		if ( whichone.equalsIgnoreCase("PAGE") ) {
			return 2;
		}
		if ( whichone.equalsIgnoreCase("PARAGRAPH") ) {
			return 3;
		}
		if ( whichone.equalsIgnoreCase("WORD") ) {
			return 4;
		}
		if ( whichone.equalsIgnoreCase("CHARACTER") ) {
			return 5;
		}
		if ( whichone.equalsIgnoreCase("SELECTION") ) {
			return 6;
		}
		return -1;
	}



	/**
	 * Maps an object kind name, ignoring case, to the Select kind the find methods use: 43
	 * clickhere, 12 style, 2 layout, 32 table, 31 image. An unknown name gives -1.
	 */
	int StringToICommandObjectID(String whichone) {
		if ( whichone.equalsIgnoreCase("clickhere") ) {
			return 43;
		}
		if ( whichone.equalsIgnoreCase("style") ) {
			return 12;
		}
		if ( whichone.equalsIgnoreCase("layout") ) {
			return 2;
		}
		if ( whichone.equalsIgnoreCase("table") ) {
			return 32;
		}
		if ( whichone.equalsIgnoreCase("image") ) {
			return 31;
		}
		return -1;
	}


	/** Set the starting page number for this document.
	@param pageNum page num start.
	**/
	public void setStartingPageNumber(int pageNum) {
		cDocument.SetIntProperty(85, pageNum);
	}

	public int getStartingPageNumber() {
		return cDocument.GetIntProperty(85);
	}


	public boolean printDocument() {
		return cDocument.GetFunctions().print();
	}

	public boolean printRange(int startPage, int endPage) {
		return cDocument.GetFunctions().printRange(startPage, endPage);
	}


	public void setPrintPreview(boolean printPreview) {
		cDocument.GetFunctions().setPrintPreview(printPreview);
	}
	public boolean getPrintPreview() {
		return cDocument.GetFunctions().getPrintPreview();
	}


	public boolean gotoPage(int num) {
		return cDocument.GetFunctions().gotoPageNum(num);
	}

	public boolean gotoHeader() {
		return cDocument.GetFunctions().gotoHeader();
	}

	public boolean gotoFooter() {
		return cDocument.GetFunctions().gotoFooter();
	}

	public boolean gotoBeginningOfWord() {
		return cDocument.GetCursor().Begin(4);
	}

	public boolean gotoBeginningOfParagraph() {
		return cDocument.GetCursor().Begin(3);
	}

	public boolean gotoBeginningOfDocument() {
		return cDocument.GetCursor().Begin(1);
	}

	public boolean gotoEndOfWord() {
		return cDocument.GetCursor().End(4);
	}

	public boolean gotoEndOfParagraph() {
		return cDocument.GetCursor().End(3);
	}

	public boolean gotoEndOfDocument() {
		return cDocument.GetCursor().End(1);
	}

	public boolean gotoNextCharacter() {
		return cDocument.GetCursor().Next(5);
	}

	public boolean gotoNextWord() {
		return cDocument.GetCursor().Next(4);
	}

	public boolean gotoNextParagraph() {
		return cDocument.GetCursor().Next(3);
	}

	public boolean gotoPrevCharacter() {
		return cDocument.GetCursor().Prev(5);
	}

	public boolean gotoPrevWord() {
		return cDocument.GetCursor().Prev(4);
	}

	public boolean gotoPrevParagraph() {
		return cDocument.GetCursor().Prev(3);
	}


	public boolean gotoText(String text) {
		return cDocument.GetCursor().Find(text);
	}



	public int getCurrentPageNumber() {
		return cDocument.GetCursor().WhatPage();
	}


	public boolean insertText(String newtext) {
		return cDocument.GetCursor().Type(newtext);
	}

	public boolean backSpace() {
		return cDocument.GetCursor().BackSpace();
	}

	public boolean splitParagraph() {
		return cDocument.GetCursor().Enter();
	}

	public boolean left(boolean byword) {
		return cDocument.GetCursor().Left(byword);
	}

	public boolean right(boolean byword) {
		return cDocument.GetCursor().Right(byword);
	}

	public boolean up(boolean byword) {
		return cDocument.GetCursor().Up(byword);
	}

	public boolean down(boolean byword) {
		return cDocument.GetCursor().Down(byword);
	}

	public boolean home(boolean byword) {
		return cDocument.GetCursor().Home(byword);
	}

	public boolean end(boolean byword) {
		return cDocument.GetCursor().End(byword);
	}




	/** Get the character at the cursor
	**/
	public String getCharacter() {
		return cDocument.GetCursor().Get(5);
	}


	/** Get the word at the cursor
	**/
	public String getWord() {
		return cDocument.GetCursor().Get(4);
	}


	/** Get the paragraph at the cursor
	**/
	public String getParagraph() {
		return cDocument.GetCursor().Get(3);
	}


	/** Get the selected text
	**/
	public String getSelectedText() {
		return cDocument.GetCursor().Get(6);
	}



	public String peekEscape(String whichCursor, String whichEscape) {
		IWPCursor cursor = cDocument.GetCursor();
		int nCursorID;

		if ( (nCursorID=StringToIWPCursorID(whichCursor)) != -1 ) {
			return cursor.PeekEscape(nCursorID, whichEscape);
		}
		return null;
	}

	public boolean pokeEscape(String whichCursor, String whichEscape, String value) {
		IWPCursor cursor = cDocument.GetCursor();
		int nCursorID;

		if ( (nCursorID=StringToIWPCursorID(whichCursor)) != -1 ) {
			return cursor.PokeEscape(nCursorID, whichEscape, value);
		}
		return false;
	}



	public boolean undo() {
		return cDocument.GetFunctions().undo();
	}


	public boolean copy() {
		return cDocument.GetFunctions().copy();
	}


	public boolean cut() {
		return cDocument.GetFunctions().cut();
	}


	public boolean paste() {
		return cDocument.GetFunctions().paste();
	}


	public boolean clear() {
		return cDocument.GetFunctions().clear();
	}


	public int getWordCount() {
		return cDocument.GetFunctions().getWordCount();
	}


	public int getPageCount() {
		return cDocument.HowManyPages();
	}



	public void setBold(boolean on) {
		cDocument.GetFunctions().setBold(on);
	}

	public boolean isBold() {
		return cDocument.GetFunctions().isBold();
	}


	public void setItalic(boolean on) {
		cDocument.GetFunctions().setItalic(on);
	}

	public boolean isItalic() {
		return cDocument.GetFunctions().isItalic();
	}


	public void setUnderline(boolean on) {
		cDocument.GetFunctions().setUnderline(on);
	}

	public boolean isUnderline() {
		return cDocument.GetFunctions().isUnderline();
	}


	public void setStrikeThrough(boolean on) {
		cDocument.GetFunctions().setStrikeThrough(on);
	}

	public boolean isStrikeThrough() {
		return cDocument.GetFunctions().isStrikeThrough();
	}


	public void setProtected(boolean on) {
		cDocument.GetFunctions().setProtected(on);
	}

	public boolean isProtected() {
		return cDocument.GetFunctions().isProtected();
	}


	/**
	 * These Method codes differ from the values getAlignment reads back: 15 left, 13 center, 37
	 * justify, and 14 for everything else. So "right" and any unrecognised string both take code
	 * 14. A null string throws from equalsIgnoreCase.
	 */
	public void setAlignment(String justification) {
		int nWhatToDo;

		if ( justification.equalsIgnoreCase(LEFT) ) {
			nWhatToDo = 15;
		}
		else if ( justification.equalsIgnoreCase(CENTER) ) {
			nWhatToDo = 13;
		}
		else if ( justification.equalsIgnoreCase(JUSTIFY) ) {
			nWhatToDo = 37;
		}
		else {
			nWhatToDo = 14;
		}

		cDocument.Method(nWhatToDo, null);
	}

	/**
	 * Property 10 uses its own codes, not the Method codes in setAlignment: 4 left, 3 justify, 1
	 * center, and any other value reports right. The property must hold an Integer for the
	 * unboxing to succeed.
	 */
	public String getAlignment() {
		int alignment = (Integer)cDocument.GetProperty(10);

		if ( alignment == 4 ) {
			return LEFT;
		}
		if ( alignment == 3 ) {
			return JUSTIFY;
		}
		if ( alignment == 1 ) {
			return CENTER;
		}

		return RIGHT;
	}


	public void setFontName(String fontName) {
		cDocument.GetFunctions().setFontFace(fontName);
	}


	public String getFontName() {
		return cDocument.GetFunctions().getFontFace();
	}


	public void setFontSize(int fontSize) {
		cDocument.GetFunctions().setFontSize(fontSize);
	}


	public int getFontSize() {
		return cDocument.GetFunctions().getFontSize();
	}


	public void setTextColor(Color textColor) {
		cDocument.GetFunctions().setFontColor(textColor);
	}


	public Color getTextColor() {
		return cDocument.GetFunctions().getFontColor();
	}





	public String getParagraphStyle() {
		ICommandObject cmdPara = cDocument.Select(14);

		return (String)cmdPara.GetProperty(28);
	}


	public void setParagraphStyle(String paraStyleName) {
		// The style assignment is bracketed by BeginChange and EndChange. getParagraphStyle reads
		// the same property 28 without a bracket.
		cDocument.BeginChange();

		ICommandObject cmdPara = cDocument.Select(14);

		cmdPara.SetProperty(28, paraStyleName);

		cDocument.EndChange();
	}


	/**
	 * Sends Method 23 on Select(13) the arguments [15, base + "." + name, base]. With a null base
	 * the base becomes "BODY", so createParagraphStyle("Quote", null) sends [15, "BODY.Quote",
	 * "BODY"]. Returns null unless the result is an ICommandObject.
	 */
	public IWP_ParagraphStyle createParagraphStyle(String styleName, String baseStyleName) {
		Vector v = new Vector();
		v.addElement(new Integer(15));

		if ( baseStyleName == null ) {
			baseStyleName = "BODY";
		}
		v.addElement((((baseStyleName + ".") + styleName)));
		v.addElement(baseStyleName);

		Object o = cDocument.Select(13).Method(23, v);

		if ( o != null && o instanceof ICommandObject ) {
			return new CWP_ParagraphStyle(cDocument, (ICommandObject)o);
		}

		return null;
	}


	public IWP_Enumerator enumerateParagraphStyles() {
		String styleList[] = cDocument.StyleNames();

		return new CWP_Enumerator(styleList);
	}


	public IWP_ParagraphStyle findParagraphStyle(String paraStyleName) {
		ICommandObject cmdPara;

		if ( (cmdPara=cDocument.Select(12, paraStyleName)) != null ) {
			return new CWP_ParagraphStyle(cDocument, cmdPara);
		}
		return null;
	}


	/**
	 * Deletes with kind 15, the same code createParagraphStyle puts first in its arguments.
	 * findParagraphStyle and getFont select styles with kind 12 instead.
	 */
	public boolean deleteParagraphStyle(String paraStyleName) {
		return cDocument.Delete(15, paraStyleName, 0);
	}





	/**
	 * Cursor Enumerate numbers form their own scheme: 1 clickheres, 3 images, 4 dates, 5
	 * horizontal lines, 6 markers. These are distinct from the Select kinds 43, 31, 18, 29 and 17
	 * that the matching find methods use.
	 */
	public IWP_Enumerator enumerateImages() {
		String styleList[] = cDocument.GetCursor().Enumerate(3);

		return new CWP_Enumerator(styleList);
	}


	public IWP_Image findImage(String imageName) {
		ICommandObject cmdImage;

		if ( (cmdImage=cDocument.Select(31, imageName)) != null ) {
			return new CWP_Image(cDocument, cmdImage);
		}
		return null;
	}


	public IWP_Image insertImage(String imageURL, String altText) {
		Object o= cDocument.InsertImage(imageURL, altText);
		if ( o!= null && o instanceof ICommandObject ) {
			return new CWP_Image(cDocument, (ICommandObject)o);
		}
		return null;
	}


	public boolean deleteImage(String imageName) {
		return cDocument.Delete(31, imageName, 0);
	}




	public IWP_Enumerator enumerateClickHeres() {
		String styleList[] = cDocument.GetCursor().Enumerate(1);

		return new CWP_Enumerator(styleList);
	}


	public IWP_ClickHere findClickHere(String clickhereName) {
		ICommandObject cmdClickH;

		if ( (cmdClickH=cDocument.Select(43, clickhereName)) != null ) {
			return new CWP_ClickHere(cDocument, cmdClickH);
		}
		return null;
	}


	public IWP_ClickHere insertClickHere(String name, String prompt) {
		Object o = cDocument.InsertClickHere(name, prompt);
		if ( o != null && o instanceof ICommandObject ) {
			return new CWP_ClickHere(cDocument, (ICommandObject)o);
		}

		return null;
	}


	public boolean deleteClickHere(String name) {
		return cDocument.Delete(43, name, 0);
	}




	/**
	 * Copies the names of kind 32 objects into an array. A document with no tables gives a
	 * zero-length array, not null.
	 */
	public IWP_Enumerator enumerateTables() {
		Enumeration eTables = cDocument.EnumObjects(32);
		Vector v = new Vector();

		while ( eTables.hasMoreElements() ) {
			v.addElement(((ICommandObject)eTables.nextElement()).GetName());
		}
		String s[] = new String[v.size()];

		for ( int i = 0;i < v.size();i++ ) {
			s[i] = (String)v.elementAt(i);
		}

		return new CWP_Enumerator(s);
	}


	public IWP_Table findTable(String name) {
		ICommandObject cmdTable;

		if ( (cmdTable=cDocument.Select(32, name)) != null ) {
			return new CWP_Table(cDocument, cmdTable);
		}
		return null;
	}


	public IWP_Table insertTable(String name, int rows, int cols) {
		Object o = cDocument.InsertTable(name, rows, cols);
		if ( o != null && o instanceof ICommandObject ) {
			return new CWP_Table(cDocument, (ICommandObject)o);
		}

		return null;
	}


	public boolean deleteTable(String name) {
		return cDocument.Delete(32, name, 0);
	}





	/**
	 * Same copy pattern for page layouts (kind 2); with no layouts the array has length zero.
	 */
	public IWP_Enumerator enumeratePageLayouts() {
		Enumeration eLayouts = cDocument.EnumObjects(2);
		Vector v = new Vector();

		while ( eLayouts.hasMoreElements() ) {
			v.addElement(((ICommandObject)eLayouts.nextElement()).GetName());
		}
		String s[] = new String[v.size()];

		for ( int i = 0;i < v.size();i++ ) {
			s[i] = (String)v.elementAt(i);
		}

		return new CWP_Enumerator(s);
	}


	public IWP_PageLayout findPageLayout(String name) {
		ICommandObject cmdLayout;

		if ( (cmdLayout=cDocument.Select(2, name)) != null ) {
			return new CWP_PageLayout(cDocument, cmdLayout);
		}
		return null;
	}


	public boolean deletePageLayout(String name) {
		return false;
	}


	/**
	 * Each element of EnumObjects(46) is cast straight to String, so this kind yields variable
	 * names rather than command objects.
	 */
	public IWP_Enumerator enumerateDocumentVariables() {
		Enumeration eDocVarNames = cDocument.EnumObjects(46);
		Vector v = new Vector();

		while ( eDocVarNames.hasMoreElements() ) {
			v.addElement((String)eDocVarNames.nextElement());
		}
		String s[] = new String[v.size()];

		for ( int i = 0;i < v.size();i++ ) {
			s[i] = (String)v.elementAt(i);
		}

		return new CWP_Enumerator(s);
	}


	public void setDocumentVariable(String name, String value) {
		cDocument.PutUserObject(name, value);
	}


	/**
	 * setDocumentVariable stores only Strings. An object of another type under the same name makes
	 * this cast throw ClassCastException.
	 */
	public String getDocumentVariable(String name) {
		return (String)cDocument.GetUserObject(name);
	}




	public IWP_Enumerator enumerateDates() {
		String styleList[] = cDocument.GetCursor().Enumerate(4);

		System.err.println("enum: " + styleList);
		return new CWP_Enumerator(styleList);
	}


	public IWP_Date findDate(String name) {
		ICommandObject cmdName;

		if ( (cmdName=cDocument.Select(18, name)) != null ) {
			System.err.println("Select ok");
			return new CWP_Date(cDocument, cmdName);
		}
		System.err.println("Select failed");
		return null;
	}


	public IWP_Date insertDate(String name, String format) {
		ICommandObject o = cDocument.InsertDate(name, format);
		// o is already typed as ICommandObject, so the instanceof test only rules out null.
		if ( o != null && o instanceof ICommandObject ) {
			return new CWP_Date(cDocument, o);
		}

		return null;
	}


	public boolean deleteDate(String name) {
		return cDocument.Delete(18, name, 0);
	}





	// Horizontal Line.............................................................................................................
	public IWP_Enumerator enumerateHorizontalLines() {
		String styleList[] = cDocument.GetCursor().Enumerate(5);

		return new CWP_Enumerator(styleList);
	}


	public IWP_HorizontalLine findHorizontalLine(String name) {
		ICommandObject cmdLine;

		if ( (cmdLine=cDocument.Select(29, name)) != null ) {
			return new CWP_HorizontalLine(cDocument, cmdLine);
		}
		return null;
	}


	public IWP_HorizontalLine insertHorizontalLine(String name) {
		ICommandObject o = cDocument.Add(29, name);
		if ( o != null && o instanceof ICommandObject ) {
			return new CWP_HorizontalLine(cDocument, o);
		}

		return null;
	}


	public boolean deleteHorizontalLine(String name) {
		return cDocument.Delete(29, name, 0);
	}


	public IWP_Enumerator enumerateMarkers() {
		String styleList[] = cDocument.GetCursor().Enumerate(6);

		return new CWP_Enumerator(styleList);
	}


	public IWP_Marker findMarker(String name) {
		ICommandObject cmdMarker;

		if ( (cmdMarker=cDocument.Select(17, name)) != null ) {
			return new CWP_Marker(cDocument, cmdMarker);
		}
		return null;
	}


	public IWP_Marker insertMarker(String name, String notes) {
		Object o= cDocument.InsertMarker(name, notes);
		if ( o != null && o instanceof ICommandObject ) {
			return new CWP_Marker(cDocument, (ICommandObject)o);
		}
		return null;
	}


	public boolean deleteMarker(String name) {
		return cDocument.Delete(17, name, 0);
	}



	// Anchors..... ---------- --------- ---------
	// Links are anchors without bookmark text.
	public IWP_Enumerator enumerateLinks() {
		// Links and bookmarks share anchor kind 30 and are told apart only by property 27: a null
		// value here marks a link. When nothing matches, or there is no enumeration, styleList
		// stays null rather than becoming an empty array as in enumerateTables.
		String styleList[] = null;
		Enumeration eAnchors = cDocument.EnumObjects(30);
		Vector v = new Vector();

		if ( eAnchors != null ) {
			ICommandObject cmdLink;
			while ( eAnchors.hasMoreElements() ) {
				cmdLink = (ICommandObject)eAnchors.nextElement();

				if ( cmdLink.GetProperty(27) == null ) {
					v.addElement(cmdLink.GetName());
				}
			}
			if ( v.size()> 0 ) {
				styleList = new String[v.size()];

				for ( int i = 0;i < v.size();i++ ) {
					styleList[i] = (String)v.elementAt(i);
				}
			}
		}
		return new CWP_Enumerator(styleList);
	}


	/**
	 * Selects any kind 30 anchor by name without checking property 27, so this can wrap a
	 * bookmark. findBookmark, deleteLink and deleteBookmark match by name in the same way.
	 */
	public IWP_Link findLink(String name) {
		ICommandObject cmdLink;

		if ( (cmdLink=cDocument.Select(30, name)) != null ) {
			return new CWP_Link(cDocument, cmdLink);
		}
		return null;
	}


	public IWP_Link insertLink(String name, String reference) {
		Object o= cDocument.InsertAnchor(name, reference);
		if ( o != null && o instanceof ICommandObject ) {
			return new CWP_Link(cDocument, (ICommandObject)o);
		}

		return null;
	}


	public boolean deleteLink(String name) {
		return cDocument.Delete(30, name, 0);
	}




	// Bookmarks..... ---------- --------- ---------
	// Bookmarks are anchors with bookmark text.
	public IWP_Enumerator enumerateBookmarks() {
		// This is the inverse filter of enumerateLinks: a non-null property 27 marks a bookmark.
		// No match leaves styleList null.
		String styleList[] = null;
		Enumeration eAnchors = cDocument.EnumObjects(30);
		Vector v = new Vector();

		if ( eAnchors != null ) {
			ICommandObject cmdBookmark;
			while ( eAnchors.hasMoreElements() ) {
				cmdBookmark = (ICommandObject)eAnchors.nextElement();

				if ( cmdBookmark.GetProperty(27) != null ) {
					v.addElement(cmdBookmark.GetName());
				}
			}
			if ( v.size()> 0 ) {
				styleList = new String[v.size()];

				for ( int i = 0;i < v.size();i++ ) {
					styleList[i] = (String)v.elementAt(i);
				}
			}
		}
		return new CWP_Enumerator(styleList);
	}


	public IWP_Bookmark findBookmark(String name) {
		ICommandObject cmdBookmark;

		if ( (cmdBookmark=cDocument.Select(30, name)) != null ) {
			return new CWP_Bookmark(cDocument, cmdBookmark);
		}
		return null;
	}


	public IWP_Bookmark insertBookmark(String name) {
		Object o= cDocument.InsertAnchor(name, null);
		if ( o != null && o instanceof ICommandObject ) {
			return new CWP_Bookmark(cDocument, (ICommandObject)o);
		}

		return null;
	}


	public boolean deleteBookmark(String name) {
		return cDocument.Delete(30, name, 0);
	}







	/**
	 * Only a result of -1 from Delete(null) counts as failure; any other value is success.
	 */
	public boolean delete() {
		if (cDocument.Delete(null) == -1)
			return false;
		return true;
	}



	/** Inserts a PageBreak.
	**
	**/
	public boolean insertPageBreak() {
		return cDocument.InsertPageBreak();
	}


	/** Inserts a line break.
	**
	**/
	public boolean insertLineBreak() {
		// Returns true whatever Add(42, null) returns.
		cDocument.Add(42, null);
		return true;
	}



	public boolean mergeToPrinter(IRecordMan recMan) {
		return cDocument.MergeToPrinter(recMan);
	}


	public boolean mergeToPrinterFromInfoBus(String className) {
		return false;
	}


	public boolean mergeFirstRecord(IRecordMan recMan) {
		return false;
	}


	public boolean mergeFirstRecordFromInfoBus(String className) {
		return false;
	}




	public boolean mergeNextRecord() {
		return false;
	}



	/** The record manager class name is not stored; this does nothing.
	**/
	public void setRecordManagerClass(String recMngrClassName) {
	}

	/** Always returns null, as no record manager class is stored.
	**/
	public String getRecordManagerClass() {
		return null;
	}



}

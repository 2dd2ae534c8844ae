/*
 * Declares a command set over the current document. Most formatting and layout setters have a
 * getter of the same value type, so a UI can read state back after changing it, while the file,
 * print, edit and goto actions report their outcome only as a boolean.
 */
package lotus.wp.ifx;

import java.awt.Color;
import java.net.URL;

public interface IWPFunctions {

	
	// Text Styles
	void setBold			(boolean bold);
	boolean isBold			();
	
	void setItalic			(boolean italic);
	boolean isItalic		();
	
	void setUnderline		(boolean underline);
	boolean isUnderline		();
	
	
	void setStrikeThrough	(boolean strikethrough);
	boolean isStrikeThrough	();
	
	void setProtected		(boolean _protected );
	boolean isProtected		();
	

	// Alignment 
	void setAlignCenter		(boolean alignCenter);
	boolean isAlignCenter	();
	
	void setAlignRight		(boolean alignRight);
	boolean isAlignRight	();
	
	void setAlignLeft		(boolean alignLeft);
	boolean isAlignLeft		();
	
	void setAlignJustify	(boolean alignJustify);
	boolean isAlignJustify	();
	
	// Font Face
	void setFontFace		(String fontName);
	String getFontFace		();
	
	// Font Size
	void setFontSize		(int size);
	int getFontSize			(); 
	
	// Font Color
	void setFontColor		(Color color);
	Color getFontColor		();
	
	// File Open	
	boolean fileOpen		(String filename);
	boolean fileOpen		(URL url);
	// File Save	
	boolean fileSave		(String filename);
	boolean fileSave		(URL url);
	

	// Printing
	boolean print			();
	boolean printRange(int fromPage, int toPage);
	
	void setPrintPreview	(boolean printPreview);
	boolean getPrintPreview	();
	
	void setPrintLandscape	(boolean landscape);
	boolean getPrintLandscape();
	
	
	// Edit Functions
	boolean undo();
	boolean copy();
	boolean cut();
	boolean paste();
	boolean clear();
	
	
	// Word Count 
	int getWordCount();
	
	// Goto Target
	boolean gotoPageNum(int pageNumber);
	boolean gotoHeader();
	boolean gotoFooter();
	boolean gotoTarget(String linktarget);
	
	
	// PageLayout
	void setLeftMargin	(int margin);
	int getLeftMargin	();
	
	void setRightMargin	(int margin);
	int getRightMargin	();
	
	void setTopMargin	(int margin);
	int getTopMargin	();
	
	void setBottomMargin(int margin);
	int getBottomMargin	();
	
	void setShowHeaderFooter(boolean showHFs);
	boolean getShowHeaderFooter();
	
	
	void setInitialPageNumber(int pageNumber);
	int getInitialPageNumber();
	
	void setShowMarks	(boolean showMarks);
	boolean getShowMarks();
	
	// Page Background 
	void setBackgroundColor(Color color);
	Color getBackgroundColor();
	
	void setBackgroundImage(String imageURL);
	String getBackgroundImage();
}

/*
 * Named paragraph style that bundles character attributes, alignment, font and color, margins,
 * indent, line height, list markers, spacing and surrounding text into one settable set.
 * IWordProcessor's findParagraphStyle and createParagraphStyle return this type.
 */
package lotus.wp.ifx;

import java.awt.Color;

public abstract interface IWP_ParagraphStyle extends IWP_Base
{
	public abstract void setBold(boolean bold);

	public abstract boolean isBold();

	public abstract void setItalic(boolean italic);

	public abstract boolean isItalic();

	public abstract void setUnderline(boolean underline);

	public abstract boolean isUnderline();

	public abstract void setStrikethrough(boolean strikethrough);

	public abstract boolean isStrikethrough();

	public abstract void setProtected(boolean protect);

	public abstract boolean isProtected();

	/**
	 * Alignment is a String here; IWordProcessor's LEFT, CENTER, RIGHT and JUSTIFY constants have
	 * the same type.
	 */
	public abstract void setAlignment(String alignment);

	public abstract String getAlignment();

	public abstract void setFontName(String fontName);

	public abstract String getFontName();

	public abstract void setFontSize(int fontSize);

	public abstract int getFontSize();

	public abstract void setTextColor(Color color);

	public abstract Color getTextColor();

	/**
	 * Margins, indent, line height and the spacing values are plain ints, and no unit or range is
	 * stated; the implementation fixes both.
	 */
	public abstract void setLeftMargin(int margin);

	public abstract int getLeftMargin();

	public abstract void setRightMargin(int margin);

	public abstract int getRightMargin();

	public abstract void setTopMargin(int margin);

	public abstract int getTopMargin();

	public abstract void setBottomMargin(int margin);

	public abstract int getBottomMargin();

	public abstract void setTextIndent(int indent);

	public abstract int getTextIndent();

	public abstract void setLineHeight(int lineHeight);

	public abstract int getLineHeight();

	public abstract void setLeaderType(String leaderType);

	public abstract String getLeaderType();

	/**
	 * List markers come in three forms: a bullet char, an image name and a numeric type String.
	 * The interface does not say which one applies when several are set.
	 */
	public abstract void setBulletChar(char bulletChar);

	public abstract char getBulletChar();

	public abstract void setImageName(String imageName);

	public abstract String getImageName();

	public abstract void setNumericType(String numericType);

	public abstract String getNumericType();

	public abstract void setSpaceBefore(int space);

	public abstract int getSpaceBefore();

	public abstract void setSpaceAfter(int space);

	public abstract int getSpaceAfter();

	public abstract void setAbsoluteSpace(int space);

	public abstract int getAbsoluteSpace();

	public abstract void setTextBefore(String text);

	public abstract String getTextBefore();

	public abstract void setTextAfter(String text);

	public abstract String getTextAfter();
}

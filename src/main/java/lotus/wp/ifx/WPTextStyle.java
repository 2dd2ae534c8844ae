package lotus.wp.ifx;

import java.awt.Color;

import lotus.fc.style.TextStyle;

/**
 * The 'WPTextStyle' interface to a lotus word processor
 */
public interface WPTextStyle extends TextStyle
{
	/**
	 * @param chBullet a bullet style or ' ' for none
	 */
	public void				setBullet(char chBullet);
	/**
	 * @return a bullet style or ' ' for none
	 */
	public char				getBullet();

	/**
	 * Underline, strikeout and protect are on/off attributes of the styled text.
	 */
	public void				setTextUnderline(boolean fUnderline);
	public boolean			getTextUnderline();

	public void				setTextStrikeout(boolean fStrikeout);
	public boolean			getTextStrikeout();

	public void				setTextProtect(boolean fProtect);
	public boolean			getTextProtect();

	/**
	 * Sets the color drawn behind the text, separate from its own color.
	 */
	public void				setTextBackColor(java.awt.Color clrBackground);
	public java.awt.Color	getTextBackColor();

	public void				setIndentLeft(int nLeftIndent);
	public int				getIndentLeft();

	public void				setIndentRight(int nRightIndent);
	public int				getIndentRight();

	public void				setIndentFirst(int nFirstIndent);
	public int				getIndentFirst();

	/**
	 * Sets the left, right and first-line indents together in a single call.
	 */
	public void				setIndents(int nLeft, int nRight, int nFirstLeft);

	/**
	 * Each list gives valid format strings for the matching spacing setter.
	 */
	public String[]			getLineSpacingChoices();
	public String[]			getParaSpacingAboveChoices();
	public String[]			getParaSpacingBelowChoices();	
	/**
	 * @param strFormat a line spacing format (see getLineSpacingChoices())
	 */
	public void				setLineSpacing(String strFormat);
	/**
	 * @return the line spacing format
	 */
	public String			getLineSpacing();

	/**
	 * strFormat can be one of getParaSpacingAboveChoices().
	 */
	public void				setParaSpacingAbove(String strFormat);
	public String			getParaSpacingAbove();

	/**
	 * strFormat can be one of getParaSpacingBelowChoices().
	 */
	public void				setParaSpacingBelow(String strFormat);
	public String			getParaSpacingBelow();

	/**
	 * Sets the named style applied to the text.
	 */
	public void				setStyle(String strStyle);
	public String			getStyle();

	/**
	 * Turns numbering on; there is no argument to turn it off here.
	 */
	public void				setNumbered();

	public boolean			getNumbered();
}

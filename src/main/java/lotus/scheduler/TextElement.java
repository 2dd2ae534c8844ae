package lotus.scheduler;

import java.awt.Color;
import java.awt.Font;

/**
 * This class provides access to a Text entry.
 */
class TextElement
{
	CTextEntry	m_Entry;
	
	TextElement(CTextEntry entry)
	{
		m_Entry = entry;
	}
	
	/**
	 * Set the text.
	 * @param text
	 */
	public void setText(String text)
	{
		m_Entry.SetEntryText(text);
	}
	
	/**
	 * Retrieve the text data.
	 * @return the text data
	 */
	public String getText()
	{
		return m_Entry.GetEntryText();
	}
	
	/**
	 * Set the justification for the text.
	 * @param justification
	 */
	public void setAlignment(String justification)
	{
		// 0 = left (also the default), 1 = center, 2 = right
		int align = 0;
		
		if (justification.equalsIgnoreCase("left"))
			align = 0;
		if (justification.equalsIgnoreCase("center"))
			align = 1;
		if (justification.equalsIgnoreCase("right"))
			align = 2;
		
		// Unlike the other setters, this checks the entry only after parsing the argument.
		if (m_Entry != null)
			m_Entry.SetJustify(align);
	}
	
	/**
	 * Get the justification for the text.
	 * @return the justification
	 */
	public String getAlignment()
	{
		String justify = "default";
		// -1 stands for no entry, so an unknown or missing justification reads back as "default"
		// and not "left".
		int align = -1;
		
		if (m_Entry != null)
			align = m_Entry.GetJustify();
		
		if (align == 0)
			justify = "left";
		if (align == 1)
			justify = "center";
		if (align == 2)
			justify = "right";
	
		return justify;
	}
	
	/**
	 * Set the font for the text.
	 * @param font to set into the text.
	 */
	public void setFont(Font font)
	{
		// A null font is ignored rather than clearing the current font.
		if (font == null)
			return;
		
		if (m_Entry == null)
			return;
		
		m_Entry.setTextFont(font);
	}
	
	/**
	 * Get the Font used by this text.
	 * @return the font.
	 */
	public Font getFont()
	{
		if (m_Entry == null)
			return null;
		
		return m_Entry.getTextFont();
	}
	
	/**
	 * Set the textColor for the text.
	 * @param textColor to set into the text.
	 */
	public void setTextColor(Color textColor)
	{
		// A null color is ignored, so the existing color stays.
		if (textColor == null)
			return;
		
		if (m_Entry == null)
			return;
		
		m_Entry.setTextColor(textColor);
	}
	
	/**
	 * Get the textColor used by this text.
	 * @return the textColor.
	 */
	public Color getTextColor()
	{
		if (m_Entry == null)
			return Color.black;
		
		return m_Entry.getTextColor();
	}
	
	/**
	 * Set the fontName for the text.
	 * @param fontName to set into the text.
	 */
	public void setFontName(String fontName)
	{
		if (fontName == null)
			return;
		
		if (m_Entry == null)
			return;
		
		m_Entry.setTextFontName(fontName);
	}
	
	/**
	 * Get the fontName used by this text.
	 * @return the fontName.
	 */
	public String getFontName()
	{
		if (m_Entry == null)
			return null;
		
		return m_Entry.getTextFontName();
	}
	
	/**
	 * Set the fontSize for the text.
	 * @param fontSize
	 */
	public void setFontSize(int fontSize)
	{
		// The size is passed through unchecked; zero or negative values reach the entry as given.
		if (m_Entry == null)
			return;
		
		m_Entry.setTextSize(fontSize);
	}
	
	/**
	 * Get the fontSize used by this text.
	 * @return the fontSize.
	 */
	public int getFontSize()
	{
		if (m_Entry == null)
			return 12;
		
		return m_Entry.getTextSize();
	}
	
	public void setBold(boolean bold)
	{
		if (m_Entry == null)
			return;
		
		m_Entry.setBold(bold);
	}
	
	/**
	 * Is this text bold.
	 * @return boolean
	 */
	public boolean getBold()
	{
		if (m_Entry == null)
			return false;
		
		return m_Entry.IsBold();
	}
	
	/**
	 * Set this text italic.
	 * @param italic
	 */
	public void setItalic(boolean italic)
	{
		if (m_Entry == null)
			return;
		
		m_Entry.setItalic(italic);
	}
	
	/**
	 * Is this text italic.
	 * @return boolean. True if it is, false otherwise.
	 */
	public boolean getItalic()
	{
		if (m_Entry == null)
			return false;
		
		return m_Entry.IsItalic();
	}
	
	void toggleBold()
	{
		if (m_Entry == null)
			return;
		
		m_Entry.toggleBold();
	}
	
	void toggleItalic()
	{
		if (m_Entry == null)
			return;
		
		m_Entry.toggleItalic();
	}
}

/*
 * Draws one line of text in an applet, taking the font name, size, bold and italic flags, text,
 * alignment and two colours from applet parameters. init reads the parameters and then calls
 * setupDraw, which builds the font and applies any colour that colorFromString can decode. paint
 * places the text by its alignment code, and setText replaces the text and repaints.
 */
package samples.weatherchart;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Banner extends Applet
{
	private Font m_Font;
	private String m_sFont = "Helvetica";
	private int m_iSize = 18;
	private boolean m_bBold = false;
	private boolean m_bItalic = false;
	private String m_sText = "[Banner text]";
	/**
	 * Alignment code read by paint: 0 left, 1 centred, 2 right; the default 0 gives left.
	 */
	private int m_iAlign;
	private String m_sBackColor;
	private String m_sForeColor;

	private final String PARAM_FONT = "FONT";
	private final String PARAM_SIZE = "SIZE";
	private final String PARAM_BOLD = "BOLD";
	private final String PARAM_ITALIC = "ITALIC";
	private final String PARAM_TEXT = "TEXT";
	private final String PARAM_ALIGN = "ALIGN";
	private final String PARAM_BACKGROUNDCOLOR = "BACKGROUNDCOLOR";
	private final String PARAM_FOREGROUNDCOLOR = "FOREGROUNDCOLOR";

    public String getAppletInfo()
    {
        return "Name: Banner\r\n" +
               "Author: Sample Vendor Inc.";
    }

	public String[][] getParameterInfo() {
        String[][] info =
        {
            {PARAM_FONT, "String", "Font-name for banner."},
	    	{PARAM_SIZE, "int", "Font-size for banner."},
	    	{PARAM_BOLD, "boolean", "Bold style."},
	    	{PARAM_ITALIC, "boolean", "Italic style."},
	    	{PARAM_TEXT, "String", "Display text."},
	    	{PARAM_ALIGN, "int", "Text alignment."},
	    	{PARAM_BACKGROUNDCOLOR, "String", "Background color"},
            {PARAM_FOREGROUNDCOLOR, "String", "Foreground color"}
        };

        return info;
    }

	public void init()
	{
		String s;

		if ((s = getParameter(PARAM_FONT)) != null)
		{
			m_sFont = s;
		}

		// SIZE and ALIGN go through Integer.parseInt, so a non-numeric value throws
		// NumberFormatException out of init.
		if ((s = getParameter(PARAM_SIZE)) != null)
		{
			m_iSize = Integer.parseInt(s);
		}

		if ((s = getParameter(PARAM_BOLD)) != null)
		{
			// Boolean.valueOf gives true only for "true" in any letter case; any other text gives
			// false.
			m_bBold = Boolean.valueOf(s).booleanValue();
		}

		if ((s = getParameter(PARAM_ITALIC)) != null)
		{
			m_bItalic = Boolean.valueOf(s).booleanValue();
		}

		if ((s = getParameter(PARAM_TEXT)) != null)
		{
			m_sText = s;
		}

		if ((s = getParameter(PARAM_ALIGN)) != null)
		{
			m_iAlign = Integer.parseInt(s);
		}

		if ((s = getParameter(PARAM_BACKGROUNDCOLOR)) != null)
		{
			m_sBackColor = s;
		}

		if ((s = getParameter(PARAM_FOREGROUNDCOLOR)) != null)
		{
			m_sForeColor= s;
		}

		setupDraw();
	}

	public void destroy() {}
	
	public void paint(Graphics g)
	{
		int xpos = 0;
		int ypos = 0;
		int nTextWidth = 0;
		int nTextHeight = 0;
		Dimension size;

		size = getSize();
		
		// A null font means setupDraw has not run yet, so nothing is drawn.
		if (m_Font == null)
		{
			return;
		}
		
		g.setFont(m_Font);
		FontMetrics fm = g.getFontMetrics();
		nTextWidth = fm.stringWidth(m_sText);
		// Using the ascent as the baseline puts the top of the text at the top edge.
		nTextHeight = fm.getAscent();

		switch(m_iAlign)
		{
			case 0:
				xpos = 0;
				ypos = nTextHeight;
				break;
			case 1:
				// E.g. width 200 and text width 80 give xpos 100 - 40 = 60; a code other than 0, 1
				// or 2 leaves xpos and ypos at 0.
				xpos = (size.width / 2) - (nTextWidth / 2);
				ypos = nTextHeight;
				break;
			case 2:
				xpos = size.width - nTextWidth;
				ypos = nTextHeight;
				break;
		}

		g.drawString(m_sText, xpos, ypos);
	}
	
	public void start()
	{
	}
	
	public void stop()
	{
	}

	// Color processing code: accepts a color property name, a decimal value or a "0x" hex value
	protected Color colorFromString(String cName)
	{
		String colorHex="0x";
		int base;
		Integer iColor=null;
		Color color=null;

		if(cName!=null)
		{
			cName=cName.toLowerCase();
			// Color.getColor first looks for a system property with the lowercased name and
			// decodes its value.
			color=Color.getColor(cName);
			if(color!=null)
				return(color);
			try
			{
				// Text after "0x" is read as hex, e.g. "0xff0000" gives 0xFF0000, red, while "255"
				// is read as decimal and gives blue; anything unparseable, such as "#ff0000",
				// returns null.
				if((base=cName.indexOf(colorHex))>=0)
				{
					cName=cName.substring(base+colorHex.length());
					base=16;
				}
				else
					base=10;
				if((iColor=Integer.valueOf(cName,base))!=null)
					color=new Color(iColor.intValue());
			}
			catch(Exception e){color=null;}
		}
		return(color);
	}

	protected void setupDraw()
	{
		int style = Font.PLAIN;
		Color color = null;
		
		if (m_bBold)
		{
			// Font.BOLD and Font.ITALIC are separate bits, so adding both gives 3, bold italic.
			style += Font.BOLD;
		}
		
		if (m_bItalic)
		{
			style += Font.ITALIC;
		}
		
		m_Font = new Font(m_sFont, style, m_iSize);
		
		// A null colour keeps the applet's current background or foreground.
		color = colorFromString(m_sBackColor);
		if (color != null)
		{
			setBackground(color);
		}
		
		color = colorFromString(m_sForeColor);
		if (color != null)
		{
			setForeground(color);
		}
	}

	public void setText(String sText)
	{
		m_sText = sText;
		repaint();
	}	
}

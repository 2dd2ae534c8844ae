package lotus.fc.ui;

import com.pelrara.export.FontCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import lotus.fc.LFCPanel;

/** 
* LabelPanel serves as a Label drawn with a given font and color, 
* optionally right aligned. 
*/ 
public class LabelPanel extends LFCPanel
{
    /** text */ private String m_text;
    /** dimension of text */ private Dimension m_dim;
    /** base line */ private int m_baseline;
    /** right align */ private boolean m_rightAlign;
    /** label text font */ private Font m_font;
    /** label text color */ private Color m_textColor;

    /**
     * Shared by every label built without an explicit font, so all such labels use one Font
     * instance.
     */
    private static final Font sm_defaultFont
	                      = FontCache.getFont("Dialog",Font.PLAIN,10); 

public LabelPanel(String i_text)
{
    this(i_text,false,sm_defaultFont);    
}

public LabelPanel(String i_text, boolean i_rightAlign)
{
    this(i_text,i_rightAlign,sm_defaultFont);
}

public LabelPanel(String i_text, boolean i_rightAlign, Font i_font)
{
    m_text= i_text;
    m_rightAlign= i_rightAlign;
    //sets the dimensions 
    m_font= i_font;
    // Size is measured here from the constructor font; setFont measures a later font the same way.
    FontMetrics fontMetrics= Toolkit.
                             getDefaultToolkit().getFontMetrics(m_font);
    // Four pixels of slack are added to the text width, so a 40-pixel string reserves 44.
    int width= (fontMetrics.stringWidth(m_text))+4;
    int height= fontMetrics.getMaxAscent()+
		fontMetrics.getLeading()+fontMetrics.getMaxDescent();
    m_dim= new Dimension(width,height);
    //getting text position 
    m_baseline= fontMetrics.getLeading() + fontMetrics.getAscent(); 
}

/** 
 * sets the font for the label text 
 * @param i_font the font to be changed to 
 */ 
public void setFont(Font i_font)
{
    // Compared by reference, so an equal but distinct Font still triggers a repaint.
    if(i_font != m_font)
    {
        m_font= i_font;
        //measures the new font as the constructor does
        FontMetrics fontMetrics= Toolkit.
                                 getDefaultToolkit().getFontMetrics(m_font);
        m_dim= new Dimension((fontMetrics.stringWidth(m_text))+4,
                             fontMetrics.getMaxAscent()+
                             fontMetrics.getLeading()+fontMetrics.getMaxDescent());
        m_baseline= fontMetrics.getLeading() + fontMetrics.getAscent();
        invalidate();
        repaint();
    }
}

/** 
 * sets the text color 
 * @param i_color the color which needs to be set 
 */ 
public void setTextColor(Color i_color)
{
    if(m_textColor != i_color)
    {
        m_textColor= i_color;
        repaint();
    }
}

/** 
 * sets the text font and text color 
 * @param i_font the font that needs to be set 
 * @param i_color the color that needs to be set 
 */ 
public void setTextFontAndColor(Font i_font, Color i_color)
{
    boolean update= false;
    if(m_textColor != i_color)
    {
        m_textColor= i_color;
        update= true;
    }
    if(i_font!= m_font)
    {
	// setFont measures the new font and repaints, which shows the new color too
	setFont(i_font);
        update= false;
    }
    // At most one repaint even when both font and color change.
    if(update == true)
    {    
	repaint();
    }
}

/** 
* draws the label panel 
* @param i_graphics Graphics context 
*/ 
public void paint(Graphics i_graphics)
{
    super.paint(i_graphics);
    //set the text font 
    i_graphics.setFont(m_font);
    //draws label string on graphics 
    if(m_textColor != null)
    {
        i_graphics.setColor(m_textColor);
    }
    if(m_rightAlign == true)
    {
    	// Right alignment uses the measured width, so the 4-pixel slack lands on the left of the
    	// text.
    	i_graphics.drawString(m_text,getSize().width-m_dim.width,m_baseline);
    } 
    else
    {
	i_graphics.drawString(m_text,0,m_baseline);
    }
}

/** 
 * handles the getting the preferred size 
 */ 
public Dimension preferredSize()
{
    return getPreferredSize();
}

/** 
 * handles the minimum size request 
 */ 
public Dimension minimumSize()
{
    return getMinimumSize();
}

/** 
 * getting the preferred size 
 */ 
public Dimension getPreferredSize()
{
    // Preferred and minimum size are the same text-based dimension, measured from the font.
    return getMinimumSize();
}

/** 
 * getting the minimum size 
 */ 
public Dimension getMinimumSize()
{
   return  m_dim;
}

/** 
 * gets the text of the Label 
 * @return text of the Label 
 */ 
public String getLabel() { return m_text; }

} //LabelPanel

/*
 * Paints one rectangular cell as a vertical line on its right edge, plus text centred inside it
 * when the text fits. OnCellBoundary hit-tests that same edge.
 */
package lotus.scheduler;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

class CScaleCell 
{
    Rectangle	m_rBounds;
    Color		m_crLine;
    StringBuffer m_sText;
    Color 		m_crTextColor;
    CScaleCell() 
	{
		m_rBounds = new Rectangle();
		m_crLine = Color.black;
		m_sText = new StringBuffer();
		m_crTextColor = new Color(129, 0, 0);
    }
    void SetBounds( Rectangle rBounds)
    {
        // Keeps the caller's Rectangle itself, so later changes to it show up in paint and
        // OnCellBoundary.
        m_rBounds = rBounds;
    }
    void SetLineColor( Color crLine)
    {
        m_crLine = crLine;
    }
    void SetText( StringBuffer lpszText)
    {
        m_sText = lpszText;
    }
    void SetTextColor( Color crText)
    {
        m_crTextColor = crText;
    }
    public Rectangle GetBounds()
    {
       return m_rBounds;
    }
    
    void paint(Graphics g)
    {
    	// draw the line
        g.setColor(m_crLine);
        // x + width lies one pixel right of the rectangle's last column, so the line sits on the
        // cell's edge.
        g.drawLine( m_rBounds.x + m_rBounds.width, m_rBounds.y, 
				m_rBounds.x + m_rBounds.width, m_rBounds.y + m_rBounds.height - 1);
		
        if (m_sText.length() != 0)
        {
 			char[] buf = new char[256];
 			m_sText.getChars(0, m_sText.length(), buf, 0);

        	FontMetrics fm = g.getFontMetrics();
            int ctlExtentx = fm.charsWidth( buf, 0, m_sText.length() );
            int ctlExtenty = fm.getHeight();

            // is the text short enough to be displayed ?
            if ( ctlExtentx < m_rBounds.width)
            {
                // draw the text
                g.setColor( m_crTextColor);
                // Centres the text. With x=100, width=60 and text width 20, it draws at x=120.
                // With height 20 and font height 14, the baseline is y + (20-3) - 2 = y + 15.
                int x = m_rBounds.x + (m_rBounds.width - ctlExtentx) / 2;
                int y = m_rBounds.y + (m_rBounds.height - (m_rBounds.height - ctlExtenty) / 2) - 2;
                  
                g.drawString( m_sText.toString(), x, y);
            }
        }
    }
    boolean OnCellBoundary(int x, int y)
    {
        // Ignores y and matches within 2 pixels of the right edge: with the edge at 160, x from
        // 158 to 162 returns true.
        if( java.lang.Math.abs(x - (m_rBounds.x + m_rBounds.width)) < 3)
            return true;
        return false;
    }
}

/*
 * Draws a menu separator as a two-pixel etched line, with a dark gray row over a white row, inset
 * one pixel at each end. It carries its descriptor only so listeners can identify it, and it has
 * no state to set.
 */
package lotus.fc.ic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import lotus.fc.LFCPanel;

class PopupMenuSeparator extends LFCPanel implements ICComponent
{
	PopupMenuSeparator(ActionDescriptor ad)
	{
		m_ad = ad;
	}
    

    public void paint(Graphics g)
    {
    	super.paint(g);
        Color temp = g.getColor();
		Dimension size = getSize();

		g.setColor(PopupMenuWindow.MENU_DARK_GRAY_COLOR);
		g.drawLine(1, 0, size.width - 2, 0);

		g.setColor(Color.white);
		g.drawLine(1, 1, size.width - 2, 1);

        g.setColor(temp);
    }


	
	/**
	 * A height of 2 matches the two rows drawn in paint, and layouts stretch the width.
	 */
	public Dimension preferredSize()
	{
		return new Dimension(1,2);
	}
	

    /**
     * Returns the action descriptor of this separator.
     */
    public ActionDescriptor getActionDescriptor()
    {
        return m_ad;
    }

    ActionDescriptor m_ad;


	public void setState(boolean objectIsSelected)
	{
	}
	
 	public Point getActionLocation()
    {
        return getLocationOnScreen();
    }
    
}

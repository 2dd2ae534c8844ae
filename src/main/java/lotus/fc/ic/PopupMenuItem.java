/*
 * Draws one popup menu entry as a label panel built from its action descriptor, using the
 * "MenuFont" setting. The entry places its text at the left of the draw area and centres it
 * vertically.
 */
package lotus.fc.ic;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;

/******************************************************************************
 * A menu item for the popup menu.
 * 
 */
public class PopupMenuItem extends ICLabelPanel
{
    PopupMenuItem(ActionDescriptor action)
    {
        super(	action,
             	false,
				true,
				1,
				new Insets(1, -1, 1, -1),
				InfoCenter.getFontSetting("MenuFont"),
				null,
				null,
				null,
				null,
				1
        ); 
	}			



    protected void calculateDrawPositions(Graphics g)
	{
		// Positions are recomputed only after a resize, and the flag is cleared first so the work
		// runs once per resize. For example, with origin y 2, draw height 20, text height 14 and
		// descent 3, the baseline is 2 + 17 - 3 = 16.
		if (!isResized()) return;
        setResized(false);
        
        Dimension size = getSize();
        int       dispHeight = getDrawDimensions().height;
        Point     dispP  = getDrawOrigin();

        FontMetrics fm = g.getFontMetrics();

        // Set the text draw point, centred vertically.
        Dimension textDim = getButtonTextDimension(fm);

        int x = dispP.x;
        int y = dispP.y + ((dispHeight + textDim.height) / 2) - fm.getDescent();

        setButtonTextDrawPoint(x, y);
    }
}

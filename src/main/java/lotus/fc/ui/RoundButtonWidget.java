/*
 * Draws an oval button with an optional centred label. A mouse press sets down and releases clear
 * it, and both repaint the button. Bevel then draws the oval raised when up and sunken when down,
 * and the label shifts one pixel right and down while pressed. Only filled and label are
 * persisted.
 */
package lotus.fc.ui;

import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;

import marimba.gui.Bevel;
import marimba.gui.Widget;
import marimba.persist.PropertyList;

public class RoundButtonWidget extends Widget {
    public String label;
    /**
     * Chooses between a filled oval and an outline oval in paint.
     */
    public boolean filled;
    public boolean down;

    public void getProperties(PropertyList props) {
    	super.getProperties(props);

    	props.setBoolean("filled", filled, false);
        props.setString("label", label, null);
    }

    public void setProperties(PropertyList props) {
	super.setProperties(props);

	filled = props.getBoolean("filled", false);
        label = props.getString("label", null);
    }

    public void paint(Graphics g) {
	FontMetrics fm = g.getFontMetrics();

	g.setColor(background);
        if (filled) {
            Bevel.fillOval(g, 0, 0, width, height, !down, 2);
	} else {
	    Bevel.drawOval(g, 0, 0, width, height, !down, 2);
	}
	if (label != null) {
	    g.setColor(foreground);
	    // Centres the label: with width 60 and a label 30 wide, x is 15. With height 20, font
	    // height 12 and ascent 10, the baseline y is (20 - 12) / 2 + 10 = 14.
	    int x = (width - fm.stringWidth(label)) / 2;
	    int y = (height - fm.getHeight()) / 2 + fm.getAscent();
	    if (down) {
		g.drawString(label, x + 1, y + 1);
	    } else {
		g.drawString(label, x, y);
	    }
	}
    }

    public boolean handleEvent(Event evt) {
	// Press and release are consumed here and only toggle the pressed look; no action event is
	// posted in this method.
	switch (evt.id) {
	  case Event.MOUSE_DOWN:
	    down = true;
	    repaint();
	    return true;
	  case Event.MOUSE_UP:
	    down = false;
	    repaint();
	    return true;
	}
	return super.handleEvent(evt);
    }
}

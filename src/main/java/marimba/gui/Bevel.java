package marimba.gui;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Static helpers for 3D edges. The shades come from the color in use and are cached in static
 * fields. The synchronized methods keep one caller's shades from being replaced mid-draw.
 */
public final
class Bevel implements WidgetConstants {
    //=========================================================================
    // PROTECTED DATA

    protected static Color current, brighter, bright, darker, dark;

    //=========================================================================
    // PROTECTED METHODS

    protected Bevel() {}

    protected static void updateColors(Color c) {
	// Colors are compared by reference, so an equal but distinct Color object still recomputes the
	// shades.
	if (c != current) {
	    current = c;
	    
	    brighter = c.brighter();
	    darker = c.darker();
	    
	    // bright is brighter pulled 26 toward black, clamped at 0. A brighter of (255,255,255)
	    // gives (229,229,229).
	    int r = Math.max(brighter.getRed() - 26, 0);
	    int g = Math.max(brighter.getGreen() - 26, 0);
	    int b = Math.max(brighter.getBlue() - 26, 0);	    
	    bright = new Color(r, g, b);
	    
	    // dark is darker pushed 26 toward white, clamped at 255.
	    r = Math.min(darker.getRed() + 26, 255);
	    g = Math.min(darker.getGreen() + 26, 255);
	    b = Math.min(darker.getBlue() + 26, 255);
	    dark = new Color(r, g, b);
	}
    }

    //=========================================================================
    // PUBLIC METHODS

    public static
    synchronized Color getBrighter(Color base, boolean raised) {
	updateColors(base);
	// A sunken bevel swaps the roles, so the same getter serves both looks.
	return (raised ? brighter : darker);
    }

    public static
    synchronized Color getBright(Color base, boolean raised) {
	updateColors(base);
	return (raised ? bright : dark);
    }

    public static
    synchronized Color getDarker(Color base, boolean raised) {
	updateColors(base);
	return (raised ? darker : brighter);
    }

    public static
    synchronized Color getDark(Color base, boolean raised) {
	updateColors(base);
	return (raised ? dark : bright);
    }

    public static
    synchronized void drawRect(Graphics g, int x, int y, int width, int height, boolean raised, int thickness) {
	updateColors(g.getColor());
	
	// These are the inclusive last pixels: x=0 with width 10 gives ix2=9.
	int ix2 = x + width - 1;
	int iy2 = y + height - 1;
	
	// Draw brighter lines
	g.setColor(raised ? brighter : darker);
	// Each pass steps one pixel inward, so a thickness of 2 gives two nested lines per edge.
	for (int i = 0 ; i < thickness ; ++i) {
	    g.drawLine(x + i, y + i, x + i, iy2 - i);
	    g.drawLine(x + i, y + i, ix2 - i, y + i);
	}
	
	// Draw darker lines
	g.setColor(raised ? darker : brighter);
	for (int i = 0 ; i < thickness ; ++i) {
	    g.drawLine(x + i, iy2 - i, ix2 - i, iy2 - i);
	    g.drawLine(ix2 - i, y + i, ix2 - i, iy2 - i);
	}
	
	// current holds the color the caller had on entry, so this restores it.
	g.setColor(current);
    }

    public static
    void fillRect(Graphics g, int x, int y, int width, int height, boolean raised, int thickness) {
	// Fill with current color
	fillRect(g, x, y, width, height, raised, thickness, g.getColor());
    }

    public static
    void fillRect(Graphics g, int x, int y, int width, int height, boolean raised, int thickness, Color base) {
	Color c = g.getColor();
	
	// Fill with base color
	g.setColor(base);
	// The fill stays inside the bevel band: width 20 with thickness 2 fills 16 pixels. The fill
	// comes before the edges so the edges stay on top.
	g.fillRect(x + thickness, y + thickness, width - (2 * thickness), height - (2 * thickness));
	g.setColor(c);
	
	// Draw it
	drawRect(g, x, y, width, height, raised, thickness);
    }

    public static
    synchronized void drawOval(Graphics g, int x, int y, int width, int height, boolean raised, int thickness) {
	updateColors(g.getColor());
	
	// Shrinks by one so the arcs stay within width x height, like the -1 in drawRect.
	width--;
	height--;
	
	// Draw top half
	g.setColor(raised ? brighter : darker);
	for (int i = 0 ; i < thickness ; ++i) {
	    // From 45 degrees, +180 sweeps counterclockwise over the upper-left half, and -180 below
	    // covers the lower-right half.
	    g.drawArc(x + i, y + i, width - (i * 2), height - (i * 2), 45, 180);
	}
	
	g.setColor(Color.black);
	
	// Draw bottom half
	g.setColor(raised ? darker : brighter);
	for (int i = 0 ; i < thickness ; ++i) {
	    g.drawArc(x + i, y + i, width - (i * 2), height - (i * 2), 45, -180);
	}
	
	g.setColor(current);
    }

    public static
    void fillOval(Graphics g, int x, int y, int width, int height, boolean raised, int thickness) {
	// Fill with current color
	fillOval(g, x, y, width, height, raised, thickness, g.getColor());
    }

    public static
    void fillOval(Graphics g, int x, int y, int width, int height, boolean raised, int thickness, Color base) {
	Color c = g.getColor();
	
	// Fill with base color
	g.setColor(base);
	g.fillArc(x, y, width, height, 0, 360);
	g.setColor(c);
	
	// Draw it
	drawOval(g, x, y, width, height, raised, thickness);
    }

    public static
    synchronized void drawBorder(Graphics g, int x, int y, int width, int height, boolean raised) {
	updateColors(g.getColor());
	
	// Bottom right (darker then brighter)
	g.setColor(raised ? Color.black : brighter);
	g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
	g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);

	g.setColor(raised ? bright : darker);
	g.drawLine(x, y, x + width - 2, y);
	g.drawLine(x, y + 1, x, y + height - 2);

	g.setColor(raised ? darker : bright);
	g.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
	g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 3);

	// Top left (brighter then darker)
	g.setColor(raised ? brighter : Color.black);
	g.drawLine(x + 1, y + 1, x + width - 3, y + 1);
	g.drawLine(x + 1, y + 2, x + 1, y + height - 3);

	g.setColor(current);
    }

    public static
    void fillBorder(Graphics g, int x, int y, int width, int height, boolean raised) {
	// Fill with current color
	g.fillRect(x + 1, y + 1, width - 2, height - 2);
	
	// Draw it
	drawBorder(g, x, y, width, height, raised);
    }

    public static
    synchronized void drawFieldBorder(Graphics g, int x, int y, int width, int height) {
	// The shades come from the caller's color, which is also used unchanged for the inner
	// bottom-right line.
	updateColors(g.getColor());
	
	// Top left (darker then brighter)
	g.setColor(darker);    
	g.drawLine(x, y, x + width - 2, y);
	g.drawLine(x, y, x, y + height - 2);

	g.setColor(brighter);
	g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
	g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);

	// Top left (brighter then darker)
	g.setColor(Color.black);    
	g.drawLine(x + 1, y + 1, x + width - 2, y + 1);
	g.drawLine(x + 1, y + 1, x + 1, y + height - 2);

	g.setColor(current);
	g.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
	g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);
    }

    public static
    void fillFieldBorder(Graphics g, int x, int y, int width, int height, Color base) {
	// Draw it
	drawFieldBorder(g, x, y, width, height);
	
	// Fill with base color
	Color c = g.getColor();
	g.setColor(base);
	// The fill is inset by 2 to stay inside the two-pixel border: width 30 fills 26.
	g.fillRect(x + 2, y + 2, width - 4, height - 4);
	g.setColor(c);
    }

    public static
    synchronized void drawWindowBorder(Graphics g, int x, int y, int width, int height) {
	updateColors(g.getColor());
	
	// Top left (brighter then darker)
	g.drawLine(x, y, x + width - 2, y);
	g.drawLine(x, y, x, y + height - 2);

	// Bottom right (darker then brighter)
	g.setColor(Color.black);
	g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
	g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);

	g.setColor(brighter);
	g.drawLine(x + 1, y + 1, x + width - 2, y + 1);
	g.drawLine(x + 1, y + 1, x + 1, y + height - 2);

	g.setColor(darker);
	g.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
	g.drawLine(x + width - 2, y + 1, x + width - 2, y + height - 2);

	g.setColor(current);
    }

    public static
    void fillWindowBorder(Graphics g, int x, int y, int width, int height, Color base) {
	// Draw it
	drawWindowBorder(g, x, y, width, height);
	
	// Fill with base color
	Color c = g.getColor();
	g.setColor(base);
	g.fillRect(x + 2, y + 2, width - 4, height - 4);
	g.setColor(c);
    }

    public static
    synchronized void drawOptionBorder(Graphics g, int x, int y, int width, int height) {
	updateColors(g.getColor());
	
	g.setColor(darker);    
	g.drawArc(x, y, width - 1, height - 1, 45, 180);
	
	g.setColor(brighter);
	g.drawArc(x, y, width - 1, height - 1, 45, -180);
	
	g.setColor(Color.black);    
	g.drawArc(x + 1, y + 1, width - 3, height - 3, 45, 180);
	
	g.setColor(current);
	g.drawArc(x + 1, y + 1, width - 3, height - 3, 45, -180);
    }

    public static
    void fillOptionBorder(Graphics g, int x, int y, int width, int height, Color base) {
	Color c = g.getColor();
	
	// Fill with base color
	g.setColor(base);
	// The fill is inset by one pixel and the arcs are drawn afterwards, so the border stays
	// visible.
	g.fillArc(x + 1, y + 1, width - 3, height - 3, 0, 360);
	g.setColor(c);
	
	// Draw it
	drawOptionBorder(g, x, y, width, height);
    }

    public static
    synchronized void drawArrowButton(Graphics g, int x, int y, int width, int height, boolean raised, int direction, Color base, int margin) {
	updateColors(g.getColor());
	
	// The extra 2 covers the two-pixel border from drawBorder.
	margin += 2;
	
	drawBorder(g, x, y, width, height, raised);
	
	// Calculate width and height of drawable area, subtracting
	// the size of the border, (brighter, darker, black) on each side.
	int dw = width - (margin * 2);
	int dh = height - (margin * 2);
	
	// Only 11, 12, 17 and 18 draw a triangle. Any other value draws the border alone.
	if ((direction == 11) || (direction == 12)) { // Earth aligned
            int heightAdj, yStart, xStart;
            if (dw > (dh / 2)) {	// is the drawable are twice as high as it is wide?
		// then end the triangle 2/dh down from the top of the button
                int mod = (dh % 2 ) == 0 ? 0 : 1;
		// An odd dh rounds up: dh=5 gives heightAdj 3, and dh=4 gives 2.
		heightAdj = (dh / 2) + mod;			// (2,1)  (3,2)   
		yStart = (y + margin) + (heightAdj - mod); 	// (2,2)  (4,4)  
		xStart = x + ((width - heightAdj) / 2);		// centers it in button
	    } else {		// ends up to be a little wider than it is tall
		// end the triangle the width of the button from the top
		heightAdj = dw;
		yStart = (y + ((height - (heightAdj * 2)) / 2)) + heightAdj; // presto!
		xStart = x + margin;
	    }    
	    
	    // righting the so-called wrong...
	    if (!raised) {
		// If it is a depressed button, then it is one pixel off to the right and down
		xStart++;
		yStart++;	
	    }
	    
	    // If it is an even height, which is necessary or the shape is not symetrical,
	    // the pixels get crammed a little weird.  This moves it up to correct it.
	    if ((height % 2) == 0) {
		yStart--;
	    }
	    
	    // set the new color
	    g.setColor(base);
            
            // Are we pointing up or down?
            if (direction == 11) {
		// Column i spans 2i+1 pixels, centred on the starting row, so heightAdj columns form the
		// triangle.
		for (int i = 0; i < heightAdj; i++) {
		    g.drawLine(xStart, yStart, xStart, yStart + (i * 2));
		    xStart++;
		    yStart--;
		}
	    } else if (direction == 12) {
		// Starts from the far column and walks back, mirroring the loop above.
		xStart = xStart + (heightAdj - 1);
		for (int i = 0; i < heightAdj; i++) {
		    g.drawLine(xStart, yStart, xStart, yStart + (i * 2));
		    xStart--;
		    yStart--;
		}
	    }
	} else if ((direction == 17) || (direction == 18)) {	// pointed left or right
            int widthAdj, yStart, xStart;
	    if (dh > (dw / 2)) {	// is the drawable are twice as high as it is wide?
		int mod = (dw % 2 ) == 0 ? 0 : 1;
		widthAdj = (dw / 2) + mod;	
		xStart = (x + margin) + (widthAdj - mod);
		yStart = y + ((height - widthAdj) / 2);	
	    } else {		// ends up to be a little wider than it is tall
		// end the triangle the width of the button from the top
		widthAdj = dh;
		xStart = (x + ((width - (widthAdj * 2)) / 2)) + widthAdj; // presto!
		yStart = y + margin;
	    }
	    
	    // righting the so-called wrong...
	    if (!raised) {
		// If it is a depressed button, then it is one pixel off to the right and down
		xStart++;
		yStart++;	
	    }
	    
	    // If it is an even width, which is necessary or the shape is not symetrical,
	    // the pixels get crammed a little weird.  This moves it left to correct it.
	    if ((width % 2) == 0) {
		xStart--;
	    }
	    
	    // set the new color
	    g.setColor(base);

	    if (direction == 17) {
		for (int i = 0; i < widthAdj; i++) {
		    // Row i spans 2i+1 pixels, and each row starts one pixel further left.
		    g.drawLine(xStart, yStart, xStart + (i * 2), yStart);
		    xStart--;
		    yStart++;
		}
	    } else if (direction == 18) {
		// Starts from the last row and walks upward, mirroring the loop above.
		yStart = yStart + (widthAdj - 1);
		for (int i = 0; i < widthAdj; i++) {
		    g.drawLine(xStart, yStart, xStart + (i * 2), yStart);
		    xStart--;
		    yStart--;
		}
	    }
	}	
	
	g.setColor(current);
    }

    public static
    void fillArrowButton(Graphics g, int x, int y, int width, int height, boolean raised, int direction, Color base, int margin) {
	// Fill with current color
	g.setColor(g.getColor());
	// Covers the whole button in the current color before the border and arrow go on top.
	g.fillRect(x, y, width, height);
	
	// Draw it
	drawArrowButton(g, x, y, width, height, raised, direction, base, margin);
    }

    public static
    void drawGreyString(Graphics g, String s, int baseline_x, int baseline_y) {
	// Null or empty text returns before the shared shade cache is touched.
	if ((s == null) || (s.length() == 0))
	    return;
	
	updateColors(g.getColor());
		
	// A brighter copy offset one pixel down-right, then the darker text on top, gives the engraved
	// look.
	g.setColor(brighter);
	g.drawString(s, baseline_x+1, baseline_y+1);
		
	g.setColor(darker);
	g.drawString(s, baseline_x, baseline_y);
    }
}

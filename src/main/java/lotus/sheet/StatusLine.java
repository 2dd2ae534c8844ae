/*
 * A canvas that shows one line of status text in a raised strip under a black top line, with its
 * font size, style and extra height taken from sheet resources. newText swaps the text and
 * repaints, and focus is passed straight on.
 */
package lotus.sheet;

import com.pelrara.export.FontCache;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class StatusLine extends Canvas implements FocusListener {

	Font    sFont;
	String  CurrentText;
	int	defaultFontHeight;
	int defaultFontStyle;
	/**
	 * Extra pixels added to the font height in preferredSize.
	 */
	int deltaHeight;
	
	
	public Dimension preferredSize() {
	    int height;
	    Graphics g = getGraphics();
	    // getGraphics can be null before the canvas is displayed, so the size from the resources
	    // is used instead.
	    if (g != null) {
		FontMetrics fm = g.getFontMetrics(sFont);
		height = fm.getHeight();
	    } else {
		height = defaultFontHeight;
	    }
	    return new Dimension((10), (height + deltaHeight));
	}
	
	public Dimension minimumSize() {
		return preferredSize();
	}

	public StatusLine(Sheet sheet, String text) {
		addFocusListener(this);
		String fontName = sheet.getSheetResourceString("sfont");
		String fontStyleStr = sheet.getSheetResourceString("sfontstyle");
		// Integer.valueOf throws NumberFormatException if any of these three resource strings is
		// not an integer.
		deltaHeight = Integer.valueOf(sheet.getSheetResourceString("deltaht")).intValue();
		defaultFontHeight = Integer.valueOf(fontName).intValue();
		defaultFontStyle = Integer.valueOf(fontStyleStr).intValue();
		sFont = FontCache.getFont("SansSerif", defaultFontStyle, defaultFontHeight); 
		CurrentText = text;
		}

 	public void paint(Graphics g) {
		Rectangle bounds = this.bounds();
		g.setColor(Color.black);
		g.drawLine(0, 0, bounds.width, 0);
		g.setColor(this.getBackground());
		g.fill3DRect(1, 1, bounds.width-2, bounds.height-1, true);
		g.setColor(Color.black);
		g.setFont(sFont);
		// Text starts 20 px from the left with its baseline 3 px above the bottom.
		g.drawString(CurrentText, 20, bounds.height - 3);
		}

 	public void newText(String text) {
		CurrentText = text;
		repaint();
		}

	public void focusGained (FocusEvent e) {
		// The line never keeps focus; it hands it to the next component.
		transferFocus();
		}

	public void focusLost (FocusEvent e) {
		}
			
	public boolean isFocusTraversable() {
		return false;
		}
	}

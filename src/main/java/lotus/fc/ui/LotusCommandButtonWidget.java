/*
 * Paints a command button whose background, label and bevel colors follow its state (enabled,
 * disabled or pressed), and draws either a centered image or a centered text label inside the
 * bevel. getButtonState picks the state, and paint reads it through getBackground, getForeground,
 * getTopLeftColor and getBottomRightColor. The image comes from start, which loads src, or from
 * setWidgetValue, which keeps an Image in m_img for paint to fall back on. Field-name, change-mode
 * and property work is passed to a LotusChoiceWidgetUtil, which also receives enabled action
 * events after the superclass has handled them.
 */
package lotus.fc.ui;

import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;

import marimba.gui.CommandButtonWidget;
import marimba.gui.Dash;
import marimba.persist.Options;
import marimba.persist.PropertyList;

/**
 * The CommandButtonWidget is used to represent the objects that appear as
 * buttons on the screen.
 */

public class LotusCommandButtonWidget extends CommandButtonWidget implements LotusWidget
{
    //
    // Authored attributes
    //
    private int			m_id;
    private Commander		m_commander;
    /**
     * Holds the field-name and change-mode state that the delegating methods below read and write;
     * its properties are loaded and saved together with the superclass's.
     */
    private LotusChoiceWidgetUtil m_choiceUtil = new LotusChoiceWidgetUtil(this);

    public void setMode(int mode) {
        this.mode = mode;
        // modes 6 ("pictureOnly") and 33 show an image
        if (mode == ROUNDED || mode == PICTURE) {
            setSource(src);
        }

        repaint();
    }

    public void start() {
        //
        // Get the source image if we need to
        //
        img = null;
        // img is cleared first, so an earlier image is not drawn when the mode has no image or src
        // is null.
        if ((mode == ROUNDED || mode == PICTURE) && src != null) {
            //
            // Load the image
            //
            Image   tmp = getImage(src);

            // prepareImage with -1, -1 prepares the image at its own size, and returns true only
            // when it is already fully prepared; otherwise img stays null and paint falls back to
            // m_img.
            if (Toolkit.getDefaultToolkit().prepareImage(tmp, -1, -1, this) == true) {
                img = tmp;
                repaint();
            }
        }
    }

    public int 	getID() { return m_id; }
    public void setID( int a_id ) { m_id = a_id; }

    /**
     * Set the value of this widget
     * @param widgetValue The new value of this widget.
     */
    public void setWidgetValue(Object widgetValue) {
	// In the two image modes an Image value replaces the displayed image and is also kept in m_img
	// for paint; any other value, and every value in other modes, goes to setValue.
	if (mode == ROUNDED || mode == PICTURE) {		
            if (widgetValue instanceof Image) {
                Image   img = (Image) widgetValue;
                setImage(img);
                m_img = img;
            }
            else {
                setValue(widgetValue);
            }
        }
        else {
	    setValue( widgetValue );
        }	
    }
    private Image m_img;

    /**
     * @return the value of this widget.
     */
    public Object getWidgetValue() { return getValue(); }

    public void setCommander( Commander thisCommander ) {
        m_commander = thisCommander;
    }
    public Commander getCommander() { return m_commander; }

    public void setProperties(PropertyList pl) {
	super.setProperties(pl);
	m_choiceUtil.setProperties(pl);
	// Computed after both loaders have run, so it reflects the mode that loading left behind.
	transparent = ((mode == INVISIBLE) || (mode == RAISED) || (mode == ROUNDED) || (mode == PICTURE));
    }
		
    public void getProperties(PropertyList pl) {
	m_choiceUtil.getProperties(pl);
	super.getProperties(pl);
    }
		
    public String getWidgetFieldName(int mode) {
	return m_choiceUtil.getWidgetFieldName(mode);
    }

    public void setWidgetFieldName(String fieldName, int mode) {
	m_choiceUtil.setWidgetFieldName(fieldName, mode);
    }
	
    public int getWidgetTypeChanged(int mode) {
	return m_choiceUtil.getWidgetTypeChanged(mode);
    }

    public void setWidgetTypeChanged(int mode, int modeChange) {
	m_choiceUtil.setWidgetTypeChanged(mode, modeChange);
    }

    public int getWidgetChangeMode() {
	return m_choiceUtil.getWidgetChangeMode();
    }

    public void setWidgetChangeMode(int mode) {
	m_choiceUtil.setWidgetChangeMode(mode);
    }
	
    public Options getWidgetChangeOptions() {
	return m_choiceUtil.getWidgetChangeOptions();
    }	

    /**
     * Paints the button using the Lotus colors.
     */
    public void paint(Graphics g, int x1, int y1, int x2, int y2) {
	// tx1, ty1, ret and bot bound the bevel; a default button is inset by one pixel on every side
	// to leave room for the outer rectangle. Example: a 60x20 default button gives tx1=1, ty1=1,
	// ret=58, bot=18.
	int tx1 = 0;
	int ty1 = 0;
	int ret = this.width  - 1;
	int bot = this.height - 1;

	if (isDefault) {
	    tx1 += 1;
	    ty1 += 1;
	    bot -= 1;
	    ret -= 1;
	}
    
	switch (mode) {
	// Mode 8 paints nothing, not even the background.
	case 8:
	    return;
	default:
	    if (isDefault) {
		g.setColor(LotusColorPalette.color0);
		g.drawRect(0, 0, this.width - 1, this.height - 1);
	    }

	    Color topLeftColor     = getTopLeftColor();
	    Color bottomRightColor = getBottomRightColor();
	    Color labelColor       = getForeground();

	    g.setColor(getBackground());
	    // Fills inside the bevel lines; with the 60x20 default example this covers (2,2) with size
	    // 57x17.
	    g.fillRect(tx1+1, ty1+1, ret-1, bot-1);
	    
	    // ROUNDED mode draws no bevel at all.
	    if( mode != ROUNDED) {
		g.setColor(topLeftColor);
		// value ^ down is true when exactly one of them holds, which is the pressed look; the left
		// and top lines then reach bot and ret, so the top-left color also takes the corner
		// pixels.
		g.drawLine(tx1,ty1,tx1,((value ^ down)) ?bot:bot-1);

		g.drawLine(tx1+1,ty1,(((value ^ down)) ? ret:ret-1),ty1);

		g.setColor(bottomRightColor);
		g.drawLine(ret,ty1+1,ret,bot);

		g.drawLine(tx1+1,bot,(ret-1),bot);
	    }
	    if ((mode == PICTURE) || (mode == ROUNDED)) {
		//
		// Get the image, see if we have it
		//
		if (img == null)
		    img = m_img;
		if (img != null) {
		    //
		    // Get the width and height
		    //
		    int w = img.getWidth(this);
		    int h = img.getHeight(this);
		    if (w > 0 && h > 0) {
			//
			// We have the image.  Draw it centered.
			//
			int x = (this.width  - w) / 2;
			int y = (this.height - h) / 2;
			// The clip origin restarts at 1 here, whatever inset the default border applied above.
			tx1 = 1;
			ty1 = 1;
                                
			// shift the image while the button is pressed
			if ((value ^ down) && !sticky) {
			    x++;
			    y++;
			    tx1++;
			    ty1++;
			}

			// work on a copy of the graphics since we are going
			// to change the clip rectangle.
			//

			Graphics savedGraphics = g.create();
			try {  
			    // clip the border away from the image
			    if ((value ^ down) && !sticky) {
				savedGraphics.clipRect(tx1, ty1, this.width-4, this.height-4);
			    }
			    else {
				if (isDefault) {
				    savedGraphics.clipRect(tx1+1, ty1+1, this.width-4, this.height-4);
				}
				else 
				    savedGraphics.clipRect(tx1, ty1, this.width-2, this.height-2);
			    }

			    savedGraphics.drawImage(img, x, y, this);
			}
			finally  {
			    savedGraphics.dispose();
			}
		    }
		}
	    }
	    else {
		//
		// Simple text label
		//
		FontMetrics fm = g.getFontMetrics();
		// The x1 and y1 arguments are overwritten and reused as the label position. Vertical
		// centering puts the baseline at (height - font height) / 2 + ascent, e.g. 20, 14 and 11
		// give 3 + 11 = 14.
		x1  = (this.width  - fm.stringWidth(label)) / 2;
		y1  = (this.height - fm.getHeight()) / 2 + fm.getAscent();
		if (value ^ down) {
		    x1++;
		    y1++;
		}
		g.setColor(labelColor);
		paintLabel( g, label, x1, y1);
	    }
	    if (sticky == false && focus && disabled == false && mode != PICTURE) {
	    }	
	    break;
	}
	return;
    }
    // Command buttons use a dashed focus rectangle in Lotus color 0,
    // inset by 3 pixels.
    public void paintFocus(Graphics g) {
        g.setColor(LotusColorPalette.color0);
        // Insetting 3 pixels on each side takes 6 from the width and height, e.g. a 60x20 button
        // gets a 54x14 focus rectangle.
        int offset = 3;  // 2*3 = 6 since we want the border to remain 3 pixels
        Dash.drawFocusRect(g, offset, offset, width-2*offset, height-2*offset);
    }

    //
    // Commander color handling
    //
    private static final int    BUTTON_ENABLED = 0;
    private static final int    BUTTON_DISABLED = 1;
    private static final int	CHUCK_BUTTON_DOWN = 2;

    //
    // Will handle fetching/showing the correct color, as well as
    // caching the various colors describing the look and feel of the
    // buttons.
    //
    private int     getButtonState() {
        // The pressed state wins over disabled, so a disabled button that shows as pressed uses
        // the Down colors.
        return (value ^ down) ? CHUCK_BUTTON_DOWN : 
            (disabled ? BUTTON_DISABLED : BUTTON_ENABLED);
    }
	
    private Color   m_backgroundColorEnabled     = LotusColorPalette.color10;
    private Color   m_backgroundColorDisabled    = LotusColorPalette.color10;
    private Color   m_backgroundColorDown        = LotusColorPalette.color4;
	
    private Color   m_foregroundColorEnabled     = LotusColorPalette.color0;
    private Color   m_foregroundColorDisabled    = LotusColorPalette.color4;
    private Color   m_foregroundColorDown        = LotusColorPalette.color12;
	
    private Color   m_topLeftColorEnabled        = LotusColorPalette.color11;
    private Color   m_topLeftColorDisabled       = LotusColorPalette.color11;
    private Color   m_topLeftColorDown           = LotusColorPalette.color2;
	
    private Color   m_bottomRightColorEnabled    = LotusColorPalette.color2;
    private Color   m_bottomRightColorDisabled   = LotusColorPalette.color5;
    private Color   m_bottomRightColorDown       = LotusColorPalette.color11;

    public Color	getBackground()             { 
	// Each color getter maps the current state to one of three fields, so a color change shows at
	// the next paint.
	return ((getButtonState() == BUTTON_DISABLED) ? m_backgroundColorDisabled :
		((getButtonState() == CHUCK_BUTTON_DOWN) ? m_backgroundColorDown :
		 m_backgroundColorEnabled));
    }
    public Color	getForeground()             { 
	return ((getButtonState() == BUTTON_DISABLED) ? m_foregroundColorDisabled :
		((getButtonState() == CHUCK_BUTTON_DOWN) ? m_foregroundColorDown :
		 m_foregroundColorEnabled));
    }
	
	
    public Color	getTopLeftColor()           { 
	return ((getButtonState() == BUTTON_DISABLED) ? m_topLeftColorDisabled :
		((getButtonState() == CHUCK_BUTTON_DOWN) ? m_topLeftColorDown :
		 m_topLeftColorEnabled));
    }
    public Color	getBottomRightColor()       { 
	return ((getButtonState() == BUTTON_DISABLED) ? m_bottomRightColorDisabled :
		((getButtonState() == CHUCK_BUTTON_DOWN) ? m_bottomRightColorDown :
		 m_bottomRightColorEnabled));
    }

    //
    // A null argument leaves that color unchanged
    //
    public void     setBackground( Color a_enabled, Color a_disabled, Color a_down) {
        if (a_enabled != null) {
            m_backgroundColorEnabled = a_enabled; 
        }
		
        if (a_disabled != null) {
            m_backgroundColorDisabled = a_disabled; 
        }
		
        if (a_down != null) {
            m_backgroundColorDown = a_down; 
        }				
    }
    /**
     * None of the color setters repaints; new colors appear the next time paint runs.
     */
    public void     setForeground( Color a_enabled, Color a_disabled, Color a_down) {
        if (a_enabled != null) {
            m_foregroundColorEnabled = a_enabled; 
        }
		
        if (a_disabled != null) {
            m_foregroundColorDisabled = a_disabled; 
        }
		
        if (a_down != null) {
            m_foregroundColorDown = a_down; 
        }				
    }
    public void     setTopLeftColor( Color a_enabled, Color a_disabled, Color a_down) {
        if (a_enabled != null) {
            m_topLeftColorEnabled = a_enabled; 
        }
		
        if (a_disabled != null) {
            m_topLeftColorDisabled = a_disabled; 
        }
		
        if (a_down != null) {
            m_topLeftColorDown = a_down;
        }
    }
    public void     setBottomRightColor( Color a_enabled, Color a_disabled, Color a_down) {
        if (a_enabled != null) {
            m_bottomRightColorEnabled = a_enabled; 
        }
		
        if (a_disabled != null) {
            m_bottomRightColorDisabled = a_disabled; 
        }
		
        if (a_down != null) {
            m_bottomRightColorDown = a_down; 
        }				
    }

    public boolean handleEvent( Event ev ) {
        // tab key presses are consumed here
        if (ev.id == Event.KEY_PRESS && ev.key == Event.TAB) {
            return true;
        }
        // The superclass handles every other event first and its result is returned unchanged; the
        // helper sees action events only while the button is enabled.
        boolean ret = super.handleEvent(ev);
        
        if (!disabled && (ev.id == Event.ACTION_EVENT)) {
            m_choiceUtil.handleEvent(ev);
        } 
        return ret;
    }

    static {
	// Runs once when the class loads, so the name pictureOnly is accepted for mode 6 through
	// modeOptions for every instance.
	modeOptions.addSynonym("pictureOnly", 6);
    }	
}

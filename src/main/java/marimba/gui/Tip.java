package marimba.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * A simple Tip class
 * It uses as parameter a parent wedget, the relative position
 * and a string value to display
 */

public class Tip extends PopupWidget {
    /**
     * Shared defaults for every Tip. A null font passed to the constructor falls back to tipFont.
     */
    public static final Font tipFont = new Font("Dialog", Font.PLAIN, 12);
    public static final Color tipBackground = new Color(255, 255, 235);
    public static final Color tipForeground = Color.black;

    protected StringTokenizer m_sToke;
    protected String[] m_phrase;
    protected int  m_size;

    /**
     * Create a Tip Object for displaying the value of a specified widget.
     * @param parent parent Widget whose value needs to be displayed.
     * @param str Object to display in the tip. Tip value is  the String fromt
     * @param x chorrdinate of top left corner.
     * @param y coordinate of top left corner.
     */
    public Tip(Widget parent, String str, int x, int y){
        this(parent, str, x, y, tipFont);
    }

    /**
     * Create a Tip Object for displaying the value of a specified widget.
     * Font size of the tip can be sepcified by the user.
     * @param parent parent Widget whose value needs to be displayed.
     * @param str Object to display in the tip. Tip value is  the String fromt
     * @param x chorrdinate of top left corner.
     * @param y coordinate of top left corner.
     * @param tipfont Font object specifying Font name, Font style and size of the font to be 
     * used to display the tip.
     */
    public Tip(Widget parent, String str, int x, int y,Font  tipfont){
        if(tipfont == null) tipfont = tipFont;
        tip = str;
        setFont(tipfont);
        setForeground(tipForeground);
        setBackground(tipBackground);
        FontMetrics fm = getFontMetrics(tipfont);
        Dimension theSize = handleTip(parent, str, tipfont);
        // Shown 10 px left of and 14 px below the given point, sized by handleTip().
        popup(parent, x-10, y+14, theSize.width, theSize.height);
        fit();
    }
	
    /**
     * Handles the logic for layout of the Tip String based on Font and Font sizeg.
     *  @param parent parent Widget
     *  @param val Object to display in the tip
     *  @param fontobj Font object specifying font type, style and size of the font used to display the tip.
     */  
    Dimension handleTip(Widget parent, String val, Font fontobj){
	// Text no wider than the preferred width stays on one line. Wider text is split into m_size
	// lines of about step pixels each.
	Dimension rval = new Dimension(0, 0);
	String str=parent.getKey(val);
	setFont(fontobj);
	FontMetrics fm = getFontMetrics(fontobj);
	int step=(getPreferredSize()).width;

	if(fm.stringWidth(str) > step){
	    m_sToke = new StringTokenizer(str);
	    int len = fm.stringWidth(str);
	    int max = len / step;
	    int mod =  len % step;

	    // E.g. len 250, step 100: max 2, mod 50 >= 50, so 3 lines with step 83. Since len > step,
	    // max is at least 1, so the divisions are safe.
	    if(mod >= step/2) {
		m_size = max+1;
		step = (len / m_size);
	    }else {
		m_size = max;
		// E.g. len 220, step 100: max 2, mod 20, so 2 lines with step 110 + 10 = 120.
		step = (len / m_size) + (mod / m_size);
	    }

	    int count  = m_sToke.countTokens();
	    m_phrase = new java.lang.String[m_size];
	    
	    String next = null;
	    int max_width = 0;
	    for(int i = 0; i < m_size; i++){
		String temp = new String();
		// The token that overflowed the previous line starts this one.
		if(next != null)
		    temp += next + " ";
		boolean gotit = true;
		int j = 0;
		while(m_sToke.hasMoreTokens()){
		    next = m_sToke.nextToken();
		    gotit = false;
		    int wnext = fm.stringWidth(next);
		    int wtn = fm.stringWidth(temp);
		    if((wnext + wtn) > step)
			break;
		    else{
			temp += next + " ";
			gotit = true;
			j++;
		    }
		}
		// The last line also takes the token that overflowed it. Tokens still unread after that
		// are not drawn.
		if(i+1 == m_size){
		    if(! gotit)
			temp += next;
		}

		m_phrase[i] = temp;
		
		if(fm.stringWidth(m_phrase[i]) > max_width){
		    max_width = fm.stringWidth(m_phrase[i]);
		}
	    }
	    
	    // Each line is one font height plus 1 px.
	    rval.height = (m_size * (fm.getHeight()+1)) + 4; // 2 top & 2 bottom
	    rval.width = max_width + 8;                               // 4 left & 4 right
	    return rval;
	}
	rval.width  = fm.stringWidth(str) + 8;
	rval.height = fm.getHeight() + 2;
	return rval;
    }


    public void paint(Graphics g) {
	g.setColor(foreground);
	// m_sToke is set only for multi-line tips, so null means one line.
	if(m_sToke == null)
	    g.drawString(parent.getKey(tip), 4, g.getFontMetrics().getAscent()+1);
	else{
	    int _y = 0;
	    for(int i = 0 ; i < m_size ; i++){
		_y += g.getFontMetrics().getAscent()+1;
		g.drawString(m_phrase[i], 4, _y);
	    }
	}
    }


    public void paint(Graphics g, int x, int y, int w, int h) {
        g.setColor(foreground);
        g.drawRect(0, 0, width-1, height-1);
        g.setColor(background);
        g.fillRect(1, 1, width-2, height-2);
	paint(g);
    }


    public boolean handleEvent (Event e)
    {
	switch ( e.id )
	{

        case Event.MOUSE_MOVE:
            // dismiss the tip once the mouse leaves the bounds of its owner
            int _x = 0;
            int _y = 0;
            Widget w = parent;
            while ( w != null )
            {
                _x += w.x + w.tx;
                _y += w.y + w.ty;
                boolean stop = false;
                if ( w instanceof PopupWidget ) stop = true;
                w = w.parent;
                if ( stop ) break;
            }

            // Leaving the owner past any of its four edges dismisses the tip.
            if ( (e.x + x) < _x )
            {
                parent.wTip = null;
                parent.clearPopups();
                return true;
            }
            if ( (e.y + y) < _y )
            {
                parent.wTip = null;
                parent.clearPopups();
                return true;
            }

            if ( (e.x + x) > (_x + parent.width) )
            {
                parent.wTip = null;
                parent.clearPopups();
                return true;
            }
            if ( (e.y + y) > (_y + parent.height) )
            {
                parent.wTip = null;
                parent.clearPopups();
                return true;
            }
            break;

	// REST_EVENT is swallowed. WAKE_EVENT dismisses the tip if the owner still holds one.
	case REST_EVENT:
            return true;

	case WAKE_EVENT:
            if ( parent != null && parent.wTip != null )
            {
                parent.wTip = null;
                parent.clearPopups();
            }
            return true;

	default:
	    break;
	}

	return super.handleEvent(e);
    }
}

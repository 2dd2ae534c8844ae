/*
 * One labelled segment of a StatusBar, holding its text, its width and a width mode: variable
 * (sized by the bar), fixed, or measured from the text with the bar's font. Each mode, width or
 * relevant text change calls the owning bar's Layout with -1 sizes, but does not repaint.
 */
package lotus.wp;

import java.awt.Graphics;

class StatusChunk extends CCommandObjectBase
{
	public StatusChunk(String name, StatusBar bar)
	{
		super(name);
        cText = "";
        cType = SB_VARWID;
        cWidth = 0;
        cStatusBar = bar;
	}   

	void Paint(Graphics g, int x, int y)
	{
		g.drawString(cText, x, y);
	}

    public int GetType()
    {
        return 48;
    }

    public boolean SetIntProperty(int prop, int value)
    {
        if(prop == 32)
        {
            // Unknown mode values are ignored, yet the call still reports the property as handled.
            if(value == SB_VARWID || value == SB_FIXEDWID || value == SB_TEXTWID)
            {
                cType = value;
                if(cType == SB_TEXTWID)
                {
                    cWidth = cStatusBar.GetFontMetrics().stringWidth(cText);
                }
                cStatusBar.Layout(-1, -1);
            }
            return true;
        } else if(prop == 1)
        {
            // Setting a width always switches the chunk to fixed mode.
            cWidth = value;
            cType = SB_FIXEDWID;
            cStatusBar.Layout(-1, -1);
            return true;
        } else
        {
            return super.SetIntProperty(prop, value);
        }
    }

    public boolean SetProperty(int prop, Object value)
    {
        if(prop == 6 && (value instanceof String))
        {
            cText = (String)value;
            // Only text-width chunks re-measure, because the other modes keep their width when the
            // text changes.
            if(cType == SB_TEXTWID)
            {
                cWidth = cStatusBar.GetFontMetrics().stringWidth(cText);
                cStatusBar.Layout(-1, -1);
            }
            return true;
        } else
        {
            return super.SetProperty(prop, value);
        }
    }
    
    String cText;
    int cWidth;
    int cType;
    public static final int SB_VARWID = 0;
    public static final int SB_FIXEDWID = 1;
    public static final int SB_TEXTWID = 2;
    StatusBar cStatusBar;
}

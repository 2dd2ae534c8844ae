package lotus.wp;

import java.awt.Graphics;

class StatusChunk extends CCommandObjectBase
{
	public StatusChunk(String s, StatusBar statusbar)
	{
		super(s);
        cText = "";
        cType = 0;
        cWidth = 0;
        cStatusBar = statusbar;
	}   

	void Paint(Graphics g, int i, int j)
	{
		g.drawString(cText, i, j);
	}

    public int GetType()
    {
        return 48;
    }

    /**
     * Property 32 sets the width mode. For modes 0 to 2, text-width mode measures the current
     * text, and the bar is laid out again. Other values are ignored, but the call still returns
     * true.
     */
    public boolean SetIntProperty(int i, int j)
    {
        if(i == 32)
        {
            if(j == 0 || j == 1 || j == 2)
            {
                cType = j;
                if(cType == 2)
                {
                    cWidth = cStatusBar.GetFontMetrics().stringWidth(cText);
                }
                cStatusBar.Layout(-1, -1);
            }
            return true;
        } else if(i == 1)
        {
            cWidth = j;
            cType = 1;
            cStatusBar.Layout(-1, -1);
            return true;
        } else
        {
            return super.SetIntProperty(i, j);
        }
    }

    public boolean SetProperty(int i, Object obj)
    {
        if(i == 6 && (obj instanceof String))
        {
            cText = (String)obj;
            // Only text-width chunks need a new measurement and layout when their text changes.
            if(cType == 2)
            {
                cWidth = cStatusBar.GetFontMetrics().stringWidth(cText);
                cStatusBar.Layout(-1, -1);
            }
            return true;
        } else
        {
            return super.SetProperty(i, obj);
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

/*
 * Paint object that displays a text string in the surrounding style's font, sized by PreDisplay
 * and exposed through numbered properties. PreDisplay must run before Paint or the size getters,
 * since it fills the width, height and descent that drawing and layout read. Property 6 carries
 * the text and 32 a type limited to 0 or 1; other properties fall to the base class.
 */
package lotus.wp;

import java.util.Enumeration;

class CMarker extends CPaintObject 
{
    char[] cText;	    // the text of the marker!!
    
    int cDX;		    // width of the text...
    int cDY;		    // height of the text
    int cDescent;
    
    public CMarker (String tag, String text)
    {
        super(tag);
        cText = text.toCharArray();
    }
    
    /**
     * Set only to 0 or 1 through SetIntProperty; other values are rejected and leave it unchanged.
     */
    int cType = 0;		    // 0 or 1
    
    int GetEscapeType()
    {
        return( 0x6d );
    }
    
    /**
     * Replacing the text leaves cDX stale until the next PreDisplay recomputes it.
     */
    public void UpdateText(String upd)
    {
        cText = upd.toCharArray();
    }
    
    public void Paint(CViewPort cv, int x, int y, int flowx, int bl)
    {
        cv.drawChars(cText,0,cText.length,x,y,cDY, cDescent, cDX);
    }
    
    
    public void PreDisplay(CStyle  style)
    {
        cDY = style.cHeight;
        cDX = style.cFontSpec.CharsWidth(cText,0,cText.length);
        cDescent = style.cDescent;
    }

    public int GetDX()
    {
        return(cDX);
    }
    
    public int GetDY() 
    {
        return(cDY);
    }
    
    public int GetDescent()	
    {
        return(cDescent);
    }
    
    
    
    ////////////SETTERS AND GETTERS HERE///////////////
	
	public Object GetProperty(int prop)
	{
		switch (prop){
			case 6 :
                return(new String(cText));
		    case 32 :
       		    return(new Integer(cType));
		    default:
		        return(super.GetProperty(prop));
		}
	}    
	
	public int GetType()
	{
	    return(17);
	}
    
    
	public boolean SetProperty(int prop, Object value)
	{
	    //////////determine the string first
	    
	    if(prop == 6)
	    {
	        // A non-String value for property 6 falls through to the base class rather than being
	        // rejected here.
	        if(value instanceof String)
	        {
	            cText = ((String)value).toCharArray();
    		    return(true);
    		}
	    }
	    return(super.SetProperty(prop,value));
	}    
    
    public boolean SetIntProperty(int prop, int val)
    {
        if (prop == 32) {
			if (( val == 0 ) || ( val == 1 )) {
				this.cType = val;
				return(true);
			} else {
				return(false);
			}
		} 
		else {
			return(super.SetIntProperty(prop, val));
		}
    }

	public Enumeration EnumProperties()
	{
		CLWPEnum clwpe = (CLWPEnum)super.EnumProperties();
		clwpe.AddAnother(new Integer(6));
		clwpe.AddAnother(new Integer(32));
		return((Enumeration)clwpe);
	}

}

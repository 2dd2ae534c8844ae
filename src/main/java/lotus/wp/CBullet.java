/*
 * Paints the marker at the start of a list item: a drawn shape chosen by the bullet character, or
 * the character itself in the item's font. PreDisplay takes the height, descent and width from the
 * given style, and Paint uses them at the position it is passed, so PreDisplay must run first.
 */
package lotus.wp;

import java.util.Enumeration;

class CBullet extends CPaintObject {

	//Bullet characters for HTML lists
	final static char BULLET_DISC	= (char)0x25CF;
	final static char BULLET_CIRCLE = (char)0x25CB;
	final static char BULLET_SQUARE = (char)0x25A0;
	
	int cStyleIdx;
	int cDX, cDY, cDescent;
	char cBulletChar;
	boolean cDrawBullet = true;
	CStyle cStyle;

	public CBullet(char theChar)
		{
		super(null);
		cBulletChar = theChar;
		}
	
	int GetEscapeType()
		{
		return 84;
		}
		
	public void Paint(CViewPort vp, int wx, int wy, int dx, int dy)
		{
		if (cDrawBullet)
			{
			// The shape is 7/12 of the line height tall, raised that much above wy and one pixel
			// right of wx; e.g. cDY 24 gives a 14-pixel shape whose top is 14 above wy.
			int xadj = cDY * 7/12;
			wy -= xadj;
		    wx++;
             
			switch (cBulletChar) {
				case BULLET_SQUARE:
					vp.FillRect(wx,wy,cDX,xadj);
					return;
				case BULLET_CIRCLE:
                	vp.DrawOval(wx,wy,cDX,xadj);
					return;
				// Any character other than the square and circle constants is drawn as a filled
				// and outlined oval.
				case BULLET_DISC:
				default:
					vp.FillOval(wx,wy,cDX,xadj);
					vp.DrawOval(wx,wy,cDX,xadj);
					return;
				} //switch
			} //simple bullet
		else
			{
			char bullets[] = new char[1];
			
			vp.SetFont(cStyle.cFontSpec.cFont);

			bullets[0] = cBulletChar;
			vp.drawChars(bullets,0,1,wx,wy,cDY,cDescent,cDX);
			}
		} //Paint
	
	public void PreDisplay(CStyle style)
		{
		cStyle   = style;
		char bullets[] = new char[1];
		
		cDY = cStyle.cHeight;
		// In shape mode the width is measured from an asterisk, so each shape is as wide as that
		// character in the current font.
		if (cDrawBullet)
			bullets[0] = '*';
		else
			bullets[0] = cBulletChar;
		cDX = cStyle.cFontSpec.CharsWidth(bullets,0,1);
		cDescent = cStyle.cDescent;
		}
		
	public int GetDX()
		{
		return cDX;
		}
	public int GetDY()
		{
		return cDY;
		}
	public int GetDescent()
		{
		return cDescent;
		}

	public Object GetProperty(int idx)
		{
		Object res;
		switch (idx)
			{
			case 27:
				res = new Character(cBulletChar);
				break;
			default:
				res = super.GetProperty(idx);
			}

		return res;
		}
		
	public boolean SetProperty(int idx, Object val)
		{
		if (idx == 27)
			{
			// Code 27 accepts only a Character; any other value is rejected here without reaching
			// the superclass.
			if (val instanceof Character)
				{
				cBulletChar = ((Character) val).charValue();
				return true;
				}
			return false;
			}
		//All others are superclasses...
		return super.SetProperty(idx, val);
		}
		
	public int	GetType()
		{
		return 19;
		}
	public String GetName()
		{
		return new String("Bullet")+"("+super.GetName()+")";
		}
		
	public Enumeration EnumProperties()
		{
		CLWPEnum theEnum;
		
		theEnum = (CLWPEnum) super.EnumProperties();
		theEnum.AddAnother(new Integer(27));
		
		return theEnum;
		}
		
	boolean PrePaint(int l, int t, CViewPort getFrom, int parentDX, int parentDY, int linePara)
    	{
    	getFrom.SetColor(0);
    	return true;
    	}
	}

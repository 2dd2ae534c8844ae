package lotus.wp;

/**
*
*	Leader chunk -- points to a paint object, with optional
*	text before and after it.
*	 It turns around and asks the paint object for its size
*
*/


class CLeaderChunk extends CChunk 
{
	/**
	 * Width is the paint object's width, plus pre and post padding, plus both texts, raised to
	 * cAbsolute when that is larger.
	 */
	CPaintObject cPO;
	int cDY;
	int cDescent;
	int cPre;
	int cPost;
	int cAbsolute;
	char[] cTextBefore;
	char[] cTextAfter;
	int cTBWidth;
	int cTAWidth;
	int cPOWidth;

	/////////////-1 means no value for pre, post and absolute////////////
	CLeaderChunk(CParagraph para,
			int offset, CStyle style,
			CPaintObject po,
			int pre, int post, int absolute,
			String before, String after)
	{
		super(para,offset,style);
		cPO = po;
		// A value of -1 means unset, so it becomes 0; for cAbsolute, 0 then means no minimum
		// width.
		cPre = pre; if(cPre == -1){ cPre = 0; }
		cPost = post; if(cPost == -1){ cPost = 0; }
		cAbsolute = absolute; if(cAbsolute == -1){ cAbsolute = 0; }

		if(before != null)
		{
			cTextBefore = before.toCharArray();
		}

		if(after != null)
		{
			cTextAfter = after.toCharArray();
		}
	}


	////////////PreDisplay the refernced paint object//////

	void PreDisplay()
	{
		// cPO is used here before the null check further down, so a null paint object fails at
		// this call.
		cPO.PreDisplay(cStyle);
		cDY = cStyle.cHeight;
		cDescent = cStyle.cDescent;

		//////do the texts////////

		cTBWidth = 0;
		if(cTextBefore != null)
		{
			cTBWidth = cStyle.CharsWidth(cTextBefore,0,cTextBefore.length);
		}
		cTAWidth = 0;
		if(cTextAfter != null)
		{
			cTAWidth = cStyle.CharsWidth(cTextAfter,0,cTextAfter.length);
		}
		

		//////////////determine new dim//////////

		cPOWidth = 0;
		if(cPO != null)
		{
			cPOWidth = cPO.GetDX();
			int dy  = cPO.GetDY();
			if(dy > cDY)
			{
				cDY = dy;
			}
		}
		// Example: object 40, pre 5, post 5, texts 10 and 12 give 72; with cAbsolute 100 the width
		// becomes 100.
		cDX = cPOWidth + cPre + cPost + cTBWidth + cTAWidth;
		if((cAbsolute != 0) && (cDX < cAbsolute))
		{
			cDX = cAbsolute;
		}

	}

	int GetDY()
	{
		return(cDY);
	}

	int GetDescent()
	{
		return(cDescent);
	}

	////////////now just adjust based on pre,post and before, after/////////

	public int Paint(
			int x, int y,CViewPort cv,
			int flowx, int lh, int bl, boolean last)
	{
		PrePaint(x,y,cv,flowx,lh,bl);
		
		/////////draw text before/////////
		if(cTextBefore != null)
		{
			cv.drawChars(cTextBefore,0,cTextBefore.length,x+cPre,y,cDY,cDescent, cDX);
		}
		

		/////ask the pobject to draw itself////////
		cPO.PrePaint(x,y,cv,flowx,lh,bl);
		// The object is drawn after the pre padding and the text before it; the text after it
		// starts past the object width.
		cPO.Paint(cv,x+cPre+cTBWidth,y,lh,bl);

		
		/////////draw text after/////////
		cv.SetFont(cStyle.cFontSpec.cFont);
		if(cTextAfter != null)
		{
			cv.drawChars(cTextAfter,0,cTextAfter.length,
				     x + cPre + cTBWidth + cPOWidth,y,cDY,cDescent, cDX);
		}

		PostPaint(x,y,cv,flowx,lh,bl);
		return(cDX);				// return the dx
	}

	int ParaBytes()
	{
		// Contributes no characters to the line's paragraph character count.
		return(0);
	}
	
}

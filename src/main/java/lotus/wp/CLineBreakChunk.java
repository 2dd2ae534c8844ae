/*
 * Zero-width line-ending chunk that draws nothing yet contributes its style's height and descent
 * to line metrics.
 */
package lotus.wp;

/**  linebreak chunk - holds the line height, descent
*/



class CLineBreakChunk extends CChunk 
{
	CLineBreakChunk(CParagraph para,
					int chunkoff, CStyle style)
	{
		super(para,chunkoff,style);
		cDX = 0;
	}

	int GetDY()
	{
		return(cStyle.cHeight);
	}

	int GetDescent()
	{
		return(cStyle.cDescent);
	}


	public int Paint(int x, int y,CViewPort cv, int flowx, int lh, int bl, boolean ending)
	{
		return(0);
	}

	/**
	 * Counts as two paragraph characters in the line's character total.
	 */
	int ParaBytes()
	{
		return(2);
	}
}

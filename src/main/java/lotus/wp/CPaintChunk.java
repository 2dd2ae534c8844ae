package lotus.wp;

/**  Paint Object Chunk - holds the width height of the paint object
*    It turns around and asks the paint object instead
*/



class CPaintChunk extends CChunk 
{
    int cTypeMod;
    CPaintObject cPO;	//points to the paint object


	CPaintChunk(CParagraph para,
				int chunkoff, CStyle style,
				int ctypemod, CPaintObject po)
	{
		super(para,chunkoff,style);
		cTypeMod = ctypemod;
		cPO = po;
	}


	////////////PreDisplay the refernced paint object//////

	void PreDisplay()
	{
		CPaintObject po = cPO;

		//store the dimensions of the chunk
		po.PreDisplay(cStyle);
		cDX = po.GetDX();
	}

	int GetDY()
	{
		return(cPO.GetDY());
	}

	int GetDescent()
	{
		return(cPO.GetDescent());
	}

	CPaintObject GetPaintObject()
	{
		return(cPO);
	}

	////////////now just ask the object to paint/////////

	public int Paint(int x, int y,CViewPort cv, int flowx, int lh, int bl, boolean ending)
	{
		CPaintObject po = cPO;

		// When the object does not do its own PrePaint or PostPaint (returns false), the chunk's
		// default steps run.
		boolean preres =  po.PrePaint(x,y,cv,flowx,lh,bl);
				
		if(preres == false)
		{
			PrePaint(x,y,cv,flowx,lh,bl);
		}
		
		po.Paint(cv,x,y,lh,bl);

  		if(po.PostPaint(x,y,cv,flowx,lh,bl) == false)
  		{
			PostPaint(x,y,cv,flowx,lh,bl);
  		}
		
		return(cDX);				// return the dx
	}
    

	int ParaBytes()
	{
		// Counts as 4 paragraph characters in the line character count.
		return(4);
	}
	
	
	/**  squeeze returns true if the object could be
	*    fit into the width.
	*/
	

	boolean Squeeze(int width)
	{
	    // The width changes only if the object accepts the squeeze; otherwise the chunk keeps its
	    // width.
	    if(cPO.Squeeze(width))
	    {
    	    cDX = width;
	        return(true);
	    }
	    return(false);
	}

	
}

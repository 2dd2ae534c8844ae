package lotus.wp;

import java.awt.Rectangle;

/**
	A Line is groups of chunks, that together make up the
	display
*/

class CLine
{

    public int cLineHeight;		// the lines height
    public int cLineDescent;		// the lines bl
    public int cLineAscent;
    
    public int cOffset;        // offset of first chunk in the paragraph
    public int cNumChars;      // number of paragraph characters on the line

    CLine cNext, cPrev;			// next line in the para
	CParagraph cPara;			// the para we belong to
	CChunk cChunk;				// run of chunks for us
	int cFlowWidth;				// the width the flow used
	int cActualWidth;			// the width we drew in (cFlowWidth won't be right)
	int cChunkCount;			// number of chunks to show
	int cXOff;					// the horizontal offset if needed

	
	void SetNext(CLine l) { cNext = l; }
	CLine GetNext() { return(cNext); }

	///////////////LINE CONSTRUCTOR///////////////
	CLine(CChunk ch)
	{
		cChunk = ch;				// point
		cPara = ch.cPara;			// get the para
		cOffset = cChunk.cChunkOffset;	// the offset
		cNext = null;
		cPrev = null;
		cChunkCount = 0;			// this will be updated in Flow
	}


	/////////Adjust the line by diff in offset/////////////

	void AdjustOffsets(int diff)
	{
		cOffset += diff;
		CChunk ch = cChunk;
		while(ch != null)
		{
			ch.cChunkOffset += diff;
			ch = ch.cNextChunk;
		}
	}



	/////////////now let's deal with flowing in hard markings!!!!/////////////////

	void SortRectsL2R(Rectangle[] rs)
	{
		// Simple exchange sort by x in place; each pass leaves the leftmost remaining rectangle at
		// index ix.
		for(int ix=0; ix<rs.length; ix++)
		{
			for(int jx=ix+1; jx<rs.length; jx++)
			{
				if(rs[ix].x > rs[jx].x)
				{
					Rectangle r = rs[jx];
					rs[jx] = rs[ix];
					rs[ix] = r;
				}
			}
		}
	}



	/////flow around several clashing rectangles////////
	public boolean FlowClashes(Rectangle[] rs, int left, int top,  int width, CFlowState fs)
     {
       
		// Counts the flow segments placed on this line; the first segment starts from cChunk,
		// later ones continue after LastChunk().
		int numclashes = 0;
		
		//sort the marks
		SortRectsL2R(rs);
		
		//setup
		cLineHeight = 0;
		cLineAscent = 0;
		cLineDescent = 0;
		cChunkCount = 0;
		cNumChars = 0;

		//if the first is not at the margin
		if(rs[0].x > left)		
		{
			Flow(0,rs[0].x-left,fs);  
			numclashes++;	
		}
          

		//do the chunks
		int ix = 0;
		for(ix=0; ix<(rs.length-1); ix++)
		{
			// A gap is flowed only while chunks remain, or when no segment has been placed yet.
			if((fs.cNextChunk != null) || (numclashes == 0))
			{
				int xspot = rs[ix].x+rs[ix].width-left;
				Flow(xspot,rs[ix+1].x-left-xspot,fs, numclashes == 0 ? null : LastChunk()); 
				numclashes++;	
			}
		}
		
		// After the loop ix is the last index, so this fills the space right of the rightmost
		// rectangle.
		if( (fs.cNextChunk != null) &&  (rs[ix].x + rs[ix].width < (left+width)) )
		{	//put one after the last
			Flow( (rs[ix].x + rs[ix].width)-left,  (left+width)-(rs[ix].x + rs[ix].width), fs, LastChunk());
			numclashes++;	
		}

		// With more than one segment cActualWidth is set to cFlowWidth, so alignment and justify
		// add no further shift.
		if(numclashes != 1)				//more than itself
		{
			cActualWidth = cFlowWidth;	//save actual width to not jigger the justify
		}
	
		return(true);
	}
	
	
	///////the last chunk counted on this line////////
	
	CChunk LastChunk()
	{
		// Walks cChunkCount-1 links from cChunk; a list ending early is reported and null is
		// returned.
		CChunk ch = cChunk; 
		if(ch != null) 
		{ 
			for(int ix=1; ix<cChunkCount; ix++)
			{
				ch = ch.cNextChunk;
				if(ch == null)
				{
					break;
				}
			}
		}
		
		if(ch == null)
		{
			Panic.out("LastChunk: null");
		}
		
		return(ch);
	}
	


	/////////////flow around a single clashing rectangle//////////////
	
	public boolean Flow1Clashe(Rectangle[] rs, int left, int top,  int width, CFlowState fs)
	{   
		cLineHeight = 0;
		cLineAscent = 0;
		cLineDescent = 0;
		cChunkCount = 0;
		cNumChars = 0;

		//clash starts at or left of the margin
		if(rs[0].x <= left)		
		{ 
			//covers the whole width
			if(rs[0].x+rs[0].width >= left+width)
			{
				return(false); 
			}		
			//flow beyond the clash
			else
			{
				int xspot = rs[0].x+rs[0].width;
				return(Flow(xspot-left,width-(xspot-left), fs)); 
			}
		}

		//impinge from right
		else if(rs[0].x+rs[0].width >= left+width)
		{
			return(Flow(0,rs[0].x-left, fs));
			//flow to the left of the clash
		}

		//impinge in the middle
		else
		{
			// The right part continues after the chunks counted by the left part, so it runs only
			// when chunks remain.
			boolean res = Flow(0,rs[0].x-left,fs);  		//flow to the left
			
			int xspot = rs[0].x+rs[0].width;
			int newwidth = width - (xspot-left);

			if(fs.cNextChunk != null)
			{
				res = Flow(xspot-left, newwidth, fs, LastChunk());			//flow to the right
			}
			cActualWidth = cFlowWidth;
			return(res);
		}
	}



	////////////////helper--isolated for clarity ///////////////

	int HowManyGaps()
	{
   		CChunk ch = cChunk;
   		// The chunk at position cChunkCount is never counted, so the last chunk's trailing spaces
   		// are not a gap.
   		int count = 1;
   		int numgaps = 0;
   		while(ch != null)
   		{
   			if(count++ >= cChunkCount)
   			{
   				break;
   			}
	 		if(ch instanceof CTextChunk)
   			{
	  			if(((CTextChunk)ch).cSpaceCnt > 0)
   				{
	 				numgaps++;
	 			}
			}
	 		ch = ch.cNextChunk;
		}
		return(numgaps);
	}




	/////////NOW - for justified text, jog em over/////////

	void JustifyChunks()
	{

		// Default beyond any gap count, so justify never steps up unless set below.
		int gaposition = 10000;
		int justify = 0;
		int checkcnt;
		CChunk ch;
		CChunk lastch = null;

		if(cPara.GetAlignment() == 3)	//justified
		{
			if(cChunk != null)			//got at least one chunk
			{
				//figure out how much extra space there is and how many gaps
				int extrapix = cFlowWidth - cActualWidth;
				lastch = LastChunk();
					
				if(lastch instanceof CTextChunk)			//last chunk
				{
					if(((CTextChunk)lastch).cSpaceCnt > 0)	//got em
					{
						CTextChunk tc = (CTextChunk)lastch;
						// Trailing spaces on the last chunk are treated as free width; a cWrap of
						// 5 keeps one of them.
						extrapix += ((tc.cWrap==5) ? tc.cSpaceCnt-1 : tc.cSpaceCnt)*lastch.cStyle.cFontSpec.CharWidth(' ');
					}
				}
				
				int numgaps = HowManyGaps();
				// The paragraph's final line is not stretched, since lastch must have a following
				// chunk.
				if((extrapix > 0) && (lastch.cNextChunk != null) && (numgaps > 0))
				{
					justify = extrapix/numgaps;
					// Spreads the remainder: with 10 spare pixels and 4 gaps, justify is 2 and
					// gaps 3 and 4 get 3 pixels, since gaposition is 2.
					gaposition = numgaps-(extrapix%numgaps);			
				}			
			}
		}
		

		/////////account for the gaps while we draw the chunks///////////
		

		ch = cChunk;
		checkcnt = 0;
		int currgap =0;
   		while(ch != null)
   		{
		    if(checkcnt++ >= cChunkCount)
		    {
		        break;
		    }
		    if((ch != lastch) && (ch instanceof CTextChunk))
			{
				if(((CTextChunk)ch).cSpaceCnt > 0)
				{
					ch.cJustifyX = (short)justify;
					currgap++;
					if(currgap == gaposition)
					{
						justify++;
					}
				}
				else 
				{
					ch.cJustifyX = 0;	//text without spaces
				}
			}
			else
			{
				ch.cJustifyX = 0;		//no text, no extra space
			}
		
			ch = ch.cNextChunk;
		}		
	}


	///////////////////NEW ORDER////////////////

	public boolean Flow(int xoff, int width, CFlowState fs)
	{
		return(Flow(xoff,width,fs,null));
	}


	int FigureMarginWidth()
	{
		Container cnt = cPara.cLotusText.cTextFrame;
		return(cnt.cRect.width -(cnt.cRightMargin+cnt.cLeftMargin));
	}


	private boolean Flow(int xoff, int width, CFlowState fs, CChunk lastch)
	{
		CChunk ch, lastwrap;

		int dx = 0;
		int xpos = xoff;			// running x position in the line

		//indent calc'ing
		int fwidth = 0;

		lastwrap = null;			// no wrap point
		
		//subtract the indents
		if(cOffset == 0)
		{
			// The first line of a paragraph, at offset 0, uses the first indent; later lines use
			// the rest indent.
			fwidth = width - fs.cPara.GetFirstIndent();
		}
		else
		{
			fwidth = width - fs.cPara.GetRestIndent();
		}
		fwidth -= fs.cPara.GetRightIndent();
		cFlowWidth = fwidth;			//set it up
		cActualWidth = 0;

		ch = cChunk;
		if(lastch != null)
		{
			// A continued segment starts after the chunks already placed on this line.
			ch = lastch.cNextChunk;
			if(ch == null)
			{
				Panic.out("Flow: fast exit");
				return(true);
			}
		}

		CChunk firstch = ch;		// the beg of the line
		CChunk dragch = null;		// tab that found no room
		
		//////////while there is a chunk and we aren't done///////////

		while(ch != null)
		{

			if(!(ch instanceof CTextChunk))
			{
				if(ch instanceof CHRChunk)
				{
					CHRChunk cr = (CHRChunk)ch;	
					// A rule takes the whole flow width and ends the flow; it is handled as a line
					// of its own below.
					cr.SetWidth(fwidth);
					break;
				}

				//////line break - done////

				else if(ch instanceof CLineBreakChunk)
				{
					lastwrap = ch;
					ch = ch.cNextChunk;
					break;
				}

				////tab - figure its width up to the margin

				else if((ch instanceof CTabChunk) )
				{
					CTabChunk tc = (CTabChunk)ch;
					boolean markfull = true;
					
					//if the margin is beyond the flow, truncate it at the flow
					int xdy = FigureMarginWidth();
					// Tabs stop at the frame margin, or at the end of this flow segment if that
					// comes first.
					if(xdy > xoff+fwidth)
					{
						xdy = xoff+fwidth;
						markfull = false;
					}
				
					// Needs at least 2 pixels of room, or the tab is left for the next line.
					if(xpos+2 > xdy)
					{
						dragch = tc;			//no room left for the tab
						break;
					}
					tc.FigureDX(xpos,xdy,markfull);
				}

				/////paint chunks: floaters go to the flow state
				else if(ch instanceof CPaintChunk)
				{
					CPaintChunk cp = (CPaintChunk)ch;
					cp.PreDisplay();
					if (cp.cPO.IsFloater()){
						fs.AddFloater(cp.cPO);
						
					} else {
						fs.cPara.cLotusText.cTextFrame.RemoveFloater(cp.cPO);
					}
				}
				
				else if(ch instanceof CLeaderChunk)
				{
					CLeaderChunk cp = (CLeaderChunk)ch;
					cp.PreDisplay();
				}

				////OK if ch fits just add it,
				///if it doesn't, the line ends here
				///but if it is the first chunk, squeeze it in anyway....

				if((dx+ch.cDX) > fwidth)
				{
					// A chunk too wide for an empty line is squeezed in, so the line is never left
					// empty and the flow always moves on.
					if(this.cChunk == ch)	//it's like the whole line!
					{
						int diff = fwidth-dx;
						ch.Squeeze(diff);
						dx += ch.cDX;
						ch = ch.cNextChunk;
						break;
					}

					break;
				}
				dx += ch.cDX;
				xpos += ch.cDX;
			}

			else
			{
				CTextChunk tc = (CTextChunk)ch;
				boolean clash = false;
				
				// A chunk that overruns only with its trailing spaces still fits and becomes a
				// wrap point.
				if((dx+ch.cDX) >= fwidth)
				{
					//pegged unless it is a trailing wrap condition
					clash = true;
					int wspace = (tc.cWrap==5) ? (int)tc.cSpaceCnt-1 : (int)tc.cSpaceCnt;
					if(wspace > 0)
					{
						//just for clarity
						int xd = wspace*tc.cStyle.cFontSpec.CharWidth(' ');
						if(dx+tc.cDX-(xd) < fwidth)
						{
							clash = false;	
							lastwrap = ch;
						}
					}
				}
				 
				if(clash)
				{
					//if this is the first chunk
					if(this.cChunk == ch)
					{
						//copy this chunk
						CTextChunk nc = tc.CloneCTextChunk();  
						
						//set the length and so forth
						nc.cTextChars = 0;
						// The clone starts where tc ends and shifts one character back for each
						// character moved into it.
						nc.cChunkOffset = (short)(tc.cChunkOffset + tc.cTextChars);
						
						//subtract one and recalc the newwidth
						//till the width fits
						while((tc.cTextChars >1) && (tc.cDX > fwidth))
						{
							tc.cTextChars--;
							nc.cTextChars++;
							nc.cChunkOffset--;
							tc.cDX = tc.cPara.TextWidth(tc.cStyle.cFontSpec,tc.cChunkOffset,tc.cChunkOffset+tc.cTextChars);
						}
						
						if(nc.cTextChars > 0)
						{
							//kill the space count -- justification
							tc.cSpaceCnt = 0;
							
							//figure out the width of the rest
							nc.cDX = nc.cPara.TextWidth(nc.cStyle.cFontSpec,nc.cChunkOffset,nc.cChunkOffset+nc.cTextChars);
							
							//new chunk takes over the old chunk's next
							nc.cNextChunk = ch.cNextChunk;	//the one up
												
							//new chunk goes after remaining text
							tc.cNextChunk = nc;
							tc.cTermType = 4;			//no wrap option
						}

						dx += tc.cDX;
						ch = tc.cNextChunk;
						break;
					}
					break;
				}
				dx += ch.cDX;
				xpos += ch.cDX;
				
				if(tc.cSpaceCnt > 0)
				{
					//get the last wrap point
					lastwrap = ch;
				}
			}
			

			// The paragraph's last chunk is always a valid place to end the line.
			if(ch.cNextChunk == null)		//last chunk of the paragraph
			{
				lastwrap = ch;
			}
			ch = ch.cNextChunk;

		}
		
		cActualWidth = dx;

		if((firstch == ch) && (ch instanceof CHRChunk))
		{
		    cLineHeight  = ch.GetDY();
		    cLineDescent = ch.GetDescent();
		    ////paragraph line height overrides
		    int paralh = ch.cPara.GetLineHeight();
		    if(paralh != 0)
		    {
		        cLineDescent = paralh - cLineHeight;
		        cLineHeight = paralh;
		    }
		    cNumChars = ch.ParaBytes();
			cLineAscent = cLineHeight - cLineDescent;
			cActualWidth = fwidth;					//full width
			ch = ch.cNextChunk;					//next chunk
		    cChunkCount = 1;
		    
		}
		else
		{
		    //where the flow stopped
		    CChunk tmpch = ch;
		    ch = firstch;

		    //ok - figure out the line height, descent
		    int cumdx = 0;

			int paralh = firstch.cPara.GetLineHeight();
			int iscount = 0;

			//determine the maxdx, dy, deccent
			while(ch != null)
	        {
        			// Counts chunks until the flow stop point, or until the last wrap point when
        			// no tab was pushed off.
        			if(ch == tmpch)
        			{
        			    break;
        			}

        			cumdx += ch.cDX;
        			cChunkCount++;
        			if(ch instanceof CStyleChunk)
        			{
        				iscount++;
        			}
        			else
        			{
        				iscount = 0;
        			}

                    int dy = ch.GetDY();
                    int des = ch.GetDescent();

                    if(dy > cLineHeight)
                    {
                        cLineHeight = dy;
                    }
                    if(des > cLineDescent)
                    {
                        cLineDescent = des;
                    }
                    if(dy-des > cLineAscent)
                    {
                        cLineAscent = dy-des;
                    }
	        	
					cNumChars += ch.ParaBytes();
					
					// Ending at lastwrap drops a partly fitting word so it begins the next line.
					if(ch==lastwrap && dragch == null)
					{
						ch = ch.cNextChunk;
						break;
					}					
					
					ch = ch.cNextChunk;
	        }

			////paragraph line height overrides
			if(paralh != 0 && paralh > cLineHeight)
			{
				cLineDescent += paralh - cLineHeight;
				cLineHeight = paralh;
			}

			cActualWidth = cumdx;
		}


        //////setup up the fs///
        if(ch != null)                            //next chunk
        {
			fs.cNextChunk = ch;
        }
		else
        {
        	fs.cNextChunk = null;
        }

        fs.cTerm = CFlowState.OK;
		fs.cEndLine = this;
		cXOff = xoff;

		// Height is rebuilt from ascent and descent, so the line-height override above counts only
		// through the descent it changed.
		cLineHeight = cLineAscent + cLineDescent;

		//space above the first line
		if(cOffset == 0)
		{
			int spacea = cPara.GetSpaceAbove();
			if (spacea > 0)
			{
				cLineHeight += spacea;
			}
		}

		//space below max with line height
		if (cPara.GetSpaceBelow() > cLineDescent)
		    if(cOffset+cNumChars==cPara.cParaChars)
		    {
		    int addSpace = cPara.GetSpaceBelow() - cLineDescent;
		        cLineDescent += addSpace;
		        cLineHeight += addSpace;
	    }
		return(true);
	}


    
    public int AlignmentOffset()
    {
        int leftIndent, alignment;

		/////////to the left of the margin///////
		if(cOffset == 0)
		{
			leftIndent = cPara.GetFirstIndent();
		}
		else
		{
			leftIndent = cPara.GetRestIndent();
		}

		///////////start at the left margin, or to the right if necc/////
		alignment = cPara.GetAlignment();
		// Justified (3) and alignment 4 stay at the indent; 1 centers, other values push to the
		// right.
		if((alignment != 4) && (alignment != 3))
		{
			if(cFlowWidth > cActualWidth)
			{
			    if(alignment == 1)			//centered
			    {
			        return(leftIndent + (cFlowWidth-cActualWidth)/2);
			    }
			    else
				{
					return(leftIndent + (cFlowWidth-cActualWidth));
			    }
			}
		}
		return(leftIndent);
    }



	public int Paint(int x,int y, CViewPort cv)
	{
		/*
			A line can have more than one Flow to the line.

			The cFlowWidth is the width we had to flow our chunks into.
			take into account aligning it.
		*/
		int xl = x;
		int yl = y;
		int innerx = x;
		int innery = yl + cLineAscent;

		int lh = cLineHeight;

		//space above the first line
		if(cOffset == 0)
		{
			int spacea = cPara.GetSpaceAbove();
			if(spacea > 0)
			{
			    // Space above is in cLineHeight but is drawn above the text, so the baseline moves
			    // down and lh shrinks.
			    innery += spacea;
			    lh -= spacea;
			}
		}
		innerx += (AlignmentOffset() + cXOff);

		int chunkcount = 0;
		CChunk ch = cChunk;
		while(ch != null)
		{
			if(chunkcount++ >= cChunkCount)
			{
				break;
			}
			innerx += ch.Paint(innerx,innery,cv,xl,lh,cLineDescent,chunkcount == cChunkCount);
			// Justification adds space after each chunk that has spaces.
			innerx += ch.cJustifyX;

			ch = ch.cNextChunk;
		}

		//////////final paragraph mark/////
		if((ch == null) && (cPara.cLotusText.cDocument.ShowMarks()))
		{
			int pmy = innery-(lh - cLineDescent)/2;
			cv.DrawLine(innerx,pmy,innerx,pmy+3,cv.GetStrikeColor());	
			innerx += 1;
			pmy -= 2;
			cv.DrawLine(innerx,pmy,innerx,pmy+7,cv.GetStrikeColor());	
		}

		return(cLineHeight);
	}
}

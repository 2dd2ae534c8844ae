package lotus.wp;

class CProcessEscape {
    CParagraph	cPara;
    CStyle	cStyle;
    int		cDX;
    int		cDY;
    int		cDescent;
    CDocument	cDocument;
    CStyleMan	cStyleMan;

    public CProcessEscape( CParagraph para, CStyle res, CDocument d ) {
	cPara = para;
	cStyle = res;
	cDY = cStyle.cHeight;
	cDescent = cStyle.cDescent;
	cDocument = d;
	cStyleMan = d.cStyleMan;
    }

    CChunk ProcessEscape( int iStart, int iLimit ) {
	int si = 0;
	int i = iStart;

	// short escape: a single style character follows
	if ( cPara.CharAt( i ) == '\u0001' ) {
	    ++i;
	    if ( cPara.CharAt( i ) == 'I' ) {
		si = cStyleMan.GetStyle(
			   cStyle.GetFontName(),
			   cStyle.cFontStyle | 2,
			   cStyle.cFontSize,
			   cStyle.cColorIndex );
	    } else if (cPara.CharAt( i) == 'i' ) {
		si = cStyleMan.GetStyle(
			   cStyle.GetFontName(),
			   cStyle.cFontStyle & ~2,
			   cStyle.cFontSize,
			   cStyle.cColorIndex );
	    } else if (cPara.CharAt( i) == 'B' ) {
		si = cStyleMan.GetStyle(
			   cStyle.GetFontName(),
			   cStyle.cFontStyle | 1,
			   cStyle.cFontSize,
			   cStyle.cColorIndex );
	    } else if (cPara.CharAt( i) == 'b' ) {
		si = cStyleMan.GetStyle(
			   cStyle.GetFontName(),
			   cStyle.cFontStyle & ~1,
			   cStyle.cFontSize,
			   cStyle.cColorIndex );
	    } else if (cPara.CharAt( i) == 'U' ) {
		si = cStyleMan.GetStyle(
			   cStyle.GetFontName(),
			   cStyle.cFontStyle | 4,
			   cStyle.cFontSize,
			   cStyle.cColorIndex );
	    } else if (cPara.CharAt( i) == 'u' ) {
		si = cStyleMan.GetStyle(
			   cStyle.GetFontName(),
			   cStyle.cFontStyle & ~4,
			   cStyle.cFontSize,
			   cStyle.cColorIndex );
	   } else if (cPara.CharAt( i) == 'S' ) {
		si = cStyleMan.GetStyle(
			   cStyle.GetFontName(),
			   cStyle.cFontStyle |	0x40,
			   cStyle.cFontSize,
			   cStyle.cColorIndex );
	    } else if (cPara.CharAt( i) == 's' ) {
		si = cStyleMan.GetStyle(
			   cStyle.GetFontName(),
			   cStyle.cFontStyle & ~0x40,
			   cStyle.cFontSize,
			   cStyle.cColorIndex );
	    } else if (cPara.CharAt( i) == 'X' ) {
		si = cStyleMan.GetStyle(
			   cStyle.GetFontName(),
			   cStyle.cFontStyle | 8,
			   cStyle.cFontSize,
			   cStyle.cColorIndex );
	    } else if (cPara.CharAt( i) == 'x' ) {
		si = cStyleMan.GetStyle(
			   cStyle.GetFontName(),
			   cStyle.cFontStyle & ~8,
			   cStyle.cFontSize,
			   cStyle.cColorIndex );
	    } else if (cPara.CharAt( i) == 't' ) {
		return new CTabChunk( cPara, i-1, cStyle );
	    } else if (cPara.CharAt( i) == 'r' ) {
		return new CLineBreakChunk( cPara, i-1, cStyle );
	    }

	    if ( si != 0 ) {
		cStyle = cStyleMan.GetStyle( si );
		return new CStyleChunk( cPara, i-1, cStyle,
					(short)2 );
	    }
	    Panic.out( "Unknown short escape" );
	    return null;

	// long escape: a command character and an argument character follow
	} else if (cPara.CharAt( i) == '\u0002' ) {
	    ++i;
	    char c = cPara.CharAt( i );
	    if ( c == 'F' ) {
		char fontToUse = cPara.CharAt( i+1 );
		String atomName = AtomMan.GetAtom( fontToUse );
		si = cStyleMan.GetStyle(
			      atomName,
			      cStyle.cFontStyle,
			      cStyle.cFontSize,
			      cStyle.cColorIndex );
		cStyle = cStyleMan.GetStyle( si );
		return new CStyleChunk( cPara, i-1, cStyle,
					(short)4 );
	    }
	    if (  c == 'Z' ) {
		char c2 = cPara.CharAt( i+1 );
		si = cStyleMan.GetStyle(
		    cStyle.GetFontName(),
		    cStyle.cFontStyle,
		    c2,
		    cStyle.cColorIndex );
		cStyle = cStyleMan.GetStyle( si );
		return new CStyleChunk( cPara, i-1, cStyle,
					(short)4 );
	    }
	    if ( c ==  'A' ) {
		char escNum = cPara.CharAt( i+1 );
		CAnchor cc = ( CAnchor)cDocument.cEscape.GetCommandObj( escNum );
		int style = cStyle.cFontStyle | 0x10;
		if ( cc == null ) {
		    Panic.out( new StringBuffer( "Null ac ").append( cDocument.cTitle ).toString() );
		    return new NullChunk( cPara, i-1, cStyle, 4 );
		    }
		if ( cc.IsTarget() )
			style |= 0x20;
			
		si = cStyleMan.GetStyle( cStyle.GetFontName(),
				      style,
				      cStyle.cFontSize,
				      cStyle.cColorIndex );
		cStyle = cStyleMan.GetStyle( si );
		return new ClickChunk( cPara, i-1, cStyle, cc, 'A' );
	    }
	    if ( c ==  'C' ) {
		char escNum = cPara.CharAt( i+1 );
		ClickHere cc = ( ClickHere )cDocument.cEscape.GetCommandObj( escNum );
		si = cStyleMan.GetStyle( cStyle.GetFontName(),
				      cStyle.cFontStyle |
				      cc.GetStyle(),
				      cStyle.cFontSize,
				      cStyle.cColorIndex );
		cStyle = cStyleMan.GetStyle( si );
		return new ClickChunk( cPara, i-1, cStyle, cc, 'C' );
	    }

	    if ( c == 'h' || c == 'a' ) {
		int s = cStyleMan.GetStyle( cStyle.GetFontName(),
					    cStyle.cFontStyle &
					    ~0xb0,
					    cStyle.cFontSize,
					    cStyle.cColorIndex );
		cStyle = cStyleMan.GetStyle( s );
		return new ClickChunk( cPara, i-1, cStyle, null, cPara.CharAt( i ) );

	    }
	    if ( c == 'H' ) {
		char escNum = cPara.CharAt( i+1 );
		return new CHRChunk( cPara, i-1, cStyle,
			      (CHorzRule)cDocument.cEscape.GetCommandObj( escNum ) );
	    }

	    if ( CEscape.IsPaintObject( c ) ) {
		char escNum = cPara.CharAt( i+1 );
		CPaintChunk cpc = new CPaintChunk( cPara, i-1, cStyle,
		  escNum, cDocument.cEscape.GetPaintObj( escNum ) );
		cpc.PreDisplay();
		return cpc;
	    }


	    if ( c == 'c' ) {
		char colorIndex = cPara.CharAt( i+1 );
		cStyle = new CStyle( cStyle.GetFontName(), cStyle.cFontStyle,
				cStyle.cFontSize, colorIndex );
		return new CStyleChunk( cPara, i-1, cStyle,
					(short)4 );
	    }

	    Panic.out( "Help: undefined escape" );
	    return new NullChunk( cPara, i-1, cStyle, 4 );
	} else {
	    Panic.out( "ProcessEscape: non escape");
	    return null;
	}
    }
}

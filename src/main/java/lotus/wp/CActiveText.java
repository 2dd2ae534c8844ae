package lotus.wp;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

class CActiveText extends CCommandObjectBase {

CDocument cDocument;
Container cParent;

public CActiveText( Container parent, CDocument doc ) {

	super( null );
	cDocument = doc;
	cParent = parent;
}

public int UpdateMarkerText( String name, String value ) {

	CParagraph para = cDocument.cDocContainer.FirstTextContainer().cLotusText.cPara;
	boolean	updated;
	int escPos;
	CMarker marker;
	char escCode;

	updated = false;

	if ( cDocument.IsShadeOn() ) {
		cDocument.TurnShadeOff();
	}

	cDocument.BeginChange();

	/* Loop through document, looking for markers with given name,
	   and update them */
	while ( para != null ) {

		/* if paragraph has any escapes in it */		

		if (para.HasEscapes() ) {

			/* Scan paragraph for marker escapes */

			for( escPos = 0; ( escPos = para.FindNextEscape( escPos, '\u0002', 'm' ) ) != -1; escPos += 4 ) {
				escCode = para.CharAt( escPos + 2 );
	                    	
				/* If we have a marker escape */		

				CCommandObjectBase cmdObj = cDocument.cEscape.GetPaintObj( escCode );

				if ( cmdObj.cName.equalsIgnoreCase( name) ) {
					/* If marker[s] with requested name */

					if ( cmdObj instanceof CMarker ) {					

						/* If its in fact a CMarker */

						 marker = ( CMarker ) cmdObj;
						 marker.UpdateText( value );
						 para.MarkLayoutForReFlow();
						 updated = true;
					}
				}
			}
		}
		para = para.cNext;
	}

	/* If edits were made fudge the CInsertPoint values so it thinks its
		been recalculated */

	if ( updated ) {
		cDocument.FindCaret( cDocument.cInsertPoint );
	}

	cDocument.EndChange();	
	return( 0 );
}

int AddExternalObj( CParagraph theParagraph, int idxChar, String Cmd, String Text, int Width, int Height, String Flags ) {

	cDocument.BeginChange();

	CExternalObj cNewExtObj = new CExternalObj(Cmd, Text, Width, Height, cDocument.cVP, Flags );
	theParagraph.InsertLongEscape( idxChar, 'E', cDocument.cEscape.AddPaintObject( cNewExtObj ) );
	cDocument.cInsertPoint.cCharOff += 4;

	cDocument.EndChange();
	return( 0 );
}

int AddPageNo( CParagraph theParagraph, int idxChar, int kind) {

	cDocument.BeginChange();

	CPageNo cPageNo = new CPageNo(kind, cDocument);
	theParagraph.InsertLongEscape( idxChar, 'p', cDocument.cEscape.AddPaintObject( cPageNo ) );
	cDocument.cInsertPoint.cCharOff += 4;

	cDocument.EndChange();
	return( 0 );
}

int AddBullet( int kind ) {

	if ( cDocument.IsDocProtected() ) {
		return -1;
	}

	cDocument.BeginChange();

	if ( cDocument.IsShadeOn() ) {

		Enumeration e = cDocument.cShader.GetSelections();
		while( e.hasMoreElements() ) {
			TextSelection sSel;
			sSel = (TextSelection)e.nextElement();
			if ( sSel.IPProtected() == false) {
				CParagraph para = sSel.cIPTop.cPara;
				while ( para != null ) {
					AddBullet(para, kind );
					if ( para == sSel.cIPBottom.cPara )
						break;	
					para = para.cNext;
				}
			}
		}

	}
	else {
		if ( cDocument.IPProtected() == false )
		    AddBullet( cDocument.cInsertPoint.cPara, kind );
	}	
	cDocument.EndChange();

	return( 0 );
}

void AddBullet( CParagraph para, int kind ) {

	cDocument.GetScreenResolution();				
	ICommandObject cmd;

	if ( kind == 0 ) {
	
		if ( ( cmd = para.Select( 25 ) ) != null ) {
			/* remove bullet */
			para.Delete( 25, null, 0 );
		}
	}
	else {
		para.SetStyleName( "ULLI" );

   		if ( ( ( cmd = para.Select( 25 ) ) != null ) || ( ( cmd = para.Add( 25, null ) ) != null ) ) {
			cmd.SetIntProperty( 32, 1 );
			cmd.SetIntProperty( 33, kind );
		}
	}
}

ICommandObject CreateAnchor( String cmd, String val) {

	TextSelection sSel = null;
	CLotusText owner;
	ICommandObject cmdObj;

	if ( cDocument.IsShadeOn() ) {

		if ( cDocument.InsertPointBeforeShadeIP() ) {
			sSel = new TextSelection( cDocument.cInsertPoint, cDocument.cShadeIP );
		}
		else {
			sSel = new TextSelection( cDocument.cShadeIP, cDocument.cInsertPoint );
		}
	}
	else {
		cDocument.PostError( 3, null );
	}

	if ( sSel != null ) {
		owner = sSel.cIPBottom.cTextContainer.cLotusText;
		owner.Insert( 45, cmd, sSel.cIPBottom.cPara, sSel.cIPBottom.cCharOff );
		cmdObj = owner.Insert( 30, cmd, sSel.cIPTop.cPara, sSel.cIPTop.cCharOff );
		if ( ( val != null ) && ( val.length() != 0 ) )
			cmdObj.SetProperty( 47, val );
		if ( ( cmd != null ) && ( cmd.length() != 0 ) )
			cmdObj.SetProperty( 27, cmd ); 
		return( cmdObj );
	}
	return( null );
}

boolean InsertCheckBefore( CInsertPoint cInsertPoint, char escClass, int origData ) {

	int escPos;

	if ( ( escPos = cInsertPoint.cPara.HaveEscapePrev( cInsertPoint.cCharOff,
				'\u0002', escClass ) ) != -1 ) {
		cInsertPoint.cPara.PokeAt( escPos + 2, (char)origData ); 
		return( false );	/* Inserted nothing */
	}
	else {
		cInsertPoint.cPara.InsertLongEscape( cInsertPoint.cCharOff, escClass, origData );
		return( true );		/* Inserted something */
	}
}

void InsertIfNotThere( CParagraph para, int charOff, char escClass, int origData ) {

	int escPos;

	if ( ( escPos = para.HaveEscapeNext( charOff, '\u0002', escClass ) ) != -1 ) {
		para.PokeAt( escPos + 2, (char)origData );
	}
	else if ( charOff < para.cParaChars ) {
		para.InsertLongEscape( charOff, escClass, origData );
	}
}

int FigureOrigIdx( char escClass, CInsertPoint cInsertPoint ) {

	CStyle cs = cInsertPoint.cStyle;
	int escPos;
	int charOff = cInsertPoint.cCharOff;

	if ( ( escPos = cInsertPoint.cPara.HaveEscapePrev( charOff, '\u0002', escClass ) ) != -1 ) {
		cs =  cInsertPoint.cPara.StyleAt( escPos );
	}
	if ( escClass == 'F' ) {
		return( cs.cFontNameIdx );
	}
	if ( escClass == 'Z' ) {
		return( cs.cFontSize );
	}
	if ( escClass == 'c' ) {
		return( cs.cColorIndex );
	}
	Panic.out( "FigureOrigIDX what" );
	return( -1 );
}

boolean LongChangeOnSel( TextSelection sSel, char escClass, int fragIdx ) {

	int origIdx;
	CInsertPoint cIPTop, cIPBottom;
	int	topOff, botOff;

	cIPTop = sSel.cIPTop;
	cIPBottom = sSel.cIPBottom;

	/* Set idx off the first insertpoint. */

	origIdx = FigureOrigIdx( escClass, cIPTop );

	if ( cIPTop.cPara == cIPBottom.cPara ) {
		topOff = cIPTop.cCharOff;
		botOff = cIPBottom.cCharOff;

		/* First make sure that the start position is ok */
		boolean inserted = InsertCheckBefore( cIPTop, escClass, fragIdx );
		if ( inserted ) {
			topOff += 4;
			botOff += 4;
		}

		/* Now scan for switches inside; long escapes take 4 chars,
			short ones 2. */
		while ( topOff < botOff ) {

			if ( cIPTop.cPara.CharAt( topOff ) == '\u0002' ) {

				if ( escClass == cIPTop.cPara.CharAt( topOff + 1 ) ) {
					origIdx = (short)cIPTop.cPara.CharAt( topOff + 2 );
					cIPTop.cPara.RemoveVarBytes( topOff );
					botOff -= 4;
				}
				else {
					topOff += 4;
				}
			}
			else if ( cIPTop.cPara.CharAt( topOff ) == '\u0001' ) {
				topOff += 2;
			}
			else {
				topOff++;
			}
		}

		/* Insert original value if necessary and make sure we
			are inside the block after the operation */
		InsertIfNotThere( cIPBottom.cPara, topOff, escClass, origIdx );
		if ( inserted ) {
			cIPTop.Update( cIPTop.cPara, cIPTop.cCharOff + 4 );
		}
		return( inserted );
	}
	else {
		LongChangeOnSel( new TextSelection( cIPTop.cPara, cIPTop.cCharOff, cIPTop.cPara.cParaChars ), escClass, fragIdx );
		CParagraph para = cIPTop.cPara.cNext;
		while ( para != cIPBottom.cPara ) {
			LongChangeOnSel( new TextSelection( para, 0, para.cParaChars ), escClass, fragIdx );
			para = para.cNext;
		}
		LongChangeOnSel( new TextSelection( para, 0, cIPBottom.cCharOff ), escClass, fragIdx );
		return( false );
	}
}

int SizeChange( int fragIdx ) {

	char escClass = 'Z';

	return( LongChange( escClass, fragIdx ) );
}

int FaceChange( String psz ) {

	int	fragIdx = AtomMan.AddAtom( psz );
	char escClass = 'F';

	return( LongChange( escClass, fragIdx ) );

}

int SetColor( Color color ) {

    char escClass = 'c';

	int len = CColorMan.AddColor(color.getRed(), color.getGreen(),
				     color.getBlue() );
    return( LongChange( escClass, len ) );
}

int LongChange( char escClass, int len ) {

	TextSelection sSel;

	cDocument.BeginChange();

	if ( cDocument.IsShadeOn() ) {
		Enumeration e = cDocument.cShader.GetSelections();
		while( e.hasMoreElements() ) {
			sSel = (TextSelection) e.nextElement();
			if ( sSel.IPProtected() == false )
			    LongChangeOnSel( sSel, escClass, len );
		}
	}
	else {
		if ( cDocument.IPProtected() == false )
		{
			sSel = ShadeWord();
			if ( ( sSel != null ) && ( sSel.IPProtected() == false ) )
			{
				if ( sSel.cIPTop.cCharOff == sSel.cIPBottom.cCharOff )
				{
					if ( LongChangeOnSel( sSel, escClass, len ) )
						cDocument.cInsertPoint.cCharOff += 4;
				}
				else
				    LongChangeOnSel( sSel, escClass, len );
			}
		}
	}	
	cDocument.EndChange();

	return( 0 );
}

int ShiftTab() {

	CInsertPoint cInsertPoint;
	int rVal;

	cInsertPoint = cDocument.cInsertPoint;
	if ( cDocument.IPProtected() )
		return -1;
	cDocument.BeginChange();
	rVal = cInsertPoint.cTextContainer.ShiftTab( cInsertPoint );
	cDocument.EndChange();
	return( rVal );
}

int Tab( ) {

	CInsertPoint cInsertPoint;
	int rVal;

	cInsertPoint = cDocument.cInsertPoint;
	if ( cDocument.IPProtected() == true)
		return -1;
	cDocument.BeginChange();
	rVal = cInsertPoint.cTextContainer.Tab( cInsertPoint );
	cDocument.EndChange();
	return( rVal );
}

int ControlEnter() {

	CInsertPoint cInsertPoint;
	int rVal;

	cInsertPoint = cDocument.cInsertPoint;
	if ( cDocument.IPProtected() == true)
		return -1;
	cDocument.BeginChange();
	rVal = cInsertPoint.cTextContainer.ControlEnter( cInsertPoint );
	cDocument.EndChange();

	return( rVal );
}

int ShiftEnter() {

	CInsertPoint cInsertPoint;
	int rVal;

	cInsertPoint = cDocument.cInsertPoint;
	if ( cDocument.IPProtected() == true)
		return -1;
	cDocument.BeginChange();
	rVal = cInsertPoint.cTextContainer.ShiftEnter( cInsertPoint );
	cDocument.EndChange();

	return( rVal );
}

int LineBreak() {

	CInsertPoint cInsertPoint;

	cInsertPoint = cDocument.cInsertPoint;
	cDocument.BeginChange();
	cInsertPoint.cPara.InsertShortEscape( cInsertPoint.cCharOff, 'r' );
	cInsertPoint.cCharOff += 2;
	cDocument.EndChange();

	return( 0 );
}

int Italic() {		

	cDocument.BeginChange();
	if (	(cDocument.cInsertPoint.cStyle.cFontStyle & Font.ITALIC) == Font.ITALIC ) {
 		RemoveShortEscapes( 'I', 'i', 2 );
	}
	else {
		InsertShortEscapes( 'I', 'i', 2 );
	}
	cDocument.EndChange();

	return( 0 );
}

int Italic( int on ) {		

	cDocument.BeginChange();
	if ( on == 0) {
 		RemoveShortEscapes( 'I', 'i', 2 );
	}
	else {
		InsertShortEscapes( 'I', 'i', 2 );
	}
	cDocument.EndChange();

	return( 0 );
}

int Bold( int on ) {		

	cDocument.BeginChange();
	if ( ( on == 0) ) {
 		RemoveShortEscapes( 'B', 'b', 1 );
	}
	else {
		InsertShortEscapes( 'B', 'b', 1 );
	}
	cDocument.EndChange();

	return( 0 );
}

int Bold() {		

	cDocument.BeginChange();
	if (	(cDocument.cInsertPoint.cStyle.cFontStyle & Font.BOLD) == Font.BOLD) {
 		RemoveShortEscapes( 'B', 'b', 1 );
	}
	else {
		InsertShortEscapes( 'B', 'b', 1 );
	}
	cDocument.EndChange();

	return( 0 );
}

TextSelection ShadeWord( ) {      	

	return( cDocument.ShadeWord( cDocument.cInsertPoint ) );
}

int ShadeCurWord() {

	TextSelection cTRTemp;

	cTRTemp = ShadeWord();
	if ( cTRTemp != null ) {

		cDocument.cShadeIP.Update( cTRTemp.cIPTop );
		cDocument.cInsertPoint.Update( cTRTemp.cIPBottom );
		cDocument.FindCaret( cDocument.cShadeIP );
		cDocument.FindCaret( cDocument.cInsertPoint );
		cDocument.TurnShadeOn();
		return( 0 );
	}
	return( -1 );
}

int Under() {		

	cDocument.BeginChange();
	if (	(cDocument.cInsertPoint.cStyle.cFontStyle & CEscape.Font_UNDER) == CEscape.Font_UNDER ) {
 		RemoveShortEscapes( 'U', 'u', 4 );
	}
	else {
		InsertShortEscapes( 'U', 'u', 4 );
	}
	cDocument.EndChange();

	return( 0 );
}

int Under( int on ) {		

	cDocument.BeginChange();
	if ( ( on == 0) ) {
 		RemoveShortEscapes( 'U', 'u', 4 );
	}
	else {
		InsertShortEscapes( 'U', 'u', 4 );
	}
	cDocument.EndChange();

	return( 0 );
}

int StrikeThru() {

	cDocument.BeginChange();
	if (	(cDocument.cInsertPoint.cStyle.cFontStyle & CEscape.Font_STRIKE) == CEscape.Font_STRIKE ) {		
 		RemoveShortEscapes( 'S', 's', 64 );
	}
	else {
		InsertShortEscapes( 'S', 's', 64 );	
	}
	cDocument.EndChange();

	return( 0 );
}

int StrikeThru( int on ) {

	cDocument.BeginChange();
	if ( on == 0) {
 		RemoveShortEscapes( 'S', 's', 64 );
	}
	else {
		InsertShortEscapes( 'S', 's', 64 );
	}
	cDocument.EndChange();

	return( 0 );
}

int Protect() {
	cDocument.BeginChange();
	if (	(cDocument.cInsertPoint.cStyle.cFontStyle & CEscape.Font_PROTECT) == CEscape.Font_PROTECT) {		
		RemoveShortEscapes( 'X', 'x', 8 );
	}
	else {
		InsertShortEscapes( 'X', 'x', 8 );
	}
	cDocument.EndChange();

	return( 0 );
}

int Protect( int on ) {
	cDocument.BeginChange();
	if ( ( on == 0) ) {
		RemoveShortEscapes( 'X', 'x', 8 );
	}
	else {
		InsertShortEscapes( 'X', 'x', 8 );
	}
	cDocument.EndChange();

	return( 0 );
}

void RemoveShortEscapes( char on, char off, int protectFlag ) {

	TextSelection sSel;

	if ( cDocument.IsDocProtected() ) {
		return;
	}

	if ( cDocument.IsShadeOn() ) {
		Enumeration e = cDocument.cShader.GetSelections();
		while( e.hasMoreElements() ) {	// protection escapes may be removed even inside protected text
			sSel = (TextSelection) e.nextElement();
			if ( ( sSel.IPProtected() == false ) || on == 'X' || off == 'X' )
				RemoveShortEscapes( sSel, on, off, protectFlag );
		}
	}
	else {
		sSel = ShadeWord();
		if ( sSel != null ) {
			if ( ( sSel.IPProtected() == false ) || on == 'X' || off == 'X' )
			{
				if ( sSel.cIPTop.cCharOff == sSel.cIPBottom.cCharOff )
				{
					if ( RemoveShortEscapes( sSel, on, off, protectFlag ) )
						cDocument.cInsertPoint.cCharOff += 2;
				}
				else
					RemoveShortEscapes( sSel, on, off, protectFlag );
			}
		}
	}	
}

/* If the end and start IP are on the same lines and have not off escapes
	and don't already have them inserted in front of them, insert them,
	do the change (function return). Then delete or prevent from being 
	inserted any operations on the stripped range, looking in between the 
	off/on insertions!!  If IP's are on different paragraphs do all the
	fixup work and then call the change, it will fixup any middle ones
	itself. */

boolean RemoveShortEscapes( TextSelection sSel, char on, char off, int protectFlag ) 
{
	boolean rval = false;
	CInsertPoint cIPTop, cIPBottom;
	int escPos;

	cIPTop = sSel.cIPTop;
	cIPBottom = sSel.cIPBottom;

	if ( !cDocument.IsDocProtected() ) {

		/* Do work to handle insert point paragraphs */

		if ( cIPBottom.cPara != cIPTop.cPara ) {

			if ( protectFlag == ( cIPTop.cStyle.cFontStyle & protectFlag ) ) {
				/* Operation already enabled, remove perm ops
				   and add immediate one */
				cIPTop.cPara.InsertShortEscape( cIPTop.cCharOff, off );
				cIPTop.cPara.RemoveShortEscape( cIPTop.cCharOff + 2, -1, on, off );
			}
			else {
				cIPTop.cPara.RemoveShortEscape( cIPTop.cCharOff, -1, on, off );
			}

			/* Do middle paragraphs */

			CParagraph para = cIPTop.cPara.cNext;
			while ( para != cIPBottom.cPara ) {
				if ( protectFlag == ( para.GetCharStyle().cFontStyle & protectFlag ) ) {
					/* Remove perm and add immediate */
					para.InsertShortEscape( 0, off );
					para.RemoveShortEscape( 2, -1, on, off );
				}
				else {
					para.RemoveShortEscape( 0, -1, on, off );
				}
				para = para.cNext;
			}

			if ( protectFlag == ( cIPBottom.cStyle.cFontStyle & protectFlag ) ) {
				/* put a new one at insert point */
				cIPBottom.cPara.InsertShortEscape( cIPBottom.cCharOff, on );
			} 
	
			if ( protectFlag == ( cIPBottom.cPara.GetCharStyle().cFontStyle & protectFlag ) ) {
				/* remove from zero to insert point */
				cIPBottom.cPara.InsertShortEscape( 0, off );
				cIPBottom.cPara.RemoveShortEscape( 2, cIPBottom.cCharOff, on, off );
			}
			else {
				cIPBottom.cPara.RemoveShortEscape( 0, cIPBottom.cCharOff, on, off );
			}

		}
		else { /* Did on same paragraph */

			if ( protectFlag == ( cIPBottom.cStyle.cFontStyle & protectFlag ) ) {
				if ( ( escPos = cIPBottom.cPara.HaveEscapeNext( cIPBottom.cCharOff, '\u0001', off ) ) != -1 ) {
					/* Remove the off escape that follows */
					cIPBottom.cPara.RemoveShortEscape( escPos, escPos + 2, on, off );
				}
				else if ( cIPBottom.cCharOff < cIPBottom.cPara.cParaChars ) {
					cIPBottom.cPara.InsertShortEscape( cIPBottom.cCharOff, on );
				}
			}

			if ( protectFlag == ( cIPTop.cStyle.cFontStyle & protectFlag ) ) {
				if ( ( escPos = cIPTop.cPara.HaveEscapePrev( cIPTop.cCharOff, '\u0001', on ) ) != -1 ) {
					/* Remove this on code */
					cIPTop.cPara.RemoveShortEscape( escPos, escPos + 2, on, off );
					/* Remove all operations on range to come */
					cIPBottom.cPara.RemoveShortEscape( cIPTop.cCharOff, cIPBottom.cCharOff, on, off );
				}
				else {
					cIPTop.cPara.InsertShortEscape( cIPTop.cCharOff, off );
					if ( cIPTop.cCharOff == cIPBottom.cCharOff ) {
						rval = true;
					}
					else {
						cIPBottom.cPara.RemoveShortEscape( cIPTop.cCharOff + 2, cIPBottom.cCharOff, on, off );
					}
				}
			}
			else {
				cIPBottom.cPara.RemoveShortEscape( cIPTop.cCharOff, cIPBottom.cCharOff, on, off );
			}
		}
	}
	return rval;
}

void InsertShortEscapes( char on, char off, int protectFlag ) {

	TextSelection sSel;

	if ( cDocument.IsDocProtected() ) {
		return;
	}

 	if ( cDocument.IsShadeOn() ) {
		Enumeration e = cDocument.cShader.GetSelections();
		while( e.hasMoreElements() ) {
			sSel = (TextSelection) e.nextElement();
			if ( ( sSel.IPProtected() == false ) || on == 'X' || off == 'X' )
				InsertShortEscapes( sSel, on, off, protectFlag );
		}
	}
	else {
		sSel = ShadeWord();
		if ( sSel != null ) {
			if ( ( sSel.IPProtected() == false ) || on == 'X' || off == 'X' )
			{
				if ( sSel.cIPTop.cCharOff == sSel.cIPBottom.cCharOff )
				{
					if ( InsertShortEscapes( sSel, on, off, protectFlag  ) )
						cDocument.cInsertPoint.cCharOff += 2;
				}
				else
					InsertShortEscapes( sSel, on, off, protectFlag  );
			}
		}
	}	
}

boolean InsertShortEscapes( TextSelection sSel, char on, char off, int protectFlag ) 
{
	CInsertPoint cIPTop, cIPBottom;

	boolean rVal = false;
	cIPTop = sSel.cIPTop;
	cIPBottom = sSel.cIPBottom;

	if ( cIPBottom.cPara != cIPTop.cPara ) {

		if ( protectFlag != ( cIPTop.cStyle.cFontStyle & protectFlag ) ) {
			cIPTop.cPara.InsertShortEscape( cIPTop.cCharOff, on );
			cIPTop.cPara.RemoveShortEscape( cIPTop.cCharOff + 2, -1, on, off );
		}
		else {
			cIPTop.cPara.RemoveShortEscape( cIPTop.cCharOff, -1, on, off );
		}

		/* Do middle paragraphs */

		CParagraph para = cIPTop.cPara.cNext;
		while ( para != cIPBottom.cPara ) {
			if ( protectFlag != ( para.GetCharStyle().cFontStyle & protectFlag ) ) {
				para.InsertShortEscape( 0, on );
				para.RemoveShortEscape( 2, -1, on, off );
			}
			else {
				para.RemoveShortEscape( 0, -1, on, off );
			}
			para = para.cNext;
		}

		if ( cIPBottom.cCharOff > 0 ) {

			if ( (protectFlag != ( cIPBottom.cStyle.cFontStyle &
						 protectFlag ) ) && cIPBottom.cCharOff < cIPBottom.cPara.cParaChars ) {
				cIPBottom.cPara.InsertShortEscape( cIPBottom.cCharOff, off );
			}

			if ( protectFlag != ( cIPBottom.cPara.GetCharStyle().cFontStyle &
						 protectFlag ) ) {
				cIPBottom.cPara.InsertShortEscape( 0, on );
				cIPBottom.cPara.RemoveShortEscape( 2,
						cIPBottom.cCharOff, on, off );
			}
			else {
				cIPBottom.cPara.RemoveShortEscape( 0, cIPBottom.cCharOff, on, off );
			}
		}
	}
	else {				/* We're in the same paragraph */

		int charOff = 0;

		if ( ( cIPBottom.cStyle.cFontStyle & protectFlag ) == 0 ) 
		{
			if ( cIPBottom.cCharOff < cIPBottom.cPara.cParaChars )
				cIPBottom.cPara.InsertShortEscape( cIPBottom.cCharOff, off );
		}

		if ( ( cIPTop.cStyle.cFontStyle & protectFlag ) == 0 ) {
			cIPTop.cPara.InsertShortEscape( cIPTop.cCharOff, on );
			charOff += 2;
			rVal = true;
		}

		cIPBottom.cPara.RemoveShortEscape( cIPTop.cCharOff + 2, cIPBottom.cCharOff, on, off );
		cIPTop.cCharOff += charOff;
	}
	return rVal;
}

CLotusText CopyShade() {

	CInsertPoint	cIPTop;
	CInsertPoint	cIPBottom;

	if ( cDocument.InsertPointBeforeShadeIP() ) {
		cIPTop = cDocument.cInsertPoint;
		cIPBottom =	cDocument.cShadeIP;
	}
	else {
		cIPTop = cDocument.cShadeIP;
		cIPBottom =	cDocument.cInsertPoint;
	}

	TextSelection sSel = new TextSelection( cIPTop, cIPBottom );
	if ( sSel.IPProtected() == false )
		return( cDocument.CopyShade( cIPTop, cIPBottom ) );
	else
		return null;
}

void CleanUpFragment( CLotusText temp ) {

	int charOff = 0;
	while ( temp.DeleteClickHere( charOff ) ) {
	}
}

int Paste( CInsertPoint cInsertPoint, CLotusText temp ) {

	CParagraph tempPara;
	CParagraph para;
	CParagraph nextPara;
	CParagraph keeper;
	CStyle cStyle;
	int charOff;

	cStyle = cInsertPoint.cStyle;
	tempPara = temp.cPara;

	CleanUpFragment( temp );
	cDocument.AddUndo( new CUndoPaste( cInsertPoint, tempPara ), false );

	if ( tempPara.cNext != null ) {

		charOff = cInsertPoint.cCharOff;
		para = cInsertPoint.cPara;
		nextPara = tempPara.cNext;

		para.Split( charOff );

		/* Pasting at the start of a paragraph takes over the fragment's overrides */

		if ( charOff == 0 ) {
			if (tempPara.cOverrides == null) {
				para.cOverrides = null;
			} 
			else {
				para.cOverrides = tempPara.cOverrides.Clone();
			}
		}
		if ( !cStyle.SameStyle( tempPara.GetCharStyle() ) ) {
			charOff = AddLocalMods( para, charOff, tempPara.GetCharStyle() );
		}
		tempPara.CloneEscapes();
		para.InsertChars( tempPara.cParaText, 0, tempPara.cParaChars, charOff );
		para.ShowPlatButtons();

		/* Copy over the middle paragraphs */

		while ( nextPara.cNext != null ) {
			para = nextPara.Clone( para, null );
			para.ShowPlatButtons();
			nextPara = nextPara.cNext;
		}

		/* The last fragment paragraph goes into the following paragraph,
			or into a new one if there is none */

		if ( para.cNext != null ) {
			keeper = para.cNext;
		}
		else {
			keeper = new CParagraph( para, para.cParaStyle.cName, null );
		}

		keeper.SetStyleName( nextPara.cParaStyle.cName );
		keeper.InsertChars( nextPara.cParaText, 0, nextPara.cParaChars, 0 );
		charOff = nextPara.cParaChars;
		keeper.ShowPlatButtons();
		if ( nextPara.cOverrides != null) {
			keeper.cOverrides = nextPara.cOverrides.Clone();
		}

		cDocument.cInsertPoint.Update( keeper, charOff );
	}
	else {  /* just one para */

		tempPara.CloneEscapes();
		charOff = cInsertPoint.cCharOff;

		if ( !cStyle.SameStyle( tempPara.GetCharStyle() ) ) {
			 charOff = AddLocalMods( cInsertPoint.cPara, charOff, tempPara.GetCharStyle() );
		}

		cInsertPoint.cPara.InsertChars( tempPara.cParaText, 0, tempPara.cParaChars, charOff );
		charOff += tempPara.cParaChars;
		charOff = AddLocalMods( cInsertPoint.cPara, charOff, cStyle );
		cDocument.cInsertPoint.cCharOff = charOff;
	}
	return( 0 );
}

int AddLocalMods( CParagraph para, int charOff, CStyle cStyle ) {

	return( para.AddLocalMods( charOff, cStyle ) );
}

int Justify() {

	return( Align(3) );
}

int Center() {

	return( Align(1) );
}

int Right() {

	return( Align(2) );
}

int Left() {

	return( Align(4) );
}

int SetStyle( String name ) {

	CParagraph	para;
	CInsertPoint	cIPBottom;
	CInsertPoint	cIPTop;

	cDocument.BeginChange();

	if ( cDocument.IsShadeOn() ) {
		Enumeration e = cDocument.cShader.GetSelections();
		while( e.hasMoreElements() ) {
			TextSelection sSel = (TextSelection)e.nextElement();
			cIPTop = sSel.cIPTop;
			cIPBottom = sSel.cIPBottom;
			para = cIPTop.cPara;
			while ( para != cIPBottom.cPara ) {
				para.SetStyleName( name );
				para = para.cNext;
			}
			para.SetStyleName( name );
		}
		cDocument.UpdateIPs();
	}
	else {
		cDocument.cInsertPoint.cPara.SetStyleName( name );
	}
	cDocument.EndChange();

	return( 0 );
}

int Promote( boolean bPromote ) {

	CParagraph	para;
	CInsertPoint	cIPTop;
	CInsertPoint	cIPBottom;

	cDocument.BeginChange();

	if ( cDocument.IsShadeOn() ) {
		cDocument.HideShade();
		Enumeration e = cDocument.cShader.GetSelections();
		while( e.hasMoreElements() ) {
			TextSelection sSel = (TextSelection)e.nextElement();
			cIPTop = sSel.cIPTop;
			cIPBottom = sSel.cIPBottom;
			para = cIPTop.cPara;
			while ( para != cIPBottom.cPara ) {
				PromotePara( para, bPromote );
				para = para.cNext;
			}
			PromotePara( para, bPromote );
		}
		cDocument.UpdateIPs();
	}
	else {
		PromotePara( cDocument.cInsertPoint.cPara, bPromote );
	}

    cDocument.SetGlobalChange( 3 );
	cDocument.EndChange();
	return( 0 );
}

void PromotePara( ICommandObject para, boolean bPromote ) {

	Integer i = (Integer)para.GetProperty( 88 );
	int indent = i.intValue();

	if ( bPromote == true ) {   
		indent++;
	}
	else if ( indent > 0 ) {
		indent--;
	}
	para.SetIntProperty( 88, indent );
}	

int SetParaProp( int cId, int style ) {

	CParagraph	para;
	CInsertPoint	cIPBottom;
	CInsertPoint	cIPTop;

	cDocument.BeginChange();

	if ( cDocument.IsShadeOn() ) {
		cDocument.HideShade();
		Enumeration e = cDocument.cShader.GetSelections();
		while( e.hasMoreElements() ) {
			TextSelection sSel = (TextSelection)e.nextElement();
			cIPTop = sSel.cIPTop;
			cIPBottom = sSel.cIPBottom;
			para = cIPTop.cPara;
			while ( para != cIPBottom.cPara ) {
				para.SetIntProperty( cId, style );
				para = para.cNext;
			}
			para.SetIntProperty( cId, style );
		}
		cDocument.UpdateIPs();
	}
	else {
		cDocument.cInsertPoint.cPara.SetIntProperty( cId, style );
	}

    cDocument.SetGlobalChange( 3 );
	cDocument.EndChange();
	return( 0 );
}

int Align( int how ) {

	CParagraph para;
	CInsertPoint	cIPBottom;
	CInsertPoint	cIPTop;

	cDocument.BeginChange();

	if ( cDocument.IsShadeOn() ) {
		cDocument.HideShade();
		Enumeration e = cDocument.cShader.GetSelections();
		while( e.hasMoreElements() ) {
			TextSelection sSel = (TextSelection)e.nextElement();
			cIPTop = sSel.cIPTop;
			cIPBottom = sSel.cIPBottom;
			para = cIPTop.cPara;
			while ( para != cIPBottom.cPara ) {
				para.SetAlignment( how );
				para = para.cNext;
			}
			para.SetAlignment( how );
		}
		cDocument.UpdateIPs();
	}
	else {
		cDocument.cInsertPoint.cPara.SetAlignment( how );
	}
	cDocument.EndChange();
	return( 0 );
}

int Revert() {

	CParagraph para;
	CInsertPoint	cIPBottom;
	CInsertPoint	cIPTop;

	cDocument.BeginChange();

	if ( cDocument.IsShadeOn() ) {
		cDocument.HideShade();
		Enumeration e = cDocument.cShader.GetSelections();
		while( e.hasMoreElements() ) {
			TextSelection sSel = (TextSelection)e.nextElement();
			cIPTop = sSel.cIPTop;
			cIPBottom = sSel.cIPBottom;
			para = cIPTop.cPara;
			while ( para != cIPBottom.cPara ) {
				para.Revert();
				para = para.cNext;
			}
			para.Revert();
		}
		cDocument.UpdateIPs();
	}
	else {
		cDocument.cInsertPoint.cPara.Revert();
	}
	cDocument.EndChange();
	return( 0 );
}

int Delete() {

	CInsertPoint	cIPBottom;
	CInsertPoint	cIPTop;

	cDocument.BeginChange();

	if ( cDocument.IsShadeOn() ) {
		cDocument.HideShade();
		Enumeration e = cDocument.cShader.GetSelections();
		while( e.hasMoreElements() ) {
			TextSelection sSel = (TextSelection)e.nextElement();
			cIPTop = sSel.cIPTop;
			cIPBottom = sSel.cIPBottom;
			DeleteIPs( cIPTop, cIPBottom, true );
		}
		cDocument.TurnShadeOff();
	}
	else {
		if ( cDocument.IPProtected() == false )
			cDocument.cInsertPoint.DelChar( cDocument );
	}
	cDocument.EndChange();

	return( 0 );
}

void DeleteIPs( CInsertPoint cIPTop, CInsertPoint cIPBottom, boolean bDeletePara  ) {

	cIPTop.cPara.cLotusText.DeleteIPs( cIPTop, cIPBottom, bDeletePara );
}

Object FindTableRow() {

	ICommandObject con = FindContainer( 34 );
	if (con != null) {
		return(con.GetProperty( 81 ));
	}			
	return( new Integer(-1) );
}

Object FindTableCol() {

	ICommandObject con = FindContainer( 34 );
	if (con != null) { 
			return(con.GetProperty( 80 ));
	}
	return( new Integer(-1) );
}

/********************************** Public Entry Points *****************************/

ICommandObject InsertPageNo( String value, int kind) {

	cDocument.BeginChange();

	CPageNo pageNo = new CPageNo(kind, cDocument);
	pageNo.SetName( value );

	int fakeIdx = cDocument.cEscape.AddPaintObject( pageNo );
	cDocument.cInsertPoint.cPara.InsertLongEscape( cDocument.cInsertPoint.cCharOff, 'p', fakeIdx );
	cDocument.cInsertPoint.cCharOff += 4;
	cDocument.EndChange();

	return( pageNo );
}

public int GetType() {

	return( 3 );
}

public String GetName() {

	return( new String( "Active Text" ) );
}

public ICommandObject Select( int cId ) {

	ICommandObject cObj;
	CInsertPoint cIP;

	switch( cId ){

		case 10:
			if ( ( cIP = cDocument.cInsertPoint ) != null ) {
				return( cIP.cPara );
			}
			return( null );

		case 7: 
		case 8: 
		case 32: 
		case 34:
			cObj = FindContainer( cId );
			return( cObj );

		case 30:
		case 43:
			cObj = InClickAble( cId );
			return( cObj );


		case 40:
			if ( ( cIP = cDocument.cInsertPoint ) != null ) {
				return( cIP.cEscape );
			}
			return( null );

		default:
			break;
	}
	return( super.Select( cId ) );
}

ICommandObject InClickAble( int kind ) {

	ICommandObject cmd;

	if ( ( cDocument.cInsertPoint.cClickable != null ) &&
		( cDocument.cInsertPoint.cClickable instanceof ICommandObject ) ) {
		cmd = (ICommandObject)cDocument.cInsertPoint.cClickable;
		if ( kind == cmd.GetType() ) {
			return( cmd );
		}
	}
	return( null );
}

int Delete( int cId ) {

	switch( cId ) {

		case 30:
			return( DeleteClickable( 30 ) );
			
		case 43:
			return( DeleteClickable( 43 ) );

		default:
			break;
	}
	return( -1 );
}

int DeleteClickable( int cId ) {

	if ( ( cDocument.cInsertPoint.cClickable != null ) &&
		( cDocument.cInsertPoint.cClickable instanceof ICommandObject ) &&
		( cId == ((ICommandObject)cDocument.cInsertPoint.cClickable).GetType() ) ) {

		if ( cDocument.cInsertPoint.cClickable.Delete() ) {
			return( 0 );
		}
	}
	return( -1 );
}

ICommandObject FindContainer( int kind ) {

	ICommandObject con;

	con = cDocument.cInsertPoint.cTextContainer;
	do {
		if ( kind == con.GetType() ) {
			return( con );
		}
	} while( ( con = con.GetContainer() ) != null );

	return( null );
}

public Object Method( int cId, Vector parm ) {

	int	retVal = -1;

	switch( cId ) {

		case 16:
			cDocument.GrabFocus( );
			retVal = 0;
			break;

		case 24:
			if ( ( parm.size() == 1 ) && ( parm.elementAt(0) instanceof String ) ) {
				retVal = SetStyle( (String)parm.elementAt(0) );
			}
			break;

		default:
			break;
	}
	return( new Integer( retVal ) );
}

public boolean SetIntProperty( int cId, int value ) {

	switch( cId ) {

		case 8:
			Italic( value );
			return( true );

		case 9:
			Bold( value );
			return( true );

		case 29:
			Under( value );
			return( true );

		case 73:
			StrikeThru( value );
			return( true );

		case 30:
			Protect( value );
			return( true );

		case 10:
			Align( value );
			return( true );

		case 2:
		case 15:
		case 16:
		case 17:
		case 18:
		case 21:
		case 22:
		case 23:
		case 41:
		case 42:
			SetParaProp( cId, value );
			return( true );

		case 12:
			SizeChange( value );
			return( true );

		default:
			break;
	}

	if ( super.SetIntProperty( cId, value ) == true ) {
		return( true );
	}
	return( false );
}

public boolean SetProperty( int cId, Object value ) {

	Color color;

	switch( cId ) {

		case 11:
			if( value instanceof String )
				FaceChange( (String)value );
			else
				return( false );
			return( true );

		case 14:
			if( value instanceof Color ) {
				color = (Color)value;
				SetColor( color );
				return( true );
			}
			break;

		case 28:
			if( value instanceof String )
				SetStyle( (String)value );
			else
				return( false );
			return( true );

		default:
			break;
	}
	return( super.SetProperty( cId, value ) );
}

public ICommandObject Insert( int cId, String iNum, int idxChar ) {

	if ( cId == 3 ) {

		cDocument.cInsertPoint.cPara.Insert( cId, iNum,
				(idxChar == -1? cDocument.cInsertPoint.cCharOff : idxChar) );
		if ( iNum != null )
			cDocument.cInsertPoint.cCharOff += iNum.length();
		return( null );
	}

	return( super.Insert( cId, iNum, idxChar ) );
}

public ICommandObject Add( int cId, String filePath ) {

	int charsBefore;
	ICommandObject newClick;

	cDocument.BeginChange();

	CInsertPoint cInsertPoint = cDocument.cInsertPoint;
	
	/* Delete any shaded text first */

	if ( cDocument.IsShadeOn() ) {
		Delete();
	}

	charsBefore = cInsertPoint.cPara.cParaChars;
	newClick = cInsertPoint.cTextContainer.cLotusText.Insert( cId, filePath,
																cInsertPoint.cPara,
																cInsertPoint.cCharOff );
	cInsertPoint.cCharOff +=
			cInsertPoint.cPara.cParaChars - charsBefore;
	cDocument.EndChange();

	return( newClick );
}

int GetVisOff() {

	return( cDocument.cInsertPoint.cPara.FindVisCharOff( cDocument.cInsertPoint.cCharOff ));
}

/* Counterpart of SetProperty, returns the value at the insert point */

public Object GetProperty( int cId ) {

	CInsertPoint cInsertPoint = cDocument.cInsertPoint;

	switch( cId ) {

		case 8:
 			if ( ( cInsertPoint.cStyle.cFontStyle & Font.ITALIC ) == Font.ITALIC ) {
				return( new Integer( 1 ) );
			}
			return( new Integer( 0 ) );

		case 9:
			if ( ( cInsertPoint.cStyle.cFontStyle & Font.BOLD ) == Font.BOLD ) {
				return( new Integer( 1 ) );
			} 
			return( new Integer( 0 ) );

		case 29:
			if ( ( cInsertPoint.cStyle.cFontStyle & CEscape.Font_UNDER ) == CEscape.Font_UNDER ) {
				return( new Integer( 1 ) );
			} 
			return( new Integer( 0 ) );

		case 73:
			if ( ( cInsertPoint.cStyle.cFontStyle & CEscape.Font_STRIKE ) == CEscape.Font_STRIKE ) {
				return( new Integer( 1 ) );
			} 
			return( new Integer( 0 ) );

		case 30:
			if ( ( cInsertPoint.cStyle.cFontStyle & CEscape.Font_PROTECT ) == CEscape.Font_PROTECT ) {
				return( new Integer( 1 ) );
			} 
			return( new Integer( 0 ) );

		case 14:
			return( CColorMan.GetColor( cInsertPoint.cStyle.cColorIndex ) );

		case 12:
			return( new Integer(cInsertPoint.cStyle.cFontSize ) );

		case 11:
			return( cInsertPoint.cStyle.GetFontName() );

		case 10:
			return( new Integer( cInsertPoint.cPara.GetAlignment() ) );

		case 74:
			return( new Integer( GetVisOff() ) );

		case 2:
		case 15:
		case 16:
		case 17:
		case 18:
		case 21:
		case 22:
		case 23:
		case 28:
		case 31:
		case 41:
		case 42:
			return( cInsertPoint.cPara.GetProperty( cId ) );
	   
		case 80:
			return FindTableCol();

		case 81:
			return FindTableRow();

		default:
			break;
	}
	return( null );
}

public Enumeration EnumObjects() {

	Vector list = new Vector();

	if ( cDocument.cInsertPoint != null ) {
		list.addElement( cDocument.cInsertPoint.cPara );
	}
	if ( cDocument.cInsertPoint != null && cDocument.cInsertPoint.cEscape != null ) {
		list.addElement( cDocument.cInsertPoint.cEscape );
	}
	return( new CLWPEnum( list ) );
}

public Enumeration EnumProperties() {

	Vector list = new Vector();

	list.addElement( new Integer( 11 ) );
	list.addElement( new Integer( 12 ) );
	list.addElement( new Integer( 8 ) );
	list.addElement( new Integer( 9 ) );
	list.addElement( new Integer( 29  ) );
	list.addElement( new Integer( 73  ) );
	list.addElement( new Integer( 30  ) );
	list.addElement( new Integer( 81  ) );
	list.addElement( new Integer( 80  ) );
	return( new CLWPEnum( list ) );
}

}

/*
 * Holds a named paragraph style: its font CStyle, alignment, indents, spacing above and below,
 * line height, page-break flag and a leader that carries bullets or numbers. Setters take integer
 * type codes. Font changes ask CStyleMan for a matching style index and then fetch that style.
 * After a font name or size change, UpdateHeights recomputes any distance stored as a negative
 * percentage of the font height. Per-level numbering counters are advanced with NextNumber and
 * reset from a given level with ClearNumber. Clone copies every setting into a new style and gives
 * it its own cloned leader.
 */
package lotus.wp;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

class CParaStyle extends CCommandObjectBase {

    CStyle		cStyle; // font style for para
    CStyleMan		cStyleMan;

    /**
     * The default is 4. SetIntProperty type 10 accepts only the values 0 to 4.
     */
    private int		cAlignment = 4;

    // These need to be able to handle distances, one way or another
    private int		cFirstIndent; // initial indent of a paragraph
    private int		cIndent; // indent of second and later lines
    private int		cRightIndent;
    /**
     * Bit 1 is the page-break flag; property 31 sets it and GetPageBreak reads it.
     */
    private int		cFlags;

    // MUST save originals points and original dimensions
    int cAboveType; // may be in points, or scaled from the original font
    /**
     * Derived from cAboveType by ConvertDistance. For example, a type of -150 with a font height
     * of 20 gives 30.
     */
    int cAbove; // gap above
    int cBelowType; // may be in points, or scaled from the original font
    int cBelow; // gap below

    int cLineHeight; // may be in points, or scaled from the original font
    int cLineHeightType;
    int cShiftWidth = 12; // Tab stop for shift-tab

    boolean cDeleted = false; // marked as deleted
    boolean cIsOLUL = false; // Do I get numbers or bullets on my leader
    private CLeader	cLeader; // leader object
    /**
     * One counter per level, sized from MAX_LEVEL at construction. Level indexes must lie from 0
     * to 9, or the array access throws.
     */
    private int[]	cTempNumber; // for numbering
    static int MAX_LEVEL = 10;

    public CParaStyle( String theName, CStyle theStyle, CStyleMan sman ) {
	super( theName );
	cStyleMan = sman;
	NoSpaces();
	cStyle = theStyle;
	cLeader = new CLeader( null );

	cTempNumber = new int[MAX_LEVEL];
	int i;

	// strip any ".suffix" before checking the list style names
	if ( (i = theName.indexOf('.' ) ) != -1 ) {
	    // Only the local copy is trimmed; the name passed to super keeps its suffix. For example,
	    // "OLLI.x" keeps its full name but still counts as a list style.
	    String n = theName.substring( 0, i );
	    theName = n;
	}
	// True for OLLI or ULLI in any case, or when the leader's type is 4. It is computed once here.
	cIsOLUL =  theName.equalsIgnoreCase( "OLLI" ) ||
	    cLeader.cLeaderType == 4 ||
	    theName.equalsIgnoreCase( "ULLI" );
    }

    // Diskify the name
    void NoSpaces() {
	// Runs only when the name already contains a space; each underscore in the name is then turned
	// into a space.
	if ( cName.indexOf( ' ' ) != -1 ) {
	    char[] a = cName.toCharArray();
	    for ( int j = 0; j < a.length; ++j ) {
		if ( a[j] == '_' )
		    a[j] = ' ';
	    }
	    cName = new String( a ); 
	}
    }
    boolean IsDeleted() {
	return cDeleted;
    }

    CLeader GetLeader() {
	return cLeader;
    }

    /**
     * The copy shares the same CStyle object and style manager but gets its own leader. The
     * numbering counters and cDeleted are not copied, and cIsOLUL is recomputed from the new name.
     */
    CParaStyle Clone( String newname ) {
	CParaStyle np; // new para style
	np = new CParaStyle( newname, cStyle, cStyleMan );
	np.cAlignment = cAlignment;
	np.cFirstIndent = cFirstIndent;
	np.cIndent = cIndent;
	np.cRightIndent = cRightIndent;
	np.cFlags = cFlags;
	np.cAboveType = cAboveType;
	np.cAbove = cAbove;
	np.cBelowType = cBelowType;
	np.cBelow = cBelow;
	np.cLineHeightType = cLineHeightType;
	np.cLineHeight = cLineHeight;
	np.cLeader = cLeader.Clone();
	np.cShiftWidth = cShiftWidth;
	return np;
    }

    boolean IsOLUL() {
	return cIsOLUL;
    }

    CChunk LeaderChunk( CParagraph p ) {
	return cLeader.LeaderChunk( p, cStyle );
    }
    boolean IsNumbered() {
	return cLeader.IsNumbered();
    }
    void ClearNumber( int n ) {
	// Clears level n and every deeper level. For example, ClearNumber(1) restarts levels 1 to 9
	// and leaves level 0 counting.
	for ( int i = n; i < MAX_LEVEL; ++i ) {
	    cTempNumber[i] = 0;
	}
    }
    int GetNumber( int n ) {
	return cTempNumber[n];
    }
    int NextNumber( int n ) {
	// Increments before returning, so a fresh counter yields 1 on the first call.
	++cTempNumber[n];
	return cTempNumber[ n];
    }

// Do these need to get expanded formats ? -------------------------------

    int GetAlignment() {
	return cAlignment;
    }
    int GetFirstIndent() {
	return cFirstIndent;
    }
    int GetRestIndent() {
	return cIndent;
    }
    int GetRightIndent() {
	return cRightIndent;
    }

    int GetBelow() {
	return cBelow;
    }

// ------------------------------------------------------------------------

    void UpdateStyle( String fontName,
			 int    fontStyle,
			 int    fontSize,
			 int    colorIndex
		       ) {
	// Two steps: look up or create the style index, then fetch the style object for it.
	int iStyle =
	    cStyleMan.GetStyle( fontName, fontStyle, fontSize, colorIndex );
	cStyle = cStyleMan.GetStyle( iStyle );
    }

    boolean GetPageBreak() {
	if ( (cFlags & 1) == 1 )
	    return true;
	else
	    return false;
    }

    public int GetType() {
	return 12;
    }
	
    public String GetName() {
	return new String( cName );
    }

    /**
     * Only type 25 yields a sub-object, the leader; any other type gives null.
     */
    public ICommandObject Select( int cType ) {
	switch( cType ) {
	case 25:
	    return cLeader;
	}
	return null;
    }

    void UpdateHeights() {
	// A type of zero means unset, so that value is kept as it is.
	if ( cAboveType != 0 )
	    cAbove = ConvertDistance( cAboveType );
	if ( cBelowType != 0 )
	    cBelow = ConvertDistance( cBelowType );
	if ( cLineHeightType != 0 )
	    cLineHeight = ConvertDistance( cLineHeightType );
    }

    // negative values are a percentage of the font height
    int ConvertDistance( int id ) {
	int res = id;
	// Positive values pass through unchanged. Negative values are a percentage of the font height,
	// truncated by integer division; for example, -120 with cHeight 15 gives 18.
	if ( id < 0 ) {
	    res = (cStyle.cHeight * -id ) / 100;
	}
	return res;
    }
// property handling

    public boolean SetIntProperty( int iType, int iProperty ) {
	int fstyle = 0 ;
	// The change is recorded before it is applied, so a rejected alignment value is still recorded
	// even though false is returned.
	AddPropertyChange( iType );
	int redo = 0;
	// Cases 8, 9, 29, 30 and 73 set or clear font style bits 2, 1, 4, 8 and 0x40, then reach the
	// redo block below. For example, type 9 with value 1 on style 2 gives 3. The other cases
	// return directly.
	switch( iType ) {
	case 8:
	    redo = 1;
	    if ( iProperty == 0 )
		fstyle = cStyle.cFontStyle & ~2;
	    else
		fstyle = cStyle.cFontStyle | 2;
	    UpdateHeights();
	    break;
	case 9:
	    redo = 1;
	    if ( iProperty == 0 )
		fstyle = cStyle.cFontStyle & ~1;
	    else
		fstyle = cStyle.cFontStyle | 1;
	    UpdateHeights();
	    break;
	case 29:
	    redo = 1;
	    if ( iProperty == 0 )
		fstyle = cStyle.cFontStyle & ~4;
	    else
		fstyle = cStyle.cFontStyle | 4;
	    break;
	case 30:
	    redo = 1;
	    if ( iProperty == 0 )
		fstyle = cStyle.cFontStyle & ~8;
	    else
		fstyle = cStyle.cFontStyle | 8;
	    break;
	case 73:
	    redo = 1;
	    if ( iProperty == 0 )
		fstyle = cStyle.cFontStyle & ~0x40;
	    else
		fstyle = cStyle.cFontStyle | 0x40;
	    UpdateHeights();
	    break;
			 
	case 12:
	    // For this type, iProperty is the new font size.
	    int si = cStyleMan.GetStyle( cStyle.GetFontName(),
					cStyle.cFontStyle,
					iProperty,
					cStyle.cColorIndex );
	    cStyle = cStyleMan.GetStyle( si );
	    UpdateHeights();
	    return true;

	case 17:
	case 41:
	    // -1 means not defined and is stored as 0.
	    if ( iProperty == -1 )
		iProperty = 0;
	    cAboveType = iProperty;
	    cAbove = ConvertDistance( iProperty );
	    return true;
	case 18:
	case 42:
	    if ( iProperty == -1 )
		iProperty = 0;
	    cBelowType = iProperty;
	    cBelow = ConvertDistance( iProperty );
	    return true;

	case 2:
	    // Here -1 is not mapped to 0, so it is stored and converted as 1 percent of the font
	    // height.
	    cLineHeightType = iProperty;
	    cLineHeight = ConvertDistance( iProperty );
	    return true;

	case 15:
	case 22:
	    if ( iProperty == -1 ) // PROPNOTDEF
		iProperty = 0;
	    cIndent = iProperty;
	    return true;
	case 16:
	case 23:
	    if ( iProperty == -1 )
		iProperty = 0;
	    cRightIndent = iProperty;
	    return true;
	case 10:
	    if ( iProperty != 4 &&
		 iProperty != 2 &&
		 iProperty != 3 &&
		 iProperty != 1 &&
		 iProperty != 0 ) {

		return false;
	    }
	    cAlignment = iProperty;
	    return true;
	case 21:
	    if ( iProperty == -1 )
		iProperty = 0;
	    cFirstIndent = iProperty;
	    return true;
	case 31:
	    // Any non-zero value turns the page break on.
	    if ( iProperty == 0 )
		cFlags = cFlags & ~1;
	    else
		cFlags = cFlags | 1;
	    return true;
	case 32:
	case 33:
	case 34:
	case 35:
	case 36:
	    // Leader properties are handled by the leader itself.
	    return cLeader.SetIntProperty( iType, iProperty );

	case 90:
	    cShiftWidth = iProperty;
	    return true;
	}

	if ( redo == 1 ) {
	    // Keeps the font name, size and colour and swaps in only the new style bits.
	    int newstyle = cStyleMan.GetStyle( cStyle.GetFontName(),
					       fstyle,
					       cStyle.cFontSize,
					       cStyle.cColorIndex );
	    cStyle = cStyleMan.GetStyle( newstyle );
	    return true;
	}

	// Types not handled here go to the base class.
	return super.SetIntProperty( iType, iProperty );
    }


    public boolean SetProperty( int iType, Object iProperty ) {
	int iFlag = 0;
	String sValue = null;
	// A font name change (type 11) needs a String. Any other value falls through to the base
	// class.
	if ( iProperty instanceof String ) {
	      iFlag = 1;
	      sValue = ( String )iProperty;
	}
	AddPropertyChange( iType );
	switch( iType ) {
	case 5:
	case 37:
	case 38:
	    return cLeader.SetProperty( iType, iProperty );

	case 11:
	    if ( iFlag == 1 ) {
		int newstyle = cStyleMan.GetStyle( sValue,
						   cStyle.cFontStyle,
						   cStyle.cFontSize,
						   cStyle.cColorIndex );
		cStyle = cStyleMan.GetStyle( newstyle );
		UpdateHeights();
		return true;
	    }
	    break;
	case 14:
	    if ( iProperty instanceof Color ) {
		// The colour is registered with CColorMan to get an index that the style lookup can use.
		int colorIndex = CColorMan.AddColor( (Color)iProperty );
		int newstyle = cStyleMan.GetStyle( cStyle.GetFontName(),
						   cStyle.cFontStyle,
						   cStyle.cFontSize,
						   colorIndex );
		cStyle = cStyleMan.GetStyle( newstyle );
		return true;
	    }
	    break;
	}
	return super.SetProperty( iType, iProperty );
    }

    public Object GetProperty( int iProperty ) {
	switch ( iProperty ) {
	case 5:
	case 32:
	case 33:
	case 34:
	case 35:
	case 36:
	case 37:
	case 38:
	    return cLeader.GetProperty( iProperty );
	case 2:
	    // Distance properties return the stored type codes, not the converted values from
	    // ConvertDistance.
	    return new Integer( cLineHeightType );
	case 8:
	    // Each font flag is reported as 1 when its bit is set and 0 when it is not.
	    return new Integer( (( cStyle.cFontStyle & 2 )
					!= 0) ? 1 : 0 );
	case 9:
	    return new Integer( (( cStyle.cFontStyle & 1 )
					!= 0) ? 1 : 0 );
	case 30:
	    return new Integer( (( cStyle.cFontStyle & 8 )
					!= 0) ? 1 : 0 );
	case 29:
	    return new Integer( (( cStyle.cFontStyle & 4 )
					!= 0) ? 1 : 0 );
	case 11:
	    return cStyle.GetFontName();
	case 73:
	    return new Integer( (( cStyle.cFontStyle & 0x40 )
					!= 0) ? 1 : 0 );

	case 12:
	    return new Integer( cStyle.cFontSize );
	case 17:
	case 41:
	    return new Integer( cAboveType );
	case 18:
	case 42:
	    return new Integer( cBelowType );

	case 15:
	case 22:
	    return new Integer( cIndent );
	case 16:
	case 23:
	    return new Integer( cRightIndent );
	case 10:
	    return new Integer( cAlignment );
	case 14:
	    return CColorMan.GetColor( cStyle.cColorIndex );
	case 21:
	    return new Integer( cFirstIndent );
	case 31:
	    return new Integer( GetPageBreak() ?
				1 : 0 );
	case 90:
	    return new Integer( cShiftWidth );
	}
	return super.GetProperty( iProperty );
    }

    public Enumeration EnumObjects() {
	Vector v = new Vector();

	v.addElement( cLeader );

	return new CLWPEnum( v );
    }

    public java.util.Enumeration EnumProperties() {
	Vector v = new Vector();
	v.addElement( new Integer( 11 ) );
	v.addElement( new Integer( 12 ) );
	v.addElement( new Integer( 9 ) );
	v.addElement( new Integer( 8 ) );
	v.addElement( new Integer( 29 ) );
	v.addElement( new Integer( 73 ) );
	v.addElement( new Integer( 14 ) );
	v.addElement( new Integer( 30 ) );
	v.addElement( new Integer( 10 ) );
	v.addElement( new Integer( 21 ) );
	v.addElement( new Integer( 22 ) );
	v.addElement( new Integer( 23 ) );
	v.addElement( new Integer( 2 ) );
	v.addElement( new Integer( 41 ) );
	v.addElement( new Integer( 42 ) );
	v.addElement( new Integer( 31 ) );
	v.addElement( new Integer( 90 ) );
	return new CLWPEnum( v );
    }

} // class CParaStyle

/*
 * Keeps the ordered list of paragraph styles, with "BODY" created first at index 0 as the
 * fallback. Lookups ignore case and skip styles marked deleted. Delete only marks a style and
 * refuses BODY, so index 0 stays in place. CreateStyle returns an existing live style of that name
 * or adds a new one, built with Serif 14 or cloned from a base style.
 */
package lotus.wp;

import java.util.Vector;

class CParaStyleMan {

    Vector cParaStyles;
    CStyleMan cStyleMan;
    int cDefaultColor;
    static final String DEFAULT = "BODY";

    public CParaStyleMan( CStyleMan s, int defaultColor ) {
	cStyleMan = s;
	cParaStyles = new Vector();
	cDefaultColor = defaultColor;
	CreateStyle( DEFAULT );
    }

    public CParaStyle GetStyleByIndex( int styleNumber ) {
	if ( styleNumber < cParaStyles.size() )
	    return ( CParaStyle )cParaStyles.elementAt( styleNumber ); 
	else
	    return null;
    }

    public CParaStyle FindStyle( String name ) {
	CParaStyle ps;

	ps = FindStyleNoDefault( name );
	if ( ps == null ) // If style not found, return the default
	    ps = (CParaStyle)cParaStyles.elementAt( 0 );
	return ps;
    }

    public CParaStyle FindStyleNoDefault( String name ) {
	int n = cParaStyles.size();
	CParaStyle ps;

	for ( int i = 0; i < n; ++i ) {
	    ps = (CParaStyle)cParaStyles.elementAt( i );
	    // Deleted styles stay in the list, so indexes do not shift; creating the name again adds a
	    // new entry.
	    if ( name.equalsIgnoreCase( ps.cName ) && !ps.cDeleted ) {
		return ps;
	    }
	}
	return null; // Style does not exist in the list
    }

    public CParaStyle Delete( String name ) {
	CParaStyle ps;
	if ( DEFAULT.equalsIgnoreCase( name ) ) {
	    return null;
	}
	ps = FindStyleNoDefault( name );
	if ( ps != null ) {
	    ps.cDeleted = true; // so Clone doesn't return me
	    return ps;
	}
	return null;
    }

    public CParaStyle CreateStyle( String name ) {
	CParaStyle ps;

	ps = FindStyleNoDefault( name );
	if ( ps == null ) {
	    CStyle cs = new CStyle( "Serif", 0, 14, cDefaultColor );
	    ps = new CParaStyle( name, cs, cStyleMan );
	    cParaStyles.addElement( ps );
	}
	return ps;
    }

    public CParaStyle CreateStyle( String name, String baseOn ) {
	CParaStyle ps;

	ps = FindStyleNoDefault( name );
	if ( ps == null ) {
	    // An unknown base name falls back to the style at index 0.
	    CParaStyle base = FindStyle( baseOn );
	    ps = base.Clone( name );
	    cParaStyles.addElement( ps );
	}
	return ps;
    }


} // class CParaStyleMan

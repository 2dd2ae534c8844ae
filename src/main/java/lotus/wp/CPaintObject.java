/*
 * Base class for paint objects, supplying do-nothing defaults: zero sizes and alignment, false
 * from the layout, caret and paint hooks, and a Clone that returns the same instance. Hit passes a
 * click to the given clickable or, when that is null, to Clicked, which fires event 1 at the one
 * sink stored by AddEventSink.
 */
package lotus.wp;

import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.IEventSink;

/** Paint Objects - Lines and such */
abstract class CPaintObject extends EscapeObj {

    public CPaintObject( String s ) {
	super( s );
    }

    /**
     * Holds only the latest sink. AddEventSink overwrites it and ignores the events mask, so a
     * second registration replaces the first.
     */
    IEventSink	cEventSink = null;

    public void Hit( IClickable i, CInsertPoint ip ) {
	if ( i != null ) {
	    i.Clicked( ip );
	} else {
	    Clicked();
	}
    }
    
    public void Clicked() {
	if ( cEventSink != null ) {
	    cEventSink.FireEvent( this, 1 );
	}
    }

    // Is it big or little ? -----------------------------
    public boolean IsFloater() {
	return false;
    }

    public void Paint( CViewPort vp, int x,int y,int w,int h ) {}

    public int GetAlign() {
	return 0;
    }
    public int GetFloatDY() {
	return 0; 
    }
    public int GetFloatDX() {
	return 0; 
    }
    boolean PrePaint( int x, int y, CViewPort vp,
			      int w, int h, int mode ) { return false; }
    boolean PostPaint( int x, int y, CViewPort vp,
			      int w, int h, int mode ) { return false; }


    /**
     * Returns this rather than a copy, so callers share state with the original unless a subclass
     * overrides it.
     */
    public CPaintObject Clone() {
	return this;
    }
    
    public void PreDisplay( CStyle cs ) { }

    public int GetDX() { return 0; }
    public int GetDY() { return 0; }
    public int GetDescent() { return 0; }
    public boolean FindCaret( CInsertPoint point, int x, int y ) { return false; } 
    public boolean FindCaret( CInsertPoint point ) { return false; } 


    public void Paint( CViewPort port, int x, int y ) {}
    public void YourHistory( TextContainer cont ) {
	Panic.out( "PaintObject.YourHistory" );
    }

    public void Hide() {}
    public void Erase() {}
    public void Show() {}
    boolean Select( boolean realfontw ) { return false; }
    boolean Squeeze( int dx ) { return false; }
    boolean Layout() { return false; }

    public boolean AddEventSink( IEventSink sink, int events ) {
	cEventSink = sink;
	return true;
    }

    public java.util.Enumeration EnumProperties() {
	Vector v = new Vector();
	// Property 3 is the only code this base class reports.
	v.addElement( new Integer( 3 ) );
	return new CLWPEnum( v );
    }

} // class CPaintObject

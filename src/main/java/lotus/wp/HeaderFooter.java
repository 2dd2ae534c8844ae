/*
 * A fixed-height container that reports the type passed at construction and is built holding one
 * bordered, non-growable TextContainer. That child gets a copy of the rectangle and takes its
 * margins from the layout, and Select(35) returns it.
 */
package lotus.wp;

import java.awt.Graphics;
import java.awt.Rectangle;

import lotus.wp.ifx.ICommandObject;

class HeaderFooter extends Container
{
	private CDocument cDocument;
	int cType;

	public HeaderFooter( CDocument doc, Container parent, CLayout layout, Rectangle rect,
									String name, int type )
	{
		super( rect, parent, name );
		cDocument = doc;
		cType = type;
		cGrowable = false;

		Rectangle r = new Rectangle( rect.x, rect.y, rect.width, rect.height );
		TextContainer c = new TextContainer( r, this, cDocument,
				name+"-text" );
		c.SetMargins( layout.cLeftMargin, layout.cRightMargin,
					layout.cTopMargin, layout.cBottomMargin );
		c.cGrowable = false;
		c.cDrawBorder = true;
		cContainers.addElement( c );
	}

	public void Erase( Graphics g, Rectangle repaint, CViewPort vp )
	{
		// The viewport's margin color is swapped in as the background only for this erase, then
		// restored, so the stored color is left untouched.
		int orig_color = cBGColorIdx;
		cBGColorIdx = vp.GetMarginColor();
		super.Erase( g, repaint, vp );
		cBGColorIdx = orig_color;
	}

	public int GetType() { return( cType ); }

	public ICommandObject Select( int type )
	{
		if( type == 35 )
			return (ICommandObject)cContainers.elementAt( 0 );
		else
			return super.Select( type );
	}
}

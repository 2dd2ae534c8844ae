/*
 * Container is a rectangle with margins, an optional background color and image, and an ordered
 * list of child containers nested inside it. Most operations (layout, painting, erasing, caret
 * search, escape lookup, deletion) walk the children in list order, and the searches stop at the
 * first child that succeeds. Margin changes place the children inside the inset rectangle through
 * UpdateChildRect, while invalidation climbs the parent chain so a later Layout from the top
 * reaches the changed branch. The background image loads asynchronously, so its size is cached in
 * fields that imageUpdate fills in, and repaints are requested through the document.
 */
package lotus.wp;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

/**
 * The class is its own ImageObserver, so getWidth, getHeight and DrawImage report loading progress
 * back to imageUpdate.
 */
class Container extends CCommandObjectBase implements IContainer, ImageObserver
{
	/**
	 * The outer rectangle; children are placed inside it, inset by the margins.
	 */
	Rectangle cRect;
	/**
	 * Scratch rectangle reused by GetIntersection so that no rectangle is allocated just to test
	 * for overlap.
	 */
	Rectangle cTempRect;

	int cLeftMargin, cTopMargin, cRightMargin, cBottomMargin;
	int cHeight;
	/**
	 * While true, SetHeight is ignored; HeaderFooter clears it to get a fixed height.
	 */
	boolean cGrowable = true;

	/**
	 * The parent, null at top level; Invalidate, GetDocument, Next and Prev all climb through it.
	 */
	Container cContained_in;

	/**
	 * Cleared by Invalidate and set by Layout; Layout only revisits the children while it is
	 * false.
	 */
	boolean cValid = false;

	/**
	 * Indices into CColorMan, with -1 meaning no color is set.
	 */
	int cBGColorIdx = -1;
	int cBorderColorIdx = -1;
	String cBGGIF;
	Image cBGImage;
	boolean cTiled = false;
	/**
	 * -1 means the size is not yet known; it is filled by DrawBGImage's queries or by imageUpdate.
	 */
	int cBGWidth = -1;
	int cBGHeight = -1;

	/**
	 * Child containers in order; several methods cast the elements to Container, not just
	 * IContainer.
	 */
	Vector cContainers;

	public Container( Rectangle rect, String name )
	{
		super( name );
		// The caller's Rectangle object itself is kept, so later changes to either one are shared.
		cRect = rect;
		cContained_in = null;
		cContainers = new Vector();
		cTempRect = new Rectangle();
	}

	/**
	 * In addition to being a top level container, this kind of container can nest
	 * within other containers.
	 */

	public Container( Rectangle rect, Container container, String name )
	{
		this( rect, name );
		// The nested form copies the rectangle instead, then sets the height to -1.
		cRect = new Rectangle( rect.x, rect.y, rect.width, rect.height );
		cRect.height = -1;	// flag as not-used
		cContained_in = container;
		cLeftMargin = 0;
		cRightMargin = 0;
		cTopMargin = 0;
		cBottomMargin = 0;
	}

	/**
	 * Marks this container and every ancestor invalid, so the next Layout from the top descends
	 * into this branch.
	 */
	public void Invalidate()
	{
		cValid = false;
		if (cContained_in != null)
			cContained_in.Invalidate();
	}

	public int GetVertical( int x, int rm )
	{
		Panic.out("Container.GetVertical called");
		return rm;
	}

	/**
	 * Each nesting level adds its own top margin before passing the value down; for example, 10
	 * with a top margin of 5 gives children 15.
	 */
	public void Paint( CViewPort vp, int extrax, int top, int bottom )
	{
		int y = extrax + cTopMargin;
		int s = cContainers.size();
		for (int i=0; i<s; i++)
			((Container)cContainers.elementAt(i)).Paint( vp, y, top, bottom );
	}

	public void SetX( int x ) { cRect.x = x; }
	public int GetX() { return cRect.x; }

	/**
	 * Children are moved right away, whereas SetX and SetWidth only reach them at the next
	 * MarginChange.
	 */
	public void SetY( int y )
	{
		cRect.y = y;
		for (int i = 0; i < cContainers.size(); i++)
			((IContainer)cContainers.elementAt(i)).SetY( cRect.y - cTopMargin );
	}

	public int GetY() { return cRect.y; }

	public void SetWidth( int width )
	{
		cRect.width = width;
	}

	/**
	 * Growable containers ignore the call. Otherwise children get the height minus the top and
	 * bottom margins: 100 with margins 5 and 5 gives 90.
	 */
	public void SetHeight( int h )
	{
		if (!cGrowable)
		{
			cRect.height = h;
			for (int i = 0; i < cContainers.size(); i++)
			{
				IContainer c = (IContainer)cContainers.elementAt(i);
				c.SetHeight( cRect.height - (cTopMargin + cBottomMargin));
				c.Invalidate();
			}
		}
	}

	/**
	 * MarginChange invalidates each child, and that invalidation climbs back up to this container
	 * and its ancestors.
	 */
	public void SetMargins( int left, int right, int top, int bottom )
	{
		cLeftMargin = left;
		cRightMargin = right;
		cTopMargin = top;
		cBottomMargin = bottom;
		MarginChange();
	}

	void MarginChange()
	{
		for (int i = 0; i < cContainers.size(); i++)
			UpdateChildRect( (IContainer)cContainers.elementAt(i) );
	}

	/**
	 * For example, x 10 and width 200 with margins 5 and 15 give the child x 15 and width 180; the
	 * child's height is left alone.
	 */
	void UpdateChildRect( IContainer c )
	{
		c.SetX( cRect.x + cLeftMargin );
		c.SetY( cRect.y + cTopMargin);
		c.SetWidth( cRect.width - (cLeftMargin + cRightMargin) );
		c.Invalidate();
	}

	public int GetWidth()
	{
		return( cRect.width );
	}

	public int GetHeight()
	{
		return cRect.height;
	}

	/**
	 * Only children whose vertical span overlaps top..bottom, ends included, are painted; a child
	 * at y 50 with height 20 is drawn for top 60 and bottom 100.
	 */
	public void Paint( CViewPort vp, int top, int bottom )
	{
		int s = cContainers.size();
		for (int i = 0; i < s; i++)
		{
				Container c = (Container)cContainers.elementAt(i);
				if (c.cRect.y <= bottom
					&& c.cRect.y + c.GetHeight() >= top )
						c.Paint( vp, top, bottom );
		}
	}

	public int GetType() { return 36; }

	/**
	 * Every id is recorded with AddPropertyChange, even ids handed on to super. Tiling (102) is
	 * handled like the margins so that the container is re-placed and redrawn.
	 */
	public boolean SetIntProperty( int id, int value )
	{
		boolean margins = false;
		AddPropertyChange( id );

		switch( id )
		{
		case 15:
			cLeftMargin = value;
			margins = true;
			break;
		case 16:
			cRightMargin = value;
			margins = true;
			break;
		case 17:
			cTopMargin = value;
			margins = true;
			break;
		case 18:
			cBottomMargin = value;
			margins = true;
			break;
		case 102:
			cTiled = (value != 0);
			margins = true;
			break;
		}

		if (margins)
		{
			MarginChange();
			Invalidate();
			return true;
		}

		return( super.SetIntProperty( id, value ) );
	}

	/**
	 * Ids 45 and 72 take a Color or null, and null clears the index to -1. Id 5 takes an image
	 * name or null. Any other combination falls through to super.
	 */
	public boolean SetProperty( int id, Object o )
	{
		if( o == null || o instanceof Color )
		{
			if (id == 45)
			{
				if (o == null)
					cBGColorIdx = -1;
				else
					cBGColorIdx = CColorMan.AddColor((Color)o);
				return true;
			}

			if (id == 72)
			{
				if (o == null)
					cBorderColorIdx = -1;
				else
					cBorderColorIdx = CColorMan.AddColor((Color)o);
				return true;
			}
		}

		if( o instanceof String || o == null )
		{
			if( id == 5 )
			{
				if (o == null)
				{
					cBGGIF = null;
					cBGImage = null;
				}
				else
				{
					cBGGIF = (String) o;

					// The image is only fetched when a document is reachable through the parents;
					// otherwise only the name is stored. The sizes are reset so DrawBGImage
					// queries the new image.
					CDocument d = GetDocument();
					if( d != null )
					{
						cBGWidth = -1;
						cBGHeight = -1;
						cBGImage = d.cVP.GetImage( cBGGIF );
					}
				}
				Invalidate();
				return true;
			}
		}

		return( super.SetProperty( id, o ) );
	}

	public ICommandObject GetContainer() { return cContained_in; }

	/**
	 * With no image set, id 5 yields an empty string rather than null, while unset colors yield
	 * null.
	 */
	public Object GetProperty( int id )
	{
		switch( id )
		{
		case 15:
			return new Integer( cLeftMargin );
		case 16:
			return new Integer( cRightMargin );
		case 17:
			return new Integer( cTopMargin );
		case 18:
			return new Integer( cBottomMargin );
		case 102:
			return new Integer( cTiled ? 1 : 0 );
		case 45:
			if (cBGColorIdx == -1)
				return( null );
			else
				return( CColorMan.GetColor( cBGColorIdx ) );
		case 5:
			if( cBGGIF == null )
				return( "" );
			else
				return cBGGIF;
		case 72:
			if( cBorderColorIdx == -1 )
				return null;
			else
				return( CColorMan.GetColor( cBorderColorIdx ) );
		default:
			return( super.GetProperty( id ) );
		}
	}

	/**
	 * Lists the same ids that GetProperty answers itself.
	 */
	public Enumeration EnumProperties()
	{
		Vector v = new Vector();
		v.addElement( new Integer( 15 ) );
		v.addElement( new Integer( 16 ) );
		v.addElement( new Integer( 17 ) );
		v.addElement( new Integer( 18 ) );
		v.addElement( new Integer( 45 ) );
		v.addElement( new Integer( 72 ) );
		v.addElement( new Integer( 5 ) );
		v.addElement( new Integer( 102 ) );
		return( new CLWPEnum( v ) );
	}

	/**
	 * Returns true if any child reported a change, and every child is laid out even after one
	 * does. The container always ends up valid.
	 */
	public boolean Layout()
	{
		boolean ur = false;

		if (cValid == false && cContainers != null)
		{
			MarginChange();

			int s = cContainers.size();
			for( int i = 0; i < s; i++ )
			{
				Container c = (Container) cContainers.elementAt(i);
				if( c.Layout() )
					ur = true;
			}
		}

		cValid = true;

		return( ur );
	}

	/**
	 * Delegates to the first child, while SetCaretAtEnd uses the last child; with no children both
	 * return false.
	 */
	public boolean SetCaret( CInsertPoint caret )
	{
		if (cContainers.size() > 0)
			return ((IContainer)cContainers.elementAt(0)).SetCaret( caret );
		return false;
	}

	public boolean SetCaretAtEnd( CInsertPoint caret )
	{
		int s;
		if ((s = cContainers.size()) > 0)
			return ((IContainer)cContainers.elementAt(s-1)).SetCaretAtEnd( caret );
		return false;
	}

	public int BestWidth( int lm, int rm )
	{
		return( rm );
	}

	public boolean FindCaret( CInsertPoint caret, int x, int y )
	{
		int s = cContainers.size();
		for( int i = 0; i < s; i++ )
		{
			Container  c = (Container )cContainers.elementAt(i);
			if( c.FindCaret( caret, x, y ) )
				return true;
		}
		return false;
	}

	public boolean FindCaret( CInsertPoint caret )
	{
		int s = cContainers.size();
		for( int i = 0; i < s; i++ )
		{
			Container  c = (Container )cContainers.elementAt(i);
			if( c.FindCaret( caret ) )
				return true;
		}
		return false;
	}

	public boolean GotoEscape( CInsertPoint cp, ICommandObject co, int esctype )
	{
		int s = cContainers.size();
		for( int i = 0; i < s; i++ )
		{
			Container  c = (Container )cContainers.elementAt(i);
			if( c.GotoEscape( cp, co, esctype ) )
				return true;
		}
		return false;
	}

	public void RenumberParas()
	{
	}

	public int GetAlignment() { return( 0 ); }

	public Color GetBGColor()
	{
		return ( CColorMan.GetColor( cBGColorIdx ) );
	}

	public void SetBGColor( Color c )
	{
		cBGColorIdx = CColorMan.AddColor(c);
	}

	/**
	 * Fills the whole repaint area without clipping to this container, and does not visit the
	 * children.
	 */
	public void Erase( Graphics g, Rectangle repaint, CViewPort vp, int gx1, int gy1, int gx2 )
	{
		int color = cBGColorIdx;
		if( color != -1 )
			vp.FillRect( g, repaint.x, repaint.y, repaint.width, repaint.height, color );
		if( cBGImage != null )
			DrawBGImage( g, repaint, vp );
	}

	/**
	 * Returns false while either dimension is still unknown, since getWidth and getHeight give -1
	 * until the image loader reports a size.
	 */
	boolean DrawBGImage( Graphics g, Rectangle repaint, CViewPort vp )
	{
		int dw, dh;

		if( cBGImage != null )
		{
			if( cBGWidth == -1 )
				cBGWidth = cBGImage.getWidth( this );

			// imageUpdate clears cBGImage on error or abort, which can already have happened by
			// this point.
			if( cBGImage == null )
				return( false );

			if( cBGHeight == -1 )
				cBGHeight = cBGImage.getHeight( this );

			if( cBGWidth != -1 && cBGHeight != -1 )
			{
				// The clip limits drawing to the repaint area, and RestoreRealClipRect must
				// follow.
				vp.SetRealClipRect( repaint );
				if( cTiled )
				{
					// A tile is the image size, shrunk on any axis where the container is smaller.
					// At 250x100 with a 100x40 image the loops draw 3x3 tiles covering 300x120,
					// and the clip trims the excess.
					if( cRect.height >= cBGHeight &&
							cRect.width >= cBGWidth )
					{
						dw = cBGWidth;
						dh = cBGHeight;
					}
					else
					{
						if( cRect.width < cBGWidth )
							dw = cRect.width;
						else
							dw = cBGWidth;
						if( cRect.height < cBGHeight )
							dh = cRect.height;
						else
							dh = cBGHeight;
					}
					for( int x = 0; x <= cRect.width/dw; x++ )
						for( int y = 0; y <= cRect.height/dh; y++ )
							vp.DrawImage( cBGImage,
									cRect.x + (x*dw),
									cRect.y + (y*dh),
									this );
				}
				else
				{
					// Centers the image within the margin-inset width: width 300, margins 10 and
					// 30 and image width 100 give (300-140)/2+10 = 90. Vertically it is centered
					// only when the container is taller than the image, otherwise it sits at the
					// top.
					int x = (cRect.width -
							(cBGWidth + cLeftMargin + cRightMargin))/2
						+ cLeftMargin;
					int y = 0;
					if( cRect.height > cBGHeight )
						y = (cRect.height-cBGHeight)/2;
					vp.DrawImage( cBGImage, cRect.x + x,
							cRect.y + y, this );
				}
				vp.RestoreRealClipRect();
				return( true );
			}
		}
		return( false );
	}

	/**
	 * With side margins, the repaint area is intersected with the horizontally inset rectangle;
	 * the top and bottom margins are not applied. Width 200 with margins 20 and 20 against repaint
	 * x 0 width 50 gives x 20 width 30. Returns null when nothing overlaps.
	 */
	Rectangle GetIntersection( Rectangle repaint )
	{
		if( cLeftMargin != 0 || cRightMargin != 0 )
		{
			cTempRect.x = cRect.x + cLeftMargin;
			cTempRect.y = cRect.y;
			cTempRect.width = cRect.width - (cLeftMargin+cRightMargin);
			cTempRect.height = cRect.height;

			if( cTempRect.intersects( repaint ) )
				return( cTempRect.intersection( repaint ) );
			
			return( null );
		}
		if( cRect.intersects( repaint ) )
			return( cRect.intersection( repaint ) );
		return( null );
	}

	/**
	 * Only the overlap is filled, but children receive the original repaint rectangle and clip it
	 * themselves. Children are skipped entirely when this container does not overlap.
	 */
	public void Erase( Graphics g, Rectangle repaint, CViewPort vp )
	{
		Rectangle r = GetIntersection( repaint );

		if( r == null )
			return;

		int color = cBGColorIdx;

		if( color != -1 )
			vp.FillRect( g, r.x, r.y, r.width, r.height, color );

		if( cBGImage != null )
			DrawBGImage( g, r, vp );

		int s = cContainers.size();
		for( int i = 0; i < s; i++ )
		{
			IContainer  c = (IContainer )cContainers.elementAt(i);
			c.Erase( g, repaint, vp );
		}
	}

	/**
	 * Pre-order: this container comes first, then each child's subtree.
	 */
	public void EnumContainers( Vector v )
	{
		v.addElement( this );

		int s = cContainers.size();
		for( int i = 0; i < s; i++ )
		{
			IContainer  c = (IContainer )cContainers.elementAt(i);
			c.EnumContainers( v );
		}
	}

	/**
	 * Climbs the parent chain; a top-level Container of this class yields null.
	 */
	public CDocument GetDocument()
	{
		if (cContained_in != null)
			return( cContained_in.GetDocument() );

		return( null );
	}

	public IMouseCapture RequestCapture( int x, int y )
	{
		return null;
	}

	//
	//	returns the previous or next Container at this level of nesting.
	//
	public IContainer Prev()
	{
		if( cContained_in != null )
			return( cContained_in.Prev( this ) );
		return null;
	}

	public IContainer Next()
	{
		if( cContained_in != null )
			return( cContained_in.Next( this ) );
		else
			return null;
	}

	/**
	 * Compares by identity and returns -1 when the container is not a child.
	 */
	int GetContainerNum( IContainer container )
	{
		int s = cContainers.size();

		for (int i = 0; i < s; i++)
			if (container == (IContainer)cContainers.elementAt(i) )
				return i;

		return -1;
	}

	/**
	 * For the last child this returns this container's own next neighbor via the parent: with
	 * children a and b, Next(b) gives parent.Next(this).
	 */
	public IContainer Next( IContainer container )
	{
		int num = GetContainerNum( container );

		if (num != -1)
		{
			num++;
			if (num < cContainers.size())
				return (IContainer)cContainers.elementAt(num);
			else
				return( Next() );
		}

		Panic.out( "Container.Next - not contained: this "+this+" c "+container );
		return null;
	}

	public IContainer Prev( IContainer container )
	{
		int num = GetContainerNum( container );

		if (num != -1)
		{
			if (num > 0)
				return (IContainer)cContainers.elementAt(num-1);
			else
				return( Prev() );
		}

		Panic.out( "Container.Next - not contained: this "+this+" c "+container );
		return null;
	}

	public IShader CanSpan( CInsertPoint start, CInsertPoint end )
	{
		return null;
	}

	/**
	 * Copies the child references into a new Vector, so later changes to cContainers leave the
	 * enumeration unaffected.
	 */
	public Enumeration EnumObjects()
	{
		Vector v = new Vector();

		for (int i = 0; i < cContainers.size(); i++)
			v.addElement( cContainers.elementAt( i ) );

		return( new CLWPEnum( v ) );
	}

	/**
	 * Tries super first, then each child, stopping at the first success.
	 */
	public boolean Delete( int c, String p, int e )
	{
		if (super.Delete( c, p, e ))
			return true;
		else
		for (int i = 0; i < cContainers.size(); i++)
			if (((Container)cContainers.elementAt(i)).Delete( c, p, e ))
				return true;

		return false;
	}

	/**
	 * WIDTH and HEIGHT fill the cached size that DrawBGImage waits on. FRAMEBITS asks for a
	 * repaint and keeps the observer registered. ALLBITS, ERROR or ABORT also repaint, but return
	 * false to stop updates, and ERROR or ABORT drops the image. Adding these distinct single-bit
	 * flags equals OR-ing them.
	 */
	public boolean imageUpdate( Image img, int infoflags, int x, int y, int w, int h )
	{
		if( (infoflags & ImageObserver.WIDTH) != 0 )
			cBGWidth = w;
		if( (infoflags & ImageObserver.HEIGHT) != 0 )
			cBGHeight = h;
		if( (infoflags & ImageObserver.FRAMEBITS) != 0 )
		{
			CDocument d = GetDocument();
			if( d != null )
				d.PostRePaint();
		}
		if( (infoflags & ImageObserver.ALLBITS+ImageObserver.ERROR+
					ImageObserver.ABORT) != 0 )
		{
			if( (infoflags & ImageObserver.ERROR+ImageObserver.ABORT) != 0 )
				cBGImage = null;
			CDocument d = GetDocument();
			if( d != null )
				d.PostRePaint();
			return( false );
		}
		return( true );
	}
}

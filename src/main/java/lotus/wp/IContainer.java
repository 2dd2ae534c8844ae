package lotus.wp;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

/**
 * @see Container
 */

interface IContainer
{
	/**
	 * Positions and sizes are in document coordinates. Margins are relative to the container's own
	 * rectangle.
	 */
	void SetX( int x );

	int GetX();
	void SetY( int y );

	int GetY();

	void SetWidth( int width );

	void SetHeight( int height );

	boolean SetCaret( CInsertPoint caret );

	//
	//	Not counting words and chunks spanning in to the container, set
	//	the caret to the last possible character written there.
	//
	//	param	caret	point to fill
	//	return	true if we could, false if it's a break.
	//
	boolean SetCaretAtEnd( CInsertPoint caret );

	boolean FindCaret( CInsertPoint caret );
	boolean FindCaret( CInsertPoint caret, int x, int y );

	/**
	 * The container returns its current height. This may not
	 * be known until after the chunks/words have been laid out
	 */
	int GetHeight();

	int GetWidth();

	int BestWidth( int left, int right );

	//
	//	perform layout and return true if something changed
	//
	boolean Layout();

	public void Invalidate();

	/**
	 * The values are relative to the container rectangle,
	 * and NOT the document.
	 */
	void SetMargins( int left, int right, int top, int bottom );

	public void Paint( CViewPort vp, int top, int bottom );
	/**
	 * Paints with a vertical offset: the second argument shifts the painting down.
	 */
	public void Paint( CViewPort vp, int left, int top, int bottom );

	//	return the vertical pos on the line
	//	with the given horizontal position.
	int GetVertical( int x, int rightmargin );

	public boolean GotoEscape( CInsertPoint caret, ICommandObject escape, int escapetype );

	void RenumberParas();
	int GetAlignment();

	public Color GetBGColor();

	public void SetBGColor( Color color );

	public void Erase( Graphics g, Rectangle repaint, CViewPort vp );

	public void Erase( Graphics g, Rectangle repaint, CViewPort vp, int x, int y, int w );

	void EnumContainers( Vector v );

	public CDocument GetDocument();

	public IMouseCapture RequestCapture( int x, int y );

	/**
	 * Returns the child after the given one, or the parent's next sibling after the last child;
	 * null when neither exists.
	 */
	public IContainer Next( IContainer container );

	public IContainer Next();

	/**
	 * Same as Next, in reverse order.
	 */
	public IContainer Prev( IContainer container );

	public IContainer Prev();

	public IShader CanSpan( CInsertPoint start, CInsertPoint end );
}

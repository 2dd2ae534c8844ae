package lotus.wp;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

//
//	Internal use only and only the ViewPort should need to know about
//	these.  Document is passed up to this interface.
//
public interface IViewPortClient
{
	/**
	 * Possible values returned by GetState.
	 */
	static public final int BUSY = 1;
	static public final int IDLE = 2;

	int GetWidth();
	int GetHeight();
	int GetLM();
	int GetRM();
	boolean MouseDown( int x, int y, int mods, boolean pushed );
	boolean MouseUp( int x, int y );
	boolean MouseDrag( int x, int y );
	boolean MouseMove( int x, int y );
	void KeyDown( KeyEvent e );
	void KeyUp( KeyEvent e );
	void KeyTyped( KeyEvent e );
	void Paint( int x, int y );
	void PostPaint( Graphics g );
	void ReSized( int lmargin, int rmargin );
	boolean GotFocus();
	boolean LostFocus();
	void Scrolled();
	int GetState();
	void EraseBackground( Graphics g, Rectangle damaged );
	void BackgroundErased( Rectangle damaged );
	void PostRePaint();
	/**
	 * Goes in pairs with EndUpdate around a group of changes.
	 */
	public boolean BeginUpdate();
	public void EndUpdate();
}

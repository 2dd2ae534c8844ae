/*
 * Shows a scrollable client document (IViewPortClient) through a fixed-size AWT panel, and also
 * hosts embedded applets and serves as their AppletStub and AppletContext. Client coordinates
 * cover the whole document; screen coordinates come from subtracting cXOffset and cYOffset, and
 * every drawing helper here converts that way. Scrollbar events change the offsets and add up
 * vertical movement in cScrollAmt, and SetClip gathers pending repaint areas in cNewClipRect. The
 * next update then shifts or erases only what is needed in the offscreen image cImage, has the
 * client paint into it through cWorkGraphics, and blits the result. Colours and fonts are tracked
 * as "current" versus "requested" pairs, so the Graphics is touched only when they differ.
 */
package lotus.wp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import netscape.security.PrivilegeManager;

/**
 * Acts as the host panel for the client and for embedded applets; the listener interfaces turn raw
 * AWT input into client-coordinate calls on cVPClient.
 */
public class CViewPort extends Panel implements AppletStub, AppletContext, MouseListener, MouseMotionListener, KeyListener, AdjustmentListener
{
	/**
	 * Supplies content size, margins, painting and input handling; it is null until
	 * SetViewPortClient, and most update and input paths dereference it without a check, so it
	 * must be set first.
	 */
	IViewPortClient cVPClient;

	Scrollbar cVertSB;
	/**
	 * Step sizes for the vertical scrollbar, set by UpdateVertScroll and applied by
	 * adjustmentValueChanged.
	 */
	int cVertLineInc;
	int cVertPageInc;

	Scrollbar cHorzSB;
	/**
	 * Fixed horizontal step sizes set by UpdateHorzScroll.
	 */
	int cHorzLineInc;
	int cHorzPageInc;

	/**
	 * Only width and height are written; x and y stay 0, so the rectangle is the visible area in
	 * screen coordinates, as ReShapeApp expects.
	 */
	Rectangle cViewPortDim;
	/**
	 * Full size of the client content in client coordinates; it bounds the scroll offsets.
	 */
	Dimension cClientDim;
	/**
	 * Offscreen buffer the client paints into; cImageDim records its size so CreateClientImage
	 * knows when it must be replaced.
	 */
	Image cImage = null;

	/**
	 * Target of the drawing helpers; it is non-null only during _update, Print or an explicit
	 * SetWorkGraphics, and several helpers require that.
	 */
	Graphics cWorkGraphics;

	Dimension cImageDim;
	/**
	 * Client x shown at screen column 0; SetXYOffsets can make it negative to center narrow
	 * content.
	 */
	int cXOffset;
	/**
	 * Lower bound for horizontal scrolling, used by SetXYOffsets and the horizontal scrollbar
	 * handler.
	 */
	int cMinXOffset;
	int cClientLM;
	int cClientRM;
	int cYOffset;
	/**
	 * Client-coordinate area being repainted in the current update, where null means the whole
	 * viewport; cNewClipRect gathers SetClip requests until MergeClip moves them here.
	 */
	Rectangle cClipRect;
	Rectangle cNewClipRect;

	/**
	 * cFont is the font last set on the work graphics and cNewFont the one requested; drawChars
	 * applies the request only when they differ.
	 */
	Font cFont;
	Font cNewFont;
	/**
	 * Same pairing for colour indexes: cColorIndex is what the Graphics holds and cNewColorIndex
	 * what was asked for.
	 */
	int cColorIndex;
	int cNewColorIndex;
	/**
	 * Both gate caret drawing in DrawCaret; the caret shows only with focus and no hold.
	 */
	boolean cWeHaveFocus;
	boolean cHoldThatCaret;

	Frame cMainFrame;
	Cursor cCursor;
	URL cCodeBase;

	AppletStub cAppletStub;

	Vector cParams;

	int cRepaints;
	/**
	 * Set after a unit or block step, so the TRACK event that follows only resyncs the scrollbar
	 * instead of scrolling again.
	 */
	boolean cEatABS;
	boolean cStarted = false;
	String cTitle;
	/**
	 * Enables the copyArea fast path in _update for vertical scrolls.
	 */
	boolean NEWSCROLL = true;
	/**
	 * Net vertical pixels scrolled since the last update; positive means the offset grew, so
	 * content moved up.
	 */
	int cScrollAmt = 0;
	Vector cApplets;
	URL cDocBase;
	boolean cInsets = false;

	Color cXORColor;
	Color cXORBGColor;

	/**
	 * Snapshot taken by Push and restored by Pop; cDont blocks update painting in between.
	 */
	int cSaveHeight;
	int cSaveWidth;
	int cSaveXOff;
	int cSaveYOff;
	boolean cDont = false;
	int cUpdates;
	int cUpdateTime;
	int cClips;
	int cTotalClipY;
	int cUpdateAborts;
	int cInPaint;
	/**
	 * Images already loaded by GetImageGuts, keyed by resolved URL string.
	 */
	Hashtable cImages;

	boolean cSaveGifs = false;

	/**
	 * Makes sure the client gets one MouseDown per MouseUp, even when presses arrive twice.
	 */
	boolean cPressed = false;
	boolean cKeyTypedWorks = true;
	boolean cCaretOn = false;
	/**
	 * Geometry of the caret currently drawn, kept so paint can XOR it away before blitting.
	 */
	int cCaretX1;
	int cCaretX2;
	int cCaretY1;
	int cCaretY2;
	int cCaretType;

	/**
	 * When set, paint always blits the whole image instead of the clipped strip.
	 */
	boolean cSunBug = false;

	/**
	 * Graphics saved by SetRealClipRect, restored in LIFO order by RestoreRealClipRect.
	 */
	Stack cGraphicsStack;

	/**
	 * Colour-table indexes, where -1 means not yet registered; the getters below register a
	 * default on first use.
	 */
	int cDefaultColorIdx = -1;
	int cAnchorColorIdx = -1;
	int cClickHereColorIdx = -1;
	int cUnderColorIdx = -1;
	int cBorderColorIdx = -1;
	int cStrikeColorIdx = -1;
	int cBGColorIdx = -1;
	int cMarginColorIdx = -1;

	public CViewPort(Scrollbar aVericalScrollBar,
			Scrollbar aHorizontalScrollBar)
	{
		// Null layout, because embedded applets are placed by explicit setBounds calls in screen
		// coordinates.
		setLayout(null);
		cVPClient = null;
		cVertSB = aVericalScrollBar;
		cHorzSB = aHorizontalScrollBar;
		cViewPortDim = new Rectangle(0, 0, 0, 0);
		cClientDim = new Dimension();
		cImageDim = new Dimension();
		cClipRect = null;
		// cVPClient was set to null just above, so client sizes start at zero here and are filled
		// in by SetViewPortClient.
		if (cVPClient != null)
		{
			cClientDim.width  = cVPClient.GetWidth();
			cClientDim.height = cVPClient.GetHeight();
			cClientLM         = cVPClient.GetLM();
			cClientRM         = cVPClient.GetRM();
		}
		else
		{
			cClientDim.width  = 0;
			cClientDim.height = 0;
		}
		cYOffset            = 0;
		cXOffset            = 0;
		cMinXOffset         = 0;
		cWeHaveFocus        = true;
		cHoldThatCaret      = true;
		cFont               = null;
		cCursor             = new Cursor(Cursor.TEXT_CURSOR);
		cCodeBase           = null;
		cParams             = new Vector();
		CFontSpec.SetPanel(this);
		// XOR colours shared by the caret, ShadeRect and drawXORRect; XOR-drawing the same shape
		// twice restores the pixels.
		cXORColor   = Color.white;
		cXORBGColor = Color.black;

		addMouseListener( this );
		addMouseMotionListener( this );
		addKeyListener( this );
		// Tab and Shift-Tab go to the document (tab characters, next cell), not to focus traversal
		setFocusTraversalKeysEnabled( false );

		// Reading system properties needs raised privilege; the finally block drops it whatever
		// happens.
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		PrivilegeManager.enablePrivilege("UniversalFileRead");
		// detect JavaOS, which needs the full-image repaint path
		try
		{
			String _str = System.getProperties().getProperty("os.name");
			if (_str != null && _str.toUpperCase().startsWith("JAVAOS"))
				cSunBug = true;
		}
		catch (Exception _e)
		{
			_e.printStackTrace();
			cSunBug = false;
		}
		finally
		{
			PrivilegeManager.disablePrivilege("UniversalFileRead");
			PolicyEngine.denyPermission(PermissionID.FILEIO);
		}
		setCursor(new Cursor(Cursor.TEXT_CURSOR));
	}
	/**
	 * Besides the minimum scroll offset, any aVertical other than -1 also replaces the client
	 * margins used by SetXYOffsets for centering.
	 */
	void SetMinXOffset(int x, int cWidth, int aVertical)
	{
		cMinXOffset = x;
		if (aVertical != -1)
		{
			cClientLM         = x;
			cClientRM         = cWidth;
		}
	}
	int GetMinXOffset()
	{
		return cMinXOffset;
	}
	/**
	 * Starts every embedded applet; setting cStarted afterwards makes AddApplet start applets
	 * added later right away.
	 */
	void Start()
	{
		if (cApplets != null)
		{
			for (int i = 0; i < cApplets.size(); i++)
			{
				IAppletWrap _applet = (IAppletWrap)cApplets.elementAt(i);
				Applet a = _applet.GetApplet();
				a.start();
			}
		}
		cStarted = true;
	}
	void Destroy()
	{
		cStarted = false;
	}
	/**
	 * Clears cStarted first, so applets added while stopped are not started.
	 */
	void Stop()
	{
		cStarted = false;
		if (cApplets != null)
		{
			for (int i = 0; i < cApplets.size(); i++)
			{
				IAppletWrap _applet = (IAppletWrap)cApplets.elementAt(i);
				Applet a = _applet.GetApplet();
				a.stop();
			}
		}
	}
	void AddParameter(CParam p)
	{
		cParams.addElement(p);
	}
	/**
	 * Places an applet at its client rectangle moved into screen coordinates, and hides it while
	 * it is outside the viewport. Example: an applet at client y 500 with cYOffset 480 lands at
	 * screen y 20, which overlaps a 300-pixel-high viewport, so it is shown.
	 */
	void ReShapeApp(IAppletWrap aApplet)
	{
		Component _applet = aApplet.GetApplet();
		Rectangle _clientDim = aApplet.GetRect();
		Rectangle _screenDim = ClientToScreen(_clientDim);
		if (_screenDim.intersects(cViewPortDim))
		{
			_applet.setBounds(_screenDim.x, _screenDim.y, _screenDim.width,
					_screenDim.height);
			if (!_applet.isVisible())
			{
				_applet.setVisible(true);
				_applet.setLocation( _screenDim.x, _screenDim.y );
			}
		}
		else
		{
			if (_applet.isVisible())
			{
				_applet.setVisible(false);
			}
		}
	}

	/**
	 * When no enclosing Frame exists yet, the title is kept in cTitle and Paint retries it; once
	 * applied, cTitle is cleared so Paint stops retrying.
	 */
	void SetTitle(String aTitle)
	{
		if (cMainFrame == null)
		{
			FindFrame();
			if (cMainFrame == null)
			{
				cTitle = aTitle;
				return;
			}
		}
		cMainFrame.setTitle(
				new StringBuffer("Lotus WP Java - ").append(aTitle).toString());
		cTitle = null;
	}
	/**
	 * Detaches the applet from the panel, then stops and destroys it; any exception is reported
	 * through Panic.out.
	 */
	void KillApplet(IAppletWrap aApplet)
	{
		try
		{
			Applet a = aApplet.GetApplet();
			remove(a);
			a.stop();
			a.destroy();
		}
		catch (Exception e)
		{
			Panic.out("KillApplet caught exception");
		}
	}
	void KillApplets()
	{
		if (cApplets != null)
		{
			for (int i = 0; i < cApplets.size(); i++)
			{
				IAppletWrap _applet = (IAppletWrap)cApplets.elementAt(i);
				KillApplet(_applet);
			}
		}
	}
	boolean RemoveApplet(IAppletWrap aApp)
	{
		if (cApplets != null)
		{
			for (int i = 0; i < cApplets.size(); i++)
			{
				if (aApp == cApplets.elementAt(i))
				{
					cApplets.removeElementAt(i);
					KillApplet(aApp);
				}
			}
		}
		else
		{
			return false;
		}
		return false;
	}

	/**
	 * Sets the first bounds in screen coordinates, then init; the applet is started only if the
	 * viewport has already been started, and ReShapeApp finally fixes its visibility against the
	 * viewport.
	 */
	void AddApplet(IAppletWrap aApplet)
	{
		Applet a = aApplet.GetApplet();
		Rectangle r = aApplet.GetRect();
		a.setBounds(r.x - cXOffset, r.y - cYOffset, r.width, r.height);
		add(a);
		a.init();
		doLayout();
		validate();
		if (cStarted)
			a.start();
		if (cApplets == null)
			cApplets = new Vector();
		cApplets.addElement(aApplet);
		ReShapeApp(aApplet);
	}

	/**
	 * Recomputes every applet position from the current offsets through ReShapeApp.
	 */
	void MoveApplets(int aYAmount)
	{
		if (cApplets != null)
		{
			for (int i = 0; i < cApplets.size(); i++)
			{
				IAppletWrap _applet = (IAppletWrap)cApplets.elementAt(i);
				ReShapeApp(_applet);
			}
		}
	}
	public void SetCodeBase(URL aCodeBase, boolean aUpLevel)
	{
		String _loc = ConvertSlashes(aCodeBase.toString());
		if (aUpLevel)
		{
			int _lastSlash = _loc.lastIndexOf('/');
			if (_lastSlash != -1)
				_loc = _loc.substring(0, _lastSlash);
		}
		{
			try
			{
				cCodeBase = new URL(_loc);
			}
			catch (java.net.MalformedURLException _e)
			{
				cCodeBase = aCodeBase;
			}
		}
	}
	URL GetCodeBase()
	{
		return cCodeBase;
	}
	/**
	 * Focus is requested only after Start, so the panel does not take focus before it is running.
	 */
	public void GrabFocus()
	{
		if (cStarted)
			requestFocus();
	}
	public void SetFrame(Frame aFrame)
	{
		cMainFrame = aFrame;
	}
	public Frame GetFrame()
	{
		if (cMainFrame == null)
			FindFrame();
		return cMainFrame;
	}
	/**
	 * Walks up the parents to the first Frame; if there is none, the loop ends at null and
	 * cMainFrame becomes null.
	 */
	void FindFrame()
	{
		Component _comp = this;
		while (_comp != null && !(_comp instanceof Frame))
			_comp = _comp.getParent();
		SetFrame((Frame) _comp);
	}
	/**
	 * DEFAULT_CURSOR is mapped to the text cursor, and a new Cursor is set only when the type
	 * actually changes.
	 */
	public void ChangeMousePointer(int aPointer)
	{
		if (aPointer == Cursor.DEFAULT_CURSOR)
			aPointer = Cursor.TEXT_CURSOR;
		if (aPointer != cCursor.getType())
		{
			cCursor = new Cursor(aPointer);
			setCursor(cCursor);
		}
	}
	public void Repaint()
	{
		repaint();
		cRepaints++;
	}
	/**
	 * Replaces the buffer whenever either dimension is smaller than the viewport, and the new
	 * buffer matches the viewport exactly. Example: a 400x300 image in a 500x200 viewport becomes
	 * 500x200. createImage returns null while the panel is not displayable, so cImageDim is
	 * updated only on success and a later call tries again.
	 */
	private void CreateClientImage()
	{
		if (cImageDim.width < cViewPortDim.width
				|| cImageDim.height < cViewPortDim.height)
		{
			if (cViewPortDim.width != 0 && cViewPortDim.height != 0)
			{
				if (cImage != null)
					cImage.flush();
				cImage = createImage(cViewPortDim.width, cViewPortDim.height);
				if (cImage != null)
				{
					cImageDim.width  = cViewPortDim.width;
					cImageDim.height = cViewPortDim.height;
				}
			}
		}
	}
	/**
	 * Takes the client's size and margins and tells it the viewport size, but only once the
	 * viewport has a nonzero size.
	 */
	public void SetViewPortClient(IViewPortClient aVPClient)
	{
		cVPClient = aVPClient;
		cClientDim.width  = cVPClient.GetWidth();
		cClientDim.height = cVPClient.GetHeight();
		cClientLM = cVPClient.GetLM();
		cClientRM = cVPClient.GetRM();
		CreateClientImage();
		if ((cViewPortDim.width > 0) && (cViewPortDim.height > 0))
			cVPClient.ReSized(cViewPortDim.width, cViewPortDim.height);
	}
	/**
	 * Overridden so any resize also runs MyLayout; setBounds below does the same, but only for
	 * positive sizes.
	 */
	public void setSize(int aWidth, int aHeight)
	{
		super.setSize(aWidth, aHeight);
		MyLayout(aWidth, aHeight);
	}
	/**
	 * Snapshots size and offsets and suppresses update painting until Pop restores them.
	 */
	void Push()
	{
		cSaveWidth  = cViewPortDim.width;
		cSaveHeight = cViewPortDim.height;
		cSaveXOff   = cXOffset;
		cSaveYOff   = cYOffset;
		cDont = true;
	}
	/**
	 * Restores the Push snapshot; repaint only schedules a paint, so it runs after cDont is
	 * cleared again.
	 */
	void Pop()
	{
		MyLayout(cSaveWidth, cSaveHeight);
		SetXYOffsets(cSaveXOff, cSaveYOff, false);
		repaint();
		cDont = false;
	}
	void GotFocus()
	{
		cWeHaveFocus = true;
		cVPClient.GotFocus();
	}
	void LostFocus()
	{
		cWeHaveFocus = false;
		cVPClient.LostFocus();
	}
	public void setBounds(int aX, int aY, int aWidth,int aHeight)
	{
		super.setBounds(aX, aY, aWidth, aHeight);
		if (aWidth > 0 && aHeight > 0)
			MyLayout(aWidth, aHeight);
	}
	/**
	 * Zero sizes are ignored. The buffer is resized before the scrollbars are recomputed and the
	 * client is told the new size; focus is re-announced to the client after each layout.
	 */
	void MyLayout(int aWidth, int aHeight)
	{
		if ((aWidth != 0) && (aHeight != 0))
		{
			cViewPortDim.width = aWidth;
			cViewPortDim.height = aHeight;
			CreateClientImage();
			if (cVPClient != null)
			{
				UpdateHorzScroll();
				UpdateVertScroll();
				cVPClient.ReSized(cViewPortDim.width, cViewPortDim.height);
				repaint();
			}
			if (cWeHaveFocus && cVPClient != null)
				cVPClient.GotFocus();
		}
	}
	void SetBackground(Color aColor)
	{
		setBackground(aColor);
	}
	void SetForeground(Color aColor)
	{
		setForeground(aColor);
	}
	void SetWorkGraphics(Graphics aWorkWith)
	{
		cWorkGraphics = aWorkWith;
	}
	/**
	 * Disposes whatever graphics was set, including one handed in to Print.
	 */
	void ClearWorkGraphics()
	{
		if (cWorkGraphics != null)
			cWorkGraphics.dispose();
		cWorkGraphics = null;
	}

	boolean IsPrint()
	{
		if (cWorkGraphics != null && cWorkGraphics instanceof PrintGraphics)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * Renders the whole viewport straight onto the given graphics: the background is erased in
	 * client coordinates, Paint draws the client through cWorkGraphics, and printComponents adds
	 * the embedded applets.
	 */
	public void Print(Graphics aGraphics)
	{
		Graphics _graphics = null;
		try
		{
			_graphics = aGraphics;
			SetWorkGraphics(_graphics);

			cVPClient.EraseBackground(_graphics, new Rectangle(cXOffset,
					cYOffset, cViewPortDim.width, cViewPortDim.height));
			SetColor(_graphics, getForeground());
			Paint(_graphics);
			printComponents(_graphics.create());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		ClearWorkGraphics();
	}

	/**
	 * Overrides update so AWT does not clear the panel first; the whole image is redrawn from the
	 * buffer instead.
	 */
	public void update(Graphics aGraphics)
	{
		if (!cDont)
			_update(aGraphics);
	}

	/**
	 * Brings the buffer up to date and blits it. Without an image, the default update runs
	 * instead, and a false BeginUpdate aborts the update. A pending clip erases only that area. A
	 * pending scroll shifts the existing pixels and erases only the exposed strip, and otherwise
	 * the whole view is erased.
	 */
	synchronized void _update(Graphics aGraphics)
	{
		Graphics _graphics;
		boolean _scrolledArea = false;
		cRepaints = 0;
		if (cImage == null)
		{
			CreateClientImage();
			if (cImage == null)
			{
				super.update(aGraphics);
				return;
			}
		}
		cUpdates++;
		long _time = System.currentTimeMillis();
		if (!cVPClient.BeginUpdate())
			return;
		// Pending SetClip requests become the clip for this update.
		MergeClip();
		_graphics = cImage.getGraphics();

		SetWorkGraphics(_graphics);
		if (cClipRect != null)
		{
			_graphics.setClip(cClipRect.x - cXOffset, cClipRect.y - cYOffset,
					cClipRect.width, cClipRect.height);
			cVPClient.EraseBackground(_graphics, cClipRect);
			cClips++;
			cTotalClipY += cClipRect.height;
		}
		else if (NEWSCROLL && cScrollAmt != 0)
		{
			_scrolledArea = true;
			MoveApplets(cScrollAmt);
			// Example: a 300-pixel view after the offset moved from 100 to 140 (cScrollAmt 40)
			// shifts rows 40..299 up to 0..259. The exposed strip is client rows 400..439, which
			// is screen rows 260..299.
			if (cScrollAmt > 0)
			{
				_graphics.copyArea(0, cScrollAmt, cViewPortDim.width,
						cViewPortDim.height - cScrollAmt, 0, -cScrollAmt);
				cClipRect = new Rectangle(cXOffset, cViewPortDim.height
						- cScrollAmt + cYOffset, cViewPortDim.width, cScrollAmt);
			}
			else
			{
				// For a negative amount, content shifts down and the exposed strip is the top
				// -cScrollAmt rows at the current offset.
				_graphics.copyArea(0, 0, cViewPortDim.width, cViewPortDim.height
						+ cScrollAmt, 0, -cScrollAmt);
				cClipRect = new Rectangle(cXOffset, cYOffset, cViewPortDim.width,
						-cScrollAmt);
			}
			_graphics.setClip(cClipRect.x - cXOffset, cClipRect.y - cYOffset,
					cClipRect.width, cClipRect.height);
			cVPClient.EraseBackground(_graphics, cClipRect);
		}
		else
		{
			cVPClient.EraseBackground(_graphics, new Rectangle(cXOffset,
					cYOffset, cViewPortDim.width, cViewPortDim.height));
		}
		cVPClient.BackgroundErased (cClipRect);
		// The client repaints only the clip area into the buffer through cWorkGraphics.
		Paint(aGraphics);
		// After a scroll every screen pixel changed, so the clip is dropped before paint and the
		// whole buffer is blitted.
		if (_scrolledArea)
			cClipRect = null;
		paint(aGraphics);
		// Clip and scroll state are reset so the next update starts clean.
		cClipRect   = null;
		cScrollAmt  = 0;
		ClearWorkGraphics();
		cUpdateTime = (int)(cUpdateTime + (System.currentTimeMillis() - _time));
		cVPClient.EndUpdate();
	}
	/**
	 * Besides setting the colour, records its colour-table index so later index comparisons see it
	 * as current.
	 */
	void SetColor(Graphics aGraphics, Color aColor)
	{
		if (aColor == null)
			Panic.out("SetColor got null");
		aGraphics.setColor(aColor);
		cColorIndex = CColorMan.AddColor(aColor);
	}
	/**
	 * Only records the request; CheckColorGetGraphics and drawChars apply it when they next draw.
	 */
	void SetColor(int aColorIndex)
	{
		cNewColorIndex = aColorIndex;
	}
	void SetFont(Font aFont)
	{
		cNewFont = aFont;
	}
	/**
	 * Resolves aURLString against the code base; returns null when no code base is set or it
	 * cannot be resolved.
	 */
	String MakeURLString(String aURLString)
	{
		URL _newCodeBase;
		if (cCodeBase != null)
		{
			_newCodeBase = URLUtil.MakeURL(cCodeBase, aURLString);
			if (_newCodeBase != null)
				return _newCodeBase.toString();
		}
		return null;
	}

	/**
	 * Runs the lookup with file and network privilege raised; any exception is printed and null is
	 * returned.
	 */
	Image GetImage(String aName)
	{
		Image _image = null;
		PolicyEngine.assertPermission(PermissionID.FILEIO);
		PrivilegeManager.enablePrivilege("UniversalFileRead");
		PrivilegeManager.enablePrivilege("UniversalConnect");
		try
		{
			_image = GetImageGuts(aName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			PrivilegeManager.disablePrivilege("UniversalFileRead");
			PrivilegeManager.disablePrivilege("UniversalConnect");
			PolicyEngine.denyPermission(PermissionID.FILEIO);
		}
		return _image;
	}

	/**
	 * Resolved URLs are cached by their string form, so repeated names share one Image. Without a
	 * code base, or when resolution fails, the name is passed to the toolkit as a file name and
	 * not cached.
	 */
	Image GetImageGuts(String aName)
	{
		Image _image;
		URL _url;
		if (cCodeBase != null)
		{
			_url = URLUtil.MakeURL(cCodeBase, aName);
			if (_url != null)
			{
				if (cImages != null)
				{
					_image = (Image) cImages.get(_url.toString());
					if (_image != null)
					{
						return _image;
					}
				}
				_image = getToolkit().getImage(_url);
				if (_image != null)
				{
					if (cImages == null)
						cImages = new Hashtable();
					cImages.put(_url.toString(), _image);
				}
				return _image;
			}
		}
		return getToolkit().getImage(aName);
	}
	/**
	 * All DrawImage variants take client coordinates and need cWorkGraphics set.
	 */
	public void DrawImage(Image aImage, Rectangle aDestOnScreen,
			ImageObserver aObserver)
	{
		cWorkGraphics.drawImage(aImage, aDestOnScreen.x - cXOffset,
				aDestOnScreen.y - cYOffset, aDestOnScreen.width,
				aDestOnScreen.height, aObserver);
	}
	public void DrawImage(Image aImage, int aX, int aY, ImageObserver aObserver)
	{
		cWorkGraphics.drawImage(aImage, aX - cXOffset, aY - cYOffset, aObserver);
	}

	void DrawImage(Image aImage, int aDestX1, int aDestY1, int aDestX2,
			int aDestY2, int aSrcX1, int aSrcY1, int aSrcX2, int aSrcY2,
			ImageObserver aObserver)
	{
		cWorkGraphics.drawImage(aImage, aDestX1 - cXOffset, aDestY1 - cYOffset,
				aDestX2 - cXOffset, aDestY2 - cYOffset, aSrcX1, aSrcY1, aSrcX2,
				aSrcY2, aObserver);
	}

	/**
	 * Only the source corner is moved into screen coordinates; aDestX and aDestY are copyArea's
	 * relative distances, so they need no offset.
	 */
	public void CopyArea(int aX1, int aY1, int aWidth, int aHeight, int aDestX,
			int aDestY)
	{
		cWorkGraphics.copyArea(aX1 - cXOffset, aY1 - cYOffset, aWidth, aHeight,
				aDestX, aDestY);
	}

	/**
	 * Blits the buffer to the screen. Any visible caret is XOR-erased first, and the caret is then
	 * marked off. With a clip, only its rows are copied to the same place on screen; cClipRect.y
	 * is moved into screen coordinates for the call and then put back.
	 */
	public void paint(Graphics aGraphics)
	{
		if (cImage != null)
		{
			if (cCaretOn)
				DrawCaret(cCaretX1, cCaretY1, cCaretX2, cCaretY2, cCaretType,
						false);
			cCaretOn = false;
			if (cClipRect != null && !cSunBug)
			{
				cClipRect.y -= cYOffset;
				aGraphics.drawImage(cImage, 0, cClipRect.y,
						cClipRect.x + cClipRect.width,
						cClipRect.y + cClipRect.height, 0,
						cClipRect.y,
						cClipRect.x + cClipRect.width,
						cClipRect.y + cClipRect.height, this);
				cClipRect.y += cYOffset;
			}
			else
			{
				aGraphics.drawImage(cImage, 0, 0, this);
			}
			cVPClient.PostPaint(aGraphics);
		}
		else
		{
			repaint();
		}
	}

	/**
	 * Has the client paint into the buffer through cWorkGraphics. cFont is reset because a fresh
	 * buffer graphics holds no known font, which forces drawChars to set one. cInPaint counts
	 * nesting so re-entry can be reported.
	 */
	private void Paint(Graphics aGraphics)
	{
		if (cImage == null)
		{
			CreateClientImage();
			if (cImage == null)
			{
				super.paint(aGraphics);
				Panic.out("paint - no image");
				return;
			}
		}
		if (cInPaint > 0) {
			Panic.out("----- Paints nesting");
		}
		cInPaint++;
		cFont = null;
		// With no clip the client paints the band starting at cYOffset that is one viewport tall.
		if (cClipRect == null)
			cVPClient.Paint(cYOffset, cViewPortDim.height);
		else
		{
			cWorkGraphics.setClip(cClipRect.x - cXOffset, cClipRect.y - cYOffset,
					cClipRect.width, cClipRect.height);
			cVPClient.Paint(cClipRect.y, cClipRect.height);
			// While not scrolling, the screen graphics is clipped too, so paint's blit stays in
			// the band.
			if (cScrollAmt == 0)
				aGraphics.setClip(cClipRect.x - cXOffset,
						cClipRect.y - cYOffset, cClipRect.width,
						cClipRect.height);
		}
		if (cTitle != null)
			SetTitle(cTitle);
		cInPaint--;
	}

	/**
	 * Steps move the offset by the stored increments and TRACK sets it outright. The result is
	 * clamped to 0.._max, where _max = content height - viewport height. Example: content 1000,
	 * view 300, offset 680 plus a page step of 270 gives 950, which is clamped to 700. When the
	 * content fits, _max is negative and the event is ignored.
	 */
	public synchronized void adjustmentValueChanged(AdjustmentEvent aEvent)
	{
		if (aEvent.getSource() == cVertSB && aEvent.getID()
				== AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED)
		{
			int _amount;
			int _old = cYOffset;
			int _max = cClientDim.height - cViewPortDim.height;
			if (_max < 0)
				return;
			if (aEvent.getAdjustmentType() == AdjustmentEvent.UNIT_INCREMENT)
			{
				cYOffset += cVertLineInc;
				cEatABS = true;
			}
			else if (aEvent.getAdjustmentType() == AdjustmentEvent.UNIT_DECREMENT)
			{
				cYOffset -= cVertLineInc;
				cEatABS = true;
			}
			else if (aEvent.getAdjustmentType() == AdjustmentEvent.BLOCK_INCREMENT)
			{
				cYOffset += cVertPageInc;
				cEatABS = true;
			}
			else if (aEvent.getAdjustmentType() == AdjustmentEvent.BLOCK_DECREMENT)
			{
				cYOffset -= cVertPageInc;
				cEatABS = true;
			}
			else if (aEvent.getAdjustmentType() == AdjustmentEvent.TRACK)
			{
				cYOffset = aEvent.getValue();
				if (cEatABS)
				{
					cEatABS = false;
					cVertSB.setValue(cYOffset);
					return;
				}
			}
			else return;
			if (cYOffset < 0)
				cYOffset = 0;
			if (cYOffset > _max)
				cYOffset = _max;
			if (cYOffset != _old)
			{
				_amount     = cYOffset - _old;
				cScrollAmt += _amount;
				// Once the net scroll exceeds the view height, no buffered pixels can be reused,
				// so cScrollAmt is set to 0 and the update erases and repaints the whole view.
				// Example: two 270-pixel page steps in a 300-pixel view give 540, which becomes 0.
				if (cScrollAmt >= 0)
				{
					if (cScrollAmt > cViewPortDim.height)
						cScrollAmt = 0;
				}
				else
				{
					if (-cScrollAmt > cViewPortDim.height)
						cScrollAmt = 0;
				}
				cVertSB.setValue(cYOffset);
				cVPClient.Scrolled();
				repaint();
			}
		}
		else if (aEvent.getSource() == cHorzSB && aEvent.getID()
				== AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED) {
			// Horizontal scrolling is clamped below by cMinXOffset instead of 0 and does not touch
			// cScrollAmt, so no pixels are shifted.
			int _old = cXOffset;
			int _max = cClientDim.width - cViewPortDim.width;
			if (_max < 0)
				return;

			if (aEvent.getAdjustmentType() == AdjustmentEvent.UNIT_INCREMENT)
			{
				cEatABS = true;
				cXOffset += cHorzLineInc;
			}
			else if (aEvent.getAdjustmentType() == AdjustmentEvent.UNIT_DECREMENT)
			{
				cEatABS = true;
				cXOffset -= cHorzLineInc;
			}
			else if (aEvent.getAdjustmentType() == AdjustmentEvent.BLOCK_INCREMENT)
			{
				cEatABS = true;
				cXOffset += cHorzPageInc;
			}
			else if (aEvent.getAdjustmentType() == AdjustmentEvent.BLOCK_DECREMENT)
			{
				cEatABS = true;
				cXOffset -= cHorzPageInc;
			}
			else if (aEvent.getAdjustmentType() == AdjustmentEvent.TRACK)
			{
				cXOffset = aEvent.getValue();
				if (cEatABS)
				{
					cEatABS = false;
					cHorzSB.setValue(cXOffset);
					return;
				}
			}
			else return;
			if (cXOffset < cMinXOffset)
				cXOffset = cMinXOffset;
			if (cXOffset > _max)
				cXOffset = _max;
			if (cXOffset != _old)
			{
				cHorzSB.setValue(cXOffset);
				cVPClient.Scrolled();
				repaint();
			}
		}
	}
	/**
	 * The event is consumed after the client handles it, so AWT does no further processing of the
	 * key.
	 */
	public void keyPressed(KeyEvent aEvent)
	{
		cVPClient.KeyDown(aEvent);
		aEvent.consume();
	}
	public void keyReleased(KeyEvent aEvent)
	{
		cVPClient.KeyUp(aEvent);
	}
	public void keyTyped(KeyEvent aEvent)
	{
		if (cKeyTypedWorks)
			cVPClient.KeyTyped(aEvent);
	}
	/**
	 * Mouse positions are passed to the client in client coordinates by adding the offsets.
	 */
	public void mouseMoved(MouseEvent aEvent)
	{
		if (cVPClient != null)
			cVPClient.MouseMove(aEvent.getX() + cXOffset, aEvent.getY() + cYOffset);
	}
	public void mouseDragged(MouseEvent aEvent)
	{
		if (cVPClient != null)
		{
			cVPClient.MouseDrag(aEvent.getX() + cXOffset, aEvent.getY() + cYOffset);
		}
	}

	/**
	 * Scrolls the least amount that brings client point (aX, aY) into view. Example: y 520 with
	 * cYOffset 200 and a 300-pixel view is screen y 320, so the offset becomes 220. A point
	 * exactly on the bottom or right edge does not scroll.
	 */
	void ScrollIfNecessary(int aX, int aY)
	{
		int _offX;
		int _offY;
		int _sX = aX - cXOffset;
		int _sY = aY - cYOffset;
		_offX   = cXOffset;
		_offY   = cYOffset;
		if (_sY > cViewPortDim.height)
			_offY += (_sY - cViewPortDim.height);
		else if (_sY < 0) {
			_offY += _sY;
		}
		if (_sX > cViewPortDim.width)
			_offX += (_sX - cViewPortDim.width);
		else if (_sX < 0) {
			_offX += _sX;
		}
		if (_offX != cXOffset || _offY != cYOffset)
			SetXYOffsets(_offX, _offY, false);
	}
	public void mouseClicked(MouseEvent aEvent)
	{
	}
	public void mouseEntered(MouseEvent aEvent)
	{
		if (getCursor().getType() != cCursor.getType())
			setCursor(cCursor);
	}
	public void mouseExited(MouseEvent aEvent)
	{
		if (cCursor.getType() != Cursor.DEFAULT_CURSOR)
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * Focus is taken on every press, but only the first press before a release reaches the client.
	 */
	public synchronized void mousePressed(MouseEvent aEvent)
	{
		// you can get two sets of mouse pressed events without a mouse
		// up if you go to another applet
		GrabFocus();
		if (!cPressed)
		{
			cVPClient.MouseDown(aEvent.getX() + cXOffset, aEvent.getY()
					+ cYOffset, aEvent.getClickCount(), aEvent.isControlDown());
			cPressed = true;
		}
	}

	public synchronized void mouseReleased(MouseEvent aEvent)
	{
		// The client gets MouseUp only for a press it saw, and the flag clears in any case.
		if (cPressed)
			cVPClient.MouseUp(aEvent.getX() + cXOffset, aEvent.getY() + cYOffset);
		cPressed = false;
	}

	Rectangle ScreenToClient(Rectangle aRect)
	{
		// the +xoffset gets the whole thing into client coordinates
		return new Rectangle(aRect.x + cXOffset, aRect.y + cYOffset,
				aRect.width, aRect.height);
	}
	Rectangle ClientToScreen(Rectangle aRect)
	{
		// the -xoffset scroll all content up and to the left to be in screen
		// coordinates
		return new Rectangle(aRect.x - cXOffset, aRect.y - cYOffset,
				aRect.width, aRect.height);
	}

	/**
	 * When the content is wider than the view, the scrollbar covers 0..content width with a
	 * visible amount of one view width and fixed steps of 20 and 100, and the current offset is
	 * passed through SetXYOffsets again to be clamped. Otherwise SetXYOffsets centers the content.
	 */
	void UpdateHorzScroll()
	{
		int _max;
		int _max2;
		if (cClientDim.width > cViewPortDim.width)
		{
			cHorzSB.setEnabled(true);
			_max  = cViewPortDim.width;
			_max2 = cClientDim.width;
			cHorzSB.setValues(cHorzSB.getValue(), _max, 0, _max2);
			cHorzLineInc = 20;
			cHorzPageInc = 100;
			cHorzSB.setUnitIncrement(cHorzLineInc);
			cHorzSB.setBlockIncrement(cHorzPageInc);
			SetXYOffsets(cXOffset, cYOffset, true);
		}
		else
		{
			SetXYOffsets(0, cYOffset, true);
			cHorzSB.setEnabled(false);
		}
	}
	/**
	 * The line step is a tenth of the view height, and the page step is the height less 30 once it
	 * is over 100. Example: a 400-pixel view gives 40 and 370. When the content fits, the offset
	 * goes to 0 and the scrollbar is disabled.
	 */
	void UpdateVertScroll()
	{
		int _max;
		int _max2;
		if (cClientDim.height > cViewPortDim.height)
		{
			cVertSB.setEnabled(true);
			_max  = cViewPortDim.height;
			_max2 = cClientDim.height;

			cVertSB.setValues(cVertSB.getValue(), _max, 0, _max2);
			cVertLineInc = cViewPortDim.height / 10;
			if (cViewPortDim.height > 100)
				cVertPageInc = cViewPortDim.height - 30;
			else
				cVertPageInc = cViewPortDim.height;
			cVertSB.setUnitIncrement(cVertLineInc);
			cVertSB.setBlockIncrement(cVertPageInc);
		}
		else
		{
			SetXYOffsets(cXOffset, 0, true);
			cVertSB.setEnabled(false);
		}
	}
	/**
	 * The scrollbar is recomputed only when the width really changes; UpdateVPCHeight does the
	 * same for height.
	 */
	void UpdateVPCWidth(int aWidth)
	{
		if (cClientDim.width != aWidth)
		{
			cClientDim.width = aWidth;
			UpdateHorzScroll();
		}
	}
	void UpdateVPCHeight(int aHeight)
	{
		if (cClientDim.height != aHeight)
		{
			cClientDim.height = aHeight;
			UpdateVertScroll();
		}
	}
	/**
	 * Horizontal rules come in order. Content narrower than the view gives a negative offset of
	 * half the gap: content 600 in view 800 gives -100, so it starts at screen x 100. When the
	 * text between the margins is narrower than the view, that text is centered: margins 50 and
	 * 50, content 900, view 850 gives 50 - 25 = 25. Otherwise the offset is clamped only below, at
	 * cMinXOffset.
	 */
	void SetXYOffsets(int aXOff, int aYOff, boolean aFromElements)
	{
		int _maxX = cClientDim.width - cViewPortDim.width;
		int _maxY = cClientDim.height - cViewPortDim.height;
		int _old    = cYOffset;
		int _oldH   = cXOffset;
		int _width  = cClientDim.width - (cClientLM + cClientRM);
		if (_maxX < 0)
			cXOffset = _maxX / 2;
		else if (_width < cViewPortDim.width)
			cXOffset = cClientLM - ((cViewPortDim.width - _width) / 2);
		else if (aXOff < cMinXOffset)
			cXOffset = cMinXOffset;
		else
			cXOffset = aXOff;

		cHorzSB.setValue(cXOffset);

		// The vertical offset is clamped to 0.._maxY; when the content fits, _maxY is negative and
		// every request gives 0.
		if (aYOff >= 0 && aYOff <= _maxY)
			cYOffset = aYOff;
		else if (aYOff > 0)
			cYOffset = _maxY;
		else
			cYOffset = 0;
		cVertSB.setValue(cYOffset);
		if (NEWSCROLL && aFromElements && _old == cYOffset)
			cScrollAmt += (cYOffset - _old);
		else if (_old != cYOffset || _oldH != cXOffset)
			ClearClip();
		if (cVPClient != null)
			cVPClient.Scrolled();
		repaint();
	}

	int GetViewPortWidth()
	{
		return cViewPortDim.width;
	}

	int GetViewPortXOff()
	{
		return cXOffset;
	}

	int GetViewPortHeight()
	{
		return cViewPortDim.height;
	}

	int GetViewPortYOff()
	{
		return cYOffset;
	}

	/**
	 * Swaps in a clipped copy of the work graphics and keeps the original on a stack; each call
	 * needs a matching RestoreRealClipRect, and nested pairs unwind in LIFO order.
	 */
	void SetRealClipRect(Rectangle aRect)
	{
		if (cGraphicsStack == null)
			cGraphicsStack = new Stack();
		cGraphicsStack.push(cWorkGraphics);
		cWorkGraphics = cWorkGraphics.create();
		cWorkGraphics.setClip(aRect.x - cXOffset, aRect.y
				- cYOffset, aRect.width, aRect.height);
	}

	void RestoreRealClipRect()
	{
		if (cGraphicsStack != null && !cGraphicsStack.isEmpty())
		{
			cWorkGraphics.dispose();
			cWorkGraphics = (Graphics)cGraphicsStack.pop();
		}
	}

	// if aRect is null set the clip to willing to draw everywhere
	void SetRealClip(Rectangle aRect)
	{
		// Unlike SetRealClipRect, this changes the current graphics in place without saving its
		// previous clip.
		Graphics _graphics = cWorkGraphics;
		if (aRect == null)
			_graphics.setClip(0, 0, cViewPortDim.width, cViewPortDim.height);
		else
			_graphics.setClip(aRect.x - cXOffset, aRect.y - cYOffset, aRect.width, aRect.height);
	}

	/**
	 * Returns the work graphics clip moved back into client coordinates, or null when no clip is
	 * set.
	 */
	Rectangle GetRealClip()
	{
		Rectangle _retVal = cWorkGraphics.getClipBounds();
		if (_retVal != null)
		{
			_retVal.x += cXOffset;
			_retVal.y += cYOffset;
		}
		return _retVal;
	}

	void ClearClip()
	{
		cNewClipRect = null;
	}

	/**
	 * Requests are widened to at least the view width and united with any pending area. Example:
	 * in an 800-pixel view, (0,500,100,20) becomes (0,500,800,20), and adding (0,540,800,10) gives
	 * (0,500,800,50).
	 */
	void SetClip(int aX, int aY, int aWidth, int aHeight)
	{
		if (aWidth < cViewPortDim.width)
			aWidth = cViewPortDim.width;
		if (cNewClipRect == null)
		{
			cNewClipRect = new Rectangle (aX, aY, aWidth, aHeight);
			return;
		}
		Rectangle _rect = new Rectangle (aX, aY, aWidth, aHeight);
		cNewClipRect = cNewClipRect.union(_rect);
	}
	/**
	 * The pending area replaces any current clip and the pending slot is emptied.
	 */
	void MergeClip()
	{
		if (cNewClipRect != null)
		{
			if (cClipRect == null)
				cClipRect = cNewClipRect;
			else
				cClipRect = cNewClipRect;
			cNewClipRect = null;
		}
	}
	/**
	 * Sets the colour from the index and records it as current before filling at screen
	 * coordinates.
	 */
	void FillRect(Graphics aGraphics, int aX, int aY, int aWidth, int aHeight, int aColor)
	{
		int _nY = aY  - cYOffset;
		int _nX = aX - cXOffset;
		aGraphics.setColor(CColorMan.GetColor(aColor));
		cColorIndex = aColor;
		aGraphics.fillRect(_nX, _nY, aWidth, aHeight);
	}
	/**
	 * XOR-fills the area, so shading it twice restores it; printers are skipped. When no work
	 * graphics is set, it draws into the buffer, then restores paint mode and colour.
	 */
	void ShadeRect(int aX, int aY, int aWidth, int aHeight, Color aBackground)
	{
		Graphics _g = cWorkGraphics;
		if (_g == null)
			_g = cImage.getGraphics();
		if (_g instanceof PrintGraphics)
			return;
		_g.setXORMode(cXORColor);
		Color _foreground = _g.getColor();
		_g.setColor(cXORBGColor);
		_g.fillRect(aX - cXOffset, aY - cYOffset, aWidth,  aHeight);
		_g.setPaintMode();
		_g.setColor(_foreground);
	}
	/**
	 * Copies the whole buffer straight to the screen, bypassing update and any clip.
	 */
	void UpdateImage()
	{
		Graphics _g = getGraphics();
		_g.drawImage(cImage, 0, 0, this);
		_g.dispose();
	}
	/**
	 * Returns the previous value so the caller can restore it later.
	 */
	boolean HoldThatCaret(boolean aNewVal)
	{
		boolean _tmp = cHoldThatCaret;
		cHoldThatCaret = aNewVal;
		return _tmp;
	}
	/**
	 * aImmediate true asks for the caret to be shown and false for it to be hidden; a caret
	 * already in that state returns true. It is shown only with focus and no hold, but hidden
	 * whenever it is on. Drawing is XOR onto the screen, and the geometry is kept so paint can
	 * erase it.
	 */
	boolean DrawCaret(int aX1, int aY1, int aX2, int aY2, int aType, boolean aImmediate)
	{
		if (cCaretOn == aImmediate)
			return true;
		if ((cWeHaveFocus && !cHoldThatCaret) || (cCaretOn && !aImmediate))
		{
			cCaretX1   = aX1;
			cCaretY1   = aY1;
			cCaretX2   = aX2;
			cCaretY2   = aY2;
			cCaretType = aType;
			cCaretOn = !cCaretOn;
			return DrawCaret(getGraphics(), aX1, aY1, aX2, aY2, aType);
		}
		else
			return false;
	}
	/**
	 * Type 0 is a 2-pixel bar from aY1 to aY2. Type 1 is a circle one line tall centered on aX1
	 * with a slash inside: for height 16, the circle is 16 wide at aX1-8, and the line is inset 6
	 * across and 3 down. Other types draw nothing but still return true.
	 */
	private boolean DrawCaret(Graphics aGraphics, int aX1, int aY1, int aX2, int aY2, int aType)
	{
		int _semi;
		int _half;
		int _quarter;
		if (aGraphics == null)
		{
			Panic.out("null g");
			return false;
		}
		aGraphics.setXORMode(cXORColor);
		Color _foreground = aGraphics.getColor();
		aGraphics.setColor(cXORBGColor);
		if (aType == 0)
			aGraphics.fillRect(aX1 - cXOffset, aY1 - cYOffset, 2, aY2 - aY1);
		else if (aType == 1) {
			_semi = (aY2 - aY1) / 2;
			aGraphics.drawOval(aX1 - _semi - cXOffset, aY1 - cYOffset, _semi + _semi, aY2 - aY1);
			_quarter = _semi - (_semi / 4);
			_half = _quarter / 2;
			aGraphics.drawLine(aX1 + _quarter - cXOffset, aY1 + _half - cYOffset, aX2 - _quarter - cXOffset, aY2 - _half - cYOffset);
		}
		aGraphics.setPaintMode();
		aGraphics.setColor(_foreground);
		return true;
	}
	void FillOval(int aX, int aY, int aWidth, int aHeight)
	{
		Graphics _g = CheckColorGetGraphics();
		_g.fillOval(aX - cXOffset, aY - cYOffset, aWidth, aHeight);
	}

	void DrawOval(int aX, int aY, int aWidth, int aHeight)
	{
		Graphics _g = CheckColorGetGraphics();
		_g.drawOval(aX - cXOffset, aY - cYOffset, aWidth, aHeight);
	}

	void FillRect(int aX, int aY, int aWidth, int aHeight)
	{
		Graphics _g = CheckColorGetGraphics();
		_g.fillRect(aX - cXOffset, aY - cYOffset, aWidth, aHeight);
	}

	/**
	 * Applies any pending colour request; outside an update it draws into a fresh buffer graphics.
	 */
	Graphics CheckColorGetGraphics()
	{
		Graphics _g;
		if (cWorkGraphics != null)
			_g = cWorkGraphics;
		else
			_g = cImage.getGraphics();
		if (cColorIndex != cNewColorIndex)
		{
			cColorIndex = cNewColorIndex;
			_g.setColor(CColorMan.GetColor(cColorIndex));
		}
		return _g;
	}
	/**
	 * Draws in the given colour without changing cColorIndex; afterwards the colour is set back to
	 * cColorIndex's, unless that index is -1.
	 */
	void DrawLine(int aX1, int aY1, int aX2, int aY2, int aColorIndex)
	{
		Graphics _g;
		if (cWorkGraphics != null)
			_g = cWorkGraphics;
		else
			_g = cImage.getGraphics();
		if (cColorIndex != aColorIndex)
		{
			if (aColorIndex == -1)
				Panic.out("DrawLner passed -1");
			_g.setColor(CColorMan.GetColor(aColorIndex));
			_g.drawLine(aX1 - cXOffset, aY1 - cYOffset, aX2 - cXOffset, aY2 - cYOffset);
			if (cColorIndex != -1)
				_g.setColor(CColorMan.GetColor(cColorIndex));
		}
		else
		{
			_g.drawLine(aX1 - cXOffset, aY1 - cYOffset, aX2 - cXOffset, aY2 - cYOffset);
		}
	}
	/**
	 * Draws straight to the screen in XOR mode, so a second identical call erases the rectangle;
	 * SetColor also records the foreground index as current.
	 */
	void drawXORRect(int aX, int aY, int aWidth, int aHeight)
	{
		Graphics _g = getGraphics();
		if (getForeground() == getBackground())
			Panic.out("foregound == background");
		SetColor( _g, getForeground() );
		_g.setXORMode(cXORColor);
		Color _foreground = _g.getColor();
		_g.setColor(cXORBGColor);
		_g.drawRect(aX - cXOffset, aY - cYOffset, aWidth, aHeight);
		_g.setPaintMode();
		_g.setColor(_foreground);
	}
	void SetInsets(boolean aInsets)
	{
		cInsets = aInsets;
	}
	boolean DoInsets()
	{
		return cInsets;
	}

	/**
	 * Draws a two-pixel bevel: a ring one pixel outside the rectangle plus a ring on its edge. The
	 * top and left go dark outside and black inside, the bottom and right light outside and aColor
	 * inside. The shaded colours are registered with CColorMan on each call.
	 */
	void DrawInsetRect(int aX, int aY, int aWidth, int aHeight, int aColor)
	{
		int _black = CColorMan.Black();
		int _dark;
		int _light;
		Color _mycolor = CColorMan.GetColor(aColor);

		_light = CColorMan.AddColor(_mycolor.brighter());
		_dark = CColorMan.AddColor(_mycolor.darker());
		// no need to erase them

		// outside darks
		DrawLine(aX - 1, aY - 1, aX + aWidth, aY - 1, _dark); // top
		DrawLine(aX - 1, aY - 1, aX - 1, aY + aHeight, _dark); // left

		// inside blacks
		DrawLine(aX, aY, aX + (aWidth - 1), aY, _black);
		DrawLine(aX, aY, aX, aY + (aHeight - 1), _black);

		// outside lights
		DrawLine(aX + aWidth + 1, aY - 1, aX + aWidth + 1,
				aY + aHeight + 1, _light);
		DrawLine(aX - 1, aY + aHeight + 1, aX + aWidth + 1, aY
				+ aHeight + 1, _light);

		// inside color
		DrawLine(aX + aWidth, aY, aX + aWidth,
				aY + aHeight, aColor);
		DrawLine(aX, aY + aHeight, aX + aWidth,
				aY + aHeight, aColor);
	}
	/**
	 * Mirror of DrawInsetRect with light and dark swapped, so the box looks raised.
	 */
	void DrawRaisedRect(int aX, int aY, int aWidth, int aHeight, int aColor)
	{
		int _black = CColorMan.Black();
		int _dark;
		int _light;
		Color _mycolor = CColorMan.GetColor(aColor);

		_light = CColorMan.AddColor(_mycolor.brighter());
		_dark = CColorMan.AddColor(_mycolor.darker());
		// no need to erase them

		// outside lights
		DrawLine(aX - 1, aY - 1, aX + aWidth, aY - 1, _light); // top
		DrawLine(aX - 1, aY - 1, aX - 1, aY + aHeight, _light); // left

		// inside colors
		DrawLine(aX, aY, aX + (aWidth - 1), aY, aColor);
		DrawLine(aX, aY, aX, aY + (aHeight - 1), aColor);

		// outside darks
		DrawLine(aX + aWidth + 1, aY - 1, aX + aWidth + 1,
				aY + aHeight + 1, _dark);
		DrawLine(aX - 1, aY + aHeight + 1, aX + aWidth + 1, aY
				+ aHeight + 1, _dark);

		// inside blacks
		DrawLine(aX + aWidth, aY, aX + aWidth,
				aY + aHeight, _black);
		DrawLine(aX, aY + aHeight, aX + aWidth,
				aY + aHeight, _black);
	}

	void DrawPlainRect(int aX, int aY, int aWidth, int aHeight, int aColor)
	{
		_DrawRect(aX, aY, aWidth, aHeight, aColor, false);
	}
	void DrawRect(int aX, int aY, int aWidth, int aHeight, int aColor)
	{
		_DrawRect(aX, aY, aWidth, aHeight, aColor, cInsets);
	}
	/**
	 * draw3DRect with raised set to false gives a sunken border when insets are on.
	 */
	void _DrawRect(int aX, int aY, int aWidth, int aHeight, int aColor, boolean aBox)
	{
		Graphics _g;
		if (cWorkGraphics != null)
			_g = cWorkGraphics;
		else
			_g = cImage.getGraphics();
		if (cColorIndex != aColor)
		{
			cColorIndex = aColor;
			_g.setColor(CColorMan.GetColor(aColor));
		}
		if (aBox)
		{
			_g.draw3DRect(aX - cXOffset, aY - cYOffset, aWidth, aHeight, false);
		}
		else
		{
			_g.drawRect(aX - cXOffset, aY - cYOffset, aWidth, aHeight);
		}
	}
	/**
	 * aY is the text baseline, and the text box reaches aHeight - aDescent above it. Example:
	 * baseline 120, height 16, descent 4 gives rows 108..124. Text with a negative baseline or
	 * outside the current clip is skipped, and pending colour and font are applied only when they
	 * differ.
	 */
	void drawChars(char[] aChars, int aBegin, int aLen, int aX, int aY, int aHeight, int aDescent, int aWidth)
	{
		Graphics _g;
		try
		{
			if (aY < 0)
			{
				return;
			}
			if (cClipRect != null)
			{
				if (cClipRect.intersects(new Rectangle(aX, aY - (aHeight - aDescent),
						aWidth, aHeight)))
				{
					_g = cWorkGraphics;
					if (cColorIndex != cNewColorIndex)
					{
						cColorIndex = cNewColorIndex;
						_g.setColor(CColorMan.GetColor(cColorIndex));
					}
					if (cFont != cNewFont)
					{
						cFont = cNewFont;
						_g.setFont(cFont);
					}
					_g.drawChars(aChars, aBegin, aLen, aX - cXOffset, aY - cYOffset);
				}
			}
			else
			{
				_g = cWorkGraphics;
				if (cColorIndex != cNewColorIndex)
				{
					cColorIndex = cNewColorIndex;
					_g.setColor(CColorMan.GetColor(cColorIndex));
				}
				if (cFont != cNewFont)
				{
					cFont = cNewFont;
					_g.setFont(cFont);
				}
				_g.drawChars(aChars, aBegin, aLen, aX - cXOffset, aY - cYOffset);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Changes only the recorded view width and the scrollbar; the buffer is not resized here, and
	 * UpdateHeight is the same for height.
	 */
	void UpdateWidth(int aWidth)
	{
		cViewPortDim.width = aWidth;
		UpdateHorzScroll();
	}
	void UpdateHeight(int aHeight)
	{
		cViewPortDim.height = aHeight;
		UpdateVertScroll();
	}
	public void SetAppletStub(AppletStub aStub)
	{
		cAppletStub = aStub;
	}
	/**
	 * Most context calls go to the outer stub's context when a stub is set, and give null or a
	 * local fallback otherwise.
	 */
	public java.applet.AudioClip getAudioClip(URL aUrl)
	{
		if (cAppletStub != null) {
			return cAppletStub.getAppletContext().getAudioClip(aUrl);
		}
		return null;
	}

	public Image getImage(URL aUrl) {
		if (cAppletStub != null) {
			return cAppletStub.getAppletContext().getImage(aUrl);
		}
		return getToolkit().getImage(aUrl);
	}
	/**
	 * Embedded applets are searched by name, ignoring case, before asking the outer context.
	 */
	public Applet getApplet(String aName)
	{
		if (cApplets != null)
		{
			for (int i = 0; i < cApplets.size(); i++)
			{
				IAppletWrap _applet = (IAppletWrap)cApplets.elementAt(i);
				if (aName.equalsIgnoreCase(_applet.GetName()))
				{
					return _applet.GetApplet();
				}
			}
		}
		if (cAppletStub != null) {
			return cAppletStub.getAppletContext().getApplet(aName);
		}
		return null;
	}

	/**
	 * Lists embedded applets first, then those of the outer context.
	 */
	public Enumeration getApplets() {
		Vector _e = new Vector();
		IAppletWrap _applet;
		if (cApplets != null)
		{
			for (int i = 0; i < cApplets.size(); i++)
			{
				_applet = (IAppletWrap) cApplets.elementAt(i);
				_e.addElement(_applet.GetApplet());
			}
		}
		if (cAppletStub != null) {
			Enumeration _parentApplets = cAppletStub.getAppletContext().getApplets();
			if (_parentApplets != null)
				while (_parentApplets.hasMoreElements())
					_e.addElement(_parentApplets.nextElement());
		}
		return (Enumeration) new CLWPEnum(_e);
	}
	public void showDocument(URL aUrl) {}
	public void showDocument(URL aUrl, String aTarget) {}
	public void showStatus(String aStatus) {}
	public void setStream(String aKey, java.io.InputStream aStream) throws java.io.IOException {
		if (cAppletStub != null)
			cAppletStub.getAppletContext().setStream(aKey, aStream);
	}
	public java.io.InputStream getStream(String aKey) {
		return cAppletStub != null ? cAppletStub.getAppletContext().getStream(aKey) : null;
	}
	public java.util.Iterator<String> getStreamKeys() {
		return cAppletStub != null ? cAppletStub.getAppletContext().getStreamKeys() : java.util.Collections.emptyIterator();
	}
	public void appletResize(int aWidth, int aHeight)
	{
	}
	public AppletContext getAppletContext()
	{
		if (cAppletStub != null)
			return cAppletStub.getAppletContext();
		return null;
	}
	/**
	 * Returns the outer stub's code base; the code base used to resolve images is cCodeBase, read
	 * through GetCodeBase.
	 */
	public URL getCodeBase()
	{
		if (cAppletStub != null)
			return cAppletStub.getCodeBase();
		return null;
	}
	/**
	 * Returns the same string when there are no backslashes; otherwise each backslash is replaced
	 * by a slash.
	 */
	static String ConvertSlashes(String aName)
	{
		if (aName.indexOf('\\') == -1)
			return aName;
		else
		{
			int  _len = aName.length();
			char _buffer[] = new char[_len];
			aName.getChars(0, aName.length(), _buffer, 0);
			for (int i = 0; i < _len; i++)
				if (_buffer[i] == '\\')
					_buffer[i] = '/';
			return new String(_buffer);
		}
	}
	void SetDocBase(URL aDocBase)
	{
		String _loc = ConvertSlashes(aDocBase.toString());
		try
		{
			cDocBase = new URL (_loc);
		}
		catch (java.net.MalformedURLException _e)
		{
			cDocBase = aDocBase;
		}
	}
	/**
	 * The outer stub's document base wins over the one set by SetDocBase.
	 */
	public URL getDocumentBase()
	{
		if (cAppletStub != null)
			return cAppletStub.getDocumentBase();
		return cDocBase;
	}
	/**
	 * Returns a new String from the first parameter whose name matches, ignoring case, or null.
	 */
	public String getParameter(String aParameterName)
	{
		for (int i = 0; i < cParams.size(); i++)
		{
			CParam param = (CParam) cParams.elementAt(i);
			if (param.cName.equalsIgnoreCase(aParameterName))
				return new String(param.cValue);
		}
		return null;
	}
	/**
	 * With no outer stub, the viewport reports itself always active.
	 */
	public boolean isActive()
	{
		if (cAppletStub != null)
			return cAppletStub.isActive();
		return true;
	}
	int SetAnchorColor(Color aColor)
	{
		cAnchorColorIdx = CColorMan.AddColor(aColor);
		return cAnchorColorIdx;
	}
	/**
	 * These getters register a default colour on first use and cache its index.
	 */
	int GetAnchorColor()
	{
		if (cAnchorColorIdx == -1)
			cAnchorColorIdx = CColorMan.AddColor(Color.blue);
		return cAnchorColorIdx;
	}
	int SetClickHereColor(Color aColor)
	{
		cClickHereColorIdx = CColorMan.AddColor(aColor);
		return cClickHereColorIdx;
	}
	int GetClickHereColor()
	{
		if (cClickHereColorIdx == -1)
			cClickHereColorIdx = CColorMan.AddColor(26, 137, 131);
		return cClickHereColorIdx;
	}
	int GetUnderColor()
	{
		if (cUnderColorIdx == -1)
			cUnderColorIdx = CColorMan.AddColor(Color.black);
		return cUnderColorIdx;
	}
	int SetBorderColor(Color aColor)
	{
		cBorderColorIdx = CColorMan.AddColor(aColor);
		return cBorderColorIdx;
	}
	int GetBorderColor()
	{
		if (cBorderColorIdx == -1)
			cBorderColorIdx = CColorMan.AddColor(Color.black);
		return cBorderColorIdx;
	}
	int SetStrikeColor(Color aColor)
	{
		cStrikeColorIdx = CColorMan.AddColor(aColor);
		return cStrikeColorIdx;
	}
	int GetStrikeColor()
	{
		if (cStrikeColorIdx == -1)
			cStrikeColorIdx = CColorMan.AddColor(Color.red);
		return cStrikeColorIdx;
	}
	int SetMarginColor(Color aColor)
	{
		cMarginColorIdx = CColorMan.AddColor(aColor);
		return cMarginColorIdx;
	}
	/**
	 * Unlike the others, the default margin colour is not cached, so later SetMarginColor calls
	 * still take effect.
	 */
	int GetMarginColor()
	{
		if (cMarginColorIdx == -1)
			return CColorMan.BGGray();
		return cMarginColorIdx;
	}
	int SetBGColor(Color aColor)
	{
		cBGColorIdx = CColorMan.AddColor(aColor);
		return cBGColorIdx;
	}
	int GetBGColor()
	{
		if (cBGColorIdx == -1)
			cBGColorIdx = CColorMan.AddColor(Color.white);
		return cBGColorIdx;
	}
	/**
	 * The first call registers a default entry; later calls update that entry, so the index stays
	 * the same.
	 */
	int SetDefaultColor(Color aColor)
	{
		if (cDefaultColorIdx == -1)
			cDefaultColorIdx = CColorMan.AddColorDefault(aColor);
		else
			CColorMan.UpdateColor(aColor, cDefaultColorIdx);
		return cDefaultColorIdx;
	}
	int GetDefaultColor()
	{
		if (cDefaultColorIdx == -1)
			cDefaultColorIdx = CColorMan.AddColorDefault(Color.black);
		return cDefaultColorIdx;
	}
};

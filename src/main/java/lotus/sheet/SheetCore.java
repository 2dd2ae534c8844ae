/*
 * Lays out a spreadsheet view as a 2×2 grid: a corner canvas, a top bar and a side bar sharing one
 * background colour, and the Waffle cell area, which takes all spare space. Applet queries and the
 * cursor type are forwarded to the owning Sheet. F6 and F7 toggle the bars, and the corner is
 * visible only while both bars are. Mouse and key handling stands aside while the waffle's cell
 * input field is active, and bar visibility plus the waffle are saved and loaded as tagged records
 * ending with the waffle.
 */
package lotus.sheet;

import com.pelrara.export.FontCache;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;

import lotus.fc.LFCPanel;

class SheetCore extends LFCPanel implements AppletStub
{
	SheetCore(Sheet sheet)
	{
		Color bkColor;
		GridBagLayout gbl;
		GridBagConstraints c;

		parent = sheet;
		waffle = new Waffle(this);
		waffle.addMouseMotionListener(waffle);
		waffle.addMouseListener(waffle);
		waffle.addKeyListener(waffle);
		// Tab and Shift-Tab move the cell pointer, so they are not focus traversal keys here
		waffle.setFocusTraversalKeysEnabled(false);

		bkColor = new Color(0x66, 0x99, 0x99);

		topBar = new TopSheetBar(this, waffle);
		sideBar = new SideSheetBar(this, waffle);
		topCorner = new Canvas();

		topCorner.setBackground(bkColor);
		topBar.setBackground(bkColor);
		sideBar.setBackground(bkColor);

		gbl = new GridBagLayout();
		setLayout(gbl);
		// One constraints object is reused for all four cells, so values set for one add carry
		// over unless overwritten; that is why gridwidth and anchor are reset each time and why
		// the weights, set last, apply to the waffle alone.
		c = new GridBagConstraints();

		// top left corner canvas
		c.fill = GridBagConstraints.BOTH;
		c.gridx = 0; c.gridy = 0;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.NORTHWEST;
		gbl.setConstraints(topCorner, c);
		add(topCorner);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridx = 1; c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints(topBar, c);
		add(topBar);

		c.fill = GridBagConstraints.VERTICAL;
		c.gridx = 0; c.gridy = 1;
		c.gridwidth = 1;
		c.anchor = GridBagConstraints.WEST;
		gbl.setConstraints(sideBar, c);
		add(sideBar);

		c.fill = GridBagConstraints.BOTH;
		c.gridx = 1; c.gridy = 1;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		gbl.setConstraints(waffle, c);
		add(waffle);
	}

// -------------------------------------------------------------------------------
// Accessor methods
// -------------------------------------------------------------------------------
	Sheet getSheet()
	{
		return parent;
	}

	Waffle getWaffle()
	{
		return waffle;
	}

// -------------------------------------------------------------------------------
// Implementing LFCPanel overides
// -------------------------------------------------------------------------------
	public void initialize()
	{
		waffle.initialize();
	}

	public void cleanUp()
	{
		waffle.cleanUp();
	}

	public void reshape (int x, int y, int width, int height)
	{
		// Fonts are set here, once the panel has a size, rather than in the constructor; setFonts
		// does its work only on the first call.
		super.reshape (x, y, width, height);
		setFonts();
	}

// -------------------------------------------------------------------------------
// Accessors to property values
// -------------------------------------------------------------------------------
	public int getCursorType()
	{
		return parent.getCursorType();
	}

	public void setCursorType(int type)
	{
		parent.setCursorType(type);
	}

	public final boolean getShowTopBar()
	{
		return m_showTopBar;
	}

	public final boolean getShowSideBar()
	{
		return m_showSideBar;
	}

	/**
	 * Returns at once when the state is unchanged. The corner follows the top bar only while the
	 * side bar shows, which keeps it visible exactly when both bars are; callers must validate()
	 * for the layout to change, as keyDown and read do.
	 */
	public void showTopBar(boolean show)
	{
		if (show == m_showTopBar)
			return;

		m_showTopBar = show;
		if (show)
		{
			topBar.show();
			if (m_showSideBar)
				topCorner.show();
		}
		else
		{
			topBar.hide();
			if (m_showSideBar)
				topCorner.hide();
		}
	}

	public void showSideBar(boolean show)
	{
		if (show == m_showSideBar)
			return;

		m_showSideBar = show;
		if (show)
		{
			sideBar.show();
			if (m_showTopBar)
				topCorner.show();
		}
		else
		{
			sideBar.hide();
			if (m_showTopBar)
				topCorner.hide();
		}
	}

	/**
	 * Maps a column address to a zero-based index from its first one or two letters,
	 * case-insensitively: 'C' gives 2, and a second letter adds 26 times its position, so 'AB'
	 * gives 0 + 26*2 = 52. Any exception, such as from an empty or null address, yields 0.
	 */
	private static int columnToInt(String address)
	{
		int ch;
		int col = 0;
		try
		{
			String col_address = address.toUpperCase();
			ch = col_address.charAt(0);
			col = ch - 0x41;
			if (col_address.length() > 1)
			{
				ch = col_address.charAt(1);
				col += 26 * (ch - 0x41 + 1);
			}
		}
		catch(Exception ex)
		{
			col=0;
		}
		return (col);
	}

	private void setFonts()
	{
		if (fontsSet)
			return;

		// Both bars share the bold 14-point font and its metrics, while the Sheet's eline gets the
		// plain 14-point font together with this panel's graphics.
		Font bFont = FontCache.getFont("SansSerif", Font.BOLD, 14);
		FontMetrics bfm = getFontMetrics(bFont);

		topBar.setFont(bFont, bfm);
		sideBar.setFont(bFont, bfm);
		parent.eline.setFont(getGraphics(), FontCache.getFont("SansSerif", Font.PLAIN, 14));
		fontsSet = true;
	}

//-------------------------------------------------------------------------------
//  mouseMove
//-------------------------------------------------------------------------------
	public boolean mouseMove (Event evt, int mx, int my)
	{
		// While a cell is being edited, returning false leaves the event unhandled here, so the
		// AWT 1.0 event model passes it on.
		if (waffle.cellInputField.IsActive())
			return false;
		setCursorType(Cursor.DEFAULT_CURSOR);
		return true;
	} // mouseMove

//-------------------------------------------------------------------------------
//  mouseDown
//-------------------------------------------------------------------------------
	public boolean mouseDown (Event evt, int mx, int my)
	{
		if (waffle.cellInputField.IsActive())
			return false;

		waffle.selectAll();
		waffle.requestFocus();
		return true;
	} // mouseDown

//-------------------------------------------------------------------------------
//  KEYBOARD METHODS
//-------------------------------------------------------------------------------
	public boolean keyDown(Event evt, int key)
   {
		if (waffle.cellInputField.IsActive())
			return false;

		// F6 toggles the side bar and F7 the top bar; validate re-runs the grid layout so the
		// waffle takes or yields the freed space. Other keys return false.
		switch (key)
		{
			case Event.F6:
				showSideBar(!m_showSideBar);
				validate();
				return true;

			case Event.F7:
				showTopBar(!m_showTopBar);
				validate();
				return true;
		}
		return false;
   }


// -------------------------------------------------------------------------------
// Implementing AppletStub interface
// -------------------------------------------------------------------------------
	public boolean isActive()
	{
		// Each AppletStub method forwards to the owning Sheet, so anything using this panel as its
		// stub sees the Sheet's context and parameters.
		return parent.isActive();
	}

	public URL getDocumentBase()
	{
		return parent.getDocumentBase();
	}
	public URL getCodeBase()
	{
		return parent.getCodeBase();
	}
	public String getParameter(String name)
	{
		return parent.getParameter(name);
	}

	public AppletContext getAppletContext()
	{
		return parent.getAppletContext();
	}
	public void appletResize(int width, int height)
	{
		parent.appletResize(width, height);
	}

// -------------------------------------------------------------------------------
// Persistence Routines
// -------------------------------------------------------------------------------
	public void persist(DataOutputStream out) throws IOException
	{
		// Each record is an int tag followed by its value; the waffle goes last because read stops
		// at its tag.
		out.writeInt(FILE_SHOWTOPBAR);
		out.writeBoolean(m_showTopBar);

		out.writeInt(FILE_SHOWSIDEBAR);
		out.writeBoolean(m_showSideBar);

		out.writeInt(FILE_WAFFLE);
		waffle.persist(out);
	}

	/**
	 * Reads tagged records until the waffle tag. The bar flags may come in either order and go
	 * through showTopBar and showSideBar, so the corner follows. A stream ending before the waffle
	 * tag makes readInt throw EOFException; otherwise the result is true.
	 */
	public boolean read(DataInputStream in) throws IOException
   {
   	boolean done = false;
		int fileType;

		while (!done)
		{
			fileType = in.readInt();
			switch (fileType)
			{
				case FILE_SHOWTOPBAR:
					showTopBar(in.readBoolean());
					break;

				case FILE_SHOWSIDEBAR:
					showSideBar(in.readBoolean());
					break;

				case FILE_WAFFLE:
					waffle.read(in);
					validate();
					done = true;
					break;
			}
		}
		return true;
   }

// -------------------------------------------------------------------------------
// Focus traversal
// -------------------------------------------------------------------------------
	public boolean isFocusTraversable()
   {
		return true;
   }

// ------------------------------------------------------------------------------
// Member Variables
// ------------------------------------------------------------------------------
	Sheet parent;
	Waffle waffle;
	TopSheetBar topBar;
	SideSheetBar sideBar;
	Canvas topCorner;
	boolean m_showTopBar = true;
	boolean m_showSideBar = true;
	boolean fontsSet = false;

	/**
	 * These tags are shared by persist and read, so they must stay as they are for saved data to
	 * load.
	 */
	private final static int FILE_SHOWTOPBAR = 0x10;
	private final static int FILE_SHOWSIDEBAR = 0x11;
	private final static int FILE_WAFFLE = 0x16;
}

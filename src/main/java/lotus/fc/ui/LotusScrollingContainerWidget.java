/*
 * Wraps a single content widget with optional horizontal and vertical LotusScrollBarWidget bars,
 * keeping the content offset, the bar values and the content size contWidth × contHeight in step.
 * layout() works out from the scrollbar modes and the content size which bars to show, sizes the
 * content below the header, creates bars on demand through newScrollbar and removes unused ones.
 * Scroll events from the bars come back through handleEvent into scrollContent, which clamps the
 * offset and writes it back into both bars. Changes to modes, sizes, header or corner call layout
 * and repaint.
 */
package lotus.fc.ui;

import java.awt.Color;
import java.awt.Event;

import marimba.gui.ContainerWidget;
import marimba.gui.ValueWidget;
import marimba.gui.Widget;
import marimba.persist.Options;
import marimba.persist.PropertyList;

/**
 * A scrolling container widget that uses Lotus scrollbars.
 *
 */
public class LotusScrollingContainerWidget extends ContainerWidget {
	
	/**
	 * Thickness in pixels of each scrollbar; layout subtracts it from the content area for every
	 * bar shown.
	 */
	public static final int SCROLLSIZ = 11;

	/**
	 * Shared name-to-value tables used to persist the scrollbar and fill modes; the getters hand
	 * out clones rather than these tables.
	 */
	protected static Options horzOptions;
	protected static Options vertOptions;
	protected static Options fillOptions;
	
	static {
		// scrollbar modes: 30 = never, 31 = optional, 32 = always
		horzOptions = new Options();
		horzOptions.add("never", NEVER);
		horzOptions.add("optional", OPTIONAL);
		horzOptions.add("always", ALWAYS);

		vertOptions = new Options();
		vertOptions.add("never", NEVER);
		vertOptions.add("optional", OPTIONAL);
		vertOptions.add("always", ALWAYS);

		// fill modes: 9 = none, 40 = filled scrollbars
		fillOptions = new Options();
		fillOptions.add("none", NONE);
		fillOptions.add("scrollbars", SCROLLBAR);
	}
	
	/**
	 * Either NONE or SCROLLBAR; setFillMode ignores any other value and passes the choice on to
	 * both bars.
	 */
	public	int		fillMode   = NONE;
	public	boolean	constrained = true;				// constrained to the background
	public	LotusScrollBarWidget	horz;			// horizontal scrollbar
	public	LotusScrollBarWidget	vert;			// vertical scrollbar
	/**
	 * The content and the vertical bar start this many pixels below the top edge.
	 */
	public	int		hdrHeight;				// header height
	public	int		horzmode   = ALWAYS;	// horz scroll bar mode
	public	int		vertmode   = ALWAYS;	// vert scroll bar mode
	public	int		contWidth   = 500;		// content width
	public	int		contHeight  = 500;		// content height
	public	boolean	corner = true;			// do we have an unused corner
	
public
	LotusScrollingContainerWidget() {
		 /**
		  * Set the hilite to a default value.
		  */
		setHilite( new Color(232, 232, 232) );
	}
	 
	/**
	 * Writes the same keys that setProperties reads back, each paired with a default value.
	 */
	public void getProperties(PropertyList pl) {
		super.getProperties(pl);
		pl.setOption("fillmode", fillOptions, fillMode, NONE);
		pl.setInteger("contWidth", contWidth, 500);
		pl.setInteger("contHeight", contHeight, 500);
		pl.setOption("horizontal", horzOptions, horzmode, ALWAYS);
		pl.setOption("vertical", vertOptions, vertmode, ALWAYS);
		pl.setBoolean("corner", corner, false);
	}
	
	/**
	 * Reads the fill mode, content size, scrollbar modes and corner flag.
	 */
	public void setProperties(PropertyList pl) {
		super.setProperties(pl);
		setFillMode( pl.getOption("fillmode", fillOptions, NONE) );
		contWidth = pl.getInteger("contWidth", 500);
		contHeight = pl.getInteger("contHeight", 500);
		horzmode = pl.getOption("horizontal", horzOptions, ALWAYS);
		vertmode = pl.getOption("vertical", vertOptions, ALWAYS);
		corner = pl.getBoolean("corner", false);
		// Existing bars are discarded so that the next layout builds fresh ones through
		// newScrollbar, which copies the new fill, colour and disabled settings into them.
		if (vert != null) {
			remove(vert);
		}
		vert = null;
		if (horz != null) {
			remove(horz);
		}
		horz = null;
	}

	/**
	 * If the container is disabled (or re-enabled), its scrollbars
	 * are disabled (or re-enabled) as well.
	 */
	public void setDisabled( boolean b ) {
		if( disabled != b ) {
			disabled = b;
			if (horz != null) {
				horz.setDisabled(b);
			}
			if (vert != null) {
				vert.setDisabled(b);
			}
			layout();
			repaint();
		}
	}

	/**
	 * Each getter returns a clone, not the shared static table.
	 */
	public 	Options getHorzOptions() { return (Options)horzOptions.clone(); }
	public 	Options getVertOptions() { return (Options)vertOptions.clone(); }
	public 	Options getFillOptions() { return (Options)fillOptions.clone(); }

	public  int getFillMode() { return( fillMode ); }
	public void setFillMode(int fillmode) {
		// Values other than NONE and SCROLLBAR are ignored without error.
		if( (fillmode == NONE) || (fillmode == SCROLLBAR) ) {
			this.fillMode = fillmode;
			if (horz != null) {
				horz.setFilled(fillmode == SCROLLBAR);
			}
			if (vert != null) {
				vert.setFilled(fillmode == SCROLLBAR);
			}
		}
	}
	public boolean isConstrained() { return( constrained ); }
	public void setConstrained(boolean c) {
		constrained = c;
		if (horz != null) {
			horz.setConstrained(c);
		}
		if (vert != null) {
			vert.setConstrained(c);
		}
	}
	public LotusScrollBarWidget getHorz() { return horz; }
	public LotusScrollBarWidget getVert() { return vert; }
	public int getHdrHeight() { return hdrHeight; }
	public void setHdrHeight(int hdrHeight) {
		if( this.hdrHeight != hdrHeight ) {
			this.hdrHeight = hdrHeight;
			layout();
			repaint();
		}
	}
	
	
	public  int getHorzmode() { return( horzmode ); }
	public void setHorzmode(int horzmode) {
		// Only NEVER, OPTIONAL and ALWAYS are accepted; anything else leaves the mode and the
		// layout untouched.
		if( (horzmode == NEVER) 
			|| (horzmode == OPTIONAL)
			|| (horzmode == ALWAYS) ) 
		{
			this.horzmode = horzmode;
			layout();
			repaint();
		}
	}
	
	public int  getVertmode() { return vertmode; }
	public void setVertmode(int vertmode) {
		if( (vertmode == NEVER) 
			|| (vertmode == OPTIONAL)
			|| (vertmode == ALWAYS) ) 
		{
			this.vertmode = vertmode;
			layout();
			repaint();
		}
	}
	
	public int getContWidth() { return contWidth; }
	public void setContWidth(int contWidth) {
		if( this.contWidth != contWidth ) {
			this.contWidth = contWidth;
			layout();
			repaint();
		}
	}

	public int getContHeight() { return contHeight; }
	public void setContHeight(int contHeight) {
		if( this.contHeight != contHeight ) {
			this.contHeight = contHeight;
			layout();
			repaint();
		}
	}
	
	public boolean hasCorner() { return corner; }
	public void setCorner(boolean b) {
		if( corner != b ) {
			corner = b;
			layout();
			repaint();
		}
	}

	/**
	 * Creates the content of the scrolling container widget.
	 */
	protected Widget newContent() {
		// The content is a lowered group widget that starts out disabled when the container
		// already is.
		LotusGroupWidget g = new LotusGroupWidget();
		if( disabled == true ) {
			g.setDisabled(true);
		}
		g.lineMode = LOWERED;
		return g;
	}

	/**
	 * Clamps the requested offset to the range 20 - contWidth .. 0 horizontally and 20 -
	 * contHeight .. 0 vertically, and forces an axis to 0 where the visible area exceeds the
	 * content size. For example, with contWidth 500, x = -600 becomes -480 and x = 30 becomes 0.
	 * The bars then receive the negated offset, so a bar value of 480 matches a content.tx of
	 * -480.
	 */
	public void scrollContent(int x, int y) {
		int tx, ty;
		if ((contHeight < content.height) && (contWidth < content.width)) {
			// content fits in both directions, don't allow scrolling
			tx = 0;
			ty = 0;
		} else if (contHeight < content.height) {
			// content fits vertically, only scroll horizontally
			tx = Math.min(0, Math.max(x, 20 - contWidth));
			ty = 0;
		} else if (contWidth < content.width) {
			// content fits horizontally, only scroll vertically
			tx = 0;
			ty = Math.min(0, Math.max(y, 20 - contHeight));
		} else {
			// allow scrolling in both directions
			tx = Math.min(0, Math.max(x, 20 - contWidth));
			ty = Math.min(0, Math.max(y, 20 - contHeight));
		}
		content.scroll(tx, ty);
		if (horz != null) {
			horz.setValue(-content.tx);
		}
		if (vert != null) {
			vert.setValue(-content.ty);
		}
	}

	/**
	 * Scrolls the content so that the given rectangle becomes visible.
	 */
	public void focusContent(int x, int y, int width, int height) {
		int ctx, cty;
		// The rectangle origin is first kept inside the content extent. The checks below shift the
		// offset so the right or bottom edge fits in view, then so the left or top edge is not
		// hidden, leaving a 5-pixel margin. With content.width 200, tx 0, x 300 and width 50, ctx
		// becomes -150; with x 10 and tx -100, ctx becomes -5.
		x = Math.max(0, Math.min(x, contWidth));
		y = Math.max(0, Math.min(y, contHeight));
		ctx = content.tx;
		cty = content.ty;
		if (x + width + ctx > content.width) {
			ctx = content.width - (x + width);
		}
		if (x < -ctx) {
			ctx = 5 - x;
		}
		if (y + height + cty > content.height) {
			cty = content.height - (y + height);
		}
		if (y < -cty) {
			cty = 5 - y;
		}
		scrollContent(ctx, cty);
	}

	public void setContentSize(int contWidth, int contHeight) {
		if (contWidth != this.contWidth || contHeight != this.contHeight) {
			this.contWidth = contWidth;
			this.contHeight = contHeight;
			// Re-clamps the current offset against the new size before the container is
			// invalidated.
			scrollContent(content.tx, content.ty);
			invalidate();
			repaint();
		} 
	}

	/**
	 * Values are stored without the range check that setHorzmode and setVertmode apply, and the
	 * container is invalidated instead of laid out at once.
	 */
	public void setScrollbarModes(int horzmode, int vertmode) {
		if (this.horzmode != horzmode || this.vertmode != vertmode) {
			this.horzmode = horzmode;
			this.vertmode = vertmode;
			invalidate();
			repaint();
		}
	}

	/**
	 * New bars copy the container's constraint, fill mode, colours and disabled state; the
	 * argument goes straight to the LotusScrollBarWidget constructor.
	 */
	public LotusScrollBarWidget newScrollbar(int cursor) {
		LotusScrollBarWidget retval = new LotusScrollBarWidget(cursor);
		retval.setConstrained( constrained );
		retval.setFilled( (fillMode == SCROLLBAR) ? true : false);
		retval.setBackground( background );
		retval.setHilite( hilite );
		retval.setForeground( foreground );
		retval.setDisabled(disabled);

		return retval;
	}
	
	/**
	 * Starts from the ALWAYS modes, then lets an OPTIONAL bar appear when the content overflows
	 * the space left, which shrinks the other axis. With width 200, height 150, hdrHeight 20 and
	 * both bars ALWAYS, cw is 189 and ch is 119. The content then sits at (0, 20, 189, 119), the
	 * horizontal bar at y 139 and the vertical bar at x 189.
	 */
	public void layout() {
		boolean showhorz = (horzmode == ALWAYS);
		boolean showvert = (vertmode == ALWAYS);
		int cw = (showvert) ? (this.width - SCROLLSIZ) : this.width; // available space for content
		int ch = (showhorz) ? (this.height - SCROLLSIZ) : this.height; // available space for content
		int tx, ty;
		ch -= hdrHeight;
		if (horzmode == OPTIONAL && contWidth > cw) {
			ch = this.height - SCROLLSIZ - hdrHeight;
			showhorz = true;
		}
		if (vertmode == OPTIONAL && contHeight > ch) {
			cw = this.width - SCROLLSIZ;
			showvert = true;
		}
		tx = content.tx;
		ty = content.ty;
		// Re-clamping here shows whether the offsets were still valid for the current sizes; a bar
		// is kept only if its axis did not move.
		scrollContent(content.tx, content.ty);
		// a scrollbar is only used if re-scrolling left the content in place
		boolean usehorz = showhorz && tx == content.tx;
		boolean usevert = showvert && ty == content.ty;
		// A second pass: one OPTIONAL bar becoming visible can shrink the other axis enough that
		// the other OPTIONAL bar is needed too.
		if (usehorz && !usevert && vertmode == OPTIONAL) {
			if (contHeight > (this.height - SCROLLSIZ - hdrHeight)) {
				// add the needed vertical scrollbar
				usevert = true;
				cw -= SCROLLSIZ;
			}
		} else if (usevert && !usehorz && horzmode == OPTIONAL) {
			if (contWidth > (this.width - SCROLLSIZ)) {
				// add the needed horizontal scrollbar
				usehorz = true;
				ch -= SCROLLSIZ;
			}
		}
		content.setBounds(0, hdrHeight, cw, ch);
		if (usehorz) {
			if (horz == null) {
				add(horz = newScrollbar(21));
			}
			int hw = this.width;
			// The horizontal bar stops short of the bottom-right square when a corner is kept
			// beside a vertical bar, or when a vertical bar is shown and the content area is at
			// least as wide as it is tall; the vertical bar applies the mirrored rule below.
			if ((corner && usevert) || (showvert && cw >= ch)) {
				hw -= SCROLLSIZ;
			}
			horz.setBounds(0, this.height-SCROLLSIZ, hw, SCROLLSIZ);
			// The bar's value is the negated content offset, with the content width as its range
			// and the visible width cw passed alongside.
			horz.setParam(-content.tx, 0, contWidth, 10, cw);
		} else if (horz != null) {
			remove(horz);
			horz = null;
		}
		if (usevert) {
			if (vert == null) {
				add(vert = newScrollbar(20));
			}
			int vh = this.height - hdrHeight;
			if ( (corner && usehorz) || (showhorz && cw < ch)) {
				vh -= SCROLLSIZ;
			}
			vert.setBounds(cw, hdrHeight, SCROLLSIZ, vh);
			vert.setParam(-content.ty, 0, contHeight, 10, ch);
		} else if (vert != null) {
			remove(vert);
			vert = null;
		}
	}

	public boolean handleEvent(Event ev) {
		switch(ev.id) {
		case Event.SCROLL_LINE_UP:
		case Event.SCROLL_LINE_DOWN:
		case Event.SCROLL_PAGE_UP:
		case Event.SCROLL_PAGE_DOWN:
		case Event.SCROLL_ABSOLUTE:
			// A bar value v maps to a content offset of -v, while the other axis keeps its current
			// offset; the event is still passed on to the superclass.
			if (ev.target == horz) {
				scrollContent(-((ValueWidget)horz).value, content.ty);
			} else if (ev.target == vert) {
				scrollContent(content.tx, -((ValueWidget)vert).value);
			}
			break;
		}
		return super.handleEvent(ev);
	}


}

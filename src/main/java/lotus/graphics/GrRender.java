package lotus.graphics;

import com.pelrara.export.FontCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.IOException;
import java.text.BreakIterator;
import java.util.Locale;

import lotus.util.DrawUtil;
import lotus.util.cbreak.CBreakIterator;

class GrRender implements Cloneable
{
	public static final byte PBCB_DENSE1 = 1;
	public static final byte PBCB_DENSE2 = 2;
	public static final byte PBCB_DENSE3 = 3;
	public static final byte PBCB_DENSE4 = 4;
	public static final byte PBCB_DENSE5 = 5;
	public static final byte PBCB_DENSE6 = 6;
	public static final byte PBCB_DENSE7 = 7;
	public static final byte PBCB_DENSE8 = 8;
	public static final byte PBCB_VERTICAL = 9;
	public static final byte PBCB_HORIZONTAL = 10;
	public static final byte PBCB_FDIAGONAL = 11;
	public static final byte PBCB_CROSS = 12;
	public static final byte PBCB_BDIAGONAL = 13;
	public static final byte PBCB_DIAGCROSS = 14;
	public static final byte PBCB_BLANK = 15;
	public static final byte PBCB_SOLID = 16;
	public static final byte PBCB_HALFTONE = 5;
	public static final byte PBCB_GRADFILLSTART = 17;
	public static final byte PBCB_GRADFILLEND = 32;
	public static final byte PBCB_EXTENDEDFILLSSTART = 33;
	public static final byte PBCB_TRIANGLE = 33;
	public static final byte PBCB_DIAGBANDHATCH = 34;
	public static final byte PBCB_WEAVE = 35;
	public static final byte PBCB_MEDDOTS = 36;
	public static final byte PBCB_EXTENDEDFILLSEND = 36;
	public static final byte NOPBCB_CUSTOMBITMAP = 37;
	public static final byte PBCB_NOPATTERN = 38;
	public static final byte PBCP_DOT = 1;
	public static final byte PBCP_SHORTDASH = 2;
	public static final byte PBCP_DASHDOT = 3;
	public static final byte PBCP_DOUBLEDOT = 4;
	public static final byte PBCP_LONGDASH = 5;
	public static final byte PBCP_DASHDOUBLEDOT = 6;
	public static final byte PBCP_SOLID = 7;
	public static final byte PBCP_INVISIBLE = 8;
	public static final byte PBCP_ALTERNATE = 9;
	public static final byte PBCP_INSIDEFRAME = 10;
	public static final int GRRECT_ROUNDNESS = 200;
	public static final int FIT_PAGE_CENTER = 0;
	public static final int FIT_PAGE_LEFT = 1;
	public static final int PAINT_NOPAGEBACKGROUND = 1;
	public static final int PAINT_SKIP_PROMPT_TEXT = 2;
	public static final int PAINT_HIGHLIGHTOBJECT = 4;
	public static final int PAINT_NOCACHE = 8;
	public static final int PAINT_IN_RUNMODE = 16;
	public static final int TEXTALIGN_LEFT = 0;
	public static final int TEXTALIGN_RIGHT = 1;
	public static final int TEXTALIGN_CENTER = 2;
	final static short FT_ITALIC = (short)0x0001;
	final static short FT_BOLD = (short)0x0020;
	final static short FT_STRIKEOUT = (short)0x0010;
	final static short FT_UNDERLINE = (short)0x0002;
	public final static int LINE_SOLID             = 0;
	public final static int LINE_DASH              = 1;
	public final static int LINE_DOT               = 2;
	public final static int LINE_DASHDOT           = 3;
	public final static int LINE_DASHDOTDOT        = 4;
	// bullet types
	public final static int BULLET_BLANK           = 0;
	public final static int BULLET_SMALLTRIANGLE   = 1;
	public final static int BULLET_SMALLDIAMOND    = 2;
	public final static int BULLET_BIGTRIANGLE     = 3;
	public final static int BULLET_BIGDIAMOND      = 4;
	public final static int BULLET_RNDRECT         = 5;
	public final static int BULLET_CURVEDTRIANGLE  = 6;
	public final static int BULLET_PLUS            = 7;
	public final static int BULLET_STAR            = 8;
	public final static int BULLET_X               = 9;
	public final static int BULLET_CHECK           = 10;
	public final static int BULLET_ARROW           = 11;
	public final static int BULLET_BAR             = 12;
	public final static int BULLET_BIGSQUARE       = 13;
	public final static int BULLET_SMALLSQUARE     = 14;
	public final static int BULLET_BIGCIRCLE       = 15;
	public final static int BULLET_SMALLCIRCLE     = 16;
	public final static int BULLET_NUMBER_1        = 17;
	public final static int BULLET_LETTER_I        = 18;
	public final static int BULLET_CAPITAL_A       = 19;
	public final static int BULLET_SMALL_A         = 20;
	private Graphics g;
	private Locale locale;
	private boolean bXorMode = false;
	private boolean bScreenShowEffect = false;
	private XForm xform = new XForm();
	private Rect WCPgRect = new Rect(0, 0, 1000, 1000);
	private int alignMode = 0;
	private Color solidDrawModeColor = Color.black;
	private Color backgroundColor = new Color(140,140,140);	
	private ColorLib colorLib = new ColorLib();
	private ColorLib blackAndWhiteColorLib = new ColorLib();
	private boolean useBlackAndWhiteColorLib = false;
	private Color fillColor = Color.lightGray;
	private Color lineColor = Color.black;
	private Color fillBackColor = Color.lightGray;
	private byte fillPattern = PBCB_SOLID;
	private byte lineStyle = PBCP_SOLID;
	private byte lineWidth;
	private double wcPerInch;
	private double wcPerPixel = 1;
	private double wcDvPerInch = 300;
	static int handleSize = 9;
	private DrawApplet component;
	private FontMatcher fontMatcher;

	public GrRender() {
	}
	
	public GrRender(GrRender grRender) {
		colorLib = new ColorLib(grRender.colorLib);
		blackAndWhiteColorLib = new ColorLib(grRender.blackAndWhiteColorLib);
		useBlackAndWhiteColorLib = grRender.useBlackAndWhiteColorLib;
		WCPgRect = grRender.WCPgRect.copy();
		xform = new XForm(grRender.xform);
		g = grRender.g;
		locale = grRender.locale;
		component = grRender.component;
		solidDrawModeColor = grRender.solidDrawModeColor;
		backgroundColor = grRender.backgroundColor;
		fillColor = grRender.fillColor;
		lineColor = grRender.lineColor;
		fillBackColor = grRender.fillBackColor;
		fillPattern = grRender.fillPattern;
		lineStyle = grRender.lineStyle;
		lineWidth = grRender.lineWidth;
		wcPerInch = grRender.wcPerInch;
		wcPerPixel = grRender.wcPerPixel;		
		wcDvPerInch = grRender.wcDvPerInch;
	}

	public GrRender getPaintRender(Graphics painter) {
		GrRender newRender = null;
		try {
			newRender = (GrRender) clone();
		} catch (CloneNotSupportedException ex) {
			// can't happen because we implement cloneable
			return null;
		}
		newRender.g = painter;
		return newRender;
	}

	public GrRender getPaintRender(Graphics painter, int width, int height) {
		// Clones through the copy constructor so that the color libraries, transform and page
		// rectangle are separate objects and resizing this render leaves the original untouched.
		GrRender newRender = new GrRender(getPaintRender(painter));
		// Only the transform is exercised here; the returned point is discarded.
		newRender.pointFromScreen(new Point(width, height));
		Rectangle bounds = new Rectangle(0, 0, width, height);
		Rect rect = new Rect(bounds);
		newRender.setViewAlign(GrRender.FIT_PAGE_CENTER);
		// The page is fitted centered into the whole width-by-height area that starts at the
		// device origin.
		newRender.updateDVDrawArea(rect);
		return newRender;
	}
		
	Graphics getGraphics() {
		return g;
	}
	
	void setGraphics(Graphics g) {
		this.g = g;
	}	
	
	Locale getLocale() {
		if (locale == null) {
			return Locale.ENGLISH;
		} else {
			return locale;
		}
	}
	
	void setLocale(Locale locale) {
		this.locale = locale;
	}	
	
	void setComponent(DrawApplet comp) {
		component = comp;
	}

	DrawApplet getComponent() {
		return component;
	}
	
	ColorLib getColorLib() {
		if (useBlackAndWhiteColorLib) {
			return blackAndWhiteColorLib;
		} else {
			return colorLib;
		}		
	}

	/**
	 * Select between the color and the black and white color lib
	 * 
	 * @param selectBlackAndWhite true to use the bw color lib, false to use the color lib
	 */
	void selectBlackAndWhiteColorLib(boolean selectBlackAndWhite) {
		useBlackAndWhiteColorLib = selectBlackAndWhite;
	}	
	
	/** Converts the supplied PBCP line style to the edge style used by DrawUtil */
	public static int PBCPtoLCJEdge(int PBCPStyle) {
		switch (PBCPStyle) {
			case PBCP_DOT:
				return 6;
			case PBCP_SHORTDASH:
				return 3;
			case PBCP_DASHDOT:
				return 4;
			case PBCP_DOUBLEDOT:
				return 7;
			case PBCP_LONGDASH:
				return 2;
			case PBCP_DASHDOUBLEDOT:
				return 5;
			case PBCP_SOLID:
				return 1;
			default : return 0;
		}
	}
	
	/** Sets Current Solid Fill Color */
	public void setFillColor(short palNumber) {
		fillColor = getColorLib().getColor(palNumber);
	}
	
	/** Returns the index of the specified color */
	public int getColorIndex(Color color) {
		return getColorLib().getColorIndex(color);	
	}

	/** Returns the color with the specified index */
	public Color getColor(int paletteIndex) {
		return getColorLib().getColor(paletteIndex);
	}	
		
	/** Sets Current Edge Color */
	public void setLineColor(short palNumber) {
		lineColor = getColorLib().getColor(palNumber);
	}
	
	/** Sets fill attributes based on the property block */
	public void setFillAttrs(GrFillAttr props) {
		// While XOR or solid draw mode is on, the mode's color stays in place; while a screen show
		// effect is on, the pattern and style set by that mode are kept.
		if (!bXorMode) {
			setFillColor(props.color);
		}
		if (!bScreenShowEffect) {
			fillPattern = props.symbol;
		}
	}
	
	/** Sets line attributes based on the property block */
	public void setLineAttrs (GrEdgeAttr props) {		
		if (!bXorMode) {
			setLineColor(props.color);
		}
		lineWidth = props.width;
		if (!bScreenShowEffect) {
			lineStyle = props.type;
		}
	}	
	
	/** Is this edge a plain edge (no style)? */
	public boolean isPlainEdge() {
		// Converts the edge width from world units to pixels at 30 pixel-to-world units per width
		// step; e.g. with width 2 and wcPerPixel 60 the pixel width is 1, so the edge still counts
		// as plain.
		int pixelWidth = (int) (lineWidth * (30.0d / wcPerPixel));
		// Only a solid edge that is at most one unit or one pixel wide can use the plain AWT
		// calls; any other edge goes through DrawUtil.
		return lineStyle == PBCP_SOLID && (lineWidth <= 1 || pixelWidth <= 1);
	}
	
	/** set all drawing functions to a mode that will invert the current image */
	public void XorOn() {	
		fillColor = Color.black;
		lineColor = Color.black;
		lineStyle = PBCP_SOLID;
		g.setColor(fillColor);
		bXorMode = true;
		// XOR against white inverts the pixels under the drawing, and drawing the same shape a
		// second time restores them.
		g.setXORMode(Color.white);
	}	
	
	/** set all drawing functions to a mode that will invert the current image */
	public void XorOn(boolean erase) {	
		XorOn();
		// A solid fill is used to erase and a blank fill to draw outlines only.
		fillPattern = (erase)? GrRender.PBCB_SOLID : GrRender.PBCB_BLANK;
	}

	/** Sets the solid draw mode - draw all objects in the solid draw mode color */
	public void setSolidDrawMode(byte fillStyle, byte lineStyle) {
		fillColor = solidDrawModeColor;
		lineColor = solidDrawModeColor;
		this.lineStyle = lineStyle;
		this.fillPattern = fillStyle;
		g.setColor(fillColor);
		// Sets the XOR flag without switching Graphics to XOR mode, so that later attribute blocks
		// cannot replace the solid color; XorOff clears it.
		bXorMode = true;
		bScreenShowEffect = true;
	}
	
	/** Sets the color for the solid draw mode */
	public void setSolidDrawModeColor(Color color) {
		solidDrawModeColor = color;
	}	
	
	/** Sets the background color */
	public void setBackgroundColor(Color color) {
		backgroundColor = color;
	}	
		
	/** Gets the background color */
	public Color getBackgroundColor() {
		return backgroundColor;
	}	
	
	/** Set drawing functions back to normal mode */
	public void XorOff() {
		bXorMode = false;	
		bScreenShowEffect = false;
		g.setPaintMode();
	}

	/** converts a rectangle from screen coordinates to world coordinates */
	public Rect rectFromScreen(Rectangle rect) {
		Polygon polyRect = new PointArray();
		polyRect.addPoint(rect.x, rect.y);
		polyRect.addPoint(rect.x+rect.width, rect.y+rect.height);
		xform.DPtoLP(polyRect);
		Rect wcRect = new Rect(polyRect.xpoints[0], polyRect.ypoints[0], polyRect.xpoints[1], polyRect.ypoints[1]);
		// The y axis is flipped, so the corners have to be reordered after the transform.
		wcRect.normalize();
		return wcRect;
	}
	
	/** Get the rect occupied by a clipping rectangle in world coordinates */
	public Rect getWCClipRect() {
		Rect wcRect = null;
		Rectangle rect = g.getClipRect();
		// A clip rectangle with a negative size is treated as having no clip, and null is
		// returned.
		if (rect != null && rect.width >= 0 && rect.height >= 0) {
			wcRect = rectFromScreen(rect);
		}
		return wcRect;
	}
	
	/** set the clipping rectangle in world coordinates */
	public void setWCClipRect(Rect rect) {
		Rectangle drawRect = rectToScreen(rect);
		g.clipRect(drawRect.x, drawRect.y, drawRect.width, drawRect.height);
	}

	void setWCDvPgRect(Rect pageRect, Point deviceExt) {
		updateWCDvPerInch(pageRect, deviceExt);
		WCPgRect = pageRect;
	}
	
	public void setWCPgRect(Rect rect) {
		WCPgRect = rect;
	}
	
	public Rect getWCPgRect() {
		return WCPgRect.copy();
	}	
	
	public static int getHandleSize() {
		return handleSize;
	}
	
	/** Recalculate the number of world units in an inch based on the screen resolution */	
	public void updateWCPerInch() {
		int dpi = getdpi();
		Rectangle pgRect = rectToScreen(WCPgRect);
		double dvPgHeight = pgRect.height;
		// World units per inch is the page height in world units divided by its on-screen height
		// in inches; e.g. 1000 units over 500 pixels at 72 dpi gives 144 units per inch.
		wcPerInch = WCPgRect.height()/(dvPgHeight/dpi);
		wcPerPixel = WCPgRect.height()/dvPgHeight;
	}
	
	void updateWCDvPerInch(Rect pageRect, Point deviceExt) {
		// The device extent is in millimeters, so 25.4 converts it to inches; e.g. 254 mm becomes
		// 10 inches, and a 3000-unit page then gives 300 units per inch.
		double inches = (double)deviceExt.y / 25.4; // deviceExt is in millimeters
		wcDvPerInch = (double)pageRect.height() / inches;
	}
	
	private int getdpi() {
		// Scales the toolkit's screen resolution by three quarters before use; e.g. a 96 dpi
		// screen gives 72, and integer division truncates the product.
		return Toolkit.getDefaultToolkit().getScreenResolution() * 3/4;
	}

	/** Converts an integer in WC to points */
	public short wcToPoints(int dv) {
		// The world-to-inch scale is recomputed on every call, so the result follows the current
		// transform and page rectangle.
		updateWCPerInch();
		double pts = dv*72.0d/wcPerInch;
		// Truncates toward zero and then narrows to short, so values beyond the short range wrap.
		return (short) new Double(pts).intValue();
	}
	
	/** Converts an integer in WCDv to points */
	public short wcDvToPoints(int wcdv) {		
		double pts = wcdv*72.0d/wcDvPerInch;
		return (short) new Double(pts).intValue();
	}
	
	/** Converts an integer in points to WCDv */
	public int pointsToWCDv(short pts) {
		// Adds one half before truncating so positive results round to the nearest unit; e.g. 10
		// points at 300 per inch gives 41.67 + 0.5, which becomes 42.
		double wcdv = pts*wcDvPerInch / 72 + .5d;
		return new Double(wcdv).intValue();
	}
	
	/** Gets the current scaling from world units to pixels */
	public double getWCPerPixel() {		
		// Takes the absolute value because the window and viewport extents may differ in sign when
		// the y axis is flipped between world and device space.
		wcPerPixel = Math.abs((double)xform.ViewXform.WindowExt.x/xform.ViewXform.ViewportExt.x);	
		return wcPerPixel;
	}
		
	/** 0 = center, 1 = left */
	public void setViewAlign(int center) {
		alignMode = center;
	}
	
	/** Recalculates the drawing area - usually called when resized */
	public void updateDVDrawArea(Rect newPageRc) {		
		xform.FitPage(WCPgRect, newPageRc, (alignMode == 0));		
	}

	/** Returns a rectangle in screen coordinates based on a rectangle in world coordinates */
	public Rectangle rectToScreen(Rect wcRect) {		
		Polygon rectangle = wcRect.toPointArray();
		xform.LPtoDP(rectangle);
		int leftEdge = rectangle.xpoints[0];
		// The world y axis is flipped on screen, so the second transformed point gives the top
		// edge and the height is the first point's y minus the second's.
		int topEdge = rectangle.ypoints[1];
		int width = rectangle.xpoints[1]-rectangle.xpoints[0];
		int height = rectangle.ypoints[0]-rectangle.ypoints[1];
		return new Rectangle(leftEdge, topEdge, width, height);
	}	
	
	/** Converts the supplied point from screen coordinates to world coordinates */
	public Point pointFromScreen(Point dvPoint) {
		Polygon pArray = new PointArray(dvPoint);		
		xform.DPtoLP(pArray);
		int x = pArray.xpoints[0];
		int y = pArray.ypoints[0];
		return new Point(x, y);
	}	
		
	private Rectangle getTextRectangle (Rect rect) {
		Rectangle textRect = rectToScreen(rect);
		//add small borders - 3 pixels on the left and on the right
		textRect.x += 3;
		// Takes 3 pixels from each side, so the width shrinks by 6 in total.
		textRect.width -= 6;		
		return textRect;		
	}
	
	private FontMetrics getFontMetrics(short style, short size, String face) {
		int fontStyle = 0;
		short points = wcToPoints(size);
		// Very small world sizes would round to 0 points, so at least 1 point is always used.
		if (points < 1) {
			points = 1;
		}
		
		if ((style & GrRender.FT_BOLD) != 0) {
			fontStyle |= Font.BOLD;
		}
		if ((style & GrRender.FT_ITALIC) != 0) {
			fontStyle |= Font.ITALIC;
		}
		
		Font f = getFont(face, fontStyle, points);
		g.setFont(f);		
		return g.getFontMetrics();
	}
	
	public Point paragraphExtent(Rect rect, String text, short pointSize, String fontName, short style, boolean wrapText) {
		Rectangle textRect = getTextRectangle(rect);
		FontMetrics fm = getFontMetrics(style, pointSize, fontName);
			
		//break the text at hard line breaks
		int top = textRect.y;
		LineIterator lines = new LineIterator(text);
		while (lines.hasMoreLines()) {
			String line = lines.nextLine();
			if (wrapText) {
				// Each hard line starts below the previous one; top moves down by one line height
				// for every wrapped or unwrapped line.
				top = wrappingTextLine(line, fm, textRect, top, (short)0, false);
			}
			else {
				top = textLine(line, fm, textRect, top, (short)0, false);
			}
		}		
		return getTextBottom(top, textRect);
	}
	
	/**
	 * Draw a text string 
	 * 
	 * @param rect the boundaries of the text area in world coordinates. It is inset by 3 pixels on the left and right
	 * @param text the text to draw
	 * @param pointSize size of the text in world units
	 * @param color the palette index of the text color
	 * @param fontName the font name
	 * @param align the horizontal alignment
	 * @param style the Lotus font style
	 * @param wrapText true to enable text wrapping
	 * 
	 * @return the bottom of the drawn text in world coordinates
	 */
	public int drawText(Rect rect, String text, short pointSize, short color, String fontName, 
					   	short align, short style, boolean wrapText) {
		
		FontMetrics fm = getFontMetrics(style, pointSize, fontName);
		Rectangle textRect = getTextRectangle(rect);
		
		//set the color
		if (bXorMode) {
			g.setColor(solidDrawModeColor);
		}
		else {
			g.setColor(getColorLib().getColor(color));
		}

		//break the text at hard line breaks
		int top = textRect.y;
		LineIterator lines = new LineIterator(text);
		while (lines.hasMoreLines()) {
			String line = lines.nextLine();
			if (wrapText) {
				top = wrappingTextLine(line, fm, textRect, top, align, true);
			}
			else {
				top = textLine(line, fm, textRect, top, align, true);
			}
		}

		// Converts the lowest baseline back to world coordinates and returns only its y.
		return getTextBottom(top, textRect).y;
	}

	private Point getTextBottom(int top, Rectangle textRect) {
		return pointFromScreen(new Point(textRect.x+textRect.width, top));
	}

	/**
	 * In wrap mode we don't wrap the whole text at once but we have to simulate wrapping by calculating our
	 * own line breaks 
	 */
	private int wrappingTextLine(String line, FontMetrics fm, Rectangle textRect, int top, short align, boolean isDraw) {
	
		//use the natural word breaks
		
		String runningText = "";
		int runningLineLength = 0;
		//track the longest line in measure mode
		int contentWidth = textRect.width;
		int newTop = top;
		
		BreakIterator iter = CBreakIterator.getLineInstance(getLocale());
		iter.setText(line);
		int boundary = iter.first();
	 	while (boundary != BreakIterator.DONE) {
			int end = iter.next();    	
		    if (end != BreakIterator.DONE) {
		      String wordText = line.substring(boundary,end);
		      
		      int wordLength = fm.stringWidth(wordText);
		      //check if we reach the wrapping size limit
		      if (wordLength + runningLineLength > contentWidth) {		      	
		      	if (runningText.length() > 0) {
					newTop = textLine(runningText, fm, textRect, top, align, isDraw);
		      	}
		      	//move down a line
		      	top = newTop;
		      	runningText = "";
		      	runningLineLength = 0;
		      	//remove the extra space we get when we wrap in the middle of a word
		      	if (wordText.equals(" ")) {
		      		wordText = "";
		      		wordLength = 0;
		      	}
		      }		      	
		      runningText += wordText;
		      runningLineLength += wordLength;
		      // In measure mode a word wider than the area widens the working width, so later
		      // words are wrapped against the widest line so far.
		      if (contentWidth < runningLineLength) {
		      	contentWidth = runningLineLength;
		      }
		    }
		    boundary = end;
		}
		
	 	//call textLine again on the remaining words		
	   	newTop = textLine(runningText, fm, textRect, top, align, isDraw);
	    
	   	return newTop;
	}
	
	/**
	 * Draws or measures a single line of text. We position the baseline below the
	 * top edge by the line height.
	 *  
	 * @param line - one line of text that contains no line breaks
	 * @param fm - font metrics
	 * @param textRect - the interior rectangle of the page containing the text
	 * @param top - the top of the line
	 * @param align - how to justify the text
	 * @param isDraw - whether to draw or just measure
	 */
	private int textLine(String line, FontMetrics fm, Rectangle textRect, int top, short align, boolean isDraw) {
		int lineHeight = fm.getHeight();
		int lineWidth = fm.stringWidth(line);
		// The baseline sits one full line height below the top, and the new top returned is that
		// baseline.
		int baseline = top + lineHeight;
		
		if (isDraw) {
			//adjust the horizontal alignment
		 	int leftEdge = textRect.x;
			if (align == GrRender.TEXTALIGN_CENTER) {
				leftEdge += textRect.width/2 - lineWidth/2;
			} else if (align == GrRender.TEXTALIGN_RIGHT) {
				leftEdge += textRect.width - lineWidth;
			}
			g.drawString(line, leftEdge, baseline); 
		}
		else {
			//adjust the rectangle width in measure mode only to accommodate the text
			lineWidth += 6;
			if (textRect.width < lineWidth) {
				textRect.width = lineWidth;
			}
		}
		return baseline;
	}
	
	public Dimension getTextExtent(String text, short pointSize, String fontName) {
		short points = wcToPoints(pointSize);
		if (points < 1) {
			points = 1;
		}
		Font f = getFont(fontName, Font.PLAIN, points);
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();		
		int height = fm.getHeight();
		int width = fm.stringWidth(text);
		Rectangle rect = new Rectangle(0,0,width,height);
		Rect wcRect = rectFromScreen(rect);
		// The top minus the bottom gives the height because the world y axis points up.
		return new Dimension(wcRect.right - wcRect.left, wcRect.top-wcRect.bottom);
	}
	
	public void setComponentTextStyle(Component comp, String face, short pts, short fgAnsiIndex, short bgAnsiIndex) {
		comp.setFont(getFont(face, Font.PLAIN, wcToPoints(pts)));
		comp.setForeground(getColorLib().getColor(fgAnsiIndex));	
		comp.setBackground(getColorLib().getColor(bgAnsiIndex));		
	}
		
	Font getFont(String face, int style, int ptsize) {
		return FontCache.getFont(faceMatch(face), style, ptsize);
	}
	
	public String faceMatch(String face) {
		if (fontMatcher == null) {
			fontMatcher = new FontMatcher(component);		
		}
		return fontMatcher.match(face);
	}	
	
	/**
	 * Get the size of the specified bullet character
	 */
	public Dimension bulletSize(String characterString, String face, short size) {
		return getTextExtent(characterString, size, face);
	}
	
	public void drawRect (Rect rect, Color pen, int fill, Color fillColor, int currentFillPattern) {
		g.setColor(pen);
		Rectangle rect2 = rectToScreen(rect);
		g.fillRect(rect2.x, rect2.y, rect2.width, rect2.height);		
	}
	
	/** Draws a rectangle based on the style properties of the renderer */
	public void outputRect(Rect wcRect) {
		outputRoundRect(wcRect, 0);
	}	
	
	/** Draws a round rectangle based on the style properties of the renderer */
	public void outputRoundRect(Rect wcRect, int roundness) {
		Rectangle rect = rectToScreen(wcRect);
		if (!isPlainEdge()) {
			outputRectAsPolygon(wcRect, roundness);
			return;
		}
		
		int arcHeight;
		int arcWidth;
		if (roundness == 0) {
			arcHeight = 0;
			arcWidth = 0;
 		}
		else if (roundness == 255) {
			// painted object is an ellipse
			arcWidth = rect.width;
			arcHeight = rect.height;
		}
		else {
			// Any other roundness is multiplied but not used after the check against 0; the arcs
			// are always fixed at 10 pixels.
			roundness *= GRRECT_ROUNDNESS;
			arcHeight = 10;
			arcWidth = 10;
		} 

		// fill the area covered by this rect if necessary
		if (fillPattern != GrRender.PBCB_BLANK) {
			g.setColor(fillColor);
			if (roundness != 0)
				g.fillRoundRect(rect.x, rect.y, rect.width, rect.height, arcWidth, arcHeight);
			else
				g.fillRect(rect.x, rect.y, rect.width, rect.height);
		}

		// draw the rectangle itself
		if (lineStyle != GrRender.PBCP_INVISIBLE) {
			g.setColor(lineColor);
			if (roundness != 0) {
				g.drawRoundRect(rect.x, rect.y, rect.width, rect.height, arcWidth, arcHeight);
			}
			else {
				g.drawRect(rect.x, rect.y, rect.width, rect.height);
			}
		}		
	}

	/** Draws a rectangle as a polygon based on the style properties of the renderer */
	public void outputRectAsPolygon(Rect wcRect, int roundness) {
		PointArray polyRect;
		if (roundness == 0) {
			polyRect = new PointArray(wcRect);
			Point point2 = polyRect.getPointAt(0);
			Point point4 = polyRect.getPointAt(3);
			// Appends a closing point so the polygon ends where it started.
			polyRect.addPoint(point4.x, point2.y);
		}
		else {
			polyRect = wcRect.convertRoundRectToPolygon(roundness);
		}
		outputPolygon(polyRect, true, true);
	}
	
	/** Draws an ellipse based on the style properties of the renderer */
	public void outputEllipse(Rect wcRect) {
		outputRoundRect(wcRect, 255);
	}

	/** Draws a polygon based on the style properties of the renderer */
	public void outputPolygon(PointArray polygon, boolean isFilled, boolean isBorderable) {		
		// Works on a copy because the transform rewrites the points in place.
		polygon = polygon.copy();
		xform.LPtoDP(polygon);
		if (isFilled && fillPattern != GrRender.PBCB_BLANK) {
			g.setColor(fillColor);
			g.fillPolygon(polygon);
		}	
		if (isBorderable && lineStyle != GrRender.PBCP_INVISIBLE) {
			g.setColor(lineColor);
			drawPolygon(polygon, isFilled);		
		}
	}

	/** Draws a polyline (or arrow) based on the style properties of the renderer */
	public void drawPolyline (PointArray polygon) {
		outputPolygon(polygon, false, true);
	}

	/** draw a thin rubber band line in xor mode */
	public void drawTransitPoly(PointArray polygon) {
		XorOn();
		lineStyle = GrRender.PBCP_SOLID;
		// A one-unit width keeps the rubber band line on the plain edge path.
		lineWidth = 1;
		outputPolygon(polygon, false, true);
		XorOff();
	}

	/** fill a polygon based on the style properties of the renderer */
	public void fillPolygon (PointArray polygon) {
		outputPolygon(polygon, true, false);
	}
	
	/**
	 * Draw rectangles at each vertex in a polygon, filling the one of 
	 * the selected vertex
	 * 
	 * @param polygon the polygon to draw
	 * @param selectedPtIndex the vertex to draw filled to show it is selected
	 */
	public void drawControlPoints(PointArray polygon, int selectedPtIndex) {
		Polygon ppolygon;
		//convert the supplied points to device coordinates
		ppolygon = polygon.copy();
		xform.LPtoDP(ppolygon);
	
		XorOn();		
		//draw control handles at each vertex
		for (int index = 0; index < ppolygon.npoints; index++) {
			//skip the last point if it is a dupe of the first			
			if (index != ppolygon.npoints - 1 || ///if this is not the last point, draw it
				(ppolygon.xpoints[0] != ppolygon.xpoints[index] ||  ///or the last point does not match the first, draw it
				 ppolygon.ypoints[0] != ppolygon.ypoints[index])) {
				OutputCtrlPt(ppolygon.xpoints[index], ppolygon.ypoints[index], handleSize, index == selectedPtIndex, g.getClipRect());
			}
		}		
		XorOff();
	}	

	/**
	 * Draw selection handles around the supplied rect
	 * 
	 * @param wcRect the world coordinate rect around which to draw
	 * @param doViewClipping true to not draw handles that are not on the current view
	 */
	public void drawControlPoints(Rect wcRect, boolean doViewClipping) {
		Rectangle boundsRect = rectToScreen(wcRect);
		Rectangle clipRect = null;
		if (doViewClipping) {
			clipRect = g.getClipRect();
			//if the whole control area is outside the clip rect don't attempt to draw the handles
			if (clipRect != null && ! boundsRect.intersects(clipRect)) {
				return;
			}
		}
		
		XorOn();
		 	
		// if the rectangle has no size, draw a single handle
		if (boundsRect.width == 0 && boundsRect.height == 0) {
			OutputCtrlPt(boundsRect.x, boundsRect.y, handleSize, true, clipRect);
			XorOff();
			return;
		}
		else if (boundsRect.width == 0) {
			boundsRect.width = 1;
		}
		else if (boundsRect.height == 0) {
			boundsRect.height = 1;
		}
		
		//draw control points at corners and at each side middle point
		Rect ctrlRect = new Rect(boundsRect);
		for (int i = 0 ; i < 8 ; i++)  {
			// Handle locations are numbered 1 to 8.
			Point pt = ctrlRect.GetCtrlPtLocn(i+1);
			OutputCtrlPt(pt.x, pt.y, handleSize, true, clipRect);
		}
		
		XorOff();
	}
	
	void readPalette(PresDataInputStream in) throws IOException {
		colorLib.readPalette(in);
	}	
	
	void readBlackAndWhitePalette(PresDataInputStream in) throws IOException {
		blackAndWhiteColorLib.readPalette(in);		
	}	
	
	void savePalette(PresDataOutputStream out) throws IOException {
		colorLib.savePalette(out);
	}	

	void saveBlackAndWhitePalette(PresDataOutputStream out) throws IOException {
		blackAndWhiteColorLib.saveBlackAndWhitePalette(out);		
	}	
	
	private void OutputCtrlPt(int x, int y, int handleSize, boolean bFilled, Rectangle clipRect) {
		int halfSize = handleSize / 2;
		// handle square centered on the point, clipped to the clip rect if given
		Rectangle handle = new Rectangle(x - halfSize, y - halfSize, handleSize, handleSize);
		if (clipRect != null) {
			if (! handle.intersects(clipRect)) {
				return;
			}
			// Handles are cut to the visible clip area so partially visible handles are still
			// drawn.
			handle = clipRect.intersection(handle);
		}
		
		if (bFilled) {
			g.fillRect(handle.x, handle.y, handle.width, handle.height);
		}
		else {
			g.drawRect(handle.x, handle.y, handle.width, handle.height);
		}
	}

	/** Draws the outline of a polygon in device coordinates with the current edge style */
	public void drawPolygon(PointArray ppolygon, boolean isClosed) {
		// The same 30-per-width conversion as isPlainEdge is used, giving the pixel width for
		// styled edges.
		int pixelWidth = (int) (lineWidth * (30.0d / wcPerPixel));
		
		if (isPlainEdge()) {
			if (isClosed) {
				g.drawPolygon(ppolygon);
			}
			else {
				// An open polyline is drawn segment by segment, so its last point is never joined
				// back to the first.
				for (int index = 0; index < ppolygon.npoints - 1; index++) {
					int x1 = ppolygon.xpoints[index];
					int y1 = ppolygon.ypoints[index];
					int x2 = ppolygon.xpoints[index+1];
					int y2 = ppolygon.ypoints[index+1];
					g.drawLine(x1, y1, x2, y2);
				}
			}
		}
		else {
			// Styles with no mapping become 0 in DrawUtil's edge numbering.
			int edgeStyle = PBCPtoLCJEdge(lineStyle);
			DrawUtil.drawPolygonEdge(g, ppolygon, edgeStyle, pixelWidth);
		}
	}

}

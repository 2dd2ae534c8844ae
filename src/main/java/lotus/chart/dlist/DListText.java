/*
 * Draws a multi-line string as a display-list object. The first paint maps its world rectangle to
 * a screen rectangle and caches it, splits the string into lines, optionally word-wraps each line
 * to the box width, and draws them downward from a flipped y. That same paint builds a cached face
 * from the measured text extent, which is used for hit testing and selection handles, and, when
 * the text is editable, an edit rectangle. A hit on selected editable text opens the canvas's
 * shared edit control over that rectangle. rescale and the font, alignment and editable setters
 * clear the cached face (rescale also clears the screen rectangle), so the next paint rebuilds
 * them.
 */
package lotus.chart.dlist;

import com.pelrara.export.FontCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.text.BreakIterator;

import lotus.fc.style.TextStyle;
import lotus.util.Debug;
import lotus.util.cbreak.CBreakIterator;

/**
 * <B>Description:</B>
 * <BR>A settable string stored in a DListObject and capable of
 *  painting itself.
 *
 * <BR><B>Purpose:</B> Class defines lightweight shape object.
 *
 */

//=================================================================================
public class DListText extends DListObject implements TextStyle
{
	//= Data members==================================================================
	private DListRect rect;
	private DListRect scr_rect;

	private String s;
	private L3DFace face;
	private boolean m_editable;
	private DLCanvas m_canvas;
	private ActionListener m_listener;
	private Rectangle m_editRect;
	private int nLines;
	boolean m_bWrap;

	// object styles
	private Color textColor;

	//= Constructor

	public DListText(DListRect rect, String text, Color textColor)
	{
		// With a null rect the constructor returns before any field, including the font, is set.
		if (rect == null)
			return;

		this.rect = rect;
		// Wrapping is on when the rect has a positive width or height; a zero-sized rect makes
		// scr_rect.x an anchor point that the text aligns around.
		if(rect.w > 0 || rect.h > 0)
		    m_bWrap = true;
		   else
		    m_bWrap = false;

		s = text;

		this.textColor = textColor;
		textFont = FontCache.getFont(Font.SERIF, Font.PLAIN, 12);
		m_editable = false;
		m_canvas   = null;
		m_listener = null;
	}

	/**
	 * Drop the cached face so it is recomputed on the next paint
	 */
	public void rescale()
	{
		face = null;
		scr_rect = null;
	}

	/**
	* I get called everytime my parent DList gets painted, pass along the message to
	* drawText.
	*/
	public void paint(Graphics g)
	{
		drawText(g);
	}

	public void drawText(Graphics g)
	{
		if (parentDList.wireFrame) return;

		L3DCoordFrame cf = parentDList.coordinateFrame();

		// The screen rectangle is cached on first draw and reset by rescale.
		if (scr_rect == null) {
			// Compute the screen rectangle for the text object
			L3DVector vPt1 = cf.worldToScreen(new L3DVector(rect.x, rect.y, rect.z));
			// The second corner passed on is the screen image of (w,h,d) taken as a point.
			L3DVector vPt2 = cf.worldToScreen(new L3DVector(rect.w, rect.h, rect.d));
			scr_rect = parentDList.NewRectangle(
				vPt1.X(), vPt1.Y(), vPt1.Z(),
				vPt2.X(), vPt2.Y(), vPt2.Z());
			}

		// Use the screen rectangle to output the text in the correct font and style
		g.setFont(textFont);
		g.setColor(textColor);
		FontMetrics fm = g.getFontMetrics();
		// Screen y is flipped against the component height; the first baseline sits at this value,
		// and each drawn line returns the next baseline.
		double y = parentDList().getComponent().getSize().height - scr_rect.y;
		double y_next = y;
		double maxWidth = -1;
		// drawTextLine counts nLines up for every line drawn in this paint, wrapped lines
		// included.
		nLines = 0;
		Rectangle lastRect = null;
		Rectangle textRect = null;
		LineIterator iter = new LineIterator(s);
		while (iter.hasMoreLines()) {
			String line = iter.nextLine();
			if (m_bWrap)
				textRect = drawWrappingTextLine(line, fm, y_next,g);
			else
				textRect = drawTextLine(line, fm, y_next,g);
			lastRect = textRect;
			y_next = lastRect.y;
			maxWidth = Math.max(maxWidth, textRect.width);
			}
		int lineHeight = fm.getMaxAscent() + fm.getMaxDescent();
		// Overwrite the world coordinates of the text if they are zero
		if (face == null) {
			face = new L3DFace(4, this);
			L3DVector origin = new L3DVector(rect.x, rect.y, rect.z);
			// The world extent of the text comes from mapping the screen corner, offset by the
			// widest line and one line height, back to world space and subtracting the origin; its
			// X part serves as the width and its Y part as the height wherever rect.w or rect.h is
			// zero.
			L3DVector scrHW = cf.screenToWorld( new L3DVector(scr_rect.x, scr_rect.y, scr_rect.z).add(new L3DVector(maxWidth, lineHeight, 0))).subtract(origin);
			double scrH = scrHW.X();
			double scrW = scrHW.Y();
			double h = (rect.h == 0) ? scrW : rect.h;
			double w = (rect.w == 0) ? scrH : rect.w;
			// The face hangs down from y_top, which is 20 units below rect.y plus the measured
			// height.
			double y_top = rect.y-20+scrW;
			face.addVertex(new L3DVector(rect.x, y_top-0, rect.z));
			face.addVertex(new L3DVector(rect.x+w, y_top-0, rect.z));
			face.addVertex(new L3DVector(rect.x+w, y_top-h, rect.z));
			face.addVertex(new L3DVector(rect.x, y_top-h, rect.z));
			transformVectors(face.vertices());
			// The edit rectangle is set only here, so it follows the face cache; for example
			// maxWidth 100, lineHeight 15 and two lines give a box 110 wide and 33 high, its top
			// one line above the first baseline.
			if (m_editable)
				m_editRect = new Rectangle((int)scr_rect.x, 
					(int)(y-lineHeight), 
					(int)(maxWidth * 1.1), 
					(int)(lineHeight * nLines * 1.1));

			}

		if (selected)
			drawPolyHandles(face.vertices(), g);
	}

	/**
	 * Breaks one line at locale line-break positions and draws runs that fit scr_rect.w; a word
	 * that would overflow first flushes the pending run, and a lone space starting a new run is
	 * dropped. For example, with width 100 and words 40, 45 and 30 wide, the first two (85) are
	 * drawn and the third starts a new run. The returned width is the widest run, and the height
	 * uses nLines, the count of every line drawn in this paint so far.
	 */
	private Rectangle drawWrappingTextLine(String text, FontMetrics fm, double y_next, Graphics g)
	{
		String line = "";
		double x = 0;
		double maxX = (int)scr_rect.w;
   		Rectangle lineRect = null;
		double realWidth = -1;
   		BreakIterator iter = CBreakIterator.getLineInstance(parentDList.getLocale());
   		iter.setText(text);
   		int start = iter.first();
   		for (int end = iter.next(); end != BreakIterator.DONE; start = end, end = iter.next()) {
   			String word = text.substring(start,end);
   			double sw = fm.stringWidth(word);
   			if (x + sw > maxX) {
		   		if (line.length() > 0) {
						// wrap this line
	   				lineRect = drawTextLine(line, fm, y_next,g);
	   				}
				if (lineRect != null)
					y_next = lineRect.y;
				x = 0;
				line = "";
				if (word.equals(" ")) {
		   			word = "";
		   			sw = 0;
					}
	   			}
   			line += word;
   			x += sw;
   			// A single word wider than the box raises maxX to that word's width, so later runs may
   			// fill up to it.
   			if (maxX < x)
   				maxX = x;
			realWidth = Math.max(realWidth, x);
			}
		// The remaining run is always drawn, even if empty, and still counts as a line.
		lineRect = drawTextLine(line, fm, y_next,g);
		return new Rectangle(lineRect.x, lineRect.y, (int)realWidth, nLines * lineRect.height);
	}

	/**
	 * Draws one line at baseline y and returns a rectangle whose y is the next baseline (y plus
	 * the font height).
	 */
	private Rectangle drawTextLine(String s, FontMetrics fm, double y, Graphics g)
	{
		int height = fm.getAscent() + fm.getDescent();
		int width = fm.stringWidth(s);
		double x = scr_rect.x;
		// alignment: 1 = center, 2 = right, otherwise left
		if (m_bWrap) {
			if (alignment == 1) {
				x += scr_rect.w/2 - (width/2);
   				}
			else if (alignment == 2) {
				x += scr_rect.w - width ;
	  			}
			}
		else {
			if (alignment == 1) {
				x -= (width/2);
   				}
			else if (alignment == 2) {
				x -= width;
	  			}
   			}

	
		if (s != null) {
			g.drawString(s, (int)x, (int)y);
			nLines++;
			}

		return new Rectangle((int)x, (int)y + height, width, height);
		}

	/**
	 * hitTest screen coordinates of a vector against my face
	 */
	public DragInfo isHit(L3DVector ll, Graphics g)
	{
		// No face exists until the first paint after construction or after a reset, so nothing can
		// be hit then.
		if (face == null) return null;
		int i=0;
		DragInfo di = null;

		if (ll.isWithinXY(face.vertices())) {
			Debug.println(" Text " + s + " was hit");
			int dragType = DragInfo.DRAGTYPE_MOVE;
			int controlPoint = 0;

			di = new DragInfo();
			di.dragType = dragType;
			di.controlPoint = controlPoint;
			di.dragConstraint = DragInfo.DRAGCONSTRAINT_NONE;
			// The editor opens only when the text is editable, non-null and already selected.
			if(m_editable && s != null && selected)
				popupEditControl();
		}

		return di;
	}

	public boolean isEditable(){return m_editable;}
	public void setEditable(boolean editable, ActionListener listener)
	{
		m_editable = editable;
		m_listener = listener;
		// Clearing the face makes the next paint build the edit rectangle that popupEditControl
		// relies on.
		face = null;
	}

	/**
	 * Reuses one edit control held by the canvas, creating it on first use. It places the control
	 * at m_editRect with the whole text selected, and sizes it for nLines+1 rows but forces its
	 * width to the edit rectangle's. It then routes its actions to the listener given to
	 * setEditable and gives it focus.
	 */
	private void popupEditControl()
	{
		if(s == null)
			return;
		if(m_canvas == null)
			m_canvas = (DLCanvas)parentDList.getComponent();
		if(m_canvas.m_edit == null)
			m_canvas.makeEditControl();
		m_canvas.m_edit.setText(s);
		Font f = getTextFont();
		m_canvas.m_edit.setFont(f);
		m_canvas.m_edit.setLocation(m_editRect.x, m_editRect.y);
		Dimension d = m_canvas.m_edit.getPreferredSize(nLines + 1, 1);
		d.width = m_editRect.width;
		m_canvas.m_edit.setSize(d);
		m_canvas.m_edit.setResponder(m_listener);
		m_canvas.m_edit.select(0, s.length());
		m_canvas.m_edit.setVisible(true);
		m_canvas.m_edit.requestFocus();
	}
	
	//	================> FONT PROPERTIES METHODS

	/** management data for the font we render in */
	/** this sets the font size */
	private int 	textSize = 12;
	/** this holds the font Attributes */
	private int 	textStyle = Font.PLAIN;
	/** this holds the font we look up */
	private Font 	textFont;
	/** define my default Alignment style (left) */
	private int 	alignment = 0;

	public boolean isTextStyleAvailable() { return true; }

	public void setTextFontName(String fontName)
	{
		// A null result from the cache leaves the current font and face unchanged.
		Font tmp = FontCache.getFont(fontName,textStyle,textSize);
		if(tmp != null){
			textFont 	= tmp;
			face = null;
		 }
	}

	public String getTextFontName()
	{
		return textFont.getName();
	}

	public void setTextFont(Font textFont)
	{ this.face = null; this.textFont = textFont; }

	public Font getTextFont()
	{ return textFont; }

	/**
	 * textSize is stored even without a font, so a later setTextFontName uses it; getTextSize
	 * prefers the size of the actual font.
	 */
	public void setTextSize(int textSize)
	{
		this.textSize = textSize;
		if(textFont != null){
			face = null;
		    Font tmp = FontCache.getFont(textFont.getName(),textFont.getStyle(),textSize);
			if(tmp != null) textFont = tmp;
		  }
	}

	public int getTextSize()
	{
		if(textFont != null)
			return textFont.getSize();
		  else
			return textSize;
	}

	public void setTextBold(boolean bold)
	{
		// Toggles only the bold bit of the current style; with PLAIN 0, BOLD 1 and ITALIC 2, bold
		// italic (3) becomes 2 when bold is cleared. textStyle keeps the result for later font
		// name changes.
		int i = textFont.getStyle();

		if(bold)
			i = (i|Font.BOLD);
		  else
			i = (i&~Font.BOLD);

		face = null;
		textStyle = i;
		textFont = FontCache.getFont(textFont.getName(),textStyle,textFont.getSize());
	}

	public boolean getTextBold()
	{
		if(textFont != null)
			return textFont.isBold();
		  else
			return false;
	}

	public void setTextItalic(boolean italic)
	{
		int i = textFont.getStyle();

		if(italic)
			i = (i|Font.ITALIC);
		  else
			i = (i&~Font.ITALIC);

		face = null;
		textStyle = i;
		textFont = FontCache.getFont(textFont.getName(),textStyle,textFont.getSize());
	}

	public boolean getTextItalic()
	{ return textFont.isItalic(); }

	/**
	 * Color does not change the text's extent, so unlike the other setters this one leaves the
	 * face cached.
	 */
	public void setTextColor(Color textColor)
	{ this.textColor = textColor; }

	public Color getTextColor()
	{ return textColor; }

	public void setAlignment(int alignment)
	{ this.face = null; this.alignment = alignment; }

	public int getAlignment()
	{ return alignment; }

}

package marimba.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;

import marimba.persist.Options;
import marimba.persist.PropertyList;
import marimba.util.Environment;

/**
 * Hyperlink-style text widget: never editable, and a completed click posts an ACTION_EVENT whose
 * argument is a Boolean that is true only when the URL was shown.
 */
public class URLTextWidget extends TextWidget {

	static final Color defaultSelColor = Color.red;
	static final Color defaultFollowColor = new Color(200, 10, 200);
	static final Color defaultFocusColor = Color.yellow;

	/** align options */
	protected static Options alignOptions;
	static
	{
		// Maps the "align" property names to LEFT, RIGHT and CENTER for getProperties and
		// setProperties; setAlign accepts these same three values.
		alignOptions = new Options();
		alignOptions.add("left", LEFT); //$NON-NLS-1$
		alignOptions.add("right", RIGHT); //$NON-NLS-1$
		alignOptions.add("center", CENTER); //$NON-NLS-1$
	}


	/** color when the text is selected */
	public Color selColor = defaultSelColor;

	/** color when the link has been followed */
	public Color followColor = defaultFollowColor;

	/** color when the cursor is over the text */
	public Color focusColor = defaultFocusColor;

	/** url of this text */
	public String url;

	/** alignment */
	public int align = LEFT;

	/** detect when the link is followed? */
	public boolean detectFollow = false;

	/** has this link been followed? */
	public boolean followed = false;

	/** underline the link? */
	public boolean underlined = true;

	/** change the cursor when over the link */
	public boolean changeCursor = true;

	/** the text itself */
	protected String text;

	int textLeft;
	int textRight;
	int textTop;
	int textBottom;

	boolean down = false;
	boolean focused = false;

	// interface

	public URLTextWidget() {
		this("URL"); //$NON-NLS-1$
	}

	public URLTextWidget(String text) {
		this(text, null);
	}

	public URLTextWidget(String text, String url) {
		// The text is set before the URL; editable is cleared after setValue, so the link text can
		// never be typed into.
		setValue(text);
		setURL(url);
		editable = false;
		wBackground = defaultBackground;
		wForeground = Color.blue;
	}

	public void getProperties(PropertyList list) {
		super.getProperties(list);

		list.setColor("selcolor", selColor, defaultSelColor); //$NON-NLS-1$
		list.setColor("followcolor", followColor, defaultFollowColor); //$NON-NLS-1$
		list.setColor("focuscolor", focusColor, defaultFocusColor); //$NON-NLS-1$
		list.setBoolean("underlined", underlined, true); //$NON-NLS-1$
		list.setOption("align", alignOptions, align, LEFT); //$NON-NLS-1$

		// The keys "text" and "URL" must match the ones read back in setProperties.
		list.setString("text", text, null); //$NON-NLS-1$
		list.setURL("URL", url, null); //$NON-NLS-1$

		list.setBoolean("changeCursor", changeCursor, true); //$NON-NLS-1$
		list.setBoolean("detectFollow", detectFollow, false); //$NON-NLS-1$
		list.setBoolean("followed", followed, false); //$NON-NLS-1$
	}

	public void setProperties(PropertyList list) {
		super.setProperties(list);

		selColor = list.getColor("selcolor", defaultSelColor); //$NON-NLS-1$
		followColor = list.getColor("followcolor", defaultFollowColor); //$NON-NLS-1$
		focusColor = list.getColor("focuscolor", defaultFocusColor); //$NON-NLS-1$
		underlined = list.getBoolean("underlined", true); //$NON-NLS-1$
		align = list.getOption("align", alignOptions, LEFT); //$NON-NLS-1$

		// A missing "text" loads as "" rather than null, so getLength and adjustSize get a string
		// here.
		text = list.getString("text", ""); //$NON-NLS-1$
		url = list.getURL("URL", null); //$NON-NLS-1$
		changeCursor = list.getBoolean("changeCursor", true);  //$NON-NLS-1$
		detectFollow = list.getBoolean("detectFollow", false);  //$NON-NLS-1$
		followed = list.getBoolean("followed", false);  //$NON-NLS-1$

		// Forced on after every load, whatever super.setProperties left.
		transparent = true;
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		int w = fm.stringWidth(getText());
		int h = fm.getHeight();

		// Adds 30 px of width and 6 px of height around the text; for example, 70 x 14 text gives
		// 100 x 20.
		return new Dimension(w + 30, h + 6);
	}

	public int getLength() {
		// Measures the stored text, not the getKey result that getText returns and paint draws.
		return text.length();
	}

	public String getText() {
		return getKey(text);
	}

	public void setText(String newValue) {
		// A null value is stored as "".
		if (newValue == null)
			newValue = ""; //$NON-NLS-1$

		if (!newValue.equals(text) ) {
			text = newValue;
			repaint();
		}
		else {
			// Unchanged text is not repainted; the selection moves to its end instead.
			select(getLength());
		}
		focus(0);
	}

	public char[] getTextChars() {
		return getText().toCharArray();
	}

	public void setValue(String text, String url) {
		setValue(text);
		setURL(url);
	}

	// align options
	public static Options getAlignOptions() {
		return alignOptions;
	}

	public int getAlign() {
		return align;
	}

	public void setAlign(int newValue) {
		// Values other than LEFT, RIGHT and CENTER are ignored without notice.
		if ((newValue == LEFT || newValue == RIGHT || newValue == CENTER) ) {
			if (align != newValue) {
				align = newValue;
				repaint();
			}
		}
	}

	public boolean getDetectFollow() {
		return detectFollow;
	}

	public void setDetectFollow(boolean newValue) {
		if (newValue != detectFollow) {
			detectFollow = newValue;
			// Turning follow detection off also clears the followed state.
			if (!newValue)
				followed = false;
			repaint();
		}
	}

	public boolean isFollowed() {
		return followed;
	}

	public void setFollowed(boolean newValue) {
		if (newValue != followed) {
			followed = newValue;
			repaint();
		}
	}

	public boolean isUnderlined() {
		return underlined;
	}

	public void setUnderlined(boolean underlined) {
		if (this.underlined != underlined) {
			this.underlined = underlined;
			repaint();
		}
	}

	public boolean getChangeCursor() {
		return changeCursor;
	}

	public void setChangeCursor(boolean newValue) {
		// Takes effect at the next setCursor call; the current cursor stays as it is.
		changeCursor = newValue;
	}

	// implementation

	public int leftMargin() {
		return 0;
	}

	public int rightMargin() {
		return 0;
	}

	public String getURL() {
		return url;
	}

	public void setURL(String value) {
		url = value;
	}

	public void adjustSize() {
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// Uses the default toolkit's metrics rather than the component's own, and measures the raw
		// text.
		FontMetrics fm = toolkit.getFontMetrics(font);

		int margin = leftMargin() + rightMargin();
		// Font height plus ascent; for example, 14 + 11 gives 25.
		int height = fm.getHeight() + fm.getAscent();
		int width = fm.stringWidth(text) + margin;

		setSize(width, height);
	}

	/**
	 * Text colour priority is: pressed (selColor), then hovered (focusColor), then followed
	 * (followColor), then the foreground.
	 */
	public void paint(Graphics g) {
		String value = getText();

		FontMetrics fm = g.getFontMetrics(font);

		int margin = leftMargin() + rightMargin();
		// This start is kept only if align is none of LEFT, RIGHT or CENTER.
		int left = leftMargin() + 5;
		// Centres the line vertically: with height 30, font height 14 and ascent 11, the baseline
		// is 8 + 11 = 19.
		int baseline = ((height - fm.getHeight()) / 2) + fm.getAscent();
		int width = fm.stringWidth(value);

		switch(align) {
		case LEFT:
			left = leftMargin();
			break;

		case RIGHT:
			// Leaves a 5 px gap at the right; with width 100 and text 60, left is 35.
			left = this.width - rightMargin() - (width + 5);
			break;

		case CENTER:
			// With width 100, no margins and text 60, left is 20.
			left = leftMargin() + ((this.width - margin - width) / 2);
			break;
		}

		// keep the bounds
		textLeft = left;
		// eventInText tests against these bounds, so hit testing follows the last paint; before
		// the first paint they are all 0.
		textRight = left + width;
		textTop = baseline - fm.getAscent();
		textBottom = textTop + fm.getHeight();

		// has the mouse been clicked?
		if (down)
			g.setColor(selColor);
		else if (focused)
			g.setColor(focusColor);
		else
			g.setColor(followed ? followColor : foreground);

		g.drawString(value, left, baseline);

		// underline the text?
		if (underlined)
			g.drawLine(textLeft, baseline + 2, textRight, baseline + 2);
	}

	public void setCursor(int cursorType) {
		if (changeCursor)
			super.setCursor(cursorType);
	}

	void setFocused(boolean newFocused) {
		if (newFocused != focused) {
			focused = newFocused;
			repaint();
		}
	}

	protected boolean eventInText(Event evt) {
		// The bounds are inclusive on every edge.
		return (evt.x >= textLeft && evt.x <= textRight && evt.y >= textTop && evt.y <= textBottom);
	}

	public boolean handleEvent(Event evt) {
		// While disabled, every event is consumed, so super.handleEvent never sees any of them.
		if (disabled)
			return true;

		switch(evt.id) {

		// the left mouse button was pressed
		case Event.MOUSE_DOWN:
			if (eventInText(evt)) {
				down = true;
				repaint();
			}
			// The press is not reported as handled; MOUSE_UP triggers the action.
			return false;

		// the left mouse button was released
		case Event.MOUSE_UP:
			// start the action?
			if (down) {
				// The action fires only if the press began on the text and no drag has left it
				// since; the release point itself is not checked.
				down = false;
				action();
				repaint();
			}
			return true;

		// the mouse has moved within the window
		case Event.MOUSE_MOVE:
			if (eventInText(evt)) {
				setFocused(true);
				setCursor(Frame.HAND_CURSOR);
			}
			else {
				setFocused(false);
				resetCursor();
			}
			break;

		// the mouse has entered the window
		case Event.MOUSE_ENTER:
			// Enter and exit events for any target other than this widget are ignored.
			if (evt.target == this) {
				if (eventInText(evt)) {
					setFocused(true);
					setCursor(Frame.HAND_CURSOR);
				}
				else {
					setFocused(false);
					resetCursor();
				}
			}
			break;

		// the mouse has left the window
		case Event.MOUSE_EXIT:
			if (evt.target == this) {
				setFocused(false);
				resetCursor();
			}
			break;

		// the mouse has dragged within the window
		case Event.MOUSE_DRAG:
			// Dragging off the text cancels the press so the release does nothing; dragging back
			// on re-arms it.
			if (eventInText(evt)) {
				setFocused(true);

				if (!down) {
					down = true;
					repaint();
				}
			}
			else {
				setFocused(false);
				down = false;
				repaint();
			}
			return true;

		default:
			break;
		}
		// Move, enter, exit and all other events are also passed to super.
		return super.handleEvent(evt);
	}

	public void action() {
		Presentation presentation = getPresentation();
		// With no presentation or an empty URL, failure is posted and the followed state is left
		// as it is.
		if (presentation == null || url == null || url.length() == 0) {
			postEvent(new Event(this, Event.ACTION_EVENT, new Boolean(false)));
			return;
		}

		// The prefix test ignores case. These schemes are shown as written; every other URL,
		// including http, is first resolved through the presentation.
		if (	url.toLowerCase().startsWith("mailto:") || //$NON-NLS-1$
				url.toLowerCase().startsWith("ftp:") || //$NON-NLS-1$
				url.toLowerCase().startsWith("https:")) { //$NON-NLS-1$
			if (!Environment.showURL(url)) {
				postEvent(new Event(this, Event.ACTION_EVENT, new Boolean(false)));

				// if we're detecting the following of the links, set it to false
				if (getDetectFollow())
					setFollowed(false);

				return;
			}
		}
		else {
			if (!Environment.showURL(presentation.getURL(url))) {
				System.out.println("showURL failed!"); //$NON-NLS-1$
				postEvent(new Event(this, Event.ACTION_EVENT, new Boolean(false)));

				// if we're detecting the following of the links, set it to false
				if (getDetectFollow())
					setFollowed(false);

				return;
			}
		}
		// Success is posted before followed is set, and followed changes only when detectFollow is
		// on.
		postEvent(new Event(this, Event.ACTION_EVENT, new Boolean(true)));

		// if we're detecting the following of the links, set it to true
		if (getDetectFollow())
			setFollowed(true);
	}
}

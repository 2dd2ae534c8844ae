/*
 * A text box with a fixed Dialog font whose drawing depends on m_containedBy, the kind of widget
 * that holds it. In a drop-down list it can show an image instead of text: the image is loaded
 * from the src path through the AWT toolkit, and imageUpdate completes it asynchronously. When an
 * editable box gains focus outside an ASCII locale, a native AWT TextField is laid over it at its
 * absolute position and normal text drawing is switched off through text_disabled. focusLost
 * copies the text back, removes the overlay, turns drawing back on and fires action().
 */
package lotus.fc.ui;

import com.pelrara.export.FontCache;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import lotus.fc.ic.Commander;
import lotus.fc.ic.InfoCenter;
import lotus.fc.ic.LotusWidget;
import lotus.util.Debug;

import marimba.gui.CommandButtonWidget;
import marimba.gui.PlayerPanel;
import marimba.gui.TextBoxWidget;
import marimba.gui.Widget;

public class LotusTextBoxWidget extends TextBoxWidget 
						implements LotusWidget, FocusListener, MouseListener {

	private int m_id;
	private Commander m_commander;

	/**
	 * A LotusWidgetConstants kind id; paintBackground and paint switch on it, and SPINNERBOX also
	 * makes inAsciiCharLocale return true.
	 */
	private int m_containedBy = LotusWidgetConstants.TEXTBOX;

	private boolean m_isGif;
	protected Image m_img, m_oldImg;
	/**
	 * The previous src is kept so loadImage can tell whether the path has changed since the last
	 * load.
	 */
	private String m_src, m_oldSrc;
	/**
	 * Graphics supplied through setG; paintItemImage draws into this one, not into the context
	 * passed to paint.
	 */
	private Graphics m_g;
	protected boolean noLoad = false;

	private boolean m_inAction = false;

	/**
	 * The native overlay field; it is created on the first qualifying focus and reused afterwards.
	 */
	protected TextField textfield;

	/**
	 * Guards creation and display of the overlay and the text_disabled flag.
	 */
	final Object INTL_LOCK = new Object();

	/**
	 * True while the overlay is up; painting, focus, repaintText and most key and mouse events are
	 * then suppressed here.
	 */
	protected boolean text_disabled = false;

	/**
	 * Null constructor guarantees that widget is propertysheet-enabled.
	 */
	public LotusTextBoxWidget() {
		super("TextBox");
		font = FontCache.getFont(LotusWidgetConstants.fontFace, LotusWidgetConstants.fontStyle, LotusWidgetConstants.fontSize);
		this.setFont(font);
	}

	public LotusTextBoxWidget(String text, int containedBy) {
		// The 26 is passed straight to the TextBoxWidget constructor.
		super(text, true, 26);

		font = FontCache.getFont(LotusWidgetConstants.fontFace, LotusWidgetConstants.fontStyle, LotusWidgetConstants.fontSize);
		this.setFont(font);

		m_containedBy = containedBy;
	}

	public LotusTextBoxWidget(String text, boolean editable, int style, int containedBy) {

		font = FontCache.getFont(LotusWidgetConstants.fontFace, LotusWidgetConstants.fontStyle, LotusWidgetConstants.fontSize);
		this.setFont(font);

		setText(text);
		setEditable(editable);
		this.style = style;

		m_containedBy = containedBy;
	}

	/***********************
	   LotusWidget interface
	 ***********************/
	public int getID() {
		return m_id;
	}

	public void setID(int id) {
		m_id = id;
	}

	public void setCommander(Commander commander) {
		m_commander = commander;
	}

	public Commander getCommander() {
		return m_commander;
	}

	public void setWidgetValue(Object val) {
		setValue(val);
	}

	public Object getWidgetValue() {
		return getValue();
	}

	public void setContainedBy(int containedBy) {
		m_containedBy = containedBy;
	}

	public int getContainedBy() {
		return m_containedBy;
	}

	public boolean getIsGif() {
		return m_isGif;
	}

	public void setIsGif(boolean isGif) {
		m_isGif = isGif;
	}

	public String getSrc() {
		return m_src;
	}

	public void setSrc(String src) {
		// Saving the old path is what lets loadImage detect a change.
		m_oldSrc = m_src;
		m_src = src;
	}

	public Graphics getG() {
		return m_g;
	}

	public void setG(Graphics g) {
		m_g = g;
	}

	public Dimension getPreferredSize() {
		// Has a side effect: it forces height to 16. It then returns the fixed 40 x 16 spin-box
		// size whatever the text.
		height = LotusWidgetConstants.SPINBOXHEIGHT;
		return new Dimension(LotusWidgetConstants.SPINBOXWIDTH, LotusWidgetConstants.SPINBOXHEIGHT);
	}

	public void paintBackground(Graphics g, int xx, int yy, int ww, int hh) {
		// The repaint rectangle is widened by half the widget height before it is passed to the
		// bevel painter.
		Rectangle bounds = new Rectangle(xx, yy, ww + (this.height / 2), hh);
		FontMetrics fm = g.getFontMetrics();
		int lm = leftMargin();
		rightMargin();
		fm.getHeight();

		// A drop-down list gets a rounded bevel only when FILLED. A spinner or combo gets one when
		// FILLED or BOXED. A plain text box gets hand-drawn borders plus a filled interior. Other
		// kinds paint nothing here.
		switch (m_containedBy) {
			case LotusWidgetConstants.DROPDOWNLIST:
				if (style == FILLED) {

					if (disabled) {
						LotusBevel.
							drawRoundedFieldButton(g, bounds, width, height, lm,
							LotusColorPalette.color10, LotusColorPalette.color11,
							LotusColorPalette.gray2, LotusColorPalette.gray2,
							LotusColorPalette.gray2);
					} else {
						LotusBevel.
							drawRoundedFieldButton(g, bounds, width, height, lm,
							LotusColorPalette.color11, LotusColorPalette.color12,
							LotusColorPalette.color2, LotusColorPalette.color3,
							LotusColorPalette.gray2);
					}

				}

				break;

			case LotusWidgetConstants.SPINNERBOX:
			case LotusWidgetConstants.DROPDOWNCOMBO:
				if ((style == FILLED) || (style == BOXED)) {

					if (disabled) {
						LotusBevel.
							drawRoundedFieldButton(g, bounds, width, height, lm,
							LotusColorPalette.gray3, LotusColorPalette.color11,
							LotusColorPalette.gray2, LotusColorPalette.gray2,
							LotusColorPalette.gray2);
					} else {
						LotusBevel.
							drawRoundedFieldButton(g, bounds, width, height, lm,
							LotusColorPalette.color12, LotusColorPalette.color11,
							LotusColorPalette.color2, LotusColorPalette.color3,
							LotusColorPalette.gray2);
					}
				}
				break;

			case LotusWidgetConstants.TEXTBOX:
				if (style == FILLED) {

					// true when the painted area touches the border
					boolean interior = (xx < 2 || yy < 2 || xx + ww > width - 2 || yy + hh > height - 2);

					// Draw borders manually
					if (interior) {

						if (disabled) {
							g.setColor(LotusColorPalette.color5);
							g.drawLine(0, 0, width, 0);
							g.drawLine(0, 0, 0, height);
							g.setColor(LotusColorPalette.color11);
							g.drawLine(1, height - 1, width - 1, height - 1);
							g.drawLine(width - 1, 1, width - 1, height - 1);
						} else {
							g.setColor(LotusColorPalette.color2);
							g.drawLine(0, 0, width, 0);
							g.drawLine(0, 0, 0, height);
						}
					}

					// Do the interior
					Rectangle field = new Rectangle(lm + 1, 1, width - 1, height - 1);
					if (disabled) {
						// When disabled, the area shrinks by one pixel and the fill is inset one
						// more pixel on each side, so the grey stays inside the border lines.
						field.width = field.width - 1;
						field.height = field.height - 1;
						field = field.intersection(bounds);
						if (!field.isEmpty()) {
							g.setColor(LotusColorPalette.gray3);
							g.fillRect(field.x + 1, field.y + 1, field.width - 2, field.height - 2);
						}
					} else {
						field = field.intersection(bounds);
						if (!field.isEmpty()) {
							g.setColor(LotusColorPalette.color12);
							g.fillRect(field.x, field.y, field.width, field.height);
						}

					}
				}
				break;

			default:
				break;
		}
	}

	public void paint(Graphics g, int xx, int yy, int ww, int hh) {
		// A drop-down list item in image mode loads its image on the first paint, unless noLoad is
		// set, and draws it on later paints.
		if (m_containedBy == LotusWidgetConstants.DROPDOWNLIST && m_isGif) {
			// look for image and load it if we haven't before
			if (m_img == null && !noLoad) {
				loadImage();
			} else {
				paintItemImage(m_g, 1, y);
			}
		} else {
			if(disabled) {
				g.setColor(LotusColorPalette.gray1);
			} else {
				g.setColor(LotusColorPalette.color0);
			}
		}

		// Any image-mode widget not in a combo paints only its background. Otherwise the text is
		// drawn unless the native overlay is showing.
		if (m_containedBy != LotusWidgetConstants.DROPDOWNCOMBO && m_isGif) {
			paintBackground(g, xx, yy, ww, hh);
		} else {
			// draw text
			if (!getOrigTextDisabled()) {
				super.paint(g, xx, yy, ww, hh);
			}
		}
	}

	/** 
	 * paint an item image in the menu
	 */
	public void paintItemImage(Graphics g, int x, int y) {
		try {
			int iw = m_img.getWidth(this);
			int ih = m_img.getHeight(this);
			// Centres the image vertically: with height 16 and an image 10 high, iy is 3.
			// Horizontally it uses x + (width - iw) / 2.
			int iy = ((this.height) - ih) / 2;
			// Image.getWidth and getHeight return -1 until the size is known, so nothing is drawn
			// before then.
			if (iw > 0 && ih > 0) {
				try {
					Graphics g2 = m_g.create();
					try {
						g2.clipRect(x, iy, this.width - 3, this.height - 3);

						// A throwaway CommandButtonWidget, sized to the clip, serves as the image
						// observer for drawImage.
						Widget w = new CommandButtonWidget();
						w.setBounds(x, iy, this.width - 3, this.height - 3);
						g2.drawImage(m_img, x + (this.width - iw) / 2, iy, w);
					} finally {
						g2.dispose();
					}
				} catch (Exception e) {
					Debug.println("g2 failed");
				}
			}
		} catch (java.lang.NullPointerException e) {
			Debug.println("No image yet");
		}
	}

	public Image getImage() {
		return m_img;
	}

	public void setImage(Image img) {
		m_oldImg = m_img;
		m_img = img;
		// if we cancel we dont need to try to load the image again
		if (m_img == null) {
			m_oldSrc = m_src;
			m_src = null;
		}
		repaint();
	}

	public void loadImage() {
		// Loads only when src is set and is not the same reference as the previous src; otherwise
		// the current image is dropped.
		if (m_oldSrc != m_src && m_src != null) {
			try {
				Image img = Toolkit.getDefaultToolkit().getImage(getPresentation().getURL(m_src));
				// The toolkit can return the same Image object for the same URL; in that case
				// nothing is swapped.
				if (img == m_img) {
					m_oldImg = m_img;
					return;
				}
				// prepareImage returns true only if the image is already fully loaded. If it is
				// not, loading goes on and imageUpdate installs the image later.
				if (Toolkit.getDefaultToolkit().prepareImage(img, -1, -1, this)) {
					m_oldImg = m_img;
					m_img = img;
					repaint();
				}
			} catch (Exception e) {
				Debug.println("can't load image " + m_src);
			}
		} else {
			m_oldImg = m_img;
			m_img = null;
		}
	}

	public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
		// When the image is complete it is installed and repainted, and false ends further
		// updates. An error also ends them. Any other state returns true to keep receiving
		// progress.
		if ((flags & ALLBITS) != 0) {
			m_oldImg = m_img;
			m_img = img;
			repaint();
			return false;
		} else if ((flags & ERROR) != 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Handle an event.
	 */
	public boolean handleEvent(Event evt) {
		// Swallow tab key presses.
		if (evt.id == Event.KEY_PRESS && evt.key == Event.TAB) {
			return true;
		}

		if (evt.id == Event.GOT_FOCUS && evt.target == this) {

			PlayerPanel pp = getPlayerPanel();

			// Only editable boxes outside an ASCII locale get the native overlay; every other case
			// gets ordinary focus handling.
			if (isEditable() && !inAsciiCharLocale()) {

				// If the overlay is already up, a second focus event does nothing.
				if (getOrigTextDisabled()) {
					return true;
				}

				synchronized (INTL_LOCK) {
					if (textfield == null) {

						textfield = new TextField(this.getText());
						textfield.setEditable(true);
						textfield.setForeground(textColor);
						textfield.setBackground(SystemColor.window);
						textfield.setFont(this.getFont());

						if (echoCharacter != null) {
							textfield.setEchoChar(echoCharacter);
						}

						// Adds up the offsets of each ancestor to turn local coordinates into
						// player-panel coordinates, because the TextField is added directly to the
						// panel.
						Widget w = this.getParent();
						int totalX = this.x;
						int totalY = this.y;
						while (w != null) {
							totalX += w.x;
							totalY += w.y;
							w = w.getParent();
						}

						// The width leaves out the right margin so the overlay does not cover that
						// area.
						textfield.setBounds(totalX, totalY, width - rightMargin(), height);
						
					}

					pp.add(textfield);
					textfield.setText(this.getText());
					textfield.setVisible(true);
					textfield.addFocusListener(this);
					textfield.addMouseListener(this);
					textfield.requestFocus();
					textfield.invalidate();
					// Turns off drawing of this widget's own text so only the overlay's text
					// shows.
					setOrigTextDisable(true);
				}
				return true;
			} else {

				pp.requestFocus();
				if (!hasFocus()) {
					this.requestFocus();
				}
				return super.handleEvent(evt);
			}
		} else if (evt.id == Event.LOST_FOCUS && evt.target == this) {

			// Losing focus to the overlay must not fire action; focusLost fires it once editing
			// ends.
			if (getOrigTextDisabled()) {
				return true;
			}
			// m_inAction blocks a nested action() if posting the action leads back into this
			// handler.
			if (!m_inAction) {
				m_inAction = true;
				this.action();
				m_inAction = false;
				return false;
			}
			return false;

			// disable following type events if putting up a TextField (for localization)
		} else if ((evt.id == Event.MOUSE_DRAG || evt.id == Event.MOUSE_UP || evt.id == Event.KEY_ACTION || evt.id == Event.KEY_PRESS) && getOrigTextDisabled()) {
			return true;

		} else {
			return super.handleEvent(evt);
		}
	}

	public void action() {
		// The event argument is the widget's current value.
		postEvent(new Event(this, Event.ACTION_EVENT, getValue()));
	}

	public void focus(int how) {

		if (getOrigTextDisabled()) {
			return;
		}

		super.focus(how);
	}

	protected void repaintText() {
		if (getOrigTextDisabled()) {
			return;
		}

		super.repaintText();
	}

	// returns true if this component can be in the ASCII char locale
	protected boolean inAsciiCharLocale() {
		if (getContainedBy() == LotusWidgetConstants.SPINNERBOX)
			return true;
		// Outside spinner boxes, only an English UI locale counts as ASCII.
		return InfoCenter.getICUILocale().getLanguage().equals("en");
	}

	// *************************************************************************
	/**
	 *  Component is being given the input focus.
	 *
	 *@param  e  FocusEvent.
	 */
	public void focusGained(FocusEvent e) {
		// Puts the caret at the end of the existing text when the overlay gets focus.
		textfield.setCaretPosition(textfield.getText().length());
	}

	/**
	 *  Component is losing the input focus.
	 *
	 *@param  e  FocusEvent.
	 */
	public void focusLost(FocusEvent e) {
		// Copies the edited text back before the overlay is torn down.
		setText(textfield.getText());
		textfield.setVisible(false);
		textfield.removeFocusListener(this);
		textfield.removeMouseListener(this);
		this.getPlayerPanel().remove(textfield);
		// Must come before repaintText, which returns early while the overlay flag is set.
		setOrigTextDisable(false);
		this.action();
		repaintText();
	}

	public void mouseClicked(MouseEvent e) {
	}

	// when hovering over the textfield, show the text cursor
	public void mouseEntered(MouseEvent e) {
		if (this.isEditable()) {
			// The cursor is changed on this widget, and only for editable boxes.
			this.setCursor(Frame.TEXT_CURSOR);
		}
	}

	public void mouseExited(MouseEvent e) {
		if (this.isEditable()) {
			this.resetCursor();
		}
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	// ***************************************************************************
	// disable/enable normal text drawing
	protected void setOrigTextDisable(boolean disable) {
		synchronized (INTL_LOCK) {
			text_disabled = disable;
		}
	}

	protected boolean getOrigTextDisabled() {
		return text_disabled;
	}

}

/*
 * Draws and drives the text area of a drop-down widget: a text box with a 17-pixel arrow button
 * strip on the side chosen by align. On a mouse press it records in event.arg whether the press
 * missed the text area, which the list widget reads to draw the button pressed. The down flag is
 * cleared on drags off the button, on focus gain and on menu mouse-up. When the text names a .gif
 * file, an image is painted in place of plain text. Transparency is recomputed from style and
 * fillButton whenever either changes.
 */
package lotus.fc.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;

import marimba.persist.PropertyList;

public class LotusDropDownTextBoxWidget extends LotusTextBoxWidget implements LotusWidget {

	public int getID()
	{
		return m_id;
	}

	public void setID(int newId)
	{
		m_id = newId;
	}

	public void setWidgetValue(Object value)
	{
		setValue(value);
	}

	public Object getWidgetValue()
	{
		return getValue();
	}

	public void setCommander(Commander commander)
	{
		m_commander = commander;
	}

	public Commander getCommander()
	{
		return m_commander;
	}

	/**
	 * Background is cleared and setContainedBy is not called.
	 */
	public LotusDropDownTextBoxWidget()
	{
		setBackground(null);
	}

	/**
	 * containedBy 112 gets the same background the combo-mode menu uses and any other value the
	 * list-mode colour; the value is kept for paintBackground's disabled colour.
	 */
	public LotusDropDownTextBoxWidget(int containedBy)
	{
		if(containedBy == 112)
			setBackground(LotusColorPalette.color12);
		else
			setBackground(LotusColorPalette.color11);
		setContainedBy(containedBy);
	}

	public void getProperties(PropertyList propertylist)
	{
		super.getProperties(propertylist);
		propertylist.setBoolean("fillButton", fillButton, false);
	}

	public void setProperties(PropertyList propertylist)
	{
		// transparent is recomputed after both style and fillButton are loaded: the box is opaque
		// only when FILLED with fillButton set.
		super.setProperties(propertylist);
		fillButton = propertylist.getBoolean("fillButton", false);
		transparent = style != FILLED || ! fillButton;
	}

	public Dimension getPreferredSize() {
		// We want to control the width of the text
		// control.  So here we get its preferred height, and
		// fix the width at 100 px.
		Dimension d = super.getPreferredSize();
		return new Dimension(100, d.height);
	}


        public boolean isDown()
	{
		return down;
	}

	/**
	 * Repaints only on a change; the list widget sets it on a button press and clears it on mouse
	 * up.
	 */
	public void setDown(boolean pressed)
	{
		if(down != pressed)
		{
			down = pressed;
			repaint();
		}
	}

	public int getAlign()
	{
		return align;
	}

	public void setAlign(int newAlign)
	{
		if(align != newAlign)
		{
			align = newAlign;
			repaint();
		}
	}

	/**
	 * Same rule as setFillButton, e.g. BOXED with fillButton true stays transparent.
	 */
	public void setStyle(int newStyle) {
		super.setStyle(newStyle);
		transparent = ! fillButton || newStyle != FILLED;
	}

	public boolean getFillButton()
	{
		return fillButton;
	}

	public void setFillButton(boolean fill)
	{
		if(fillButton != fill)
		{
			fillButton = fill;
			transparent = ! fill || style != FILLED;
			repaint();
		}
	}

	/**
	 * The 15-pixel margin on the aligned side keeps text off the arrow button; the other side has
	 * none.
	 */
	public int leftMargin() {
		return align != LEFT ? 0 : 15;
	}

	public int rightMargin() {
		return align != RIGHT ? 0 : 15;
	}

        /**
         * Text ending in .gif is an image source and skips the text repaint. Otherwise the repaint
         * area excludes the 17-pixel button strip, and BOXED and FILLED inset 2 pixels; e.g. width
         * 120, height 20, right-aligned FILLED repaints (2, 2, 101, 16).
         */
        protected void repaintText() {     // overriding for GIF
          setSrc(getText());
          setIsGif(getSrc().endsWith(".gif"));
          if (getIsGif()) {
           return;
          }
          setForeground(LotusColorPalette.gray1);
          textColor=LotusColorPalette.color0;
          switch(style)
          {
          default:
                  if(align == LEFT)
                  {
                      repaint(17, 0, width - 17, height);
                      break;
                  } else
                  {
                      repaint(0, 0, width - 17, height);
                      break;
                  }

          case BOXED:
          case FILLED:
                  if(align == LEFT)
                  {
                      repaint(17, 2, width - 17 - 2, height - 4);
                      break;
                  } else
                  {
                      repaint(2, 2, width - 17 - 2, height - 4);
                      break;
                  }
          }
    }

  /**
   * A focused read-only box paints its text in a highlight colour and then restores the normal
   * one; both branches then let paintTextBox draw a .gif image.
   */
  public void paint(Graphics g, int x, int y, int w, int h) {
		// overriding for GIF
		setG(g);
		setSrc(getText());
		setIsGif(getSrc().endsWith(".gif"));
                if (hasFocus() && ! isEditable()) {
			textColor = LotusColorPalette.color12;
			super.paint(g, x, y, w, h);
			textColor=LotusColorPalette.color0;
			paintTextBox();
                } else {
                        super.paint(g, x, y, w, h);
                        paintTextBox();
                }

	}

	/**
	 * While the button is down the image is dropped and loading suppressed; an image equal to the
	 * last loaded one is repainted without reloading.
	 */
	private void paintTextBox() {
		if (! getIsGif())
			return;
		if (isDown()) {
			m_img=null;
			noLoad=true;
			return;
		}
		noLoad = false; // must load image even if same as m_oldImg
		if (m_img == m_oldImg && m_img != null) {
			paintItemImage(getG(), 1, y);
			return;
		}
		loadImage();
		paintItemImage(getG(), 1, y);
	}

	static final int SIZ = 17;
        public void paintBackground(Graphics g, int x, int y, int w, int h)
	{
		setG(g);
      Rectangle rec = new Rectangle(x,y,w,h);
		super.paintBackground(g, x, y, w, h);
		// The button starts at x 2 for LEFT or width - 7*height/8 otherwise, inset 1 pixel
		// vertically for FILLED and BOXED. r's width reduces to height; e.g. width 120, height 16,
		// right-aligned FILLED gives x1 106, r (106, 1, 16, 14), and a button 10 wide.
		int x1 = align != LEFT ? width - 7 * height / 8 : 2;
		int y1 = style != FILLED && style != BOXED ? 0 : 1;
		Color color;
		if(disabled) {
			if (getContainedBy() == 102)
				color=LotusColorPalette.color6;
			else
				color = LotusColorPalette.gray2;
                } else if(m_mouseOver) {
			color = LotusColorPalette.flash1;
                } else {
			color = LotusColorPalette.color3;
                }
		Rectangle r = new Rectangle(x1, y1, width - (width - height), height - 2 * y1);
      // The button is drawn only when it meets the rectangle passed in.
      if (r.intersects(rec)) {
      		if(fillButton)
      			LotusBevel.fillArrowButton(g, x1, y1, r.width / 2 + 2, r.height, !down, 18, color, 3);
      		else
      			LotusBevel.drawArrowButton(g, x1, y1, r.width / 2 + 2, r.height, !down, 18, color, 3);
      }
      if (hasFocus() && ! isEditable()) { // When combo has focus & not edit
				int x2 = align != LEFT ? 3 : 18;
				int y2 = style != PLAIN ? 3 : 0;
				g.setColor(LotusColorPalette.color4);
				g.fillRect(x2, y2, width - 17 - 6, height - 2 * y2);
			}
	}

        /**
         * Excludes the 17-pixel button strip on the aligned side from the text area.
         */
        protected boolean eventInText(Event e)
	{
		boolean inText = super.eventInText(e);
		return align == LEFT ? inText && e.x > 17 : inText && e.x < width - 17;
	}

        public boolean handleEvent(Event event)
	{
		switch(event.id)
		{
		case Event.KEY_PRESS:
			if(event.key == '\n')
				return true;
			return super.handleEvent(event);

		// Only presses left of the button for RIGHT, or right of it for LEFT, reach the base
		// handler; disabled boxes and other align values return false.
		case Event.MOUSE_DOWN:
			event.arg = new Boolean(!eventInText(event));
			if(!disabled)
				switch(align)
				{
                                case RIGHT:
                                        return event.x <= width - 17 && super.handleEvent(event);
                                case LEFT:
                                        return event.x > 17 && super.handleEvent(event);
				}
			return false;

		case Event.MOUSE_UP:
			if(event.target instanceof LotusDropDownMenu)
			{
				setDown(false);
				return true;
			}
                        break;

		case Event.MOUSE_ENTER:
			if(!disabled)
			{
				m_mouseOver = true;
				repaint();
			}
			break;

		case Event.MOUSE_EXIT:
			if(!disabled)
			{
				m_mouseOver = false;
				repaint();
			}
			break;

		// While down, a drag with y outside -height-1 to 1, or x outside the button columns (1 to
		// 16 for LEFT, width-16 to width-1 for RIGHT), releases the button.
		case Event.MOUSE_DRAG:
			if(down)
				if(event.y < -height - 1 || event.y > 1)
				{
					setDown(false);
				} else
				if(align == LEFT)
				{
					if(event.x < 1 || event.x > 16)
						setDown(false);
				} else
				if(align == RIGHT && (event.x < width - 17 + 1 || event.x > width - 1))
					setDown(false);
			break;

		case Event.GOT_FOCUS:
			setDown(false);
			break;

		case Event.LOST_FOCUS:
			repaint();
			return false;
		}
		// Cases that break still run the base handler but report the event as unhandled.
		super.handleEvent(event);
		return false;
	}

        public void action()
	{
		// Runs this box's action and then the containing widget's, so the list widget's action
		// fires too.
		super.action();
		parent.action();
	}
        public boolean focusInterest()
	{
		if(disabled)
			return false;
		else
			return true;
	}

	private int m_id;
	private Commander m_commander;
	/**
	 * Set by mouse enter and exit while enabled; paintBackground uses it to pick the button
	 * colour.
	 */
	boolean m_mouseOver = false;
	/**
	 * Separate from the list widget's align; that widget's setAlign and newTextBox copy its value
	 * in.
	 */
	public int align = RIGHT;
	public boolean down;
	public boolean fillButton;
}

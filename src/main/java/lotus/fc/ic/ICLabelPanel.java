/*
 * Provides a lightweight clickable label that draws text, optionally with an image, and sends
 * ActionEvents to its listeners on a chosen mouse event. Construction fixes margins, font, colors,
 * image and trigger, then caches a preferred size; paint recomputes text and image positions only
 * after a reshape, then draws the image, the hover highlight and the text. Mouse enter and exit
 * toggle hover state and repaint. A press, release or click inside the bounds, whichever was
 * chosen, sets hover and notifies listeners if enabled. An icon taller than the icon size is drawn
 * as one frame of a vertical strip of normal, hover and disabled images.
 */
package lotus.fc.ic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

public class ICLabelPanel extends ICLightweightComponent
                          implements ICComponent
{
  /**
   * Starts centered; the constructor replaces it when given a value within the justification
   * range.
   */
  private int             m_horizJustify = HORIZONTAL_JUSTIFY_CENTER;

  public static final int HORIZONTAL_JUSTIFY_CENTER = 0;
  public static final int HORIZONTAL_JUSTIFY_LEFT   = 1;

  public static final int FIRST_HORIZONTAL_JUSTIFICATION = HORIZONTAL_JUSTIFY_CENTER;
  public static final int LAST_HORIZONTAL_JUSTIFICATION = HORIZONTAL_JUSTIFY_LEFT;

  private boolean                   m_hovering = false;

  private Image   m_image;
  /**
   * True places the image beside the text at icon size; false stacks a picture above the text.
   */
  private boolean m_isIconImage = true;

  // if the icon is actually an image of several icons stacked
  // one on top of the other
  public static final int NUM_ICON_STATES = 3;

  private Font    m_font;
  private String  m_text = "";
  private Color   m_defaultTextColor    = Color.black;
  private Color   m_disabledTextColor   = Color.gray;
  /**
   * Matches the default text color unless the constructor is given a hover color.
   */
  private Color   m_hoverTextColor      = m_defaultTextColor;
  private Color   m_hoverRectColor      = Color.white;

  /**
   * Set by recalculatePreferredSize, which the constructor always calls.
   */
  private Dimension m_prefSize;
  private int     m_leftMargin;
  private int     m_rightMargin;
  private int     m_topMargin;
  private int     m_bottomMargin;

  private Point     m_textDrawPoint;
  private Point     m_iconDrawPoint;
  private Dimension m_textSize = new Dimension();

  /**
   * Starts true so the first paint computes draw positions.
   */
  private boolean   m_isResized = true;
  private boolean   m_isEnabled = true;
  private LPMouseListener m_MouseListener = new LPMouseListener();

  private int             m_actionTrigger = MOUSE_PRESS;
  public static final int MOUSE_PRESS     = 0;
  public static final int MOUSE_RELEASE   = 1;
  public static final int MOUSE_CLICK     = 2;

  public static final int FIRST_MOUSE_TRIGGER = MOUSE_PRESS;
  public static final int LAST_MOUSE_TRIGGER  = MOUSE_CLICK;

  /**
   * Vector allows duplicates, so a listener added twice is notified twice; removeElement drops
   * only the first copy.
   */
  private Vector          m_actionListeners = new Vector(2,2);
  private ActionDescriptor m_ad;

  public ICLabelPanel(ActionDescriptor ad,
		      boolean           showLabel,
		      boolean           icon,
		      int               horizJustify,
		      Insets            margins,
		      Font              font,
		      Color             defTxtColor,
		      Color             hovTxtColor,
		      Color             disTxtColor,
		      Color             hovRcColor,
		      int               actionTrigger) {
    // Margins and font must be in place before recalculatePreferredSize at the end, which reads
    // both. Null colors keep the field defaults.
    setActionTrigger(actionTrigger);
    addMouseListener(m_MouseListener);
    setActionDescriptor(ad);
    setHorizontalJustification(horizJustify);
    setMargins(margins);
    String label = ad.getUserVisibleName();
    setText(label);
    setTextFont(font);
    setDefaultTextColor(defTxtColor);
    setHoverTextColor(hovTxtColor);
    setDisabledTextColor(disTxtColor);
    setHoverRectColor(hovRcColor);

    m_isIconImage = icon;

    // Only this flag loads the descriptor's own image file; without it the panel has no image
    // until setImage is called.
    if (showLabel) {
      String image = ad.getImageFilename();
      setImage(image);
    }
    recalculatePreferredSize();
  }

  protected void setHorizontalJustification(int just)
  {
    // Values outside the defined range are ignored and the previous justification stays.
    if (just >= FIRST_HORIZONTAL_JUSTIFICATION &&
        just <= LAST_HORIZONTAL_JUSTIFICATION)
      m_horizJustify = just;
  }

  protected int getHorizontalJustification()
  {
    return m_horizJustify;
  }

  protected boolean isHovering()
  {
    return m_hovering;
  }

  protected void setHoveringState(boolean state)
  {
    m_hovering = state;
  }

  private void setImage(String imageFilename)
  {
    // A null filename leaves any earlier image in place.
    if (imageFilename != null)
     m_image = InfoCenter.loadImage(this, imageFilename);
  }

  private void setImage(Image image)
  {
    m_image = image;
    if (m_image != null) {
      // Starts loading the image; until it is loaded, getWidth and getHeight return -1.
      prepareImage(m_image, this);
    }
  }

  public void setImage(String imageFilename, boolean icon)
  {  
    setImage(imageFilename);
    m_isIconImage = icon;
    // Image and image kind both change the size, so the cached preferred size is rebuilt.
    recalculatePreferredSize();
  }

  public void setImage(Image image, boolean icon) {  
    setImage(image);
    m_isIconImage = icon;
    recalculatePreferredSize();
  }

  protected boolean haveImage()
  {
    if (m_image == null) {
      return false;
    }
    return true;
  }

  protected boolean isIconImage()
  {
    return m_isIconImage;
  }

  // an icon that reflects the state of the control
  // such as disabled, highlighted, or depressed/selected
  // as only a single image
  protected boolean isStateIcon()
  {
    boolean result = false;
       
    if (m_image != null &&
        isIconImage() &&
        m_image.getHeight(this) > InfoCenter.ICON_IMAGE_SIZE.height) {
      result = true;
    }
    return result;
  }

  protected void setTextFont(Font font)
  {
    if (font == null) {
      // A null font falls back to the standard font setting.
      m_font = InfoCenter.getFontSetting("StdFont");
    }
    else {
      m_font = font;
    }
    return;
  }

  private void setText(String text)
  {
    // A null text keeps the previous value, so m_text is never null after construction.
    if (text != null) {
      m_text = text;
    }
  }

  public Font getTextFont()
  {
    return m_font;
  }

  private void setDefaultTextColor(Color color)
  {
    if (color != null) {
      m_defaultTextColor = color;
    }
  }

  private void setHoverTextColor(Color color)
  {
    if (color != null) {
      m_hoverTextColor = color;
    }
  }

  private void setDisabledTextColor(Color color)
  {
    if (color != null) {
      m_disabledTextColor = color;
    }
  }

  private void setHoverRectColor(Color color)
  {
    if (color != null) {
      m_hoverRectColor = color;
    }
  }

  public void setPreferredSize(Dimension size) 
  {
    if (size != null) {
      m_prefSize = size;
    }
  }
 
  /**
   * Starts from the text box plus margins and then makes room for the image. Example: text 40x15,
   * leading 2, margins 6/6/1/3 give 52x21; a 16-wide icon and a standard space of 18 then make the
   * width 86. A picture wider than 52 instead sets the width to its own width plus 12 and adds its
   * height below.
   */
  protected void recalculatePreferredSize() {
    FontMetrics fontMetrics = getFontMetrics(m_font);
    Dimension txtSize = getButtonTextDimension(fontMetrics);
    int lm = getLeftMargin();
    int rm = getRightMargin();
    int tm = getTopMargin();
    int bm = getBottomMargin();
    int width  = txtSize.width + lm + rm;
    int height = txtSize.height + fontMetrics.getLeading() + tm + bm;

    if (haveImage()) { 
      if (isIconImage()) {
        Dimension isize = InfoCenter.ICON_IMAGE_SIZE;
        int imageHeight  = isize.height;
        int imageWidth = m_image.getWidth(this);
        // While the icon is still loading its width is -1, so the nominal icon width is used
        // instead.
        if (imageWidth == -1) imageWidth = isize.width;
        // The text height already includes the margins, but when raised it becomes the icon height
        // plus the vertical margins.
        if (height < imageHeight) {
          height = imageHeight + tm + bm;
        }
        width += imageWidth + getStdHorizSpace();
      } else {
        int imageWidth  = m_image.getWidth(this);
        int imageHeight = m_image.getHeight(this);
        if (imageWidth > width) {
          width = imageWidth + lm + rm;
        }
        // A height of -1 (still loading) adds nothing.
        if (imageHeight > 0) {
          height += imageHeight;
        }
      }
    }
    setPreferredSize(new Dimension(width, height));
  }

  protected Dimension getDrawDimensions()
  {
    Dimension size;
    Dimension d;
    int w;
    int h;

    size        = getSize();
    // The area inside the margins; it is negative when the panel is smaller than its margins.
    w           = size.width - getLeftMargin() - getRightMargin();
    h           = size.height - getTopMargin() - getBottomMargin();
    d           = new Dimension(w, h);
    return d;
  }

  protected Point getDrawOrigin()
  {
    return new Point(getLeftMargin(), getTopMargin());
  }

  protected int getSpaceCharWidth()
  {
    return getSpaceCharWidth(m_font);
  }

  protected int getSpaceCharWidth(Font font)
  {
    FontMetrics fontMetrics;

    fontMetrics = getFontMetrics(font);
    return fontMetrics.charWidth(' ');
  }

  protected int getStdHorizSpace()
  {
    int w;

    w = getSpaceCharWidth(InfoCenter.getFontSetting("StdFont"));
    // Three space widths of the standard font; default side margins are half of this.
    return (3 * w);
  }

  protected void setMargins(Insets margins)
  {
    // Null margins select the defaults: half the standard space on each side, zero on top and
    // bottom.
    if (margins == null) {
      setTopMargin(-1);
      setBottomMargin(-1);
      setLeftMargin(-1);
      setRightMargin(-1);
    } else {
      setTopMargin(margins.top);
      setBottomMargin(margins.bottom);
      setLeftMargin(margins.left);
      setRightMargin(margins.right);
    }
    return;
  }

  public int getLeftMargin()
  {
    return m_leftMargin;
  }

  protected void setLeftMargin(int margin)
  {
    // Any negative value selects half the standard space. Example: a 4-pixel space gives 12, so
    // the margin is 6.
    m_leftMargin = (margin < 0 ? getStdHorizSpace()/2 : margin);
  }

  public int getRightMargin()
  {
    return m_rightMargin;
  }

  protected void setRightMargin(int margin)
  {
    m_rightMargin = (margin < 0 ? getStdHorizSpace()/2 : margin);
  }

  public int getTopMargin()
  {
    return m_topMargin;
  }

  protected void setTopMargin(int margin)
  {
    m_topMargin = (margin < 0 ? 0 : margin);
  }

  public int getBottomMargin()
  {
    return m_bottomMargin;
  }

  protected void setBottomMargin(int margin)
  {
    m_bottomMargin = (margin < 0 ? 0 : margin);
  }

  /**
   * Positions are cached and rebuilt only after reshape sets the resized flag. They use g's
   * metrics, which paint has already set to this panel's font.
   */
  protected void calculateDrawPositions(Graphics g)
  {
    int x;
    int y;
    int w;
    int h;
    Dimension size;
    Dimension drawDim;
    Point origin;
    Dimension textSize;
    FontMetrics fontMetrics;

    if (!isResized()) {
      return;
    }
    setResized(false);
    size = getSize();
    drawDim = getDrawDimensions();
    w = drawDim.width;
    h = drawDim.height;
    origin = getDrawOrigin();

    fontMetrics = g.getFontMetrics();
    textSize = getButtonTextDimension(fontMetrics);

    //
    // Calculate the vertical location of the text and icon.
    //
    if (haveImage() && isIconImage()) {
      // Beside an icon, the text box is centered vertically. Example: origin y 1, height 20, text
      // 14 gives 18, and a descent of 3 puts the baseline at 15. Otherwise the text sits on the
      // bottom of the draw area.
      y = origin.y + (h + textSize.height)/2;
    }
    else {
      y = origin.y + h;
    }
    y -= fontMetrics.getDescent();
    int y2 = 0;
    if (haveImage()) {
       if (isIconImage()) {
         int iconHeight = (m_image).getHeight(this);
	 if (isStateIcon()) {
           // Only one frame of a state strip is drawn, so centering uses a single frame's height.
           iconHeight /= NUM_ICON_STATES;
         }
         y2 = origin.y + (h - iconHeight)/2;
       }
       else {
         int imageHeight = (m_image).getHeight(this);
         // A picture is centered in the space left above the text.
         y2 = origin.y + (h - textSize.height - imageHeight)/2;
       }
    }
    //
    // Now calculate the horizontal location of the text and icon.
    //
    x = origin.x;
    int x2 = origin.x;

    switch (getHorizontalJustification()) {
       case HORIZONTAL_JUSTIFY_LEFT:
          x = origin.x;
          if (haveImage()) {
            if (isIconImage()) {
              // With left justification the icon follows the text after half a standard space.
              x2 = x + textSize.width + getStdHorizSpace()/2;
            }
            else {
              int imageWidth = (m_image).getWidth(this);
              x2 += (w - imageWidth)/2;
            }
          }
          break;

       case HORIZONTAL_JUSTIFY_CENTER:
         if (haveImage()) {
	    int imageWidth = (m_image).getWidth(this);
            if (isIconImage()) {
              int space = getStdHorizSpace();
              // With centering, text, space and icon are centered as one block.
              x += (w - textSize.width - space - imageWidth)/2;
              x2 = x + textSize.width + space;
	    } else {
              x += (w - textSize.width)/2;
              x2 += (w - imageWidth)/2;
	    }
         } else {
	   x += (w - textSize.width)/2;
	 }
         break;

       // Unknown justification leaves both at the origin.
       default:
         break;
    }
    setButtonTextDrawPoint(x, y);
    setIconImageDrawPoint(x2, y2);
    return;
  }

  protected Dimension getButtonTextDimension(FontMetrics fontMetrics)
  {
    // Refills the shared m_textSize and returns it, so each call changes the Dimension that
    // earlier callers received. Empty text gets height 0, so it takes no line height.
    m_textSize.width = fontMetrics.stringWidth(m_text);
    if (m_text.length() == 0) {
      m_textSize.height = 0;
    }
    else {
      m_textSize.height = fontMetrics.getMaxAscent() +
  	                  fontMetrics.getMaxDescent();
    }
    return m_textSize;
  }

  protected Rectangle getButtonTextRectangle(Graphics g)
  {
    FontMetrics fontMetrics;
    Dimension dim;
    Point p;

    fontMetrics = g.getFontMetrics();
    dim = getButtonTextDimension(fontMetrics);
    p   = getButtonTextDrawPoint();

    // The top of the box is the baseline minus the maximum ascent.
    return new Rectangle(p.x,
   	                 p.y - fontMetrics.getMaxAscent(),
                         dim.width,
                         dim.height);
  }

  protected Point getButtonTextDrawPoint()
  {
    return m_textDrawPoint;
  }

  protected void setButtonTextDrawPoint(int x, int y)
  {
    m_textDrawPoint = new Point(x,y);
    return;
  }

  protected Point getIconImageDrawPoint()
  {
    return m_iconDrawPoint;
  }

  protected void setIconImageDrawPoint(int x, int y)
  {
    m_iconDrawPoint = new Point(x,y);
    return;
  }

  public void paint(Graphics g)
  {
    super.paint(g);
    Color oldColor;
    oldColor = g.getColor();
    Font  oldFont;
    oldFont = g.getFont();

    // The font is set before calculateDrawPositions because that reads g's metrics. The highlight
    // is drawn before the text so the text stays on top, and the color and font are restored
    // afterwards.
    g.setFont(m_font);
    calculateDrawPositions(g);
    drawIcon(g);
    if (isHovering()) {
      drawTextHighlight(g);
    }
    drawText(g);

    g.setColor(oldColor);
    g.setFont(oldFont);
    return;
  }

  private void drawTextHighlight(Graphics g)
  {
    Rectangle rect;
    rect = getButtonTextRectangle(g);
    g.setColor(m_hoverRectColor);
    g.fillRect(rect.x, rect.y, rect.width, rect.height);
    return;
  }

  private void drawText(Graphics g)
  {
    Point p;
    Color textColor;
    if (m_text == null) {
      return;
    }
    if (isEnabled()) {
      textColor =  (isHovering() ? m_hoverTextColor : m_defaultTextColor);
    }
    else {  // disabled
      textColor = m_disabledTextColor;
    }
    g.setColor(textColor);
    p = getButtonTextDrawPoint();
    g.drawString(m_text, p.x, p.y);
    return;
  }

  private void drawIcon(Graphics g)
  {
    int imageWidth, srcHeight, imageHeight;
    int srcX=0, srcY=0, x1, y1, x2, y2;
    if (!haveImage()) {
      return;
    }
    Point destPt;
    destPt = getIconImageDrawPoint();
    imageWidth = (m_image).getWidth(this);
    imageHeight = (m_image).getHeight(this);
    srcHeight = imageHeight;
    // state icons: normal, hover and disabled images stacked vertically
    if (isStateIcon()) {
      srcHeight = imageHeight/NUM_ICON_STATES;
      if (isEnabled()) {
	srcY = (isHovering() ? 1 : 0) * srcHeight;
      } else {
	srcY = (NUM_ICON_STATES - 1) * srcHeight;
      }
    }     
    x1 = destPt.x;
    y1 = destPt.y;
    x2 = x1 + imageWidth;
    y2 = y1 + srcHeight;
    g.drawImage(m_image, x1, y1, x2, y2,
		srcX, srcY, srcX+imageWidth, srcY+srcHeight, this);
    return;
  }

  protected void setResized(boolean isResized)
  {
    m_isResized = isResized;
    return;
  }

  protected boolean isResized()
  {
    return m_isResized;
  }

  public void reshape(int x, int y, int w, int h)
  {
    // AWT routes setBounds through reshape, so every move or resize marks positions stale for the
    // next paint.
    setResized(true);
    super.reshape(x, y, w, h);
  }

  public Dimension preferredSize()
  {
    // Returns the size cached at construction or on the last setImage; it does not follow later
    // text or font changes.
    return m_prefSize;
  }

  public Dimension minimumSize()
  {
    return preferredSize();
  }
  
  public Dimension getPreferredSize()
  {
    return preferredSize();
  }

  public Dimension getMinimumSize()
  {
    return preferredSize();
  }

  /**
   * Keeps a separate enabled flag and repaints only when the state actually changes.
   */
  public void enable()
  {
    if (isEnabled()) {
      return;
    }
    m_isEnabled = true;
    repaint();
  }

  public void disable()
  {
    if (!isEnabled()) {
      return;
    }
    m_isEnabled = false;
    repaint();
  }

  public boolean isEnabled()
  {
    return m_isEnabled;
  }

  protected int getActionTrigger()
  {
    return m_actionTrigger;
  }

  protected void setActionTrigger(int trigger)
  {
    // Out-of-range triggers are ignored and the previous trigger stays.
    if (trigger >= FIRST_MOUSE_TRIGGER &&
        trigger <= LAST_MOUSE_TRIGGER) {
      m_actionTrigger = trigger;
    }
  }

  public void addActionListener(ActionListener l)
  {
    m_actionListeners.addElement(l);
    return;
  }

  public void removeActionListener(ActionListener l)
  {
    m_actionListeners.removeElement(l);
    return;
  }

  private void notifyActionListeners()
  {
    ActionListener al;
    ActionEvent    e;
    String         eventName;

    // A new event is built for each listener, with the label text as its command string.
    for (int i = 0; i < m_actionListeners.size(); i++)
    {
      eventName = "";
      if (m_text != null) {
        eventName = m_text;
      }
      e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, eventName);
      al = (ActionListener)m_actionListeners.elementAt(i);
      al.actionPerformed(e);
    }
    return;
  }

  private void setActionDescriptor(ActionDescriptor ad) {
    m_ad = ad;
  }

  public ActionDescriptor getActionDescriptor() {
    return m_ad;
  }

  public void setState(boolean enabled) {   
    if (enabled) {
      enable();
    } else {
      disable();
    }
  }

  public Point getActionLocation() {
    Point location;
    Component parent;
    
    // Inside a group, the group's screen location is used, so actions are positioned relative to
    // the whole group.
    parent = getParent();
    if (parent instanceof ICGroupComponent) {
      location = parent.getLocationOnScreen();
    } else {
      location = getLocationOnScreen();
    }
    return location;
  }

  public String toString() {
    return m_text;
  }

  public String getLabel() {
    return toString();
  }

  class LPMouseListener implements MouseListener
  {

    public void mouseClicked(MouseEvent e) {
      // The contains test stops a click, press or release landing outside the bounds, for example
      // after a drag, from firing.
      if (getActionTrigger() == MOUSE_CLICK &&
          contains(e.getPoint())) {
        signalAction();
      }
      return;
    }
    
    public void mousePressed(MouseEvent e) {
      if (getActionTrigger() == MOUSE_PRESS &&
          contains(e.getPoint())) {
        signalAction();
      }
      return;
    }
    
    public void mouseReleased(MouseEvent e) {
      if (getActionTrigger() == MOUSE_RELEASE &&
          contains(e.getPoint())) {
        signalAction();
      }
      return;
    }
    
    public void mouseEntered(MouseEvent e) {
      setHoveringState(true);
      repaint();
      return;
    }
    
    public void mouseExited(MouseEvent e) {
      setHoveringState(false);
      repaint();
      return;
    }
    
    protected void signalAction()
    {
      // Hover is set even when the panel is disabled; only notification depends on the enabled
      // flag.
      setHoveringState(true);
      repaint();
      if (isEnabled()) {
        notifyActionListeners();
      }
    }
    
  }
}

/*
 * Extends the folder widget with its own tab layout, tab drawing, a numeric ID and a Commander
 * slot. calculateTabBounds places tabs left to right from x = 2, using getTabWidth for each width
 * and skipping pages whose title key is null. paint draws the frame, then walks the pages and
 * gives each drawn tab a style based on where it sits relative to the current page, and passes it
 * to paintTab. paintTab stores the Graphics in m_g and the title in m_src, and drawTabUpSide,
 * drawTabDownSide and fillButton then draw through m_g, so those helpers work only after paintTab
 * has set it. Titles ending in ".gif" are shown as images loaded through the Toolkit, and
 * imageUpdate stores each image once it has fully loaded.
 */
package lotus.fc.ui;

import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

import lotus.fc.ic.Commander;
import lotus.fc.ic.LotusWidget;
import lotus.util.Debug;

import marimba.gui.CommandButtonWidget;
import marimba.gui.FolderWidget;
import marimba.gui.Widget;

public class LotusFolderWidget extends FolderWidget implements LotusWidget {
  /**
   * Only stored by setID and returned by getID; painting and event handling do not read it.
   */
  private int m_id;
  /**
   * Stored by setCommander and returned by getCommander.
   */
  private Commander m_commander;
  
  // Constructors --------------------------------------------------------
  public LotusFolderWidget() {
      super();
      setFocusMode(9);
  }
  // Attributes ----------------------------------------------------------
  
  public int getID() {
    return m_id;
  }

  /** 
   * Set the ID of this widget to the given identifier.
   * @see getID
   */
  public void setID(int id) {
    m_id = id;
  }
  
  /** 
   * An alias to setValue().
   */
  public void setWidgetValue(Object value) {
    setValue(value);
  }
  
  /** 
   * An alias to getValue().
   */
  public Object getWidgetValue() {
    return getValue();
  }
  
  /** 
   * Assign the given command executor to this widget. 
   */
  public void setCommander(Commander cmdr) {
    m_commander = cmdr;
  }
  
  /** 
   * Return the command executor assigned to this widget. 
   */
  public Commander getCommander() {
    return m_commander;
  }

  // Tab Geometry --------------------------------------------------------
  
  /**
   *  Calculates the height of the tabs from the tab font.
   */
  public int getTabHeight() {
    // Page 0 is enough because getTabHeight(int) ignores its argument; the result depends only on
    // tabFont and tabMode.
    return getTabHeight(0);
  }
  
  protected int getTabHeight(int page) {
    int tabHeight = 0;
    // Only TOP mode has a tab strip here, and any other tabMode gives 0. For example, a font line
    // height of 15 gives 15 + 8 = 23.
    switch (tabMode) {
      case TOP:
              tabHeight = getFontMetrics(tabFont).getHeight() + 8;
              break;
    }
    return tabHeight;
  }
  
  /**
   *  the height of a tab drawn in the select font
   */
  public int getTabSpace() {
    // Uses the same rule as getTabHeight but measures selectFont, which paintTab uses for the
    // current tab's label. It returns 0 unless tabMode is TOP.
    int sum = 0;
    switch (tabMode) {
        case TOP:
                FontMetrics fm = getFontMetrics(selectFont);
                sum = fm.getHeight() + 8;
                break;
    }
    return sum;
  }
  
  /**
   * Rebuilds tabBounds with one slot per page. In TOP mode every tab shares y = 0 and the height
   * from getTabHeight(0). Example: with widths 40, 55 and 30 and page 1 keyless, page 0 sits at x
   * 2, page 1 stays null, and page 2 sits at x 42.
   */
  protected synchronized void calculateTabBounds() {
    tabBounds = new Rectangle[getPageCount()];
    switch (tabMode) {
      case TOP:
              getTabHeight();
              getTabSpace();
              int x = 0;
              int y = 0;
              int end = 0;
              int count = getPageCount();
              y = 0;
              int height = getTabHeight(0);
              x = 2;
              for (int i = end; i < end + count; i++) {
                String title = getPage(i).title;
                // A keyless page gets a null slot and uses no width; paint asks for bounds only
                // for pages whose key is non-null.
                if (super.getKey(title) == null) {
                        tabBounds[i] = null;
                } else {
                  int w = getTabWidth(i);
                  tabBounds[i] = new Rectangle(x, y, w, height);
                  x += w;
                }
              }
              break;
    }
  }
 
  // GUI -----------------------------------------------------------------
  
  public void paint(Graphics g, int top, int hdown, int tableft, int tabwidth) {
    // Drawing happens on a copy of g, which is disposed in finally whatever the loop does.
    getPresentation().setBackground(LotusColorPalette.color9);
    g = g.create();
    try {
      
      getTabSpace();
      // Holds the same monitor as calculateTabBounds, so tabBounds is not rebuilt while this loop
      // reads it.
      synchronized (this) {
        int tabHeight = getTabHeight();
        // The frame uses color0 lines on the bottom, right, left and top, then a color9 highlight
        // on row 2. The tab strip background is filled in color3 from row 3 down to tabHeight.
        g.setColor(LotusColorPalette.color0);
        g.drawLine(1, height - 1, width, height - 1);
        g.drawLine(width - 1, 1, width - 1, height);
        g.drawLine(1, 1, 1, height - 1);
        g.drawLine(0, 1, width, 1);
        g.setColor(LotusColorPalette.color9);
        g.drawLine(1, 2, width - 1, 2);
        g.setColor(LotusColorPalette.color3);
        g.fillRect(1, 3, width, tabHeight - 3);
        int start = 0;
        int total = nwidgets;
        // itemNr counts the keyless pages met since the last drawn tab and is reset after each
        // drawn tab; the right-neighbour test below uses it.
        int itemNr = 0;
        new Rectangle(2, 0, 0, 0);
        for (int i = start; i < start + total; i++) {
          String handle = getPage(i).title;
          String title = super.getKey(handle);
          if (title == null) {
            itemNr++;
          } else {
            Rectangle tb = getTabBounds(i);
            int x = tb.x;
            int style = 9;
            // The current page gets style 39, which makes paintTab draw the filled, shaped tab.
            // Unless it is the first page, a color11 baseline runs from x 2 up to its left edge.
            if (i == current) {
              style = 39;
              if (i > start) {
                g.setColor(LotusColorPalette.color11);
                g.drawLine(2, tabHeight, x - 1, tabHeight);
              }
            } else if (current < start + total && i + super.nullTitlesRightOf(i) + 1 == current) {
              style = 12;
            } else if (current >= start && i - itemNr - 1 == current) {
              style = 11;
              g.setColor(LotusColorPalette.color11);
              g.drawLine(x + 9, tabHeight, width - 1, tabHeight);
            }
            paintTab(g, title, x, tb.y, tb.width, tb.height, style, (i == start));
            itemNr = 0;
            // Runs after each drawn tab. When current is the last keyed page, the line drawn for
            // the final tab starts 9 pixels right of it, where drawTabDownSide's slope ends, and
            // runs to the border.
            if (getPage(current).title == null) { // there must be a line
                g.setColor(LotusColorPalette.color11);
                g.drawLine(1, tabHeight, width - 1, tabHeight);
            } else if (current == start + total - 1 - super.nullTitlesRightOf(current)) {
              int tabRight = tb.x + tb.width;
              g.setColor(LotusColorPalette.color11);
              g.drawLine(tabRight + 9, tabHeight, width - 2, tabHeight);
            }
          }
        }
        // Confines the copy to the area inside the frame below the tab strip.
        g.clipRect(2, tabHeight + 2, width - 4, height - (tabHeight + 4));
      }
      return;
    } finally {
      g.dispose();
    }
  }

  /**
   * Draws one tab and first stores g and title for the shape helpers and loadImage. A title ending
   * in ".gif" becomes the tab image; any other title clears m_img so the text is drawn.
   */
  protected void paintTab(Graphics g, String title, int x, int y, int width, int height, int style, boolean ft) {
    m_g = g;
    m_src = title;
    if (m_src.endsWith(".gif")) { loadImage(); } else { m_img = null; }
    // Style 39 gets a top line, a color9 body from fillButton and both slanted sides, with the
    // label in selectFont and color0. Every other style draws only its label, in tabFont and
    // color9.
    if (style == 39) {
      g.setColor(LotusColorPalette.color11);
      g.drawLine(x + 12, y + 2, x + width - 1, y + 2);
      fillButton(x, y, width, height);
      drawTabDownSide(x, y, width, height);
      drawTabUpSide(x, y, width, height);
      Graphics cg = null;
      try {
        cg = g.create();
        cg.clipRect(x, y, width + 1, height);
        if (m_img == null) {
          FontMetrics fm = getFontMetrics(selectFont);
          int w = fm.stringWidth(title);
          cg.setColor(LotusColorPalette.color0);
          cg.setFont(selectFont);
          // The label is centred, then shifted 7 pixels right (8 - 1) to sit past the slanted left
          // side, and its baseline is 3 pixels above the descent. Example: tab width 60 and text
          // width 40 give x + 17.
          cg.drawString(title, x + 8 + (width - w) / 2 - 1, y + height - fm.getDescent() - 3);
        } else {
          paintTabImage(g, x, y, width, height);
        }
      } finally {
        if (cg != null) { cg.dispose(); }
      }
    } else {
      FontMetrics fm = getFontMetrics(tabFont);
      int w = fm.stringWidth(title);
      Graphics cg = null;
      try {
        cg = g.create();
        // The clip starts at row 3, below the frame lines that paint draws on rows 1 and 2.
        cg.clipRect(x + 1, 3, width + 1, height + 1);
        if (m_img == null) {
          cg.setColor(LotusColorPalette.color9);
          cg.setFont(tabFont);
          cg.drawString(title, x + 8 + (width - w) / 2 - 1, y + height - fm.getDescent() - 3);
        } else {
          paintTabImage(g, x, y, width, height);
        }
      } finally {
        if (cg != null) { cg.dispose(); }
      }
    }
  }
  
  /** Draw the finish of the upside of a tab. */
  void drawTabUpSide(int x, int y, int width, int height) {
    
    // Each row is {dx1, dy1, dx2, dy2}, measured from the tab's bottom-left corner once y is moved
    // down by height. Together the rows make a stair-step edge that climbs 11 pixels across to the
    // top at -(height - 2).
    final int[][] points = { { 0, 0, 2, 0 },
                             { 3,-1, 4,-1 },
                             { 5,-2, 6,-2 },
                             { 7,-3, 7,-3 },
                             { 8,-4, 8,-4 },
                             { 9,-5, 9,-6 },
                             { 10,-7,10,-8 },
                             { 11,-9,11,-(height - 2) } };
    
    y += height;
    
    // Draw order is color4 accents, then color9 inner points, then the color11 outline from points
    // last, so the outline lies on top.
    m_g.setColor(LotusColorPalette.color4);
    m_g.drawLine(x+1,y-1,x+2,y-1);
    m_g.drawLine(x+10,y-10,x+10,y-13);
    
    final int[][] points2 = { { 6,-3, 6,-3 },
                              { 7,-4, 7,-4 },
                              { 8,-5, 8,-5 },
                              { 9,-7, 9,-7 },
                              { 10,-9,10,-9 } };
                             
    m_g.setColor(LotusColorPalette.color9);
    
    for (int i = 0; i < 5; i++) {
      m_g.drawLine(x + points2[i][0], y + points2[i][1], x + points2[i][2], y + points2[i][3]);
    }
    
    m_g.setColor(LotusColorPalette.color11);
    
    for (int i = 0; i < 8; i++) {
      m_g.drawLine(x + points[i][0], y + points[i][1], x + points[i][2], y + points[i][3]);
    }
  }
  
  /** Draw the downside of a tab. */
  void drawTabDownSide(int x, int y, int width, int height) {
    
    // Offsets are negative, measured from 9 pixels right of the tab's right edge and from its
    // bottom, so the right slope reaches into the space beside the tab.
    final int[][] points0 = { { -5,-4, -5,-4 },
                              { -7,-7, -7,-7 },
                              { -8,-9, -8,-(height - 3) },
                              { -9,-(height - 3), -9,-(height - 2) } };
                                   
    final int[][] points1 = { { -1,-1 ,-2,-1 },
                              { -4,-2, -4,-2 },
                              { -6,-3, -6,-3 },
                              { -7,-(height - 2), -7,-(height - 2) },
                              { -7,-4, -7,-4 },
                              { -8,-6, -8,-6 },
                              { -9,-9, -9,-12 } };
                              
    final int[][] points2 = { { -8,-(height - 2), -8,-(height - 2) },
                              { -9,-13, -9,-(height - 4) } };
              
    x += width + 9;
    y += height;
    
    // Colors go in order: color3 for the inner column, color2 for the dark edge, then color4
    // points.
    m_g.setColor(LotusColorPalette.color3);
    for (int i = 0; i < 2; i++) {
      m_g.drawLine(x + points2[i][0], y + points2[i][1], x + points2[i][2], y + points2[i][3]);
    }
    m_g.setColor(LotusColorPalette.color2);
    for (int i = 0; i < 4; i++) {
      m_g.drawLine(x + points0[i][0], y + points0[i][1], x + points0[i][2], y + points0[i][3]);
    }
    m_g.setColor(LotusColorPalette.color4);
    for (int i = 0; i < 7; i++) {
      m_g.drawLine(x + points1[i][0], y + points1[i][1], x + points1[i][2], y + points1[i][3]);
    }
  }
  
  void fillButton(int x, int y, int width, int height) {
    // The body is filled from the bottom edge upward, after x moves 3 right and width grows by 7.
    // Rows whose two dy values match are single lines; each line moves the right end in by its
    // third value, which also builds up in op0. The remaining rows are rectangles whose right edge
    // is corrected by op0 minus that value. Example: the bottom row spans the full width, row -1
    // is indented 2 on the left and 4 on the right, and the block from -(height - 3) to -7 is
    // indented 8 and 9.
    final int[][] points = { {0, 0, 0, 0}, 
                             {2, -1, -2, -1}, 
                             {4, -2, -2, -2}, 
                             {5, -3, -3, -3},
                             {6, -4, -3, -4},
                             {7, -5, -2, -6},
                             {8, -7, -1, -8},
                             {8, -7, -1, -(height-3)} };
    y += height;
    width += 7;
    x += 3;
    int op0 = 0;
    m_g.setColor(LotusColorPalette.color9);
    for (int i = 0; i < 8; i++) {
        if(points[i][3] != points[i][1]) { 
            m_g.fillRect(x + points[i][0], y + points[i][3], width - points[i][0] + (op0 - points[i][2]), points[i][1] - points[i][3] + 1);  // all rows from y to bottom
        } else {  
            m_g.drawLine(x + points[i][0], y + points[i][1], x + (width - points[i][0]) + points[i][2], y + points[i][1]);
            op0 += points[i][2];
        }
    }
  }
  
  /**
   * Image source: paintTab sets it to each tab's title, setSource sets it directly, and loadImage
   * resolves it through the presentation's getURL.
   */
  private String m_src;

  /**
  * Sets the source url or file name.
  * For example: "myimage", "myimage.gif" or "myimage.jpg".
  * @param src The source url or file name.
  */
  public void setSource(String src) {
    // paintTab overwrites m_src and m_img for every tab it draws, so values set here last only
    // until the next paint.
    m_src = src;
    m_img = null;
    if (this.isShowing() == true) {
      this.start();
    }
    repaint();
  }
    
  /**
  * Gets the current image.
  * @return The current image.
  */
  public Image getImage() {
    return m_img;
    }
    
    /**
    * Sets the image.
    * @param img The image.
    */
    public void setImage(Image img) {
    // A null image also clears m_src, which leaves loadImage nothing to load.
    m_img = img;
    if (img == null) {
      m_src = null;
    }
    repaint();
    }
    
  /**
   * Image for the tab being painted; null means the tab draws its text.
   */
  private Image m_img;

  /**
   * Needs a non-null m_img, which paintTab checks before calling. It draws only once getWidth and
   * getHeight are known (positive), centring the image horizontally at y, with a temporary
   * CommandButtonWidget as the observer.
   */
  public void paintTabImage(Graphics g, int x, int y, int w, int h) {
    int iw = m_img.getWidth(this);
    int ih = m_img.getHeight(this);
    if (iw > 0 && ih > 0) {
      Graphics gr = g.create();
      try {
        gr.clipRect(x, y, (width - 3), (height - 3));
        Widget gw = new CommandButtonWidget();
        gw.setBounds(x, y, w, y);
        gr.drawImage(m_img, x + (w - iw) / 2, y, gw);
      } finally {
        gr.dispose();
      }
    }
  }
  
/**
  * This method is called to update the image returned
  * by the Toolkit methods. This allows the image to be
  * constructed asynchronously.
  */
public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
    // The AWT loader calls this as data arrives. With ALLBITS the finished image is stored, a
    // repaint is asked for, and false stops further calls. ERROR also stops them and leaves m_img
    // unchanged. Otherwise true keeps updates coming.
    if ((flags & ImageObserver.ALLBITS) != 0) { // set image
        m_img = img;
        repaint();
        return false;
    } else if ((flags & ImageObserver.ERROR) != 0) {
        return false;
    } else {
        return true;
    }
}
  
  /**
   * prepareImage returns true only when the image is already complete, so it is used at once;
   * otherwise imageUpdate sets it later. An exception is logged and leaves m_img null.
   */
  public void loadImage() {
    m_img = null;
    if (m_src != null) {
      try {
      Image img = Toolkit.getDefaultToolkit().getImage(getPresentation().getURL(m_src));
      if (Toolkit.getDefaultToolkit().prepareImage(img, -1, -1, this))
      {
        m_img = img;
        repaint();
      }
      } catch (Exception e) {
        Debug.println("can't load image " + m_src);
      }
    }
  }
  
  private Graphics m_g;

 /**
  * A text tab is its label width plus 20; an image tab is the width of its own image, or the
  * text width while that width is not yet known.
  */
 protected int getTabWidth(int page) {
    // tw stays -1 if the lookup throws or the image width is not known yet, and that selects the
    // text width. Example: a superclass width of 30 gives 50.
    int tw = -1;
    String key = super.getKey(getPage(page).title);
    if (key != null && key.endsWith(".gif")) {
      try {
        Image img = Toolkit.getDefaultToolkit().getImage(getPresentation().getURL(key));
        tw = img.getWidth(this);
      } catch (Exception e) {
        Debug.println("can't load image " + key);
      }
    }
    if (tw < 0) {
        tw = super.getTabWidth(page);
        tw += 20;
    }
    return tw;
  }    
  
  // --- Event Handling ---------------------------------------------------
  
  public boolean handleEvent(Event ev) {
    // Tab key presses are consumed here with true and never reach the superclass.
    if (ev.id == Event.KEY_PRESS && ev.key == '\t') {
      return true;
    }
    // When enabled, a click on another tab switches page, calls action() and repaints. A click on
    // the current tab or off every tab returns false without calling the superclass. In SCROLLING
    // mode, targets -11 and -12 scroll left and right and set pressed and down.
    if (ev.id == Event.MOUSE_DOWN && !disabled) {
      int i = findTarget(ev.x, ev.y);
      if (i >= 0) {
        if (i != current) {
          gotoPage(i);
          action();
          repaint();
          return true; // eat event
        } else {
          return false;
        }
      } else if (extendMode == SCROLLING) {
        if (i == -11) {
          pressed = 11;
          down = true;
          scrollToLeft();
          invalidate();
          repaint();
        } else if (i == -12) {
          pressed = 12;
          down = true;
          scrollToRight();
          invalidate();
          repaint();
        }
      }
      return false;
    }
    // Disabled clicks and every other event go to the superclass.
    return super.handleEvent(ev);
  }
}

/*
 * Builds a clickable group from a group descriptor: the panel made from the first contained
 * descriptor is a category label across the top half, and the remaining panels sit side by side
 * across the bottom half. The constructor creates and adds every panel with no layout manager, so
 * layout() positions them by hand from their preferred widths plus an even share of leftover
 * width. Preferred and minimum size come from one calculation: the wider of the category label and
 * the summed second row, with the two heights stacked. Action listeners registered here are passed
 * on to every contained panel.
 */
package lotus.fc.ic;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;

public class ICGroupComponent extends ICLightweightContainer
                              implements ICComponent
{
  // m_components[0] is always the category text label
  // all others are for the label
  private ICLabelPanel[] m_components;
  /**
   * The group's own descriptor, returned by getActionDescriptor; the panels hold the contained
   * descriptors.
   */
  private GroupControlAD m_ad;
  private int            m_prefWidth;
  private int            m_prefHeight;

  public ICGroupComponent(GroupControlAD gcAD)
  {
    // Group labels are shown unless a caller asks otherwise.
    this(gcAD, true);
  }

  public ICGroupComponent(GroupControlAD gcAD,
			  boolean        showGroupLabels)
  {
    // With a null layout, layout() below sets every child's bounds itself.
    setLayout(null);
    Insets      margins;
    Font        font;
    Image       icon;

    m_ad = gcAD;

    ActionDescriptor[] ada = m_ad.getGroupControlContents();
    // With no contents m_components stays null, and every method below then treats the group as
    // empty: zero insets, zero size, no listeners.
    if (ada == null) {
      return;
    }

    m_components = new ICLabelPanel[ada.length];
    font = InfoCenter.getFontSetting("CategoryFont");
    // negative left and right margins select the default spacing
    margins = new Insets(1, -1, 1, -1);
    
    // A popup-menu entry does not load its own image (showLabel is false); it gets the shared
    // popup icon instead, and setImage recomputes the panel's preferred size to include it.
    if (ada[0] instanceof PopupMenuAD) {
      m_components[0] =
        new ICLabelPanel(ada[0],
			 false,
			 true,
			 ICLabelPanel.HORIZONTAL_JUSTIFY_LEFT,
			 margins,
			 font,
			 null,
			 null,
			 null,
			 null,
			 ICLabelPanel.MOUSE_PRESS);

      icon = getPopupMenuIconImage(this, m_ad);
      m_components[0].setImage(icon, true);
    }
    else {
      m_components[0] =
        new ICLabelPanel(ada[0],
			 true,
			 true,
			 ICLabelPanel.HORIZONTAL_JUSTIFY_LEFT,
			 margins,
			 font,
			 null,
			 null,
			 null,
			 null,
			 ICLabelPanel.MOUSE_PRESS);
    }
    add(m_components[0]);

    // When labels are hidden, slots 1 and up stay null; layout and sizing skip null slots, so the
    // category label fills the whole area.
    if(showGroupLabels) {

      font = InfoCenter.getFontSetting("LabelFont");
      // Same default side spacing as the category label, but a larger bottom margin under the
      // second row.
      margins = new Insets(1, -1, 3, -1);
      
      // Items fire on mouse release, while the category label fires on press.
      for(int i = 1; i < ada.length; i++) {
        m_components[i] =
          new ICLabelPanel(ada[i],
			   false,
			   true,
			   ICLabelPanel.HORIZONTAL_JUSTIFY_LEFT,
			   margins,
			   font,
			   null,
			   null,
			   null,
			   null,
			   ICLabelPanel.MOUSE_RELEASE);
        add(m_components[i]);
      }     
    }
    return;
  }

  private static
  String getPopupMenuIconFilename(GroupControlAD gcAD)
  {
    ActionDescriptor ad;
    String                 filename;

    ad = gcAD.getPopupMenuIconAD();
    filename = ad.getImageFilename();
    return filename;
  }

  // shared by all group components, loaded once
  private static Image m_popupMenuIcon = null;

  /**
   * Caches the icon in a static field shared by all groups: the first call loads the file named by
   * the descriptor's popup-icon entry, and later calls reuse that image whatever their own
   * descriptor names. If the filename is null, the cache stays null and the next call tries again.
   */
  private static
  Image getPopupMenuIconImage(Component c,
			      GroupControlAD gcAD)
  {
    String filename;
    Image  image;
    image = null;
    if (m_popupMenuIcon == null) {
      filename = getPopupMenuIconFilename(gcAD);
      if (filename != null) {
        image = InfoCenter.loadImage(c, filename);
      }
      m_popupMenuIcon = image;
    }
    else {
      image = m_popupMenuIcon;
    }
    return image;
  }

  public Insets getInsets()
  {
    int lr;
    // Left and right insets match the category label's left margin, so the whole group lines up
    // with it; top and bottom are zero.
    lr = (m_components == null ? 0 : m_components[0].getLeftMargin());
    return new Insets(0, lr, 0, lr);
  }

  public void layout()
  {
    Dimension size;
    size = getSize();

    Insets insets = getInsets();

    if (m_components == null)
      return;

    // Only a category label to place, so it takes the full inner area.
    if (m_components.length == 1 || m_components[1] == null)
    {
      m_components[0].setBounds(insets.left, insets.top,
                                   size.width - insets.left - insets.right,
                                   size.height - insets.top - insets.bottom);
      return;
    }

    //
    // This code works for GroupControls with a category label
    // and at least one other item.
    //

    m_components[0].setBounds(insets.left, insets.top,
                                   size.width - insets.left - insets.right,
                                   (size.height - insets.top - insets.bottom)/2);

    int totalPrefWidth = 0;
    for (int i = 1; i < m_components.length; i++)
    {
      if (m_components[i] == null)
        continue;
      totalPrefWidth += m_components[i].getPreferredSize().width;
    }

    // Leftover width is shared evenly across the item slots, counting null slots too. Example:
    // width 200, insets 4 and 4, item widths 60 and 50, three components gives (200-110-8)/2 = 41
    // each. Integer division drops the remainder, and the share goes negative when the row is too
    // narrow, shrinking every item.
    int extraWidth = (size.width - totalPrefWidth - insets.left - insets.right)/
                     (m_components.length - 1);

    int w;
    int x = insets.left;
    int y = insets.top;
    int h = (size.height - insets.top - insets.bottom)/2;
    
    y += h;

    for (int i = 1; i < m_components.length; i++)
    {
      if (m_components[i] == null)
        continue;
      w = m_components[i].getPreferredSize().width + extraWidth;
      // Trims an item so it ends at the container's right edge. Continuing the example: the first
      // item is 101 wide at x=4; the second is 91 wide at x=105 and ends at 196, so left is 4 and
      // no trim happens.
      int left = size.width - (x + w);
      if (left < 0)
        w += left;
      m_components[i].setBounds(x, y, w, h);
      x += w;
    }

    return;
  }

  /**
   * Returns the array itself; it may hold null slots.
   */
  Component[] getContainedComponents()
  {
    return m_components;
  }

  public Dimension preferredSize()
  {
    //
    // The category label sits on the first line, the remaining
    // labels side by side on the second line.
    //
    Dimension prefSize;

    if (m_components == null)
      return new Dimension(0, 0);

    // Example: category 120x20, items 60x18 and 50x16 give sumW 110 and maxH 18, so the content is
    // 120 wide and 38 high before the side insets are added.
    prefSize = m_components[0].getPreferredSize();    
    int w     = prefSize.width;
    int h     = prefSize.height;
    int sumW  = 0;
    int maxH  = 0;
    
    for (int i = 1; i < m_components.length; i++)
    {
      if (m_components[i] == null)
        continue;
      prefSize = m_components[i].getPreferredSize();
      sumW  += prefSize.width;
      if (prefSize.height > maxH) {
        maxH = prefSize.height;
      }
    }

    h = h + maxH;
    w = (w >= sumW) ? w : sumW;

    Insets insets = getInsets();
    return new Dimension(w + insets.left + insets.right,
                       h + insets.top + insets.bottom);
  }

  /**
   * Minimum equals preferred, so a layout that honours it never squeezes the group.
   */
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
   * The instanceof test also skips null slots left when labels are hidden.
   */
  public void addActionListener(ActionListener al) {
    Component[] uiList;
    ICLabelPanel    l;

    uiList = getContainedComponents();
    if (uiList == null) {
      return;
    }

    for (int i = 0; i < uiList.length; i++)
    {
      if (uiList[i] instanceof ICLabelPanel)
      {
        l = (ICLabelPanel)uiList[i];
        l.addActionListener(al);
      }
    }
    return;
  }

  public void removeActionListener(ActionListener al)
  {
    Component[] uiList;
    ICLabelPanel    l;

    uiList = getContainedComponents();
    if (uiList == null) {
      return;
    }

    for (int i = 0; i < uiList.length; i++)
    {
      if (uiList[i] instanceof ICLabelPanel)
      {
        l = (ICLabelPanel)uiList[i];
        l.removeActionListener(al);
      }
    }
    return;
  }

  public ActionDescriptor getActionDescriptor() {
    return m_ad;
  }

  /**
   * The group keeps no enabled state, and its panels are left unchanged.
   */
  public void setState(boolean enabled) {
    // no op
  }

  /**
   * Actions are positioned at the group's top-left corner on screen.
   */
  public Point getActionLocation() {
    return getLocationOnScreen();
  }

  /**
   * Paints straight away instead of going through the inherited update.
   */
  public void update(Graphics g)
  {
    paint(g);
  }
}

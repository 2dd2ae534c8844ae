/*
 * List box item that shows its label as text or, when the label ends in ".gif", as an image loaded
 * through the Toolkit. The label is the key for text lookup through getKey and also the image
 * source, and setText reloads or clears the image to match. paint(Graphics) adds a dashed focus
 * rectangle to a selected item when its list box has selections enabled and has focus. handleEvent
 * consumes every event, passing mouse presses and releases on list items to the superclass only
 * when that list box exists, is enabled and has selections on.
 */
package lotus.fc.ui;

import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;

import lotus.util.Debug;

import marimba.gui.CommandButtonWidget;
import marimba.gui.Dash;
import marimba.gui.Widget;

/**
 *  Graphical representation of an item in a list box, showing either
 *  its label or, for labels ending in ".gif", an image.
 */
public class LotusListBoxItemWidget extends LotusListItemWidget {

  private Image m_img;
  private String m_src;

  /**
   * Left padding in pixels before the label text.
   */
  public static final int INSET = 5;

  public String label;

  /**
   * Needs a non-null label, since endsWith is called on it.
   */
  public LotusListBoxItemWidget(String label) {
    this.label = label;
    m_src = label;
    if (m_src.endsWith(".gif")) {
        loadImage();
    } else {
            m_img = null;
    }
  }

  public String getText() {
    return getKey(label);
  }

  public void setText(String label) {
    this.label = label;
    m_src = label;
    if (m_src.endsWith(".gif")) {
      loadImage();
    } else {
      m_img = null;
    }
    repaint();
  }

  /**
   * Takes the list widget's parent as the owning list box, and returns null while the item is
   * outside any list.
   */
  protected LotusListBoxWidget getListBoxWidget() {
	Widget w = getListWidget();
	return (w != null) ? (LotusListBoxWidget)w.getParent() : null;
  }

  public String key() {
    return label;
  }

  /**
   * Draws only for column index 0, with y as the text baseline. Disabled text is color4, selected
   * text color12 and otherwise color0.
   */
  public void paint(Graphics g, int index, int x, int y) {
    if (index == 0) { 
        if(m_img == null){
            if (disabled) {
                g.setColor(LotusColorPalette.color4);
            } else {
                g.setColor(( selected ) ? LotusColorPalette.color12 : LotusColorPalette.color0);
            }
            g.drawString(getKey(label), x + INSET, y);
        } else {
            paintItemImage(g, x, y);
        }
    }
}
  
  public void paint(Graphics g) {
        super.paint(g);
        LotusListBoxWidget listBoxWidget = getListBoxWidget();
        // listBoxWidget is dereferenced here, so the item must be inside a list box whenever it
        // paints.
        if (( selected ) && listBoxWidget.getSelections() && listBoxWidget.hasFocus()) {
            g.setColor(LotusColorPalette.color4);
            Dash.drawFocusRect(g, 0, 0, width, height );
        }
  }
  
  public boolean handleEvent(Event ev) {
    if (ev.id == Event.MOUSE_DOWN || ev.id == Event.MOUSE_UP) {
        if (ev.target instanceof LotusListItemWidget) {
            LotusListBoxWidget lb = getListBoxWidget();
            if (lb == null || lb.disabled) {
                return true;
            }
            if (lb.getSelections()) {
                return super.handleEvent(ev);
            }
        }
    }
    return true;
  }
  

  public void paintItemImage(Graphics g, int x, int y) {
    int iw = m_img.getWidth(this);
    int ih = m_img.getHeight(this);
    // Centres the image vertically within the item. Example: item height 20 and image height 16
    // give cy 2.
    int cy = (height - ih) / 2;
    if (iw > 0 && ih > 0) {
      Graphics gr = g.create();
      try {
        gr.clipRect(x, cy, (width - 3), (height - 3));
        Widget gw = new CommandButtonWidget();
        gw.setBounds(x, cy, (width - 3), (height - 3));
        gr.drawImage(m_img, x + (width - iw) / 2, cy, gw);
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
    // Stores the image once ALLBITS arrives and stops updates on completion or ERROR.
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
    // A null image also clears label, while m_src keeps its value.
    m_img = img;
    if (img == null) {
        label = null;
    }
    repaint();
}

public void loadImage() {
    m_img = null;
    if (m_src != null) {
    try {
        Image img = Toolkit.getDefaultToolkit().getImage(getPresentation().getURL(m_src));
        // Uses the image at once only if it is already complete; otherwise imageUpdate sets m_img
        // later.
        if (Toolkit.getDefaultToolkit().prepareImage(img, -1, -1, this)) {
            m_img = img;
            repaint();
        }
    } catch (Exception e) {
        Debug.println("can't load image " + m_src);
    }
    }
}
}

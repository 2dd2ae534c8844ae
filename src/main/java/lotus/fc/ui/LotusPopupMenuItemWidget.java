/*
 * Draws and sizes one entry of LotusPopupMenu: a text label, a separator when the label is "-", or
 * an image fetched through the presentation when the label ends in ".gif". A leading "*" in the
 * constructor label, or a "-" label, disables the item, and select leaves disabled items
 * unchanged. The item reaches its menu three parent levels up, reads the menu's itemFocus when
 * painting, and on mouse enter and exit changes the menu's current selection. Image state lives in
 * m_img and m_oldImg, which loadImage compares so it can skip reloading.
 */
package lotus.fc.ui;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

import marimba.gui.Bevel;
import marimba.gui.CommandButtonWidget;
import marimba.gui.Dash;
import marimba.gui.Widget;

public class LotusPopupMenuItemWidget extends Widget
{
    /** Is this MenuItem currently selected? **/
    public boolean selected;

  /**
   * m_img is the image being drawn, m_src the key of the last paint, and m_oldImg the image before
   * the last change.
   */
  private Image m_img;
  private String m_src;
  private Image m_oldImg;

 /** The text displayed by this MenuItem. **/
    public String label;

    /** Construct a MenuItem with the specified label. **/
    public LotusPopupMenuItemWidget (String label)
    {
        // The label must not be null; "*Save" becomes an item showing "Save" that is disabled.
        if(label.startsWith("*"))
        {
          label = label.substring(1);
          setDisabled(true);
        }

        this.label = label;

        if ("-".equals (label))
            setDisabled (true);
    }

    /** Construct a MenuItem with the specified name and label. **/
    public LotusPopupMenuItemWidget (String name, String label)
    {
        this (label);
        setName (name);
    }

    /** Paint this MenuItem to the specified Graphics. **/
    public void paint(Graphics g)
    {
        // Whatever is drawn or measured is getKey of the label, not the raw label.
        String key = getKey(label);

        if ("-".equals (key))
        {
            g.setColor(LotusColorPalette.color9);
            Bevel.drawRect(g, 1, height / 2, width - 2, 2, false, 1);
            return;
        }

        m_src = key;
        FontMetrics metrics = getFontMetrics(font);

        if (disabled)
        {
            g.setColor(LotusColorPalette.color4);
            // A disabled item whose key ends in ".gif" is drawn as an image; otherwise the key is
            // drawn twice, one pixel apart.
            if(m_src.endsWith(".gif"))
            {
              loadImage();
              paintItemImage(g, 1, y); return;
            }
            // Text items drop any image but keep it in m_oldImg.
            m_oldImg = m_img;
            m_img=null;
            g.drawString(key, 11, metrics.getAscent() + 2);
            g.setColor(LotusColorPalette.color4);
            g.drawString(key, 10, metrics.getAscent() + 1);
            return;

        }

        if (selected)
        {
            g.setColor(LotusColorPalette.color4);
            g.fillRect(0, 0, width, height);

            // The focus rectangle appears only when the owning menu's itemFocus is set.
            if(getMenu().itemFocus) {
              g.setColor(LotusColorPalette.color4);
              Dash.drawFocusRect (g, 0, 0, width, height);
            }

            g.setColor(LotusColorPalette.color12);
        }
        else
            g.setColor(LotusColorPalette.color0);

        if(m_src.endsWith(".gif"))
        {
          loadImage();
          paintItemImage(g, 1, y); return;
        }
        m_oldImg = m_img;
        m_img=null;
        g.drawString(key, 10, metrics.getAscent() + 1);
    }

    public void paintItemImage(Graphics g,int posX,int posY)
    {
      try
      {
        int imageX, imageY;
        int imgWidth = m_img.getWidth(this);
        int imgHeight = m_img.getHeight(this);
        // The posY argument is replaced, so the image is always centred vertically and
        // horizontally. Drawing stops while the image's size is not yet known (zero or below), and
        // a missing image's NullPointerException is swallowed.
        posY = (height-imgHeight)/2;
        if(imgWidth <=0||imgHeight<=0) return;

        Graphics ig = g.create();
        try
        {
          ig.clipRect(posX, posY, width-3, height-3);
          imageX = posX+(width-imgWidth)/2;
          imageY = posY;
          Widget imgW = new CommandButtonWidget();
          imgW.setBounds(posX, posY, width-3, height-3);
          ig.drawImage(m_img, imageX, imageY, imgW);
        } finally { ig.dispose(); }
      } catch (NullPointerException ignored) {}
    }

    public Image getImage()
    {
      return m_img;
    }

    public void setImage(Image img)
    {
      m_oldImg = m_img;
      m_img = img;
      if(m_img == null) label = null;
      repaint();
    }

    public void loadImage()
    {
      // An image already in place and unchanged is not fetched again.
      if(m_img==m_oldImg && m_img!=null) return;

      if(m_src != null)
      {
        try
        {
          Image image = Toolkit.getDefaultToolkit().getImage(getPresentation().getURL(m_src));
          // When prepareImage reports the image is not ready, nothing changes yet; imageUpdate
          // installs it once loading completes.
          if (!Toolkit.getDefaultToolkit().prepareImage(image, -1, -1, this)) return;

          m_oldImg = m_img;
          m_img = image;
          repaint();
        }
        catch (Exception ignore) {}
      }
      else
      {
         m_oldImg = m_img;
         m_img = null;
      }
    }

    public boolean imageUpdate(Image img, int flags, int xx, int yy, int w, int h)
    {
      // Installs and repaints once the image has fully loaded; returning false ends further
      // updates, as it does on abort.
      if((flags & ALLBITS) != 0)
      {
        m_oldImg = m_img;
        m_img = img;
        repaint();

        return false;
      }

      if ((flags & ABORT) != 0) return false;
      return true;
    }


    /** Return the LotusPopupMenu this MenuItem belongs to. **/
    public LotusPopupMenu getMenu ()
    {
        return (LotusPopupMenu) parent.parent.parent;
    }

    /** Get this MenuItem's preferred size. **/
    public Dimension getPreferredSize()
    {
        // Separators are 4 pixels tall; other items are the key's width plus 20 and the font
        // height plus 3.
        if ("-".equals (label))
            return new Dimension (0, 4);
        else
        {
            FontMetrics metrics = getFontMetrics (font);
            return new Dimension (metrics.stringWidth (getKey(label)) + 20, metrics.getHeight() + 3);
        }
    }

    /** Select or deselect this MenuItem. **/
    public void select(boolean toggle)
    {
        // Disabled items keep their state, and a repaint happens only when the state changes.
        if (toggle != selected && !disabled)
        {
            selected = toggle;
            repaint();
        }
    }

    /**
     * Returns the current value of the widget.
     * @return the current value of the widget
     */
    public Object getValue ()
    {
        return getText ();
    }

    /**
     * Sets the current value of the widget.
     * @param value the value to set for the widget
     */
    public void setValue (Object value)
    {
        setText (String.valueOf (value));
    }


    /** Return the text displayed by this MenuItem. **/
    public String getText()
    {
        return getKey(label);
    }

    /** Set the text displayed by this MenuItem. **/
    public void setText(String text)
    {
      // A null text becomes empty; a real change invalidates the menu so it re-measures its items.
      if(text == null) text = "";
      if (!text.equals(label))
        {
            label = text;
            getMenu ().invalidate();
            repaint();
        }
    }

    /**
    Handle the specified event. Return true if the event was handled.
    */
    public boolean handleEvent(Event evt)
    {
        LotusPopupMenu menu = getMenu ();
        if (menu == null)
            return super.handleEvent(evt);

        switch (evt.id)
        {
            case Event.MOUSE_ENTER:
                if (evt.target == this)
                {
                    menu.select (this);
                    return true;
                }
                break;

            case Event.MOUSE_EXIT:
                // Skipped when the menu's owner is a LotusDropDownTextBoxWidget, so leaving an
                // item there keeps the selection.
                if ((evt.target == this) && !(menu.getOwner () instanceof LotusDropDownTextBoxWidget))
                {
                    select (false);
                    if (menu.current != null)
                    {
                        menu.current.select (false);
                        menu.current = null;
                    }
                    return true;
                }
                break;
        }

        return super.handleEvent(evt);
    }

    public void paramString(StringBuffer s)
    {
        super.paramString(s);
        s.append(",label=");
        s.append(label);

        if (disabled)
            s.append(",disabled");
    }

  public Dimension preferredSize(){return getPreferredSize();}
}

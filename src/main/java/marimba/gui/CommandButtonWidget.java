package marimba.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

import marimba.persist.Options;
import marimba.persist.PropertyList;

/**
 * The Button widget is a basic widget.
 */
public
class CommandButtonWidget extends ButtonWidget {

    /**
     * The button mode (one of the values in modeOptions).
     */
    public int mode;

    /**
     * The mode Options
     */
    protected static Options modeOptions = new Options();

    static {
        // Mode codes are persisted and compared as these raw integers: the rest of the class tests
        // mode against 8, 4, 26, 7, 6 and 33 directly, so a code changed here must also change in
        // those tests.
        modeOptions.add("invisible",  INVISIBLE);
        modeOptions.add("raised",     RAISED);
        modeOptions.add("filled",     FILLED);
        modeOptions.add("square",     SQUARE);
        modeOptions.add("rounded",    ROUNDED);
        modeOptions.add("picture",    PICTURE);
    }

    /**
     * Used to make a button sticky (i.e. no external representation)
     */
    public boolean sticky;

    public String src;

    /**
     * The default button.
     */
    protected boolean isDefault;

    /**
     * The button corresponding to the cancel action.
     */
    protected boolean isCancel;

    /**
     * The image, if any.
     */
    public Image img;

    /*
     * can this widget be focused on i.e. get input focus
     */
    public boolean focusable = true;

    /**
     * Constructs a button with default paramaters.
     */
    public CommandButtonWidget() {
        // Mode 4 is "raised", the same default that getProperties and setProperties use for
        // "mode".
        this("Button", RAISED);
    }

    /**
     * Constructs a raised button with the given label.
     */
    public CommandButtonWidget(String label) {
        this(label, RAISED);
    }

    /**
     * Constructs a button with given label and mode.
     */
    public CommandButtonWidget(String label, int mode) {
        this.label = label;
        this.mode  = mode;
    }

    /**
     * Get all properties of the component.
     */
    public void getProperties(PropertyList pl) {
        super.getProperties(pl);

        pl.setBoolean("default", isDefault, false);
        pl.setBoolean("cancel",  isCancel,  false);
        pl.setBoolean("sticky",  sticky,    false);
        pl.setBoolean("focusable", focusable, true);
        // Each last argument is the default value. It must match the default read back in
        // setProperties, or a save and load cycle changes the property.
        pl.setOption("mode",     modeOptions, mode, RAISED);
        pl.setURL("src",         src,       null);
    }

    /**
     * Set all properties of the component.
     */
    public void setProperties(PropertyList pl) {
        super.setProperties(pl);

        // Order matters here. setDefault reads the sticky value from before the setSticky call
        // below, and setSticky(true) then clears isDefault. The resulting default flag therefore
        // depends on the previous sticky state.
        setDefault(pl.getBoolean("default", false));
        isCancel = pl.getBoolean("cancel",  false);
        setSticky(pl.getBoolean("sticky",  false));
        setFocusable(pl.getBoolean("focusable", true));
        // Mode is assigned directly rather than through setMode, so no image reload or repaint
        // starts here.
        mode     = pl.getOption("mode",     modeOptions, RAISED);
        src      = pl.getURL("src",         null);
        // invisible, raised and picture buttons don't fill their background
        transparent = (mode == INVISIBLE || mode == RAISED || mode == PICTURE);
    }

    public static Options getModeOptions() {
        return modeOptions;
    }

    /**
     * Returns the default button property.
     */
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Sets the default button property.
     */
    public void setDefault(boolean def) {
        // A sticky or disabled button never becomes the default. The test uses sticky and disabled
        // as they are at the time of the call.
        isDefault = (def && !sticky && !disabled);
        repaint();
    }

    /**
     * Returns true if this button is the cancel button.
     */
    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Sets whether this button is the cancel button.
     */
    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }

    /**
     * Returns the size of the button.
     */
    public Dimension getPreferredSize() {
        return new Dimension(75, 25);
    }

    public String getEditor() {
        return "marimba.builder.CommandButtonWidgetEditor";
    }

    /**
     * Gets whether this button is a sticky button.
     */
    public boolean isSticky() {
        return sticky;
    }

    /**
     * Sets this button to be sticky, which makes it invisible, and requests
     * that the focus be set elsewhere.
     */
    public void setSticky(boolean sticky) {
        // Acts only on an actual change, so repeated calls neither repaint nor move the focus.
        if (this.sticky != sticky) {
            this.sticky = sticky;
            // Leaving sticky mode resets the pressed and toggled state, so the button reappears in
            // the up position.
            if (!sticky) {
                down  = false;
                value = false;
            } else {
                isDefault = false;
            }
            // A sticky button refuses requestFocus and focusInterest, so the focus is moved to the
            // first focusable widget.
            if (hasFocus() && sticky) {
                firstFocus();
            }
            repaint();
        }
    }

    /**
     * Get the src URL as a string
     */
    public String getSource() {
        return src;
    }

    public void setSource(String src) {
        this.src = src;
        // The old picture is dropped so it is not painted for the new source. It loads only if the
        // widget is showing; otherwise img stays null until start() runs.
        img = null;
        if (isShowing())
            start();
        repaint();
    }

    /**
     * Get the image
     */
    public Image getImage() {
        return img;
    }

    public void setImage(Image img) {
        this.img = img;
        // Clearing the image also clears src, so a later start() does not reload it.
        if (img == null)
            src = null;
        repaint();
    }

    /**
     * Returns whether this widget can get the input focus.
     * @return boolean true if this widget can get the input focus
     */
    public boolean isFocusable() {
        return focusable;
    }


    /**
     * Sets whether the component can get the focus.
     * @param newvalue set the focusable property
     */
    public void setFocusable(boolean newvalue) {
        if (focusable != newvalue) {
            focusable = newvalue;
            if (hasFocus() && !newvalue)
                firstFocus();
            repaint();
        }
    }

    /**
     * Returns the mode of the button.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Sets the mode of this button.
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Only switching to picture mode reloads from src. Other modes keep img as it is.
        if (mode == PICTURE)
            setSource(src);
        repaint();
    }

    /**
     * Begins downloading the image.
     */
    public void start() {
        // img is cleared even when the mode is not picture or src is null.
        img = null;
        if (mode == PICTURE && src != null) {
            Image img = getImage(src);
            // prepareImage returns true only if the image is already fully loaded at its own size
            // (-1, -1). Otherwise imageUpdate stores it once ALLBITS arrives.
            if (Toolkit.getDefaultToolkit().prepareImage(img, -1, -1, this)) {
                this.img = img;
                repaint();
            }
        }
    }

    public boolean imageUpdate(Image img, int flags, int x, int y, int w, int h) {
        // Returning false stops further updates. On ERROR, img stays null and no picture is drawn.
        if ((flags & ALLBITS) != 0) {
            this.img = img;
            repaint();
            return false;
        } else if ((flags & ERROR) != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sticky or unfocusable buttons silently ignore focus requests.
     */
    public void requestFocus() {
        if (focusable && !sticky) {
            super.requestFocus();
        }
    }

    /**
     * Return a bounding box for the label of the button.
     */
    protected Rectangle getLabelBounds() {
        String key = getKey(label);
        Rectangle bounds = new Rectangle();

        // Calculate the preferred label size
        FontMetrics fm = getFontMetrics(getFont());
        bounds.width   = fm.stringWidth(key);
        bounds.height  = fm.getHeight();

        // Centered bounds-box
        bounds.x = (width  - bounds.width)  / 2;
        bounds.y = (height - bounds.height) / 2;

        // Adjust for high-sharp-edge
        if (disabled) {
            // A disabled label is drawn twice, one pixel apart, so its box grows by one pixel each
            // way.
            bounds.width++;
            bounds.height++;
        }

        // If mouse is depressed...
        if (value ^ down) {
            bounds.x++;
            bounds.y++;
        }

        return bounds;
    }

    /**
     * Paint the label string at the specified location.
     */
    public void paintLabel(Graphics g, String str, int x, int y) {
        g.drawString(str, x, y);
    }

    /**
     * Paint the contents of the button (label or picture).
     */
    public void paintLabel(Graphics g, int px, int py, int pw, int ph) {
        Rectangle prect = new Rectangle(px, py, pw, ph);

        String key = getKey(label);

        // While an editor is attached, no label or picture is drawn.
        if (editor != null)
            return;

        switch (mode) {
          case INVISIBLE:
            break;

          case PICTURE:
            if ((img != null)) {
                int iw = img.getWidth(this);
                int ih = img.getHeight(this);

                // Width and height are -1 until the image dimensions are known, so nothing is
                // drawn before then.
                if ((iw > 0) && (ih > 0)) {
                    int x = (width - iw) / 2;
                    int y = (height - ih) / 2;
                    int cx = 1;
                    int cy = 1;
                    if (value ^ down) {
                        x++; y++;
                        cx++; cy++;
                    }

                    // The clip keeps the picture inside the one-pixel frame and moves with the
                    // pressed offset.
                    Rectangle clip = new Rectangle(cx, cy, width-3, height-3);
                    if (clip.intersects(prect)) {
                        // A copy is clipped so that the caller's Graphics keeps its clip. The
                        // finally block always disposes the copy.
                        g = g.create();
                        try {
                            g.clipRect(cx, cy, width-3, height-3);
                            g.drawImage(img, x, y, this);
                        } finally {
                            g.dispose();
                        }
                    }
                }
            }
            break;

          default:
            Rectangle bounds = getLabelBounds();
            if (bounds.intersects(prect)) {
                FontMetrics fm = g.getFontMetrics();
                // drawString takes a baseline, so adding the ascent turns the top of the box into
                // the baseline.
                bounds.y += fm.getAscent();

                if (disabled) {
                    // Raised buttons do not fill their background, so the engraved colors come
                    // from the parent's background.
                    Color color = ((mode == RAISED) ? parent.background : background);
                    Color shadow = color;
                    g.setColor(Bevel.getBrighter(shadow, true));
                    paintLabel(g, key, bounds.x + 1, bounds.y + 1);
                    g.setColor(Bevel.getDarker(shadow, true));
                    paintLabel(g, key, bounds.x, bounds.y);

                } else {
                    g.setColor(foreground);
                    paintLabel(g, key, bounds.x, bounds.y);
                }
            }
            break;
        }
    }

    /**
     * Paint the border of the button (square or raised).
     */
    public void paintButton(Graphics g, int px, int py, int pw, int ph) {
        Rectangle prect = new Rectangle(px, py, pw, ph);

        int delta = 0;
        int x = 0;
        int y = 0;
        int w = width;
        int h = height;

        // Default paint...
        if (!sticky && (focus ||
                        (isDefault &&
                         !(currentFocus() instanceof CommandButtonWidget)))) {
            // When focused, or when this is the default button and no command button holds the
            // focus, the face shrinks one pixel per side to make room for the black outer frame.
            delta += 1;
            x++;
            y++;
            w -= 2;
            h -= 2;
        }

        switch (mode) {
          case INVISIBLE:
            // The return also skips the focus rectangle, so invisible buttons never show focus.
            return;

          case SQUARE: {
              if (delta != 0) {
                  g.setColor(Color.black);
                  g.drawRect(0, 0, width - 1, height - 1);
              }

              g.setColor((value ^ down) ? hilite : background);
              // Only the part of the face that lies inside both the frame and the area being
              // repainted is filled.
              Rectangle fill = prect.intersection(new Rectangle(x + 1, y + 1, w - 2, h - 2));
              g.fillRect(fill.x, fill.y, fill.width, fill.height);

              g.setColor(foreground);
              g.drawRect(x, y, w - 1, h - 1);
              break;
          }

          case ROUNDED: {
              if (delta != 0) {
                  g.setColor(Color.black);
                  g.drawRoundRect(0, 0, width - 1, height - 1, 14, 14);
              }
              g.setColor((value ^ down) ? hilite : background);
              g.fillRoundRect(x, y, w - 1, h - 1, 14, 14);
              g.setColor(foreground);
              g.drawRoundRect(x, y, w - 1, h - 1, 14, 14);
              break;
          }
  
          case FILLED: {
              if (delta != 0) {
                  g.setColor(Color.black);
                  g.drawRect(0, 0, width - 1, height - 1);
              }
              g.setColor(background);
              Rectangle fill = prect.intersection(new Rectangle(x + 1, y + 1, w - 2, h - 2));
              g.fillRect(fill.x, fill.y, fill.width, fill.height);
              // The bevel is raised unless the button currently shows as pressed.
              draw3DBorder(g, x, y, w, h, !(value ^ down));
              break;
          }
  
          // Covers raised (4) and picture (33). Neither fills its face, because both are
          // transparent.
          default: {
              if (delta != 0) {
                  g.setColor(Color.black);
                  g.drawRect(0, 0, width - 1, height - 1);
              }

              g.setColor(background);
              draw3DBorder(g, x, y, w, h, !(value ^ down));
              break;
          }
        }

        // Focus?
        if (!sticky && focus && !disabled) {
            paintFocus(g);
        }
    }

    /**
     * Draw the 3D beveled border... possibly highlighted for focus.
     */
    protected void draw3DBorder(Graphics g, int x, int y, int w, int h, boolean b) {
        // A pressed, focused button gets a flat dark outline instead of a sunken bevel.
        if (!b && hasFocus()) {
            g.setColor(Bevel.getDarker(background, true));
            g.drawRect(x, y, w-1, h-1);

        } else {
            Bevel.drawBorder(g, x, y, w, h, b);
        }
    }

    /**
     * Paint the dashed rectangle to indicate whether the button has input focus.
     */
    public void paintFocus(Graphics g) {
        g.setColor(getFocusColor());
        // The inset is 4 pixels per side, so a 75x25 button gets a 67x17 rectangle at (4, 4).
        Dash.drawFocusRect(g, 4, 4, width - 8, height - 8);
    }

    /**
     * Default event handler: Enter fires the action, focus changes repaint.
     */
    public boolean handleEvent(Event evt) {
        if (!disabled) {
            switch (evt.id) {
              case Event.KEY_PRESS:
                switch(evt.key) {
                  case Event.ENTER:
                    // Enter clears the pressed state and fires the action immediately, consuming
                    // the event.
                    down = false;
                    repaint();
                    action();
                    return true;

                  default:
                    return super.handleEvent(evt);
                }

              case Event.GOT_FOCUS:
                break;
              case Event.LOST_FOCUS:
                if (down) {
                    down = false;
                }
                break;

              default:
                return super.handleEvent(evt);
            }
            // Focus changes also repaint the default button, since whether its black frame is
            // drawn depends on where the focus is.
            repaint();
            Widget tmp = getDefaultButton();
            if (tmp != null)
                tmp.repaint();

            return true;
        }

        // When disabled, every event goes to the superclass, including Enter.
        return super.handleEvent(evt);
    }

    public boolean focusInterest() {
        // Unfocusable, sticky and invisible buttons are always skipped in focus traversal.
        if (focusable && !isSticky() && mode != INVISIBLE)
            return super.focusInterest();
        else
            return false;
    }

    /**
     * Accumulate parameters in a buffer.
     */
    public void paramString(StringBuffer buf) {
        super.paramString(buf);
        buf.append(",mode=");
        buf.append(modeOptions.get(mode));
    }
}

/*
 * Draws an image as a clickable AWT button that looks raised when UP, flat when FLAT and sunken in
 * any other state, with an optional hover image and centred text. The image setters block until
 * the image is loaded so that its width and height can size the component. The mouse handlers
 * change the state and repaint at once through getGraphics. On release, the button sends an
 * ImageButtonEvent carrying its id up through deliverEvent.
 */
package lotus.graphics;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Simple button.  Can assume one of
 * three states, two physical states and one logical state
 * Physical:		UP, DOWN,
 * Logical:			DISABLED
 *
 */
class ImageButton extends Canvas
{
    public static final int UP = 1;
    public static final int DOWN = 2;
    public static final int DISABLED = 3;
    public static final int FLAT = 4;

    Dimension preferredSize;

    Image image;
    private Image hoverImage;
    private boolean hovering = false;
    private String buttonText;
    private Color buttonTextColor = Color.white;
    private Color buttonTextHoverColor = Color.red;

    /**
     * Starts UP, but the two-image constructors switch it to FLAT, where presses leave the picture
     * unchanged.
     */
    int state = UP;

    /**
     * Stays -1 until setImage's wait succeeds; paint and drawButtonText use these for the bevel
     * lines and for centring the text.
     */
    int image_width = -1, image_height = -1;

    int id;

    public ImageButton(Image b, int id)
    {
        this.setID(id);
        this.setImage(b);
    }

    public ImageButton(Image b, Image hoverImage, int id)
    {
        this.setID(id);
        this.setImage(b);
        this.setHoverImage(hoverImage);
        this.state = FLAT;
    }

    /**
     * The state given here overrides the FLAT that the chained constructor has just set.
     */
    public ImageButton(Image b, Image hoverImage, int id, int state)
    {
        this(b, hoverImage, id);
        this.state = state;
    }

    /**
     * Allows the text that appears on an image button to be set and changed.
     * @param  buttonText     A String representing the text to be displayed on the image button.
     */
    public void setButtonText(String buttonText)
    {
        this.buttonText = buttonText;
    }

    public void setID(int id_a)
    {
        id = id_a;
    }

    public int getID()
    {
        return id;
    }

    public boolean setImage(Image b)
    {
        image = b;

        // Width and height are read only after the tracker wait returns true; on an interrupt,
        // preferredSize keeps its previous value, which is null for a new button.
        if (waitForImage(b))
        {
            image_width = b.getWidth(this);
            image_height = b.getHeight(this);
            preferredSize = new Dimension(image_width, image_height);
            return true;
        }
        else
            return false;
    }

    public boolean setHoverImage(Image b)
    {
        hoverImage = b;
        if (waitForImage(b))
            return true;
        else
            return false;
    }

    /**
     * Returns false only when the wait is interrupted; it does not check the tracker for load
     * errors, so true does not mean the image decoded.
     */
    public boolean waitForImage(final Image b)
    {
        MediaTracker mt = new MediaTracker(this);

        try
        {
            mt.addImage(b, 0);
            mt.waitForID(0);
            return true;
        }

        catch (InterruptedException e)
        {
            return false;
        }
    }

    public void setState(int newState)
    {
        state = newState;
        paint(this.getGraphics());
    }

    public int getState()
    {
        return state;
    }

    /**
     * FLAT and DISABLED buttons do not sink, but the press is still reported as handled.
     */
    public boolean mouseDown(Event e, int x, int y)
    {
        if (state != FLAT && state != DISABLED)
        {
            state = DOWN;
            paint(this.getGraphics());
        }

        return true;
    }

    public boolean mouseUp(Event e, int x, int y)
    {
        if (state == DISABLED)
            return true;

        // The event is sent on every release except when DISABLED, FLAT included, and before the state returns to UP.
        deliverEvent(new ImageButtonEvent(this, e));

        if (state != FLAT)
        {
            state = UP;
            paint(this.getGraphics());
        }

        return true;
    }

    public boolean mouseDrag(Event e, int x, int y)
    {
        return true;
    }

    public boolean mouseEnter(Event e, int x, int y)
    {
        hovering = true;
        paint(this.getGraphics());

        return true;
    }

    public boolean mouseExit(Event e, int x, int y)
    {
        hovering = false;
        paint(this.getGraphics());

        return true;
    }

    /**
     * The hover image, when present, is drawn on its own at 0,0 with no bevel. UP draws the image
     * at 1,1 with a white top and left edge and a black bottom and right edge. DOWN and DISABLED
     * draw it at 2,2 with the colours swapped, so a disabled button looks pressed.
     */
    public void paint(final Graphics g)
    {
        if (hovering && hoverImage != null)
        {
            g.drawImage(hoverImage, 0, 0, this);
        }
        else
        {
            switch (state)
            {
                case UP:
                    {
                        g.drawImage(image, 1, 1, this);
                        g.setColor(Color.black);
                        g.drawLine(0, image_height, image_width, image_height);
                        g.drawLine(image_width, 0, image_width, image_height);
                        g.setColor(Color.white);
                        g.drawLine(0, 0, image_width, 0);
                        g.drawLine(0, 0, 0, image_height);
                    }
                    break;

                case FLAT:
                    {
                        g.drawImage(image, 0, 0, this);
                    }
                    break;

                default:
                    {
                        g.drawImage(image, 2, 2, this);
                        g.setColor(Color.white);
                        g.drawLine(0, image_height, image_width, image_height);
                        g.drawLine(image_width, 0, image_width, image_height);
                        g.setColor(Color.black);
                        g.drawLine(0, 0, image_width, 0);
                        g.drawLine(0, 0, 0, image_height);
                    }
            }
        }

        if (buttonText != null)
            drawButtonText(g);
    }

    private void drawButtonText(final Graphics g)
    {
        FontMetrics fm = g.getFontMetrics();

        int w = fm.stringWidth(buttonText);
        int h = fm.getHeight();
        // For example, a 60x20 image with text 30 wide, 12 high and a descent of 3 gives x = 15
        // and baseline y = (20+12)/2-3 = 13.
        int x = (image_width - w) / 2;
        int y = (image_height + h) / 2 - fm.getDescent();

        if (hovering)
        {
            g.setColor(buttonTextHoverColor);
        }
        else
        {
            g.setColor(buttonTextColor);
        }
        g.drawString(buttonText, x, y);
    }

    public Dimension minimumSize()
    {
        return preferredSize;
    }

    public Dimension preferredSize()
    {
        return preferredSize;
    }

    public Dimension size()
    {
        return preferredSize;
    }

    /**
     * Keeps the current position and sends the new size through reshape.
     */
    public void resize(final int w, final int h)
    {
        this.reshape(location().x, location().y, w, h);
    }

    public void reshape(final int x, final int y, final int w, final int h)
    {
        super.reshape(x, y, w, h);
    }

    /**
     * Old image data is flushed and the size reset to -1 before loading, but preferredSize keeps
     * the old dimensions if the new wait is interrupted.
     */
    public void replaceImage(Image b, int id)
    {
        if (image != null)
        {
            image.flush();
            image_width = image_height = -1;
        }
        setID(id);
        setImage(b);
    }

    public void replaceImage(Image b, Image hoverImage, int id)
    {
        if (image != null)
        {
            image.flush();
            image_width = image_height = -1;
        }
        if (this.hoverImage != null)
            this.hoverImage.flush();

        setID(id);
        setImage(b);
        setHoverImage(hoverImage);
    }
}

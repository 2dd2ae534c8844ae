/*
 * Lays ImageButtons out in a centred, gap-free flow on a light grey panel. Its preferred and
 * minimum size come from a caller-given grid, and buttons can be looked up by their id.
 */
package lotus.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

/**
 * Simple container for a group of ImageButtons.
 */
class ImageButtonBar extends Panel
{
    Dimension preferredSize;
    private ImageButton buttons[];

    public ImageButtonBar()
    {
        super();

        this.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        this.setBackground(Color.lightGray);
    }

    public void setButtons(int rows, int columns, ImageButton[] buttons)
    {
        int i;
        Dimension size;

        this.buttons = buttons;
        // The first button's size is used for every cell; for example, 2 rows and 3 columns of
        // 24x24 buttons give 72x48. An empty array throws here.
        size = buttons[0].size();
        preferredSize = new Dimension(columns * (size.width), rows * (size.height));

        for (i = 0; i < buttons.length; ++i)
        {
            add(buttons[i]);
        }
    }

    public ImageButton getButton(int id_a)
    {
        int i;

        // Returns the first button whose id matches, or null if none does; setButtons must have
        // run first, since buttons is null until then.
        for (i = 0; i < buttons.length; ++i)
        {
            if (id_a == buttons[i].getID())
                return buttons[i];
        }

        return null;
    }

    public Dimension minimumSize()
    {
        return preferredSize;
    }

    public Dimension preferredSize()
    {
        return preferredSize;
    }

    // just pass it on up... this is how AWT works (events bubble up
    // to the parent if not handled).
    public boolean handleEvent(final Event e)
    {
        return super.handleEvent(e);
    }
}

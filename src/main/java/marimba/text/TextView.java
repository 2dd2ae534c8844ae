package marimba.text;

import java.awt.Insets;

/**
 * The area that lines of text are laid out in.
 */
public class TextView
{
    public int height;
    /**
     * All four insets start at zero, so text fills the whole view until they are set.
     */
    public Insets insets = new Insets(0, 0, 0, 0);
}

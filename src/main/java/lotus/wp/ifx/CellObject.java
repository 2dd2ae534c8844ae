/*
 * Declares cell styling: a border colour, plus a background given as a colour, as an image name
 * with a tiling flag, or marked absent through setNoBackground.
 */
package lotus.wp.ifx;

import java.awt.Color;

public interface CellObject
{

    public abstract void setBorderColor(Color color);

    public abstract Color getBorderColor();

    public abstract void setNoBackground();

    public abstract boolean getNoBackground();

    public abstract void setBackgroundColor(Color color);

    public abstract Color getBackgroundColor();

    public abstract void setBackgroundImage(String image);

    public abstract String getBackgroundImage();

    public abstract void setBackgroundImageTiled(boolean tiled);

    public abstract boolean getBackgroundImageTiled();
}

/*
 * Background and border appearance that IWP_Table and IWP_TableCell both inherit: a background
 * color, a border color, a background image named by a String, and a tiling flag.
 */
package lotus.wp.ifx;

import java.awt.Color;

public abstract interface IWP_Container extends IWP_Base
{
	public abstract void setBackgroundColor(Color color);

	public abstract Color getBackgroundColor();

	public abstract void setBorderColor(Color color);

	public abstract Color getBorderColor();

	public abstract void setBackgroundImage(String imageName);

	public abstract String getBackgroundImage();

	public abstract void setBackgroundImageTiled(boolean tiled);

	public abstract boolean isBackgroundImageTiled();
}

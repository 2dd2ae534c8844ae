/*
 * Named horizontal rule described by a String alignment, integer size and width, and an AWT Color.
 */
package lotus.wp.ifx;

import java.awt.Color;

public abstract interface IWP_HorizontalLine extends IWP_Base
{
	public abstract void setAlign(String align);

	public abstract String getAlign();

	public abstract void setSize(int size);

	public abstract int getSize();

	public abstract void setWidth(int width);

	public abstract int getWidth();

	public abstract void setColor(Color color);

	public abstract Color getColor();
}

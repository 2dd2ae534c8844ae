/*
 * Named image whose source and alternate text are Strings. Its border width, width, height and
 * vertical and horizontal spacing are ints, and its alignment is a String, so the interface fixes
 * no unit or range for any of the numbers.
 */
package lotus.wp.ifx;

public abstract interface IWP_Image extends IWP_Base
{
	public abstract void setImageSource(String imageSource);

	public abstract String getImageSource();

	public abstract void setAlternate(String alternate);

	public abstract String getAlternate();

	public abstract void setBorderWidth(int borderWidth);

	public abstract int getBorderWidth();

	public abstract void setWidth(int width);

	public abstract int getWidth();

	public abstract void setHeight(int height);

	public abstract int getHeight();

	public abstract void setVSpace(int vSpace);

	public abstract int getVSpace();

	public abstract void setHSpace(int hSpace);

	public abstract int getHSpace();

	public abstract void setAlign(String align);

	public abstract String getAlign();
}

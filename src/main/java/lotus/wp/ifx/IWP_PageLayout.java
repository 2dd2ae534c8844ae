/*
 * Page geometry that extends the shared margins with width, height, a landscape flag and separate
 * header and footer layouts.
 */
package lotus.wp.ifx;

public abstract interface IWP_PageLayout extends IWP_BaseLayout
{
	/**
	 * Tab stops are managed by name: enumerate them, find one, insert at an int offset, or delete
	 * one or all.
	 */
	public abstract IWP_Enumerator enumerateTabStops();

	public abstract IWP_TabStop findTabStop(String tabStopName);

	public abstract IWP_TabStop insertTabStop(String tabStopName, int offset);

	public abstract boolean deleteTabStop(String tabStopName);

	public abstract boolean deleteAllTabStops();

	public abstract IWP_HFLayout getHeaderLayout();

	public abstract IWP_HFLayout getFooterLayout();

	public abstract void setWidth(int width);

	public abstract int getWidth();

	public abstract void setHeight(int height);

	public abstract int getHeight();

	public abstract void setLandscape(boolean landscape);

	public abstract boolean isLandscape();
}

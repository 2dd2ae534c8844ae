/*
 * Adds four margin get/set pairs to IWP_Base; IWP_PageLayout and IWP_HFLayout extend it, so both
 * share this margin model.
 */
package lotus.wp.ifx;

public abstract interface IWP_BaseLayout extends IWP_Base
{
	public abstract void setLeftMargin(int margin);

	public abstract int getLeftMargin();

	public abstract void setRightMargin(int margin);

	public abstract int getRightMargin();

	public abstract void setTopMargin(int margin);

	public abstract int getTopMargin();

	public abstract void setBottomMargin(int margin);

	public abstract int getBottomMargin();
}

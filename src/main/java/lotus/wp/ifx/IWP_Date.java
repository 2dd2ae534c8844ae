/*
 * Named date with a settable format; its text has a getter only.
 */
package lotus.wp.ifx;

public abstract interface IWP_Date extends IWP_Base
{
	public abstract void setFormat(String format);

	public abstract String getFormat();

	public abstract String getText();
}

/*
 * Named page-number field carrying only a format string.
 */
package lotus.wp.ifx;

public abstract interface IWP_PageNumber extends IWP_Base
{
	public abstract void setFormat(String format);

	public abstract String getFormat();
}

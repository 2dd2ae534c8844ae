/*
 * Named marker holding one settable text string.
 */
package lotus.wp.ifx;

public abstract interface IWP_Marker extends IWP_Base
{
	public abstract void setText(String text);

	public abstract String getText();
}

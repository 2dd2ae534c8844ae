/*
 * Named link whose target is held as an HREF string.
 */
package lotus.wp.ifx;

public abstract interface IWP_Link extends IWP_Base
{
	public abstract String getHREF();

	public abstract void setHREF(String href);
}

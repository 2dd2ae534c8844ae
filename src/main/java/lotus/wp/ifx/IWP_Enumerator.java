/*
 * Name iterator returned by every enumerate method of IWordProcessor.
 */
package lotus.wp.ifx;

public abstract interface IWP_Enumerator
{
	public abstract boolean hasMoreNames();

	public abstract String nextName();
}

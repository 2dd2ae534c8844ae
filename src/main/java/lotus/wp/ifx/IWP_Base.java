/*
 * Naming contract the element interfaces extend; setName returns boolean.
 */
package lotus.wp.ifx;

public abstract interface IWP_Base
{
	public abstract String getName();

	public abstract boolean setName(String name);
}

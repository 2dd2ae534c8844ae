/*
 * Lowercase counterparts of IWPDoc's AddStatusBar and AddIconBar, plus deleteStatusBar.
 */
package lotus.wp.ifx;

import java.awt.Component;

public abstract interface IWP_Wrapper
{
	public abstract ICommandObject addStatusBar(int position, boolean fill);

	public abstract boolean deleteStatusBar();

	public abstract boolean addIconBar(Component component, String borderTitle);
}

/*
 * Header or footer layout that uses only the margin accessors inherited from CWP_BaseLayout.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_HFLayout;

public class CWP_HFLayout extends CWP_BaseLayout
	implements IWP_HFLayout
{

	public CWP_HFLayout(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
	}
}

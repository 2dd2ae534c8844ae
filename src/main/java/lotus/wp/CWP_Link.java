/*
 * Link wrapper for the target held in property 47.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_Link;

public class CWP_Link extends CWP_Base
	implements IWP_Link
{

	public CWP_Link(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
	}

	public String getHREF()
	{
		return GetStringProperty(47);
	}

	/**
	 * Writes straight to the command object, with no BeginChange, EndChange or change flag, unlike
	 * the BCSet setters.
	 */
	public void setHREF(String s)
	{
		cCmdObj.SetProperty(47, s);
	}
}

/*
 * Wraps a prompt (property 48) and text (property 6), both set without a global-change flag;
 * isChanged treats any non-zero Integer in property 104 as true.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_ClickHere;

public class CWP_ClickHere extends CWP_Base
	implements IWP_ClickHere
{

	public CWP_ClickHere(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
	}

	public void setPrompt(String s)
	{
		BCSetPropertyEC(48, s, 0);
	}

	public String getPrompt()
	{
		return GetStringProperty(48);
	}

	public void setText(String s)
	{
		BCSetPropertyEC(6, s, 0);
	}

	public String getText()
	{
		return GetStringProperty(6);
	}

	public boolean isChanged()
	{
		return GetBooleanProperty(104);
	}
}

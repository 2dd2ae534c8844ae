/*
 * Marker wrapper whose text is property 6; setting the text also passes change code 2 for a
 * global-change flag.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_Marker;

public class CWP_Marker extends CWP_Base
	implements IWP_Marker
{

	public CWP_Marker(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
	}

	public void setText(String s)
	{
		BCSetPropertyEC(6, s, 2);
	}

	public String getText()
	{
		return GetStringProperty(6);
	}
}

/*
 * Date field wrapper: the format (property 26) can be set with change code 2, while the displayed
 * text (property 6) can only be read.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_Date;

public class CWP_Date extends CWP_Base
	implements IWP_Date
{

	public CWP_Date(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
	}

	public void setFormat(String s)
	{
		BCSetPropertyEC(26, s, 2);
	}

	public String getFormat()
	{
		return GetStringProperty(26);
	}

	public String getText()
	{
		return GetStringProperty(6);
	}
}

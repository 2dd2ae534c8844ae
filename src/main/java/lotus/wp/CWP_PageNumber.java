/*
 * Page number wrapper that stores its format in property 33 as a code from cNumberTypeI.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_PageNumber;

public class CWP_PageNumber extends CWP_Base
	implements IWP_PageNumber
{

	public CWP_PageNumber(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
	}

	public void setFormat(String s)
	{
		// Unknown names are ignored and leave the format unchanged; for example "lower-alpha" is
		// stored as 4 with change code 3.
		int i = StringToInt(s, CWP_Base.cNumberTypeS, CWP_Base.cNumberTypeI);
		if(i != -1)
			BCSetIntPropertyEC(33, i, 3);
	}

	public String getFormat()
	{
		return IntToString(GetIntProperty(33), CWP_Base.cNumberTypeI, CWP_Base.cNumberTypeS);
	}
}

/*
 * Margin accessors for a layout. Each setter writes one of properties 15 to 18 with change code 2,
 * so the document also gets a global-change flag. Each getter reads the same number back and gives
 * -1 if the value is not an Integer.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_BaseLayout;

public class CWP_BaseLayout extends CWP_Base
	implements IWP_BaseLayout
{

	public CWP_BaseLayout(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
	}

	public void setLeftMargin(int i)
	{
		BCSetIntPropertyEC(15, i, 2);
	}

	public int getLeftMargin()
	{
		return GetIntProperty(15);
	}

	public void setRightMargin(int i)
	{
		BCSetIntPropertyEC(16, i, 2);
	}

	public int getRightMargin()
	{
		return GetIntProperty(16);
	}

	public void setTopMargin(int i)
	{
		BCSetIntPropertyEC(17, i, 2);
	}

	public int getTopMargin()
	{
		return GetIntProperty(17);
	}

	public void setBottomMargin(int i)
	{
		BCSetIntPropertyEC(18, i, 2);
	}

	public int getBottomMargin()
	{
		return GetIntProperty(18);
	}
}

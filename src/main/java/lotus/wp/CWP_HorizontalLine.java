/*
 * Horizontal rule wrapper over alignment (10), size (44), width (1) and colour (14), all written
 * with change code 0.
 */
package lotus.wp;

import java.awt.Color;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_HorizontalLine;

public class CWP_HorizontalLine extends CWP_Base
	implements IWP_HorizontalLine
{

	public CWP_HorizontalLine(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
	}

	/**
	 * Alignment words map through StringToIntAlignment, so an unknown word is stored as 4 and
	 * reads back as "left".
	 */
	public void setAlign(String s)
	{
		BCSetIntPropertyEC(10, StringToIntAlignment(s), 0);
	}

	public String getAlign()
	{
		return IntToStringAlignment(GetIntProperty(10));
	}

	public void setSize(int i)
	{
		BCSetIntPropertyEC(44, i, 0);
	}

	public int getSize()
	{
		return GetIntProperty(44);
	}

	public void setWidth(int i)
	{
		BCSetIntPropertyEC(1, i, 0);
	}

	public int getWidth()
	{
		return GetIntProperty(1);
	}

	public void setColor(Color color)
	{
		BCSetPropertyEC(14, color, 0);
	}

	public Color getColor()
	{
		return (Color)cCmdObj.GetProperty(14);
	}
}

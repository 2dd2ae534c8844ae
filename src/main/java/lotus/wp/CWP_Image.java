/*
 * Image wrapper over source (5), alternate text (50), border width (55), width (1), height (2),
 * vertical and horizontal space (52, 51) and alignment (10). Every setter except the alignment
 * setter passes change code 2, and the alignment setter passes 3.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_Image;

public class CWP_Image extends CWP_Base
	implements IWP_Image
{

	public CWP_Image(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
	}

	public void setImageSource(String s)
	{
		BCSetPropertyEC(5, s, 2);
	}

	public String getImageSource()
	{
		return GetStringProperty(5);
	}

	public void setAlternate(String s)
	{
		BCSetPropertyEC(50, s, 2);
	}

	public String getAlternate()
	{
		return GetStringProperty(50);
	}

	public void setBorderWidth(int i)
	{
		BCSetIntPropertyEC(55, i, 2);
	}

	public int getBorderWidth()
	{
		return GetIntProperty(55);
	}

	public void setWidth(int i)
	{
		BCSetIntPropertyEC(1, i, 2);
	}

	public int getWidth()
	{
		return GetIntProperty(1);
	}

	public void setHeight(int i)
	{
		BCSetIntPropertyEC(2, i, 2);
	}

	public int getHeight()
	{
		return GetIntProperty(2);
	}

	public void setVSpace(int i)
	{
		BCSetIntPropertyEC(52, i, 2);
	}

	public int getVSpace()
	{
		return GetIntProperty(52);
	}

	public void setHSpace(int i)
	{
		BCSetIntPropertyEC(51, i, 2);
	}

	public int getHSpace()
	{
		return GetIntProperty(51);
	}

	/**
	 * Uses the image table, so "left" and "right" are stored as 4 and 2, and any unknown word
	 * becomes 5 and reads back as "bottom".
	 */
	public void setAlign(String s)
	{
		BCSetIntPropertyEC(10, StringToIntIMGAlign(s), 3);
	}

	public String getAlign()
	{
		return IntToStringIMGAlign(GetIntProperty(10));
	}
}

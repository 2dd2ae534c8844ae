/*
 * Exposes a container's background colour (45), border colour (72), background image (5) and
 * tiling flag (102); every setter passes change code 0, so no global-change flag is set.
 */
package lotus.wp;

import java.awt.Color;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_Container;

public class CWP_Container extends CWP_Base
	implements IWP_Container
{

	public CWP_Container(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
	}

	public String getName()
	{
		return cCmdObj.GetName();
	}

	public void setBackgroundColor(Color color)
	{
		BCSetPropertyEC(45, color, 0);
	}

	public Color getBackgroundColor()
	{
		// Casts whatever the property holds, so a non-Color value throws ClassCastException, while
		// null passes through.
		return (Color)cCmdObj.GetProperty(45);
	}

	public void setBorderColor(Color color)
	{
		BCSetPropertyEC(72, color, 0);
	}

	public Color getBorderColor()
	{
		return (Color)cCmdObj.GetProperty(72);
	}

	public void setBackgroundImage(String s)
	{
		BCSetPropertyEC(5, s, 0);
	}

	public String getBackgroundImage()
	{
		return GetStringProperty(5);
	}

	public void setBackgroundImageTiled(boolean tiled)
	{
		BCSetIntPropertyEC(102, tiled ? 1 : 0, 0);
	}

	public boolean isBackgroundImageTiled()
	{
		return GetBooleanProperty(102);
	}
}

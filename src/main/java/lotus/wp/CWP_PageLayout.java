/*
 * Page layout wrapper that adds page size and orientation to the inherited margins and manages tab
 * stops through a tab rack selected from the document. Tab stop names are listed by counting the
 * rack's enumeration and then copying the names into an array. Finding and deleting go to the rack
 * with kind code 39, and inserting uses a stop-type code. Header and footer layouts wrap the
 * document container's header and footer objects.
 */
package lotus.wp;

import java.util.Enumeration;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_Enumerator;
import lotus.wp.ifx.IWP_HFLayout;
import lotus.wp.ifx.IWP_PageLayout;
import lotus.wp.ifx.IWP_TabStop;

public class CWP_PageLayout extends CWP_BaseLayout
	implements IWP_PageLayout
{

	public CWP_PageLayout(CDocument doc, ICommandObject cmdObj)
	{
		super(doc, cmdObj);
		// May be null; the enumerate, find, delete and insert methods check for that.
		cTabRack = doc.Select(38);
	}

	public IWP_Enumerator enumerateTabStops()
	{
		// With no rack this returns null rather than an empty enumerator.
		if(cTabRack != null)
		{
			int count = 0;
			for(Enumeration enumeration = cTabRack.EnumObjects(); enumeration.hasMoreElements();)
			{
				count++;
				enumeration.nextElement();
			}

			String names[] = new String[count];
			int j = 0;
			// The array needs its size first, hence two passes; the j < count guard stops an
			// overrun if the second pass yields more elements.
			for(Enumeration enumeration1 = cTabRack.EnumObjects(); enumeration1.hasMoreElements() && j < count;)
			{
				ICommandObject tab = (ICommandObject)enumeration1.nextElement();
				names[j++] = tab.GetName();
			}

			return new CWP_Enumerator(names);
		} else
		{
			return null;
		}
	}

	public IWP_TabStop findTabStop(String s)
	{
		CWP_TabStop tabStop = null;
		ICommandObject cmdObj = cTabRack != null ? cTabRack.Select(39, s) : null;
		if(cmdObj != null)
			tabStop = new CWP_TabStop(cDocument, cmdObj);
		return tabStop;
	}

	public boolean deleteAllTabStops()
	{
		if(cTabRack == null)
			return false;
		cTabRack.Method(7, null);
		return true;
	}

	public boolean deleteTabStop(String s)
	{
		return cTabRack != null && cTabRack.Delete(39, s, 0);
	}

	public IWP_TabStop insertTabStop(String s, int i)
	{
		int j;
		// An unknown stop type gives -1, and the method then returns null without touching the
		// document.
		if((j = StringToInt(s, CWP_TabStop.cStopTypeS, CWP_TabStop.cStopTypeI)) != -1 && cTabRack != null)
		{
			cDocument.BeginChange();
			ICommandObject cmdObj = cTabRack.Insert(j, null, i);
			cDocument.EndChange();
			return new CWP_TabStop(cDocument, cmdObj);
		} else
		{
			return null;
		}
	}

	public IWP_HFLayout getHeaderLayout()
	{
		return new CWP_HFLayout(cDocument, cDocument.cDocContainer.cHeader);
	}

	public IWP_HFLayout getFooterLayout()
	{
		return new CWP_HFLayout(cDocument, cDocument.cDocContainer.cFooter);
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

	public void setLandscape(boolean landscape)
	{
		// true stores 1 and false stores 0; isLandscape reads any non-zero Integer as true.
		BCSetIntPropertyEC(96, landscape ? 1 : 0, 2);
	}

	public boolean isLandscape()
	{
		return GetBooleanProperty(96);
	}

	ICommandObject cTabRack;
}

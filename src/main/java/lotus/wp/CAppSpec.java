/*
 * Holds an application name, its rectangle and named parameters, and reports them through numbered
 * property codes; parameters arrive and leave as a flat list of alternating names and values.
 */
package lotus.wp;

import java.awt.Rectangle;
import java.util.Vector;

public class CAppSpec extends CCommandObjectBase {
	Vector cParams;
	Rectangle cRect;
	String cApp;

	public CAppSpec(String app, String name, Rectangle rect, Vector pairs)
		{
		super(name);
		cApp    = app;
		cRect   = rect;
		
		cParams = new Vector();
		// Pairs are read two at a time, so the list needs an even length; e.g. [a, 1, b, 2] gives
		// two CParam entries.
		for (int i=0;i<pairs.size();i += 2)
			{
			String key = (String) pairs.elementAt(i);
			String value = (String) pairs.elementAt(i + 1);
			cParams.addElement(new CParam(key, value));
			}
		}

	public int	GetType()
		{
   		return 11;
		}

	public Object GetProperty(int idx)
		{
		switch (idx)
			{
			case 1:
				return new Integer(cRect.width);
			case 2:
				return new Integer(cRect.height);
			case 19:
				return new Integer(cRect.x);
			case 20:
				return new Integer(cRect.y);
			case 7:
				return cApp;
			case 25:
				{
				Vector params = new Vector();
				for (int i=0;i<cParams.size();i++)
					{
					CParam p   = (CParam) cParams.elementAt(i);
					params.addElement(p.cName);
					params.addElement(p.cValue);
					}
				return params;
				}
			default:
				return null;
			}
		}
	}

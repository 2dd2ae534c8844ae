/*
 * Embeds a pluggable object, loaded by class name, in the text flow and keeps it placed on screen.
 * CreateTheMother creates the object by reflection and passes it the option string and this site;
 * Show and Paint create it lazily while it is still null. Paint turns the text position into a
 * screen rectangle and reshapes and shows the object there, adding any component registered
 * through Add to the viewport once. Property, method, add and event-sink calls go first to the
 * object when it implements ICommandObject, then to this class's own width, height, options and
 * class name, then to the base class.
 */
package lotus.wp;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IEventSink;
import lotus.wp.ifx.IExternalObj;
import lotus.wp.ifx.IExternalSite;

class CExternalObj extends CPaintObject implements IExternalSite
{
	IExternalObj cExternalObj;
	int cDX;
	int cDY;
	int cDescent;
	int cX;
	int cY;
	CViewPort cVP;
	String cOptString;
	String cClassName;
	Component cComponent;
	boolean cAdded;

	public CExternalObj(String sName, CViewPort vp)
	{
		super(sName);
		cVP = vp;
	}

	/**
	 * The x and y arguments are stored as width and height, not as a position; the position comes
	 * from Paint.
	 */
	public CExternalObj(String sName, String sOptions, int x, int y, CViewPort vp, String sClassName)
	{
		super(sName);
		cClassName = sClassName;
		cOptString = sOptions;
		cDX = x;
		cDY = y;
		cVP = vp;
		cComponent = null;

		CreateTheMother();
	}

	// instantiates the external object from cClassName
	void CreateTheMother()
	{
		if(cClassName != null)
		{
			try
			{
				// The class is loaded without being initialized, and only classes that implement
				// IExternalObj are instantiated.
				Class cls = Class.forName(cClassName, false, CExternalObj.class.getClassLoader());
				cExternalObj = null;
				if(IExternalObj.class.isAssignableFrom(cls))
				{
					cExternalObj = (IExternalObj)cls.newInstance();
					cExternalObj.Create(cOptString, this);
				}
				else
				{
					Panic.out("not IExternalObj");
				}
			}
			catch(Throwable e)
			{
				e.getMessage();
				e.printStackTrace();

				// Any failure leaves the object null, so each later Show or Paint tries to create
				// it again.
				cExternalObj = null;
			}
		}

	}

	int GetEscapeType()
	{
		return 69;
	}


	public void Hide()
	{
		if(cExternalObj != null)
		{
			cExternalObj.hide();
			if(cComponent != null)
			{
				// Removing the component and clearing cAdded lets the next Paint add it back.
				cVP.remove(cComponent);
				cAdded = false;
			}
		}
	}

	/**
	 * Unlike Hide, this leaves the component in the viewport.
	 */
	public void Erase()
	{
		if(cExternalObj != null)
		{
			cExternalObj.hide();
		}
	}

	public void Show()
	{
		if(cExternalObj == null)
			CreateTheMother();
		if(cExternalObj != null)
		{
			cExternalObj.show();
		}
	}


	public void Add(Component cmp)
	{
		cComponent = cmp;
	}
	public void Hit(IClickable clkObj)
	{}

	public void Paint(CViewPort vp, int x, int y, int flags, int caretPos)
	{
		cX = x;
		// cY is the baseline, and the object's top edge is cDY above it.
		cY = y+caretPos;

		Paint(vp);
	}

	public void Paint(CViewPort vp)
	{
		if(cExternalObj == null)
			CreateTheMother();
		if(cExternalObj != null)
		{
			// Example: cX 10, cY 50, cDX 40 and cDY 20 give a rectangle at (10, 30) sized 40 by
			// 20, before conversion to screen coordinates.
			Rectangle r1  = new Rectangle(
								   cX,
								   cY - cDY,
								   cDX,
								   cDY);
			r1  = vp.ClientToScreen(r1);

			// A rectangle whose screen corner is left of or above the origin is hidden rather than
			// placed.
			if(r1.x < 0 || r1.y < 0)
			{
				cExternalObj.hide();
				return;
			}


			if(cComponent != null && !cAdded)
			{
				cVP.add(cComponent);
				cAdded = true;
			}
			cExternalObj.reshape(r1.x, r1.y, cDX, cDY);
			cExternalObj.validate();
			cExternalObj.show();
		}
	}

	public void PreDisplay(CStyle cs)
	{
		cDescent = cs.cDescent;
	}


	public int GetDX()
	{
		return cDX;
	}
	public int GetDY()
	{
		// The height includes the descent set by PreDisplay, so the line leaves room below the
		// baseline.
		return cDY+cDescent;
	}
	public int GetDescent()
	{
		return cDescent;
	}


	public Object GetProperty(int nProp)
	{
		Object Prop = null;

		if(cExternalObj != null)
		{
			// A non-null property from the object overrides the local values; a null result falls
			// through to the local switch.
			if(cExternalObj instanceof ICommandObject)
			{
				Prop = ((ICommandObject) cExternalObj).GetProperty(nProp);
				if(Prop != null)
					return Prop;
			}
		}

		switch (nProp)
		{
			case 1:
				Prop = new Integer(cDX);
				break;
			case 2:
				Prop = new Integer(cDY);
				break;
			case 27:
				// new String throws if the class name is null; a null option string is returned as null.
				Prop = (cOptString == null) ? null : new String(cOptString);
				break;
            case 39:
				Prop = new String(cClassName);
				break;

			default:
                Prop = super.GetProperty(nProp);
				break;
		}

		return Prop;
	}


	public boolean SetIntProperty(int id, int val)
	{
		if(cExternalObj != null)
		{
			if(cExternalObj instanceof ICommandObject)
			{
				// The object's setter is asked first, and local handling runs only when it
				// declines.
				if(((ICommandObject) cExternalObj).SetIntProperty(id, val))
					return true;
			}
		}

		switch(id)
		{
            case 1:
                cDX = val;
                return true;

            case 2:
                cDY = val;
                return true;

			default:
				return super.SetIntProperty(id, val);
		}
	}

	public ICommandObject Add(int lObjType, String sName)
	{
		if(cExternalObj != null)
		{
			if(cExternalObj instanceof ICommandObject)
			{
				return ((ICommandObject) cExternalObj).Add(lObjType, sName);
			}
		}
		return super.Add(lObjType, sName);
	}


    public Object Method(int id, Vector vArgs)
    {
		if(cExternalObj != null)
		{
			if(cExternalObj instanceof ICommandObject)
			{
				return ((ICommandObject) cExternalObj).Method(id, vArgs);
			}
		}
		return super.Method(id, vArgs);
    }


	public boolean SetProperty(int nProp, Object value)
	{
		// A new option string is stored and then still offered to the object and the base class;
		// an existing object is not re-created with it.
		if(nProp == 6)
		{
			if(value instanceof String)
			{
				cOptString = (String) value;
			}
		}
        else if(nProp == 39)
        {
	        if(value instanceof String)
			{
				// Only CreateTheMother reads the class name, so a new name takes effect only while
				// no object exists.
				cClassName = (String) value;
                return true;
			}
            else
            {
            	return false;
            }
        }

		if(cExternalObj != null)
		{
			if(cExternalObj instanceof ICommandObject)
			{
				if(((ICommandObject) cExternalObj).SetProperty(nProp, value))
					return true;
			}
		}

		return super.SetProperty(nProp, value);
	}



	public int GetType()
	{
		return 27;
	}


	public Enumeration EnumProperties()
    {
       	CLWPEnum clwpe = (CLWPEnum) super.EnumProperties();
        clwpe.AddAnother(new Integer(1));
        clwpe.AddAnother(new Integer(2));
        clwpe.AddAnother(new Integer(27));
        clwpe.AddAnother(new Integer(39));
		return clwpe;
	}

	public String GetName()
	{
		String s = new String("External Obj");

		// Example: a base name "chart" gives "External Obj(chart)".
		return new StringBuffer(s).append("(").append(super.GetName()).append(")").toString();
	}

	public boolean AddEventSink(IEventSink is, int nMask)
	{

		if(cExternalObj != null)
		{
			if(cExternalObj instanceof ICommandObject)
			{
				if(((ICommandObject) cExternalObj).AddEventSink(is, nMask))
				{
					return true;
				}
		
			}
		}

		return super.AddEventSink(is, nMask);
	}

}

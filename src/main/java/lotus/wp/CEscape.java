/*
 * Keeps two registries of document objects, one for painted objects and one for command objects,
 * and hands out numeric ids for them. An id is the list position plus one plus ESC_BASE, so the
 * first object added to either list gets 1001; the two lists number independently, so one id can
 * mean a different object in each. Name lookups through Select compare type and case-insensitive
 * name, and NameChange and MakeUpName rely on it to keep names unique per type. Static helpers
 * classify one-character escape tags, while layout, caret, capture and button calls are forwarded
 * to the painted objects in list order.
 */
package lotus.wp;

import java.util.Vector;

import lotus.wp.ifx.ICommandObject;

class CEscape implements INameManager
{
   	public static final int	TWO_BYTES	= 0x01;
   	public static final int	VAR_BYTES	= 0x02;

   	public static final int	TWO_BYTES_LEN	= 2;
   	public static final int	VAR_BYTES_LEN	= 4;
   	public static final int	Font_UNDER	= 0x0004;
   	public static final int	Font_PROTECT	= 0x0008;
   	public static final int	Font_ANCHOR	= 0x0010;
	public static final int Font_ANCHOR_TARGET = 0x0020;
   	public static final int	Font_STRIKE	= 0x0040;
   	public static final int	Font_CLICKABLE	= 0x0080;
   	public static final int ESC_BASE = 1000; // id - ESC_BASE = array index + 1 (because array index starts at zero)

	public CEscape()
    {}

   	private Vector cPaintObjs = new Vector();
	private Vector cCmdObjs = new Vector();

	public CPaintObject GetPaintObj(int nObjNo)
	{
		// Example: id 1003 becomes 3 and returns the element at index 2; ids at or below 1000, or
		// past the end of the list, give null.
		nObjNo -= ESC_BASE;
		if(nObjNo > 0 && nObjNo <= cPaintObjs.size())
		{
			return (CPaintObject) cPaintObjs.elementAt(nObjNo-1);
		}
		else
		{
			return null;
		}
	}
	/**
	 * Matches are appended to the caller's vector, paint objects before command objects, and
	 * objects marked deleted are skipped.
	 */
	void EnumObjects(int nType, Vector vobjs)
	{
		CPaintObject po;
		EscapeObj eo;

		for(int i = 0, sz = cPaintObjs.size(); i < sz; ++i)
		{
			po = (CPaintObject) cPaintObjs.elementAt(i);
			if(nType == po.GetType() && !po.IsDeleted())
			{
				vobjs.addElement(po);
			}

		}

		for(int i = 0, sz = cCmdObjs.size(); i < sz; ++i)
		{
			eo = (EscapeObj) cCmdObjs.elementAt(i);
			if(nType == eo.GetType() && !eo.IsDeleted())
			{
				vobjs.addElement(eo);
			}

		}
	}


	ICommandObject Select(int uObjType, String sName)
	{
		CPaintObject po;
		EscapeObj eo;

		for(int i = 0, sz = cPaintObjs.size(); i < sz; ++i)
		{
			po = (CPaintObject) cPaintObjs.elementAt(i);
			// Paint objects are searched before command objects, so the first match in that order
			// wins; unlike EnumObjects, deleted objects are not skipped.
			if(uObjType == po.GetType() &&
				po.GetName().equalsIgnoreCase(sName))
			{
				return po;
			}

		}

		for(int i = 0, sz = cCmdObjs.size(); i < sz; ++i)
		{
			eo = (EscapeObj) cCmdObjs.elementAt(i);
			if(uObjType == eo.GetType() &&
				eo.GetName().equalsIgnoreCase(sName))
			{
				return (ICommandObject) eo;
			}
		}

		return null;
	}


	public int FindEscIDX(EscapeObj escape)
   	{
      	for(int i = 0; i < cCmdObjs.size(); ++i)
		{
    	  if(escape == (EscapeObj) cCmdObjs.elementAt(i))
            return i+1+ESC_BASE;
		}
		// When the escape is not in the command list, the miss is reported and 0 is returned,
		// which GetCommandObj maps to null.
		Panic.out("FindEscIDX: not");
		return 0;
   	}

   	public EscapeObj GetCommandObj(int nObjIDX) // array index+1
   	{
      	nObjIDX -= ESC_BASE;
     	if(nObjIDX > 0 && nObjIDX <= cCmdObjs.size())
		{
			return (EscapeObj) cCmdObjs.elementAt(nObjIDX-1);
		}
		else
		{
			return null;
		}
   	}

	public ICommandObject FindAnchor(String s)
	{
		ICommandObject co;
		for(int i = 0, sz = cCmdObjs.size(); i < sz; ++i)
		{
			co = (ICommandObject) cCmdObjs.elementAt(i);
			// Only command objects that are CAnchor instances match, compared by name without
			// case.
			if(co instanceof CAnchor &&
				s.equalsIgnoreCase(co.GetName()))
			{
				return co;
			}
		}
		return null;
	}

	public EscapeObj FindEscape(String sName, int type)
	{
		EscapeObj eo;
		for(int i = 0, sz = cPaintObjs.size(); i < sz; ++i)
		{
			// Only the paint list is searched here, not the command list.
			eo = (EscapeObj) cPaintObjs.elementAt(i);
			if(type == eo.GetType() && sName.equalsIgnoreCase(eo.GetName()))
			{
				return eo;
			}
		}
		return null;
	}

	public ICommandObject FindImage(String s)
	{
		ICommandObject co;
		for(int i = 0, sz = cPaintObjs.size(); i < sz; ++i)
		{
			co = (ICommandObject) cPaintObjs.elementAt(i);
			if(co instanceof CIMG &&
				s.equalsIgnoreCase(co.GetName()))
			{
				return co;
			}
		}
		return null;
	}

	public IMouseCapture RequestCapture(int x, int y)
	{
      	IMouseCapture eo;

		// The first painted object that accepts the point wins, in list order.
		for(int i = 0, sz = cPaintObjs.size(); i < sz; ++i)
		{
        	eo = ((CPaintObject) cPaintObjs.elementAt(i)).RequestCapture(x, y);
			if(eo != null)
			{
    	   	  return eo;
			}
		}
		return null;

	}

	boolean FindCaret(CInsertPoint pIP)
	{
		for(int i = 0, sz = cPaintObjs.size(); i < sz; ++i)
		{
        	if(((CPaintObject) cPaintObjs.elementAt(i)).FindCaret(pIP))
            	return true;
		}
		return false;
	}

	void Layout()
	{
		for(int i = 0, sz = cPaintObjs.size(); i < sz; ++i)
		{
        	((CPaintObject) cPaintObjs.elementAt(i)).Layout();
		}
	}

	public CPaintObject GetPaintObj(String sName)
	{
		CPaintObject eo;

		for(int i = 0, sz = cPaintObjs.size(); i < sz; ++i)
		{
			eo = (CPaintObject) cPaintObjs.elementAt(i);
			// Unlike Select, this match is case-sensitive and ignores the object type.
			if(eo.GetName().equals(sName))
				return eo;
		}
		return null;
	}

	static boolean IsTab(int escType, int ch)
	{
		// Character code 116 is 't'.
		if(escType == 1 && ch == 116)
			return true;
		else
			return false;
	}

	/**
	 * The begin tags 'A' and 'C' and the end tags 'a' and 'h' together make up the command-object
	 * tags except 'H'.
	 */
	public static boolean IsBegin(char cTag)
	{
		switch(cTag)
		{
			case 'C':
			case 'A':
				return true;
			default:
				return false;
		}
	}
	public static boolean IsEnd(char cTag)
	{
		switch(cTag)
		{
			case 'h':
			case 'a':
				return true;
			default:
				return false;
		}
	}

   	public static boolean DeleteAble(char cTag)
   	{
		switch(cTag)
		{
			case 'D':
			case 'E':
			case 'H':
			case 'L':
			case 'N':
			case 'P':
			case 'T':
			case 'd':
			case 'g':
			case 'm':
			case 'n':
			case 'p':
			case 'r':
			case 't':
				return true;


			default:
				return false;
		}
   	}

	public static boolean CharAttr(char cTag) // char tag is allowed as char attribute
	{
		switch(cTag)
		{
			case 'A':
			case 'C':
			case 'D':
			case 'E':
			case 'H':
			case 'L':
			case 'P':
			case 'T':
			case 'a':
			case 'd':
			case 'g':
			case 'h':
			case 'm':
			case 'n':
			case 'p':
			case 'r':
			case 't':
				return false;
			case 'B':
			case 'F':
			case 'I':
			case 'S':
			case 'U':
			case 'X':
			case 'Z':
			case 'b':
			case 'c':
			case 'i':
			case 's':
			case 'u':
			case 'x':
				return true;

			default:
				return false;
		}
	}

	public static boolean IsPaintObject(char cTag)
	{
		switch(cTag)
		{
			case 'n':
			case 'p':
			case 'E':
			case 'k':
			case 'd':
			case 'T':
			case 'g':
			case 'L':
			case 'P':
			case 'm':
    	    	return true;
        	default:
				return false;
		}
	}

	public static boolean IsCommandObject(char cTag)
   	{
		switch(cTag)
		{
			case 'H':
			case 'A':
			case 'C':
			case 'h':
			case 'a':

				return true;

           	default:
				return false;
		}
	}

	public void PaintPlatButtons(CViewPort vp)
	{
		PaintPlatButtons(vp, true);
	}
	public void ErasePlatButtons(CViewPort vp)
	{
		PaintPlatButtons(vp, false);
	}
	/**
	 * Only CExternalObj entries are affected: painting draws them in the viewport, and erasing
	 * hides them.
	 */
	void PaintPlatButtons(CViewPort vp, boolean fPaint)
	{
		int sz = cPaintObjs.size();

		for(int i = 0; i < sz; i++)
		{
			if(cPaintObjs.elementAt(i) instanceof CExternalObj)
			{
				if(fPaint)
					((CExternalObj)cPaintObjs.elementAt(i)).Paint(vp);
				else
					((CExternalObj)cPaintObjs.elementAt(i)).Erase();
			}
		}
	}


	/**
	 * Adding an instance that is already listed returns its existing id instead of adding a
	 * duplicate. A new entry is bound to this manager and gets size plus ESC_BASE; for example,
	 * the third object gets 1003.
	 */
	public int AddPaintObject(CPaintObject eo)
	{
		int sz = cPaintObjs.size();
		for(int i = 0; i < sz; ++i)
		{
			if(eo == (CPaintObject) cPaintObjs.elementAt(i))
            	return i+1+ESC_BASE;
		}
		eo.cNameManager = this;
		cPaintObjs.addElement(eo);
		return cPaintObjs.size() + ESC_BASE;
	}

   	public int AddCommandObject(EscapeObj eo)
   	{
		int sz = cCmdObjs.size();
    	for(int i = 0; i < sz; ++i)
		{
        	if(eo == (EscapeObj) cCmdObjs.elementAt(i))
            	return i+1+ESC_BASE;
		}
		eo.cNameManager = this;
		cCmdObjs.addElement(eo);
		return cCmdObjs.size() + ESC_BASE;
   	}

	public boolean NameChange(ICommandObject pCO, String sNew)
	{
    	// Returns false when an object of the same type already uses the name, compared without
    	// case; the object's own current name also counts as taken.
    	if(Select(pCO.GetType(), sNew) != null)

			return false;
		else
			return true;
	}

	public String MakeUpName(int uObjType)
	{
		int iObj = 1;
		String sNew;

		for(;;)
		{
			// Tries Esc1, Esc2 and so on until Select finds no object of that type with the name;
			// the loop ends only on a free name.
			sNew = new StringBuffer("Esc").append(iObj++).toString();
			if(Select(uObjType, sNew) == null)
				return sNew;
		}
	}

}

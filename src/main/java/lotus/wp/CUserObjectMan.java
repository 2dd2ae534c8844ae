/*
 * Keeps named objects in a vector and matches names without regard to case. GetObject returns the
 * first match or null. PutObject replaces a matching entry's value and returns the old value, or
 * else appends a new entry and returns null. EnumObjects appends every name to the caller's vector
 * and returns false, leaving the vector untouched, when the list is empty.
 */
package lotus.wp;

import java.util.Vector;

class CUserObjectMan
{

	public CUserObjectMan()
	{
		cUOs = new Vector();
	}

	Object GetObject(String s)
	{
		Object obj = null;
		for(int i = 0; i < cUOs.size(); i++)
		{
			CUserObject entry = (CUserObject)cUOs.elementAt(i);
			if(entry.cName.equalsIgnoreCase(s))
				return entry.cObject;
		}

		return null;
	}

	Object PutObject(String s, Object value)
	{
		Object old = null;
		for(int i = 0; i < cUOs.size(); i++)
		{
			CUserObject entry = (CUserObject)cUOs.elementAt(i);
			if(entry.cName.equalsIgnoreCase(s))
			{
				old = entry.cObject;
				entry.cObject = value;
				return old;
			}
		}

		cUOs.addElement(new CUserObject(s, value));
		return null;
	}

	boolean EnumObjects(Vector vector)
	{
		if(cUOs.size() > 0)
		{
			for(int i = 0; i < cUOs.size(); i++)
				vector.addElement(((CUserObject)cUOs.elementAt(i)).cName);

			return true;
		} else
		{
			return false;
		}
	}

	Vector cUOs;
}

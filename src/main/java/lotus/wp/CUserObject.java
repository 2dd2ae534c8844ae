package lotus.wp;

/**
 * Pairs a user-chosen name with any object.
 */
class CUserObject
{

	public CUserObject(String s, Object obj)
	{
		cName = s;
		cObject = obj;
	}

	String cName;
	Object cObject;
}

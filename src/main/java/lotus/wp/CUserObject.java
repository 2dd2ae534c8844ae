/*
 * Pair of a name and an object, kept in CUserObjectMan's vector.
 */
package lotus.wp;

class CUserObject
{

	public CUserObject(String name, Object object)
	{
		cName = name;
		cObject = object;
	}

	String cName;
	Object cObject;
}

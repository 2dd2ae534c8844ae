/*
 * Paint object that keeps an unrecognised string: GetProperty returns a copy of it for property 6,
 * and EnumProperties adds 6 to the inherited list.
 */
package lotus.wp;

import java.util.Enumeration;

class CUnknownObj extends CPaintObject
{

	public CUnknownObj(String s)
	{
		// The shared counter makes each name distinct, so the first object is "Unknown0" and the
		// next is "Unknown1".
		super((new StringBuffer("Unknown")).append(cCount++).toString());
		cUnknown = s;
	}

	int GetEscapeType()
	{
		return 107;
	}

	public Object GetProperty(int i)
	{
		switch(i)
		{
		default:
			break;

		case 6:
			return new String(cUnknown);
		}
		return super.GetProperty(i);
	}

	public int GetType()
	{
		return 28;
	}

	public String GetName()
	{
		return new String("Unknown");
	}

	public Enumeration EnumProperties()
	{
		CLWPEnum properties = (CLWPEnum)super.EnumProperties();
		properties.AddAnother(new Integer(6));
		return properties;
	}

	String cUnknown;
	static int cCount = 0;

}

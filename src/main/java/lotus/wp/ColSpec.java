/*
 * Holds one table column's width and alignment, read and written as properties 1 and 10, with
 * other ids passed to the base class.
 */
package lotus.wp;

import java.util.Enumeration;

/** 
* This class is internal.
*/
class ColSpec extends CCommandObjectBase {
int cWidth, cAlign, cAssignedWid;
public ColSpec (String name)
{
	super (name);
}
public int GetType ()
{
	return 37;
}
public Object GetProperty (int id)
{
	if (id == 1)
		return new Integer (-cWidth);
	if (id == 10)
		return new Integer (cAlign);
	return super.GetProperty (id);
}
public boolean SetIntProperty (int id, int val)
{
	// Only negative widths are taken: -300 stores 300. Zero or positive values go to the
	// superclass.
	if (id == 1 && val < 0)
	{
		cWidth = -val;
		return true;
	}
	if (id == 10)
	{
		cAlign = val;
		return true;
	}
	return super.SetIntProperty (id, val);
}
public Enumeration EnumProperties ()
{
	CLWPEnum props;
	props = (CLWPEnum)super.EnumProperties ();
	props.AddAnother (new Integer (1));
	props.AddAnother (new Integer (10));
	return (props);
}
}

/*
 * Shared base for the wrappers: each holds a document and one command object, reads properties by
 * number and converts them to int, boolean or String, and writes them inside a
 * BeginChange/EndChange pair on the document. It also maps alignment words and number-format names
 * to and from integer codes. Subclasses call these helpers with fixed property numbers.
 */
package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_Base;

public abstract class CWP_Base
	implements IWP_Base
{

	public CWP_Base(CDocument doc, ICommandObject cmdObj)
	{
		cDocument = doc;
		cCmdObj = cmdObj;
	}

	public boolean setName(String s)
	{
		return cCmdObj.SetName(s);
	}

	public String getName()
	{
		return cCmdObj.GetName();
	}

	/**
	 * Only an Integer counts: any non-zero value gives true, and null or another type gives false.
	 */
	boolean ObjToBoolean(Object value)
	{
		boolean result = false;
		if(value instanceof Integer)
			result = ((Integer)value).intValue() != 0;
		return result;
	}

	/**
	 * A value that is not an Integer gives -1, so callers cannot tell it apart from a stored -1.
	 */
	int ObjToInt(Object value)
	{
		int result = -1;
		if(value instanceof Integer)
			result = ((Integer)value).intValue();
		return result;
	}

	int GetIntProperty(ICommandObject cmdObj, int prop)
	{
		return ObjToInt(cmdObj.GetProperty(prop));
	}

	int GetIntProperty(int prop)
	{
		return ObjToInt(cCmdObj.GetProperty(prop));
	}

	boolean GetBooleanProperty(int prop)
	{
		return ObjToBoolean(cCmdObj.GetProperty(prop));
	}

	/**
	 * Matching ignores case, and any unrecognised word, including "left", gives 4; for example
	 * "Center" gives 1.
	 */
	int StringToIntAlignment(String s)
	{
		int align = 4;
		if(s.equalsIgnoreCase("center"))
			align = 1;
		if(s.equalsIgnoreCase("right"))
			align = 2;
		if(s.equalsIgnoreCase("justify"))
			align = 3;
		return align;
	}

	/**
	 * Reverses StringToIntAlignment; any unknown code, including -1 from a missing property, gives
	 * "left".
	 */
	String IntToStringAlignment(int align)
	{
		if(align == 4)
			return "left";
		if(align == 2)
			return "right";
		if(align == 1)
			return "center";
		if(align == 3)
			return "justify";
		else
			return "left";
	}

	/**
	 * Anything other than top or middle, including "bottom", gives 5.
	 */
	int StringToIntVAlign(String s)
	{
		int align = 5;
		if(s.equalsIgnoreCase("top"))
			align = 1;
		else
		if(s.equalsIgnoreCase("middle"))
			align = 3;
		return align;
	}

	/**
	 * Unknown codes, including -1 from a missing property, read back as "top".
	 */
	String IntToStringVAlign(int align)
	{
		if(align == 5)
			return "bottom";
		if(align == 3)
			return "middle";
		if(align == 1)
			return "top";
		else
			return "top";
	}

	/**
	 * Works like StringToIntVAlign but also accepts right (2) and left (4), the same codes
	 * StringToIntAlignment uses; anything else gives 5.
	 */
	int StringToIntIMGAlign(String s)
	{
		int align = 5;
		if(s.equalsIgnoreCase("top"))
			align = 1;
		else
		if(s.equalsIgnoreCase("middle"))
			align = 3;
		else
		if(s.equalsIgnoreCase("right"))
			align = 2;
		else
		if(s.equalsIgnoreCase("left"))
			align = 4;
		return align;
	}

	String IntToStringIMGAlign(int align)
	{
		if(align == 5)
			return "bottom";
		if(align == 3)
			return "middle";
		if(align == 1)
			return "top";
		if(align == 4)
			return "left";
		if(align == 2)
			return "right";
		else
			return "top";
	}

	void BCSetPropertyEC(int prop, Object value, int change)
	{
		BCSetPropertyEC(cCmdObj, prop, value, change);
	}

	/**
	 * Wraps the change in BeginChange and EndChange; a change of 0 skips the global-change flag.
	 */
	void BCSetPropertyEC(ICommandObject cmdObj, int prop, Object value, int change)
	{
		cDocument.BeginChange();
		cmdObj.SetProperty(prop, value);
		if(change != 0)
			cDocument.SetGlobalChange(change);
		cDocument.EndChange();
	}

	void BCSetIntPropertyEC(int prop, int value, int change)
	{
		BCSetIntPropertyEC(cCmdObj, prop, value, change);
	}

	/**
	 * Same wrapping as the Object form, but stores an int through SetIntProperty.
	 */
	void BCSetIntPropertyEC(ICommandObject cmdObj, int prop, int value, int change)
	{
		cDocument.BeginChange();
		cmdObj.SetIntProperty(prop, value);
		if(change != 0)
			cDocument.SetGlobalChange(change);
		cDocument.EndChange();
	}

	String GetStringProperty(int prop)
	{
		return GetStringProperty(cCmdObj, prop);
	}

	/**
	 * Null or a non-String value reads as an empty string.
	 */
	String GetStringProperty(ICommandObject cmdObj, int prop)
	{
		Object value = cmdObj.GetProperty(prop);
		if(value != null && (value instanceof String))
			return (String)value;
		else
			return "";
	}

	/**
	 * Searches codes in order and returns the name at the matching index; an unmatched code falls
	 * back to names[0], so with the number tables the code 7 gives "decimal".
	 */
	String IntToString(int code, int codes[], String names[])
	{
		for(int j = 0; j < codes.length; j++)
			if(codes[j] == code)
				return names[j];

		return names[0];
	}

	/**
	 * Searches names without regard to case and returns the code at the same index, or -1 when
	 * nothing matches; for example "Upper-Roman" gives 3.
	 */
	int StringToInt(String s, String names[], int codes[])
	{
		for(int i = 0; i < names.length; i++)
			if(s.equalsIgnoreCase(names[i]))
				return codes[i];

		return -1;
	}

	static final String LEFT = "left";
	static final String CENTER = "center";
	static final String RIGHT = "right";
	static final String JUSTIFY = "justify";
	static final String TOP = "top";
	static final String BOTTOM = "bottom";
	static final String MIDDLE = "middle";
	CDocument cDocument;
	ICommandObject cCmdObj;
	/**
	 * Each name pairs with the code at the same index of cNumberTypeI.
	 */
	static final String cNumberTypeS[] = {
		"decimal", "lower-roman", "upper-roman", "lower-alpha", "upper-alpha"
	};
	static final int cNumberTypeI[] = {
		1, 2, 3, 4, 5
	};

}

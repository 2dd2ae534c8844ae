package lotus.wp;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWP_Base;

/**
 * Base for wrappers that expose a command object through the IWP interfaces and route edits
 * through the document's change bracket.
 */
public abstract class CWP_Base
	implements IWP_Base
{

	public CWP_Base(CDocument cdocument, ICommandObject icommandobject)
	{
		cDocument = cdocument;
		cCmdObj = icommandobject;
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
	 * Only a nonzero Integer counts as true; null or other types give false.
	 */
	boolean ObjToBoolean(Object obj)
	{
		boolean flag = false;
		if(obj instanceof Integer)
			flag = ((Integer)obj).intValue() != 0;
		return flag;
	}

	/**
	 * Non-Integer or null values give -1.
	 */
	int ObjToInt(Object obj)
	{
		int i = -1;
		if(obj instanceof Integer)
			i = ((Integer)obj).intValue();
		return i;
	}

	int GetIntProperty(ICommandObject icommandobject, int i)
	{
		return ObjToInt(icommandobject.GetProperty(i));
	}

	int GetIntProperty(int i)
	{
		return ObjToInt(cCmdObj.GetProperty(i));
	}

	boolean GetBooleanProperty(int i)
	{
		return ObjToBoolean(cCmdObj.GetProperty(i));
	}

	/**
	 * Anything not center, right or justify, including left, maps to 4.
	 */
	int StringToIntAlignment(String s)
	{
		int i = 4;
		if(s.equalsIgnoreCase("center"))
			i = 1;
		if(s.equalsIgnoreCase("right"))
			i = 2;
		if(s.equalsIgnoreCase("justify"))
			i = 3;
		return i;
	}

	String IntToStringAlignment(int i)
	{
		if(i == 4)
			return "left";
		if(i == 2)
			return "right";
		if(i == 1)
			return "center";
		if(i == 3)
			return "justify";
		else
			return "left";
	}

	/**
	 * Unknown strings, including bottom, map to 5.
	 */
	int StringToIntVAlign(String s)
	{
		int i = 5;
		if(s.equalsIgnoreCase("top"))
			i = 1;
		else
		if(s.equalsIgnoreCase("middle"))
			i = 3;
		return i;
	}

	/**
	 * Values other than 5 and 3 read as top.
	 */
	String IntToStringVAlign(int i)
	{
		if(i == 5)
			return "bottom";
		if(i == 3)
			return "middle";
		if(i == 1)
			return "top";
		else
			return "top";
	}

	/**
	 * Same codes as alignment and vertical alignment combined; unknown strings give 5 (bottom).
	 */
	int StringToIntIMGAlign(String s)
	{
		int i = 5;
		if(s.equalsIgnoreCase("top"))
			i = 1;
		else
		if(s.equalsIgnoreCase("middle"))
			i = 3;
		else
		if(s.equalsIgnoreCase("right"))
			i = 2;
		else
		if(s.equalsIgnoreCase("left"))
			i = 4;
		return i;
	}

	String IntToStringIMGAlign(int i)
	{
		if(i == 5)
			return "bottom";
		if(i == 3)
			return "middle";
		if(i == 1)
			return "top";
		if(i == 4)
			return "left";
		if(i == 2)
			return "right";
		else
			return "top";
	}

	void BCSetPropertyEC(int i, Object obj, int j)
	{
		BCSetPropertyEC(cCmdObj, i, obj, j);
	}

	/**
	 * Wraps the change in BeginChange and EndChange; j of 0 skips the global-change flag.
	 */
	void BCSetPropertyEC(ICommandObject icommandobject, int i, Object obj, int j)
	{
		cDocument.BeginChange();
		icommandobject.SetProperty(i, obj);
		if(j != 0)
			cDocument.SetGlobalChange(j);
		cDocument.EndChange();
	}

	void BCSetIntPropertyEC(int i, int j, int k)
	{
		BCSetIntPropertyEC(cCmdObj, i, j, k);
	}

	void BCSetIntPropertyEC(ICommandObject icommandobject, int i, int j, int k)
	{
		cDocument.BeginChange();
		icommandobject.SetIntProperty(i, j);
		if(k != 0)
			cDocument.SetGlobalChange(k);
		cDocument.EndChange();
	}

	String GetStringProperty(int i)
	{
		return GetStringProperty(cCmdObj, i);
	}

	String GetStringProperty(ICommandObject icommandobject, int i)
	{
		Object obj = icommandobject.GetProperty(i);
		if(obj != null && (obj instanceof String))
			return (String)obj;
		else
			return "";
	}

	/**
	 * Unmatched values fall back to the first name, so the arrays must be parallel and nonempty.
	 */
	String IntToString(int i, int ai[], String as[])
	{
		for(int j = 0; j < ai.length; j++)
			if(ai[j] == i)
				return as[j];

		return as[0];
	}

	/**
	 * Returns -1 when no name matches, ignoring case.
	 */
	int StringToInt(String s, String as[], int ai[])
	{
		for(int i = 0; i < as.length; i++)
			if(s.equalsIgnoreCase(as[i]))
				return ai[i];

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
	 * Parallel arrays: the name at index n has the code at index n.
	 */
	static final String cNumberTypeS[] = {
		"decimal", "lower-roman", "upper-roman", "lower-alpha", "upper-alpha"
	};
	static final int cNumberTypeI[] = {
		1, 2, 3, 4, 5
	};

}

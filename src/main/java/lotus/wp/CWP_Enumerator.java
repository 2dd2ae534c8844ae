/*
 * Walks an array of names once; a null array counts as empty, and nextName returns "" once the
 * names run out.
 */
package lotus.wp;

import lotus.wp.ifx.IWP_Enumerator;

public class CWP_Enumerator
	implements IWP_Enumerator
{

	public CWP_Enumerator(String names[])
	{
		cNames = names;
		cIndex = 0;
	}

	public boolean hasMoreNames()
	{
		if(cNames == null)
			return false;
		return cIndex < cNames.length;
	}

	public String nextName()
	{
		if(hasMoreNames())
			return cNames[cIndex++];
		else
			return "";
	}

	String cNames[];
	int cIndex;
}

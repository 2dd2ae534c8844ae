/*
 * Pairs a published name with its data item; equals compares names, so searches accept strings.
 */
package lotus.scripthelper;

import javax.infobus.DataItem;

class ScriptHelperDataItem
{
	String mName;
	DataItem mItem;

	ScriptHelperDataItem(String name, DataItem item) 
	{
		mName = name;
		mItem = item; 
	}
	
	public boolean equals(Object name) 
	{
		return (mName.equals(name));
	}	
}

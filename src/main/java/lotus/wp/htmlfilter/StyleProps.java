/*
 * Collects command targets, property ID/value pairs and insert requests, then UpdateProperties
 * applies every property and every insert to each target in the order added. Each list holds at
 * most 50 entries; extra inserts are dropped silently and extra properties with a printed message.
 */
package lotus.wp.htmlfilter;

import java.util.Vector;

import lotus.wp.ifx.ICommandObject;
import lotus.wp.ifx.IWPDoc;

class StyleProps 
{
	public StyleProps()
	{
	}

	Vector cCommandObjects = new Vector();
	/**
	 * Parallel to cProperties: entry j's ID pairs with value j.
	 */
	int[] cPropIDs = new int[50];
	final static int MAX_PROPID = 50;
	int cPropIDCount = 0;
	Vector cProperties = new Vector();
	int cInserts = 0;
	int[] cInsertTypes = new int[50];
	int[] cInsertOffs = new int[50];

	void AddCommandObject(ICommandObject target)
	{
		cCommandObjects.addElement(target);
	}

	void AddInsert(int insertType, int offset)
	{
		if (cInserts < 50)
		{	cInsertTypes[cInserts] = insertType;
			cInsertOffs[cInserts] = offset;
			cInserts++;
		}
	}

	void AddProperty(int propertyID, Object value)
	{
		if (cPropIDCount < MAX_PROPID)
		{	cPropIDs[cPropIDCount++] = propertyID;
			cProperties.addElement(value);
		}
		else
		{	System.out.println("Panic: StyleProps.AddProperty - to many");
		}
	}

	/**
	 * Integer values use the int setter, others the object setter, through doc when it is non-null
	 * and on the target itself otherwise. Any failed set makes the result false, but the remaining
	 * sets and the inserts still run.
	 */
	boolean UpdateProperties(IWPDoc doc)
	{	boolean bOK = true;
		boolean bTest;
		int nCount = cCommandObjects.size();
		for (int i = 0; i < nCount; i++)
		{	ICommandObject target = (ICommandObject)cCommandObjects.elementAt(i);
			for (int j = 0; j < cPropIDCount;j++)
			{	bTest = false;
				Object v = cProperties.elementAt(j);
				if (v instanceof Integer)
				{   if (doc != null)
					{	bTest = doc.SetIntProperty(target, cPropIDs[j], ((Integer)v).intValue());
					}
					else
					{	bTest = target.SetIntProperty(cPropIDs[j], ((Integer)v).intValue());
					}
				}
				else 
				{	if (doc != null)
					{	bTest = doc.SetProperty(target, cPropIDs[j], v);
					}
					else
					{	bTest = target.SetProperty(cPropIDs[j], v);
					}
				}
				if (!bTest)
				{	bOK = false;
				}
			}
			for (int j = 0; j < cInserts; j++)
			{	target.Insert(cInsertTypes[j], null, cInsertOffs[j]);
			}
		}
		return bOK;
	}
}

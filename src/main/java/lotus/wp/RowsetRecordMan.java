/*
 * Adapts an InfoBus RowsetAccess to the IRecordMan interface. Init stores the rowset and reads the
 * column names once. NextRecord moves the rowset cursor. GetField reads a named column of the
 * current row as a string. Exceptions from the rowset are printed and turned into false or null.
 * After the no-argument constructor, cOK stays false until Initialize is given a RowsetAccess.
 */
package lotus.wp;

import javax.infobus.DataItem;
import javax.infobus.ImmediateAccess;
import javax.infobus.RowsetAccess;

/**
 * An IRecordMan over an InfoBus RowsetAccess.
 */
public class RowsetRecordMan implements IRecordMan
{
	boolean		cOK;

	RowsetAccess	cTheData;
	String		cFieldNames[];

	public RowsetRecordMan()
	{
		cTheData = null;
	}

	public RowsetRecordMan(RowsetAccess theData)
	{
		Init(theData);
	}

	void Init(RowsetAccess theData)
	{
		cTheData = theData;
		cOK = FindFieldNames();
	}

	boolean FindFieldNames()
	{
		int cols;
		int i;

		i=0;
		if ((cols = cTheData.getColumnCount()) > 0)
		{
			cFieldNames = new String[cols];
			for (i=0; i < cFieldNames.length; i++)
			{
				try
				{
					// Rowset columns are numbered from 1, so array slot i holds column i+1; if a
					// lookup throws, that slot stays null.
					cFieldNames[i] = cTheData.getColumnName(
						i+1);
					System.err.println("col "+cFieldNames[i]);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		// The loop leaves i equal to the column count, so cOK is true exactly when the rowset
		// reports at least one column.
		if (i > 0)
			return true;
		else
			return false;
	}

	public boolean NextRecord()
	{
		boolean bRet;

		bRet = false;
		try
		{
			bRet = cTheData.next();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return bRet;
	}

	public String[] GetFieldNames()
	{
		return cFieldNames;
	}


	/**
	 * Return the string formatted value of the field name.
	 */
	public String GetField(String fieldName)
	{
		DataItem o;

		if (cOK)
		{
			try
			{
				if ((o = cTheData.getColumnItem(fieldName))
						!= null)
				{
					// A column that doesn't offer ImmediateAccess falls through to return null.
					if (o instanceof ImmediateAccess)
					{
						ImmediateAccess i;
						i = (ImmediateAccess) o;
						System.err.println("Looking good ");
						return i.getValueAsString();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	public boolean Initialize(Object o)
	{
		boolean bRet;

		bRet = false;
		if (o instanceof RowsetAccess)
		{
			Init((RowsetAccess) o);
			bRet = true;
		}
		return bRet;
	}
}

package lotus.wp;

import java.util.Vector;

/**
CBag is a simple "bag" that holds zero or more elements. It uses an array
to manage the storage of elements.
*/
public class CBag {
	/**
	Initial allocation size for the internal array
	*/
	public final static int ALLOC_INIT = 8;
	
	/**
	Additional space allocated for the array, when it is necessary to grow it
	*/
	public final static int ALLOC_INC  = 4;
	
	/**
	Internal data storage
	*/
	Object cObjs[];
	
	/**
	Current size of the array. Array is resized when we run out of room.
	*/
	int cArraySize;

	/**
	Number of empty slots.
	*/
	int cEmpty;

	CBag(int amountIfLarger)
		{
		if (amountIfLarger == 0)
			amountIfLarger = ALLOC_INIT;
		// A size of zero is replaced by ALLOC_INIT; negative sizes throw.
		cObjs  = new Object[amountIfLarger];
		cArraySize = amountIfLarger;
		cEmpty = cArraySize;
		
		for (int i=0;i<amountIfLarger;i++)
			cObjs[i] = null;
		}
		

	void GrowArray()
		{
		int i;
		
		int newSize = cArraySize + ALLOC_INC;
		Object newArray[] = new Object[newSize];
		for (i=0;i<cArraySize;i++)
			newArray[i] = cObjs[i];
		for (;i<newSize;i++)
			newArray[i] = null;
		cObjs = newArray;
		cArraySize = newSize;
		cEmpty    += ALLOC_INC;
		}
		
	public void AddObject(Object toAdd)
		{
		int i;
		
		if (cEmpty==0)
			GrowArray();
			
		// Removed slots are reused from the front, so the order of objects is not the order they
		// were added.
		for (i=0;i<cArraySize;i++)
			{
			if (cObjs[i] == null)
				{
				cObjs[i] = toAdd;
				cEmpty--;
				break;
			   	}
			else if (cObjs[i] == toAdd)
				Panic.out("Bad news++++++");
		   	}
		}
			
	public boolean RemoveObject(Object toRemove)
		{
		boolean result = false;
		for (int i=0;i<cArraySize;i++)
			if (cObjs[i] == toRemove)
				{
				cObjs[i] = null;
				cEmpty++;
				result = true;
				break;
			   	}
		
		return result;
		}
		
	Vector EnumObjects()
		{
		Vector theResults = new Vector();
		for (int i=0;i<cArraySize;i++)
			if (cObjs[i] != null)
				theResults.addElement(cObjs[i]);
				
		return theResults;
		}
	
	public Object xNextObject(Object last)
		{
		Object result = null;
		int i, j;
		
		// Finds the slot of last; if last is null the first object is returned
		// directly.
		for (i=0;i<cArraySize;i++)
			if (cObjs[i] != null)
				if (last == null)
					{
					result = cObjs[i];
					return result;
					}
				else if (last == cObjs[i])
					break;
		
		// If last is not in the bag, i ends at cArraySize and the result is null.
		for (j=i+1;j<cArraySize;j++)
			if (cObjs[j] != null)
				{
				result = cObjs[j];
				break;
			   	}
			
		return result;
		}
	}

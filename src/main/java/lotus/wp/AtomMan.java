/*
 * Keeps one shared table of strings and hands out their indices: AddAtom returns the index of the
 * first case-insensitive match or appends the string, and GetAtom maps an index back to its
 * string, with the table growing one slot at a time when full.
 */
package lotus.wp;

class AtomMan {
	static String cStrings[] = new String[5];
	static int cNumStrings;
	static int cIncr = 1;

	static int AddAtom(String toAdd)
		{
		int i;
		
		for (i=0;i<cStrings.length;i++)
			if (toAdd.equalsIgnoreCase(cStrings[i]))
				return i;
				
		return AddAtEnd(toAdd);
		}

	static int AddAtEnd(String toAdd)
		{
		if (cNumStrings == cStrings.length)
			{
			int i;
			String oldones[] = cStrings;
			
			cStrings = new String[cStrings.length + cIncr];
			for (i=0;i<oldones.length;i++)
				cStrings[i] = oldones[i];
			}
		int result = cNumStrings;
		cStrings[cNumStrings++] = toAdd;
		return result;
		}

	static String GetAtom(int index)
		{
		String result = "";
		if (index < cStrings.length)
			result = cStrings[index];
		else
			Panic.out("Bad index to GetAtom");
		return result;
		}
		}

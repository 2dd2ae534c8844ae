/*
 * Keeps NamedRange entries in a Vector, ordered by the collation of the sheet's active locale,
 * with one entry per name. addEntry removes any entry with the same name, inserts the new one in
 * order and then asks the cell array to fix names that referred to the old one. persist writes a
 * count and then each entry. read passes each entry back through addEntry, so order and uniqueness
 * are rebuilt on load. InitNameCursor must be called before GetNextName.
 */
package lotus.sheet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import lotus.util.LotusCollator;

public final class NamedRangeList extends Vector {

private Sheet m_Sheet; 


// cursor for InitNameCursor / GetNextName
private Enumeration m_NameEnum;

public NamedRangeList(Sheet theSheet) {
  m_Sheet = theSheet;
}

public void addEntry(NamedRange newName) {
NamedRange findName;
boolean addedIn = false;

 // An entry with the same name is removed first so the list keeps one entry per name.
 if ((findName = findEntryByName(newName.getName())) != null) {
    // there is already an entry for this name-remove it so we can replace it
 	deleteEntry(findName);
 }

	// insert in collation order of the active locale
	Collator collator = LotusCollator.getInstance(m_Sheet.getActiveLocale());
  	Enumeration theNames;

  	// The new name goes before the first entry that collates strictly after it, so a name with an
  	// equal key lands after the existing ones.
  	for (theNames = elements() ; theNames.hasMoreElements() ;)
  	{
  		
  		NamedRange checkName =  (NamedRange)theNames.nextElement();

  		if(collator.getCollationKey(newName.getName()).compareTo(collator.getCollationKey(checkName.getName()))  < 0)
  		{
  			insertElementAt(newName, indexOf(checkName));
  			addedIn = true;
 			break;
 		}
	}
	// Appends when no entry collates after the new name, which includes an empty list.
	if(!addedIn)
	insertElementAt(newName, size());

	// Runs after the insert, with both the new and the replaced entry, so references can be moved
	// or cleared.
	if (findName != null) { // name fixup if we have replaced one
    // pass in both so we can handle change and delete cases
    m_Sheet.getWaffle().getCellArray().fixupNames(newName, findName);
  }
}

public void deleteEntry(NamedRange toDelete) {
  removeElement(toDelete);
}

public NamedRange findEntryByName(String name) {
  StringBuffer namebuff = new StringBuffer(name);
	String fitname;
	NamedRange theName;
  // names are stored truncated to 15 characters
  if (name.length() > 15) {
    namebuff.setLength(15);
    fitname = namebuff.toString();
  } else {
    fitname = name;
  }
  for(Enumeration theNames = elements(); theNames.hasMoreElements();) {
  	theName = (NamedRange) theNames.nextElement();
   	if(fitname.equals(theName.getName())) {
     			return theName;
			}
	}
	return null;
}

public NamedRange findEntryByRange(Range findThis) {
NamedRange theName;

  for(Enumeration theNames = elements(); theNames.hasMoreElements();) {
  	theName = (NamedRange) theNames.nextElement();
   	// Uses the Range's equals on the argument, which can match an entry under any name.
   	if(findThis.equals(theName)) {
      return theName;
    }
  }
	return null;
}

public Range findContainedRubberRange(Range tofind) {
	return null;
}


public Range findContainedRepeatingRange(Range tofind) {
	return null;
}

//=======================Persistenz========================

  public boolean persist(DataOutputStream outs) throws IOException {

	 outs.writeInt(size());
	 for (Enumeration nameList = elements() ; nameList.hasMoreElements() ;) {
	 	 ((NamedRange) nameList.nextElement()).persist(outs);
   }
  return true;
}

public boolean read(DataInputStream ins) throws IOException {
int numNames;

  // A count of zero or less reads no entries.
  for(numNames = ins.readInt(); numNames > 0; numNames--){
		NamedRange theName = new NamedRange();
  	theName.read(ins);
		addEntry(theName);
  }
	return true;
}


public void InitNameCursor()
{
	m_NameEnum = elements();
}


/**
 * Returns null once the entries are used up, and throws if InitNameCursor was never called.
 */
public NamedRange GetNextName()
{
	NamedRange findName;
	
	if(m_NameEnum.hasMoreElements())
	{
		findName = (NamedRange)m_NameEnum.nextElement();
		return findName;
	}
	else
	{
		return null;
	}
}


}

package marimba.persist;

import java.util.Hashtable;

/**
 * The names of the values of an int property, as saved in a PropertyList.
 */
public class Options implements Cloneable
{
    Hashtable values = new Hashtable();		// name -> Integer
    Hashtable names = new Hashtable();		// Integer -> name

    /**
     * Add a value and the name it is saved under.
     */
    public void add(String name, int value)
    {
	values.put(name, new Integer(value));
	// If one value is added under two names, the later name is the one written back; both names
	// still read as the value.
	names.put(new Integer(value), name);
    }

    /**
     * Add another name that reads as the value.
     */
    public void addSynonym(String name, int value)
    {
	// Only the name-to-value table changes, so writing still uses the name given to add.
	values.put(name, new Integer(value));
    }

    /**
     * The value of a name, -1 if unknown.
     */
    public int get(String name)
    {
	Integer v = (Integer)values.get(name);
	return (v != null) ? v.intValue() : -1;
    }

    /**
     * The name of a value, null if unknown.
     */
    public String get(int value)
    {
	return (String)names.get(new Integer(value));
    }

    public Object clone()
    {
	try {
	    Options o = (Options)super.clone();
	    // Both tables are copied, so adding to the clone leaves the original's tables unchanged.
	    o.values = (Hashtable)values.clone();
	    o.names = (Hashtable)names.clone();
	    return o;
	} catch (CloneNotSupportedException e) {
	    return null;
	}
    }
}

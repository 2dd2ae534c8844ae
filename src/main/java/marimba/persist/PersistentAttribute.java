package marimba.persist;

/**
 * A named, typed value of a PersistentObject. Types: 1 Long, 2 String,
 * 3 PersistentObject, 4 byte[], 5 PersistentObject[] (a matrix, whose
 * elements may be null).
 */
public class PersistentAttribute
{
    public String name;
    public int type;
    /**
     * The value's class must match type, because PersistentState's readers cast it without a
     * check.
     */
    public Object value;

    public PersistentAttribute(String name, int type, Object value)
    {
	this.name = name;
	this.type = type;
	this.value = value;
    }
}

package marimba.persist;

/**
 * The saved form of an object: a list of attributes.
 */
public class PersistentObject
{
    public int natts;
    public PersistentAttribute[] atts;

    public PersistentObject(int size)
    {
	// At least 1, so that doubling natts in add always makes the array larger.
	atts = new PersistentAttribute[Math.max(size, 1)];
    }

    public void add(PersistentAttribute att)
    {
	if (natts == atts.length) {
	    PersistentAttribute[] a = new PersistentAttribute[natts * 2];
	    System.arraycopy(atts, 0, a, 0, natts);
	    atts = a;
	}
	// Only the first natts entries are in use.
	atts[natts++] = att;
    }
}

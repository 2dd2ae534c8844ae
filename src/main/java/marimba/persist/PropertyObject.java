package marimba.persist;

/**
 * An object that a PersistentState can save and restore through its
 * properties. It needs a public constructor without arguments.
 */
public interface PropertyObject
{
    /**
     * Put the object's properties into the list.
     */
    void getProperties(PropertyList list);

    /**
     * Take the object's properties from the list.
     */
    void setProperties(PropertyList list);
}

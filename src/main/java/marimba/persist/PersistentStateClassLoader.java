package marimba.persist;

/**
 * A class loader that a PersistentState loads the classes of saved objects with.
 */
public interface PersistentStateClassLoader
{
    /**
     * Throws ClassNotFoundException for an unknown name; PersistentState then tries Class.forName.
     */
    Class loadPersistentClass(String name)
	throws ClassNotFoundException;
}

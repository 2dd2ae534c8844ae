package marimba.persist;

/**
 * A thread group whose threads load classes through one URLClassLoader.
 */
public class ClassLoaderThreadGroup extends ThreadGroup
{
    URLClassLoader loader;

    public ClassLoaderThreadGroup(ThreadGroup parent, String name, URLClassLoader loader)
    {
	super(parent, name);
	this.loader = loader;
    }

    /**
     * The loader of the nearest ClassLoaderThreadGroup around the current
     * thread, or null if there is none.
     */
    public static URLClassLoader getCurrentURLClassLoader()
    {
	// Walks from the thread's own group up through its parents, so the innermost
	// ClassLoaderThreadGroup's loader wins.
	for (ThreadGroup g = Thread.currentThread().getThreadGroup(); g != null; g = g.getParent()) {
	    if (g instanceof ClassLoaderThreadGroup)
		return ((ClassLoaderThreadGroup)g).loader;
	}
	return null;
    }
}

/*
 * Starts named threads, preferring a thread group near the root of the group tree, and prints that
 * tree with its threads for debugging. The group is found once, at class load, and kept in
 * systemGroup for forkSystem and the no-argument dump.
 */
package marimba.util;

import java.io.PrintStream;

public class ThreadUtil
{
    public static ThreadGroup systemGroup = getSystemThreadGroup();

    private static ThreadGroup getSystemThreadGroup()
    {
	try
	{
	    ThreadGroup g = Thread.currentThread().getThreadGroup();
	    // Climbs until the parent has no parent, stopping one level below the root: for a chain R
	    // > B > C starting at C it returns B, and from the root it returns the root. Any failure
	    // gives null.
	    while ((g.getParent() != null) && (g.getParent().getParent() != null))
		g = g.getParent();

	    return g;
	}
	catch (Throwable t)
	{
	    return null;
	}
    }

    public static Thread forkSystem(String name, Runnable r)
    {
	// If a SecurityException refuses that group, the thread is created in the caller's own group
	// instead.
	try
	{
	    Thread t = new Thread(systemGroup, r, name);
	    t.start();
	    return t;
	}
	catch (SecurityException e)
	{
	    return fork(name, r);
	}
    }

    // create a new thread, and start it.
    public static Thread fork(String name, Runnable r)
    {
	Thread t = new Thread(r, name);
	t.start();
	return t;
    }

    public static void dumpThreadGroups()
    {
	System.out.println();
	System.out.println("-- thread group dump -- ");

	dumpThreadGroups(System.out, systemGroup);
    }

    public static void dumpThreadGroups(PrintStream out, ThreadGroup group)
    {
	dumpThreadGroups(out, group, 0);
    }

    static void dumpThreadGroups(PrintStream out, ThreadGroup group, int indent)
    {
	for (int i = 0; i < indent; i++) out.print("  ");

	String name = group.getClass().getName();
	int index = name.lastIndexOf('.');
	if (index >= 0) name = name.substring(index + 1);

	out.print("* ");
	out.print(name);

	out.print("[");

	out.print(group.getName());
	out.print(", ");
	out.print(group.getMaxPriority());

	if (group.isDestroyed()) out.print(", destroyed");
	if (group.isDaemon()) out.print(", daemon");

	out.println("]");

	// Only direct children are listed at each level, and enumerate fills at most 100 groups and
	// 100 threads, dropping any beyond that.
	ThreadGroup child[] = new ThreadGroup[100];
	int added = group.enumerate(child, false);

	for (int i = 0; i < added; i++)
	{
	    dumpThreadGroups(out, child[i], indent + 1);
	}

	Thread threads[] = new Thread[100];
	added = group.enumerate(threads, false);

	for (int i = 0; i < added; i++)
	{
	    dumpThread(out, threads[i], indent + 1);
	}
    }

    static void dumpThread(PrintStream out, Thread thread, int indent)
    {
	for (int i = 0; i < indent; i++) out.print("  ");

	String name = thread.getClass().getName();
	int index = name.lastIndexOf('.');
	if (index >= 0) name = name.substring(index + 1);

	out.print("- ");
	out.print(name);

	out.print("[");

	out.print(thread.getName());
	out.print(", ");
	out.print(thread.getPriority());

	if (!thread.isAlive()) out.print(", dead");
	if (thread.isDaemon()) out.print(", daemon");

	out.println("]");

    }

    
}

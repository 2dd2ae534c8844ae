package lotus.fc;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Debug aid that tracks applets initialized but not yet finalized, keyed by task ID.
 */
public class LFCAppletDebugTracker
{
	// Count and table (task ID -> applet class name) of applets
	// that have been initialized but not yet finalized
	private static int nApplets;
	private static Hashtable appletTable = new Hashtable();

	public LFCAppletDebugTracker()
	{
		showNonFinalizedApplets();
	}

	static void logAppletInit(LFCApplet applet)
	{
		// The count is not synchronized and is never read in the code shown.
		nApplets++;

		String id = applet.toString();
		
		// The first part, up to the first '[' is of primary interest
		String className = id.substring(0, id.indexOf("["));

		// Applets with the same task ID overwrite one another, so the table can hold fewer entries
		// than nApplets.
		appletTable.put(applet.getTaskID(), className);
	}

	static void logAppletFinalize(LFCApplet applet)
	{
		nApplets--;

		appletTable.remove(applet.getTaskID());
	}

	public static void showNonFinalizedApplets()
	{
		int count = 0;

		// Enumerate thru table
		Enumeration E = appletTable.keys();

		// Listing order follows the Hashtable's key enumeration, not the order of initialization.
		System.out.println("=============== applets not yet finalized ============");

		while (E.hasMoreElements())
		{
			String taskID = (String)E.nextElement();
			String applet = (String)appletTable.get(taskID);
			count++;
			System.out.println(String.valueOf(count) + ": " + applet);
		}

		System.out.println("=======================================================");
	}
}

/*
 * Handles help commands: doCommand passes each non-negative command id to walkSelectionHierarchy,
 * and doCommandTo acts on a single target, but only on one that implements Help. Context,
 * table-of-contents and index commands call the matching show method, and the version property
 * returns the build number.
 */
package lotus.fc.ic;

import lotus.fc.Help;
import lotus.fc.LFCApplet;
import lotus.util.BuildInfo;

public class HelpCommander extends BongoUICommander
{
    public Object getProperty( int property_ID )
    {
        String outData = null;
        switch(property_ID) {
        case HELP_VERSION:
            outData = BuildInfo.getBuildNumber();
            break;
        }
        return outData;
    }

    /**
     * Returns true for any Help target, even for commands it ignores such as HELP_ABOUT; other
     * targets give false. The target is driven through its LFCApplet methods.
     */
    boolean doCommandTo( Object targetObject, int commandID )
    {
            boolean result = false;
            if(targetObject instanceof Help) {
                LFCApplet help = (LFCApplet)targetObject;
                switch (commandID) {
                case HELP_CONTEXT:
                    help.showContextHelp();
                    break;
                case HELP_TOC:
                    help.showTOCHelp();
                    break;
                case HELP_INDEX:
                    help.showIndexHelp();
                    break;
                default:
                    break;
                }
                result = true;
            }
            return result;
        }

    /**
     * Negative ids do nothing, and the result is always null.
     */
    public Object doCommand( int commandID )
    {
        Object rc = null;

                // all of the help commands perform individualized actions that cascade throughout the
        // graph.
        if (commandID >= 0)
            walkSelectionHierarchy(commandID);
        
        return rc;
   	}
   	
	public String[] getIDStrings()
    {
        return ids;
    }
    
    private static final String[] ids = {
        "ID_HELP_CONTEXT",
        "ID_HELP_ABOUT",
        "ID_HELP_TOC",
        "ID_HELP_INDEX",
        "HELP_VERSION"
    };
    
    /**
     * Each constant is the index of its name in ids.
     */
    private static final int HELP_CONTEXT = 0;
    private static final int HELP_ABOUT = 1;
    private static final int HELP_TOC = 2;
    private static final int HELP_INDEX = 3;
    private static final int HELP_VERSION = 4;
}

/*
 * Handles the print command IDs; each string's position in ids equals the matching PRINT or
 * PRINTSETUP constant.
 */
package lotus.fc.ic;

import lotus.fc.Printable;

public class PrintCommander extends BongoUICommander
{
    //// constants /////////////////////////////////////////////////////////////

    private static final String[]       ids                 = { "ID_PRINT",
																"ID_PRINTSETUP",
																};
    
    private static final int             PRINT                          = 0;
    private static final int             PRINTSETUP                     = 1;

    ////	methods	/////////////////////////////////////////////////////////////
  
	/* (non-Javadoc)
	 * @see lotus.fc.ic.Commander#doCommandTo(java.lang.Object, int)
	 */
	boolean doCommandTo(Object target, int cmd)
	{
		boolean handledCommand = false;
		
		// Every Printable target counts as handled whatever cmd is, but only PRINT triggers
		// doPrint(0).
		if (target instanceof Printable)
		{
            Printable printable = (Printable) target;
			handledCommand = true;
            
			switch (cmd)
			{
				case PRINT:
					printable.doPrint(0);
					break;
			}
		}

		return handledCommand;
	}
	

	
	/* (non-Javadoc)
	 * @see lotus.fc.ic.Commander#doCommand()
	 */
	public Object doCommand(int cmd)
	{
		// Negative command numbers are ignored. Others go to walkSelectionHierarchy, and the
		// method always returns null.
		if ( cmd >= 0)
			walkSelectionHierarchy(cmd);
		
		return null;
	}
	
	/**
     * Returns all of the command IDs this commander knows about.
     */
    public String[] getIDStrings()
    {
        return ids;
    }
}

/*
 * Turns three clipboard command IDs into calls on a ClipboardUser found through
 * findObjectWithInterface, and reports each command as enabled only when that object has data for
 * it. Positions in ids line up with the CUT, COPY and PASTE constants.
 */
package lotus.fc.ic;

/**
 * Supports commands that interact with clipboard.
 */

public class ClipboardCommander extends DefaultCommander
{
   public Object doCommand(int commandID)
   {
      Object result = null;

      // Negative IDs, such as UNKNOWN_ID and the close, cancel and OK IDs, return at once; every
      // path returns null.
      if (commandID < 0)
         return result;

      try {
         ClipboardUser cbu = findClipboardUser();
         switch(commandID)
            {
               case CUT:
                  cbu.clipCut();
                  break;
               case COPY:
                  cbu.clipCopy();
                  break;
               case PASTE:
                  cbu.clipPaste();
                  break;
            }
      }
      catch (ClassCastException exc)
         {
         }
      return result;
   }



   public String[] getIDStrings()
   {
       return ids;
   }

   // ----------------- PRIVATE CONSTANTS ---------------------

   // Contains the strings used in getIDFromString(String)
   private static final String ids[] = {"ID_CUT",
                                        "ID_COPY",
                                        "ID_PASTE",
   };



   private static final int CUT = 0;
   private static final int COPY = 1;
   private static final int PASTE = 2;


   // This method will find the first object in the root selection branch
   // that implements ClipboardUser.

   private ClipboardUser findClipboardUser()
   {
      // Null when the lookup fails or finds an object that is not a ClipboardUser.
      ClipboardUser clipboardUser = null;
      try {
          clipboardUser = (ClipboardUser) findObjectWithInterface("lotus.fc.ic.ClipboardUser"); 
      }
      catch (ClassCastException exc1){
      }
      catch (NullPointerException exc2){
      }
      return clipboardUser;
   }

   /**
    * Answers only option 2, the enabled state; PASTE with no clipboard user gives Boolean false,
    * and any other option or ID gives null.
    */
   public Object getPropertyOptions(int commandID, int property)
   {
      Object enabled = null;
      ClipboardUser cbuser = findClipboardUser();
      switch (property) {
         // enabled state
         case 2:
            switch(commandID) {
               case CUT:
                  enabled = new Boolean(cbuser != null ? cbuser.isCutDataAvailable() : false);
                  break;
               case COPY:
                  enabled = new Boolean(cbuser != null ? cbuser.isCopyDataAvailable(): false);
                  break;
               case PASTE:
                  enabled = new Boolean(cbuser != null ? cbuser.isPasteDataAvailable(): false);
                  break;
            }
      }
      return enabled;
   }

}

/*
 * Describes a command panel action, passing every argument to PanelItemAD and adding no state of
 * its own.
 */
package lotus.fc.ic;

public class CommandPanelAD extends PanelItemAD
{

   CommandPanelAD(String commandID, String commandName, String commandText,
                  String checkMark, String modalityToken, String identifierToken,
                  String panelContentPath, String commanderClassName)
   {
      super(commandID, commandName, commandText, checkMark,
            modalityToken, identifierToken, panelContentPath, commanderClassName);
   }

   /*  ******************************************************************************* 
    *   Object Interface Methods
    * *******************************************************************************
    */

   public int hashCode()
   {
      return super.hashCode();
   }

   /**
    * The type check runs first, so another PanelItemAD subclass with the same inherited data is
    * not equal.
    */
   public boolean equals(Object object)
   {
      // If object is null or not a CommandPanelAD
      if ( (object == null) ||
           (!(object instanceof CommandPanelAD)) )
         return false;

      // Compare inherited data members
      return super.equals(object);
   }
}

/*
 * Action descriptor that records a commander class name and creates commanders from it by
 * reflection, while subclasses supply getCommandName. Equality compares the class name, treating
 * two nulls as equal, before the inherited fields.
 */
package lotus.fc.ic;

public abstract class CommanderAD extends ActionDescriptor
{
  private String m_commanderClassName = null;

   /**
    * Constructor
    */

   CommanderAD(String commandID, String commandName, String commandText,
               String checkMark, String commanderClassName)
   {
      super(commandID, commandName, commandText, checkMark);
      m_commanderClassName = commanderClassName;
   }



   public String getCommanderClassName()
   {
      return m_commanderClassName;
   }

   /**
    * Creates a new commander on every call rather than caching one; null when no class name is set
    * or creation fails.
    */
   public Commander getCommander()
   {
      Commander retVal = null;
      if (m_commanderClassName != null)
         retVal = createCommander(m_commanderClassName);

      return retVal;
   }

   public abstract String getCommandName();

   // Instantiates the named commander class; returns null if that fails.
   private static Commander createCommander(String commanderClassName)
   {
	    Commander   retVal = null;

	    if (commanderClassName != null)
	    {	   
	       try {
	      	   Class 	commanderClass = Class.forName(commanderClassName);

	    	   try {
	    	       // Needs an accessible no-argument constructor; a class that does not implement
	    	       // Commander makes this cast throw ClassCastException, which is not caught here.
	    	       retVal =  (Commander) commanderClass.newInstance();
	    	   } catch (InstantiationException e) {
	    	   	   retVal = null;
			   } catch (IllegalAccessException e) {
				   retVal = null;
			   }	
	       } catch (ClassNotFoundException e)  {
       	 	 retVal = null;
	       }
	    }

	    return retVal;
   }


   /*  ******************************************************************************* 
    *   Object Interface Methods
    * *******************************************************************************
    */

   public int hashCode()
   {
      return super.hashCode();
   }

   public boolean equals(Object object)
   {
      // If object is null or not a CommanderAD
      if ( (object == null) ||
           (object instanceof CommanderAD == false) )
         return false;

      // Now we are sure that object is a CommanderAD
      CommanderAD commander = (CommanderAD) object;

      // Compare private data members

      if ( m_commanderClassName != null )
      {
         if ( !m_commanderClassName.equals(commander.m_commanderClassName) )
            return false;
      }
      else if ( commander.m_commanderClassName != null )
         return false;

      // Now compare inherited data members
      return super.equals(object);
   }
}

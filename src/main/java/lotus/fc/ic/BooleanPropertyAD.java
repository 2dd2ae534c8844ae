package lotus.fc.ic;

/**
 * Action descriptor for a boolean property; the property name doubles as its command name.
 */
public class BooleanPropertyAD extends CommanderAD
{
  private String m_propertyName = null;

   /**
    * Constructor
    */
   BooleanPropertyAD(String commandID, String commandName, String commandText,
                     String checkMark, String commanderClassName, String propertyName)
   {
      super(commandID, commandName, commandText, checkMark, commanderClassName);
      m_propertyName = propertyName;
   }

   public String getPropertyName()
   {
      return m_propertyName;
   }

   public String getCommandName()
   {
      return getPropertyName();
   }

   /*  ******************************************************************************* 
    *   Object Interface Methods
    * *******************************************************************************
    */

   public int hashCode()
   {
      // Left as inherited; two equal descriptors can differ only in property name, which hashCode
      // does not use, so they still hash alike.
      return super.hashCode();
   }

   public boolean equals(Object object)
   {
      // If object is null or not a BooleanPropertyAD
      if ( (object == null) ||
           (!(object instanceof BooleanPropertyAD)) )
         return false;

      // Now we are sure that object is a BooleanPropertyAD
      BooleanPropertyAD property = (BooleanPropertyAD) object;

      // Compare private data members

      if ( m_propertyName != null )
      {
         // Both names null counts as equal.
         if ( !m_propertyName.equals(property.m_propertyName) )
            return false;
      }
      else if ( property.m_propertyName != null )
         return false;

      // Now compare inherited data members
      return super.equals(object);
   }
}

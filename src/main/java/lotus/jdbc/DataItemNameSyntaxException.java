package lotus.jdbc;

/**
 * The exception DataItemNameSyntaxException is thrown if an attempt is made to create an instance
 * of DataItemName with a name does not match the required syntax, if the items in the name
 * cannot be extracted, or the name can't be matched to a qualifier/name combination.
 *
 */
class DataItemNameSyntaxException extends Exception
{
   /**
    * Exception constructor
    */
   DataItemNameSyntaxException()
   {
      super();
   }
   
   /**
    * Exception constructor
    *
    * @param   pszMessage  text of the message describing the exception
    */
   DataItemNameSyntaxException(String pszMessage)
   {
      // The message becomes the detail text returned by getMessage().
      super(pszMessage);
   }
}

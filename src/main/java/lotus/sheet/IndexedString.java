/*
 * Pairs a character buffer with a read cursor that starts at 0. Callers peek with charAt, step
 * with advanceIndex and stop on isAtEnd, which is always the opposite of hasIndexedChar.
 */
package lotus.sheet;

final class IndexedString
{
   StringBuffer   str;
   int            strIndex;

   /**
    * The given buffer is stored as is, so changes made by the caller are visible here.
    */
   public IndexedString( StringBuffer s )
   {
      str = s;
      strIndex = 0;
   }
   public IndexedString( String s )
   {
      str = new StringBuffer( s );
      strIndex = 0;
   }
   boolean isAtEnd( )
   {
      return strIndex >= str.length() ? true : false;
   }
   boolean hasIndexedChar( )
   {
      return strIndex >= str.length() ? false : true;
   }
   /**
    * Throws from StringBuffer.charAt once the cursor has reached the end.
    */
   char charAt( )
   {
      return str.charAt( strIndex );
   }
   char charAtIndex( int index )
   {
      return str.charAt( index );
   }
   boolean isValidIndex( int index )
   {
      return index >= str.length() ? false : true;
   }
   int index( )
   {
      return strIndex;
   }
   void setIndex( int index )
   {
      strIndex = index;
   }
   void advanceIndex( )
   {
      strIndex++;
   }
}

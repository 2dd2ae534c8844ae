/*
 * Resource bundle serving one string, built from a character array, under the key Dictionary.
 */
package lotus.util.cbreak.res;

import java.util.ListResourceBundle;

public class CBreakDictionary1_th extends ListResourceBundle  {

   static private final char [] thdata = {
   };

   /**
    * Built once at class load; each getContents call reuses it.
    */
   static private final String m_dictionary = new String(thdata);

   public Object[][] getContents() {
      String key = "Dictionary";
      String [][] contents = {
         {key, m_dictionary}
      };
      return contents;
   }
}

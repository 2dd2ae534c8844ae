/*
 * Carries a page number, with the number boxed as an Integer that serves as the event source.
 */
package lotus.graphics;

import java.util.EventObject;

public class  PageChangeEvent extends EventObject
   {
   int pgNum;
   
   public PageChangeEvent(int pgNum)
   {
     super(new Integer(pgNum));
     this.pgNum = pgNum;

   }
   
   public int getPageNumber()
   {
     return pgNum;
   }
   
                
   }

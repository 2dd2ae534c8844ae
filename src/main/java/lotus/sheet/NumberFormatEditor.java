/*
 * A JavaBeans property editor whose value is one of SheetResConst.NumberFormatNames, held
 * internally as an index into that array.
 */
package lotus.sheet;

import java.beans.PropertyEditorSupport;

import lotus.sheet.constants.SheetResConst;

public class NumberFormatEditor extends PropertyEditorSupport {

   private int iTheString;
   private String iTheArray[] = SheetResConst.NumberFormatNames;
   public String[] getTags() {
      return iTheArray;
   }
   /**
    * The value exposed is the format's name text, not its index.
    */
   public Object getValue() {
       return (Object)getAsText();
   }
   /**
    * Values that are not a String are ignored and leave the selection unchanged.
    */
   public void setValue(Object theString) {
       if (theString instanceof String)
           this.setAsText((String)theString);
   }
   /**
    * Searches the names linearly, so the third name sets index 2. An unknown name runs off the
    * end, and the caught exception resets the index to 0. Both paths fire a change.
    */
   public void setAsText(String theString) {
       try {
           iTheString = 0;
           while (!iTheArray[iTheString].equals(theString))
               iTheString++;
           firePropertyChange();
       } catch (ArrayIndexOutOfBoundsException e) {
           // unknown name falls back to the first format
           iTheString = 0;
           firePropertyChange();
       }
   }
   public String getAsText() {
       try {

           // Returns null only when the index is outside the array, as with an empty name list.
           return new String(iTheArray[iTheString]);
       }
       catch (ArrayIndexOutOfBoundsException e) {
           return null;
       }
   }
}

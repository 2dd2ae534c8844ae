/*
 * Property editor that maps an alignment to its position in the resource name list, storing only
 * the index and converting between name and index.
 */
package lotus.sheet;

import java.beans.PropertyEditorSupport;

import lotus.sheet.constants.SheetResConst;

public class AlignmentEditor extends PropertyEditorSupport {
  
  private int iTheString;
  
  private String[] iTheArray = SheetResConst.alignmentNames;
  
  public String[] getTags() {
    return iTheArray;
  }
  
  public Object getValue() {
    return getAsText();
  }
  
  public void setValue(Object anObject) {
    if(anObject instanceof String) {
      setAsText((String)anObject);
    }
  }
  
  /**
   * Scans until a name matches; a null or unknown name runs off the array end, and the catch
   * resets the index to 0, so the first name becomes the value.
   */
  public void setAsText(String aString) {
    try {
      for(int i=0;;i++) {
        if( iTheArray [i].equals(aString)) {
          iTheString = i;
          firePropertyChange();
          return;
        }
      }
    }
    catch(ArrayIndexOutOfBoundsException e) {
      iTheString = 0;
      firePropertyChange();
    }
  }
  
  public String getAsText() {
    try {
      return new String(iTheArray[iTheString]);
    }
    catch(ArrayIndexOutOfBoundsException e) {
      return null;
    }
  }
  
}

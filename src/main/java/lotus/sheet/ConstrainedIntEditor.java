/*
 * A JavaBeans property editor for an int, firing a property change on each accepted update.
 */
package lotus.sheet;

import java.beans.PropertyEditorSupport;

public class ConstrainedIntEditor extends PropertyEditorSupport {
  public String[] getTags() { return null; }
  public Object getValue() { return new Integer( iTheInt ); }
  public void setValue( final Object vNewInt ) {
    if ( vNewInt instanceof Integer ) {
      iTheInt = (( Integer )vNewInt).intValue( );
      firePropertyChange();
    }
  }
  /**
   * Text that does not parse as an integer is ignored, so the value stays and no change fires.
   */
  public void setAsText( final String s ) {
    try { // to read it as an integer
      iTheInt = ( new Integer( s )).intValue( );
      firePropertyChange();
    } catch( NumberFormatException e ) {}
  }
  public String getAsText() { return Integer.toString( iTheInt ); }
  private int iTheInt;

}

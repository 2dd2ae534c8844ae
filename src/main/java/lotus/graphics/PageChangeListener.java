/*
 * Callback for receivers of PageChangeEvent, which carries a page number.
 */
package lotus.graphics;

import java.util.EventListener;

public interface PageChangeListener extends EventListener
   {
   public void pageChanged(PageChangeEvent evt);
   }

/*
 * Callback for receivers of ObjectClickEvent, which gives the clicked object's name.
 */
package lotus.graphics;

import java.util.EventListener;

public interface ObjectClickListener extends EventListener
   {
   public void objectClicked(ObjectClickEvent evt);
   }

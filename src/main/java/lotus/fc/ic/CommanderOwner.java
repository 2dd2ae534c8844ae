package lotus.fc.ic;

import java.awt.Frame;

/**
 * Interface which allows Commanders to reference a root owner for modal UI.
 *
 * @see lotus.fc.ic.Commander
 * @see lotus.fc.ic.Selection
 *
 */

public interface CommanderOwner
{

   /**
    * Frame for modal UI to attach to.
    */
   public Frame getFrame();
}

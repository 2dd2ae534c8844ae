/*
 * Callbacks for a sheet's selection changes and finished recalculations.
 */
package lotus.sheet;

import java.util.EventListener;

public interface SheetEventListener extends java.util.EventListener {
    public void selectionChanged (SheetEvent event);
    public void recalcComplete (SheetEvent event);
}

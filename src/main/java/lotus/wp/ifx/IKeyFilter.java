/*
 * Key handling hook: PreKeyDown runs before a key-down and PostKeyDown after it, with the document
 * and command-object interfaces supplied through SetInterfaces.
 */
package lotus.wp.ifx;

import java.awt.event.KeyEvent;

public interface IKeyFilter {

    boolean PreKeyDown(KeyEvent evt, int code);
    void PostKeyDown(KeyEvent evt, int code);
    void SetInterfaces(IWPDoc ctx, ICommandObject apt);
    void SetFileFilter(Class ffClass); // file filter class for cntl-s

}

/*
 * Event whose source is the word processor, with a halted flag that starts false and listeners can
 * set.
 */
package lotus.wp;

import java.util.EventObject;

import lotus.wp.ifx.IWordProcessor;

public class WPBaseEvent extends EventObject
{
    public WPBaseEvent(IWordProcessor wp)
    {
        super(wp);
        cHalted = false;
    }

    public void setHalted(boolean halted)
    {
        cHalted = halted;
    }

    public boolean isHalted()
    {
        return cHalted;
    }

    boolean cHalted;
}

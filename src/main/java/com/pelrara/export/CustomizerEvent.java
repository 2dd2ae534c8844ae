/*
 * An AWT Event that carries a source, a numeric id and an argument, with OK and CANCEL string
 * constants.
 */
package com.pelrara.export;

import java.awt.Event;

public class CustomizerEvent extends Event
{
    public static final String CANCEL = "CANCEL";
    public static final String OK = "OK";

    public CustomizerEvent(Object theSource, int theId, Object theArg)
    {
        super(theSource, theId, theArg);
    }
}

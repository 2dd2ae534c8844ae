package com.pelrara.export;

import java.util.EventObject;

/**
 * Reports a task moving to a new state, with the reason for the change. State 1 is closing;
 * a closing task with reason code 1 is not asked to save.
 */
public class TaskStateChangeEvent
    extends EventObject
{
    private int         theNewState      = 0;
    private int         theReasonCode    = 0;

    /**
     * EventObject throws IllegalArgumentException for a null source. State and reason are stored
     * unchecked.
     */
    public TaskStateChangeEvent(Object source, int theNewState, int theReasonCode)
    {
        super(source);

        this.theNewState = theNewState;
        this.theReasonCode = theReasonCode;
    }
    public int getNewState()
    {
        return theNewState;
    }
    public int getReasonCode()
    {
        return theReasonCode;
    }
}

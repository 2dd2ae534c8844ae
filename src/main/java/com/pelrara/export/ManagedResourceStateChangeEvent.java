/*
 * A read-only event that describes a managed resource moving from an old int state to a new one,
 * together with the task id involved and the resource itself.
 */
package com.pelrara.export;

import java.util.EventObject;

public class ManagedResourceStateChangeEvent
    extends EventObject
{
    private String      theTaskID        = null;
    private int         theOldState      = 0;
    private int         theNewState      = 0;
    private ManagedResource theResource  = null;

    /**
     * Named state codes, 0 to 2, for the old and new state values.
     */
    public static final int ACQUIRED = 0;
    public static final int RELEASED = 1;
    public static final int SWAPPED  = 2;

    /**
     * ManagedResourceStateChangeSupport passes the same object as both source and resource.
     * EventObject rejects a null source with IllegalArgumentException.
     */
    public ManagedResourceStateChangeEvent(Object source, String theTaskID, int theOldState, int theNewState, ManagedResource theResource)
    {
        super(source);

        this.theTaskID = theTaskID;
        this.theOldState = theOldState;
        this.theNewState = theNewState;

        this.theResource = theResource;
    }
    public String getTaskID()
    {
        return theTaskID;
    }
    public int getOldState()
    {
        return theOldState;
    }
    public int getNewState()
    {
        return theNewState;
    }

    public ManagedResource getResource()
    {
        return theResource;
    }
}

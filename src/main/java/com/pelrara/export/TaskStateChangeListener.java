package com.pelrara.export;

import java.util.EventListener;

/**
 * Told of the state changes of a launched task; may veto them.
 */
public interface TaskStateChangeListener
    extends EventListener
{
    /**
     * Returning normally accepts the change, and throwing the veto exception refuses it.
     */
    void taskStateChanged(TaskStateChangeEvent theEvent)
        throws TaskStateChangeVetoException;
}

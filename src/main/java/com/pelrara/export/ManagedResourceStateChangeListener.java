/*
 * Receives resource state changes and can veto one by throwing the veto exception.
 */
package com.pelrara.export;

public interface ManagedResourceStateChangeListener
{
    void resourceStateChanged(ManagedResourceStateChangeEvent theEvent)
        throws ManagedResourceStateChangeVetoException;
}

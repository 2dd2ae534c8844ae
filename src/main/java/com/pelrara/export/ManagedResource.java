/*
 * Declares listener registration for resource state changes and a fire method that a listener can
 * veto with ManagedResourceStateChangeVetoException. ManagedResourceStateChangeSupport offers
 * matching methods, and its fire method also takes a task id.
 */
package com.pelrara.export;

/**
 * All Resources should provide this interface.
 */

public interface ManagedResource
{
    public void addManagedResourceStateChangeListener(ManagedResourceStateChangeListener l);
    public void removeManagedResourceStateChangeListener(ManagedResourceStateChangeListener l);
    public void fireManagedResourceStateChange(int oldState, int newState)
        throws ManagedResourceStateChangeVetoException;
}

/*
 * A helper that keeps a ManagedResource's state-change listeners and notifies them. Listeners are
 * added and removed under this object's lock. Firing works on a copy of the list, so listeners can
 * change the list while they are being notified. Serialization writes only the listeners that are
 * Serializable, ends the list with null, and reading re-adds each listener.
 */
package com.pelrara.export;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class ManagedResourceStateChangeSupport
    implements Serializable
{
    /**
     * Created on the first add. It is transient because writeObject and readObject handle the
     * listeners themselves.
     */
    private transient Vector        listeners;
    private ManagedResource             source;
    private int ManagedResourceStateChangeSerializedDataVersion = 1;

    public ManagedResourceStateChangeSupport(ManagedResource sourceManagedResource)
    {
        source = sourceManagedResource;
    }

    public synchronized void addManagedResourceStateChangeListener(ManagedResourceStateChangeListener listener)
    {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.addElement(listener);
    }
    public synchronized void removeManagedResourceStateChangeListener(ManagedResourceStateChangeListener listener)
    {
        if (listeners == null) {
            return;
        }
        listeners.removeElement(listener);
    }
    public void fireManagedResourceStateChange(String taskID, int oldState, int newState)
        throws ManagedResourceStateChangeVetoException
    {
        // When the state is unchanged nobody is notified, so firing with equal states does
        // nothing.
        if (oldState == newState)
            return;

        Vector  targets = null;
        synchronized (this) {
            if (listeners == null)
                return;
            // Copying the list inside the lock lets notification run without holding the lock, so
            // a listener can add or remove listeners without affecting this pass.
            targets = (Vector) listeners.clone();
        }
        ManagedResourceStateChangeEvent theEvent = new ManagedResourceStateChangeEvent(source, taskID, oldState, newState, source);
        for (int i = 0; i < targets.size(); i++) {
            ManagedResourceStateChangeListener target = (ManagedResourceStateChangeListener)targets.elementAt(i);
            // Listeners are called in the order they were added. If one throws the veto exception,
            // the loop stops, later listeners are not called, and the exception reaches the
            // caller.
            target.resourceStateChanged(theEvent);
        }
    }
    private void writeObject(ObjectOutputStream s)
        throws IOException
    {
        // Writes source and the version field. source must be serializable at runtime for this to
        // succeed.
        s.defaultWriteObject();

        Vector targets = null;
        synchronized (this) {
            if (listeners != null)
                targets = (Vector) listeners.clone();
        }
        if (targets != null) {
            for (int i = 0; i < targets.size(); i++) {
                ManagedResourceStateChangeListener target = (ManagedResourceStateChangeListener)targets.elementAt(i);
                if (target instanceof Serializable)
                    s.writeObject (target);
            }
        }
        // The null marks the end of the list, which the loop in readObject relies on.
        s.writeObject (null);
    }
    private void readObject(ObjectInputStream s)
        throws ClassNotFoundException, IOException
    {
        s.defaultReadObject();

        Object newListener = null;
        while ((newListener = s.readObject()) != null)
            addManagedResourceStateChangeListener((ManagedResourceStateChangeListener)newListener);
    }
}

/*
 * A checked exception that a state-change listener throws to veto a change, with an optional
 * reason message.
 */
package com.pelrara.export;

public class ManagedResourceStateChangeVetoException
    extends Exception
{
    public ManagedResourceStateChangeVetoException()
    {
        super();
    }

    public ManagedResourceStateChangeVetoException(String why)
    {
        super(why);
    }
}

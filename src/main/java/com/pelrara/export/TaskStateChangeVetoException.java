package com.pelrara.export;

/**
 * Thrown by a listener to refuse a task state change.
 */
public class TaskStateChangeVetoException
    extends Exception
{
}

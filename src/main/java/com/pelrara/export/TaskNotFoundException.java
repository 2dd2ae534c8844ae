package com.pelrara.export;

/**
 * Thrown by the task launch service when a task id names no task.
 */
public class TaskNotFoundException
    extends Exception
{
    public TaskNotFoundException(String why)
    {
        // why becomes the exception's message.
        super(why);
    }
}

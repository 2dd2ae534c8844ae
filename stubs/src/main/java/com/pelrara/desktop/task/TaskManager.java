/*
 * Stand-in for the desktop's task manager (com.pelrara.desktop.task), which is part of the host
 * program and is outside code. Without the desktop, the task in use is the active top-level
 * window of this virtual machine.
 */
package com.pelrara.desktop.task;

import java.awt.KeyboardFocusManager;

public class TaskManager
{
    private static TaskManager taskManager = new TaskManager();

    public static TaskManager getTaskManager()
    {
        return taskManager;
    }

    /**
     * The task in use: the active window, or a task with no window when none is active.
     */
    public Task getActive()
    {
        return new Task(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
    }
}

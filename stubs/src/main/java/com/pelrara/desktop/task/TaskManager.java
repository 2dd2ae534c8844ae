/*
 * Stand-in for the desktop's task manager (com.pelrara.desktop.task), which is part of the host
 * program and is outside code. Without the desktop, the task in use is the top-level window that
 * is active in this virtual machine.
 */
package com.pelrara.desktop.task;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class TaskManager
{
    private static TaskManager taskManager = new TaskManager();

    public static TaskManager getTaskManager()
    {
        return taskManager;
    }

    /**
     * The task in use: the top-level window that owns the active window (a popup menu's owner),
     * or a task with no window when none is active.
     */
    public Task getActive()
    {
        Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        while (window != null && window.getOwner() != null) {
            window = window.getOwner();
        }
        return new Task(window);
    }
}

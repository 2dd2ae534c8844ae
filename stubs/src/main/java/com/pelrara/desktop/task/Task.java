/*
 * Stand-in for a task of the desktop's task manager (com.pelrara.desktop.task), which is part of
 * the host program and is outside code. A task is a top-level window.
 */
package com.pelrara.desktop.task;

import java.awt.Window;
import java.awt.event.WindowEvent;

public class Task
{
    private Window window;

    Task(Window window)
    {
        this.window = window;
    }

    /**
     * Ends the task as its window's close box does, so the host stops its applet and closes it.
     */
    public void destroy()
    {
        if (window != null) {
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        }
    }
}

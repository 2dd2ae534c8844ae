/*
 * Extends the applet context with a task id getter and a switch for browser behavior.
 */
package com.pelrara.export;

import java.applet.AppletContext;

public interface DesktopAppletContext extends AppletContext
{
    public String getTaskID();
    public void setBrowserBehavior(boolean usebrowser);
}

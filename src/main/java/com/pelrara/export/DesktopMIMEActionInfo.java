/*
 * Names one action of a MIME type, giving both its action name and a descriptive name.
 */
package com.pelrara.export;

public interface DesktopMIMEActionInfo
{
    String getActionName();
    String getDescriptiveName();
}

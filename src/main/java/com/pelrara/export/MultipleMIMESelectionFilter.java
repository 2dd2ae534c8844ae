/*
 * Combines several DesktopMIMEInfo filters into one and accepts a file when any of them accepts
 * it. The array is copied, but the MIME info objects in it are shared with the caller.
 */
package com.pelrara.export;

import java.io.File;

public class MultipleMIMESelectionFilter implements FileSelectionFilter
{
public MultipleMIMESelectionFilter(String description, DesktopMIMEInfo in[])
{
    try
    {
        this.description = description;
        filters = in.clone();
    } catch (Throwable t)
    {
        throw t;
    }
}
public boolean accept(File dir, String name, DesktopMIMEInfo type)
{
    boolean result = false;
    search:
    for (int i = 0; i < filters.length; i++)
        if (filters[i].accept(dir, name, type))
        {
            result = true;
            break search;
        }
    return result;
}
public String getTypeDescription()
{
    return description;
}
String description;
DesktopMIMEInfo filters[];
}

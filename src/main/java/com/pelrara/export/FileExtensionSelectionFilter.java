/*
 * Accepts files whose names end with any of a set of extensions, ignoring case. The extensions are
 * lower-cased once in the constructor, and each name is lower-cased in accept.
 */
package com.pelrara.export;

import java.io.File;

public class FileExtensionSelectionFilter implements FileSelectionFilter
{
public FileExtensionSelectionFilter(String description, String in[])
{
    try
    {
        this.description = description;
        // Cloning before prepareExtensions lower-cases the entries in place leaves the caller's
        // array unchanged.
        extensions = in.clone();
        prepareExtensions();
    } catch (Throwable t)
    {
        throw t;
    }
}
public FileExtensionSelectionFilter(String description, String in)
{
    this.description = description;
    extensions = new String[] { in };
    prepareExtensions();
}
protected void prepareExtensions()
{
    for (int i = 0; i < extensions.length; i++)
        extensions[i] = extensions[i].toLowerCase();
}
public boolean accept(File dir, String name, DesktopMIMEInfo type)
{
    String lowername = name.toLowerCase();
    boolean result = false;
    search:
    for (int i = 0; i < extensions.length; i++)
        if (lowername.endsWith(extensions[i]))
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
String extensions[];
}

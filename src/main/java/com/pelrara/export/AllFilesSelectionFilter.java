/*
 * A FileSelectionFilter that accepts every file, whatever its directory, name or MIME type, and
 * reports only the description given at construction.
 */
package com.pelrara.export;

import java.io.File;

public class AllFilesSelectionFilter implements FileSelectionFilter
{
public AllFilesSelectionFilter(String description)
{
    this.description = description;
}
public boolean accept(File dir, String name, DesktopMIMEInfo type)
{
    return true;
}
public String getTypeDescription()
{
    return description;
}
String description;
}

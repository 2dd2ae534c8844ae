/*
 * Decides for each file, from its directory, its name and its MIME info, whether it is accepted,
 * and gives a description.
 */
package com.pelrara.export;

import java.io.File;

public interface FileSelectionFilter
{
    public boolean accept(File directory, String filename, DesktopMIMEInfo type);
    public String getTypeDescription();
}

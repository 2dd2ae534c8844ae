/*
 * A callback that receives FileSelectionEvents from a FileSelection.
 */
package com.pelrara.export;

public interface FileSelectionListener
{
    public void fileSelectionChanged(FileSelectionEvent fse);
}

package com.pelrara.export;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * File chooser panel obtained from DesktopDocumentService for LOAD, LOADMULTIPLE or SAVE.
 */
public interface FileSelection
{
    // turn this into a java.awt.Component
    public Component getComponent();

    //
    // Set the listener for Cancel/OK
    //
    public void addActionListener(ActionListener dl);
    public void removeActionListener(ActionListener dl);

    //
    // Set the listener for FileSelection Events
    //
    public void addFileSelectionListener(FileSelectionListener l);
    public void removeFileSelectionListener(FileSelectionListener l);

    public File getCurrentDirectory();
    public void setCurrentDirectory(File directory);

    // return only one entry for File.Load, may return more for File.LoadMultiple
    public File[] getSelectedFiles();
    // Set the filename used for File.Save, does nothing for File.Load, or File.LoadMultiple
    public void setSaveFileName(String filename);
    // return the filename used for File.Save, returns null for File.Load, or File.LoadMultiple
    public String getSaveFileName();

    public void addFilter(FileSelectionFilter filter);
    public void setActiveFilter(FileSelectionFilter filter);
    /**
     * index is the position in the order filters were added.
     */
    public void setActiveFilter(int index);
    public int getActiveFilterIndex();
    public FileSelectionFilter getActiveFilter();
}

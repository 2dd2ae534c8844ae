/*
 * An event sent by a FileSelection that carries one of four change codes: directory changed,
 * filter changed, file selected or file deselected.
 */
package com.pelrara.export;

import java.util.EventObject;

public class FileSelectionEvent extends EventObject
{
public static final int DIRECTORY_CHANGED = 1;
public static final int FILTER_CHANGED = 2;
public static final int FILE_SELECTED = 3;
public static final int FILE_DESELECTED = 4;

public FileSelectionEvent(Object source, int type)
{
    super(source);
    id = type;
}
public int getId()
{
    return id;
}
/**
 * Casts the source, so a source that is not a FileSelection throws ClassCastException here.
 */
public FileSelection getFileSelection()
{
    return (FileSelection) getSource();
}
protected int id;
}

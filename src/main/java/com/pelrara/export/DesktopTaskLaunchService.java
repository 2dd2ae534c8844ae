/*
 * Declares the task launcher. launch starts a task from a MIME-type URL and a document name and
 * returns a String. launchChild does the same under a parent task id and also takes a Properties
 * table of arguments. The button methods add new-task or persistent-task buttons from an image URL
 * and a task-init string and also return a String. raise, kill and the listener methods address a
 * running task by its id string and declare TaskNotFoundException.
 */
package com.pelrara.export;

import java.net.URL;
import java.util.Properties;

public interface DesktopTaskLaunchService
        extends DesktopServiceProvider
{
    public static final String LOTUS_DESKTOP_TASK_LAUNCH_SERVICE =  "Lotus Desktop Task Launch Manager";

    /**
     * Each launch overload adds arguments to the one before it, in order: toolbar-button and
     * persistence flags, then a task name, then a leading taskid.
     */
    public String launch(URL mimetypeurl, String documentname);
    public String launch(URL mimetypeurl, String documentname, boolean toolbarbutton, boolean persistent);
    public String launch(URL mimetypeurl, String documentname, String taskname, boolean toolbarbutton, boolean persistent);
    public String launch(String taskid, URL mimetypeurl, String documentname, String taskname, boolean toolbarbutton, boolean persistent);

    /**
     * All five launchChild overloads start with parenttaskid and end with Properties. The two that
     * take a taskid differ only in whether they also take a task name.
     */
    public String launchChild(String parenttaskid, URL mimetypeurl, String documentname, Properties args);
    public String launchChild(String parenttaskid, URL mimetypeurl, String documentname, boolean toolbarbutton, boolean persistent, Properties args);
    public String launchChild(String parenttaskid, URL mimetypeurl, String documentname, String taskname, boolean toolbarbutton, boolean persistent, Properties args);
    public String launchChild(String parenttaskid, String taskid, URL mimetypeurl, String documentname, String taskname, boolean toolbarbutton, boolean persistent, Properties args);
    public String launchChild(String parenttaskid, String taskid, URL mimetypeurl, String documentname, boolean toolbarbutton, boolean persistent, Properties args);

    /**
     * The addNewTaskButton variants add copy and paste flags, then a tooltip, and the widest one
     * also takes a leading taskinitid.
     */
    public String addNewTaskButton(URL buttonimage, String taskinit, boolean allowmulti);
    public String addNewTaskButton(URL buttonimage, String taskinit, boolean allowmulti, boolean allowcopy, boolean allowpaste);
    public String addNewTaskButton(URL buttonimage, String taskinit, String tooltip, boolean allowmulti, boolean allowcopy, boolean allowpaste);
    public String addNewTaskButton(String taskinitid, URL buttonimage, String taskinit, String tooltip, boolean allowmulti, boolean allowcopy, boolean allowpaste);

    /**
     * addPersistentTaskButton has eight overloads. Besides the new-task options, four of them take
     * an enablerefocus flag, and one takes allowcopy without allowpaste.
     */
    public String addPersistentTaskButton(URL buttonimage, String taskinit, boolean allowmulti);
    public String addPersistentTaskButton(URL buttonimage, String taskinit, boolean allowmulti, boolean allowcopy);
    public String addPersistentTaskButton(URL buttonimage, String taskinit, boolean allowmulti, boolean allowcopy, boolean allowpaste);
    public String addPersistentTaskButton(URL buttonimage, String taskinit, boolean allowmulti, boolean allowcopy, boolean allowpaste, boolean enablerefocus);
    public String addPersistentTaskButton(URL buttonimage, String taskinit, String tooltip, boolean allowmulti, boolean allowcopy, boolean allowpaste);
    public String addPersistentTaskButton(URL buttonimage, String taskinit, String tooltip, boolean allowmulti, boolean allowcopy, boolean allowpaste, boolean enablerefocus);
    public String addPersistentTaskButton(String taskinitid, URL buttonimage, String taskinit, String tooltip, boolean allowmulti, boolean allowcopy, boolean allowpaste);
    public String addPersistentTaskButton(String taskinitid, URL buttonimage, String taskinit, String tooltip, boolean allowmulti, boolean allowcopy, boolean allowpaste, boolean enablerefocus);

    /**
     * These four methods name an existing task by its id string.
     */
    public void raise(String taskid)
        throws TaskNotFoundException;
    public void kill(String taskid)
        throws TaskNotFoundException;
    public void addTaskStateChangeListener(String taskid, TaskStateChangeListener l)
        throws TaskNotFoundException;
    public void removeTaskStateChangeListener(String taskid, TaskStateChangeListener l)
        throws TaskNotFoundException;
}

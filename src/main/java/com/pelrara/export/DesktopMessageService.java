/*
 * Declares the desktop's messaging service. It covers status-line text and modal and modeless
 * dialogs that take a MessageDialogActionEventListener. Per task id it sets the icon, title,
 * content and status indicator, and shows or updates a progress indicator. It also reports the
 * user's time zone, locales, character encoding and help root.
 */
package com.pelrara.export;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;
import java.util.TimeZone;

public interface DesktopMessageService
        extends DesktopServiceProvider
{
    public static final String LOTUS_DESKTOP_MESSAGE_MANAGER =  "Lotus Desktop Message Manager";

    /**
     * The DIALOG_ codes run from 0 to 7 and name button sets. Their words match the EVENTID_ names
     * in MessageDialogActionEvent, but the numbers differ: DIALOG_YES_NO is 3, while EVENTID_NO is
     * 4.
     */
    public static final int    DIALOG_NONE      = 0;
    public static final int    DIALOG_OK        = 1;
    public static final int    DIALOG_OK_CANCEL = 2;
    public static final int    DIALOG_YES_NO    = 3;
    public static final int    DIALOG_YES_NO_CANCEL = 4;
    public static final int    DIALOG_YES_ALL_NO_CANCEL = 5;
    public static final int    DIALOG_SKIP_CANCEL = 6;
    public static final int    DIALOG_SAVE_DISCARD_CANCEL = 7;

    /**
     * Two style codes that sit alongside showProgressIndicator's int type parameter.
     */
    public static final int    SLIDING_PROGRESS = 1;
    public static final int    ANIMATED_PROGRESS = 2;

    /**
     * Three state codes that sit alongside setStatusIndicator's int state parameter.
     */
    public static final int    READY_STATE = 1;
    public static final int    BUSY_STATE  = 2;
    public static final int    ERROR_STATE = 3;

    public void showStatusMessage(String status);
    public void showModalDialogMessage(String title, String message, int dialog, Locale messageLocale, MessageDialogActionEventListener dl);
    public void showModelessDialogMessage(String title, String message, int dialog, Locale messageLocale, MessageDialogActionEventListener dl);
    public Image setTaskIcon(String taskid, Image task);
    public void setStatusIndicator(String taskid, int state);
    public void setTaskContent(String taskid, URL content);
    public void setTaskTitle(String taskid, String title);
    public TimeZone  getUserTimeZone();
    public Locale    getUserInterfaceLocale();
    public Locale    getActiveLocale();
    public String getCharacterEncoding();
    public void showHelp(URL help);
    public URL getHelpRoot(Locale loc) throws IOException;

    public void showProgressIndicator(String taskID, int type);
    public void hideProgressIndicator(String taskID);
    public void updateProgressIndicator(String taskID, int percent);
}

/*
 * Declares a handler that receives a DesktopDocumentAction in performAction. The constants define
 * nine lowercase action-name strings, running from "new" and "view" through "print" and "mail".
 */
package com.pelrara.export;

public interface DesktopDocumentHandler
{
    public static final String newAction = "new";
    public static final String viewAction = "view";
    public static final String openAction = "open";
    public static final String openAsDocumentAction = "openasdocument";
    public static final String openAsSheetAction = "openassheet";
    public static final String modifyAction = "modify";
    public static final String editAction = "edit";
    public static final String printAction = "print";
    public static final String mailAction = "mail";

    public void performAction(DesktopDocumentAction da);
}

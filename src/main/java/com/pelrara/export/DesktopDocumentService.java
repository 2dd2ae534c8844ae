/*
 * Declares the document service. It hands out a FileSelection panel for a title and an int type
 * and takes the panel back with its title. It also records recent documents by file or URL, opens
 * or creates documents, and shows the recent list.
 */
package com.pelrara.export;

import java.io.File;
import java.net.URL;

public interface DesktopDocumentService
    extends DesktopServiceProvider
{
    public static final String LOTUS_DESKTOP_DOCUMENT_MANAGER = "Lotus Desktop Document Manager";

    public static final int LOAD = 1;
    public static final int LOADMULTIPLE = 2;
    public static final int SAVE = 3;

    public FileSelection requestFileSelectionPanel(String title, int type);
    public void releaseFileSelectionPanel (String title, FileSelection fileSelection);
    public void addRecentDocument(File filename);
    public void addRecentDocument(URL url);
    public void openDocument(File filename);
    public void createNewDocument();
    public void openDocument(File filename, DesktopMIMEInfo type);
    public void showRecentDocuments();
}

/*
 * Describes one requested document action: its task id, its action name and a name for a new
 * document. For both the document and its template it gives a MIME type, MIME info, an input
 * stream and a URL.
 */
package com.pelrara.export;

import java.io.InputStream;
import java.net.URL;

public interface DesktopDocumentAction
{
    String getTaskID();
    String getAction();
    String getDocumentMIMEType();
    DesktopMIMEInfo getDocumentMIMEInfo();
    String getTemplateMIMEType();
    DesktopMIMEInfo getTemplateMIMEInfo();
    InputStream openDocumentStream();
    InputStream openTemplateStream();
    URL getDocumentURL();
    URL getTemplateURL();
    String getNewDocumentName();
}

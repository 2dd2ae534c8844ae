/*
 * Declares the MIME service. It resolves a URL or a filename either to a content-type string or to
 * a DesktopMIMEInfo. It also lists all known types and the actions of a type, and looks up a
 * type's info, a named action or the default action.
 */
package com.pelrara.export;

import java.net.URL;
import java.util.Enumeration;

public interface DesktopMIMEService
    extends DesktopServiceProvider
{
    public static final String LOTUS_DESKTOP_MIMETYPE_MANAGER = "Lotus Desktop MIME-type Manager";

    public String getContentTypeFor(URL url);
    public String getContentTypeFor(String filename);

    public DesktopMIMEInfo getMIMEInfoFor(URL url);
    public DesktopMIMEInfo getMIMEInfoFor(String filename);

    public Enumeration getMIMETypes();
    public Enumeration getActions(String type);
    public DesktopMIMEInfo getMIMEType(String type);
    public DesktopMIMEActionInfo getAction(String type, String action);
    public DesktopMIMEActionInfo getDefaultAction(String type);
}

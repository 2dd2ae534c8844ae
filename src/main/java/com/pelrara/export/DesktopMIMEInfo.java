/*
 * Describes one MIME type: its description, icon, extensions, actions, preferred extension,
 * template type and default action. Because it is also a FileSelectionFilter, it can decide which
 * files match.
 */
package com.pelrara.export;

import java.awt.Image;
import java.util.Enumeration;

public interface DesktopMIMEInfo
    extends FileSelectionFilter
{
    public String getType();

    public String getDescription();

    public Image getIcon();

    public Enumeration getExtensions();

    public Enumeration getActions();

    public String getPreferredExtension();

    public String getTemplateType();

    public DesktopMIMEActionInfo getDefaultAction();
}

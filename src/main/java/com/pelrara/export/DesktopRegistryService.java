/*
 * Declares a registry of keys that hold named attributes. Keys can be created, listed and deleted.
 * Attributes can be set one at a time or from a Properties table, read with or without a default,
 * read in bulk as a Vector, and deleted. Every method declares a plain Exception, so each caller
 * must catch or rethrow it.
 */
package com.pelrara.export;

import java.util.Properties;
import java.util.Vector;

public interface DesktopRegistryService
    extends DesktopServiceProvider
{
    public static final String LOTUS_DESKTOP_REGISTRY_MANAGER = "Lotus Desktop Registry Manager";
    /**
     * A dot string used as the separator within key names.
     */
    public static final String KEY_SEPARATOR = ".";

    public void setAttribute(String keyName, String attributeName, Object value)
        throws Exception;

    public void setAttributes(String keyName, Properties t)
        throws Exception;

    public Object getAttribute(String keyName, String attributeName)
        throws Exception;

    public Object getAttribute(String keyName, String attributeName, Object defaultValue)
        throws Exception;

    public Vector getAttributes(String keyName, String attributeNames[])
        throws Exception;

    public Vector getAttributes(String keyName)
        throws Exception;

    public Vector getKeys(String keyName)
        throws Exception;

    public void deleteAttribute(String keyName, String attributeName)
        throws Exception;

    public void deleteKey(String keyName)
        throws Exception;

    public void createKey(String keyName)
        throws Exception;
}

package com.pelrara.export;

import java.io.Serializable;

/**
 * One named attribute of a registry key and its value.
 */
public class RegistryAttribute
    implements Serializable
{
    private String  theName     = null;
    /**
     * Serializing throws NotSerializableException unless the value is null or serializable.
     */
    private Object  theValue    = null;

    public RegistryAttribute(String theName, Object theValue)
    {
        this.theName = theName;
        this.theValue = theValue;
    }
    public String getName()
    {
        return theName;
    }
    public Object getValue()
    {
        return theValue;
    }
}

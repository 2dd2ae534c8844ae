/*
 * A serializable Enumeration whose next() returns a RegistryAttribute rather than an Object.
 */
package com.pelrara.export;

import java.io.Serializable;
import java.util.Enumeration;

public interface RegistryEnumeration
    extends Enumeration, Serializable
{

    /**
     * @return    {@link RegistryAttribute}
     * @see       java.util.Enumeration#nextElement()
     */
    public RegistryAttribute next();
}

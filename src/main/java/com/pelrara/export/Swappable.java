package com.pelrara.export;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A managed resource whose state can be written out and read back in, so that the desktop can
 * swap it out of memory and restore it later.
 */
public interface Swappable
    extends ManagedResource
{
    /**
     * Errors writing to the given stream surface as IOException.
     */
    public void saveState(OutputStream oStream, int stateType)
        throws IOException;

    public void restoreState(InputStream iStream, int stateType)
        throws IOException;
}

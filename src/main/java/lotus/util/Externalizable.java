/*
 * Lets an object report its file extension and write itself to, or read itself back from, data
 * streams.
 */
package lotus.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface Externalizable
{

    public abstract String getFileExtension();

    public abstract void writeExternal(DataOutputStream dataoutputstream)
        throws IOException;

    public abstract void readExternal(DataInputStream datainputstream)
        throws IOException;
}

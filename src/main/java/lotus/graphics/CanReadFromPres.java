/*
 * Implemented by objects that fill themselves from a PresDataInputStream and pass any IOException
 * to the caller.
 */
package lotus.graphics;

import java.io.IOException;

interface CanReadFromPres {
	public abstract void readFromPres(PresDataInputStream stream) throws IOException;
}

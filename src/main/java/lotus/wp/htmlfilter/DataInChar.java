/*
 * Adapts a Reader to IDataIn; the Reader's own count, including -1 at end, is passed through, and
 * any I/O error becomes -1.
 */
package lotus.wp.htmlfilter;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;

class DataInChar implements IDataIn
{
	Reader cDS;

  public DataInChar(Reader dis)
  {
    cDS = dis;
  }

  public int Read(char[] buf, int offset, int length)
  {
	int nRead = 0;

    try
	{
		nRead = cDS.read(buf, offset, length);
	}
	catch (EOFException e)
	{
		if (nRead == 0)
		{	nRead = -1;
		}
	}
	catch (IOException e)
	{
		nRead = -1;
	}
    return nRead;
  }
}

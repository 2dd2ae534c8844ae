/*
 * Fills the caller's buffer with chars decoded from a DataInputStream, joining a UTF-8 lead byte
 * with one or two following bytes, until length chars are stored or input ends.
 */
package lotus.wp.htmlfilter;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

class DataInStream extends UTF8 implements IDataIn
{
	DataInputStream cDS;

  public DataInStream(DataInputStream dis)
  {
    cDS = dis;
  }

  public int Read(char[] buf, int offset, int length)
  {
	int nRead = 0;
    try
	{
    	for (;nRead < length; nRead++)
    	{	byte b = cDS.readByte();
    		int ui;
    	    if ((ui = IsUTFLeader(b)) > 1)
            {
            	if (ui == 2)
            	{	buf[offset + nRead] = UTFToChar(b, cDS.readByte());
            	}
            	else
            	{   buf[offset + nRead] = UTFToChar(b, cDS.readByte(), cDS.readByte());
            	}
            }
            else
            {	buf[offset + nRead] = (char)b;
            }
    	}
	}
	catch (EOFException e)
	{
		// A short read at end keeps its count; -1 only if nothing was read, while other I/O errors
		// always give -1.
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

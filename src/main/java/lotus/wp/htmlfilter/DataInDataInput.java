/*
 * Decodes bytes from a DataInput into chars, combining a UTF-8 lead byte with its one or two
 * following bytes via the inherited UTF8 helpers. It also watches single-byte input for the exact
 * text "</HTML>" and ends the read right after it; every later call returns -1.
 */
package lotus.wp.htmlfilter;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;

class DataInDataInput extends UTF8 implements IDataIn
{
	DataInput cDI;
	boolean cEOFMark = false;
	/**
	 * Bytes of "</HTML>" matched so far, 0 to 7; a multi-byte char resets it.
	 */
	int cEOFCount;

  public DataInDataInput(DataInput dis)
  {
    cDI = dis;
  }

  public int Read(char[] buf, int offset, int length)
  {
	int nRead = 0;
	if (cEOFMark)
		return -1;
    try
	{
    	for (;nRead < length; nRead++)
    	{	byte b = cDI.readByte();
    		int ui;
    	    if ((ui = IsUTFLeader(b)) > 1)
            {	cEOFCount = 0;
            	if (ui == 2)
            	{	buf[offset + nRead] = UTFToChar(b, cDI.readByte());
            	}
            	else
            	{   buf[offset + nRead] = UTFToChar(b, cDI.readByte(), cDI.readByte());
            	}
            }
            else
            {	buf[offset + nRead] = (char)b;
            	// stop reading once "</HTML>" has been seen
            	switch (cEOFCount)
            	{
            	case 0: cEOFCount = (b == ((byte)'<')) ? 1 : 0; break;
            	case 1: cEOFCount = (b == ((byte)'/')) ? 2 : 0; break;
            	case 2: cEOFCount = (b == ((byte)'H')) ? 3 : 0; break;
            	case 3: cEOFCount = (b == ((byte)'T')) ? 4 : 0; break;
            	case 4: cEOFCount = (b == ((byte)'M')) ? 5 : 0; break;
            	case 5: cEOFCount = (b == ((byte)'L')) ? 6 : 0; break;
            	case 6: cEOFCount = (b == ((byte)'>')) ? 7 : 0; break;
                default: break;
            	}
            }
            if (cEOFCount == 7)
            {	cEOFMark = true;
            	// Counts the '>' already stored, since break skips the loop's increment.
            	nRead++;
            	break;
            }
    	}
	}
	catch (EOFException e)
	{
		// End of input keeps the chars read so far; -1 only when none were.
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

/*
 * Adapts a DataInput to a Reader by turning each unsigned byte straight into the char with the
 * same code, 0 to 255, with no charset decoding.
 */
package lotus.wp.asciifilter;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;

/**
 * Useful to be able to turn DataInput into Reader...
 */
 
class AsciiReader extends Reader
{
	int 		ix;
	DataInput 	cDataInput;

	public AsciiReader(DataInput in)
	{
		cDataInput = in;
	}
	
	public void close(){};
	
	public int read(char cbuf[], int off, int len)
	{
		int ii = 0;
		try
		{
			for (ii= 0;ii < len;ii++)
			{
				cbuf[off++] = (char) cDataInput.readUnsignedByte();
			}
		}
		catch ( EOFException e)
		{
			// End of input or any IOException stops the loop, which returns the partial count, or
			// -1 only when nothing was read.
			if (ii == 0)
			{
				ii = -1;
			}
		}
		catch (IOException e)
		{
			if (ii == 0)
			{
				ii = -1;
			}
		}
		return(ii);
	}
}

/*
 * Adapts a DataOutput to a Writer, and writeBytes keeps only the low eight bits of each char.
 */
package lotus.wp.asciifilter;

import java.io.DataOutput;
import java.io.IOException;
import java.io.Writer;

//Wraps a DataOutput as a Writer.
class AsciiWriter extends Writer
{
	int 		ix;
	DataOutput    cDataOutput;

	public AsciiWriter(DataOutput out)
	{
		cDataOutput = out;
	}
	
	/**
	 * Both close and flush do nothing, so the wrapped DataOutput stays open.
	 */
	public void close(){};
	
	public void flush(){};
	
	public void write(char cbuf[], int off, int len) throws IOException
	{
		cDataOutput.writeBytes(new String(cbuf,off,len));
	}
}

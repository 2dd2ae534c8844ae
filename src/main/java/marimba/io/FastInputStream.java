package marimba.io;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

//
// A buffered input stream that reads from another stream, a file or
// a byte array.
//
public class FastInputStream extends InputStream
{
    // Attributes
    protected InputStream in;	// null when reading a byte array
    protected byte[] buf;
    protected int pos, count;

    // Constructors
    public FastInputStream(InputStream in)
    {
	// pos and count start at 0, so the first read fills the buffer.
	this.in = in;
	this.buf = new byte[4096];
    }

    public FastInputStream(String file)
	throws IOException
    {
	this(new FileInputStream(file));
    }

    public FastInputStream(File file)
	throws IOException
    {
	this(new FileInputStream(file));
    }

    public FastInputStream(byte[] data)
    {
	// The array is used as it is and is the whole input; fill() then always returns false.
	this.buf = data;
	this.count = data.length;
    }

    // refill the buffer; false at the end of the input
    boolean fill()
	throws IOException
    {
	if (in == null)
	    return false;
	int n = in.read(buf, 0, buf.length);
	if (n <= 0)
	    return false;
	pos = 0;
	count = n;
	return true;
    }

    public int read()
	throws IOException
    {
	if (pos >= count && !fill())
	    return -1;
	return buf[pos++] & 0xff;
    }

    public int read(byte[] b, int off, int len)
	throws IOException
    {
	if (pos >= count && !fill())
	    return -1;
	// Returns at most the bytes already buffered, so callers needing all len bytes must loop.
	int n = Math.min(len, count - pos);
	System.arraycopy(buf, pos, b, off, n);
	pos += n;
	return n;
    }

    public int available()
	throws IOException
    {
	return (count - pos) + ((in != null) ? in.available() : 0);
    }

    // Read a big-endian int; a failed read gives -1.
    public int readInt()
    {
	try {
	    int v = 0;
	    for (int i = 0; i < 4; i++) {
		int c = read();
		if (c < 0)
		    return -1;
		v = (v << 8) | c;
	    }
	    return v;
	} catch (IOException e) {
	    return -1;
	}
    }

    // Read a string written by FastOutputStream.writeUTF.
    public String readUTF()
	throws IOException
    {
	// The wrapper reads through this buffer, so no bytes past the string are consumed.
	return new DataInputStream(this).readUTF();
    }

    public void close()
	throws IOException
    {
	if (in != null)
	    in.close();
    }
}

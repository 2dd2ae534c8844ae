package marimba.io;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

//
// A buffered output stream with print methods. Without a target stream
// the bytes stay in memory: getByteArray() and toString() give them.
// Write errors of the target are kept and thrown by flush() and close().
//
public class FastOutputStream extends OutputStream
{
    // Attributes
    protected OutputStream out;	// null when writing to memory
    protected byte[] buf;
    protected int count;
    /**
     * The first write error of out; once it is set, drain() drops bytes instead of writing them.
     */
    IOException error;

    // Constructors
    public FastOutputStream()
    {
	buf = new byte[256];
    }

    public FastOutputStream(OutputStream out)
    {
	this.out = out;
	buf = new byte[4096];
    }

    public FastOutputStream(String file)
	throws IOException
    {
	this(new FileOutputStream(file));
    }

    public FastOutputStream(File file)
	throws IOException
    {
	this(new FileOutputStream(file));
    }

    // make room for n more bytes
    void room(int n)
    {
	if (count + n <= buf.length)
	    return;
	// With a target, emptying the buffer is enough unless n exceeds its size. In memory the buffer
	// grows, at least doubling: 256 full plus 1 gives 512.
	if (out != null) {
	    drain();
	    if (n <= buf.length)
		return;
	}
	byte[] b = new byte[Math.max(buf.length * 2, count + n)];
	System.arraycopy(buf, 0, b, 0, count);
	buf = b;
    }

    // pass the buffer on to the target stream
    void drain()
    {
	try {
	    if (error == null)
		out.write(buf, 0, count);
	} catch (IOException e) {
	    error = e;
	}
	// The buffer is emptied even after an error, so writes never throw; flush() and close() report
	// the error.
	count = 0;
    }

    public void write(int b)
    {
	room(1);
	buf[count++] = (byte)b;
    }

    public void write(byte[] b, int off, int len)
    {
	room(len);
	System.arraycopy(b, off, buf, count, len);
	count += len;
    }

    // Write the low byte of each character.
    public void writeBytes(String s)
    {
	int len = s.length();
	room(len);
	// Characters above 255 keep only their low byte, so 0x20AC gives 0xAC.
	for (int i = 0; i < len; i++)
	    buf[count++] = (byte)s.charAt(i);
    }

    // Write a big-endian int.
    public void writeInt(int v)
    {
	// write() keeps the low 8 bits, so 0x01020304 goes out as 01 02 03 04.
	write(v >>> 24);
	write(v >>> 16);
	write(v >>> 8);
	write(v);
    }

    // Write a length and the modified UTF-8 form of a string.
    public void writeUTF(String s)
	throws IOException
    {
	new DataOutputStream(this).writeUTF(s);
    }

    public void print(String s)
    {
	writeBytes(s);
    }

    public void print(char c)
    {
	write(c);
    }

    public void print(int i)
    {
	writeBytes(Integer.toString(i));
    }

    public void print(long l)
    {
	writeBytes(Long.toString(l));
    }

    public void println()
    {
	write('\n');
    }

    // the bytes written to memory
    public byte[] getByteArray()
    {
	byte[] b = new byte[count];
	System.arraycopy(buf, 0, b, 0, count);
	return b;
    }

    public String toString()
    {
	return new String(buf, 0, count);
    }

    public void flush()
	throws IOException
    {
	if (out != null) {
	    drain();
	    if (error != null)
		throw error;
	    out.flush();
	}
    }

    public void close()
	throws IOException
    {
	if (out != null) {
	    try {
		flush();
	    } finally {
		// This runs even when flush throws the kept error.
		out.close();
	    }
	}
    }
}

/*
 * Builds one record at a time in memory and writes it with a header in the little-endian layout
 * that PresDataInputStream reads. startRec opens a record and the write methods append to its
 * growable buffer. endRec or endLongRec then writes the type, the length and the body. Values
 * written while no record is open are dropped, so each write must fall between startRec and an end
 * call.
 */
package lotus.graphics;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;

class PresDataOutputStream
{
DataOutputStream ds;
OutputStream os;
URL url;

public PresDataOutputStream (String filename) throws IOException
{
	os = new FileOutputStream(filename);
	ds = new DataOutputStream(os);
	
}

/**
 * A DataOutputStream serves as both streams. Another OutputStream gets a DataOutputStream over it.
 * Any other DataOutput is first wrapped in a WrapperOutputStream.
 */
public PresDataOutputStream (DataOutput inDs) throws IOException
{
	DataOutputStream theDataStream = null;
	OutputStream theOutputStream = null;
	
	if (inDs instanceof DataOutputStream) {
	    theDataStream = (DataOutputStream)inDs;
	    theOutputStream = theDataStream;
	} else if (inDs instanceof OutputStream) {
	    theOutputStream = (OutputStream)inDs;
	    theDataStream = new DataOutputStream(theOutputStream);
	} else {
	    theOutputStream = new WrapperOutputStream(inDs);
	    theDataStream = new DataOutputStream(theOutputStream);
	}
	
	os = theOutputStream;
	ds = theDataStream;
}

void close() throws IOException
{
	ds.close();
	os.close();
	ds = null;
	os = null;
}

/**
 * A nonzero rectype marks an open record, which is written out before the new one starts.
 */
void startRec(int type) throws IOException
{
	if (rectype != 0) {
		// A record in progress is ended first
		endRec();
	}

	rectype = (short)type;
	recbuff = new byte[INITIAL_SIZE];
	nAllocated = INITIAL_SIZE;
	recsize = 0;
}

/**
 * The header goes straight to ds and holds only the low 16 bits of recsize, so a body of 65536
 * bytes or more needs endLongRec. The body goes out in 1024-byte pieces, which leaves recsize at
 * 0.
 */
void endRec() throws IOException
{
	internalWriteShort(rectype);
	internalWriteShort((short)recsize);

	// dump the record to the output stream now
    int nStart = 0;
      
    if (recsize > 0) {   
        while (recsize > 0) {
            int nWriteLen = (recsize > 1024) ? 1024 : recsize;
            ds.write(recbuff, nStart, nWriteLen);
            nStart += nWriteLen;
            recsize -= nWriteLen;
        }
    }
    
	recbuff = null;
	rectype = 0;
}

/**
 * Sets the 0x4000 bit in the type and writes a 4-byte length, which
 * PresDataInputStream.readRecordHeader detects.
 */
void endLongRec() throws IOException
{
    internalWriteShort((short)(rectype | LONG_LEN_BIT));
    internalWriteInt(recsize);

    // dump the record to the output stream now
    int nStart = 0;
      
    if (recsize > 0) {   
        while (recsize > 0) {
            int nWriteLen = (recsize > 1024) ? 1024 : recsize;
            ds.write(recbuff, nStart, nWriteLen);
            nStart += nWriteLen;
            recsize -= nWriteLen;
        }
    }
	
    recbuff = null;
    rectype = 0;
}

void writeEmptyRec(int type) throws IOException
{
	startRec(type);
	endRec();
}

void writeByte(byte newByte) throws IOException
{
	writeRecByte(newByte);
}

void writeUnsignedByte(short newByte) throws IOException
{
	// lie and store regardless of sign
	// when read it back to signed int do correct adjust
	if ( newByte < 0 )
	{
		newByte -= 256;
	}
	// The cast keeps the low 8 bits, so 200 is stored as the byte -56 and readUnsignedByte reads
	// it back as 200.
	writeRecByte((byte) newByte );
}

void writeBytes(byte[] buffer,int start,int nLen) throws IOException
{
    for (int i=0;i<nLen;i++) {
        writeRecByte(buffer[start+i]);
    }

}

void writeTerminatedAnsiString(String s) throws IOException
{
	writeAnsiString(s);
	writeRecByte((byte)0);
}

/**
 * Each char is cut to its low 8 bits, and no length is written. writeTerminatedAnsiString adds the
 * zero byte at which readAsciiNullTerminatedString stops.
 */
void writeAnsiString(String s) throws IOException
{
	for (int i=0;i<s.length();i++) {
		char ch = s.charAt(i);
		writeRecByte((byte)ch); 	
	}
}

/**
 * The whole string is encoded first, because the byte count depends on the encoding. An unknown
 * encoding name throws UnsupportedEncodingException.
 */
void writeStringAsEncodedBytes(String s, String encoding) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    OutputStreamWriter out = new OutputStreamWriter(baos,encoding);

    for (int i=0;i<s.length();i++) {
        char ch = s.charAt(i);
        out.write(ch);
    }
    out.flush();
    
    byte[] byteArray = baos.toByteArray();
    for (int i=0;i<byteArray.length;i++) {
        writeRecByte(byteArray[i]);
    }
}

void writeUnicodeString(String s) throws IOException
{
	for (int i=0;i<s.length();i++) {
		char ch = s.charAt(i);
		writeShort((short)ch); 	
	}
}

void writeRect(Rect r) throws IOException
{
	writeInt(r.left);
	writeInt(r.bottom);
	writeInt(r.right);
	writeInt(r.top);
}

void writeShort(short newShort) throws IOException
{
	writeRecByte((byte)newShort);
	writeRecByte((byte)(newShort >> 8));	
}

/**
 * The low byte comes first: 0x12345678 becomes 78 56 34 12.
 */
void writeInt(int newInt) throws IOException
{
	writeRecByte((byte)newInt);
	writeRecByte((byte)(newInt >> 8));
	writeRecByte((byte)(newInt >> 16));
	writeRecByte((byte)(newInt >> 24));
}

private void writeRecByte (byte newByte)
{
	// don't write if endRec has been called
	if ( recbuff == null )
	{
		return;
	}

	// do we need to grow?
	if ( recsize == nAllocated ) {
		// grow it
		nAllocated += GROW_SIZE;
		// The buffer grows by a fixed 128 bytes, so capacities run 64, 192, 320.
		byte[] tempArray = new byte[nAllocated];
		System.arraycopy(recbuff, 0, tempArray, 0, recsize);
		recbuff = tempArray;
	}
	recbuff[recsize] = newByte;
	recsize++;
}

private void internalWriteShort(short newShort) throws IOException {
	ds.write((byte)newShort);
	ds.write((newShort >> 8));
}

private void internalWriteInt(int newInt) throws IOException {
	ds.write((byte)newInt);
	ds.write((byte)(newInt >> 8));
	ds.write((byte)(newInt >> 16));
	ds.write((byte)(newInt >> 24));
}

private byte[] recbuff;
private int    recsize;
private short  rectype;
private int    nAllocated;

private static final int INITIAL_SIZE = 64;
private static final int GROW_SIZE = 128;
private static final int LONG_LEN_BIT = 0x4000;
}

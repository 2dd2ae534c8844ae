/*
 * Reads a little-endian binary format of records from a buffered stream built from an InputStream,
 * a DataInput or a URL. Each record starts with a 2-byte type and then a 2-byte or 4-byte length.
 * The value readers use up body bytes and advance two counters: the absolute file position and the
 * position within the current record. Every value read sets bReadNextHeader, so the next peekType
 * or peekLen first skips what is left of the record and then parses the next header.
 */
package lotus.graphics;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import netscape.security.PrivilegeManager;

class PresDataInputStream {
    private InputStream in;
    private URL url;
    
    public PresDataInputStream(InputStream inputStream) {
        initFromInputStream(inputStream);
    }
    
    public PresDataInputStream(DataInput dataInput) {
        InputStream inputStream;

        if (dataInput instanceof InputStream) {
            inputStream = (InputStream)dataInput;
        } else {
            // Inputs that are not streams get wrapped in one.
            inputStream = new WrapperInputStream(dataInput);
        }
        
        initFromInputStream(inputStream);
    }
    
    public PresDataInputStream(URL url) throws IOException {
        initFromURL(url);
    }
    
    /**
     * urlString is tried as an absolute URL first, and is resolved against baseUrlString only if
     * it is malformed. A malformed base then throws MalformedURLException, which is an
     * IOException.
     */
    public PresDataInputStream(String urlString,String baseUrlString) throws IOException {
        URL url = null;
        try {
            url = new URL(urlString);
        } catch(MalformedURLException e) {
            URL baseUrl = new URL(baseUrlString);
            url = new URL(baseUrl,urlString);
        }
        
        initFromURL(url);
    }
    
    /**
     * A stream that is already buffered is kept as it is, so reads are not buffered twice. url
     * comes from DrawApplication.getCurFileURL(), not from the stream, and getDataInputStream
     * reopens that URL.
     */
    protected void initFromInputStream(InputStream inputStream) {
        if (inputStream instanceof BufferedInputStream) {
            in = inputStream;
        } else {
            in = new BufferedInputStream(inputStream);
        }
        
        url = DrawApplication.getCurFileURL();
    }
    
    protected void finalize() throws Throwable {
        in.close();
        in = null;
    }
    
    public byte readByte() throws IOException {
        UpdateCounters(1);
        bReadNextHeader = true;
        return (byte)readRawUnsignedByte();
    }
    
    public int readUnsignedByte() throws IOException {
        UpdateCounters(1);
        bReadNextHeader = true;
        return readRawUnsignedByte();
    }
    
    /**
     * Reads one byte without touching the counters. Each value reader adds its whole byte count
     * once through UpdateCounters.
     */
    private int readRawUnsignedByte() throws IOException {
        return in.read();
    }
    
    /**
     * The low byte comes first: bytes 0xFF 0x7F give 0x7FFF, and bytes 0xFF 0xFF give -1 after the
     * cast to short.
     */
    public short readShort() throws IOException {
        int inLeft = readRawUnsignedByte();
        int inRight = readRawUnsignedByte();
        
        UpdateCounters(2);
        bReadNextHeader = true;
        return (short)((inRight << 8) + inLeft);
    }
    
    /**
     * The byte order is the same but there is no sign: bytes 0x34 0x12 give 0x1234, and bytes 0xFF
     * 0xFF give 65535.
     */
    public int readUnsignedShort() throws IOException {
        int inLeft = readRawUnsignedByte();
        int inRight = readRawUnsignedByte();
        
        UpdateCounters(2);
        bReadNextHeader = true;
        return ((inRight << 8) + inLeft);
    }
    
    public char readChar() throws IOException {
        return (char)readShort();
    }
    
    /**
     * byte1 is the least significant byte: bytes 0x78 0x56 0x34 0x12 give 0x12345678, the layout
     * that PresDataOutputStream.writeInt produces.
     */
    public int readInt() throws IOException {
        int byte1 = readRawUnsignedByte();
        int byte2 = readRawUnsignedByte();
        int byte3 = readRawUnsignedByte();
        int byte4 = readRawUnsignedByte();
        
        UpdateCounters(4);
        bReadNextHeader = true;
        return byte1 +
        (byte2 << 8) +
        (byte3 << 16) +
        (byte4 << 24);
    }
    
    public int readUnsignedInt() throws IOException {
        int byte1 = readRawUnsignedByte();
        int byte2 = readRawUnsignedByte();
        int byte3 = readRawUnsignedByte();
        int byte4 = readRawUnsignedByte();
        
        UpdateCounters(4);
        bReadNextHeader = true;
        return (int)(
        (long)byte1 +
        (long)(byte2 << 8) +
        (long)(byte3 << 16) +
        (long)(byte4 << 24));
    }
    
    /**
     * Asks for at most 256 bytes per call and loops, because one read may return fewer. The result
     * is below nBytes only at end of stream, and is 0 when nBytes is zero or negative. The
     * counters move by the count actually read.
     */
    public int read(byte[] recBuffer,int start,int nBytes) throws IOException {
        int nBytesRead = 0;
        int bytesLeft = nBytes;
        
        while (bytesLeft > 0) {
            
            int bytesThisRead = (bytesLeft > 256) ? 256 : bytesLeft;
            int nInBytes = in.read(recBuffer,start,bytesThisRead);
            if (nInBytes < 0) {
                // end of stream
                break;
            }
            
            start += nInBytes;
            bytesLeft -= nInBytes;
            nBytesRead += nInBytes;
        }
        
        UpdateCounters(nBytesRead);
        bReadNextHeader = true;
        
        return nBytesRead;
    }
    
    /**
     * Uses up 2*nLen bytes, one 16-bit unit per char, as written by
     * PresDataOutputStream.writeUnicodeString. A zero or negative nLen gives an empty buffer.
     */
    public StringBuffer readUnicodeString(int nLen) throws IOException {
        StringBuffer textBuffer = new StringBuffer();
        textBuffer.ensureCapacity(capacityHint(nLen));
        
        for (int i=0;i<nLen;i++) {
            short readVal = readShort();
            
            char theChar = (char)(readVal);
            textBuffer.append(theChar);
        }
        
        return textBuffer;
    }
    
    /**
     * All nLen bytes are always used up, so the stream stays aligned after a fixed-width field,
     * but only the bytes before the first zero are kept. With nLen 6 and the bytes
     * 'A','B',0,'x','y',0 the result is "AB".
     */
    public StringBuffer readAsciiNullTerminatedString(int nLen) throws IOException {
        StringBuffer textBuffer = new StringBuffer();
        textBuffer.ensureCapacity(capacityHint(nLen));
        
        boolean bAtEnd = false;
        for (int i=0;i<nLen;i++) {
            byte theByte = readByte();
            
            if ((theByte != 0) && !bAtEnd) {
                // A byte is masked to its unsigned value, so bytes 0x80 to 0xFF become Latin-1
                // chars.
                char theChar = (char)(theByte & 0xFF);
                textBuffer.append(theChar);
            } else {
                bAtEnd = true;
            }
        }
        return textBuffer;
    }
    
    /**
     * Goes through read, so the counters advance. If the stream ends early, fewer bytes are
     * decoded. An encoding name that is not supported falls back to the platform default charset.
     */
    public String readEncodedString(int nLen, String encoding) throws IOException {
        if (nLen < 0) {
            throw new IOException("Invalid string length: " + nLen);
        }
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        byte chunk [] = new byte[256];
        int bytesLeft = nLen;
        while (bytesLeft > 0) {
            int nRead = read(chunk,0,Math.min(bytesLeft,chunk.length));
            if (nRead <= 0) {
                break;
            }
            bytesOut.write(chunk,0,nRead);
            bytesLeft -= nRead;
        }
        byte bBuff [] = bytesOut.toByteArray();
        // There is one char slot per byte. Slots the reader leaves unfilled stay zero at the end
        // of the array, and trim removes them, since it strips every char up to U+0020.
        char cBuff [] = new char[bBuff.length];
        ByteArrayInputStream in = new ByteArrayInputStream(bBuff);
        InputStreamReader r = null;
        
        try {
            r = new InputStreamReader(in,encoding);
        } catch (UnsupportedEncodingException e) {
            r = new InputStreamReader(in);
        }
        
        r.read(cBuff,0,cBuff.length);
        String s = new String(cBuff);
        
        return s.trim();
    }
    
    /**
     * Keeps the preallocation between zero and the bytes the stream reports as available, so a
     * large or negative length read from the data cannot force a huge or invalid capacity.
     */
    private int capacityHint(int nLen) throws IOException {
        return Math.max(0, Math.min(nLen, in.available()));
    }
    
    public Point readPoint() throws IOException {
        short top = readShort();
        short left = readShort();
        
        return new Point(top,left);
    }
    
    public Point readIntPoint() throws IOException {
        int top = readInt();
        int left = readInt();
        
        return new Point(top,left);
    }
    
    /**
     * The fields come in the order left, bottom, right, top, the same order
     * PresDataOutputStream.writeRect uses.
     */
    public Rect readRect() throws IOException {
        Rect r = new Rect(0,0,0,0);
        
        r.left = readInt();
        r.bottom = readInt();
        r.right = readInt();
        r.top = readInt();
        
        return r;
    }
    
    /**
     * File-read privilege is granted through both PolicyEngine and PrivilegeManager only while the
     * connection opens. The finally block revokes both before an IOException from the open
     * propagates.
     */
    protected void initFromURL(URL fileUrl) throws IOException {
        InputStream inputStream;
        
        PolicyEngine.assertPermission(PermissionID.FILEIO);
		PrivilegeManager.enablePrivilege("UniversalFileRead");
        try {
            // Create an input stream from an URL connection
            URLConnection urlConnection = fileUrl.openConnection();
            inputStream = urlConnection.getInputStream();
            in = new BufferedInputStream(inputStream);
        } catch (SecurityException e) {
        
        }
        finally {
            PrivilegeManager.disablePrivilege ("UniversalFileRead");
			PolicyEngine.denyPermission(PermissionID.FILEIO);
        }
        
        url = fileUrl;
    }
    
    /**
     * The first ResetCounters makes the header bytes count from zero. The second makes rec_pos
     * count from the first body byte. Example: bytes 0x05 0x40 0x10 0x00 0x00 0x00 give type
     * 0x4005; the long-length bit is set, so the length is the 4-byte value 16 and the type
     * becomes 5.
     */
    protected void readRecordHeader() throws IOException {
        skipRec();
        
        rec_len = 4;
        ResetCounters();
        
        rec_type = readUnsignedShort();
        if ((rec_type & RIOLONGLENBIT) != 0) {
            rec_len = 6;
            rec_len = readUnsignedInt();
            rec_type &= ~RIOLONGLENBIT;
        } else
        rec_len = readUnsignedShort();
        
        ResetCounters();
        
        // The header reads above set bReadNextHeader, so it must be cleared last. Otherwise the
        // next peek would skip this record's body.
        ++object_number;
        bReadNextHeader = false;
    }
    
    /**
     * A header is read only if data has been used up since the last one, so repeated peeks return
     * the same record.
     */
    public int peekLen() throws IOException {
        if (bReadNextHeader) {
            readRecordHeader();
        }
        
        return rec_len;
    }
    
    public int peekType() throws IOException {
        if (bReadNextHeader) {
            readRecordHeader();
        }
        
        return rec_type;
    }
    
    protected void skipRec() throws IOException {
        // A negative remainder, from reading past the record, makes skip do nothing but still
        // moves the counters back. skip may skip fewer bytes than asked (a buffered stream stops
        // at the end of its buffer), so it is repeated until the record is passed or the stream
        // ends.
        int bytesLeft = rec_len-rec_pos;
        long skipped = 0;
        while (skipped < bytesLeft) {
            long n = in.skip(bytesLeft - skipped);
            if (n <= 0)
                break;
            skipped += n;
        }
        
        // The counters move by the whole remainder, not by the bytes actually skipped, so rec_pos
        // ends equal to rec_len.
        UpdateCounters(bytesLeft);
        bReadNextHeader = true;
    }
    
    protected void ResetCounters() {
        rec_start = file_pos;
        rec_pos = 0;
    }
    
    protected void UpdateCounters(int nBytes) {
        file_pos += nBytes;
        rec_pos += nBytes;
    }
    
    /**
     * Opens a separate, unbuffered stream on url from its start, which does not depend on in or on
     * the counters. An IOException is printed and gives null.
     */
    public DataInputStream getDataInputStream() {
        DataInputStream dataIn = null;
        try {
            URLConnection urlConnection = url.openConnection();
            InputStream inputStream = urlConnection.getInputStream();
            dataIn = new DataInputStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            dataIn = null;
        }
        
        return dataIn;
    }
    
    public URL getUrl() { return url; }
    
    private int rec_type;
    private int rec_len;
    private int object_number;
    private long file_pos;
    private int rec_pos;
    private long rec_start;
    
    /**
     * Starts true, so the first peek reads the first header.
     */
    boolean bReadNextHeader = true;
    
    static final int CHGIO_CONTINUED = 0x8000;
    /**
     * A flag bit in the type word meaning that a 4-byte length follows. It has the same value as
     * LONG_LEN_BIT in PresDataOutputStream.
     */
    static final int RIOLONGLENBIT = 0x4000;
}

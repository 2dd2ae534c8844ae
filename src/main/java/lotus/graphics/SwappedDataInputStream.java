/*
 * Wraps another input stream, reads little-endian shorts and ints from it, and counts the bytes
 * consumed. Each single-byte read, array read and skip goes through the wrapped stream and adds
 * what it actually returned to pos, which curPos reports. readShort and readInt gather their bytes
 * through readFully, so a short underlying read is retried until the value is complete or the
 * stream ends.
 */
package lotus.graphics;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class SwappedDataInputStream extends InputStream
{
   InputStream is;
   long pos;

   public SwappedDataInputStream(InputStream is)
   {
      this.is = is;
   }

   public SwappedDataInputStream(String fileName) throws IOException
   {
      is  = new FileInputStream (fileName);
   }
   
   public SwappedDataInputStream(URL urlName) throws IOException
   {
      is = (urlName.openConnection()).getInputStream ();
   }

   public long curPos()
   {
      return pos;
   }
   
   public int read() throws IOException
   {
      int retvalue;

      retvalue = is.read();
      // At end of stream this returns -1 and leaves pos unchanged.
      if(retvalue <0)
         return -1;
      pos++;
      
      return (retvalue);
   }      

   public int read(byte[] b) throws IOException
   {
      return read(b,0,b.length);
   }

   public int read(byte[] b, int off, int len) throws IOException
   {
      int retvalue;

      retvalue = is.read(b,off,len);
      if(retvalue <0)
         return -1;
      // pos grows by the bytes actually delivered, which may be fewer than len.
      pos += retvalue;
      
      return (retvalue);
   }      
   public short readShort() throws IOException 
   {
      byte[] b = {(byte)0, (byte)0};

      if(readFully(b,2) < 2)
         throw(new IOException());

      // The low byte comes first: b[0] is masked to 0..255 and b[1] keeps its sign, so bytes 0x34,
      // 0x12 give 0x1234 and 0xFF, 0xFF give -1.
      return (short)(((short)(b[1]) << 8) | (short)((short)b[0] & (short)0xFF));
   }

   public int readInt() throws IOException 
   {
      byte[] b = {(byte)0, (byte)0, (byte)0, (byte)0};

      if(readFully(b,4) < 4)
         throw(new IOException());

      // Each byte is masked before shifting and b[0] is the lowest; bytes 01 00 00 80 give
      // 0x80000001, a negative int.
      return 
     (((short)b[3] & (short)0xFF) << 24 ) | (((short)b[2] & (short)0xFF) << 16 )
         | (((short)b[1] & (short)0xFF) << 8) | ((short)b[0] & (short)0xFF);
   }

   private int readFully(byte[] b, int len) throws IOException
   {
      int n = 0;
      // One read call may return fewer bytes than asked, so this loops; it stops early at end of
      // stream, and the caller then sees a count below len and throws.
      while(n < len)
      {
         int r = read(b, n, len - n);
         if(r < 0)
            break;
         n += r;
      }
      return n;
   }

// InputStream methods delegated to the wrapped stream

   public int available() throws IOException
   {
      return is.available();
   }

   public void close() throws IOException
   {
      is.close();
   }

   public void mark(int readLimit) 
   {
      is.mark(readLimit);
   }

   public boolean markSupported()
   {
      return is.markSupported();
   }

   public void reset() throws IOException
   {
      is.reset();
      pos = 0;
   }

   public long skip(long n) throws IOException
   {
      long retvalue;
      // pos advances by the count the wrapped stream reports as skipped, which can be less than n.
      retvalue = is.skip(n);
      pos += retvalue;
      return(retvalue);
   }
}

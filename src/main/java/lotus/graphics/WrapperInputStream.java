/*
 * Adapts a DataInput to the InputStream API so stream-based readers can consume it.
 */
package lotus.graphics;

import java.io.DataInput;
import java.io.IOException;
import java.io.InputStream;

class WrapperInputStream extends InputStream {
  private DataInput dataInput;

  public WrapperInputStream(DataInput dataInput) {
    this.dataInput = dataInput;
  }
  
  /**
   * At end of input readUnsignedByte throws EOFException rather than returning -1.
   */
  public int read() throws IOException {
    return dataInput.readUnsignedByte();
  }
  
  /**
   * readFully either fills all len bytes or throws, so the returned count is always len.
   */
  public int read(byte[] buf, int offset, int len) throws IOException {
    dataInput.readFully(buf, offset, len);
    return len;
  }
  
  public long skip(long n) throws IOException {
    return dataInput.skipBytes((int)n);
  }
  
}

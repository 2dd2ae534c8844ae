/*
 * Adapts a DataOutput to the OutputStream API, forwarding single bytes and byte ranges unchanged.
 */
package lotus.graphics;

import java.io.DataOutput;
import java.io.IOException;
import java.io.OutputStream;

class WrapperOutputStream extends OutputStream {
  private DataOutput dataOutput;
  
  public WrapperOutputStream(DataOutput dataOutput) {
    this.dataOutput = dataOutput;
  }
  
  /**
   * writeByte keeps only the low eight bits of b, as OutputStream.write expects.
   */
  public void write(int b) throws IOException {
    dataOutput.writeByte(b);
  }
  
  public void write(byte b[], int off, int len) throws IOException {
    dataOutput.write(b, off, len);
  }
}

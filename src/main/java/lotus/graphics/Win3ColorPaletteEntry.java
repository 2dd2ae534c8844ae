/*
 * Holds one palette color as blue, green, red and reserved bytes, filled either from a raw
 * four-byte stream entry or from a three-byte embedded form, and written back in the three-byte
 * embedded form.
 */
package lotus.graphics;

import java.io.IOException;
import java.io.InputStream;

class Win3ColorPaletteEntry {
  byte blue;
  byte green;
  byte red;
  byte reserved;
  
  String es = "Premature end of color palette entry";
  
  /**
   * Reads four bytes in blue, green, red, reserved order; read() returns -1 at end of stream, so a
   * short entry throws with the shared message after storing any bytes read before it.
   */
  public void read(InputStream inputStream) throws IOException, Exception {
    int in;

    in = inputStream.read();
    
    if (in == -1) {
      throw (new Exception(es));
    } else {
      blue = (byte) in;
    }

    in = inputStream.read();
    
    if (in == -1) {
      throw (new Exception(es));
    } else {
      green = (byte) in;
    }
    
    in = inputStream.read();
    
    if (in == -1) {
      throw (new Exception(es));
    } else {
      red = (byte) in;
    }
    
    in = inputStream.read();
    if (in == -1) {
      throw (new Exception(es));
    } else {
      reserved = (byte) in;
    }
    
  }
  
  /**
   * The embedded form carries only three bytes, so reserved keeps its previous value; writeEmbed
   * emits the same three bytes in the same order.
   */
  public void readEmbedded(PresDataInputStream pdis) throws IOException, Exception {
    blue = pdis.readByte();
    green = pdis.readByte();
    red = pdis.readByte();
    
  }
  
  public void writeEmbed(PresDataOutputStream pdos) throws IOException {
    pdos.writeByte(blue);
    pdos.writeByte(green);
    pdos.writeByte(red);
  }
  
}
